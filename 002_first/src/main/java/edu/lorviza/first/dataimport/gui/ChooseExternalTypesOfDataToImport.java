/*
 * Configures the shared data-type selection screen for files being archived. It supplies a default
 * selection holding only "Responses", its own instruction text and page title, and the
 * EXTERNAL_DATA_TYPES property name for saving.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

import java.util.HashSet;
import java.util.Set;

/**
 * This screen specifies the types of data contained in the files to be imported.
 *
 */
public class ChooseExternalTypesOfDataToImport extends AbstractDataTypesToImport {
  
  
  public ChooseExternalTypesOfDataToImport(WizardData data) {
    super(data);
    setupListeners();
    this.setWizardData(data);
  }
  
  @Override
  protected void createPanelGUI() {
    // The superclass setup runs first, so the text set below is what the label holds when this
    // method returns.
    super.createPanelGUI();
    lblDetailedInstructions.setText("Please select which types of information are contained in the files you are archiving.");
  }

  @Override
  protected Set<String> getDataTypesInitiallySelected() {
    // by default, external files contain responses
    final HashSet<String> initiallySelected = new HashSet<String>();
    // A new set is built on each call, so a caller can change it without altering later defaults.
    initiallySelected.add("Responses");
    return initiallySelected;
  }

  @Override
  protected PropertyName getPropertyNameForSave() {
    // Returns the same constant on every call, as the property name this screen reports for saving
    // its selection.
    return PropertyName.EXTERNAL_DATA_TYPES;
  }

  @Override
  protected String getPanelInstructions() {
    StringBuffer buffer = new StringBuffer(1024);
    buffer.append("<p>In this step you will indicate the types of information contained in files to be uploaded with your data.");
    buffer.append("You can upload any combination of student scores, student responses and feedback into the database.</p>");
    return buffer.toString();
  }
  
  public String getPageTitle() {
    return "Specify types of data to that are contained in files to be archived";
  }
}
