package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.question.ImageHotSpotResponseItem;

/**
 * Panel containing information about an image hot spot response item.
 */
public class HotspotResponseItemComponent
	extends BaseResponseItemComponent
{
	/**
	 *	Parameterized Ctor
	 *	@param	responseItem	The item for which this is displayed
	 *	@param typeAction Action to perform when changing a RIs type
	 */
	public HotspotResponseItemComponent(ImageHotSpotResponseItem responseItem, 
		ChangeResponseItemTypeAction typeAction) 
	{
		super(responseItem, typeAction);
		updateLayout();
	}
	
	/**
	 * Get the displayed RI as an image hot spot item.
	 * @return	The RI
	 */
	public ImageHotSpotResponseItem getHotspotResponseItem() 
	{
		return (ImageHotSpotResponseItem) responseItem;
	}
	
	/* (non-Javadoc)
	 * @see edu.lorviza.first.parser.gui.BaseResponseItemComponent#updateLayout()
	 */
	@Override
	protected void updateLayout()
	{
		super.updateLayout();
		revalidate();
	}
}
