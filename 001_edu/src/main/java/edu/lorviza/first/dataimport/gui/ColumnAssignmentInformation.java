package edu.lorviza.first.dataimport.gui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ColumnAssignmentInformation<KEYTYPE, VALUETYPE> implements Serializable {
  private Map<KEYTYPE, Map<VALUETYPE, Integer>> informationByType = new HashMap<KEYTYPE, Map<VALUETYPE, Integer>>();
  private Map<Integer, ColumnInfo<KEYTYPE,VALUETYPE>> informationByColumn = new HashMap <Integer, ColumnInfo<KEYTYPE,VALUETYPE>>();

  public void setColumnIndex(KEYTYPE typeOfData, VALUETYPE columnType, int index) {
    Map<VALUETYPE, Integer> typeMappings = informationByType.get(typeOfData);
    if ( typeMappings == null) {
      typeMappings = new HashMap<>();
      informationByType.put(typeOfData, typeMappings);
    }

    // does this column already have data types defined for it, if so, remove the previous mapping and set this
    if ( informationByColumn.containsKey(index)) {
      ColumnInfo<KEYTYPE,VALUETYPE> info = informationByColumn.get(index);
      informationByColumn.remove(index);

      // remove previous type definition.
      Map<VALUETYPE, Integer> previousTypeMapping = informationByType.get(info.typeOfData);
      assert previousTypeMapping != null;

      previousTypeMapping.remove(info.columnType);
    }

    // the column type is already defined. Remove it from the by column map and set the by type map to the new column
    if ( typeMappings.containsKey(columnType)) {
      int previousColumn = typeMappings.get(columnType);
      informationByColumn.remove(previousColumn);
    }

    // now actually set the column information.
    typeMappings.put(columnType, index);
    informationByColumn.put(index, new ColumnInfo<KEYTYPE, VALUETYPE>(typeOfData, columnType));
  }

  public boolean isColumnSet(KEYTYPE typeOfData, VALUETYPE columnType) {
    return getColumnIndex(typeOfData, columnType) != -1;
  }

  public int getColumnIndex(KEYTYPE typeOfData, VALUETYPE columnType) {
    Map<VALUETYPE, Integer> typeMappings = informationByType.get(typeOfData);
    if ( typeMappings == null) {
      return -1;
    }

    Integer columnIndex = typeMappings.get(columnType);
    if ( columnIndex == null) {
      return -1;
    }

    return columnIndex;

  }

  public ColumnInfo<KEYTYPE, VALUETYPE> getInformationAtColumn(int columnIndex) {
    if (!informationByColumn.containsKey(columnIndex)) {
      return null;
    }

    ColumnInfo<KEYTYPE, VALUETYPE> info = informationByColumn.get(columnIndex);

    return info;
  }

}
