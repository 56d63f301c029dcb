/*
 * Swing action bound to one question that adds a new short answer response item to it on each
 * click, with its icon loaded from resources beside MainWindow.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Adds a new (short answer) scored part to a multi-part question.
 */
public class AddResponseItemAction extends AbstractAction
{
    private Question question;

    public AddResponseItemAction(Question question)
    {
        super("Add scored part", new ImageIcon(MainWindow.class.getResource("Add16.gif")));
        putValue(SHORT_DESCRIPTION, "Add scored part");
        this.question = question;
    }

    public void actionPerformed(ActionEvent e)
    {
        // A new scored part is always a short answer; ChangeResponseItemTypeAction can later
        // replace it with another type at the same index.
        question.addResponseItem(new ShortAnswerResponseItem());
    }
}
