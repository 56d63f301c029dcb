/*
 * A Swing scroll pane that shows an assessment's questions in one JList, labelled by identifier,
 * with the prompt as tooltip. The constructor builds the list through the configured component
 * factory, installs the renderer and single selection, and `setAssessment` later fills it. The
 * renderer marks rows by asking an outside `ListSelectionProvider` about each index rather than
 * using the list's own selection, so the italic-and-checkmark style follows that provider. The
 * remaining methods forward to the wrapped list.
 */
package edu.lorviza.first.dataimport.gui;

import edu.hope.cs.mcfall.ComponentFactory.ComponentFactory;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;

/**
 * Displays a list of questions from an assessment in a scrollpane.
 */
public class QuestionListScrollPane extends JScrollPane {
    private JList listResponseItems;
    
    /**
     * Renders each question row; because one renderer label is reused for every row, every style
     * setting is reapplied on each call.
     */
    class ResponseItemRenderer extends DefaultListCellRenderer {
        
        public ResponseItemRenderer(ListSelectionProvider selectionProvider) {
            listSelectedProvider = selectionProvider;
        }
        
        private ListSelectionProvider listSelectedProvider;
        
        int FONT_STYLE_SELECTED = Font.ITALIC;
        int FONT_STYLE_UNSELECTED = Font.PLAIN;
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value, 
                int index, boolean isSelected, boolean cellHasFocus) {
            
            // The superclass sets the list's colours and font and returns itself as a `JLabel`, so
            // the font derived below starts fresh each call instead of compounding.
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, 
                index, isSelected, cellHasFocus);

            label.setVerticalTextPosition(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.LEADING);
            // Assumes the model holds only `IQuestion` values, which `setAssessment` guarantees.
            IQuestion question = (IQuestion) value;
            
            int fontStyle = FONT_STYLE_UNSELECTED;
            // The `isSelected` argument only drives the default highlight; italics and the
            // checkmark depend solely on the provider.
            if (listSelectedProvider.isIndexSelected(index)) {
                fontStyle = FONT_STYLE_SELECTED;
                label.setIcon(Icons.checkmarkIcon);
            } else {
                // Clearing is needed because the label is shared, otherwise a checkmark would leak
                // into later rows.
                label.setIcon(null);
            }
            Font font = label.getFont();
            font = font.deriveFont(fontStyle);
            label.setFont(font);
            
            label.setText(question.getIdentifier());
            label.setToolTipText(question.getPrompt());
            
            return label;
        }
    }
    
    /**
     * Create a QuestionListScrollPane with the given name.
     */
    public QuestionListScrollPane(Object componentName, ListSelectionProvider selectionProvider) {
        ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
        listResponseItems = factory.createJList(componentName);

        // The renderer will render questions differently depending on whether 
        // the selection provider reports them as selected
        listResponseItems.setCellRenderer(new ResponseItemRenderer(selectionProvider));

        listResponseItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setViewportView(listResponseItems);
    }

    /**
     * A null assessment leaves the previously shown model untouched.
     */
    public void setAssessment(IAssessment assessment) {
        // Display the questions in the list
        if (assessment != null) {
            List<IQuestion> questions = assessment.getQuestions();
            // A fresh model replaces the old one rather than being appended to.
            DefaultListModel model = new DefaultListModel();
            for (IQuestion question : questions) {
                model.addElement(question);
            }
            listResponseItems.setModel(model);
        }
    }
    
    public JList getResponseItemList() {
        return listResponseItems;
    }
    
    public void setSelectionMode(int mode) {
        listResponseItems.setSelectionMode(mode);
    }

    /**
     * Returns the list's own selection, which can differ from the rows the provider marks.
     */
    public Object[] getSelectedValues() {
        return listResponseItems.getSelectedValues();
    }

    public void clearSelection() {
        listResponseItems.clearSelection();
    }

    public void addListSelectionListener(ListSelectionListener selectionListener) {
        listResponseItems.addListSelectionListener(selectionListener);
    }
}
