/*
 * Shows the "Concept" metadata list of a ResponseItem as a JTree: the root row summarises the
 * first few values, and each child row holds one VocabItem. Clicking a child row removes that item
 * from the ResponseItem and records an undoable edit with the main window's undo mediator. The
 * panel listens to the ResponseItem, and on each "metadata" change it rebuilds the tree model and
 * re-adds the tree to the layout.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.undo.DeleteCategoryUndoableEdit;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/** Panel for VocabItem lists (question categories) */
public class CategoryComponent extends JPanel implements PropertyChangeListener
{
	/** Key in the ResponseItem metadata which corresponds to the categories of the RI */
	public static String KEY = "Concept";
	/** Number of categories to show at once */
	public static int NUM_PREVIEW_CATS = 3;
	
	private ResponseItem ri;
	/** Tree which holds the list of concepts */
	private final JTree tree;
	
	/**
	 *	Constructor.
	 */
	public CategoryComponent(ResponseItem item)
	{
		setLayout(new MigLayout());
		ri = item;
		ri.addPropertyChangeListener(this);
		tree = new JTree(new DefaultTreeModel(null)); // not JTree's sample tree, which the renderer cannot show
		DefaultTreeCellRenderer renderer = new CategoryRenderer();
		tree.setCellRenderer(renderer);
		ToolTipManager.sharedInstance().registerComponent(tree);
		MouseListener ml = new MouseAdapter() 
		{
			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int selRow = tree.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				// Row 0 is the summary root, and -1 means the click hit no row, so only clicks on
				// category rows delete anything.
				if (selRow > 0) {
					// Remove this category
					VocabItem oldVItem = (VocabItem) ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
					// The position is taken before removal so the undo edit can put the item back
					// at the same index.
					int index = ri.indexOf(KEY, oldVItem);
					// An edit is recorded only when the removal reports success, so a failed
					// removal leaves nothing to undo.
					if (ri.removeMetadataItem(KEY, oldVItem)) {
						MainWindow.getInstance().getUndoMediator().addEdit(new DeleteCategoryUndoableEdit(ri, oldVItem, index));
					}
				}
			}
		};
		tree.addMouseListener(ml);
		updateTree();
		// The tree starts collapsed, with only the summary row visible.
		tree.collapseRow(0);
		updateLayout();
	}
	
	/**
	 * Create a tree of concept VocabItems
	 */
	private void updateTree()
	{
		@SuppressWarnings("unchecked")
		List<VocabItem> vList = (List) ri.getMetadata().get(KEY);
		StringBuffer rootText = new StringBuffer("Categories:  ");
		if (vList != null) {
			int listSize = vList.size();
			// For values [a, b, c, d] with a preview count of 3, the root reads "Categories:  a,
			// b, c...". For [a, b], it reads "Categories:  a, b" with no trailing separator.
			for (int i = 0; i < NUM_PREVIEW_CATS; i++) {
				if (i < listSize) {
					rootText.append(vList.get(i).getValue());
					if (i < listSize - 1 && i < NUM_PREVIEW_CATS - 1) {
						rootText.append(", ");
					}
					else if (listSize > NUM_PREVIEW_CATS) {
						rootText.append("...");
					}
				}
			}
		}
		DefaultMutableTreeNode top =
			new DefaultMutableTreeNode(rootText);
		if (vList != null) {
			@SuppressWarnings("unchecked")
			List<VocabItem> vItems = (List) ri.getMetadata().get(KEY);
			for (VocabItem vItem: vItems) {
				DefaultMutableTreeNode newNode = 
					new DefaultMutableTreeNode(vItem);
				top.add(newNode);
			}
		}
		// Passing false for asksAllowsChildren makes leaf status depend on child count alone, so
		// the root shows as a leaf when the list is empty.
		tree.setModel(new DefaultTreeModel(top, false));
	}
	
	/**
	 * Update the layout of components.
	 */
	protected void updateLayout()
	{
		removeAll();
		add(tree, "gapbottom push");
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Other property names are ignored, so only metadata edits refresh the tree.
		if (e.getPropertyName().equals("metadata")) {
			updateTree();
			updateLayout();
		}
	}
	
	/**
	 * Custom tree renderer
	 */
	private class CategoryRenderer extends DefaultTreeCellRenderer
	{
		/* (non-Javadoc)
		 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// The renderer component is reused for every row, so the root must clear the icon and
			// tooltip left by the previous child row.
			if (row == 0) {
				setIcon(null);
				setToolTipText(null);
			}
			else {
				// The delete icon is loaded relative to MainWindow's class and rebuilt on each
				// paint of a child row.
				setIcon(new ImageIcon(MainWindow.getInstance().getClass().getResource("Delete16.gif")));
				VocabItem vItem = (VocabItem) ((DefaultMutableTreeNode) value).getUserObject();
				setToolTipText(vItem.getValue() + " from " + vItem.getVocabulary());
			}
			return this;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setBackground(java.awt.Color)
	 */
	@Override
	public void setBackground(Color newColor)
	{
		super.setBackground(newColor);
		// JPanel's own constructor can call setBackground before the tree field is assigned, hence
		// the null check. The cast relies on the constructor having installed a CategoryRenderer.
		if (tree != null) {
			tree.setBackground(newColor);
			((CategoryRenderer) tree.getCellRenderer()).setBackgroundNonSelectionColor(newColor);
		}
	}
}
