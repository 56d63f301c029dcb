/*
 * Gives another JTable a header column of row numbers. The table has one column of non-editable
 * cells showing 1-based numbers. Its row count is copied from the other table's model at
 * construction and does not follow later changes. Its viewport width is set by
 * computePreferredWidth.
 */
package edu.lorviza.first.dataimport.gui;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.table.DefaultTableModel;

/**
 * This table renders row numbers as a row header for another table.
 */
public class RowHeaderTable extends JTable {
	
	class RowHeaderTableModel extends DefaultTableModel {
		private int numberOfRows;

		public RowHeaderTableModel(int numberOfRows) {
			this.numberOfRows = numberOfRows;
		}
		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public int getRowCount() {
			return numberOfRows;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Row 0 shows 1, row 1 shows 2, and so on.
			return rowIndex + 1;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}
	
	
	/**
	 * Builds a one-column table with as many rows as the other table's model.
	 */
	public RowHeaderTable(JTable otherTable) {
		
		int numberOfRows = otherTable.getModel().getRowCount();
		RowHeaderTableModel model = new RowHeaderTableModel(numberOfRows);
		setModel(model);

		Dimension defaultScrollableSize = getPreferredScrollableViewportSize();
		
		// Only the width is changed; the default height is kept.
		defaultScrollableSize.width = computePreferredWidth();
		setPreferredScrollableViewportSize(defaultScrollableSize);
	}
	
    @Override
    public void updateUI() 
    {
        super.updateUI();
        // Uses the table-header colours and font so the column looks like a header, and reapplies
        // them on each look-and-feel change.
        LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
    }
    
    protected int computePreferredWidth() {
    	// Fixed at 24 pixels; subclasses can override this for wider numbers.
    	return 24;
    }
}
