/*
 * Stands in for multivalent.SemanticEvent of the Multivalent browser (served
 * by no registry): a named event sent to behaviors.
 */
package multivalent;

import java.util.EventObject;

/** A named event ("openDocument", "formattedDocument"...) with an argument. */
public class SemanticEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final String message_;
	private final Object arg_;

	public SemanticEvent(Object source, String message, Object arg) {
		super(source);
		message_ = message;
		arg_ = arg;
	}

	public String getMessage() {
		return message_;
	}

	public Object getArg() {
		return arg_;
	}
}
