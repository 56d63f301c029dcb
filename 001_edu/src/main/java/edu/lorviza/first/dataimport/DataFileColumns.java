/*
 * Zero-based column positions for each field of a data file row, kept as constants so readers
 * index columns by name rather than by number.
 */
package edu.lorviza.first.dataimport;

/**
 *   Column indices of the data file, listed together in one place.
 *
 */
public class DataFileColumns {
  /**
   * The indices run contiguously from 0 to 8, so nine column positions are defined.
   */
  public static final int QUESTION_IDENTIFIER    = 0;
  public static final int STUDENT_IDENTIFIER     = 1;
  public static final int SCORE                  = 2;
  public static final int RESPONSE               = 3;
  public static final int RESPONSE_FILE          = 4;
  public static final int FEEDBACK               = 5;
  public static final int FEEDBACK_FILE          = 6;
  public static final int NUMBER_OF_TRIES        = 7;
  public static final int TIME                   = 8;
}
