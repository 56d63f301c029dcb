package edu.lorviza.first.parser.gui;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * A rectangle selected by the user on a component with a {@link Selector}.
 */
public class SelectionEvent extends EventObject
{
	/** The selected rectangle, in the coordinates of the selected component */
	private final Rectangle rect;

	/**
	 * @param source	The Selector which made the selection
	 * @param rect	The selected rectangle, its 1-pixel outline included
	 */
	public SelectionEvent(Object source, Rectangle rect)
	{
		super(source);
		this.rect = rect;
	}

	/**
	 * Get the selected rectangle.
	 * @return	The rectangle, in the coordinates of the selected component
	 */
	public Rectangle getRect()
	{
		return new Rectangle(rect);
	}
}
