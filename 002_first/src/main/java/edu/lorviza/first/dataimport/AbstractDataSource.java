package edu.lorviza.first.dataimport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

public abstract class AbstractDataSource implements IDataSource {

    protected URL url = null;
    protected StudentLocation studentLocation = StudentLocation.ROWS;
    protected transient PropertyChangeSupport propertyChangeSupport;
    protected String[] columnHeaders;
    protected int firstStudentIndex;
    protected int lastStudentIndex;

    protected AbstractDataSource() {
    }

    protected AbstractDataSource(URL url) {
        this();
        setURL(url);
        // The field is transient; readObject creates a new instance after deserialization.
        this.propertyChangeSupport = new PropertyChangeSupport(this);
        firstStudentIndex = 0;
        lastStudentIndex = -1;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public StudentLocation getStudentLocation() {
        return studentLocation;
    }

    public void setStudentLocation(StudentLocation studentLocation) {
        this.studentLocation = studentLocation;
    }

    /**
     * Returns the number of sheets in the underlying data source.
     */
    public int getSheetCount() {
        return 1;
    }

    /**
     * Does nothing; present to satisfy the IDataSource interface.
     * 
     * @see edu.lorviza.first.dataimport.IDataSource#setSelectedSheet(int)
     */
    public void setSelectedSheet(int index) throws IndexOutOfBoundsException {

    }

    /**
     * Returns the index of the selected sheet, which is always 0.
     */
    public int getSelectedSheet() {
        return 0;
    }

    /**
     * Computes the filename of the document referenced
     */
    public String getFilename() {
        return getFilename(false);
    }

    /**
     * Computes the filename of the document referenced.
     * 
     * @param returnFullPath
     *            If true, returns file and path information minus the 'file:'
     *            part of the filename. If false, returns just the filename (all
     *            of the characters after the last '/')
     */
    public String getFilename(boolean returnFullPath) {
        // get the filename
        String file = url.getFile();
        // unescape any spaces in the name
        file = file.replaceAll("%20", " ");

        if (returnFullPath) {
            // depending on the platform, files may or may not start with "/"
            if (file.matches("/[A-Za-z]:.*")) { // "/C:/..." on Windows; "/home/..." stays absolute
                // "/C:/data/x.csv" becomes "C:/data/x.csv".
                file = file.substring(1);
            }
            return file;
        }

        // find the last slash character and pull everything past that
        int lastSlash = file.lastIndexOf('/');
        // A path ending in '/' is returned whole rather than as an empty name. "/data/x.csv" gives
        // "x.csv".
        if (lastSlash != -1 && lastSlash != file.length() - 1) {
            file = file.substring(lastSlash + 1);
        }

        return file;
    }
    
    
    public void addColumnHeaderChangeListener(PropertyChangeListener listener) {
        // Listeners registered here receive only column header events, not data source events.
        propertyChangeSupport.addPropertyChangeListener(COLUMN_HEADER_CHANGE_PROPERTY, listener);
    }

    public void removeColumnHeaderChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(COLUMN_HEADER_CHANGE_PROPERTY, listener);
    }

    public void addDataSourceListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(DATASOURCE_CHANGE_PROPERTY, listener);
    }

    public void removeDatSourceListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(DATASOURCE_CHANGE_PROPERTY, listener);
    }

    
    
    public int getFirstStudentIndex() {
        return firstStudentIndex;
    }

    public void setFirstStudentIndex(int firstStudentIndex) {
        if (firstStudentIndex < 0) {
            throw new IndexOutOfBoundsException(
                    "Attempt to set starting row for AbstractDataSource to value < 0");
        } else if (firstStudentIndex > getRowCount()) {
            // Accepted values run from 0 to getRowCount() inclusive.
            throw new IndexOutOfBoundsException("Cannot set starting row to "
                    + firstStudentIndex + "; number of rows = " + getPhysicalRowCount());
        }
        this.firstStudentIndex = firstStudentIndex;
    }

    public int getLastStudentIndex() {
        // -1 means "not yet set". The first call replaces it with the last row index from
        // getRowCount() and keeps it, so later row count changes do not move it. For example, 10
        // rows gives 9. Setting -1 again makes the next call recompute it.
        if (lastStudentIndex == -1) {
            lastStudentIndex = getRowCount() - 1;
        }
        return lastStudentIndex;
    }

    public void setLastStudentIndex(int lastStudentIndex) {
        this.lastStudentIndex = lastStudentIndex;
    }
    
    public int getMaxPossibleStudents() {
        if (studentLocation == StudentLocation.ROWS) {
            return getRowCount();
        } else {
            return getColumnCount();
        }
    }

    public int getCurrentNumberOfStudents() {
        // Both ends are inclusive, so first 2 and last 9 give 8 students.
        return getLastStudentIndex() - firstStudentIndex + 1;
    }


    
    public String getColumnHeader(int column) {
        return columnHeaders[column];
    }

    public String setColumnHeader(int column, String headerValue) {
        // The old value is read before the overwrite so listeners receive both values. The event
        // carries the column as its index.
        String oldValue = getColumnHeader(column);
        columnHeaders[column] = headerValue;
        propertyChangeSupport
                .fireIndexedPropertyChange(COLUMN_HEADER_CHANGE_PROPERTY, column, oldValue,
                        headerValue);
        return oldValue;
    }

    public boolean isColumnNumeric(int column) {
        
        boolean allNumeric = true;
        
        Object value;
        int row, numRows;
        numRows = getRowCount();
        // Starts at row 1, so row 0 is never tested. With one row or none the column counts as
        // numeric. The loop stops at the first value that does not parse.
        for (row=1; row<numRows && allNumeric; row++) {
            value = getValueAt(row, column, IndexType.LOGICAL);
            try {
                Double.parseDouble(value.toString());
            }
            catch (NumberFormatException notNumber) {
                allNumeric = false;
            }
        } // end iterating through data rows
        return allNumeric;
    }


    public Object getStudentValue(int studentIndex, int valueIndex) {
        if (studentLocation == StudentLocation.ROWS) {
            return getValueAt(studentIndex, valueIndex, IndexType.PHYSICAL);
        }
        else {
            // With students in columns, row and column swap, so valueIndex selects the row.
            return getValueAt(valueIndex, studentIndex, IndexType.PHYSICAL);
        }
    }


    /**
     * Returns the number of rows in the original, underlying data source.
     */
    protected abstract int getPhysicalRowCount();

    /**
     * This method is called when the serialized object is read from the disk.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // deserialize what we can
        ois.defaultReadObject();

        // create a new propertyChangeSupport object
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void setupDefaultColumnHeaders() {
        columnHeaders = new String[getColumnCount()];
        // With zero columns endIndex is -1 and no header is set.
        setDefaultColumnHeadersValues(0, columnHeaders.length - 1);
    }

    /**
     * Sets the default header value ("A", "B", "C", etc.) for the provided
     * range of indices.
     * 
     * @param startIndex
     * @param endIndex
     */
    protected void setDefaultColumnHeadersValues(int startIndex, int endIndex) {
        if (startIndex < 0) {
            throw new IllegalArgumentException("Value of startIndex cannot be negative");
        }
        if (endIndex >= columnHeaders.length) {
            throw new IllegalArgumentException(
                    "Value of end index is larger than the number of values in the column headers");
        }
        for (int i = startIndex; i <= endIndex; i++) {
            // Column 0 gets "A" and column 2 gets "C". Each header is set through setColumnHeader,
            // so one change event fires per column.
            setColumnHeader(i, String.valueOf((char) ('A' + i)));
        }
    }

}
