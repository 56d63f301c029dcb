package edu.lorviza.first.parser.extract;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * Writes small exam PDFs for the tests (shared by other tests). Letter pages,
 * Helvetica 11 pt, one line every 16 pt from the left margin x = 72; each page
 * has the header line at its top and its number centred at its bottom.
 * Positions are in PDF points from the page's top-left corner.
 */
public class ExamPdf {
	public static final String HEADER = "Biology 101 Midterm";
	public static final float FONT_SIZE = 11, LEADING = 16, MARGIN = 72;
	/**
	 * 792 pt for Letter. Positions from the top become PDF coordinates as PAGE_HEIGHT minus the
	 * position.
	 */
	static final float PAGE_HEIGHT = PDRectangle.LETTER.getHeight();

	private final PDDocument doc = new PDDocument();
	private final String header;
	private PDPageContentStream cs;
	private int pages;
	/** top of the next line, from the page top */
	private float y;

	public ExamPdf(String header) {
		this.header = header;
	}

	/** Starts a page: header at y = 40, number at the bottom, lines from y = 80. */
	public ExamPdf page() throws IOException {
		// The previous page's content stream is closed before a new page gets its own.
		closePage();
		PDPage page = new PDPage(PDRectangle.LETTER);
		doc.addPage(page);
		cs = new PDPageContentStream(doc, page);
		pages++;
		// The header's top is at 40, so its baseline is at 50, which is 742 in PDF coordinates.
		y = 40;
		line(header);
		// The page number's baseline is 50 pt above the bottom edge, at x = 300.
		text(300, PAGE_HEIGHT - 50, Integer.toString(pages));
		// The header left y at 56. Body lines start at 80.
		y = 80;
		return this;
	}

	/** A line of text at the left margin. */
	public ExamPdf line(String text) throws IOException {
		return line(MARGIN, text);
	}

	/** A line of text at x; its baseline is 10 pt below the line's top. */
	public ExamPdf line(float x, String text) throws IOException {
		// Example: a line with top 80 has its baseline at 90, which is PDF y 702. The next line's
		// top is 96.
		text(x, y + 10, text);
		y += LEADING;
		return this;
	}

	/** An embedded raster image (a red disc on blue) drawn width x height pt at the left margin. */
	public ExamPdf image(int width, int height) throws IOException {
		// The picture is always 40 x 30 pixels. It is stretched to the requested size.
		BufferedImage bi = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 40, 30);
		g.setColor(Color.RED);
		g.fillOval(10, 5, 20, 20);
		g.dispose();
		// drawImage takes the lower-left corner. For the sample image at y = 208, height 80: 792 -
		// 208 - 80 = 504.
		cs.drawImage(LosslessFactory.createFromImage(doc, bi), MARGIN, PAGE_HEIGHT - y - height, width, height);
		// The next line starts 8 pt below the image. For the sample image: 208 + 80 + 8 = 296.
		y += height + 8;
		return this;
	}

	/** A drawn figure: a stroked width x height rectangle with a diagonal, at the left margin. */
	public ExamPdf figure(int width, int height) throws IOException {
		// Lower edge in PDF coordinates. For the sample figure at y = 112, height 60: 792 - 112 -
		// 60 = 620.
		float bottom = PAGE_HEIGHT - y - height;
		cs.addRect(MARGIN, bottom, width, height);
		cs.stroke();
		cs.moveTo(MARGIN, bottom);
		cs.lineTo(MARGIN + width, bottom + height);
		cs.stroke();
		y += height + 8;
		return this;
	}

	/** Top of the next line, in points from the page's top. */
	public float nextLineTop() {
		return y;
	}

	public File save(File file) throws IOException {
		closePage();
		doc.save(file);
		// The document is closed, so this ExamPdf cannot be written to after saving.
		doc.close();
		return file;
	}

	private void text(float x, float baseline, String text) throws IOException {
		cs.beginText();
		cs.setFont(PDType1Font.HELVETICA, FONT_SIZE);
		cs.newLineAtOffset(x, PAGE_HEIGHT - baseline);
		cs.showText(text);
		cs.endText();
	}

	private void closePage() throws IOException {
		if (cs != null)
			cs.close();
		cs = null;
	}

	/** A command-line start's work, run with System.out captured; returns what it printed. */
	public interface Start {
		void run() throws Exception;
	}

	public static String printed(Start start) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// UTF-8 with auto-flush, decoded with the same charset below. System.out is restored even
		// when the start throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			start.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/**
	 * The sample exam: page 1 has directions, 1 (multiple choice a-d), 2 (true/false),
	 * 3 (fill in the blank), a 120x80 pt image at y = 208 and 4 (short answer about
	 * the picture); page 2 has 5 and 6 (short answer) and a drawn 100x60 pt figure at y = 112.
	 */
	public static File writeSampleExam(File file) throws IOException {
		return sampleExam(new ExamPdf(HEADER)).save(file);
	}

	/** Adds the pages of the sample exam to the given PDF. */
	public static ExamPdf sampleExam(ExamPdf pdf) throws IOException {
		// Page 1 body lines are at 80, 96, then the four options from 112 to 160, then 176 and
		// 192. That puts the image at 208. Page 2 has lines at 80 and 96, so the figure is at 112.
		return pdf.page()
				.line("Directions: Answer every question.")
				.line("1. Which organelle makes ATP?")
				.line(90, "a) Nucleus").line(90, "b) Mitochondrion").line(90, "c) Ribosome").line(90, "d) Golgi body")
				.line("2. True or false: Blood cells are made in bone marrow.")
				.line("3. The powerhouse of the cell is the __________.")
				.image(120, 80)
				.line("4. Look at the picture above and describe the cell.")
				.page()
				.line("5. Explain why leaves are green.")
				.line("6. Name the shape drawn below.")
				.figure(100, 60);
	}
}
