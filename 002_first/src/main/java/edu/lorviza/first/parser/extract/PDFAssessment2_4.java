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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the text blocks of a PDF assessment into Question objects in four passes over one
 * AssessmentDoc: grouping lines into questions, attaching images, joining split questions, then
 * classifying each block.
 */
public class PDFAssessment2_4 {
	
	private AssessmentDoc doc;
	private LinkedList<Question> questions;
	private LinkedList<String> images;
	private LinkedList<String> exceptions;
	private ArrayList<Integer> questionNumbers;
 
	public PDFAssessment2_4()
	{
		doc = new AssessmentDoc(null);
		images = new LinkedList<String>();
		questions = new LinkedList<Question>();
		exceptions =  new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
	}
	
	public PDFAssessment2_4(LinkedList<StringBlock> list, LinkedList<String> im)
	{
		doc = new AssessmentDoc(list);
		// The caller's list is kept by reference, not copied, so getImages returns that same list.
		images = im; //list of image source names
		questions = new LinkedList<Question>();
		exceptions =  new LinkedList<String>();
		questionNumbers = new ArrayList<Integer>();
	}
	
	/* "main" driver of the PDF parsing, will encapsulate all steps */
	public void parse()
	{
		 // Combine multiple strings into one string block (e.g. question/response, which/picture, etc.)
		separateQuestions();
		
		System.out.println("AFTER SEPARATE QUESTIONS");
		for (int i = 0; i < doc.length(); i++) 
		{
			System.err.println(doc.get(i).getContent() + "\n");
		}
		
		
		// Runs on the grouped blocks, since the image rules read the whole content of neighbouring
		// blocks.
		associateImages();
		
		System.out.println("AFTER ASSOCIATE IMAGES");
		for (int i = 0; i < doc.length(); i++) 
		{
			System.err.println(doc.get(i).getContent() + "\n");
		}
		
		
		// Combine questions that start on one column and end on another
		combineSplitQuestions();
		
		System.out.println("AFTER COMBINE SPLIT QUESTIONS");
		for (int i = 0; i < doc.length(); i++) 
		{
			System.err.println(doc.get(i).getContent() + "\n");
		}

		// Runs last, on the final blocks. questionNumbers holds only the numbers accepted in
		// sequence while grouping.
		recognizeQuestions(); 
		
		for(Integer i : questionNumbers)
		{
			System.err.println("\t%%%%%% " + i + " %%%%%%");
		}
	}
	
	/*
	 * Automatically extracts the PDF text and passes it to the parse() method
	 */
	public static void main(String[] args) 
	{
		if (args.length == 0) 
		{
			System.exit(-1);
		}
		// args[0] names the PDF; without it the process exits with -1.
		PDFExtract ex = new PDFExtract(args[0]);

		try {
			ex.extract(new File(ex.fileName), null);
			PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
			exam.parse();
		} catch (Exception e) {
			System.err.println(e);
		}
	}
	
	//Accessor method to get the output image array
	public LinkedList<String> getImages(){
		return images;
	}
	
	public LinkedList<Question> getQuestions()
	{
		return questions;
	}
	
	public void printImageNames() {
		for (int i = 0; i < images.size(); i++) {
			String im = images.get(i);
			System.out.println("Image #" + i);
			System.out.println(im);
			System.out.println("==============================");
		}
	}
	
	/**
	 * A tagged question is opened by a line starting with "<" + DELIMITER and closed by one
	 * starting with "</" + DELIMITER. Both tag lines are removed.
	 */
	public static final String DELIMITER = "~@?question!";

	//Recognizes questions from given strings
	private void separateQuestions() 
	{
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		int questionNum = -1;
		StringBlock question = new StringBlock(0);
		
		for (int i = 0; i < doc.length(); i++)
		{
			StringBlock current = doc.get(i);
			String content = current.getContent();
			System.out.println(content);
		}
		
		
		
		String prevContent = "";		
		String content = "";
		boolean newSectionFound = false; //e.g. "Multiple Choice". Indicates questions can start over with 1.
		int linesAfterNewSection = 0; //tracks how long it's been since we found a "new section"
		
		//Support via tag "<~@?question!" for delimiting a question with a specific ending
		boolean inDelimitedMode = false; //track via tags whether we know the question content's starting here
		boolean delimitedFirstLine = false; //triggers the line after the tag above to be taken as the first line
		
		boolean instructionBlockFound = false; //true while lines are collected into the current instruction block
		String instructionBlock = ""; //for multi-question instruction blocks, like "Questions 1-3 Refer to the following..."
		int instructionBlockStart = 0;
		int instructionBlockEnd = 0;
		int questionNumCharsToSkip = 0;

		// Every line either becomes the block that later lines attach to (question) or is appended
		// to it and removed. Each removal is followed by i-- so the next line, shifted into slot
		// i, is not skipped.
		for (int i = 0; i < doc.length(); i++) 
		{
			if (i == 0)
			{
				// Block 0 always starts the first question and sets the starting page.
				question = doc.get(0);
				pageNum = question.getPageNumber();
				prevContent = "";
			}
			else {
				prevContent = content;
			}
			
			
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());
			content = current.getContent();
			
			String contentLC = content.toLowerCase();
			int index = 0;

			
			//Detect new sections, which allow questions to begin with "1" again.
			if(!newSectionFound &&  (contentLC.contains("short answer") || contentLC.contains("multiple choice") || contentLC.contains("extra credit")) )
			{
				newSectionFound = true;
			}
			
			int sectionIndex = contentLC.indexOf("section");
			int partIndex = contentLC.indexOf("part");
			// When both words appear, only the text from "section" onward is tested.
			if(!newSectionFound &&  (partIndex > -1 || sectionIndex > -1))
		    {
				if(sectionIndex > -1) //found "section"
				{
					String substring = contentLC.substring(sectionIndex);
					// "section b:" counts, but "section about" does not. Neither does a lone
					// "section a" at the end of a line, since [^a-z] needs one more character.
					if( substring.matches("section [ivx]+.*") || substring.matches("section [0-9]+.*") || substring.matches("section [a-z][^a-z].*") )
					{
						newSectionFound = true;
					}
				}
				else //found "part"
				{
					String substring = contentLC.substring(partIndex);
					if( substring.matches("part [ivx]+.*") || substring.matches("part [0-9]+.*") || substring.matches("part [a-z][^a-z].*") )
					{
						newSectionFound = true;
					}
				}
		    }
			
			if(newSectionFound)
			{
				linesAfterNewSection += 1;
				
				// The header line itself counts as 1, so a restart at "1" is allowed only within
				// the eight lines after it. The ninth line resets the flag before its number is
				// checked.
				if(linesAfterNewSection > 9)
				{
					linesAfterNewSection = 0;
					newSectionFound = false;
				}
			}
			
			
			// Answer-key mode is never turned off, so every later line is dropped. It is tested
			// first, so it also wins over delimited mode.
			if (inAnswerKey)
			{
				doc.remove(i);
				i--;
			} 
			else if (inDelimitedMode && content.indexOf("</" + DELIMITER) == 0) //we've found the end line, just remove the tag and move on
			{
				System.err.println("Found end of delimeter");
				inDelimitedMode = false;
				doc.remove(i);
				i--;
			}
			else if (inDelimitedMode)
			{
				if(delimitedFirstLine)
				{
					//The first line after the opening tag starts the question
					delimitedFirstLine = false;
					question = current;
				}
				else
				{
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					doc.remove(i);
					i--;
				}
			}
			else if (!inDelimitedMode && content.indexOf("<" + DELIMITER) == 0) //first line
			{
				inDelimitedMode = true;
				delimitedFirstLine = true;
				//Remove the tag line itself so it isn't parsed as a question
				doc.remove(i);
				i--;
			}
			else if (contentLC.contains("answer key")) // Begin answer key section
			{
				inAnswerKey = true;
				doc.remove(i);
				i--;
			}
			//Instruction lines for a range of questions, e.g. "Questions 1-3 refer to the following..."
			else if( contentLC.matches(".*questions [0-9]+\\s*[-&]\\s*[0-9]+.*") ||
						contentLC.matches(".*questions [0-9]+\\s*and\\s*[0-9]+.*") ||
						contentLC.matches(".*questions [0-9]+\\s*through\\s*[0-9]+.*") )
			{
				instructionBlockFound = true;
				instructionBlock = instructionBlock + content; //join this line no matter what, and remove the line from doc
				contentLC.substring( contentLC.indexOf("questions ") );
				
				try
				{
					String regex = "[0-9]+";
					// Both numbers come from the first "questions " in the line. If the second is
					// missing, group() throws, the catch logs it, and the previous range stays.
					Matcher matcher = Pattern.compile(regex).matcher(contentLC.substring( contentLC.indexOf("questions ") ));
					matcher.find();
					String num1 = matcher.group();
					matcher.find();
					String num2 = matcher.group();
					instructionBlockStart = Integer.parseInt(num1);
					instructionBlockEnd = Integer.parseInt(num2);
				}
				catch(Exception e)
				{
					System.err.println("Error parsing instruction block range from line: " + content);
				}
				System.err.println("^^^^^^^^^QUESTION BLOCK RANGE: " + instructionBlockStart + " - " + instructionBlockEnd 
						+ "^^^^^^^^^");
				
				
				// instructionBlockFound stays set, so following non-numbered lines join the block
				// until an in-sequence number clears it.
				doc.remove(i);
				i--;
			}
			else if (content.length() >= 3 && content.substring(0, 3).equals("<im")) 
			{
				// Check for abnormalities caused by image being only content on a
				// line
				// If this happens, the next string block is the start of the
				// next question or indentation
				question = current;
				indented = false;
			}
			//A line with a leading digit; check that it continues the question number sequence.
			else if (content.length() > 0 && Character.isDigit(content.charAt(index)))
			{
				String currQuestionNum = "";
				boolean nextNumMatches = false;
				
				// Digits are read only up to the second-to-last character, so the last character
				// is never part of the number: "12" reads as 1, and a lone "7" reads nothing.
				while (index < content.length() - 1 && Character.isDigit(content.charAt(index))) 
				{
					currQuestionNum = currQuestionNum + content.charAt(index);
					index += 1;
					questionNumCharsToSkip += 1;
				}
				
				System.err.println("\tQuestion Num Read " + currQuestionNum);

				int questionNumRead;
				// An untouched currQuestionNum is still the "" literal itself, so the reference
				// comparison holds when no digit was read. Such a line skips the sequence checks
				// and falls through to the page and indentation tests below.
				if(currQuestionNum == null || currQuestionNum == "")
				{}//do nothing
				else
				{
					// A digit run past the int range makes parseInt throw NumberFormatException,
					// which is not caught in this method.
					questionNumRead = Integer.parseInt(currQuestionNum);
					
					//evaluate and record whether this matches the question number found on the last iteration;
					//if it doesn't, it will get seen as possibly an answer key
					if(questionNumRead == questionNum + 1 || questionNum == -1) 
					{
						questionNum = questionNumRead;
						nextNumMatches = true;
						questionNumbers.add(questionNum);
						newSectionFound = false;
						if(instructionBlockFound)
							instructionBlockFound = false;
						System.err.println("%%%%%%%%%%FOUND NUMBER IN SEQUENCE%%%%%%%%%%%%");
						System.err.println("\t " + questionNum);
					}
					//Check whether we allow this to be a new question number that doesn't match the expectation
					else if(questionNumRead == 1 && newSectionFound)
					{
						questionNum = questionNumRead;
						nextNumMatches = true;
						questionNumbers.add(questionNum);
						newSectionFound = false;
						linesAfterNewSection = 0;
						System.err.println("%%%%%%%%%%SEQUENCE ALLOWED TO START OVER BECAUSE OF NEW SECTION%%%%%%%%%%%%");
						System.err.println("\t " + questionNum);
					}
					//Out of sequence: a single letter after the number marks an answer key entry,
					//anything else is a continuation of the current question
					else if(index >= content.length() - 1
						|| content.substring(index + 1).trim().length() != 1
						|| !Character.isLetter(content.substring(index + 1).trim().charAt(0)))
					{
						nextNumMatches = false;
						question.append("\n" + current.getContent());
						question.addBox(current.getBbox());
						doc.remove(i);
						i--;
						continue;
					}
					else
					{
						inAnswerKey = true;
						nextNumMatches = false;
					}
				}

				
				
				// Make sure there is no abnormality and we really
				// did find a new question
				    if(nextNumMatches && index < content.length() - 1 && (content.charAt(index) == '.' ||
										                               content.charAt(index) == ')' ||
				    		                                          (!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index))) ||
                                                                          (content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1)) && !Character.isLetter(content.charAt(index + 1)))) &&
                                                                          !(content.charAt(index) == '.' && !Character.isWhitespace(content.charAt(index + 1))))
				    {	
					    try{
					    	if (content.substring(index+1).trim().length() == 1 && Character.isLetter(content.substring(index+1).trim().charAt(0))) 
					    	{ 
	    						inAnswerKey = true;
	    						doc.remove(i);
	    						i--;	    					
					    	}
					    	else if (Character.isDigit(content.charAt(index+1))) 
					    	{
	    						question.append("\n" + current.getContent());
	    						question.addBox(current.getBbox());
	    						doc.remove(i);
	    						i--;	    					
					    	}
					    	else
					    	{
	    					    question = current;
	    					    indented = false;							
	    					    //Preface with instruction block, if it's currently within the valid range
	    					    question.setQuestionNumber(questionNum);
	    					    if(instructionBlock.length() > 0)
	    					    {
		    					    // Bounds are inclusive: "Questions 1-3" is prepended to 1, 2
		    					    // and 3. The first question outside the range clears the block
		    					    // for good.
		    					    if(questionNum >= instructionBlockStart && questionNum <= instructionBlockEnd)
		    					    	question.prepend(instructionBlock + "\n");
		    					    else
		    					    {
		    					    	 instructionBlock = "";
		    					    	 instructionBlockStart = 0;
		    					    	 instructionBlockEnd = 0;
		    					    }
	    					    }
	    					}
	    				}
					    catch(StringIndexOutOfBoundsException exn)
					    {
			    			System.err.println("EXCEPTION");
			    			System.err.println(content);
			    			System.err.println(content.length());
			    			System.err.println(exn);
			    			exn.printStackTrace();
					    }
				    }
				    else if (pageNum != current.getPageNumber()) 
				    {
					    // Check if current string block is on a new page if
					    // so, it is either:
					    // - Indented on the left side apart of previous
					    // string block's continuation
					    // - A new question
						System.err.println("++++++++ADDED BECAUSE OF NEW PAGE+++++++++");
					    pageNum = current.getPageNumber();
					    question = current;
					    indented = false;
				    }
				    else if(indented && current.getBbox().x < question.getBbox().x) // Indentation is over and this is a new question
				    {
					    question = current;
					    indented = false;
				    }
				    else // This is a continuation of the current question
				    {
					    if (!indented && (current.getBbox().x > question.getBbox().x))
						    indented = true;
					    
					    question.append("\n" + current.getContent());
					    question.addBox(current.getBbox());
					    doc.remove(i);
					    i--;
				    }
			    }
			else
			{
				if(instructionBlockFound)
				{
					instructionBlock = instructionBlock + " " + content;
					System.err.println("INSTRUCTION BLOCK SO FAR: " + instructionBlock);
					
					doc.remove(i);
					i--;
				}
				else if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) {
					// Current is more than a line below the question.
					// Lines like "Questions 1 -3 refer to the following" start a new block,
					// anything else is appended to the question.
					String lcase = current.getContent().toLowerCase();
					if(lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") ||
							(lcase.contains("question") && (lcase.contains("following") || lcase.contains("below")) ) )
					{
						question = current;
						indented = false;
					}
					else
					{
						question.append("\n" + current.getContent());
						question.addBox(current.getBbox());
						doc.remove(i);
						i--;
					}
				}
				else if (indented && current.getBbox().x < question.getBbox().x) 
				{
					// Indentation is over; drop the line
					doc.remove(i);
					i += -1;
				}
				else //Indentations continue, so it must be a continuation of the previous question
				{
					if (!indented && (current.getBbox().x > question.getBbox().x))
						indented = true;
					
					question.append("\n" + current.getContent());
					question.addBox(current.getBbox());
					
					doc.remove(i);
					i--;
				}
			}
		}//end for loop
	}
	
	// Used just to debug
	public void printLines() 
	{
		for (int i = 0; i < doc.length(); i++) 
		{
			StringBlock q = doc.get(i);
			System.out.println("Question #" + i);
			System.out.println("Found on page " + q.getPageNumber());
			System.out.println("Bounding box: " + q.getBbox().x + ", " + q.getBbox().y + "; dimensions: " + q.getBbox().width + ", " + q.getBbox().height);
			System.out.println(q.getContent());
			System.out.println("**************************************");
		}
	}

	// Make sure the image is associated with the correct "what" or "which" question after separating questions
	// Also make sure the image is associated with some identifier like "this is a picture..."
	private void associateImages() 
	{
		LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();
		boolean image = false;
		
		//only when content exists in "<img>" tags
		for (int i = 0; i < doc.length(); i++)
		{
			StringBlock current = doc.get(i);
			String lcase = current.getContent().toLowerCase();
			
			// An image that matches none of the rules below stays as its own block.
			if (lcase.contains("<img"))
			{
				StringBlock Prior = null;
				StringBlock Next = null;
				
				String priorLC;
				String nextLC;
				
				
				// At the first block there is no prior and priorLC stays empty, so the "refers to
				// this picture" test cannot match.
				if (i - 1 < 0)
					priorLC = "";
				else
				{
					Prior = doc.get(i - 1);
					priorLC = Prior.getContent().toLowerCase();
				}
				
				// At the last block Next stays null and nextLC stays empty.
				if (i + 2 > doc.length())
				{
					nextLC = "";
				}
				else
				{
					Next = doc.get(i + 1);
					nextLC = Next.getContent().toLowerCase();
				}

				//An image followed by "Which" or "What" lines is prepended to each of those lines.
				if(i + 1 < doc.length() && ( doc.get(i+1).getContent().contains("Which") || doc.get(i+1).getContent().contains("What") ) )
				{
					int index = i + 1;
					while(index < doc.length() && (doc.get(index).getContent().contains("Which") || doc.get(index).getContent().contains("What")))
					{
						doc.get(index).prepend(current.getContent());
						index = index + 1;
					}
					lastImage.add(doc.get(i));
					doc.remove(i);
					
					//continue after the lines that received the image (indices shifted by the removal)
					i = index - 2;
				}
				// If the previous statement refers to this picture
				else if ((priorLC.contains("below")
					 || priorLC.contains("left")
					 || priorLC.contains("right")
					 || priorLC.contains("adjacent")
					 || priorLC.contains("refer")
					 || priorLC.contains("show")
					 || priorLC.contains("illustrated"))
					 && (priorLC.contains("picture")
					 || priorLC.contains("figure")
					 || priorLC.contains("illustration")
					 || priorLC.contains("drawing")
					 || priorLC.contains("diagram")
					 || priorLC.contains("table")
					 || priorLC.contains("representation")
					 || priorLC.contains("shown")
					 || priorLC.contains("label")
					 || priorLC.contains("structure")
					 || priorLC.contains("image")
					 || priorLC.contains("tree"))
					)
				{
					Prior.prepend(current.getContent()); //add the image token to the matching string so all
														 //images are acknowledged as a part of the string
					lastImage.add(doc.get(i));
					doc.remove(i);
					// The block after the image shifts into slot i, so the decrement makes the
					// loop visit it next.
					i += -1;
				}
				// If the next statement refers to the picture above
				else if (	nextLC.contains("above")
						|| nextLC.contains("left")
						|| nextLC.contains("right")
						|| nextLC.contains("adjacent")
						|| nextLC.contains("refer")
						|| nextLC.contains("show")
						|| priorLC.contains("illustrated"))
				{
					// Next is dereferenced only here, which needs nextLC to hold a picture word,
					// so a null Next is never reached.
					if(nextLC.contains("picture")
						|| nextLC.contains("figure")
						|| nextLC.contains("illustration")
						|| nextLC.contains("drawing")
						|| nextLC.contains("diagram")
						|| nextLC.contains("table")
						|| nextLC.contains("representation")
						|| nextLC.contains("shown")
						|| nextLC.contains("label")
						|| nextLC.contains("structure")
						|| nextLC.contains("image")
						|| nextLC.contains("tree")
					 )
					{
						
						lastImage.add(doc.get(i));
						Next.prepend(current.getContent());
						doc.remove(i);
						//the recipient now sits at i; continue with the block after it
					}
				}
			}
		}
	}
	
	
	//Combine questions that start on one column and end on another
	private void combineSplitQuestions() 
	{
		StringBlock answerOptions = new StringBlock(0);
		for (int i = 0; i < doc.length(); i++) 
		{
			StringBlock current = doc.get(i);
			String lcase = current.getContent().toLowerCase();

			// Question with image starts on one column and answer options are in another
			if (((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))))
			{
				if((lcase.indexOf("<img") == 0) && ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))))	//line is image possibly a/b
				{
					if(((Character.isDigit(lcase.charAt(lcase.indexOf("\n") + 1)) && (lcase.charAt(lcase.indexOf("\n") + 1) == '.' || lcase.charAt(lcase.indexOf("\n") + 1) == ')')) || i-1 < 0))
					{
						//ends the question, left to the default case
					}
					else
					{
						StringBlock prev = doc.get(i - 1);
						String previous = prev.getContent().toLowerCase();
						if(previous.contains("a.") || previous.contains("b.") || previous.contains("a)") || previous.contains("b)"))
						{
							//ends the question, left to the default case
						}
						else	//possible case of not giving correct answer options
						{
							// An image block with options whose previous block has none is merged
							// into that block, so the prompt and its options end up together.
							prev.append("\n" + current.getContent());
							prev.addBox(current.getBbox());
							current = prev;
							lcase = current.getContent().toLowerCase();
							doc.remove(i);
							i += -1;
						}
					}
				}
				else if ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))
				{
					String extracted;
					extracted = "";
					String text = current.getContent();
					int lastNewLine;
					// Each checked marker must start the text or follow whitespace, so the "a."
					// that ends "data." does not count. Only the first and last occurrences are
					// tested.
					if(lcase.contains("a.") && lcase.contains("a)") &&  ((lcase.indexOf("a.") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && ((lcase.indexOf("a)") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))))	//check if contains both a and a)
					{
						if(lcase.indexOf("a.") < lcase.indexOf("a)"))	//find earlier instance of potential reset option
						{
							lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
							// The difference is below 2 only when the marker opens the text (index
							// 0 minus -1) or directly follows a newline.
							if (lcase.indexOf("a.") - lastNewLine < 2) //checks to see if a is beginning of the line, probably super choice
							{
								extracted = text.substring(lcase.lastIndexOf("a)"));
								text = text.substring(0, lcase.lastIndexOf("a)") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
								String previousInstruction; 
								previousInstruction = "";
								String line; 
								line = "";
								
								// Worked example: "1. Pick\na. x\nb. y\nFor 2, choose\nthe
								// best\na. p\nb. q" keeps "1. Pick\na. x\nb. y" and yields a new
								// block "For 2, choose\nthe best\na. p\nb. q". The walk back
								// collects lines that start lowercase and stops at the first one
								// that starts uppercase.
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								
								while(!Character.isUpperCase(line.charAt(0)))
								{
									previousInstruction = "\n" + line + previousInstruction;
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0)
									{
										text = text + "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}
								
								// Nothing is split, and the block is left unchanged, when the walk
								// reaches the top without an uppercase line. The same holds when
								// the line right before the options already starts uppercase.
								if(!previousInstruction.equals(""))
								{ 
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									// The split-off block is inserted right after current with the
									// same page and bounding box, so the loop examines it next.
									doc.add(i + 1,newblock);
									
									current.setContent(text);
								}
							}
						}
						else //find later instance of potential reset option
						{
							lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
							if (lcase.indexOf("a)") - lastNewLine < 2) //checks to see if a) is beginning of the line, probably super choice
							{
								extracted = text.substring(lcase.lastIndexOf("a."));
								text = text.substring(0, lcase.lastIndexOf("a.") - 1);
								lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);

								String previousInstruction; 
								previousInstruction = "";
								String line; 
								line = "";
								
								line = text.substring(text.lastIndexOf("\n") + 1);
								text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
								
								while(!Character.isUpperCase(line.charAt(0)))
								{
									previousInstruction = "\n" + line + previousInstruction;									
									line = text.substring(text.lastIndexOf("\n") + 1);
									if(text.lastIndexOf("\n") < 0)
									{
										text = text + "\n" + line + previousInstruction;
										previousInstruction = "";
										break;
									}
									text = text.substring(0, text.lastIndexOf("\n"));
								}

								if(!previousInstruction.equals(""))
								{
									previousInstruction = "\n" + line + previousInstruction;
									extracted = previousInstruction.trim() + "\n" + extracted;
									StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
									doc.add(i + 1,newblock);
									current.setContent(text);
	    						}
							}
						}
					}
					else if (lcase.contains("a.") && (lcase.indexOf("a.") != lcase.lastIndexOf("a.")) && ((lcase.indexOf("a.") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && ((lcase.lastIndexOf("a.") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1)))) 
					{
						lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
						if (lcase.indexOf("a.") - lastNewLine < 2) //checks to see if a is beginning of the line, probably super choice
						{
							extracted = text.substring(lcase.lastIndexOf("a."));
							text = text.substring(0, lcase.lastIndexOf("a.") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);

							String previousInstruction; 
							previousInstruction = "";
							String line; 
							line = "";
							
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							
							while(!Character.isUpperCase(line.charAt(0)))
							{
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0)
								{
									text = text + "\n" + line + previousInstruction;
									previousInstruction = "";
									break;
								}
								text = text.substring(0, text.lastIndexOf("\n"));
							}

							if(!previousInstruction.equals(""))
							{
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i + 1,newblock);
								
								current.setContent(text);
							}
						}
					}
					else if (lcase.contains("a)") && (lcase.indexOf("a)") != lcase.lastIndexOf("a)")) && ((lcase.indexOf("a)") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) && ((lcase.lastIndexOf("a)") - 1 < 0) || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1))))	//find later instance of potential reset option
					{
						lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
						if (lcase.indexOf("a)") - lastNewLine < 2) //checks to see if a) is beginning of the line, probably super choice
						{
							extracted = text.substring(lcase.lastIndexOf("a)"));
							text = text.substring(0, lcase.lastIndexOf("a)") - 1);
							lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);

							String previousInstruction; 
							previousInstruction = "";
							String line; 
							line = "";
							
							line = text.substring(text.lastIndexOf("\n") + 1);
							text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
							
							while(!Character.isUpperCase(line.charAt(0)))
							{
								previousInstruction = "\n" + line + previousInstruction;
								line = text.substring(text.lastIndexOf("\n") + 1);
								if(text.lastIndexOf("\n") < 0)
								{
									text = text + "\n" + line + previousInstruction;
									previousInstruction = "";
									break;
								}
								text = text.substring(0, text.lastIndexOf("\n"));
							}

							if(!previousInstruction.equals(""))
							{ 								
								previousInstruction = "\n" + line + previousInstruction;
								extracted = previousInstruction.trim() + "\n" + extracted;
								StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
								doc.add(i + 1,newblock);
								
								current.setContent(text);
							}
						}
					}
					
					lcase = current.getContent().toLowerCase();
					
					//Question prompt placed before the answer options that are shared by several questions
					if (lcase.length() > 1 && 
					    Character.isLetter(lcase.charAt(0)) && 
					    Character.isLetter(lcase.charAt(1)) &&
					    (lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") ||
						 (lcase.contains("following") && lcase.contains("question")) ||
						 (lcase.contains("below") && lcase.contains("question"))) && 
						 ( (lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")) )	&&
						 (
							lcase.contains(".*questions [0-9]+\\s*[-&]\\s*[0-9]+.*") ||
							lcase.contains(".*questions [0-9]+\\s*and\\s*[0-9]+.*") ||
							lcase.contains(".*questions [0-9]+\\s*through\\s*[0-9]+.*")
						 )
						)
					{
						answerOptions = current;
						System.err.println("???????????WHY?????????????");
						doc.remove(i);
						i += -1;
					}	
					else if (!answerOptions.getContent().equals("") && (((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))))
					{
						answerOptions = new StringBlock(0);
					}
				}
			}
			else if ((i + 1 < doc.length()) && (!Character.isDigit(doc.get(i + 1).getContent().toLowerCase().trim().charAt(0))) 
					 && !(doc.get(i + 1).getContent().toLowerCase().trim().indexOf("<img") == 0)
					 && (doc.get(i + 1).getContent().trim().indexOf("question") == 0)				
					)
			{
				StringBlock nextBlock = doc.get(i + 1);
				String nextlcase = nextBlock.getContent().toLowerCase();

				//The question seems to continue on another line AND it is on another column
				if ((nextlcase.contains("a.") && nextlcase.contains("b.")) || (nextlcase.contains("a)")) && nextlcase.contains("b)"))
				{	
						current.append("\n" + nextBlock.getContent());
						current.addBox(nextBlock.getBbox());
						lcase = current.getContent().toLowerCase();
						doc.remove(i+1);
						// After the merge, the decrement revisits the same index, so the combined
						// block is checked again under the option rules above.
						i += -1;
				}				
			}
			else if (!answerOptions.getContent().equals("") && (Character.isDigit(lcase.trim().charAt(0))))
			{
				if (answerOptions.getContent().toLowerCase().contains("a."))
				{
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
				}
				else
					{
					current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
					}
			}
			else
			{
				answerOptions = new StringBlock(0);
			}
		}
	}

	

	private void recognizeQuestions()
	{
		 
		System.out.println("***");
		System.out.println("***");
		System.out.println("Recognizing questions!");
		System.out.println("***");
		System.out.println("***");
		System.out.println();
		
		boolean inQuestion = false;
		
		int qNum = 1;
		for (int i = 0; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			String text = current.getContent();
			String lcase = text.toLowerCase();
			boolean instruction = false;
			//<Changes Regarding non-question blocks>
			if (inQuestion == false) {
				ListIterator<String> initer = exceptions.listIterator();


				boolean found = false;
				while (initer.hasNext() && found == false) {
					String except = initer.next();
					if (lcase.contains(except)) {
						String inner = lcase;
						System.out.println("---------------------------------------------------------");
						System.out.println("Inner:" + inner);
						System.out.println("---------------------------------------------------------");

						while (inner.contains(except)) {
							System.out.println("In the while loop...");
							// Preceded by a letter: part of a longer word, keep looking
							if (inner.indexOf(except) != 0 && Character
									.isLetter(inner.charAt(inner.indexOf(except) - 1))) {
								inner = inner.substring(inner.indexOf(except) + except.length());
								continue;
							}
							inner = inner.substring(inner.indexOf(except) + except.length());
							System.out.println("Inner 2:" + inner);
							System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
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
			// A matched block is already out of doc. If it carries a question number of 0 or more,
			// it is still classified below from current, but only the true/false, multiple choice
			// and multi-part tests can apply.
			if (instruction && current.getQuestionNumber() < 0) {
				continue;
			}
			//<Section for T/F questions>
			if ((lcase.contains("true") && lcase.contains("false")) ||
					lcase.contains("t/f") || lcase.contains("t or f") || text.contains("T F ")) {
				// qNum numbers the questions added in this pass from 1; the number read from the
				// page is kept separately.
				Question q = new Question(String.valueOf(qNum));
				q.setQuestionNumber(current.getQuestionNumber());
				q.parse(text, QuestionType.TRUE_FALSE);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}//</Section>
			//<Section for multiple choice questions>
			else if ((lcase.contains("a. ") && lcase.contains("b. ")) ||
					(lcase.contains("a) ") && lcase.contains("b) "))) {
				Question q = new Question(String.valueOf(qNum));
				q.setQuestionNumber(current.getQuestionNumber());
				q.parse(text, QuestionType.MULTIPLE_CHOICE);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}//</Section>
			//<Section for multi part question instructions>
			else if (lcase.contains("i. ") && lcase.contains("ii. ")) {
				Question q = new Question(String.valueOf(qNum));
				q.setQuestionNumber(current.getQuestionNumber());
				q.parse(text, QuestionType.MULTI_PART);
				questions.add(q);
				questionDisplay(qNum, q);
				qNum++;
			}
			//<Section for fill in the blank questions>
			else if (!instruction) {
				// Two underscores in a row are enough.
				if (lcase.contains("__")) {
					Question q = new Question(String.valueOf(qNum));
					q.setQuestionNumber(current.getQuestionNumber());
					q.parse(text, QuestionType.FILL_IN_THE_BLANK);
					questions.add(q);
					questionDisplay(qNum, q);
					qNum++;
				} else { //</Section>
					//<Section for Image Hotspot questions>
					if (text.contains("Which") && lcase.contains("<img") 
							&& !lcase.contains("explain")) {
						Question q = new Question(String.valueOf(qNum));
						q.setQuestionNumber(current.getQuestionNumber());
						q.parse(text, QuestionType.IMAGE_HOTSPOT);
						questions.add(q);
						questionDisplay(qNum, q);
						qNum++;
					} //</Section>
					//<Section created if the current string doesn't fit into any questions established above, then the current one is of type short answer or "other"...
					else if (!lcase.contains("?") && !lcase.contains(":") && !lcase.contains("explain")) {
						Question q = new Question(String.valueOf(qNum));
						q.setQuestionNumber(current.getQuestionNumber());
						q.parse(text, QuestionType.SHORT_ANSWER);
						questions.add(q);
						questionDisplay(qNum, q);
						qNum++;
					} //</Section>
					else { //Estimating the other questions will be short answer
						//<Section for short answer questions>
						Question q = new Question(String.valueOf(qNum));
						q.setQuestionNumber(current.getQuestionNumber());
						q.parse(text, QuestionType.SHORT_ANSWER);
						questions.add(q);
						questionDisplay(qNum, q);
						qNum++;
					}//</Section>
				}
			}
		}
		System.out.println("Found " + (qNum-1) + " questions total.");
	}

	//Display function for adding individual segments to a question
	private void questionDisplay(int qNumber, Question newQuestion) 
	{
		// Every question passed here must have a response item at index 0. For multiple choice it
		// must be a MultipleChoiceResponseItem, or the cast fails.
		if (newQuestion.getType() == QuestionType.MULTIPLE_CHOICE) 
		{
			MultipleChoiceResponseItem next = (MultipleChoiceResponseItem) newQuestion.getResponseItem(0);
			for (int j = 0; j < next.getNumChoices(); j++) 
			{
				System.out.println("*" + next.getChoice(j).getContent());
			}
		}
		System.out.println("***Question Object***");
		System.out.println("Question #" + qNumber);
		System.out.println("Type: " + newQuestion.getType());
		System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
		System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
		System.out.println("*******************************");
		System.out.println();
	}

	/**
	 * This grouping pass has no numbering, section, tag or instruction-block handling. A page
	 * change is tested before the number rules, so the first line on a new page always starts a
	 * block.
	 */
	private void oldSeparateQuestions() {
		boolean indented = false;
		boolean inAnswerKey = false;
		int pageNum = 1;
		StringBlock question = new StringBlock(0);
		if(doc.length() > 0)
		{
			question = doc.get(0);
			pageNum = question.getPageNumber();
		}
		for (int i = 1; i < doc.length(); i++) {
			StringBlock current = doc.get(i);
			current.setContent(current.getContent().trim());
			String content = current.getContent();

			int index = 0;
			// Check for start of a new question
			if (inAnswerKey) { // All entries after this will be from the
								// answer key, remove
				doc.remove(i);
				i--;
			} else if (pageNum != current.getPageNumber()) {
				// Check if current string block is on a new page if so, it
				// is either:
				// - Indented on the left side apart of previous string
				// block's continuation
				// - A new question
				pageNum = current.getPageNumber();
				question = current;
				indented = false;
			} else if (content.length() >= 3
					&& content.substring(0, 3).equals("<im")) {
				// Check for abnormalities caused by image being only content on a
				// line
				// If this happens, the next string block is the start of the
				// next question or indentation
				question = current;
				indented = false;
			} else if (content.toLowerCase().contains("answer key")) // Begin answer key section
			{
				inAnswerKey = true;
				doc.remove(i);
				i--;
			} else if (Character.isDigit(content.charAt(index)))//if line starts with a number
			{
				while (index < content.length() - 1
						&& Character.isDigit(content.charAt(index))) {
					index += 1;
				}
				// Make sure there is no abnormality and we really
				// did find a new question
				if ((index < content.length() - 1
						&& (content.charAt(index) == '.' || content.charAt(index) == ')'))
						|| (!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index)))
						|| (content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1))
								&& !Character.isLetter(content.charAt(index + 1))
								&& !(content.charAt(index) == '.' && !Character.isWhitespace(content.charAt(index + 1)))))
				{	
			    if (content.substring(index+1).trim().length() == 1 && Character.isLetter(content.substring(index+1).trim().charAt(0))) { 
						inAnswerKey = true;
						doc.remove(i);
						i--;	    					
			    	} else {
					    question = current;
					    indented = false;							
					}
				}else if (pageNum != current.getPageNumber()) {
					// Check if current string block is on a new page if so, it
					// is either:
					// - Indented on the left side apart of previous string
					// block's continuation
					// - A new question
					pageNum = current.getPageNumber();
					question = current;
					indented = false;
				}else if(indented && current.getBbox().x < question.getBbox().x) // Indentation is over and this is a new question
				{
					question = current;
					indented = false;
				}else // This is a continuation of the current question
				{
					if (!indented && (current.getBbox().x > question.getBbox().x))
					    indented = true;
				    
				    question.append("\n" + current.getContent());
				    question.addBox(current.getBbox());
				    doc.remove(i);
				    i--;
				}
		    } else if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) 
		    {
				// If current is at least two lines below question
				// then it is a new question or indentation
				question = current;
				indented = false;
			} else if (indented && current.getBbox().x < question.getBbox().x) {
				// Indentation is over and this is a new question
				question = current;
				indented = false;
			} else // This is a continuation of the current question
			{
				if (!indented && (current.getBbox().x > question.getBbox().x))
					indented = true;
				question.append("\n" + current.getContent());
				question.addBox(current.getBbox());
				doc.remove(i);
				i--;
			}
		}
	}
}
