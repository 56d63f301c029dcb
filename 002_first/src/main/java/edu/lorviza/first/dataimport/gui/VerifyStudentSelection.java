package edu.lorviza.first.dataimport.gui;

import edu.hope.cs.mcfall.ComponentFactory.ComponentFactory;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.IndexType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Class to present a verification panel for student selection.  Presents the
 * first and last students in the data source as a small table.
 */
class VerifyStudentSelection extends JPanel {
	
	/**
	 * Builds a read-only preview of only the first and last selected students; the table's shape
	 * depends on whether students lie in rows or columns.
	 */
	public VerifyStudentSelection(final IDataSource datasource) {
		
		ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
		final Logger logger = Logger.getLogger(this.getClass());

		// These indices are read once, so data cells keep using them even though the row labels
		// re-read the data source on every paint.
		final int firstStudentIndex = datasource.getFirstStudentIndex();
		final int lastStudentIndex = datasource.getLastStudentIndex();


		// Create a TableModel to generate the contents of the data table
		TableModel verifyModel = new DefaultTableModel() {
			// With students in rows, column 0 holds the labels, so data column c appears at table
			// column c+1; 5 data columns give 6 table columns.
			public int getColumnCount() {

				if (datasource.getStudentLocation() == IDataSource.StudentLocation.ROWS)
					// label column plus one column per data column
					return datasource.getColumnCount() + 1;
				else
					// two columns: first student, last student
					return 2;
			}

			public int getRowCount() {
				if (datasource.getStudentLocation() == IDataSource.StudentLocation.ROWS)
					return 2; // First and last students
				else
					return datasource.getRowCount();
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public Object getValueAt(int row, int column) {

				if (datasource.getStudentLocation() == IDataSource.StudentLocation.ROWS)
				{
					// Display first student in first row; last student in second row
					if (column == 0) {
						if (row == 0)
							return "First (row " + datasource.getFirstStudentIndex() + ")";
						else
							return "Last (row " + datasource.getLastStudentIndex() + ")";
					}
					else
					{
						// other columns -- cells
						if (row == 0)
							return datasource.getValueAt(firstStudentIndex, column-1, IndexType.LOGICAL);
						else
							return datasource.getValueAt(lastStudentIndex, column-1, IndexType.LOGICAL);
					}
				} else {
					// Display first student in first column; last student in second column
					if (column == 0) {
						// With students in columns, the table row index is passed unchanged as the
						// data row, and each student fills one column.
						return datasource.getValueAt(row, firstStudentIndex, IndexType.LOGICAL);
					}
					else {
						// second column
						return datasource.getValueAt(row, lastStudentIndex, IndexType.LOGICAL);
					}
					
				}

			}
			
		};
		
		final JTable dataTable = new JTable(verifyModel);
		TableColumnModel columnModel = dataTable.getColumnModel();
		// Set column headers
		columnModel.getColumn(0).setHeaderValue(" ");
		// All but the first column
		for (int col = 1; col < columnModel.getColumnCount(); col++) {
			// Column 0's header stays blank; table column col takes the data source's header for
			// column col-1.
			columnModel.getColumn(col).setHeaderValue(datasource.getColumnHeader(col-1));
		}

		
		// Create a cell renderer to handle shading of the data table cells
		TableCellRenderer renderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(
					JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				// The renderer hands back one shared component for every cell, so each branch
				// below must set a background; otherwise the header shade from column 0 would
				// carry into data cells.
				Component c = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);

				final String COLUMN_HEADER_BACKGROUND_PROPERTY
						= "TableHeader.background";
				final String CELL_BACKGROUND_PROPERTY
						= "Table.background";
				
				if (column == 0) { // First column
					// Shade the first column like the column headers
					Color defaultColumnHeaderBackground =
							UIManager.getColor(COLUMN_HEADER_BACKGROUND_PROPERTY);
					if (defaultColumnHeaderBackground != null) {
						c.setBackground(defaultColumnHeaderBackground);
					} else {
						logger.info("Property " + COLUMN_HEADER_BACKGROUND_PROPERTY
								+ " not set; leaving background color at default");
					}
				} else { // Student cells
					// Set default cell background
					Color defaultBackground =
							UIManager.getColor(CELL_BACKGROUND_PROPERTY);
					if (defaultBackground != null) {
						c.setBackground(defaultBackground);
					} else {
						logger.info("Property " + CELL_BACKGROUND_PROPERTY
								+ " not set; setting background to white");
						// An explicit white is needed so a missing look-and-feel colour still
						// overwrites the shade left by the previous cell.
						c.setBackground(Color.WHITE);
					}
				}

				return c;
			}
		};
		
		dataTable.setDefaultRenderer(Object.class, renderer);
		// Columns keep their natural widths, and the always-shown horizontal scrollbar lets many
		// data columns scroll instead of being squeezed.
		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Wide for two rows of many columns, tall for two columns of many rows.
		if (datasource.getStudentLocation() == IDataSource.StudentLocation.ROWS)
			this.setPreferredSize(new Dimension(400, 200));
		else
			this.setPreferredSize(new Dimension(200, 400));
		JScrollPane dataTableScrollPane = factory.createJScrollPane("ReviewDataTable",
				dataTable);
		dataTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		dataTableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// The student count is read once, when the panel is built.
		JLabel label = factory.createJLabel("VerifyLabel",
				"<html><p>" +
				"<p>" +
				"You have selected <b>" + datasource.getCurrentNumberOfStudents() + "</b> " +
				"students from the data table.  The table below shows the " +
				"<b>first</b> and <b>last</b> students you selected." +
				"</p>" +
				"<p>" +
				"Are these values correct?" +
				"</p>" +
				"</p></html>");
		
		// Add the components to this JPanel
		this.setLayout(new MigLayout("Fill"));
		// "wrap" puts the table on its own line below the label.
		this.add(label, "wrap");
		this.add(dataTableScrollPane, "wrap");
	}
}
