/*
 * Stands in for multivalent.Root of the Multivalent browser (served by no
 * registry): the top of a browser's tree, holding its layers.
 */
package multivalent;

import java.util.HashMap;
import java.util.Map;

/** The browser's top node; its children are the documents shown. */
public class Root extends INode {
	private final Map<String, Layer> layers_ = new HashMap<String, Layer>();

	public Root(String name) {
		super(name, null, null);
	}

	/** The layer of that name, made empty if new. */
	public Layer getLayer(String name) {
		Layer layer = layers_.get(name);
		if (layer == null) {
			layer = new Layer(name);
			layers_.put(name, layer);
		}
		return layer;
	}
}
