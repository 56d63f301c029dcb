/*
 * Wizard page that asks Yes or No: will files other than the data source's own file be uploaded?
 * createPanelGUI builds a prompt that says the literal word filename. setWizardData then replaces
 * it with the real file name and restores the earlier answer. saveValues stores the answer and
 * drops any external file list when the answer is No.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class CheckForFileUpload extends BasePanel {

	public enum ComponentNames {
		BUTTON_YES, 
		BUTTON_NO,
		LABEL_PROMPT;
	}
	
	ButtonGroup grpYesNoButtons;
	JRadioButton btnYes, btnNo;
	JLabel lblPrompt;
	
	/**
	 * setWizardData runs after super(data) because the label and buttons are created during the
	 * base constructor.
	 */
	public CheckForFileUpload(WizardData data) {
		super (data);
		setWizardData(data);
	}
	
	@Override
	public String getPageTitle() {
		return "Check for File Upload";
	}

	@Override
	protected void createPanelGUI() {
		String prompt = "<html><p>Is any of the selected information to be uploaded stored in a file <b>other than</b> filename ?</p></html>";
		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, prompt);
		grpYesNoButtons = new ButtonGroup();
		btnYes = factory.createJRadioButton(ComponentNames.BUTTON_YES, "Yes");
		btnNo = factory.createJRadioButton(ComponentNames.BUTTON_NO, "No");
		grpYesNoButtons.add(btnYes);
		grpYesNoButtons.add(btnNo);
		bodyPanel.add(lblPrompt, "wrap");
		bodyPanel.add(btnYes, "wrap");
		bodyPanel.add(btnNo, "wrap");
	}

	@Override
	public void setWizardData(WizardData data) {
		// The data source comes from the inherited wizardData field, not the data parameter.
		// DATASOURCE must already hold an IDataSource, or the cast or getFilename call fails.
		IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
		String filename = datasource.getFilename();
		String prompt = "<html><p>Is any of the selected information to be uploaded stored in a file <b>other than </b>" + filename + "?</p></html>";
		lblPrompt.setText(prompt);
		// Null means the question was never answered, and the default is No.
		Boolean isFileUploadNeeded = (Boolean) data.getProperty(PropertyName.DO_FILE_UPLOAD);
		if(isFileUploadNeeded != null){
			btnYes.setSelected(isFileUploadNeeded);
			btnNo.setSelected(!isFileUploadNeeded);
		}else
			btnNo.setSelected(true);
	}

	@Override
	protected String getPanelInstructions() {
		return 
		"Information may be contained in files other than the file being uploaded.  " +
		"For example, student answer sheets or instructor feedback worksheets might have been scanned.  " +
		"Please indicate whether you have such files to upload.  " +
		"If you do, you will be given a chance to select them on the next page.";
	}

	@Override
	public void saveValues(WizardData data) {
		data.setProperty(PropertyName.DO_FILE_UPLOAD, btnYes.isSelected());
		// When the answer is No, the stored external file list is removed, so a list chosen on an
		// earlier pass is not kept.
		if(!btnYes.isSelected())
			data.removeProperty(PropertyName.EXTERNAL_FILE_LIST);
	}

	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}
}
