/*
 * Swing action that switches one question component into edit mode, the counterpart of
 * EditModeDoneAction, which switches the same component back.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Puts a question component in edit mode.
 */
public class EditModeAction extends AbstractAction
{
    /**
     * Fixed at construction, so each question component needs its own action.
     */
    private QuestionComponent questionComponent;

    public EditModeAction(QuestionComponent questionComponent)
    {
        super("Edit question", new ImageIcon(MainWindow.class.getResource("Edit16.gif")));
        putValue(SHORT_DESCRIPTION, "Edit question");
        this.questionComponent = questionComponent;
    }

    public void actionPerformed(ActionEvent e)
    {
        questionComponent.setEditMode(true);
    }
}
