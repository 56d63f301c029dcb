/*
 * Adapts a POI HSSFWorkbook (legacy .xls format) to IWorkbook by forwarding counts and tab
 * selection, and wraps each sheet it returns in a POIWorksheet.
 */
package edu.lorviza.first.dataimport.excel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class POIWorkbook implements IWorkbook {

	private HSSFWorkbook workbook;
	
	public POIWorkbook(HSSFWorkbook workbook) {
		super();
		this.workbook = workbook;
	}

	public int getNumberOfNames() {
		return workbook.getNumberOfNames();
	}

	public int getNumberOfSheets() {
		return workbook.getNumberOfSheets();
	}

	/**
	 * Each call builds a new POIWorksheet wrapper. When no sheet has that name,
	 * HSSFWorkbook.getSheet returns null, and that null is passed into the wrapper.
	 */
	public IWorksheet getSheet(String sheetName) {
		HSSFSheet sheet = workbook.getSheet(sheetName);
		return new POIWorksheet(sheet);
	}

	public IWorksheet getSheetAt(int index) {
		HSSFSheet sheet = workbook.getSheetAt(index);
		return new POIWorksheet(sheet);
	}

	public void setSelectedTab(short index) {
		workbook.setSelectedTab(index);
	}
	
	
}
