/*
 * Stands in for multivalent.MediaAdaptor of the Multivalent browser (served by
 * no registry): a behavior that builds a document tree from a file.
 */
package multivalent;

import java.io.File;
import java.io.IOException;

/** Builds the content of a {@link Document} from its input file. */
public abstract class MediaAdaptor extends Behavior {
	protected File input_;

	public void setInput(File input) {
		input_ = input;
	}

	public File getInput() {
		return input_;
	}

	/** Builds the document's content under doc. */
	public abstract Object parse(Document doc) throws Exception;

	/** Frees the input. */
	public void close() throws IOException {
	}
}
