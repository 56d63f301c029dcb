package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionList;
import edu.lorviza.first.parser.question.Question;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A question moved to another place in the main window's list of questions.
 */
public class MoveQuestionUndoableEdit extends AbstractUndoableEdit
{
	private final Question question;
	private final int oldIndex;
	private final int newIndex;

	/**
	 * Made after the move: the question's present index is where it was moved to.
	 * @param question	The moved question
	 * @param oldIndex	Its index before the move
	 */
	public MoveQuestionUndoableEdit(Question question, int oldIndex)
	{
		this.question = question;
		this.oldIndex = oldIndex;
		this.newIndex = getQuestionList().indexOfQuestion(question);
	}

	private static QuestionList getQuestionList()
	{
		return MainWindow.getInstance().getQuestionsPane().getQuestionList();
	}

	/**
	 * Take the question out of the list and put it back at the given index.
	 */
	private void moveTo(int index)
	{
		QuestionList list = getQuestionList();
		list.removeQuestion(question);
		list.addQuestion(Math.min(index, list.questionCount()), question);
	}

	@Override
	public boolean canUndo()
	{
		return super.canUndo() && getQuestionList().indexOfQuestion(question) >= 0;
	}

	@Override
	public boolean canRedo()
	{
		return super.canRedo() && getQuestionList().indexOfQuestion(question) >= 0;
	}

	@Override
	public void undo()
	{
		super.undo();
		moveTo(oldIndex);
	}

	@Override
	public void redo()
	{
		super.redo();
		moveTo(newIndex);
	}

	@Override
	public String getPresentationName()
	{
		return "Move Question";
	}
}
