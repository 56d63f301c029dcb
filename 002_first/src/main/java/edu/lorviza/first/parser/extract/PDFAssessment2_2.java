package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.AssessmentDoc;
import edu.lorviza.first.parser.assessment.StringBlock;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

public class PDFAssessment2_2 {
	
	private AssessmentDoc doc; 			//List of all lines of text in this assessment document
	private LinkedList<Question> questions; //List of questions created after parsing
	private LinkedList<String> images; 	   //List of image names
	private LinkedList<String> exceptions;  //List of words that mark non-question text
	private ArrayList<Integer> questionNumbers;
	private final String DELIMITER = "~@?question!";
	
	public PDFAssessment2_2() {
		doc = new AssessmentDoc(null);
		images = new LinkedList<String>();
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
		exceptions.add("directions");
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responses");
	}
	
	public PDFAssessment2_2(LinkedList<StringBlock> list, LinkedList<String> im){
		doc = new AssessmentDoc(list);
		images = im;
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
		exceptions.add("directions");
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responses");
	}
	
	/**
	 * To parse the PDF Assessment, first separate questions, then attach the images, then combine split
	 * questions, and finally build the Question objects.
	 */
	public void parse() {
		//Separate each question into its own Stringblock
		separateQuestions();
		System.out.println("AFTER SEPARATE QUESTIONS");
		for(int i=0;i<doc.length();i++){
			System.err.println(doc.get(i).getContent() + "\n");
		}
		//Ensure the images are added to the correct question
		associateImages();
		System.out.println("AFTER ASSOCIATE IMAGES");
		for(int i=0;i<doc.length();i++){
			System.err.println(doc.get(i).getContent() + "\n");
		}
		//If there are questions that are split into multiple StringBlocks, fix this by combining them
		combineSplitQuestions();
		System.out.println("AFTER COMBINE SPLIT QUESTIONS");
		for(int i=0;i<doc.length();i++){
			System.err.println(doc.get(i).getContent() + "\n");
		}
		//Separate lines of text in the document into Question objects
		recognizeQuestions();
		for(Integer i: questionNumbers){
			System.err.println("\t%%%%%% " + i + " %%%%%%");;
		}
	}

	public static void main(String[] args){
		if(args.length == 0){
			System.exit(-1);
		}
		PDFExtract ex = new PDFExtract(args[0]);
		try {
			ex.extract(new File(ex.fileName), null);
			PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
			exam.parse();
		} catch (Exception e) {
			System.err.println(e);
		}
	}
	
	/**
	 * getImages() returns the list of image references found within the document
	 * @return the list of image references
	 */
	public LinkedList<String> getImages(){
		return images;
	}
	/**
	 * getQuestions() returns the list of question found within the document
	 * @return the list of question objects
	 */
	public LinkedList<Question> getQuestions(){
		return questions;
	}
	
	/**
	 * printImageNames prints the list of all the image refernces found within the document; this method is for debugging
	 */
	public void printImageNames(){
		for(int i = 0; i < images.size(); i++){
			String im = images.get(i);
			System.out.println("Image #" + i);
			System.out.println(im);
			System.out.println("==============================");
		}
	}
	/**
	 * separateQuestions goes through the list of lines in the assessment and separates them out based on coordinates;
	 * In some cases, the line is a new question so it separated, in other cases it is a continued line from the previous
	 */
	private void separateQuestions() {
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		int questionNum = -1;
		StringBlock question = new StringBlock(0);
		String content = "";
		boolean inDelimitedMode = false;
		boolean delimitedFirstLine = false;
		for(int i = 0; i < doc.length(); i++){
			if(i==0){
				question = doc.get(0);
				pageNum = question.getPageNumber();
				String prevContent = "";
			}
			String prevContent = content;
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());
			content = current.getContent();
			int index = 0;
			if(inAnswerKey){
				doc.remove(i);
				i--;
			}
			else if(inDelimitedMode && content.indexOf("</" + DELIMITER)==0){
				System.err.println("Found end of delimeter");
				inDelimitedMode = false;
				doc.remove(i);
				i--;
			}
			else if(inDelimitedMode){	
				if(delimitedFirstLine){
					delimitedFirstLine = false;
					question = current;
				}
				else{
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			}
			else if(!inDelimitedMode && content.indexOf("<" + DELIMITER)==0){
				inDelimitedMode = true;
				delimitedFirstLine = true;
				doc.remove(i);
				i--;
			}
			else if(content.toLowerCase().contains("answer key")){
				inAnswerKey = true;
				doc.remove(i);
				i--;
			}
			else if(content.length() >= 3 && content.substring(0, 3).equals("<im")){
				question = current;
				indented = false;
			}
			else if(content.length() > 0 && Character.isDigit(content.charAt(index))){
				String currQuestionNum = "";
				boolean nextNumMatches = false;
				while(index < content.length()-1 && Character.isDigit(content.charAt(index))){
					currQuestionNum += content.charAt(index);
					index++;
				}
				System.err.println("\tQuestion Num Read " +currQuestionNum);
				
				if(currQuestionNum != null && currQuestionNum != ""){
					int questionNumRead = Integer.parseInt(currQuestionNum);
					if(questionNumRead != questionNum + 1 && questionNum != -1){
						//A number out of sequence followed by a single letter starts the answer key
						if((index < content.length() - 1 && 
								content.substring(index + 1).trim().length() == 1 &&
								Character.isLetter(content.substring(index + 1).trim().charAt(0)))){
							inAnswerKey = true;
							nextNumMatches = false;
						}
						else{
							nextNumMatches = false;
							question.append("\n" + current.getContent());
							question.addBox(current.getBbox());
							doc.remove(i);
							i--;
							continue;
						}
					}
					else{
						questionNum = questionNumRead;
						nextNumMatches = true;
						questionNumbers.add(questionNum);
						System.err.println("%%%%%%%%%%FOUND NUMBER IN SEQUENCE%%%%%%%%%%%%");
						System.err.println("\t "+questionNum);
					}
				}
				
				if(nextNumMatches && (index < content.length() - 1 && (content.charAt(index) == '.' || 
						content.charAt(index) == ')' || 
						(!Character.isWhitespace(content.charAt(index)) && 
						!Character.isLetter(content.charAt(index))) || 
						(content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1)) && !Character.isLetter(content.charAt(index + 1)) ) ) ) && ( (content.charAt(index) != '.' || Character.isWhitespace(content.charAt(index + 1)))) ){
					System.out.println("whee");
						try{
						if((content.substring(index + 1).trim().length() == 1 && 
								Character.isLetter(content.substring(index + 1).trim().charAt(0)))){
								inAnswerKey = true;
								doc.remove(i);
								i--;
						}
						else if(Character.isDigit(content.charAt(index+1))){
							question.append("\n" + current.getContent());
							question.addBox(current.getBbox());
							doc.remove(i);
							i--;
						}
							else{
								question = current;
								indented = false;
							}
						}
						catch(StringIndexOutOfBoundsException exn){
							System.err.println("EXCEPTION");
							System.err.println(content);
							System.err.println(content.length());
							System.err.println(exn);
							exn.printStackTrace();
						}
				}
				else if(pageNum != current.getPageNumber()){
					System.err.println("++++++++ADDED BECAUSE OF NEW PAGE+++++++++");
					pageNum = current.getPageNumber();
					question = current;
					indented = false;
				}
				else if(indented && current.getBbox().x < question.getBbox().x){
					question = current;
					indented = false;
				}
				else{
					if(!indented && current.getBbox().x > question.getBbox().x){
						indented = true;
					}
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}		
			}
			//***** Compare the new text to the previous question *****
			//If the next line is way further down than the current line, only start a new block when it is an
			//instruction for a group of questions; otherwise add it to the question. If the new line starts further
			//left than an indented block, drop it. Otherwise, continue to add text to the question.
			else if(current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height){
				String lcase = current.getContent().toLowerCase();
				if(lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") || 
						lcase.contains("question") && (lcase.contains("following") || lcase.contains("below"))){
					question = current;
					indented = false;
				}
				else{
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			}
			else if(indented && current.getBbox().x < question.getBbox().x){
				doc.remove(i);
				i--;
			}
			else{
				if(!indented && current.getBbox().x > question.getBbox().x){
					indented = true;
				}
				question.append("\n" + current.getContent());
				question.addBox(current.getBbox());
				doc.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * printLines is a method for debugging that iterates through the list of line objects in the assessment and prints out the data associated with each line
	 */
	public void printLines(){
		for(int i = 0; i < doc.length(); i++){
			StringBlock q = doc.get(i);
			System.out.println("Question #" + i);
			System.out.println("Found on page " + q.getPageNumber());
			System.out.println("Bounding box: " + q.getBbox().x + ", " + q.getBbox().y + "; dimensions: " + q.getBbox().width + ", " + q.getBbox().height);
			System.out.println(q.getContent());
			System.out.println("**************************************");
		}
	}
	/**
	 * associateImages finds all references to images and places them at the front of the line related to that image;
	 * iterates through the list of lines in the assessment looking for the image reference label which should indicate an image line
	 */
	private void associateImages() {
		LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();
		boolean image = false;
		for(int i = 0; i < doc.length();i++){
			StringBlock current = doc.get(i);
			if(current.getContent().contains("<img")){
				String lcase = current.getContent().toLowerCase();
				if(!((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))){
					if(!image && lastImage.size() > 0){
						lastImage.clear();
					}
					lastImage.add(current);
					image = true;
					doc.remove(i);
					i--;
				}	
			}
			else if(current.getContent().toLowerCase().contains("figure") || current.getContent().toLowerCase().contains("picture")){
				ListIterator<StringBlock> iiter = lastImage.listIterator();
				String append = current.getContent();
				current.setContent("");
				while(iiter.hasNext()){
					StringBlock im = iiter.next();
					current.append(im.getContent() + "\n");
					current.addBox(im.getBbox());
				}
				current.append(append);
				image = false;
			}
			else if(!current.getContent().contains("Which")){
				if(image){
					//Images not claimed by any question go back in place
					for(StringBlock im : lastImage){
						doc.add(i, im);
						i++;
					}
				}
				image = false;
				lastImage.clear();
			}
			else{
				ListIterator<StringBlock> iiter = lastImage.listIterator();
				String append = current.getContent();
				current.setContent("");
				while(iiter.hasNext()){
					StringBlock im = iiter.next();
					current.append(im.getContent() + "\n");
					current.addBox(im.getBbox());
				}
				current.append(append);
				image = false;
			}
		}
	}
	/**
	 * combineSplitQuestions finds multpart questions that are considered separate StringBlocks but need to be associated with the question
	 */
	private void combineSplitQuestions() {
		StringBlock answerOptions = new StringBlock(0);
		for(int i= 0; i < doc.length(); i++){
			StringBlock current = doc.get(i);
			String lcase = current.getContent().toLowerCase();
			if((lcase.contains("a.")&&lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))){
				//IMAGES CASE********************************************
				//Possibility--- 1. can be a stringblock that starts with them
				if(lcase.indexOf("<img") == 0 && ((lcase.contains("a.")&&lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))){
					if(!lcase.substring(lcase.indexOf("\n")+1).matches("(?s)\\d+[.)].*")){
						if(i - 1 >= 0){
							StringBlock prev = doc.get(i - 1);
							String previous = prev.getContent().toLowerCase();
							if(!previous.contains("a.") && !previous.contains("b.") && !previous.contains("a)") && !previous.contains("b)")){
								prev.append("\n" + current.getContent());
								prev.addBox(current.getBbox());
								current = prev;
								lcase = current.getContent().toLowerCase();
								doc.remove(i);
								i--;
							}
						}
					}
				}
				//2. can be a stringblock that lacks it ==> check the previous if the objects are to be separated or not
				else if((lcase.contains("a.")&&lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))){
					String extracted = "";
					String text = current.getContent();
					if((lcase.contains("a.") && lcase.contains("a)")) && 
							((lcase.indexOf("a.")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.")-1))) && 
							((lcase.indexOf("a)")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)")-1)))){
						//Find which begins first... the a. or the a)
						if(lcase.indexOf("a.") < lcase.indexOf("a)")){
							int lastNewLine = lcase.substring(0,lcase.indexOf("a.")).lastIndexOf("\n");
							if(lcase.indexOf("a.") - lastNewLine < 2){
								extracted = text.substring(lcase.lastIndexOf("a)"));
								text = text.substring(0, lcase.lastIndexOf("a)") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
								//For the string manipulation part
								String previousInstruction = "";
								String line = "";
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))){
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0){
										text += "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if(!previousInstruction.equals("")){
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i+1, newblock);
									current.setContent(text);
								}
							}
						}
						else{
							int lastNewLine = lcase.substring(0,lcase.indexOf("a)")).lastIndexOf("\n");
							if(lcase.indexOf("a)") - lastNewLine < 2){
								extracted = text.substring(lcase.lastIndexOf("a."));
								text = text.substring(0, lcase.lastIndexOf("a.") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);
								//For the string manipulation part
								String previousInstruction = "";
								String line = "";
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))){
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0){
										text += "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if(!previousInstruction.equals("")){
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i+1, newblock);
									current.setContent(text);
								}
							}
						}
					}
					else if(lcase.contains("a.") && (lcase.indexOf("a.")!=lcase.lastIndexOf("a.")) && 
							((lcase.indexOf("a.")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.")-1))) && 
							((lcase.lastIndexOf("a.")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.")-1)))){
						int lastNewLine = lcase.substring(0,lcase.indexOf("a.")).lastIndexOf("\n");
						if(lcase.indexOf("a.")-lastNewLine < 2){
							extracted = text.substring(lcase.lastIndexOf("a."));
							text = text.substring(0, lcase.lastIndexOf("a.") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);
							//For the string manipulation part
							String previousInstruction = "";
							String line = "";
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							while(!Character.isUpperCase(line.charAt(0))){
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0){
									text += "\n" + line + previousInstruction;
									previousInstruction = "";
									break;
								}
								text = text.substring(0, text.lastIndexOf("\n"));
							}
							if(!previousInstruction.equals("")){
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i+1, newblock);
								current.setContent(text);
							}
						}
					}
					else if(lcase.contains("a)") && (lcase.indexOf("a)")!=lcase.lastIndexOf("a)")) && 
							((lcase.indexOf("a)")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)")-1))) && 
							((lcase.lastIndexOf("a)")-1 < 0) || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)")-1)))){
						int lastNewLine = lcase.substring(0,lcase.indexOf("a)")).lastIndexOf("\n");
						if(lcase.indexOf("a)")-lastNewLine < 2){
							extracted = text.substring(lcase.lastIndexOf("a)"));
							text = text.substring(0, lcase.lastIndexOf("a)") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
							//For the string manipulation part
							String previousInstruction = "";
							String line = "";
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							while(!Character.isUpperCase(line.charAt(0))){
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0){
									text += "\n" + line + previousInstruction;
									previousInstruction = "";
									break;
								}
								text = text.substring(0, text.lastIndexOf("\n"));
							}
							if(!previousInstruction.equals("")){
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i+1, newblock);
								current.setContent(text);
							}
						}
					}
					lcase = current.getContent().toLowerCase();
					//StringBlocks that consist of multi part questions 
					//Possibilities 1. Instruction Line and then list of answer options
					if(lcase.length() > 1 && Character.isLetter(lcase.charAt(0)) && Character.isLetter(lcase.charAt(1)) && (lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") || (lcase.contains("following") && lcase.contains("question")) || (lcase.contains("below") && lcase.contains("question"))) 
							&& ((lcase.contains("a.")&&lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))){
						answerOptions = current;
						System.err.println("???????????WHY?????????????");
						doc.remove(i);
						i--;
					}
					else if(!answerOptions.getContent().equals("") && ((lcase.contains("a.")&&lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))){
						answerOptions = new StringBlock(0);
					}
				}
			}
			else if(i+1 < doc.length() && !Character.isDigit(doc.get(i+1).getContent().toLowerCase().trim().charAt(0)) && doc.get(i+1).getContent().toLowerCase().trim().indexOf("<img") != 0){
				StringBlock nextBlock = doc.get(i+1);
				String nextlcase = nextBlock.getContent().toLowerCase();
				if((nextlcase.contains("a.")&&nextlcase.contains("b.")) || ((nextlcase.contains("a)") && nextlcase.contains("b)")))){
					current.append("\n" + nextBlock.getContent());
					current.addBox(nextBlock.getBbox());
					lcase = current.getContent().toLowerCase();
					doc.remove(i+1);
					i--;
				}	
			}
			else if(!answerOptions.getContent().equals("") && Character.isDigit(lcase.trim().charAt(0))){
				//Copy the shared answer options onto each numbered question
				if(answerOptions.getContent().toLowerCase().contains("a.")){
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
				}
				else{
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
				}
			}
			else{
				answerOptions = new StringBlock(0);
			}
		}
	}
	
	/**
	 * recognizeQuestions steps through the list of lines in the assessment creating Question objects based on text heuristics
	 */
	private void recognizeQuestions() {
		System.out.println("***");
		System.out.println("***");
		System.out.println("Recognizing questions!");
		System.out.println("***");
		System.out.println("***");
		System.out.println();
		
		boolean inQuestion = false;
		int qNum = 1;
		for(int i = 0; i < doc.length(); i++){
			StringBlock current = doc.get(i);
			String text = current.getContent();
			String lcase = text.toLowerCase();
			boolean instruction = false;
			if(!inQuestion){
				ListIterator<String> initer = exceptions.listIterator();
				boolean found = false;
				while(initer.hasNext() && !found){
					String except = initer.next();
					if(lcase.contains(except)){
						String inner = lcase;
						System.out.println("---------------------------------------------------------");
						System.out.println("Inner:" +inner);
						System.out.println("---------------------------------------------------------");
						while(inner.contains(except)){
							System.out.println("In the while loop...");
							//Skip matches that are only part of a longer word (ie. also)
							if((inner.indexOf(except) == 0)||
								!(Character.isLetter(inner.charAt(inner.indexOf(except)-1)))){
								//The match counts when it is not followed by letters or digits
								inner = inner.substring(inner.indexOf(except) + except.length());
								System.out.println("Inner 2:" + inner);
								System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
								if(inner.length()==0 || !(Character.isLetter(inner.charAt(0)) || Character.isDigit(inner.charAt(0)))){
									found = true;
									doc.remove(i);
									i--;
									instruction = true;
									System.out.println("Found non-question node, inner:" + inner);
									break;
								}
							}
							else{
								inner = inner.substring(inner.indexOf(except) + except.length());
							}
						}
					}
				}
			}
			if(instruction && Character.isLetter(text.charAt(0))){
				continue;
			}
			///*************************TRUE/FALSE*****************************/////
			if((lcase.contains("true") && lcase.contains("false")) || lcase.contains("t/f") || lcase.contains("t or f") || text.contains("T F ")){
				Question q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.TRUE_FALSE);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
			///*************************MULTIPLE CHOICE*****************************/////
			//We only require at least an A. and a B. option (C-E possible), checked on the lowercased text.
			// Multiple choice formatted as: A. option or a) option
			else if((lcase.contains("a. ") && lcase.contains("b. ")) || (lcase.contains("a) ") && lcase.contains("b) "))){
					Question q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.MULTIPLE_CHOICE);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
			}
			///*************************Multi-Part*****************************/////
			else if(lcase.contains("i. ") && lcase.contains("ii. ")){
				Question q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.MULTI_PART);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
			else if(instruction){
				continue;
			}
			
			//*************************COMPLETION QUESTIONS************************************************************ //////
			else if(lcase.contains("__")){
				Question q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.FILL_IN_THE_BLANK);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
			///*************************IMAGE HOTSPOT***************** /////
			else if(text.contains("Which") && lcase.contains("<img") && !lcase.contains("explain")){
				Question q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.IMAGE_HOTSPOT);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
//*************************SHORT ANSWER*************************************************************************////
			else if(!lcase.contains("?") && !lcase.contains(":") && !lcase.contains("explain")){
					Question q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.SHORT_ANSWER);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
			}
			///*************************REMAINING PROBLEMS**************** /////
			else{
				Question q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.SHORT_ANSWER);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
		}
		System.out.println("Found " + (qNum-1) + " questions total.");
		return;
	}
	
	/**
	 * The questionDisplay method is a private helper method for displaying the question that is currently being added
	 * @param qNumber the question number of the current question being added
	 * @param newQuestion the Question object...
	 */
	private void questionDisplay(int qNumber, Question newQuestion){
		System.out.println("***Question Object***");
		System.out.println("Question #" + qNumber);
		System.out.println("Type: " + newQuestion.getType());
		System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
		System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
		if(newQuestion.getType() == QuestionType.MULTIPLE_CHOICE){
			MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem)newQuestion.getResponseItem(0);
			for(int j = 0; j < mcItem.getNumChoices(); j++){
				System.out.println("*" + mcItem.getChoice(j).getContent());
			}
		}
		System.out.println("*******************************");
		System.out.println();
	}
	/**
	 * oldSeparateQuestions is an older version of separateQuestions that separates the lines of the assessment based on coordinates;
	 * In some cases, the line is a new question so it separated, in other cases it is a continued line from the previous
	 */
	private void oldSeparateQuestions() {
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		StringBlock question = new StringBlock(0);
		if(doc.length() > 0){
			question = doc.get(0);
			pageNum = question.getPageNumber();
		}
		for(int i = 1; i < doc.length(); i++){
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());
			String content = current.getContent();
			int index = 0;
			if(inAnswerKey){
				doc.remove(i);
				i--;
			}
			else if(pageNum != current.getPageNumber()){
				pageNum = current.getPageNumber();
				question = current;
				indented = false;
			}
			
			else if(content.length() >= 3 && content.substring(0, 3).equals("<im")){
				question = current;
				indented = false;
			}
			else if(content.toLowerCase().contains("answer key")){
				inAnswerKey = true;
				doc.remove(i);
				i--;
			}
			else if(Character.isDigit(content.charAt(index))){
				while(index < content.length()-1 && Character.isDigit(content.charAt(index))){
					index++;
				}
				if((index < content.length() - 1 && (content.charAt(index) == '.' || 
						content.charAt(index) == ')')) || 
						(!Character.isWhitespace(content.charAt(index)) && 
						!Character.isLetter(content.charAt(index))) || 
						(content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1)) && 
							!Character.isLetter(content.charAt(index + 1)) && 
						(content.charAt(index) != '.' || Character.isWhitespace(content.charAt(index + 1))))){
						if((content.substring(index + 1).trim().length() == 1 && 
								Character.isLetter(content.substring(index + 1).trim().charAt(0)))){
							inAnswerKey = true;
							doc.remove(i);
							i--;
						}
						else{
							question = current;
							indented = false;
						}
				}
				else if(indented && current.getBbox().x < question.getBbox().x){
					question = current;
					indented = false;
				}
				else{
					if(!indented && current.getBbox().x > question.getBbox().x){
						indented = true;
					}
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}		
			}
			//***** Compare the new text to the previous question *****
			//If the next line is way further down than the current line, assume it is a new question.
			//If they start on the same plane, compare the x-values, if the new line starts further left than the old
			//text line, assume it is a new question. Otherwise, continue to add text to the question.
			else if(current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height){
				question = current;
				indented = false;
			}
			else if(indented && current.getBbox().x < question.getBbox().x){
				question = current;
				indented = false;
			}
			else{
				if(!indented && current.getBbox().x > question.getBbox().x){
					indented = true;
				}
				question.append("\n" + current.getContent());
				question.addBox(current.getBbox());
				doc.remove(i);
				i--;
			}
		}
	}
}
