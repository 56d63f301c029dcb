/*
 * Plain stand-in for Morpho's configuration (edu.valvatra.nceas.morpho.framework.ConfigXML),
 * part of the Morpho host that no registry serves. Only what FIRST calls.
 */
package edu.valvatra.nceas.morpho.framework;

import java.io.File;

/**
 * Morpho's configuration.
 */
public class ConfigXML {

	/**
	 * @return Morpho's per-user configuration folder, <code>~/.morpho</code>,
	 *         created when missing
	 */
	public static String getConfigDirectory() {
		File directory = new File(System.getProperty("user.home"), ".morpho");
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return directory.getPath();
	}
}
