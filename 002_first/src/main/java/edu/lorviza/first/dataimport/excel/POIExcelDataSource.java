/*
 * Reads an Excel workbook in the older binary format from a URL through POI's HSSF classes and
 * exposes the selected sheet as a table of rows, columns and cell values. The workbook, range list
 * and logger are transient, so the workbook is loaded in the URL constructor and loaded again from
 * the URL after deserialization. The selected sheet index travels as an extra int after the
 * default fields. Switching sheets resizes the inherited column headers to the new sheet's width
 * and fires a "DataSourceChanged" property change.
 */
package edu.lorviza.first.dataimport.excel;

import edu.lorviza.first.dataimport.AbstractDataSource;
import edu.lorviza.first.dataimport.IndexType;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class POIExcelDataSource extends AbstractDataSource implements IExcelDataSource {
	private transient Logger logger = Logger.getLogger(getClass());
	private transient List<IExcelRange> availableRanges;
	private transient HSSFWorkbook workbook;
	
	public POIExcelDataSource() {
		super();
	}
	
	public POIExcelDataSource(URL url) throws IOException {
		super(url);
		loadFromURL(url);
	}
	
	private void loadFromURL(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		InputStream is = connection.getInputStream();
		try {
			workbook = new HSSFWorkbook(is);
		} finally {
			is.close();
		}
		int numberOfNames = workbook.getNumberOfNames();
		// The list's capacity comes from the workbook's count of defined names.
		availableRanges = new ArrayList<IExcelRange>(numberOfNames);
		
		setupDefaultColumnHeaders();
	}

	/**
	 * Width is the largest getLastCellNum over the rows that exist; missing rows are skipped, and
	 * a sheet with no rows gives 0.
	 */
	public int getColumnCount() {
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();
		int numColumns = 0;
		
		for(int rowNum = sheet.getFirstRowNum(); rowNum <= sheet.getLastRowNum(); rowNum++) {
			HSSFRow row = sheet.getRow(rowNum);
			if(row != null) {
				int columnsInRow = row.getLastCellNum();
				numColumns = Math.max(numColumns, columnsInRow);
			}	
		}
		
		return numColumns;
	}

	public int getRowCount() {
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();
		// getLastRowNum is 0 both for an empty sheet and for one holding only row 0, so the
		// physical count tells them apart; a sheet whose only used row is index 4 reports 5 rows.
		int numRows = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		return numRows;
	}
	
	/**
	 * Text, blank and numeric cells come back as strings, a missing cell as "", a boolean formula
	 * result as a Boolean, and a formula that cannot be evaluated or evaluates to an error as
	 * "ERROR".
	 */
	public Object getValueAt(int row, int column, IndexType indexType) {
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();
		HSSFRow hRow = sheet.getRow(row);
		// A row that was never used has no HSSFRow; treat its cells as empty
		HSSFCell cell = hRow == null ? null : hRow.getCell((short) column);
		
		if(cell == null) {
			return "";
		}
		
		switch(cell.getCellType()) {
			case HSSFCell.CELL_TYPE_STRING:
				return cell.getRichStringCellValue().getString();
			case HSSFCell.CELL_TYPE_BLANK: 
				return "";
			case HSSFCell.CELL_TYPE_NUMERIC: 
				return numberAsString(cell.getNumericCellValue());
			case HSSFCell.CELL_TYPE_FORMULA:
				// A new evaluator is built for each formula cell, and it is pointed at the cell's
				// row before evaluate is called.
				HSSFFormulaEvaluator evaluator = new HSSFFormulaEvaluator(sheet,workbook);
				evaluator.setCurrentRow(hRow);
				HSSFFormulaEvaluator.CellValue cellValue = null;
				
				try {
					cellValue = evaluator.evaluate(cell);
				}
				catch(Exception cannotEvaluate) {
					logger.error("Exception occurred trying to evaluate formula: " + cell.getCellFormula(), cannotEvaluate);
					return "ERROR";
				}
				
				switch(cellValue.getCellType()) {
					case HSSFCell.CELL_TYPE_BLANK :
						return "";
					case HSSFCell.CELL_TYPE_BOOLEAN : 
						return Boolean.valueOf(cellValue.getBooleanValue());
					case HSSFCell.CELL_TYPE_ERROR : 
						return "ERROR";
					case HSSFCell.CELL_TYPE_FORMULA : 
						throw new RuntimeException("CELL_TYPE_FORMULA returned as result of evaluating formula");
					case HSSFCell.CELL_TYPE_NUMERIC : 
						double numericValue = cellValue.getNumberValue();
						return numberAsString(numericValue);
					case HSSFCell.CELL_TYPE_STRING:
						return cellValue.getRichTextStringValue().getString();
					default: 
						return "UNHANDLED CELL TYPE";
				}
			// Raw cell types without a case above, such as boolean and error cells, are logged
			// here and fall through to "UNHANDLED CELL TYPE".
			default:
				logger.error("Cell type " + cell.getCellType() + " not handled in POIExcelDataSource.getValueAt");
		}
		
		return "UNHANDLED CELL TYPE";
	}
	
	/**
	 * Whole values drop the decimal part, so 3.0 becomes "3" while 2.5 stays "2.5".
	 */
	private String numberAsString(double numericValue) {
		if(Math.ceil(numericValue) == numericValue) {
			// Numbers that represent integers should be displayed
			// as integers
			int intValue = (int) numericValue;
			return String.valueOf(intValue);
		}
		else {
			return String.valueOf(numericValue);
		}
	}
	
	public List<IExcelRange> getAvailableRanges() {
		return availableRanges;
	}
	
	private HSSFSheet getSelectedSheetAsHSSFSheet() {
		short selectedSheetIndex = workbook.getSelectedTab();
		// getSelectedTab returns -1 when no tab is selected; the first sheet is used then.
		if(selectedSheetIndex == -1) {
			//No sheet selected
			selectedSheetIndex = 0;
		}
		HSSFSheet sheet = workbook.getSheetAt(selectedSheetIndex);
		return sheet;
	}

	@Override
	public int getSheetCount() {
		return workbook.getNumberOfSheets();
	}

	public ICell getCell(String sheetName, int rowNumber, String column) {
		HSSFSheet sheet = workbook.getSheet(sheetName);
		// rowNumber counts from 1 as Excel shows it, so row 5 reads index 4; the column letters
		// are turned into an index by POIUtilities.
		HSSFRow row = sheet.getRow(rowNumber - 1);
		short columnIndex = POIUtilities.convertColumnStringToShort(column);
		HSSFCell cell = row.getCell(columnIndex);
		return new POICell(row, cell);
	}

	@Override
	public int getSelectedSheet() {
		return workbook.getSelectedTab();
	}

	@Override
	public void setSelectedSheet(int index) {
		if(index < 0) {
			throw new IllegalArgumentException("POIExcelDataSource.setSelectedSheet: Cannot set index to negative value");
		}
		
		int oldIndex = workbook.getSelectedTab();

		// Reselecting the current sheet changes nothing and fires no event.
		if(oldIndex == index) {
			logger.debug("Selected sheet is same as current sheet, no further action being taken.");
			return;
		}
		
		// Read before switching tabs, because getColumnCount always measures the selected sheet.
		int oldColumnCount = getColumnCount();
		workbook.setSelectedTab((short)index);
		workbook.setActiveSheet(index); // on POI 3.2 getSelectedTab() reads the active sheet
		
		int newColumnCount = getColumnCount();
		String[] newColumnHeaders =  new String[newColumnCount];
		// Headers are copied up to the shorter length: 5 old headers and 3 new columns keep the
		// first 3; with 7 new columns all 5 are kept.
		for(int i = 0; i < columnHeaders.length && i < newColumnHeaders.length; i++) {
			newColumnHeaders[i] = columnHeaders[i];
		}
		columnHeaders = newColumnHeaders;
		
		// Continuing that example, columns 5 and 6 then receive default headers.
		if(newColumnCount > oldColumnCount) {
			//The new sheet has more columns than the old one, so the
			//added columns need default headers
			setDefaultColumnHeadersValues(oldColumnCount, newColumnCount - 1);
		}
		
		if(logger.isDebugEnabled()) {
			logger.debug("POIExcelDataSource: setSelectedSheet set selected sheet to " + index);
			logger.debug("Firing data source property change");
		}
		propertyChangeSupport.firePropertyChange("DataSourceChanged", oldIndex, index);
	}

	public void setSelectedSheet(String sheetName) {
		// An unknown name gives -1 from getSheetIndex, which the overload rejects with
		// IllegalArgumentException.
		int index = workbook.getSheetIndex(sheetName);
		setSelectedSheet(index);
	}

	public String getSheetName(int index) throws  IndexOutOfBoundsException {
		return workbook.getSheetName(index);
	}

	@Override
	protected int getPhysicalRowCount() {
		return 0;
	}
	
	/**
	 * The logger is restored first because it is transient and the catch blocks use it. The
	 * workbook is reloaded from url before the stored index is applied, and the int is read in the
	 * same order writeObject wrote it.
	 */
	private void readObject(ObjectInputStream ois) {
		logger = Logger.getLogger(getClass());
		
		try {
			ois.defaultReadObject();
			loadFromURL(url);
			int selectedTab = ois.readInt();
			setSelectedSheet(selectedTab);
		}
		catch(ClassNotFoundException classNotFound) {
			logger.error("Unable to read POIExcelDataSource object from input stream", classNotFound);
			throw new RuntimeException("Exception occurred reading POIExcelDataSource object input stream", classNotFound);
		}
		catch(IOException ioEx) {
			logger.error("Unable to read POIExcelDataSource object from input stream", ioEx);
			throw new RuntimeException("Exception occurred reading POIExcelDataSource object input stream", ioEx);
		}
	}
	
	/**
	 * The selected sheet index is written after the default fields; readObject depends on this
	 * order.
	 */
	private void writeObject(ObjectOutputStream oos) {
		try {
			oos.defaultWriteObject();
			oos.writeInt(getSelectedSheet());
		}
		catch(IOException ioEx) {
			logger.error("Unable to write POIExcelDataSource object to output stream", ioEx);
			throw new RuntimeException("Exception occurred writing POIExcelDataSource object output stream", ioEx);
		}
	}
	
}
