package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.DataSourceFactory;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.excel.POIExcelDataSource;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Window panel that allows the user to specify which data source is used (e.g.,
 * an Excel file) and its location.
 */
public class SelectDataSource extends BasePanel
{
	/**
	 * Preference key under this class's package node. It remembers the directory of the last data
	 * source that opened successfully.
	 */
	public static final String KEY_LAST_DIRECTORY = "LastDirectory";
	private ButtonGroup buttonGroup;
	private JRadioButton btnDelimitedFile;
	private JRadioButton btnExcelRange;	
	private JLabel lblDetailedInstructions;
	private FileSelectionPanel pnlSelectFile;
	private IDataSource datasource = null;
	
	public SelectDataSource()
	{}

	@Override
	public String getPageTitle()
	{
		return "Choose Data Source";
	}
	
	@Override
	protected void createPanelGUI()
	{	
		bodyPanel.setLayout(new MigLayout());

		buttonGroup = new ButtonGroup();
		
		btnDelimitedFile = new JRadioButton("Delimited Text File (comma separated, tab separated, etc.)");
		btnDelimitedFile.setSelected(true);
		btnExcelRange = new JRadioButton("Range in a Microsoft Excel File");
		
		buttonGroup.add(btnDelimitedFile);
		buttonGroup.add(btnExcelRange);
		
		pnlSelectFile = new FileSelectionPanel();
		pnlSelectFile.addComponents(bodyPanel);
		
		bodyPanel.add(btnDelimitedFile, "wrap");
		bodyPanel.add(btnExcelRange, "wrap");
		
		this.setupListeners();
	}
	
	private void setupListeners()
	{
		pnlSelectFile.addFileListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				File file = (File)evt.getNewValue();
				if (file != null)
				{
					// If the user selects a file and it isn't null, try to
					// create a data source for it. If it's a valid spreadsheet
					// file, we want to select that, otherwise we assume a flat file
					
					try
					{
						// Any file the Excel data source can open is treated as a spreadsheet.
						// Everything else falls back to a delimited text file.
						boolean isExcel = isFileExcelFile(file);
						btnExcelRange.setSelected(isExcel);
						btnDelimitedFile.setSelected(!isExcel);
						DATASOURCE_TYPE type = btnExcelRange.isSelected() ? DATASOURCE_TYPE.EXCEL : DATASOURCE_TYPE.DELIMITED;			
						// The data source is built here only to prove the file can be read, and
						// the result is discarded. On failure, a message is shown and the Next
						// button state is left as it was.
						DataSourceFactory.createIDataSource(file, type);
						fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
					}
					catch(IOException ex)
					{
						JOptionPane.showMessageDialog(SelectDataSource.this, "An error occurred trying to read the file " + file.getName(), "Error reading file", JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					// Clearing the file selection disables Next.
					fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, false);
				}
			}
		});
	}
	
	/**
	 * Any exception at all, not just an IOException, counts as "not Excel", so this never throws.
	 */
	private boolean isFileExcelFile(File f)
	{
		try
		{
			// If this works (i.e., doesn't throw some type of exception when we create
			// the MS Excel data source), then assume it's an Excel file
			
			new POIExcelDataSource(f.toURI().toURL());
			return true;
		}
		catch(Exception ex)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Exception occurred trying to create excel data source, isFileExcelFile " +
						"returning false", ex);
			}
			return false;
		}
	}
	
	/**
	 * When the user comes back with Back, this restores the earlier type and file. On a first
	 * visit it starts in the remembered directory and opens the browser.
	 */
	@Override
	public void setWizardData(WizardData data)
	{
		super.setWizardData(data);
		DATASOURCE_TYPE dataSourceType = (DATASOURCE_TYPE)data.getProperty(PropertyName.DATAFILETYPE);
		
		// User could have pressed 'Back' and have come to this panel, so be sure 
		// the data source type is updated if present
		if (dataSourceType != null)
		{
			btnDelimitedFile.setSelected(dataSourceType == DATASOURCE_TYPE.DELIMITED);
			btnExcelRange.setSelected(dataSourceType == DATASOURCE_TYPE.EXCEL);
		}	

		IDataSource datasource = (IDataSource)data.getProperty(PropertyName.DATASOURCE);
		if (datasource != null)
		{
			String filename = datasource.getFilename(true);
			pnlSelectFile.setFileName(filename);
		}
		else
		{
			// Initialize the file chooser to the last directory we used
			Preferences prefs = Preferences.userNodeForPackage(this.getClass());
			String prefsDirectory = prefs.get(KEY_LAST_DIRECTORY, "");
			// An empty default means no directory has been saved yet.
			if (!prefsDirectory.equals("")) {
				pnlSelectFile.setFileName(prefsDirectory);
			}
			
			// Automatically display the file browser once the panel is visible
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					pnlSelectFile.browse();
				}
			});
		}
		
	}
	
	@Override
	protected String getPanelInstructions()
	{
		return "Specify the data source containing your data";
	}
	
	/**
	 * Passes data from this panel and save into the WizardData model
	 * @param data the WizardData object.
	 */
	public void saveValues(WizardData data)
	{
		// Save the data source type, then attempt to create the data source.  If
		// the file is valid, that data source is stored in the wizard data.
		// Otherwise no data source is stored
		
		DATASOURCE_TYPE dataSourceType = null;
		if (btnDelimitedFile.isSelected())
		{
			dataSourceType = DATASOURCE_TYPE.DELIMITED;			
		}
		else
		{
			dataSourceType = DATASOURCE_TYPE.EXCEL;
		}
		
		// The type is stored even when creating the data source fails below.
		data.setProperty(PropertyName.DATAFILETYPE, dataSourceType);		
		try
		{
			IDataSource datasource = DataSourceFactory.createIDataSource(new File(pnlSelectFile.getFileName()), dataSourceType);
			data.setProperty(PropertyName.DATASOURCE, datasource);
				
			// Store the directory of the file we read so that the file chooser starts
			// in the same directory the next time
			Preferences prefs = Preferences.userNodeForPackage(this.getClass());
			File currentFile = new File(datasource.getFilename(true));
			File parent = currentFile.getParentFile();
			prefs.put(KEY_LAST_DIRECTORY, parent.getAbsolutePath());
		}		
		catch(IOException ex)
		{
			logger.error("IO Exception occurred creating data source", ex);
			// Set to null so that later pages never see a data source left over from a previous
			// file.
			data.setProperty(PropertyName.DATASOURCE, null);
		}
	}
	
	@Override
	public boolean isNextEnabledInitially()
	{
		return true;
	}
}
