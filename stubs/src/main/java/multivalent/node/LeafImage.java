/*
 * Stands in for multivalent.node.LeafImage of the Multivalent browser (served
 * by no registry): an image in the document tree.
 */
package multivalent.node;

import java.awt.Image;
import java.util.Map;

import multivalent.INode;
import multivalent.Leaf;

/** An image. */
public class LeafImage extends Leaf {
	protected Image image_;

	public LeafImage(String name, Map<String, Object> attr, INode parent, Image image) {
		super(name, attr, parent);
		image_ = image;
	}

	public Image getImage() {
		return image_;
	}
}
