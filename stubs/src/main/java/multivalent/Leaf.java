/*
 * Stands in for multivalent.Leaf of the Multivalent browser (served by no
 * registry): a leaf of the document tree.
 */
package multivalent;

import java.util.Map;

/** A node without children: a word, an image, a shape. */
public class Leaf extends Node {

	public Leaf(String name, Map<String, Object> attr, INode parent) {
		super(name, attr, parent);
	}

	public Leaf getFirstLeaf() {
		return this;
	}

	public Leaf getLastLeaf() {
		return this;
	}
}
