package edu.lorviza.first.dataimport;

import java.io.File;

/**
 * Helpers for file names.
 */
public class FileUtilities {

	/**
	 * Returns the name of the file without its directory and without its
	 * last extension: <code>/data/s123_q1.txt</code> gives <code>s123_q1</code>.
	 * A name without a dot (or whose only dot is the first character) is
	 * returned whole.
	 */
	public static String getFileNameWithoutExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot <= 0) {
			return name;
		}
		return name.substring(0, dot);
	}
}
