package edu.lorviza.first.parser.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user select a rectangle on a component (the PDF viewer) by dragging
 * the mouse while the selector is active.  The rectangle is drawn over the
 * component and, when the mouse is released, sent to every
 * {@link SelectionListener} in a {@link SelectionEvent}.
 */
public class Selector
{
	/** Colour of the selection outline */
	public static final Color SELECTION_COLOR = Color.BLUE;

	/** The component the user selects on */
	private final JComponent viewingComponent;
	/** Listeners to notify of a selection */
	private final List<SelectionListener> listeners = new ArrayList<SelectionListener>();
	/** Draws the selection over the viewing component */
	private final SelectionPainter painter = new SelectionPainter();
	/** Whether the mouse currently selects */
	private boolean active = false;
	/** Where the current drag started, or null */
	private Point start;
	/** The current selection, in the viewing component's coordinates, or null */
	private Rectangle selection;

	/**
	 * Create an (inactive) selector on the given component.
	 * @param viewingComponent	The component to select on
	 */
	public Selector(JComponent viewingComponent)
	{
		this.viewingComponent = viewingComponent;
		MouseInputAdapter mouseHandler = new MouseInputAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (!active || !SwingUtilities.isLeftMouseButton(e))
					return;
				start = e.getPoint();
				setSelection(rectangleTo(start));
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				if (!active || start == null)
					return;
				setSelection(rectangleTo(e.getPoint()));
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (!active || start == null)
					return;
				Rectangle rect = rectangleTo(e.getPoint());
				start = null;
				// a click, or a box with no inside, selects nothing
				if (rect.width <= 2 || rect.height <= 2) {
					clearSelection();
					return;
				}
				setSelection(rect);
				fireSelectionPerformed(rect);
			}
		};
		viewingComponent.addMouseListener(mouseHandler);
		viewingComponent.addMouseMotionListener(mouseHandler);
	}

	/**
	 * Add a listener to be told of each selection.
	 * @param listener	The listener
	 */
	public void addSelectionListener(SelectionListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Remove a listener.
	 * @param listener	The listener
	 */
	public void removeSelectionListener(SelectionListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Switch selecting with the mouse on or off.  Switching off clears the selection.
	 * @param active	Whether dragging the mouse selects
	 */
	public void setActive(boolean active)
	{
		this.active = active;
		viewingComponent.setCursor(active ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : Cursor.getDefaultCursor());
		if (!active) {
			clearSelection();
		}
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Remove the selection rectangle from the screen.
	 */
	public void clearSelection()
	{
		start = null;
		setSelection(null);
	}

	/**
	 * The rectangle between the drag start and the given point, kept inside the component.
	 */
	private Rectangle rectangleTo(Point end)
	{
		int x1 = Math.min(start.x, end.x);
		int y1 = Math.min(start.y, end.y);
		int x2 = Math.max(start.x, end.x);
		int y2 = Math.max(start.y, end.y);
		Rectangle rect = new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
		return rect.intersection(new Rectangle(0, 0, viewingComponent.getWidth(), viewingComponent.getHeight()));
	}

	private void fireSelectionPerformed(Rectangle rect)
	{
		SelectionEvent event = new SelectionEvent(this, rect);
		for (SelectionListener listener : new ArrayList<SelectionListener>(listeners)) {
			listener.selectionPerformed(event);
		}
	}

	/**
	 * Set the selection and show it over the viewing component.
	 */
	private void setSelection(Rectangle rect)
	{
		selection = rect;
		JRootPane rootPane = viewingComponent.getRootPane();
		if (selection == null || rootPane == null) {
			painter.setVisible(false);
			return;
		}
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		if (painter.getParent() != layeredPane) {
			if (painter.getParent() != null) {
				painter.getParent().remove(painter);
			}
			layeredPane.add(painter, JLayeredPane.DRAG_LAYER);
		}
		// cover the visible part of the viewing component
		painter.setBounds(SwingUtilities.convertRectangle(viewingComponent,
				viewingComponent.getVisibleRect(), layeredPane));
		painter.setVisible(true);
		painter.repaint();
	}

	/**
	 * Transparent component over the viewing component that draws the selection outline.
	 */
	private class SelectionPainter extends JComponent
	{
		SelectionPainter()
		{
			setOpaque(false);
			setVisible(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			if (selection == null) {
				return;
			}
			Rectangle r = SwingUtilities.convertRectangle(viewingComponent, selection, this);
			g.setColor(SELECTION_COLOR);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}
	}
}
