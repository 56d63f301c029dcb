/*
 * Menu or toolbar command for starting a new document, shared as one lazily created instance. When
 * triggered, it reruns the main window's file import wizard. The undo history is cleared only once
 * that wizard completes.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventAdapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Command to invoke when creating a new document.
 */
public class NewDocumentAction extends AbstractAction {
    
    private static NewDocumentAction instance;
    
    /**
     * The icon is looked up relative to the main window's class, so MainWindow.getInstance() must
     * already work when this action is first requested.
     */
    private NewDocumentAction() {
        super("New document",
                new ImageIcon(MainWindow.getInstance().getClass().getResource("New16.gif")));
    }
    
    public static NewDocumentAction getInstance() {
        if(instance == null) {
            instance = new NewDocumentAction();
        }
        return instance;
    }

    public void actionPerformed(ActionEvent e) {
        // run the import wizard again; cancelling it keeps the current document
        MainWindow.getInstance().chooseAndImportFile(new WizardEventAdapter() {
            public void wizardCompleted(WizardEvent event) {
                // Clearing here, rather than before the wizard runs, keeps the current document's
                // undo history intact when the wizard is cancelled.
                MainWindow.getInstance().getUndoMediator().discardAllEdits();
            }
        });
    }
}
