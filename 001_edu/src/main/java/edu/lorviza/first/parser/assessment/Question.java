package edu.lorviza.first.parser.assessment;

import edu.lorviza.first.parser.gui.ListDataSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**\class edu.lorviza.first.parser.assessment.Question<BR>
 * Base class for a question
 * Declares XML generating and parsing methods
 * 
 */
public abstract class Question{
	//List of possible question/answer types
	
	public static final String STANDARD_MULTIPLE_CHOICE_ITEM = "Standard Multiple Choice Item";
	/**
	 * These strings are the question types. generateXML writes the type verbatim into each item's
	 * title attribute, so editing one changes the generated XML.
	 */
	public static final String	STANDARD_MC_WITH_IMAGES_ITEM = "Standard MC with Images Item";
	public static final String	COMPOSITE_MC_AND_FIB_ITEM = "Composite MC and FIB item";
	public static final String	 STANDARD_TRUE_FALSE = "Standard True/False";
	public static final String		 STANDARD_FIB_NUMERICAL_ITEM = "Standard FIB Numerical item";
	public static final String	 STANDARD_IMAGE_HOTSPOT_ITEM = "Standard Image Hotspot item";
	public static final String	COMPOSITE_MATRIX_MR_ITEM = "Composite Matrix MR Item";
	public static final String	 STANDARD_FIB_STRING_ITEM = "Standard FIB string Item";
	public static final String	 MULTIPLE_CHOICE_WITH_IMAGE_HOTSPOT_RENDERING_ITEM = "Multiple Choice with Image Hotspot Rendering Item";
	public static final String  STANDARD_MULTIPLE_RESPONSE_ITEM = "Standard Multiple Response Item";
	public static final String STANDARD_SHORT_ANSWER = "Standard Short Answer";
	
	protected int number;						//Question number eg#1, #2 ...
	protected int id;							//Question id eg Question1, Question2 ...
	/**
	 * Each parse sets this directly to the block index where the question starts, which fires no
	 * event. Only setIndex notifies listeners.
	 */
	int index; 									// index of question in array
	protected String type = ""; 				//Type of question
	protected String content = ""; 				//Question content
	protected String image = ""; 				//Question image url
	
	private final PropertyChangeSupport propertyChangeSupport = new
	PropertyChangeSupport(this);
	private final ListDataSupport listDataSupport =new
	ListDataSupport(this);

	/**
	 * Every constructor creates this list, so it is never null. List events report positions in
	 * this order.
	 */
	ArrayList<Answer> answers; 					//List of answers
	/**Generates an XML <item> grouping
	 * @return XML string containing question's <item> element
	 */
	public abstract String generateXML();
	
	/**parse
	 * @param assDoc - Assessment doc to be parsed for this question
	 * @param i  - index of the block where the question starts
	 * @return StringInt<> - set to the line and column where parsing for this question ends
	 */
	public abstract StringInt parse(AssessmentDoc assDoc, int i);
	
	/**check if a possible question number
	 * @param assDoc - an  assessment doc
	 * @param lineNumber = line number
	 * @param colNumber = column of the first digit
	 * @return
	 *	- true if the number is near the start of the line and is followed by a period, a close paren
	 *		or another character that does not continue the text, and is not part of a decimal,
	 *		a fraction or a spaced number - so looks like a question number
	 *	- otherwise not true
	 */
	
	//TODO: check for other possibility of the end of a line? or maybe "more letters" does that?
	boolean findNextQuestion(AssessmentDoc assDoc, int lineNumber, int colNumber) {
		StringBlock block = assDoc.get(lineNumber);
		
		//skip the remaining digits of the number
		int colg = colNumber + 1;					//colg or column number ... points at the char after the number
		// The bound keeps colg below the last index, so colg + 1 is readable below. As a result,
		// "1." or "12." alone on a line never counts as a question number.
		while(colg < block.getContent().length() - 1) {	// test so doesn't go over end of sentence
			char w = block.getContent().charAt(colg);
			if (!Character.isDigit(w)) break;
			colg++;
		}
		
		//if we are in a case where a question is more likely to begin, eg. at the begining of a line 
		if((colNumber == 0 || colNumber == 1 || colNumber ==2)  && colg <  block.getContent().length() - 1) { 
			// This accepts '.', ')' or any other character that is neither whitespace nor a
			// letter. A space counts only when the character after it is also neither, so "3
			// apples" is treated as text.
			if ((block.getContent().charAt(colg) == '.' || block.getContent().charAt(colg) == ')') ||
					!(Character.isWhitespace(block.getContent().charAt(colg)) ||
							Character.isLetter(block.getContent().charAt(colg))) ||
					(block.getContent().charAt(colg) == ' ' && !(Character.isWhitespace(block.getContent().charAt(colg + 1)) ||
							Character.isLetter(block.getContent().charAt(colg + 1))))) {
				//not a Q?
				if(block.getContent().charAt(colg) == '.' && Character.isDigit(block.getContent().charAt(colg + 1))){
					// A digit right after the follower means a decimal ("3.5"), a spaced number
					// ("3 4") or a fraction ("3/4"), not a question.
					return false;
				}
				else if(block.getContent().charAt(colg) == ' ' && Character.isDigit(block.getContent().charAt(colg + 1))){
					return false;
				}
				else if(block.getContent().charAt(colg) == '/' && Character.isDigit(block.getContent().charAt(colg + 1))){
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Creates a question
	 * @param type The type of question to create.
	 * @param id The question number.
	 */
	public Question(String type, int id) {
		this.type = type;
		this.id = id;
		
		answers = new ArrayList<Answer>();
	}
	
	/**
	 * Creates a question
	 * @param type The type of question to create.
	 * @param content The question prompt.
	 * @param number The index number of the question.
	 * @param id The question id.
	 */
	public Question(String type, String content, int number, int id) {
		this.type = type;
		this.content = content;
		this.id = id;
		this.number = number;
		
		answers = new ArrayList<Answer>();
	}
	
	/**
	 * Creates a question
	 * @param type The type of question to create.
	 * @param content The question prompt.
	 * @param id The question id.
	 */
	public Question(String type, String content, int id) {
		this.type = type;
		this.content = content;
		this.id = id;
		
		answers = new ArrayList<Answer>();
	}
	
	/**
	 * Creates a question
	 * @param id The question id.
	 */
	public Question(int id) {
		this.id = id;
		
		answers = new ArrayList<Answer>();
	}
	
	/**
	 * Creates a question
	 * @param number The index number of the question.
	 * @param id The question Id
	 */
	public Question(int number, int id) {
		this.number = number;
		this.id = id;
		
		answers = new ArrayList<Answer>();
	}
	
	/** Get the type of question */
	public String getType() {
		return type;
	}
	
	/** Get the image url for the question */
	public String getImage() {
		return image;
	}
	
	/** Get the number of the question */
	public int getNumber() {
		return number;
	}
	
	/** Get index of question in question array */
	public int getIndex() {
		return index;
	}
	
	/** Get the id of the question */
	public int getId() {
		return id;
	}
	
	/** Get the prompt for the question */
	public String getContent() {
		return content;
	}
	
	/** Get the answer at index specified */
	public Answer getAnswer(int index) {
		return answers.get(index);
	}
	
	/** Get the number of answers in the question */
	public int getNumAnswers() {
		return answers.size();
	}
	
	/** Get the last answer of the question */
	public Answer getLastAnswer() {
		// An empty answer list makes this throw IndexOutOfBoundsException.
		return answers.get(answers.size()-1);
	}
	
	/** Set the prompt for the question */
	public void setContent(String prompt) {
		String old = this.content;
		this.content = prompt;
		// PropertyChangeSupport skips the event when old and new values are equal and non-null.
		propertyChangeSupport.firePropertyChange("content", old, this.content);
	}
	
	/** Set the number for the question */
	public void setNumber(int num) {
		int old = this.number;
		this.number = num;
		propertyChangeSupport.firePropertyChange("number", old, this.number);
	}
	
	/** Set the index of the question in the question array */
	public void setIndex(int ind) {
		int old = this.index;
		this.index = ind;
		propertyChangeSupport.firePropertyChange("index", old, this.index);
	}
	/**
	 * Set the correct answer for the question
	 * @param correctAnswer The answer to set to correct
	 */
	public void setCorrectAnswer(Answer correctAnswer) {
		// An answer that is not in the list (by equals) leaves every flag unchanged. Otherwise
		// exactly this one ends up correct.
		if (answers.contains(correctAnswer)) {
			for (Answer thisAnswer : answers) {
				thisAnswer.setCorrect(false);
			}
			correctAnswer.setCorrect(true);
		}
	}
	
	/** Add an answer to the question
	 * @param answer Answer to add
	 */
	public void addAnswer(Answer answer) {
		answers.add(answer);
		// The event carries the index of the appended answer, e.g. 3 after adding the fourth.
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED, answers.size()-1, answers.size()-1);
	}
	
	/** Remove an answer from the question 
	 * @param answer Answer to remove
	*/
	public void removeAnswer(Answer answer) {
		// The index is taken before removal, so the event names the answer's old position.
		int index = answers.indexOf(answer);
		answers.remove(answer);
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, index, index);
	}
	
	/** Remove an answer from the question
	 * @param index Index of answer to remove 
	*/
	public void removeAnswer(int index) {

		// An out-of-range index throws here, before any event is fired.
		answers.remove(index);
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED, index, index);
	}
	
	/** Set the image for the question
	 * @param imagePath URL to new image
	 */
	public void setImage(String imagePath) {
		String old = this.image;
		this.image = imagePath;
		propertyChangeSupport.firePropertyChange("image", old, this.image);
	}
	
	/** Add a changeListener to the question
	 * @param listener Listener to be notified of changes
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	/** Remove a changeListener from the question
	 * @param listener Listener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener){
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	/** Add a changeListener to the question list
	 * @param listener Listener to be notified of changes 
	 */
	public void addListDataListener(ListDataListener listener) {
		listDataSupport.addListDataListener(listener);
	}
	/** Remove a changeListener from the questionList
	 * @param listener Listener to be removed
	 */
	public void removeListDataListener(ListDataListener listener){
		listDataSupport.removeListDataListener(listener);
	}

    /**
     *  finds number part of this question
     *  
     * <br> given the number part starts at colNumber in block
     *  reads the digits and returns their value
     *  
     *  pre condition:
     *  <br>- block is not null
     *  <br> - colNumber is pointing at the first digit in the number 
     *  
     *  post condition:  
     *  <br>**Returns the value of this question's number 
     */
	int findNumber(String block, int colNumber) {
		//Number string = number's digits
        int qNum = block.charAt(colNumber) - '0';
        
        // data from the second digit on
        int colg = colNumber + 1;			// point to next digit
        
        // append the digits
		while(colg < block.length() - 1) {	// test so doesn't go over end of sentence
			char w = block.charAt(colg);
			if (!Character.isDigit(w)) break;
			// For "12. Name" at column 0 this gives 1 * 10 + 2 = 12. The string's last character
			// is never read. Very long digit runs overflow int without error.
			qNum = qNum * 10 + block.charAt(colg) - '0';
			colg++;
		}
		return qNum;
	}

	//Escape text for use as XML character data
	protected static String escapeXml(String s) {
		if (s == null) return s;
		// '&' is replaced first so the entities added by the later replacements are not escaped
		// twice. Quotes are left alone, and null passes through.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
