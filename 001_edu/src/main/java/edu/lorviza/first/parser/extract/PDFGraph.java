package edu.lorviza.first.parser.extract;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.ListIterator;

import multivalent.Node;
import multivalent.node.LeafShape;
import multivalent.node.LeafText;

/**
 * The PDFGraph extracts any Leaf_Shape objects that are part of an image, and the text and bounding box of the image
 * 
 *
 */
public class PDFGraph
{
	
	//Rectangle that holds the min and max x-y values of the graphic
	private Rectangle box;
	
	//List of leaf shape elements that make up the graphic
	private LinkedList<LeafShape> shapes;
	
	//Leaf text nodes that belong to the graphic
	private LinkedList<LeafText> text;
	
	//list of parent nodes for shapes
	private LinkedList<Node> shapeParents;
	
	//list of parent nodes for text
	private LinkedList<Node> textParents;
	
	/**
	 * Constructor
	 */
	PDFGraph()
	{
		shapes = new LinkedList <LeafShape>();
		text = new LinkedList <LeafText>();
		shapeParents = new LinkedList <Node>();
		textParents = new LinkedList <Node>();
	}
	
	/**
	 * Extracts the Leaf_Shapes that make up the graphic, and calculates the graphic's dimensions
	 */
	public void buildGraphics(LinkedList<Node> leafShapes)
	{
		//Start building a rectangle around the initial shape leaf
		LeafShape first = (LeafShape)leafShapes.removeFirst();
		//Holds the parent of the initial shape leaf
		shapeParents.add(first.getParentNode());
		box = new Rectangle(first.bbox);
		shapes.add(first);
		// A second pass is needed because the box grows during the first. A shape skipped early
		// may intersect it after later shapes widen it.
		getShapes(leafShapes);
		getShapes(leafShapes);
	}
	
	/**
	 * Adds shapes to the shapes list, as long as they lie within the bounds of the rectangle
	 */
	private void getShapes(LinkedList<Node> leafShapes)
	{
		ListIterator iter = leafShapes.listIterator(0);
		while (iter.hasNext()) {
			LeafShape shape = (LeafShape) iter.next();			
			ListIterator parentIter = shapeParents.listIterator(0);
			boolean commonParent = false;
			while (parentIter.hasNext()) {
				if (parentIter.next() == shape.getParentNode())
					commonParent = true;
			}
			
			// A shape whose parent already holds an accepted shape joins even if it does not
			// overlap the box.
			if (commonParent == true || box.intersects(shape.bbox)) {
				if (commonParent == false)
					shapeParents.add(shape.getParentNode());
				shapes.add(shape);
				box.add(shape.bbox);
				// Removing it from the caller's list stops another graphic from claiming the same
				// shape.
				iter.remove();
			}
			else continue;
		}
	}
	
	/**
	 * Associates a LeafText node with this graphic
	 */
	public void getGraphText(LinkedList<Node> leafText)
	{
		// Two passes, as with shapes, because the box grows as text is added.
		intersectText(leafText);
		intersectText(leafText);
	}
	
	/**
	 * Adds text to the text list, as long as it lies within the bounds of the rectangle
	 */
	private void intersectText(LinkedList<Node> leafText)
	{
		ListIterator iter = leafText.listIterator(0);

		while (iter.hasNext()) {
			Node n = (Node)iter.next();
			ListIterator parentIter = textParents.listIterator(0);
			boolean commonParent = false;
			while (parentIter.hasNext()) {
				if (parentIter.next() == n.getParentNode())
					commonParent = true;
			}
			// Text is padded by 5 on each side only for this test. For example, (100,200,30,10) is
			// tested as (95,195,40,20), but the box grows by the unpadded bbox.
			if (commonParent == true || box.intersects(new Rectangle(n.bbox.x - 5, n.bbox.y - 5, n.bbox.width + 10, n.bbox.height+10))) {
				if (n.getParentNode().getLastLeaf().childNum() >= 2)
					continue;
				box.add(n.bbox);
				text.add((LeafText)n);
				iter.remove();
				if (commonParent == false)
					textParents.add(n.getParentNode());
			}
		}
	}
	
	/**
	 * Retrieves the bounding box of the graphic
	 */
	public Rectangle getBbox()
	{
		return box;
	}
	
	/**
	 * Returns the list of Leaf_Shapes that make up the graphic
	 */
	public LinkedList<LeafShape> getShapes()
	{
		return shapes;
	}
	
	/**
	 * Returns the list of leaf text nodes that belong to this graphic
	 */
	public LinkedList<LeafText> getText()
	{
		return text;
	}
}
