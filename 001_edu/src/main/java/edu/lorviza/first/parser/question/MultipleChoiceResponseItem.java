/*
 * Represents a multiple choice response: a prompt, an optional image, and an ordered list of
 * choices that parse fills from plain text and generateXML writes as one response_lid block. The
 * add and remove methods change the list and then fire a list data event for the affected index,
 * so registered list listeners see each change. setMultipleResponses fires a property change
 * instead and switches the output between single and multiple cardinality.
 */
package edu.lorviza.first.parser.question;

import edu.lorviza.first.parser.gui.ListDataSupport;

import java.util.ArrayList;

import javax.swing.event.ListDataListener;

public class MultipleChoiceResponseItem extends ResponseItem {
    
    public MultipleChoiceResponseItem() {
        this.multipleResponses = false;
        this.choices = new ArrayList<Choice>();
        this.image = new String();
        this.prompt = new String();
    }
    
    /** Choices. */
    private ArrayList<Choice> choices;
    
    /** Whether this question has multiple correct answers. */
    private boolean multipleResponses;
    
    private final ListDataSupport listDataSupport = new ListDataSupport(this);

    public Choice getChoice(int index) {
        return this.choices.get(index);
    }

    public boolean getMultipleResponses() {
        return multipleResponses;
    }
    
    public int getNumChoices() {
        return this.choices.size();
    }

    public void setMultipleResponses(boolean mr) {
        boolean old = this.multipleResponses;
        this.multipleResponses = mr;
        this.propertyChangeSupport.firePropertyChange("multipleResponses", 
                old, this.multipleResponses);
    }
    
    public int indexOfChoice(Choice choice) {
        return this.choices.indexOf(choice);
    }

    public void addChoice(Choice choice) {
        this.choices.add(choice);
        // After the add, the new element sits at size-1, so that index is both ends of the
        // reported interval.
        this.listDataSupport.fireListDataEvent(1, this.choices.size() - 1, 
                this.choices.size() - 1);
    }
    
    public void addChoice(int index, Choice choice) {
        this.choices.add(index, choice);
        this.listDataSupport.fireListDataEvent(1, index, 
                index);
    }
    
    public void removeChoice(Choice choice) {
        // The index is found before removal, because afterwards the choice is gone. If the choice
        // was never in the list, nothing is removed and the event reports -1.
        int index = this.choices.indexOf(choice);
        this.choices.remove(choice);
        this.listDataSupport.fireListDataEvent(2, index, 
                index);
    }
    
    public void removeChoice(int index) {
        this.choices.remove(index);
        this.listDataSupport.fireListDataEvent(2, index, 
                index);
    }
    
    /**
     * Parses the text of a multiple choice question.
     * The question must be delimited by an a-z/A-Z combination, 
     * (or (n), where n is a letter, and tabs '\t' or new lines '\n' after
     * the delimitation. The next letter has to be a different (n) or the same letter.
     * 
     */
    public ResponseItem parse(String content) {
        int size = content.length(); 
        char curr;
        char next = ' ';
        String tag = "";
        boolean inchoices = false;
        // Works in two phases: until a choice marker follows a newline, each character goes to the
        // prompt; after that, each goes to the last choice, and every new marker starts a fresh
        // Choice. For example, "What?\na) cat\nb) dog" yields the prompt "What?" and the choices
        // "a) cat" and "b) dog".
        for(int i = 0; i < size; i++) {
            curr = content.charAt(i);
            if (i < size-3 && content.substring(i, i+3).equals("<im")) {
				// Here curr is refreshed in the update clause, and the '>' that ends the loop is
				// appended on the next line before the path is cut.
				for (; i < size-1 && (curr) != '>'; i++, curr = content.charAt(i)) {			
					tag = tag + curr;
				}
				this.image = tag + content.charAt(i);
				tag = "";
				this.image = this.image.substring(10, this.image.indexOf("\">"));				
			} else if (inchoices == false) {
                // Only a newline can open the choices, so an "a)" on the same line as the prompt
                // stays in the prompt.
                if (curr == '\n') { 
                    char temp = Character.toLowerCase(curr);
                    int tempIndex = i;
                    // Skips whitespace. temp ends on the first other character and next on the one
                    // after it, both lowercased so "A)" counts like "a)".
                    while(tempIndex < size - 2 && Character.isWhitespace(temp)) {
                        tempIndex++;
                        temp = Character.toLowerCase(content.charAt(tempIndex));
                        next = Character.toLowerCase(content.charAt(tempIndex + 1));
                    }
                    // The first choice needs "a" followed by punctuation or a symbol, as in "a)"
                    // or "a.", or the three characters "(a)". A marker within the last two
                    // characters is never seen, because the scan stops before size-2.
                    if(tempIndex < size - 2 && ((temp == 'a' && !Character.isLetter(next)
                            && !Character.isDigit(next) && !Character.isWhitespace(next))
                            || (temp == '(' && next == 'a' && content.charAt(tempIndex + 2) == ')'))) {
                        inchoices = true;
                        this.choices.add(new Choice());
                        // Setting i one before the marker makes the loop's i++ land on it, so the
                        // marker becomes the start of the new choice's text and the newline before
                        // it is dropped.
                        i = tempIndex - 1;
                    } else {
                        this.prompt = this.prompt + curr;
                    }
                } else {
                    this.prompt = this.prompt + curr;
                }
            } else {
                // Here any whitespace can precede a marker, not just a newline, so "a) cat b) dog"
                // on one line also splits into two choices.
                if( i < size-2 && Character.isWhitespace(curr)) {
                    char temp = Character.toLowerCase(curr);
                    int tempIndex = i;
                    while(tempIndex < size - 2 && Character.isWhitespace(temp)) {
                        tempIndex++;
                        temp = Character.toLowerCase(content.charAt(tempIndex));
                        next = Character.toLowerCase(content.charAt(tempIndex + 1));
                    }
                    // Later choices accept any letter from b to h in any order, followed by a
                    // character that is not a letter, digit, whitespace or one of the listed
                    // symbols. So "b)" and "c." match while "b(" does not; "(b)" through "(h)"
                    // also match.
                    if(tempIndex < size - 2 && 
                            (((temp == 'b' || temp == 'c' || temp == 'd' || temp == 'e'
                            || temp == 'f' || temp == 'g' || temp == 'h') && !Character.isLetter(next)
                            && !Character.isDigit(next) && !Character.isWhitespace(next)
                            && next != '!' && next != '@' && next != '%' && next != '^' && next != '&'
                            && next != '*' && next != '(' && next != '=' && next != '+' && next != '{'
                            && next != '[' && next != '|' && next != '<' && next != ',' && next != '/')
                            || (temp == '(' && content.charAt(tempIndex + 2) == ')' 
                            && (next == 'b' || next == 'c' || next == 'd' ||
                            next == 'e' || next == 'f' || next == 'g' || 
                            next == 'h')))) {
                        this.choices.add(new Choice());
                        i = tempIndex - 1;
                    } else {
                        this.choices.get(this.choices.size() - 1).content.append(Character.toString(curr));
                    }
                } else {
                    this.choices.get(this.choices.size() - 1).content.append(Character.toString(curr));
                }
            }
        }
        return this;
    }
    
    /**
     * Generates XML for a multiple choice question.
     * 
     * @param id Question ID.
     */
    public String generateXML(int id) {
        StringBuffer xml = new StringBuffer(20000);
        
        if(this.prompt != null && !this.prompt.equals("")) {
            xml.append("<material>\n<mattext><![CDATA[" + this.prompt
                    + "]]></mattext>\n</material>");
        }
        if(this.image != null && !this.image.equals("")) {
            String imtype = this.image.substring(this.image.lastIndexOf(".") + 1);
            xml.append("<material><matimage imagetype=\"image/" + imtype 
                    + "\" uri=\"" + this.image + "\">\n</matimage>\n" + "</material>\n");
        }
        // Multiple cardinality allows 1 to 4 selections; a single-response item uses the plain
        // Single form.
        if(this.multipleResponses) {
            xml.append("<response_lid ident = \"Q" + id + "\" rcardinality = \"Multiple\" rtiming = \"No\">\n");
            xml.append("<render_choice shuffle = \"Yes\" minnumber = \"1\" maxnumber = \"4\">\n");
        } else {
            xml.append("<response_lid ident=\"Q" + id 
                    + "\" rcardinality=\"Single\" rtiming=\"No\">\n" 
                    + "<render_choice shuffle=\"Yes\">\n");
        }
        
        for(int i = 0; i < this.choices.size(); i++) {
            String answer = this.choices.get(i).getContent();
            String img = this.choices.get(i).getImage();
            xml.append("<flow_label>\n<response_label ident = \"" + (char)((int)'A' + i) + "\">\n");
            // A choice's text takes precedence over its image; with neither, the label is written
            // empty.
            if(answer != null && !answer.equals("")) {
                xml.append("<material>\n<mattext><![CDATA["+ answer 
                    + "]]></mattext>\n</material>\n");
            } else if(img != null && !img.equals("")) {
                String imtype = img.substring(img.lastIndexOf(".") + 1);
                xml.append("<material><matimage imagetype=\"image/" 
                        + imtype + "\" uri=\"" + img + "\">\n</matimage>\n" + "</material>\n");
            }
            xml.append("</response_label>\n</flow_label>");
        }
        xml.append("\n</render_choice>\n</response_lid>\n");
        
        return xml.toString();
    }
    
    public void addListDataListener(ListDataListener listener) {
        this.listDataSupport.addListDataListener(listener);
    }
    
    public void removeListDataListener(ListDataListener listener) {
        this.listDataSupport.removeListDataListener(listener);
    }
}
