/*
 * Replaces a response item in its question with a new item of the type selected in a combo box,
 * built by parsing the old item's text. setComboBox must be called before the action fires,
 * because actionPerformed reads the combo box directly. The new item takes the old item's index,
 * and a question that is not multi-part also takes the new type.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.question.FillInTheBlankResponseItem;
import edu.lorviza.first.parser.question.ImageHotSpotResponseItem;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.ResponseItemType;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;
import edu.lorviza.first.parser.question.TrueFalseResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Invoked by a response item's type combo box: replaces the response item in
 * its question by one of the chosen type, parsed from the same text.
 */
public class ChangeResponseItemTypeAction extends AbstractAction
{
    private ResponseItem responseItem;
    private Question question;
    /**
     * Set after construction by setComboBox and dereferenced without a check, so it must be set
     * before the first event.
     */
    private JComboBox comboBox;

    public ChangeResponseItemTypeAction(ResponseItem responseItem, Question question)
    {
        super("Change response item type");
        this.responseItem = responseItem;
        this.question = question;
    }

    /**
     * Set the combo box (of ResponseItemType) the new type is read from
     */
    public void setComboBox(JComboBox comboBox)
    {
        this.comboBox = comboBox;
    }

    public void actionPerformed(ActionEvent e)
    {
        ResponseItemType newType = (ResponseItemType) comboBox.getSelectedItem();
        int index = question.indexOfResponseItem(responseItem);
        // Does nothing when no type is selected, the type is unchanged, or the item is no longer
        // in the question (index -1).
        if (newType == null || newType == responseItem.getType() || index < 0)
            return;

        ResponseItem newItem;
        switch (newType) {
        case MULTIPLE_CHOICE:
            newItem = new MultipleChoiceResponseItem();
            break;
        case TRUE_FALSE:
            newItem = new TrueFalseResponseItem();
            break;
        case FILL_IN_THE_BLANK:
            newItem = new FillInTheBlankResponseItem();
            break;
        case IMAGE_HOTSPOT:
            newItem = new ImageHotSpotResponseItem();
            break;
        // Any type without its own case, short answer included, falls back to a short answer item.
        default:
            newItem = new ShortAnswerResponseItem();
        }
        // Uses the original parsed text when one was recorded and otherwise falls back to the
        // prompt.
        String text = responseItem.getOriginalText() != null ? responseItem.getOriginalText() : responseItem.getPrompt();
        newItem = newItem.parse(text);

        // a single-part question has the type of its response item
        if (question.getType() != QuestionType.MULTI_PART)
            question.setType(QuestionType.valueOf(newType.name()));
        // Removes before inserting at the saved index, so the new item takes the old item's place:
        // changing B in A,B,C gives A,B',C.
        question.removeResponseItem(responseItem);
        question.addResponseItem(index, newItem);
    }
}
