// Stand-in for Morpho's editor.DocFrame (host program Morpho, no registry serves it): a plain
// window showing an XML document as a tree, not Morpho's editor. The stand-in reads the
// constructors' parameters as: editorClass = the editor's name (title), xmlPath = the file of the
// XML document, id / accNumber = the document's id and accession number (title), useCache = reuse
// a copy of that file read before, source = where the document is stored, TId = the name of the
// node to open at (null: the editor's default). On opening it calls findNode and xmlvalidate.
package edu.valvatra.nceas.morpho.editor;

import edu.valvatra.nceas.morpho.Morpho;

import java.awt.BorderLayout;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Window showing an XML document as a tree. */
public class DocFrame extends JFrame
{
	private static final Map<String, String> cache = new HashMap<String, String>();

	protected JTree tree = new JTree(new DefaultMutableTreeNode());
	protected JLabel status = new JLabel(" ");

	public DocFrame()
	{
		super("Document");
		tree.setName("docFrameTree");
		status.setName("docFrameStatus");
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 700);
	}

	public DocFrame(Morpho morpho, String editorClass, String xmlPath, boolean useCache)
	{
		this(morpho, editorClass, xmlPath, null, null, useCache);
	}

	public DocFrame(Morpho morpho, String editorClass, String xmlPath, String id, String accNumber)
	{
		this(morpho, editorClass, xmlPath, id, accNumber, false);
	}

	public DocFrame(Morpho morpho, String editorClass, String xmlPath, String id, String accNumber,
			boolean useCache)
	{
		this();
		open(editorClass, xmlPath, id, accNumber, useCache, null, null);
	}

	public DocFrame(Morpho morpho, String editorClass, String xmlPath, String id, String accNumber,
			String source, String TId)
	{
		this();
		open(editorClass, xmlPath, id, accNumber, false, source, TId);
	}

	private void open(String editorClass, String xmlPath, String id, String accNumber, boolean useCache,
			String source, String nodeName)
	{
		setTitle(editorClass + " - " + (accNumber != null ? accNumber : id != null ? id : xmlPath));
		String xml;
		Node root;
		try {
			xml = useCache && cache.containsKey(xmlPath) ? cache.get(xmlPath)
					: new String(Files.readAllBytes(new File(xmlPath).toPath()), StandardCharsets.UTF_8);
			cache.put(xmlPath, xml);
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			status.setText("Cannot open " + xmlPath + ": " + e.getMessage());
			return;
		}
		DefaultMutableTreeNode rootNode = treeOf(root);
		tree.setModel(new DefaultTreeModel(rootNode));
		findNode(rootNode, nodeName, Node.ELEMENT_NODE);
		String validation = xmlvalidate(xml);
		status.setText((source != null ? source + ": " : "") + xmlPath + " - "
				+ (validation.startsWith("<valid") ? "valid" : validation));
	}

	/**
	 * Selects and shows the first node below treeNode (itself included) with that name and
	 * DOM node type; with no name, treeNode itself.
	 */
	protected void findNode(DefaultMutableTreeNode treeNode, String name, int type)
	{
		DefaultMutableTreeNode found = name == null ? treeNode : null;
		for (Enumeration<?> e = treeNode.preorderEnumeration(); found == null && e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			NodeInfo info = (NodeInfo) node.getUserObject();
			if (info.type == type && info.name.equals(name))
				found = node;
		}
		if (found != null) {
			TreePath path = new TreePath(found.getPath());
			tree.expandPath(path);
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	/** @return "&lt;valid /&gt;" when the XML is well formed, else an error element with the reason */
	public String xmlvalidate(String xml)
	{
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			return "<valid />";
		} catch (Exception e) {
			return "<error>" + e.getMessage() + "</error>";
		}
	}

	private static DefaultMutableTreeNode treeOf(Node element)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(
				new NodeInfo(element.getNodeName(), Node.ELEMENT_NODE, null));
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			node.add(new DefaultMutableTreeNode(new NodeInfo(attributes.item(i).getNodeName(),
					Node.ATTRIBUTE_NODE, attributes.item(i).getNodeValue())));
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE)
				node.add(treeOf(child));
			else if ((child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					&& child.getNodeValue().trim().length() > 0)
				node.add(new DefaultMutableTreeNode(new NodeInfo("#text", Node.TEXT_NODE, child.getNodeValue().trim())));
		}
		return node;
	}

	/** What a tree node shows: a DOM node's name, type and value. */
	protected static class NodeInfo
	{
		final String name;
		final int type;
		final String value;

		NodeInfo(String name, int type, String value)
		{
			this.name = name;
			this.type = type;
			this.value = value;
		}

		public String toString()
		{
			if (type == Node.ATTRIBUTE_NODE)
				return "@" + name + " = " + value;
			return value == null ? name : value;
		}
	}
}
