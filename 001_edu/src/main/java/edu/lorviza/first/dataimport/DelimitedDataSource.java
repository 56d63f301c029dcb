package edu.lorviza.first.dataimport;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

/**
 * This data source handles Delimited data files that have an
 * arbitrary number of columns.
 * 
 * This data source's concern is parsing and the model.  All other
 * concerns are handled elsewhere such as which column to use.
 *
 */
@SuppressWarnings("serial")
public class DelimitedDataSource extends AbstractDataSource {
	
	/**
	 * The delimiter that separates the columns of the data source.
	 */
	private char delimiter;
	
	/**
	 * The data is stored within OpenCSV data structures and gets parsed
	 * during construction and anytime that the delimiter changes.
	 */
	transient private List<String[]> rows;
	
	/**
	 * Create a DelimitedDataSource using the comma "," as a delimiter while parsing
	 * the file.
	 * @param url 			The location of the delimited data source.
	 * @throws IOException  Thrown if there's an IO error accessing the file
	 */
	public DelimitedDataSource(URL url) throws IOException {
		this(url, ',');
	}

	/**
	 * Create a DelimitedDataSource using the given delimiter while parsing
	 * the file.
	 * @param url 			The location of the delimited data source.
	 * @param delimeter		The delimiter that should be used while parsing the data source.
	 * @throws IOException  Thrown if there's an IO error accessing the file
	 */
	public DelimitedDataSource(URL url, char delimeter) throws IOException {
		// super(url) must come first so the URL and property change support exist before
		// setDelimiter reads the file and fires its event.
		super(url);
		setDelimiter(delimeter);
		parse();
		
		// Headers must follow parsing, because the column count is taken from the first parsed
		// row.
		setupDefaultColumnHeaders();
	}

	public void parse() throws IOException {
		// No charset is given, so the platform default encoding is used to read the file.
		InputStreamReader streamReader = new InputStreamReader(url.openStream());
		CSVReader reader = new CSVReader(streamReader, delimiter);

		// The finally block closes the reader even when readAll throws.
		try {
			rows = reader.readAll();
		} finally {
			reader.close();
		}
	}
	
	public char getDelimiter() {
		return delimiter;
	}

	/**
	 * Set the delimiter for the file, this forces a reparse of the file to parse the means of the columns.
	 * @param delimiter The type of delimiter to use to separates the columns of the file.
	 * @throws IOException Thrown if there's error parsing the file.
	 */
	public void setDelimiter(char delimiter) throws IOException {
		char old_delimiter = this.delimiter;
		this.delimiter = delimiter;
		
		// Unlike other IDataSource's the change of delimiters likely means having
		// to reparse the file.
		parse();
		
		// Inform others that we've changed forcing an update to happen given that
		// the change of the delimiters likely means all the visual representation
		// has changed.
		propertyChangeSupport.getPropertyChangeListeners(DATASOURCE_CHANGE_PROPERTY);
		// Fired after reparsing so listeners read the new rows. No event fires if the delimiter is
		// unchanged.
		propertyChangeSupport.firePropertyChange(DATASOURCE_CHANGE_PROPERTY, old_delimiter, delimiter);
	}

	@Override
	public int getColumnCount() {
		// Only the first row sets the column count. An empty file gives 0 columns.
		if(rows.size() > 0)
			return rows.get(0).length;
		else
			return 0;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int column, IndexType indexType) {
		// Logical and physical indexes are treated alike here. The asserts only run when
		// assertions are enabled.
		assert(row < rows.size());
		String theRow[] = rows.get(row);
		assert(column < theRow.length);
		
		return theRow[column];
	}

	/**
	 * A DelimitedDataSource never has multiple sheets, so the index is ignored.
	 * @return the name of the file since that's the only sheet.
	 * @see {@link IDataSource}.getSheetName(int)
	 */
	@Override
	public String getSheetName(int index) throws IndexOutOfBoundsException {
		String file = url.getFile();			// Example, /C:/Users/user/folder/file.txt
		int lastSlashIndex = file.lastIndexOf('/');
			
		// Return just the name of the file and not the entire path.
		String filename = file.substring(lastSlashIndex + 1);
		
		// Decodes escapes such as "my%20file.csv" to "my file.csv", and also turns '+' into a
		// space.
		return URLDecoder.decode(filename);
	}
	

	/**
	 * @return the number of rows in the spreadsheet including possibly rows before and after
	 * the limits of the students.
	 */
	@Override
	protected int getPhysicalRowCount() {
		return rows.size();
	}
	
	private void readObject(ObjectInputStream ois) 
    throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// The rows are transient, so they are reread from the URL, which must still be reachable
		// when deserializing.
		parse();
	}
	
}
