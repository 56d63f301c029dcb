/*
 * Plain stand-in for Morpho's Base64 utility (edu.valvatra.nceas.morpho.util.Base64),
 * part of the Morpho host that no registry serves; the JDK encoder does the work.
 */
package edu.valvatra.nceas.morpho.util;

/**
 * Base64 encoding.
 */
public class Base64 {

	/**
	 * @return the bytes in Base64, on one line (no line breaks)
	 */
	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
