// Stand-in for Morpho's util.Log (host program Morpho, no registry serves it): its levelled
// debug log, handed to log4j. Only the member FIRST calls.
package edu.valvatra.nceas.morpho.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Morpho's debug log. A message has a severity from 1 (most severe) upwards; messages of
 * severity up to 5 are logged as warnings, up to 20 as info, the rest as debug output.
 */
public class Log
{
	private static Logger logger = Logger.getLogger(Log.class);

	public static void debug(int severity, String message)
	{
		Level level = severity <= 5 ? Level.WARN : severity <= 20 ? Level.INFO : Level.DEBUG;
		logger.log(level, message);
	}
}
