package edu.lorviza.first.dataimport;

public enum IndexType {
	/**
	 * Logical means we index in data model coordinates, e.g., the 
	 * first row/column is row/column 0.
	 */
	LOGICAL,
	
	/**
	 * Physical means we index in GUI coordinates, e.g., the 
	 * first row/column is row/column 1.
	 */
	PHYSICAL
}
