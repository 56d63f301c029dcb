/*
 * Shows a wizard page where the user either names a new data file format or picks an existing one
 * from a fixed list. The chosen format is written to the shared WizardData and also stored in the
 * user's preferences, so a later run can pre-select it. Listeners on the two radio buttons and the
 * name field push the Next-button state to the wizard: choosing an existing format always enables
 * Next, while a new format enables it only once the trimmed name is non-empty. setWizardData
 * restores the page from data already in the wizard, or from preferences when the wizard has no
 * format name yet.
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
	
	public enum ComponentNames {
		BUTTON_NEW_FORMAT,
		BUTTON_EXISTING_FORMAT,
		COMBOBOX_FORMAT_NAMES,
		TEXT_FORMAT_NAME
	}
	
	/**
	 * Preference key under this class's package node; saveValues writes it and setWizardData reads
	 * it back when the wizard holds no format name.
	 */
	private static final String KEY_LAST_FORMAT = "LastDataFileFormatImported";

	private JLabel lblInstructions;
	private ButtonGroup grpButtons;
	private JRadioButton btnNewFormat;
	private JRadioButton btnExistingFormat;
	private JLabel lblFormatName;
	private JTextField txtFormatName;
	private JComboBox cbxFormatNames;
	
	public SelectFormat() {
		// setupListeners dereferences the radio buttons and the text field, so createPanelGUI must
		// already have built them when this constructor body runs.
		setupListeners();
	}

	public String getPageTitle() {
		return "Identify data file format";
	}
	
	@Override
	protected void createPanelGUI() {
		this.lblMessage.setText("<html><p>Identify columns in the data table</p></html>");
		
		this.lblInstructions = new JLabel();
		this.lblInstructions.setText(
				"<html><p>In the next step of the import process you will be asked to specify " +
				"information about the types and locations of data in the data table.</p>" +
				"<p>If you have previously saved a description of the particular file format you are importing, select " +
				"that description from the list below.  Otherwise, select &quot;I\u00edm working with a new data file format" +
				"&quot;</p></html>");
		
		// Adding both radio buttons to one group makes them mutually exclusive, so selecting one
		// clears the other.
		this.grpButtons = new ButtonGroup();
		
		this.btnNewFormat = factory.createJRadioButton(ComponentNames.BUTTON_NEW_FORMAT, "I'm working with a new data file format");
		this.btnNewFormat.setSelected(true);
		
		this.lblFormatName = new JLabel("Format Name:");
		this.txtFormatName = factory.createJTextField(ComponentNames.TEXT_FORMAT_NAME, 20);
		this.lblFormatName.setLabelFor(this.txtFormatName);
		
		this.btnExistingFormat = factory.createJRadioButton(ComponentNames.BUTTON_EXISTING_FORMAT, "Use Existing Format");
		
		this.cbxFormatNames = factory.createJComboBox(ComponentNames.COMBOBOX_FORMAT_NAMES, new Object[] {
		"MSU Scoring Office", "Other format"	
		});
		
		this.grpButtons.add(this.btnNewFormat);
		this.grpButtons.add(this.btnExistingFormat);
		
		this.bodyPanel.add(this.lblInstructions, "span, wrap");
		
		this.bodyPanel.add(this.btnNewFormat, "span, wrap");
		this.bodyPanel.add(this.lblFormatName, "growx 0");
		this.bodyPanel.add(this.txtFormatName, "wrap");
		
		this.bodyPanel.add(this.btnExistingFormat);
		this.bodyPanel.add(this.cbxFormatNames, "wrap");
		
	}
	
	@Override
	public boolean isNextEnabledInitially() {
		// New format is selected by default, so Next starts disabled until a name is typed; it
		// starts enabled only if the existing-format button is already selected.
		return this.btnExistingFormat.isSelected();
	}

	protected void setupListeners() {
		this.btnExistingFormat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxFormatNames.setEnabled(true);
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
			}
		});
		
		this.btnNewFormat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxFormatNames.setEnabled(false);
				String formatName = txtFormatName.getText().trim();
				// Whitespace-only names count as empty: "  " trims to "" and keeps Next disabled.
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, !formatName.equals(""));
			}
		});
		
		this.txtFormatName.getDocument().addDocumentListener(new DocumentListener() {
			
			// Runs on every insert, remove or attribute change, so Next tracks each keystroke in
			// the name field.
			public void checkForFormatName() {
				String formatName = txtFormatName.getText().trim();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, !formatName.equals(""));
			}
			
			public void changedUpdate(DocumentEvent arg0) {
				checkForFormatName();
			}

			public void insertUpdate(DocumentEvent arg0) {
				checkForFormatName();
			}

			public void removeUpdate(DocumentEvent arg0) {
				checkForFormatName();
			}
			
		});
	}

	@Override
	protected String getPanelInstructions() {
		return "Select Data File Format";
	}

	public void saveValues(WizardData data) {
		data.setProperty(PropertyName.DATA_FORMAT_IS_NEW, this.btnNewFormat.isSelected());
		// The name comes from the text field for a new format and from the combo box otherwise;
		// the text is stored untrimmed.
		String formatName = this.btnNewFormat.isSelected() ? this.txtFormatName.getText() : cbxFormatNames.getSelectedItem().toString();
		data.setProperty(PropertyName.DATA_FORMAT_NAME, formatName);
		
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		// Persisting the name lets setWizardData offer it again when the wizard has no format
		// name.
		preferences.put(KEY_LAST_FORMAT, formatName);
	}

	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		String dataFormatName = data.getStringProperty(PropertyName.DATA_FORMAT_NAME);
		
		if(dataFormatName == null) {
			Preferences preferences = Preferences.userNodeForPackage(getClass());
			// "NULL" is the default returned when the key is absent, meaning nothing was saved
			// before.
			String lastFormatName = preferences.get(KEY_LAST_FORMAT, "NULL");
			if(lastFormatName.equals("NULL")) {
				this.btnNewFormat.setSelected(true);
			} else {
				cbxFormatNames.setSelectedItem(lastFormatName);
				// setSelectedItem changes the selection only when the name is one of the list
				// entries. For example, a saved "Other format" selects the existing-format button,
				// while a saved "Lab A" leaves the combo unchanged and is placed in the new-format
				// name field.
				if(lastFormatName.equals(cbxFormatNames.getSelectedItem())) {
					this.btnExistingFormat.setSelected(true);
				} else {
					this.btnNewFormat.setSelected(true);
					this.txtFormatName.setText(lastFormatName);
				}
			}
		} else {
		
			// A name is present, so the saved flag decides which button is selected and which
			// control receives the name.
			boolean isNewFormat = data.getBooleanProperty(PropertyName.DATA_FORMAT_IS_NEW);
			this.btnNewFormat.setSelected(isNewFormat);
			this.btnExistingFormat.setSelected(!isNewFormat);
			if(isNewFormat) {
				this.txtFormatName.setText(dataFormatName);
			} else {
				cbxFormatNames.setSelectedItem(dataFormatName);
			}
		}
	}
}
