package edu.lorviza.first.parser.assessment;

import java.awt.Rectangle;

@SuppressWarnings("serial")
public class ImageOnPage {
	private String filename;
	private int pageNum;
	private Rectangle bbox;
	
	/**
	 * An ImageOnPage reflects meta-data about an image contained
	 * on a page.
	 * @param fname   The name of the image file
	 * @param page    The page on which the image is located
	 * @param bbox    The bounding box of the image
	 */
	public ImageOnPage(String fname, int page, Rectangle bbox){
		filename = fname;
		pageNum = page;
		this.bbox = bbox;
	}
	
	/**
	 * An ImageOnPage object with an empty filename
	 * @param page  The page nuber the image resides on
	 * @param bbox  The bbox of the image on the page
	 */
	public ImageOnPage(int page, Rectangle bbox){
		this("", page, bbox);
	}

	
	/**
	 * Getter that returns the name of the image file.
	 * @return  The filename associated with the image
	 */
	public String getFilename(){
		return filename;
	}
	
	/**
	 * Getter that returns the page number on which this image is located.
	 * @return  The page number
	 */
	public int getPageNum(){
		return pageNum;
	}
	
	/**
	 * Getter that returns a rectangle specification of the Bounding Box
	 * (BBox) for this image.
	 * @return  The bbox rectangle
	 */
	public Rectangle getBbox(){
		return bbox;
	}
}
