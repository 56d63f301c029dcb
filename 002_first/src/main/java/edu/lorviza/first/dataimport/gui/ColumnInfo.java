/*
 * Holds one key and value pair in package-visible fields.
 */
package edu.lorviza.first.dataimport.gui;

import java.io.Serializable;

public class ColumnInfo<KEYTYPE, VALUETYPE> implements Serializable {
  KEYTYPE key;
  VALUETYPE value;
  
  ColumnInfo(KEYTYPE key, VALUETYPE value) {
    this.key = key;
    this.value = value;
  }
}
