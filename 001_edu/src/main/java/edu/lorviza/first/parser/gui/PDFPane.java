/*
 * Shows a PDF in a Multivalent browser inside a scroll pane, with page navigation controls below
 * it and, in choose-text mode, an instruction line with Done and Cancel buttons above them.
 * Browser commands are queued with eventq and finish later. Follow-up work such as reading the
 * current document, updating page counts or resizing is deferred through the event catcher until a
 * "formattedDocument" event arrives. document and pdf stay null until the first open has been
 * formatted, so the page methods need a loaded document. The page field takes only non-negative
 * digits up to a length limit, which is widened after loading to fit the page count.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChooseFromSourceCancelAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceDoneAction;
import edu.lorviza.first.parser.gui.actions.NextPageAction;
import edu.lorviza.first.parser.gui.actions.PageJumpAction;
import edu.lorviza.first.parser.gui.actions.PreviousPageAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import multivalent.Browser;
import multivalent.Document;
import multivalent.Layer;
import multivalent.Multivalent;
import multivalent.Node;
import multivalent.std.adaptor.pdf.PDF;

import net.miginfocom.swing.MigLayout;

public class PDFPane extends JPanel {
	/**
	 * Minimum digit limit for the page field; after opening it grows to the length of the page
	 * count, so a 120-page file allows 3 digits.
	 */
	private static final int MAX_PAGENUMBER_CHARACTERS = 2;
	private int mode = MainWindow.MODE_STANDARD;
	private Browser browser = Multivalent.getInstance().getBrowser("name", "Basic", false);
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Assigned in the openFile callback; zoomWidth does nothing while it is still null.
	 */
	private PDF pdf;
	private Document document;
	private JPanel controlPanel = new JPanel(new BorderLayout());
	private JPanel navigationControlPanel = new JPanel(new FlowLayout());
	private JButton nextPageButton = new JButton();
	private JButton previousPageButton = new JButton();
	private JTextField pageNumberTextField = new JTextField(MAX_PAGENUMBER_CHARACTERS);
	private JLabel totalPageNumberLabel = new JLabel(" ");

	private JPanel chooseTextControlPanel = new JPanel(new MigLayout());
	private JButton chooseTextDoneButton = new JButton(ChooseFromSourceDoneAction.getInstance());
	private JButton chooseTextCancelButton = new JButton(ChooseFromSourceCancelAction.getInstance());

	/**
	 * Looked up from the browser root's system layer at the end of the constructor; the cast
	 * requires the "Events" behavior there to be a SemanticEventCatcher.
	 */
	private SemanticEventCatcher eventCatcher;

	public PDFPane() {
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			scrollPane.setViewportView(browser);

			setLayout(new BorderLayout());

			// Placeholder size until a document is formatted; updatePDFSize later sets the page's
			// real size so the scroll pane can scroll over it.
			browser.setSize(1, 1);

			add(scrollPane, BorderLayout.CENTER);

			// Create the controls
			nextPageButton.setAction(NextPageAction.getInstance());
			// Clears the label text taken from the action, leaving only whatever icon the action
			// supplies.
			nextPageButton.setText("");
			previousPageButton.setAction(PreviousPageAction.getInstance());
			previousPageButton.setText("");
			pageNumberTextField.setHorizontalAlignment(SwingConstants.CENTER);
			if (pageNumberTextField.getDocument() instanceof AbstractDocument) {
				((AbstractDocument) pageNumberTextField.getDocument()).setDocumentFilter(new PageNumberFieldDocumentFilter(MAX_PAGENUMBER_CHARACTERS));
			}
			pageNumberTextField.setAction(PageJumpAction.getInstance());
			// Leaving the field commits the typed number; empty or non-numeric text restores the
			// current page number. Before any document is loaded it returns at once, since the
			// page lookups read document.
			pageNumberTextField.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					if (document == null) {
						return;
					}
					try {
						jumpToPage(Integer.parseInt(pageNumberTextField.getText()));
					}
					catch (NumberFormatException ex) {
						updatePageNumberComponents();
					}
				}
			});

			navigationControlPanel.add(new JLabel("Page "));
			navigationControlPanel.add(pageNumberTextField);
			navigationControlPanel.add(new JLabel(" of "));
			navigationControlPanel.add(totalPageNumberLabel);
			navigationControlPanel.add(previousPageButton);
			navigationControlPanel.add(nextPageButton);

			JLabel chooseTextInstructions = new JLabel("Highlight the text of the question.");
			chooseTextControlPanel.add(chooseTextInstructions, "span, wrap");
			chooseTextControlPanel.add(chooseTextDoneButton);
			chooseTextControlPanel.add(chooseTextCancelButton);

			add(controlPanel, BorderLayout.SOUTH);
			updateLayout();

			scrollPane.addComponentListener(new ComponentListener() {
				@Override
				public void componentResized(ComponentEvent e) {
				}

				@Override
				public void componentMoved(ComponentEvent e) {
				}

				@Override
				public void componentShown(ComponentEvent e) {
				}

				@Override
				public void componentHidden(ComponentEvent e) {
				}
				
			});

			Layer systemLayer = browser.getRoot().getLayer("system");
			eventCatcher = (SemanticEventCatcher) systemLayer.getBehavior("Events", "edu.lorviza.first.parser.gui.SemanticEventCatcher");
	}

	public void setMode(int newMode) {
		mode = newMode;
		updateLayout();
	}

	/**
	 * Rebuilds the panel from scratch so that switching back to standard mode drops the
	 * choose-text panel; revalidate lays the pane out again.
	 */
	private void updateLayout() {
		controlPanel.removeAll();
		controlPanel.add(navigationControlPanel, BorderLayout.CENTER);
		if (mode == MainWindow.MODE_CHOOSETEXT) {
			controlPanel.add(chooseTextControlPanel, BorderLayout.NORTH);
		}
		this.revalidate();
	}

	public String getSelectedText() {
		return browser.clipboard();
	}

	@SuppressWarnings("deprecation")
	public void openFile(File pdfFile) {
		browser.eventq("openDocument", pdfFile.toURI());

		eventCatcher.waitForSemanticEvent("formattedDocument", new Runnable() {
			public void run() {
				document = browser.getCurDocument();
				pdf = (PDF)document.getMediaAdaptor();
				document.setScrollbarShowPolicy((byte)0);
				if (pageNumberTextField.getDocument() instanceof AbstractDocument) {
					((AbstractDocument) pageNumberTextField.getDocument()).setDocumentFilter(new PageNumberFieldDocumentFilter(Math.max(MAX_PAGENUMBER_CHARACTERS, Integer.toString(getNumberOfPages()).length())));
				}
				totalPageNumberLabel.setText(Integer.toString(getNumberOfPages()) + " ");
				updatePageNumberComponents();
				scrollToTop();
				zoomWidth();
			}
		});
		

	}
	
	/**
	 * The new zoom is the viewport width minus one, times the current zoom, divided by the
	 * crop-box width: for example, a 601-pixel viewport, zoom 1.0 and a 612-point page give 600 /
	 * 612, about 0.98. The page is reloaded, and once it is formatted the browser is resized to
	 * the page and reloaded again.
	 */
	public void zoomWidth() {
		if (pdf != null) {
			float zoomFactor = 0;
			pdf.getCropBox();
			float currentPageWidth = pdf.getCropBox().width;
			float boxWidth = scrollPane.getViewport().getWidth() - 1;
			zoomFactor = (boxWidth * pdf.getZoom()) / currentPageWidth;
			pdf.setZoom(zoomFactor);
			browser.eventq("reloadDocumentPage", null);

			eventCatcher.waitForSemanticEvent("formattedDocument", new Runnable() {
				public void run() {
					updatePDFSize();
					browser.eventq("reloadDocumentPage", null);
				}
			});
		}
	}

	/**
	 * Breadth-first search for the "pdf" node; its bounding box sets the browser size, and that
	 * size is what the scroll pane scrolls over.
	 */
	private void updatePDFSize() {
		Node pdfNode = browser.getRoot().findBFS("pdf");
		browser.setSize(pdfNode.bbox.width, pdfNode.bbox.height);
	}
	
	/**
	 * Page numbers are 1-based, from 1 to the page count. True only means the jump was queued;
	 * scrolling and field updates run after formatting. Out-of-range numbers return false and
	 * reset the field to the current page.
	 */
	public boolean jumpToPage(int pageNumber) {
		boolean retVal;
		if (pageNumber <= getNumberOfPages() && pageNumber > 0) {
			browser.eventq("goPageNum", new Integer(pageNumber));
			eventCatcher.waitForSemanticEvent("formattedDocument", new Runnable() {
				public void run() {
					scrollToTop();
					updatePageNumberComponents();
				}
			});
			retVal = true;
		}
		else {
			retVal = false;
			updatePageNumberComponents();
		}
		return retVal;
	}
	
	/**
	 * Non-numeric text returns false and resets the field, just like an out-of-range number.
	 */
	public boolean jumpToPage(String pageNumberAsText) {
		boolean retVal = false;
		try {
			retVal = jumpToPage(Integer.parseInt(pageNumberAsText));
		}
		catch (NumberFormatException ex) {
			updatePageNumberComponents();
		}
		return retVal;
	}

	/**
	 * Both page values come from document attributes, so they need a loaded document.
	 */
	public int getNumberOfPages() {
		return Integer.parseInt(document.getAttr("pages"));
	}

	public int getCurrentPageNumber() {
		return Integer.parseInt(document.getAttr("page"));
	}

	private void scrollToTop() {
		scrollPane.getVerticalScrollBar().setValue(0);
	}

	/**
	 * Previous is disabled on page 1 and Next on the last page, so both are disabled for a
	 * one-page document.
	 */
	private void updatePageNumberComponents() {
		pageNumberTextField.setText(Integer.toString(getCurrentPageNumber()));
		PreviousPageAction.getInstance().setEnabled(getCurrentPageNumber() != 1);
		NextPageAction.getInstance().setEnabled(getCurrentPageNumber() != getNumberOfPages());
	}

	/**
	 * Every insert and remove goes through replace, which builds the whole resulting text, cuts it
	 * to maxCharacters, rejects anything that is not a non-negative integer, and then replaces the
	 * entire contents.
	 */
	static class PageNumberFieldDocumentFilter extends DocumentFilter {
		private int maxCharacters;

		public PageNumberFieldDocumentFilter(int maxCharacters) {
			this.maxCharacters = maxCharacters;
		}

		@Override
		public void insertString(FilterBypass fb, int offset, String string,
				AttributeSet attr) throws BadLocationException {
			// A null insert leaves the document unchanged.
			if (string == null) {
				return;
			}
			else {
				replace(fb, offset, 0, string, attr);
			}
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length)
		throws BadLocationException {
			replace(fb, offset, length, "", null);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text,
				AttributeSet attrs) throws BadLocationException {

			javax.swing.text.Document doc = fb.getDocument();
			int currentLength = doc.getLength();
			String currentContent = doc.getText(0, currentLength);
			String before = currentContent.substring(0, offset);
			String after = currentContent.substring(length + offset, currentLength);
			String newValue = before
			+ (text == null ? "" : text) + after;

			// Restrict length to maximum allowed
			if (newValue.length() > this.maxCharacters) {
				// With a limit of 2, typing "3" after "12" builds "123", which is cut back to
				// "12".
				newValue = newValue.substring(0, this.maxCharacters);
			}

			// Check whether the value is an Integer:
			checkInput(newValue, offset);
			
			fb.replace(0, currentLength, newValue, attrs);
		}

		/**
		 * Check whether the value is an integer and throw a BadLocationException
		 * @param proposedValue String to be checked
		 * @param offset Offset for BadLocationException
		 * @return numerical value of proposed String
		 * @throws BadLocationException
		 */
		private int checkInput(String proposedValue, int offset)
		throws BadLocationException {
			// Empty text passes and yields 0 so the field can be cleared. Negative or non-numeric
			// text throws before fb.replace runs, so the document keeps its previous contents.
			int newValue = 0;
			if (proposedValue.length() > 0) {

				try {
					newValue = Integer.parseInt(proposedValue);
					if (newValue < 0) throw new NumberFormatException();
				} catch (NumberFormatException e) {
					throw new BadLocationException(proposedValue, offset);
				}
			}

			return newValue;
		}
	}
}
