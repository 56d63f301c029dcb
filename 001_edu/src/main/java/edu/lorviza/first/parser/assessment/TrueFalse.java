package edu.lorviza.first.parser.assessment;

public class TrueFalse extends Question {

	/**
	 * Creates a true/false question
	 * @param question The prompt for the question
	 * @param correct The correct value for the answer (not stored)
	 * @param id The question number
	 */
	public TrueFalse(String question, boolean correct, int id) {
		super(Question.STANDARD_TRUE_FALSE, question, id);
	}
	
	/**
	 * Creates a true/false question
	 * @param id The question number
	 */
	public TrueFalse(int id) {
		super(Question.STANDARD_TRUE_FALSE, id);

	}

	@Override
	public String generateXML() {
        StringBuffer xml = new StringBuffer(20000);
	    xml.append("<item title=\""+type+"\" ident=\"Question"+id+"\">\n"+
	      "<presentation label=\"Question"+id+"\">\n"+
	      "<flow>\n"+
	         "<material>\n"+
	            "<mattext>"+escapeXml(content)+"</mattext>\n"+
	         "</material>\n"+
	         "<response_lid ident=\"Q"+id+"\" rcardinality=\"Single\" rtiming=\"No\">\n"+
	            "<render_choice>\n"+
	               "<flow_label>\n"+
	                  "<response_label ident=\"T\">\n"+
	                     "<material><mattext>True</mattext></material>\n"+
	                  "</response_label>\n"+
	                  "<response_label ident=\"F\">\n"+
	                     "<material><mattext>False</mattext></material>\n"+
	                  "</response_label>\n"+
	               "</flow_label>\n"+
	            "</render_choice>\n"+
	         "</response_lid>\n"+
	      "</flow>\n"+
	      "</presentation>\n");
	    
        xml.append("</item>\n");
	    return xml.toString();
	}
	
	/**
	 *   Parse assessment document for a question
	 * @param assDoc - assessment doc
	 * @param lineNumber index of the block that contains begining of the title /number part of the sentence 
	 * @return line and column where the given question ends
	 */
	
	public StringInt parse(AssessmentDoc assDoc, int lineNumber) {
		this.index  = lineNumber;											//save index of this Q
		StringBuilder group = new StringBuilder();							//string-builder
		StringBuilder img = new StringBuilder();							//image
		StringInt param = new StringInt(lineNumber, 0);						// for i, colNumber: (set at end of Method)
		int colNumber = 0;					//Column Number 
		number = findNumber(assDoc.get(lineNumber).getContent(), colNumber);	// ** set the question number **
		StringBlock block = assDoc.get(lineNumber);

		while(colNumber < block.getContent().length() && 
    			!Character.isLetter(block.getContent().charAt(colNumber))) { // is not a letter
    		colNumber++;									// until it is
    		//on end of block
    		if(colNumber >= block.getContent().length() &&
    				lineNumber < assDoc.length() - 1) {	//uses assDoc
    			lineNumber++;
    			block = assDoc.get(lineNumber);
    			colNumber = 0;
    		}
    	}

		while(true){														//Loop till done
			if(colNumber >= block.getContent().length() &&					// On end of block:
					lineNumber < assDoc.length() - 1) {						//uses assDoc
				lineNumber++;												// increment
				block = assDoc.get(lineNumber);								// get new block from assDoc 
				colNumber = 0;
				continue;
			}																//ELSE IF AT END OF BLOCK AND END OF ASSDOC
			else if(colNumber >= block.getContent().length() &&				// REACHED END OF FILE
					lineNumber >= assDoc.length() - 1) {				
				break;														// EXIT!
			}
			
			//EXIT WHEN ON A DIGIT FOLLOWING FORMAT OF NEW QUESTION
			
			if (Character.isDigit(block.getContent().charAt(colNumber))
					&& !findNextQuestion(assDoc, lineNumber, colNumber))	// IF PART OF SAME QUESTION  
				group.append(block.getContent().charAt(colNumber));			// append 
			else if (Character.isDigit(block.getContent().charAt(colNumber)) ||
					(colNumber < block.getContent().length() - 3 && block.getContent().startsWith("<im", colNumber))) {
				if(colNumber < block.getContent().length() - 3 &&
						(block.getContent().charAt(colNumber) == '<' && 
						block.getContent().charAt(colNumber + 1) == 'i' &&
						block.getContent().charAt(colNumber + 2) == 'm'))
				{
					
					while(colNumber < block.getContent().length() &&		// end at: 
						  block.getContent().charAt(colNumber) != '>') 
					{		
						img.append(block.getContent().charAt(colNumber));
						colNumber++;
						if(colNumber >= block.getContent().length() &&	// gone to the end of the block
								lineNumber < assDoc.length() - 1) 
						{
							lineNumber++;
							block = assDoc.get(lineNumber);
							colNumber = 0; 								// reset to zero for continuation, block
						}
					}
					img.append(block.getContent().charAt(colNumber));	// add end character
					image = img.toString();
				}
				else {
					break;
				}
			} // END ELSEIF IS DIGIT but IS A NEW Q
			else {
				group.append(block.getContent().charAt(colNumber));
			}
			colNumber++;
		} // END WHILE
		
		content = group.toString();
		param.setIn(lineNumber);											// return new line number
		param.setIn2(colNumber);											// return new column number		
		return param;
	}
}
