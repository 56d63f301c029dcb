/*
 * Turns a PDF into a text file and image files: Multivalent parses each page into a tree of
 * leaves, text leaves are grouped into StringBlock lines, and each embedded image is written as a
 * jpg and stands in the text as an img tag line. Vector shapes are grouped into PDFGraph objects
 * whose boxes are only printed. The instance fields carry state across pages, so extract runs the
 * steps in a fixed order: per page extractElements then exportImages, then after all pages
 * combineImages, stripHeaders and exportText. Every output name is fileName with its last four
 * characters cut off.
 */
package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.StringBlock;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.ListIterator;

import multivalent.Behavior;
import multivalent.Document;
import multivalent.MediaAdaptor;
import multivalent.Multivalent;
import multivalent.Node;
import multivalent.node.LeafImage;
import multivalent.node.LeafShape;
import multivalent.node.LeafText;

/**
 * Main class for the PDF Extractor
 *
 */
public class PDFExtract
{	
	/**
	 * Input path, and the base for every output name: writers drop its last four characters, so
	 * "a.pdf" gives "a_image_0.jpg" and "a.txt", and a name under four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String fileName;
	//List of LeafImage objects
	private LinkedList<LeafImage> imageLeaves;
	
	//List of objects containing Leaf_Shapes that make up each graphic
	private LinkedList<PDFGraph> shapes;
	
	//The current coordinates of the file  (used during the parse)
	private Point coordinates;
	
	//The x and y coordinates of the page number when it is found
	private Point pageNumLocation;

	//List of StringBlock objects (each StringBlock holds a line of text)
	private LinkedList<StringBlock> lines;
	
	//List of filenames of the images
	private LinkedList<String> images;
	
	/**
	 * Constructor
	 */
	public PDFExtract(String name)
	{
		fileName = name;
		// Image leaves found but not yet written; exportImages removes each one it writes.
		imageLeaves = new LinkedList<LeafImage>();
		// Holds only the current page's graphs, since extractContent prints and removes them after
		// each page.
		shapes = new LinkedList<PDFGraph>();
		// Running placement point: x keeps the leftmost nonzero dx seen, y the bottom of the last
		// placed leaf; images are positioned here.
		coordinates = new Point();
		// Learned from the first leaf on page 1 whose text is "1"; (0, 0) means not yet learned.
		pageNumLocation = new Point();
		// Lines of all pages in order, kept until exportText writes them.
		lines = new LinkedList<StringBlock>();
		// Filled only by combineImages, with the names of combined image files.
		images = new LinkedList<String>();
	}

	public static void main(String[] args) {
		// Without an argument the program exits with status -1.
		if (args.length < 1) {
			System.err.println("You must specify a file name.");
			System.exit(-1);
		}
		PDFExtract pdfextract = new PDFExtract(args[0]);
		File file = new File(pdfextract.fileName);
		// Any failure in parsing or writing is printed with its stack trace, not passed on.
		try {
			pdfextract.extract(file, null);
		} catch (Exception e) {
			System.err.println(file+": "+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieves lines of text
	 */
	public LinkedList<StringBlock> getLines()
	{
		// Returns the field itself, not a copy, so a caller's changes reach later steps.
		return lines;
	}
	
	/**
	 * Returns a list of strings representing the filenames of the images
	 */
	public LinkedList<String> getImages()
	{
		return images;
	}
	
	/**
	 * =======================================
	 * Loads up a PDF file, and extracts content
	 * =======================================
	 */
	public void extract(File file, String mimeType) throws Exception {
		Document doc = new Document("top", null, null);
		doc.uri = file.toURI();
		String genre = Multivalent.getInstance().getGenre(mimeType, file.toURI().toString());
		// When this test matches, nothing is parsed and no output file is written.
		if ("RawImage".equals(genre) || genre == "ASCII") {}
		else {
			// The adaptor class is chosen by genre name; the finally block closes it even when
			// parsing or extraction throws.
			MediaAdaptor ma = (MediaAdaptor) Behavior.getInstance(genre, genre, null, null, null);
			ma.setInput(file);

			try {
				ma.parse(doc);
				// extractContent reads the "pages" attribute from the document this parse fills.
				extractContent(doc, ma);
			} finally {
				ma.close();
			}
		}
	}
	
	/**
	 * ====================================
	 * Extracts the content of the document
	 * ====================================
	 */
	private void extractContent (Document doc, MediaAdaptor ma) throws Exception {
		// imgCount numbers the img tags and imageNum the written jpg files; both start at 0 and
		// grow by one per sized image, so each tag names the file written for it.
		int imageNum = 0;
		int imgCount = 0;
		int pagecnt = phelps.lang.Integers.parseInt(doc.getAttr("pages"), -1);
		// With no usable page count, the tree already parsed is scanned once as page 1.
		if (pagecnt <= 0) {
			imgCount = extractElements(doc, imgCount, 1);
			imageNum = exportImages(imageNum);
		}
		else {
			for (int i = 1; i <= pagecnt; i++) {
				// Each page starts from an empty tree, with page and pages set before the next
				// parse.
				doc.clear();
				doc.putAttr("page", Integer.toString(i));
				doc.putAttr("pages", Integer.toString(pagecnt));

				ma.parse(doc);
				imgCount = extractElements(doc, imgCount, i);
				imageNum = exportImages(imageNum);
				// Graph boxes are only reported; removing each keeps shapes limited to the page
				// just scanned.
				ListIterator iter = shapes.listIterator(0);
				while (iter.hasNext()) {
					PDFGraph current = (PDFGraph) iter.next();
					Rectangle box = current.getBbox();
					System.out.println("Vector graphics detected at position ("+box.x+", "+box.y+") on page "+i+" of the file.");
					System.out.println("Object has width of " + box.width + " and height of " + box.height + ".");
					iter.remove();
				}
				// Reset for the next page: x starts high so the first nonzero dx there lowers it,
				// and y goes back to 0.
				coordinates.y = 0;
				coordinates.x = 600000;
			}
		}
		// combineImages needs the per-image lines and files, stripHeaders then compares the
		// merged, non-blank lines, and exportText writes what is left.
		combineImages();
		stripHeaders();
		exportText();
	}

	/**
	 * ===================================
	 * Extracts text, images, and vector graphics from an input node
	 * ===================================
	 */
	private int extractElements (Node top, int count, int page){
		//Start by getting the first leaf node from the parsed file
		Node n = top.getFirstLeaf();
		// The loop stops at the leaf after the last one, or at null.
		Node end = top.getLastLeaf().getNextLeaf();
		LinkedList<Node> leafText = new LinkedList<Node>();
		LinkedList<Node> leafShapes = new LinkedList<Node>();
		//Move through the elements of the file searching for text and graphics
		do {
			if (n instanceof LeafText) {
				boolean add=true;
				// A non-numeric name leaves p at 0, which never equals a page here since pages
				// start at 1, so only numeric leaves can be taken for page numbers.
				int p = 0;
				try {
					p = new Integer(n.getName());
				}
				catch (NumberFormatException nume){}
				if (p == page) {
					Point abs = n.getAbsLocation();
					if (page == 1 && pageNumLocation.x == 0) {
						pageNumLocation.x = abs.x;
						pageNumLocation.y = abs.y;
					}
					// Same y and x less than 10 units away counts as the page number; e.g. stored
					// (302, 750), a leaf "3" at (300, 750) on page 3 is dropped.
					if (abs.y == pageNumLocation.y && abs.x < (pageNumLocation.x+10) && abs.x > (pageNumLocation.x-10)) {
						add = false;
						// A previous text leaf on the same y with more than one non-blank
						// character means the number belongs to a line, so it is kept and the
						// stored position cleared, which only page 1 can set again.
						if (n.getPrevLeaf() != null && n.getPrevLeaf() instanceof LeafText) {
							Point prevabs = n.getPrevLeaf().getAbsLocation();
							if (prevabs.y == abs.y &&
								n.getPrevLeaf().getName().trim().length() > 1) {
								add = true;
								pageNumLocation.x = 0;
								pageNumLocation.y = 0;
							}
						}
					}
				}
				if (add)
					leafText.add(n);
				// Only leaves with both offsets nonzero move the placement point.
				if (n.dy() != 0 && n.dx() != 0) {
					if (coordinates.x > n.dx()) {
						coordinates.x = n.dx();
					}
					coordinates.y = n.dy()+n.bbox.height;
				}
			}
			else if (n instanceof LeafShape) {
				leafShapes.add(n);
				if (n.dy() != 0 && n.dx() != 0) {
					if (coordinates.x > n.dx()) {
						coordinates.x = n.dx();
					}
					coordinates.y = n.dy()+n.bbox.height;
				}
			}
			//an image of no width or height is not exported, so it gets no number and no line
			else if (n instanceof LeafImage && ((LeafImage) n).getImage().getWidth(null) > 0 && ((LeafImage) n).getImage().getHeight(null) > 0) {
				imageLeaves.add((LeafImage) n);
				// The image's position is overwritten with the placement point, which exportImages
				// then uses as its drawing box.
				n.bbox.x = coordinates.x;
				n.bbox.y = coordinates.y;
				String imgName = "";
				// Must match the name exportImages writes with graphNum, because combineImages
				// reads the file back by this name.
				imgName = fileName.substring(0, fileName.length()-4) + "_image_" + count + ".jpg";
				count++;
				// A made-up text leaf carries the img tag into the line stream, sized as the image
				// so appendText breaks lines around it.
				LeafText textnode = new LeafText ("<img src=\"" + imgName + "\">", null, null);
				textnode.bbox.x = coordinates.x;
				textnode.bbox.y = coordinates.y;
				textnode.bbox.width = ((LeafImage)n).getImage().getWidth(null);
				textnode.bbox.height = ((LeafImage)n).getImage().getHeight(null);
				leafText.add(textnode);
				// Moving y below the image stacks the next image under it.
				coordinates.y = textnode.bbox.y+textnode.bbox.height;
			}
			n = n.getNextLeaf();
		} while (n != end && n != null);
		// Each pass makes one PDFGraph; the loop ends only once buildGraphics has taken every
		// shape out of leafShapes.
		while (leafShapes.size() > 0) {
			PDFGraph graph = new PDFGraph();
			graph.buildGraphics(leafShapes);
			if (leafShapes.size() > 0)
				graph.buildGraphics(leafShapes);
			shapes.add(graph);
		}
		appendText(leafText, page);
		return count;
	}
	/**
	 * ===================================
	 * generates a line block of text
	 * ===================================
	 */
	private void appendText(LinkedList<Node> leafText, int pagenum) {
		Point abs = null;
		Point absprev = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		Node prev = null;

		// One block is open at a time; a break adds it to lines and opens a new one with the new
		// leaf's box. The last block is always added, even for an empty leafText, leaving a blank
		// line that combineImages removes.
		StringBlock sb = new StringBlock(pagenum);
		ListIterator iter = leafText.listIterator(0);
		//Construct the lines of text objects from LeafText nodes
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			abs = n.getAbsLocation();
			boolean fsameline = true;

			/* special code to detect new lines */
			if (prev != null) {
				int y = abs.y, h = n.bbox.height;
				int yprev = absprev.y, hprev = prev.bbox.height;
				int x = abs.x, w = n.bbox.width;
				int xprev = absprev.x, wprev = prev.bbox.width;

				// A lower leaf starting at or left of the previous one, or lower by more than the
				// previous height, breaks; e.g. prev at (100, 200) height 10: a leaf at (50, 215)
				// breaks, one at (150, 205) stays.
				if (y > yprev) {
					if (x <= xprev) {
						lines.add(sb);
						sb = new StringBlock(pagenum);
						sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
						fsameline = false;
					}
					else if (yprev + hprev < y ){
						lines.add(sb);
						sb = new StringBlock(pagenum);
						sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
						fsameline = false;
					}
				}

				// A leaf higher than the previous by more than its own height also breaks, e.g. y
				// 180 after 200 with height 10.
				if (yprev - y > 0) {
					if (yprev-y > h) {
						lines.add(sb);
						sb = new StringBlock(pagenum);
						sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
						fsameline = false;
					}
				}

				//Separate n with a space if it is on the same line but to the right of prev
				if (fsameline && (x - (xprev+wprev)) > 0) {
					sb.append(" ");
				}
			}
			sb.append(n.getName());
			sb.addBox(n.bbox);
			prev = n;
			absprev = abs;
		}
		lines.add(sb);
	}
	
	private String generateHtmlTag(String content, boolean endTag)
	{
		// "p" gives "<p>", or "</p>" when endTag is true.
		if ( endTag == true)
			content = "/" + content;
		content = "<" + content + ">";
		return content;
	}
	
	/**
	 * Writes an image of the input to the BufferedImage bi
	 */
	private void saveImage(LeafImage n, BufferedImage bi, Rectangle box)
	{
		Image image = n.getImage();
		Graphics2D		g2 = bi.createGraphics();
		// Draws at the image's offset inside box, over white so transparent pixels come out white;
		// exportImages passes a box at the image's own position, so the offset is (0, 0).
		g2.drawImage(image, n.bbox.x-box.x, n.bbox.y-box.y, Color.WHITE, null);
		g2.dispose();
	}

	/**
	 * Saves all images to a jpg file
	 * Preface each filename with the name of the original pdf file
	 */
	private int exportImages(int graphNum)
	{
		ListIterator imageIter = imageLeaves.listIterator(0);
		while (imageIter.hasNext()) {
			LeafImage current = (LeafImage) imageIter.next();
			// The box size comes from the image itself, not from the leaf's bbox.
			Rectangle box = new Rectangle(current.bbox.x, current.bbox.y, current.getImage().getWidth(null), current.getImage().getHeight(null));
			if (box.width > 0 && box.height > 0) {
				BufferedImage bi = new BufferedImage(box.width, box.height, BufferedImage.TYPE_INT_RGB);
				saveImage(current, bi, box);
				try {
					javax.imageio.ImageIO.write(bi, "jpg", new java.io.File(fileName.substring(0, fileName.length()-4) + "_image_" + graphNum + ".jpg"));
				}
				catch (IOException ioe) {
					System.err.println("write: "+ioe.getMessage());
				}
				// graphNum grows even when the write fails, keeping file numbers in step with the
				// tag numbers from extractElements.
				graphNum++;
				// Written leaves are dropped so a later page does not write them again.
				imageIter.remove();
			}
		}
		return graphNum;
	}
	
	/**
	 * Combines each group of sequential images from the LinkedList lines into a single image.
	 * Discards images that are too small to be relevant.
	 */
	private void combineImages()
	{
		// A run is a sequence of img lines of equal width with no text line between: height sums
		// their heights, imageNames holds their files, and imagex, imagey keep the first image's
		// position, with (0, 0) meaning unset.
		int height = 0;
		int width = 0;
		int imagex = 0;
		int imagey = 0;
		int pageNum = 0;
		int imageNum = 0;
		LinkedList<String> imageNames = new LinkedList<String> ();
		ListIterator iter = lines.listIterator();
		//iterate through the lines of text
		while (iter.hasNext()) {
			StringBlock current = (StringBlock) iter.next();
			// Blank lines, including the empty block appendText adds for a page without text, are
			// dropped.
			if (current.getContent().trim().length() == 0)
				iter.remove();
			//current is an html image tag
			else if (current.getContent().contains("<img")) {
				if (imagex == 0 && imagey == 0) {
					imagex = current.getBbox().x;
					imagey = current.getBbox().y;
				}
				// The combined line takes the page of the run's last image.
				pageNum = current.getPageNumber();

				//Now we have the image, add its name to images
				String content = current.getContent();
				// Takes the file name between src=" and ">, as built in extractElements.
				content = content.substring(content.indexOf("src=\"")+5, content.indexOf("\">"));
				//here's where we grab the image and set the dimensions
				//if the widths are different, flush those images to a file and clear the list
				try {
					BufferedImage im = javax.imageio.ImageIO.read(new File (content));
					if (width == 0)
						width = im.getWidth();
					// A width change closes the current run before this image starts a new one.
					if (width != im.getWidth()) {
						// Runs under 2 pixels wide or whose canvas is under 2 rows are discarded:
						// files deleted, no line added.
						if (width >= 2 && (height - imageNames.size() + 1) >= 2) {
							// Stepping back makes add insert the combined line before the current
							// image line; next() returns that line again so the remove below still
							// deletes it.
							iter.previous();
							int offset = 0;
							// Each image after the first is drawn one row higher, overlapping the
							// previous, so the canvas is height minus count plus one; e.g. heights
							// 100, 100, 50 give 248 rows with images at 0, 99 and 198.
							BufferedImage bi = new BufferedImage(width, height - imageNames.size() + 1, BufferedImage.TYPE_INT_RGB);
							Graphics2D		g2 = bi.createGraphics();
							int y = 0;
							ListIterator imiter = imageNames.listIterator();
							while (imiter.hasNext()) {
								try {
									String filename = (String) imiter.next();
									File f = new File(filename);
									BufferedImage img = javax.imageio.ImageIO.read(f);
									g2.drawImage(img, 0, y-offset, null);
									offset++;
									y += img.getHeight();
									img.flush();
									// Source files are deleted once drawn; only the combined file
									// stays.
									f.delete();
								}
								catch (IOException ioe) {
									System.err.println(ioe);
								}
							}
							g2.dispose();
							String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
							try {
								javax.imageio.ImageIO.write(bi, "jpg", new java.io.File(file));
								images.add(file);
								imageNum++;
								bi.flush();
							}
							catch (IOException ioe) {
								System.err.println("write: "+ioe.getMessage());
							}
							iter.add(new StringBlock("<img src=\"" + file + "\">", pageNum, new Rectangle (imagex, imagey, width, height)));
							iter.next();
						}
						else {
							ListIterator imiter = imageNames.listIterator();
							while (imiter.hasNext()) {
								String filename = (String) imiter.next();
								File f = new File(filename);
								f.delete();
							}
						}
						imageNames.clear();
						height = 0;
						// The current image opens the next run with its own width and position;
						// its height is added just below.
						width = im.getWidth();
						imagex = current.getBbox().x;
						imagey = current.getBbox().y;
					}
					height += im.getHeight();
				}
				catch (IOException ioe) {
					System.err.println(ioe);
				}
				// The name is kept even when reading failed, though its height was then not added.
				imageNames.add(content);
				// Image lines are removed; only the combined line stands for the run.
				iter.remove();
			}
			else {
				// A text line after a run flushes it as a width change does, then clears all run
				// state.
				if (height != 0 || width != 0) {
					//a text line ends the current sequential block of images
					if (width >= 2 && (height - imageNames.size() + 1) >= 2) {
						// Stepping back puts the combined line before this text line; next()
						// passes the text line again so iteration resumes after it.
						iter.previous();
						int offset = 0;
						BufferedImage bi = new BufferedImage(width, height - imageNames.size() + 1, BufferedImage.TYPE_INT_RGB);
						Graphics2D		g2 = bi.createGraphics();
						int y = 0;
						ListIterator imiter = imageNames.listIterator();
						while (imiter.hasNext()) {
							try {
								String filename = (String) imiter.next();
								File f = new File(filename);
								BufferedImage im = javax.imageio.ImageIO.read(f);
								g2.drawImage(im, 0, y-offset, null);
								offset++;
								y += im.getHeight();
								im.flush();
								f.delete();
							}
							catch (IOException ioe) {
								System.err.println(ioe);
							}
						}
						g2.dispose();
						String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
						try {
							javax.imageio.ImageIO.write(bi, "jpg", new java.io.File(file));
							images.add(file);
							imageNum++;
							bi.flush();
						}
						catch (IOException ioe) {
							System.err.println("write: "+ioe.getMessage());
						}
						iter.add(new StringBlock("<img src=\"" + file + "\">", pageNum, new Rectangle (imagex, imagey, width, height)));
						iter.next();
					}
					else {
						ListIterator imiter = imageNames.listIterator();
						while (imiter.hasNext()) {
							String filename = (String) imiter.next();
							File f = new File(filename);
							f.delete();
						}
					}
					imageNames.clear();
					height = 0;
					width = 0;
					imagex = 0;
					imagey = 0;
					continue;
				}
			}
		}
		// After the last line any open run is flushed; the iterator is at the end, so its line
		// goes last.
		if (width >= 2 && (height - imageNames.size() + 1) >= 2) {
			if (imageNames.size() > 0) {
				int offset = 0;
				BufferedImage bi = new BufferedImage(width, height - imageNames.size() + 1, BufferedImage.TYPE_INT_RGB);
				Graphics2D		g2 = bi.createGraphics();
				int y = 0;
				ListIterator imiter = imageNames.listIterator();
				while (imiter.hasNext()) {
					try {
						String filename = (String) imiter.next();
						File f = new File(filename);
						BufferedImage im = javax.imageio.ImageIO.read(f);
						g2.drawImage(im, 0, y-offset, null);
						offset++;
						y += im.getHeight();
						im.flush();
						f.delete();
					}
					catch (IOException ioe) {
						System.err.println(ioe);
					}
				}
				g2.dispose();
				String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
				try {
					javax.imageio.ImageIO.write(bi, "jpg", new java.io.File(file));
					images.add(file);
					imageNum++;
					bi.flush();
				}
				catch (IOException ioe) {
					System.err.println("write: "+ioe.getMessage());
				}
				iter.add(new StringBlock("<img src=\"" + file + "\">", pageNum, new Rectangle (imagex, imagey, width, height)));
			}
			imageNames.clear();
			height = 0;
			width = 0;
			imagex = 0;
			imagey = 0;
		}
		else {
			ListIterator imiter = imageNames.listIterator();
			while (imiter.hasNext()) {
				String filename = (String) imiter.next();
				File f = new File(filename);
				f.delete();
			}
		}
		imageNames.clear();
	}
	
	/**
	 * Finds strings that are common between the first three lines in a page of the document
	 */
	private void stripHeaders()
	{
		// Each flag says that line position repeats on every page; flags start true and are only
		// cleared.
		boolean line1header = true, line2header = true, line3header = true;
		StringBlock line1 = new StringBlock(0), line2 = new StringBlock(0), line3 = new StringBlock(0);
		int pageNum = 1;
		
		// When the last line is on page 1 there is nothing to compare, so nothing is stripped.
		if (lines.isEmpty() || lines.getLast().getPageNumber() == 1)
			return;
		
		ListIterator iter = lines.listIterator();
		// With three lines or fewer the placeholders stay, line3 has page 0, and the check below
		// returns.
		if (lines.size() > 3) {
			line1 = (StringBlock) iter.next();
			line2 = (StringBlock) iter.next();
			line3 = (StringBlock) iter.next();
		}
		if (line3.getPageNumber() != pageNum)
			return;
		
		while (iter.hasNext()) {
			StringBlock current = (StringBlock) iter.next();
			// Only the page one above the last one seen is compared, so a page with no lines ends
			// all later comparisons.
			if (current.getPageNumber() == pageNum + 1) {
				pageNum = current.getPageNumber();
				// A mismatch clears that position's flag and all later ones; the second and third
				// lines are read only while the earlier ones matched.
				if (line1header == true && current.getContent().equals(line1.getContent())) {
					if (iter.hasNext()) {
						StringBlock second = (StringBlock) iter.next();
						if (line2header == true && second.getContent().equals(line2.getContent())) {
							if (iter.hasNext()) {
								StringBlock third = (StringBlock) iter.next();
								if (line3header == true && third.getContent().equals(line3.getContent())) {
									continue;
								}
								else {
									line3header = false;
									continue;
								}
							}
							else continue;
						}
						else {
							line2header = false;
							line3header = false;
							continue;
						}
					}
					else continue;
				}
				else {
					line1header = false;
					line2header = false;
					line3header = false;
					continue;
				}
			}
		}

		// Prints the verdicts and the three candidate lines to standard output.
		System.out.println("***" + fileName + "***");
		System.out.println("Line one is header? " + line1header);
		System.out.println("Line two is header? " + line2header);
		System.out.println("Line three is header? " + line3header);
		System.out.println("Line 1:"+line1.getContent());
		System.out.println("Line 2:"+line2.getContent());
		System.out.println("Line 3:"+line3.getContent());
		System.out.println("*************");
		//go through the list and remove the headers
		ListIterator it = lines.listIterator();
		int page = 0;
		while (it.hasNext()) {
			StringBlock block = (StringBlock) it.next();
			// Removal starts at each page's first line, page 1 included; that line also goes if it
			// contains "page" or "exam " in any case.
			if (block.getPageNumber() == page + 1) {
				page++;
				if (line1header == true || block.getContent().toLowerCase().contains("page") || block.getContent().toLowerCase().contains("exam ")) {
					it.remove();
				}
				if (!it.hasNext())
					break;
				block = (StringBlock) it.next();
				// The next two lines are removed by flag alone, without checking their page or
				// content.
				if (line2header == true) {
					it.remove();
				}
				if (!it.hasNext())
					break;
				block = (StringBlock) it.next();
				if (line3header == true) {
					it.remove();
				}
			}
			else continue;
		}
	}
	
	/**
	 * Writes the lines list, which contains the document's text, into a file.
	 */
	private void exportText()
	{
		PrintWriter out  = null;
		try {
			// Writes fileName minus its last four characters plus ".txt", replacing any existing
			// file; PrintWriter does not throw on later write errors, so only opening failures
			// reach the catch.
			out = new PrintWriter (new FileWriter(fileName.substring(0,fileName.length()-4) + ".txt"));
			ListIterator linesIter = lines.listIterator();
			while (linesIter.hasNext()) {
				StringBlock line = (StringBlock) linesIter.next();
				out.println(line.getContent());
			}
		}
		catch (IOException e) {
			System.err.println("***Could not write to file***");
		}
		finally {
			if (out != null)
				out.close();
		}
	}
	
}
