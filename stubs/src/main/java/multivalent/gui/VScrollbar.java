/*
 * Stands in for multivalent.gui.VScrollbar of the Multivalent browser (served
 * by no registry): a document's scroll position.
 */
package multivalent.gui;

/** The scroll offset of a document; 0 while nothing scrolls it. */
public class VScrollbar {
	private int value_;

	public int getValue() {
		return value_;
	}

	public void setValue(int value) {
		value_ = value;
	}
}
