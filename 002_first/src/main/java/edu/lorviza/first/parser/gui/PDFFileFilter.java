package edu.lorviza.first.parser.gui;

import edu.hope.cs.mcfall.swing.ExtensionFileFilter;

public class PDFFileFilter extends ExtensionFileFilter {
	/**
	 * Creates a filter for files with the pdf extension.
	 */
	public PDFFileFilter() {
		super(true);
		addExtension("pdf");
	}
		
	/**
	 * Get the description of this filter.
	 * @return A string description of this filter
	 */
	@Override
	public String getDescription() {
		return "PDF assessment document";
	}
}
