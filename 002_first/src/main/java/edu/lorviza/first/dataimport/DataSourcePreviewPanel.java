/*
 * Shows an IDataSource as a tabbed set of read-only tables, one JTable inside its own scroll pane
 * per sheet shown. setDataSource tears down and rebuilds every tab, subscribes the panel to the
 * source's header and data changes, and then picks the current table. updateSelectedIndex keeps
 * currentDataTable, currentScrollPane and the source's selected sheet in step with the chosen tab.
 * Most selection and display methods act only on currentDataTable, while the listener add and
 * remove methods loop over every table. An optional renderer shades the cells the source marks as
 * student data; the choice to shade takes effect only when tables are built.
 */
package edu.lorviza.first.dataimport;

import edu.lorviza.first.dataimport.gui.ComponentFactoryFactory;
import edu.lorviza.first.dataimport.gui.RowHeaderTable;
import edu.lorviza.first.dataimport.gui.TableCellBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class DataSourcePreviewPanel extends JTabbedPane implements PropertyChangeListener {

    /**
     * Maps tab position to sheet index in the data source and is recreated on every setDataSource;
     * when only the selected sheet is shown it holds the single entry 0 to that sheet.
     */
    protected Map<Integer, Integer> tabIndexToWorksheetIndexMap;
    protected Map<Integer, Integer> worksheetIndexToTabIndexMap;
    /**
     * Holds the tables in the order their tabs were added, so list index equals tab index, which
     * updateSelectedIndex relies on.
     */
    protected List<JTable> dataTables;
    /**
     * Table of the selected tab; null until setDataSource has run, and methods such as
     * clearSelection or setShowGrid dereference it without a check, so they need a data source set
     * first.
     */
    protected JTable currentDataTable;
    protected JScrollPane currentScrollPane;
    protected IDataSource dataSource;
    protected Logger logger;
    protected ColumnSelectionListener scrollToSelectedColumnListener;
    protected SelectedSheetListener selectedSheetListener;
    /**
     * One renderer instance shared by every table; it reads the student bounds from dataSource
     * each time a cell is painted, so changed bounds show on the next repaint.
     */
    protected ShadedDataTableCellRenderer studentTableRenderer;
    /**
     * Captured from the first table ever built and kept across rebuilds, because it is assigned
     * only while still null.
     */
    private TableCellRenderer defaultRenderer;
    protected boolean shadeStudentTable;
    /**
     * When true, setDataSource builds a single tab for the source's selected sheet instead of one
     * tab per sheet.
     */
    protected boolean showOnlySelectedSheet;

    
    /**
     * Registered on the column selection models by setColumnAutoScrollEnabled, so selecting a
     * column off screen brings it into view.
     */
    class ColumnSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are skipped so the table scrolls once, when the
            // selection settles.
            if (e.getValueIsAdjusting()) {
                return;
            }
            
            // get the currently selected column and scroll that column into
            // view
            int firstSelectedColumn = currentDataTable.getSelectedColumn();
            // Row 0 is used only to get the column's horizontal extent; the true flag includes
            // intercell spacing in the rectangle.
            Rectangle cellRectangle = currentDataTable.getCellRect(0, firstSelectedColumn, true);
            currentDataTable.scrollRectToVisible(cellRectangle);
        }

    }
    
    
    /**
     * Fires when the user switches tabs and re-points the panel's current table, scroll pane and
     * the source's selected sheet at the new tab.
     */
    class SelectedSheetListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            int selectedIndex = getSelectedIndex();
            updateSelectedIndex(selectedIndex);
        }

    }
    
    
    /**
     * This class is only used for tables showing the student data and shades
     * the cells that hold the student data.
     */
    class ShadedDataTableCellRenderer extends JLabel implements TableCellRenderer {

        /**
         * Recomputes the student block on every call. For example, with students in ROWS, first
         * index 2, last index 5 and 4 columns, rows 2 to 5 across columns 0 to 3 are shaded.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            TableCellBorder.setDefaultColor(table.getGridColor());

            int topRow = -1;
            int bottomRow = -1;
            int leftColumn = -1;
            int rightColumn = -1;

            // figure the data bounds and the current cell's location with 
            // regard to those bounds
            if (dataSource.getStudentLocation() == IDataSource.StudentLocation.ROWS) {
                topRow = dataSource.getFirstStudentIndex();
                bottomRow = dataSource.getLastStudentIndex();
                leftColumn = 0;
                rightColumn = dataSource.getColumnCount() - 1;
            } else {
                leftColumn = dataSource.getFirstStudentIndex();
                rightColumn = dataSource.getLastStudentIndex();
                topRow = 0;
                bottomRow = dataSource.getRowCount() - 1;
            }

            // Assumes the model never yields a null cell value, since toString is called on it
            // directly.
            setText(value.toString());
            // A JLabel is transparent by default, so without this the background colours set below
            // would not be painted.
            setOpaque(true);

            // All four bounds are inclusive, matching first and last student indices that both
            // name a student.
            boolean inDataTable = (row >= topRow && row <= bottomRow && column >= leftColumn && column <= rightColumn);
            
            // figure out the coloring
            if (isSelected && inDataTable) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                setForeground(Color.black);
                if (inDataTable) {
                    setBackground(new Color(224, 224, 224));
                }
                else {
                    setBackground(Color.white);
                }
            }
            return this;
        }
    }
    
    
    
    /**
     * The name of every data table is set from TABLE_DATA, giving it a fixed name for lookup.
     */
    public enum ComponentNames {
        TABLE_DATA, SCROLL_PANE_DATA, TABBED_PANE_SHEETS
    };

    /**
     * Both no-source constructors leave the panel empty, with currentDataTable null, until
     * setDataSource is called.
     */
    public DataSourcePreviewPanel() {
        this(null, true);
    }
    
    public DataSourcePreviewPanel(boolean shadeStudentTable) {
        this(null, shadeStudentTable);
    }

    public DataSourcePreviewPanel(IDataSource datasource) {
        this(datasource, true);
    }

    /**
     * Every other constructor delegates here.
     */
    public DataSourcePreviewPanel(IDataSource datasource, boolean shadeStudentTable) {
        // dataSource is still null at this point, so this only stores the flag and does not
        // trigger a rebuild.
        setShowOnlySelectedSheet(true);
        logger = Logger.getLogger(this.getClass());
        
        // create a listener that scrolls to the leftmost cell selected
        scrollToSelectedColumnListener = new ColumnSelectionListener();
        // create a listener also to handle when a different sheet is selected
        selectedSheetListener = new SelectedSheetListener();
        // create a list to hold the several data-table representations
        dataTables = new LinkedList<JTable>();
        // create the student table renderer
        studentTableRenderer = new ShadedDataTableCellRenderer();

        // must be known before the data source builds its tables
        this.shadeStudentTable = shadeStudentTable;

        // Building tabs now needs the shading flag above to be already assigned.
        if (datasource != null) {
            setDataSource(datasource);
        }
    }

    
    /**
     * Sets the underlying IDataSource. The user can then preview its contents.
     * 
     * @param datasource
     */
    public void setDataSource(IDataSource datasource) {
        // Detaches from the previous source so its events stop reaching this panel. The tab
        // listener is removed too, so removeAll and the addTab calls below do not run
        // updateSelectedIndex against half-built lists.
        if (dataSource != null) {
            dataSource.removeColumnHeaderChangeListener(this);
            dataSource.removeDatSourceListener(this);
            removeChangeListener(selectedSheetListener);
        }

        removeAll();
        dataTables.clear();
        tabIndexToWorksheetIndexMap = new HashMap<Integer, Integer>();

        this.dataSource = datasource;
        // datasource must not be null here: a null argument throws at this call, after the old
        // tabs have already been removed.
        dataSource.addColumnHeaderChangeListener(this);
        dataSource.addDataSourceListener(this);

        ComponentFactoryFactory.getAndConfigureComponentFactory();
        setTabPlacement(JTabbedPane.BOTTOM);
        
        // For a source with 3 sheets whose selected sheet is 2, this yields [2] in single-sheet
        // mode and [0, 1, 2] otherwise.
        int[] sheetsToShow;
        if (showOnlySelectedSheet) {
            sheetsToShow = new int[1];
            sheetsToShow[0] = datasource.getSelectedSheet();
        }
        else {
            sheetsToShow = new int[datasource.getSheetCount()];
            for (int i=0; i<sheetsToShow.length; i++) {
                sheetsToShow[i] = i;
            }
        }
        
        for (int tabIndex=0; tabIndex<sheetsToShow.length; tabIndex++) {
            int sheetIndex = sheetsToShow[tabIndex];
            tabIndexToWorksheetIndexMap.put(tabIndex, sheetIndex);
            
            // Every table gets its own model, but all of them wrap the same dataSource object.
            TableModel model = new DataSourceTableModel(dataSource);
            // Cells can never be edited, and header text is always read live from the data source.
            JTable myTable = new JTable(model) {
               public boolean isCellEditable(int row, int column) {
                   return false;
               };
               public String getColumnName(int column) {
                   return dataSource.getColumnHeader(column);
               }
            };
            
            if (defaultRenderer == null) {
                defaultRenderer = myTable.getDefaultRenderer(Object.class);
            }
            
            // Columns keep their own widths instead of being squeezed into the viewport, which is
            // what lets the horizontal scrollbar scroll wide sheets.
            myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            
            // Shading is chosen here, at build time, which is why setShadeStudentTable has no
            // effect on tables that already exist.
            if (isShadeStudentTable()) {
                myTable.setDefaultRenderer(Object.class, studentTableRenderer);
            }
            
            // Assumes the table's column model has exactly getColumnCount columns, one per data
            // source column.
            for (int j = 0; j < datasource.getColumnCount(); j++) {
                String headervalue = datasource.getColumnHeader(j);
                myTable.getColumnModel().getColumn(j).setHeaderValue(headervalue);
            }
            // is there an easier way to change the height of these things!?!
            // Ideally, I'd like something like tableHeader.setPreferredHeight
            // that doesn't exist
            Component comp = (Component) myTable.getTableHeader().getDefaultRenderer();
            // The header's default renderer draws every column header of this table, so this sets
            // a 32-pixel header height for all its columns.
            comp.setPreferredSize(new java.awt.Dimension(0, 32));

            // add the table name to the table
            myTable.setName(ComponentNames.TABLE_DATA.name());
            
            String sheetName = datasource.getSheetName(sheetIndex);
            
            JScrollPane tableScrollPane = new JScrollPane(myTable,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            // Tabs are added in loop order, so the tab index matches tabIndex and the dataTables
            // position.
            addTab(sheetName, tableScrollPane);

            dataTables.add(myTable);
        }
        
        // Added only after all tabs exist, so later tab switches always find a matching table and
        // map entry.
        addChangeListener(selectedSheetListener);

        int selectedDatasourceSheet = datasource.getSelectedSheet();
        if (showOnlySelectedSheet) {
            // In single-sheet mode the only tab is 0, which the map sends back to the source's
            // already selected sheet.
            updateSelectedIndex(0);
        }
        else {
            // Here tab index equals sheet index. setSelectedIndex fires the listener only when the
            // index changes; the first tab is already selected after addTab, so for sheet 0 no
            // event fires and the explicit call below is what sets the current table.
            setSelectedIndex(selectedDatasourceSheet);
            updateSelectedIndex(selectedDatasourceSheet);
        }

        // necessary to make sure that the preview panel is laid out properly
        invalidate();
        validate();
    }

    
    /**
     * Enables or disables scrolling the table so that a newly selected column
     * becomes visible.
     * 
     * @param enabled
     */
    public void setColumnAutoScrollEnabled(boolean enabled) {
        // With no source there are no tables to attach the listener to.
        if (dataSource == null) {
            return;
        }

        // Removing first keeps a second enable from registering the listener twice.
        removeSelectionListener(scrollToSelectedColumnListener);
        if (enabled) {
            addSelectionListener(scrollToSelectedColumnListener);
        }
    }

    
    public IDataSource getDataSource() {
        return dataSource;
    }

    /**
     * This and the following selection setters affect only the current tab's table.
     */
    public void clearSelection() {
        currentDataTable.clearSelection();
    }

    public void setColumnSelectionAllowed(boolean allowed) {
        currentDataTable.setColumnSelectionAllowed(allowed);
    }

    public void setColumnSelectionInterval(int startIndex, int endIndex) {
        currentDataTable.setColumnSelectionInterval(startIndex, endIndex);
    }

    public void setRowSelectionAllowed(boolean allowed) {
        currentDataTable.setRowSelectionAllowed(allowed);
    }

    public void setRowSelectionInterval(int startIndex, int endIndex) {
        currentDataTable.setRowSelectionInterval(startIndex, endIndex);
    }

    /**
     * Attaches to each table's column selection model, so the listener hears column selection
     * changes on any tab.
     */
    public void addSelectionListener(ListSelectionListener listener) {
        for (JTable dataTable : dataTables) {
            dataTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        }
    }

    public void addColumnSelectionListener(MouseListener listener) {
        for (JTable dataTable : dataTables) {
            dataTable.getTableHeader().addMouseListener(listener);
        }
    }

    /**
     * Attaches to the row selection models, unlike addSelectionListener, which uses the column
     * models.
     */
    public void addTableSelectionListener(ListSelectionListener listener) {
        for (JTable dataTable : dataTables) {
            dataTable.getSelectionModel().addListSelectionListener(listener);
        }
    }

    public void removeTableSelectionListener(ListSelectionListener listener) {
        for (JTable dataTable : dataTables) {
            dataTable.getSelectionModel().removeListSelectionListener(listener);
        }
    }

    /**
     * Removes from both the column and the row selection models, so it also undoes
     * addTableSelectionListener.
     */
    public void removeSelectionListener(ListSelectionListener listener) {
        for (JTable dataTable : dataTables) {
            dataTable.getColumnModel().getSelectionModel().removeListSelectionListener(listener);
            dataTable.getSelectionModel().removeListSelectionListener(listener);
        }
    }

    /**
     * Column mode is decided by whether column selection is allowed; otherwise selected row
     * indices are returned.
     */
    public int[] getSelectedTableIndices() {
        if (currentDataTable.getColumnSelectionAllowed()) {
            return currentDataTable.getSelectedColumns();
        } else {
            return currentDataTable.getSelectedRows();
        }
    }

    public int getSelectedTableIndex() {
        if (currentDataTable.getColumnSelectionAllowed()) {
            return currentDataTable.getSelectedColumn();
        } else {
            return currentDataTable.getSelectedRow();
        }
    }

    /**
     * Fails loudly instead of throwing a NullPointerException when no data source has been set.
     */
    public void setSelectionMode(int mode) {
        if (currentDataTable == null) {
            throw new IllegalStateException(
                    "Attempt to setSelectionMode for DataSourcePreviewPane when dataTable is null");
        }
        currentDataTable.setSelectionMode(mode);
    }

    /**
     * Replaces the renderer on every table, including the shading renderer installed at build
     * time.
     */
    public void setTableCellRenderer(TableCellRenderer renderer) {
        for (JTable table : dataTables) {
            table.setDefaultRenderer(Object.class, renderer);
        }
    }

    /**
     * Returns the current header renderer
     * 
     * @return current header renderer
     */
    public TableCellRenderer getHeaderCellRenderer() {
        // it may be easier just to call the column header renderer on a single
        // column and grab its name and attributes
        TableColumn column = currentDataTable.getColumnModel().getColumn(0);
        // Prefers the first column's own header renderer and falls back to the table header's
        // default; this local hides the field of the same name.
        TableCellRenderer defaultRenderer = column.getHeaderRenderer();
        if (defaultRenderer == null) {
            // use the header table cell renderer to get the appropriate header
            defaultRenderer = currentDataTable.getTableHeader().getDefaultRenderer();
        }
        return defaultRenderer;
    }

    /**
     * Returns the first non-null header renderer found among the current table's columns, or null
     * if every column used the header default, so passing that null back restores the defaults.
     */
    public TableCellRenderer setHeaderCellRenderer(TableCellRenderer renderer) {
        // go through all the columns and change the header renderer to something
        // new
        Enumeration<TableColumn> columns = currentDataTable.getColumnModel().getColumns();
        TableCellRenderer previousRenderer = null;
        while (columns.hasMoreElements()) {
            TableColumn column = columns.nextElement();
            if (previousRenderer == null) {
                previousRenderer = column.getHeaderRenderer();
            }
            column.setHeaderRenderer(renderer);
        }

        return previousRenderer;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // if the column header has changed, change it in the table model
        if (evt.getPropertyName().equals(IDataSource.COLUMN_HEADER_CHANGE_PROPERTY)) {
            // Only the current table's header values are refreshed here; the other tabs read their
            // header text through getColumnName.
            for (int i = 0; i < currentDataTable.getColumnCount(); i++) {
                currentDataTable.getColumnModel().getColumn(i).setHeaderValue(
                        dataSource.getColumnHeader(i));
            }
        }
        if (evt.getPropertyName().equals(IDataSource.DATASOURCE_CHANGE_PROPERTY)) {
            TableModel model = currentDataTable.getModel();
            if (model instanceof AbstractTableModel) {
                AbstractTableModel atm = (AbstractTableModel) model;
                // A structure change makes the table rebuild its columns from the model, picking
                // up a changed column count.
                atm.fireTableStructureChanged();
            }
        }

        // allow changes to take effect visibly
        validate();
        repaint();
        // Repaints the table itself as well as the panel holding it.
        currentDataTable.repaint();
        // for some reason, just repainting the table doesn't change the header
        currentDataTable.getTableHeader().repaint();
    }

    public void setSelectedColumn(int columnIndex) {
        if (currentDataTable == null) {
            // Before a source is set the call is logged and ignored instead of throwing.
            logger
                    .error("DataSourcePreviewPanel.SetSelectedColumn called before database set");
            return;
        }
        currentDataTable.setColumnSelectionInterval(columnIndex, columnIndex);
    }

    public void updateSelectionFromStudents() {
        if (currentDataTable == null) {
            logger
                    .error("DataSourcePreviewPanel.updateSelectionFromStudents called before data source set");
            return;
        }

        if (dataSource.getStudentLocation() == IDataSource.StudentLocation.ROWS) {
            // With students in ROWS, first index 2 and last index 5, rows 2 to 5 are selected;
            // otherwise the same indices select columns.
            currentDataTable.setRowSelectionInterval(dataSource.getFirstStudentIndex(), dataSource
                    .getLastStudentIndex());
        } else {
            currentDataTable.setColumnSelectionInterval(
                    dataSource.getFirstStudentIndex(), dataSource.getLastStudentIndex());
        }
    }

    public void setShowGrid(boolean showGrid) {
        currentDataTable.setShowGrid(showGrid);
        if (showGrid) {
            // Spacing of one pixel leaves room for grid lines; without a grid it drops to zero so
            // no blank gaps remain between cells.
            currentDataTable.setIntercellSpacing(new Dimension(1, 1));
        } else {
            currentDataTable.setIntercellSpacing(new Dimension(0, 0));
        }
    }

    public boolean isColumnCompletedVisible(int column) {
        Rectangle columnRectangle = currentDataTable.getCellRect(0, column, true);
        Rectangle visibleRectangle = currentScrollPane.getViewport().getViewRect();
        // True only if the whole width of the column at row 0 lies inside the visible view
        // rectangle; a partly visible column returns false.
        return visibleRectangle.contains(columnRectangle);
    }

    public void scrollColumnToLeft(int column) {
        // get the specified column's rectangle and scroll to that spot as the
        // leftmost rectangle
        Rectangle cellRect = currentDataTable.getCellRect(0, column, true);
        // Moves the view so that the column's left edge sits at the viewport's left edge.
        currentScrollPane.getViewport().setViewPosition(cellRect.getLocation());
    }

    private void updateSelectedIndex(int selectedIndex) {
        // The tab index serves both as the dataTables position and as the map key; it must be a
        // tab built by the last setDataSource.
        currentDataTable = dataTables.get(selectedIndex);
        dataSource.setSelectedSheet(tabIndexToWorksheetIndexMap.get(selectedIndex));
        currentScrollPane = (JScrollPane) getComponentAt(selectedIndex);
        // A new row header table is built each time a tab is chosen and replaces the scroll pane's
        // previous row header.
        JTable headerTable = new RowHeaderTable(currentDataTable);
        currentScrollPane.setRowHeaderView(headerTable);
    }

    /**
     * Determines whether the cells in the student table/area will be shaded in or not.
     * @return the shadeStudentTable
     */
    public boolean isShadeStudentTable() {
        return shadeStudentTable;
    }

    /**
     * Sets whether the cells in the student table will be shaded in. This must be
     * called before the data source is set.
     * @param shadeStudentTable the shadeStudentTable to set
     */
    public void setShadeStudentTable(boolean shadeStudentTable) {
        // Only stores the flag; tables that already exist keep their renderer until the next
        // setDataSource.
        this.shadeStudentTable = shadeStudentTable;
    }

    public boolean isShowOnlySelectedSheet() {
        return showOnlySelectedSheet;
    }

    public void setShowOnlySelectedSheet(boolean showOnlySelectedTab) {
        this.showOnlySelectedSheet = showOnlySelectedTab;
        if (dataSource != null) {
            // A change with a source set triggers a full rebuild, which creates new tables, so
            // listeners added earlier through the add methods are not carried over.
            setDataSource(dataSource);
        }
    }

    
}
