/*
 * Swing action with the Add16 icon and an "Add choice" tooltip that appends a new empty Choice to
 * the multiple choice response item given at construction.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Adds an empty choice to a multiple choice response item.
 */
public class AddChoiceAction extends AbstractAction
{
    private MultipleChoiceResponseItem responseItem;

    public AddChoiceAction(MultipleChoiceResponseItem responseItem)
    {
        super("Add choice", new ImageIcon(MainWindow.class.getResource("Add16.gif")));
        putValue(SHORT_DESCRIPTION, "Add choice");
        this.responseItem = responseItem;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Each click creates a fresh Choice object, so repeated clicks add separate empty choices
        // rather than reusing one instance.
        responseItem.addChoice(new Choice());
    }
}
