package edu.lorviza.first.dataimport.gui;

/**
 * Indicated whether we are selecting the first, second or last column of data
 * to be used to populate the specified tables.
 * 
 */
public enum ColumnToBeSelected {
  FIRST, NEXT, LAST;
  
  public String getLabel() {
    switch (this) {
      case FIRST:
        return "first";
      case NEXT:
        return "second";
      case LAST:
        return "last";
    }
    throw new RuntimeException("ColumnToBeSelected.getLabel completed switch statement without returning");
  }
  
  public ColumnToBeSelected next() {
    final int ordinal = ordinal();
    final ColumnToBeSelected[] allValues = ColumnToBeSelected.values();
    if (ordinal == allValues.length - 1) {
      return null;
    }
    else {
      return allValues[ordinal + 1];
    }
  }
  
  public ColumnToBeSelected previous() {
    final int ordinal = ordinal();
    if (ordinal == 0) {
      return null;
    }
    else {
      final ColumnToBeSelected[] allValues = ColumnToBeSelected.values();
      return allValues[ordinal - 1];
    }
  }
  
  /**
   * Returns true if this comes before the specified object.
   * @param other  object to which this is being compared.
   * @return
   */
  public boolean before(ColumnToBeSelected other) {
    return (this.ordinal() < other.ordinal());
  }
}
