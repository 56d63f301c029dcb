package edu.lorviza.first.parser.question;

import edu.lorviza.first.parser.gui.ListDataSupport;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A concrete subclass corresponding to the Multiple Choice question type.
 */
public class MultipleChoiceResponseItem extends ResponseItem
{   
    /* Informational instance fields */
    private boolean multipleResponses;
    private ArrayList<Choice> choices;
    /**
     * Used only by probablyCompositeShortAnswer, where the words are matched case-sensitively as
     * substrings.
     */
    private ArrayList<String> hintWords;
    
    /** Getter method for choice at index */
    public Choice getChoice(int index)
    {
        return choices.get(index);
    }

    public boolean getMultipleResponses()
    {
        return multipleResponses;
    }
    
    public int getNumChoices()
    {
        return choices.size();
    }
    
    public void setMultipleResponses(boolean mr)
    {
    	boolean old = multipleResponses;
        multipleResponses = mr;
        propertyChangeSupport.firePropertyChange("multipleResponses", old, multipleResponses);
    }

    public int indexOfChoice(Choice choice)
    {
        return choices.indexOf(choice);
    }

    // Support adding multiple choice listeners
    private final ListDataSupport listDataSupport = new ListDataSupport(this);
    
    public void addChoice(Choice choice)
    {
        choices.add(choice);
        // Events carry the index of the changed element, so list views can update that one row.
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
                choices.size() - 1, choices.size() - 1);
    }

    public void addChoice(int index, Choice choice)
    {
        choices.add(index, choice);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
                index, index);
    }

    public void removeChoice(Choice choice)
    {
        // The index is taken before removal. If the choice is absent, nothing is removed and the
        // event still fires with index -1.
        int index = choices.indexOf(choice);
        choices.remove(choice);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
                index, index);
    }

    public void removeChoice(int index)
    {
        // remove(int) throws for a bad index before any event fires.
        choices.remove(index);
        listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
                index, index);
    }
    
    /* Sets some default parameters */
    public MultipleChoiceResponseItem() {
        super();
        multipleResponses = false;
        choices = new ArrayList<Choice>();
        image = new ArrayList<String>();
        prompt = new String();
                               // We add a few words that imply short-answer originally
        hintWords = new ArrayList<String>();
        hintWords.add("What");
        hintWords.add("Where");
        hintWords.add("Which");
        hintWords.add("Why");
        hintWords.add("When");
        hintWords.add("How");
        hintWords.add("Who");
        hintWords.add("Whose");
        hintWords.add("Explain");
        hintWords.add("Draw");
        hintWords.add("Name");
        hintWords.add("Discuss");
        hintWords.add("List");
        hintWords.add("Describe");
        hintWords.add("Give an example");
    }

    
    @Override
    public ResponseItem parse(String content) {
    	originalText = content;
        // Define how the choice identifiers might look)
        LinkedList<Character> choiceLetters = new LinkedList<Character>();
        // Holds b through y in order; its head is always the next marker expected after 'a'.
        for(char x = 'b'; x != 'z'; x++)
        	choiceLetters.add(x);
        
        char charExpected = 'b';
        
        //parse and assign tokens into the appropriate variables

    	//Loops through the whole text
    	int size=content.length();
    	char curr, temp, next=' ';
    	int tempIndex;
    	boolean inchoices = false;

    	// Two states: before the first choice every character goes to the prompt, and once 'a' is
    	// found every character goes to the newest choice.
    	for(int i=0;i<size;i++){
    		
    		curr = content.charAt(i);

    		if (((i)< size-3) && content.substring(i, i+3).equals("<im")){
    			String Image ="";
    			while (((i)< size-1) && (curr != '>')){
    				Image += curr;
    				i++;
    				curr = content.charAt(i);
    			}
    			Image +=content.charAt(i);
    			// The URI is cut from index 10 to the last "\">" of the tag: <img src="a.png">
    			// gives a.png.
    			addImage(Image.substring(10, Image.lastIndexOf("\">")));

    		}
    		else if (!inchoices)
    		{
    			// Look for choice a
    			if(curr == '\n')
    			{
    				// Choice 'a' is looked for only right after a newline. Leading whitespace is
    				// skipped, then "a" followed by a character that is neither letter, digit nor
    				// space (e.g. "a." or "a)"), or "(a)", matches. The check ignores case.
    				temp=Character.toLowerCase(curr);
    				tempIndex = i;
    				// Gets rid of any whitespaces and assigns the first token/next token thats not whitespace
            		while((tempIndex < size-2) && (Character.isWhitespace(temp)))
            		{
            			tempIndex++;
            			temp = Character.toLowerCase(content.charAt(tempIndex));
            			next = Character.toLowerCase(content.charAt(tempIndex+1));
            		}
    				
            		
    				// The bound size-2 keeps tempIndex+1 and tempIndex+2 inside the text for the
    				// checks below.
    				if(tempIndex < size-2)
    				{
    					//For these cases, if the second index is a whitespace, it would still be valid
    					if(((temp == 'a') &&
    							(!Character.isLetter(next) && (!Character.isDigit(next) && (!Character.isWhitespace(next)))))
    							||
    							((temp == '(') && (next == 'a') && (content.charAt(tempIndex+2) == ')')))
    					{
    						inchoices = true;
    						choices.add(new Choice());
    						// Resuming at the marker makes the marker itself ("a)" or "(a)") the
    						// start of the first choice's text. The newline and skipped whitespace
    						// are dropped.
    						i = tempIndex-1;
    					}
    					else prompt += curr;
    					
    				}
    				
    				else prompt += curr;
    				
    			}
    			else
    				prompt += curr;
    			
    		}
    		else{
    			
    			// Later markers may follow any whitespace, not only a newline. They must be the
    			// expected letter followed by '.' or ')', or the form "(b)". Letters must come in
    			// order, so after "a)" a "c)" is plain text. "red b) blue" starts a second choice.
    			if ((i<size-2)&&
    					Character.isWhitespace(curr))
    			{
    				temp=Character.toLowerCase(curr);
    				tempIndex = i;
    				// Gets rid of any whitespaces and assigns the first token/next token thats not whitespace
            		while((tempIndex < size-2) && (Character.isWhitespace(temp)))
            		{
            			tempIndex++;
            			temp = Character.toLowerCase(content.charAt(tempIndex));
            			next = Character.toLowerCase(content.charAt(tempIndex+1));
            		}


            		// For these cases, if the second index is a whitespace, it would still be valid
        			if((tempIndex<size-2) && ((temp == charExpected) &&
        						(!Character.isLetter(next) && (!Character.isDigit(next) && (!Character.isWhitespace(next)))
        								&(next == '.' | next == ')')))
        							||
        							((temp == '(') && (content.charAt(tempIndex+2) == ')') && (next == charExpected)))
        			{
        				//Enables new choice
        				choices.add(new Choice());
            			i = tempIndex-1;
            			// Consumes the expected letter, so the next marker looked for is the
            			// following letter.
            			choiceLetters.remove();
                		charExpected = choiceLetters.getFirst();
                		
        			}
        			
        			else{    				
        				// Only the current whitespace character is kept; the skipped ones are read
        				// again on the next iterations because i did not move.
        				choices.get(choices.size()-1).appendText(Character.toString(curr));
        			}
            		
    			}
    			
            	else{    				
    				choices.get(choices.size()-1).appendText(Character.toString(curr));
    			}
    			
    		}
    	}
    			// Text with no recognised 'a' marker ends with everything in the prompt and no
    			// choices.
    			return this;

    }
    
    /**
     * If the clue count reaches at least half the number of choices, then this question
     * in a multiple choice format should probably be a short answer question.
     * @return true if the clues found are at least 50% of the number of choices.
     */
    protected boolean probablyCompositeShortAnswer(){
        // Each hint word found in a choice counts once, and a trailing '?' counts once more.
        // Matching is case-sensitive and by substring, so "Whose" also counts for "Who". Four
        // choices with one "Whose idea?" give 3 clues, and 3/4 >= 0.5 gives true. No choices gives
        // false.
        int numChoices = choices.size();
        if (numChoices == 0) return false;
        int numCluesFound = 0;
        for (Choice choice : choices){
            String content = choice.getContent();
            for (String word : hintWords){
                if (content.contains(word)){
                    ++numCluesFound;
                }
            }
            // Another way to look at this is that we find two things:
            // (1) a clue word, and (2) the question mark
            if (!content.isEmpty() && content.charAt(content.length()-1) == '?'){
                numCluesFound++;
            }
            
        }
        double prob = ((double) numCluesFound)/((double) numChoices);
        if (prob >= 0.5){
            return true;
        }else {
            return false;
        }
    }
    
    @Override
    public String generateXML(String id)
    {
        // Create a new string builder with a large initial capacity
        StringBuffer xml = new StringBuffer(20000);

        // Open the <response_lid> tag
        if (multipleResponses){
            // maxnumber is fixed at 4 whatever the number of choices.
            xml.append("<response_lid ident = \"Q" + id + "\" rcardinality = \"Multiple\" rtiming = \"No\">\n");
            xml.append("<render_choice shuffle = \"Yes\" minnumber = \"1\" maxnumber = \"4\">\n");
        }else{
            xml.append("<response_lid ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n"
                    + "<render_choice shuffle=\"Yes\">\n");
        }

        // Append the text of the prompt
        if (prompt != null && !prompt.equals("")) {
            xml.append("<material>\n<mattext><![CDATA[" + prompt + "]]></mattext>\n</material>");
        }

        //appends images inside the material tag
        if (getImageList() != null && !getImageList().isEmpty()) {

            //appends all the images
            for (String Image : getImageList()) {
                String imtype = Image.substring(Image.lastIndexOf(".") + 1);
                xml.append("<material><matimage imagetype=\"image/" + imtype + "\" uri=\"" + Image + "\">\n</matimage>\n</material>\n");
            }
        }

        // Write each answer choice's contents within a <flow_label> tag
        for (int i = 0; i < choices.size(); i++) {
            String answer = choices.get(i).getContent();
            List<String> img = new ArrayList<String>();
            img = choices.get(i).getImageList();
            // Idents follow list order: choice 0 is A, choice 2 is C.
            xml.append("<flow_label>\n" + "<response_label ident = \"" + (char) ('A' + i) + "\">\n");
            // A choice's images are written only when it has no text.
            if (answer != null && !answer.equals(""))
                xml.append("<material>\n<mattext><![CDATA[" + answer
                        + "]]></mattext>\n</material>\n");
            else {
                if (img != null && !img.isEmpty()) {
                    for (String Img : img) {
                        String imtype = Img.substring(Img.lastIndexOf(".") + 1);
                        xml.append("<material><matimage imagetype=\"image/" + imtype + "\" uri=\"" + Img + "\">\n</matimage>\n</material>\n");
                    }
                }
            }

            // Close all tags pertaining to this choice
            xml.append("</response_label>\n"
                    + "</flow_label>");
        }

        // Close all tags pertaining to this question
        xml.append("\n</render_choice>\n"
                + "</response_lid>\n");

        return xml.toString();
    }
    
    /**
     * Takes in a DOM Node, and parses it into a MultipleChoiceResponseItem
     * 
     * @param root the input DOM node
     * @return a MultipleChoiceResponseItem parsed from the node
     */
    public MultipleChoiceResponseItem parseDOMNodeAsResponseItem(Node root) {
        
        try {
            // Fills the prompt and images first, adding them to any already present. Any exception
            // in this block makes the whole call return null.
            super.parseDOMNodeAsResponseItem(root);
            
            //first, see if we have multiple responses
            String cardinality = XMLUtilities.getTextNodeWithXPath(root, "@rcardinality").getNodeValue();
            // A value other than Single or Multiple leaves multipleResponses unchanged.
            if (cardinality.equals("Single")) multipleResponses = false;
            if (cardinality.equals("Multiple")) multipleResponses = true;
            
            //Now we take care of the Choices
            NodeList choiceNodes = XMLUtilities.getNodeListWithXPath(root, "./render_choice/flow_label");
            // Cleared without list events, so list listeners are not told about the reset.
            choices.clear();
            
            //if any nodes were gathered
            if (choiceNodes != null){
                for (int i = 0; i < choiceNodes.getLength(); i++) {
                    Choice choice = new Choice().parseDOMNodeAsChoice(choiceNodes.item(i));
                    // Choices with neither text nor image are dropped, so later ones move up a
                    // letter.
                    if (choice != null) choices.add(choice);
                }
            }
            
            return this;
        }
        catch (Exception e) {
            //Print the error and give up on this node
            e.printStackTrace();
            return null;
        }
  }
    
    public void addListDataListener(ListDataListener listener) {
        listDataSupport.addListDataListener(listener);
    }
    
    public void removeListDataListener(ListDataListener listener) {
        listDataSupport.removeListDataListener(listener);
    }

    public ResponseItemType getType() {
        return ResponseItemType.MULTIPLE_CHOICE;
    }    
}
