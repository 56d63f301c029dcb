package edu.lorviza.first.parser.gui;

import java.util.EventListener;

/**
 * Receives the rectangles the user selects with a {@link Selector}.
 */
public interface SelectionListener extends EventListener
{
	/**
	 * Called when the user has dragged a selection rectangle.
	 * @param e	The event holding the selected rectangle
	 */
	public void selectionPerformed(SelectionEvent e);
}
