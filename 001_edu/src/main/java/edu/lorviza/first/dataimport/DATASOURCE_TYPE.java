package edu.lorviza.first.dataimport;

/**
 * The kinds of data sources that can be created by {@link DataSourceFactory}.
 */
public enum DATASOURCE_TYPE {
	EXCEL,
	DELIMITED
}
