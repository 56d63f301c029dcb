/*
 * Shows a wizard page of three checkboxes (Scores, Responses, Feedback) for choosing which kinds
 * of data to pull from a spreadsheet. Subclasses supply the property key under which the choices
 * are stored and the set of types checked at first. createPanelGUI builds the checkboxes,
 * setWizardData restores a saved list of type names over them, and saveValues writes the checked
 * names back. setupListeners keeps a count of checked boxes that turns the Next button on or off.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractDataTypesToImport extends BasePanel {
	protected JLabel lblDetailedInstructions;
	protected JScrollPane scpDataFields;
	protected JPanel pnlDataFields;
	protected JPanel pnlAllFieldsScroll;
	protected JCheckBox cbxAllScores;
	protected JCheckBox cbxAllResponses;
	protected JCheckBox cbxAllFeedback;
	/**
	 * Count of checked boxes, seeded in setupListeners and then moved up or down by each item
	 * event; Next is enabled only while it is above zero.
	 */
	protected int numberOfTypesSelected;
	
	public enum ComponentNames {
		LABEL_DETAILED_INSTRUCTIONS,
		CHECKBOX_SCORES,
		CHECKBOX_RESPONSES,
		CHECKBOX_FEEDBACK,
		SCROLLPANE_TYPE_CHECKBOXES,
		PANEL_ALL,
		PANEL_ALL_SCROLLABLE
	}
	
	protected abstract PropertyName getPropertyNameForSave();
	protected abstract Set<String> getDataTypesInitiallySelected();
	
	/**
	 * setWizardData reads the checkboxes, so they must already exist by the time this constructor
	 * body runs.
	 */
	public AbstractDataTypesToImport(WizardData data) {
		super(data);
		setWizardData(data);
	}
	

	@Override
	protected void createPanelGUI() {
		// Type names are matched by exact string, e.g. a set holding only "Scores" checks just the
		// first box.
		Set<String> initiallySelectedDataTypes = getDataTypesInitiallySelected();
		bodyPanelLayout.setRowConstraints("[top][top]");
		lblDetailedInstructions = factory.createJLabel(ComponentNames.LABEL_DETAILED_INSTRUCTIONS.name(), "<html><body><p>Please indicate which of the following types of information you would like to extract from your spreadsheet:</p></body></html>");
		
		pnlAllFieldsScroll = factory.createJPanel(ComponentNames.PANEL_ALL_SCROLLABLE, new MigLayout());
		cbxAllScores = factory.createJCheckBox(ComponentNames.CHECKBOX_SCORES.name(), "Scores");
		cbxAllScores.setSelected(initiallySelectedDataTypes.contains("Scores"));
		cbxAllResponses = factory.createJCheckBox(ComponentNames.CHECKBOX_RESPONSES, "Responses");
		cbxAllResponses.setSelected(initiallySelectedDataTypes.contains("Responses"));
		cbxAllFeedback = factory.createJCheckBox(ComponentNames.CHECKBOX_FEEDBACK, "Feedback");
		cbxAllFeedback.setSelected(initiallySelectedDataTypes.contains("Feedback"));
		
		pnlAllFieldsScroll.add(cbxAllScores,"wrap");
		pnlAllFieldsScroll.add(cbxAllResponses,"wrap");
		pnlAllFieldsScroll.add(cbxAllFeedback,"wrap");
		
		scpDataFields = factory.createJScrollPane(ComponentNames.SCROLLPANE_TYPE_CHECKBOXES, pnlAllFieldsScroll);
		scpDataFields.setBorder(BorderFactory.createEmptyBorder());
		pnlDataFields = factory.createJPanel(ComponentNames.PANEL_ALL, new MigLayout());
		pnlDataFields.add(scpDataFields, "wrap");
		pnlDataFields.setBorder(BorderFactory.createEmptyBorder());
		bodyPanel.add(lblDetailedInstructions, "span, wrap");
		bodyPanel.add(pnlDataFields, "wrap");

	}

	protected void setupListeners() {
		// Seeds the count from the current boxes so later events adjust the real total, e.g.
		// Scores and Feedback checked gives 2; unchecking both then drops it to 0 and disables
		// Next.
		numberOfTypesSelected = (cbxAllScores.isSelected() ? 1 : 0) + (cbxAllResponses.isSelected() ? 1 : 0) + (cbxAllFeedback.isSelected() ? 1 : 0);
		ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					numberOfTypesSelected++;
				}
				else {
					numberOfTypesSelected--;
				}
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, numberOfTypesSelected > 0);
			}
		};
		
		cbxAllFeedback.addItemListener(listener);		
		cbxAllScores.addItemListener(listener);
		cbxAllResponses.addItemListener(listener);
	}
	
	public void setWizardData(WizardData data) {
		// A missing property leaves the boxes as createPanelGUI set them; otherwise each box is
		// checked exactly when its name appears in the stored list.
		List<String> availableDataFields = (List<String>) data.getProperty(getPropertyNameForSave());
		
		if(availableDataFields != null) {
			cbxAllScores.setSelected(isDataFieldSelected(availableDataFields, "Scores"));
			cbxAllResponses.setSelected(isDataFieldSelected(availableDataFields, "Responses"));
			cbxAllFeedback.setSelected(isDataFieldSelected(availableDataFields, "Feedback"));
		}
	}
	
	public void saveValues(WizardData data) {
		// Names go in the fixed order Scores, Responses, Feedback; with nothing checked an empty
		// list is stored, not null.
		List<String> availableDataFields = new ArrayList<String>();
		
		if(cbxAllScores.isSelected()) {
			availableDataFields.add("Scores");
		}
		
		if(cbxAllResponses.isSelected()) {
			availableDataFields.add("Responses");
		}
		
		if(cbxAllFeedback.isSelected()) {
			availableDataFields.add("Feedback");
		}
		
		data.setProperty(getPropertyNameForSave(), availableDataFields);
	}
	
	private boolean isDataFieldSelected(List<String> availableDataFields, String dataFieldType) {
		return availableDataFields.contains(dataFieldType);
	}

	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}

}
