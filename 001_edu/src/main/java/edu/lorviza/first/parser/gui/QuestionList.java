/*
 * Keeps an ordered list of questions and reports each insertion or removal to registered list data
 * listeners. Every method that changes the list updates the backing list first. It then fires an
 * event through the ListDataSupport helper, using the single affected index as both ends of the
 * interval, so listeners see the new state when notified.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.Question;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This class handles event notification for a list
 * of questions.
 */
public class QuestionList {
    private final List<Question> questions; 
    private ListDataSupport listDataSupport;
    
    public QuestionList() {
        this(new ArrayList<Question>()); 
    }
    
    public QuestionList(List<Question> questions) {
        // The given list is stored as is, so changes made to it directly elsewhere fire no events.
        this.questions = questions;
        listDataSupport = new ListDataSupport(this);
    }
    
    public Question getQuestion(int index) {
        return questions.get(index);
    }

    public int indexOfQuestion(Question question) {
        return questions.indexOf(question);
    }
    
    public void addQuestion(Question question) {
        questions.add(question);
        // An appended question sits at the last index: adding to three questions gives four, and
        // both interval ends are 3.
        int index = questions.size() - 1;
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED, index, index);
    }
    
    public void addQuestion(int index, Question question) {
        questions.add(index, question);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED, index, index);
    }
    
    public void removeQuestion(Question question) {
        // The index is looked up before removal, because the question can no longer be found
        // afterward.
        int index = questions.indexOf(question);
        questions.remove(question);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, index, index);
    }
    
    public void removeQuestion(int index) {
        questions.remove(index);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, index, index);
    }
    
    public int questionCount() {
        return questions.size();
    }

    public void addListDataListener(ListDataListener listener) {
        listDataSupport.addListDataListener(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        listDataSupport.removeListDataListener(listener);
    }
}
