package edu.lorviza.first.dataimport.excel;

/**
 * A class that represents a named range in Excel, given by a start cell and an end cell.
 */
public class ExcelRange implements IExcelRange {

	private ICell startCell;
	private ICell endCell;
	private String name;
	
	public ExcelRange(String name) {
		super();

		setName(name);
	}
	
	public ICell getStartCell() {
		return startCell;
	}
	public void setStartCell(ICell startCell) {
		this.startCell = startCell;
	}
	public ICell getEndCell() {
		return endCell;
	}
	public void setEndCell(ICell endCell) {
		this.endCell = endCell;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
