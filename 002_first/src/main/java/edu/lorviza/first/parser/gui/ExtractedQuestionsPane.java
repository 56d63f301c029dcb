package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddQuestionAction;
import edu.lorviza.first.parser.question.Question;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Panel which shows all derived Questions.
 */
public class ExtractedQuestionsPane 
	extends JPanel implements Scrollable 
{
	/** The list of questions to display. */
	private QuestionList questions;
	/** Used to listen to changes in the list of questions. */
	private ListUpdater listUpdater;
	/** A question which is being created with the choose from source action */
	private Question chooseFromSourceQuestion;
	/** QuestionComponents currently being displayed */
	private ArrayList<QuestionComponent> questionComponents;
	/** Button to add new question */
	private JButton addQuestionButton;
	
	public ExtractedQuestionsPane()
	{
		questions = new QuestionList();
		listUpdater = new ListUpdater();
		questions.addListDataListener(listUpdater);
		questionComponents = new ArrayList<QuestionComponent>();
		
		setBackground(Color.WHITE);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		addQuestionButton = new JButton();
		addQuestionButton.setAction(AddQuestionAction.getInstance());
		addQuestionButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Lay out now so an empty list still shows the add button.
		updateLayout();
	}
	
	/**
	 * Get the list of questions to be displayed.
	 * @return	The list of questions to be displayed
	 */
	public QuestionList getQuestionList()
	{
		return questions;
	}
	
	/**
	 * Set the list of questions to be displayed.
	 * @param questions	The list of questions to be displayed
	 */
	public void setQuestionList(QuestionList questions)
	{
		if (this.questions != null) {
			// Detach from the old list so its later changes no longer alter this pane. A null
			// argument throws a NullPointerException when the listener is added.
			this.questions.removeListDataListener(listUpdater);
		}
		this.questions = questions;
		questions.addListDataListener(listUpdater);
		
		// Rebuild every component, since the new list may share nothing with the old one.
		reconstructQuestionComponents();
	}
	
	private void reconstructQuestionComponents()
	{
		questionComponents.clear();
		for (int i = 0; i < questions.questionCount(); ++i) {
			QuestionComponent newQuestionComponent = new QuestionComponent(questions.getQuestion(i));
			newQuestionComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
			questionComponents.add(newQuestionComponent);
		}
		updateLayout();
	}
	
	/**
	 * Set the QuestionComponent which is being created using
	 * the "choose from source" action.
	 * @param question The new question pane being created with a "choose from source" action
	 */
	public void setChooseFromSourceQuestion(Question question)
	{
		chooseFromSourceQuestion = question;
	}
	
	/**
	 * Get the QuestionComponent which is being created using
	 * the "choose from source" action.
	 * @return The new question pane being created with a "choose from source" action
	 */
	public Question getChooseFromSourceQuestion()
	{
		return chooseFromSourceQuestion;
	}
	
	/**
	 * Get all selected response item components
	 * @return	The selected response item components
	 */
	public ArrayList<BaseResponseItemComponent> getSelectedResponseItemComponents()
	{
		ArrayList<BaseResponseItemComponent> selection = new ArrayList<BaseResponseItemComponent>();
		for (QuestionComponent qComp: questionComponents) {
			for (BaseResponseItemComponent riComp: qComp.getResponseItemComponents()) {
				if (riComp.isSelected()) {
					selection.add(riComp);
				}
			}
		}
		return selection;
	}
	
	/**
	 * Set all response item components selected or not selected
	 * @param selected	Whether the response items are selected or not
	 */
	public void setAllSelected(boolean selected)
	{
		for (QuestionComponent qComp: questionComponents) {
			for (BaseResponseItemComponent riComp: qComp.getResponseItemComponents()) {
				riComp.setSelected(selected);
			}
		}
	}
	
	private void updateLayout()
	{
		// Rebuild the children in list order, keeping the add button always last. Revalidate and
		// repaint are needed after changing children.
		removeAll();
		Iterator<QuestionComponent> iter = questionComponents.iterator();
		while (iter.hasNext()) {
			QuestionComponent thisQuestionComponent = iter.next();
			add(thisQuestionComponent);
		}
		
		add(addQuestionButton);
		
		revalidate();
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,
		int orientation, int direction)
	{
		// Scroll steps are fixed pixel amounts, whatever the orientation or direction.
		return 75;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		// Width follows the viewport, so only vertical scrolling occurs.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
		int orientation, int direction)
	{
		return 10;
	}
	
	/**
	 * The class to update the contents of this component 
	 * in response to changes in the list of questions.
	 */
	private class ListUpdater implements ListDataListener
	{
		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
		 */
		public void contentsChanged(ListDataEvent e)
		{
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
		 */
		public void intervalAdded(ListDataEvent e)
		{
			// The event's range is inclusive, so index0 = 2 and index1 = 4 add three components,
			// at positions 2, 3 and 4, read from the list, which already holds the new questions.
			for (int i = 0; i <= (e.getIndex1() - e.getIndex0()); ++i) {
				// add questions to components starting with the question given by the event
				QuestionComponent newQuestionComponent = new QuestionComponent(questions.getQuestion(e.getIndex0() + i));
				newQuestionComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
				questionComponents.add(e.getIndex0() + i, newQuestionComponent);
			}
			// Renumber after every insertion or removal so that question labels stay consecutive
			// from 1.
			updateIndices();
			updateLayout();
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
		 */
		public void intervalRemoved(ListDataEvent e)
		{
			// Remove from the highest index down so that each removal leaves the positions of the
			// entries still to be removed unchanged; removing upwards would skip entries.
			for (int i = (e.getIndex1() - e.getIndex0()); i >= 0; --i) { 
				questionComponents.remove(e.getIndex0() + i);
			}
			// Removal shifts later questions down, so their IDs must be renumbered as well.
			updateIndices();
			updateLayout();
		}
		
		/**
		 * Update the indexes used to label the questions
		 */
		private void updateIndices()
		{
			for (int i = 0; i < questions.questionCount(); ++i) {
				// IDs are 1-based positions, so the question at index 0 gets "1".
				questions.getQuestion(i).setID(String.valueOf(i+1));
			}
		}
		
	}
}
