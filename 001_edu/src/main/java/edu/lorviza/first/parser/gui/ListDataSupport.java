/*
 * Keeps Swing list-data listeners and notifies them for a given source object, which becomes the
 * source of every event built in fireListDataEvent. The getListDataListeners method returns the
 * listeners as a new array.
 */
package edu.lorviza.first.parser.gui;

import java.util.ArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListDataSupport {
	private ArrayList<ListDataListener> listeners =
		new ArrayList<ListDataListener>();
	
	private Object source;
	
	public ListDataSupport(Object source) {
		this.source = source;
	}
	
	public void addListDataListener(ListDataListener listener) {
		listeners.add(listener);
	}
	
	public void removeListDataListener(ListDataListener listener) {
		listeners.remove(listener);
	}
	
	public ListDataListener[] getListDataListeners() {
		return listeners.toArray(new ListDataListener[0]);
	}
	
	public void fireListDataEvent(int type, int startIndex, int endIndex) {
		ListDataEvent e = new ListDataEvent(source, type, startIndex, endIndex);
		
		// Walks from the last-added listener to the first, so later registrations are notified
		// earlier.
		for(int i = listeners.size() - 1; i >= 0; i--) {
			// A type matching none of the three constants notifies no listener.
			if(type == ListDataEvent.CONTENTS_CHANGED) {
				listeners.get(i).contentsChanged(e);
			} else if(type == ListDataEvent.INTERVAL_ADDED) {
				listeners.get(i).intervalAdded(e);
			} else if(type == ListDataEvent.INTERVAL_REMOVED) {
				listeners.get(i).intervalRemoved(e);
			}
		}
	}
}
