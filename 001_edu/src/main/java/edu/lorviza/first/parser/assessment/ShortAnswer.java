package edu.lorviza.first.parser.assessment;

/**
 * A question with one free-text box. parse collects its prompt until the next question number or
 * lettered part.
 */
public class ShortAnswer extends Question {

	/**
	 * Create a short answer question with the given prompt and question id.
	 * @param question Prompt
	 * @param id Question id
	 */
	public ShortAnswer(String question, int id) {
		super(Question.STANDARD_SHORT_ANSWER, question, id);
	}
	
	/**
	 * Create a short answer question with the given question id.
	 * @param id Question id
	 */
	public ShortAnswer(int id) {
		super(Question.STANDARD_SHORT_ANSWER, id);
	}


	@Override
	public String generateXML() {
        StringBuffer xml = new StringBuffer(20000);
	    // The prompt is escaped because it is placed as element text inside mattext.
	    xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n"+
	      "<presentation label=\"Question "+id+"\">\n"+
	      "<flow>\n"+
	         "<material>\n"+
	            "<mattext>"+escapeXml(content)+"</mattext>\n"+
	         "</material>\n"+
	         "<response_str ident=\"Q"+id+"\" rcardinality=\"Ordered\" rtiming=\"No\">\n"+
	            "<render_fib fibtype=\"String\" prompt=\"Box\" rows=\"20\" columns=\"80\">\n"+
	               " <response_label ident=\"A\"/>\n"+
	            "</render_fib>\n"+
	         "</response_str>\n"+
	      "</flow>\n"+
	      "</presentation>\n");
        xml.append("</item>\n");
	    return xml.toString();
	}

	@Override
	public StringInt parse(AssessmentDoc assDoc, int lineNumber) {
		System.out.println("In START1 ShortAnswer::parse() with i: "+ lineNumber);
		//format of start, consistent with all Question subclasses:
		this.index  = lineNumber;				//save index of this Short question
		StringBuilder group = new StringBuilder();		//question content
		StringBuilder img = new StringBuilder();		//image
		StringInt param = new StringInt(lineNumber, 0);
		int colNumber = 0;					//Column Number 
		
        //find the numerical part of this question
       	this.number = findNumber(assDoc.get(lineNumber).getContent(), colNumber);;
		
        //Get the content
        StringBlock block = assDoc.get(lineNumber);
        
        //skip past numerical part
        colNumber++;
        
        //skip ahead to the first letter
        while(colNumber < block.getContent().length() && 
        		!Character.isLetter(block.getContent().charAt(colNumber))) {
        	// Leading digits, punctuation and blank blocks are skipped, so content starts at the
        	// first letter. This may move into later blocks.
        	colNumber++;
        	if(colNumber >= block.getContent().length() &&
        			lineNumber < assDoc.length() - 1) {
        		lineNumber++;
        		block = assDoc.get(lineNumber);
        		colNumber = 0;
        	}
        }
		System.out.println("***In ShortAnswer::parse() " + 
				"with starting char: " + block.getContent().charAt(colNumber));
        
		System.out.println("In START ShortAnswer::parse() with i: "+ lineNumber);
		
		//process until find starting section of next question
		while(true) {
			
			// on end of block get next one
			if(colNumber >= block.getContent().length() && lineNumber < assDoc.length() - 1) {
				// A block boundary becomes a newline in the content.
				lineNumber++;		//next line number
				block = assDoc.get(lineNumber);
				colNumber = 0;
				group.append('\n');
				continue;
			} 
			else if(colNumber >= block.getContent().length() && lineNumber >= assDoc.length() - 1) 
			{
				// EXIT IF NO MORE CONTENT!
				break;
			}
			
			// ******* EXIT WHEN VALID LETTER OR Q NUMBER ******
			
			//exit when we have finished the question with a new lettered part - a,b,c,..j)
			if(Character.isLetter(block.getContent().charAt(colNumber))) { 

				//compare in upper case so lower-case parts match too
				char charUpper = Character.toUpperCase(block.getContent().charAt(colNumber));
					
				// CASE: A new lettered part is found
				if(colNumber < block.getContent().length() - 1 && 	//find set of lettered parts
						(colNumber == 0 || colNumber == 1 || colNumber ==2)	 	//must be at the beginning of a Question
						&& (charUpper == 'A' || charUpper == 'B' || charUpper == 'C' || charUpper == 'D' ||	//but valid letters
							charUpper == 'E' || charUpper == 'F' || charUpper == 'G' || charUpper == 'I' || charUpper == 'V')
							&& (block.getContent().charAt(colNumber + 1) == ')' ||						//note Roman numerals
							block.getContent().charAt(colNumber + 1) == '.')) {
					// A lettered part such as "b)" or "i." ends the question. colNumber stays on
					// the letter so the caller resumes there.
					break;
				}
				// CASE: the letter belongs to the question, append to the group
				else {
					group.append(block.getContent().charAt(colNumber));
				}
			}

			// DIGIT - STARTING NEW Q? ELSE ATTACH BY APPEND TO GROUP  
			else if (Character.isDigit(block.getContent().charAt(colNumber)) &&	
					!findNextQuestion(assDoc,lineNumber,colNumber)) {
				// Digits that findNextQuestion rejects stay part of the prompt.
				group.append(block.getContent().charAt(colNumber));
			}
			
			//CASE: a digit that looks like the start of a new question, or a tag
			else if (Character.isDigit(block.getContent().charAt(colNumber)) ||
					block.getContent().charAt(colNumber) == '<'){
				// collect an image tag, otherwise EXIT as a new Q starts
				if(colNumber < block.getContent().length() - 3 &&
						(block.getContent().charAt(colNumber) == '<' && 
						block.getContent().charAt(colNumber + 1) == 'i' &&
						block.getContent().charAt(colNumber + 2) == 'm'))
				{
					
					// "<im" needs at least one more character after it. The tag is copied into
					// image, not content, up to the closing '>'.
					while(colNumber < block.getContent().length() &&	// stop at:
						  block.getContent().charAt(colNumber) != '>') 
					{		
						img.append(block.getContent().charAt(colNumber));
						colNumber++;
						if(colNumber >= block.getContent().length() &&	// gone to the end of the block
								lineNumber < assDoc.length() - 1) 
						{
							StringBlock temp = block;					//temp is previous block
							lineNumber++;
							block = assDoc.get(lineNumber);
							colNumber = 0; 								// reset to zero for continuation, block
							// The tag is taken as ended when the gap between the previous block's
							// bottom and the next block's top exceeds the next block's height.
							if(block.getBbox().y -	temp.getBbox().y - 	//top of new block - bottom of previous block
									temp.getBbox().height > block.getBbox().height) 
							{
								break;
							}
						}
					}
					img.append(block.getContent().charAt(colNumber)); // add final ">"
					image = img.toString();
				}
				else if (block.getContent().charAt(colNumber) == '<') {
					// A '<' that does not start "<im" is kept as text.
					group.append(block.getContent().charAt(colNumber));
				}
				else {
					// A digit accepted as a new question number ends this one, with colNumber left
					// on it.
					break;
				}
			} //END ELSE IF COLCHAR.ISDIGIT
			else {
				group.append(block.getContent().charAt(colNumber));
			}
			colNumber++;
		} //END WHILE 
		content = group.toString();
		System.out.print("In END ShortAnswer::parse() with question content: "+ content);
		System.out.println("In END ShortAnswer::parse() with page number "+ block.getPageNumber());
		System.out.println("In END ShortAnswer::parse() with i: "+ lineNumber);
		// This is the line and column where the next item starts. At the end of the document the
		// column may equal the block length.
		param.setIn(lineNumber);					// save updated line number
		param.setIn2(colNumber);					// save updated column number
		return param;
	}
} 	// END ShortAnswer_class
