package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.assessment.ImageOnPage;
import edu.lorviza.first.parser.extract.ExtractRectangle;
import edu.lorviza.first.parser.extract.PDFAssessment2_4;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.actions.AddCategoryAction;
import edu.lorviza.first.parser.gui.actions.DeselectAllAction;
import edu.lorviza.first.parser.gui.actions.NewDocumentAction;
import edu.lorviza.first.parser.gui.actions.RedoAction;
import edu.lorviza.first.parser.gui.actions.SelectAllAction;
import edu.lorviza.first.parser.gui.actions.UndoAction;
import edu.lorviza.first.parser.gui.undo.UndoMediator;
import edu.lorviza.first.parser.gui.wizard.Controller;
import edu.lorviza.first.parser.gui.wizard.WizardPropertyNames;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.tester.CompareMultipleXML;
import edu.lorviza.first.tester.CompareSingleXML;
import edu.lorviza.first.tester.WriteToXML;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventAdapter;
import edu.lorviza.first.wizard.WizardEventListener;
import edu.lorviza.first.wizard.WizardFrame;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class MainWindow extends JFrame {
	public static final int MODE_STANDARD = 0;
	public static final int MODE_CHOOSETEXT = 1;
	
	// Singleton instance
	private static MainWindow instance;
	
	// Current GUI mode (MODE_STANDARD or MODE_CHOOSETEXT)
	private int mode = MODE_STANDARD;
	
	// Inner pane containing the list of extracted questions
	private ExtractedQuestionsPane extractedQuestionsPane = new ExtractedQuestionsPane();

	// Adds scrollbars to the extracted questions pane
	private JScrollPane extractedQuestionsScrollPane = new JScrollPane();
	
	// Inner pane containing visual representation of original document
	private PDFPane originalDocumentPane;
	
	// Splits the extractedQuestionsPane from the originalDocumentPane
	private JSplitPane innerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	// Inner pane containing extracted images, etc.
	private ImagePane imagePane = new ImagePane();
	
	// Splits the innerSplitPane from the imagePane
	private JSplitPane outerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	// Set of pages that should be ignored during the assessment extraction process
	private Set<Integer> pagesToIgnore;

	// selector is set to listen to the Selectee (originalDocumentPane) in MODE_CHOOSETEXT.
	private Selector selector;
	
	private File file;

	// Handles UNDO and REDO events.
	private UndoMediator undoMediator = new UndoMediator();
	
	private Logger logger;
	
	// Dummy ActionListener for Menu and Toolbar actions that are not yet
	// implemented.
	public static final ActionListener DUMMY_ACTION_LISTENER = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			JOptionPane.showMessageDialog(MainWindow.getInstance(), "This feature is not yet implemented... Sorry!",
											"Feature not yet implemented", JOptionPane.PLAIN_MESSAGE);
		}
	};
	
	private MainWindow() {
	
	}

	private void initialize() {
		pagesToIgnore = new HashSet<Integer>();
		
		// Initialize Log4j logger
		logger = Logger.getLogger(this.getClass());

		setTitle("Assessment Importer");
		setBounds(0, 0, 800, 600);
		
		// Set up originalDocumentPane.  File will be loaded later
		originalDocumentPane = new PDFPane();
		
		// Set the borders of the document, questions and image panes
		originalDocumentPane.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createEmptyBorder(),
							"Original Document", TitledBorder.CENTER, TitledBorder.TOP));
		extractedQuestionsScrollPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(),
				"Extracted Questions", TitledBorder.CENTER, TitledBorder.TOP));
		imagePane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(),
				"Images", TitledBorder.CENTER, TitledBorder.TOP));


		
		///////////////////////////////////////////
		// Set up the menus
		///////////////////////////////////////////
		JMenuBar menuBar = new JMenuBar();
		
		// Set up "File" menu
		JMenu fileMenu = new JMenu("File"); 
		JMenuItem newDocMenuItem = new JMenuItem(NewDocumentAction.getInstance());
		newDocMenuItem.setIcon(null);
		fileMenu.add(newDocMenuItem);
		JMenuItem saveDocMenuItem = new JMenuItem(WriteToXML.getInstance());
		saveDocMenuItem.setIcon(null);
		fileMenu.add(saveDocMenuItem);
		menuBar.add(fileMenu);

		// Set up "Edit" menu
		JMenu editMenu = new JMenu("Edit");
		JMenuItem undoMenuItem = new JMenuItem(UndoAction.getInstance());
		undoMenuItem.setIcon(null);
		editMenu.add(undoMenuItem);
		JMenuItem redoMenuItem = new JMenuItem(RedoAction.getInstance());
		redoMenuItem.setIcon(null);
		editMenu.add(redoMenuItem);
		JMenuItem selectAllItem = new JMenuItem(SelectAllAction.getInstance());
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		editMenu.add(selectAllItem);
		JMenuItem deselectAllItem = new JMenuItem(DeselectAllAction.getInstance());
		deselectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		editMenu.add(deselectAllItem);
		menuBar.add(editMenu);

		// Set up "View" menu
		JMenu viewMenu = new JMenu("View");
		addDummyMenuItem(viewMenu, new JCheckBoxMenuItem("Original Document Pane", true));
		addDummyMenuItem(viewMenu, new JCheckBoxMenuItem("Images", true));
		menuBar.add(viewMenu);

		// Set up "Insert" menu
		JMenu insertMenu = new JMenu("Insert");
		addDummyMenuItem(insertMenu, "Image...");
		addDummyMenuItem(insertMenu, "Symbol...");
		menuBar.add(insertMenu);

		// Set up "Test" menu
		JMenu testMenu = new JMenu("Test");
		testMenu.add(new JMenuItem(CompareSingleXML.getInstance()));
		testMenu.add(new JMenuItem(CompareMultipleXML.getInstance()));
		menuBar.add(testMenu);

		// Set up "Help" menu
		JMenu helpMenu = new JMenu("Help");
		addDummyMenuItem(helpMenu, "Contents");
		addDummyMenuItem(helpMenu, "Tutorial");
		addDummyMenuItem(helpMenu, "About");
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
		
		
		
		///////////////////////////////////////////
		// Set up the toolbar
		///////////////////////////////////////////
		JToolBar toolBar = new JToolBar();
		
		toolBar.add(NewDocumentAction.getInstance());
		toolBar.add(WriteToXML.getInstance());
		toolBar.addSeparator();
		toolBar.add(UndoAction.getInstance());
		toolBar.add(RedoAction.getInstance());
		
		toolBar.addSeparator();
		
		addDummyToolbarItem(toolBar, "Bold16.gif");
		addDummyToolbarItem(toolBar, "Italic16.gif");
		addDummyToolbarItem(toolBar, "Underline16.gif");
		
		toolBar.addSeparator();
		
		addDummyToolbarItem(toolBar, "Help16.gif");

		toolBar.add(AddCategoryAction.getInstance());
		
		
		///////////////////////////////////////////
		// Set up the main panel
		///////////////////////////////////////////
		extractedQuestionsScrollPane.setViewportView(extractedQuestionsPane);
		innerSplitPane.setTopComponent(extractedQuestionsScrollPane);
		innerSplitPane.setBottomComponent(originalDocumentPane);
		innerSplitPane.setDividerLocation(this.getHeight()/2);
		innerSplitPane.setResizeWeight(0.5);
		
		outerSplitPane.setLeftComponent(innerSplitPane);
		outerSplitPane.setRightComponent(imagePane);
		outerSplitPane.setDividerLocation(3*this.getWidth()/4);
		// Extra space is shared evenly between both sides
		outerSplitPane.setResizeWeight(0.5);
		
		// Add outerSplitPane and toolBar (NORTH) to the MainWindow. (Content is in center.)
		this.add(outerSplitPane, BorderLayout.CENTER);
		this.add(toolBar, BorderLayout.NORTH);
		
		// Set up Selector for Choose Text mode
		JComponent viewingComponent = (JComponent) originalDocumentPane.getViewingComponent();
		selector = new Selector(viewingComponent);
		selector.addSelectionListener(ChooseFromSourceSelectionListener.getInstance());
	}
	
	/**
	 * Set the GUI mode for the main window GUI (MODE_STANDARD or MODE_CHOOSETEXT)
	 * and pass it on to originalDocumentPane.
	 * @param newMode Integer value representing one of the GUI Modes defined in MainWindow.
	 */
	public void setMode(int newMode) {
		this.mode = newMode;
		
		if (mode == MODE_CHOOSETEXT) {
			// Choose Text mode: Don't display extracted questions
			innerSplitPane.setTopComponent(null);
			selector.setActive(true);
		} else if (mode == MODE_STANDARD) {
			// Standard mode: Show both Extracted Questions and Original Document.
			innerSplitPane.setTopComponent(extractedQuestionsScrollPane);
			selector.setActive(false);
		}
		originalDocumentPane.setMode(newMode);
	}
	
	/**
	 * Convenience method for adding very disposable dummy menu items to a JMenu.
	 * @param menu The menu to which you want to add a dummy menu item.
	 * @param text The text you want displayed in that dummy menu item.
	 */
	private void addDummyMenuItem(JMenu menu, String text) {
		JMenuItem dummyMenuItem = new JMenuItem(text);
		addDummyMenuItem(menu, dummyMenuItem);
	}

	/**
	 * Convenience method for adding very disposable dummy menu items to a JMenu.
	 * @param menu The menu to which you want to add a dummy menu item.
	 * @param dummyMenuItem The dummy menu item you want to add.
	 */
	private void addDummyMenuItem(JMenu menu, JMenuItem dummyMenuItem) {
		dummyMenuItem.addActionListener(DUMMY_ACTION_LISTENER);
		menu.add(dummyMenuItem);
	}
	
	/**
	 * Convenience method for adding very disposable dummy buttons to a JToolBar.
	 * @param toolBar The toolbar to which you want to add a dummy button.
	 * @param resourceURL The path to an image resource
	 */
	private void addDummyToolbarItem(JToolBar toolBar, String resourceURL) {
		JButton newButton = new JButton("", new ImageIcon(this.getClass().getResource(resourceURL)));
		newButton.addActionListener(DUMMY_ACTION_LISTENER);
		toolBar.add(newButton);
	}
	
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

	public void chooseAndImportFile(final WizardEventListener callback) {
		final Controller controller = new Controller();
		final WizardFrame frame = new WizardFrame("Assessment Import", controller);
		frame.setSize(1024, 768);
		
		frame.addWizardEventListener(new WizardEventAdapter() {
			@Override
			public void wizardCanceled(WizardEvent e) {
				callback.wizardCanceled(e);
			}
			
			@Override
			public void wizardClosed(WizardEvent e) {
				callback.wizardClosed(e);
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void wizardCompleted(WizardEvent e) {
				WizardData data = frame.getWizardData();
				File file = (File) data.getProperty(WizardPropertyNames.PDF_FILE);
				pagesToIgnore = (Set<Integer>) data.getProperty(WizardPropertyNames.PAGES_TO_IGNORE);
				List<ImageOnPage> vectorImages = (List<ImageOnPage>) data.getProperty(WizardPropertyNames.RASTERIZED_IMAGES);
				
				if (vectorImages != null) {
					for (ImageOnPage image : vectorImages) {
						logger.debug("Rasterized images specified by the user");
						logger.debug(image);
					}
				}
				
				importPDF(file, vectorImages);
				originalDocumentPane.setMarkIgnoredPages(true);
				originalDocumentPane.setPagesToIgnore(pagesToIgnore);
				
				callback.wizardCompleted(e);
			}
		});
		frame.startWizard();
	}
	
	public void setUpData(List<Question> questions, List<String> images, File pdfFile) {
		extractedQuestionsPane.setQuestionList(new QuestionList(questions));
		imagePane.setImageList(new ImageList(images));
		originalDocumentPane.openFile(pdfFile);
		this.setTitle("Main Window - "+pdfFile.getName());
	}
	
	public String getSelectedText(Rectangle r) {
		// The PDF must have already been opened with importPDF()
		// Create a new PDFExtract object to do extraction
		PDFExtract ex = new PDFExtract(file.getAbsolutePath());
		
		// Send the extract method the Rectangle
		ex.addRect(new ExtractRectangle(r,"select",originalDocumentPane.getCurrentPageNumber()));
		
		try {
			ex.extract(file, null);
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace(System.err);
		}
		return ex.getSelectedText();
	}

	
	public void importPDF(File pdfFile, List<ImageOnPage> vectorImages) {
		String extension = getExtension(pdfFile);
		if("pdf".equals(extension)){
			file = pdfFile;
			
			// Create a new PDFExtract object to do the extraction
			PDFExtract ex = new PDFExtract(pdfFile.getAbsolutePath());
			ex.setIgnorePages(pagesToIgnore);
			originalDocumentPane.openFile(pdfFile);
			
			ex.imageToRectangle(vectorImages);
			// Perform the extraction
			try {
				ex.extract(pdfFile, null);
			} catch (Exception e) {
				System.err.println(e);
				e.printStackTrace(System.err); 
			}
			
			// Create a new parser with the given lines and images and begin the parse
			PDFAssessment2_4 exam = new PDFAssessment2_4(ex.getLines(), ex.getImages());
			exam.parse();
			
			// The parse has been completed and everything should be in order
			exam.getQuestions().size();
			extractedQuestionsPane.setQuestionList(new QuestionList(exam.getQuestions()));
			imagePane.setImageList(new ImageList(exam.getImages()));
			// after the question editors' carets have scrolled the list
			SwingUtilities.invokeLater(this::scrollToTop);

		
			// XML Generator
			LinkedList<Question> questions = exam.getQuestions();
		
			for (Question question : questions) {
					System.out.println(question.generateXML());
			}
		
			this.setTitle("Main Window - "+pdfFile.getName());
		}
	}
	
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
	
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException ex) {}
		catch (ClassNotFoundException e) {}
		catch (InstantiationException e) {}
		catch (IllegalAccessException e) {}

		WizardEventListener listener = new WizardEventAdapter() {
			public void wizardCanceled(WizardEvent e) {
				MainWindow.getInstance().dispose();
				System.exit(0);
			}
			
			public void wizardClosed(WizardEvent e) {
				MainWindow.getInstance().dispose();
				System.exit(0);
			}
			
			public void wizardCompleted(WizardEvent e) {
				MainWindow.getInstance().setVisible(true);
				MainWindow.getInstance().addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent evt) {
						System.exit(0);
					}
				});
			}
		};
		
		getInstance().chooseAndImportFile(listener);
	}
	
	public void toCSV(File file){
		
		try{
			FileWriter fStream = new FileWriter(file);
			BufferedWriter writer = new BufferedWriter(fStream);
			writer.write(extractedQuestionsPane.getQuestionList().questionCount() + "," + imagePane.getImageList().imageCount()+"\n");

			writer.close();
		}catch (Exception e){
			System.out.println("Derrr...couldn't write to file.");
		}
	}
	
	/**
	 * Scrolls extractedQuestionsPane to the top
	 */
	public void scrollToTop() {
		extractedQuestionsScrollPane.getVerticalScrollBar().setValue(0);
	}
	
	/**
	 * Debugging helper that paints originalDocumentPane into an image and
	 * writes it to disk as a PNG.
	 */
	private class ScreenshotActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Create a new image and paint the originalDocumentPane's content to it.
			int panelWidth = originalDocumentPane.getWidth();
			int panelHeight = originalDocumentPane.getHeight();
			BufferedImage panelImage = new BufferedImage(panelWidth, panelHeight, BufferedImage.TYPE_INT_RGB);

			Graphics2D panelGraphics = panelImage.createGraphics();
			originalDocumentPane.paint(panelGraphics);
			
			// Write to disk
			try {
				File file = new File("H:\\screenshot.png");
				ImageIO.write(panelImage, "png", file);
			} catch (IOException exn) {
				System.err.println("Could not create screenshot");
				System.err.println(exn);
				exn.printStackTrace();
			}
		}
	}
}
