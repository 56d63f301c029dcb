package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.AssessmentDoc;
import edu.lorviza.first.parser.assessment.StringBlock;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;

public class  PDFAssessment {
	private AssessmentDoc doc;
	private LinkedList<Question> questions;		//List of assessment questions
	private LinkedList<String> images;			//List of image file paths
	private LinkedList<String> exceptions;

	public PDFAssessment(){
		doc = new AssessmentDoc(null);		//List of extracted String blocks to be organized into questions
		images = new LinkedList<String>();
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		exceptions.add("directions");
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responces");
	}

	/**
	 * Public constructor
	 * @param list extracted string blocks
	 * @param im extracted image names
	 */
	public PDFAssessment(LinkedList<StringBlock> list, LinkedList<String> im){
		doc = new AssessmentDoc(list);
		images = im;
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		exceptions.add("directions");
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responces");
	}

	public void parse(){
		separateQuestions();		//Determine questions
		associateImages();
		combineSplitQuestions();
		recognizeQuestions();		//Parse questions
	}

	public static void main(String [] args){

		if (args.length == 0) {
			System.exit(-1);
		}

		/* Create a pdf extract object and extract the pdf information */
		PDFExtract ex = new PDFExtract(args[0]);

		try {
			ex.extract(new File(ex.fileName), null);	//Read PDF

			PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
			//Determine question boundaries and associate images with questions
			exam.parse();

		} catch (Exception e) {
			System.err.println(e);
		}

	}
	/**
	 * @return the LinkedList<String> images
	 */
	public LinkedList<String> getImages()
	{
		return images;
	}

	public LinkedList<Question> getQuestions()
	{
		return questions;
	}

	/**
	 * Method to print all the image names contained in images
	 * to the screen
	 */
	public void printImageNames(){
		for (int i = 0; i < images.size(); i++){
			String im = images.get(i);
			System.out.println("Image #" + i);
			System.out.println(im);
			System.out.println("==============================");
		}
	}

	/**
	 * Separates the text into questions
	 */
	public void separateQuestions() {
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		StringBlock question = new StringBlock(0);
		
		if(doc.length() > 0){
			question = doc.get(0);
			pageNum = question.getPageNumber();
		}
		
		for (int i = 1; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());

			String content = current.getContent();
			int index = 0;

			if(inAnswerKey){
				doc.remove(i);
				i--;
			}else if(pageNum != current.getPageNumber()){
				pageNum = current.getPageNumber();
				question = current;
				indented = false;
			} else if (content.length() >= 3 && content.substring(0,3).equals("<im")) {
				//Image tag - question, not additional text
				question = current;
				indented = false;
			} 
			//Common line to look for when detecting an answer key
			else if(content.toLowerCase().contains("answer key")){
				inAnswerKey = true;
				doc.remove(i);
				i--;
			}
			//Indication of question number (digit) considering it is possible
			//to reach a 3-digit question number
			else if (content.length() > 0 && Character.isDigit(content.charAt(index))) {
				for(; index < content.length() - 1 && 
				Character.isDigit(content.charAt(index)); index++);

				//If the question number is followed by a period or a close
				//parentheses before the end of the string, then determine a new
				//question. Similarly, if the next character is neither whitespace
				//nor a letter, or it is a space followed by a character that is
				//neither whitespace nor a letter, then determine a new question.
				if ((index < content.length() - 1 &&
						(content.charAt(index) == '.' || 
						content.charAt(index) == ')')) ||
						(!Character.isWhitespace(content.charAt(index)) &&
								!Character.isLetter(content.charAt(index))) ||
								((content.charAt(index) == ' ' && 
								!Character.isWhitespace(content.charAt(index + 1))) &&
								!(Character.isLetter(content.charAt(index + 1))) &&
								(content.charAt(index) != '.' ||
								Character.isWhitespace(content.charAt(index + 1))))){

					//Handles the case when the line is a single letter following 
					//a question number and the assumption being made is that an answer key
					//has been reached.
					if(content.substring(index + 1).trim().length() == 1 && Character.isLetter(content.substring(index + 1).trim().charAt(0))){
						inAnswerKey = true;
						doc.remove(i);
						i--;
					}else{
						//Store the current string block in the current question
						//and reset boolean indentation indicator.
						question = current;
						indented = false;
					}
				} else {
					if (indented && current.getBbox().x < question.getBbox().x){
						question = current;
						indented = false;
					}
					else{
						//Update question indentation status if appropriate
						if (!indented && current.getBbox().x > question.getBbox().x){
							indented = true; 
						}
						//Append the text in the block, add its bounding box to the current
						//question, and then remove the block
						question.append("\n" + current.getContent());
						question.addBox(current.getBbox());
						doc.remove(i);
						i--;
					}
				}
			} else if ((current.getBbox().y - (question.getBbox().y + question.getBbox().height)) > current.getBbox().height){
				//A vertical gap larger than the block height starts a new question
				question = current;
				indented = false;
			} else {
				if (indented && current.getBbox().x < question.getBbox().x){
					question = current;
					indented = false;
				}
				else{
					//Update question indentation status if appropriate
					if (!indented && current.getBbox().x > question.getBbox().x){
						indented = true; 
					}
					//Current block should be added to the end of question
					question.append("\n" + current.getContent());		
					question.addBox(current.getBbox());

					//Remove the block from doc
					doc.remove(i);
					i--;
				}
			} 
		}

	}

	/**
	 * Prints the actual lines of text extracted by the PDFExtract class
	 */
	public void printLines(){
		for (int i = 0; i < doc.length(); i++){	
			StringBlock q = doc.get(i);
			System.out.println("Question #" + i);
			System.out.println("Found on page " + q.getPageNumber());
			System.out.println("Bounding box: " + q.getBbox().x + 
					", " + q.getBbox().y + "; " + "dimensions: " +
					q.getBbox().width + ", " + q.getBbox().height);
			System.out.println(q.getContent());
			System.out.println("**************************************");
		}
	}

	/**
	 * Matches image blocks to the question they were contained in.
	 */
	public void associateImages() {
		LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();		//Store the last image blocks read
		boolean image = false;			//Indicator if the last line was an image tag

		for (int i = 0; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			if (current.getContent().contains("<img")) {			//Found image tag

				//Make sure that the image is not a response image in a multiple choice question
				String lcase = current.getContent().toLowerCase();
				if((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))){
					continue;
				}else if(!image && lastImage.size() > 0){
					lastImage.clear();		//Empty lastImage
				}

				lastImage.add(current);
				image = true;

				doc.remove(i);		//Removed image into lastImage
				i--;
			} else if (current.getContent().toLowerCase().contains("figure") ||
					current.getContent().toLowerCase().contains("picture")) {		//Line references an image
				ListIterator iiter = lastImage.listIterator();		//Prepare to add images grouped by last line to next question

				String append = current.getContent();
				current.setContent("");
				while(iiter.hasNext()){
					StringBlock im = (StringBlock)iiter.next();
					current.append(im.getContent() + "\n");
					current.addBox(im.getBbox());
				}
				current.append(append);
				image = false;
			}
			else {
				if (current.getContent().contains("Which")) {
					ListIterator iiter = lastImage.listIterator(); 	//Prepare to add images grouped by last line to next question

					String append = current.getContent();
					current.setContent("");
					while(iiter.hasNext()){
						StringBlock im = (StringBlock)iiter.next();
						current.append(im.getContent() + "\n");
						current.addBox(im.getBbox());
					}
					current.append(append);
					image = false;
				} else {
					/*Reset image and clear image list if no reference
					  to an image is made on the current line. Images not claimed
					  by any question go back in place. */
					if (image) {
						for (StringBlock im : lastImage) {
							doc.add(i, im);
							i++;
						}
					}
					image = false;
					lastImage.clear();
				}
			}
		}
	}

	/**
	 * Combine split questions.
	 */
	public void combineSplitQuestions(){
		StringBlock answerOptions = new StringBlock(0);
		for(int i = 0; i < doc.length(); i++){
			StringBlock current = doc.get(i);
			String lcase = current.getContent().toLowerCase();

			if((lcase.contains("a.") && lcase.contains("b.")) ||
					(lcase.contains("a)") && lcase.contains("b)"))){
				if(lcase.indexOf("<img") == 0 && ((lcase.contains("a.") && lcase.contains("b.")) ||
						(lcase.contains("a)") && lcase.contains("b)")))){
					if(lcase.substring(lcase.indexOf("\n") + 1).matches("(?s)\\d+[.)].*") || i - 1 < 0){
						continue;
					}
					StringBlock prev = doc.get(i-1);
					String previous = prev.getContent().toLowerCase();
					if(!previous.contains("a.") && !previous.contains("b.") &&
							!previous.contains("a)") && !previous.contains("b)")){
						prev.append("\n" + current.getContent());
						prev.addBox(current.getBbox());
						current = prev;
						lcase = current.getContent().toLowerCase();
						doc.remove(i);
						i--;
					}
				}else{
					if((lcase.contains("a.") && lcase.contains("b.")) ||
							(lcase.contains("a)") && lcase.contains("b)"))){

						String extracted = "";
						String text = current.getContent();

						//Look for appropriate multiple choice indicator conditions
						//and verify. If found, extract last answer choice
						if(lcase.contains("a.") && lcase.contains("a)") &&
								(lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) &&
								(lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1)))){

							if(lcase.indexOf("a.") < lcase.indexOf("a)")){
								int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
								if(lcase.indexOf("a.") - lastNewLine < 2){
									extracted = text.substring(lcase.lastIndexOf("a)"));
									text = text.substring(0, lcase.lastIndexOf("a)") - 1);
									lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
									
									//See if there are previous instructions in the text, if any
									String previousInstruction = "";
									String line = ""; 
									line = text.substring(text.lastIndexOf("\n") + 1);
									text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
									while(!Character.isUpperCase(line.charAt(0))){
										previousInstruction = "\n" + line + previousInstruction;
										line = text.substring(text.lastIndexOf("\n") + 1);
										if(text.lastIndexOf("\n") < 0){
											text = text + "\n" + line + previousInstruction;
											previousInstruction = "";
											break;
										}
										text = text.substring(0, text.lastIndexOf("\n"));
									}
	
									if(!previousInstruction.equals("")){
										previousInstruction = "\n" + line + previousInstruction;
										extracted = previousInstruction.trim() + "\n" + extracted;
									
										StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
										doc.add(i + 1, newblock);
										current.setContent(text);
									}
								}
							}else{
								int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
								if(lcase.indexOf("a)") - lastNewLine < 2){
									extracted = text.substring(lcase.lastIndexOf("a."));
									text = text.substring(0, lcase.lastIndexOf("a.") - 1);
									lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);

									String previousInstruction = "";
									String line = "";
									line = text.substring(text.lastIndexOf("\n") + 1);
									
			
									text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
									while(!Character.isUpperCase(line.charAt(0))){
										previousInstruction = "\n" + line + previousInstruction;
										line = text.substring(text.lastIndexOf("\n") + 1);
										if(text.lastIndexOf("\n") < 0){
											text = text + "\n" + line + previousInstruction;
											previousInstruction = "";
											break;
										}
										text = text.substring(0, text.lastIndexOf("\n"));
									}
			
									if(!previousInstruction.equals("")){
										previousInstruction = "\n" + line + previousInstruction;
										extracted = previousInstruction.trim() + "\n" + extracted;
			
										StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
										doc.add(i + 1, newblock);
										current.setContent(text);
									}
								}
							}
						}else if(lcase.contains("a.") && lcase.indexOf("a.") != lcase.lastIndexOf("a.") && 
								(lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) &&
								(lcase.lastIndexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1)))){

							int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
							if(lcase.indexOf("a.") - lastNewLine < 2){
								extracted = text.substring(lcase.lastIndexOf("a."));
								text = text.substring(0, lcase.lastIndexOf("a.") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);
								
								//See if there are previous instructions in the text, if any
								String previousInstruction = "";
								String line = ""; 
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))){
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0){
										text = text + "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if(!previousInstruction.equals("")){
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;

									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i + 1, newblock);
									current.setContent(text);
								}
							}
						}else if(lcase.contains("a)") && lcase.indexOf("a)") != lcase.lastIndexOf("a)") &&
								(lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) &&
								(lcase.lastIndexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1)))){

							int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
							if(lcase.indexOf("a)") - lastNewLine < 2){
								extracted = text.substring(lcase.lastIndexOf("a)"));
								text = text.substring(0, lcase.lastIndexOf("a)") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
								
								//See if there are previous instructions in the text, if any
								String previousInstruction = "";
								String line = "";
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))){
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0){
										text = text + "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if(!previousInstruction.equals("")){
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;

									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i + 1, newblock);
									current.setContent(text);
								}
							}
						}
					}

					lcase = current.getContent().toLowerCase();
					if(lcase.length() > 1 && Character.isLetter(lcase.charAt(0)) && Character.isLetter(lcase.charAt(1)) &&
							(lcase.contains("following") && lcase.contains("question") || lcase.contains("below") && lcase.contains("question")) &&
							(lcase.contains("a.") && lcase.contains("b.") || lcase.contains("a)") && lcase.contains("b)"))){
						answerOptions = current;
					}else if(!answerOptions.getContent().equals("") && 
							(lcase.contains("a.") && lcase.contains("b.") || lcase.contains("a)") && lcase.contains("b)"))){
						answerOptions = new StringBlock(0);
					}
				}
			}else if(i + 1 < doc.length() && !Character.isDigit(doc.get(i+1).getContent().toLowerCase().trim().charAt(0))){
				StringBlock nextBlock = doc.get(i+1);
				String nextlcase = nextBlock.getContent().toLowerCase();
				
				if(nextlcase.contains("a.") && nextlcase.contains("b.") || nextlcase.contains("a)") && nextlcase.contains("b)")){
					current.append("\n" + nextBlock.getContent());
					current.addBox(nextBlock.getBbox());
					lcase = current.getContent().toLowerCase();
					doc.remove(i + 1);
					i--;
				}
			}
			//A numbered question following shared answer options gets those options appended
			else if(!answerOptions.getContent().equals("") && Character.isDigit(lcase.trim().charAt(0))){
				if(answerOptions.getContent().toLowerCase().contains("a.")){
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
				}else{
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
				}
			}else{
				answerOptions = new StringBlock(0);
			}

		}
	}

	/**
	 * Try and recognize question types
	 */
	public void recognizeQuestions(){
		System.out.println("***");
		System.out.println("***");
		System.out.println("Recognizing questions!");
		System.out.println("***");
		System.out.println("***");
		System.out.println();
		boolean inQuestion = false;
		int qNum = 1;						//Keep track of the question number
		for (int i = 0; i < doc.length(); i++){			//Loop through all questions
			StringBlock current = doc.get(i);
			String text = current.getContent();		//Text of the question prompt
			String lcase = text.toLowerCase();		//Lowercase text of the question prompt
			
			boolean instruction = false;
			
			if(!inQuestion){
				ListIterator initer = exceptions.listIterator();
				boolean found = false;
				while(initer.hasNext() && !found){
					String except = (String) initer.next();
					
					if(lcase.contains(except)){
						String inner = lcase;
						System.out.println("---------------------------------------------------------");
						System.out.println("Inner:" + inner);
						System.out.println("---------------------------------------------------------");
						while(inner.contains(except)){
							System.out.println("In the while loop...");
							
							if(inner.indexOf(except) != 0 && Character.isLetter(inner.charAt(inner.indexOf(except) - 1))){
					
								if(inner.indexOf(except) != 0 && (Character.isLetter(inner.charAt(inner.indexOf(except) - 1)) || Character.isDigit(inner.charAt(inner.indexOf(except) - 1)))){
									inner = inner.substring(inner.indexOf(except) + except.length());
								}
							}else{
								inner = inner.substring(inner.indexOf(except) + except.length());
								
								System.out.println("Inner 2:" + inner);
								
								System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
								
								if(inner.length() != 0 && (Character.isLetter(inner.charAt(0)) || Character.isDigit(inner.charAt(0))))
									continue;
								
								found = true;
								doc.remove(i);
								i--;
								instruction = true;
								System.out.println("Found non-question node, inner:" + inner);
								break;
							}
						}
					}
				}
			}

			if(instruction && Character.isLetter(text.charAt(0))){
				continue;
			}

			//Separate out the types of questions and their properties
			if(((lcase.contains("true") && lcase.contains("false")) || lcase.contains("t/f") || 
					lcase.contains("t or f") || text.contains("T F ")) &&
					!lcase.contains("c.") && !lcase.contains("c)")) {
				
				Question q = new Question(qNum);
				q.parse(text, QuestionType.TRUE_FALSE);				//Question has a True-False prompt
				questions.add(q);
				questionDisplay(qNum, q);
				
				qNum++;
			}  else if ((lcase.contains("a. ") && lcase.contains("b. ")) || (lcase.contains("a) ") && lcase.contains("b) "))) {
				
				Question q = new Question(qNum);
				q.parse(text, QuestionType.MULTIPLE_CHOICE);		//Question has a Multiple Choice prompt
				questions.add(q);
				questionDisplay(qNum, q);
				
				qNum++;
			} else if(!instruction){
				
				if (lcase.contains("__")){					//Underscores mark a blank to fill in
					Question q = new Question(qNum);
					q.parse(text, QuestionType.FILL_IN_THE_BLANK);
					questions.add(q);
					questionDisplay(qNum, q);
					
					qNum++;
				}else if (text.contains("Which") && lcase.contains("<img") &&
						!lcase.contains("explain")){
					
					Question q = new Question(qNum);
					q.parse(text, QuestionType.IMAGE_HOTSPOT);
					questions.add(q);
					questionDisplay(qNum, q);
					
					qNum++;
				} else if (lcase.contains("?") || lcase.contains(":") || 
						lcase.contains("explain")){
					
					Question q = new Question(qNum);
					q.parse(text, QuestionType.SHORT_ANSWER);
					questions.add(q);
					questionDisplay(qNum, q);
					
					qNum++;
				} else{
					
					Question q = new Question(qNum);
					q.parse(text, QuestionType.SHORT_ANSWER);
					questions.add(q);
					questionDisplay(qNum, q);
					
					qNum++;
				}
			}
		}
		
		

		System.out.println("Found " + (qNum-1) + " questions total.");
	}
	
	private void questionDisplay(int qNumber, Question newQuestion){
		System.out.println("***Question Object***");
		System.out.println("Question #" + qNumber);
		System.out.println("Type: " + newQuestion.getType());
		System.out.println("*" + newQuestion.getResponseItem(0).getImage());
		System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
		
		if(newQuestion.getType() == QuestionType.MULTIPLE_CHOICE){
			MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem) newQuestion.getResponseItem(0);
			for(int j = 0; j < mcItem.getNumChoices(); j++){
				System.out.println("*" + mcItem.getChoice(j).getContent());
			}
		}
		System.out.println("*******************************");
		System.out.println();
	}
}
