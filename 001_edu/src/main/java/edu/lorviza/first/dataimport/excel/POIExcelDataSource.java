package edu.lorviza.first.dataimport.excel;

import edu.lorviza.first.dataimport.AbstractDataSource;
import edu.lorviza.first.dataimport.IndexType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A data source that explicitly represents data taken from an Excel spreadsheet.  Note that an
 * Excel spreadsheet can have multiple worksheets.  Individual cells can be retrieved from the data source
 * (see getCell).  Worksheets are represented as the indexes of the list of worksheets in the
 * workbook (see setSelectedSheet).
 * The getColumnCount, getRowCount and getValueAt methods work on the selected worksheet.
 *
 */
public class POIExcelDataSource extends AbstractDataSource implements IExcelDataSource {

	/**
	 * Transient fields are skipped by Java serialization and come back null in a deserialized
	 * copy.
	 */
	private transient Logger logger;
	private transient List<IExcelRange> availableRanges;
	private transient HSSFWorkbook workbook;

	/**
	 * Default constructor will create an Excel datasource with no data
	 */
	public POIExcelDataSource() {
		// No workbook is loaded here, so the sheet and cell methods rely on the URL constructor.
		super();
		logger = Logger.getLogger(getClass());
	}
	
	public POIExcelDataSource(URL url) throws IOException {
		super(url);
		
		logger = Logger.getLogger(getClass());

		URLConnection connection = url.openConnection();
		InputStream is = connection.getInputStream();
		// The stream is closed even if parsing fails; the HSSFWorkbook constructor has read the
		// whole stream by then.
		try {
			workbook = new HSSFWorkbook(is);
		} finally {
			is.close();
		}
		
		int numberOfNames = workbook.getNumberOfNames();
		availableRanges = new ArrayList<IExcelRange>(numberOfNames);
		setupDefaultColumnHeaders();

	}

	/**
	 * Returns the number of columns in the sheet as given by getSelectedSheet.  This considers
	 * the number of columns used for the first row in Excel.  It's possible that some content
	 * in the sheet below the top row has additional columns that will not be counted in this number.
	 */
	public int getColumnCount() {
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();
		
		int numColumns = sheet.getRow(sheet.getFirstRowNum()).getLastCellNum();
		if(logger.isDebugEnabled())
			logger.debug("getColumnCount returning " + numColumns);
		return numColumns; 
	}

	public int getRowCount() {
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();

		// getLastRowNum is a 0-based index and is 0 for both an empty and a one-row sheet, hence
		// the physical row check. Gaps count: rows 0 and 9 alone give 10.
		int numRows = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		if(logger.isDebugEnabled())
			logger.debug("getRowCount returning " + numRows);
		return numRows;
	}
	
	public Object getValueAt(int row, int column, IndexType indexType) {
		// Row and column are 0-based here, unlike getCell. A missing row or cell reads as an empty
		// string; numeric cells come back as a boxed Double.
		HSSFSheet sheet = getSelectedSheetAsHSSFSheet();
		HSSFRow hRow = sheet.getRow(row);
		HSSFCell cell = (hRow == null) ? null : hRow.getCell((short)column);

		if(cell == null)
		{
			if(logger.isDebugEnabled())
				logger.debug("cell at " + row + ", " + column + " is null");
			return "";
		}
		if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
		{
			return cell.getNumericCellValue();
		}
		return cell.getRichStringCellValue().getString();
	}
	
	public List<IExcelRange> getAvailableRanges() {
		return availableRanges;
	}
	
	private HSSFSheet getSelectedSheetAsHSSFSheet()
	{
		short selectedSheetIndex = workbook.getSelectedTab();
		// -1 means no tab is selected; fall back to the first sheet.
		if(selectedSheetIndex == -1)
			selectedSheetIndex = 0;
		HSSFSheet sheet = workbook.getSheetAt(selectedSheetIndex);
		return sheet;
	}
	
	@Override
	public int getSheetCount() {
		return workbook.getNumberOfSheets();
	}
	
	public ICell getCell(String sheetName, int rowNumber, String column) 
	{
		HSSFSheet sheet = workbook.getSheet(sheetName);
		HSSFRow row = sheet.getRow(rowNumber - 1);
		short columnIndex = POIUtilities.convertColumnStringToShort(column);
		HSSFCell cell = row.getCell(columnIndex);
		return new POICell(row, cell);
	}

	@Override
	public int getSelectedSheet() {
		// Returns the raw tab index, without the -1-to-0 fallback used for sheet lookups.
		return workbook.getSelectedTab();
	}
	
	@Override
	public void setSelectedSheet(int index) {
		if(index < 0)
			throw new IllegalArgumentException("POIExcelDataSource.setSelectedSheet: Cannot set index to negative value");
		// Read before the change so the event carries both the old and the new index.
		int oldIndex = workbook.getSelectedTab();
		workbook.setSelectedTab((short)index);
		if(logger.isDebugEnabled())
		{
			logger.debug("POIExcelDataSource: setSelectedSheet set selected sheet to " + index);
			logger.debug("Firing data source property change");
		}
		propertyChangeSupport.firePropertyChange("DataSourceChanged", oldIndex, index);	
	}

	public void setSelectedSheet(String sheetName) {
		// POI returns -1 for an unknown name, which the int overload rejects with
		// IllegalArgumentException.
		int index = workbook.getSheetIndex(sheetName);
		setSelectedSheet(index);
	}
	
	public String getSheetName(int index)
		throws IndexOutOfBoundsException
	{
		return workbook.getSheetName(index);
	}

	@Override
	protected int getPhysicalRowCount() {
		return 0;
	}

}
