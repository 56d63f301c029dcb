package edu.lorviza.first.dataimport.gui;

public interface CellInformationProvider {

	/**
	 * Return true if the value in the cell at (row, column)
	 * should be indicated visually (i.e. shown in gray or 
	 * otherwise indicated visually) 
	 * 
	 * @param row The row of the cell
	 * @param column The column of the cell
	 */
	public boolean isCellSelected(int row, int column);
	
	/**
	 * Return the String to display as the Tooltip;
	 * null if no Tooltip.
	 * 
	 * @param row The row of the cell
	 * @param column The column of the cell
	 * @return The String to display as the Tooltip
	 */
	public String getTooltipText(int row, int column);
}
