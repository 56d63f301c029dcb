package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.gui.CategoryComponent;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A category (vocabulary term) removed from a response item.
 */
public class DeleteCategoryUndoableEdit extends AbstractUndoableEdit
{
	private final ResponseItem responseItem;
	private final VocabItem vocabItem;
	private final int index;

	/**
	 * @param responseItem	The response item the category was removed from
	 * @param vocabItem	The removed category
	 * @param index	Where the category stood in the response item's list
	 */
	public DeleteCategoryUndoableEdit(ResponseItem responseItem, VocabItem vocabItem, int index)
	{
		this.responseItem = responseItem;
		this.vocabItem = vocabItem;
		this.index = index;
	}

	@Override
	public void undo()
	{
		super.undo();
		responseItem.addMetadataItem(CategoryComponent.KEY, vocabItem, index);
	}

	@Override
	public void redo()
	{
		super.redo();
		responseItem.removeMetadataItem(CategoryComponent.KEY, vocabItem);
	}

	@Override
	public String getPresentationName()
	{
		return "Delete Category";
	}
}
