package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

//Composite of MC and FIB questions
public class MultipleChoiceFIB extends Question {
	protected String fibprompt;
	
	/**Constructor
	 * @param text text of the question
	 *
	 */
	public MultipleChoiceFIB(String text, String prompt, int id) {
		super("Composite MC and FIB item", text, id);
		fibprompt = prompt;
	}
	
	//Add answer choices
	public void setAnswers(ArrayList<Answer> ans){
		for(int i = 0; i < ans.size(); i++)
			answers.add(((Answer)ans.get(i)));
	}

	//Set the fill in the blank prompt
	public void setPrompt(String prompt) {
		fibprompt = prompt;
	}
	
	//Generate QTI xml
	public String generateXML() {
		String answer;
		StringBuffer xml = new StringBuffer(20000);
		
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n<presentation label=\"Question" + id + "\">\n");
		xml.append("<flow>\n<material>\n<mattext>" + content + "</mattext>\n</material>\n");
		
		//Append the MC part
		xml.append("<response_lid ident=\"Q_MC" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n<render_choice shuffle=\"Yes\">\n");
		for(int i = 0; i < answers.size(); i++){
			answer = ((Answer)answers.get(i)).getContent();
			xml.append("<response_label ident=\"" + (char)(65 + i) + "\">\n<flow_mat>\n" +
					"<material><mattext>" + answer + "</mattext></material>\n</flow_mat>\n" +
					"</response_label>\n");
		}
		xml.append("</render_choice>\n</response_lid>\n");
		
		//Append the FIB part
		xml.append("<response_str ident=\"Q_FIB" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n" + 
                                "<render_fib fibtype=\"String\" prompt=\"Box\">\n");
		xml.append("<material>\n<mattext>" + fibprompt + "</mattext>\n</material>\n" +
				"<response_label ident=\"A\"/>\n</render_fib>\n</response_str>\n</flow>\n</presentation>\n");
		xml.append("</item>\n");			

		return xml.toString();
	}
	
	/**Parse the text of a question
	 * @param doc the source document
	 */
	public StringInt parse(AssessmentDoc doc, int blockIndex) {
		index = blockIndex;
		StringInt i = new StringInt(blockIndex, 0);
		return i;
	}
}
