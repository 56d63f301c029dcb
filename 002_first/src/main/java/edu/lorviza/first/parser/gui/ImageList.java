package edu.lorviza.first.parser.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * List of image objects (local filenames for images)
 */
public class ImageList
{
	/**
	 * The image filenames
	 */
	private final List<String> images;
	/**
	 * Handles firing of list events
	 */
	private ListDataSupport listDataSupport;
	/**
	 * For logging with Log4j
	 */
	private Logger logger;
	
	/**
	 * Constructor, creates an empty image list
	 */
	public ImageList()
	{
		this(new ArrayList<String>());
	}
	
	/**
	 * Constructor.
	 * @param images	List containing image filenames
	 */
	public ImageList(List<String> images)
	{
		this.images = images;
		listDataSupport = new ListDataSupport(this);
		logger = Logger.getLogger(getClass());
	}
	
	/**
	 * Access an image filename
	 * @param index	Position of image in list
	 * @return	An image object
	 */
	public String getImage(int index)
	{
		return images.get(index);
	}
	
	public int indexOfImage(String filename)
	{
		return images.indexOf(filename);
	}
	
	/**
	 * Add an image to the list
	 * @param filename	Filename of the new image
	 */
	public void addImage(String filename)
	{
		images.add(filename);
		
		// the interval is a single item ...
		int index = images.size() - 1;
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
			index, index);
	}
	
	/**
	 * Add an image to the list
	 * @param index     Position in the image list to add the image
	 * @param filename	Filename of the new image
	 */
	public void addImage(int index, String filename)
	{
		images.add(index, filename);
		
		// the interval is a single item ...
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_ADDED,
			index, index);
	}
	
	/**
	 * Remove an image from the list
	 * @param filename Filename of the image to be removed
	 */
	public void removeImage(String filename)
	{
		int index = images.indexOf(filename);
		images.remove(filename);
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
			index, index);
	}
	
	/**
	 * Remove an image from the list
	 * @param index	Position in image list of image to be removed
	 */
	public void removeImage(int index)
	{
		images.remove(index);
		listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
			index, index);
	}
	
	/**
	 * Clear all images from the list
	 */
	public void clear()
	{
		if (images.size() > 0) {
			int lastIndex = images.size() - 1;
			images.clear();
			listDataSupport.fireListDataEvent(ListDataEvent.INTERVAL_REMOVED,
				0, lastIndex);
		}
	}
	
	/**
	 * Return number of images in this ImageList
	 * @return Number of images in this ImageList
	 */
	public int imageCount()
	{
		return images.size();
	}
	
	/**
	 * Add a list data listener
	 * @param listener
	 */
	public void addListDataListener(ListDataListener listener)
	{
		listDataSupport.addListDataListener(listener);
		if (logger.isDebugEnabled()) {
			logger.debug("Added list data listener " + listener +
				" to " + this);
		}
	}
	
	/**
	 * Remove a list data listener
	 * @param listener
	 */
	public void removeListDataListener(ListDataListener listener)
	{
		listDataSupport.removeListDataListener(listener);
		if (logger.isDebugEnabled()) {
			logger.debug("Removed list data listener " + listener +
				" from " + this);
		}
	}
}
