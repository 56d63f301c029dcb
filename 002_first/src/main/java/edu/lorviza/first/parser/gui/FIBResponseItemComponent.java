package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.question.FillInTheBlankResponseItem;

/**
 * Panel containing information about a fill-in-the-blank response item.
 */
public class FIBResponseItemComponent
	extends BaseResponseItemComponent
{
	/**
	 *	Parameterized Ctor
	 *	@param	responseItem	The item for which this is displayed
	 *	@param typeAction Action to perform when changing a RIs type
	 */
	public FIBResponseItemComponent(FillInTheBlankResponseItem responseItem, 
		ChangeResponseItemTypeAction typeAction) 
	{
		super(responseItem, typeAction);
		updateLayout();
	}
	
	/**
	 * Get the displayed RI as a fill-in-the-blank item.
	 * @return	The RI
	 */
	public FillInTheBlankResponseItem getFIBResponseItem() 
	{
		return (FillInTheBlankResponseItem) responseItem;
	}
}
