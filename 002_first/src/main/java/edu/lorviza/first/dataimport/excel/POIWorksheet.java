/*
 * Adapts a POI HSSFSheet to the IWorksheet interface by passing each row and column query straight
 * to the wrapped sheet, which the constructor stores and nothing replaces.
 */
package edu.lorviza.first.dataimport.excel;

import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * An IWorksheet backed by a POI HSSFSheet.
 */
public class POIWorksheet implements IWorksheet {

	private HSSFSheet sheet;

	public POIWorksheet(HSSFSheet sheet) {
		super();
		this.sheet = sheet;
	}

	public int getFirstRowNum() {
		return sheet.getFirstRowNum();
	}

	public int getLastRowNum() {
		return sheet.getLastRowNum();
	}

	public short getLeftCol() {
		return sheet.getLeftCol();
	}

	public short getTopRow() {
		return sheet.getTopRow();
	}
}
