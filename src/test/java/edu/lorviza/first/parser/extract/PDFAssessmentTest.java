/*
 * Checks the exam parsers against PDFs written by ExamPdf. PDFExtract reads each PDF's lines and
 * images, a PDFAssessment variant groups them into questions, and the questions become QTI XML
 * that TesterWindow.parseXML reads back. Some tests search the text a parser's main prints; others
 * call the parser classes directly and compare question types, prompts and image lists. Each test
 * gets a fresh folder and sample midterm, and the image files the parsers write are expected
 * beside the PDF, named after it.
 */
package edu.lorviza.first.parser.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.parser.assessment.ImageOnPage;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;
import edu.lorviza.first.parser.question.TrueFalseResponseItem;
import edu.lorviza.first.tester.TesterWindow;

/** The exam parsers turn PDFExtract's lines into questions, and the questions into QTI XML. */
public class PDFAssessmentTest {

	/**
	 * Not static, so JUnit gives each test its own folder; every expected image path is resolved
	 * in it.
	 */
	@TempDir
	Path dir;
	File pdf;

	@BeforeEach
	void exam() throws Exception {
		pdf = ExamPdf.writeSampleExam(dir.resolve("midterm.pdf").toFile());
	}

	@Test
	public void commandLinePrintsEachQuestionWithItsTypeAndChoices() throws Exception {
		String out = ExamPdf.printed(() -> PDFAssessment.main(new String[] { pdf.getPath() }));

		// The order of the "Type: " lines gives each question's type in exam order, six in all.
		List<String> types = out.lines().filter(l -> l.startsWith("Type: ")).collect(Collectors.toList());
		assertEquals(List.of("Type: Multiple choice", "Type: True/False", "Type: Fill in the blank",
				"Type: Short answer", "Type: Short answer", "Type: Short answer"), types);
		assertTrue(out.contains("*1. Which organelle makes ATP?\n*a) Nucleus\n*b) Mitochondrion\n*c) Ribosome\n*d) Golgi body\n"), out);
		// The image line is expected between the end of question 3 and the start of question 4,
		// named after the PDF with _combined_image_0.jpg.
		assertTrue(out.contains("*[" + dir.resolve("midterm_combined_image_0.jpg") + "]\n*\n4. Look at the picture"), out);
		assertTrue(out.contains("Found 6 questions total."), out);
	}

	@Test
	public void importerPathGivesQtiItemsThatTheTesterReadsBack() throws Exception {
		PDFExtract ex = new PDFExtract(pdf.getPath());
		ex.extract(pdf, null);
		// parse() runs before getQuestions() is read, as in every test here that builds a
		// PDFAssessment2_4.
		PDFAssessment2_4 exam = new PDFAssessment2_4(ex.getLines(), ex.getImages());
		exam.parse();
		String picture = dir.resolve("midterm_combined_image_0.jpg").toString();
		// an image dropped on a prompt and on a new choice, a plain file name as a drop gives
		exam.getQuestions().get(4).setImage(picture);
		Choice pictured = new Choice();
		pictured.setImage(picture);
		((MultipleChoiceResponseItem) exam.getQuestions().get(0).getResponseItem(0)).addChoice(pictured);

		// Each question's XML is a fragment; one questestinterop root around all of them gives
		// parseXML a single document.
		StringBuilder xml = new StringBuilder("<questestinterop>");
		for (Question q : exam.getQuestions())
			xml.append(q.generateXML());
		String items = xml.append("</questestinterop>").toString();
		// Fill-in-the-blank items are expected to render as a 10-character string field, images to
		// keep their absolute path, and true/false choices to carry ident T with the text True.
		assertTrue(items.contains("<render_fib fibtype=\"String\" prompt=\"Dashline\" maxchars=\"10\">"), items);
		assertTrue(items.contains("<matimage imagetype=\"image/jpg\" uri=\"" + dir.resolve("midterm_combined_image_0.jpg")), items);
		assertTrue(items.contains("<response_label ident=\"T\">\n<material><mattext>True</mattext>"), items);

		File file = dir.resolve("test.xml").toFile();
		Files.writeString(file.toPath(), items);
		List<Question> back = TesterWindow.parseXML(new FileReader(file));
		// Reading the XML back must yield the same six types in order, so the round trip keeps the
		// question boundaries.
		assertEquals(List.of(QuestionType.MULTIPLE_CHOICE, QuestionType.TRUE_FALSE, QuestionType.FILL_IN_THE_BLANK,
				QuestionType.SHORT_ANSWER, QuestionType.SHORT_ANSWER, QuestionType.SHORT_ANSWER),
				back.stream().map(Question::getType).collect(Collectors.toList()));
		assertEquals("Question1", back.get(0).getId());
		for (int i : new int[] { 0, 1, 3 })
			assertEquals(exam.getQuestions().get(i).getResponseItem(0).getPrompt(), back.get(i).getResponseItem(0).getPrompt());
		// The image lists of every question and of its first item must survive the round trip
		// unchanged.
		for (int i = 0; i < back.size(); i++) {
			Question q = exam.getQuestions().get(i);
			assertEquals(q.getImageList(), back.get(i).getImageList());
			assertEquals(q.getResponseItem(0).getImageList(), back.get(i).getResponseItem(0).getImageList());
		}
		MultipleChoiceResponseItem mc = (MultipleChoiceResponseItem) back.get(0).getResponseItem(0);
		// Four parsed choices plus the one added above make five; the added choice sits at index 4
		// and carries only the image path.
		assertEquals(5, mc.getNumChoices());
		assertEquals("b) Mitochondrion", mc.getChoice(1).getContent());
		assertEquals(List.of(picture), mc.getChoice(4).getImageList());
	}

	@Test
	public void aBoxedFigureGoesWithTheQuestionBelowItAndRomanPartsMakeOneMultiPartQuestion() throws Exception {
		// Questions 5 to 8, with a figure after 6 and two indented Roman-numeral parts under 8, so
		// four questions are expected.
		File exam = new ExamPdf("Geography Quiz").page()
				.line("5. Name a river in Africa.").line("6. Name a desert in Asia.").figure(100, 60)
				.line("7. Label the peak of the mountain drawn above.").line("8. Answer both parts about the map.")
				.line(90, "i. Name the largest ocean.").line(90, "ii. Name the smallest continent.")
				.save(dir.resolve("geography.pdf").toFile());
		File figure = dir.resolve("vectorimage_0.jpg").toFile();
		// The JPEG is written with the same 112x72 size as the rectangle registered below.
		ImageIO.write(new BufferedImage(112, 72, BufferedImage.TYPE_INT_RGB), "jpg", figure);
		// as the import wizard's vector-image page hands on a box dragged around the figure
		PDFExtract ex = new PDFExtract(exam.getPath());
		// The box places the figure on page 1 at x 66, y 106, sized 112x72, and it is registered
		// before extract runs.
		ex.imageToRectangle(List.of(new ImageOnPage(figure.getPath(), 1, new Rectangle(66, 106, 112, 72))));
		ex.extract(exam, null);
		PDFAssessment2_4 parsed = new PDFAssessment2_4(ex.getLines(), ex.getImages());
		parsed.parse();

		List<Question> questions = parsed.getQuestions();
		assertEquals(4, questions.size());
		assertTrue(questions.get(2).getResponseItem(0).getText().startsWith("7. Label the peak"));
		// The figure goes to question 7, the one below it, and is written under the PDF's own
		// name.
		assertEquals(List.of(dir.resolve("geography_combined_image_0.jpg").toString()), questions.get(2).getResponseItem(0).getImageList());
		Question parts = questions.get(3);
		assertEquals(QuestionType.MULTI_PART, parts.getType());
		assertEquals(2, parts.getNumResponseItems());
		assertTrue(parts.getResponseItem(1) instanceof ShortAnswerResponseItem);
		assertEquals("ii. Name the smallest continent.", parts.getResponseItem(1).getPrompt());
		// as the tester reads it back: one item a part
		File file = dir.resolve("parts.xml").toFile();
		// Written out and read back, each part becomes its own MULTI_PART question, so two come
		// back.
		Files.writeString(file.toPath(), "<questestinterop>" + parts.generateXML() + "</questestinterop>");
		List<Question> back = TesterWindow.parseXML(new FileReader(file));
		assertEquals(List.of(QuestionType.MULTI_PART, QuestionType.MULTI_PART), back.stream().map(Question::getType).collect(Collectors.toList()));
		assertEquals("ii. Name the smallest continent.", back.get(1).getResponseItem(0).getPrompt());
	}

	@Test
	public void eachImageGoesWithTheQuestionBelowThatRefersToIt() throws Exception {
		File exam = new ExamPdf("Astronomy Quiz").page()
				.line("1. Name a planet.").image(120, 80).line("2. Label the figure above.")
				.image(120, 80).line("3. Which planet is this?").image(120, 80).line("4. Label the drawing above.")
				.page().line("5. Name a star.")
				.save(dir.resolve("planets.pdf").toFile());
		PDFExtract ex = new PDFExtract(exam.getPath());
		ex.extract(exam, null);
		PDFAssessment2_4 parsed = new PDFAssessment2_4(ex.getLines(), ex.getImages());
		parsed.parse();

		List<Question> questions = parsed.getQuestions();
		List<String> images = List.of(0, 1, 2).stream().map(n -> dir.resolve("planets_combined_image_" + n + ".jpg").toString())
				.collect(Collectors.toList());
		// Question 1 has no image, questions 2 to 4 each get the image just above them in order,
		// and question 5 on the next page gets none.
		assertEquals(List.of(List.of(), List.of(images.get(0)), List.of(images.get(1)), List.of(images.get(2)), List.of()),
				questions.stream().map(q -> q.getResponseItem(0).getImageList()).collect(Collectors.toList()));
		assertTrue(questions.get(3).getResponseItem(0).getText().startsWith("4. Label the drawing"));
	}

	@Test
	public void anImageThatNoQuestionRefersToIsKeptByTheOtherCommandLineParsers() throws Exception {
		// Unlike the previous exam, no question text here speaks of a figure above the image.
		File exam = new ExamPdf("Astronomy Quiz").page()
				.line("1. Name a planet.").image(120, 80).line("2. Name this planet.").line("3. Name a star.")
				.save(dir.resolve("planets.pdf").toFile());
		String[] args = { exam.getPath() };
		// The same argument goes through three other command-line parsers, and each one's output
		// is checked in the same way.
		for (ExamPdf.Start main : new ExamPdf.Start[] { () -> PDFAssessment2_2.main(args), () -> PDFAssessment.main(args),
				() -> OLDPDFAssessment.main(args) }) {
			String out = ExamPdf.printed(main);
			assertTrue(out.contains("*[" + dir.resolve("planets_combined_image_0.jpg") + "]\n"), out);
			assertTrue(out.contains("Found 4 questions total."), out);
		}
	}

	@Test
	public void trueFalseMarkersSplitAQuestionIntoStatements() {
		Question q = new Question("7");
		// Two "T F" statement lines turn the question into MULTI_PART: the first line becomes its
		// prompt and each statement an item, with the marker lower-cased, so "T F Bones are soft."
		// becomes "t f Bones are soft.".
		q.parse("7. Mark each statement.\nT F Blood is red.\nT F Bones are soft.", QuestionType.TRUE_FALSE);

		assertEquals(QuestionType.MULTI_PART, q.getType());
		assertEquals("7. Mark each statement.", q.getPrompt());
		assertEquals(2, q.getNumResponseItems());
		assertTrue(q.getResponseItem(1) instanceof TrueFalseResponseItem);
		assertEquals("t f Bones are soft.", q.getResponseItem(1).getPrompt());
		// Splitting on the F label and subtracting one counts its occurrences: one per statement,
		// 2.
		assertEquals(2, q.generateXML().split("<response_label ident=\"F\">").length - 1);
	}

	@Test
	public void trueFalseTextEndingAtItsMarkerOrHoldingALessThanSignKeepsItsStatement() {
		Question marker = new Question("8");
		// A marker alone on the last line gives no separate statement, so the question stays
		// TRUE_FALSE with its text as the prompt.
		marker.parse("8. The sun is a star.\nT F", QuestionType.TRUE_FALSE);
		assertEquals(QuestionType.TRUE_FALSE, marker.getType());
		assertTrue(marker.getResponseItem(0).getPrompt().startsWith("8. The sun is a star.\n"), marker.getResponseItem(0).getPrompt());

		Question lessThan = new Question("9");
		// A "<" inside the text must stay unchanged in the prompt.
		lessThan.parse("9. Is x < 5 when x is 4?", QuestionType.TRUE_FALSE);
		assertEquals("9. Is x < 5 when x is 4?", lessThan.getResponseItem(0).getPrompt());
	}

	@Test
	public void olderModelReadsTheSameLines() throws Exception {
		// The older Main prints each line with a number, coordinates in parentheses, a tab and the
		// text, and images as img tags; the items it builds are expected as a standard
		// multiple-choice item and an FIB string item.
		String out = ExamPdf.printed(() -> Main.main(new String[] { pdf.getPath() }));

		assertTrue(out.contains("1: ( 72, 98 )\t1. Which organelle makes ATP?\n"), out);
		assertTrue(out.contains("1: ( 72, 208 )\t<img src=\"" + dir.resolve("midterm_combined_image_0.jpg") + "\">"), out);
		assertTrue(out.contains("* Standard Multiple Choice Item\n* \n* 1* Which organelle makes ATP??\n\n* a* Nucleus\n* b* Mitochondrion"), out);
		assertTrue(out.contains("* Standard FIB string Item"), out);
	}
}
