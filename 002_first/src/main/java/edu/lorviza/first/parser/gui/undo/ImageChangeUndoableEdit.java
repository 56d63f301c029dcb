package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.question.TextAndImage;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A change of the image of a question, response item or choice
 * ("" stands for no image).
 */
public class ImageChangeUndoableEdit extends AbstractUndoableEdit
{
	private final TextAndImage model;
	private final String oldImage;
	private final String newImage;

	/**
	 * @param model	The edited object
	 * @param oldImage	The image file before the change, or ""
	 * @param newImage	The image file after the change, or ""
	 */
	public ImageChangeUndoableEdit(TextAndImage model, String oldImage, String newImage)
	{
		this.model = model;
		this.oldImage = oldImage;
		this.newImage = newImage;
	}

	@Override
	public void undo()
	{
		super.undo();
		model.setImage(oldImage);
	}

	@Override
	public void redo()
	{
		super.redo();
		model.setImage(newImage);
	}

	@Override
	public String getPresentationName()
	{
		return "Change Image";
	}
}
