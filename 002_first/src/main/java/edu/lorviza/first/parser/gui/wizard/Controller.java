/*
 * Decides the page order of the three-page import wizard from the runtime class of the current
 * page. Each step builds a new page from the shared wizard data, so anything a page must keep has
 * to pass through that data.
 */
package edu.lorviza.first.parser.gui.wizard;

import edu.lorviza.first.wizard.WizardController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

/**
 * Handles navigation through the pages of the Assessment Import wizard:
 * SelectPDFFile, SelectPagesToIgnore, VectorImageRasterization.
 */
public class Controller implements WizardController {

	public WizardPage getFirstPage(WizardData data) {
		return new SelectPDFFile(data);
	}

	public WizardPage getNextPage(WizardPage currentPage, WizardData data) {
		if (currentPage instanceof SelectPDFFile) {
			return new SelectPagesToIgnore(data);
		}
		if (currentPage instanceof SelectPagesToIgnore) {
			return new VectorImageRasterization(data);
		}
		// VectorImageRasterization is the last page: Next stays on it
		return currentPage;
	}

	/**
	 * Only the second and third pages have a predecessor. On the first page hasPreviousPage is
	 * false, so a call there reaches the exception.
	 */
	public WizardPage getPreviousPage(WizardPage currentPage, WizardData data) {
		if (currentPage instanceof VectorImageRasterization) {
			return new SelectPagesToIgnore(data);
		}
		if (currentPage instanceof SelectPagesToIgnore) {
			return new SelectPDFFile(data);
		}
		throw new RuntimeException("Invalid call to getPreviousPage");
	}

	/**
	 * Mirrors getNextPage: false only on the last page.
	 */
	public boolean hasNextPage(WizardPage currentPage, WizardData data) {
		return !(currentPage instanceof VectorImageRasterization);
	}

	/**
	 * Mirrors getPreviousPage: false only on the first page.
	 */
	public boolean hasPreviousPage(WizardPage currentPage, WizardData data) {
		return !(currentPage instanceof SelectPDFFile);
	}
}
