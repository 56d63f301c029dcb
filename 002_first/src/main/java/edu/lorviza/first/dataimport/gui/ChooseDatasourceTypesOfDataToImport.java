package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;

import java.util.HashSet;
import java.util.Set;

/**
 * Allows the user to choose the data types to import (scores, responses, and feedback)
 * from the spreadsheet.
 */
public class ChooseDatasourceTypesOfDataToImport
	extends AbstractDataTypesToImport
{
	/**
	 * Creates a new instance of the <code>ChooseDatasourceTypesOfDataToImport</code>
	 * page and sets up its listeners.  Data entered/changed by the user
	 * will be updated in the <code>WizardData</code> structure passed into this method.
	 * @param data - the data structure containing data that needs to be displayed/changed
	 * on this page.
	 */
	public ChooseDatasourceTypesOfDataToImport(WizardData data)
	{
		super(data);
		
		numberOfTypesSelected = 1;
		setupListeners();
		setWizardData(data);
	}

   /* (non-Javadoc)
    * @see edu.lorviza.first.wizard.WizardPage#getPageTitle()
    */
   @Override
   public String getPageTitle() 
   {
      return "Specify types of data to extract from your spreadsheet";
   }

	/* (non-Javadoc)
	 * @see edu.lorviza.first.dataimport.gui.AbstractDataTypesToImport#getPanelInstructions()
	 */
	@Override
	protected String getPanelInstructions()
	{
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append("<p>In this step you will indicate the types of information you would like to extract from your spreadsheet.");
		buffer.append("You can extract any combination of student scores, student responses and feedback from your spreadsheet into the database.</p>");
		buffer.append("<p><i>If you have information in files other than your spreadsheet, you will be given a chance to upload those files later.</i></p>");

		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see edu.lorviza.first.dataimport.gui.AbstractDataTypesToImport#getPropertyNameForSave()
	 */
	@Override
	protected PropertyName getPropertyNameForSave()
	{
		return PropertyName.SPREADSHEET_DATA_TYPES;
	}

	/**
	 * By default, only scores are selected.
	 * @see edu.lorviza.first.dataimport.gui.AbstractDataTypesToImport#getDataTypesInitiallySelected()
	 */
	@Override
	protected Set<String> getDataTypesInitiallySelected()
	{
		HashSet<String> set = new HashSet<String>();
		set.add("Scores");
		return set;
	}

}
