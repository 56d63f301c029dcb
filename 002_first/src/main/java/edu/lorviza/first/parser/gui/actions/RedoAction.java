/*
 * Shared Redo action, created on the first getInstance call, that redoes through the main window's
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
 * Redoes the last undone edit of the main window.  Enabled only when there is one.
 */
public class RedoAction extends AbstractAction implements ChangeListener
{
    private static RedoAction instance;

    private RedoAction()
    {
        super("Redo", new ImageIcon(MainWindow.class.getResource("Redo16.gif")));
        putValue(SHORT_DESCRIPTION, "Redo");
        // Needs MainWindow and its mediator to exist already, so getInstance must not be called
        // before the main window has built them.
        UndoMediator mediator = MainWindow.getInstance().getUndoMediator();
        mediator.addChangeListener(this);
        // Sets the initial state here, because stateChanged runs only on later changes.
        setEnabled(mediator.canRedo());
    }

    public static RedoAction getInstance()
    {
        if(instance == null)
            instance = new RedoAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getUndoMediator().redo();
    }

    /**
     * What can be redone has changed
     */
    public void stateChanged(ChangeEvent e)
    {
        // The event source is the mediator, since UndoMediator fires events with itself as source
        // after each edit, undo, redo or discard.
        setEnabled(((UndoMediator) e.getSource()).canRedo());
    }
}
