package edu.lorviza.first.parser.gui.undo;

import edu.lorviza.first.parser.gui.CategoryComponent;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A category (vocabulary term) added to a response item.
 */
public class AddCategoryUndoableEdit extends AbstractUndoableEdit
{
	private final ResponseItem responseItem;
	private final VocabItem vocabItem;
	/** Where the category stood when undo took it out */
	private int index;

	/**
	 * @param responseItem	The response item the category was added to
	 * @param vocabItem	The added category
	 */
	public AddCategoryUndoableEdit(ResponseItem responseItem, VocabItem vocabItem)
	{
		this.responseItem = responseItem;
		this.vocabItem = vocabItem;
	}

	@Override
	public void undo()
	{
		super.undo();
		index = responseItem.indexOf(CategoryComponent.KEY, vocabItem);
		responseItem.removeMetadataItem(CategoryComponent.KEY, vocabItem);
	}

	@Override
	public void redo()
	{
		super.redo();
		responseItem.addMetadataItem(CategoryComponent.KEY, vocabItem, index);
	}

	@Override
	public String getPresentationName()
	{
		return "Add Category";
	}
}
