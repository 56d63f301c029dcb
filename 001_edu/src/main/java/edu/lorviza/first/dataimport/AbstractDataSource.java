package edu.lorviza.first.dataimport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

/**
 * This class provides the abstract part of the ImportRoster data source
 * model.  It handles the tasks which are common between the
 * various possible data sources.
 * 
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractDataSource implements IDataSource {
	
	/**
	 * The location (URL) of the source data that this AsbstractDataSource represents.
	 */
	protected URL url = null;
	
	/**
	 * The location of the students in the spreadsheet, a rows-as-students model or a columns-as-students model
	 */
	protected StudentLocation studentLocation = StudentLocation.ROWS;

 	
	/**
	 * Used for when this class must inform others of a value changing.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * The name of each column, displayed at the top of a column in preview mode for example.
	 */
	protected String columnHeaders[];
	
	/**
	 * The logical index of the first student in the datasource. Logical row/column 0 is the top item in the row but will not necessarily used for student data. Defaults to 0.
	 */
	protected int firstStudentIndex;
	
	/**
	 * The logical index of the last student in the datasource. Can be computed...
	 */
	protected int lastStudentIndex;
	


	
	/**
	 * The constructor should only be called by derived classes and calling super(url) is expected.
	 */
	protected AbstractDataSource() {}
	
	/**
	 * Stores the URL, sets up the property change support and starts the students at index 0.
	 * @param url The location of the source data.
	 */
	protected AbstractDataSource(URL url) {
		// The property change support must exist before a subclass constructor returns, because
		// DelimitedDataSource calls setDelimiter, which fires a change event, right after
		// super(url).
		this();
		setURL(url);
		propertyChangeSupport = new PropertyChangeSupport( this );
		firstStudentIndex = 0;
	}
	
	/**
	 * 
	 * @return The location of the source data file for this data source
	 */
	public URL getURL() {
		return url;
	}
	
	public void setURL(URL url) {
		this.url = url;
	}
	
	/**
	 * 
	 * @return Whether the students data are rows or columns in the spreadsheet
	 */
	public StudentLocation getStudentLocation() {
		return studentLocation;
	}
	
	public void setStudentLocation(StudentLocation studentLocation) {
		this.studentLocation = studentLocation;
	}
	
	public int getSheetCount() {
		return 1;
	}
	
	/**
	 * If a data source has multiple sheets these methods will allow programmers to search through the sheets for students.
	 * @param index
	 * @throws IndexOutOfBoundsException
	 */
	public void setSelectedSheet(int index) throws IndexOutOfBoundsException {
		
	}
	
	/**
	 * If a data source has multiple sheets these methods will allow programmers to search through the sheets for students.
	 * @return index of the selected sheet.
	 */
	public int getSelectedSheet() {
		return 0;
	}
	
	/**
	 * @inheritDoc
	 */
	public String getFilename() {
		return getFilename(false);
	}

	/**
	 * @param returnFullPath If true then a full path name will be returned, e.g., C:\temp\sourcedata.xlt
	 * @return The name of the underlying database.  Should not be fllly specified path but instead just a
	 *         filename with no path.  The File has the path.
	 */
	public String getFilename(boolean returnFullPath) {
		// A URL must have been set first, or this call throws a NullPointerException.
		String file = url.getFile();
		
		// URLs with encoded spaces need to do conversion from %20 to ' '.  
		file = file.replaceAll("%20", " ");
		
		if(returnFullPath) {
			// File URLs on Windows keep a slash before the drive letter, so "/C:/temp/data.csv"
			// becomes "C:/temp/data.csv".
			if(file.matches("/[A-Za-z]:.*"))
				return file.substring(1);
			else
				return file;
		}
		else {
			int lastSlash = file.lastIndexOf('/');
			// A path ending in a slash has no name after it, so "/data/" is returned whole rather
			// than as an empty string.
			if(lastSlash != -1 && lastSlash != file.length() - 1)
				return file.substring(lastSlash + 1);
			else
				return file;
		}
	}
	
	public void addColumnHeaderChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener( COLUMN_HEADER_CHANGE_PROPERTY, listener);
	}
	
	public void removeColumnHeaderChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(COLUMN_HEADER_CHANGE_PROPERTY, listener);
	}
	
	/**
	 * Add a listener to listen for when the data source's properties are changed.  For example changing of the limits of the
	 * imported data.
	 * @param listener The object to be informed of the changes.
	 */
	public void addDataSourceListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener( DATASOURCE_CHANGE_PROPERTY, listener);
	}
	
	/**
	 * Stop the given object from receiving updates about the change of the data source's properties.
	 * @param listener The object to stop from receiving updates about the change of the data source's properties.
	 */
	public void removeDatSourceListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(DATASOURCE_CHANGE_PROPERTY, listener);
	}
	
	/**
	 * @inheritDoc
	 */
	public int getFirstStudentIndex() {
		return firstStudentIndex;
	}

	
	/**
	 * @inheritDoc
	 */
	public void setFirstStudentIndex(int firstStudentIndex) {
		// Accepts 0 up to and including getRowCount(), so an index one past the last row is
		// allowed.
		if(firstStudentIndex < 0)
			throw new IndexOutOfBoundsException("Attempt to set starting row for AbstractDataSource to value < 0");
		else if (firstStudentIndex > getRowCount())
			throw new IndexOutOfBoundsException("Cannot set starting row to " + firstStudentIndex + 
												"; number of rows = " + getPhysicalRowCount());
		this.firstStudentIndex = firstStudentIndex;
	}
	
	
	/**
	 * @inheritDoc
	 */
	public int getLastStudentIndex() {
		// Always derived from the row count, so an empty source gives -1 whatever
		// setLastStudentIndex stored.
		return getRowCount() - 1;
	}
	
	

	/**
	 * Stores the value, but {@link #getLastStudentIndex()} computes the last student from
	 * the number of rows instead of using it.
	 * @inheritDoc
	 */
	public void setLastStudentIndex(int lastStudentIndex) {
		this.lastStudentIndex = lastStudentIndex;
	}
	
	/**
	 * @inheritDoc
	 */
	public int getMaxPossibleStudents() {
		if(studentLocation == StudentLocation.ROWS)
			return getRowCount();
		else
			return getColumnCount();
	}

	/**
	 * @inheritDoc
	 */
	public String getColumnHeader(int column) {
		return columnHeaders[column];
	}

	
	/**
	 * @inheritDoc
	 */
	public String setColumnHeader(int column, String headerValue) {
		String oldValue =  getColumnHeader(column);
		columnHeaders[column] = headerValue;
		// The array is updated before the event fires, so listeners that read the headers see the
		// new value. No event fires when the old and new values are equal and non-null.
		propertyChangeSupport.fireIndexedPropertyChange( COLUMN_HEADER_CHANGE_PROPERTY, column, oldValue, headerValue);
		return oldValue;
	}

	/**
	 * @inheritDoc
	 */
	public boolean isColumnNumeric(int column) {
		boolean allNumeric = true;
		int numRows = getRowCount();
		// Row 0 is skipped. The loop stops at the first value that does not parse, and a source
		// with one row or none counts as numeric.
		for(int row = 1 ; row < numRows && allNumeric ; row++) {
			Object value = getValueAt(row, column, IndexType.LOGICAL);
			try {
				Double.parseDouble(value.toString());
			}
			catch(NumberFormatException nfe) {
				allNumeric = false;
			}
		}
		return allNumeric;
	}
	
	/**
	 * With students in rows, studentIndex picks the row. With students in columns, it picks the
	 * column.
	 */
	public Object getStudentValue(int studentIndex, int valueIndex) {
		if(studentLocation == StudentLocation.ROWS) {
			return getValueAt(studentIndex, valueIndex, IndexType.PHYSICAL);
		}
		else {
			return getValueAt(valueIndex, studentIndex, IndexType.PHYSICAL);
		}
	}
	
	/**
	 * @return the number of rows in the spreadsheet including possibly rows before and after
	 * the limits of the students.
	 */
	protected abstract int getPhysicalRowCount();
	
	private void readObject(ObjectInputStream ois) 
		throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// The support is transient and is rebuilt empty, so listeners registered before
		// serialization are not restored.
		propertyChangeSupport = new PropertyChangeSupport(this);
   }

	/**
	 * When a new {@link IDataSource} is created or loaded from a file all columns are set to "A", "B", ... 
	 */
	protected void setupDefaultColumnHeaders() {
		// Call only after the data is loaded, since the length comes from getColumnCount(). Three
		// columns give "A", "B", "C".
		columnHeaders = new String[getColumnCount()];
		for(int i = 0 ; i < columnHeaders.length ; i++)
			columnHeaders[i] = String.valueOf((char)('A' + i));
	}
}
