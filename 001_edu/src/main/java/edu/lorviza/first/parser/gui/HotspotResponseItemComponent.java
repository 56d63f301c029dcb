package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.ImageHotSpotResponseItem;

public class HotspotResponseItemComponent extends BaseResponseItemComponent {
	public HotspotResponseItemComponent(ImageHotSpotResponseItem responseItem) {
		super(responseItem);
		updateLayout();
	}
	
	/**
	 * Retrieve the ImageHotSpotResponseItem being displayed by this
	 * component.
	 *
	 * @return The response item
	 */
	public ImageHotSpotResponseItem getHotspotResponseItem() {
		return (ImageHotSpotResponseItem) responseItem;
	}
	
	/**
	 * Updates the layout of the ResponseItem and regenerates its
	 * components according to the edit mode.
	 */
	protected void updateLayout() {
		super.updateLayout();
		
		this.revalidate();
	}
}
