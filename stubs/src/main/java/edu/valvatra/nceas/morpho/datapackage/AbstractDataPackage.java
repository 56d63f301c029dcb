// Stand-in for Morpho's datapackage.AbstractDataPackage (host program Morpho, no registry serves
// it): a data package over a DOM document. Generic names are looked up in an xpathKeyMap document
// given by the concrete package type (/xpathKeyMap/contextNode[@name='package']/<name> holds the
// XPath of <name> in the package). Only the members FIRST calls; "local" is the only location.
package edu.valvatra.nceas.morpho.datapackage;

import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.datastore.FileSystemDataStore;
import edu.valvatra.nceas.morpho.datastore.MetacatUploadException;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A Morpho data package: a metadata document with an id and the location it is stored at. */
public abstract class AbstractDataPackage
{
	/** the location of Morpho's local store */
	public static final String LOCAL = "local";

	private final Node metadataNode;
	private final Document xpathKeyMap;
	private String accessionNumber;
	private String location;

	/**
	 * @param metadataNode root element of the package document
	 * @param xpathKeyMap the generic names of this package type
	 */
	protected AbstractDataPackage(Node metadataNode, Document xpathKeyMap)
	{
		this.metadataNode = metadataNode;
		this.xpathKeyMap = xpathKeyMap;
	}

	public String getAccessionNumber()
	{
		return accessionNumber;
	}

	public void setAccessionNumber(String accessionNumber)
	{
		this.accessionNumber = accessionNumber;
	}

	/** @return where the package is stored ("local"), or null when not stored */
	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * @param genericPath XPath into the xpathKeyMap naming the value
	 * @return the text the named XPath selects in the package ("" when none)
	 */
	public String getGenericValue(String genericPath)
	{
		String path = evaluate(xpathKeyMap, genericPath);
		return path.trim().length() == 0 ? "" : evaluate(metadataNode, path.trim());
	}

	public String getTitle()
	{
		return getGenericValue("/xpathKeyMap/contextNode[@name='package']/title");
	}

	/** @return the index-th (from 0) subtree of that generic name, or null */
	public Node getSubtree(String genericName, int index)
	{
		NodeList nodes = select(genericPath(genericName));
		return index < nodes.getLength() ? nodes.item(index) : null;
	}

	/** Removes every subtree of that generic name. */
	public void deleteAllSubtrees(String genericName)
	{
		NodeList nodes = select(genericPath(genericName));
		for (int i = 0; i < nodes.getLength(); i++)
			nodes.item(i).getParentNode().removeChild(nodes.item(i));
	}

	/**
	 * Inserts a copy of the subtree as the index-th (from 0) subtree of that generic name.
	 *
	 * @return the inserted node, or null when the package has no place for it
	 */
	public Node insertSubtree(String genericName, Node subtreeRoot, int index)
	{
		String path = genericPath(genericName);
		if (path.lastIndexOf('/') <= 0)
			return null;
		NodeList parents = select(path.substring(0, path.lastIndexOf('/')));
		if (parents.getLength() == 0)
			return null;
		NodeList siblings = select(path);
		Node copy = metadataNode.getOwnerDocument().importNode(subtreeRoot, true);
		if (index < siblings.getLength())
			return siblings.item(index).getParentNode().insertBefore(copy, siblings.item(index));
		return parents.item(0).appendChild(copy);
	}

	/**
	 * Stores the package document under its accession number.
	 *
	 * @throws MetacatUploadException when the location is not "local" or the store fails
	 */
	public void serialize(String location) throws MetacatUploadException
	{
		if (!LOCAL.equals(location))
			throw new MetacatUploadException("this Morpho stores packages only locally, not at " + location);
		try {
			new FileSystemDataStore(Morpho.thisStaticInstance).saveFile(accessionNumber, toXML());
		} catch (IOException | TransformerException e) {
			throw new MetacatUploadException("cannot store " + accessionNumber + ": " + e.getMessage());
		}
	}

	private String toXML() throws TransformerException
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(metadataNode.getOwnerDocument()), new StreamResult(out));
		return out.toString();
	}

	private String genericPath(String genericName)
	{
		return evaluate(xpathKeyMap, "/xpathKeyMap/contextNode[@name='package']/" + genericName).trim();
	}

	private static String evaluate(Node context, String xpath)
	{
		try {
			return newXPath().evaluate(xpath, context);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("bad XPath " + xpath, e);
		}
	}

	private NodeList select(String xpath)
	{
		try {
			return (NodeList) newXPath().evaluate(xpath, metadataNode, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("bad XPath " + xpath, e);
		}
	}

	private static XPath newXPath()
	{
		return XPathFactory.newInstance().newXPath();
	}
}
