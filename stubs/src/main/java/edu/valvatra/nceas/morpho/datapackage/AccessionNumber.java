// Stand-in for Morpho's datapackage.AccessionNumber (host program Morpho, no registry serves it):
// makes document ids "scope.number.revision", numbers counted in <config directory>/accnum.txt.
package edu.valvatra.nceas.morpho.datapackage;

import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.framework.ConfigXML;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Ids of Morpho documents. */
public class AccessionNumber
{
	/** the scope of the ids this host makes */
	public static final String SCOPE = "first";

	public AccessionNumber(Morpho morpho)
	{
	}

	/** @return the next unused id, revision 1 */
	public String getNextId()
	{
		File counter = new File(ConfigXML.getConfigDirectory(), "accnum.txt");
		try {
			int last = counter.isFile()
					? Integer.parseInt(new String(Files.readAllBytes(counter.toPath()), StandardCharsets.UTF_8).trim())
					: 0;
			Files.write(counter.toPath(), String.valueOf(last + 1).getBytes(StandardCharsets.UTF_8));
			return SCOPE + "." + (last + 1) + ".1";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return the id with its revision raised by one
	 * @throws IllegalArgumentException when the id is not "scope.number.revision"
	 */
	public String incRev(String id)
	{
		String[] parts = id.split("\\.");
		if (parts.length != 3)
			throw new IllegalArgumentException("not an id scope.number.revision: " + id);
		Integer.parseInt(parts[1]);
		return parts[0] + "." + parts[1] + "." + (Integer.parseInt(parts[2]) + 1);
	}
}
