/*
 * Abstract base for a parsed question with a prompt, an optional image and metadata lists keyed by
 * string. Subclasses supply parsing of raw question text and XML generation. Prompt, image and
 * metadata changes fire "text", "image" and "metadata" property events to listeners registered
 * here.
 */
package edu.lorviza.first.parser.question;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ResponseItem implements TextAndImage {
    
    /** Prompt. */
    protected String prompt;
    
    protected String image;
    
    protected final PropertyChangeSupport propertyChangeSupport
            = new PropertyChangeSupport(this);
    
    /**
     * removeMetadataItem deletes a key once its list empties, so keys added and removed through
     * this class's methods map only to non-empty lists.
     */
    protected HashMap<String, List<VocabItem>> metadataMap;
    
    public ResponseItem() {
        super();
        this.metadataMap = new HashMap<String, List<VocabItem>>();
    }
    
    /**
     * Parses the text of a specific question (depending on its type).
     * 
     * @param questionText Text of a question contained in an original document paragraph.
     */
    public abstract ResponseItem parse(String questionText);
    
    public abstract String generateXML(int id);

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String newPrompt) {
        String old = this.prompt;
        this.prompt = newPrompt;
        this.propertyChangeSupport.firePropertyChange("text", 
                old, this.prompt);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String newImage) {
        String old = this.image;
        this.image = newImage;
        this.propertyChangeSupport.firePropertyChange("image", 
                old, this.image);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    public String getText() {
        return this.getPrompt();
    }

    public void setText(String newText) {
        this.setPrompt(newText);
    }
    
    /**
     * Returns the live map rather than a copy, so callers' changes bypass the duplicate check and
     * fire no events.
     */
    public Map<String, List<VocabItem>> getMetadata() {
        return this.metadataMap;
    }
    
    /**
     * Throws NullPointerException when the key has no list; returns -1 when the list lacks the
     * item, matched by equals.
     */
    public int indexOf(String key, VocabItem vItem) {
        return this.metadataMap.get(key).indexOf(vItem);
    }

    /**
     * Adds a metadata item at the given index. 
     */
    public boolean addMetadataItem(String key, VocabItem vItem, int index) {
        // For a new key, the requested index is replaced by 0, since an empty list accepts no
        // other position.
        List<VocabItem> vItemList = this.metadataMap.get(key);
        if(vItemList == null) {
            vItemList = new ArrayList<VocabItem>();
            this.metadataMap.put(key, vItemList);
            index = vItemList.size();
        } else {
            // Duplicates are detected by equal value and vocabulary, not by object identity or
            // VocabItem.equals.
            for(VocabItem current : vItemList) {
                if(current.getValue().equals(vItem.getValue())
                        && current.getVocabulary().equals(vItem.getVocabulary())) {
                    // This metadata item already exists, and identical items
                    // cannot exist in the same ResponseItem.
                    return false;
                }
            }
        }
        // Throws IndexOutOfBoundsException when index is negative or beyond the list size.
        vItemList.add(index, vItem);
        // With a null old value the event always fires, even though nothing is compared.
        this.propertyChangeSupport.firePropertyChange("metadata", null, vItem.getValue());
        return true;
    }
    
    /**
     * Adds a metadata item at the end of the list of metadata items for that key.
     */
    public boolean addMetadataItem(String key, VocabItem vItem) {
        List<VocabItem> vItemList = this.metadataMap.get(key);
        // -1 is only a placeholder for a missing list, which the three-argument method resets to
        // 0; with two existing items the index is 2, which appends.
        int index = -1;
        if(vItemList != null) {
            index = vItemList.size();
        }
        return this.addMetadataItem(key, vItem, index);
    }
    
    public boolean removeMetadataItem(String key, VocabItem vItem) {
        List<VocabItem> vItemList = this.metadataMap.get(key);
        VocabItem old = vItem;
        // Removal matches by VocabItem.equals, which may differ from the value-and-vocabulary
        // comparison used when adding.
        if(vItemList != null && vItemList.remove(vItem)) {
            if(vItemList.size() == 0) {
                this.metadataMap.remove(key);
            }
            // The new value is null and the old value is the removed item, mirroring the add
            // event, which reports only the new value.
            this.propertyChangeSupport.firePropertyChange("metadata", old, null);
            return true;
        }
        return false;
    }
}
