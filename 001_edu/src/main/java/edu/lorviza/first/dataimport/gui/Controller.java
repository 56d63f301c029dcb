/*
 * Decides the order of pages in a data-import wizard: given the page on screen and the shared
 * wizard data, it builds the page to show next or previous. The path runs from the introduction
 * through format, source, data type and student column pages, optionally through external file
 * selection, then loops over each chosen data field with a column spacing check followed by a
 * labelling page, and ends with external file assignment or the review page. The field loop and
 * the back steps read the AVAILABLE_DATA_FIELDS list and the DO_FILE_UPLOAD flag from the wizard
 * data, so both must be set before those pages are reached.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.WizardController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class Controller implements WizardController {

	private Logger logger = Logger.getLogger(Controller.class);

	/**
	 * Joins the directory from BasePanel.getMorphoDir, the platform separator, the assessment
	 * identifier and ".wiz"; for example directory "/d" and identifier "A1" give "/d/A1.wiz" on
	 * Unix. Only a File object is built; nothing is created on disk.
	 */
	public static File getAutoSaveFile(IAssessment assessment) {
		String morphoDir = BasePanel.getMorphoDir();
		File savedFile = new File(morphoDir + File.separatorChar
				+ assessment.getIdentifier() + ".wiz");
		return savedFile;
	}

	/**
	 * Most branches return a freshly built page; the spacing check can instead return the same
	 * page object advanced to another column. A page class with no branch, such as
	 * ReviewColumnAssignments, throws a RuntimeException.
	 */
	@Override
	public WizardPage getNextPage(WizardPage currentPage,
			WizardData data) {
		if( currentPage instanceof Introduction ) {
			return new SelectFormat();
		} else if(currentPage instanceof SelectFormat ) {
			return new SelectDataSource();
		} else if( currentPage instanceof SelectDataSource ) {
			return new ConfigureDataSource();
		} else if( currentPage instanceof ConfigureDataSource || currentPage instanceof ExcelDataSourceSelection ) {
			return new DataTypeSpecification();
		} else if( currentPage instanceof DataTypeSpecification) {
			return new IdentifyStudentColumn();
		} else if( currentPage instanceof IdentifyStudentColumn ) {
			return new CheckForFileUpload();
		} else if( currentPage instanceof CheckForFileUpload ) {
			// The flag set on CheckForFileUpload decides whether the external file page is shown.
			if( data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new ExternalFileSelection();
			}
			else {
				return new ChooseTypesOfDataToImport();
			}
		}
		else if( currentPage instanceof ExternalFileSelection ) {
			return new ChooseTypesOfDataToImport();
		}
		else if( currentPage instanceof ChooseTypesOfDataToImport ) {
			// move on to the first field the user has said he wants to import;
			// fields are labeled one at a time
			 @SuppressWarnings("unchecked")
			List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
			// The field loop starts at index 0, so an empty field list throws
			// IndexOutOfBoundsException here.
			String field = availableDataFields.get(0);
			return new CheckForEquallySpacedColumns(field);
		}
		else if( currentPage instanceof CheckForEquallySpacedColumns ) {
			return nextCheckForEquallySpacedColumns(currentPage, data);
		}
		else if( currentPage instanceof LabelDataColumns ) {
			return nextLabelDataColumns(currentPage, data);
		}
		else if( currentPage instanceof AssignExternalFiles ) {
			return new ReviewColumnAssignments();
		}
		else {
			throw new RuntimeException("Unhandled nextPage call in Controller with current page = "  + currentPage.getClass().getCanonicalName());
		}
	}



	/**
	 * Finds the labelled field's place in the list and either starts the next field or leaves the
	 * loop. With fields [a, b, c], finishing "b" (index 1) gives the spacing check for "c";
	 * finishing "c" (index 2, equal to size - 1) gives AssignExternalFiles when an upload was
	 * chosen, else ReviewColumnAssignments.
	 */
	private WizardPage nextLabelDataColumns( WizardPage currentPage,
			WizardData data) {
		LabelDataColumns labelPage = (LabelDataColumns) currentPage;
		String currentField = labelPage.getField();
		@SuppressWarnings("unchecked")
		List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
		int currentIndex = availableDataFields.indexOf(currentField);
		assert currentIndex >= 0;
		
		if( currentIndex == availableDataFields.size() - 1) {
			// we've done the last field
			// if we had a file upload put a page to assign each question to a filename
			if( data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new AssignExternalFiles();
			}
			else {
				// otherwise we are done
				return new ReviewColumnAssignments();
			}
		}
		else {
			// move on to the next field
			return new CheckForEquallySpacedColumns(availableDataFields.get(currentIndex+1));
		}
	}

	/**
	 * With regular spacing chosen, the same page is reused and stepped through
	 * ColumnToBeSelected.next() on each call until next() returns null, and only then does the
	 * field move on to labelling. With a single column chosen, labelling follows at once.
	 */
	private WizardPage nextCheckForEquallySpacedColumns(WizardPage currentPage,
			WizardData data) {
		CheckForEquallySpacedColumns equallySpacedPage = (CheckForEquallySpacedColumns) currentPage;
		@SuppressWarnings("unchecked")
		List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
		String currentField = equallySpacedPage.getField();
		int currentIndex = availableDataFields.indexOf(currentField);
		
		if( equallySpacedPage.isRegularlySpacedColumnsSelected()) {
				// user has indicated regular spacing of columns
				// so we need to get the other columns which have the same data type
				// we are done when next() returns null
				
				ColumnToBeSelected currentColumn = equallySpacedPage.getCurrentColumnToBeSelected();
				ColumnToBeSelected nextColumn = currentColumn.next();
				if( nextColumn != null ) {
					equallySpacedPage.setCurrentColumnToBeSelected(nextColumn);
					return equallySpacedPage;
				}
				else {
					// no more columns to select so move on to the next page
					return new LabelDataColumns(currentField);
				}
		}
		else {
			// user has indicated that they are only interested in this column
			// so on to label this column
			return new LabelDataColumns(currentField);
		}
	}

	/**
	 * Walks the same path as getNextPage in reverse, building new page objects except when the
	 * spacing check steps back a column on the same page.
	 */
	@Override
	public WizardPage getPreviousPage(WizardPage currentPage,
			WizardData data) {
		if( currentPage instanceof SelectFormat ) {
			return new Introduction();
		}
		else if( currentPage instanceof SelectDataSource ) {
			return new SelectFormat();
		}
		else if(currentPage instanceof ConfigureDataSource || currentPage instanceof ExcelDataSourceSelection ) {
			return new SelectDataSource();
		}
		else if( currentPage instanceof DataTypeSpecification) {
			return new ConfigureDataSource();
		}
		else if( currentPage instanceof IdentifyStudentColumn) {
			return new DataTypeSpecification();
		}
		else if( currentPage instanceof CheckForFileUpload) {
			return new IdentifyStudentColumn();
		}
		else if( currentPage instanceof ExternalFileSelection) {
				return new CheckForFileUpload();
				}
		else if( currentPage instanceof ChooseTypesOfDataToImport) {
			// The upload flag picks whichever page came before this one on the forward path.
			if( data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new ExternalFileSelection();
				}
				else {
					return new CheckForFileUpload();
				}
		}
		else if( currentPage instanceof CheckForEquallySpacedColumns) {
			return handlePreviousForCheckForEquallySpacedColumns(currentPage, data);
		}
		else if( currentPage instanceof LabelDataColumns) {
			// Going back from labelling gives a new spacing check page for the same field rather
			// than the one shown earlier.
			LabelDataColumns labelPage = (LabelDataColumns) currentPage;
			String field = labelPage.getField();
			return new CheckForEquallySpacedColumns(field);
		}
		else if( currentPage instanceof ReviewColumnAssignments ) {
			if( data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {
				return new AssignExternalFiles();
			}
			else {
				@SuppressWarnings("unchecked")
				List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
				// Without an upload, the page before review is labelling of the last field; with
				// fields [a, b, c] that is "c".
				return new LabelDataColumns(availableDataFields.get(availableDataFields.size()-1));
			}
		}
		else if( currentPage instanceof AssignExternalFiles ) {
			@SuppressWarnings("unchecked")
			List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
			return new LabelDataColumns(availableDataFields.get(availableDataFields.size()-1));
		}
		else {
			throw new RuntimeException("Controller.getPreviousPage called for unhandled class " + currentPage.getClass().getCanonicalName());
		}
	}

	/**
	 * At the FIRST column the wizard leaves this field: the first field goes back to
	 * ChooseTypesOfDataToImport, any other to labelling of the field before it, e.g. "b" in [a, b,
	 * c] goes back to LabelDataColumns("a"). At any later column the same page is stepped back one
	 * column with previous().
	 */
	private WizardPage handlePreviousForCheckForEquallySpacedColumns(
			WizardPage currentPage, WizardData data) {
		CheckForEquallySpacedColumns labelPage = (CheckForEquallySpacedColumns) currentPage;
		ColumnToBeSelected currentColumn = labelPage.getCurrentColumnToBeSelected();
		switch(currentColumn) {
		case FIRST:
			// go back to label data columns for previous field
			String currentField = labelPage.getField();
			@SuppressWarnings("unchecked")
			List<String> availableDataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
			int currentIndex = availableDataFields.indexOf(currentField);
			assert currentIndex >= 0;
			if( currentIndex == 0 ) {
				return new ChooseTypesOfDataToImport();
			}
			else {
				return new LabelDataColumns(availableDataFields.get(currentIndex-1));
			}
		default:
			// simply move back one column and return the current labelPage
			labelPage.setCurrentColumnToBeSelected(currentColumn.previous());
			return labelPage;
		}


	}

	/**
	 * The wizard data plays no part in choosing the first page.
	 */
	@Override
	public WizardPage getFirstPage(WizardData data) {
		return new Introduction();
	}

}
