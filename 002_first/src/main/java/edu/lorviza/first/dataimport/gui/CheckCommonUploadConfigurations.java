/*
 * Wizard page that asks whether uploaded files are laid out one per student, one per question, or
 * neither. Its three radio buttons share a ButtonGroup, so only one can be selected at a time.
 * setWizardData turns the two boolean properties into a selection, and saveValues writes them
 * back. The "None of the above" choice is stored as both properties false.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class CheckCommonUploadConfigurations extends BasePanel {
	
	public enum ComponentNames{
		BUTTON_ONE_FILE_PER_STUDENT,
		BUTTON_ONE_FILE_PER_QUESTION,
		BUTTON_MANUAL_ASSIGNMENT,
	}

	private JRadioButton btnOneFilePerStudent,
						 btnOneFilePerQuestion,
						 btnAssignFilesManually;
	private ButtonGroup grpButtons;
	
	/**
	 * setWizardData must follow super(data), because the buttons exist only after createPanelGUI
	 * has run inside the base constructor.
	 */
	public CheckCommonUploadConfigurations(WizardData data) {
		super(data);
		setWizardData(data);
	}

	@Override
	protected void createPanelGUI() {	
		grpButtons = new ButtonGroup();
		btnOneFilePerStudent = factory.createJRadioButton(ComponentNames.BUTTON_ONE_FILE_PER_STUDENT, "One file for each student");
		btnOneFilePerQuestion = factory.createJRadioButton(ComponentNames.BUTTON_ONE_FILE_PER_QUESTION, "One file for each question");
		btnAssignFilesManually = factory.createJRadioButton(ComponentNames.BUTTON_MANUAL_ASSIGNMENT, "None of the above");
		grpButtons.add(btnOneFilePerStudent);
		grpButtons.add(btnOneFilePerQuestion);
		grpButtons.add(btnAssignFilesManually);
		bodyPanel.add(btnOneFilePerStudent, "wrap");
		bodyPanel.add(btnOneFilePerQuestion, "wrap");
		bodyPanel.add(btnAssignFilesManually, "wrap");
	}

	@Override
	protected String getPanelInstructions() {		
		return 
		"Please indicate which of the following options best describe your situation.";
	}

	@Override
	public String getPageTitle() {
		return "Common file assignment configurations";
	}

	@Override
	public void saveValues(WizardData data) {
		// The manual choice has no property of its own; it saves as false and false.
		data.setProperty(PropertyName.SINGLE_FILE_PER_STUDENT, btnOneFilePerStudent.isSelected());
		data.setProperty(PropertyName.SINGLE_FILE_PER_QUESTION, btnOneFilePerQuestion.isSelected());
	}

	@Override
	public void setWizardData(WizardData data) {
		// Per-question is checked first, so it wins if both properties are true. isPropertySet
		// guards each read. If neither property is set, the manual button is chosen.
		if(data.isPropertySet(PropertyName.SINGLE_FILE_PER_QUESTION) && data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_QUESTION))
			btnOneFilePerQuestion.setSelected(true);
		else if(data.isPropertySet(PropertyName.SINGLE_FILE_PER_STUDENT) && data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_STUDENT))
			btnOneFilePerStudent.setSelected(true);
		else
			btnAssignFilesManually.setSelected(true);
	}

	/**
	 * Next can start enabled because setWizardData always selects one button.
	 */
	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}	
}
