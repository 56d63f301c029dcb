/*
 * Holds two generic values together in one serializable object.
 */
package edu.lorviza.first.dataimport.gui;

import java.io.Serializable;

public class ColumnInfo<KEYTYPE, VALUETYPE> implements Serializable {
  KEYTYPE typeOfData;
  VALUETYPE columnType;

  /**
   * Package-private, so only this package can create instances.
   */
  ColumnInfo(KEYTYPE typeOfData, VALUETYPE colName) {
    this.typeOfData = typeOfData;
    this.columnType = colName;
  }
}
