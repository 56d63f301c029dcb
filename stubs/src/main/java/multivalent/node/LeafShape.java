/*
 * Stands in for multivalent.node.LeafShape of the Multivalent browser (served
 * by no registry): one painted vector path.
 */
package multivalent.node;

import java.util.Map;

import multivalent.INode;
import multivalent.Leaf;

/** One stroked or filled path; its bbox bounds the path. */
public class LeafShape extends Leaf {

	public LeafShape(String name, Map<String, Object> attr, INode parent) {
		super(name, attr, parent);
	}
}
