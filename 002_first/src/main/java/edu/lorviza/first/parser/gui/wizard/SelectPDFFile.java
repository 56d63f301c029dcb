/*
 * Asks the user for the assessment's PDF file and keeps Next enabled only while the typed path
 * names an existing file whose extension MainWindow.getExtension reports as pdf. On Next,
 * saveValues extracts the file, opens it in a new PDFPane and stores file, extraction and pane in
 * the wizard data for later pages. nextOK lets the wizard advance only if an extraction ended up
 * stored.
 */
package edu.lorviza.first.parser.gui.wizard;

import edu.lorviza.first.dataimport.gui.BasePanel;
import edu.lorviza.first.dataimport.gui.FileSelectionPanel;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.PDFFileFilter;
import edu.lorviza.first.parser.gui.PDFPane;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardFrame;
import edu.lorviza.first.wizard.WizardPage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * First page of the assessment import wizard: the user chooses the PDF file of
 * the assessment.  Leaving the page extracts the file (PDF_FILE, PDF_EXTRACT)
 * and opens it in the PDF pane the next pages share (PDF_PANE).
 */
public class SelectPDFFile extends BasePanel {

	private FileSelectionPanel pnlSelectFile;

	public SelectPDFFile(WizardData data) {
		super(data);
	}

	public String getPageTitle() {
		return "Choose Assessment";
	}

	@Override
	protected String getPanelInstructions() {
		return "Choose the PDF file of the assessment whose questions you want to import, then click Next";
	}

	@Override
	protected void createPanelGUI() {
		pnlSelectFile = new FileSelectionPanel();
		pnlSelectFile.setFileFilter(new PDFFileFilter());
		pnlSelectFile.addComponents(bodyPanel);

		// Coming back to this page shows the file chosen before.
		File file = (File) wizardData.getProperty(WizardPropertyNames.PDF_FILE);
		if (file != null) {
			pnlSelectFile.setFileName(file.getAbsolutePath());
		}

		// Every edit of the file field re-checks the path and fires the Next button's new state.
		pnlSelectFile.addFileListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, isPDFFile(getSelectedFile()));
			}
		});
	}

	private File getSelectedFile() {
		return new File(pnlSelectFile.getFileName());
	}

	private static boolean isPDFFile(File file) {
		return file.isFile() && "pdf".equals(MainWindow.getExtension(file));
	}

	@Override
	public boolean isNextEnabledInitially() {
		return isPDFFile(getSelectedFile());
	}

	@Override
	public boolean isPreviousEnabledInitially() {
		return false;
	}

	@Override
	public boolean requiresWaitCursorWhileLoading() {
		return true;
	}

	@Override
	public boolean nextOK(WizardFrame frame) {
		saveValues(wizardData);
		// A failed read removes PDF_EXTRACT, so this returns false and the user stays on this page
		// instead of moving on with an earlier file's extraction.
		return wizardData.isPropertySet(WizardPropertyNames.PDF_EXTRACT);
	}

	public void saveValues(WizardData data) {
		File file = getSelectedFile();
		// Back then Next on the same file (File.equals compares paths) skips re-extracting and
		// keeps the PDFPane the later pages already share.
		if (file.equals(data.getProperty(WizardPropertyNames.PDF_FILE)) && data.isPropertySet(WizardPropertyNames.PDF_EXTRACT)) {
			// this file has already been extracted
			return;
		}

		PDFExtract extract = new PDFExtract(file.getAbsolutePath());
		try {
			extract.extract(file, null);
		} catch (Exception ex) {
			logger.error("Exception occurred extracting " + file, ex);
			JOptionPane.showMessageDialog(this, "An error occurred trying to read the file " + file.getName(),
					"Error reading file", JOptionPane.ERROR_MESSAGE);
			data.removeProperty(WizardPropertyNames.PDF_EXTRACT);
			return;
		}
		PDFPane pdfPane = new PDFPane();
		pdfPane.openFile(file);

		// Only reached after a successful extraction, so the three properties always describe the
		// same file.
		data.setProperty(WizardPropertyNames.PDF_FILE, file);
		data.setProperty(WizardPropertyNames.PDF_EXTRACT, extract);
		data.setProperty(WizardPropertyNames.PDF_PANE, pdfPane);
		// the images marked on another file do not belong to this one
		data.removeProperty(WizardPropertyNames.RASTERIZED_IMAGES);
	}
}
