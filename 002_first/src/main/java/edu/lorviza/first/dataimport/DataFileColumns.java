package edu.lorviza.first.dataimport;

/**
 * Column indices of the entries in a data file that has no header row.
 */
public class DataFileColumns {

    public static final int ASSESSMENT_IDENTIFIER = 0;
    public static final int QUESTION_IDENTIFIER = 1;
    public static final int STUDENT_IDENTIFIER = 2;
    public static final int SCORE = 3;
    public static final int RESPONSE = 4;
    public static final int FEEDBACK = 5;
    public static final int RESPONSE_FILE = 6;
    public static final int FEEDBACK_FILE = 7;
    public static final int NUMBER_OF_TRIES = 8;
    public static final int TIME = 9;
    public static final int NUMBER_OF_ENTRIES = 10;

}
