package edu.lorviza.first.dataimport.gui;

public enum PropertyName {
    SAVED_FILE,
    
    // The file containing the data that the user indicates to import
    ASSESSMENT_DATA_FILE, 
    
    /** 
     * Number of rows in the selected datasource 
     * (MS Excel, external question rows, etc.) 
     */
    ASSESSMENT_DATA_FILE_ROW_COUNT,
    
    /** The Term instance */
    TERM,
    
    /** The ICourse instance */
    COURSE,
    
    /** The IAssessment instance */
    ASSESSMENT,
    
    /** Whether or not the user is modifying an existing data format */
    DATA_FORMAT_IS_NEW,
    
    /** Data format name, used when not editing a DataFormat associated with the assessment  */
    DATA_FORMAT_NAME,
    
    /** ColumnDataTypes */
    COLUMN_DATATYPES,

    /** STUDENTID, EXTERNALQUESTIONS, and SPREADSHEET */
    DATAFILETYPE,
    
    /** The IDataSource data source.  It is a SpreadsheetDataSource, for example */
    DATASOURCE,

    /** Whether or not to upload the data file in addition to the other desired datasource info */
    DO_FILE_UPLOAD,
    
    /** 
     * Map of column name (A,B,C, etc.) to SpreadsheetColumnType for all columns in the spreadsheet
     * 
     * Note that though the map includes entries for all columns with data, some columns 
     * may be marked as OTHER depending on how the user classifies each column.
     */
    SPREADSHEET_DATA_TYPES,
    
    /**
     * Map of filename (relative to base directory) to ExternalFileDataType 
     */
    EXTERNAL_DATA_TYPES,

    /** 
     * Column assignment information used for the purpose of marking the data table
     * columns equally spaced for all responses.  Key is question identifier or question
     * type as indicated by constants in ColumnInformation class; value is a 
     * ColumnToBeSelected value
     */
    EQUALLY_SPACED_COLUMNS_INFO,
    
    /**
     * The column assignment information for the data table, indicating which 
     * questions correspond to each column in the data table.  Key is question
     * identifier, and value is the question type
     */
    COLUMN_ASSIGNMENT_INFORMATION,
    
    /**
     * For FIRST-formatted files, this indicates the column containing the student's ID number;
     * otherwise, value is null.
     */
    STUDENT_ID_INDEX,
    
    /** For external file importing, all the files to be imported */
    EXTERNAL_FILE_LIST,
    
    /** For external files, information assigning responses within each file to the appropriate question */
    EXTERNAL_FILE_ASSIGNMENTS,

    /** Whether or not the user has indicated single file per student for an import 
     * involving external files */
    SINGLE_FILE_PER_STUDENT,

    /** Whether or not the user has indicated single file per question for an 
     * import involving external files 
     */
    SINGLE_FILE_PER_QUESTION,
    
    /** Whether or not the user has indicated that each question appears in its own 
      * file and the filename contains the question identifier 
      */
    FILENAME_CONTAINS_IDENTIFIER,

    /** The common prefix to all filenames.  May be null or empty to indicate no prefix. */
    FILENAME_PREFIX,

    /** The common suffix to all filenames. May be null or empty to indicate no suffix. */
    FILENAME_SUFFIX
    
    
}
