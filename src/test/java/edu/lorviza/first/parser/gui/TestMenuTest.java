package edu.lorviza.first.parser.gui;

import static edu.lorviza.first.parser.gui.AssessmentImporterTest.act;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.anywhere;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.await;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.edt;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.find;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.named;
import static edu.lorviza.first.parser.gui.AssessmentImporterTest.wizard;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.parser.extract.ExamPdf;
import edu.lorviza.first.parser.gui.AssessmentImporterTest.Work;
import edu.lorviza.first.parser.gui.actions.NewDocumentAction;
import edu.lorviza.first.tester.CompareMultipleXML;
import edu.lorviza.first.tester.CompareSingleXML;
import edu.lorviza.first.tester.TesterWindow;
import edu.lorviza.first.tester.WriteToXML;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventAdapter;

/**
 * The Assessment Importer's Test menu under Xvfb: Single Files and Multiple Files on exams made by
 * ExamPdf, their file choosers answered as a user would. Their result windows close with
 * EXIT_ON_CLOSE, so the test only disposes them. Multiple Files imports another exam, so it runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class TestMenuTest {

	@TempDir
	static Path dir;
	static final File TEST_XML = new File("Test.xml"); // Single Files writes it in the working directory

	/** The sample exam imported through the wizard, as the user starts the importer. */
	@BeforeAll
	static void importSampleExam() throws Exception {
		File pdf = ExamPdf.writeSampleExam(dir.resolve("biology.pdf").toFile());
		importExam(pdf, () -> MainWindow.getInstance().chooseAndImportFile(new WizardEventAdapter() {
			public void wizardCompleted(WizardEvent e) {
				MainWindow.getInstance().setVisible(true);
			}
		}));
		assertEquals(6, edt(() -> MainWindow.getInstance().getQuestionsPane().getQuestionList().questionCount()));
	}

	@AfterAll
	static void cleanUp() throws Exception {
		act(() -> {
			for (Window w : Window.getWindows())
				w.dispose(); // not closed: TesterWindow and the results frame exit on close
		});
		TEST_XML.delete();
	}

	@Test
	@Order(1)
	public void singleFilesMatchesTheQuestionsAgainstAControlSavedFromThemAtHundredPercent() throws Exception {
		File control = dir.resolve("control.xml").toFile();
		save(control);

		SwingUtilities.invokeLater(menuItem("Test", CompareSingleXML.getInstance())::doClick);
		JFileChooser cancelled = anywhere(JFileChooser.class, c -> "Choose XML Control File".equals(c.getDialogTitle()));
		act(cancelled::cancelSelection);
		assertTrue(edt(() -> List.of(Window.getWindows()).stream().noneMatch(w -> w instanceof TesterWindow)));
		SwingUtilities.invokeLater(menuItem("Test", CompareSingleXML.getInstance())::doClick);
		answer("Choose XML Control File", control);
		Window tester = window(w -> w instanceof TesterWindow);
		act(find(tester, JButton.class, b -> "Compare".equals(b.getText()))::doClick);
		String shown = edt(() -> find(tester, JEditorPane.class, e -> true).getText())
				.replaceAll("\\s+", " ").replaceAll(" ?(<[^>]*>) ?", "$1");
		assertTrue(shown.contains("Number of Questions in Control File: 6<br>Number of Questions in Test File: 6<br>"), shown);
		assertTrue(shown.contains("Correct Types= 100.0%<br>Prompts that matched= 100.0%"), shown);
		// question 1, multiple choice: 4 test choices, 4 control choices, 4 correct
		assertTrue(shown.contains("<tr><td>1</td><td>true</td><td>true</td><td>true</td><td>4</td><td>4</td><td>4</td>"), shown);
		assertTrue(Files.readString(TEST_XML.toPath()).contains("<mattext><![CDATA[              1. Which organelle makes ATP?  ]]>"));
	}

	@Test
	@Order(2)
	public void multipleFilesScoresEachPdfAgainstTheControlSavedByTheImporterAndSavesTheResultsAsCsv() throws Exception {
		File pdfs = folder("pdfs"), controls = folder("control"), tests = folder("test");
		ExamPdf.writeSampleExam(new File(pdfs, "biology1.pdf"));
		new ExamPdf(ExamPdf.HEADER).page()
				.line("1. Which gas do plants take in?")
				.line(90, "a) Oxygen").line(90, "b) Carbon dioxide").line(90, "c) Nitrogen")
				.line("2. True or false: Roots take up water.")
				.line("3. Explain what a seed needs to grow.")
				.save(new File(pdfs, "2.pdf")); // a name of digits alone
		Files.writeString(new File(pdfs, "notes.txt").toPath(), "the user's own file"); // not a PDF: it stays
		// controls as the user makes them: File > Save of the imported questions (the sample exam is open)
		save(new File(controls, "1.xml"));
		importExam(new File(pdfs, "2.pdf"), menuItem("File", NewDocumentAction.getInstance())::doClick);
		File control2 = new File(controls, "2.xml");
		save(control2);
		Files.writeString(control2.toPath(), Files.readString(control2.toPath()).replace("Nitrogen", "Helium"));

		SwingUtilities.invokeLater(menuItem("Test", CompareMultipleXML.getInstance())::doClick);
		answer("Choose folder containing PDF's", pdfs);
		answer("Choose CONTROL XML Folder", controls);
		answer("Choose Folder for TEST XML Files", tests); // the PDFs are read and compared on the EDT
		assertEquals(List.of("1.xml", "2.xml"), edt(() -> List.of(tests.list())).stream().sorted().toList());
		assertEquals(List.of("2.pdf", "biology1.pdf", "notes.txt"), List.of(pdfs.list()).stream().sorted().toList());
		Window results = window(w -> w instanceof JFrame && "Multiple File Comparision".equals(((JFrame) w).getTitle()));
		SwingUtilities.invokeLater(find(results, JButton.class, b -> "Save as CSV".equals(b.getText()))::doClick);
		File csv = dir.resolve("results.csv").toFile();
		answer("Save File As:", csv);
		assertEquals("Filename,Total Questions expected,Questions in Test File,% of Prompt Match,% Type Match,% Choices Match\n"
				+ "1.xml,6,6,100.0,100.0,100.0\n2.xml,3,3,100.0,100.0,66.66667\n\nTOTALS,9,9,100.0,100.0,83.333336,",
				await(() -> csv.isFile() ? Files.readString(csv.toPath()) : null));
	}

	/** Imports the PDF through the import wizard that start opens: its name, Next twice, Finish. */
	static void importExam(File pdf, Work start) throws Exception {
		act(start);
		Window wizard = wizard();
		act(() -> ((JTextField) named(wizard, "TEXT_FILENAME")).setText(pdf.getPath()));
		for (int i = 0; i < 2; i++)
			act(((AbstractButton) named(wizard, "BUTTON_NEXT"))::doClick);
		act(((AbstractButton) named(wizard, "BUTTON_FINISH"))::doClick);
	}

	/** File > Save of the main window's questions into the file. */
	static void save(File xml) throws Exception {
		SwingUtilities.invokeLater(menuItem("File", WriteToXML.getInstance())::doClick); // its chooser is modal
		answer("Save XML as:", xml);
		await(() -> xml.isFile() && Files.readString(xml.toPath()).endsWith("</assessment>\n") ? true : null);
	}

	static File folder(String name) {
		File f = dir.resolve(name).toFile();
		f.mkdir();
		return f;
	}

	/** Answers the showing file chooser of that title with the file. */
	static void answer(String title, File file) throws Exception {
		JFileChooser chooser = anywhere(JFileChooser.class, c -> title.equals(c.getDialogTitle()));
		act(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
	}

	static Window window(Predicate<Window> test) throws Exception {
		return await(() -> List.of(Window.getWindows()).stream().filter(w -> w.isShowing() && test.test(w)).findFirst().orElse(null));
	}

	static JMenuItem menuItem(String menu, Action action) throws Exception {
		return edt(() -> {
			for (int i = 0; i < MainWindow.getInstance().getJMenuBar().getMenuCount(); i++) {
				JMenu m = MainWindow.getInstance().getJMenuBar().getMenu(i);
				for (Component c : m.getText().equals(menu) ? m.getMenuComponents() : new Component[0])
					if (((JMenuItem) c).getAction() == action)
						return (JMenuItem) c;
			}
			return null;
		});
	}
}
