/*
 * Shows PDF pages by driving a JPedal PdfDecoder, which also serves as the Swing component
 * returned by getComponent. openFile must run first: it loads the file, decodes page 1 and
 * repaints, and jumpToPage then decodes other pages into the same decoder. Errors are logged or
 * printed rather than thrown, so a caller learns of a failed jump only from its false result.
 */
package edu.lorviza.first.parser.gui;

import java.awt.Component;
import java.io.File;

import org.apache.log4j.Logger;
import org.jpedal.PdfDecoder;

public class JPedalPDFViewer implements IPDFViewer
{
   private PdfDecoder pdfDecoder;
   private Logger logger = Logger.getLogger(this.getClass());
   
   public JPedalPDFViewer()
   {
      pdfDecoder = new PdfDecoder();
   }
   
   @Override
   public int getNumberOfPages()
   {
      return pdfDecoder.getPageCount();
   }

   @Override
   public String getSelectedText()
   {
      throw new RuntimeException("This method is not currently implemented for the JPedal version of the PDF Viewer");
   }

   @Override
   public boolean jumpToPage(int pageNumber)
   {
      try
      {
         pdfDecoder.decodePage(pageNumber);
         // Invalidating and repainting makes the on-screen component show the page that was just
         // decoded.
         pdfDecoder.invalidate();
         pdfDecoder.repaint();
         
         return true;
      }
      catch (Exception e)
      {
         logger.error("Error in jumpToPage", e);
      }
      
      return false;
   }

   @Override
   public void openFile(File pdfFile)
   {
      try
      {
         pdfDecoder.openPdfFile(pdfFile.getAbsolutePath());
         pdfDecoder.decodePage(1);
         // Scale 1.0 for page 1, matching the page decoded above.
         pdfDecoder.setPageParameters(1.0f, 1);
         pdfDecoder.invalidate();
         pdfDecoder.repaint();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * This method does nothing for the JPedal version of the PDF Viewer
    * 
    * @param newMode Nothing
    */
   @Override
   public void setMode(int newMode)
   {
   }

   @Override
   public Component getComponent()
   {
      return this.pdfDecoder;
   }

}
