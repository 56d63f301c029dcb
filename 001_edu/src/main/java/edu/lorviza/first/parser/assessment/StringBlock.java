package edu.lorviza.first.parser.assessment;

import java.awt.Rectangle;

/**
 * One text block with its page number and bounding box. All fields are mutable.
 */
public class StringBlock { // <- a struct..
	public StringBlock(String contents, int pagenum, Rectangle box) {
		this.content = contents;
		this.pagenum = pagenum;
		this.bbox = box;
	}
	public StringBlock(int pageNumber) { // empty block with an empty bounding box
		// Negative width and height mark the box as empty, so the first addBox makes it equal to
		// the added box.
		bbox = new Rectangle(0, 0, -1, -1);
		pagenum = pageNumber;
		content = "";
	}
	public String getContent() {
		return content;
	}
	public int getPageNumber() {
		return pagenum;
	}
	public Rectangle getBbox() {
		return bbox;
	}
	public void setContent(String text) {
		content = text;
	}
	public void append(String newC) {
		content +=  newC;
	}
	public void addBox(Rectangle box) {
		bbox.add(new Rectangle(box.x, box.y, box.width, box.height));
	}
	public void setBbox(Rectangle box) {
		// This keeps the given rectangle itself, and addBox later grows it in place.
		bbox = box;
	}
	private String content;				// block of text
	private int pagenum;				// page number
	private Rectangle bbox;				// bounding box information, x and y
}
