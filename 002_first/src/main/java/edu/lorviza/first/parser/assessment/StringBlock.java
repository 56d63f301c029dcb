package edu.lorviza.first.parser.assessment;

import java.awt.Rectangle;

/**
 * A StringBlock represents an entity of character content on a
 * specific page.
 */
@SuppressWarnings("serial")
public class StringBlock{
	private String content;
	private int pagenum;
	private Rectangle bbox;
	private int questionNumber;
	/**
	 * A StringBlock represents an entity of semantic character content.
	 * @param contents  The character string
	 * @param pagenum   The page number that contains this StringBlock
	 * @param box       The Bounding Box for these contents on that page
	 */
	public StringBlock(String contents, int pagenum, Rectangle box){
		this.content = contents;
		this.pagenum = pagenum;
		this.bbox = box;
		// -1 means no question number has been assigned.
		questionNumber = -1;
	}
	public StringBlock(int p){
		// Negative width and height mark the box as empty, so the first addBox turns it into
		// exactly the added rectangle; a 0x0 box would also pull in the origin.
		bbox = new Rectangle(0, 0, -1, -1);
		pagenum = p;
		content = "";
		questionNumber = -1;
	}
	public void setQuestionNumber(int num){
		questionNumber = num;
	}
	public int getQuestionNumber(){
		return questionNumber;
	}
	/**
	 * A getter for the string content of the StringBlock
	 * @return  The string
	 */
	public String getContent(){
		return content;
	}
	
	/**
	 * A getter for the page number
	 * @return  The page number
	 */
	public int getPageNumber(){
		return pagenum;
	}
	
	/**
	 * A getter for the Bounding Box
	 * @return  The bounding box
	 */
	public Rectangle getBbox(){
		return bbox;
	}
	
	/**
	 * Sets the content of the StringBlock.
	 * @param c  The new content
	 */
	public void setContent(String c){
		content = c;
	}
	
	/**
	 * Append newC to the end of the existing content string.
	 * @param newC  The content to append to this StringBlock
	 */
	public void append(String newC){
		// If the block was built with null contents, string concatenation makes the result begin
		// with "null".
		content = content + newC;
	}
	
	/**
	 * Prepend newC to the front of the existing content string.
	 * @param newC  The content to prepend to the front of the StringBlock
	 */
	public void prepend(String newC){
		content = newC + content;
	}
	
	/**
	 * Grows this StringBlock's bounding box (BBox) to also contain
	 * the given rectangle
	 * @param r  The new BBox rectangle (will be added to this current BBox)
	 */
	public void addBox(Rectangle r){
		// This grows the stored rectangle in place; because the constructor and setBbox keep the
		// caller's object, that caller sees the change too.
		bbox.add(new Rectangle(r.x, r.y, r.width, r.height));
	}
	
	/**
	 * Sets the StringBlock's bounding box to the rectangle provided
	 * @param r  The new bounding box
	 */
	public void setBbox(Rectangle r){
		this.bbox = r;
	}
	
	
}
