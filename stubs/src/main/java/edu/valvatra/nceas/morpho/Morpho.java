/*
 * Plain stand-in for the Morpho host program (edu.valvatra.nceas.morpho.Morpho),
 * which FIRST plugs into and no registry serves. It holds only what FIRST calls.
 */
package edu.valvatra.nceas.morpho;

import edu.valvatra.nceas.morpho.framework.ConfigXML;

/**
 * The host program.
 */
public class Morpho {

	/** the running host, set when it starts (plug-ins reach it through this) */
	public static Morpho thisStaticInstance;

	private static ConfigXML configuration;

	/**
	 * Starts the host: it becomes {@link #thisStaticInstance}.
	 */
	public Morpho() {
		thisStaticInstance = this;
	}

	/**
	 * @return the host's configuration (made on first use)
	 */
	public static ConfigXML getConfiguration() {
		if (configuration == null) {
			configuration = new ConfigXML();
		}
		return configuration;
	}
}
