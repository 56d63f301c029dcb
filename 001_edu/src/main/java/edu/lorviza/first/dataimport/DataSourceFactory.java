/*
 * Picks the IDataSource implementation for a given data source type and hands it the file as a
 * URL.
 */
package edu.lorviza.first.dataimport;

import edu.lorviza.first.dataimport.excel.POIExcelDataSource;

import java.io.File;
import java.io.IOException;

/**
 * Factory class to create data sources.
 * 
 *
 */
public class DataSourceFactory {

	
	public static IDataSource createIDataSource(File f, DATASOURCE_TYPE dataType) throws IOException {
		IDataSource dataSource = null;
		
		// Only EXCEL and DELIMITED build a source; any other type throws a RuntimeException
		// instead of returning null.
		switch(dataType) {
		case EXCEL:
			// toURI().toURL() can throw MalformedURLException, an IOException passed up by the
			// throws clause.
			dataSource = new POIExcelDataSource(f.toURI().toURL());
			break;
		case DELIMITED:
			dataSource = new DelimitedDataSource(f.toURI().toURL());
			break;
		default:
			throw new RuntimeException("Unhandled datasource type " + dataType.name());
		}
		
		return dataSource;
	}
}
