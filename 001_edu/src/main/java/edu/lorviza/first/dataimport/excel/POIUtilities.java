package edu.lorviza.first.dataimport.excel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class POIUtilities 
{
	/**
	 * Column letters come before row digits: Data!$B$2:$D$10 yields the groups Data, B, 2, D, 10.
	 */
	static final String referenceExpression = "(.*)!\\$([A-Za-z]+)\\$(\\d+):\\$([A-Za-z]+)\\$(\\d+)";
	static Pattern referencePattern = Pattern.compile(referenceExpression);
	
	static IExcelRange createRangeFromReference(String name, String reference, HSSFWorkbook workbook)
	{
		ExcelRange newRange = new ExcelRange(name);
		/*
		 * Converts a reference of the form Sheet!$R1$C1:$R2$C2 into a range.
		 * Excel rows start at 1, while HSSF rows are 0-based.
		 */
		Matcher matcher = referencePattern.matcher(reference);
		// matches() needs the whole reference to fit, so any surrounding text is rejected.
		if(matcher.matches())
		{
			String sheetName = matcher.group(1);
			int startRowNumber = Integer.parseInt(matcher.group(3));
			String startColumnString = matcher.group(2);
			int endRowNumber = Integer.parseInt(matcher.group(5));
			String endColumnString = matcher.group(4);
			
			HSSFSheet sheet = workbook.getSheet(sheetName); 
			HSSFRow row = sheet.getRow(startRowNumber - 1);
			short columnNumber = convertColumnStringToShort(startColumnString);
			HSSFCell cell = row.getCell(columnNumber);
			newRange.setStartCell(new POICell(row, cell));

			row = sheet.getRow(endRowNumber - 1);
			columnNumber = convertColumnStringToShort(endColumnString);
			cell = row.getCell(columnNumber);
			newRange.setEndCell(new POICell(row, cell));
			return newRange;
		}
		else
		{
			throw new IllegalArgumentException("The reference " + reference + " does not have the correct format.  " +
					"Expected form Sheet1!$R1$C1:$R2$C2");
		}
	}
	
	
	/**
	 * Convert a string such as 'A', 'B', ..., 'Z', 'AA', 'AB', ... to a short value 
	 * corresponding to that string.  Note that unlike an Excel column value, the column 
	 * returned from this method is 0-based.  This method is intended to mimic the process
	 * of changing a spreadsheet column name (base 26 using letters 'A' to 'Z') to an 
	 * integer (base 10 using the digits 0 to 9).
	 * @param column A string composed of characters 'a' to 'z' (non-case sensitive)
	 * @return A 0-based short 
	 */
	static short convertColumnStringToShort(String column)
	{
		// Lowercased first, so "AB" and "ab" both give 27.
		column = column.toLowerCase();
		short columnValue = 0;
		int place = 1;
		for(int i = 0; i < column.length(); i++)
		{
			int placeValue = (int)Math.pow(26, column.length() - 1 - i);
			char currentChar = column.charAt(i);
			if(currentChar < 'a' || currentChar > 'z')
			{
				throw new IllegalArgumentException("All character values in a column label must be between 'a' and 'z'");
			}
			// Subtracting 97, the code of 'a', maps 'a'..'z' to 0..25.
			int currentValue = currentChar - 97;
			// Letters above the last have no zero digit, so they count from 1: "AB" is 1*26 + 1 =
			// 27, and "AAA" is 676 + 26 + 0 = 702.
			if(placeValue != 1)
				currentValue++;
			columnValue += currentValue * placeValue;
		}
		return columnValue;
	}

}
