package edu.lorviza.first.parser.gui;

import java.awt.Component;
import java.io.File;

import multivalent.Browser;
import multivalent.Document;
import multivalent.Layer;
import multivalent.Multivalent;
import multivalent.Node;
import multivalent.std.adaptor.pdf.PDF;

public class MultivalentPDFViewer implements IPDFViewer {
	// Reasonable limit on the number of characters in a page number
	private static final int MAX_PAGENUMBER_CHARACTERS = 2;

	// Current GUI mode (MODE_STANDARD or MODE_CHOOSETEXT)
	private int mode = MainWindow.MODE_STANDARD;
	
	// Objects from the Multivalent external library
	private Browser browser;
	private PDF pdf;
	private Document document;
	private SemanticEventCatcher eventCatcher;
	
	/**
	 * Create a viewer with no file loaded yet and initialize
	 */
	public MultivalentPDFViewer() {
		// Set up the Browser -- the PDF and Document are set up once a file is formatted
		browser = Multivalent.getInstance().getBrowser("name", "Basic", false);
		browser.setSize(1,1);
		
		// Set up the eventCatcher
		Layer systemLayer = browser.getRoot().getLayer("system");
		eventCatcher = (SemanticEventCatcher) systemLayer.getBehavior("Events", "edu.lorviza.first.parser.gui.SemanticEventCatcher");
	}
	
	/**
	 * Get the text selected by the user. (After a call to copy())
	 */
	public String getSelectedText() {
		return browser.clipboard();
	}
	
	/**
	 * Opens the given PDF file in the browser.
	 * @param fileToLoad The File you wish to open
	 */
	public void openFile(File fileToLoad) {
		// Add an onWaitEvent that runs after the semantic event "formattedDocument" is caught
		eventCatcher.waitForSemanticEvent("formattedDocument", new Runnable() {
			@Override
			public void run() {
				// Set up document, pdf, and other oft-used objects here
				document = browser.getCurDocument();
				pdf = (PDF) document.getMediaAdaptor();
				
				// Set the scrollbar show policy of the document
				document.setScrollbarShowPolicy((byte) 0);
			}			
		});
				
		// Attempt to open the given file as PDF
		browser.eventq("openDocument", fileToLoad.toURI());
	}

	/**
	 * Set the bounds of browser to equal that of the PDF
	 */
	private void updatePDFSize() {
			// Obtain the initial size that the PDF will be displayed at when drawn.
			Node pdfNode = browser.getRoot().findBFS("pdf");
			int pdfWidth = pdfNode.bbox.width;
			int pdfHeight = pdfNode.bbox.height;
			browser.setSize(pdfWidth, pdfHeight);
	}

	/**
	 * Returns the number of pages in the document currently being viewed.
	 * @return the number of pages in the document currently being viewed.
	 */
	public int getNumberOfPages() {
		return Integer.parseInt(document.getAttr("pages"));
	}

	/**
	 * Return the UI component containing the PDF.
	 * @return the browser component showing the PDF
	 */
	public Component getComponent() {
		return browser;
	}
	
	/**
	 * Jump to the given page.  Does nothing if the given page is greater than
	 * the number of pages or less than 1.
	 * @param pageNumber The number of the page to jump to.
	 * @return true if the jump was requested, false if the page number is out of range
	 */
	public boolean jumpToPage(int pageNumber) {
		boolean retVal = false;
		
		if ((pageNumber <= getNumberOfPages()) && (pageNumber > 0)) {
			browser.eventq("goPageNum", new Integer(pageNumber));
			retVal = true;
		} else {
			retVal = false;
		}
		
		return retVal;
	}

    /**
     * Set the GUI mode (MODE_STANDARD or MODE_CHOOSETEXT). This viewer ignores it.
     * @param newMode Integer value representing one of the GUI Modes defined in MainWindow.
     */
	@Override
	public void setMode(int newMode) {
		
	}
}
