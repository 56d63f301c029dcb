package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddCategoryAction;
import edu.lorviza.first.parser.gui.undo.DeleteCategoryUndoableEdit;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.VocabItem;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Component that displays the list of metadata on a ResponseItem.
 */
public class CategoryComponent extends JPanel implements PropertyChangeListener {

	public static String KEY="Concept";
	public static int NUM_PREVIEW_CATS = 3;
	private ResponseItem ri;
	private JButton addConceptButton;
	private final JTree tree;
	
	public CategoryComponent(ResponseItem item) {
		setLayout(new MigLayout());
		ri = item;
		ri.addPropertyChangeListener(this);
		
		addConceptButton = new JButton();
		addConceptButton.setAction(new AddCategoryAction(ri));
		
		tree = new JTree();
		//create custom renderer so that each item has the delete button
		DefaultTreeCellRenderer renderer = new CategoryRenderer();
		tree.setCellRenderer(renderer);
		//show tooltips
		ToolTipManager.sharedInstance().registerComponent(tree);
		
		//removes the clicked category and records an undoable edit
		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int selRow = tree.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				if(selRow > 0) {
					VocabItem oldVItem = 
						(VocabItem) 
						((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
					int index = ri.indexOf(KEY, oldVItem);
					if(ri.removeMetadataItem(KEY, oldVItem)) {
						MainWindow.getInstance().getUndoMediator().addEdit(
								new DeleteCategoryUndoableEdit(ri, oldVItem, index));
					}
				}
			}
		};
		
		tree.addMouseListener(ml);
		updateTree();
		tree.collapseRow(0);
		updateLayout();
	}

	/**
	 * Repopulates nodes and updates interior text.
	 */
	private void updateTree() {
		List<VocabItem> vList = ri.getMetadata().get(KEY);
		StringBuffer rootText = new StringBuffer("Categories:  ");
		//set text of root node based on number of categories
		if(vList != null) {
			int listSize = vList.size();
			for(int i = 0; i < NUM_PREVIEW_CATS; i++) {
				if(i < listSize) {
					rootText.append(vList.get(i).getValue());
					if((i < listSize - 1) && (i < NUM_PREVIEW_CATS - 1)) {
						rootText.append(", ");
					} else if(listSize > NUM_PREVIEW_CATS) {	
						rootText.append("...");
					}
				}
			}
		}
		
		DefaultMutableTreeNode top = 
			new DefaultMutableTreeNode(rootText);

		//make a node for each VocabItem for the KEY "Concept"
		if(vList != null) {
			for(VocabItem vItem : ri.getMetadata().get(KEY)) {
				DefaultMutableTreeNode newNode = 
					new DefaultMutableTreeNode(vItem);
				top.add(newNode);
			}
		}
		tree.setModel(new DefaultTreeModel(top, false));
	}

	/**
	 * Resets interior components and adds them to container.
	 */
	protected void updateLayout() {
		removeAll();
		add(tree, "gapbottom push");
		add(addConceptButton, "gapbottom push, gapleft 15");
	}

	public void propertyChange(PropertyChangeEvent e) {
		if(e.getPropertyName().equals("metadata")) {
			updateTree();
			updateLayout();
		}
	}
	
	/**
	 * Extension of DefaultTreeCellRenderer which sets custom icons and tooltips.
	 */
	private class CategoryRenderer extends DefaultTreeCellRenderer {
		public CategoryRenderer() {}
		
		/**
		 * Resets the icon and tooltip based on the value of the row selected,
		 * and shows no icon (and no tooltip) for the root.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
	            boolean sel, boolean expanded, boolean leaf, int row,
	            boolean hasFocus) {
		
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
					hasFocus); 
			
			if(row == 0) {
				setIcon(null); //if this is the root, remove the icon and tooltip	
				setToolTipText(null);
			} else {
				setIcon(new ImageIcon(MainWindow.getInstance().getClass().getResource(
						"Delete16.gif")));
				VocabItem vItem = (VocabItem) ((DefaultMutableTreeNode) value).getUserObject();
				setToolTipText(vItem.getValue() + " from " + vItem.getVocabulary());
			}
			
			return this;
		}
	}
}
