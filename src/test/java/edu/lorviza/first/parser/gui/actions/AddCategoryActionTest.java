/*
 * Imports a sample exam into the main window and ticks the checkboxes of the first response items
 * of questions 5 and 6. It then clicks the toolbar button bound to AddCategoryAction and drives
 * the modal thesaurus dialog through its named components. It checks that the picked terms reach
 * the ticked items, their category tree and the generated XML, and that undo removes them. All
 * Swing work goes through onEdt; find, named and riComponent locate components by depth-first
 * search; waitFor polls until the dialog or its result appears.
 */
package edu.lorviza.first.parser.gui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.parser.extract.ExamPdf;
import edu.lorviza.first.parser.gui.BaseResponseItemComponent;
import edu.lorviza.first.parser.gui.CategoryComponent;
import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;
import edu.valvatra.nceas.morpho.framework.ModalDialog;

/** Add Category (importer toolbar): terms picked in the thesaurus dialog become categories of the selected items. */
public class AddCategoryActionTest {

	@Test
	public void pickedTermsLandOnTheSelectedItemsAndInTheXmlAndUndoRemovesThem(@TempDir Path dir) throws Exception {
		File pdf = ExamPdf.writeSampleExam(dir.resolve("midterm.pdf").toFile());
		MainWindow window = onEdt(() -> {
			MainWindow w = MainWindow.getInstance();
			w.importPDF(pdf, new ArrayList<>());
			return w;
		});
		// Index 3 is the fourth question; it is never ticked, so it serves as the item that must
		// stay without categories.
		Question q4 = window.getQuestionsPane().getQuestionList().getQuestion(3);
		Question q5 = window.getQuestionsPane().getQuestionList().getQuestion(4);
		ResponseItem ri5 = q5.getResponseItem(0), ri6 = window.getQuestionsPane().getQuestionList().getQuestion(5).getResponseItem(0);
		// Ticking an item's checkbox is what selects it for the action.
		for (ResponseItem ri : List.of(ri5, ri6))
			click(onEdt(() -> (AbstractButton) find(riComponent(window, ri), c -> c instanceof JCheckBox)));

		// The button is matched by identity of its action with the AddCategoryAction singleton,
		// not by text or name.
		JButton addCategory = onEdt(() -> (JButton) find(window, c -> c instanceof JButton && ((JButton) c).getAction() == AddCategoryAction.getInstance()));
		// click() would use invokeAndWait and hang this thread until the dialog closes, so the
		// click is only queued here.
		SwingUtilities.invokeLater(addCategory::doClick); // the modal dialog blocks until it is closed
		// Polls until a ModalDialog is showing and returns that window.
		Window dialog = waitFor(() -> List.of(Window.getWindows()).stream()
				.filter(w -> w instanceof ModalDialog && w.isShowing()).findFirst().orElse(null));
		for (String term : List.of("photo", "leaves")) {
			// Each term is typed, looked up, and the first hit added; for "photo" that first hit
			// is "photosynthesis", as the assertions below expect.
			onEdt(() -> {
				((JTextField) named(dialog, "thesaurusTermField")).setText(term);
				((JButton) named(dialog, "thesaurusLookupButton")).doClick();
				((JList<?>) named(dialog, "thesaurusResultList")).setSelectedIndex(0);
				((JButton) named(dialog, "thesaurusAddButton")).doClick();
				return null;
			});
		}
		click(onEdt(() -> (JButton) named(dialog, "modalDialogOkButton")));
		// waitFor stops on any non-null value, including false, so the not-yet case must return
		// null to keep polling.
		waitFor(() -> categories(ri6).size() == 2 ? true : null);

		assertEquals(List.of("photosynthesis", "leaves"), categories(ri5));
		// The metadata value is reached through a raw cast because the map's value type is not
		// List<VocabItem>.
		assertEquals(List.of("NBII", "NBII"), ((List<VocabItem>) (List) ri6.getMetadata().get(CategoryComponent.KEY))
				.stream().map(VocabItem::getVocabulary).collect(Collectors.toList()));
		assertEquals(List.of(), categories(q4.getResponseItem(0)));
		// Searches ri5's component for its CategoryComponent, then for the JTree inside it; the
		// root label lists the terms in the order they were added.
		JTree tree = onEdt(() -> (JTree) find(find(riComponent(window, ri5), c -> c instanceof CategoryComponent), c -> c instanceof JTree));
		assertEquals("Categories:  photosynthesis, leaves", tree.getModel().getRoot().toString());
		// Passing the XML as the message prints the whole document if the check fails.
		assertTrue(q5.generateXML().contains("<fieldlabel>Concept</fieldlabel>\n<fieldentry>photosynthesis</fieldentry>\n"
				+ "</qtimetadatafield>\n<qtimetadatafield>\n<fieldlabel>Concept</fieldlabel>\n<fieldentry>leaves</fieldentry>"), q5.generateXML());

		AbstractButton undo = onEdt(() -> (AbstractButton) find(window, c -> c instanceof JButton && ((JButton) c).getAction() == UndoAction.getInstance()));
		// Four undos are clicked before every category is expected gone; two terms on each of two
		// items make four additions.
		for (int i = 0; i < 4; i++)
			click(undo);
		assertEquals(List.of(), categories(ri5));
		assertEquals(List.of(), categories(ri6));
		assertFalse(q5.generateXML().contains("<fieldentry>"), q5.generateXML());
	}

	/**
	 * An item with no category entry gives an empty list, so it compares equal to List.of().
	 */
	private static List<String> categories(ResponseItem ri) {
		List<VocabItem> items = (List) ri.getMetadata().get(CategoryComponent.KEY);
		return items == null ? List.of() : items.stream().map(VocabItem::getValue).collect(Collectors.toList());
	}

	/**
	 * Matches the item's component by identity of its ResponseItem.
	 */
	private static Component riComponent(MainWindow window, ResponseItem ri) {
		return find(window.getQuestionsPane(), c -> c instanceof BaseResponseItemComponent
				&& ((BaseResponseItemComponent) c).getResponseItem() == ri);
	}

	private static Component named(Component root, String name) {
		// name.equals(...) rather than c.getName().equals(...) keeps components whose name is null
		// from throwing.
		return find(root, c -> name.equals(c.getName()));
	}

	/**
	 * Pre-order depth-first search: the root is tested before its children, and the first match
	 * wins; it returns null when nothing matches.
	 */
	private static Component find(Component root, Predicate<Component> test) {
		if (test.test(root))
			return root;
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				Component found = find(child, test);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void click(AbstractButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/**
	 * Unlike Runnable or Supplier, the step may throw checked exceptions.
	 */
	interface Step<T> {
		T run() throws Exception;
	}

	private static <T> T onEdt(Step<T> step) throws Exception {
		// A one-element array carries the result out of the lambda, which can only capture
		// effectively final variables.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = step.run();
			} catch (Exception e) {
				// invokeAndWait reports this wrapped exception to the caller as an
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	/**
	 * At most 100 polls 50 ms apart, about five seconds plus the steps' own time. The sleep runs
	 * off the event thread so the UI can make progress.
	 */
	private static <T> T waitFor(Step<T> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			T value = onEdt(condition);
			if (value != null)
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
