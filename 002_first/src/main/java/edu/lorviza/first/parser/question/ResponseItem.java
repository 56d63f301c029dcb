package edu.lorviza.first.parser.question;

import edu.valvatra.nceas.utilities.XMLUtilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*** 
 * ResponseItem is an abstract class for all of the various response item types and 
 * is used to represent a single response to the question that represents their parent 
 * class.  All of the subclasses will have various information fields (i.e. multiple choice options)
 * unique to their type.  All response items probably have ".Prompt" text associated with the single, encompassing
 * question which is held here.  This class can not be instantiated but the methods it defines can
 * be implemented by all of the class that extend it.
 */

public abstract class ResponseItem implements TextAndImage {
	/** The main response prompt text */
	protected String prompt;
	
	/** List of response images */
	protected List<String> image;

	/**
	 * Shared with subclasses so their setters fire through the same listener list. Events whose
	 * old and new values are equal and non-null are dropped.
	 */
	protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/*
	 * A HashMap containing all metadata entries for the ResponseItem. The
	 * HashMap's keys are the names of fields, each mapped to a list of
	 * vocabulary items.
	 */
	protected HashMap<String, List<VocabItem>> metadataMap;
	
	/** Computational fields */
	protected String originalText; /* stores the original text as it was imported. */
	
	/**
	 * After each image method runs, this refers to the live image list, not a copy.
	 */
	private List<String> old;

	/** Abstract method for parsing Imported string into a response item. */
	public abstract ResponseItem parse(String content);

	/**
	 * Keeps the imported text, adds each <code>&lt;img src="..."&gt;</code> tag of it to the images and
	 * the rest of it to the prompt.
	 */
	protected void parseTextAndImages(String content) {
		// The prompt is appended to, so it must be non-null first; concatenating onto null would
		// start the text with "null". The constructor here leaves it null, and subclasses set it.
		originalText = content;
		int size = content.length();

		for (int i = 0; i < size; i++) {
			// For <img src="a.png"> the URI starts at index 10 and ends before the first "\">",
			// giving a.png. After the inner loop i points at '>', and the for's increment skips
			// it.
			if ((i < size - 3) && content.substring(i, i + 3).equals("<im")) {
				String image = "";
				while ((i < size - 1) && (content.charAt(i) != '>')) {
					image += content.charAt(i);
					i++;
				}
				image += content.charAt(i);
				addImage(image.substring(10, image.indexOf("\">")));
			} else {
				prompt += content.charAt(i);
			}
		}
	}

	/** Appends the prompt's text and each of the images, each in a <code>&lt;material&gt;</code> tag. */
	protected void appendPromptAndImages(StringBuffer xml) {
		if (prompt != null && !prompt.equals("")) {
			xml.append("<material>\n<mattext><![CDATA[" + prompt + "]]></mattext>\n</material>\n");
		}
		if (getImageList() != null) {
			for (String image : getImageList()) {
				// The type is the text after the last dot: "x.jpg" gives image/jpg.
				String imtype = image.substring(image.lastIndexOf(".") + 1);
				xml.append("<material><matimage imagetype=\"image/" + imtype + "\" uri=\"" + image + "\">\n</matimage>\n</material>\n");
			}
		}
	}

	/** Abstract method for generating XML for a ResponseItem object */
	public abstract String generateXML(String id);

    /**
     * Returns the ResponseItemType associated with the object
     *
     * @return the ResponseItemType associated with the object
     */
    public abstract ResponseItemType getType();


	/**
	 * Constructor
	 */
	public ResponseItem() {
		// The prompt stays null until a subclass or setter assigns it.
		image = new ArrayList<String>();
		metadataMap = new HashMap<String, List<VocabItem>>();
	}

	/**
	 * Gets the text associated with the question.
	 * 
	 * @return PROMPT
	 */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * Changes the text of the question.
	 * 
	 * @param newPrompt
	 *            the new Prompt of the question
	 */
	public void setPrompt(String newPrompt) {
		String old = prompt;
		prompt = newPrompt;
		propertyChangeSupport.firePropertyChange("text", old, prompt);
	}

	public List<String> getImageList() {
		return image;
	}

	/* Sets the image list to a preexisting list */
	public void setImageList(List<String> list) {
		old = new ArrayList<String>();
		old = this.getImageList();
		ArrayList<String> old2 = new ArrayList<String>(old);

		// The caller's list becomes the field itself, so later changes through that reference fire
		// no event.
		image = list;
		propertyChangeSupport.firePropertyChange("image", old2, list);
	}

	/* Sets the image list to a new empty list */
	public void clearImageList() {
		ArrayList<String> empty = new ArrayList<String>();
		setImageList(empty);
	}

	/* Adds a new image string to the list */
	public void addImage(String newImage) {
		old = new ArrayList<String>();
		old = this.getImageList();
		// Snapshot of the old contents. The add below changes the live list in place, so without
		// the copy old and new would be equal and no event would fire.
		ArrayList<String> old2 = new ArrayList<String>(old);

		image.add(newImage);

		propertyChangeSupport.firePropertyChange("image", old2, image);
	}

	/* Removes an image from the list */
	public void replaceImage(String image) {
		old = new ArrayList<String>();
		old = this.getImageList();
		ArrayList<String> old2 = new ArrayList<String>(old);

		// old is the live list, so this removes the first equal entry from the item itself. If
		// none matches, the snapshot equals the list and no event fires.
		old.remove(image);
		propertyChangeSupport.firePropertyChange("image", old2, old);
	}

	/** Adds a property change listener */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/** Removes a property change listener */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/** Returns the prompt as text */
	public String getText() {
		return getPrompt();
	}

	/** Sets prompt to text */
	public void setText(String newText) {
		setPrompt(newText);
	}
	
	public String getOriginalText(){
		return originalText;
	}
	
	/**
	 * Returns the HashMap for this ResponseItem. All entries are
	 * organized as <key,value> pairs. Note that a key may have one-or-more
	 * metadata values, thus the need for a List of VocabItems.
	 */
	public Map<String, List<VocabItem>> getMetadata() {
		return metadataMap;
	}

	/**
	 * 
	 * @param key
	 * @param vItem
	 * @return the index of the item or -1 if not found
	 */
	public int indexOf(String key, VocabItem vItem){
		// The key must exist; for an absent key get returns null and the call throws
		// NullPointerException.
		return metadataMap.get(key).indexOf(vItem);
	}

	/**
	 * Attempts to add a new metadata item of a certain "key" <fieldlabel>
	 * at index to the existing Hashmap. If the key does not exist, then
	 * a new list is created and the item is placed at its start.
	 * 
	 * @param key
	 *            the destination MetadataField's fieldlabel
	 * @param vItem
	 *            the vocabulary item to be added
	 * @param index
	 *            the index at which the item is inserted into the list.
	 * @return <code>true</code> if the metadata item was successfully
	 *         added, <code>false</code> otherwise
	 */
	public boolean addMetadataItem(String key, VocabItem vItem, int index) {

		// get the list corresponding to the key
		List<VocabItem> vItemList = metadataMap.get(key);

		/*
		 * our desired key doesn't exist, create a new list and a new
		 * key-value pair in our metadataMap
		 */
		if (vItemList == null) {
			vItemList = new ArrayList<VocabItem>();
			metadataMap.put(key, vItemList);
			// For a new key the given index is ignored and the item goes to position 0.
			index = vItemList.size();
		}
		// Otherwise, check to see if the item pair is unique (uniqueness
		// means it's not equivalent to another)
		else {
			// A duplicate is an item with equal value and equal vocabulary. It is rejected with
			// false and no event.
			for (VocabItem current : vItemList) {
				// if this item pair is unique, then add it
				if (!(current.getValue().equals(vItem.getValue()) && current.getVocabulary().equals(vItem.getVocabulary()))) {
					continue;
				}
				// and if not, return false, as one of the metadata entries
				// already has the supplied (key, vItem)
				else {
					return false;
				}
			}
		}
		// index must be between 0 and the list size, or add throws IndexOutOfBoundsException.
		vItemList.add(index, vItem);
		// Adding a new piece caused the metadata Map to change.
		propertyChangeSupport.firePropertyChange("metadata", null, vItem.getValue());
		return true;
	}

	/**
	 * Adds a new metadata item of a certain "key" <fieldlabel> to the
	 * existing Hashmap. The item is placed at the end of the key's list.
	 * 
	 * @param key
	 *            the destination MetadataField's fieldlabel
	 * @param vItem
	 *            the vocabulary item to be added
	 * @return <code>true</code> if the metadata item was successfully
	 *         added, <code>false</code> otherwise
	 */
	public boolean addMetadataItem(String key, VocabItem vItem) {

		List<VocabItem> vItemList = metadataMap.get(key);
		// -1 only marks an absent key; the other overload replaces it with 0.
		int index = -1;
		// determine the position at which this item will be added within
		// the map
		if (vItemList != null)
			index = vItemList.size();

		return this.addMetadataItem(key, vItem, index);
	}

	/**
	 * Removes a certain metadata item from the list of given key
	 * 
	 * @param key
	 *            the key in the HashMap to access
	 * @param vItem
	 *            the item to be removed
	 * @return <code>true</code> if the metadata item was successfully
	 *         removed, <code>false</code> otherwise
	 */
	public boolean removeMetadataItem(String key, VocabItem vItem) {
		List<VocabItem> vItemList = metadataMap.get(key);
		VocabItem old = vItem;
		// Removal relies on VocabItem equality. Nothing is fired when the key or the item is
		// absent, and the event sent on success has a null new value so it is never dropped.
		if (vItemList != null && vItemList.remove(vItem)) {
			/*
			 * If our list is empty, we remove it from the HashMap
			 */
			if (vItemList.size() == 0) {
				// An emptied list is dropped, so a later add for this key starts a new list.
				metadataMap.remove(key);
			}
			// Removing a piece caused the metadata Map to change.
			propertyChangeSupport.firePropertyChange("metadata", old, null);
			return true;
		}
		return false;
	}

	/**
	 * Takes in a DOM Node, and parses it into a ResponseItem
	 * 
	 * @param root
	 *            the input DOM node
	 * @return a ResponseItem parsed from the node
	 */
	public ResponseItem parseDOMNodeAsResponseItem(Node root) {

		// we're assuming that the mattext XPath expression will work, and
		// throw an exception if it doesnt
		// if we couldn't find it, catch the exception and do nothing else
		try {
			// The union accepts a prompt directly under the node or under render_choice. The
			// prompt is replaced, and a failed lookup keeps the previous one.
			prompt = XMLUtilities.getTextNodeWithXPath(root, "./material/mattext | ./render_choice/material/mattext").getNodeValue();
		} catch (Exception e) {
		}
		try {
			// assume that the matimage XPath expression will work, and throw
			// an exception if it doesnt
			// if we couldn't find it, catch the exception and do nothing
			// else
			NodeList imageNodes = XMLUtilities.getNodeListWithXPath(root, "./material/matimage | ./render_choice/material/matimage");
			for (int j = 0; j < imageNodes.getLength(); j++) {
				// Images go straight into the list, with no events, after any already present.
				image.add(XMLUtilities.getTextNodeWithXPath(imageNodes.item(j), "@uri").getNodeValue());
			}

		} catch (Exception e) {
		}

		return this;
	}

	/**
	 * Parses a XML Document's root Node "qtimetadata" and inserts all the
	 * qtimetadata entries into the metadata list
	 * 
	 * This means that every Metadata "fieldlabel" will have a key-value
	 * pair pointing to a list of vocabulary items built from the
	 * "fieldentry"s.
	 * 
	 * @param root
	 *            the root Node "qtimetadata"
	 * @return a boolean, true if it succeeded, and false if it failed
	 */
	public boolean parseDOMNodeAsMetadata(Node root) {
		// Cleared first, so on failure only the entries parsed before the error remain. Each added
		// entry fires its own metadata event.
		metadataMap.clear();
		try {
			NodeList metadatas = XMLUtilities.getNodeListWithXPath(root, "./qtimetadata");
			for (int i = 0; i < metadatas.getLength(); i++) {
				// One vocabulary per qtimetadata block, shared by all of its fields.
				String vocabulary = XMLUtilities.getTextNodeWithXPath(metadatas.item(i), "./vocabulary").getNodeValue();
				NodeList metadatafields = XMLUtilities.getNodeListWithXPath(metadatas.item(i), "./qtimetadatafield");
				for (int j = 0; j < metadatafields.getLength(); j++) {

					String key = XMLUtilities.getTextNodeWithXPath(metadatafields.item(j), "./fieldlabel")
							.getNodeValue();
					String value = XMLUtilities.getTextNodeWithXPath(metadatafields.item(j), "./fieldentry")
							.getNodeValue();
					// A repeated vocabulary and value under the same label is skipped by
					// addMetadataItem.
					addMetadataItem(key, new VocabItem(vocabulary, value));
				}
			}

			return true;
		} catch (Exception IOException) {
			System.out.println("Error getting DOM tree from the provided Node");
			return false;
		}
	}
}
