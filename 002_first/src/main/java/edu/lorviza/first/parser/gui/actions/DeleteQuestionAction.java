/*
 * Swing action that removes the question given at construction from the main window's question
 * list, which it reaches through the MainWindow singleton when it fires.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Question;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Removes a question from the main window's list of questions.
 */
public class DeleteQuestionAction extends AbstractAction
{
    private Question question;

    public DeleteQuestionAction(Question question)
    {
        super("Delete question", new ImageIcon(MainWindow.class.getResource("Delete16.gif")));
        putValue(SHORT_DESCRIPTION, "Delete question");
        this.question = question;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Looks up the list at each click instead of storing it, so the action works on whichever
        // list the main window holds at that moment.
        MainWindow.getInstance().getQuestionsPane().getQuestionList().removeQuestion(question);
    }
}
