/*
 * Checks PDFExtract on PDFs written by ExamPdf: the command-line start's text file, image and
 * printed report, then the boxes and page numbers of the extracted lines, and last the effect of
 * ignored pages and select rectangles. The extract helper runs the extraction and hands back the
 * same extractor, so its getters can be read afterwards.
 */
package edu.lorviza.first.parser.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.lorviza.first.parser.assessment.StringBlock;

/** PDFExtract reads an exam PDF (through the Multivalent replacement over PDFBox) into lines and images. */
public class PDFExtractTest {

	@TempDir
	Path dir;

	private PDFExtract extract(File pdf, PDFExtract ex) throws Exception {
		ex.extract(pdf, null);
		return ex;
	}

	@Test
	public void commandLineWritesTheLinesLessHeadersAndPageNumbersAndTheImageAndPrintsTheFigure() throws Exception {
		File pdf = ExamPdf.writeSampleExam(dir.resolve("midterm.pdf").toFile());
		String out = ExamPdf.printed(() -> PDFExtract.main(new String[] { pdf.getPath() }));

		File jpg = dir.resolve("midterm_combined_image_0.jpg").toFile();
		List<String> txt = Files.readAllLines(dir.resolve("midterm.txt"));
		// Headers and page numbers are left out, and the image appears as an img line between
		// questions 3 and 4.
		assertEquals(List.of("Directions: Answer every question.", "1. Which organelle makes ATP?", "a) Nucleus",
				"b) Mitochondrion", "c) Ribosome", "d) Golgi body",
				"2. True or false: Blood cells are made in bone marrow.",
				"3. The powerhouse of the cell is the __________.", "<img src=\"" + jpg.getPath() + "\">",
				"4. Look at the picture above and describe the cell.", "5. Explain why leaves are green.",
				"6. Name the shape drawn below."), txt);

		// one image at its placement size, the single-image file merged away
		BufferedImage image = ImageIO.read(jpg);
		// ExamPdf draws a 40 x 30 pixel picture scaled to 120 x 80 pt. The saved image has the
		// placement size, not the source pixels.
		assertEquals(120, image.getWidth());
		assertEquals(80, image.getHeight());
		assertFalse(dir.resolve("midterm_image_0.jpg").toFile().exists());

		// The figure is on page 2: its two lines start at 80, so the figure's top is 80 + 2 x 16 =
		// 112.
		assertTrue(out.contains("Vector graphics detected at position (72, 112) on page 2 of the file."), out);
		assertTrue(out.contains("Object has width of 100 and height of 60."), out);
		assertTrue(out.contains("Line one is header? true"), out);
	}

	@Test
	public void wordsMakeLinesInReadingOrderWithFontHighBoxesAndTheImageLineAtItsPlace() throws Exception {
		File pdf = ExamPdf.writeSampleExam(dir.resolve("midterm.pdf").toFile());
		List<StringBlock> lines = extract(pdf, new PDFExtract(pdf.getPath())).getLines();

		StringBlock q1 = lines.get(1), a = lines.get(2), image = lines.get(8);
		assertEquals("1. Which organelle makes ATP?", q1.getContent());
		// top = baseline (106) - Helvetica ascent; height = ascent + descent of 11 pt, not the glyphs' height
		assertEquals(new Rectangle(72, 98, q1.getBbox().width, 10), q1.getBbox());
		assertTrue(q1.getBbox().width > 140 && q1.getBbox().width < 170, q1.getBbox().toString());
		assertEquals(90, a.getBbox().x);
		// One 16 pt line step (ExamPdf.LEADING) between consecutive lines.
		assertEquals(16, a.getBbox().y - q1.getBbox().y);
		assertEquals(new Rectangle(72, 208, 120, 80), image.getBbox());
		assertEquals(1, image.getPageNumber());
		// Index 10 is question 5, the first line kept from page 2: directions, question 1, four
		// choices, questions 2 and 3, the image and question 4 fill indexes 0 to 9.
		assertEquals(2, lines.get(10).getPageNumber());
	}

	@Test
	public void ignoredPagesAreNotReadAndASelectRectangleGivesTheTextInsideIt() throws Exception {
		File pdf = ExamPdf.writeSampleExam(dir.resolve("midterm.pdf").toFile());
		PDFExtract ex = new PDFExtract(pdf.getPath());
		ex.setIgnorePages(Set.of(2));
		// The rectangle covers y 95 to 111 and x 60 to 360. That takes in question 1's box (top
		// 98, height 10) but not "a) Nucleus", whose box starts at 114.
		ex.addRect(new ExtractRectangle(60, 95, 300, 16, ExtractRectangle.SELECT, 1));
		extract(pdf, ex);

		assertEquals("1. Which organelle makes ATP?\n", ex.getSelectedText());
		String text = ex.getLines().stream().map(StringBlock::getContent).collect(Collectors.joining("\n"));
		assertFalse(text.contains("5. Explain"), text);
		// The only figure is on page 2, which is ignored, so no vector location is reported.
		assertTrue(ex.getVectorLocations().isEmpty());
	}

	@Test
	public void pagesAfterAnIgnoredPageLoseTheirHeaderAndIgnoringEveryPageGivesNoLines() throws Exception {
		File pdf = new ExamPdf(ExamPdf.HEADER).page().line("1. Name a planet.").line("2. Name a star.")
				.page().line("3. Name a moon.")
				.page().line("4. Name a comet.").line("5. Name a galaxy.")
				.save(dir.resolve("space.pdf").toFile());
		PDFExtract ex = new PDFExtract(pdf.getPath());
		ex.setIgnorePages(Set.of(2));
		extract(pdf, ex);
		// Page 2's line is gone, and page 3 loses its header line too.
		assertEquals(List.of("1. Name a planet.", "2. Name a star.", "4. Name a comet.", "5. Name a galaxy."),
				ex.getLines().stream().map(StringBlock::getContent).collect(Collectors.toList()));

		PDFExtract none = new PDFExtract(pdf.getPath());
		none.setIgnorePages(Set.of(1, 2, 3));
		extract(pdf, none);
		// With every page ignored the extraction still completes, with an empty line list.
		assertTrue(none.getLines().isEmpty());
	}
}
