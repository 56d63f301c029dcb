/*
 * Parses one hotspot question out of a block-split document and writes it as a QTI item. parse
 * collects the question text from consecutive blocks into content and returns the block and
 * character where it stopped, so the caller can resume there. setAnswers stores the click points.
 * generateXML reads the image file to get its width and height, then writes one small ellipse per
 * point.
 */
package edu.lorviza.first.parser.assessment;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

//Multiple choice questions answered in the form of an image hotspot
public class MultipleChoiceWithImageHotSpot extends Question {
	protected ArrayList<Point> answers;

	public MultipleChoiceWithImageHotSpot(String content, int id, String image) {
		super("Multiple Choice with Image Hotspot Rendering Item", content, id);
		this.image = image;
		answers = new ArrayList<Point>();
	}
	
	public MultipleChoiceWithImageHotSpot(int id) {
		super("Multiple Choice with Image Hotspot Rendering Item", id);
		answers = new ArrayList<Point>();
	}

	public void setAnswers(ArrayList<Point> ans) {
		for(int i = 0; i < ans.size(); i++)
			answers.add((Point)ans.get(i));
	}	

	//Generate XML
	public String generateXML() {
		StringBuffer xml = new StringBuffer(20000);
		try {
		BufferedImage im = ImageIO.read(new File(image));
		int width = im.getWidth(), height = im.getHeight();
		// Takes the text after the last dot, so "map.png" gives "png"; with no dot, lastIndexOf is
		// -1 and the whole path is used.
		String imtype = image.substring(image.lastIndexOf(".") + 1, image.length());
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n" +
				"<presentation label=\"Question" + id + "\">\n") ;
		xml.append("<flow>\n<flow>\n<material>\n<matimage imagtype=\"image/" + imtype + "\" uri=\"" + image + "\" x0=\"0\" width=\"" + width + "\" y0=\"0\" height=\"" + height + "\">");
		xml.append("</matimage>\n</material>\n</flow>\n");
		xml.append("<flow>\n<material>\n<mattext>" + escapeXml(content) + "</mattext>\n</material>\n</flow>\n");
		xml.append("<response_lid ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n" +
				"<render_hotspot>\n");
		for(int i = 0; i < answers.size(); i++) {
			Point answer = (Point)answers.get(i);
			// Labels start at 'A' (65 + 0), then 'B' and so on; each region is the point followed
			// by a fixed 2, 2 ellipse size.
			xml.append("<response_label ident=\"" + (char)(65 + i) + "\" rarea=\"Ellipse\">" + 
					answer.x + ", " + answer.y + ", " + 2 + ", " + 2 + "</response_label>\n");
		}
		xml.append("</render_hotspot>\n</response_lid>\n</flow>\n</presentation>\n");
		
		xml.append("</item>\n");
		
		im.flush();
		} 
		catch(IOException ioe) {
			// If the image cannot be read, only whatever was appended before the failure is
			// returned.
			System.out.println("Exception: " + ioe);
		}
		return xml.toString();
	}
	
	public StringInt parse(AssessmentDoc doc, int blockIndex) {
		index = blockIndex;
		StringBuilder group = new StringBuilder();
		StringInt param = new StringInt(blockIndex, 0);
		int i = 0;
		
		//Skips past question number
		number = findNumber(doc.get(blockIndex).getContent(), 0);
		StringBlock txt = doc.get(blockIndex);
		// Skips the leading question number and punctuation up to the first letter, moving into
		// later blocks if a block runs out.
		while(i < txt.getContent().length() && (!Character.isLetter(txt.getContent().charAt(i)))) {
			++i;
			if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
				++blockIndex;
				txt = doc.get(blockIndex);
				i = 0;
			}
		}
		
		while(true) {
			if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
				++blockIndex;
				txt = doc.get(blockIndex);
				i = 0;
				// Marks the block boundary inside the collected text.
				group.append('\n');
			}
			else if((i >= txt.getContent().length()) && (blockIndex >= doc.length() - 1)) break;
			
			// Stops at a tag starting with "<im"; the length minus 3 bound keeps charAt(i + 2) in
			// range.
			if((i < txt.getContent().length() - 3) && (txt.getContent().charAt(i) == '<' && txt.getContent().charAt(i + 1) == 'i' && txt.getContent().charAt(i + 2) == 'm')) break;
			else if(Character.isDigit(txt.getContent().charAt(i))) {
				// A digit may start the next question, which ends this one.
				if(findNextQuestion(doc, blockIndex, i)) {
					break;
				}
			}
			
			group.append(txt.getContent().charAt(i));
			++i;
		}
		content = group.toString();	
		System.out.println("In MCWIHS::parse() -> " + txt.getContent());
		// Hands back the stopping position for the next parse.
		param.setIn(blockIndex);
		param.setIn2(i);
		return param;
	}
}
