package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.AssessmentDoc;
import edu.lorviza.first.parser.assessment.FillInTheBlank;
import edu.lorviza.first.parser.assessment.MultipleChoice;
import edu.lorviza.first.parser.assessment.MultipleChoiceWithImageHotSpot;
import edu.lorviza.first.parser.assessment.Question;
import edu.lorviza.first.parser.assessment.ShortAnswer;
import edu.lorviza.first.parser.assessment.StringBlock;
import edu.lorviza.first.parser.assessment.StringInt;
import edu.lorviza.first.parser.assessment.TrueFalse;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Main {

	public static void main(String[] argv) throws IOException, Exception {
		// The PDF path is taken from the first argument.
		PDFExtract ex = new PDFExtract(argv[0]);
		ex.extract(new File(ex.fileName), null);
		AssessmentDoc lines = new AssessmentDoc(ex.getLines());
		int stringIndex;
		int i;
		int j;
		int k;
		int r;
		int lineIndex; // used to look at the next line
		StringBlock txt, letterSearch; // letterSearch is for looking to the next line
	
		// Debug dump of each extracted line with its page and box origin.
		for(i = 0; i < lines.length(); i++){
			txt = lines.get(i);
			System.out.print(txt.getPageNumber() + ": " + "( " + txt.getBbox().x + ", " + txt.getBbox().y + " )" + "\t");
			for(j = 0; j < txt.getContent().length(); j++) {
				System.out.print(txt.getContent().charAt(j));
			} System.out.println();
		}

		StringBuilder qContent = new StringBuilder(); // keeps track of the question string content for multiple lines
		StringBuilder img = new StringBuilder(); // the image
		int qid = 0;
		ArrayList<Question> questions_ = new ArrayList<Question>();
		Question q = null;
		// Holds the line index (getIn) and character index (getIn2) returned by parse.
		StringInt param = new StringInt(0, 0);
		char aLetter = 0; // used for checking multiple choice answer choices

		
		// the main loop through the lines
		for (i = 0; i < lines.length(); i++) {
			txt = lines.get(i);
			
			// qContent holds only text from the line where a number starts and its continuation
			// lines.
			qContent.delete(0, qContent.length()); // to remove stale characters within lines
			
			System.out.println("Main loop i: " + i);
			// the second loop through the content of a line
			for (stringIndex = 0; stringIndex < txt.getContent().length(); stringIndex++) {
				
				// if the start of an image tag is found
				if (stringIndex < (txt.getContent().length() - 3) && 
						txt.getContent().charAt(stringIndex) == '<' && txt.getContent().charAt(stringIndex + 1) == 'i' &&
						txt.getContent().charAt(stringIndex + 2) == 'm'){
					
					// add the entire image tag to img
					while (txt.getContent().charAt(stringIndex) != '>') {
						// An image tag may span lines; i is advanced, so the outer loop continues
						// from the line holding '>'.
						img.append(txt.getContent().charAt(stringIndex));
						stringIndex++;
						
						if(stringIndex >= txt.getContent().length() && i < lines.length() - 1) {
							i++; // increment the line index
							txt = lines.get(i); // get the next line
							stringIndex = 0;
						}
					}
					// img is cleared only after a question is stored, so an image tag read before
					// a question number is attached to that question.
					img.append(txt.getContent().charAt(stringIndex)); // add the last char ('>')
				}
				
				// if the current character is a digit
				if (Character.isDigit(txt.getContent().charAt(stringIndex))) {

					// find the entire integer
					for(r = (stringIndex + 1); (r < txt.getContent().length() - 1) && 
							(Character.isDigit(txt.getContent().charAt(r))); r++) {}
					
					// filter integer for either the end of a string, or a character value
					if(((stringIndex == 0) || (stringIndex == 1) || (stringIndex == 2)) && 
							(r < txt.getContent().length() - 1) && 
							((txt.getContent().charAt(r) == '.') || (txt.getContent().charAt(r) == ')') || 
							(!Character.isWhitespace(txt.getContent().charAt(r)) && 
									!Character.isLetter(txt.getContent().charAt(r))) || 
							((txt.getContent().charAt(r) == ' ') && 
									(!Character.isWhitespace(txt.getContent().charAt(r + 1)) && 
											!Character.isLetter(txt.getContent().charAt(r + 1))))) && 
							// excludes teh cases when there's a decimal number
							(txt.getContent().charAt(r) != '.' || !Character.isDigit(txt.getContent().charAt(r+1))) &&
							// excludes the cases when there's a space and the next character is a number
							(txt.getContent().charAt(r) != ' ' || !Character.isDigit(txt.getContent().charAt(r+1))) &&
							// excludes fractions like 3/2
							(txt.getContent().charAt(r) != '/' || !Character.isDigit(txt.getContent().charAt(r+1)))) {
						// increment question id
						qid++;
						
						// Reaching here means a question number was found within the first three
						// characters of the line and was followed by '.', ')' or another symbol.
						// Decimals such as "3.5", fractions such as "3/2" and "3 4" are rejected.
						// objIndex is the line holding that number.
						int objIndex = lines.indexOf(txt);
						boolean underscoreOne = false;
						boolean underscoreTwo = false;
						boolean underscoreReset = false;
						boolean firstLine = true;
						
						// the third loop through the characters of the content to build the main question content
						// (this loop is to look for multiple-lined questions, and parsing a Standard Multiple Choice item)
						for (j = stringIndex + 4; (j < txt.getContent().length()) || 
								(j >= txt.getContent().length() - 1 && i < lines.length() - 1); j++) {
							
							// Copying starts four characters after the number's first digit.
							if (j < txt.getContent().length()) { // add the current character to the question content
								qContent.append(txt.getContent().charAt(j));
							}
							
							// Go to next line
							if (j >= txt.getContent().length() - 1 && i < lines.length() - 1) {
								// a short line after the first one
								if (!firstLine && qContent.length() < 4) {
									// Stops when, after the first line, the collected text is
									// still under four characters.
									break; // probably end of question
								}
								i++;
								txt = lines.get(i);
								// j restarts at 0 on the new line, so the checks below see that
								// line's first character.
								j = 0;
								
								firstLine = false;
							} else if(j >= txt.getContent().length()) // otherwise, the end of the file was reached
								break;
							
							// past the start of a line, only digits, '?', ':', '.' and '_' are examined further
							if ((j != 0 && j != 1 && j != 2 && j != 3 && j != 4) && 
									!Character.isDigit(txt.getContent().charAt(j)) && 
									(txt.getContent().charAt(j) != '?' && txt.getContent().charAt(j) != ':') && 
									txt.getContent().charAt(j) != '.' && txt.getContent().charAt(j) != '_') {
								// if the char is none of the above, then continue iterating until one of the above is found
								if (j >= txt.getContent().length() && i < lines.length() - 1) {
									txt = lines.get(i);
									i++;
									j = -1;
								}
							} else {
								
								// underscoreOne survives one more examined character before it is
								// cleared. Characters skipped by the filter above are not
								// examined, so both "__" and "_ _" set underscoreTwo.
								if (underscoreOne && underscoreReset) {
									underscoreReset = false;
									underscoreOne = false;
								} else if (underscoreOne)
									underscoreReset = true;
								
								// if an underscore is found, set the flag to true
								if (txt.getContent().charAt(j) == '_') {
									if (underscoreOne) { // then there are multiple underscores
										underscoreTwo = true;
									}
									
									underscoreOne = true;
								}
								
								if ((j < txt.getContent().length() - 1) && 
										Character.toUpperCase(txt.getContent().charAt(j)) == 'A' && 
										(txt.getContent().charAt(j + 1) == '.' || txt.getContent().charAt(j + 1) == ')')) {
									
									Rectangle combineRec = new Rectangle(txt.getBbox());
									StringBlock combine = new StringBlock(txt.getContent(), txt.getPageNumber(), combineRec);
									// k is used as a flag for breaking out of the loop once "B." was found
									k = 3;
									// k starts at 3 so the "found" checks below fail when the
									// while loop never runs.
									lineIndex = i;
									letterSearch = null;
									if (lineIndex < lines.length() - 1) {
										letterSearch = lines.get(lineIndex);
									}
									
									// On the first pass letterSearch is the current line itself,
									// so the test holds and the search moves to the next line.
									// Later lines are taken while they sit at most 18 units from
									// the last accepted line on the same page. Example: y 100 with
									// the next line at 115 continues (100 >= 97), but a line at
									// 120 stops (100 >= 102 is false).
									while(lineIndex < lines.length() - 1 && combine.getBbox().y >= letterSearch.getBbox().y - 18 && 
											combine.getPageNumber() == letterSearch.getPageNumber()){
									
										combineRec.y = letterSearch.getBbox().y;
										combine.setBbox(combineRec);
										lineIndex++;
										letterSearch = lines.get(lineIndex);
										
										for (k = 0; k < 3; k++) {
											
											// checking for "B." or "B)"
											if ((k < letterSearch.getContent().length() - 1) && 
													Character.toUpperCase(letterSearch.getContent().charAt(k)) == 'B' && 
													((letterSearch.getContent().charAt(k + 1) == '.') || 
													(letterSearch.getContent().charAt(k + 1) == ')'))) {
												
												// need to remove the last digit from qContent, because the start of
												// the int is never detected
												while (Character.isDigit(qContent.charAt(qContent.length() - 1))) {
													qContent.delete(qContent.length() - 1, qContent.length());
												}
												q = new MultipleChoice(qid);
												break;
											}
										}
										
										// found a "B." or "B)"
										if (k < 3)
											break;
									}
									
									// found a "B." or "B)"
									if (k < 3)
										break;
								}
								
								// filter out short answer questions
								if((j == 0 || j == 1 || j == 2 || j == 3 || j == 4) &&
										Character.isDigit(txt.getContent().charAt(j)) && 
										(j < txt.getContent().length() - 2) && 
										((txt.getContent().charAt(j + 1) == '.') || (txt.getContent().charAt(j + 1) == ')') || 
												(!Character.isWhitespace(txt.getContent().charAt(j + 1)) && 
														!Character.isLetter(txt.getContent().charAt(j + 1)) && 
														!Character.isDigit(txt.getContent().charAt(j + 1))) || 
												((txt.getContent().charAt(j + 1) == ' ') && 
														(!Character.isWhitespace(txt.getContent().charAt(j + 2)) && 
																!Character.isLetter(txt.getContent().charAt(j + 2))))) && 
												// excludes teh cases when there's a decimal number
												(txt.getContent().charAt(j + 1) != '.' || !Character.isDigit(txt.getContent().charAt(j + 2))) && 
												// excludes the cases when there's a space and the next character is a number
												(txt.getContent().charAt(j + 1) != ' ' || !Character.isDigit(txt.getContent().charAt(j + 2))) && 
												// excludes fractions like 3/2
												(txt.getContent().charAt(j + 1) != '/' || !Character.isDigit(txt.getContent().charAt(j + 2)))) {
									
									// This branch runs when the next question number appears
									// within the first five characters of a line, so the current
									// question's text is complete. Its trailing digits belong to
									// that next number and are stripped below. The checks run in a
									// fixed order: True/False wording, then two underscores, then
									// an image, then short answer.
									if(((qContent.toString().contains("True") || qContent.toString().contains("true")) && 
											(qContent.toString().contains("False") || qContent.toString().contains("false"))) || 
											qContent.toString().contains("T/F") || qContent.toString().contains("t/f") || 
											qContent.toString().contains("T,F") || qContent.toString().contains("t,f") || 
											qContent.toString().contains("T, F")) {
										
										// need to remove the last digit from qContent, because the start of
										// the int is never detected
										while (Character.isDigit(qContent.charAt(qContent.length() - 1))) {
											qContent.delete(qContent.length() - 1, qContent.length());
										}
										
										// if a True False question was found
										q = new TrueFalse(qid);
										break;
									
									} else if (underscoreTwo) { // if multiple underscores were found
										
										// need to remove the last digit from qContent, because the start of
										// the int is never detected
										while (Character.isDigit(qContent.charAt(qContent.length() - 1))) {
											qContent.delete(qContent.length() - 1, qContent.length());
										}
										q = new FillInTheBlank(qid);
										break;
										
									} else if (img.length() > 0 || 
											(questions_.size() > 0 && questions_.get(questions_.size() - 1).getImage() != null && 
											questions_.get(questions_.size() - 1).getImage().length() > 0 && 
											(qContent.toString().contains("Figure") || qContent.toString().contains("figure") ||
											qContent.toString().contains("above")))) {
										
										// need to remove the last digit from qContent, because the start of
										// the int is never detected
										while (Character.isDigit(qContent.charAt(qContent.length() - 1))) {
											qContent.delete(qContent.length() - 1, qContent.length());
										}
										
										System.out.println("MCIHS \"" + txt.getContent().charAt(j) + 
												txt.getContent().charAt(j + 1) + txt.getContent().charAt(j + 2) + "\"");
										// if a multiple choice with image hot spot question was found
										q = new MultipleChoiceWithImageHotSpot(qid);
										break;
										
									} else {
										// With three or fewer characters collected, q keeps
										// whatever it held before.
										if (qContent.length() > 3) { // this is probably a short answer
											
											// need to remove the last digit from qContent, because the start of
											// the int is never detected
											while (Character.isDigit(qContent.charAt(qContent.length() - 1))) {
												qContent.delete(qContent.length() - 1, qContent.length());
											}
											
											// if a short answer question was found
											q = new ShortAnswer(qid);
										}
										break;
									} 
								} 
							}
						}
						
						// now that q at least has questions and images, it's time to check
						// if it's a continuation the previous question's image
						if (questions_.size() > 0 && (qContent.toString().contains("Figure") || qContent.toString().contains("figure") ||
									qContent.toString().contains("above")) && questions_.get(questions_.size() - 1).getImage().length() > 0 && 
									img.length() == 0) {
							
							// The previous question's image is reused when the text refers to a
							// figure or "above" and no image tag was read for this question.
							q.setImage(questions_.get(questions_.size() - 1).getImage());
						} else { // then if it has it's own image, set it as the image
							q.setImage(img.toString());
						}
						
						// Parsing restarts from objIndex, the line holding the question number,
						// not from where the scan above stopped. The returned line index replaces
						// i, so the outer loop resumes where parse finished.
						param = q.parse(lines, objIndex);
						i = param.getIn();
						stringIndex = param.getIn2();
						
						// remove any bad inheritance from Image or Multiplce choice
						if (q.getType() == "Standard Multiple Choice Item" && 
								q.getNumAnswers() == 2 && 
								q.getAnswer(0).getContent().toUpperCase().contains("TRUE") && 
								q.getAnswer(1).getContent().toUpperCase().contains("FALSE")) {
							
							// Only content, image, index and number are carried over, and the
							// answers are not copied.
							Question tempQ = q;
							q = new TrueFalse(qid);
							q.setContent(tempQ.getContent());
							q.setImage(tempQ.getImage());
							q.setIndex(tempQ.getIndex());
							q.setNumber(tempQ.getNumber());
						} else if (q.getType() == "Standard Multiple Choice Item" && 
								q.getNumAnswers() <= 2) {
							
							// A multiple choice item with at most two answers becomes one
							// ShortAnswer per answer, each using the stem plus that answer's text.
							// With zero answers, q stays the multiple choice item.
							Question tempQ = q;
							for (k = 0; k < q.getNumAnswers(); k++) {
								q = new ShortAnswer(qid);
								q.setContent(tempQ.getContent() + tempQ.getAnswer(k).getContent());
								q.setImage(tempQ.getImage());
								q.setIndex(tempQ.getIndex());
								q.setNumber(tempQ.getNumber());
								questions_.add(q);

								qid++;
							}
						}
						
						//	store q in questions
						
						if (q.getContent() != null && questions_.size() > 0 && 
								(!q.getContent().regionMatches(0, 
										questions_.get(questions_.size() - 1).getContent(), 0, 
										q.getContent().length()) || 
										q.getContent().length() < 2)) {
							// A question is added only if its content is not a prefix of the
							// previous question's content, or is shorter than 2 characters. This
							// drops repeats such as the last ShortAnswer created by the split
							// above.
							questions_.add(q);
						} else if (questions_.size() == 0) {
							// the fist question found, so no other questions to compare to
							questions_.add(q);
						}
						
						img.delete(0, img.length()); // remove charactes to prevent image inheritance
						
						// If parse left i at or before the question's first line, i is moved one
						// line on so the same question is not parsed again. Example: objIndex 5
						// and parse returns 5, so i becomes 6, then 5 after the decrement, then 6
						// after the loop increment. If parse returns 8, i becomes 7, then 8.
						if(i < lines.length() - 1 && i - objIndex <= 0) {
							i++;
							System.out.println("***Incrementing the line number***");
						} else if(i >= lines.length() - 1)
							i++;
						i--; // set i back one to keep the increment in the for loop from skipping a line
						
						// Leaves the character loop so the outer loop moves on to the line set
						// above.
						break;
					}
							
				// filter out detected enumeration at the start of a line and words like "answer" and "patient"
				} else if (Character.isLetter(txt.getContent().charAt(stringIndex))) {
					
					lineIndex = i;
					
					aLetter = Character.toUpperCase(txt.getContent().charAt(stringIndex));
					
					// A line starting within three characters with one of these letters followed
					// by ')' or '.' is treated as a lettered item. The last line is excluded so
					// the next line can be read.
					if((stringIndex < txt.getContent().length() - 1) && 
							(stringIndex == 0 || stringIndex == 1 || stringIndex == 2) && 
							(aLetter == 'A' || aLetter == 'B' || aLetter == 'C' || aLetter == 'D' || 
							aLetter == 'E' || aLetter == 'F' || aLetter == 'G' || aLetter == 'I' ||
							aLetter == 'V') && 
							(txt.getContent().charAt(stringIndex + 1) == ')' || txt.getContent().charAt(stringIndex + 1) == '.') &&
							// don't want to get the end of the last line
							lineIndex < lines.length() - 1 ) {
						
						lineIndex++;
						
						letterSearch = lines.get(lineIndex);
						
						for (j = 0; j < 3; j++) {
							// A next line shorter than j+1 characters gives 0, which matches no
							// letter.
							aLetter = j < letterSearch.getContent().length() ? Character.toUpperCase(letterSearch.getContent().charAt(j)) : 0;
							
							if ((j < letterSearch.getContent().length() - 1) && 
									(aLetter == 'A' || aLetter == 'B' || aLetter == 'C' || aLetter == 'D' || 
									aLetter == 'E' || aLetter == 'F' || aLetter == 'G' || aLetter == 'I' ||
									aLetter == 'V') && 
									(letterSearch.getContent().charAt(j + 1) == ')' || 
									letterSearch.getContent().charAt(j + 1) == '.')) {
								
								qid++;
								
								// reset lineIndex
								lineIndex = i;
								q = new ShortAnswer(qid);
								param = q.parse(lines, lineIndex);
								i = param.getIn();
								stringIndex = param.getIn2();
								questions_.add(q);

								if(i < lines.length() - 1 && i - lineIndex <= 0) {
									i++;
									System.out.println("***Incrementing the line number***");
								} else if(i >= lines.length() - 1)
									i++;
								// Offsets the for loop's i++, so parsing resumes exactly at the
								// returned line.
								i--; // set i back one to keep the increment in the for loop from skipping a line
								break;
							}
						}
						
						// a different letter was found at the start of the next line
						if (j < 3) {
							// A ShortAnswer was parsed from this line, so the character loop ends.
							break;
						}
						
						StringBlock combine = new StringBlock(txt.getContent(), txt.getPageNumber(), txt.getBbox());
						Rectangle combineRec = combine.getBbox();
						
						// Following lines within 18 units on the same page are merged into
						// combine.
						while(lineIndex < lines.length() - 1 && combine.getBbox().y >= letterSearch.getBbox().y - 18 && 
								combine.getPageNumber() == letterSearch.getPageNumber()){
							
							combineRec.y += letterSearch.getBbox().y;
							combine.setBbox(combineRec);
							lineIndex++;
							letterSearch = lines.get(lineIndex);
						}
						
						// If the next line starts more than 30 units further down on the same
						// page, the lettered line stands alone and is parsed as a ShortAnswer.
						if(combine.getBbox().y < letterSearch.getBbox().y - 30 && 
								combine.getPageNumber() == letterSearch.getPageNumber()) { // it doesn't have any combined text
							
							qid++;
							
							// reset lineIndex
							lineIndex = i;
							q = new ShortAnswer(qid);
							param = q.parse(lines, lineIndex);
							i = param.getIn();
							stringIndex = param.getIn2();
							questions_.add(q);

							if(i < lines.length() - 1 && i - lineIndex <= 0) {
								i++;
								System.out.println("***Incrementing the line number***");
							} else if(i >= lines.length() - 1)
								i++;
							i--; // set i back one to keep the increment in the for loop from skipping a line
							System.out.println("i: " + i);
							break;
						}
					}
				}
			}
		}
	
	// Prints every stored question with its type, image, number, content and answers.
	System.out.println();
	System.out.println("***Testing question objects***:");
	System.out.println(questions_.size() + " questions");
	System.out.println();
	for (k = 0; k < questions_.size(); k++) {
		System.out.println("* " + questions_.get(k).getType());
		System.out.println("* " + questions_.get(k).getImage());
		System.out.println("* " + questions_.get(k).getNumber() + "* " + questions_.get(k).getContent() + "\n");
		
		for(j = 0; j < questions_.get(k).getNumAnswers(); j++) {
			System.out.println("* " + questions_.get(k).getAnswer(j).getLabel() + "* " + questions_.get(k).getAnswer(j).getContent());
		}
		System.out.println();
	}
		
	}

}
