package edu.lorviza.first.dataimport;

import edu.lorviza.first.dataimport.gui.ComponentFactoryFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class is provides a panel for displaying the preview of a data source.
 * This could be for example the preview of an excel spreadsheet, Access table
 * or some raw data in a flat file.
 * 
 * 
 */
@SuppressWarnings("serial")
public class DataSourcePreviewPanel extends JTabbedPane implements
		PropertyChangeListener {

	class ColumnSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}
			
			int firstSelectedColumn = currentDataTable.getSelectedColumn();

			Rectangle cellRectangle = currentDataTable.getCellRect(0, firstSelectedColumn, true);
			currentDataTable.scrollRectToVisible(cellRectangle);
		}

	}

	class SelectedSheetListener implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			int selectedIndex = getSelectedIndex();
			updateSelectedIndex(selectedIndex);
		}

	}
	
	/**
	 * Holds the list of JTables which may be the direct child or an indirect child, e.g.,
	 * JTable is the viewport of a JScrollPane which is a tab of the JTabbedPane. 
	 */
	protected List<JTable> dataTables;
	
	/**
	 * The JTable of interest.
	 */
	protected JTable currentDataTable;
	
	protected JScrollPane currentScrollPane;
	
	protected IDataSource dataSource;
	
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Keep track of scrolling to selected column so we can turn it on and off.
	 */
	protected ColumnSelectionListener scrollToSelectedColumnListener = new ColumnSelectionListener();
	
	/**
	 * Since we're a tabbed pane we want to know when the sheet/tab that's selected to provide updates
	 * to the datasource.
	 */
	protected SelectedSheetListener selectedSheetListener = new SelectedSheetListener();
	
	public static enum ComponentNames {
		TABLE_DATA,		// The table
		SCROLL_PANE_DATA, // The scrollpane containing the table
		TABBED_PANE_SHEETS // The tabbed pane containing the different sheets
	}
	
	public DataSourcePreviewPanel() {
		super();
		dataTables = new LinkedList<JTable>();
   	}

	public DataSourcePreviewPanel(IDataSource datasource) {
		this();
		setDataSource(datasource);
	}
	
	public void setDataSource(IDataSource datasource) {
		if(this.dataSource != null) {
			dataSource.removeColumnHeaderChangeListener(this);
			dataSource.removeDatSourceListener(this);
			this.removeChangeListener(selectedSheetListener);
		}
		this.removeAll();
		this.dataTables.clear();

		this.dataSource = datasource;
		dataSource.addColumnHeaderChangeListener(this);
		dataSource.addDataSourceListener(this);
		
		ComponentFactoryFactory.getAndConfigureComponentFactory();
		
		setTabPlacement(JTabbedPane.BOTTOM);
		
		for(int i=0 ; i<datasource.getSheetCount() ; i++) {
			DataSourceTableModel model = new DataSourceTableModel(dataSource);
			@SuppressWarnings("serial")
			JTable myTable = new JTable(model) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
				
				public String getColumnName(int column) {
					return dataSource.getColumnHeader(column);
				}
			};
			myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 	// This allows the width of each column to vary
																// thus showing more data.
			
			// Set each column's header value explicitly from the datasource.
			String columnHeaders[] = new String[datasource.getColumnCount()];
			for(int j=0; j<columnHeaders.length ; j++) {
				columnHeaders[j] = datasource.getColumnHeader(j);
				myTable.getColumnModel().getColumn(j).setHeaderValue(columnHeaders[j]);
			}
			myTable.setName(ComponentNames.TABLE_DATA.name());
			
			String sheetName = datasource.getSheetName(i);
			addTab(sheetName, new JScrollPane(myTable, 
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS ));
			
			dataTables.add(myTable);
		}			

		// This listener MUST be wired up after the tabs have been added.  Adding a tab on top of
		// an existing tab will change the selected tab and will screw up the reference to the shown
		// table/JScrollPane that updateSelectedIndex() expects.
		this.addChangeListener(selectedSheetListener);
		
		// Keep the selected tab and the datasource's selected sheet synchronized.
		int selectedDatasourceSheet = datasource.getSelectedSheet();
		int selectedTab = getSelectedIndex();
		if(selectedTab != selectedDatasourceSheet) {
			// The state changed event will be fired and we'll handle it.
			setSelectedIndex(datasource.getSelectedSheet());
		}
		else {
			// Change events will not be fired so we'll have to fake it.
			updateSelectedIndex(selectedDatasourceSheet);
		}

		invalidate();
		validate();	
	}
	
	public void setColumnAutoScrollEnabled(boolean enabled) {
		if(dataSource == null) return;
		
		removeSelectionListener(scrollToSelectedColumnListener);
		if (enabled) {
			addSelectionListener(scrollToSelectedColumnListener);
		}
	}
	
	public IDataSource getDataSource() {
		return dataSource;
	}
	
	public void clearSelection() {
		currentDataTable.clearSelection();
	}
	
	
	/**
	 * Calls {@link JTable} {@link #setColumnSelectionAllowed} to signal to the table
	 * that it should allow for selection of columns.
	 * @param allowed If true allow column selection.
	 */
	public void setColumnSelectionAllowed(boolean allowed) {
		currentDataTable.setColumnSelectionAllowed(allowed);
	}
	
	/**
	 * Calls {@link JTable}'s {@link setColumnSelectionInterval} to set which columns are currently 
	 * selected.
	 * @param startIndex
	 * @param endIndex
	 */
	public void setColumnSelectionInterval(int startIndex, int endIndex) {
		currentDataTable.setColumnSelectionInterval(startIndex, endIndex);
	}

	/**
	 * Calls {@link JTable} {@link #setRowSelectionAllowed} to signal to the table
	 * that it should allow for selection of rows.
	 * @param allowed If true allow row selection.
	 */
	public void setRowSelectionAllowed(boolean allowed) {
		currentDataTable.setRowSelectionAllowed(allowed);
	}

	/**
	 * Calls {@link JTable}'s {@link setRowSelectionInterval} to set which rows are currently 
	 * selected.
	 * @param startIndex
	 * @param endIndex
	 */
	public void setRowSelectionInterval(int startIndex, int endIndex) {
		currentDataTable.setRowSelectionInterval(startIndex, endIndex);
	}
	
	/**
	 * Add a listener that will be called when a selection of a column is made.  Added to each DataTable.
	 * @param listener
	 */
	public void addSelectionListener(ListSelectionListener listener){
		for(JTable dataTable : dataTables) {
			dataTable.getColumnModel()
					.getSelectionModel()
					.addListSelectionListener(listener);
		}
	}
	
	public void removeSelectionListener(ListSelectionListener listener) {
		for(JTable dataTable : dataTables) {
			dataTable.getColumnModel()
					.getSelectionModel()
					.removeListSelectionListener(listener);
			dataTable.getSelectionModel()
					.removeListSelectionListener(listener);
		}
	}

	/**
	 * @return all indices currently selected on the JTable
	 */
	public int[] getSelectedTableIndices() {
		if(currentDataTable.getColumnSelectionAllowed()) {
			return currentDataTable.getSelectedColumns();
		}
		else {
			return currentDataTable.getSelectedRows();
		}
	}
	
	public int getSelectedTableIndex() {
		if(currentDataTable.getColumnSelectionAllowed()) {
			return currentDataTable.getSelectedColumn();
		}
		else {
			return currentDataTable.getSelectedRow();
		}
	}
	
    /**
     * @param mode The desired selection mode.
     */
	public void setSelectionMode(int mode) {
		if(currentDataTable == null)
			throw new IllegalStateException("Attempt to setSelectionMode for DataSourcePreviewPane when dataTable is null");
		currentDataTable.setSelectionMode(mode);
	}
	
	public void setTableCellRenderer(TableCellRenderer renderer) {
		for(JTable table : dataTables) 
			table.setDefaultRenderer(Object.class, renderer);
	}

	/**
	 * Get the DataTable's column header's cell renderer.
	 * @return The current column header's cell renderer.
	 */
	public TableCellRenderer getHeaderCellRenderer() {
		TableColumn column = currentDataTable.getColumnModel().getColumn(0);

		// If no renderer is explicitly set the default is getTableHeader().getDefaultRenderer() 
	    TableCellRenderer defaultRenderer = column.getHeaderRenderer();
	    if(defaultRenderer == null) {
	    	defaultRenderer = currentDataTable.getTableHeader().getDefaultRenderer();
	    }

	    return defaultRenderer;
	}
	
	public TableCellRenderer setHeaderCellRenderer(TableCellRenderer renderer) {
		Enumeration<TableColumn> columns = currentDataTable.getColumnModel().getColumns();
		TableCellRenderer previousRenderer = null;

		while(columns.hasMoreElements()) {
			TableColumn column = columns.nextElement();
			 
			// No previous renderer was found so save the associated renderer found on the first
			// as we search through the columns
			if(previousRenderer == null)
				previousRenderer = column.getHeaderRenderer();
			
			 column.setHeaderRenderer(renderer);
		 }
		
		// TODO - Technically we're getting the renderer from the first column.  Can't 
		// assume all columns would or should have the same renderer.  This should be rethought
		return previousRenderer;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals(IDataSource.COLUMN_HEADER_CHANGE_PROPERTY) ) {
			for(int i = 0 ; i<currentDataTable.getColumnCount() ; i++) {
				currentDataTable.getColumnModel()
								.getColumn(i)
								.setHeaderValue(dataSource.getColumnHeader(i));
				
			}
		}
		
		// Forces the table to be redrawn because the model has changed.
		if(evt.getPropertyName().equals(IDataSource.DATASOURCE_CHANGE_PROPERTY)) {
			TableModel model = currentDataTable.getModel();
			if(model instanceof AbstractTableModel) {
				AbstractTableModel atm = (AbstractTableModel)model;
				atm.fireTableStructureChanged();
			}
						
		}
		
		validate();
		repaint();
		currentDataTable.repaint();
		currentDataTable.getTableHeader().repaint();
	}

	/**
	 * Sets which column in the datasource is selected/highlighted for
	 * the user.  Column indices are 0 based, so column 0 is the first
	 * column, column 1 is the second, etc.
	 * @param columnIndex
	 */
	public void setSelectedColumn(int columnIndex) {
		if(currentDataTable == null) {
			logger.error("DataSourcePreviewPanel.SetSelectedColumn called before database set");
			return;
		}
		currentDataTable.setColumnSelectionInterval(columnIndex, columnIndex);
	}
	
	public void setShowGrid(boolean showGrid) {
		currentDataTable.setShowGrid(showGrid);
		
		if(showGrid)
			currentDataTable.setIntercellSpacing(new Dimension(1,1));
		else
			currentDataTable.setIntercellSpacing(new Dimension(0,0));
	}
	
	public boolean isColumnCompletedVisible(int column) {
		Rectangle columnRectangle = currentDataTable.getCellRect(0,  column, true);
		Rectangle visibleRectangle = currentScrollPane.getViewport().getViewRect();
		
		return visibleRectangle.contains(columnRectangle);
	}

	public void scrollColumnToLeft(int column) {
		Rectangle cellRect = currentDataTable.getCellRect(0, column, true);			
		currentScrollPane.getViewport().setViewPosition(cellRect.getLocation());
	}

	private void updateSelectedIndex(int selectedIndex) {
		currentDataTable = dataTables.get(selectedIndex);
		dataSource.setSelectedSheet(selectedIndex);
		currentScrollPane = (JScrollPane)this.getComponentAt(selectedIndex);			
	}
}
