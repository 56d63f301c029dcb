/*
 * One shared action, created on first getInstance call, that marks every response item in the main
 * window's questions pane as selected.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects every response item of the extracted questions.
 */
public class SelectAllAction extends AbstractAction
{
    private static SelectAllAction instance;

    private SelectAllAction()
    {
        super("Select all");
    }

    public static SelectAllAction getInstance()
    {
        if(instance == null)
            instance = new SelectAllAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Goes through the MainWindow singleton, so it acts on its current questions pane.
        MainWindow.getInstance().getQuestionsPane().setAllSelected(true);
    }
}
