/*
 * Stands in for multivalent.Node of the Multivalent browser (served by no
 * registry): a node of the document tree, with only the members FIRST calls.
 */
package multivalent;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A node of the document tree. Its {@link #bbox} is relative to its parent.
 * A node only remembers the parent it is given: {@link INode#appendChild}
 * makes it one of the parent's children.
 */
public abstract class Node {
	protected String name_;
	protected INode parent_;
	protected Map<String, Object> attr_;

	/** Bounding box, relative to the parent */
	public Rectangle bbox = new Rectangle();

	public Node(String name, Map<String, Object> attr, INode parent) {
		name_ = name;
		attr_ = attr;
		parent_ = parent;
	}

	public String getName() {
		return name_;
	}

	public INode getParentNode() {
		return parent_;
	}

	/** The attribute's value as a string, or null. */
	public String getAttr(String name) {
		Object value = attr_ == null ? null : attr_.get(name);
		return value == null ? null : value.toString();
	}

	public void putAttr(String name, Object value) {
		if (attr_ == null)
			attr_ = new HashMap<String, Object>();
		attr_.put(name, value);
	}

	/** Offset from the parent's origin */
	public int dx() {
		return bbox.x;
	}

	public int dy() {
		return bbox.y;
	}

	/** Position among the parent's children, or -1. */
	public int childNum() {
		return parent_ == null ? -1 : parent_.indexOf(this);
	}

	public abstract Leaf getFirstLeaf();

	public abstract Leaf getLastLeaf();

	/** The next leaf in document order, or null. */
	public Leaf getNextLeaf() {
		for (Node n = this; n.parent_ != null; n = n.parent_) {
			INode p = n.parent_;
			for (int i = p.indexOf(n) + 1; i > 0 && i < p.size(); i++) {
				Leaf leaf = p.childAt(i).getFirstLeaf();
				if (leaf != null)
					return leaf;
			}
		}
		return null;
	}

	/** The previous leaf in document order, or null. */
	public Leaf getPrevLeaf() {
		for (Node n = this; n.parent_ != null; n = n.parent_) {
			INode p = n.parent_;
			for (int i = p.indexOf(n) - 1; i >= 0; i--) {
				Leaf leaf = p.childAt(i).getLastLeaf();
				if (leaf != null)
					return leaf;
			}
		}
		return null;
	}

	/** Position of this node in the coordinates of the ancestor relto (null: the top). */
	public Point getRelLocation(Node relto) {
		Point p = new Point(dx(), dy());
		for (Node n = parent_; n != null && n != relto; n = n.parent_)
			p.translate(n.dx(), n.dy());
		return p;
	}

	public Point getAbsLocation() {
		return getRelLocation(null);
	}

	/** The first node named so, breadth first from this node, or null. */
	public Node findBFS(String name) {
		LinkedList<Node> queue = new LinkedList<Node>();
		queue.add(this);
		while (!queue.isEmpty()) {
			Node n = queue.removeFirst();
			if (name.equals(n.getName()))
				return n;
			if (n instanceof INode)
				for (int i = 0; i < ((INode) n).size(); i++)
					queue.add(((INode) n).childAt(i));
		}
		return null;
	}

	public String toString() {
		return name_;
	}
}
