/*
 * Stand-in for com.arashpayan.filetree.FileTree (a file-system JTree; the copy
 * FIRST used is served by no registry): a JTree over the file system, folders
 * loaded when expanded, several files selectable. Only the members FIRST calls.
 */
package com.arashpayan.filetree;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the folders and files of the file system.
 */
public class FileTree extends JTree {

	private static final long serialVersionUID = 1L;

	private boolean sortByFileType;

	/**
	 * A node holding a file; the children of a folder are read on first expansion.
	 */
	protected class FileNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = 1L;
		private boolean loaded;

		FileNode(File file) {
			super(file);
		}

		File getFile() {
			return (File) getUserObject();
		}

		@Override
		public boolean isLeaf() {
			return getFile() != null && !getFile().isDirectory();
		}

		void load() {
			if (loaded || getFile() == null) {
				return;
			}
			loaded = true;
			File[] files = getFile().listFiles();
			if (files == null) {
				return;
			}
			List<File> shown = new ArrayList<File>();
			for (File file : files) {
				if (!file.isHidden()) {
					shown.add(file);
				}
			}
			shown.sort(fileOrder());
			for (File file : shown) {
				add(new FileNode(file));
			}
		}

		@Override
		public String toString() {
			File file = getFile();
			if (file == null) {
				return "";
			}
			return file.getName().length() > 0 ? file.getName() : file.getPath();
		}
	}

	/**
	 * A tree of the file-system roots (the root itself when there is only one).
	 */
	public FileTree() {
		File[] roots = File.listRoots();
		FileNode root;
		if (roots.length == 1) {
			root = new FileNode(roots[0]);
			root.load();
		} else {
			root = new FileNode(null);
			for (File each : roots) {
				root.add(new FileNode(each));
			}
			setRootVisible(false);
			setShowsRootHandles(true);
		}
		setModel(new DefaultTreeModel(root));
		addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent event) {
				FileNode node = (FileNode) event.getPath().getLastPathComponent();
				if (!node.loaded) {
					node.load();
					((DefaultTreeModel) getModel()).nodeStructureChanged(node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
	}

	/**
	 * Folders come first; then the files are ordered by type (extension) and
	 * name when <code>sortByFileType</code> is set, by name otherwise. Folders
	 * already read are ordered again.
	 */
	public void setSortByFileType(boolean sortByFileType) {
		this.sortByFileType = sortByFileType;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (Object each : java.util.Collections.list(root.depthFirstEnumeration())) {
			FileNode node = (FileNode) each;
			if (node.loaded && node.getChildCount() > 1) {
				List<FileNode> children = new ArrayList<FileNode>();
				for (int i = 0; i < node.getChildCount(); i++) {
					children.add((FileNode) node.getChildAt(i));
				}
				children.sort((a, b) -> fileOrder().compare(a.getFile(), b.getFile()));
				node.removeAllChildren();
				for (FileNode child : children) {
					node.add(child);
				}
			}
		}
		((DefaultTreeModel) getModel()).reload();
	}

	private Comparator<File> fileOrder() {
		Comparator<File> order = Comparator.comparing(file -> !file.isDirectory());
		if (sortByFileType) {
			order = order.thenComparing(file -> extension(file));
		}
		return order.thenComparing(file -> file.getName().toLowerCase(Locale.ROOT));
	}

	private static String extension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 && !file.isDirectory() ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
	}

	/**
	 * @return the selected files and folders, or <code>null</code> when nothing is selected
	 */
	public File[] getSelectedFiles() {
		TreePath[] paths = getSelectionPaths();
		if (paths == null) {
			return null;
		}
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = ((FileNode) paths[i].getLastPathComponent()).getFile();
		}
		return files;
	}

	/**
	 * @return the (first) selected file or folder, or <code>null</code> when nothing is selected
	 */
	public File getSelectedFile() {
		TreePath path = getSelectionPath();
		return path == null ? null : ((FileNode) path.getLastPathComponent()).getFile();
	}
}
