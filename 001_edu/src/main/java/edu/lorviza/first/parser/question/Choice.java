/*
 * Mutable answer option for a multiple-choice question. It holds text, an image reference and a
 * correct flag. Every setter fires a property change event so registered listeners see edits.
 * getText and setText alias the content so the choice can be handled through the TextAndImage
 * interface.
 */
package edu.lorviza.first.parser.question;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Choice for a multiple-choice question. It has an optional image, text, 
 * and a boolean indicating whether it is the correct answer or not.
 */
public class Choice implements TextAndImage {
    
    /** Choice text. */
    protected StringBuffer content;
    
    /** Choice image. */
    protected StringBuffer image;
    
    /** True if this is a correct answer. */
    protected boolean correct;
    
    public Choice() {
        content = new StringBuffer();
        image = new StringBuffer();
        correct = false;
    }
    
    /**
     * Field initializers run before the constructor body, so this support object exists before any
     * setter can fire.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public String getContent() {
        return content.toString();
    }

    public String getImage() {
        return image.toString();
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setContent(String newContent) {
        // The old value is read before replacement so the event carries both values;
        // PropertyChangeSupport fires nothing when old and new are equal and non-null.
        String old = content.toString();
        // new StringBuffer(null) throws NullPointerException, so a null content is rejected before
        // any event fires.
        this.content = new StringBuffer(newContent);
        // The event is named "text", not "content", matching ResponseItem's prompt event so
        // listeners can treat both the same way.
        this.propertyChangeSupport.firePropertyChange("text", 
                old, newContent);
    }

    public void setImage(String newImage) {
        String old = this.image.toString();
        this.image = new StringBuffer(newImage);
        this.propertyChangeSupport.firePropertyChange("image", 
                old, newImage);
    }

    public void setCorrect(boolean isCorrect) {
        boolean old = this.correct;
        this.correct = isCorrect;
        // The booleans are boxed; setting the same value twice fires no event the second time.
        this.propertyChangeSupport.firePropertyChange("correct", 
                old, this.correct);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    public String getText() {
        return this.getContent();
    }

    public void setText(String newText) {
        this.setContent(newText);
    }
}
