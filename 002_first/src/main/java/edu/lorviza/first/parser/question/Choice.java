package edu.lorviza.first.parser.question;

import edu.valvatra.nceas.utilities.XMLUtilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * General response choice
 */
public class Choice implements TextAndImage {
    
    /** The main response prompt text */
    protected StringBuffer content;

    /** List of response images */
    protected List<String> image;
    
    /** True if this is a correct response */
    protected boolean correct;
    
    /** list of old images from the list */
    private List<String> old;
    
    /**
     * Constructor
     */
    public Choice() {
        // The image list starts empty, so parseDOMNodeAsChoice can tell whether any image was
        // found.
        content = new StringBuffer();
        image = new ArrayList<String>();
        correct = false;
    }

	/**
	 * Listeners here hear about text, image and correct changes. PropertyChangeSupport drops an
	 * event whose old and new values are equal and non-null.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
    public String getContent() {
        return content.toString();
    }

    public List<String> getImageList(){
    	return image;
    }
    
    public void setImageList(List<String> list){
    	old = new ArrayList<String>();
		old = this.getImageList();
		ArrayList<String> old2 = new ArrayList<String>(old);
    	// The caller's list becomes the field itself, so later changes made through that reference
    	// show up here without an event.
    	image = list;
    	 propertyChangeSupport.firePropertyChange("image", old2, list);
    }
    
    public void clearImageList(){
    	ArrayList<String> empty = new ArrayList<String>();
    	setImageList(empty);
    }
    
    public boolean isCorrect() {
        return correct;
    }

    public void setContent(String newContent) {
    	String old = content.toString();
        content = new StringBuffer(newContent);
        propertyChangeSupport.firePropertyChange("text", old, newContent);
    }

    public void addImage(String newImage) {
    	old = new ArrayList<String>();
		old = this.getImageList();
		// Snapshot taken before the add. The live list is changed in place, so without this copy
		// old and new would be equal and no event would fire.
		ArrayList<String> old2 = new ArrayList<String>(old);
        image.add(newImage);
        propertyChangeSupport.firePropertyChange("image", old2, image);
    }

    public void replaceImage(String image) {
    	
    	old = new ArrayList<String>();
		old = this.getImageList();
		ArrayList<String> old2 = new ArrayList<String>(old);
    	
    	// old is the live image list, so this removes the first equal entry from this choice. If
    	// nothing matches, the snapshot equals the list and no event fires.
    	old.remove(image);
    	propertyChangeSupport.firePropertyChange("image", old2, old);
    }

    public void setCorrect(boolean isCorrect) {
    	boolean old = correct;
    	correct = isCorrect;
        propertyChangeSupport.firePropertyChange("correct", old, correct);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    // Implement TextAndImage methods
    
    public String getText() {
        return getContent();
    }

    public void setText(String newText) {
        setContent(newText);
    }

    public void appendText(String caboose) {
        // Appends in place and, unlike setContent, fires no "text" event.
        content.append(caboose);
    }
    
    /**
     * Takes in a DOM Node, and parses it into a Choice
     * 
     * @param root the input DOM node
     * @return a Choice parsed from the node, or null if nothing was found
     */
    public Choice parseDOMNodeAsChoice(Node root) {
        //First, get idents and labels
    	try {
            //assume that the mattext XPath expression will work, and throw an exception if it doesnt
    		content = new StringBuffer(XMLUtilities.getTextNodeWithXPath(root, "./response_label/material/mattext").getNodeValue());
        }
        //if we couldn't find it, catch the exception and do nothing else
        catch (Exception e) {}
    	// Fills this instance rather than a new one. A failed lookup is ignored, so missing text
    	// keeps the current content, and images are added after any already present.
    	try {
            //assume that the matimage XPath expression will work, and throw an exception if it doesnt
            NodeList imageNodes = XMLUtilities.getNodeListWithXPath(root, "./response_label/material/matimage");
            for (int j = 0; j < imageNodes.getLength(); j++) {
            	addImage(XMLUtilities.getTextNodeWithXPath(imageNodes.item(j), "@uri").getNodeValue());
            }
        }
        //if we couldn't find it, catch the exception and do nothing else
        catch (Exception e) {}
    	
    	//If neither text nor images got parsed, there is no choice
    	if (content.toString().equals("") && image.size()<=0)
    		return null;
    	
        // Reached only when there is text or at least one image; an empty choice gives null
        // instead.
        return this;
    }
}
