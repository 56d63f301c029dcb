package edu.valvatra.nceas.morpho.first.plugins.wizard;

import edu.valvatra.nceas.morpho.first.plugins.wizard.pages.ThesaurusLookupPage;
import edu.valvatra.nceas.morpho.framework.AbstractUIPage;

import org.apache.log4j.Logger;

/**
 * Makes the EdML wizard pages by page id.
 */
public class EdMLWizardPageLibrary
{
	/** id of the page that looks terms up in the thesaurus */
	public static final String THESAURUS_LOOKUP = "THESAURUS_LOOKUP";

	private static Logger logger = Logger.getLogger(EdMLWizardPageLibrary.class);

	/**
	 * @param pageID the id of the page
	 * @return a new page for the id, or null if no page has that id
	 */
	public static AbstractUIPage getPage(String pageID)
	{
		if (THESAURUS_LOOKUP.equals(pageID))
			return new ThesaurusLookupPage();
		logger.warn("No EdML wizard page with id " + pageID);
		return null;
	}
}
