/*
 * A wizard page titled "Excel Data Source" that adds no components to its body and writes nothing
 * to the wizard data on save.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

public class ExcelDataSourceSelection extends BasePanel {

	public ExcelDataSourceSelection(WizardData data) {
		super(data);
	}

	public String getPageTitle() {
		return "Excel Data Source";
	}

	@Override
	protected void createPanelGUI() {
	}

	@Override
	protected String getPanelInstructions() {
		return "Instructions";
	}

	@Override
	public void saveValues(WizardData<? extends Enum> data) {
	
	}
}
