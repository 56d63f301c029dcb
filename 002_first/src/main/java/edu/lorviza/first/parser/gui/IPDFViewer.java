package edu.lorviza.first.parser.gui;

import java.awt.Component;
import java.io.File;

/**
 * Interface for any PDF viewer used in the parser tool.
 * Allows the rest of the app to treat the viewer interchangeably.
 */
public interface IPDFViewer 
{
	/**
	 * Set the mode of this viewer.
	 * @param mode	The mode viewer should be set to
	 */
	void setMode(int mode);
	
	/**
	 * Get the selected text from this viewer.
	 * @return	The selected text from this viewer
	 */
	String getSelectedText();
	
	/**
	 * Display a given PDF file in the viewer.
	 * @param pdfFile	File to be displayed in the viewer
	 */
	public void openFile(File pdfFile);
	
	/**
	 * Display a specific page in the viewer.
	 * @param pageNumber	Page to be displayed in the viewer 
	 * 						(1-based, as opposed to 0-based)
	 * @return	True if the page was successfully jumped to, false otherwise
	 */
	public boolean jumpToPage(int pageNumber);
	
	/**
	 * Number of pages in this viewer
	 * @return	Number of pages in this viewer
	 */
	public int getNumberOfPages();
	
	/**
	 * The viewer component itself
	 * @return The viewer component itself
	 */
	public Component getComponent();

}
