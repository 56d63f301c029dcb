package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

/**
 * A class representing a panel for selection of a worksheet from the
 * worksheets in the IDataSource included in the WizardData.  This
 * class uses a PreviewPane component to show all the worksheets.
 */
public class WorksheetSelection extends
		PanelWithDataSourcePreviewPane {

	public WorksheetSelection(WizardData data) {
		super(data);
		setWizardData(data);
	}

	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();
		bodyPanel.add(previewPane, "growx, growy");
		previewPane.setShowOnlySelectedSheet(false);
		previewPane.setShadeStudentTable(false);
	}

	@Override
	protected String getPreviewPanelName() {
		return "WorksheetSelectionPanel";
	}

	@Override
	protected String getPanelInstructions() {
		final String INSTRUCTIONS =
				"Please select the worksheet that contains the student data " +
				"that you wish to extract";
		return INSTRUCTIONS;
	}

	/**
	 * Return the title of the panel
	 * @return The title of the panel
	 */
	public String getPageTitle() {
		return "Worksheet selection";
	}

	/**
	 * Does nothing.
	 *
	 * @param data WizardData object to store information in
	 */
	public void saveValues(WizardData<? extends Enum> data) {
	}

	/**
	 * Set the WizardData for this class
	 */
	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		previewPane.setDataSource((IDataSource) data.getProperty(PropertyName.DATASOURCE));
	}

	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}
}
