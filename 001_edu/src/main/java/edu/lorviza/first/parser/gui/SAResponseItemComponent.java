/*
 * Displays a short answer response item and lays itself out once the base component is set up.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.ShortAnswerResponseItem;

@SuppressWarnings("serial")
public class SAResponseItemComponent extends BaseResponseItemComponent {
    public SAResponseItemComponent(ShortAnswerResponseItem responseItem) {
        super(responseItem);
        updateLayout();
    }
    
    /**
     * The cast matches the item given to the constructor, which accepts only a short answer item.
     */
    public ShortAnswerResponseItem getSAResponseItem() {
        return (ShortAnswerResponseItem) responseItem; // very very sure of this
    }
}
