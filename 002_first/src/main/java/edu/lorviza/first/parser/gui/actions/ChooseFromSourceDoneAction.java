package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Leaves choose-text mode.  The text itself is taken when the user drags a
 * box on the PDF (ChooseFromSourceSelectionListener).
 */
public class ChooseFromSourceDoneAction extends AbstractAction
{
    private static ChooseFromSourceDoneAction instance;

    private ChooseFromSourceDoneAction()
    {
        super("Done");
    }

    public static ChooseFromSourceDoneAction getInstance()
    {
        if(instance == null)
            instance = new ChooseFromSourceDoneAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getQuestionsPane().setChooseFromSourceQuestion(null);
        MainWindow.getInstance().setMode(MainWindow.MODE_STANDARD);
    }
}
