package edu.lorviza.first.parser.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ImageList {
	private final List<String> images;
	
	private ListDataSupport listDataSupport;
	
	/**
	 * Create a new, empty image list.
	 */
	public ImageList() {
		this(new ArrayList<String>());
	}
	
	/**
	 * Create a new image collection initialized
	 * with the given data.
	 *
	 * @param images The initial images for the collection
	 */
	public ImageList(List<String> images) {
		this.images = images;
		listDataSupport = new ListDataSupport(this);
	}
	
	/**
	 * Retrieve the image at the specified index.
	 *
	 * @param index The index of the image
	 * @return The filename of the image
	 */
	public String getImage(int index) {
		return images.get(index);
	}

	/**
	 * Get the index of the specified image
	 * @param filename Image filename
	 * @return The index or -1 if not present
	 */
	public int indexOfImage(String filename)
	{
		return images.indexOf(filename);
	}
	
	public void addImage(String filename) {
		images.add(filename);
		
		int index = images.size() - 1;
		
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
				index, index);
	}
	
	public void addImage(int index, String filename) {
		images.add(index, filename);
		
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
				index, index);
	}
	
	/**
	 * Remove the given image.
	 *
	 * @param filename The image to remove
	 */
	public void removeImage(String filename) {
		int index = images.indexOf(filename);
		
		images.remove(filename);
		
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
				index, index);
	}
	
	public void removeImage(int index) {
		images.remove(index);
		
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
				index, index);
	}
	
	public int imageCount() {
		return images.size();
	}
	
	public void addListDataListener(ListDataListener listener) {
		listDataSupport.addListDataListener(listener);
	}
	
	public void removeListDataListener(ListDataListener listener) {
		listDataSupport.removeListDataListener(listener);
	}
}
