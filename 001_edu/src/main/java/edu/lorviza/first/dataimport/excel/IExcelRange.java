package edu.lorviza.first.dataimport.excel;

/**
 * A named range of cells in an Excel worksheet.  The start and end cell are given
 * by getStartCell and getEndCell.
 * @see IExcelDataSource
 *
 */
public interface IExcelRange {
	public ICell getStartCell();
	public void setStartCell(ICell startCell);
	public ICell getEndCell();
	public void setEndCell(ICell endCell);
	/**
	 * The name given to this range in the workbook.
	 */
	public String getName();

}
