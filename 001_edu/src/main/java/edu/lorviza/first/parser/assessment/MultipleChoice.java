/*
 * Models a standard single-answer multiple choice item: parse reads its stem and lettered choices
 * from consecutive text blocks of the document, and generateXML writes them out as a QTI item.
 * parse fills the inherited content, number, image, index and answers fields, so generateXML
 * yields a full item only after parse or setAnswers has run. The stem is gathered until an "A." or
 * "A)" label appears. Choices are then collected until one of these ends them: a new question
 * number, an image tag, a wide vertical gap, or a page break without a label.
 */
package edu.lorviza.first.parser.assessment;

import java.awt.Rectangle;
import java.util.ArrayList;

/**Handles a multiple choice question
 * 
 */
public class MultipleChoice extends Question {
	/**Constructor
	 * @param text text of the question
	 * @param id id number of the question
	 */
	public MultipleChoice(String text, int id) {
		super("Standard Multiple Choice Item", text, id);
	}

	public MultipleChoice(int id) {
		super("Standard Multiple Choice Item", id);
	}

	//Add answer choices
	public void setAnswers(ArrayList<Answer> ans) {
		// Appends each choice in order after any already held, so calling it twice keeps both
		// sets.
		for (int i = 0; i < ans.size(); i++) {
			answers.add((Answer) ans.get(i));
		}
	}

	//Generate XML
	public String generateXML() {
		String answer;
		StringBuffer xml = new StringBuffer(20000);
		// Only the stem and choice texts pass through escapeXml; type and id are inserted as they
		// are.
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n" + 
				"<presentation label=\"Question" + id + "\">\n" + 
				"<flow>\n<material>\n<mattext>\n" + escapeXml(content) + "\n" + 
				"</mattext>\n</material>\n" + 
				"<response_lid ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n" +
				"<render_choice shuffle=\"Yes\">\n");

		for (int i = 0; i < answers.size(); i++) {
			answer = ((Answer)answers.get(i)).getContent();
			// Idents come from list position, not from the parsed label: 65 + i gives 'A' for the
			// first choice, 'B' for the second, and so on.
			xml.append("<response_label ident=\"" + (char)(65 + i) + "\">\n<flow_mat>\n" +
					"<material><mattext>" + escapeXml(answer) + "</mattext></material>\n</flow_mat>\n" +
					"</response_label>");
		}
		xml.append("</render_choice>\n</response_lid>\n</flow>\n</presentation>");
		xml.append("</item>\n");
		return xml.toString();
	}

	/**Parse the text of a question
	 * @param doc the source document
	 */
	public StringInt parse(AssessmentDoc doc, int blockIndex) {
		index = blockIndex;
		StringBuilder group = new StringBuilder();
		StringBuilder img = new StringBuilder();
		String aLabel = new String();
		StringInt param = new StringInt(blockIndex, 0);
		// ySpace is the bounding-box y distance between two blocks above which the choice list is
		// treated as finished.
		int i = 0, ySpace = 18, j, w;
		// cand holds the most recently stored choice; each flush below compares its label to
		// aLabel with !=, which tests String identity rather than text.
		Answer cand = new Answer(0);
		
		//Skips past question number
		StringBlock txt = doc.get(blockIndex);
		number = findNumber(txt.getContent(), 0);
		// Skips the leading digits of the question number; the loop stops one short of the end so
		// i stays a valid index.
		for(i = 0; i < txt.getContent().length() - 1; ++i)
			if(!Character.isDigit(txt.getContent().charAt(i)))
				break;
		// Then skips punctuation and spaces after the number, moving into the next block when this
		// one runs out.
		while(i < txt.getContent().length() - 1 && (!Character.isLetter(txt.getContent().charAt(i)) && !Character.isDigit(txt.getContent().charAt(i)))) {
			++i;
			if(i >= txt.getContent().length() - 1)
				if(blockIndex < doc.length() - 1) {
					++blockIndex;
					txt = doc.get(blockIndex);
					i = 0;
				}
		}					
		//Process the first answer mixed in with question content
		while(true) {
			if(i >= txt.getContent().length()) {
				if(blockIndex < doc.length() - 1) {
					// A block break becomes a newline in the stem.
					group.append('\n');
					txt = doc.get(++blockIndex);
					i = 0;
				}
				else	break;
			}
			if((i == 0 || i == 1 || i == 2) || (txt.getContent().charAt(i) == '?' || txt.getContent().charAt(i) == '.' || txt.getContent().charAt(i) == ':') || txt.getContent().charAt(i) == '<') {
				// An "<im" sequence is copied up to and including '>' into image, even across a
				// block boundary, and is not added to the stem.
				if(i < txt.getContent().length() - 3 && txt.getContent().charAt(i) == '<' && txt.getContent().charAt(i + 1) == 'i' && txt.getContent().charAt(i + 2) == 'm') {
					while(i < txt.getContent().length() && txt.getContent().charAt(i) != '>') {
						img.append(txt.getContent().charAt(i));
						i++;
						if(i >= txt.getContent().length()) {
							if(blockIndex < doc.length() - 1) {
								txt = doc.get(++blockIndex);
								i = 0;
							}
						}
					}
					img.append(txt.getContent().charAt(i));
					image = img.toString();
				}
				else {
					// Steps over a run of ?, . and : and whitespace, keeping the marks and
					// dropping the whitespace, to see whether a label follows.
					for(w = i; w < txt.getContent().length() && (txt.getContent().charAt(w) == '?' || txt.getContent().charAt(w) == '.' || txt.getContent().charAt(w) == ':' || Character.isWhitespace(txt.getContent().charAt(w))); ++w) {
						if(txt.getContent().charAt(w) == '?' || txt.getContent().charAt(w) == '.' || txt.getContent().charAt(w) == ':')
							group.append(txt.getContent().charAt(w));
					}
					// Example: in "Which is largest? a) 7" the run "? " ends at 'a' followed by
					// ')', so aLabel becomes "a", the stem "Which is largest?" is saved and i
					// moves to the '7'.
					if(w < txt.getContent().length() - 2 && Character.toUpperCase(txt.getContent().charAt(w)) == 'A' && (txt.getContent().charAt(w + 1) == '.' || txt.getContent().charAt(w + 1) == ')')) {
						aLabel = txt.getContent().substring(w, w + 1);
						for(i = w + 2; i < txt.getContent().length() - 1; ++i)
							if(!Character.isWhitespace(txt.getContent().charAt(i)))
								break;
						// Drops at most one trailing whitespace character before saving the stem.
						if(Character.isWhitespace(group.charAt(group.length() - 1))) group.deleteCharAt(group.length() - 1);							
						content = group.toString();
						group.delete(0, group.length());
						img.delete(0, img.length());
						break;
					}
					if(i < txt.getContent().length())
						group.append(txt.getContent().charAt(i));
				}
			}
			else group.append(txt.getContent().charAt(i));
			i++;
		}
			
		// Collects choices: group holds the text of the choice labelled aLabel until the next
		// label or a stopping point flushes it into answers.
		while(true) {							
			if(i >= txt.getContent().length())
				if((blockIndex < doc.length() - 1)) {
					StringBlock txtPrev = txt;
					Rectangle prev = txtPrev.getBbox();
					txt = doc.get(++blockIndex);
					Rectangle curr = txt.getBbox();
					// Once a choice exists, a vertical jump over ySpace ends the list; for
					// example, blocks at y 100 and 130 differ by 30, which is more than 18.
					if(answers.size() > 0 && (curr.y - prev.y) > ySpace) {
						if(cand.getLabel() != aLabel) {
							while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1)))
								group.deleteCharAt(group.length() - 1);
							if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
							cand = new Answer(5, group.toString(), aLabel);
							addAnswer(cand);
							break;
						}
					}
					else if(answers.size() > 0 && txt.getPageNumber() > txtPrev.getPageNumber()) {
						for(j = 0; j < 4; ++j) if(j < txt.getContent().length() && (txt.getContent().charAt(j) == '.' || txt.getContent().charAt(j) == ')')) break;
						if(j >= 4 && cand.getLabel() != aLabel) {
							while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1)))
								group.deleteCharAt(group.length() - 1);
							if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
							cand = new Answer(5, group.toString(), aLabel);
							addAnswer(cand);
							break;
						}
					}
					// Otherwise the next block continues the current choice after a newline.
					group.append('\n');
					i = 0;
				}
				else	break;
			// A digit run in the first three positions followed by '.', ')' or another symbol is
			// read as the next question number: the pending choice is flushed and the unlabeled
			// break leaves the while loop, not just findDigit. The same digits later in a line are
			// kept as text.
			findDigit : {
				if(Character.isDigit(txt.getContent().charAt(i))) {
					for(j = i + 1; j < txt.getContent().length() - 1; ++j) {
						if(!Character.isDigit(txt.getContent().charAt(j)))
							break;
					}
					if(j < txt.getContent().length() - 1 && (((txt.getContent().charAt(j) == '.' || txt.getContent().charAt(j) == ')') || (!Character.isWhitespace(txt.getContent().charAt(j)) && !Character.isLetter(txt.getContent().charAt(j)))) || (txt.getContent().charAt(j) == ' ' && (!Character.isWhitespace(txt.getContent().charAt(j + 1)) && !Character.isLetter(txt.getContent().charAt(j + 1))) && !(txt.getContent().charAt(j) == '.' && Character.isDigit(txt.getContent().charAt(j + 1)))) )) {
						if(i != 0 && i != 1 && i != 2) {
							group.append(txt.getContent().charAt(i));
							break findDigit;
						}
						if(cand.getLabel() != aLabel) {
							while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1))) 
								group.deleteCharAt(group.length() - 1);
							if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
							cand = new Answer(5, group.toString(), aLabel);
							addAnswer(cand);
							break;
						}
					}
				}

				if(Character.isLetter(txt.getContent().charAt(i)) || txt.getContent().charAt(i) == '<' || i == 0 || i == 1 || i == 2) {
					// An image tag ends the choice list after the pending choice is flushed; i is
					// left on the '<'.
					if(i < txt.getContent().length() - 3 && txt.getContent().charAt(i) == '<' && txt.getContent().charAt(i + 1) == 'i' && txt.getContent().charAt(i + 2) == 'm') {
						if(cand.getLabel() != aLabel) {
							while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1)))
								group.deleteCharAt(group.length() - 1);
							if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
							cand = new Answer(5, group.toString(), aLabel);
							addAnswer(cand);
						} break;
					}
					else {
						// A new label is a letter A to F in either case, followed by '.' or ')'
						// and preceded by whitespace, '(' or the block start. It must also come
						// later in the alphabet than aLabel or sit in the first three characters.
						// For example, with aLabel "A", " B) 4" starts choice B.
						if(i < txt.getContent().length() - 1 && 
							(Character.toUpperCase(txt.getContent().charAt(i)) == 'A' || Character.toUpperCase(txt.getContent().charAt(i)) == 'B' || 
							Character.toUpperCase(txt.getContent().charAt(i)) == 'C' || Character.toUpperCase(txt.getContent().charAt(i)) == 'D' ||
							Character.toUpperCase(txt.getContent().charAt(i)) == 'E' || Character.toUpperCase(txt.getContent().charAt(i)) == 'F')
							&& (txt.getContent().charAt(i + 1) == '.' || txt.getContent().charAt(i + 1) == ')')
							&& ((Character.toUpperCase(aLabel.charAt(0)) < Character.toUpperCase(txt.getContent().charAt(i)))
								|| i <= 2) && (i == 0 || Character.isWhitespace(txt.getContent().charAt(i - 1)) || txt.getContent().charAt(i - 1) == '(')) {
							while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1)))
								group.deleteCharAt(group.length() - 1);
							if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
							// The finished choice is stored under the old label before aLabel
							// moves to the new letter; i += 2 plus the i++ below skips the letter,
							// its mark and one following character.
							cand = new Answer(1, group.toString(), aLabel);
							addAnswer(cand);
							aLabel = txt.getContent().substring(i, i + 1);
							i += 2;
							group.delete(0, group.length());
							// The scan stops when the character right after the new label is 'A'
							// or 'a' and more than two choices are stored; this break skips the
							// i++, so the returned offset points at that character.
							if(i < txt.getContent().length() && Character.toUpperCase(txt.getContent().charAt(i)) == 'A' && this.getNumAnswers() > 2) break;
						}
						else	group.append(txt.getContent().charAt(i));
					}
				}
				else group.append(txt.getContent().charAt(i));
			}
			i++;
		}		
		// Flushes the last choice unless cand was already built with this label.
		if(cand.getLabel() != aLabel) {
			while(group.length() > 0 && Character.isWhitespace(group.charAt(group.length() - 1)))
				group.deleteCharAt(group.length() - 1);
			if(group.length() > 0 && Character.isWhitespace(group.charAt(0))) group.deleteCharAt(0);
			cand = new Answer(5, group.toString(), aLabel);
			addAnswer(cand);
		}
		System.out.println("In MC::parse() -> " + txt.getContent() + " value of i is " + blockIndex);
		// The returned pair is the block index and character offset where reading stopped.
		param.setIn(blockIndex);
		param.setIn2(i);
		return param;
	}
}
