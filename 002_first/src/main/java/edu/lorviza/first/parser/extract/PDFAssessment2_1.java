/*
 * Turns a list of text blocks extracted from a PDF exam into Question objects by running four
 * passes over one shared AssessmentDoc. separateQuestions merges lines into question blocks using
 * question numbers, page changes, indentation and vertical gaps, and drops everything from the
 * answer key on. associateImages moves image blocks into the text block that refers to them, and
 * combineSplitQuestions joins answer options to their stems. recognizeQuestions then drops
 * instruction blocks and sorts the rest by keyword into typed Question objects stored in
 * questions. Every pass edits doc in place while walking it by index, and it decrements the index
 * after each removal so the next block is not skipped.
 */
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

public class PDFAssessment2_1 {
	/**
	 * Working list of blocks that each pass rewrites in place; later passes see only what earlier
	 * passes left.
	 */
	private AssessmentDoc doc;
	private LinkedList<Question> questions;
	private LinkedList<String> images;
	/**
	 * Lowercase keywords; recognizeQuestions removes a block when one of them appears as a
	 * standalone word, not inside a longer word.
	 */
	private LinkedList<String> exceptions;
	/**
	 * Question numbers that separateQuestions accepted as following the sequence, in the order
	 * read; parse prints them at the end.
	 */
	private ArrayList<Integer> questionNumbers;
	
	/**
	 * Builds the doc from null with an empty image list; the keyword list matches the one set up
	 * by the other constructor.
	 */
	public PDFAssessment2_1() {
		doc = new AssessmentDoc(null);
		images = new LinkedList<String>();
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
		exceptions.add("directions");   //Weed out instructions from the question list
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responses");
	}
	
	/**
	 * The image list is stored as passed, so getImages returns the caller's own list object.
	 */
	public PDFAssessment2_1(LinkedList<StringBlock> list, LinkedList<String> im) {
		doc = new AssessmentDoc(list);
		images = im;
		questions = new LinkedList<Question>();
		exceptions = new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
		exceptions.add("directions");   //Weed out instructions from the question list
		exceptions.add("quiz");
		exceptions.add("exam");
		exceptions.add("scantron");
		exceptions.add("answer sheet");
		exceptions.add("bubble sheet");
		exceptions.add("responses");
	}
	
	/**
	 * The main method that runs the cleanup and parsing process.
	 */
	public void parse(){
		// The passes must run in this order, because each one expects the block layout left by the
		// one before; the dumps between them go to stderr while the headers go to stdout, so the
		// two streams may interleave.
		separateQuestions();	
		System.out.println("AFTER SEPARATE QUESTIONS");
		for (int i = 0; i < doc.length(); i++) {
			System.err.println(doc.get(i).getContent() + "\n");
		}
		associateImages();
		System.out.println("AFTER ASSOCIATE IMAGES");
		for (int i = 0; i < doc.length(); i++) {
			System.err.println(doc.get(i).getContent() + "\n");
		}
		combineSplitQuestions();
		System.out.println("AFTER COMBINE SPLIT QUESTIONS");
		for (int i = 0; i < doc.length(); i++) {
			System.err.println(doc.get(i).getContent() + "\n");
		}
		recognizeQuestions();
		for (Integer i : questionNumbers) {
			System.err.println("\t%%%%%% " + i + " %%%%%%");
		}
	}
	
	/**
	 * main method for testing purposes 
	 * 
	 */
	public static void main(String[] args) {
		
		// With no file path argument the process exits with status -1 before any extraction.
		if(args.length == 0)
			System.exit(-1);
		
		PDFExtract ex = new PDFExtract(args[0]);	
		
		try{
			ex.extract(new File(ex.fileName), null);	
			// Builds a PDFAssessment from the extracted lines and images and runs its parse; any
			// exception from extraction or parsing is only printed.
			PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
			exam.parse();	
		}catch(Exception e){
			System.err.println(e);
		}
	}
	
	/**
	 *  returns a linked list that contains the names of the images on the exam
	 * 
	 */
	public LinkedList<String> getImages(){
		return this.images;
	}
	
	/**
	 *  returns a linked list, the items being the questions on the exam
	 * 
	 */
	public LinkedList<Question> getQuestions(){
		return this.questions;
	}
	
	/**
	 * prints the names of the images found on the exam
	 *
	 ****** used only for testing purposes ******
	 * 
	 */
	public void printImageNames() {
		for (int i = 0; i < images.size(); i++) {
			String im = images.get(i);
			System.out.println("Image #" + i);
			System.out.println(im);
			System.out.println("==============================");
		}
	}
	
	/**
	 *  goes through the document and separates the list of lines into questions
	 *  
	 */
	private void separateQuestions() {
		// Becomes true once a line further right than the current block's box has been merged; a
		// later line back to the left then ends that block.
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		// -1 means no number has been accepted yet, so the first numbered line is accepted
		// whatever its value.
		int questionNum = -1;
		// The block that absorbs following lines; at index 0 it becomes the first element of doc.
		StringBlock question = new StringBlock(0);
		String content = "";
		for (int i = 0; i < doc.length(); i++) {
			if (i == 0) {
				question = doc.get(0);
				pageNum = question.getPageNumber();
			}
			StringBlock current = doc.get(i);
			// Trimming in place first keeps leading spaces from hiding a leading digit or the
			// "<im" prefix in the tests below.
			current.setContent(current.getContent().trim());
			content = current.getContent();
			int index = 0;
			
			//We will essentially not do anything once we have reached the answer key
			if (inAnswerKey) {
				doc.remove(i);
				i--;
			} else if (content.toLowerCase().contains("answer key")) {
				inAnswerKey = true;
				doc.remove(i);
				i--;
			} else if (content.length() >= 3 && content.substring(0, 3).equals("<im")) {
				question = current;
				indented = false;
			} else if (Character.isDigit(content.charAt(index))) {
				String currQuestionNum = "";
				boolean nextNumMatches = false;

				// Collects the leading digits but stops before the last character, so index always
				// points at a real character; "12. What" gives "12" with index 2 at the dot.
				while (index < (content.length() - 1) && Character.isDigit(content.charAt(index))) {
					currQuestionNum += content.charAt(index);
					index++;
				}
				System.err.println("\tQuestion Num Read " + currQuestionNum);
				if (currQuestionNum != null && currQuestionNum != "") {
					//Check to see if question number follows the sequence
					int questionNumRead = Integer.parseInt(currQuestionNum);
					// A number is accepted only if it is exactly one more than the last accepted
					// one, or if none has been accepted yet; after 4, "5." is accepted and "7." is
					// not.
					if (questionNumRead == questionNum + 1 || questionNum == -1) {
						questionNum = questionNumRead;
						nextNumMatches = true;
						questionNumbers.add(questionNum);
						System.err.println("%%%%%%%%%%FOUND NUMBER IN SEQUENCE%%%%%%%%%%%%");
						System.err.println("\t " + questionNum);
					} else {
						//If this is the missing line of the answer key of a question
						if (index < (content.length() - 1) && content.substring(index+1).trim().length() == 1 && Character.isLetter(content.substring(index+1).trim().charAt(0))) {
							// A number followed by one lone letter, such as "12 C", is read as an
							// answer key row, so every later line is dropped.
							inAnswerKey = true;
							nextNumMatches = false;//For readability
						} else {
							// Any other out-of-sequence number, such as a quantity in the text, is
							// treated as a continuation line; continue skips the layout tests
							// below.
							nextNumMatches = false;
							question.append("\n" + current.getContent());
							question.addBox(current.getBbox());
							doc.remove(i);
							i--;
							continue;
						}
					}
				}
				
				// An accepted number starts a question when the next character is '.', ')' or any
				// other non-space non-letter, or a space followed by a non-space non-letter, but
				// never when a '.' is directly followed by a non-space; "5. Which" passes, while
				// "5 Which" falls through to the layout tests.
				if (nextNumMatches && index < (content.length() - 1) && (
					 (content.charAt(index) == '.' || content.charAt(index) == ')') ||
					 (!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index))) ||
					 (content.charAt(index) == ' ' && Character.isWhitespace(content.charAt(index + 1)) == false && 
					  Character.isLetter(content.charAt(index + 1)) == false)) &&
					!(content.charAt(index) == '.' && Character.isWhitespace(content.charAt(index + 1)) == false)) {
					System.out.println("whee");
					// On a StringIndexOutOfBoundsException the line is only logged, so it stays in
					// doc as its own entry and question is unchanged.
					try {
						// A lone letter after the delimiter, as in "4. B", marks an answer key
						// row, so answer-key mode starts and the line is removed.
						if (content.substring(index+1).trim().length() == 1 && Character.isLetter(content.substring(index+1).trim().charAt(0))) {
							inAnswerKey = true;
							doc.remove(i);
							i--;
						} else if (Character.isDigit(content.charAt(index + 1))) {
							//A number in "xxxx.xx" form, so this line belongs to the current question
							question.append("\n" + current.getContent());
							question.addBox(current.getBbox());
							doc.remove(i);
							i--;
						} else {
							//This is probably a new block
							question = current;
							indented = false;
						}
					} catch (StringIndexOutOfBoundsException exn) { 
						System.err.println("EXCEPTION");
						System.err.println(content);
						System.err.println(content.length());
						System.err.println(exn);
						exn.printStackTrace();
					}
				} else if (pageNum != current.getPageNumber()) {
					System.err.println("++++++++ADDED BECAUSE OF NEW PAGE+++++++++");
					pageNum = current.getPageNumber();
					question = current;
					indented = false;
				} else if (indented && current.getBbox().x < question.getBbox().x) {
					question = current;
					indented = false;
				} else {
					// The first merged line that sits further right than the block sets indented,
					// which arms the check above.
					if (!indented && current.getBbox().x > question.getBbox().x) {
						indented = true;
					}
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			} else if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) {
				String lcase = current.getContent().toLowerCase();
				// After such a gap, only a group heading like "questions 3 - 5" or one mentioning
				// "question" with "following" or "below" starts a new block; other lines are still
				// merged.
				if (lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") ||
						lcase.contains("question") && (lcase.contains("following") || lcase.contains("below"))) {
					question = current;
					indented = false;
				} else {
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			} else if (indented && current.getBbox().x < question.getBbox().x) {
				// A line without a number that sits left of an indented block is removed without
				// being merged into any block.
				doc.remove(i);
				i--;
			} else {
				// Default case: the line joins the current block, its box is added, and it leaves
				// doc.
				if (!indented && current.getBbox().x > question.getBbox().x) {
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
	 *  prints out the elements of the doc linked list, one by one,
	 *  listing each line's page number and
	 *  bounding box in the PDF file
	 */
	public void printLines(){	
		// Each entry is labelled "Question #" with its index, though entries can also be
		// instruction or image blocks.
		for(int i = 0; i < doc.length(); i++){
			StringBlock q = doc.get(i);
			System.out.println("Question #" + i);
			System.out.println("Found on page " + q.getPageNumber());
			System.out.println("Bounding box: " + q.getBbox().x + ", "
								+ q.getBbox().y + "; dimensions: " + q.getBbox().width 
								+ ", " + q.getBbox().height);
			System.out.println(q.getContent());
			System.out.println("**************************************");
		}
		
	}
	
	/**
	 * goes through the document and adds the images found on the PDF file
	 * to the corresponding question in the doc linked list
	 * 
	 */
	private void associateImages() {
		// lastImage holds a run of consecutive image blocks taken out of doc; image stays true
		// while that run has not yet been claimed or put back.
		LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();
		boolean image = false;
		
		for(int i = 0; i < doc.length(); i++) {
			StringBlock current = doc.get(i);		
					
			// The marker test here is case-sensitive, unlike the option tests that use the
			// lowercase copy.
			if(current.getContent().contains("<img")) {
				String lcase = current.getContent().toLowerCase();
				// An image block that already carries a./b. or a)/b) options stays where it is, as
				// part of its question.
				if ((lcase.contains("a.") && lcase.contains("b.")) || 
					(lcase.contains("a)") && lcase.contains("b)"))) {
					continue;
				}
				// A run that was already claimed is discarded when a new image starts, while
				// consecutive images collect into one run.
				if (!image && lastImage.size() > 0) {
					lastImage.clear();
				}
				lastImage.add(current);
				image = true;
				doc.remove(i);
				i--;
			}	
			else if(current.getContent().toLowerCase().contains("figure") || 
					current.getContent().toLowerCase().contains("picture")) {
				ListIterator<StringBlock> iiter = lastImage.listIterator();
				String append = current.getContent();
				current.setContent("");
				while(iiter.hasNext()) {
					StringBlock im = iiter.next();
					current.append(im.getContent() + "\n");
					current.addBox(im.getBbox());
				}
				current.append(append);
				// lastImage is not cleared here, so a directly following block that also mentions
				// a figure or contains "Which" gets the same images again.
				image = false;
			}
			else {
				// A case-sensitive "Which" claims the pending images in the same way as a figure
				// reference.
				if (current.getContent().contains("Which")) {
					ListIterator<StringBlock> iiter = lastImage.listIterator();
					String append = current.getContent();
					current.setContent("");
					while(iiter.hasNext()) {
						StringBlock im = iiter.next();
						current.append(im.getContent() + "\n");
						current.addBox(im.getBbox());
					}
					current.append(append);
					image = false;
				} else {
					if (image) {
						//Images not claimed by any question go back in place
						for (StringBlock im : lastImage) {
							// Unclaimed images are reinserted before the current block in their
							// original order; i advances with each insert so that current keeps
							// its position and is not visited again.
							doc.add(i, im);
							i++;
						}
					}
					// Any block that claims nothing ends the run, so images only attach to a block
					// that directly follows them.
					image = false;
					lastImage.clear();
				}
			}
		}
	}
	
	/**
	 *  goes through the doc list and combines the questions that
	 *  are broken up into multiple lines
	 */
	private void combineSplitQuestions() {
		StringBlock answerOptions = new StringBlock(0);//answers(a,b,etc) will take a (probably noncontiguous) line and store it
		
		for(int i = 0; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			String lcase = current.getContent().toLowerCase();
			
			// Blocks holding an option pair either join a preceding stem or are split when they
			// hold two option lists.
			if((lcase.contains("a.") && lcase.contains("b.")) ||
				(lcase.contains("a)") && lcase.contains("b)"))) 
			{
				// A block that begins with an image and holds options is appended to the block
				// before it, and then removed from doc, when that previous block has no option
				// markers, so a picture with its choices joins the stem above it.
				if(lcase.indexOf("<img") == 0 && 
						((lcase.contains("a.") && lcase.contains("b.")) ||
						(lcase.contains("a)") && lcase.contains("b)")))) 
				{
					if(!Character.isDigit(lcase.charAt(lcase.indexOf("\n") + 1)) ||
						(lcase.charAt(lcase.indexOf("\n") + 1) != '.' &&
						 lcase.charAt(lcase.indexOf("\n") + 1) != ')'))
					{
						if(i - 1 >= 0) {
							StringBlock prev = doc.get(i-1);
							String previous = prev.getContent().toLowerCase();
							if (!previous.contains("a.") && !previous.contains("b.") &&
								!previous.contains("a)") && !previous.contains("b)")) 
							{
								
								prev.append("\n" + current.getContent());
								prev.addBox(current.getBbox());
								// After merging, current refers to the previous block and i steps
								// back so indexing stays aligned with the shortened doc.
								current = prev;
								lcase = current.getContent().toLowerCase();
								doc.remove(i);
								i--;
							}
						}
					}
				}
				else if ((lcase.contains("a.") && lcase.contains("b.")) ||
						 ((lcase.contains("a)") && lcase.contains("b)")))) 
				{
					String extracted = "";
					String text = current.getContent();
					// Both "a." and "a)" lists appear, each at the start of the text or after
					// whitespace; the list style that appears first stays with this block and the
					// other is split off.
					if ((lcase.contains("a.") && lcase.contains("a)")) &&
						(lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) &&
						(lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))))
					{
						if (lcase.indexOf("a.") < lcase.indexOf("a)")) {
							int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
							// The split happens only if the first "a." begins a line: with
							// "...\na. x" the index minus the preceding newline's index is 1.
							if (lcase.indexOf("a.") - lastNewLine < 2) {
								// The tail from the last "a)" becomes the second question's
								// options, and text loses that tail plus the one character before
								// it.
								extracted = text.substring(lcase.lastIndexOf("a)"));
								text = text.substring(0, lcase.lastIndexOf("a)") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
								
								String previousInstruction = "";
								String line = "";
							
								// Walks back line by line, collecting lines that do not start with
								// an uppercase letter, until an uppercase line is found to start
								// the second stem; for "Pick one\na. x\nb. y\nChoose\nthe best\na)
								// p\nb) q" the new block is "Choose\nthe best\na) p\nb) q" and
								// current keeps "Pick one\na. x\nb. y".
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))) {
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									// When no earlier newline remains, previousInstruction is
									// cleared, so no new block is made and current's content is
									// not changed.
									if(text.lastIndexOf("\n") < 0) {
										text += "\n" + line +  previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if (!previousInstruction.equals("")) {
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
								
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									// The new block copies current's page and box and sits at i+1,
									// so the loop visits it next and may split it again.
									doc.add(i+1,newblock);
									current.setContent(text);
								}
								
							}
						} else {
							// Mirror case: the "a)" list comes first, so the block is split at the
							// last "a." with the same backward walk.
							int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
							if (lcase.indexOf("a)") - lastNewLine < 2) {
								extracted = text.substring(lcase.lastIndexOf("a."));
								text = text.substring(0, lcase.lastIndexOf("a.") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);
								
								String previousInstruction = "";
								String line = "";
							
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								while(!Character.isUpperCase(line.charAt(0))) {
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0) {
										text += "\n" + line +  previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								if (!previousInstruction.equals("")) {
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
								
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i+1,newblock);
									current.setContent(text);
								}
							}
						}
					} else if (lcase.contains("a.") && lcase.indexOf("a.") != lcase.lastIndexOf("a.") && 
							   (lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) &&
							   (lcase.lastIndexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1)))){

						// The split applies only when the first "a." starts a line, measured
						// against the newline before it.
						int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
						if (lcase.indexOf("a.") - lastNewLine < 2) {
							extracted = text.substring(lcase.lastIndexOf("a."));
							text = text.substring(0, lcase.lastIndexOf("a.") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);
							
							String previousInstruction = "";
							String line = "";
						
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							while(!Character.isUpperCase(line.charAt(0))) {
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0) {
									text += "\n" + line +  previousInstruction;
									previousInstruction = "";
									break;
								}
								
								text = text.substring(0, text.lastIndexOf("\n"));
							}
							if (!previousInstruction.equals("")) {
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i+1,newblock);
								current.setContent(text);
							}
						}
					} else if (lcase.contains("a)") && lcase.indexOf("a)") != lcase.lastIndexOf("a)") && 
							   (lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) &&
							   (lcase.lastIndexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1)))){

						int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
						if (lcase.indexOf("a)") - lastNewLine < 2) {
							extracted = text.substring(lcase.lastIndexOf("a)"));
							text = text.substring(0, lcase.lastIndexOf("a)") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
							
							String previousInstruction = "";
							String line = "";
						
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							while(!Character.isUpperCase(line.charAt(0))) {
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0) {
									text += "\n" + line +  previousInstruction;
									previousInstruction = "";
									break;
								}
								text = text.substring(0, text.lastIndexOf("\n"));
							}
							if (!previousInstruction.equals("")) {
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i+1,newblock);
								current.setContent(text);
							}
						}
					}
					
					// Re-read because a split above may have shortened current's content.
					lcase = current.getContent().toLowerCase();
					// A block that starts with two letters, reads as a group heading such as
					// "questions 3 - 5" or one about the following or below questions, and holds
					// options is kept as the shared option set and removed from doc.
					if (lcase.length() > 1 && Character.isLetter(lcase.charAt(0)) && Character.isLetter(lcase.charAt(1)) &&
							(lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") ||
							 (lcase.contains("following") && lcase.contains("question")) ||
							 (lcase.contains("below") && lcase.contains("question"))) &&
							((lcase.contains("a.") && lcase.contains("b.")) ||
							 (lcase.contains("a)") && lcase.contains("b)")))) 
					{
						answerOptions = current;
						System.err.println("???????????WHY?????????????");
						doc.remove(i);
						i--;
					} else if (!answerOptions.getContent().equals("") &&
							(((lcase.contains("a.") && lcase.contains("b.")) ||
							  (lcase.contains("a)") && lcase.contains("b)"))))) {
						answerOptions = new StringBlock(0);
					}
				}
			}	
			else if ((i + 1 < doc.length()) &&  
					 !(Character.isDigit(doc.get(i + 1).getContent().toLowerCase().trim().charAt(0))) && 
					 doc.get(i + 1).getContent().toLowerCase().trim().indexOf("<img") != 0) 
			{
				StringBlock nextBlock = doc.get(i + 1);
				String nextlcase = nextBlock.getContent().toLowerCase();
				if ((nextlcase.contains("a.") && nextlcase.contains("b.")) ||
					(nextlcase.contains("a)") && nextlcase.contains("b)"))) 
				{
					current.append("\n" + nextBlock.getContent());
					current.addBox(nextBlock.getBbox());
					lcase = current.getContent().toLowerCase();
					doc.remove(i + 1);
					i--;
				}	
			} else if (!answerOptions.getContent().equals("") &&
					Character.isDigit(lcase.trim().charAt(0))) {
				if (answerOptions.getContent().toLowerCase().contains("a.")) {
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
				} else { //if it contains "a)" instead
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
				}
			} else {
				// Any other block ends the shared option set.
				answerOptions = new StringBlock(0);
			}
		}
	}	
	
	/**
	 * looks for keywords to distinguish questions from instructions and identify
	 * question type
	 */
	private void recognizeQuestions() {
		System.out.println("***");
		System.out.println("***");
		System.out.println("Recognizing questions!");
		System.out.println("***");
		System.out.println("***");
		System.out.println();
		
		boolean inQuestion = false;
		// Question ids count from 1 in the order blocks are turned into questions, independent of
		// the numbers printed in the exam.
		int qNum = 1;
		
		for (int i = 0; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			String text = current.getContent();
			String lcase = text.toLowerCase();
			
			Question q;
			boolean instruction = false; //assume it's not an instruction first
			
			// The instruction keyword test runs only while inQuestion is false.
			if(!inQuestion) {
				ListIterator<String> initer = exceptions.listIterator();
				boolean found = false;
				// Keywords are tried in list order and the search stops at the first one found as
				// a standalone word.
				while (initer.hasNext() && !found) {
					String except = initer.next();
					if(lcase.contains(except)) {
						String inner = lcase;
						System.out.println("---------------------------------------------------------");
						System.out.println("Inner:" + inner);
						System.out.println("---------------------------------------------------------");	
						while (inner.contains(except)) {
							System.out.println("In the while loop...");
							// An occurrence preceded by a letter, like "reexam", is cut off and
							// the scan goes on to the next occurrence.
							if (inner.indexOf(except) != 0 && 
								(inner.indexOf(except) == 0 || Character.isLetter(inner.charAt(inner.indexOf(except) - 1))))
							{
								//The keyword is part of a longer word, skip past it
								if (inner.indexOf(except) != 0 && 
									(Character.isLetter(inner.charAt(inner.indexOf(except) - 1)) ||
									 Character.isDigit(inner.charAt(inner.indexOf(except) - 1))))
								{
									inner = inner.substring(inner.indexOf(except) + except.length());
								}
								continue;
							}
							inner = inner.substring(inner.indexOf(except) + except.length());
							System.out.println("Inner 2:"+inner);
							System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
							// An occurrence followed by a letter or digit, like "examine", does
							// not count; one followed by a space, punctuation or the end marks the
							// block as an instruction, so "Directions: read carefully" is removed.
							if (inner.length() != 0 && 
								(Character.isLetter(inner.charAt(0)) || Character.isDigit(inner.charAt(0)))) 
							{
								continue;
							}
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
		
			// A removed instruction block is skipped only when it starts with a letter; one
			// starting otherwise, such as "3. quiz", still becomes a question if it passes one of
			// the next three type tests.
			if (instruction && Character.isLetter(text.charAt(0))) {
				continue;
			}
			// True/false is tested first, so a block with both true/false words and lettered
			// options becomes TRUE_FALSE; "T F " is matched case-sensitively on the original text.
			if((lcase.contains("true") && lcase.contains("false")) ||
			    lcase.contains("t/f") ||
			    lcase.contains("t or f") ||
			    text.contains("T F ")) {
				q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.TRUE_FALSE);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			} else if ((lcase.contains("a. ") && lcase.contains("b. ")) ||  //exactly a.
						(lcase.contains("a) ") && lcase.contains("b) "))) {  //exactly a)
				q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.MULTIPLE_CHOICE);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			} else if (lcase.contains("i. ") && lcase.contains("ii. ")) {
				q = new Question(String.valueOf(qNum));
				q.parse(text, QuestionType.MULTI_PART);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			} else if(!instruction){
				// From here on, only blocks not marked as instructions are turned into questions.
				if (lcase.contains("__")) {
					q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.FILL_IN_THE_BLANK);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
				} else if (text.contains("Which") && lcase.contains("<img") && !lcase.contains("explain")) {
					q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.IMAGE_HOTSPOT);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
				} else if (!lcase.contains("?")  && !lcase.contains(":")  && !lcase.contains("explain")) {
					q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.SHORT_ANSWER);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
				} else {
					q = new Question(String.valueOf(qNum));
					q.parse(text, QuestionType.SHORT_ANSWER);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
				}
			}	
		}
		
		// qNum starts at 1 and is incremented once per question, so qNum-1 is the number created.
		System.out.println("Found " + (qNum-1) + " questions total.");
	}

	/**
	 * used in recognizeQuestions() to display the question information in a cleaner format
	 */
	private void questionDisplay(int qNumber, Question newQuestion) {
		System.out.println("***Question Object***");
		System.out.println("Question #" + qNumber);
		System.out.println("Type: " + newQuestion.getType());
		
		// Reads response item 0 of every question, so each parsed Question is expected to have at
		// least one item.
		System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
		System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
		
		if (newQuestion.getType() == QuestionType.MULTIPLE_CHOICE) {
			// Only MULTIPLE_CHOICE questions get this cast, which lists each choice of item 0.
			MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem) newQuestion.getResponseItem(0);
			for (int j = 0; j < mcItem.getNumChoices(); j++) {
				System.out.println("*" + mcItem.getChoice(j).getContent());
			}
		}
		System.out.println("*******************************");
		System.out.println();
		
	}
	
	/**
	 *  earlier version of separateQuestions()
	 */
	private void oldSeparateQuestions() {
		// Same line merging as separateQuestions, but without the question number sequence check,
		// without the group heading test after a gap, and with page changes checked before image
		// markers and the answer key.
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		StringBlock question = new StringBlock(0);
		// The first element becomes the starting block, which is why the loop starts at index 1
		// and an empty doc is left alone.
		if (doc.length() > 0) {
			question = doc.get(0);
			pageNum = question.getPageNumber();
		}
		for (int i = 1; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());
			String content = current.getContent();
			int index = 0;
			if (inAnswerKey) {
				doc.remove(i);
				i--;
			} else if (pageNum != current.getPageNumber()) {
				pageNum = current.getPageNumber();
				question = current;
				indented = false;
			} else if (content.length() >= 3 && content.substring(0, 3).equals("<im")) {
				question = current;
				indented = false;
			} else if (content.toLowerCase().contains("answer key")) {
				inAnswerKey = true;
				doc.remove(i);
				i--;
			} else if (Character.isDigit(content.charAt(index))) {
				while (index < (content.length() - 1) && Character.isDigit(content.charAt(index))) {
					index++;
				}
				// Any number whose delimiter test passes starts a new block or marks an answer key
				// row, whatever its value.
				if ((index < (content.length() - 1) && (content.charAt(index) == '.' || content.charAt(index) == ')')) ||
					(!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index))) ||
					(content.charAt(index) == ' ' && Character.isWhitespace(content.charAt(index + 1)) == false &&
					 Character.isLetter(content.charAt(index + 1)) == false &&
					 (content.charAt(index) != '.' || Character.isWhitespace(content.charAt(index + 1))))) {
					if (content.substring(index+1).trim().length() == 1 && Character.isLetter(content.substring(index+1).trim().charAt(0))) {
						inAnswerKey = true;
						doc.remove(i);
						i--;
					} else {
						question = current;
						indented = false;
					}
				} else if (indented && current.getBbox().x < question.getBbox().x) {
					question = current;
					indented = false;
				} else {
					if (!indented && current.getBbox().x > question.getBbox().x) {
						indented = true;
					}
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			} else if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) {
				// In this variant, any vertical gap larger than the line's height starts a new
				// block.
				question = current;
				indented = false;
			} else if (indented && current.getBbox().x < question.getBbox().x) {
				question = current;
				indented = false;
			} else {
				if (!indented && current.getBbox().x > question.getBbox().x) {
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
