package edu.valvatra.nceas.morpho.first.edml;

import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.datapackage.AbstractDataPackage;
import edu.valvatra.nceas.morpho.datastore.FileSystemDataStore;
import edu.valvatra.nceas.morpho.util.Log;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Makes EdML (QTI assessment) data packages: over a DOM, or read back from Morpho's local store.
 */
public class EdMLDataPackageFactory
{
	/** the generic names of an EdML package (resource xpathKeyMap.xml) */
	private static Document xpathKeyMap;

	/**
	 * @param root the root element of an EdML document
	 * @return a data package over the document
	 */
	public static AbstractDataPackage getDataPackage(Node root)
	{
		return new EdMLDataPackage(root, getXPathKeyMap());
	}

	/**
	 * @param docid the id of a stored package
	 * @param metacat read it from the network repository (this host has none)
	 * @param local read it from the local store
	 * @return the stored package, or null when it cannot be read
	 */
	public static AbstractDataPackage getDataPackage(String docid, boolean metacat, boolean local)
	{
		if (!local) {
			Log.debug(5, "No network repository to read " + docid + " from");
			return null;
		}
		try (Reader in = Files.newBufferedReader(
				new FileSystemDataStore(Morpho.thisStaticInstance).openFile(docid).toPath(), StandardCharsets.UTF_8)) {
			AbstractDataPackage adp = getDataPackage(XMLUtilities.getXMLReaderAsDOMDocument(in).getDocumentElement());
			adp.setAccessionNumber(docid);
			adp.setLocation(AbstractDataPackage.LOCAL);
			return adp;
		} catch (IOException e) {
			Log.debug(5, "Unable to read data package " + docid + ": " + e.getMessage());
			return null;
		}
	}

	private static synchronized Document getXPathKeyMap()
	{
		if (xpathKeyMap == null) {
			try (Reader in = new InputStreamReader(
					EdMLDataPackageFactory.class.getResourceAsStream("xpathKeyMap.xml"), StandardCharsets.UTF_8)) {
				xpathKeyMap = XMLUtilities.getXMLReaderAsDOMDocument(in);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read the EdML xpathKeyMap", e);
			}
		}
		return xpathKeyMap;
	}

	/** An EdML data package. */
	private static class EdMLDataPackage extends AbstractDataPackage
	{
		EdMLDataPackage(Node root, Document xpathKeyMap)
		{
			super(root, xpathKeyMap);
		}
	}
}
