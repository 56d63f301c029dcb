package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.TrueFalseResponseItem;

@SuppressWarnings("serial")
public class TFResponseItemComponent extends BaseResponseItemComponent {
    public TFResponseItemComponent(TrueFalseResponseItem responseItem) {
        super(responseItem);
        
        updateLayout();
    }
    
    public TrueFalseResponseItem getTFResponseItem() {
        return (TrueFalseResponseItem) responseItem;
    }
}
