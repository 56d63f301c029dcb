/*
 * Drives the import wizard end to end through Swing, as a user would. Each test starts a fresh
 * RunWizard on the event thread, moves through pages by clicking named buttons, answering dialogs
 * by title and choosing files, and then checks the current page class, button states, wizard data,
 * or the CSV written on Finish. The walk helpers call one another in a chain, so each one assumes
 * the page where the previous one stopped. Component reads go through call/edt on the event
 * thread. Clicks that may open modal dialogs are queued with later, which leaves the test thread
 * free to answer those dialogs; flush and waitFor then let the queue settle.
 */
package edu.lorviza.first.dataimport.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.arashpayan.filetree.FileTree;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.MockDatabase;
import edu.lorviza.first.wizard.WizardFrame;
import edu.lorviza.first.wizard.WizardPage;

/**
 * The Import data wizard walked from RunWizard as a user would, finding components by their names.
 * Runs under Xvfb. The user's home (Morpho config dir, preferences) is a temporary folder.
 */
public class ImportWizardTest {

	/**
	 * The field is static, so JUnit makes one folder for the whole class and every test shares the
	 * same fake home; closeWindows removes what each test leaves behind.
	 */
	@TempDir
	static File HOME;
	/**
	 * The finished import and the auto-save file are expected at these paths; tests read CSV_OUT
	 * after Finish and check whether AUTOSAVE exists after a close or cancel.
	 */
	static File CSV_OUT;
	static File AUTOSAVE;

	@BeforeAll
	static void useATemporaryHome() {
		// Both properties are set before any test starts the wizard, so anything read from them
		// afterwards resolves inside the shared temporary folder.
		System.setProperty("user.home", HOME.getPath());
		System.setProperty("java.util.prefs.userRoot", HOME.getPath());
		CSV_OUT = new File(HOME, ".morpho/bio101ex1.csv");
		AUTOSAVE = new File(HOME, ".morpho/bio101ex1.wiz");
	}

	/**
	 * Frame of the wizard started most recently; start() sets it on the event thread, and the
	 * finders, assertPage and the close tests read it.
	 */
	WizardFrame frame;

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes every window on the event thread, including dialogs a failing test left open,
		// then deletes both output files so a later test never starts from a saved state.
		edt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
		AUTOSAVE.delete();
		CSV_OUT.delete();
	}

	/** A CSV with a header row, a student-id column and 7 score columns for 3 students. */
	static File scoresCsv() throws Exception {
		// Each call makes a new, uniquely named folder under the shared home, so an answers folder
		// added beside one test's CSV is never seen by another test.
		File dir = Files.createTempDirectory(HOME.toPath(), "data").toFile();
		File csv = new File(dir, "scores.csv");
		// Student sN scores N..N+6 on questions 1 to 7, for example s101 has 1..7 and s103 has
		// 3..9; the Finish test relies on s103's question 7 being 9.
		Files.writeString(csv.toPath(), "id,q1,q2,q3,q4,q5,q6,q7\n"
				+ "s101,1,2,3,4,5,6,7\n" + "s102,2,3,4,5,6,7,8\n" + "s103,3,4,5,6,7,8,9\n");
		return csv;
	}

	/** The scores of scoresCsv laid out with one column per student. */
	static File scoresByColumnCsv() throws Exception {
		File dir = Files.createTempDirectory(HOME.toPath(), "data").toFile();
		File csv = new File(dir, "columns.csv");
		StringBuilder text = new StringBuilder("id,s101,s102,s103\n");
		for (int question = 1; question <= 7; question++) {
			// Students become columns: row q1 holds 1,2,3 and row q7 holds 7,8,9, the same values
			// as scoresCsv.
			text.append("q" + question + "," + question + "," + (question + 1) + "," + (question + 2) + "\n");
		}
		Files.writeString(csv.toPath(), text.toString());
		return csv;
	}

	/** A folder beside the CSV with one response file per student, resp_<id>.txt. */
	static File responseFiles(File csv) throws Exception {
		File answers = new File(csv.getParentFile(), "answers");
		answers.mkdir();
		for (String id : new String[] { "s101", "s102", "s103" }) {
			// The resp_<id>.txt pattern is what the matching tests rely on: a prefix of resp_ or
			// stripping resp_ and .txt recovers the student id.
			Files.writeString(new File(answers, "resp_" + id + ".txt").toPath(), "answer of " + id);
		}
		return answers;
	}

	/**
	 * Full path with no external files: the back-navigation rule, Finish gated by the
	 * personal-information checkbox, and the encrypted CSV.
	 */
	@Test
	public void walksFromRunWizardThroughACsvToTheEncryptedCsvOnFinish() throws Exception {
		walkToCheckForFileUpload(scoresCsv());
		next();
		assertPage(ReviewColumnAssignments.class);

		// back from the review with no file upload: to the upload question, not AssignExternalFiles
		click(button("BUTTON_PREVIOUS"));
		assertPage(CheckForFileUpload.class);
		next();
		assertPage(ReviewColumnAssignments.class);

		// Finish follows the page's FINISH_BUTTON_STATE
		assertFalse(call(() -> button("BUTTON_FINISH").isEnabled()));
		click(button("CHECKBOX_PERSONAL_INFORMATION"));
		assertTrue(call(() -> button("BUTTON_FINISH").isEnabled()));
		click(button("BUTTON_FINISH"));

		// One row is expected per student and question; the first is question 1 with score 1
		// (s101) and the last is question 7 with score 9 (s103).
		List<String> rows = Files.readAllLines(CSV_OUT.toPath());
		assertEquals(21, rows.size()); // 7 questions x 3 students
		// A limit of -1 keeps trailing empty fields, so a row ending in blanks still yields all 10
		// columns and the empty field at index 6 can be checked.
		String[] first = rows.get(0).split(",", -1);
		assertEquals(10, first.length);
		assertEquals("bio101ex1", first[0]);
		assertEquals("Question 1", first[1]);
		assertEquals(256, Base64.getDecoder().decode(first[2]).length); // one 2048-bit RSA block
		assertEquals("1", first[3]);
		assertEquals("", first[6]);
		String[] last = rows.get(20).split(",", -1);
		assertEquals("Question 7", last[1]);
		assertEquals("9", last[3]);
		// Finishing is expected to delete the auto-save file.
		assertFalse(AUTOSAVE.exists());
	}

	@Test
	public void closingSavesTheWorkAndTheNextRunResumesAtTheSavedPage() throws Exception {
		walkToLabelDataColumns(scoresCsv());
		List<String> shown = call(() -> labelDataColumnsText());
		// The labels and headers name the field, for example "Question 1 Scores"; the same list is
		// compared again after resuming.
		assertTrue(shown.contains("Question 1 Scores"), shown.toString());
		// The close event is queued rather than dispatched directly, so the "Wizard not yet
		// complete!" dialog it opens does not block the test thread, which answers it next.
		later(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		answer("Wizard not yet complete!", "OK");
		assertTrue(AUTOSAVE.isFile());

		// A second run is expected to find the auto-save file and open directly on
		// LabelDataColumns, with the field, student-id index 0 and Next state restored.
		start();
		LabelDataColumns page = (LabelDataColumns) assertPage(LabelDataColumns.class);
		assertEquals("Scores", page.getField());
		assertEquals(shown, call(() -> labelDataColumnsText())); // its instructions and column headers name the field
		assertEquals(0, frame.getWizardData().getIntProperty(PropertyName.STUDENT_ID_INDEX));
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));

		// canceled without saving: the auto-save file goes
		click(button("BUTTON_CANCEL"));
		// Two save prompts appear one after the other; answering No to both is expected to delete
		// the auto-save file.
		answer("Save work before closing?", "No");
		answer("Save work before closing?", "No");
		assertFalse(AUTOSAVE.exists());
	}

	@Test
	public void nextIsRefusedWhileTheStudentRangeIsNotConfirmedOrTheColumnsGiveAnotherQuestionCount() throws Exception {
		walkToConfigureDataSource(scoresCsv());
		next();
		// No keeps the wizard on ConfigureDataSource; only Yes lets the walk continue.
		answer("Please verify student selection", "No");
		assertPage(ConfigureDataSource.class);
		next();
		answer("Please verify student selection", "Yes");
		passStudentColumnAndTypes();

		// a page shown again starts with Next as its content allows
		click(button("BUTTON_PREVIOUS"));
		click(button("BUTTON_PREVIOUS"));
		assertPage(IdentifyStudentColumn.class);
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));
		next();
		next();

		// Yes starts column picking: column 1 is picked as the first column, then after Next
		// column 2 is picked as the next one.
		click(button("BUTTON_YES"));
		selectColumn(1);
		next();
		selectColumn(2);
		selectColumn(1); // the first column again
		answer("Invalid column selection", "OK");
		CheckForEquallySpacedColumns page = (CheckForEquallySpacedColumns) assertPage(CheckForEquallySpacedColumns.class);
		// After the rejected re-pick, the page still holds 1 as FIRST and 2 as NEXT for Scores, so
		// the invalid selection changed nothing.
		assertEquals(1, page.spacingInfo.getColumnIndex("Scores", ColumnToBeSelected.FIRST));
		assertEquals(2, page.spacingInfo.getColumnIndex("Scores", ColumnToBeSelected.NEXT));
		next();
		selectColumn(6); // 6 columns, but the assessment has 7 questions
		next();
		answer("Incorrect number of questions", "OK");
		assertPage(CheckForEquallySpacedColumns.class);
		// The refused Next leaves the page asking for the LAST column; column 7 then gives columns
		// 1..7, seven questions, and the walk moves on.
		assertEquals(ColumnToBeSelected.LAST, page.getCurrentColumnToBeSelected());
		selectColumn(7);
		next();
		assertPage(LabelDataColumns.class);
	}

	@Test
	public void filesNamedByStudentIdAreMatchedToTheStudentsAndWrittenInTheCsv() throws Exception {
		File csv = scoresCsv();
		File answers = responseFiles(csv);
		walkToExternalDataTypes(csv, answers);
		click(button("CHECKBOX_RESPONSES")); // no type left: Next goes off
		assertFalse(call(() -> button("BUTTON_NEXT").isEnabled()));
		click(button("CHECKBOX_RESPONSES"));
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));
		next();

		click(button("BUTTON_ONE_FILE_PER_STUDENT"));
		next();
		assertPage(CheckForFilesNamedByStudentIdentifier.class);
		click(button("BUTTON_YES"));
		// With no prefix or suffix, no resp_ file name equals a student id, so all three students
		// and all three files are reported unmatched.
		assertTrue(call(() -> status()).contains("3 students and 3 files do not match"));
		edt(() -> ((JTextField) find("TEXTBOX_SUFFIX")).setText("x"));
		// flush lets the events queued by the text change run before the status and Next are read.
		flush();
		assertFalse(call(() -> button("BUTTON_NEXT").isEnabled()));
		edt(() -> ((JTextField) find("TEXTBOX_SUFFIX")).setText(""));
		edt(() -> ((JTextField) find("TEXTBOX_PREFIX")).setText("resp_"));
		flush();
		assertTrue(call(() -> status()).contains("All students and files matched"));
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));
		next();

		assertPage(ReviewColumnAssignments.class);
		click(button("CHECKBOX_PERSONAL_INFORMATION"));
		click(button("BUTTON_FINISH"));
		List<String> rows = Files.readAllLines(CSV_OUT.toPath());
		assertEquals(21, rows.size());
		// Index 6 of each row holds the absolute path of that student's matched file: s101's in
		// the first row and s103's in the last.
		assertEquals(new File(answers, "resp_s101.txt").getAbsolutePath(), rows.get(0).split(",", -1)[6]);
		assertEquals(new File(answers, "resp_s103.txt").getAbsolutePath(), rows.get(20).split(",", -1)[6]);
	}

	@Test
	public void filesAssignedOneByOneToEachStudentLetTheWizardGoOn() throws Exception {
		File csv = scoresCsv();
		walkToExternalDataTypes(csv, responseFiles(csv));
		next();
		click(button("BUTTON_ONE_FILE_PER_STUDENT"));
		next();
		assertPage(CheckForFilesNamedByStudentIdentifier.class);
		// Going on without Yes leads to manual assignment, where Next stays off until every file
		// has a student.
		next();
		assertPage(AssignExternalFiles.class);
		assertFalse(call(() -> button("BUTTON_NEXT").isEnabled()));
		for (int student = 1; student <= 3; student++) {
			// the page shows the first unassigned file; the user picks the student it belongs to
			edt(() -> {
				File file = (File) ((JComboBox<?>) find("LIST_EXTERNAL_FILES")).getSelectedItem();
				JList<?> students = (JList<?>) ((JScrollPane) find("SCROLLPANE_STUDENTS")).getViewport().getView();
				// Stripping resp_ and .txt from the shown file name gives its student, for example
				// resp_s102.txt gives s102; false means the list is not scrolled to it.
				students.setSelectedValue(file.getName().replaceAll("resp_|\\.txt", ""), false);
			});
			flush();
			click(button("BUTTON_ASSIGN_SELECTIONS"));
		}
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));
		next();
		assertPage(ReviewColumnAssignments.class);
	}

	@Test
	public void cancellingTheFileChooserKeepsNextOffAndTheNextRunOffersTheNewFormatNameAgain() throws Exception {
		start();
		next();
		assertPage(SelectFormat.class);
		edt(() -> ((JTextField) find("TEXT_FORMAT_NAME")).setText("Biology marks"));
		flush();
		next();
		// The data-file chooser opens by itself after Next; cancelling it is expected to leave
		// SelectDataSource with Next off.
		JFileChooser chooser = waitFor(() -> fileChooser());
		edt(() -> chooser.cancelSelection());
		flush();
		assertPage(SelectDataSource.class);
		assertFalse(call(() -> button("BUTTON_NEXT").isEnabled()));

		click(button("BUTTON_CANCEL"));
		answer("Save work before closing?", "No");
		answer("Save work before closing?", "No");
		// After a cancel with nothing saved, a fresh run is still expected to offer the new-format
		// option with the typed name.
		start();
		next();
		assertPage(SelectFormat.class);
		assertTrue(call(() -> button("BUTTON_NEW_FORMAT").isSelected()));
		assertEquals("Biology marks", call(() -> ((JTextField) find("TEXT_FORMAT_NAME")).getText()));
	}

	@Test
	public void theStudentRangeOfACsvWithStudentsInColumnsIsVerifiedRowByRow() throws Exception {
		chooseDataFile(scoresByColumnCsv());
		next();
		assertPage(ConfigureDataSource.class);
		click(button("BUTTON_DATA_IN_COLUMNS"));
		edt(() -> ((JSpinner) find("SPINNER_DATA_STARTS")).setValue(2)); // column A holds the question names
		flush();
		next();

		// The verification dialog's table is expected to hold eight rows: the ids, then the scores
		// of q1 to q7. Its first cells show s101 and s103, and its last row shows 7 and 9.
		JDialog dialog = dialog("Please verify student selection");
		JTable table = call(() -> table(dialog));
		assertEquals(8, call(() -> table.getRowCount()));
		assertEquals("s101", call(() -> table.getValueAt(0, 0)));
		assertEquals("s103", call(() -> table.getValueAt(0, 1)));
		assertEquals("7", call(() -> table.getValueAt(7, 0)));
		assertEquals("9", call(() -> table.getValueAt(7, 1)));
		// editCellAt returning false shows that the table cannot be edited.
		assertFalse(call(() -> table.editCellAt(0, 0)));
		answer("Please verify student selection", "Yes");
		assertPage(IdentifyStudentColumn.class);
	}

	@Test
	public void aDelimiterTypedAfterOtherReparsesThePreview() throws Exception {
		walkToConfigureDataSource(scoresCsv());
		click(button("BUTTON_OTHER_DELIMITED"));
		edt(() -> ((JTextField) find("TEXT_OTHER_DELIMITER")).setText(";")); // no ';' in the file: one column
		flush();
		assertEquals(1, call(() -> ((JTable) find("TABLE_DATA")).getColumnCount()));
	}

	/** The showing labels' texts and the data table's column headers of the page, as plain text. */
	List<String> labelDataColumnsText() {
		List<String> texts = new java.util.ArrayList<String>();
		labels(frame.getCurrentPage().getComponent(), texts);
		JTable table = (JTable) find("TABLE_DATA");
		for (int column = 0; column < table.getColumnCount(); column++)
			texts.add(table.getColumnName(column));
		// <br> becomes a space, other tags are removed and the ends trimmed, so "<html>Question
		// 1<br>Scores</html>" becomes "Question 1 Scores".
		texts.replaceAll(text -> text.replaceAll("<br>", " ").replaceAll("<[^>]*>", "").trim());
		return texts;
	}

	String status() {
		// The matching page reports its result in TEXT_STATUS; callers only check for substrings
		// with contains.
		return ((javax.swing.JEditorPane) find("TEXT_STATUS")).getText();
	}

	@Test
	public void anExcelFileWithTwoSheetsIsReadFromTheSheetTheUserPicks() throws Exception {
		File xls = new File(Files.createTempDirectory(HOME.toPath(), "data").toFile(), "marks.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		// The first sheet holds only text, so selecting tab index 1 is what makes Exam the data
		// source.
		workbook.createSheet("Notes").createRow(0).createCell((short) 0).setCellValue(new HSSFRichTextString("no data here"));
		HSSFSheet exam = workbook.createSheet("Exam");
		HSSFRow header = exam.createRow(0);
		header.createCell((short) 0).setCellValue(new HSSFRichTextString("id"));
		header.createCell((short) 1).setCellValue(new HSSFRichTextString("q1"));
		HSSFRow row = exam.createRow(1);
		row.createCell((short) 0).setCellValue(new HSSFRichTextString("s101"));
		// A formula cell rather than a stored number, so the check below shows whether the source
		// reads computed values.
		row.createCell((short) 1).setCellFormula("2*3");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			workbook.write(out);
		}

		chooseDataFile(xls);
		next();
		assertEquals(DATASOURCE_TYPE.EXCEL, frame.getWizardData().getProperty(PropertyName.DATAFILETYPE));
		assertPage(WorksheetSelection.class);
		edt(() -> ((JTabbedPane) find("WorksheetSelectionPanel")).setSelectedIndex(1));
		flush();
		next();

		assertPage(ConfigureDataSource.class);
		assertEquals(null, call(() -> find(frame, "BUTTON_COMMA_DELIMITED"))); // no delimiter shown for Excel
		IDataSource source = (IDataSource) frame.getWizardData().getProperty(PropertyName.DATASOURCE);
		assertEquals("Exam", source.getSheetName(source.getSelectedSheet()));
		assertEquals("s101", source.getStudentValue(1, 0));
		assertEquals("6", source.getStudentValue(1, 1)); // the formula's value

		click(button("BUTTON_PREVIOUS")); // the page shows the sheet picked
		assertPage(WorksheetSelection.class);
		assertEquals(1, call(() -> ((JTabbedPane) find("WorksheetSelectionPanel")).getSelectedIndex()));
	}

	// ---- the walk ----

	void start() throws Exception {
		// The frame is taken from the runner before run() is called; flush then lets the events
		// that start-up queued finish.
		edt(() -> {
			RunWizard runner = new RunWizard(MockDatabase.bio101Assessments[1], 800, 600);
			frame = runner.frame;
			runner.run();
		});
		flush();
	}

	/**
	 * Leaves the wizard on ConfigureDataSource with data starting below the header row; later
	 * walks build on this state.
	 */
	void walkToConfigureDataSource(File csv) throws Exception {
		chooseDataFile(csv);
		next();
		assertPage(ConfigureDataSource.class);
		edt(() -> ((JSpinner) find("SPINNER_DATA_STARTS")).setValue(2)); // row 1 holds the headers
		flush();
	}

	void chooseDataFile(File file) throws Exception {
		start();
		assertPage(Introduction.class);
		next();
		assertPage(SelectFormat.class);
		edt(() -> ((JTextField) find("TEXT_FORMAT_NAME")).setText("Test format"));
		flush();
		next();
		// the data-file chooser opens by itself, once, under a wait cursor until the page has loaded
		JFileChooser chooser = waitFor(() -> fileChooser());
		// The wait cursor is expected while the chooser is up, and the default cursor once the
		// selection is approved and the page has loaded.
		assertEquals(Cursor.WAIT_CURSOR, call(() -> frame.getCursor().getType()));
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		flush();
		assertPage(SelectDataSource.class);
		// No chooser is showing after approval, which confirms it opened only once.
		assertEquals(null, call(() -> fileChooser()));
		assertEquals(Cursor.DEFAULT_CURSOR, call(() -> frame.getCursor().getType()));
	}

	/**
	 * Student ids are in column 0, and the data-types page is passed with its defaults.
	 */
	void passStudentColumnAndTypes() throws Exception {
		assertPage(IdentifyStudentColumn.class);
		selectColumn(0);
		next();
		assertPage(ChooseDatasourceTypesOfDataToImport.class);
		next();
		assertPage(CheckForEquallySpacedColumns.class);
	}

	void walkToLabelDataColumns(File csv) throws Exception {
		walkToConfigureDataSource(csv);
		next();
		answer("Please verify student selection", "Yes");
		passStudentColumnAndTypes();
		click(button("BUTTON_YES"));
		// Picks 1 as the first column, 2 as the next and 7 as the last, giving seven equally
		// spaced columns for the assessment's seven questions.
		for (int column : new int[] { 1, 2, 7 }) {
			selectColumn(column);
			next();
		}
		assertPage(LabelDataColumns.class);
	}

	void walkToCheckForFileUpload(File csv) throws Exception {
		walkToLabelDataColumns(csv);
		assertTrue(call(() -> button("BUTTON_NEXT").isEnabled()));
		next();
		assertPage(CheckForFileUpload.class);
	}

	void walkToExternalDataTypes(File csv, File folder) throws Exception {
		walkToCheckForFileUpload(csv);
		click(button("BUTTON_YES"));
		next();
		assertPage(ExternalFileSelection.class);
		// selectInTree expands and selects nodes in a live tree, so it runs on the event thread.
		edt(() -> selectInTree((FileTree) find("FILE_TREE"), folder));
		click(button("BUTTON_ADD_FILE")); // a folder adds its files
		next();
		assertPage(ChooseExternalTypesOfDataToImport.class);
	}

	// ---- finding and driving components ----

	WizardPage assertPage(Class<?> type) throws Exception {
		// The classes are compared exactly, so a subclass of the expected page fails the check.
		WizardPage page = call(() -> frame.getCurrentPage());
		assertEquals(type, page.getClass());
		return page;
	}

	void next() throws Exception {
		click(button("BUTTON_NEXT"));
	}

	AbstractButton button(String name) throws Exception {
		return (AbstractButton) call(() -> find(name));
	}

	/** The visible component of that name in the wizard frame. */
	Component find(String name) {
		// A null result fails the test with the name as its message, so callers never receive
		// null.
		Component found = find(frame, name);
		assertNotNull(found, name);
		return found;
	}

	/**
	 * Depth-first search in child order that returns the first showing component with the name, or
	 * null. A hidden match is skipped, but its children are still searched.
	 */
	static Component find(Container root, String name) {
		for (Component child : root.getComponents()) {
			if (name.equals(child.getName()) && child.isShowing()) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks as the user does: from the event queue, which a modal dialog may then hold. */
	void click(AbstractButton button) throws Exception {
		// Checking isEnabled first makes a disabled button fail the test with its name instead of
		// being clicked anyway.
		assertTrue(call(() -> button.isEnabled()), button.getName());
		later(() -> button.doClick());
		flush();
	}

	/** Selects as the user does: from the event queue, which a dialog the selection opens may then hold. */
	void selectColumn(int column) throws Exception {
		// The table is looked up under the current page only; changeSelection selects row 0 at
		// that column and replaces any earlier selection.
		JTable table = (JTable) call(() -> find(frame.getCurrentPage().getComponent(), "TABLE_DATA"));
		later(() -> table.changeSelection(0, column, false, false));
		flush();
	}

	/** Adds the texts of the showing labels under root. */
	static void labels(Container root, List<String> texts) {
		// Unlike find, it never stops early: it visits every container and collects all showing
		// labels in depth-first order.
		for (Component child : root.getComponents()) {
			if (child instanceof JLabel && child.isShowing()) {
				texts.add(((JLabel) child).getText());
			}
			if (child instanceof Container) {
				labels((Container) child, texts);
			}
		}
	}

		/** Expands the tree down to the folder and selects it. */
	static void selectInTree(FileTree tree, File target) {
		// Starting from the model root, each element of the absolute path (leading slash dropped,
		// split on '/') expands the current node and appends the child whose text matches, so
		// /tmp/x/answers goes root, tmp, x, answers. An element with no match leaves the path
		// unchanged.
		javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(tree.getModel().getRoot());
		for (String part : target.getAbsolutePath().substring(1).split("/")) {
			tree.expandPath(path);
			Object node = path.getLastPathComponent();
			for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
				Object child = tree.getModel().getChild(node, i);
				if (child.toString().equals(part)) {
					path = path.pathByAddingChild(child);
				}
			}
		}
		tree.setSelectionPath(path);
	}

	/** Presses the button of that text in the dialog of that title. */
	void answer(String title, String buttonText) throws Exception {
		JDialog dialog = dialog(title);
		AbstractButton button = call(() -> findButton(dialog, buttonText));
		assertNotNull(button, buttonText);
		later(() -> button.doClick());
		// The probe returns null while the dialog still shows, so waitFor returns only once it has
		// closed.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		flush();
	}

	/** The showing dialog of that title, once it is there. */
	static JDialog dialog(String title) throws Exception {
		// Polls all windows because the dialog may be opened by events still waiting in the queue.
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
					return (JDialog) window;
				}
			}
			return null;
		});
	}

	/** The first table under root. */
	static JTable table(Container root) {
		// Depth-first search; returns the first JTable in child order, or null.
		for (Component child : root.getComponents()) {
			if (child instanceof JTable) {
				return (JTable) child;
			}
			if (child instanceof Container) {
				JTable found = table((Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Matches on button text rather than name, because dialog buttons are known by their labels;
	 * unlike find, it does not require the button to be showing.
	 */
	static AbstractButton findButton(Container root, String text) {
		for (Component child : root.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = findButton((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Looks only at the direct children of each showing dialog's content pane, where a chooser
	 * dialog holds its JFileChooser; returns null when none is up.
	 */
	static JFileChooser fileChooser() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				for (Component child : ((JDialog) window).getContentPane().getComponents()) {
					if (child instanceof JFileChooser) {
						return (JFileChooser) child;
					}
				}
			}
		}
		return null;
	}

	// ---- the event queue ----

	interface Action {
		/**
		 * Like Runnable, but allowed to throw checked exceptions, so edt can wrap code that
		 * throws.
		 */
		void run() throws Exception;
	}

	/**
	 * Runs the action synchronously on the event thread through call, and rethrows its exception
	 * on the test thread.
	 */
	static void edt(Action action) throws Exception {
		call(() -> {
			action.run();
			return null;
		});
	}

	static <T> T call(Callable<T> callable) throws Exception {
		// On the event thread the callable runs directly, since invokeAndWait cannot be called
		// from there; otherwise the result or the checked exception comes back through the atomic
		// references.
		if (SwingUtilities.isEventDispatchThread()) {
			return callable.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/**
	 * Queues the action without waiting; used where the action may open a modal dialog that would
	 * block a synchronous call.
	 */
	static void later(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	/** Lets the events queued so far (and those they queue) run. */
	static void flush() throws Exception {
		// Each empty invokeAndWait waits for everything queued before it, so three rounds also run
		// events queued by those events, up to three generations deep.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** Polls the event queue until the value is there (10 s at most). */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		// Tries 200 times with 50 ms pauses; each probe runs on the event thread, and null means
		// "not yet". When time runs out, the test fails with "timed out".
		for (int i = 0; i < 200; i++) {
			T value = call(probe);
			if (value != null) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
