/*
 * A wizard page where the user finds vector images in a PDF by dragging a box over the page
 * preview; each box is saved as a JPEG screenshot and shown beside that page. createPanelGUI takes
 * the PDF extract and any earlier captures from the wizard data, builds a list of pages that hold
 * vector images, adds the preview and two image panes, and then wires the listeners. The
 * rasterizedImages list is shared by three paths: the screenshot listener adds to it, the delete
 * menu item removes from it, and loadPage reads it. saveValues writes that list back to the wizard
 * data under RASTERIZED_IMAGES.
 */
package edu.lorviza.first.parser.gui.wizard;

import edu.lorviza.first.dataimport.gui.BasePanel;
import edu.lorviza.first.parser.assessment.ImageOnPage;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.ImageList;
import edu.lorviza.first.parser.gui.ImagePane;
import edu.lorviza.first.parser.gui.ScreenshotListener;
import edu.lorviza.first.parser.gui.SelectionEvent;
import edu.lorviza.first.parser.gui.Selector;
import edu.lorviza.first.wizard.WizardData;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class VectorImageRasterization extends PanelWithPDFPane 
{
    /**
     * Client property key under which the right-clicked image label is stored on the delete menu
     * item.
     */
    protected static final String SELECTED_LABEL = "SELECTED_LABEL";
    
    /**
     * Identifiers passed to the component factory, one for each created label, list, scroll pane
     * or menu item.
     */
    public enum ComponentNames
    {
        LIST_PAGES_WITH_VECTORS,
        SCROLLPANE_PAGES_WITH_VECTORS,
        LABEL_PAGES_WITH_VECTORS,
        LABEL_PDF_PANE,
        LABEL_RASTER_IMAGE_PANE,
        LABEL_VECTOR_IMAGE_PAGE,
        MENU_DELETE_IMAGE
    };
    
    protected JLabel lblPagesWithVectors;
    protected JLabel lblPDFPane;
    protected JLabel lblRasterImagePane;
    protected JLabel lblVectorImagePane;
    protected JList listPagesWithVectors;
    protected JScrollPane scpPagesWithVectors;
    protected ImagePane rasterImagePane;
    protected ImagePane vectorImagePane;

    private Selector selector;
    /**
     * Every capture made on this page, each holding its file name, page number and selection
     * rectangle.
     */
    private List<ImageOnPage> rasterizedImages;
    private PDFExtract extracter;
    private JPopupMenu popupMenu;
    private JMenuItem menuItemDeleteImage;
    protected MouseListener popupListener;
    
    public VectorImageRasterization(WizardData data)
    {
        super(data, true);
    }

    @Override
    protected void createPanelGUI()
    {
        super.createPanelGUI();

        // Reusing the list stored by an earlier visit means that captures made before the user
        // went back are shown again and are not lost.
        if(wizardData.isPropertySet(WizardPropertyNames.RASTERIZED_IMAGES))
        {
            rasterizedImages = (List<ImageOnPage>)wizardData.getProperty(WizardPropertyNames.RASTERIZED_IMAGES);
        }
        else
            rasterizedImages = new ArrayList<ImageOnPage>();
        
        File pdfFile = (File)wizardData.getProperty(WizardPropertyNames.PDF_FILE);
        
        extracter = (PDFExtract)wizardData.getProperty(WizardPropertyNames.PDF_EXTRACT);
            
        // Display the raster images
        LinkedList<String> rasterImages = extracter.getImages();
        if(logger.isDebugEnabled())
            logger.debug("Found " + rasterImages.size() + " images in the document " 
                    + pdfFile.getAbsolutePath());
        
        ImageList imageList = new ImageList(rasterImages);
        rasterImagePane = new ImagePane();
        rasterImagePane.setImageList(imageList);
        
        // Create the pane for the rasterized vector images
        vectorImagePane = new ImagePane();
        
        // Create all of the gui components
        lblPagesWithVectors = (JLabel)factory.createJLabel(ComponentNames.LABEL_PAGES_WITH_VECTORS, 
                "Pages containing vector images");
        lblPDFPane = (JLabel)factory.createJLabel(ComponentNames.LABEL_PDF_PANE, "Assessment Preview");
        lblRasterImagePane = (JLabel)factory.createJLabel(ComponentNames.LABEL_RASTER_IMAGE_PANE, 
                "Non-vector images on this page");
        lblVectorImagePane = (JLabel)factory.createJLabel(ComponentNames.LABEL_VECTOR_IMAGE_PAGE, 
        "Vector images on this page");
        
        // The list items are Integer page numbers, and the selection listener casts them back to
        // Integer.
        listPagesWithVectors = (JList)factory.createJList(ComponentNames.LIST_PAGES_WITH_VECTORS, 
                getPagesContainingVectorImages().toArray());
        scpPagesWithVectors = (JScrollPane)factory.createJScrollPane(ComponentNames.SCROLLPANE_PAGES_WITH_VECTORS, 
                listPagesWithVectors);
        
        // Add components to the center panel
        MigLayout layout = (MigLayout)bodyPanel.getLayout();
        // With flowy, components stack down a column and "wrap" starts the next column. This gives
        // three columns: the page list, the PDF preview, and the two image panes, which share size
        // group 1 and so get equal sizes.
        layout.setLayoutConstraints("flowy");

        bodyPanel.add(lblPagesWithVectors);
        bodyPanel.add(scpPagesWithVectors, "aligny top, spany, growx, growy, wrap");
        bodyPanel.add(lblPDFPane);
        bodyPanel.add(pdfPane, "aligny top, spany, wrap");
        bodyPanel.add(lblRasterImagePane, "spany, split 4");
        bodyPanel.add(rasterImagePane, "aligny top, growx, growy, sg 1");
        bodyPanel.add(lblVectorImagePane);
        bodyPanel.add(vectorImagePane, "aligny top, growx, growy, wrap, sg 1");
        
        // Create the selection screenshot component
        JComponent viewingComponent = (JComponent)pdfPane.getViewingComponent();
        selector = new Selector(viewingComponent);
        selector.setActive(true);
        // A finished rectangle selection on the PDF view goes to SaveScreenShotImageListener,
        // which saves the selected area as an image.
        selector.addSelectionListener(new SaveScreenShotImageListener(viewingComponent));

        // Create the popup menu
        popupMenu = new JPopupMenu("Image");
        menuItemDeleteImage = (JMenuItem)factory.createJMenuItem(ComponentNames.MENU_DELETE_IMAGE, "Delete Image");
        popupMenu.add(menuItemDeleteImage);
        
        // Must come after the popup menu and menu item exist, because the listeners use them. It
        // must also come before setSelectedIndex, so that selecting the first row fires loadPage.
        // On an empty page list, JList ignores index 0 and no page is loaded.
        setupListeners();

        // Pull up the first page with vector images
        listPagesWithVectors.setSelectedIndex(0);
    }

    /**
     * Setup any listeners on components
     */
    protected void setupListeners()
    {
        listPagesWithVectors.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // The value is a page number, not a row index. For example, with pages [3, 7],
                // clicking the second row loads page 7.
                int selectedIndex = (Integer)listPagesWithVectors.getSelectedValue();
                loadPage(selectedIndex);
            }
        });
        
        popupListener = new MouseAdapter()
        {
            // the pop-up trigger is the press on some platforms (X11), the release on others
            @Override
            public void mousePressed(MouseEvent event)
            {
                // Routing presses through mouseReleased lets one isPopupTrigger check cover both
                // platform conventions.
                mouseReleased(event);
            }

            @Override
            public void mouseReleased(MouseEvent event)
            {
                if(!event.isPopupTrigger())
                    return;
                popupMenu.show((java.awt.Component)event.getSource(), event.getX(), event.getY());
                
                // Save the label so we can later find which image should be deleted
                JLabel label = (JLabel)event.getSource();
                // The menu item's ActionEvent reports only the menu item, so the label that was
                // clicked is kept here for the delete handler to read.
                menuItemDeleteImage.putClientProperty(SELECTED_LABEL, label);
            }
        };
        
        
        menuItemDeleteImage.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
          {
              // Find the JLabel associated with the popup that was clicked on
              JLabel selectedLabel = (JLabel)menuItemDeleteImage.getClientProperty(SELECTED_LABEL);
              
              // removeImage returns the file name behind the label. The matching rasterizedImages
              // entry is found by file name, removed from the list and deleted from disk.
              String filename = vectorImagePane.removeImage(selectedLabel);
              for(int i=0; i<rasterizedImages.size(); i++)
              {
                  ImageOnPage image = rasterizedImages.get(i);
                  if(image.getFilename().equals(filename))
                  {
                      rasterizedImages.remove(i);
                      
                      File toDelete = new File(filename);
                      // File.delete reports failure by returning false instead of throwing, so the
                      // user is shown the path to remove the file by hand.
                      if(!toDelete.delete())
                      {
                          JOptionPane.showMessageDialog(VectorImageRasterization.this, "Unable to delete the file associated with the image\n" + 
                                  ".  If you want to remove it manually, it can be found at " + filename, 
                                  "Unable to delete file", JOptionPane.INFORMATION_MESSAGE);
                      }
                  }
              }
          }
      });

    }
    
    /**
     * Make the given page visible and show the rasterized vector images
     * found on it
     */
    protected void loadPage(int pageNumber)
    {
        // Jump the PDF Pane to the selected page
        pdfPane.jumpToPage(pageNumber);
        
        // The pane is cleared first so that it shows only this page's captures. Each re-added
        // label gets popupListener again so that it can still be deleted.
        vectorImagePane.clear();
        for(ImageOnPage image : rasterizedImages)
        {
            if(image.getPageNum() == pageNumber)
            {
                Component newComponent = vectorImagePane.addImage(image.getFilename());
                newComponent.addMouseListener(popupListener);
            }
        }
    }

    /**
     * Save the image to a file, and add it to the image pane
     */
    public class SaveScreenShotImageListener extends ScreenshotListener
    {
        /**
         * Next number to try for a file name. It persists across selections, so each capture tries
         * a higher number than the last successful one.
         */
        int currentImageNumber = 0;
        
        public SaveScreenShotImageListener(JComponent target)
        {
            super (target);
        }
        
        @Override
        public void selectionPerformed(SelectionEvent e)
        {
            super.selectionPerformed(e);
            getImage();
            
            // Write the image to a file
            String filename = BasePanel.getMorphoDir() + File.separator 
                + "vectorimage_" + currentImageNumber + ".jpg";
            File imageFile = new File(filename);
            // Skips over names already on disk, including files from earlier runs. For example, if
            // vectorimage_0.jpg and vectorimage_1.jpg exist, the counter stops at 2.
            while(imageFile.exists())
            {
                currentImageNumber++;
                filename = BasePanel.getMorphoDir() + File.separator 
                    + "vectorimage_" + currentImageNumber + ".jpg";
                imageFile = new File(filename);
            }
            
            assert(!imageFile.exists());
            
            try
            {
                writeFile(imageFile);

                // Add the image to the vectorImagePane component
                java.awt.Component newComponent = vectorImagePane.addImage(filename);
                newComponent.addMouseListener(popupListener);
                // Records the page shown at capture time and the selection rectangle, so loadPage
                // can show the image again when that page is picked.
                ImageOnPage newImage = new ImageOnPage(filename, pdfPane.getCurrentPageNumber(), e.getRect());
                rasterizedImages.add(newImage);
                // Only advanced after a successful write, so a failed capture leaves the counter
                // unchanged.
                currentImageNumber++;
                
                if(logger.isDebugEnabled())
                    logger.debug("Wrote rasterized version of vector image to file " 
                            + filename);
                
                // Clear the selection and repaint
                selector.clearSelection();
                pdfPane.repaint();
            }
            catch(Exception ex)
            {
                // Any exception from writing the file or updating the pane ends up here. The user
                // sees an error dialog, and the selection is not cleared.
                logger.error("Exception occurred trying to save rasterized version of vector image to " 
                        + filename);
                JOptionPane.showMessageDialog(VectorImageRasterization.this, 
                        "An exception occurred trying to rasterize the vector image", 
                                "Cannot save image", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    protected String getPanelInstructions()
    {
        // Builds an HTML fragment; the <p> tags split the text into paragraphs. Sentences are
        // joined by the trailing spaces inside each literal.
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("Many PDF files contain vector images.  For example, one very " +
                "common case is a table.  ");
        buffer.append("Since it is difficult to identify these vector images automatically, " +
                "your help is needed ");
        buffer.append(" to identify them.");
        buffer.append("<p>");
        buffer.append("The list at left contains a list of the pages from your PDF file on " +
                "which we have found vector images.");
        buffer.append("For each page, draw a box around the tables, figures and diagrams that " +
                "don't show up ");
        buffer.append("in the list of images shown on the right");
        buffer.append("</p>");
        buffer.append("<p>");
        buffer.append("When you have identified the vector images on all of the pages, click Next");
        buffer.append("</p>");
        return buffer.toString();
    }

    public String getPageTitle()
    {
        return "Identify Vector Images";
    }

    @Override
    public void saveValues(WizardData data)
    {
        super.saveValues(data);
        
        // Store the rasterized vector images
        data.setProperty(WizardPropertyNames.RASTERIZED_IMAGES, rasterizedImages);
    }
    
    /**
     * Get a list of the pages that contain vector images so they can be displayed
     * in the pagesWithVectors JList component
     * 
     * @return the distinct page numbers containing vector images
     */
    protected List<Integer> getPagesContainingVectorImages()
    {
        // Keeps page numbers in order of first appearance and drops repeats through a contains
        // check. For example, vectors on pages 2, 2, 5, 2 give [2, 5].
        ArrayList<ImageOnPage> vectors = extracter.getVectorLocations();
        List<Integer> pages = new ArrayList<Integer>();
        for(ImageOnPage image : vectors)
            if(!pages.contains(image.getPageNum()))
                pages.add(image.getPageNum());
        return pages;
    }

    @Override
    public boolean isFinishEnabledInitially()
    {
        // Finish and Next are enabled from the start, so the user can leave this page without
        // capturing any image.
        return true;
    }
    
    @Override
    public boolean isNextEnabledInitially()
    {
        return true;
    }

    @Override
    public boolean requiresWaitCursorWhileLoading()
    {
        // Asks the wizard for a wait cursor while this page is built, since createPanelGUI reads
        // the extracted images and vector locations.
        return true;
    }

}
