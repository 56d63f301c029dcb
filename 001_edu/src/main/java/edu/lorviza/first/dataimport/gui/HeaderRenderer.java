package edu.lorviza.first.dataimport.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders header cells, highlighting the cells the provider reports as selected and
 * delegating all others to the default renderer.
 */
class HeaderRenderer extends DefaultTableCellRenderer {

	protected CellInformationProvider provider;
	protected Color backgroundColor;
	protected Color foregroundColor;
	private boolean firstCall;
	protected Color defaultBackgroundColor;
	protected Color defaultForegroundColor;
	protected TableCellRenderer defaultRenderer;
	
	/**
	 *  Creates a new HeaderRenderer object with a green background and black foreground.
	 * 
	 * @param defaultRenderer
	 *            renderer used for cells that are not selected
	 * @param provider
	 *            supplies tooltips and selection state of the cells
	 */
	HeaderRenderer(TableCellRenderer defaultRenderer, CellInformationProvider provider) {
		this(defaultRenderer, provider, new Color(0, 128, 0), Color.black);		
	}

	/**
	 *  Creates a new HeaderRenderer object.
	 * 
	 * @param defaultRenderer
	 *            renderer used for cells that are not selected
	 * @param provider
	 *            supplies tooltips and selection state of the cells
	 * @param background
	 *            background color of selected cells
	 * @param foreground
	 *            foreground color
	 */
	HeaderRenderer(TableCellRenderer defaultRenderer, CellInformationProvider provider, Color background, Color foreground) {
		this.defaultRenderer = defaultRenderer;
		this.provider = provider;
		this.backgroundColor = background;
		this.foregroundColor = foreground;
		this.firstCall = true;
	}

	/**
	 *  return the component that will be resposible for rendering the header
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		String tooltipText = provider.getTooltipText(row, column);
		
		if (component instanceof JComponent) {
			JComponent comp = (JComponent) component;
			comp.setToolTipText(tooltipText);
		}
		
		if (provider.isCellSelected(row, column)) {
			component.setBackground(backgroundColor);
			component.setForeground(Color.black);
			return component;
		}
		
		return  defaultRenderer.getTableCellRendererComponent(
							table,
							value,
							isSelected,
							hasFocus,
							row,
							column);
	
	}
}
