/*
 * The wizard's welcome page: it shows only its instruction text, has no input components and saves
 * nothing.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

/**
 * A very simple page that provides the user with a brief description of the wizard.
 */
public class Introduction extends BasePanel {
	@Override
	public String getPageTitle() {
		return "Introduction";
	}

	@Override
	protected String getPanelInstructions() {
		StringBuffer instructions = new StringBuffer(2048);
		
		instructions.append("Welcome to the Data Import Wizard.  This wizard will guide you through " +
				"the process of uploading student assessment data into the FIRST database");
		// The prompt to continue is added as its own HTML paragraph after the welcome sentence.
		instructions.append("<p>" + "Click Next to continue" + "</p>");
		
		return instructions.toString();
	}

	@Override
	protected void createPanelGUI() {}

	/**
	 * Next is usable at once because the page has nothing to fill in.
	 */
	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}

	@Override
	public boolean isPreviousEnabledInitially() {
		// Previous starts out disabled on this page.
		return false;
	}

	@Override
	public void saveValues(WizardData<? extends Enum> data) {
	}
}
