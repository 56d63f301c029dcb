package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionCompositeType;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItemType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Action invoked after the question type is changed.
 */
public class ChangeQuestionTypeAction extends AbstractAction {
    
    private Question question;
    
    private JComboBox comboBox;
    
    // type combo box of the first response item: the type of a single-part question
    private JComboBox riTypeComboBox;
    
    public ChangeQuestionTypeAction(Question question, JComboBox questionTypeComboBox) {
        super();
        this.question = question;
        this.comboBox = questionTypeComboBox;
    }

    public ChangeQuestionTypeAction(Question question, JComboBox questionTypeComboBox, JComboBox riTypeComboBox) {
        this(question, questionTypeComboBox);
        this.riTypeComboBox = riTypeComboBox;
    }

    public void updateResponseItemTypeComboBox(JComboBox riTypeComboBox) {
        this.riTypeComboBox = riTypeComboBox;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // the combo box holds Multi-part/Single-part; a single-part question takes its response item's type
        QuestionType type = QuestionType.MULTI_PART;
        if (comboBox.getSelectedItem() == QuestionCompositeType.SINGLE_PART)
            type = QuestionType.valueOf(((ResponseItemType)riTypeComboBox.getSelectedItem()).name());
        question.parse(question.getOriginalText(), type);
    }
}
