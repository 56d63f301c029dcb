/*
 * Stands in for multivalent.Behavior of the Multivalent browser (served by no
 * registry): the base of media adaptors and of FIRST's behaviors, with only the
 * members FIRST calls or overrides.
 */
package multivalent;

import java.awt.AWTEvent;
import java.awt.Point;
import java.util.Map;

/** A named unit of behaviour, made by {@link #getInstance} and kept in a {@link Layer}. */
public class Behavior {
	private String name_;
	private Layer layer_;

	/**
	 * Makes the behavior: "PDF" gives the PDF media adaptor, any other class
	 * name is loaded and made by its no-argument constructor. The behavior is
	 * then restored and added to the layer (if any).
	 *
	 * @throws IllegalArgumentException when the class cannot be made
	 */
	public static Behavior getInstance(String logicalName, String className, ESISNode children,
			Map<String, Object> attr, Layer layer) {
		Behavior b;
		if ("PDF".equals(className)) {
			b = new multivalent.std.adaptor.pdf.PDF();
		} else {
			try {
				b = (Behavior) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IllegalArgumentException("cannot make behavior " + className, e);
			}
		}
		b.name_ = logicalName;
		b.restore(children, attr, layer);
		if (layer != null)
			layer.addBehavior(b);
		return b;
	}

	/** Sets the behavior up; subclasses extend it. */
	public void restore(ESISNode n, Map<String, Object> attr, Layer layer) {
		layer_ = layer;
	}

	/** Called after a semantic event has been handled; true stops it. */
	public boolean semanticEventAfter(SemanticEvent se, String msg) {
		return false;
	}

	/** Called before a low-level event is handled; true eats it. */
	public boolean eventBefore(AWTEvent e, Point rel, Node n) {
		return false;
	}

	public String getName() {
		return name_;
	}

	public Layer getLayer() {
		return layer_;
	}
}
