/*
 * Stands in for edu.valvatra.nceas.utilities.XMLUtilities of the NCEAS utilities
 * (no registry serves it): the members FIRST calls, on the JDK's DOM parser and XPath.
 */
package edu.valvatra.nceas.utilities;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Reading XML into DOM, XPath look-ups and DOM &lt;-&gt; XPath-map conversion. */
public class XMLUtilities {

	private XMLUtilities() {
	}

	/** Parses the XML read from the reader into a DOM document. */
	public static Document getXMLReaderAsDOMDocument(Reader reader) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot parse the XML: " + e.getMessage(), e);
		}
	}

	/** Parses the XML read from the reader and returns its root element. */
	public static Node getXMLReaderAsDOMTreeRootNode(Reader reader) throws IOException {
		return getXMLReaderAsDOMDocument(reader).getDocumentElement();
	}

	/**
	 * The nodes the XPath selects from the context node.
	 *
	 * @return the nodes, or null when the XPath selects none
	 * @throws TransformerException when the context or the XPath is null or the XPath is not valid
	 */
	public static NodeList getNodeListWithXPath(Node contextNode, String xpath) throws TransformerException {
		if (contextNode == null || xpath == null)
			throw new TransformerException("null context node or XPath");
		try {
			NodeList list = (NodeList) XPathFactory.newInstance().newXPath()
					.evaluate(xpath.trim(), contextNode, XPathConstants.NODESET);
			return list == null || list.getLength() == 0 ? null : list;
		} catch (XPathExpressionException e) {
			throw new TransformerException(e);
		}
	}

	/**
	 * The text of the one node the XPath selects: its first text (or CDATA) child
	 * (for an attribute, the attribute's text).
	 *
	 * @return the text node, or null when the XPath selects nothing or the node has no text
	 * @throws DOMException when the XPath selects more than one node
	 */
	public static Node getTextNodeWithXPath(Node contextNode, String xpath)
			throws DOMException, TransformerException {
		NodeList list = getNodeListWithXPath(contextNode, xpath);
		if (list == null)
			return null;
		if (list.getLength() > 1)
			throw new DOMException(DOMException.INVALID_ACCESS_ERR,
					"XPath " + xpath + " selects " + list.getLength() + " nodes, not one");
		for (Node child = list.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				return child;
		}
		return null;
	}

	/**
	 * The text of the tree as a map in document order: the XPath of each element
	 * with text, or of each attribute, to its text. The steps below the root carry
	 * their position among the siblings of the same name, e.g.
	 * <code>/assessmentItems/assessmentItem[2]/assessmentItemId[1]</code>.
	 */
	public static OrderedMap getDOMTreeAsXPathMap(Node rootNode) {
		OrderedMap map = new OrderedMap();
		if (rootNode != null)
			addToMap(rootNode, "/" + rootNode.getNodeName(), map);
		return map;
	}

	private static void addToMap(Node node, String path, OrderedMap map) {
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++)
			map.put(path + "/@" + attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		StringBuilder text = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(child.getNodeValue());
		}
		if (text.toString().trim().length() > 0)
			map.put(path, text.toString().trim());
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			int index = 1;
			for (Node before = child.getPreviousSibling(); before != null; before = before.getPreviousSibling())
				if (before.getNodeType() == Node.ELEMENT_NODE && before.getNodeName().equals(child.getNodeName()))
					index++;
			addToMap(child, path + "/" + child.getNodeName() + "[" + index + "]", map);
		}
	}

	/**
	 * Puts the map's values into the tree under the root node: each key is an XPath
	 * from the root (<code>/root/a[2]/b</code> or <code>/root/a/@attr</code>); missing
	 * elements are created, so that <code>a[2]</code> is the second <code>a</code>.
	 *
	 * @throws TransformerException when a key is not such a path
	 */
	public static void getXPathMapAsDOMTree(Map map, Node rootNode) throws DOMException, TransformerException {
		Document doc = rootNode.getNodeType() == Node.DOCUMENT_NODE ? (Document) rootNode : rootNode.getOwnerDocument();
		for (Object keyObject : map.keySet()) {
			String key = String.valueOf(keyObject).trim();
			Object value = map.get(keyObject);
			String[] steps = key.split("/");
			int first = 0;
			if (key.startsWith("/")) {
				// "/root/..." names the root node itself
				if (steps.length < 2 || !stepName(steps[1]).equals(rootNode.getNodeName()))
					throw new TransformerException("XPath " + key + " does not start at " + rootNode.getNodeName());
				first = 2;
			}
			Node current = rootNode;
			for (int s = first; s < steps.length; s++) {
				String step = steps[s];
				if (step.length() == 0)
					throw new TransformerException("empty step in XPath " + key);
				if (step.startsWith("@")) {
					if (s != steps.length - 1)
						throw new TransformerException("attribute not at the end of XPath " + key);
					Attr attr = doc.createAttribute(step.substring(1));
					attr.setValue(value == null ? "" : value.toString());
					((Element) current).setAttributeNode(attr);
					current = null;
					break;
				}
				current = childElement(doc, current, stepName(step), stepIndex(step, key));
			}
			if (current != null)
				current.setTextContent(value == null ? "" : value.toString());
		}
	}

	private static String stepName(String step) {
		int bracket = step.indexOf('[');
		return bracket < 0 ? step : step.substring(0, bracket);
	}

	private static int stepIndex(String step, String key) throws TransformerException {
		int bracket = step.indexOf('[');
		if (bracket < 0)
			return 1;
		try {
			return Integer.parseInt(step.substring(bracket + 1, step.indexOf(']', bracket)).trim());
		} catch (RuntimeException e) {
			throw new TransformerException("bad predicate in XPath " + key);
		}
	}

	/** The index-th child element of that name (from 1), created with any missing ones before it. */
	private static Node childElement(Document doc, Node parent, String name, int index) {
		int found = 0;
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name) && ++found == index)
				return child;
		}
		Node created = null;
		for (; found < index; found++)
			created = parent.appendChild(doc.createElement(name));
		return created;
	}
}
