/*
 * Drives the Assessment Importer on the event-dispatch thread through ordered tests that share one
 * document. The first test imports an exam through the wizard and stores the main window in the
 * static window field; each later test edits that same document, so earlier edits (question 5's
 * text, the Images pane) are what later tests find. user.home is pointed at a new temporary
 * folder, so the wizard's vector images land in its .morpho folder and combined images sit next to
 * the PDFs there. The helpers run work on the EDT and rethrow its failures, poll for up to about
 * 20 s, search component trees depth first and move the real mouse in 25 steps.
 */
package edu.lorviza.first.parser.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import edu.lorviza.first.parser.extract.ExamPdf;
import edu.lorviza.first.parser.gui.actions.AddChoiceAction;
import edu.lorviza.first.parser.gui.actions.AddQuestionAction;
import edu.lorviza.first.parser.gui.actions.AddResponseItemAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceCancelAction;
import edu.lorviza.first.parser.gui.actions.DeleteChoiceAction;
import edu.lorviza.first.parser.gui.actions.DeleteQuestionAction;
import edu.lorviza.first.parser.gui.actions.DeleteResponseItemAction;
import edu.lorviza.first.parser.gui.actions.DeselectAllAction;
import edu.lorviza.first.parser.gui.actions.EditModeAction;
import edu.lorviza.first.parser.gui.actions.EditModeDoneAction;
import edu.lorviza.first.parser.gui.actions.NewDocumentAction;
import edu.lorviza.first.parser.gui.actions.RedoAction;
import edu.lorviza.first.parser.gui.actions.SelectAllAction;
import edu.lorviza.first.parser.gui.actions.UndoAction;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionCompositeType;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.ResponseItemType;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;
import edu.lorviza.first.parser.question.VocabItem;
import edu.lorviza.first.tester.WriteToXML;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventAdapter;
import edu.lorviza.first.wizard.WizardFrame;

/**
 * The Assessment Importer as a user runs it (under Xvfb): the import wizard on an exam PDF made
 * by ExamPdf, then each job of the main window. The tests run in order on one imported exam;
 * wizard components are found by the names the component factory gives them, the main window's
 * by the actions they carry. Drags are real mouse drags (java.awt.Robot).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class AssessmentImporterTest {

	/**
	 * Assigned in the static block: a static initializer cannot throw a checked exception, so a
	 * failure is wrapped in ExceptionInInitializerError.
	 */
	static final File HOME;
	static {
		try {
			HOME = Files.createTempDirectory("importer-home").toFile();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		// Set once the folder exists, before any test runs. Code that reads user.home afterwards
		// works under HOME, which is where MORPHO expects the vector images.
		System.setProperty("user.home", HOME.getPath());
	}
	static final File MORPHO = new File(HOME, ".morpho");
	/**
	 * Counts wizardCompleted callbacks. The first test expects exactly one after Finish.
	 */
	static final AtomicInteger completed = new AtomicInteger();
	/**
	 * Set by the first test and read by all later ones. If that test fails, the later ones fail as
	 * well.
	 */
	static MainWindow window;

	/** The sample exam behind a cover page that also reads like a question. */
	static File coveredExam(File file) throws Exception {
		// The cover page holds a "1." line of its own. Only once the wizard ignores page 1 do the
		// questions number 1 to 6, with the sample exam on pages 2 and 3.
		return ExamPdf.sampleExam(new ExamPdf(ExamPdf.HEADER).page()
				.line("1. Write your name on every page.")).save(file);
	}

	@AfterAll
	static void closeWindows() throws Exception {
		// Disposes every window on the EDT, wizard frames and dialogs included.
		act(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	// ---------------------------------------------------------------- 1.1, 1.2: the wizard and the import

	@Test
	@Order(1)
	public void wizardChoosesThePdfIgnoresACoverPageAndRasterizesADrawnFigure() throws Exception {
		File pdf = coveredExam(new File(HOME, "final.pdf"));
		// The callback counts completions and shows the main window.
		act(() -> MainWindow.getInstance().chooseAndImportFile(new WizardEventAdapter() {
			public void wizardCompleted(WizardEvent e) {
				completed.incrementAndGet();
				MainWindow.getInstance().setVisible(true); // as MainWindow.main does
			}
		}));
		WizardFrame wizard = wizard();

		// page 1: Next only once the name is a PDF file
		JTextField fileName = named(wizard, "TEXT_FILENAME");
		AbstractButton next = named(wizard, "BUTTON_NEXT");
		// A path to a file that does not exist keeps Next disabled.
		act(() -> fileName.setText(new File(HOME, "nothing.pdf").getPath()));
		assertFalse(edt(next::isEnabled));
		act(() -> fileName.setText(pdf.getPath()));
		assertTrue(edt(next::isEnabled));
		act(next::doClick);

		// page 2: tick "Ignore this page" on page 1; page 2 stays
		assertTrue(edt(wizard::getTitle).endsWith("Pages to Ignore"));
		PDFPane pane = find(wizard, PDFPane.class, p -> true);
		JCheckBox ignore = named(wizard, "CHECKBOX_IGNORE_PAGE");
		// Ticks the box for the current page, page 1. After jumping to page 2 the box shows that
		// page's state, which is unticked.
		act(ignore::doClick);
		edt(() -> pane.jumpToPage(2));
		assertFalse(edt(ignore::isSelected));
		assertEquals(Set.of(1), edt(pane::getPagesToIgnore));
		act(next::doClick);

		// page 3: the page with the drawn figure is listed; a box around it is saved as an image
		assertTrue(edt(wizard::getTitle).endsWith("Identify Vector Images"));
		JList<?> pages = named(wizard, "LIST_PAGES_WITH_VECTORS");
		// Only page 3 is listed: the sample's second page, which holds the drawn figure, comes
		// third after the cover.
		assertEquals(3, edt(() -> pages.getModel().getElementAt(0)));
		PDFPane preview = find(wizard, PDFPane.class, p -> true);
		assertEquals(3, edt(preview::getCurrentPageNumber));
		Component viewer = edt(preview::getViewingComponent);
		// Corners (66, 106) and (178, 178) in viewer coordinates enclose the figure drawn at x 72
		// to 172 and y 112 to 172, with 6 to spare on each side.
		drag(viewer, new Point(66, 106), viewer, new Point(178, 178));
		File first = new File(MORPHO, "vectorimage_0.jpg");
		assertTrue(first.isFile());
		// In depth-first order the second ImagePane is the list of vector images.
		ImagePane vectorPane = edt(() -> findAll(wizard, ImagePane.class, p -> true).get(1));
		assertEquals(1, edt(() -> vectorPane.getImageList().imageCount()));

		// its pop-up deletes it; a second box makes the image the import keeps
		JLabel label = edt(() -> find(vectorPane, JLabel.class, l -> l.getIcon() != null));
		// A right-button press with the popup-trigger flag set opens the image's pop-up menu.
		act(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		// Searched across all showing windows, since the pop-up is not looked up inside the
		// wizard.
		JMenuItem delete = anywhere(JMenuItem.class, m -> "MENU_DELETE_IMAGE".equals(m.getName()));
		act(delete::doClick);
		assertFalse(first.exists());
		assertEquals(0, edt(() -> vectorPane.getImageList().imageCount()));
		// The second box is saved as vectorimage_1.jpg: the deleted image's number is not reused.
		drag(viewer, new Point(66, 106), viewer, new Point(178, 178));
		assertTrue(new File(MORPHO, "vectorimage_1.jpg").isFile());

		AbstractButton finish = named(wizard, "BUTTON_FINISH");
		assertTrue(edt(finish::isEnabled));
		act(finish::doClick);
		assertEquals(1, completed.get());
		assertFalse(edt(wizard::isDisplayable));
		window = MainWindow.getInstance();
		assertTrue(edt(window::isShowing));
	}

	@Test
	@Order(2)
	public void mainWindowShowsTheQuestionsImagesAndPdfWithPageNavigation() throws Exception {
		// The title is "Main Window - " followed by the PDF's file name.
		assertEquals("Main Window - final.pdf", edt(window::getTitle));
		// questions 1-6 (the cover page's "1." was ignored), then the rasterized figure on its own
		List<Question> questions = questions();
		// Six questions, plus the figure at index 6.
		assertEquals(7, questions.size());
		for (int i = 0; i < 6; i++)
			assertTrue(questions.get(i).getResponseItem(0).getText().contains((i + 1) + ". "), questions.get(i).getResponseItem(0).getText());
		// The figure becomes combined image 1 and the picture combined image 0.
		assertEquals(List.of(new File(HOME, "final_combined_image_1.jpg").getPath()), questions.get(6).getResponseItem(0).getImageList());
		assertEquals(QuestionType.MULTIPLE_CHOICE, questions.get(0).getType());
		assertTrue(questions.get(0).getResponseItem(0).getText().contains("Which organelle makes ATP?"));
		assertEquals(4, ((MultipleChoiceResponseItem) questions.get(0).getResponseItem(0)).getNumChoices());
		// One QuestionComponent per question.
		assertEquals(7, edt(() -> findAll(pane(), QuestionComponent.class, q -> true).size()));
		// the list opens at question 1, not where the question editors' carets scrolled it
		assertEquals(0, edt(() -> ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, pane())).getVerticalScrollBar().getValue()));

		// the picture and the rasterized figure (as the extraction saves them) are in the Images pane
		List<String> images = new ArrayList<String>();
		ImagePane imagePane = find(window, ImagePane.class, p -> true);
		act(() -> {
			for (int i = 0; i < imagePane.getImageList().imageCount(); i++)
				images.add(imagePane.getImageList().getImage(i));
		});
		assertEquals(List.of(new File(HOME, "final_combined_image_0.jpg").getPath(), new File(HOME, "final_combined_image_1.jpg").getPath()), images);

		// the PDF: page 1 crossed out; next, previous and a typed page number
		PDFPane pdf = window.getOriginalDocumentPane();
		assertEquals(3, edt(pdf::getNumberOfPages));
		assertTrue(edt(() -> pdf.isMarkIgnoredPages() && pdf.isPageIgnored(1)));
		// The glass pane's painter holds the same ignored set as the PDF pane.
		assertEquals(Set.of(1), edt(() -> ((IgnoredPagesPainter) window.getRootPane().getGlassPane()).getPagesToIgnore()));
		AbstractButton nextPage = find(pdf, AbstractButton.class, b -> b.getAction() != null && "Next page".equals(b.getAction().getValue(Action.NAME)));
		AbstractButton previousPage = find(pdf, AbstractButton.class, b -> b.getAction() != null && "Previous page".equals(b.getAction().getValue(Action.NAME)));
		// On page 1 Previous is disabled.
		assertFalse(edt(previousPage::isEnabled));
		act(nextPage::doClick);
		assertEquals(2, edt(pdf::getCurrentPageNumber));
		act(previousPage::doClick);
		assertEquals(1, edt(pdf::getCurrentPageNumber));
		JTextField pageNumber = find(pdf, JTextField.class, f -> true);
		// setText plus postActionEvent is the typed number followed by Enter.
		act(() -> { pageNumber.setText("3"); pageNumber.postActionEvent(); });
		assertEquals(3, edt(pdf::getCurrentPageNumber));
		assertFalse(edt(nextPage::isEnabled));
		// Page 9 is past the last page, 3: the view stays on 3 and the field shows "3" again.
		act(() -> { pageNumber.setText("9"); pageNumber.postActionEvent(); });
		assertEquals(3, edt(pdf::getCurrentPageNumber));
		assertEquals("3", edt(pageNumber::getText));
	}

	// ---------------------------------------------------------------- 1.4, 1.5, 1.6: save, undo/redo, selection

	@Test
	@Order(4)
	public void saveWritesTheQuestionsAsQtiXml() throws Exception {
		File out = new File(HOME, "saved.xml");
		JMenuItem save = menuItem("File", WriteToXML.class);
		// doClick would block inside act's invokeAndWait until the modal chooser closed. Posting
		// it lets this thread find and answer the chooser.
		SwingUtilities.invokeLater(save::doClick); // the file chooser is modal
		JFileChooser chooser = anywhere(JFileChooser.class, c -> c.isShowing());
		act(() -> { chooser.setSelectedFile(out); chooser.approveSelection(); });
		// Polls until the file exists and holds the closing tag, then returns its text.
		String xml = await(() -> out.isFile() && Files.readString(out.toPath()).contains("</assessment>") ? Files.readString(out.toPath()) : null);
		assertTrue(xml.startsWith("<assessment ident=\" \"><section ident=\" \">"), xml);
		// Splitting on "<item " and subtracting one counts items: 7, one per question.
		assertEquals(7, xml.split("<item ").length - 1, xml);
		assertTrue(xml.contains("<mattext>Mitochondrion</mattext>") || xml.contains("Mitochondrion"), xml);
	}

	@Test
	@Order(5)
	public void undoAndRedoAnAddedQuestionAndATextEditFromTheMenuAndToolbar() throws Exception {
		// The same undo state backs the menu item and the toolbar button, so undo and redo below
		// alternate between them.
		JMenuItem undo = menuItem("Edit", UndoAction.class), redo = menuItem("Edit", RedoAction.class);
		AbstractButton undoButton = toolbarButton(UndoAction.class);
		// Nothing done in the window so far can be undone.
		assertFalse(edt(undo::isEnabled));

		AbstractButton add = find(pane(), AbstractButton.class, b -> b.getAction() instanceof AddQuestionAction);
		act(add::doClick);
		assertEquals(8, questions().size());
		// A new question gets a short-answer item.
		assertTrue(questions().get(7).getResponseItem(0) instanceof ShortAnswerResponseItem);
		assertTrue(edt(undo::isEnabled) && edt(undoButton::isEnabled));
		act(undoButton::doClick);
		assertEquals(7, questions().size());
		assertTrue(edt(redo::isEnabled));
		act(redo::doClick);
		assertEquals(8, questions().size());
		// Undoes the add again, leaving the seven questions the later tests count on.
		act(undo::doClick);

		// a prompt edited in its text pane is recorded when the pane loses the focus
		Question q5 = questions().get(4);
		ResponseItem ri = q5.getResponseItem(0);
		String before = edt(ri::getText);
		JEditorPane editor = promptEditor(ri);
		// The text change and the focus loss run in one EDT task.
		act(() -> {
			editor.setText("Explain why most leaves are green.");
			focusLost(editor);
		});
		assertTrue(edt(ri::getText).contains("Explain why most leaves are green."));
		act(undo::doClick);
		assertEquals(before, edt(ri::getText));
		// Undo also puts the old text back into the editor.
		assertTrue(edt(editor::getText).contains("Explain why leaves are green."));
		act(redo::doClick);
		assertTrue(edt(ri::getText).contains("most leaves"));
		// The redone edit was the last one, so nothing is left to redo. Question 5 keeps "most
		// leaves" until the choose-from-source test replaces its text.
		assertFalse(edt(redo::isEnabled));
	}

	@Test
	@Order(6)
	public void selectAllAndDeselectAllResponseItems() throws Exception {
		JMenuItem selectAll = menuItem("Edit", SelectAllAction.class), deselectAll = menuItem("Edit", DeselectAllAction.class);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), selectAll.getAccelerator());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK), deselectAll.getAccelerator());
		act(selectAll::doClick);
		// Each of the seven questions has one response item.
		assertEquals(7, edt(() -> pane().getSelectedResponseItemComponents().size()));
		act(deselectAll::doClick);
		assertEquals(0, edt(() -> pane().getSelectedResponseItemComponents().size()));

		QuestionComponent second = questionComponent(questions().get(1));
		// A question's own Select All selects only that question's item.
		act(() -> find(second, JButton.class, b -> "Select All".equals(b.getText())).doClick());
		List<BaseResponseItemComponent> selected = edt(() -> pane().getSelectedResponseItemComponents());
		assertEquals(1, selected.size());
		// The selected component wraps the very item object of question 2.
		assertSame(questions().get(1).getResponseItem(0), selected.get(0).getResponseItem());
		act(() -> find(second, JButton.class, b -> "Deselect All".equals(b.getText())).doClick());
		assertEquals(0, edt(() -> pane().getSelectedResponseItemComponents().size()));
	}

	// ---------------------------------------------------------------- 1.7: add, delete, reorder questions

	@Test
	@Order(7)
	public void addDeleteAndDragReorderQuestionsWithUndo() throws Exception {
		AbstractButton add = find(pane(), AbstractButton.class, b -> b.getAction() instanceof AddQuestionAction);
		act(add::doClick);
		Question added = questions().get(7);
		// The new question takes the next number after the seven.
		assertEquals("8", added.getId());
		QuestionComponent addedComponent = questionComponent(added);
		// Deleted with its own button. Undo is not used here, so the list stays at seven.
		act(() -> find(addedComponent, AbstractButton.class, b -> b.getAction() instanceof DeleteQuestionAction).doClick());
		assertEquals(7, questions().size());
		assertFalse(questions().contains(added));

		// drag question 5 (by its margin) onto question 4: it moves in front of it
		List<Question> order = questions();
		QuestionComponent fourth = questionComponent(order.get(3)), fifth = questionComponent(order.get(4));
		// The rectangle runs from 60 above question 4's bottom to 60 below it, so the drop point
		// is on screen for the robot.
		act(() -> fourth.scrollRectToVisible(new Rectangle(0, fourth.getHeight() - 60, 10, 60 + 60)));
		// Pressed at (2, 3), in question 5's margin. Dropped halfway across question 4 and 30
		// above its bottom.
		drag(fifth, new Point(2, 3), fourth, new Point(fourth.getWidth() / 2, fourth.getHeight() - 30));
		assertEquals(List.of(order.get(0), order.get(1), order.get(2), order.get(4), order.get(3), order.get(5), order.get(6)), questions());
		// The actions are called directly with a null event, without a menu or button.
		act(() -> UndoAction.getInstance().actionPerformed(null));
		assertEquals(order, questions());
		act(() -> RedoAction.getInstance().actionPerformed(null));
		assertSame(order.get(4), questions().get(3));
		act(() -> UndoAction.getInstance().actionPerformed(null));
		// The last undo restores the original order for the later tests.
		assertEquals(order, questions());
	}

	// ---------------------------------------------------------------- 1.8: edit mode

	@Test
	@Order(8)
	public void editModeChangesTypesPartsChoicesAndChoiceText() throws Exception {
		Question q1 = questions().get(0);
		QuestionComponent qc = questionComponent(q1);
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof EditModeAction).doClick());
		assertTrue(edt(qc::isEditMode));

		// choices: add one, type its text, delete it
		MultipleChoiceResponseItem mc = (MultipleChoiceResponseItem) q1.getResponseItem(0);
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof AddChoiceAction).doClick());
		assertEquals(5, mc.getNumChoices());
		// text panes in order: the question's prompt, the item's prompt, the choices
		TextAndImageComponent choiceText = edt(() -> findAll(qc, TextAndImageComponent.class, t -> true).get(6));
		JEditorPane choiceEditor = find(choiceText, JEditorPane.class, e -> true);
		act(() -> {
			choiceEditor.setText("e) Chloroplast");
			focusLost(choiceEditor);
		});
		assertTrue(mc.getChoice(4).getText().contains("e) Chloroplast"));
		List<AbstractButton> deletes = edt(() -> findAll(qc, AbstractButton.class, b -> b.getAction() instanceof DeleteChoiceAction));
		assertEquals(5, deletes.size());
		// Delete buttons follow choice order, so index 4 removes the new choice and leaves four.
		act(deletes.get(4)::doClick);
		assertEquals(4, mc.getNumChoices());

		// the response item's type: multiple choice becomes short answer, and so does the question
		JComboBox<?> riType = edt(() -> find(qc, JComboBox.class, c -> c.getItemAt(0) instanceof ResponseItemType));
		// The combo is found by the type of its first entry. The change replaces the item object,
		// so getResponseItem(0) is read afresh.
		act(() -> riType.setSelectedItem(ResponseItemType.SHORT_ANSWER));
		assertTrue(q1.getResponseItem(0) instanceof ShortAnswerResponseItem);
		assertEquals(QuestionType.SHORT_ANSWER, q1.getType());

		// multi-part: scored parts can be added and deleted
		JComboBox<?> qType = edt(() -> find(qc, JComboBox.class, c -> c.getItemAt(0) instanceof QuestionCompositeType));
		act(() -> qType.setSelectedItem(QuestionCompositeType.MULTI_PART));
		assertEquals(QuestionType.MULTI_PART, q1.getType());
		// The part count is read after switching to multi-part rather than assumed.
		int parts = q1.getNumResponseItems();
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof AddResponseItemAction).doClick());
		assertEquals(parts + 1, q1.getNumResponseItems());
		// The component list grows with the model.
		assertEquals(parts + 1, edt(() -> qc.getResponseItemComponents().size()));
		ResponseItem last = q1.getLastResponseItem();
		List<AbstractButton> partDeletes = edt(() -> findAll(qc, AbstractButton.class, b -> b.getAction() instanceof DeleteResponseItemAction));
		assertEquals(parts + 1, partDeletes.size());
		// Index parts is the delete button of the part just added.
		act(partDeletes.get(parts)::doClick);
		assertEquals(parts, q1.getNumResponseItems());
		// Compared by identity: no remaining component still shows the deleted part.
		assertFalse(edt(() -> qc.getResponseItemComponents().stream().anyMatch(c -> c.getResponseItem() == last)));

		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof EditModeDoneAction).doClick());
		assertFalse(edt(qc::isEditMode));
	}

	// ---------------------------------------------------------------- 1.9: choose from source

	@Test
	@Order(9)
	public void chooseFromSourceReparsesTheQuestionFromTheBoxDraggedOnThePdf() throws Exception {
		Question q5 = questions().get(4);
		QuestionComponent qc = questionComponent(q5);
		PDFPane pdf = window.getOriginalDocumentPane();
		// Page 3 holds questions 5 and 6 of the sample exam.
		edt(() -> pdf.jumpToPage(3));

		// in edit mode; Cancel leaves the question as it was
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof EditModeAction).doClick());
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof ChooseFromSourceAction).doClick());
		// Choosing from the source hides the questions pane and records which question waits for
		// the box.
		assertFalse(edt(pane()::isShowing));
		assertSame(q5, pane().getChooseFromSourceQuestion());
		// Only the showing Cancel button is clicked.
		act(() -> find(pdf, AbstractButton.class, b -> b.getAction() instanceof ChooseFromSourceCancelAction && b.isShowing()).doClick());
		assertTrue(edt(pane()::isShowing));
		assertNull(pane().getChooseFromSourceQuestion());

		// the box around question 6's line (page 3, top 96 pt) becomes question 5's text
		act(() -> find(qc, AbstractButton.class, b -> b.getAction() instanceof ChooseFromSourceAction).doClick());
		Component viewer = edt(pdf::getViewingComponent);
		// On page 3, question 5's box spans 82 to 92 and question 6's spans 98 to 108. A drag from
		// y 94 to 112, x 66 to 330, takes in question 6's line only.
		drag(viewer, new Point(66, 94), viewer, new Point(330, 112));
		assertTrue(edt(pane()::isShowing));
		assertTrue(edt(() -> q5.getResponseItem(0).getText()).contains("6. Name the shape drawn below."), q5.getResponseItem(0).getText());
		assertFalse(edt(() -> q5.getResponseItem(0).getText()).contains("leaves"));
	}

	// ---------------------------------------------------------------- 1.10: images

	@Test
	@Order(10)
	public void anImageDraggedIntoAPromptAndOutAgainWithUndo() throws Exception {
		Question q6 = questions().get(5);
		ResponseItem ri = q6.getResponseItem(0);
		// The prompt's TextAndImageComponent is the editor's parent, and it is the drop target.
		TextAndImageComponent prompt = edt(() -> (TextAndImageComponent) promptEditor(ri).getParent());
		ImagePane imagePane = find(window, ImagePane.class, p -> true);
		JLabel picture = edt(() -> find(imagePane, JLabel.class, l -> l.getIcon() != null));
		// Image 0 in the Images pane is the picture, combined image 0.
		String file = edt(() -> imagePane.getImageList().getImage(0));
		// Scrolled into view so the robot's drop point lies on screen.
		act(() -> prompt.scrollRectToVisible(new Rectangle(0, 0, prompt.getWidth(), prompt.getHeight())));

		// With null points, screen() chooses a point inside each component's visible area.
		drag(picture, null, prompt, null);
		assertEquals(List.of(file), edt(ri::getImageList));
		// The dropped image is shown as an icon label inside the prompt. That label is the source
		// of the drag back out.
		JLabel shown = edt(() -> find(prompt, JLabel.class, l -> l.getIcon() != null));
		assertNotNull(shown);
		act(() -> UndoAction.getInstance().actionPerformed(null));
		assertTrue(edt(ri::getImageList).isEmpty());
		act(() -> RedoAction.getInstance().actionPerformed(null));
		assertEquals(List.of(file), edt(ri::getImageList));

		// dragged back to the Images pane, it leaves the prompt
		act(() -> prompt.scrollRectToVisible(new Rectangle(0, 0, prompt.getWidth(), prompt.getHeight())));
		drag(shown, null, imagePane, null);
		assertTrue(edt(ri::getImageList).isEmpty());
		// The Images pane still lists both images.
		assertEquals(2, edt(() -> imagePane.getImageList().imageCount()));
	}

	// ---------------------------------------------------------------- 1.11: categories

	@Test
	@Order(11)
	public void clickingACategoryRemovesItWithUndo() throws Exception {
		ResponseItem ri = questions().get(3).getResponseItem(0);
		VocabItem cell = new VocabItem("NBII", "Cell biology");
		// Adds the term on the EDT. The category tree below must show it as a second row under its
		// root.
		edt(() -> ri.addMetadataItem(CategoryComponent.KEY, cell)); // what Add Category does with a chosen term
		BaseResponseItemComponent ric = find(pane(), BaseResponseItemComponent.class, c -> c.getResponseItem() == ri);
		CategoryComponent categories = find(ric, CategoryComponent.class, c -> true);
		JTree tree = find(categories, JTree.class, t -> true);
		assertEquals(2, edt(tree::getRowCount));
		assertTrue(edt(() -> tree.getModel().getRoot().toString()).contains("Cell biology"));

		Rectangle row = edt(() -> tree.getRowBounds(1));
		// A synthetic click 5 px inside row 1's bounds. It removes the term, leaving no value
		// under the key at all.
		act(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1)));
		assertNull(ri.getMetadata().get(CategoryComponent.KEY));
		assertEquals(1, edt(tree::getRowCount));
		act(() -> UndoAction.getInstance().actionPerformed(null));
		// Undo restores a list holding the same term object.
		assertEquals(List.of(cell), ri.getMetadata().get(CategoryComponent.KEY));
		assertEquals(2, edt(tree::getRowCount));
		act(() -> RedoAction.getInstance().actionPerformed(null));
		assertNull(ri.getMetadata().get(CategoryComponent.KEY));
	}

	// ---------------------------------------------------------------- 1.3: New

	@Test
	@Order(20)
	public void newRunsTheWizardAgainClosingItKeepsTheDocumentFinishingItReplacesIt() throws Exception {
		AbstractButton newButton = toolbarButton(NewDocumentAction.class);
		List<Question> before = questions();
		act(newButton::doClick);
		WizardFrame closed = wizard();
		// Closing the wizard window keeps the current document and window as they were.
		act(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		assertFalse(edt(closed::isDisplayable));
		assertTrue(edt(window::isShowing));
		assertEquals(before, questions());

		File quiz = new ExamPdf("Quiz 2").page().line("1. Name a planet.").line("2. Name a star.").save(new File(HOME, "quiz.pdf"));
		act(newButton::doClick);
		WizardFrame wizard = wizard();
		act(() -> ((JTextField) named(wizard, "TEXT_FILENAME")).setText(quiz.getPath()));
		// Two Nexts pass the file page and the ignore page. The one-page quiz has no figure, so
		// Finish follows.
		for (int i = 0; i < 2; i++)
			act(((AbstractButton) named(wizard, "BUTTON_NEXT"))::doClick);
		act(((AbstractButton) named(wizard, "BUTTON_FINISH"))::doClick);
		assertEquals("Main Window - quiz.pdf", edt(window::getTitle));
		assertEquals(2, questions().size());
		assertEquals(1, edt(window.getOriginalDocumentPane()::getNumberOfPages));
		// The new document has no ignored pages.
		assertTrue(edt(() -> ((IgnoredPagesPainter) window.getRootPane().getGlassPane()).getPagesToIgnore()).isEmpty());
		assertFalse(edt(UndoAction.getInstance()::isEnabled)); // the old document's edits are gone
	}

	@Test
	@Order(21)
	public void wizardReportsAFileThatIsNotAPdfAndStaysOnChooseAssessment() throws Exception {
		File broken = new File(HOME, "broken.pdf");
		Files.writeString(broken.toPath(), "not a pdf");
		List<Throwable> thrown = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Records uncaught exceptions, such as ones thrown on the EDT, so an empty list shows the
		// bad file was reported only through the dialog. The old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			act(toolbarButton(NewDocumentAction.class)::doClick);
			WizardFrame wizard = wizard();
			JTextField fileName = named(wizard, "TEXT_FILENAME");
			AbstractButton next = named(wizard, "BUTTON_NEXT");
			act(() -> fileName.setText(broken.getPath()));
			// Posted rather than run with act, because the error dialog is modal and would block
			// invokeAndWait.
			SwingUtilities.invokeLater(next::doClick); // the error dialog is modal
			// Found by the title of the dialog holding the option pane.
			JOptionPane error = anywhere(JOptionPane.class, p -> "Error reading file".equals(((JDialog) SwingUtilities.getWindowAncestor(p)).getTitle()));
			// The dialog's first button closes it.
			act(() -> find(error, JButton.class, b -> true).doClick());
			assertTrue(edt(wizard::getTitle).endsWith("Choose Assessment"));
			assertEquals(List.of(), thrown);

			File quiz = new ExamPdf("Quiz 3").page().line("1. Name a river.").save(new File(HOME, "quiz3.pdf"));
			act(() -> fileName.setText(quiz.getPath()));
			for (int i = 0; i < 2; i++)
				act(next::doClick);
			act(((AbstractButton) named(wizard, "BUTTON_FINISH"))::doClick);
			assertEquals("Main Window - quiz3.pdf", edt(window::getTitle));
			assertEquals(1, questions().size());
			assertEquals(List.of(), thrown);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The user leaves a text pane (what its focus listeners are told). */
	static void focusLost(Component c) {
		// Calls each focus listener directly, without moving the real keyboard focus.
		for (java.awt.event.FocusListener l : c.getFocusListeners())
			l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
	}

	static ExtractedQuestionsPane pane() {
		return window.getQuestionsPane();
	}

	static List<Question> questions() throws Exception {
		// Copies the list on the EDT into a new list, so a snapshot stays fixed while later edits
		// change the pane. Its elements are the same Question objects.
		return edt(() -> {
			List<Question> list = new ArrayList<Question>();
			QuestionList questions = pane().getQuestionList();
			for (int i = 0; i < questions.questionCount(); i++)
				list.add(questions.getQuestion(i));
			return list;
		});
	}

	static QuestionComponent questionComponent(Question q) throws Exception {
		// Matched by identity with the question, not by equality.
		return find(pane(), QuestionComponent.class, c -> c.getQuestion() == q);
	}

	/** The text pane showing the response item's prompt. */
	static JEditorPane promptEditor(ResponseItem ri) throws Exception {
		BaseResponseItemComponent ric = find(pane(), BaseResponseItemComponent.class, c -> c.getResponseItem() == ri);
		return find(ric, JEditorPane.class, e -> true);
	}

	/** The first showing component of the type in any window (waits for it). */
	static <T extends Component> T anywhere(Class<T> type, Predicate<T> test) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				// Windows that are not showing are skipped, so disposed wizards and closed dialogs
				// are never matched.
				List<T> found = w.isShowing() ? findAll(w, type, test) : List.of();
				if (!found.isEmpty())
					return found.get(0);
			}
			return null;
		});
	}

	static WizardFrame wizard() throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof WizardFrame && w.isShowing())
					return (WizardFrame) w;
			return null;
		});
	}

	static JMenuItem menuItem(String menu, Class<? extends Action> action) throws Exception {
		return edt(() -> {
			for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
				JMenu m = window.getJMenuBar().getMenu(i);
				// The menu's text is part of the loop condition, so other menus are skipped.
				// Returns null when no item carries the action.
				for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
					if (action.isInstance(m.getItem(j).getAction()))
						return m.getItem(j);
			}
			return null;
		});
	}

	static AbstractButton toolbarButton(Class<? extends Action> action) throws Exception {
		// A button in the content pane carrying an instance of the action, other than a menu item.
		return find(window.getContentPane(), AbstractButton.class, b -> action.isInstance(b.getAction()) && !(b instanceof JMenuItem));
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T named(Container root, String name) throws Exception {
		// Waits until a component with that name exists. The unchecked cast fails only where the
		// caller assigns it to a wrong type.
		return (T) await(() -> find(root, Component.class, c -> name.equals(c.getName())));
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception {
		// Does not wait. Returns null when nothing matches.
		List<T> all = edt(() -> findAll(root, type, test));
		return all.isEmpty() ? null : all.get(0);
	}

	/** Every component of the type under root, depth first (on the EDT). */
	static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		// A match that is itself a container is still searched, and a parent comes before its
		// children.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(findAll((Container) c, type, test));
		}
		return found;
	}

	/** A real mouse drag from a point of one component to a point of another (null: its centre). */
	static void drag(Component from, Point a, Component to, Point b) throws Exception {
		Robot robot = new Robot();
		// Waits for pending events first, so layout and scrolling are done before positions are
		// read.
		robot.waitForIdle();
		Point p = edt(() -> screen(from, a)), q = edt(() -> screen(to, b));
		// 15 ms after each robot event.
		robot.setAutoDelay(15);
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// From (100, 100) to (200, 150), step 1 goes to (104, 102). Integer division only
		// truncates the steps in between; step 25 lands exactly on the target.
		for (int i = 1; i <= 25; i++)
			robot.mouseMove(p.x + (q.x - p.x) * i / 25, p.y + (q.y - p.y) * i / 25);
		robot.delay(200);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		// Gives the drop time to finish. The empty act then waits until the EDT has handled
		// everything queued before it.
		robot.delay(300);
		act(() -> { });
	}

	static Point screen(Component c, Point at) {
		Point p = c.getLocationOnScreen();
		Rectangle visible = ((javax.swing.JComponent) c).getVisibleRect();
		// The default point is the visible area's middle, but at most 30 right and 20 down from
		// its corner. A 200 x 100 area gives (30, 20); a 40 x 10 area gives (20, 5).
		if (at == null)
			at = new Point(visible.x + Math.min(visible.width / 2, 30), visible.y + Math.min(visible.height / 2, 20));
		return new Point(p.x + at.x, p.y + at.y);
	}

	static <T> T await(Callable<T> probe) throws Exception {
		// 200 tries with 100 ms between them, about 20 s plus the probes' own time.
		for (int i = 0; i < 200; i++) {
			// The probe runs on the EDT. An exception from it ends the wait at once instead of
			// being retried.
			T value = edt(probe);
			if (value != null)
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	interface Work {
		void run() throws Exception;
	}

	static void act(Work work) throws Exception {
		edt(() -> {
			work.run();
			return null;
		});
	}

	static <T> T edt(Callable<T> callable) throws Exception {
		// On the EDT the work runs directly, since invokeAndWait cannot be called from that
		// thread.
		if (SwingUtilities.isEventDispatchThread())
			return callable.call();
		// One-element arrays carry the result and the exception out of the lambda.
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = callable.call();
			} catch (Exception e) {
				// Exceptions are caught and rethrown on the calling thread. An Error, such as a
				// failed assertion, escapes the lambda and reaches the caller wrapped by
				// invokeAndWait.
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
