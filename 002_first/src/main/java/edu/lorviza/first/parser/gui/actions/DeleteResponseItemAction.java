/*
 * Swing action that removes one response item, a scored part, from its question, with both fixed
 * at construction and the question doing the removal.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.ResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Removes a scored part (response item) from a question.
 */
public class DeleteResponseItemAction extends AbstractAction
{
    private Question question;
    /**
     * Must be an item of question; the action keeps no index, and removeResponseItem decides which
     * entry goes.
     */
    private ResponseItem responseItem;

    public DeleteResponseItemAction(Question question, ResponseItem responseItem)
    {
        super("Delete scored part", new ImageIcon(MainWindow.class.getResource("Remove16.gif")));
        putValue(SHORT_DESCRIPTION, "Delete scored part");
        this.question = question;
        this.responseItem = responseItem;
    }

    public void actionPerformed(ActionEvent e)
    {
        question.removeResponseItem(responseItem);
    }
}
