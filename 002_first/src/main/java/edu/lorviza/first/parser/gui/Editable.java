package edu.lorviza.first.parser.gui;

/**
 * Used to have edit functionality, switch between edit
 * and non-edit mode.
 */
public interface Editable
{
	/**
	 * Test whether panel is in edit mode.
	 * @return Whether panel is in edit mode or not
	 */
	public boolean isEditMode();
}
