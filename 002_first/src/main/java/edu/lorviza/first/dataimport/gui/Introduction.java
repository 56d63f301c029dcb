/*
 * The first wizard page: it shows only welcome text, has no input controls, starts with Next
 * enabled and Previous disabled, and neither saves nor reads any wizard data.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

public class Introduction extends BasePanel {

	public Introduction(WizardData data) {
		super(data);
		setWizardData(data);
	}

	@Override
	public String getPageTitle() {
		return "Introduction";
	}

	protected String getPanelInstructions() {
		// 2048 is only the initial buffer capacity; the text may be longer or shorter.
		StringBuffer instructions = new StringBuffer(2048);
		instructions.append("Welcome to the Data Import Wizard.  This wizard will guide you through the process of uploading student assessment data into the FIRST database");
		instructions.append("<p>Click Next to continue</p>");
		return instructions.toString();
	}
	
	public boolean isNextEnabledInitially() {
		return true;
	}
	
	public boolean isPreviousEnabledInitially() {
		return false;
	}

	@Override
	protected void createPanelGUI() {
	}

	/**
	 * Nothing is entered on this page, so the wizard data is left unchanged.
	 */
	public void saveValues(WizardData<? extends Enum> data) {
	}

	public void setWizardData(WizardData data) {
	}
}
