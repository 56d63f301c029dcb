/*
 * Lets the user pick any combination of Scores, Responses and Feedback to import, and keeps the
 * Next button enabled only while at least one is checked. createPanelGUI builds the check boxes
 * inside a scroll pane. The constructor then attaches one shared listener that counts the checked
 * boxes. setWizardData restores a saved selection, and saveValues writes the checked type names
 * back as a list under the same property. Both directions match the literal strings "Scores",
 * "Responses" and "Feedback".
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * This panel shows a list of possible fields that can be imported from a data
 * file.
 * 
 */
public class ChooseTypesOfDataToImport extends BasePanel {
	public static enum ComponentNames {
		LABEL_DETAILED_INSTRUCTIONS, CHECKBOX_SCORES, CHECKBOX_RESPONSES, CHECKBOX_FEEDBACK, SCROLLPANE_TYPE_CHECKBOXES, PANEL_ALL, PANEL_ALL_SCROLLABLE
	}

	protected JLabel lblDetailedInstructions;
	protected JScrollPane scpDataFields;
	protected JPanel pnlDataFields;
	protected JPanel pnlAllFieldsScroll;
	protected JCheckBox cbxAllScores;
	protected JCheckBox cbxAllResponses;
	protected JCheckBox cbxAllFeedback;

	/**
	 * This counts the checked boxes. It starts at 1 because Scores is checked by default before
	 * the listener is attached, so the count matches the boxes from the start.
	 */
	protected int numberOfTypesSelected = 1;

	public ChooseTypesOfDataToImport(WizardData data) {
		super(data);
		// This must run after the check boxes exist, because it registers listeners on them
		// directly.
		setupListeners();
	}

	public String getPageTitle() {
		return "Specify types of data to import";
	}

	private void setupListeners() {
		ItemListener listener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Swing fires an item event only on a real state change, so each event moves the
				// count by exactly one. Example: from the default of 1, unchecking Scores gives 0
				// and disables Next, and then checking Feedback gives 1 and enables it again.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					numberOfTypesSelected++;
				} else {
					numberOfTypesSelected--;
				}
				
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, numberOfTypesSelected > 0);
			}
		};
		cbxAllFeedback.addItemListener(listener);
		cbxAllScores.addItemListener(listener);
		cbxAllResponses.addItemListener(listener);
	}

	@Override
	protected void createPanelGUI() {
		bodyPanelLayout.setRowConstraints("[top][top]");

		lblDetailedInstructions = factory.createJLabel(ComponentNames.LABEL_DETAILED_INSTRUCTIONS.name(),
				"<html><body><p>You can import any combination of student scores, student responses and feedback into the database.  This information can be located in the data file itself, or stored in separate files.</p><p>Please indicate which of these types of information you would like to import</p></body></html>");

		pnlAllFieldsScroll = factory.createJPanel(ComponentNames.PANEL_ALL_SCROLLABLE, new MigLayout());

		cbxAllScores = factory.createJCheckBox(ComponentNames.CHECKBOX_SCORES.name(), "Scores");
		// by default, select the "Scores" checkbox
		cbxAllScores.setSelected(true);  
		cbxAllResponses = factory.createJCheckBox(ComponentNames.CHECKBOX_RESPONSES, "Responses");
		cbxAllFeedback = factory.createJCheckBox(ComponentNames.CHECKBOX_FEEDBACK, "Feedback");

		pnlAllFieldsScroll.add(cbxAllScores, "wrap");
		pnlAllFieldsScroll.add(cbxAllResponses, "wrap");
		pnlAllFieldsScroll.add(cbxAllFeedback, "wrap");

		scpDataFields = factory.createJScrollPane(ComponentNames.SCROLLPANE_TYPE_CHECKBOXES, pnlAllFieldsScroll);
		scpDataFields.setBorder(BorderFactory.createEmptyBorder());

		pnlDataFields = factory.createJPanel(ComponentNames.PANEL_ALL, new MigLayout());
		pnlDataFields.add(scpDataFields, "wrap");
		pnlDataFields.setBorder(BorderFactory.createEmptyBorder());

		bodyPanel.add(lblDetailedInstructions, "span, wrap");
		bodyPanel.add(pnlDataFields, "wrap");
	}

	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);

		// A null list means nothing has been saved yet, so the default selection stays. Otherwise
		// each box mirrors membership: a saved list of just "Responses" unchecks Scores and checks
		// Responses, and the listener moves the count from 1 to 0 and back to 1.
		List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);

		if (availableDataFields != null) {
			cbxAllScores.setSelected(isDataFieldSelected(availableDataFields, "Scores"));
			cbxAllResponses.setSelected(isDataFieldSelected(availableDataFields, "Responses"));
			cbxAllFeedback.setSelected(isDataFieldSelected(availableDataFields, "Feedback"));
		}
	}

	@Override
	protected String getPanelInstructions() {
		return "Indicate the types of information you would like to upload";
	}

	public void saveValues(WizardData data) {
		// The list is built in the fixed order Scores, Responses, Feedback. It is empty if nothing
		// is checked, which differs from the null that setWizardData treats as no saved choice.
		List<String> availableDataFields = new ArrayList<String>();
		
		if (cbxAllScores.isSelected()) {
			availableDataFields.add("Scores");
		}
		
		if (cbxAllResponses.isSelected()) {
			availableDataFields.add("Responses");
		}
		
		if (cbxAllFeedback.isSelected()) {
			availableDataFields.add("Feedback");
		}
		
		data.setProperty(PropertyName.SPREADSHEET_DATA_TYPES, availableDataFields);
	}

	private boolean isDataFieldSelected(List<String> availableDataFields, String dataFieldType) {
		return availableDataFields.contains(dataFieldType);
	}

	@Override
	public boolean isNextEnabledInitially() {
		// This matches the default state, in which Scores is checked and the count is 1.
		return true;
	}
}
