package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.FillInTheBlankResponseItem;

/**
 * Shows all the necessary tools for viewing and
 * editing a fill-in-the-blank response item.
 */
public class FIBResponseItemComponent extends BaseResponseItemComponent {
	public FIBResponseItemComponent(FillInTheBlankResponseItem responseItem) {
		super(responseItem);
		updateLayout();
	}
	
	/**
	 * Retrieve the fill-in-the-blank response item associated
	 * with this component.
	 *
	 * @return The fill-in-the-blank response
	 */
	public FillInTheBlankResponseItem getFIBResponseItem() {
		return (FillInTheBlankResponseItem) responseItem;
	}
}
