package edu.lorviza.first.dataimport;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * This is the interface that allows an outside application to view, parse and
 * save the contents of an Excel spreadsheet, Access database or other similiar
 * data source.  The main concern of this interface is providing views into tabular
 * data, setting what part of the table to use for the roster and allowing other code
 * to start critical road loading functions.
 * 
 * 
 */
@SuppressWarnings("serial")
public interface IDataSource extends Serializable {
	
	public static final String COLUMN_HEADER_CHANGE_PROPERTY = "ColumnHeaderChanged";
	public static final String DATASOURCE_CHANGE_PROPERTY = "DataSourceChanged";
	
	public enum StudentLocation {
		ROWS,
		COLUMNS;
		
		public String getNameSingular() {
			switch(this) {
			case ROWS:
				return "row";
			case COLUMNS:
				return "column";
			default:
				throw new RuntimeException("Unhandled StudentLocation type in getNameSingular");
			}
		}
		
		public String getNamePlural() {
			switch(this) {
			case ROWS:
				return "rows";
			case COLUMNS:
				return "columns";
			default:
				throw new RuntimeException("Unhandled StudentLocation type in getNamePlural");
			}
		}
	}

	/**
	 * Returns the number of rows both physical rows and logical rows.
	 * @return
	 */
	public int getRowCount();
	
	/**
	 * Returns the total number of columns both physical columns and logical columns.
	 * @return
	 */
	public int getColumnCount();
	
	/**
	 * Get the value of the cell at the given (row, column) coordinates.  Coordinates can either be logical or physical.
	 * Most data sources use logical so physical implementations should just have their internalGetValueAt method
	 * and support this method which maps the index then calls their internalGetValueAt method.
	 * 
	 * @param row		The row coordinate
	 * @param column	The column coordinate 
	 * @param indexType Is the coordinates logical (0-based) or physical (1-based)
	 * @return
	 */
	public Object getValueAt(int row, int column, IndexType indexType);
	
	/**
	 * Returns the number of sheets in the datasource.
	 * @return
	 */
	public int getSheetCount();
	
	/**
	 * The user can select only a single sheet from the datasource.  So searching for students
	 * should be done on the selected sheet.
	 * @return the selected sheet
	 */
	public int getSelectedSheet();
	
	/**
	 * The user can select only a single sheet from the datasource.  So searching for students
	 * should be done on the selected sheet.
	 * @param sheetIndex
	 * @throws IndexOutOfBoundsException
	 */
	public void setSelectedSheet(int sheetIndex) throws IndexOutOfBoundsException;
	
	/**
	 * The name of the sheet.  
	 * @return
	 */
	public String getSheetName(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Returns the column name for this column.
	 * @param columnIndex
	 * @return
	 */
	public String getColumnHeader(int column);
	
	/**
	 * Sets the column name that is displayed on top of the column.
	 * @param column
	 * @param headerValue 
	 */
	public String setColumnHeader(int column, String headerValue);
	
	/**
	 * Add a listener that will be informed when the header has changed.
	 * @param listener
	 */
	public void addColumnHeaderChangeListener(PropertyChangeListener listener);
	
	/**
	 * Remove a listener that was informed when the header has changed.
	 * @param listener
	 */
	public void removeColumnHeaderChangeListener(PropertyChangeListener listener);
	
	/**
	 *  If fullPath is true then the entire path will be returned, stripping all but the last slash.
	 *  If false then just the filename will be returned stripping all but the last slash.
	 *  Example: if fullPath is true then C:\data\filename.ext 
	 *  would be returned.  If fullPath is false then just filename.ext.
	 *  Reverse slashes may not be returned.
	 *  @return String
	 */
	public String getFilename(boolean fullPath);
	
	/**
	 * 
	 * @see {@link IDataSource#getFilename(boolean)}. This is the equivalant of calling getFilename(false).
	 * @return
	 */
	public String getFilename();
	
	/**
	 * Returns true if all the columns at and below and including the column below the headers (assumed to be at the top)
	 * can be converted to a numeric/double value.
	 * @param column
	 * @return True if the column is numeric after ignoring the top cell (assumed to be headers).
	 */
	public boolean isColumnNumeric(int column);
	
	public Object getStudentValue(int studentIndex, int propertyIndex);
	
	/**
	 * Is the student data listed as rows or columns.
	 * @return Whether the student data are rows or columns.
	 */
	public StudentLocation getStudentLocation();
	
	public void setStudentLocation(StudentLocation isStudentData);
	
	public void setFirstStudentIndex(int rowIndex);
	
	/**
	 * @return the starting index of student data.
	 */
	public int getFirstStudentIndex();

	/**
	 * Signal which index is the last possible index to hold student data.
	 * @param rowIndex
	 */
	public void setLastStudentIndex(int rowIndex);
	
	/**
	 * @return the last index holding student data.
	 */
	public int getLastStudentIndex();
	
	/**
	 * The maximum number of students the datasource could hold, based on the size of the
	 * underlying datasource as a whole rather than just where the students are.
	 * @return
	 */
	public int getMaxPossibleStudents();
	
	/**
	 * Add a listener to listen for when the data source's properties are changed.  For example changing of the limits of the
	 * imported data.
	 * @param listener The object to be informed of the changes.
	 */
	public void addDataSourceListener(PropertyChangeListener listener);

	/**
	 * Stop the given object from receiving updates about the change of the data source's properties.
	 * @param listener The object to stop from receiving updates about the change of the data source's properties.
	 */
	public void removeDatSourceListener(PropertyChangeListener listener);
}
