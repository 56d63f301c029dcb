/*
 * Writes the imported assessment data to a CSV file when the wizard saves this page. For each
 * question of the assessment and each student row of the data source, it writes one record:
 * question identifier, student identifier, score, response and feedback. The column for each value
 * comes from the column assignment information in the wizard data. The file path and record count
 * are then stored back into the wizard data.
 */
package edu.lorviza.first.dataimport.gui;

import au.com.bytecode.opencsv.CSVWriter;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.wizard.WizardData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class ReviewColumnAssignments extends BasePanel {

	@Override
	protected void createPanelGUI() {
	}

	@Override
	public String getPageTitle() {
		return "Review column assignments";
	}

	@Override
	protected String getPanelInstructions() {
		return "Review the assignment of labels to data table columns.";
	}
	
	@Override
	public void saveValues(WizardData data)
	{
		IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
		IAssessment assessment = (IAssessment) data.getProperty(PropertyName.ASSESSMENT);		
		ColumnAssignmentInformation<String,String> columnInformation 
			= (ColumnAssignmentInformation<String, String>) data.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
		// The file takes its name from the assessment identifier and sits in the morpho directory,
		// so each assessment has its own file, and a new FileWriter overwrites any earlier one.
		String path = BasePanel.getMorphoDir() + File.separator + assessment.getIdentifier() + ".csv";		
		File outputFile = null;
		FileWriter writer = null;
		CSVWriter csvWriter = null;		
		try {			
			outputFile = new File(path);
			writer = new FileWriter(outputFile);
			// A '\0' quote character, opencsv's no-quote setting, writes fields without
			// surrounding quotes.
			csvWriter = new CSVWriter(writer, ',', '\0');
			
			// Counts records across all questions, so 3 questions with student rows 1 to 10 give
			// 30.
			int rowCount = 0;
			
			List<IQuestion> questions = assessment.getQuestions();
			for (IQuestion question : questions) {
				
				String questionIdentifier = question.getIdentifier();
				if (logger.isDebugEnabled()) {
					logger.debug("Outputting data for question " + questionIdentifier);
				}
				int studentIdentifierIndex = data.getIntProperty(PropertyName.STUDENT_ID_INDEX);
				// The assert only runs when assertions are enabled with -ea.
				assert (studentIdentifierIndex != -1);
				List<String> dataFields = (List<String>) data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
				int firstRow = datasource.getFirstStudentIndex();
				int lastRow = datasource.getLastStudentIndex();
				// Both ends are inclusive, so the last student row is written too.
				for (int row = firstRow; row <= lastRow; row++) {				
					// Process one student with one question					
					List<String> values = new LinkedList<String>();
					values.add(questionIdentifier);
					values.add(datasource.getStudentValue(row, studentIdentifierIndex).toString());
					
					// When a field is not among the available data fields, an empty string stands
					// in, so every record keeps five columns.
					String value = "";
					if (dataFields.contains("Scores")) {
						int scoreIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Scores");
						if (logger.isDebugEnabled()) {
							logger.debug("Score index is " + scoreIndex );
						}
						Object score = datasource.getStudentValue(row, scoreIndex);
						value = score.toString();
					}
					values.add(value);

					value = "";
					if (dataFields.contains("Responses")) {
						int responseIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Responses");
						Object response = datasource.getStudentValue(row, responseIndex);
						value = response.toString();
					}
					values.add(value);
					
					value = "";
					if (dataFields.contains("Feedback")) {
						int feedbackIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Feedback");
						Object feedback = datasource.getStudentValue(row, feedbackIndex);
						value = feedback.toString();						
					}
					values.add(value);					
					String[] valueArray = new String[values.size()];
					int index = 0;
					for (String v : values) {
						valueArray[index++] = v.toString();
					}
											
					csvWriter.writeNext(valueArray);
					rowCount++;
				}
			}	
			// Reached only after every record is written, so an IOException leaves both properties
			// unset.
			data.setProperty(PropertyName.ASSESSMENT_DATA_FILE, path);
			data.setProperty(PropertyName.ASSESSMENT_DATA_FILE_ROW_COUNT, String.valueOf(rowCount));
			JOptionPane.showMessageDialog(null, "Data file location is " + path );
		}
		catch (IOException ex) {
			logger.error("Unable to write data file " + path + ": " + ex.getMessage());
			JOptionPane.showMessageDialog(null, "Unable to write data file " + path + ": " + ex.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}		
		finally
		{
			// The CSV writer is closed before the FileWriter it wraps, so its buffered output is
			// flushed first.
			if (csvWriter != null) {
				try {
					csvWriter.close();
				} catch (IOException ex) {
					logger.error("Unable to close csv writer");
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
	}
	
	@Override
	public boolean isFinishEnabledInitially() {
		return true;
	}
}
