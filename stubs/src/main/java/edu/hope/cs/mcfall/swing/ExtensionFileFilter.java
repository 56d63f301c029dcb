/*
 * Stand-in for ExtensionFileFilter of the edu.hope.cs.mcfall Swing library (not
 * served by any registry): a file chooser filter accepting the files whose
 * extension was added (and, when asked, directories). Only the members FIRST calls.
 */
package edu.hope.cs.mcfall.swing;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts files by extension (given without the dot, compared ignoring case).
 */
public class ExtensionFileFilter extends FileFilter {

	private final boolean acceptDirectories;
	private final Set<String> extensions = new LinkedHashSet<String>();

	/**
	 * @param acceptDirectories whether directories pass the filter (so the user can browse them)
	 */
	public ExtensionFileFilter(boolean acceptDirectories) {
		this.acceptDirectories = acceptDirectories;
	}

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase(Locale.ROOT));
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return acceptDirectories;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	@Override
	public String getDescription() {
		StringBuilder description = new StringBuilder();
		for (String extension : extensions) {
			description.append(description.length() == 0 ? "" : " ").append("*.").append(extension);
		}
		return description.toString();
	}
}
