/*
 * Appends a new question holding one short-answer response item to the main window's question list
 * and records the addition as an undoable edit. One shared action instance is created on first
 * request.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.undo.AddQuestionUndoableEdit;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddQuestionAction extends AbstractAction
{
    private static AddQuestionAction instance;

    private AddQuestionAction()
    {
        super("Add question");
    }

    public static AddQuestionAction getInstance()
    {
        if(instance == null)
            instance = new AddQuestionAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Every new question is built with the same string argument.
        Question question = new Question("1");
        question.addResponseItem(new ShortAnswerResponseItem());
        
        MainWindow.getInstance().getQuestionsPane().getQuestionList().addQuestion(question);
        // The edit is registered after the question is in the list, so it refers to a question
        // already shown.
        MainWindow.getInstance().getUndoMediator().addEdit(new AddQuestionUndoableEdit(question));
    }
}
