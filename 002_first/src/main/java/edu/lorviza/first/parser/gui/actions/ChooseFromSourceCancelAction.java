/*
 * Lazily created shared Cancel action that leaves choose-text mode by clearing the question
 * waiting for source text and returning the main window to standard mode.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Leaves choose-text mode without changing the question.
 */
public class ChooseFromSourceCancelAction extends AbstractAction
{
    /**
     * Holds the one instance handed out by getInstance.
     */
    private static ChooseFromSourceCancelAction instance;

    private ChooseFromSourceCancelAction()
    {
        super("Cancel");
    }

    public static ChooseFromSourceCancelAction getInstance()
    {
        if(instance == null)
            instance = new ChooseFromSourceCancelAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getQuestionsPane().setChooseFromSourceQuestion(null);
        MainWindow.getInstance().setMode(MainWindow.MODE_STANDARD);
    }
}
