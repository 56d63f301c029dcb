package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

/**
 * Formats a numerical fill in the blank question: the whole content is one prompt, followed by a
 * single numeric answer box.
 */
public class FillInTheBlankNumerical extends Question {

	public FillInTheBlankNumerical(String content, int id)
	{
		super("Standard FIB Numerical item", content, id);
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

	public String generateXML()
	{
		StringBuffer xml = new StringBuffer(20000);
		String numtype = "Integer";

		// Only the first answer decides the type: "3.5" gives Decimal and "42" gives Integer. At
		// least one answer must be added before this is called.
		if(answers.get(0).getContent().contains("."))
			numtype = "Decimal";

		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n");
		xml.append(" <presentation label=\"Question" + id + "\">\n");
		xml.append("<flow>\n<material>\n<mattext>" + content + "</mattext>\n</material>\n");

		xml.append("<response_num ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\" numtype=\"");
		// The box allows at most 6 characters, whatever the answer's length.
		xml.append(numtype + "\">\n<render_fib fibtype=\"" + numtype + "\" prompt=\"Box\" maxchars=\"6\">\n");
		xml.append("<response_label ident=\"A\"/>\n</render_fib>\n</response_num>\n");

		xml.append("</flow>\n");
		xml.append("</presentation>\n");
		xml.append("</item>\n");

		return xml.toString();
	}

	/**
	 * Parse a the Fill in the Blank for Numerical questions defined by this object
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

		// Unlike FillInTheBlank, only a letter ends this skip, so a leading underscore is passed
		// over.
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
			// Crossing into the next block adds no newline here, so paragraphs run together in
			// content.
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

			// A digit that starts the next question breaks out before this point, so stringPos is
			// left on it.
			stringPos++;
		}
		//Now set the question content
		this.content = group.toString();

		result.setIn(index);
		result.setIn2(stringPos);
		return result;
	}
}
