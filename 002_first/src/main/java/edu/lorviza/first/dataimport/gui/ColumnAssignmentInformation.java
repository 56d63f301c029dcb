package edu.lorviza.first.dataimport.gui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages the mapping of column indexes to types (students, items, banks, instruments, interactive tasks)
 * 
 */
public class ColumnAssignmentInformation<KEYTYPE, VALUETYPE> implements Serializable {
  // map of types of objects to the columns of the data set storing information for each of those types of objects
  private Map<KEYTYPE, Map<VALUETYPE, /* column index in data set */Integer>> informationByType 
    = new HashMap<KEYTYPE, Map<VALUETYPE, Integer>>();
  // stores for each column which type of information is to be stored in that column
  private Map<Integer, ColumnInfo<KEYTYPE, VALUETYPE>> informationByColumn
    = new HashMap<Integer, ColumnInfo<KEYTYPE, VALUETYPE>>();
  
  
  
  public ColumnAssignmentInformation() {}
  
  /**
   * Specifies the column that stores the specified type of information
   * @param typeOfData
   */
  public void setColumnIndex(KEYTYPE typeOfData, VALUETYPE columnType, int index) {
    Map<VALUETYPE, Integer> typeMappings = informationByType.get(typeOfData);
    if (typeMappings == null) {
      typeMappings = new HashMap<VALUETYPE, Integer>();
      informationByType.put(typeOfData, typeMappings);
    }
    if (informationByColumn.containsKey(index)) {
      // remove a previous selection of this column
      ColumnInfo<KEYTYPE, VALUETYPE> info = informationByColumn.get(index);
      informationByColumn.remove(index);
      final Map<VALUETYPE, Integer> previousTypeMapping = informationByType.get(info.key);
      assert previousTypeMapping != null;
      previousTypeMapping.remove(info.value);
    }
    if (typeMappings.containsKey(columnType)) {
      // previous assignment of information type to a column
      final int previousColumn = typeMappings.get(columnType);
      // remove previous column assignment from map from column index to info
      informationByColumn.remove(previousColumn);
    }
    typeMappings.put(columnType, index);
    informationByColumn.put(index, new ColumnInfo<KEYTYPE, VALUETYPE>(typeOfData, columnType));
  }
  
  /**
   * Returns the index of the column storing the specified type of information.
   * Returns -1 if this was not specified by the user.
   * @param typeOfData
   * @return
   */
  public int getColumnIndex(KEYTYPE typeOfData, VALUETYPE columnType) {
    // look up the mapping for this type of object
    final Map<VALUETYPE, Integer> typeMappings = informationByType.get(typeOfData);
    if (typeMappings == null)
      // no mapping found for this type of object
      return -1;
    final Integer columnIndex = typeMappings.get(columnType);
    if (columnIndex == null)
      // user did not specify a column for this type of object
      return -1;
    return columnIndex;
  }
  
  /**
   * Returns true if the user has specified a column assignment for the specified type of information.
   * @param typeOfData
   * @return
   */
  public boolean isColumnSet(KEYTYPE typeOfData, VALUETYPE columnType) {
    return (getColumnIndex(typeOfData, columnType) != -1);
  }
  
  /**
   * Returns the type of information that the user specifies should store information of the specified type
   * @param columnIndex
   * @return
   */
  public ColumnInfo<KEYTYPE, VALUETYPE> getInformationAtColumn(int columnIndex) {
    if (!informationByColumn.containsKey(columnIndex))
      return null;
    final ColumnInfo<KEYTYPE, VALUETYPE> info = informationByColumn.get(columnIndex);
    return info;
  }
  
  /**
   * Removes previously entered information about type of data in this column
   * @param columnIndex index of column to be removed.
   */
  public void clearInformationAtColumn(int columnIndex) {
    final ColumnInfo<KEYTYPE, VALUETYPE> info = getInformationAtColumn(columnIndex);
    if (info == null)
      return;
    informationByColumn.remove(columnIndex);
    // only drop this column's entry, other columns of the same type stay assigned
    final Map<VALUETYPE, Integer> typeMappings = informationByType.get(info.key);
    if (typeMappings != null)
      typeMappings.remove(info.value);
  }
  
  public void clear() {
    informationByType.clear();
    informationByColumn.clear();
  }
  
  
  
}
