/*
 * Stands in for phelps.lang.Integers of T.A. Phelps' library (shipped with
 * Multivalent, served by no registry): only the member FIRST calls.
 */
package phelps.lang;

/** Integer helpers. */
public class Integers {
	private Integers() {
	}

	/** The number the string holds, or the default when it is null or not a number. */
	public static int parseInt(String s, int defaultValue) {
		if (s == null)
			return defaultValue;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
