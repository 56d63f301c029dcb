/*
 * Builds the importer's main frame as a lazily created single instance with a menu bar, a toolbar
 * and nested split panes: the extracted-question list above the PDF view on the left and an image
 * pane on the right. Menu and toolbar entries either use shared action singletons or a placeholder
 * listener. Initialization ends by asking for a PDF to import, and cancelling ends the process.
 * importPDF opens the file in the PDF pane, extracts its lines and images, runs the assessment
 * steps in a fixed sequence, and hands the resulting questions and images to the panes. setMode
 * removes the question list while text is chosen from the source and passes the mode on to the PDF
 * pane.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.extract.PDFAssessment;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.actions.NewDocumentAction;
import edu.lorviza.first.parser.gui.actions.RedoAction;
import edu.lorviza.first.parser.gui.actions.SaveDocumentAction;
import edu.lorviza.first.parser.gui.actions.UndoAction;
import edu.lorviza.first.parser.gui.undo.UndoMediator;
import edu.lorviza.first.parser.question.Question;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class MainWindow extends JFrame {

	/**
	 * Mode values shared with PDFPane; MODE_CHOOSETEXT removes the question list so only the
	 * source document remains in the inner split.
	 */
	public static final int MODE_STANDARD = 0;
	public static final int MODE_CHOOSETEXT = 1;
	
	/**
	 * Set by getInstance before initialize runs, so a getInstance call made during initialization
	 * returns this same, partly built window.
	 */
	private static MainWindow instance;
	private int mode = MODE_STANDARD;
	private ExtractedQuestionsPane extractedQuestionsPane = new ExtractedQuestionsPane();
	private JScrollPane extractedQuestionsScrollPane = new JScrollPane();
	private PDFPane originalDocumentPane;
	private JSplitPane innerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	private ImagePane imagePane = new ImagePane();
	private JSplitPane outerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private UndoMediator undoMediator = new UndoMediator();
	
	/**
	 * Listener for entries that have no action of their own; every click shows a plain message
	 * dialog over the main window.
	 */
	public static final ActionListener DUMMY_ACTION_LISTENER = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(MainWindow.getInstance(), "This feature is not yet implemented... Sorry!", "Feature not yet implemented", JOptionPane.PLAIN_MESSAGE);
		}
		
	};
	
	private MainWindow() {
		
	}
	
	/**
	 * Builds all components, then blocks in the import dialog; if that dialog is cancelled the JVM
	 * exits before the window is ever shown.
	 */
	private void initialize() {
		setTitle("Assessment Importer");
		setBounds(0, 0, 800, 600);
		
		// Create the panes and their borders
		originalDocumentPane = new PDFPane();
		
		originalDocumentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Original Document", TitledBorder.CENTER, TitledBorder.TOP));
		extractedQuestionsScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Extracted Questions", TitledBorder.CENTER, TitledBorder.TOP));
		imagePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Images", TitledBorder.CENTER, TitledBorder.TOP));
		
		// Create the menu
		JMenuBar menuBar = new JMenuBar();
		// ...File...
		JMenu fileMenu = new JMenu("File");
		JMenuItem newDocMenuItem = new JMenuItem(NewDocumentAction.getInstance());
		// Removes the icon taken from the shared action so the menu shows text only, while the
		// toolbar button built from the same action keeps it.
		newDocMenuItem.setIcon(null);
		fileMenu.add(newDocMenuItem);
		JMenuItem saveDocMenuItem = new JMenuItem(SaveDocumentAction.getInstance());
		saveDocMenuItem.setIcon(null);
		fileMenu.add(saveDocMenuItem);
		addDummyMenuItem(fileMenu, "Open");
		menuBar.add(fileMenu);
		// ...Edit...
		JMenu editMenu = new JMenu("Edit");
		JMenuItem undoMenuItem = new JMenuItem(UndoAction.getInstance());
		undoMenuItem.setIcon(null);
		editMenu.add(undoMenuItem);
		JMenuItem redoMenuItem = new JMenuItem(RedoAction.getInstance());
		redoMenuItem.setIcon(null);
		editMenu.add(redoMenuItem);
		menuBar.add(editMenu);
		// ...View...
		JMenu viewMenu = new JMenu("View");
		// These check boxes toggle their own check mark, but their only listener is the
		// placeholder.
		addDummyMenuItem(viewMenu, new JCheckBoxMenuItem("Original Document Pane", true));
		addDummyMenuItem(viewMenu, new JCheckBoxMenuItem("Images", true));
		menuBar.add(viewMenu);
		// ...Insert...
		JMenu insertMenu = new JMenu("Insert");
		addDummyMenuItem(insertMenu, "Image...");
		addDummyMenuItem(insertMenu, "Symbol...");
		menuBar.add(insertMenu);
		// ...Help...
		JMenu helpMenu = new JMenu("Help");
		addDummyMenuItem(helpMenu, "Contents");
		addDummyMenuItem(helpMenu, "Tutorial");
		addDummyMenuItem(helpMenu, "About");
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
		
		// Create the toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.add(NewDocumentAction.getInstance());
		toolBar.add(SaveDocumentAction.getInstance());
		addDummyToolbarItem(toolBar, "Open16.gif");
		toolBar.addSeparator();
		toolBar.add(UndoAction.getInstance());
		toolBar.add(RedoAction.getInstance());
		toolBar.addSeparator();
		addDummyToolbarItem(toolBar, "Bold16.gif");
		addDummyToolbarItem(toolBar, "Italic16.gif");
		addDummyToolbarItem(toolBar, "Underline16.gif");
		toolBar.addSeparator();
		addDummyToolbarItem(toolBar, "Help16.gif");
		
		// Set up the split panes
		extractedQuestionsScrollPane.setViewportView(extractedQuestionsPane);
		innerSplitPane.setTopComponent(extractedQuestionsScrollPane);
		innerSplitPane.setBottomComponent(originalDocumentPane);
		// getHeight is the 600 set by setBounds, so the divider starts at 300; a resize weight of
		// 0.5 shares later size changes evenly between both sides.
		innerSplitPane.setDividerLocation(getHeight() / 2);
		innerSplitPane.setResizeWeight(0.5);
		outerSplitPane.setLeftComponent(innerSplitPane);
		outerSplitPane.setRightComponent(imagePane);
		// Multiplying before dividing gives 3 * 800 / 4 = 600 pixels for the left side, leaving
		// 200 for the image pane.
		outerSplitPane.setDividerLocation(3 * getWidth() / 4);
		outerSplitPane.setResizeWeight(0.5);
		add(outerSplitPane, BorderLayout.CENTER);
		
		add(toolBar, BorderLayout.NORTH);
		
		if (!setUpData()) {
			System.exit(0);
		}
	}
	
	/**
	 * Values other than the two known modes only update the field and the PDF pane's mode, leaving
	 * the split as it is.
	 */
	public void setMode(int newMode) {
		mode = newMode;
		if (mode == MainWindow.MODE_CHOOSETEXT) {
			innerSplitPane.setTopComponent(null);
		}
		else if (mode == MainWindow.MODE_STANDARD) {
			innerSplitPane.setTopComponent(extractedQuestionsScrollPane);
		}
		originalDocumentPane.setMode(newMode);
	}
	
	private void addDummyMenuItem(JMenu menu, String text) {
		JMenuItem dummyMenuItem = new JMenuItem(text);
		addDummyMenuItem(menu, dummyMenuItem);
	}
	
	private void addDummyMenuItem(JMenu menu, JMenuItem dummyMenuItem) {
		dummyMenuItem.addActionListener(DUMMY_ACTION_LISTENER);
		menu.add(dummyMenuItem);
	}
	
	/**
	 * resourceURL is resolved by getClass().getResource, relative to this class's package.
	 */
	private void addDummyToolbarItem(JToolBar toolBar, String resourceURL) {
		JButton newButton = new JButton("", new ImageIcon(getClass().getResource(resourceURL)));
		newButton.addActionListener(DUMMY_ACTION_LISTENER);
		toolBar.add(newButton);
	}
	
	/**
	 * The first call also runs initialize, which includes the modal import dialog, so it does not
	 * return until a file is chosen or the process exits.
	 */
	public static MainWindow getInstance() {
		if (instance == null) {
			instance = new MainWindow();
			instance.initialize();
		}
		
		return instance;
	}
	
	public ExtractedQuestionsPane getQuestionsPane() {
		return extractedQuestionsPane;
	}
	
	public PDFPane getOriginalDocumentPane() {
		return originalDocumentPane;
	}
	
	public UndoMediator getUndoMediator() {
		return undoMediator;
	}
	
	/**
	 * Returns true only after a file is approved and imported; directories and names ending in
	 * .pdf are the only choices, since the accept-all filter is turned off.
	 */
	public boolean setUpData() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new PDFFileFilter());
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle("Choose a PDF to import");
		
		int returnValue = fileChooser.showDialog(this, "Import");
		
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			fileChooser.setSelectedFile(null);
			importPDF(file);
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Files whose lower-cased extension is not "pdf" are skipped without any message. An
	 * extraction failure is printed to stderr, and processing continues with whatever lines and
	 * images the extractor holds.
	 */
	public void importPDF(File pdfFile) {
		if ("pdf".equals(getExtension(pdfFile))) {
			PDFExtract ex=new PDFExtract(pdfFile.getAbsolutePath());
	    	
			// open the pdf in the original document pane
			originalDocumentPane.openFile(pdfFile);
	    	
			try {
				ex.extract(pdfFile, null);
			} catch (Exception e) {
				System.err.println(e);
				e.printStackTrace(System.err);
			}
			
	    	PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
	    	// The four assessment steps run in this order on the same object before its questions
	    	// and images are read.
	    	exam.separateQuestions();
	    	exam.associateImages();
	    	exam.combineSplitQuestions();
	    	exam.recognizeQuestions();
	    	
	    	exam.getQuestions().size();
	    	
	    	this.extractedQuestionsPane.setQuestionList(new QuestionList(exam.getQuestions()));
	    	
	    	this.imagePane.setImageList(new ImageList(exam.getImages()));
	    	
	    	LinkedList<Question> questions = exam.getQuestions();
	    	
	    	// Each question's generated XML is written to standard output.
	    	for (Question question : questions) {
	    		String temp = question.generateXML();
    			System.out.println(temp);
	    	}
	    	
			setTitle("Main Window - " + pdfFile.getName());
		}
	}
	
	/**
	 * Returns the lower-cased text after the last dot, or null when there is no dot, the dot comes
	 * first, or it comes last. For example, "Exam.PDF" has its last dot at index 4 and gives
	 * "pdf", while ".pdf" and "report." both give null.
	 */
	public static String getExtension(File file) {
		String ext = null;
		String s = file.getName();
		int i = s.lastIndexOf('.');
		
		 if (i > 0 &&  i < s.length() - 1) {
			 ext = s.substring(i + 1).toLowerCase();
		 }
		 return ext;
	}
	
    public static void main(String[] args) {        
		/*
		 * Set the look and feel
		 */
		try {
			// If the system look and feel cannot be set, the exception is dropped and startup
			// continues with the current one.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (UnsupportedLookAndFeelException e) {
		}
		catch (ClassNotFoundException e) {
		}
		catch (InstantiationException e) {
		}
		catch (IllegalAccessException e) {
		}
		
		MainWindow.getInstance().setVisible(true);
		
		// Without this listener, JFrame's default HIDE_ON_CLOSE would only hide the window and
		// leave the JVM running.
		MainWindow.getInstance().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
    }

	private class PDFFileFilter extends FileFilter {

		@Override
		public String getDescription() {
			return "PDF assessment document";
		}

		@Override
		public boolean accept(File f) {
			// Directories are accepted so the user can navigate through folders in the chooser.
			if (f.isDirectory()) {
				return true;
			}
			
			String extension = MainWindow.getExtension(f);
			if (extension != null) {
				if (extension.equals("pdf")) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		
	}
}
