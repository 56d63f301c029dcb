/*
 * Swing action tied to one multiple choice response item and one of its choices that asks the item
 * to remove that choice on each click.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Removes a choice from a multiple choice response item.
 */
public class DeleteChoiceAction extends AbstractAction
{
    private MultipleChoiceResponseItem responseItem;
    /**
     * Fixed at construction, so each displayed choice needs its own action instance.
     */
    private Choice choice;

    public DeleteChoiceAction(MultipleChoiceResponseItem responseItem, Choice choice)
    {
        super("Delete choice", new ImageIcon(MainWindow.class.getResource("Remove16.gif")));
        putValue(SHORT_DESCRIPTION, "Delete choice");
        this.responseItem = responseItem;
        this.choice = choice;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The response item performs the removal, and the action keeps no index of the choice.
        responseItem.removeChoice(choice);
    }
}
