package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Question;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lets the user take a question's text from the original document: the main
 * window goes to choose-text mode, where a box dragged on the PDF is parsed
 * into the question (ChooseFromSourceSelectionListener).
 */
public class ChooseFromSourceAction extends AbstractAction
{
    private Question question;

    public ChooseFromSourceAction(Question question)
    {
        super("Choose question from source");
        this.question = question;
    }

    public void actionPerformed(ActionEvent e)
    {
        MainWindow.getInstance().getQuestionsPane().setChooseFromSourceQuestion(question);
        MainWindow.getInstance().setMode(MainWindow.MODE_CHOOSETEXT);
    }
}
