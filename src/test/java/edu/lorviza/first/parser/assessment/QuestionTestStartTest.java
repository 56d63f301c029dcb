/*
 * Runs QuestionTest's main in a separate JVM whose working directory is a fresh temporary folder,
 * then checks the files it wrote there. The child uses the test's own java binary and class path.
 * Its merged output is read to the end before waiting for it, and that output becomes the failure
 * message. Each of the twelve sample files must be non-empty, and fulltest.xml must parse as one
 * questestinterop document holding every item.
 */
package edu.lorviza.first.parser.assessment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QuestionTest (001) writes the sample QTI files of the older question model into the working directory. */
public class QuestionTestStartTest {

	@TempDir
	Path dir;

	@Test
	public void writesEverySampleQuestionAndTheWholeTest() throws Exception {
		// the two hotspot samples read their picture from the working directory: the ones shipped in the project's root
		for (String gif : List.of("vdu.gif", "europe.gif"))
			Files.copy(Path.of(gif), dir.resolve(gif));
		// Read from the project-root copy, the same file the child sees, so the width written into
		// the hotspot sample can be matched exactly.
		int width = ImageIO.read(new File("vdu.gif")).getWidth();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), QuestionTest.class.getName())
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// Reading before waitFor lets the child's output drain, so a full pipe cannot stall it
		// until the timeout.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), out);

		for (String name : List.of("multiplechoice", "truefalse", "shortanswer", "fillintheblank",
				"fillintheblankint", "fillintheblanknumerical", "imagehotspot", "multiplechoiceimage",
				"multipleresponse", "multiplechoicefib", "mcwithimagehotspot", "matrixmultresponse"))
			assertTrue(Files.size(dir.resolve(name + ".xml")) > 0, name);
		// A plain string match, so the attribute order and quoting count: the uri, then x0="0",
		// then width equal to the GIF's pixel width.
		assertTrue(Files.readString(dir.resolve("imagehotspot.xml")).contains("uri=\"vdu.gif\" x0=\"0\" width=\"" + width + "\""));
		org.w3c.dom.Document full = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(dir.resolve("fulltest.xml").toFile());
		assertEquals("questestinterop", full.getDocumentElement().getTagName());
		// getElementsByTagName counts item elements at any depth: one per sample named above.
		assertEquals(12, full.getElementsByTagName("item").getLength());
	}
}
