/*
 * Stands in for multivalent.node.FixedLeafImage of the Multivalent browser
 * (served by no registry): an image placed at a fixed box of a page.
 */
package multivalent.node;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Map;

import multivalent.INode;

/** An image drawn at a fixed place of the page. */
public class FixedLeafImage extends LeafImage {
	protected Rectangle ibbox_;

	public FixedLeafImage(String name, Map<String, Object> attr, INode parent, Image image, Rectangle ibbox) {
		super(name, attr, parent, image);
		ibbox_ = ibbox;
		bbox = new Rectangle(ibbox);
	}

	/** The placement box on the page (the live rectangle, not a copy). */
	public Rectangle getIbbox() {
		return ibbox_;
	}
}
