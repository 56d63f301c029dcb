/*
 * Wizard page where the user either picks a saved data file format from a combo box or names a new
 * one. Listeners on the two radio buttons and on the name field's document enable Next when an
 * existing format is chosen or the trimmed new name is non-blank. setWizardData restores the
 * choice from the wizard data or, on a first visit, from the last format name kept in user
 * preferences; saveValues writes the choice and name back to the wizard data and to those
 * preferences. The constructor registers listeners before calling setWizardData, so text it puts
 * into the name field already updates the Next button.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectFormat extends BasePanel {
	
	/**
	 * Preference key for the last saved format name; setWizardData reads it only when the wizard
	 * data holds no format name yet.
	 */
	private static final String KEY_LAST_FORMAT = "LastDataFileFormatImported";
 	private JLabel lblInstructions;
	private ButtonGroup grpButtons;
	private JRadioButton btnNewFormat;
	private JRadioButton btnExistingFormat;
	private JLabel lblFormatName;
	private JTextField txtFormatName;
	private JComboBox cbxFormatNames;
	
	/**
	 * Names passed to the component factory to identify each control it creates.
	 */
	public enum ComponentNames {
		BUTTON_NEW_FORMAT, BUTTON_EXISTING_FORMAT, COMBOBOX_FORMAT_NAMES, TEXT_FORMAT_NAME };

	public SelectFormat(WizardData data) {
		super(data);
		setupListeners();
		setWizardData(data);
	}
	
	@Override
	public String getPageTitle() {
		return "Identify data file format";
	}

	@Override
	protected void createPanelGUI() {
		lblMessage.setText("<html><p>Identify columns in the data table</p></html>");
		lblInstructions = new JLabel();
		lblInstructions.setText("<html><p>In the next step of the import process you will be " +
				"asked to specify information about the types and locations of data in the data table.</p>" +
				"<p>If you have previously saved a description of the particular file format " +
				"you are importing, select that description from the list below.  Otherwise, " +
				"select \"I'm working with a new data file format\"</p>" +
				"</html>");
	
		
		grpButtons = new ButtonGroup();
		btnNewFormat = factory.createJRadioButton(ComponentNames.BUTTON_NEW_FORMAT, 
				"I'm working with a new data file format");
		btnNewFormat.setSelected(true);
		
		lblFormatName = new JLabel("Format Name:");
		txtFormatName = factory.createJTextField(ComponentNames.TEXT_FORMAT_NAME, 20);
		lblFormatName.setLabelFor(txtFormatName);
		
		btnExistingFormat = factory.createJRadioButton(ComponentNames.BUTTON_EXISTING_FORMAT,
				"Use Existing Format");
		// The combo box offers a fixed list of two format names.
		cbxFormatNames = factory.createJComboBox(ComponentNames.COMBOBOX_FORMAT_NAMES,
				new Object[] { "MSU Scoring Office", "Other format" });
		
		grpButtons.add(btnNewFormat);
		grpButtons.add(btnExistingFormat);
		
		bodyPanel.add(btnExistingFormat);
		bodyPanel.add(cbxFormatNames, "wrap");
		bodyPanel.add(btnNewFormat, "span, wrap");
		bodyPanel.add(lblFormatName, "growx 0");
		bodyPanel.add(txtFormatName, "wrap");
	}
	
	@Override
	public boolean isNextEnabledInitially() {
		// Example: new format selected with name "  " trims to empty, so Next starts disabled; an
		// existing-format choice always starts enabled.
		return btnExistingFormat.isSelected() || !txtFormatName.getText().trim().equals("");
	}
	
	protected void setupListeners() {
		// Choosing an existing format enables the combo box and Next unconditionally.
		btnExistingFormat.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				cbxFormatNames.setEnabled(true);
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
			}
		});
		// Choosing a new format disables the combo box and leaves Next enabled only if a non-blank
		// name is already typed.
		btnNewFormat.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				cbxFormatNames.setEnabled(false);
				String formatName = txtFormatName.getText().trim();
				
				// disable Next if the user hasn't entered a format name
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, !formatName.equals(""));
			}
		});
		
		// Every insert, removal or attribute change in the name field re-checks the trimmed name,
		// so Next follows typing, including text set by setWizardData.
		txtFormatName.getDocument().addDocumentListener(new DocumentListener() {
			
			public void checkForFormatName() {
				String formatName = txtFormatName.getText().trim();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, !formatName.equals(""));
			}
			
			public void changedUpdate(DocumentEvent e) {
				checkForFormatName();
			}

			public void insertUpdate(DocumentEvent e) {
				checkForFormatName();
			}

			public void removeUpdate(DocumentEvent e) {
				checkForFormatName();
			}
		});
	}
	
	@Override
	protected String getPanelInstructions() {
		return "In the next step of the import process you will be " +
		"asked to specify information about the types and locations of data in the data table.</p>" +
		"<p>If you have previously saved a description of the particular file format " +
		"you are importing, select that description from the list below.  Otherwise, " +
		"select \"I'm working with a new data file format\" and then enter a name for " +
		"the new format.";
	}
	
	public void saveValues(WizardData data) {
		data.setProperty(PropertyName.DATA_FORMAT_IS_NEW, btnNewFormat.isSelected());
		
		// A new name is stored as typed, without trimming, while an existing format uses the
		// combo's selected item as text.
		String formatName = btnNewFormat.isSelected()
			? txtFormatName.getText() 
			: cbxFormatNames.getSelectedItem().toString();
		data.setProperty(PropertyName.DATA_FORMAT_NAME, formatName);
		
		// save the last-used format name as a user preference
		Preferences preferences = Preferences.userNodeForPackage(this.getClass());
		// Both kinds of name are remembered, so a later run can restore the choice through
		// setWizardData.
		preferences.put(KEY_LAST_FORMAT, formatName);
	}

	public void setWizardData(WizardData data) {
		String dataFormatName = data.getStringProperty(PropertyName.DATA_FORMAT_NAME);
		if (dataFormatName == null) {
			Preferences preferences = Preferences.userNodeForPackage(this.getClass());
			// The literal "NULL" is the default when nothing is stored, marking first use; then
			// the new-format button is selected.
			String lastFormatName = preferences.get(KEY_LAST_FORMAT, "NULL");
			if (lastFormatName.equals("NULL")) btnNewFormat.setSelected(true);
			else {
				// The saved name is tried in the combo box, and the equality check decides: only
				// if the combo now holds exactly that name is the existing-format button chosen;
				// otherwise the name, e.g. "Lab scores", goes into the new-format field.
				cbxFormatNames.setSelectedItem(lastFormatName);
				if (lastFormatName.equals(cbxFormatNames.getSelectedItem())) {
					btnExistingFormat.setSelected(true);
				} else {
					btnNewFormat.setSelected(true);
					txtFormatName.setText(lastFormatName);
				}
			}
		}
		else {
			// With a name already in the wizard data, the saved new/existing flag picks the button
			// and the name goes into the matching control.
			boolean isNewFormat = data.getBooleanProperty(PropertyName.DATA_FORMAT_IS_NEW);
			btnNewFormat.setSelected(isNewFormat);
			btnExistingFormat.setSelected(!isNewFormat);
			if (isNewFormat)
				txtFormatName.setText(dataFormatName);
			else
				cbxFormatNames.setSelectedItem(dataFormatName);
		}
	}

}
