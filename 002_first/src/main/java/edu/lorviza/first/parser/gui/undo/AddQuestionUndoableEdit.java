package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionList;
import edu.lorviza.first.parser.question.Question;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A question added to the main window's list of questions.
 */
public class AddQuestionUndoableEdit extends AbstractUndoableEdit
{
	private final Question question;
	/** Where the question stood when it was taken out by undo */
	private int index;

	/**
	 * @param question	The question that has been added to the list
	 */
	public AddQuestionUndoableEdit(Question question)
	{
		this.question = question;
	}

	private static QuestionList getQuestionList()
	{
		return MainWindow.getInstance().getQuestionsPane().getQuestionList();
	}

	@Override
	public boolean canUndo()
	{
		// the question may have been deleted since
		return super.canUndo() && getQuestionList().indexOfQuestion(question) >= 0;
	}

	@Override
	public void undo()
	{
		super.undo();
		QuestionList list = getQuestionList();
		index = list.indexOfQuestion(question);
		list.removeQuestion(question);
	}

	@Override
	public void redo()
	{
		super.redo();
		getQuestionList().addQuestion(Math.min(index, getQuestionList().questionCount()), question);
	}

	@Override
	public String getPresentationName()
	{
		return "Add Question";
	}
}
