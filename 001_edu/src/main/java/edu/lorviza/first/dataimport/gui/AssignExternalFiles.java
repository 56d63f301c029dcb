/*
 * Lets the user tag each external file with the students, questions and data types it holds, as
 * one page of the import wizard. setWizardData fills the four lists from the wizard data and may
 * restore a saved assignment map. Each Assign click crosses the current selections into fileMap
 * under the selected file's absolute path. The file list renderer reads that same map to draw
 * checkmarks, and the Next button is enabled only once every listed file is in the map. saveValues
 * hands the map back to the wizard data.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class AssignExternalFiles extends BasePanel{

	private JList	lstExternalFiles, lstStudentIdentifiers;
	private QuestionListScrollPane lstQuestionIdentifiers;
	private JList lstDataTypes;
	private JScrollPane scpExternalFiles, scpStudentIdentifiers,
		scpDataTypes;
	private JButton	btnSelectAllStudents, btnSelectAllQuestions,
		btnSelectAllDataTypes, btnAssign;
	
	public enum ComponentNames{
		LIST_EXTERNAL_FILES,
		LIST_STUDENT_IDENTIFIERS,
		LIST_QUESTION_IDENTIFIERS,
		LIST_DATA_TYPES,
		SCROLLPANE_FILES,
		SCROLLPANE_STUDENTS,
		SCROLLPANE_DATA_TYPES,
		BUTTON_SELECT_ALL_STUDENTS,
		BUTTON_SELECT_ALL_QUESTIONS,
		BUTTON_SELECT_ALL_DATATYPES,
		BUTTON_ASSIGN_SELECTIONS
	}
	
	/**
	 * Shared by the three Select All buttons. Each instance is bound to one list when it is built
	 * in setupListeners.
	 */
	private class SelectAllListener implements ActionListener{
		
		private JList list;
		
		public SelectAllListener(JList list){
			this.list = list;
		}
		
		/**
		 * Selects every row by passing the indices 0 to size-1. A list of four rows gets
		 * {0,1,2,3}; an empty list gets an empty array.
		 */
		public void actionPerformed(ActionEvent e){
			
			int size = list.getModel().getSize();
			
			int selectedIndices[] = new int[size];
			
			for (int i=0; i<size; i++){
				selectedIndices[i] = i;
			}
			
			list.setSelectedIndices(selectedIndices);
		}
	}
	
	private class QuestionListSelectionProvider implements ListSelectionProvider{

		public boolean isIndexSelected(int index) {
			return false;
		}
		
	}
	
	/**
	 * Return true if the file at the given index in the external file JList
	 * has been assigned; false otherwise.
	 */
	private class ExternalFilesSelectionProvider implements ListSelectionProvider{

		/**
		 * Uses the file's absolute path as the key, the same key that
		 * addCurrentlySelectedFileAssignments stores under and allFilesAssigned checks. The
		 * checkmark therefore follows those two methods. The renderer calls this while painting
		 * and reads the fileMap field at that moment, so a map restored in setWizardData shows at
		 * once.
		 */
		public boolean isIndexSelected(int index){
			File filename = (File) lstExternalFiles.getModel().getElementAt(index);
			return fileMap.isFileAssigned(filename.getAbsolutePath());
		}
		
	}
	
	/**
	 * The file map keeps track of external files and the
	 * data fields within that file
	 */
	private ExternalFileAssignmentMap fileMap = new ExternalFileAssignmentMap();
	
	@Override
	@SuppressWarnings("unchecked")
	protected void createPanelGUI() {
		
		Border listBorder = BorderFactory.createLineBorder(Color.black);
		lstExternalFiles = factory.createJList(ComponentNames.LIST_EXTERNAL_FILES, new DefaultListModel());
		// Single selection, because an assignment targets one file, which is read with
		// getSelectedValue.
		lstExternalFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		FilenameListRenderer filenameRenderer = new FilenameListRenderer(50,false);
		// Wraps the filename renderer so each assigned file also gets the checkmark icon, as
		// decided by ExternalFilesSelectionProvider.
		SelectedListRenderer renderer = new SelectedListRenderer(filenameRenderer,
				new ExternalFilesSelectionProvider(),
				Icons.checkmarkIcon);
		lstExternalFiles.setCellRenderer(renderer);
		
		lstStudentIdentifiers = factory.createJList(ComponentNames.LIST_QUESTION_IDENTIFIERS, new DefaultListModel());
		lstQuestionIdentifiers = new QuestionListScrollPane(ComponentNames.LIST_QUESTION_IDENTIFIERS,new QuestionListSelectionProvider());
		// Multiple selection here and in the other lists lets one Assign click cover many
		// combinations.
		lstQuestionIdentifiers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		lstDataTypes = factory.createJList(ComponentNames.LIST_DATA_TYPES, new DefaultListModel());
		
		scpExternalFiles = factory.createJScrollPane(ComponentNames.SCROLLPANE_FILES, lstExternalFiles);
		scpStudentIdentifiers = factory.createJScrollPane(ComponentNames.SCROLLPANE_STUDENTS, lstStudentIdentifiers);
		scpDataTypes = factory.createJScrollPane(ComponentNames.SCROLLPANE_DATA_TYPES, lstDataTypes);
		
		btnSelectAllStudents = factory.createJButton(ComponentNames.BUTTON_SELECT_ALL_STUDENTS, "Select All");
		btnSelectAllQuestions = factory.createJButton(ComponentNames.BUTTON_SELECT_ALL_QUESTIONS, "Select All");
		btnSelectAllDataTypes = factory.createJButton(ComponentNames.BUTTON_SELECT_ALL_DATATYPES, "Select All");
		
		btnAssign = factory.createJButton(ComponentNames.BUTTON_ASSIGN_SELECTIONS, "Assign");
		
		// Set up the layout for the body panel.
		bodyPanelLayout.setColumnConstraints("[]10:push[]10:push[]10:push[]");
		
		// File Panel
		JPanel filePanel = new JPanel(new MigLayout("insets 0"));
		filePanel.add(scpExternalFiles);
		filePanel.setBorder(BorderFactory.createTitledBorder(listBorder,"Available Files"));
		bodyPanel.add(filePanel,"growx, aligny top");
		
		// Students panel
		bodyPanel.add(makeListPanel(scpStudentIdentifiers, btnSelectAllStudents, "Students"),
				"growx, aligny top");
		
		// Questions panel
		bodyPanel.add(makeListPanel(lstQuestionIdentifiers, btnSelectAllQuestions, "Questions"),
				"growx, aligny top");
		
		// Data types panel
		bodyPanel.add(makeListPanel(scpDataTypes, btnSelectAllDataTypes, "Types of Data"),
				"growx, aligny top, wrap");
		
		// Assign button
		bodyPanel.add(btnAssign, "span, align center");
		
		// Runs only after the buttons and lists above exist, since each listener holds a reference
		// to them.
		setupListeners();
		
	}
	
	private JPanel makeListPanel(JScrollPane scrollPane, JButton selectAllButton, String title){
		JPanel panel = new JPanel(new MigLayout("insets 0"));
		Border lineBorder = BorderFactory.createLineBorder(Color.black);
		panel.setBorder(BorderFactory.createTitledBorder(lineBorder, title));
		panel.add(scrollPane, "aligny top, wrap");
		panel.add(selectAllButton, "align center");
		return panel;
	}
	
	private void setupListeners(){
		
		btnSelectAllStudents.addActionListener(new SelectAllListener(lstStudentIdentifiers));
		// The question pane is not a JList itself, so Select All acts on the list it exposes.
		btnSelectAllQuestions.addActionListener(new SelectAllListener(lstQuestionIdentifiers.getResponseItemList()));
		btnSelectAllDataTypes.addActionListener(new SelectAllListener(lstDataTypes));
		// The steps run in order: store the selections, repaint so the checkmarks update, clear
		// the selections for the next file, then recompute the Next button state.
		btnAssign.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Assign each of the currently selected data combinations to the selected
				// file.  Add that assignment to the model for future retrieval.
				
				addCurrentlySelectedFileAssignments();
				
				// Trigger a repaint to fix the selection indicator
				repaint();
				
				// Deselect the currently selected data.
				lstStudentIdentifiers.clearSelection();
				lstQuestionIdentifiers.clearSelection();
				lstDataTypes.clearSelection();
				
				// Decide if all the files are assigned
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, allFilesAssigned());
				
			}
			
		});
		
	}
	
	/**
	 * Stops at the first unassigned file. With files A and B where only A is assigned, it returns
	 * false after checking B. An empty file list returns true.
	 */
	private boolean allFilesAssigned(){
		boolean allAssigned = true;
		
		// Check every file that needs to be assigned
		ListModel model = lstExternalFiles.getModel();
		int numFiles = model.getSize();
		int i=0;
		File f;
		while(i<numFiles && allAssigned){
			f = (File) model.getElementAt(i);
			allAssigned = allAssigned && fileMap.isFileAssigned(f.getAbsolutePath());
			i++;
		}
		
		return allAssigned;
	}
	
	/**
	 * Returns without change when no file is selected. If any of the three lists has no selection,
	 * the nested loops add nothing.
	 */
	private void addCurrentlySelectedFileAssignments(){
		
		File selectedFile = (File)lstExternalFiles.getSelectedValue();
		if (selectedFile == null){
			return;
		}
		String filename = selectedFile.getAbsolutePath();
		Object[] studentIdentifiers = lstStudentIdentifiers.getSelectedValues();
		Object[] questions = lstQuestionIdentifiers.getSelectedValues();
		Object[] datatypes = lstDataTypes.getSelectedValues();
		
		// Adds one entry for every student, question and data type combination. For example, 2
		// students, 3 questions and 1 type make 6 calls, all with the same filename.
		for (Object oStudent : studentIdentifiers){
			for(Object oQuestion : questions){
				for(Object oDatatype : datatypes){
					String student = (String) oStudent;
					IQuestion question = (IQuestion) oQuestion;
					String datatype = (String) oDatatype;
					
					// Questions are keyed by their identifier, not by the IQuestion object.
					fileMap.addFileAssignment(
							question.getIdentifier(), student, datatype, filename);
				}
			}
		}
		
	}
		

	@Override
	protected String getPanelInstructions() {
		return "For each file, select the student(s), file(s) and type(s) of data containined in that file, " +
				"then click the 'Assign' button to associate the selected file with your selections.";
	}

	public String getPageTitle() {
		return "Assign external files to data columns";
	}

	/**
	 * File assignments are saved
	 */
	public void saveValues(WizardData data) {
		// Stores the map under the same key that setWizardData reads back when the page is shown
		// again.
		data.setProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS, fileMap);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setWizardData(WizardData data){
		// Adds the files to the existing model and casts the property to a list of File. The file
		// renderer and the ExternalFilesSelectionProvider cast every element back to File.
		List<File> externalFiles =
			(List<File>)data.getProperty(PropertyName.EXTERNAL_FILE_LIST);
		DefaultListModel listModel = (DefaultListModel)lstExternalFiles.getModel();
		for (File f : externalFiles){
			listModel.addElement(f);
		}
		
		// Get assessment to extract question identifiers
		IAssessment assessment = (IAssessment)data.getProperty(PropertyName.ASSESSMENT);
		lstQuestionIdentifiers.setAssessment(assessment);
				
		// Get data source to extract student identifiers.
		IDataSource dataSource = (IDataSource)data.getProperty(PropertyName.DATASOURCE);
		listModel = (DefaultListModel)lstStudentIdentifiers.getModel();
		listModel.clear();
		int studentIdentifierColumn = data.getIntProperty(PropertyName.STUDENT_ID_INDEX);
		// Both bounds come from the data source and are inclusive. A first index of 2 and a last
		// of 4 add three student values, all read from the column held in STUDENT_ID_INDEX.
		for (int i=dataSource.getFirstStudentIndex(); i<=dataSource.getLastStudentIndex(); i++){
			listModel.addElement(
					dataSource.getStudentValue(i, studentIdentifierColumn));
		}
		
		// Get the available data fields
		List<String> availableDataTypes = (List<String>)data.getProperty(PropertyName.AVAILABLE_DATA_FIELDS);
		listModel = (DefaultListModel) lstDataTypes.getModel();
		listModel.clear();
		for (String type: availableDataTypes){
			listModel.addElement(type);
		}
		

		// Runs after the lists are filled and replaces the empty map made at construction.
		// Checkmarks and the Next button state then reflect assignments made on an earlier visit.
		if (data.isPropertySet(PropertyName.EXTERNAL_FILE_ASSIGNMENTS)){
			// The state of this panel has already been saved.
			// Restore it.
			fileMap = (ExternalFileAssignmentMap) data.getProperty(
					PropertyName.EXTERNAL_FILE_ASSIGNMENTS);
		}

	}
	
	@Override
	public boolean isNextEnabledInitially(){
		// The Next button starts enabled only if every listed file is already assigned, for
		// example from a restored map.
		return allFilesAssigned();
	}
	
}
