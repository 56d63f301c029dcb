/*
 * Shows a filename row (label, text field, browse button) and reports the file that the text names
 * to registered listeners. Every edit of the text field runs a document listener, whether the user
 * typed it, setFileName set it or browse filled it in. That listener checks whether the text names
 * an existing file and fires a "FILE" property change with that File, or with null when it does
 * not. Directories count only when firePropertyChangeEventsForDirectory is set. The constructor
 * builds the components, but they appear on screen only after addComponents, which browse also
 * needs so it can find its owner frame.
 */
package edu.lorviza.first.dataimport.gui;

import edu.hope.cs.mcfall.ComponentFactory.ComponentFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

/**
 * A label, text field and browse button where the user specifies a file.  Listeners are
 * notified through a "FILE" property change whenever the text names an existing file.
 */
public class FileSelectionPanel {
	public static enum ComponentNames {
		LABEL_FILENAME,TEXT_FILENAME,BUTTON_BROWSE
		
	}
	/**
	 * Container given to addComponents; browse starts its search for the owner frame here.
	 */
	private Container container;
	
	/**
	 * Label for the filename text field
	 */
	private JLabel lblFilename;
	
	/**
	 * Text field where the user enters the name of the file to open.
	 */
	private JTextField txtFilename;
	
	/**
	 * Button that opens a browse dialog
	 */
	private JButton btnBrowse;
	
	/**
	 * When a property change event is fired, should it be fired if the file is a directory?
	 */
	private boolean firePropertyChangeEventsForDirectory = false;
	
	/**
	 * File filter used by the optional file browser.  
	 */
	private FileFilter fileFilter;
	
	/**
	 * Delivers "FILE" events to the listeners added with addFileListener.
	 */
	private PropertyChangeSupport propertyChangeSupport;
	
	public FileSelectionPanel() {
		// Components are created first because setupPropertyChangeSupport attaches its listener to
		// txtFilename's document.
		createComponents();
		setupPropertyChangeSupport();
		fileFilter = null;
	}
	
	protected void setupPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
		txtFilename.getDocument().addDocumentListener(new DocumentListener() {
			// File reported by the previous event, passed as the old value so listeners can see
			// what changed.
			File lastFile = null;
			public void checkForValidFile(DocumentEvent e) {
				try {
					// Reads the whole text, so an empty field gives a File with an empty path,
					// which does not exist and is reported as null.
					String content = e.getDocument().getText(0, e.getDocument().getLength());
					File f = new File(content);
					if (f.exists() && (!f.isDirectory() || firePropertyChangeEventsForDirectory)) {
						propertyChangeSupport.firePropertyChange("FILE", lastFile, f);
						lastFile = f;
					} else {
						// PropertyChangeSupport only suppresses equal non-null values, so each
						// edit while the text stays invalid fires again with null as both the old
						// and the new value.
						propertyChangeSupport.firePropertyChange("FILE", lastFile, null);
						lastFile = null;
					}
				} catch (Exception ex) {
					// If reading the document fails, the trace is printed and no event is fired
					// for that edit.
					ex.printStackTrace();
				} 			
			}
			// All three kinds of document event go to the same check, so any change to the text is
			// validated again.
			public void changedUpdate(DocumentEvent e) {
				checkForValidFile(e);
			}

			public void insertUpdate(DocumentEvent e) {
				checkForValidFile(e);
			}

			public void removeUpdate(DocumentEvent e) {
				checkForValidFile(e);
			}			
		});
	}
	
	public void browse() {
		// Walks up from container until it reaches a JFrame or the top of the hierarchy; parent
		// ends as that frame or null, and the chooser uses it as the dialog owner.
		Component parent = null;
		Component child = container;
		do {
			parent = child.getParent();
			child = parent;
		} while (parent != null && !(parent instanceof JFrame)); 

		JFileChooser fileChooser = new JFileChooser();
		if (fileFilter != null) {
			fileChooser.setFileFilter(fileFilter);
		}
		
		String selectedFile = txtFilename.getText();
		File f = new File(selectedFile);
		// Opens the chooser where the typed text points: inside it if it is an existing directory,
		// otherwise in the existing file's folder; text naming nothing leaves the chooser's
		// default directory.
		if (f.exists()) {
			if (f.isDirectory()) {
				fileChooser.setCurrentDirectory(f);
			} else {
				File parentFile = f.getParentFile();
				// A bare name such as "data.csv" has no parent path, so getParentFile returns null
				// and the default directory is kept.
				if (parentFile != null) {
					fileChooser.setCurrentDirectory(f.getParentFile());
				}
			}
		}
		
		int result = fileChooser.showOpenDialog(parent);
			
		if (result == JFileChooser.APPROVE_OPTION) {
			// Setting the text triggers the document listener, so choosing a file fires "FILE"
			// just as typing its path would; cancelling leaves the text as it was.
			txtFilename.setText(fileChooser.getSelectedFile().getAbsolutePath());			
		} 
	}
	
	protected void createComponents() {
		ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
		lblFilename = factory.createJLabel(ComponentNames.LABEL_FILENAME,"Filename: ");
		txtFilename = factory.createJTextField(ComponentNames.TEXT_FILENAME, 50);
		btnBrowse = factory.createJButton(ComponentNames.BUTTON_BROWSE, "Browse ...");
		
		btnBrowse.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				browse();
			}
			
		});
		
	}
	
	/**
	 * browse depends on this having been called first, since its search for the owner frame starts
	 * at this container.
	 */
	public void addComponents(Container container) {
		this.container = container;
		JPanel panel = new JPanel();
		panel.add(lblFilename);
		panel.add(txtFilename, "growx");
		panel.add(btnBrowse);
		container.add(panel, "wrap");
	}
	
	public void addFileListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
		
	public void removeFileListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public String getFileName() {
		return txtFilename.getText();
	}
	
	public void setFileName(String filename) {
		txtFilename.setText(filename);
	}

	public boolean isFirePropertyChangeEventsForDirectory() {
		return firePropertyChangeEventsForDirectory;
	}

	public void setFirePropertyChangeEventsForDirectory(
			boolean firePropertyChangeEventsForDirectory) {
		// Takes effect at the next text edit; the current text is not checked again.
		this.firePropertyChangeEventsForDirectory = firePropertyChangeEventsForDirectory;
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(FileFilter fileFilter) {
		// Used the next time browse opens a chooser; null keeps the chooser's default filter.
		this.fileFilter = fileFilter;
	}
}
