/*
 * Short-answer response-item component that adds only a typed getter and builds its layout once
 * the base constructor has run.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;

public class SAResponseItemComponent extends BaseResponseItemComponent {

	public SAResponseItemComponent(final ShortAnswerResponseItem responseItem, ChangeResponseItemTypeAction typeAction) {
		super(responseItem, typeAction);

		updateLayout();
	}
	
	/**
	 * The cast holds because the constructor only accepts a ShortAnswerResponseItem.
	 */
	public ShortAnswerResponseItem getSAResponseItem() {
		return (ShortAnswerResponseItem) responseItem;
	}

}
