package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.Question;

import java.awt.Rectangle;

/**
 * Listens for a selection in the PDF viewer
 * when the user is choosing responses from the source doc.
 */
public class ChooseFromSourceSelectionListener implements SelectionListener
{
	private static ChooseFromSourceSelectionListener instance = null;
	
	public static ChooseFromSourceSelectionListener getInstance()
	{
		if (instance == null) {
			instance = new ChooseFromSourceSelectionListener();
		}
		return instance;
	}
	
	/**
	 * Constructor for singleton.
	 */
	private ChooseFromSourceSelectionListener()
	{
	}

	/* (non-Javadoc)
	 * @see edu.lorviza.first.parser.gui.SelectionListener#selectionPerformed(edu.lorviza.first.parser.gui.SelectionEvent)
	 */
	public void selectionPerformed(SelectionEvent e)
	{
		Rectangle rect = e.getRect();
		// Pull out selected text from the viewer
		String text = MainWindow.getInstance().getSelectedText(rect);
		// Parse from the text
		Question question = MainWindow.getInstance().getQuestionsPane().getChooseFromSourceQuestion();
		question.parse(text, question.getType());
		// return to default PDF viewer mode
		MainWindow.getInstance().setMode(0);
		MainWindow.getInstance().getQuestionsPane().setChooseFromSourceQuestion(null);
	}
}
