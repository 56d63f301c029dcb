/*
 * Stands in for multivalent.Document of the Multivalent browser (served by no
 * registry): the top of a document's tree, with only the members FIRST calls.
 */
package multivalent;

import java.net.URI;
import java.util.Map;

import multivalent.gui.VScrollbar;

/** The top node of a document: its content is built by its media adaptor. */
public class Document extends INode {
	public URI uri;

	private MediaAdaptor mediaAdaptor_;
	private final VScrollbar hsb_ = new VScrollbar();
	private final VScrollbar vsb_ = new VScrollbar();

	public Document(String name, Map<String, Object> attr, INode parent) {
		super(name, attr, parent);
	}

	/** Drops the content; the attributes stay. */
	public void clear() {
		removeAllChildren();
	}

	public VScrollbar getHsb() {
		return hsb_;
	}

	public VScrollbar getVsb() {
		return vsb_;
	}

	public MediaAdaptor getMediaAdaptor() {
		return mediaAdaptor_;
	}

	public void setMediaAdaptor(MediaAdaptor mediaAdaptor) {
		mediaAdaptor_ = mediaAdaptor;
	}

	/** Scrollbars are not drawn by this stand-in. */
	public void setScrollbarShowPolicy(byte policy) {
	}
}
