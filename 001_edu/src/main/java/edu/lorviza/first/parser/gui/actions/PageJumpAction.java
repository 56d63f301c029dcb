/*
 * Shared, lazily created action that moves the original-document pane to a page named by the
 * triggering event.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Allows for jumping to pages in the original document.
 */
public class PageJumpAction extends AbstractAction {
    private static PageJumpAction instance;
   
   private PageJumpAction() {
       super();
   }
   
   public static PageJumpAction getInstance() {
       if(instance == null) {
           instance = new PageJumpAction();
       }
       return instance;
   }
    
    public void actionPerformed(ActionEvent e) {
        // The event's action command string is passed through unchanged as the page to jump to, so
        // whatever component fires this action must set that command.
        MainWindow.getInstance().getOriginalDocumentPane().jumpToPage(e.getActionCommand());
    }
}
