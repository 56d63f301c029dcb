package edu.lorviza.first.dataimport.excel;

import edu.lorviza.first.dataimport.IDataSource;

import java.util.List;

/**
 * An interface to a data source that is taken from an Excel spreadsheet.
 * 
 * The IExcelDataSource represents the workbook and is a collection of worksheets.
 *
 * @see ICell
 * @see IExcelRange
 */
public interface IExcelDataSource extends IDataSource {
	/**
	 * Returns a List of the user-defined ranges that are part of this Excel document.
	 */
	public List<IExcelRange> getAvailableRanges();
	/**
	 * Returns the cell of the given worksheet at the given row and column.  The row is 
	 * represented as an int starting at 1.  The column is represented as a string using the
	 * labels of the columns that would normally be at the top of an Excel spreadsheet.
	 * 
	 * @param sheetName The name of the sheet that contains the cell
	 * @param rowNumber The row of the cell.  This starts at 1
	 * @param column The column of the cell represented as a String of letter(s) ("A", "B", etc.)
	 * @return The ICell at that location.
	 */
	public ICell getCell(String sheetName, int rowNumber, String column);
	/**
	 * An IExcelDataSource can represent a workbook with multiple worksheets.  This method changes the selected worksheet
	 * to the worksheet at the given 0-based index.
	 * 
	 * @param index The 0-based index of the worksheet to set as selected.
	 */
	public void setSelectedSheet(int index);
	/**
	 * Set the calling IExcelDataSource's selected sheet to the one with the given name.
	 * 
	 * @param sheetName The name of the worksheet to select.
	 */
	public void setSelectedSheet(String sheetName);
}
