package edu.lorviza.first.dataimport;

import javax.swing.table.DefaultTableModel;

/**
 * This class is the TableModel for the spreadsheet like views that display
 * the datasources.  Row count, column count and cell values are taken
 * directly from the underlying {@link IDataSource}.
 * 
 * 
 */
@SuppressWarnings("serial")
public class DataSourceTableModel extends DefaultTableModel {

	private IDataSource datasource;
	
	public DataSourceTableModel(IDataSource datasource) {
		this.datasource = datasource;
	}
	
	@Override
	public int getColumnCount() {
		if(datasource == null)
			return 0;
		return datasource.getColumnCount();
	}

	@Override
	public int getRowCount() {
		if(datasource == null)
			return 0;
		return datasource.getRowCount();
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		if(datasource == null)
			return "";
		return datasource.getValueAt(row, column, IndexType.LOGICAL);
	}
	
	public IDataSource getDatasource() {
		return datasource;
	}
}
