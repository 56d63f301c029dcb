/*
 * Swing action, labelled Done editing with the save icon, that takes one question component out of
 * the edit mode EditModeAction turns on.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Takes a question component out of edit mode.
 */
public class EditModeDoneAction extends AbstractAction
{
    private QuestionComponent questionComponent;

    public EditModeDoneAction(QuestionComponent questionComponent)
    {
        super("Done editing", new ImageIcon(MainWindow.class.getResource("Save16.gif")));
        putValue(SHORT_DESCRIPTION, "Done editing");
        this.questionComponent = questionComponent;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Passing false here is the only difference from EditModeAction's handler.
        questionComponent.setEditMode(false);
    }
}
