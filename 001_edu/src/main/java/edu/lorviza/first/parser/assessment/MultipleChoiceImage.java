/*
 * Models a multiple choice item whose choices are images. parse copies the stem text and turns
 * each "<im...>" tag it meets into an Answer that carries that image, numbered from 1, and stops
 * at the next question. generateXML then writes each choice's content as an image uri under idents
 * A, B, C and so on. parse sets the inherited content, number and index fields and returns the
 * block and offset where it stopped.
 */
package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

public class MultipleChoiceImage extends Question {
	/**Constructor
	 * @param text text of the question
	 * @param id id number of the question
	 */
	public MultipleChoiceImage(String text, int id) {
		super("Standard MC with Images Item", text, id);
	}

	public MultipleChoiceImage(int id) {
		super("Standard MC with Images Item", id);
	}
	
	public void setAnswers(ArrayList<Answer> ans) {
		for(int i = 0; i < ans.size(); i++)
			answers.add((Answer)ans.get(i));
	}
	
	//Generate XML
	public String generateXML() {
		String answer;
		StringBuffer xml = new StringBuffer(20000);
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n" + 
				"<presentation label=\"Question" + id + "\">\n" + 
				"<flow>\n<material>\n<mattext>" + content + 
				"</mattext>\n</material>\n" + 
				"<response_lid ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n" +
				"<render_choice shuffle=\"Yes\">\n<flow_label>");
		for(int i = 0; i < answers.size(); i++){
			answer = ((Answer)answers.get(i)).getContent();
			// The uri is each Answer's getContent() value; idents come from list position, with 65
			// + i giving 'A' first.
			xml.append("<response_label ident=\"" + (char)(65 + i) + "\">\n" + 
					"<material><matimage imagetype=\"image/jpeg\" uri=\"" + answer + "\">\n" + 
					"</matimage>\n</material>\n</response_label>\n");
		}
		xml.append("</flow_label>\n</render_choice>\n</response_lid>\n</flow>\n</presentation>\n");
		
		xml.append("</item>\n");
		return xml.toString();
	}

	public StringInt parse(AssessmentDoc doc, int blockIndex) {
		index = blockIndex;
		StringBuilder group = new StringBuilder();
		StringBuilder img = new StringBuilder();
		StringInt param = new StringInt(blockIndex, 0);
		int i = 0, answer_id = 1;
		
		number = findNumber(doc.get(blockIndex).getContent(), 0);
		//Skips past question number
		StringBlock txt = doc.get(blockIndex);
		// Skips everything before the first letter, including the question number and punctuation,
		// moving across blocks.
		while((i < txt.getContent().length()) && (!Character.isLetter(txt.getContent().charAt(i)))) {
			++i;
			if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
				++blockIndex;
				txt = doc.get(blockIndex);
				i = 0;
			}
		}
		
		//Process the first answer if there is one	
		scan : while(true) {					
			if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
				txt = doc.get(++blockIndex);
				i = 0;
				group.append('\n');
			}
			else if((i >= txt.getContent().length()) && (blockIndex >= doc.length() - 1)) break;
			
			// A digit that starts the next question skips collection entirely, leaving at most a
			// newline in the stem.
			if(Character.isDigit(txt.getContent().charAt(i)) && !findNextQuestion(doc, blockIndex, i) || !Character.isDigit(txt.getContent().charAt(i))) {
				group.append(txt.getContent().charAt(i++));
				//Collect image answers until the next question starts
				while(true) {
					if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
						txt = doc.get(++blockIndex);
						i = 0;
						group.append('\n');
						continue;
					}
					else if(i >= txt.getContent().length()) break scan;
					// An image tag is read to its closing '>' even across blocks; the text before
					// and between tags stays in the stem.
					if(i < txt.getContent().length() - 3 && txt.getContent().charAt(i) == '<' && txt.getContent().charAt(i + 1) == 'i' && txt.getContent().charAt(i + 2) == 'm') {
						while(i < txt.getContent().length() && txt.getContent().charAt(i) != '>') {
							img.append(txt.getContent().charAt(i));
							i++;
							if((i >= txt.getContent().length()) && (blockIndex < doc.length() - 1)) {
									txt = doc.get(++blockIndex);
									i = 0;
							}
						}
						if(i >= txt.getContent().length()) break scan;
						img.append(txt.getContent().charAt(i));
						Answer answer = new Answer(answer_id);
						// The stored image is the collected tag with its first ten and last two
						// characters removed, so a tag must be at least twelve characters long.
						answer.setImage(img.toString().substring(10, img.toString().length() - 2));
						answers.add(answer);
						img.setLength(0);
						answer_id++;
					}
					else if(findNextQuestion(doc, blockIndex, i)) {
						break scan;
					}
					else group.append(txt.getContent().charAt(i));
					i++;
				}
			}
			if(i < txt.getContent().length() - 3 && txt.getContent().charAt(i) == '<' && txt.getContent().charAt(i + 1) == 'i' && txt.getContent().charAt(i + 2) == 'm') {
			}
			break;
		}
		content = group.toString();
		param.setIn(blockIndex);
		param.setIn2(i);
		return param;
	}
}
