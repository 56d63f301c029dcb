/*
 * Stands in for multivalent.INode of the Multivalent browser (served by no
 * registry): an internal node of the document tree.
 */
package multivalent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A node with children. */
public class INode extends Node {
	private final List<Node> children_ = new ArrayList<Node>();

	public INode(String name, Map<String, Object> attr, INode parent) {
		super(name, attr, parent);
	}

	/** Adds the child at the end and makes this node its parent. */
	public void appendChild(Node child) {
		children_.add(child);
		child.parent_ = this;
	}

	public int size() {
		return children_.size();
	}

	public Node childAt(int i) {
		return children_.get(i);
	}

	public int indexOf(Node child) {
		for (int i = 0; i < children_.size(); i++)
			if (children_.get(i) == child)
				return i;
		return -1;
	}

	public void removeAllChildren() {
		for (Node child : children_)
			child.parent_ = null;
		children_.clear();
	}

	public Leaf getFirstLeaf() {
		for (Node child : children_) {
			Leaf leaf = child.getFirstLeaf();
			if (leaf != null)
				return leaf;
		}
		return null;
	}

	public Leaf getLastLeaf() {
		for (int i = children_.size() - 1; i >= 0; i--) {
			Leaf leaf = children_.get(i).getLastLeaf();
			if (leaf != null)
				return leaf;
		}
		return null;
	}
}
