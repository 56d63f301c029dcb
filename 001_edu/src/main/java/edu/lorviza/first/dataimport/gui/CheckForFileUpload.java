/*
 * Asks on a wizard page whether any upload data is stored in files other than the data source's
 * own file, and records the Yes/No answer. createPanelGUI builds a prompt label and two radio
 * buttons. setWizardData then rewrites the prompt with the source's filename and restores any
 * earlier answer. saveValues stores the answer back as a Boolean under the same property.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * This views checks to see whether there are other files the user would like to
 * upload.
 * 
 */
public class CheckForFileUpload extends BasePanel {
	ButtonGroup grpYesNoButtons;
	JRadioButton btnYes;
	JRadioButton btnNo;
	JLabel lblPrompt;

	public static enum ComponentNames {
		BUTTON_YES, BUTTON_NO, LABEL_PROMPT
	}

	public String getPageTitle() {
		return "Check for File Upload";
	}

	@Override
	protected void createPanelGUI() {
		// This text has no filename; setWizardData replaces it with one that names the data
		// source's file.
		String prompt = "<html><p>Is any of the selected information to be uploaded stored in a file <b>other than</b> filename ?</p></html>";
		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, prompt);

		// Grouping the buttons makes Yes and No mutually exclusive, so at most one is selected at
		// a time.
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
		super.setWizardData(data);

		// This reads the inherited wizardData that the super call has just set, so that call must
		// come first; if no data source is stored, getFilename throws a NullPointerException.
		IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
		String filename = datasource.getFilename();

		String prompt = "<html><p>Is any of the selected information to be uploaded stored in a file <b>other than </b>"
				+ filename + "?</p></html>";
		lblPrompt.setText(prompt);

		Boolean isFileUploadNeeded = (Boolean) data.getProperty(PropertyName.DO_FILE_UPLOAD);

		// With no stored answer, No is preselected; a stored true selects Yes and clears No.
		if (isFileUploadNeeded != null) {
			btnYes.setSelected(isFileUploadNeeded);
			btnNo.setSelected(!isFileUploadNeeded);
		}else{
			btnNo.setSelected(true);
		}
	}

	@Override
	protected String getPanelInstructions() {
		return "Information may be contained in files other than the file being uploaded.  For example, student answer sheets might have been scanned.  Please indicate whether you have such files to upload.  If you do, you will be given a chance to select them on the next page.";
	}

	public void saveValues(WizardData data) {
		// This stores true only when Yes is selected, so No or no selection both store false.
		data.setProperty(PropertyName.DO_FILE_UPLOAD, btnYes.isSelected());
	}

	@Override
	public boolean isNextEnabledInitially() {
		return true;
	}
}
