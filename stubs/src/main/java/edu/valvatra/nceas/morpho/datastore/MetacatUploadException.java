// Stand-in for Morpho's datastore.MetacatUploadException (host program Morpho, no registry
// serves it): thrown when a data package cannot be stored.
package edu.valvatra.nceas.morpho.datastore;

/** A data package could not be stored at the location asked for. */
public class MetacatUploadException extends Exception
{
	public MetacatUploadException(String message)
	{
		super(message);
	}
}
