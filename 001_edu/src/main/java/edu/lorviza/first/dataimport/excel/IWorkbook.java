package edu.lorviza.first.dataimport.excel;

/**
 * The IWorkbook is a collection of worksheets (also called tabs) and holds any
 * names that are defined in the workbook.
 * The naming for this interface and the objects it can contain comes from the Apache
 * POI library.
 * @see ICell
 * @see IWorksheet
 *
 */
public interface IWorkbook {
	public int getNumberOfNames();
	public int getNumberOfSheets();
	public IWorksheet getSheetAt(int index);
	public IWorksheet getSheet(String sheetName);
	public void setSelectedTab(short index);
}
