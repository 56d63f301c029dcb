/*
 * First wizard page of the data import: the user picks a data file, and the page guesses whether
 * it is Excel or delimited text and checks that it loads before enabling Next. A file-change
 * listener on the file selection panel probes the file by opening it as an Excel source, sets the
 * matching radio button, then builds a trial data source through DataSourceFactory. Success
 * enables Next; an IOException shows an error dialog and disables it. setWizardData restores an
 * earlier choice or, on a first visit, presets the directory remembered in user preferences and
 * opens the file browser. saveValues rebuilds the data source from the chosen file name and type
 * and stores both in the wizard data.
 */
package edu.lorviza.first.dataimport.gui;

import edu.hope.cs.mcfall.swing.ExtensionFileFilter;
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

public class SelectDataSource extends BasePanel {

	/**
	 * Preference key for the last directory used for import. Used to preset the
	 * path of the file selection
	 */
	public static final String KEY_LAST_DIRECTORY = "LastDirectory";
	
	private ButtonGroup buttonGroup;
	private JRadioButton btnDelimitedFile;
	private JRadioButton btnExcelRange;
	private JLabel lblDetailedInstructions;
	private FileSelectionPanel pnlSelectFile;
	
	private IDataSource datasource = null;
	
	/**
	 * Chooser filter that offers .csv, .txt and .xls files under the description returned below.
	 */
	class DataFileFilter extends ExtensionFileFilter {

		public DataFileFilter() {
			super(true);
			addExtension("csv");
			addExtension("txt");
			addExtension("xls");
		}
		
		@Override
		public String getDescription() {
			return "Standard data files (*.csv *.txt *.xls)";
		}
	}
	
	public SelectDataSource(WizardData data) {
		super(data);
		setWizardData(data);
	}
	
	public String getPageTitle() {
		return "Choose Data Source";
	}
	
	@Override
	protected void createPanelGUI() {
		bodyPanel.setLayout(new MigLayout());
		
		buttonGroup = new ButtonGroup();
		
		btnDelimitedFile = new JRadioButton("Delimited Text File (comma separated, tab separated, etc.)");
		btnDelimitedFile.setSelected(true);
		
		btnExcelRange = new JRadioButton("Range in a Microsoft Excel File");
		
		buttonGroup.add(btnDelimitedFile);
		buttonGroup.add(btnExcelRange);
		
		pnlSelectFile = new FileSelectionPanel();
		pnlSelectFile.setFileFilter(new DataFileFilter());
		pnlSelectFile.addComponents(bodyPanel);
		
		// add everything to the panel
		bodyPanel.add(btnDelimitedFile, "wrap");
		bodyPanel.add(btnExcelRange, "wrap");
		
		setupListeners();
	}
	
	@Override
	public boolean requiresWaitCursorWhileLoading() {
		return true;
	}
	
	private void setupListeners() {
		// Runs on every change of the chosen file; a null new value means the selection was
		// cleared, which disables Next.
		pnlSelectFile.addFileListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				File file = (File) evt.getNewValue();
				if (file != null) {
					// make sure the file CAN be loaded, and then enable Next
					try {
						// if the file CAN be loaded as an Excel file, select the Excel
						// format - otherwise select delimited
						boolean isExcel = isFileExcelFile(file);
						// The radio buttons follow the probe, so a file that opens as an Excel
						// workbook selects Excel whatever its extension, and any other file falls
						// back to delimited.
						btnExcelRange.setSelected(isExcel);
						btnDelimitedFile.setSelected(!isExcel);
						
						DATASOURCE_TYPE type = btnExcelRange.isSelected() ? 
								DATASOURCE_TYPE.EXCEL : DATASOURCE_TYPE.DELIMITED;
						// The created source is discarded; the call only proves the file can be
						// read with the chosen type, and saveValues creates it again.
						DataSourceFactory.createIDataSource(file, type);
						
						fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(SelectDataSource.this, 
								"An error occurred trying to read the file " + file.getName(),
								"Error reading file",
								JOptionPane.ERROR_MESSAGE);
						fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, false);
					}
				}
				else {
					fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, false);
				}
			}
		});
	}
	
	/**
	 * Probes by constructing an Excel data source from the file's URL; any exception, not only an
	 * IOException, counts as not Excel, so this never throws.
	 */
	private boolean isFileExcelFile(File f) {
		try {
			new POIExcelDataSource(f.toURI().toURL());
			return true;
		} catch (Exception ex) {
			return false;
		}
	}


	/**
	 * Restores the previous selection, or else presets the last-used directory
	 * from preferences and opens the file browser
	 */
	public void setWizardData(WizardData data) {
		// Needs the radio buttons and file panel to exist already, since the constructor calls
		// this right after super(data); a stored type overrides the delimited default.
		DATASOURCE_TYPE dataSourceType = (DATASOURCE_TYPE) data.getProperty(PropertyName.DATAFILETYPE);
		if (dataSourceType != null) {
			btnDelimitedFile.setSelected(dataSourceType == DATASOURCE_TYPE.DELIMITED);
			btnExcelRange.setSelected(dataSourceType == DATASOURCE_TYPE.EXCEL);
		}
		IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
		// A data source already in the wizard data means the page is being revisited: its file
		// name is shown and loading is reported finished at once, without opening the browser.
		if (datasource != null) {
			String filename = datasource.getFilename(true);
			pnlSelectFile.setFileName(filename);
			fireLoadingCompleteEvent();
		}
		else {
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			String prefsDirectory = prefs.get(KEY_LAST_DIRECTORY, "");
			
			if (! prefsDirectory.equals("")) {
				pnlSelectFile.setFileName(prefsDirectory);		
			}
			// The browser is opened later on the event dispatch thread, after the current work is
			// done, and loading is reported complete only once browse returns.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					pnlSelectFile.browse();
					fireLoadingCompleteEvent();
				}
			});
		}
	}
	
	@Override
	public boolean isPageLoadCompleteAfterSetWizardData() {
		// Completion is signalled by fireLoadingCompleteEvent in setWizardData instead, either
		// immediately or after the deferred browse.
		return false;
	}

	@Override
	protected String getPanelInstructions() {
		return "Specify the data source containing your data";
	}
	
	@Override
	public void saveValues(WizardData data) {
		DATASOURCE_TYPE dataSourceType = null;
		// Only two buttons share the group, so anything other than delimited is treated as Excel.
		if (btnDelimitedFile.isSelected()) dataSourceType = DATASOURCE_TYPE.DELIMITED;
		else dataSourceType = DATASOURCE_TYPE.EXCEL;
		data.setProperty(PropertyName.DATAFILETYPE, dataSourceType);
		
		try {
			// If this throws an IOException the error is only logged: the data source and the
			// directory preference are left unchanged, although the type has already been stored.
			IDataSource datasource = DataSourceFactory.createIDataSource(
					new File(pnlSelectFile.getFileName()), dataSourceType);
			data.setProperty(PropertyName.DATASOURCE, datasource);
			
			// now save the last-used directory in preferences
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			// The saved directory is the parent of the source's full file name, e.g.
			// /data/in/scores.csv stores /data/in, which setWizardData presets on a later first
			// visit.
			File currentFile = new File(datasource.getFilename(true));
			File parent = currentFile.getParentFile();
			prefs.put(KEY_LAST_DIRECTORY, parent.getAbsolutePath());
		} catch (IOException ex) {
			logger.error("IO Exception occurred creating data source");
		}
	}
	
	/**
	 * "Next" is enabled once a readable data file is chosen
	 */
	@Override
	public boolean isNextEnabledInitially() {
		// True only when a data source was saved earlier, as when the user returns to this page;
		// on a first visit Next waits for the file listener.
		return wizardData.getProperty(PropertyName.DATASOURCE) != null;
	}
}
