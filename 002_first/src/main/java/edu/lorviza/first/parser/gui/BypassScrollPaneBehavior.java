package edu.lorviza.first.parser.gui;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Map;

import multivalent.Behavior;
import multivalent.ESISNode;
import multivalent.Layer;
import multivalent.Node;

/**
 * Multivalent Behavior which disables scrolling when scroll event
 * is inside a scrollable component.  Allows pass through to scroll outer
 * parent panel.
 */
public class BypassScrollPaneBehavior extends Behavior
{
	/** List of registered listeners */
	private ArrayList<MouseWheelListener> listeners;
	
	/* (non-Javadoc)
	 * @see multivalent.Behavior#restore(multivalent.ESISNode, java.util.Map, multivalent.Layer)
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void restore(ESISNode n, Map attr, Layer layer) 
	{
        listeners = new ArrayList<MouseWheelListener>();
        super.restore(n, attr, layer);
    }

	/* (non-Javadoc)
	 * @see multivalent.Behavior#eventBefore(java.awt.AWTEvent, java.awt.Point, multivalent.Node)
	 */
	@Override
    public boolean eventBefore( AWTEvent e, Point rel, Node n ) 
	{
        // Handled by supertype.
        if(super.eventBefore(e, rel, n)) {
            return true;
        }

        boolean eat = false;

        if(e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;

            switch(me.getID()) {
                case MouseEvent.MOUSE_WHEEL:
                	// Notify listeners of arrived event.  Set eat to true so that another
                	// behavior doesn't come back to this one eventually calling this again.
                	fireMouseWheelMoved((MouseWheelEvent) e);
                	eat = true;
                    break;
            }
        }

        return eat;
    }

	public void addMouseWheelListener(MouseWheelListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeMouseWheelListener(MouseWheelListener listener)
	{
		listeners.remove(listener);
	}
	
	public void fireMouseWheelMoved(MouseWheelEvent e)
	{
		for (MouseWheelListener listener: listeners) {
			listener.mouseWheelMoved(e);
		}
	}
}
