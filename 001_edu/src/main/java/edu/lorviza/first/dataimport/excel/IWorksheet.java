package edu.lorviza.first.dataimport.excel;

/**
 * The IWorksheet interface represents a single worksheet in an Excel document.
 * @see ICell
 * @see IWorkbook
 */
public interface IWorksheet {
	public int getFirstRowNum();
	public int getLastRowNum();
	/**
	 * Returns the left-most populated column of the worksheet.
	 */
	public short getLeftCol();
	/**
	 * Returns the top-most populated row of the worksheet.
	 */
	public short getTopRow();

}
