package edu.lorviza.first.dataimport.excel;

import java.util.Date;

/**
 * A cell in an Excel spreadsheet.  A cell can be referred to by the row/column (IExcelDataSource.getCell)
 * or as the start or end of a range (IExcelRange).
 * @see IExcelDataSource
 */
public interface ICell {
	/**
	 * Returns the column of this cell as a column letter, as seen at the top of an Excel spreadsheet.
	 * @return the column (as a String)
	 */
	public String getColumn();
	/**
	 * Returns the row of this cell as an int.  Note that the value returned here starts at 1.
	 */
	public int getRow();
	public String getFormula();
	public String getStringValue();
	public double getNumericValue();
	public Date getDateValue();
}
