/*
 * A wizard page where the user builds a list of files to upload by picking them from a file tree.
 * Selecting in the tree enables Add; Add, or a double-click on a non-directory node, passes each
 * chosen file to addFileToList, which skips excluded names and duplicates and expands directories
 * into their files. A listener on the list model updates the Next button whenever the list
 * changes. saveValues copies the list into the wizard data under EXTERNAL_FILE_LIST, and
 * setWizardData reads it back to refill the list.
 */
package edu.lorviza.first.dataimport.gui;

import com.arashpayan.filetree.FileTree;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ExternalFileSelection extends BasePanel {

	enum ComponentNames {
		BUTTON_ADD_FILE,
		BUTTON_ADD_DIRECTORY,
		CHECKBOX_RECURSIVE,
		BUTTON_REMOVE_FILE,
		LIST_SELECTED_FILES,
		CONTENT_PANEL,
		LABEL_MORE_INSTRUCTIONS,
		FILE_TREE;
	}

	private JLabel lblMoreInstructions;
	private JButton btnAddFile;
	private JButton btnAddEntireDirectory;
	private JCheckBox cbxRecursive;
	private JButton btnRemoveFile;
	private FileTree fileTree;
	private JList lstSelectedFiles;
	/**
	 * Names are matched against File.getName() only, not full paths. A matching directory is
	 * skipped with its whole subtree, because the check runs before any expansion.
	 */
	private Set<String> excludeFileSet = new HashSet<String>();

	public ExternalFileSelection(WizardData data) {
		super(data);
		// Seeded before setWizardData runs, so files restored from saved data are filtered too.
		this.excludeFileSet.add("CVS");
		setWizardData(data);
	}

	@Override
	public String getPageTitle() {
		return "Specify files to upload";
	}

	@Override
	protected String getPanelInstructions() {
		return "Select the file(s) that contain information to be uploaded";
	}

	@Override
	protected void createPanelGUI() {
		lblMoreInstructions = factory.createJLabel(ComponentNames.LABEL_MORE_INSTRUCTIONS, "Select each file containing needed information from the list below, and click 'Add' to include it.");
		btnAddFile = factory.createJButton(ComponentNames.BUTTON_ADD_FILE, "Add >>");
		// Add and Remove start disabled; the tree and list selection listeners switch them on once
		// something is selected.
		btnAddFile.setEnabled(false);
		btnAddEntireDirectory = factory.createJButton(ComponentNames.BUTTON_ADD_DIRECTORY, "Add all files in folder");
		btnAddEntireDirectory.setEnabled(false);
		cbxRecursive = factory.createJCheckBox(ComponentNames.CHECKBOX_RECURSIVE, "Include sub-folders");
		fileTree = factory.createFileTree(ComponentNames.FILE_TREE);
		fileTree.setSortByFileType(true);
		lstSelectedFiles = factory.createJList(ComponentNames.LIST_SELECTED_FILES);
		lstSelectedFiles.setCellRenderer(new FilenameListRenderer(50));
		btnRemoveFile = factory.createJButton(ComponentNames.BUTTON_REMOVE_FILE, "Remove <<");
		btnRemoveFile.setEnabled(false);
		bodyPanel.add(lblMoreInstructions, "wrap");
		bodyPanel.add(new JScrollPane(fileTree), "spany 2");
		bodyPanel.add(new JScrollPane(lstSelectedFiles), "top, wrap");
		bodyPanel.add(btnRemoveFile, "top, wrap");
		bodyPanel.add(btnAddFile, "split 3");
		bodyPanel.add(btnAddEntireDirectory, "gap 5");
		bodyPanel.add(cbxRecursive);
		setupEventListeners();
	}

	/**
	 * Next is enabled when files are already listed (page revisited)
	 */
	@Override
	public boolean isNextEnabledInitially() {
		return lstSelectedFiles.getModel().getSize() > 0;
	}

	public boolean requiresWaitCursorWhileLoading() {
		return true;
	}

	private void setupEventListeners() {
		fileTree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				File[] selectedFiles = fileTree.getSelectedFiles();
				// getSelectedFiles may give null, which is treated like an empty selection and
				// disables Add.
				btnAddFile.setEnabled(selectedFiles != null && selectedFiles.length > 0);
			}
		});
		lstSelectedFiles.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				btnRemoveFile.setEnabled(lstSelectedFiles.getSelectedIndices().length > 0);
			}
		});
		btnAddFile.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				File[] selectedFiles = fileTree.getSelectedFiles();
				// The checkbox is read once per click, so every selected item in this batch is
				// expanded with the same setting.
				boolean isRecursive = cbxRecursive.isSelected();
				for (File file : selectedFiles) {
					addFileToList(file, isRecursive);
				}
				fileTree.clearSelection();
			}
		});
		btnRemoveFile.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int[] selectedIndices = lstSelectedFiles.getSelectedIndices();
				// Removing from the highest index down keeps the lower indices valid. For example,
				// with {1, 3} selected, removing 3 and then 1 works, but removing 1 first would
				// shift the old row 3 to index 2.
				Arrays.sort(selectedIndices);
				int numSelected = selectedIndices.length;
				DefaultListModel model = (DefaultListModel) lstSelectedFiles.getModel();
				for (int i = numSelected - 1; i >= 0; i--) {
					model.remove(selectedIndices[i]);
				}
			}
		});
		this.fileTree.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Only plain files are added on a double-click. The recursive flag passed here has
				// no effect for a file.
				if (e.getClickCount() == 2) {
					File selectedFile = fileTree.getSelectedFile();
					if (!selectedFile.isDirectory()) {
						addFileToList(selectedFile, cbxRecursive.isSelected());
					}
				}
			}
		});
		// The listener is attached to the model that exists at this point. Each add or remove
		// fires an interval event, so Next stays enabled exactly while the list has at least one
		// entry.
		lstSelectedFiles.getModel().addListDataListener(new ListDataListener() {

			public void checkIfNextShouldBeEnabled() {
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, lstSelectedFiles.getModel().getSize() > 0);
			}

			@Override
			public void contentsChanged(ListDataEvent arg0) {
				checkIfNextShouldBeEnabled();
			}

			@Override
			public void intervalAdded(ListDataEvent arg0) {
				checkIfNextShouldBeEnabled();
			}

			@Override
			public void intervalRemoved(ListDataEvent arg0) {
				checkIfNextShouldBeEnabled();
			}
		});
	}

	/**
	 * Checks run in this order: excluded name, then already listed, then file or directory.
	 * Directories are never listed themselves; their direct files are added, and subdirectories
	 * are entered only when isRecursive is true. For example, with folder A holding a.txt and
	 * B/b.txt, the non-recursive call lists only a.txt and the recursive call lists both. The
	 * duplicate test relies on File.equals, which compares path names.
	 */
	private void addFileToList(File file, boolean isRecursive) {

		if (this.excludeFileSet.contains(file.getName())) {
			return;
		}

		DefaultListModel listModel = (DefaultListModel) lstSelectedFiles.getModel();
		if (listModel.contains(file)) {
			return;
		}

		if (!file.isDirectory()) {
			listModel.addElement(file);
		} else {
			File[] contents = file.listFiles();
			// listFiles gives null when the directory can't be read; in that case nothing from it
			// is added.
			if (contents == null) {
				return;
			}
			for (File childFile : contents) {
				if (!childFile.isDirectory() || isRecursive) {
					addFileToList(childFile, isRecursive);
				}
			}
		}
	}

	/*
	 * Allows other classes to add names to the list of
	 * files that should be removed from display
	 */
	public void addToExcludeFileList(String filename) {
		// Affects only later additions; entries already in the list stay.
		this.excludeFileSet.add(filename);
	}


	/**
	 * Copies the entries in display order into a new LinkedList. setWizardData casts the stored
	 * value back to LinkedList, so the stored type must stay LinkedList.
	 */
	public void saveValues(WizardData data) {
		ListModel model = lstSelectedFiles.getModel();
		int numFiles = model.getSize();
		LinkedList<File> files = new LinkedList<File>();
		for (int i = 0; i < numFiles; i++) {
			File file = (File) model.getElementAt(i);
			files.add(file);
		}
		data.setProperty(PropertyName.EXTERNAL_FILE_LIST, files);
	}

	@SuppressWarnings("unchecked")
	public void setWizardData(WizardData data) {
		if (data.isPropertySet(PropertyName.EXTERNAL_FILE_LIST)) {
			LinkedList<File> files = (LinkedList<File>) data.getProperty(PropertyName.EXTERNAL_FILE_LIST);
			for (File file : files) {
				// Restored entries go through the same exclude and duplicate checks,
				// non-recursively.
				addFileToList(file, false);
			}
			// Next is enabled as soon as a saved list is found, without checking how many entries
			// were actually restored.
			fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
		}
	}
}
