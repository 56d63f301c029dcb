/*
 * Adapts the generic document frame for EdML documents: every constructor hands its arguments
 * unchanged to the matching DocFrame constructor, node lookup falls back to a fixed node name, and
 * XML validation is replaced by a constant result.
 */
package edu.valvatra.nceas.morpho.first.editor;

import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.editor.DocFrame;

import javax.swing.tree.DefaultMutableTreeNode;

public class EdMLDocFrame extends DocFrame {
	public EdMLDocFrame() {
		super();
	}

	public EdMLDocFrame(Morpho morpho, String editorClass, String xmlPath,
			boolean useCache) {
		super(morpho, editorClass, xmlPath, useCache);
	}

	public EdMLDocFrame(Morpho morpho, String editorClass, String xmlPath,
			String id, String accNumber) {
		super(morpho, editorClass, xmlPath, id, accNumber);
	}

	public EdMLDocFrame(Morpho morpho, String editorClass, String xmlPath,
			String id, String accNumber, boolean useCache) {
		super(morpho, editorClass, xmlPath, id, accNumber, useCache);
	}

	public EdMLDocFrame(Morpho morpho, String editorClass, String xmlPath,
			String id, String accNumber, String source, String TId) {
		super(morpho, editorClass, xmlPath, id, accNumber, source, TId);
	}

	/**
	 * Looks up the node by name, defaulting to the "assessment" node
	 * when no name is given.
	 */
	@Override
	protected void findNode(DefaultMutableTreeNode treeNode, String name,
			int type) {
		if (name == null) {
			name = "assessment";
		}
		// Only null triggers the default, so an empty name is forwarded unchanged to the inherited
		// lookup.
		super.findNode(treeNode, name, type);
	}

	/**
	 * The xml argument is never read, so malformed or empty input also gets the fixed "<valid />"
	 * string, with no parsing done.
	 */
	public String xmlvalidate(String xml) {
		return "<valid />"; // EdML documents are always reported as valid
	}

}
