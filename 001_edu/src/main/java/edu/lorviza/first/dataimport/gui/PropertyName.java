package edu.lorviza.first.dataimport.gui;

/**
 * Indicates the valid properties that can exist in the wizard data across different panels
 */
public enum PropertyName
{
   /**
    * The file/stream that represents the saved file used by the wizard
    */
   SAVED_FILE,
   /**
    * The data contained in the assessment data file listed in the currently loaded exchange file
    */
   ASSESSMENT_DATA_FILE,
   /**
    * The number of rows in the assessment data file
    */
   ASSESSMENT_DATA_FILE_ROW_COUNT,
   /**
    * The term for the assessment.  May be null
    */
   TERM,
   /**
    * The course for the assessment.  May be null
    */
   COURSE,
   /**
    * The assessment contained in the data exchange file
    */
   ASSESSMENT,
   /**
    * Whether the current data format is a new format that needs to be stored within the bank
    */
   DATA_FORMAT_IS_NEW,
   /**
    * The name of the current data format. If the format is new, this is the name the bank will store it as.<br>
    * If the format is an existing one, this is the name of the existing format
    */
   DATA_FORMAT_NAME,
   COLUMN_DATATYPES,
   /**
    * The datafile type of the assessment data file
    */
   DATAFILETYPE,
   /**
    * A {@link IDataSource} for displaying data matrix files that have been selected by the user
    */
   DATASOURCE,
   /**
    * Property indicating whether or not the currently loading .first file should have an assessment data panel shown in its wizard
    */
   DO_FILE_UPLOAD,
   
   /**
    * <p>Maps column IDs to an enum value </p>
    * Indicates what field each column can be (i.e, it can be a score, rating, opensource, etc)
    */
   AVAILABLE_DATA_FIELDS,
   
   /**
    * <p>
    * Specifies any information about the equally spaced data columns entered by the user
    * in the data preview screen
    * </p>
    * <p>
    * This is necessary to automatically assign columns to their correct types of data 
    * (score/rating, etc) in the next screens
    * </p>
    */
   EQUALLY_SPACED_COLUMNS_INFO,
   
   /**
    * Indicates information about what column is assigned to what data (i.e., &quot;column 12 is assigned to score for question A5)
    */
   COLUMN_ASSIGNMENT_INFORMATION,
   
   /**
    * Index of the column containing @see DataFormat#idColumnNumberText in the assessment data file
   */
   STUDENT_ID_INDEX,
   
   /**
    * File paths contained in the assessment data that refer to files in the same folder as the data matrix file
    */
   EXTERNAL_FILE_LIST,
   
   /**
    * Assignments of external files contained in the assessment data to specific questions
    */
   EXTERNAL_FILE_ASSIGNMENTS;

}
