/*
 * Stands in for multivalent.Layer of the Multivalent browser (served by no
 * registry): a named group of behaviors.
 */
package multivalent;

import java.util.ArrayList;
import java.util.List;

/** A named group of behaviors. */
public class Layer {
	private final String name_;
	private final List<Behavior> behaviors_ = new ArrayList<Behavior>();

	public Layer(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	void addBehavior(Behavior b) {
		behaviors_.add(b);
	}

	public List<Behavior> getBehaviors() {
		return behaviors_;
	}

	/** The behavior of that logical name, made from the class if the layer has none yet. */
	public Behavior getBehavior(String logicalName, String className) {
		for (Behavior b : behaviors_)
			if (logicalName.equals(b.getName()))
				return b;
		return Behavior.getInstance(logicalName, className, null, null, this);
	}
}
