package edu.lorviza.first.parser.question;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A model object that has a text and a list of images (file names), and tells
 * its listeners when they change ("text", "image"). Implemented by
 * {@link Question}, {@link ResponseItem} and {@link Choice}.
 */
public interface TextAndImage {

	String getText();

	void setText(String newText);

	List<String> getImageList();

	void setImageList(List<String> list);

	void clearImageList();

	void addImage(String newImage);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * The single image of the object, for the views that show one image.
	 *
	 * @return the first image of the list, or "" when there is none
	 */
	default String getImage() {
		List<String> images = getImageList();
		return images == null || images.isEmpty() ? "" : images.get(0);
	}

	/**
	 * Makes the given image the only image of the object ("" or null: no image).
	 *
	 * @param newImage the image file name
	 */
	default void setImage(String newImage) {
		List<String> images = new java.util.ArrayList<String>();
		if (newImage != null && newImage.length() > 0)
			images.add(newImage);
		setImageList(images);
	}
}
