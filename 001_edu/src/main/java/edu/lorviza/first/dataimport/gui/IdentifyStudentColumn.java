/*
 * A wizard page that shows the data source preview and asks the user to pick the column holding
 * the student identifier. A selection listener on the preview keeps selectedIndex current and
 * enables Next only while a column is selected. saveValues stores that index under
 * STUDENT_ID_INDEX.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel allows the user to select a column of data representing the student identifier.
 */
public class IdentifyStudentColumn extends PanelWithDataSourcePreviewPane {
	public enum ComponentNames {
		LABEL_PROMPT,TABLE_DATA,PANEL_PREVIEW
	}
	JLabel lblPrompt;
	
	/**
	 * Column chosen in the preview; -1 means nothing is selected.
	 */
	int selectedIndex = -1;
	
	public IdentifyStudentColumn() {
		super();
	}

	public String getPageTitle() {
		return "Identify student location";
	}
	
	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();
		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, "<html><p>Select the column that contains the student " +
				"identifier from the data table shown below, and then click next.</p></html>");
		
		// The prompt takes its own row above the preview pane.
		bodyPanel.add(lblPrompt, "wrap");
		bodyPanel.add(previewPane);		
	}
	
	
	/* (non-Javadoc)
	 * @see edu.lorviza.first.dataimport.gui.PanelWithDataSourcePreviewPane#setWizardData(edu.lorviza.first.wizard.WizardData)
	 */
	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		// The listener is attached once the wizard data arrives, after super.setWizardData has
		// run.
		previewPane.addSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				selectedIndex = previewPane.getSelectedTableIndex();
				// Clearing the selection gives -1, which disables Next again.
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, selectedIndex != -1);
				
			}
			
		});
	}
	
	@Override
	protected String getPanelInstructions() {
		return "Please identify which column contains the student identifer";
	}
	
	public void saveValues(WizardData data) {
		// Stores -1 if no column has been selected.
		data.setProperty(PropertyName.STUDENT_ID_INDEX, selectedIndex);
	}


	
	@Override
	protected String getPreviewPanelName() {
		return ComponentNames.PANEL_PREVIEW.name();
	}
}
