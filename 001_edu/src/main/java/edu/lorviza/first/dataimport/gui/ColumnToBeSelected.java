package edu.lorviza.first.dataimport.gui;

/**
 * This enumeration defines the different columns that we are wanting
 * so we can help guide the users through the process to choose them
 */
public enum ColumnToBeSelected {
    FIRST,
	NEXT,
	LAST;
	
	public String getLabel() {
		switch( this) {
		case FIRST: return "first";
		case NEXT: return "next";
		case LAST: return "last";
		}
		// this code is not reachable. 
		throw new RuntimeException("ColumnToBeSelected.getLabel completed switch statement without returning");
	}
	
	public ColumnToBeSelected next() {
		final int ordinal = ordinal();
		final ColumnToBeSelected[] allValues = ColumnToBeSelected.values();
		
		// no next.
		if ( ordinal == allValues.length - 1) {
			return null;
		}
		
		return allValues[ordinal + 1];
	}

	public ColumnToBeSelected previous() {
		final int ordinal = ordinal();
		
		// no previous
		if ( ordinal == 0) {
			return null;
		}
		
		final ColumnToBeSelected[] allValues = ColumnToBeSelected.values();
		return allValues[ordinal - 1];
	}

}
