/*
 * Decides the order of the import wizard's pages. getNextPage and getPreviousPage check the
 * concrete type of the current page and usually return a new page built over the same WizardData,
 * so everything passed between pages lives in that shared object under PropertyName keys. The
 * spreadsheet stage runs a CheckForEquallySpacedColumns page and then a LabelDataColumns page for
 * each entry of SPREADSHEET_DATA_TYPES, in list order, and the equally-spaced page is reused while
 * it steps through its ColumnToBeSelected values. Branches read properties that earlier pages must
 * already have stored, and an unhandled page type raises a RuntimeException.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.WizardController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Handles navigation through the pages of the Import Wizard.
 */
public class Controller implements WizardController {
	
	private Logger logger = Logger.getLogger(Controller.class);

	/**
	 * Return a Java <code>File</code> object that corresponds to the name of the file to be used for autosaving this
	 * assessment.
	 * @param assessment
	 * @return
	 */
	public static File getAutoSaveFile(IAssessment assessment) {
		String morphoDir = BasePanel.getMorphoDir();
		// Builds the path as the morpho directory, the separator, the assessment identifier and
		// ".wiz"; for identifier "A7" the name is "A7.wiz" inside that directory.
		File savedFile = new File(morphoDir + File.separatorChar + assessment.getIdentifier() + ".wiz");
		return savedFile;
	}
	
	/** Return the next page in sequence after the currentPage.
	 * 
	 */
	public WizardPage getNextPage(WizardPage currentPage, WizardData data) {
		
		if (currentPage instanceof Introduction) {
			return new SelectFormat(data);
		}
		
		if (currentPage instanceof SelectFormat) {
			return new SelectDataSource(data);
		}
		
		if (currentPage instanceof SelectDataSource) {
			// A data source with more than one sheet adds a WorksheetSelection step, and a single
			// sheet skips it; getPreviousPage uses the same test to step back from
			// ConfigureDataSource.
			IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
			int numSheets = datasource.getSheetCount();
			if (numSheets > 1) {
				return new WorksheetSelection(data);
			} else {
				return new ConfigureDataSource(data);
			}
		}
		
		if (currentPage instanceof WorksheetSelection) {
			return new ConfigureDataSource(data);
		}

		if (currentPage instanceof ConfigureDataSource) {
			return new IdentifyStudentColumn(data);
		}
				
		if (currentPage instanceof IdentifyStudentColumn) {
			return new ChooseDatasourceTypesOfDataToImport(data);
		}

		if (currentPage instanceof ChooseDatasourceTypesOfDataToImport) {
			List<String> availableDataFields = 
				(List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
			// Because the user selected one or more data types, 
			// the incoming list should never be empty.
			
			String field = availableDataFields.get(0);
			return new CheckForEquallySpacedColumns(data, field);
		}
		
		if (currentPage instanceof CheckForEquallySpacedColumns) {
			return nextCheckForEquallySpacedColumns(currentPage, data);
		}
		
		if (currentPage instanceof LabelDataColumns) {
			return nextLabelDataColumns(currentPage, data);
		}
		
		if (currentPage instanceof CheckForFileUpload) {
			// With DO_FILE_UPLOAD false, every external-file page is skipped and the wizard goes
			// straight to the final review.
			if (! data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new ReviewColumnAssignments(data);
			}
			return new ExternalFileSelection(data);
		}

		
		if (currentPage instanceof ExternalFileSelection) {
			return new ChooseExternalTypesOfDataToImport(data);
		}
		
		if (currentPage instanceof ChooseExternalTypesOfDataToImport) {
			return new CheckCommonUploadConfigurations(data);
		}
		
		if (currentPage instanceof CheckCommonUploadConfigurations) {
			// SINGLE_FILE_PER_STUDENT chooses between trying to match files by student identifier
			// and assigning them by hand.
			if (data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_STUDENT)) {
				return new CheckForFilesNamedByStudentIdentifier(data);
			}
			return new AssignExternalFiles(data);
		}

		if (currentPage instanceof CheckForFilesNamedByStudentIdentifier) {
			// A non-null EXTERNAL_FILE_ASSIGNMENTS means the files were already matched, so the
			// manual AssignExternalFiles page is skipped.
			if (data.getProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS) != null) {
				return new ReviewColumnAssignments(data);
			}
			return new AssignExternalFiles(data);
		}

		if (currentPage instanceof AssignExternalFiles) {
			return new ReviewColumnAssignments(data);
		}
		
		// ReviewColumnAssignments is not handled here, so callers must test isLastPage before
		// asking for a next page.
		throw new RuntimeException(
			"Unhandled nextPage call in Controller with current page = " + currentPage.getClass().getCanonicalName());
	}
	
	/**
	 * Moves from one field's label page to the next field's equally-spaced check. With fields [A,
	 * B, C], field B (index 1) leads to CheckForEquallySpacedColumns for C, while field C (index
	 * 2, equal to size-1) ends the loop at CheckForFileUpload.
	 */
	private WizardPage nextLabelDataColumns(WizardPage currentPage, WizardData data) {
		LabelDataColumns labelPage = (LabelDataColumns) currentPage;
		String currentField = labelPage.getField();
		List<String> availableDataFields = 
			(List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
		
		int currentIndex = availableDataFields.indexOf(currentField);
		// The field must be in the list; this assert only runs when assertions are enabled.
		assert currentIndex >= 0;
		
		if (currentIndex == availableDataFields.size()-1) {
			return new CheckForFileUpload(data);
		}
		
		return new CheckForEquallySpacedColumns(data, availableDataFields.get(currentIndex+1));
	}
	
	private WizardPage nextCheckForEquallySpacedColumns(WizardPage currentPage, WizardData data) {
		CheckForEquallySpacedColumns equallySpacedPage = (CheckForEquallySpacedColumns) currentPage;
		List<String> availableDataFields = (List<String>)data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
		String currentField = equallySpacedPage.getField();
		int currentIndex = availableDataFields.indexOf(currentField); 
		
		// While regularly spaced columns are chosen, the same page instance is returned with its
		// next column to select, and when next() gives null the loop moves on to labelling the
		// same field.
		if (equallySpacedPage.isRegularlySpacedColumnsSelected()) {
			ColumnToBeSelected currentColumn = equallySpacedPage.getCurrentColumnToBeSelected();
			ColumnToBeSelected nextColumn = currentColumn.next();
			if (nextColumn != null) {
				equallySpacedPage.setCurrentColumnToBeSelected(nextColumn);
				return equallySpacedPage;
			} else {
				// all columns selected, continue to LabelDataColumns
				return new LabelDataColumns(data, currentField);
			}
		} else {
			// no regular spaced columns, skip to LabelDataColumns
			return new LabelDataColumns(data, currentField);
		}
	}
	
	/** Return the previous page in sequence before the currentPage.
	 */
	public WizardPage getPreviousPage(WizardPage currentPage, WizardData data) {
		
		if (currentPage instanceof SelectFormat) { 
			return new Introduction(data);
		}
		
		if (currentPage instanceof SelectDataSource) {
			return new SelectFormat(data);
		}
		
		if (currentPage instanceof ConfigureDataSource) {
			IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
			if (datasource.getSheetCount() > 1) {
				return new WorksheetSelection(data);
			}
			return new SelectDataSource(data);
		}
		
		if (currentPage instanceof WorksheetSelection) {
			return new SelectDataSource(data);
		}

		if (currentPage instanceof IdentifyStudentColumn) {
			return new ConfigureDataSource(data);
		}
				
		if (currentPage instanceof ChooseDatasourceTypesOfDataToImport) {
			return new IdentifyStudentColumn(data);
		}

		if (currentPage instanceof CheckForEquallySpacedColumns) {
			return handlePreviousForCheckForEquallySpacedColumns(currentPage, data);
		}
		
		// Goes back from labelling a field to the equally-spaced check for that same field.
		if (currentPage instanceof LabelDataColumns) {
			LabelDataColumns labelPage = (LabelDataColumns) currentPage;
			String field = labelPage.getField();
			return new CheckForEquallySpacedColumns(data, field);
		}
		
		if (currentPage instanceof CheckForFileUpload) {
			// The forward path reaches CheckForFileUpload only after labelling the last field, so
			// going back rebuilds the label page for the list's last entry.
			LabelDataColumns labelPage = new LabelDataColumns(data);
			List<String> availableDataFields = 
				(List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
			labelPage.setField(availableDataFields.get(availableDataFields.size()-1));
			return labelPage;
		}

		if (currentPage instanceof ExternalFileSelection) {
			return new CheckForFileUpload(data);
		}
		
		if (currentPage instanceof ChooseExternalTypesOfDataToImport) {
			return new ExternalFileSelection(data);
		}
		
		if (currentPage instanceof CheckCommonUploadConfigurations) {
			return new ChooseExternalTypesOfDataToImport(data);
		}
		
		if (currentPage instanceof AssignExternalFiles) {
			// The extra argument makes a missing property count as false.
			if (data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_STUDENT, Boolean.FALSE)) {
				return new CheckForFilesNamedByStudentIdentifier(data);
			}
			return new CheckCommonUploadConfigurations(data);
		}
		
		if (currentPage instanceof CheckForFilesNamedByStudentIdentifier) {
			return new CheckCommonUploadConfigurations(data);
		}
		
		if (currentPage instanceof ReviewColumnAssignments) {
			// Going back from the review retraces the forward branch: without file upload it
			// returns to CheckForFileUpload, otherwise FILENAME_CONTAINS_IDENTIFIER chooses
			// between the identifier-matching page and manual assignment.
			if (! data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new CheckForFileUpload(data);
			}
			if (data.getBooleanProperty(PropertyName.FILENAME_CONTAINS_IDENTIFIER, Boolean.FALSE)) {
				return new CheckForFilesNamedByStudentIdentifier(data);
			}
			return new AssignExternalFiles(data);
		}
		
		throw new RuntimeException(
			"Controller.getPreviousPage called for unhandled class " + currentPage.getClass().getCanonicalName());
	}
	
	/**
	 * Reverses the column steps of the equally-spaced page. Past FIRST it steps back with
	 * previous() on the same instance, and at FIRST it leaves the page for the previous field's
	 * label page. With fields [A, B], field B at FIRST goes back to LabelDataColumns for A, and
	 * field A at FIRST goes back to ChooseDatasourceTypesOfDataToImport.
	 */
	private WizardPage handlePreviousForCheckForEquallySpacedColumns(WizardPage currentPage, WizardData data) {
		CheckForEquallySpacedColumns labelPage = (CheckForEquallySpacedColumns) currentPage;
		ColumnToBeSelected currentColumn = labelPage.getCurrentColumnToBeSelected();
		switch (currentColumn) {
		case FIRST:
			// back up to LabelPage or ChooseDatasourceTypesOfDataToImport, as required.
			
			String currentField = labelPage.getField();
			List<String> availableDataFields = 
				(List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);

			int currentIndex = availableDataFields.indexOf(currentField);
			assert currentIndex >= 0;
			
			if (currentIndex == 0) {
				return new ChooseDatasourceTypesOfDataToImport(data);
			}
			
			return new LabelDataColumns(data, availableDataFields.get(currentIndex-1));
		default:
			// Every value except FIRST takes this branch, so previous() is only called when an
			// earlier column exists.
			labelPage.setCurrentColumnToBeSelected(currentColumn.previous());
			return labelPage;
		}
	}
	

	public WizardPage getFirstPage(WizardData data) {
		return new Introduction(data);
	}

	/**
	 * Only Introduction counts as first, matching the page getFirstPage returns.
	 */
	public boolean isFirstPage(WizardPage currentPage, WizardData data) {
		return currentPage instanceof Introduction;
	}

	/**
	 * Only ReviewColumnAssignments counts as last; getNextPage has no branch for it.
	 */
	public boolean isLastPage(WizardPage currentPage, WizardData data) {
		return currentPage instanceof ReviewColumnAssignments;
	}

}
