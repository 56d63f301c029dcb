/*
 * Stands in for multivalent.Multivalent of the Multivalent browser (served by
 * no registry): the entry point, with only the members FIRST calls.
 */
package multivalent;

/** Entry point: document genres and browsers. */
public class Multivalent {
	private static final Multivalent instance_ = new Multivalent();

	public static Multivalent getInstance() {
		return instance_;
	}

	/**
	 * The genre of a document: "PDF" for application/pdf or a .pdf URI, "ASCII"
	 * otherwise (the only other genre this stand-in knows).
	 */
	public String getGenre(String mimeType, String uri) {
		if ("application/pdf".equalsIgnoreCase(mimeType)
				|| (uri != null && uri.toLowerCase().endsWith(".pdf")))
			return "PDF";
		return "ASCII";
	}

	public Browser getBrowser(String name, String systemLayer, boolean standalone) {
		return new Browser(name);
	}
}
