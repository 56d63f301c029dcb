/*
 * Shared Undo action, created on the first getInstance call, that undoes through the main window's
 * UndoMediator and keeps its enabled state current by listening to that mediator.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.undo.UndoMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Undoes the last edit of the main window.  Enabled only when there is one.
 */
public class UndoAction extends AbstractAction implements ChangeListener
{
    private static UndoAction instance;

    private UndoAction()
    {
        super("Undo", new ImageIcon(MainWindow.class.getResource("Undo16.gif")));
        putValue(SHORT_DESCRIPTION, "Undo");
        // Needs MainWindow and its mediator to exist already, so getInstance must not be called
        // before the main window has built them.
        UndoMediator mediator = MainWindow.getInstance().getUndoMediator();
        mediator.addChangeListener(this);
        // Sets the initial state here, because stateChanged runs only on later changes.
        setEnabled(mediator.canUndo());
    }

    public static UndoAction getInstance()
    {
        if(instance == null)
            instance = new UndoAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getUndoMediator().undo();
    }

    /**
     * What can be undone has changed
     */
    public void stateChanged(ChangeEvent e)
    {
        // The event source is the mediator, since UndoMediator fires events with itself as source
        // after each edit, undo, redo or discard.
        setEnabled(((UndoMediator) e.getSource()).canUndo());
    }
}
