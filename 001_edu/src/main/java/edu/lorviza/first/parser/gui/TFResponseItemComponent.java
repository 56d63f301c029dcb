/*
 * Displays a true/false response item, passes along the action used to change the item's type, and
 * lays itself out once constructed.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.question.TrueFalseResponseItem;

@SuppressWarnings("serial")
public class TFResponseItemComponent extends BaseResponseItemComponent {
    public TFResponseItemComponent(TrueFalseResponseItem responseItem, ChangeResponseItemTypeAction typeAction) {
        super(responseItem, typeAction);
        
        updateLayout();
    }
    
    /**
     * The cast matches the item type the constructor accepts.
     */
    public TrueFalseResponseItem getTFResponseItem() {
        return (TrueFalseResponseItem) responseItem;
    }
}
