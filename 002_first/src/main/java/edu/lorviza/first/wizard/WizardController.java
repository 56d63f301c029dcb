package edu.lorviza.first.wizard;

/**
 * <code>WizardController</code> decides which page a wizard shows first,
 * and which page follows or precedes the current one.
 */
public interface WizardController
{
	/**
	 * @return the first page of the wizard
	 */
	WizardPage getFirstPage(WizardData data);

	/**
	 * @return the page shown after <code>currentPage</code> when the user presses Next
	 */
	WizardPage getNextPage(WizardPage currentPage, WizardData data);

	/**
	 * @return the page shown before <code>currentPage</code> when the user presses Previous
	 */
	WizardPage getPreviousPage(WizardPage currentPage, WizardData data);

	/**
	 * @return whether a page follows <code>currentPage</code>; by default, true
	 */
	default boolean hasNextPage(WizardPage currentPage, WizardData data)
	{
		return true;
	}

	/**
	 * @return whether a page precedes <code>currentPage</code>; by default, true
	 */
	default boolean hasPreviousPage(WizardPage currentPage, WizardData data)
	{
		return true;
	}
}
