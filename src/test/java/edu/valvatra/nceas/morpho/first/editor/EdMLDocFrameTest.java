/*
 * Writes a minimal QTI document to a temporary file and opens EdMLDocFrame on it with a fresh
 * Morpho host. It then checks that the tree selection starts at the assessment node and that the
 * status label reads the file path followed by " - valid".
 */
package edu.valvatra.nceas.morpho.first.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.valvatra.nceas.morpho.Morpho;

/** Morpho's editor opened as EdMLDocFrame starts at the assessment and takes the document as valid. */
public class EdMLDocFrameTest {

	@Test
	public void opensAtTheAssessmentNode(@TempDir Path dir) throws Exception {
		Path xml = Files.writeString(dir.resolve("1.1"),
				"<qti:questestinterop xmlns:qti=\"q\"><assessment ident=\"a\"><section/></assessment></qti:questestinterop>");
		EdMLDocFrame frame = new EdMLDocFrame(new Morpho(), "EdML", xml.toString(), "first.1.1", "first.1.1");
		try {
			JTree tree = (JTree) named(frame.getContentPane(), "docFrameTree");
			assertEquals("assessment", tree.getSelectionPath().getLastPathComponent().toString());
			assertEquals(xml + " - valid", ((JLabel) named(frame.getContentPane(), "docFrameStatus")).getText());
		} finally {
			// Disposing in finally releases the window even when an assertion fails.
			frame.dispose();
		}
	}

	/**
	 * Depth-first search through nested containers; it returns the first component with that name,
	 * or null.
	 */
	private static Component named(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container && named((Container) child, name) != null)
				return named((Container) child, name);
		}
		return null;
	}
}
