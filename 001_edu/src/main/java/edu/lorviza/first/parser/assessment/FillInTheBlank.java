package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

/**
 * This is the class that formats a Fill in the Blank question to be inserted into
 * an xml file.  This will search an inputfile for Fill in the Blank questions
 * and output the proper formatting.
 */
public class FillInTheBlank extends Question {

	/**
	 * Constructor
	 * @param content
	 * @param id
	 */
	public FillInTheBlank(String content, int id)
	{
		// Both constructors give the same item title, so questions built with or without content
		// are labelled alike.
		super("Standard FIB string Item", content, id);
	}

	public FillInTheBlank(int id) 
	{
		super("Standard FIB string Item", id);
	}
	
	/**
	 * Add the answers to the internal answers collection
	 * @param ans The answers used for this question
	 */
	public void setAnswers(ArrayList<Answer> ans)
	{
		for(int i = 0; i < ans.size(); i++)
		{
			answers.add(ans.get(i));
		}
	}
	
	/**
	 * Create the Fill in the Blank XML for this question
	 * @return A String of the generated XML
	 */
	public String generateXML()
	{
		StringBuffer xml = new StringBuffer(20000);
		//length of the current run of underscores (the blank)
		int charSpace = 0; 
		
		int i;
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n");
		xml.append("<presentation label=\"Question" + id + "\">\n");
		xml.append("<flow>\n");
		
		String words = "";
		String blank = "";
		//string keeping whole content for prompt
		String original = content;
		
		i=0;
		// Each pass takes the text before the next run of underscores and then the whole run. Text
		// after the last run gets a pass of its own. For example, "Sky is ___ today" gives the
		// mattext "Sky is ", a blank with maxchars 3, then the mattext " today".
		while(original.length() > 0){
			if(original.contains("_")){
				words = original.substring(0, original.indexOf("_"));
				original = original.substring(original.indexOf("_"));
				while(original.length() > 0 && original.charAt(0) == '_'){
					blank += '_';
					original = original.substring(1);
					charSpace = blank.length();
				}
			}
			else{
				words = original;
				original = "";
			}
			
			if(words.length() >0){
				xml.append("<material>\n<mattext>" + escapeXml(words) + "</mattext></material>\n");
			}
			
			// charSpace stays 0 on a pass with no underscores left, so no blank is written for
			// trailing text.
			if(charSpace > 0){
				xml.append("<response_str ident=\"Q" + id + "_" + i + "\" rcardinality=\"Single\" rtiming=\"No\">\n");
				xml.append("<render_fib fibtype=\"String\" prompt=\"Dashline\" maxchars=\"" + charSpace + "\">\n");
				// Blanks are numbered in order of appearance: ident Q<id>_0 with label A, then
				// Q<id>_1 with label B, and so on.
				xml.append("<response_label ident=\"" + (char)(65 + i) + "\"/>\n</render_fib>\n</response_str>\n");
				i++;	
			}
			
			words = "";
			blank = "";
			charSpace = 0;
		}
		
		xml.append("</flow>\n");
		xml.append("</presentation>\n");
		xml.append("</item>\n");
		
		return xml.toString();
	}
	
	/**
	 * Parse a the Fill in the Blank question defined by this object
	 * @param doc The list of StringBlocks 
	 * @param index The index to begin parsing
	 */
	public StringInt parse(AssessmentDoc doc, int index)
	{
		this.index = index;
		StringBuilder group = new StringBuilder();
		StringBuilder imageTag = new StringBuilder();
		StringInt result = new StringInt(index, 0);
		int stringPos = 0;

		//Record user defined question number
		this.number = findNumber(doc.get(index).getContent(), 0);

		// Skip anything that is not a letter or an underscore, moving into later blocks as needed.
		// This lets a question open with a blank.
		StringBlock mine = doc.get(index);

		//Skip to the first letter or blank of this FIB question
		while(stringPos < mine.getContent().length() && !Character.isLetter(mine.getContent().charAt(stringPos))
				&& !(new Character(mine.getContent().charAt(stringPos))).equals('_'))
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
			// Crossing into the next block adds a newline, so paragraphs stay separate in content.
			if(stringPos >= mine.getContent().length() && index < doc.length() - 1)
			{
				index++;
				mine = doc.get(index);
				stringPos = 0;
				//adds white space to separate paragraphs in report
				group.append('\n');
			}
			else if(stringPos >= mine.getContent().length() && index >= doc.length() - 1)
				break; //Exit document.

			//If we are at the start of a number character and not the next question
			if(Character.isDigit(mine.getContent().charAt(stringPos)) && !findNextQuestion(doc, index, stringPos))
				group.append(mine.getContent().charAt(stringPos));
			else if(!Character.isDigit(mine.getContent().charAt(stringPos))
				&& !(stringPos < mine.getContent().length() - 3 && mine.getContent().startsWith("<im", stringPos)))
				group.append(mine.getContent().charAt(stringPos));
			//If we are at the beginning of an image tag, copy it all
			else if(stringPos < mine.getContent().length() - 3 && mine.getContent().charAt(stringPos) == '<'
				&& mine.getContent().charAt(stringPos + 1) == 'i' 
				&& mine.getContent().charAt(stringPos + 2) == 'm')
				{
				// An image tag is copied up to and including '>', possibly across blocks. It goes
				// to image, not to content.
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
			else //Begin of next question
				break;

			// A digit that findNextQuestion reports as the start of the next question breaks out
			// before this point, leaving stringPos on that digit.
			stringPos++;
		}
		
		//Now set the question content
		this.content = group.toString();
		// Return the block index and position where parsing stopped: the first character of the
		// next question, or the end of the last block.
		result.setIn(index);
		result.setIn2(stringPos);
		return result;
	}
}
