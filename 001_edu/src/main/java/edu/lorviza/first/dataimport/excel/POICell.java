package edu.lorviza.first.dataimport.excel;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * A single cell in an Excel document, backed by an Apache POI cell and its row.
 */
public class POICell implements ICell {

	private HSSFCell cell;
	private HSSFRow row;
	
	/**
	 * The row supplies the row number; the cell supplies the values and the column index.
	 */
	public POICell(HSSFRow row, HSSFCell cell) {
		super();
		this.cell = cell;
		this.row = row;
	}

	public String getColumn() {
		// column indexes start at 0; map them onto the letter labels starting at 'A'
		String label = "";
		// Bijective base 26 with no zero digit: index 27 gives n = 28, last letter 'B', then n = 1
		// adds 'A', giving "AB".
		for (int n = cell.getCellNum() + 1; n > 0; n = (n - 1) / 26) {
			label = (char) ('A' + (n - 1) % 26) + label;
		}
		return label;
	}

	public Date getDateValue() {
		return cell.getDateCellValue();
	}

	public String getFormula() {
		return cell.getCellFormula();
	}

	public double getNumericValue() {
		return cell.getNumericCellValue();
	}

	public int getRow() {
		// row numbers start at 0 but it's not appropriate to use 0 as a row number in this class
		return row.getRowNum() + 1;
	}

	public String getStringValue() {
		return cell.getRichStringCellValue().getString();
	}

}
