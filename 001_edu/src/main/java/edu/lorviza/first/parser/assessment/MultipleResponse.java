/*
 * Models a multiple response assessment item: setAnswers fills the inherited answer list, and
 * generateXML writes that list into one XML item block with lettered choices. parse only records
 * the block index.
 */
package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

/**Handles a multiple response question
 * 
 */
public class MultipleResponse extends Question {
	/**Constructor
	 * @param text text of the question
	 * @param id id number of the question
	 */
	public MultipleResponse(String text, int id) {
		super("Standard Multiple Response Item", text, id);
	}
	
	/**
	 * Appends each given answer after any already stored, so calling it twice keeps both sets.
	 */
	public void setAnswers(ArrayList<Answer> ans){
		for(int i = 0; i < ans.size(); i++)
			answers.add((Answer)ans.get(i));
	}
	
	//Generate XML
	public String generateXML() {
		String answer;
		StringBuffer xml = new StringBuffer(20000);
		// The choice limits are fixed at 1 and 4 whatever the answer count.
		xml.append("<item title = \"" + type + "\" ident = \"Question" + id + "\">\n" + 
				"<presentation label = \"Question" + id + "\">\n" + 
				"<flow>\n<material>\n<mattext>" + content + 
				"</mattext>\n</material>\n" + 
				"<response_lid ident = \"Q" + id + "\" rcardinality = \"Multiple\" rtiming = \"No\">\n" +
				"<render_choice shuffle = \"Yes\" minnumber = \"1\" maxnumber = \"4\">\n");
		for(int i = 0; i < answers.size(); i++) {
			answer = ((Answer)answers.get(i)).getContent();
			// Letters choices by adding the position to 65, the character code of A, so the third
			// answer (i = 2) gets C.
			xml.append("<flow_label>\n<response_label ident = \"" + (char)(65 + i) + "\">\n" + 
					"<material>\n<mattext>" + answer + "</mattext>\n</material>\n" + 
					"</response_label>\n</flow_label>");
		}
		xml.append("\n</render_choice>\n</response_lid>\n</flow>\n</presentation>\n");
		xml.append("</item>\n");		
		return xml.toString();
	}
	
	//Parse the text of a question
	public StringInt parse(AssessmentDoc doc, int blockIndex) {
		index = blockIndex;
		// Builds the result from the block index and 0 without reading doc.
		StringInt stub = new StringInt(blockIndex, 0);
		return stub;
	}
}
