/*
 * A wizard page asks whether external data file names contain a student identifier and, if the
 * answer is yes, matches files to students with the pattern prefix + ID + suffix. The pattern is
 * compared against each file name with its extension removed. setWizardData reads the data source,
 * the inclusive student index range, the ID column and the external file list from the shared
 * WizardData. checkStatus then rebuilds the unmatched student and file lists after every prefix or
 * suffix edit and enables or disables Next. A link in the status text opens a non-modal dialog
 * where the user can remove files, add files or change the student range, and each of these reruns
 * checkStatus. saveValues builds a file assignment map only when the answer is yes and nothing is
 * unmatched.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.FileUtilities;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Checks to see if the files in the external file list
 * contain the student identifiers in their filenames,
 * and assigns files accordingly.
 */
public class CheckForFilesNamedByStudentIdentifier extends YesNoPanel
{
   private JLabel lblPrefix;
   private JLabel lblSuffix;
   private JLabel lblSample;
   private JEditorPane txtStatus;
   private JTextField txtPrefix;
   private JTextField txtSuffix;
   private JPanel pnlDetails;
   
   /**
    * Read from the EXTERNAL_FILE_LIST property in setWizardData, and read again after the dialog
    * adds files, so that matching always sees the current list.
    */
   private List<File> externalFiles;
   /**
    * Cleared and refilled by each checkStatus call; the dialog copies these lists into its list
    * models when it refreshes.
    */
   private List<String> unmatchedStudents = new LinkedList<String>();
   private List<File> unmatchedFiles = new LinkedList<File>();
   
   /**
    * Column index passed to getStudentValue to read a student's identifier.
    */
   private int idIndex;
   
   /**
    * Inclusive bounds of the student rows that are checked. They are kept here so that cancelling
    * the student location window can write them back to the data source.
    */
   private int firstStudentIndex;
   private int lastStudentIndex;
   
   private IDataSource datasource;




/**
    * Enumerates the labels and string boxes
    * on this page.
    *
    */
   public enum ComponentNames
   {
	   /** the label for the prefix text box */
		LABEL_PREFIX,
		/** the label for the suffix text box */
		LABEL_SUFFIX,
		/** the text box for the prefix */
		TEXTBOX_PREFIX,
		/** the text box for the suffix */
		TEXTBOX_SUFFIX,
		/** sample text for the file name pattern */
		LABEL_SAMPLE,
		/** the status text box */
		TEXT_STATUS,
		/** the panel containing the details */
		PANEL_DETAILS,
   };
   
   /**
    * Creates the dialog listing the students and files that do
    * not match with each other.
    */
   private class UnmatchedInformationDialog
   	extends JDialog
   {
	   
	   /**
	    * The lists start from array snapshots of the unmatched lists taken at construction;
	    * refreshStudentList and refreshFileList later repopulate their models from the current
	    * lists.
	    */
	   JList lstStudents;
	   JList lstFiles;
	   
	   JScrollPane scpStudents;
	   JScrollPane scpFiles;
	   
	   JButton btnAddFile;
	   JButton btnDeleteFile;
	   JButton btnClose;
	   JButton btnModifyStudentLocation;
	
	   DeleteFileAction deleteAction;
	   JPopupMenu popupMenu;
	   
	   /**
	    * Watches for the list of files to be selected or unselected
	    * and sets the enabled state of the "delete" action based on that.
	    *
	    */
	   private class FileSelectionListener
	   	implements ListSelectionListener
	   {

		/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Remove is enabled only while at least one file is selected, so the context menu and
			// the button never act on an empty selection.
			deleteAction.setEnabled(lstFiles.getSelectedIndices().length > 0);
		}   
	   }
	   
	   /**
	    * Action to delete the selected file(s) from the file list.
	    *
	    */
	   @SuppressWarnings("serial")
	private class DeleteFileAction
	   	extends AbstractAction
	   {

		/**
		 * Creates the action with its name and description.
		 */
		public DeleteFileAction()
		{
			putValue("Name", "Remove");
			putValue("ShortDescription", "Remove the selected file(s) from the list of files to archive");
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			// Each selected file is removed from the wizard's file list, from this dialog's list
			// model and from the page's externalFiles. checkStatus runs after each removal, so the
			// page's status text and Next button keep pace with the changes.
			@SuppressWarnings("unchecked")
			List<File> fileList = 
				(List<File>) wizardData.getProperty(PropertyName.EXTERNAL_FILE_LIST);
			Object[] selectedFiles = lstFiles.getSelectedValues();
			for (Object fileObject : selectedFiles)
			{
				fileList.remove(fileObject);
				DefaultListModel model = (DefaultListModel) lstFiles.getModel();
				model.removeElement(fileObject);
				externalFiles.remove(fileObject);
				checkStatus();
			}
		}
	   }
	   
	   /**
	    * Creates the unmatched information dialog.
	    */
	   public UnmatchedInformationDialog()
	   {
		   // The dialog is non-modal, so the page stays usable while it is open. The window close
		   // box is routed through the window listener to handleWindowClosing, so the status is
		   // rechecked before the dialog is disposed.
		   setModal(false);
		   setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		   setTitle("Unmatched students and files");
		   setLayout(new MigLayout());
		   
		   deleteAction = new DeleteFileAction();
		   deleteAction.setEnabled(false);
		   
		   popupMenu = new JPopupMenu();
		   popupMenu.add(deleteAction);
		   
		   lstStudents = factory.createJList("UnmatchedStudents", (Object[]) unmatchedStudents.toArray());
		   lstFiles = factory.createJList("UnmatchedFiles", (Object[]) unmatchedFiles.toArray());
		   FilenameListRenderer renderer = new FilenameListRenderer(50, false);
		   lstFiles.setCellRenderer(renderer);
		   
		   scpStudents = factory.createJScrollPane("ScpUnmatchedStudents", lstStudents);
		   scpStudents.setBorder(BorderFactory.createTitledBorder("Unmatched students"));
		   
		   scpFiles = factory.createJScrollPane("ScpUnmatchedFiles", lstFiles);
		   scpFiles.setBorder(BorderFactory.createTitledBorder("Unmatched files"));
		   
		   btnAddFile = factory.createJButton("AddNewFile", "Add ...");
		   btnAddFile.setToolTipText("Open a window to choose new files to archive");
		   
		   btnDeleteFile = factory.createJButton("DeleteFile", deleteAction);
		   
		   // The student location supplies the plural noun shown in the tooltip.
		   IDataSource.StudentLocation studentLocation = datasource.getStudentLocation();
		   btnModifyStudentLocation = factory.createJButton("ModifyStudentLocation", 
													 	    "Update student location");
		   btnModifyStudentLocation.setToolTipText("Modify the beginning and ending " +
    										   	   studentLocation.getNamePlural() +
    										   	   " in the data table");
		   
		   btnClose = factory.createJButton("CloseWindow", "Close");
		   
		   add(scpStudents,
				   "growy, width 45%:45%:45%");
		   add(scpFiles,
				   "growy, gapleft 5%, width 45%:45%:45%, wrap");
		   add(btnModifyStudentLocation);
		   
		   add(btnAddFile, "split 2, gapleft 5%");
		   add(btnDeleteFile, "wrap");
		   add(btnClose, "span, align center");
		   
		   setupListeners();
	   }
	   
	   private void setupListeners()
	   {
		   lstFiles.addListSelectionListener(new FileSelectionListener());
		   lstFiles.addMouseListener(new MouseAdapter()
		   {

			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
			 */
			@Override
			public void mousePressed(MouseEvent arg0)
			{
				// Both press and release are checked because isPopupTrigger is true on only one of
				// them, and which one depends on the platform.
				showPopup(arg0);
			}

			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseReleased(MouseEvent arg0)
			{
				showPopup(arg0);
			   
			}

			private void showPopup(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			   
		   });
		   btnClose.addActionListener(new ActionListener()
		   {
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				handleWindowClosing();
			}
			   
		   });
		   
		   btnAddFile.addActionListener(new ActionListener()
		   {
				/* (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("Before showing selection window, external files size is " +	
								externalFiles.size());
					}
					
					// The file chooser panel is shown inside a plain message dialog. Its values
					// are saved however that dialog is dismissed, and then externalFiles is read
					// again from the wizard data so that refresh matches against the new list.
					ExternalFileSelection selectionWindow = new ExternalFileSelection(wizardData);
					selectionWindow.setSize(400, 300);
					JOptionPane.showMessageDialog(null, 
							selectionWindow, "Select file(s) to add", JOptionPane.PLAIN_MESSAGE, null);
					
					selectionWindow.saveValues(wizardData);
					
					if (logger.isDebugEnabled())
					{
						logger.debug("After showing selection window, original external files size is " +	
								externalFiles.size());
					}
					
					externalFiles = (List<File>) wizardData.getProperty(PropertyName.EXTERNAL_FILE_LIST);
					
					if (logger.isDebugEnabled())
					{
						logger.debug("After showing selection window, new external files size is " +	
								externalFiles.size());
					}
					
					refresh();
				}
		   });
		   
		   btnModifyStudentLocation.addActionListener(new ActionListener()
		   {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event
			 * .ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The delimiter, data series and message parts are hidden so that the window shows
				// only the student location settings.
				ConfigureDataSource configureWindow = new ConfigureDataSource(wizardData);
				configureWindow.setDelimiterSelectionVisibility(false);
				configureWindow.setDataSeriesConfigurationVisibility(false);
				configureWindow.setMessagePanelVisibility(false);
				configureWindow.setPreferredSize(new Dimension(600, 400));
				int result = JOptionPane
						.showConfirmDialog(null,
								configureWindow, 
								"Modify student location", 
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.PLAIN_MESSAGE);

				// On OK, the new settings are saved and the page takes its range from the data
				// source. On cancel, the range the page held before the window opened is written
				// back to the data source. Either way the lists are refreshed.
				if (result == JOptionPane.OK_OPTION)
				{
					
					configureWindow.saveValues(wizardData);
					
					firstStudentIndex = datasource.getFirstStudentIndex();
					lastStudentIndex = datasource.getLastStudentIndex();
					
					refresh();
				}
				else
				{
					datasource.setFirstStudentIndex(firstStudentIndex);
					datasource.setLastStudentIndex(lastStudentIndex);
					refresh();
				}
			}
		   });
		   
		   this.addWindowListener(new WindowAdapter()
		   {
			   
			/* (non-Javadoc)
			 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
			 */
			@Override
			public void windowClosing(WindowEvent arg0)
			{
				handleWindowClosing();
			}
			   
		   });
	   }
	   
	   /**
	    * checkStatus must run first so that the unmatched lists are current before they are copied
	    * into the two list models.
	    */
	   private void refresh()
	   {
		   checkStatus();
		   refreshStudentList();
		   refreshFileList();
	   }
	   
	   /**
	    * Used by both the Close button and the window close box, so the page status is brought up
	    * to date however the dialog is closed.
	    */
	   private void handleWindowClosing()
	   {
		   checkStatus();	   
		   dispose();
	   }
	   
	   private void refreshStudentList()
	   {
		   // The model is cleared and refilled from unmatchedStudents rather than patched.
		   DefaultListModel studentModel = (DefaultListModel) lstStudents.getModel();
		   studentModel.clear();
		   for (String student : unmatchedStudents)
		   {
			   studentModel.addElement(student);
		   }
	   }
	   
	   private void refreshFileList()
	   {
		   DefaultListModel fileModel = (DefaultListModel) lstFiles.getModel();
		   fileModel.clear();
		   for (File file : unmatchedFiles)
		   {
			   fileModel.addElement(file);
		   }
	   }	   
   }
   
   /**
    * Constructor.  Creates a new class that checks for files being
    * named by student identifiers.
    * @param data - the WizardData structure
    */
   public CheckForFilesNamedByStudentIdentifier(WizardData data) {
      // The stored answer, prefix, suffix and student range are loaded immediately, so the page
      // opens in its saved state.
      super(data);
      setWizardData(data);
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.dataimport.gui.YesNoPanel#createPanelGUI()
    */
   @Override
   protected void createPanelGUI()
   {
	  // The superclass builds the yes/no buttons and bodyPanel, which this method then uses.
	  super.createPanelGUI();
	  
      lblPrefix = factory.createJLabel(ComponentNames.LABEL_PREFIX, "Prefix");
      lblSuffix = factory.createJLabel(ComponentNames.LABEL_SUFFIX,
      									"Suffix");
      lblSample = factory.createJLabel(ComponentNames.LABEL_SAMPLE,
    		  							"Sample value");
      
      // An uneditable HTML editor pane with the label background looks like a label but can still
      // fire hyperlink events for the "here" link written by checkStatus.
      txtStatus = factory.createJEditorPane(ComponentNames.TEXT_STATUS);
      txtStatus.setEditable(false);
      txtStatus.setBackground(lblSample.getBackground());
      txtStatus.setContentType("text/html");
      
      txtPrefix = factory.createJTextField(ComponentNames.TEXTBOX_PREFIX,
    		  								"",
    		  								10);
      
      txtSuffix = factory.createJTextField(ComponentNames.TEXTBOX_SUFFIX,
    		  								"", 
    		  								10);
      
      //Add the details panel
      pnlDetails = factory.createJPanel(ComponentNames.PANEL_DETAILS,
    		  							new MigLayout());
      pnlDetails.add(lblPrefix);
      pnlDetails.add(txtPrefix);
      pnlDetails.add(lblSuffix, "gapleft 15px");
      pnlDetails.add(txtSuffix, "wrap");
      pnlDetails.add(lblSample, "wrap, span");
      pnlDetails.add(txtStatus, "span, wrap");
      
      pnlDetails.setBorder(BorderFactory.createTitledBorder("Filename details"));
      
      // hidemode 3 makes the hidden panel take no space; the Yes button's change listener shows it
      // only while Yes is selected.
      bodyPanel.add(pnlDetails, "hidemode 3, growx, growy, wrap, width :90%:100%");
      pnlDetails.setVisible(false);
      
      setupListeners();
   }
   
   private void setupListeners()
   {
	   // One listener serves both text fields, so every insertion or deletion in the prefix or
	   // suffix updates the sample and reruns matching.
	   DocumentListener listener = new DocumentListener()
	   {

		   /* (non-Javadoc)
		    * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
		    */
		   @Override
		   public void changedUpdate(DocumentEvent e)
		   {
		      setSampleText();
		      checkStatus();
		   }

		   /* (non-Javadoc)
		    * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
		    */
		   @Override
		   public void insertUpdate(DocumentEvent e)
		   {
		      setSampleText();
		      checkStatus();
		   }

		   /* (non-Javadoc)
		    * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
		    */
		   @Override
		   public void removeUpdate(DocumentEvent e)
		   {
		      setSampleText();
		      checkStatus();
		   }
	   };
	   
	   txtPrefix.getDocument().addDocumentListener(listener);
       txtSuffix.getDocument().addDocumentListener(listener);
       
       btnYes.addChangeListener(new ChangeListener()
       {
	      /* (non-Javadoc)
	       * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	       */
		   @Override
		   public void stateChanged(ChangeEvent arg0)
		   {
			   // revalidate lets the layout reclaim or allot space as the details panel appears or
			   // disappears.
			   pnlDetails.setVisible(btnYes.isSelected());
			   revalidate();
		   }
       });
       
       txtStatus.addHyperlinkListener(new HyperlinkListener()
       {

		/* (non-Javadoc)
		 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
		 */
		@Override
		public void hyperlinkUpdate(HyperlinkEvent event)
		{
			// Only ACTIVATED (a click) opens the dialog; hover events are ignored. Each click
			// builds a new dialog from the lists as they stand at that moment.
			if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				UnmatchedInformationDialog dialog = new UnmatchedInformationDialog();
				dialog.setSize(400, 300);
				dialog.setVisible(true);
			}
		}
    	   
       });
   }
   
   /**
    * Assigns the files to students and adds those file names
    * to the external file assignment map.
    * @return the external file assignment map
    */
   protected ExternalFileAssignmentMap assignFiles()
   {	   
	   // Every student in the range gets the same matched file for every data type and every
	   // question. For example, 2 students, 2 data types and 3 questions add 12 assignments.
	   IAssessment assessment = (IAssessment) wizardData.getProperty(PropertyName.ASSESSMENT);
	   List<IQuestion> questions = assessment.getQuestions();
	   
	   @SuppressWarnings("unchecked")
	   List<String> datatypes = (List<String>) wizardData.getProperty(PropertyName.EXTERNAL_DATA_TYPES);
	   
	   ExternalFileAssignmentMap fileMap = new ExternalFileAssignmentMap();
	   
	   for (int index = firstStudentIndex; index <= lastStudentIndex; index++)
	   {
		   String studentID = (String) datasource.getStudentValue(index, idIndex);
		   for (String datatype : datatypes)
		   {
			   for (IQuestion question : questions)
			   {
				   String questionIdentifier = question.getIdentifier();
				   // This relies on every student having a file. getFileForStudent returns null
				   // for an unmatched ID, so saveValues calls this method only when both unmatched
				   // lists are empty.
				   File assignedFile = getFileForStudent(studentID);
				   fileMap.addFileAssignment(questionIdentifier, 
						   				 studentID, 
						   				 datatype,
						   				 assignedFile.getAbsolutePath());
			   }
		   }
	   }
	   return fileMap;
      
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.dataimport.gui.YesNoPanel#getPromptText()
    */
   @Override
   protected String getPromptText() 
   {
      return "Do the file names contain the student identifier?";
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.dataimport.gui.YesNoPanel#getPanelInstructions()
    */
   @Override
   protected String getPanelInstructions()
   {
      return "If your data files contain the student identifier, they can be assigned to students automatically.";
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.wizard.WizardPage#getPageTitle()
    */
   @Override
   public String getPageTitle() 
   {
      return "Check for student identifiers in file names";
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.wizard.WizardPage#saveValues(edu.lorviza.first.wizard.WizardData)
    */
   @Override
   public void saveValues(WizardData data)
   {
	  // The answer, prefix and suffix are stored whether or not the files matched.
	  data.setProperty(PropertyName.FILENAME_CONTAINS_IDENTIFIER, 
			  		   btnYes.isSelected());
	  
	  data.setProperty(PropertyName.FILENAME_PREFIX,
			  		   txtPrefix.getText());
	  
	  data.setProperty(PropertyName.FILENAME_SUFFIX,
			   		   txtSuffix.getText());
   
	  //If the users chose full file name assignment and all the files matched,
	  //auto-assign the files
	  if (btnYes.isSelected() && 
		  unmatchedFiles.size() == 0 &&
		  unmatchedStudents.size() == 0)
	  {
		   ExternalFileAssignmentMap fileMap = assignFiles();
		   data.setProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS,
				   			fileMap);
	  }
	  else
	  {
		  data.setProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS,
		  		null);
	  }
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.wizard.WizardPage#setWizardData(edu.lorviza.first.wizard.WizardData)
    */
   @Override
   public void setWizardData(WizardData data)
   {
	   // Yes is selected only when the property exists and is true; otherwise the button state is
	   // set to not selected.
	   btnYes.setSelected(data.isPropertySet(PropertyName.FILENAME_CONTAINS_IDENTIFIER) &&
			   			  data.getBooleanProperty(PropertyName.FILENAME_CONTAINS_IDENTIFIER));
	   idIndex = wizardData.getIntProperty(PropertyName.STUDENT_ID_INDEX);
	   
	   datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
	   
	   firstStudentIndex = datasource.getFirstStudentIndex();
	   lastStudentIndex = datasource.getLastStudentIndex();
	   
	   @SuppressWarnings("unchecked")
	   List<File> externalFiles = (List<File>) data.getProperty(PropertyName.EXTERNAL_FILE_LIST);	   
	   this.externalFiles = externalFiles;

	   // The prefix and suffix fields keep their current text when no value has been stored.
	   if (data.isPropertySet(PropertyName.FILENAME_PREFIX))
	   {
		   txtPrefix.setText(data.getStringProperty(PropertyName.FILENAME_PREFIX));
	   }
	   
	   if (data.isPropertySet(PropertyName.FILENAME_SUFFIX))
	   {
		   txtSuffix.setText(data.getStringProperty(PropertyName.FILENAME_SUFFIX));
	   }
	   
	   // setText on a field fires the document listener, but these explicit calls also cover the
	   // case where neither property was set and no event fired.
	   setSampleText();
	   checkStatus();
   }

   /* (non-Javadoc)
    * @see edu.lorviza.first.dataimport.gui.YesNoPanel#getDefaultButton()
    */
   @Override
   public JRadioButton getDefaultButton()
   {
      // No is the default answer.
      return btnNo;
   }
   
   /**
    * The next button starts out enabled; checkStatus updates
    * its state as files and students are matched.
    * @see edu.lorviza.first.wizard.WizardPage#isNextEnabledInitially()
    */
   @Override
   public boolean isNextEnabledInitially()
   {
	   // Next starts enabled, but setWizardData calls checkStatus, which disables Next at once if
	   // anything is unmatched.
	   return true;
   }

   private void setSampleText()
   {
	   // The sample is built from the first student's ID. For example, prefix "hw1_", ID "1234"
	   // and suffix "_final" give "Sample value: hw1_1234_final". The label update is deferred to
	   // the event thread with invokeLater.
	   String firstStudentID = (String) datasource.getStudentValue(firstStudentIndex,
			   														idIndex);
	   final String sampleValue = "Sample value: " + txtPrefix.getText() +
	   						firstStudentID +
	                        txtSuffix.getText();
	   
	   SwingUtilities.invokeLater(new Runnable()
	   {

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
		      lblSample.setText(sampleValue);	         
		}
		   
	   });
	   
   }
   
   /**
    * Checks to see if all students match to a file,
    * and all files match to a student.
    * Creates links for manually correcting any mis-matches.
    */
   private void checkStatus()
   {
	   // Two passes are made: students whose pattern name matches no file, then files whose name
	   // yields no known student. A student missing in the first pass does not imply a file
	   // missing in the second.
	   unmatchedStudents.clear();
	   unmatchedFiles.clear();
	   
	   for (int i = firstStudentIndex; i <= lastStudentIndex; i++)
	   {
		   String studentID = (String) datasource.getStudentValue(i, idIndex);
		   File studentFile = getFileForStudent(studentID);
		   if (studentFile == null)
		   {
			   unmatchedStudents.add(studentID);
		   }
	   }
	   
	   for (File currentFile : externalFiles)
	   {
		   String student = getStudentForFile(currentFile);
		   if (student == null)
		   {
			   unmatchedFiles.add(currentFile);
		   }
	   }
	   
	   // When everything matches, a plain message is shown and Next is enabled. Otherwise the HTML
	   // message gives both counts and the pattern, for example "3 students and 1 files do not
	   // match the pattern hw1_<i>student ID</i>_final", with the link to the dialog, and Next is
	   // disabled.
	   if (unmatchedStudents.size() == 0 &&
		   unmatchedFiles.size() == 0)
	   {
		   txtStatus.setText("Status: All students and files matched successfully");
		   fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
	   }
	   else
	   {
		   StringBuffer statusText = new StringBuffer(256);
		   statusText.append("Status: ");
		   statusText.append(unmatchedStudents.size());
		   statusText.append(" students and ");
		   statusText.append(unmatchedFiles.size());
		   statusText.append(" files do not match the pattern ");
		   statusText.append(txtPrefix.getText());
		   statusText.append("<i>student ID</i>");
		   statusText.append(txtSuffix.getText());
		   statusText.append(".  To view/edit a list of unmatched students and files, click <a href='unmatched'>here</a>.");
		   
		   txtStatus.setText("<html><p>" + statusText.toString() + "</p></html>");
		   fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, false);
	   }
	   
	   this.repaint();
   }
   
   private String getStudentForFile(File currentFile)
   {
	   // Matching uses the name without its extension, so "hw1_1234_final.txt" with prefix "hw1_"
	   // and suffix "_final" is tested as "hw1_1234_final".
	   String filename = FileUtilities.getFileNameWithoutExtension(currentFile);
	   String prefix = txtPrefix.getText();
	   String suffix = txtSuffix.getText();
	   
	   if (!filename.startsWith(prefix))
	   {
		   return null;
	   }
	   
	   if (!filename.endsWith(suffix))
	   {
		   return null;
	   }
	   
	   //Prefix and suffix overlap, so nothing is left for the identifier
	   if (filename.length() < prefix.length() + suffix.length())
	   {
		   return null;
	   }
	   
	   // For "hw1_1234_final", this is substring(4, 14 - 6) = "1234".
	   String potentialID = filename.substring(prefix.length(),
			   								   filename.length() - suffix.length());
	   
	   IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
	   
	   for (int i = firstStudentIndex; i <= lastStudentIndex; i++)
	   {
		   String studentID = (String) datasource.getStudentValue(i,  idIndex);
		   // The comparison is exact and case-sensitive, and the first student in the range with
		   // that ID is returned.
		   if (studentID.equals(potentialID))
		   {
			   return studentID;
		   }
	   }
	   
	   return null;
   }
   
   /**
    * The data source is read again from wizardData here instead of using the field.
    */
   private File getFileForStudent(String studentID)
   {
	   IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
	   String prefix = txtPrefix.getText();
	   String suffix = txtSuffix.getText();
	   
	   int numFiles = externalFiles.size();
		
	   // The target name is built once and compared with each file's name without its extension.
	   // The first file in list order wins, so if "1234.txt" and "1234.csv" are both present, only
	   // the earlier one is assigned and the other has no student tied to it in assignFiles.
	   String targetFilename = prefix + studentID + suffix;
	   for (int fileIndex = 0; fileIndex < numFiles; fileIndex++)
	   {
		   File currentFile = externalFiles.get(fileIndex);
		   String fileNameWithoutExtension = FileUtilities.getFileNameWithoutExtension(currentFile);
			
		   if (targetFilename.equals(fileNameWithoutExtension))
		   {
			   return currentFile;
		   }
	   }
	   
	   return null;
   }
}
