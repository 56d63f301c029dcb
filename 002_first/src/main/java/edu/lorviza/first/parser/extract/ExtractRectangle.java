package edu.lorviza.first.parser.extract;

import java.awt.Rectangle;

@SuppressWarnings("serial")
public class ExtractRectangle extends Rectangle {

	public static final String IMAGE    = "image";
	public static final String IGNORE   = "ignore";
	public static final String SELECT   = "select";
	public static final String QUESTION = "question";

	private String type;
	private int pageNum;
	private boolean imageAssociated;
	
	/**
	 * A rectangle representing the bounding box (BBox) of a semantic
	 * entity on a page
	 * @param x         The x position of the upper left corner
	 * @param y         The y position of the upper left corner
	 * @param width     The width of the rectangle
	 * @param height    The height of the rectangle
	 * @param type      The type of content the rectangle represents
	 * @param pageNum   The page number the rectangle resides on
	 */
	public ExtractRectangle(int x, int y, int width, int height,
			String type, int pageNum){
		super(x, y, width, height);
		this.type = type;
		this.pageNum = pageNum;
		imageAssociated = false;
	}
	
	/**
	 * A rectangle representing the bounding box (BBox) of a semantic
	 * entity on a page (similar to the six-parameter
	 * constructor -- just using a Rectangle).
	 * @param rect     The rectangle to incorporate
	 * @param type     The type of content the rectangle represents
	 * @param pageNum  The page number the rectangle resides on
	 */
	public ExtractRectangle(Rectangle rect, String type, int pageNum){
		super(rect);
		this.type = type;
		this.pageNum = pageNum;
		imageAssociated = false;
	}
	
	/**
	 * A getter function -- returns the content
	 * type of this BBox
	 * @return  The content type
	 */
	public String getType(){
		return this.type;
	}
	
	/**
	 * A getter function -- returns the 
	 * page number of this BBox
	 * @return  The page number
	 */
	public int getPageNum(){
		return this.pageNum;
	}
	
	/**
	 * Mark this rectangle as having an image associated with it.
	 */
	public void setImageAssociated(){
		this.imageAssociated = true;
	}
	
	/**
	 * A getter that returns whether or not this rectangle has been
	 * marked as having an image associated with it.
	 * @return  Boolean indicating whether or not an image is associated
	 *           with this rectangle
	 */
	public boolean getImageAssociated(){
		return this.imageAssociated;
	}
}
