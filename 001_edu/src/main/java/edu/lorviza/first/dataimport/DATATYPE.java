package edu.lorviza.first.dataimport;

/**
 * An enum for various data types that can be involved in the importing of a spreadsheet
 * or sourcedata file.  The toString method will be used when presenting the data type to 
 * the user.
 */
public enum DATATYPE {

  	/**
  	 * The default data type.  It is simple text and normally will not cause any problems and is
  	 * a "catchall" catagory.
  	 */
  	TEXT,
  	
  	/**
  	 * A number
  	 */
  	NUMERIC,
  	
  	/**
  	 * A filename
  	 */
  	FILENAME,
  	
  	/**
  	 * Skip this column when parsing the spreadsheet
  	 */
  	SKIP,  	
  	
  	/**
  	 * A column that could not be parsed and no one selected a data type.
  	 */
  	NOT_SPECIFIED;
  	
  	/**
  	 * A simple pretty print version of the data
  	 *
  	 * @see Object#toString()
  	 */
  	public String toString() {
    	  switch( this ) {
    	  case TEXT:
    		  return "Text";
    	  case NUMERIC:
    		  return "Numeric";
    	  case FILENAME:
    		  return "Filename";
    	  case SKIP:
    		  return "Skip";
    	  case NOT_SPECIFIED:
    		  return "Not Specified";
    	  default:
    		  throw new RuntimeException( "DATATYPE.toString() switch did not cover all possible enum values");
    	  }
  	}
  }
