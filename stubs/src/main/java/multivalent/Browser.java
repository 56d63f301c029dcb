/*
 * Stands in for multivalent.Browser of the Multivalent browser (served by no
 * registry). Multivalent's renderer is not replaced: this component opens the
 * document and tells the behaviors, and paints nothing.
 */
package multivalent;

import java.io.File;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JFrame;

/** A browser component holding one document. */
public class Browser extends JComponent {
	private static final long serialVersionUID = 1L;
	private final Root root_ = new Root("root");
	private Document curDocument_;

	public Browser(String name) {
		setName(name);
	}

	/** A browser that no container holds is shown in a window of its own, as a stand-alone browser. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && getParent() == null) {
			JFrame frame = new JFrame(getName());
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(this);
			frame.setSize(640, 480);
			frame.setVisible(true);
		}
	}

	public Root getRoot() {
		return root_;
	}

	public Document getCurDocument() {
		return curDocument_;
	}

	/** The selected text: nothing is selectable in this stand-in. */
	public String clipboard() {
		return "";
	}

	/**
	 * Handles "openDocument" (a URI), "goPageNum" (an Integer) and
	 * "reloadDocumentPage", then sends "formattedDocument" to the behaviors
	 * of the system layer.
	 */
	public void eventq(String message, Object arg) {
		try {
			if ("openDocument".equals(message)) {
				if (curDocument_ != null && curDocument_.getMediaAdaptor() != null)
					curDocument_.getMediaAdaptor().close();
				File file = new File((URI) arg);
				curDocument_ = new Document(file.getName(), null, root_);
				curDocument_.uri = (URI) arg;
				String genre = Multivalent.getInstance().getGenre(null, arg.toString());
				MediaAdaptor ma = (MediaAdaptor) Behavior.getInstance(genre, genre, null, null, null);
				ma.setInput(file);
				curDocument_.setMediaAdaptor(ma);
				root_.removeAllChildren();
				root_.appendChild(curDocument_);
			} else if ("goPageNum".equals(message)) {
				curDocument_.putAttr("page", arg.toString());
			} else if (!"reloadDocumentPage".equals(message)) {
				return;
			}
			curDocument_.clear();
			curDocument_.getMediaAdaptor().parse(curDocument_);
		} catch (Exception e) {
			throw new IllegalStateException(message + ": " + e, e);
		}
		SemanticEvent se = new SemanticEvent(this, "formattedDocument", curDocument_);
		for (Behavior b : new java.util.ArrayList<Behavior>(root_.getLayer("system").getBehaviors()))
			b.semanticEventAfter(se, "formattedDocument");
	}
}
