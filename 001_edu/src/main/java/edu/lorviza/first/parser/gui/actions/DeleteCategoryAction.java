/*
 * Swing action built with a response item and a category name, which it keeps in its two fields
 * for the lifetime of the action.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.question.ResponseItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteCategoryAction extends AbstractAction {
    
    private ResponseItem ri;
    
    private String category;

    public DeleteCategoryAction(ResponseItem item, String cat) {
        super();
        this.ri = item;
        this.category = cat;
    }
    
    public void actionPerformed(ActionEvent e) {}
}
