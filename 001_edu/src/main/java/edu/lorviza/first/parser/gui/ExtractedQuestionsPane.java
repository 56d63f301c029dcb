package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddQuestionAction;
import edu.lorviza.first.parser.question.Question;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Lays out a vertical list of question components with the add-question button always last. It
 * follows the viewport's width and scrolls only vertically.
 */
public class ExtractedQuestionsPane extends JPanel implements Scrollable {
	private QuestionList questions = new QuestionList();
	
	private ListUpdater listUpdater = new ListUpdater();
	
	/**
	 * The question whose answer key is derived from the source
	 * document. This does not need to be a question in the list.
	 */
	private Question chooseFromSourceQuestion;
	
	/**
	 * The list of visual QuestionComponents
	 * shown on the right-hand side.
	 */
	private ArrayList<QuestionComponent> questionComponents =
		new ArrayList<QuestionComponent>();
	
	private JButton addQuestionButton = new JButton();
	
	private class ListUpdater implements ListDataListener {
		public void contentsChanged(ListDataEvent e) {			
		}

		public void intervalAdded(ListDataEvent e) {
			// Event indices are inclusive, so index0..index1 covers index1-index0+1 questions.
			// Components are inserted at the same positions, which keeps questionComponents
			// parallel to the question list.
			for(int i = 0; i <= e.getIndex1()-e.getIndex0(); i++) {
				QuestionComponent newQuestionComponent = 
					new QuestionComponent(questions.getQuestion(e.getIndex0()+i));
				newQuestionComponent.setAlignmentX(ExtractedQuestionsPane.this.LEFT_ALIGNMENT);
				questionComponents.add(e.getIndex0()+i, newQuestionComponent);
			}
			
			updateLayout();
		}

		public void intervalRemoved(ListDataEvent e) {
			// Removes from the highest index down, so each removal leaves the lower positions
			// still to be removed in place.
			for(int i = e.getIndex1()-e.getIndex0(); i >= 0; i--) {
				questionComponents.remove(e.getIndex0()+i);
			}
			
			updateLayout();
		}
	}
	
	/**
	 * Create a new extracted questions pane with
	 * no questions.
	 */
	public ExtractedQuestionsPane() {
		this.setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		addQuestionButton.setAction(AddQuestionAction.getInstance());
		addQuestionButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		questions.addListDataListener(listUpdater);
		updateLayout();
	}
	
	/**
	 * Retrieve the list of displayed questions.
	 * @return The displayed questions
	 */
	public QuestionList getQuestionList() {
		return questions;
	}
	
	/**
	 * Set the list of displayed questions.
	 * @param questions The questions to display
	 */
	public void setQuestionList(QuestionList questions) {
		// Detaches from the old list so that its later changes no longer alter this pane's
		// components.
		if(this.questions != null) {
			this.questions.removeListDataListener(listUpdater);
		}
		
		this.questions = questions;
		
		// The new list must not be null, because the listener is registered on it directly.
		questions.addListDataListener(listUpdater);
		
		reconstructQuestionComponents();
	}
	
	/**
	 * Reconstruct the list of question components after
	 * an update to the underlying questions list.
	 */
	private void reconstructQuestionComponents() {
		questionComponents.clear();
		for(int i = 0; i < questions.questionCount(); i++) {
			QuestionComponent newQuestionComponent =
				new QuestionComponent(questions.getQuestion(i));
			newQuestionComponent.setAlignmentX(LEFT_ALIGNMENT);
			questionComponents.add(newQuestionComponent);
		}
		updateLayout();
	}
	
	/**
	 * Set or clear the question that all questions should be
	 * answerable from within the source document.
	 * @param question The question, or null for no restriction.
	 */
	public void setChooseFromSourceQuestion(Question question) {
		// Only stores the question. The displayed components are not rebuilt.
		chooseFromSourceQuestion = question;
	}
	
	/**
	 * Get the question that all questions should be answerable from
	 * within the source document, or null if no such restriction is
	 * in place.
	 * @return The question, or null if there is no restriction.
	 */
	public Question getChooseFromSourceQuestion() {
		return chooseFromSourceQuestion;
	}
	
	private void updateLayout() {
		// Children are re-added from questionComponents on every change, which keeps the add
		// button at the end.
		this.removeAll();
		
		for(QuestionComponent thisQuestionComponent : questionComponents) {
			this.add(thisQuestionComponent);
		}
		
		this.add(addQuestionButton);
		
		revalidate();
		repaint();
	}

	public Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	public int getScrollableBlockIncrement(Rectangle rect, int orientation, int direction) {
		// Paging scrolls 75 pixels, whatever the orientation or direction.
		return 75;
	}

	public int getScrollableUnitIncrement(Rectangle rect, int orientation, int direction) {
		return 10;
	}

	public boolean getScrollableTracksViewportWidth() {
		// True makes components take the viewport's width, so no horizontal scrolling occurs.
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		// False lets the content grow taller than the viewport and scroll vertically.
		return false;
	}
}
