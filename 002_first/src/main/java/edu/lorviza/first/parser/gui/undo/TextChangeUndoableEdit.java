package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.question.TextAndImage;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A change of the text of a question, response item or choice.
 */
public class TextChangeUndoableEdit extends AbstractUndoableEdit
{
	private final TextAndImage model;
	/** Name of the edited field ("prompt", "choice" or "text") */
	private final String fieldName;
	private final String oldText;
	private final String newText;

	/**
	 * @param model	The edited object
	 * @param fieldName	Name of the edited field, for the presentation name
	 * @param oldText	The text before the change
	 * @param newText	The text after the change
	 */
	public TextChangeUndoableEdit(TextAndImage model, String fieldName, String oldText, String newText)
	{
		this.model = model;
		this.fieldName = fieldName;
		this.oldText = oldText;
		this.newText = newText;
	}

	@Override
	public void undo()
	{
		super.undo();
		model.setText(oldText);
	}

	@Override
	public void redo()
	{
		super.redo();
		model.setText(newText);
	}

	@Override
	public String getPresentationName()
	{
		return "Edit " + fieldName;
	}
}
