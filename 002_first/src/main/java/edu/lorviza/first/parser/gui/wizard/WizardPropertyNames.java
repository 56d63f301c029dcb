package edu.lorviza.first.parser.gui.wizard;

public enum WizardPropertyNames
{
	/**
	 * A File reference of the PDF file selected for importing
	 */
	PDF_FILE,
	
	/**
	 * A PDFExtract class that is used to extract information from the
	 * PDF file.  The following methods of this class will be used:
	 * 
	 * 1. getImages().  Returns a LinkedList of image filenames for the rasterized
	 * images
	 * 
	 * 2. getVectorLocations().  Returns a list of image references which contain
	 * information about the page number and bounding rectangle of vector images.
	 */
	PDF_EXTRACT,
	
	/**
	 * The PDFPane object that is used by wizard panels to show the PDF from the 
	 * input PDF file
	 */
	PDF_PANE,
	
	/**
	 * A list of pages that should be ignored by the rule extraction engine.
	 */
	
	PAGES_TO_IGNORE, 
	
	/**
	 * A List<ImageOnPage> of the images the user has identified as containing vector objects
	 */
	
	RASTERIZED_IMAGES
	
}
