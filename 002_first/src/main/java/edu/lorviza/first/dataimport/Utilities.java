package edu.lorviza.first.dataimport;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public class Utilities {
	
	public static void replaceIdentifiers(File srcFile, File destFile, int column, Map<String,String> replacementInfo, boolean withoutRev) throws IOException {
		CSVReader reader = createConfiguredCSVReader(new FileReader(srcFile));
		CSVWriter writer = createConfiguredCSVWriter(new FileWriter(destFile));
		assert column < 10;
		List allLines = reader.readAll();
		reader.close();
		
		for(int line = 0; line < allLines.size(); line++) {
			String[] fields = (String[]) allLines.get(line);
			String checkField = fields[column];
			if(withoutRev && checkField.lastIndexOf(".") >= 0) {
				checkField = checkField.substring(0, checkField.lastIndexOf("."));
			}
			if(replacementInfo.containsKey(checkField)) {
				fields[column] = replacementInfo.get(checkField);
			}
			writer.writeNext(fields);			
		}
		
		writer.close();

	}

	public static void replaceColumnValues(File srcFile, File destFile, int column, String replacementValue) throws IOException {
		CSVReader reader = createConfiguredCSVReader(new FileReader(srcFile));
		CSVWriter writer = createConfiguredCSVWriter(new FileWriter(destFile));
		assert column < 10;
		List allLines = reader.readAll();
		reader.close();

		for(int line = 0; line < allLines.size(); line++) {
			String[] fields = (String[]) allLines.get(line);
			fields[column] = replacementValue;
			writer.writeNext(fields);			
		}
		
		writer.close();
	}
	
	/**
	 * Creates a new CSVWriter that writes column values without quotes
	 * @param writer Whatever Writer to use for writing the CSV data 
	 * @return The configured CSV Writer
	 */
	public static CSVWriter createConfiguredCSVWriter(Writer writer) {
		return new CSVWriter(writer, ',', '\u0000');
	}
	
	/**
	 * Creates a new {@link CSVReader} with quoted column elements
	 * @param reader The reader that contains the source data
	 * @return The configured CSVReader
	 */
	public static CSVReader createConfiguredCSVReader(Reader reader) {
		CSVReader answer = new CSVReader(reader, ',');
		
		
		return answer;
	}
}
