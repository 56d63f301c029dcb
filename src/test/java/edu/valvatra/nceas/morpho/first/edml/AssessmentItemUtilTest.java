/*
 * Points user.home at a temporary folder and creates a Morpho host before each test, so packages
 * are stored under that folder's .morpho/data. The first test parses the sample exam PDF, turns
 * its questions into data packages, saves them, wraps them in an assessment package and reads the
 * assessment back. The second checks which id each kind of accession number gets on saving.
 */
package edu.valvatra.nceas.morpho.first.edml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.parser.extract.ExamPdf;
import edu.lorviza.first.parser.extract.PDFAssessment2_4;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.QuestionList;
import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.datapackage.AbstractDataPackage;
import edu.valvatra.nceas.utilities.XMLUtilities;

/** The Morpho plug-in's AssessmentItemUtil stores parsed questions as data packages and reads them back. */
public class AssessmentItemUtilTest {

	@TempDir
	Path home;
	String userHome;

	@BeforeEach
	void morphoInTempHome() {
		// The real value is kept so restoreHome can put it back for later tests in the same JVM.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		// The constructor sets Morpho.thisStaticInstance, which the store code reaches.
		new Morpho();
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	public void questionsFromAPdfAreSavedWithNewIdsAndReadBackWithTheirPrompts() throws Exception {
		File pdf = ExamPdf.writeSampleExam(home.resolve("midterm.pdf").toFile());
		PDFExtract ex = new PDFExtract(pdf.getPath());
		// Lines and images must be extracted before PDFAssessment2_4 can parse them.
		ex.extract(pdf, null);
		PDFAssessment2_4 exam = new PDFAssessment2_4(ex.getLines(), ex.getImages());
		exam.parse();

		// Unsaved packages carry temporary ids; the sixth question's is
		// temporary_assessment_item.6.1.
		List items = AssessmentItemUtil.questionList2DataPackages(new QuestionList(exam.getQuestions()));
		assertEquals("temporary_assessment_item.6.1", ((AbstractDataPackage) items.get(5)).getAccessionNumber());
		// Saving replaces the temporary ids with first.1.1 to first.6.1 in question order. For
		// first.6.1 the file is first/6.1 under the data folder.
		List saved = AssessmentItemUtil.saveDataPackages(items, "local", true);
		assertEquals(List.of("first.1.1", "first.2.1", "first.3.1", "first.4.1", "first.5.1", "first.6.1"), ids(saved));
		assertTrue(home.resolve(".morpho/data/first/6.1").toFile().isFile());

		IAssessment assessment = AssessmentItemUtil.getAssessment(assessmentOf(saved));
		assertEquals("Midterm", assessment.getName());
		assertEquals(ids(saved), assessment.getQuestions().stream().map(IQuestion::getIdentifier).collect(Collectors.toList()));
		// Prompts keep their numbering, and the fill-in-the-blank prompt keeps its trailing space.
		assertEquals(List.of("1. Which organelle makes ATP?", "2. True or false: Blood cells are made in bone marrow.",
				"3. The powerhouse of the cell is the ", "4. Look at the picture above and describe the cell.",
				"5. Explain why leaves are green.", "6. Name the shape drawn below."),
				assessment.getQuestions().stream().map(IQuestion::getPrompt).collect(Collectors.toList()));
	}

	@Test
	public void savingGivesEachKindOfIdItsNextId() throws Exception {
		// Each package starts from an empty assessment document; only the id differs.
		AbstractDataPackage stored = item("first.7.1"), bad = item("not-an-id"), there = item("first.9.1"),
				remote = item("temporary_assessment_item.1.1");
		there.setLocation("local");

		// first.7.1 is bumped to revision 7.2 and written. not-an-id gets a fresh first.1.1 in the
		// empty store. first.9.1 is already at "local", so it keeps its id and no file is written.
		AssessmentItemUtil.saveDataPackages(List.of(stored, bad, there), "local", true);
		assertEquals(List.of("first.7.2", "first.1.1", "first.9.1"), ids(List.of(stored, bad, there)));
		assertTrue(home.resolve(".morpho/data/first/7.2").toFile().isFile());
		assertTrue(!home.resolve(".morpho/data/first/9.1").toFile().exists());

		// With the flag false, the already stored package keeps first.7.2.
		AssessmentItemUtil.saveDataPackages(List.of(stored), "local", false);
		assertEquals("first.7.2", stored.getAccessionNumber());

		// no network repository: the package gets an id but stays unstored
		AssessmentItemUtil.saveDataPackages(List.of(remote), "metacat", true);
		// first.1.1 was handed out above, so the next fresh id is first.2.1.
		assertEquals("first.2.1", remote.getAccessionNumber());
		assertNull(remote.getLocation());
	}

	private static AbstractDataPackage assessmentOf(List saved) throws Exception {
		// Builds an assessment titled "Midterm" and inserts the saved items from the map;
		// insertAssessmentItems must report success.
		AbstractDataPackage adp = EdMLDataPackageFactory.getDataPackage(XMLUtilities.getXMLReaderAsDOMDocument(
				new StringReader("<questestinterop><assessment title=\"Midterm\"/></questestinterop>")).getDocumentElement());
		assertTrue(AssessmentItemUtil.insertAssessmentItems(AssessmentItemUtil.dataPackages2Map(saved), adp));
		return adp;
	}

	private static AbstractDataPackage item(String id) throws Exception {
		AbstractDataPackage adp = EdMLDataPackageFactory.getDataPackage(XMLUtilities.getXMLReaderAsDOMDocument(
				new StringReader("<questestinterop><assessment/></questestinterop>")).getDocumentElement());
		adp.setAccessionNumber(id);
		return adp;
	}

	private static List<String> ids(List packages) {
		return ((List<AbstractDataPackage>) packages).stream().map(AbstractDataPackage::getAccessionNumber)
				.collect(Collectors.toList());
	}
}
