package edu.lorviza.first.parser.question;

import edu.lorviza.first.parser.gui.ListDataSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.event.ListDataListener;

/**
 * This is a single question. It has a separate prompt and a list of
 * response items. It should have an ID and an index.
 */
public class Question implements TextAndImage {
    
    /** ID of this question. */
    private int id;
    
    /** Index of this question in the overall list of questions. */
    private int index;
    
    /** Type of this question. */
    private QuestionType type;
    
    /** Prompt. */
    private String prompt;
    
    /** Image file. */
    private String image;
    
    /** Original text used to generate this question. */
    private String originalText;
    
    private ArrayList<ResponseItem> responseItems;
    
    /** Property change support. */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    /** Handles list data events. */
    private final ListDataSupport listDataSupport = new ListDataSupport(this);
    
    /**
     * Construct a new and empty question.
     * @param qid Unique ID.
     */
    public Question(final int qid) {
        this.id = qid;
        this.prompt = "";
        this.image = "";
        this.originalText = "";
        this.responseItems = new ArrayList<ResponseItem>();
        this.type = QuestionType.SHORT_ANSWER;
    }
    
    /**
     * Returns XML for this question (a complete "item" element).
     * @return XML for this question.
     */
    public String generateXML() {
        
        StringBuffer xml = new StringBuffer(20000);
        
        xml.append("<item title=\"QuestionType" + this.type + "\" ident=\"Question" + this.id + "\">\n");
        xml.append("<presentation label=\"Question " + this.id + "\">\n" + "<flow>\n");

        if(this.prompt != null && this.prompt.length() > 0) {
            xml.append("<material>\n<mattext><![CDATA[" + this.prompt
            + "]]></mattext>\n</material>\n");
        }
        
        for(int i = 0; i < this.responseItems.size(); i++) {
            xml.append(this.responseItems.get(i).generateXML(this.id));
        }
        
        xml.append("</flow>\n</presentation>\n");
        
        xml.append("</item>\n");
        
        return xml.toString();
    }
    
    /**
     * Parses the given text as a question of the given type, replacing
     * the current response items with a single new one.
     * @param questionText Text of the question.
     * @param type Question type.
     */
    public void parse(String questionText, QuestionType type) {
        QuestionType oldType = this.type;
        this.type = type;
        this.originalText = questionText;
        this.responseItems.clear();
        
        ResponseItem newItem = null;
        if (type == QuestionType.TRUE_FALSE) {
            newItem = new TrueFalseResponseItem();
        } else if (type == QuestionType.MULTIPLE_CHOICE) {
            newItem = new MultipleChoiceResponseItem();
        } else if (type == QuestionType.FILL_IN_THE_BLANK) {
            newItem = new FillInTheBlankResponseItem();
        } else if (type == QuestionType.IMAGE_HOTSPOT) {
            newItem = new ImageHotSpotResponseItem();
        } else if (type == QuestionType.SHORT_ANSWER) {
            newItem = new ShortAnswerResponseItem();
        }
        newItem = newItem.parse(questionText);
        this.responseItems.add(newItem);
        this.listDataSupport.fireListDataEvent(0, 0, this.responseItems.size() - 1);
        this.propertyChangeSupport.firePropertyChange("type", oldType, this.type);
    }

    public QuestionType getType() {
        return type;
    }

    /**
     * Returns the original text used to generate this question.
     * 
     * @return Question text.
     */
    public String getOriginalText() {
        return originalText;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public String getPrompt() {
        return prompt;
    }
    
    public ResponseItem getResponseItem(int index) {
        return this.responseItems.get(index);
    }
    
    public int getNumResponseItems() {
        return this.responseItems.size();
    }
    
    public ResponseItem getLastResponseItem() {
        return this.responseItems.get(this.responseItems.size() - 1);
    }

    public void addResponseItem(ResponseItem newResponseItem) {
        this.responseItems.add(newResponseItem);
        this.listDataSupport.fireListDataEvent(1, 
                this.responseItems.size() - 1, 
                this.responseItems.size() - 1);
    }
    
    public void removeResponseItem(ResponseItem responseItem) {
        int index = this.responseItems.indexOf(responseItem);
        this.responseItems.remove(responseItem);
        this.listDataSupport.fireListDataEvent(2, index, 
                index);
    }
    
    public void removeResponseItem(int index) {
        this.responseItems.remove(index);
        this.listDataSupport.fireListDataEvent(2, index, 
                index);
    }
    
    public String getImage() {
        return this.image;
    }

    public void setImage(String newImage) {
        String old = this.image;
        this.image = newImage;
        this.propertyChangeSupport.firePropertyChange("image", old, this.image);
    }
    
    public void setPrompt(String promptString) {
        String old = this.prompt;
        this.prompt = promptString;
        this.propertyChangeSupport.firePropertyChange("text", old, this.prompt);
    }
    
    public void setID(int num) {
        int old = this.id;
        this.id = num;
        this.propertyChangeSupport.firePropertyChange("id", old, this.id);
    }
    
    public void setIndex(int ind) {
        int old = this.index;
        this.index = ind;
        this.propertyChangeSupport.firePropertyChange("index", old, 
                this.index);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    public void addListDataListener(ListDataListener listener) {
        this.listDataSupport.addListDataListener(listener);
    }
    
    public void removeListDataListener(ListDataListener listener) {
        this.listDataSupport.removeListDataListener(listener);
    }
    
    public String getText() {
        return this.getPrompt();
    }

    public void setText(String newText) {
        this.setPrompt(newText);
    }
}
