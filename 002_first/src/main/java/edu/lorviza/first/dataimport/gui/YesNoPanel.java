package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public abstract class YesNoPanel extends BasePanel {

    protected JRadioButton btnYes;
    protected JRadioButton btnNo;
    protected ButtonGroup grpYesNo;
    protected JLabel lblPrompt;

    public enum ComponentNames {

        BUTTON_YES, BUTTON_NO, LABEL_PROMPT;
    }

    public YesNoPanel(WizardData data) {
        super(data);
    }

    @Override
    protected void createPanelGUI() {
        btnYes = factory.createJRadioButton(ComponentNames.BUTTON_YES, "Yes");
        btnNo = factory.createJRadioButton(ComponentNames.BUTTON_NO, "No");
        lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, getPromptText());

        // Put the radio buttons in a group
        grpYesNo = new ButtonGroup();
        grpYesNo.add(btnYes);
        grpYesNo.add(btnNo);

        bodyPanel.add(lblPrompt, "wrap");
        bodyPanel.add(btnYes, "wrap");
        bodyPanel.add(btnNo, "wrap");
        getDefaultButton().setSelected(true);
    }

    /**
     * Get the prompt text for the label above the radio buttons
     */
    protected abstract String getPromptText();

    /**
     * Get the JRadioButton that is the default setting
     */
    public abstract JRadioButton getDefaultButton();
}
