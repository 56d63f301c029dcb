package edu.lorviza.first.parser.gui.actions;

import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Action invoked after the question type is changed.
 */
public class ChangeQuestionTypeAction extends AbstractAction {
    
    private Question question;
    
    private JComboBox comboBox;
    
    public ChangeQuestionTypeAction(Question question, JComboBox questionTypeComboBox) {
        super();
        this.question = question;
        this.comboBox = questionTypeComboBox;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        question.parse(question.getOriginalText(), (QuestionType)comboBox.getSelectedItem());
    }
}
