/*
 * Holds a fill-in-the-blank response item. parse splits raw question text into an image path and a
 * prompt, and generateXML writes that prompt as text blocks alternating with answer fields, one
 * field per run of underscores. The blanks must survive parsing as literal underscores, because
 * generateXML reads the prompt that parse builds.
 */
package edu.lorviza.first.parser.question;

public class FillInTheBlankResponseItem extends ResponseItem {
    
	private String correctAnswer;
	
    public FillInTheBlankResponseItem() {
        super();
        this.correctAnswer = new String();
        this.image = new String();
        this.prompt = new String();
    }

    /**
     * Walks content once and appends any text outside an image tag to the existing prompt, so a
     * fresh item starts from an empty prompt.
     */
    public ResponseItem parse(String content) {
		int size = content.length();
		char curr;
		
		for (int i = 0; i < content.length(); i++) {
			if (i < size-3 && content.substring(i, i+3).equals("<im")) {
				String tag = "";
				// Consumes characters up to the closing '>' or the last character, so the outer
				// loop's i++ resumes just after the tag.
				for (; i < size-1 && (curr = content.charAt(i)) != '>'; i++) {			
					tag = tag + curr;
				}
				tag = tag + content.charAt(i);
				int end = tag.indexOf("\">");
				// The path is the tag text from index 10 up to the first "> in the tag. If that
				// marker is missing or starts before index 10, the image is left unchanged.
				if (end >= 10) {
					this.image = tag.substring(10, end);
				}
			} else {
				this.prompt = this.prompt + content.charAt(i);
			}
		}
		
		return this;
    }
 
    /**
     * Generates the XML for this type of question.
     * 
     * @param id Question ID.
     * @return XML for this question.
     */
    public String generateXML(int id) {
        
        StringBuffer xml = new StringBuffer(20000);
        
        //Add the image.
        if(this.image != null && !this.image.equals("")) {
            
            String imtype = this.image.substring(this.image.lastIndexOf(".") + 1);
            xml.append("<material><matimage imagetype=\"image/" + imtype 
                    + "\" uri=\"" + this.image + "\">\n</matimage>\n" + "</material>\n");

        }
        
        //The length of the character space for the answer should be the same as the number of underscores in the blank.
        int charSpace = 0;
        String words = "";
        String blank = "";
        String original = this.prompt;
        int i = 0;
        
        // Each pass takes the text before the next underscore run, then the run itself. For
        // example, "The ___ sat" gives the text "The " and a field with maxchars 3, then " sat" on
        // the next pass.
        while(original.length() > 0) {
        	if(original.contains("_")) {
        		words = original.substring(0, original.indexOf("_"));
            	original = original.substring(original.indexOf("_"));
            	// The update clause resets charSpace after each underscore moves into blank, so it
            	// ends equal to the run's length.
            	for(; original.length() > 0 && original.charAt(0) == '_'; charSpace = blank.length()) {
            		blank = blank + '_';
            		original = original.substring(1);
            	}
        	} else {
        		words = original;
        		original = "";
        	}
            
            if(words.length() > 0) { 
                xml.append("<material>\n<mattext><![CDATA[" + words 
                        + "]]></mattext></material>\n");
            }
            if(charSpace > 0) {
                // i counts blanks only, so the idents run Q<id>_0, Q<id>_1 with labels A, B in
                // prompt order.
                xml.append("<response_str ident=\"Q" + id + "_" + i + "\" rcardinality=\"Single\" rtiming=\"No\">\n");
                xml.append("<render_fib fibtype=\"String\" prompt=\"Dashline\" maxchars=\""+
                        charSpace + "\">\n");
                xml.append("<response_label ident=\"" + (char)((int)'A' + i) + "\"/>\n</render_fib>\n</response_str>\n");
                i++;
            }
            words = "";
            blank = "";
            charSpace = 0;
        }
        
		return xml.toString();
    }
    
    public void setCorrectAnswer(String answer) {
    	String old = this.correctAnswer;
    	this.correctAnswer = answer;
    	this.propertyChangeSupport.firePropertyChange("correctAnswer", old, this.correctAnswer);
    }
    
    public String getCorrectAnswer() {
    	return this.correctAnswer;
    }
}
