/*
 * Single shared action, created lazily by getInstance, that clears the selection of every response
 * item by calling setAllSelected(false) on the main window's questions pane.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deselects every response item of the extracted questions.
 */
public class DeselectAllAction extends AbstractAction
{
    private static DeselectAllAction instance;

    private DeselectAllAction()
    {
        super("Deselect all");
    }

    public static DeselectAllAction getInstance()
    {
        // The first call creates the instance and later calls return the same one.
        if(instance == null)
            instance = new DeselectAllAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getQuestionsPane().setAllSelected(false);
    }
}
