/*
 * Shows a thesaurus lookup page in a dialog over the main window and, if the user accepts,
 * attaches each non-empty selected term as a category vocabulary item to every selected response
 * item. Each addition that takes effect is recorded as an undoable edit through the main window's
 * undo mediator. One shared action instance is created on first request.
 */
package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.gui.BaseResponseItemComponent;
import edu.lorviza.first.parser.gui.CategoryComponent;
import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.undo.AddCategoryUndoableEdit;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;
import edu.valvatra.nceas.morpho.first.plugins.wizard.EdMLWizardPageLibrary;
import edu.valvatra.nceas.morpho.first.plugins.wizard.pages.ThesaurusLookupPage;
import edu.valvatra.nceas.morpho.framework.ModalDialog;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Adds categories to the selected response items
 */
public class AddCategoryAction extends AbstractAction
{
    /**
     * Vocabulary name given to every category item this action creates.
     */
    public static String VOCABULARY = "NBII"; 
    
    private static AddCategoryAction instance;

    private AddCategoryAction()
    {
        super("Add Category");
    }

    public static AddCategoryAction getInstance()
    {
        if(instance == null)
            instance = new AddCategoryAction();
        return instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The page is fetched from the wizard page library by key and cast, so the key must map to
        // a thesaurus lookup page.
        ThesaurusLookupPage thesaurusPage = (ThesaurusLookupPage)EdMLWizardPageLibrary.getPage("THESAURUS_LOOKUP");
        ModalDialog thesDialog = new ModalDialog(thesaurusPage,
                             MainWindow.getInstance(),
                             770, 570, false);
        // With no default button set, pressing Enter in the dialog does not trigger a button.
        thesDialog.getRootPane().setDefaultButton(null);
        thesDialog.resetBounds();
        thesDialog.setVisible(true);
        
        // 10 is the dialog's response code for an accepted selection
        if(thesDialog.USER_RESPONSE == 10)
        {
            List terms = thesaurusPage.getSelectedTerms();
            // Every selected item gets every term, so two selected items and three terms lead to
            // up to six additions.
            for (BaseResponseItemComponent riComp : MainWindow.getInstance().getQuestionsPane().getSelectedResponseItemComponents())
            {
                ResponseItem ri = riComp.getResponseItem();
                for(int i=0; i<terms.size(); i++)
                {
                    String term = (String)terms.get(i);
                    if(term.equals(""))
                        continue;
                    VocabItem newVItem = new VocabItem(AddCategoryAction.VOCABULARY, term);
                    // An edit is recorded only when the add returns true, so the undo history
                    // holds only additions that changed the item.
                    if(ri.addMetadataItem(CategoryComponent.KEY, newVItem))
                        MainWindow.getInstance().getUndoMediator()
                            .addEdit(new AddCategoryUndoableEdit(ri, newVItem));
                }
            }

        }
    }
}
