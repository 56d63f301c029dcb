/*
 * Stands in for multivalent.node.LeafText of the Multivalent browser (served
 * by no registry): a word.
 */
package multivalent.node;

import java.util.Map;

import multivalent.INode;
import multivalent.Leaf;

/** A word; its name is the word's text. */
public class LeafText extends Leaf {

	public LeafText(String name, Map<String, Object> attr, INode parent) {
		super(name, attr, parent);
	}
}
