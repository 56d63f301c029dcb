package edu.lorviza.first.parser.assessment;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This is the class that formats a Image Hotspot question to be inserted into
 * an xml file.  This will search an inputfile for Image Hotspot questions
 * and output the proper formatting.
 */
public class ImageHotspot extends Question {

	/**
	 * Correct region in image pixels. It must be set through setAnswer before generateXML runs.
	 */
	Rectangle answer;

	/**
	 * Constructor
	 * @param content
	 * @param id
	 * @param image The path of the hotspot image
	 */
	public ImageHotspot(String content, int id, String image)
	{
		super("Standard Image Hotspot item", content, id);
		this.image = image;
	}

	/**
	 * Set the rectangular region of the image that is the correct answer
	 */
	public void setAnswer(int x, int y, int width, int height)
	{
		answer = new Rectangle(x,y,width,height);
	}

	public String generateXML()
	{
		StringBuffer xml = new StringBuffer(20000);

		try{
			// image must name a readable file, because the width and height come from it. On an
			// IOException the message is printed, and an empty string is returned since nothing
			// has been appended yet.
			BufferedImage bufferedImage = ImageIO.read(new File(this.image));
			int imgwidth = bufferedImage.getWidth();
			int imgheight = bufferedImage.getHeight();
			// The MIME subtype is the text after the last dot: "quiz/map.png" gives "image/png".
			String imtype = image.substring(image.lastIndexOf(".")+1);

			xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n");
			xml.append("<presentation label=\"Question" + id + "\">\n");

			xml.append("<flow>\n<material>\n<mattext>" + content + "</mattext>\n </material>\n");

			// A second flow opens inside the first one. The two closing flow tags at the end match
			// them.
			xml.append("<flow>\n<response_xy ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n");

			xml.append("<render_hotspot>\n<material>\n<matimage imagtype=\"image/" + imtype);
			xml.append("\" uri=\"" + this.image + "\" x0=\"0\" width=\"" + imgwidth + "\"");
			xml.append(" y0=\"0\" height=\"" + imgheight + "\">\n");

			xml.append("</matimage>\n</material>\n<response_label ident=\"A\" rarea=\"Rectangle\">");
			// The rectangle is written as left,top,right,bottom corners: setAnswer(10, 20, 30, 40)
			// gives "10,20,40,60".
			xml.append(answer.x + "," + answer.y + "," + (answer.width + answer.x) + "," + (answer.height + answer.y) + "\n"); 
			xml.append("</response_label>\n</render_hotspot>\n</response_xy>\n</flow>\n</flow>\n</presentation>\n");

			xml.append("</item>\n");
			
			// Once the size is known, the image's cached resources are released.
			bufferedImage.flush();

		} catch(IOException ioe){System.out.println("Exception: " + ioe);}
		
		return xml.toString();
	}

	/**
	 * Parse a the Image Hotspot question defined by this object
	 * @param doc The list of StringBlocks 
	 * @param index The index to begin parsing
	 */
	public StringInt parse(AssessmentDoc doc, int index)
	{
		StringBuilder group = new StringBuilder();
		StringBuilder imageTag = new StringBuilder();
		StringInt result = new StringInt(index, 0);
		int stringPos = 0;

		//Record user defined question number
		this.number = findNumber(doc.get(index).getContent(), 0);

		StringBlock mine = doc.get(index);

		//Skip to the first letter of this question
		while(stringPos < mine.getContent().length() && !Character.isLetter(mine.getContent().charAt(stringPos)))
		{
			stringPos++;
			if(stringPos >= mine.getContent().length() && index < doc.length() - 1)
			{
				index++;
				mine = doc.get(index);
				stringPos = 0;
			}
		}

		//Now we are at the start of actual content, parse	
		while(true)
		{
			// Same stop rules as the other question types: the end of the last block, or a digit
			// that findNextQuestion reports as the next question.
			if(stringPos >= mine.getContent().length() && index < doc.length() - 1)
			{
				index++;
				mine = doc.get(index);
				stringPos = 0;
			}
			else if(stringPos >= mine.getContent().length() && index >= doc.length() - 1)
				break; //Exit document.

			//If we are at the start of a number character and not the next question
			if(Character.isDigit(mine.getContent().charAt(stringPos)) && !findNextQuestion(doc, index, stringPos))
				group.append(mine.getContent().charAt(stringPos));
			else if(!Character.isDigit(mine.getContent().charAt(stringPos))
				&& !(stringPos < mine.getContent().length() - 3 && mine.getContent().startsWith("<im", stringPos)))
				group.append(mine.getContent().charAt(stringPos));
			else if(stringPos < mine.getContent().length() - 3 && mine.getContent().charAt(stringPos) == '<'
				&& mine.getContent().charAt(stringPos + 1) == 'i' 
				&& mine.getContent().charAt(stringPos + 2) == 'm')
				{
				while(stringPos < mine.getContent().length() && mine.getContent().charAt(stringPos) != '>')
				{
					imageTag.append(mine.getContent().charAt(stringPos));
					stringPos++;
					if(stringPos >= mine.getContent().length() && index < doc.length() - 1)
					{
						index++;
						mine = doc.get(index);
						stringPos = 0;
					}
				}
				imageTag.append(mine.getContent().charAt(stringPos));
				this.image = imageTag.toString();
			}
			else break;

			stringPos++;
		}

		//Now set the question content
		this.content = group.toString();

		// Return the block index and position where the next question begins, or the end of the
		// last block.
		result.setIn(index);
		result.setIn2(stringPos);
		return result;
	}
}
