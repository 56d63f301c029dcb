// Stand-in for the NBII Biocomplexity Thesaurus web service (thesaurus.nbii.gov), which no longer
// exists: searches the plain term list shipped with it (resource gov/nbii/thesaurus/terms.txt).
package gov.nbii.thesaurus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A thesaurus over a fixed list of science terms.
 */
public class Thesaurus
{
	private final List<String> terms = new ArrayList<String>();

	/** Loads the term list shipped with the stand-in. */
	public Thesaurus()
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Thesaurus.class.getResourceAsStream("terms.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() > 0)
					terms.add(line.trim());
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the thesaurus term list", e);
		}
	}

	/**
	 * The terms that contain the query (ignoring case): the exact match first, then terms
	 * starting with the query, then the rest, each group in alphabetical order.
	 * A blank query gives every term.
	 */
	public List<String> search(String query)
	{
		final String q = query.trim().toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>();
		for (String term : terms) {
			if (term.toLowerCase(Locale.ROOT).contains(q))
				found.add(term);
		}
		found.sort(Comparator.comparingInt((String t) -> rank(t.toLowerCase(Locale.ROOT), q))
				.thenComparing(String.CASE_INSENSITIVE_ORDER));
		return found;
	}

	private static int rank(String term, String query)
	{
		if (term.equals(query))
			return 0;
		return term.startsWith(query) ? 1 : 2;
	}
}
