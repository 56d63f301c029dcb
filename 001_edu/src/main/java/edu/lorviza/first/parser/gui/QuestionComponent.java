/*
 * Builds a Swing panel for one Question: a header row with its type, an edit or done button, a
 * delete button and, in edit mode only, a choose-from-source button, then one child panel per
 * response item. The inner updater listens to the question and keeps the type display and the
 * child list in step with it. Selection and edit mode are stored here and pushed down to every
 * child. Every change to edit mode or to the child list ends in updateLayout, which removes all
 * components and adds them back in order.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeQuestionTypeAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceAction;
import edu.lorviza.first.parser.gui.actions.DeleteQuestionAction;
import edu.lorviza.first.parser.gui.actions.EditModeAction;
import edu.lorviza.first.parser.gui.actions.EditModeDoneAction;
import edu.lorviza.first.parser.question.FillInTheBlankResponseItem;
import edu.lorviza.first.parser.question.ImageHotSpotResponseItem;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;
import edu.lorviza.first.parser.question.TrueFalseResponseItem;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class QuestionComponent extends JPanel {
    // this should maybe be more configurable
    public static final boolean EDIT_MODE_EXISTS = true;
    
    // am I willing to expose these? I don't want them accidentally reassigned
    // but they need to be used for additional response item components
    public static final Border UNSELECTED_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);
    public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.BLUE, 1);
    public static final Border EDITORPANE_BORDER = BorderFactory.createEtchedBorder();
    
    public static final Color UNSELECTED_BACKGROUND_COLOR = Color.WHITE;
    /**
     * A 2-pixel border in the unselected background colour, so in view mode the editor pane keeps
     * its size but shows no visible frame.
     */
    public static final Border EDITORPANE_VIEWMODE_BORDER = BorderFactory.createLineBorder(UNSELECTED_BACKGROUND_COLOR, 2);
    public static final Color SELECTED_BACKGROUND_COLOR = new Color(240, 250, 255);
    
    // data members
    private final Question question;
    
    /**
     * One instance serves as both the property listener and the list listener on the question.
     */
    private final QuestionUpdater questionUpdater = new QuestionUpdater();
    
    // state variables
    private boolean selected = false;
    private boolean editMode = false;
    
    // components 
    private JButton editButton = new JButton(); // switches this question into edit mode
    private JButton doneButton = new JButton(); // leaves edit mode
    private JButton deleteButton = new JButton(); // deletes this question 
    
    /**
     * Holds one entry per response item, in the question's order, so list-event indexes can be
     * used directly as positions here.
     */
    private ArrayList<BaseResponseItemComponent> responseItemComponents = new ArrayList<BaseResponseItemComponent>();
    
    private JButton chooseFromSourceButton = new JButton("Choose question from source");
    private JComboBox questionTypeComboBox = new JComboBox(QuestionType.values()); // used in editing mode
    private JLabel questionTypeLabel = new JLabel(); // used in view mode
    
    
    public QuestionComponent(Question question) {
        this.question = question;
        
        setLayout(new MigLayout());
        
        // initialize components
        deleteButton.setAction(new DeleteQuestionAction(getQuestion()));
        // setAction copies the action's name into the button text, so the text must be cleared
        // after setAction, not before, to leave only the icon.
        deleteButton.setText(""); // we just want the icon
        editButton.setAction(new EditModeAction(this));
        editButton.setText("");
        doneButton.setAction(new EditModeDoneAction(this));
        doneButton.setText("");
        
        question.addPropertyChangeListener(questionUpdater);
        question.addListDataListener(questionUpdater);
        
        for(int i = 0; i < question.getNumResponseItems(); i++)
            responseItemComponents.add(makeResponseItemComponent(question.getResponseItem(i)));
        
        // JComboBox fires an action event when its selection changes, so the current type is
        // selected before the change action is attached; this stops the initial selection from
        // running ChangeQuestionTypeAction.
        questionTypeComboBox.setSelectedItem(question.getType());
        questionTypeComboBox.setAction(new ChangeQuestionTypeAction(question, questionTypeComboBox));
        
        questionTypeLabel.setText(question.getType().toString());
        questionTypeLabel.setFont(questionTypeLabel.getFont().deriveFont(Font.ITALIC));
        questionTypeLabel.setForeground(Color.BLUE);
        
        chooseFromSourceButton.setAction(new ChooseFromSourceAction(question));
        
        // initial layout
        setSelected(false);
        // Also passes edit mode false to every child and lays the panel out.
        setEditMode(false);
        
        updateLayout();
    }
    
    public Question getQuestion() {
        return question;
    }
    
    /**
     * Sets this panel's border and background, then passes the same flag to every response item
     * panel.
     */
    public void setSelected(boolean isSelected) {
        selected = isSelected;
        if(selected) {
            setBorder(SELECTED_BORDER);
            setBackground(SELECTED_BACKGROUND_COLOR);
        }
        else {
            setBorder(UNSELECTED_BORDER);
            setBackground(UNSELECTED_BACKGROUND_COLOR);
        }
        
        for(BaseResponseItemComponent current : responseItemComponents)
            current.setSelected(isSelected);
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Passes the flag to every child before relaying out, because updateLayout picks the header
     * components from editMode.
     */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        
        for(BaseResponseItemComponent current : responseItemComponents)
            current.setEditMode(editMode);
        
        updateLayout();
    }
    
    public boolean isEditMode() {
        return editMode;
    }
    
    private void updateLayout() {
        removeAll();
        
        // add stuff in the appropriate order
        if(editMode) {
            // The split count equals the header cells: combo box, done, delete and
            // choose-from-source make 4; in view mode, label, edit and delete make 3.
            add(questionTypeComboBox, "split 4, span");
            if(EDIT_MODE_EXISTS)
                add(doneButton); 
        }
        else {
            add(questionTypeLabel, "split 3, span");
            if(EDIT_MODE_EXISTS)
                add(editButton);
        }
        add(deleteButton);
        if(editMode)
            add(chooseFromSourceButton);
        
        // With "span", each response item panel takes a full row below the header.
        for(BaseResponseItemComponent current : responseItemComponents)
            add(current, "span");
        
        revalidate();
        repaint();
    }
    
    /**
     * Picks the panel class from the runtime type of the item, checked in this order; any other
     * subclass yields null.
     */
    private static BaseResponseItemComponent makeResponseItemComponent(ResponseItem responseItem) {
        if(responseItem instanceof ShortAnswerResponseItem)
            return new SAResponseItemComponent((ShortAnswerResponseItem) responseItem);
        if(responseItem instanceof MultipleChoiceResponseItem)
            return new MCResponseItemComponent((MultipleChoiceResponseItem) responseItem);
        if(responseItem instanceof FillInTheBlankResponseItem)
            return new FIBResponseItemComponent((FillInTheBlankResponseItem) responseItem);
        if(responseItem instanceof TrueFalseResponseItem)
            return new TFResponseItemComponent((TrueFalseResponseItem) responseItem);
        if(responseItem instanceof ImageHotSpotResponseItem)
            return new HotspotResponseItemComponent((ImageHotSpotResponseItem) responseItem);
        return null;
    }
    
    class QuestionUpdater implements PropertyChangeListener, ListDataListener {
        public void propertyChange(PropertyChangeEvent e) {
            // Only the "type" property is handled; both the label and the combo box are updated,
            // so view and edit mode agree whichever is shown next.
            if(e.getPropertyName().equals("type")) {
                questionTypeLabel.setText(e.getNewValue().toString());
                questionTypeComboBox.setSelectedItem(e.getNewValue());
            }
        }

        public void intervalAdded(ListDataEvent e) {
            // The event range is inclusive, so Index0 2 and Index1 4 builds panels for items 2, 3
            // and 4, three in all, appended to the end of the list.
            for(int i = 0; i <= e.getIndex1() - e.getIndex0(); i++) {
                responseItemComponents.add(makeResponseItemComponent(question.getResponseItem(e.getIndex0() + i)));
            }
            // Gives the new panels the current edit mode and relays out the whole panel.
            setEditMode(editMode);
        }

        public void intervalRemoved(ListDataEvent e) {
            // Removes from the highest index down so that earlier removals do not shift positions
            // still to be removed; for 1 to 3 it removes 3, then 2, then 1.
            for(int i = e.getIndex1() - e.getIndex0(); i >= 0; i--) {
                responseItemComponents.remove(e.getIndex0() + i);
            }
            updateLayout();
        }

        public void contentsChanged(ListDataEvent e) {
            // Rebuilds every child from the question rather than working out what changed.
            responseItemComponents.clear();
            for(int i = 0; i < question.getNumResponseItems(); i++)
                responseItemComponents.add(makeResponseItemComponent(question.getResponseItem(i)));
            // Fresh panels start without this panel's selection and edit mode, so both are applied
            // again; setEditMode also relays out.
            setSelected(selected);
            setEditMode(editMode);
        }
    }
}
