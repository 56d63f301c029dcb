/*
 * Stands in for multivalent.std.adaptor.pdf.PDF, the PDF media adaptor of the
 * Multivalent browser (served by no registry). The reading is handed to Apache
 * PDFBox: it builds the leaves FIRST walks (words, images, painted paths).
 */
package multivalent.std.adaptor.pdf;

import java.awt.Graphics2D;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import multivalent.Document;
import multivalent.INode;
import multivalent.Leaf;
import multivalent.MediaAdaptor;
import multivalent.Node;
import multivalent.node.FixedLeafImage;
import multivalent.node.LeafShape;
import multivalent.node.LeafText;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

/**
 * Builds, under the document, an INode "pdf" (the crop box's size) holding the
 * leaves of the page named by the document's "page" attribute (1-based,
 * default 1), and sets the "pages" attribute. Coordinates are PDF points from
 * the crop box's top-left corner, y down. Leaves: one {@link LeafText} per
 * word (its height the font's ascent to descent), one {@link FixedLeafImage}
 * per drawn image (its image redrawn at the placement size), one
 * {@link LeafShape} per stroked or filled path (at least 1x1). Words come in
 * reading order, each image or shape before the first word below its top
 * edge; an empty page gets one empty leaf.
 */
public class PDF extends MediaAdaptor {
	private PDDocument pdd_;

	public Object parse(Document doc) throws Exception {
		if (pdd_ == null)
			pdd_ = PDDocument.load(getInput());
		int pages = pdd_.getNumberOfPages();
		doc.putAttr("pages", Integer.toString(pages));
		int pageNum = Math.max(1, Math.min(pages, phelps.lang.Integers.parseInt(doc.getAttr("page"), 1)));
		doc.setMediaAdaptor(this);

		PDPage page = pdd_.getPage(pageNum - 1);
		PDRectangle crop = page.getCropBox();
		INode pdf = new INode("pdf", null, null);
		pdf.bbox = new Rectangle(0, 0, Math.round(crop.getWidth()), Math.round(crop.getHeight()));
		doc.appendChild(pdf);

		List<Node> words = new ArrayList<Node>();
		WordStripper stripper = new WordStripper(words);
		stripper.setSortByPosition(true);
		stripper.setStartPage(pageNum);
		stripper.setEndPage(pageNum);
		stripper.writeText(pdd_, new StringWriter());

		Painter painter = new Painter(page, crop);
		painter.processPage(page);

		// each image or shape before the first word below its top edge
		List<Node> drawn = new ArrayList<Node>(painter.images);
		drawn.addAll(painter.shapes);
		drawn.sort((a, b) -> Integer.compare(a.bbox.y, b.bbox.y));
		int next = 0;
		for (Node word : words) {
			while (next < drawn.size() && word.bbox.y > drawn.get(next).bbox.y)
				pdf.appendChild(drawn.get(next++));
			pdf.appendChild(word);
		}
		while (next < drawn.size())
			pdf.appendChild(drawn.get(next++));
		if (pdf.size() == 0)
			pdf.appendChild(new Leaf("", null, null));
		return pdf;
	}

	public void close() throws IOException {
		if (pdd_ != null)
			pdd_.close();
		pdd_ = null;
	}

	/** A box of whole points from a box of points, at least 1x1. */
	static Rectangle box(double minX, double minY, double maxX, double maxY) {
		int x = (int) Math.round(minX), y = (int) Math.round(minY);
		return new Rectangle(x, y, Math.max(1, (int) Math.round(maxX) - x), Math.max(1, (int) Math.round(maxY) - y));
	}

	/** Makes one LeafText per word (run of non-blank glyphs) of the page. */
	private static class WordStripper extends PDFTextStripper {
		private final List<Node> words;

		WordStripper(List<Node> words) throws IOException {
			this.words = words;
		}

		protected void writeString(String text, List<TextPosition> positions) {
			int start = 0;
			for (int i = 0; i <= positions.size(); i++) {
				if (i == positions.size() || positions.get(i).getUnicode().trim().isEmpty()) {
					if (i > start)
						words.add(word(positions.subList(start, i)));
					start = i + 1;
				}
			}
		}

		private static Node word(List<TextPosition> glyphs) {
			StringBuilder name = new StringBuilder();
			for (TextPosition g : glyphs)
				name.append(g.getUnicode());
			TextPosition first = glyphs.get(0), last = glyphs.get(glyphs.size() - 1);
			float size = first.getYScale();
			float ascent = 0.8f, descent = -0.2f;
			PDFontDescriptor fd = first.getFont() == null ? null : first.getFont().getFontDescriptor();
			if (fd != null && fd.getAscent() > 0) {
				ascent = fd.getAscent() / 1000f;
				descent = Math.min(0, fd.getDescent() / 1000f);
			}
			float top = first.getYDirAdj() - ascent * size;
			LeafText leaf = new LeafText(name.toString(), null, null);
			leaf.bbox = box(first.getXDirAdj(), top, last.getXDirAdj() + last.getWidthDirAdj(),
					top + (ascent - descent) * size);
			return leaf;
		}
	}

	/** Collects the drawn images and painted paths of a page. */
	private static class Painter extends PDFGraphicsStreamEngine {
		final List<Node> images = new ArrayList<Node>();
		final List<Node> shapes = new ArrayList<Node>();
		private final PDRectangle crop;
		private Rectangle2D path;
		private Point2D current;

		Painter(PDPage page, PDRectangle crop) {
			super(page);
			this.crop = crop;
		}

		/** PDF user space to page coordinates (top-left origin, y down). */
		private Point2D page(Point2D p) {
			return new Point2D.Double(p.getX() - crop.getLowerLeftX(), crop.getUpperRightY() - p.getY());
		}

		private void add(Point2D p) {
			Point2D q = page(p);
			if (path == null)
				path = new Rectangle2D.Double(q.getX(), q.getY(), 0, 0);
			else
				path.add(q);
		}

		public void drawImage(PDImage pdImage) throws IOException {
			Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
			Rectangle2D r = null;
			for (int c = 0; c < 4; c++) {
				Point2D q = page(ctm.transformPoint(c % 2, c / 2));
				if (r == null)
					r = new Rectangle2D.Double(q.getX(), q.getY(), 0, 0);
				else
					r.add(q);
			}
			Rectangle ibbox = box(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY());
			BufferedImage source;
			try {
				source = pdImage.getImage();
			} catch (IOException e) {
				System.err.println("PDF: image not readable: " + e);
				return;
			}
			if (source == null)
				return;
			// redrawn at the placement size, mirrored as the page draws it
			boolean flipX = ctm.getScaleX() < 0, flipY = ctm.getScaleY() < 0;
			BufferedImage placed = new BufferedImage(ibbox.width, ibbox.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = placed.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, ibbox.width, ibbox.height);
			g.drawImage(source, flipX ? ibbox.width : 0, flipY ? ibbox.height : 0, flipX ? 0 : ibbox.width,
					flipY ? 0 : ibbox.height, 0, 0, source.getWidth(), source.getHeight(), null);
			g.dispose();
			images.add(new FixedLeafImage("image", null, null, placed, ibbox));
		}

		public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
			add(p0);
			add(p1);
			add(p2);
			add(p3);
			current = p0;
		}

		public void moveTo(float x, float y) {
			current = new Point2D.Float(x, y);
			add(current);
		}

		public void lineTo(float x, float y) {
			moveTo(x, y);
		}

		public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
			add(new Point2D.Float(x1, y1));
			add(new Point2D.Float(x2, y2));
			moveTo(x3, y3);
		}

		public Point2D getCurrentPoint() {
			return current;
		}

		public void closePath() {
		}

		/** The clip is set; the path stays for a painting operator, or endPath drops it. */
		public void clip(int windingRule) {
		}

		public void endPath() {
			path = null;
		}

		private void paint() {
			if (path != null)
				shapes.add(shape(path));
			path = null;
		}

		private static LeafShape shape(Rectangle2D r) {
			LeafShape shape = new LeafShape("shape", null, null);
			shape.bbox = box(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY());
			return shape;
		}

		public void strokePath() {
			paint();
		}

		public void fillPath(int windingRule) {
			paint();
		}

		public void fillAndStrokePath(int windingRule) {
			paint();
		}

		public void shadingFill(COSName shadingName) {
		}
	}
}
