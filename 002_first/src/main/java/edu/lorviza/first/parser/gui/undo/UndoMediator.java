package edu.lorviza.first.parser.gui.undo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

/**
 * Collects the undoable edits made in the main window and undoes/redoes them.
 * Listeners (the Undo and Redo actions) are told whenever what can be undone
 * or redone changes, so they can keep their enabled state right.
 */
public class UndoMediator
{
	/** Holds the edits */
	private final UndoManager undoManager = new UndoManager();
	/** Told when canUndo()/canRedo() may have changed */
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Record an edit that has just been made.
	 * @param edit	The edit
	 */
	public void addEdit(UndoableEdit edit)
	{
		if (logger.isDebugEnabled())
			logger.debug("Edit recorded: " + edit.getPresentationName());
		undoManager.addEdit(edit);
		fireStateChanged();
	}

	/**
	 * Undo the last edit.
	 */
	public void undo()
	{
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
		fireStateChanged();
	}

	/**
	 * Redo the last undone edit.
	 */
	public void redo()
	{
		if (undoManager.canRedo()) {
			undoManager.redo();
		}
		fireStateChanged();
	}

	public boolean canUndo()
	{
		return undoManager.canUndo();
	}

	public boolean canRedo()
	{
		return undoManager.canRedo();
	}

	/**
	 * Forget every edit (the edited document is gone).
	 */
	public void discardAllEdits()
	{
		undoManager.discardAllEdits();
		fireStateChanged();
	}

	/**
	 * Add a listener told whenever what can be undone or redone may have changed.
	 * @param listener	The listener
	 */
	public void addChangeListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.remove(listener);
	}

	private void fireStateChanged()
	{
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.stateChanged(event);
		}
	}
}
