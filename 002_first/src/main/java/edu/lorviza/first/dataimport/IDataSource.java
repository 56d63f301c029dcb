package edu.lorviza.first.dataimport;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * This interface is used by the DataSourcePreviewPanel to retrieve data values
 * for display. Implementing classes provide the following:
 * <ul>
 * <li>Access to column headers for display and renaming;
 * <li>Access to row/col values for display
 * <li>May provide access to a "sheet", allowing multiple sets of data;
 * <li>Access to the name of the underlying data source.
 * </ul>
 */
public interface IDataSource extends Serializable {

    public static final String COLUMN_HEADER_CHANGE_PROPERTY = "ColumnHeaderChanged";
    public static final String DATASOURCE_CHANGE_PROPERTY = "DataSourceChanged";

    public enum StudentLocation {
        ROWS, COLUMNS;
        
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

        public String getOppositeNamePlural() {
            switch(this) {
            case ROWS:
                return COLUMNS.getNamePlural();
            case COLUMNS:
                return ROWS.getNamePlural();
                default:
                    throw new RuntimeException("Unhandled StudentLocation type in getOppositeNamePlural");
            }
        }

        public String getOppositeNameSingular() {
            switch(this) {
            case ROWS:
                return COLUMNS.getNameSingular();
            case COLUMNS:
                return ROWS.getNameSingular();
                default:
                    throw new RuntimeException("Unhandled StudentLocation type in getOppositeNameSingular");
            }
        }
    }

    
    /**
     * Specifies the number of rows in the underlying datasource.
     * @return number of rows
     */
    public abstract int getRowCount();
    
    /**
     * Specifies the number of columns in the underlying data source.
     * @return number of columns
     */
    public abstract int getColumnCount();
    
    /**
     * Retrieve the value at the specified row/column in the data source.
     * 
     * @param rowIndex
     * @param columnIndex
     * @param indexType
     * @return The value at the indicated row & column.
     */
    public abstract Object getValueAt(int rowIndex, int columnIndex, IndexType indexType);
    
    /**
     * Return the number of sheets
     */
    public abstract int getSheetCount();
    
    public abstract int getSelectedSheet();
    
    public abstract void setSelectedSheet(int index) throws IndexOutOfBoundsException;
    
    public abstract String getSheetName(int sheetIndex) throws IndexOutOfBoundsException;
    
    /**
     * Return the string for the identified column
     * @param column
     */
    public abstract String getColumnHeader(int column);
    
    public abstract String setColumnHeader(int column, String headerValue);
    
    /**
     * Return the filename for this data source.
     * @param returnFullPath if true, returns the entire path+filename; they passing
     * in false will return just the filename pieces
     */
    public abstract String getFilename(boolean returnFullPath);
    
    public abstract String getFilename();
    
    public abstract void addColumnHeaderChangeListener(PropertyChangeListener listener);
    
    public abstract void removeColumnHeaderChangeListener(PropertyChangeListener listener);
    
    public abstract boolean isColumnNumeric(int column);
    
    
    public Object getStudentValue(int studentIndex, int valueIndex);
    
    public StudentLocation getStudentLocation();
    
    public void setStudentLocation(StudentLocation studentLocation);
    
    public void setFirstStudentIndex(int firstStudentIndex);
    public int getFirstStudentIndex();
    
    public void setLastStudentIndex(int lastStudentIndex);
    public int getLastStudentIndex();
    
    public int getCurrentNumberOfStudents();
    
    public int getMaxPossibleStudents();

    public void addDataSourceListener(PropertyChangeListener listener);
    public void removeDatSourceListener(PropertyChangeListener listener);
    
    public void setupDefaultColumnHeaders();
    
}
