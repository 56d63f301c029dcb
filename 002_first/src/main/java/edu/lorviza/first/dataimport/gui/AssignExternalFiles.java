/*
 * Provides a wizard page where each uploaded file is tied to the data types, questions and
 * students it holds, and every (question, student, data type, file path) combination is recorded
 * in an ExternalFileAssignmentMap. setWizardData fills a file combo box and three lists from
 * wizard properties. In one-file-per-student or one-file-per-question mode it hides the lists that
 * are fixed and selects all of their rows instead. Clicking Assign either records the current
 * selections or matches file base names to student identifiers. It then moves the combo to the
 * next unassigned file and enables Next once every file has an assignment. The assignment map is
 * the shared state: the file renderer reads it and saveValues writes it back.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Fills the BasePanel hooks. createPanelGUI builds and wires the components, and setWizardData
 * needs those components to exist already, because it reads and fills their models.
 */
public class AssignExternalFiles extends BasePanel {

    // Will contain files uploaded by user
    private JComboBox lstExternalFiles;

    /**
     * Student identifiers read from the data source's identifier column; the rows are Strings, and
     * the casts further down depend on that.
     */
    private JList lstStudentIdentifiers;

    /**
     * Question list wrapper; its selected values are IQuestion objects, and their identifiers
     * become the question keys of each assignment.
     */
    private QuestionListScrollPane lstQuestionIdentifiers;

    /**
     * Data type names taken from the wizard's external data type list; the rows are Strings.
     */
    private JList lstDataTypes;

    private JPanel pnlCommonConfigurations;

    private JCheckBox cbxOneFilePerStudent;

    private JCheckBox cbxFilenamesMatchStudentIdentifiers;

    private JCheckBox cbxAllDataTypesInSameFile;

    private JScrollPane scpExternalFiles;

    private JScrollPane scpStudentIdentifiers;

    private JScrollPane scpDataTypes;

    private JPanel pnlQuestionIdentifiers;

    private JPanel pnlDataTypes;

    private JPanel pnlExternalFiles;

    private JPanel pnlStudents;

    private JButton btnSelectAllStudents;

    private JButton btnSelectAllQuestions;

    private JButton btnSelectAllDataTypes;

    private JButton btnAssign;

    private JLabel lblAssignFile;

    private JLabel lblDataTypes;

    private JLabel lblQuestions;

    private JLabel lblStudents;

    private JLabel lblCurrentFileAssignment;

    /**
     * Assignments keyed by absolute file path. When the wizard data already holds a map,
     * setWizardData replaces this one with it, so earlier assignments carry over.
     */
    private ExternalFileAssignmentMap fileMap = new ExternalFileAssignmentMap();

    /**
     * Names handed to the component factory, one for each component it creates.
     */
    public static enum ComponentNames {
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
        BUTTON_ASSIGN_SELECTIONS,
        PANEL_COMMON_CONFIGURATION,
        CHECKBOX_ONE_FILE_PER_STUDENT,
        CHECKBOX_FILENAME_MATCHES_STUDENT_ID,
        CHECKBOX_ALL_DATA_TYPES_IN_ONE_FILE,
        LABEL_SELECTED_FILE_ASSIGNMENT_INFORMATION,
        LABEL_ASSIGN_FILE,
        LABEL_DATA_TYPES,
        LABEL_STUDENTS,
        LABEL_QUESTIONS
    }

    /**
     * Listener that will select all values in the provided list.
     * 
     * 
     */
    private class SelectAllListener implements ActionListener {

        /**
         * The list whose rows are all selected on each click.
         */
        private JList list;

        public SelectAllListener(JList list) {
            this.list = list;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            selectAllInList(list);
        }

    }

    /**
     * Responsible for determining if a question should be selected.
     * 
     * 
     */
    private class QuestionListSelectionProvider
            implements
                ListSelectionProvider {

        @Override
        public boolean isIndexSelected(int index) {
            // Returns false for every index, so this provider never reports a question as
            // selected.
            return false;
        }

    }

    /**
     * Responsible for determining if a file should be selected.
     * 
     * 
     */
    private class ExternalFilesSelectionProvider
            implements
                ListSelectionProvider {

        /**
         * Tells the file renderer whether a row's file already appears in fileMap; the renderer
         * receives this provider together with the checkmark icon.
         */
        @Override
        public boolean isIndexSelected(int index) {

            // An index of -1 points at no row of the model, so there is no file to look up.
            if (index == -1)
                return false;

            // The combo model holds File objects, which setWizardData adds.
            File filename =
                    (File) lstExternalFiles.getModel().getElementAt(index);

            // The absolute path is the same key used when assignments are added, so the lookup
            // matches.
            return fileMap.isFileAssigned(filename.getAbsolutePath());
        }

    }

    /**
     * This listener will enable or disable the associated panel (hide or
     * display it) depending upon if the accompanying checkbox is selected. It
     * will also handle selecting all elements in the associated list if
     * checked.
     * 
     * 
     */
    private class CheckboxSelectionListener implements ActionListener {

        /**
         * Panel hidden while the checkbox is ticked.
         */
        private JPanel panel;

        /**
         * List whose rows are all selected when the checkbox becomes ticked.
         */
        private JList list;

        public CheckboxSelectionListener(JPanel panel, JList list) {
            this.panel = panel;
            this.list = list;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The source is cast to JCheckBox, so this listener may only be added to checkboxes.
            JCheckBox box = (JCheckBox) e.getSource();

            boolean isSelected = box.isSelected();

            // Ticking hides the panel and unticking shows it again. Unticking leaves the list's
            // selection as it was, so every row stays selected until the user changes it.
            panel.setVisible(!isSelected);

            if (box.isSelected()) {
                selectAllInList(list);
            }

        }

    }

    /**
     * 
     * @param data
     *            User data encapsulator
     */
    public AssignExternalFiles(WizardData data) {
        super(data);
        // Java runs the fileMap field initializer after super(data) returns, so setWizardData
        // always starts with a non-null map before it may replace it.
        setWizardData(data);
    }

    @Override
    protected void createPanelGUI() {

        BorderFactory.createLineBorder(Color.black);

        pnlCommonConfigurations = factory.createJPanel(
                ComponentNames.PANEL_COMMON_CONFIGURATION, new MigLayout());
        pnlCommonConfigurations.setBorder(BorderFactory
                .createTitledBorder("Common Configurations"));
        cbxOneFilePerStudent =
                factory.createJCheckBox(
                        ComponentNames.CHECKBOX_ONE_FILE_PER_STUDENT,
                        "One file for each student");
        cbxFilenamesMatchStudentIdentifiers =
                factory.createJCheckBox(
                        ComponentNames.CHECKBOX_FILENAME_MATCHES_STUDENT_ID,
                        "Files are named by student identifier");
        // Usable only while "One file for each student" is ticked; the change listener in
        // setupListeners keeps the two checkboxes in step.
        cbxFilenamesMatchStudentIdentifiers.setEnabled(false);
        cbxAllDataTypesInSameFile =
                factory.createJCheckBox(
                        ComponentNames.CHECKBOX_ALL_DATA_TYPES_IN_ONE_FILE,
                        "All data types are stored in a single file");

        pnlCommonConfigurations.add(cbxOneFilePerStudent);
        // MigLayout hidemode 2 gives this checkbox zero size and zero gaps when hidden, although
        // it keeps its cell; wrap ends the row.
        pnlCommonConfigurations.add(cbxFilenamesMatchStudentIdentifiers,
                "hidemode 2, wrap");
        pnlCommonConfigurations.add(cbxAllDataTypesInSameFile, "wrap");

        lstExternalFiles =
                factory.createJComboBox(ComponentNames.LIST_EXTERNAL_FILES);
        lstExternalFiles.setEditable(false);

        // The filename renderer is wrapped by the SelectedListRenderer, which also gets the file
        // selection provider and the checkmark icon.
        FilenameListRenderer filenameRenderer =
                new FilenameListRenderer(50, false);

        SelectedListRenderer renderer =
                new SelectedListRenderer(filenameRenderer,
                        new ExternalFilesSelectionProvider(),
                        Icons.checkmarkIcon);

        lstExternalFiles.setRenderer(renderer);

        lstStudentIdentifiers =
                factory.createJList(ComponentNames.LIST_QUESTION_IDENTIFIERS);
        // The question list is given a selection provider that reports no question as selected.
        lstQuestionIdentifiers =
                new QuestionListScrollPane(
                        ComponentNames.LIST_QUESTION_IDENTIFIERS,
                        new QuestionListSelectionProvider());
        // Lets the user pick several separate runs of questions, so one file can be assigned to,
        // for example, questions 1, 2 and 5 at once.
        lstQuestionIdentifiers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lstDataTypes = factory.createJList(ComponentNames.LIST_DATA_TYPES);
        scpExternalFiles =
                factory.createJScrollPane(ComponentNames.SCROLLPANE_FILES,
                        lstExternalFiles);
        scpStudentIdentifiers =
                factory.createJScrollPane(ComponentNames.SCROLLPANE_STUDENTS,
                        lstStudentIdentifiers);
        scpDataTypes =
                factory.createJScrollPane(ComponentNames.SCROLLPANE_DATA_TYPES,
                        lstDataTypes);

        btnSelectAllStudents =
                factory.createJButton(
                        ComponentNames.BUTTON_SELECT_ALL_STUDENTS, "Select All");
        btnSelectAllQuestions =
                factory.createJButton(
                        ComponentNames.BUTTON_SELECT_ALL_QUESTIONS,
                        "Select All");
        btnSelectAllDataTypes =
                factory.createJButton(
                        ComponentNames.BUTTON_SELECT_ALL_DATATYPES,
                        "Select All");
        btnAssign =
                factory.createJButton(ComponentNames.BUTTON_ASSIGN_SELECTIONS,
                        "Assign");
        // Starts disabled; updateAssignButtonStatus turns it on once enough has been selected.
        btnAssign.setEnabled(false);

        // insets 0 keeps this panel from adding border space, so the combo lines up with the
        // labels beside it.
        pnlExternalFiles = new JPanel(new MigLayout("insets 0"));

        pnlExternalFiles.add(scpExternalFiles);

        // Labels

        lblCurrentFileAssignment =
                factory.createJLabel(
                        ComponentNames.LABEL_SELECTED_FILE_ASSIGNMENT_INFORMATION,
                        "No file is currently selected");
        // The label texts and the lists form one sentence in the body row; setWizardData rewords
        // the student and question labels in the single-file modes.
        lblAssignFile = factory.createJLabel(ComponentNames.LABEL_ASSIGN_FILE, "File ");
        lblDataTypes = factory.createJLabel(ComponentNames.LABEL_DATA_TYPES, "contains ");
        lblQuestions = factory.createJLabel(ComponentNames.LABEL_QUESTIONS, " for question(s) ");
        lblStudents = factory.createJLabel(ComponentNames.LABEL_STUDENTS, " and student(s) ");

        // The body row reads as "File [file] contains [types] for question(s) [questions] and
        // student(s) [students]", and aligny top keeps each label level with the top of its list.
        bodyPanel.add(lblAssignFile, "aligny top");
        bodyPanel.add(pnlExternalFiles, "growx, aligny top");
        // With hidemode 3 a hidden label or panel takes no cell at all, so when setWizardData
        // hides a pair, the remaining parts close up along the row.
        bodyPanel.add(lblDataTypes, "aligny top, hidemode 3");
        bodyPanel.add(pnlDataTypes =
                makeListPanel(scpDataTypes, btnSelectAllDataTypes,
                        "Types of Data"), "growx, aligny top, hidemode 3");
        bodyPanel.add(lblQuestions, "aligny top, hidemode 3");
        bodyPanel.add(pnlQuestionIdentifiers =
                makeListPanel(lstQuestionIdentifiers, btnSelectAllQuestions,
                        "Questions"), "growx, aligny top, hidemode 3");
        bodyPanel.add(lblStudents, "aligny top, hidemode 3");
        bodyPanel.add(pnlStudents =
                makeListPanel(scpStudentIdentifiers, btnSelectAllStudents,
                        "Students"), "growx, aligny top, wrap, hidemode 3");
        // cell 0 3 puts the button at column 0, row 3 of the body grid; span stretches it across
        // the columns so that align center centres it below the row.
        bodyPanel.add(btnAssign, "span, align center, cell 0 3");

        // Listeners are attached last because they capture panels and lists that are only assigned
        // above, such as pnlQuestionIdentifiers and pnlDataTypes.
        setupListeners();
    }

    /**
     * Select all elements in a list
     * 
     * 
     */
    protected void selectAllInList(JList list) {
        // Builds the index array 0..size-1 and selects it in one call. A list of 3 rows gets {0,
        // 1, 2}; an empty list gets an empty array, which selects nothing.
        int size = list.getModel().getSize();
        int[] selectedIndices = new int[size];
        for (int i = 0; i < size; i++) {
            selectedIndices[i] = i;
        }
        list.setSelectedIndices(selectedIndices);
    }

    private JPanel makeListPanel(JScrollPane scrollPane, JButton selectAllButton,
                                 String title) {

        // Stacks the list above its centred Select All button in a borderless grid.
        JPanel panel = new JPanel(new MigLayout("insets 0"));

        panel.add(scrollPane, "aligny top, wrap");
        panel.add(selectAllButton, "align center");
        return panel;
    }

    /**
     * This connects all of the listeners to the gui components.
     */
    private void setupListeners() {

        // Each Select All button works on its own list; the questions button works on the JList
        // inside the question scroll pane.
        btnSelectAllStudents
                .addActionListener(new SelectAllListener(lstStudentIdentifiers));

        btnSelectAllQuestions
                .addActionListener(new SelectAllListener(lstQuestionIdentifiers.getResponseItemList()));

        btnSelectAllDataTypes
                .addActionListener(new SelectAllListener(lstDataTypes));

        btnAssign.addActionListener(new ActionListener() {

            // Clears only lists with more than one row. A single-row list keeps its selection, for
            // example the data type list when setWizardData auto-selected its only entry.
            private void clearList(JList list) {
                if (list.getModel().getSize() > 1) {
                    list.clearSelection();
                }
            }

            @Override
            public void actionPerformed(ActionEvent e) {

                // When filenames match student identifiers, every file whose base name equals a
                // student identifier is assigned at once; otherwise only the selected file is
                // assigned to the selected rows.
                if (cbxFilenamesMatchStudentIdentifiers.isSelected()) {
                    selectFilesBasedOnStudentIdentifier();
                } else {
                    addCurrentlySelectedFileAssignments();
                }

                // Moves the combo to the next unassigned file so the user can go straight on to
                // it; if every file is assigned, the current selection stays.
                selectFirstUnassignedFile();

                repaint();

                // Clear the selections in the other list boxes (if person is
                // assigning 1 to many)

                boolean singleFilePerStudent =
                        wizardData.getBooleanProperty(
                                PropertyName.SINGLE_FILE_PER_STUDENT,
                                Boolean.FALSE);
                boolean singleFilePerQuestion =
                        wizardData.getBooleanProperty(
                                PropertyName.SINGLE_FILE_PER_QUESTION,
                                Boolean.FALSE);

                // These flags come from the wizard data, not from the checkboxes on this page.
                // Lists that setWizardData hid and fully selected are left alone: students stay
                // selected in one-file-per-question mode, questions stay selected in
                // one-file-per-student mode, and data types are cleared only when neither mode is
                // on.
                if (!singleFilePerQuestion) {
                    clearList(lstStudentIdentifiers);
                }

                if (!singleFilePerStudent) {
                    clearList(lstQuestionIdentifiers.getResponseItemList());
                }

                if (!singleFilePerQuestion && !singleFilePerStudent) {
                    clearList(lstDataTypes);
                }

                // Have all files been assigned?
                boolean allAssigned = allFilesAssigned();
                // Next is enabled only when every file in the combo has at least one assignment.
                fireButtonStateChange(
                        WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE,
                        allAssigned);
            }

        });

        // Ticking "One file for each student" hides the question panel and selects every question,
        // so each assignment covers all questions.
        cbxOneFilePerStudent.addActionListener(new CheckboxSelectionListener(
                pnlQuestionIdentifiers, lstQuestionIdentifiers.getResponseItemList()));
        // Keeps the filename-matching checkbox enabled only while this box is ticked.
        cbxOneFilePerStudent.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent arg0) {
                cbxFilenamesMatchStudentIdentifiers
                        .setEnabled(cbxOneFilePerStudent.isSelected());
            }

        });
        // Filename matching removes the need to select a file and a student, so the Assign button
        // state is worked out again.
        cbxFilenamesMatchStudentIdentifiers
                .addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        updateAssignButtonStatus();
                    }

                });
        cbxAllDataTypesInSameFile
                .addActionListener(new CheckboxSelectionListener(pnlDataTypes,
                        lstDataTypes));

        // One listener shared by the three lists; any selection change re-evaluates Assign.
        // Clearing the student list after an assignment, for instance, turns Assign off again
        // unless filename matching is on.
        ListSelectionListener selectionListener =
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateAssignButtonStatus();
                    }

                };

        lstStudentIdentifiers.addListSelectionListener(selectionListener);
        lstQuestionIdentifiers.addListSelectionListener(selectionListener);
        lstDataTypes.addListSelectionListener(selectionListener);

    }

    /**
     * This will determine whether or not the assign button should be enabled or
     * not, based on whether or not the user has selected all the information.
     */
    protected void updateAssignButtonStatus() {

        // User must have selected a student AND a file
        boolean fileAndStudentSelected =
                cbxFilenamesMatchStudentIdentifiers.isSelected()
                        || (lstExternalFiles.getSelectedIndex() >= 0 && lstStudentIdentifiers
                                .getSelectedIndices().length > 0);

        // User must have selected at least 1 question
        boolean questionSelected =
                lstQuestionIdentifiers.getSelectedValues().length > 0;

        // User must have selected at least 1 data type
        boolean dataTypeSelected =
                lstDataTypes.getSelectedIndices().length > 0;

        // Example: with filename matching on, two questions and one data type selected give true
        // even if no file or student is chosen; with it off, a file but no student gives false.
        boolean enable =
                (fileAndStudentSelected && questionSelected && dataTypeSelected);

        btnAssign.setEnabled(enable);
    }

    /**
     * Select files in the list based on the student identifiers
     */
    protected void selectFilesBasedOnStudentIdentifier() {

        // Create a mapping from filename to the index in the combo box
        Map<String, Integer> filenameMap = loadFileMap();

        // Create a mapping from student identifier to the index in the list box
        Map<String, Integer> studentIdentifierMap = loadStudentMap();

        ListModel fileModel = lstExternalFiles.getModel();
        ListModel studentModel = lstStudentIdentifiers.getModel();

        boolean valid = true;
        Object[] selectedDataTypes = lstDataTypes.getSelectedValues();
        Object[] selectedQuestions = lstQuestionIdentifiers.getSelectedValues();
        // Walks the files rather than the students, so only files whose base names match a student
        // identifier get assignments. Unmatched files stay unassigned and keep Next off.
        for (Map.Entry<String, Integer> entry : filenameMap.entrySet()) {
            Integer studentIndex = studentIdentifierMap.get(entry.getKey());
            // Skip files whose names do not match any student identifier
            if (studentIndex == null) {
                continue;
            }
            // studentID equals the file's base name, because the index was found under that key.
            String studentID = (String) studentModel.getElementAt(studentIndex);
            // Each matching file gets one assignment for each selected data type and question: 2
            // data types and 3 questions give 6 calls for that file and student.
            for (Object datatype : selectedDataTypes) {
                for (Object question : selectedQuestions) {
                    String filename =
                            ((File) fileModel.getElementAt(entry.getValue()))
                                    .getAbsolutePath();
                    String questionIdentifier = ((IQuestion) question).getIdentifier();
                    fileMap.addFileAssignment(questionIdentifier, studentID, (String) datatype, filename);
                 }
            }
        }

        // Repaints the combo so the renderer reads fileMap again for each row.
        lstExternalFiles.repaint();

        boolean allAssigned = allFilesAssigned();
        fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE,
                allAssigned);
    }

    /**
     * This will load the file information into a map.
     * 
     * @return Mapping of filename (without extension) to index within the
     *         combo box for each file
     */
    private Map<String, Integer> loadFileMap() {
        Map<String, Integer> filenameMap = new HashMap<String, Integer>();
        ListModel fileModel = lstExternalFiles.getModel();
        for (int i = 0; i < fileModel.getSize(); i++) {
            File file = (File) fileModel.getElementAt(i);
            String absolutePath = file.getAbsolutePath();

            String separator = File.separator;

            // slashes must be escaped in the split line below
            if (separator.equals("\\"))
                separator = "\\\\";
            // split treats its argument as a regular expression, so a backslash separator must be
            // escaped, while "/" needs no escape. For "/up/s123.csv" the last component is
            // "s123.csv".
            String[] components = absolutePath.split(separator);
            String filenameString = components[components.length - 1];

            // Remove file extension
            int dotIndex = filenameString.lastIndexOf(".");
            // Cuts at the last dot: "s123.csv" becomes "s123", "scan.tar.gz" becomes "scan.tar",
            // and a name with no dot is kept whole.
            if (dotIndex != -1) {
                filenameString = filenameString.substring(0, dotIndex);
            }

            // Add filename and index so it can be looked up as we loop through
            // the student identifiers
            if (logger.isDebugEnabled())
                logger.debug("Adding " + filenameString
                        + " into filename map at index " + i);
            // Files with the same base name, such as s123.csv and s123.txt, share one key. The
            // later index replaces the earlier one, so only that file can be matched.
            filenameMap.put(filenameString, i);
        }

        return filenameMap;
    }

    /**
     * This will load the student information into a map.
     * 
     * @return Mapping of student identifier to index within the JList for each
     *         student identifier
     */
    private Map<String, Integer> loadStudentMap() {
        Map<String, Integer> studentIdentifierMap =
                new HashMap<String, Integer>();
        ListModel studentModel = lstStudentIdentifiers.getModel();
        for (int i = 0; i < studentModel.getSize(); i++) {
            String studentID = (String) studentModel.getElementAt(i);

            if (logger.isDebugEnabled())
                logger.debug("Adding " + studentID
                        + " into student identifier map at index " + i);

            // A duplicate identifier keeps the index of its last occurrence.
            studentIdentifierMap.put(studentID, i);
        }

        return studentIdentifierMap;
    }

    /**
     * This will determine whether or not all files have been assigned.
     * 
     * @return True if all files have been assigned, otherwise false
     */
    private boolean allFilesAssigned() {
        // Starts true, so an empty file list counts as fully assigned.
        boolean allAssigned = true;
        ListModel model = lstExternalFiles.getModel();

        // Stops at the first unassigned file; a file counts as assigned when fileMap knows its
        // absolute path.
        for (int i = 0, numFiles = model.getSize(); i < numFiles
                && allAssigned; i++) {
            File f = (File) model.getElementAt(i);
            allAssigned =
                    allAssigned
                            && fileMap.isFileAssigned(f.getAbsolutePath());
        }

        return allAssigned;
    }

    /**
     * This will assign the selected file to every combination of the
     * selected students, questions and data types
     */
    private void addCurrentlySelectedFileAssignments() {
        // Assumes a file is selected, which updateAssignButtonStatus checks before it enables
        // Assign in this mode.
        File selectedFile =
                (File) lstExternalFiles.getSelectedItem();
        String filename = selectedFile.getAbsolutePath();

        Object[] studentIdentifiers = lstStudentIdentifiers.getSelectedValues();
        Object[] questions = lstQuestionIdentifiers.getSelectedValues();
        Object[] datatypes = lstDataTypes.getSelectedValues();

        // Adds one assignment for each combination of student, question and data type: 2 students,
        // 1 question and 3 data types give 6 entries for the same file path.
        for (Object oStudent : studentIdentifiers) {
            // Since the user selected one or more data types,
            // we must assign the file to all selected data types
            for (Object oQuestion : questions) {
                for (Object oDatatype : datatypes) {
                    String student = (String) oStudent;
                    IQuestion question = (IQuestion) oQuestion;
                    String datatype = (String) oDatatype;

                    fileMap.addFileAssignment(question.getIdentifier(), student, datatype, filename);
                }
            }
        }

    }

    @Override
    protected String getPanelInstructions() {
        return "For each file, select the type(s) of data, question(s) and student(s) "
                + "contained in that file, then click the 'Assign' button to associate "
                + "the selected file with your selections."
                + "The next unassigned file will then be automatically selected."
                + "<p>When you have assigned all files, click next.";
    }

    @Override
    public String getPageTitle() {
        return "Assign uploaded files to students and questions";
    }

    @Override
    public void saveValues(WizardData data) {
        // Stores fileMap under the key that setWizardData reads, so a later setWizardData call
        // with this data picks up the same map.
        data.setProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS, fileMap);
    }

    @Override
    public void setWizardData(WizardData data) {
        // Expects the file list, assessment, data source, student column index and data type list
        // to be set in data; if a list or the data source were null, the loops below would throw.
        List<File> externalFiles =
                (List<File>) data.getProperty(PropertyName.EXTERNAL_FILE_LIST);

        // These casts need the combo and the lists to use mutable models such as the Swing
        // defaults.
        MutableComboBoxModel cbxModel =
                (MutableComboBoxModel) lstExternalFiles.getModel();
        // Files are appended in list order; loadFileMap and selectFirstUnassignedFile work with
        // each file's index in this model.
        for (File f : externalFiles) {
            cbxModel.addElement(f);
        }
        
        IAssessment assessment = (IAssessment) data.getProperty(PropertyName.ASSESSMENT);
        lstQuestionIdentifiers.setAssessment(assessment);

        IDataSource dataSource =
                (IDataSource) data.getProperty(PropertyName.DATASOURCE);

        DefaultListModel listModel =
                (DefaultListModel) lstStudentIdentifiers.getModel();
        // Cleared first, so the student rows come only from this data source.
        listModel.clear();

        int studentIdentifierColumn =
                data.getIntProperty(PropertyName.STUDENT_ID_INDEX);

        // Both bounds are inclusive: first 2 and last 4 give rows for students 2, 3 and 4, each
        // read from the configured identifier column.
        for (int i = dataSource.getFirstStudentIndex(); i <= dataSource
                .getLastStudentIndex(); i++) {
            listModel.addElement(dataSource.getStudentValue(i,
                    studentIdentifierColumn));
        }

        List<String> availableDataTypes =
                (List<String>) data
                        .getProperty(PropertyName.EXTERNAL_DATA_TYPES);

        listModel = (DefaultListModel) lstDataTypes.getModel();
        listModel.clear();
        for (String type : availableDataTypes) {
            listModel.addElement(type);
        }
        // A single data type is selected at once so the user need not pick it. clearList's
        // more-than-one-row rule then keeps it selected after each assignment.
        if (listModel.getSize() == 1) {
            lstDataTypes.setSelectedIndex(0);
        }

        // If there is one file per student or per question, the user must
        // not be able to select data types.
        if (data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_STUDENT,
                Boolean.FALSE)
                || data.getBooleanProperty(
                        PropertyName.SINGLE_FILE_PER_QUESTION, Boolean.FALSE)) {
            // In either single-file mode the data types are hidden and all selected, so each
            // assignment covers every type.
            lblDataTypes.setVisible(false);
            pnlDataTypes.setVisible(false);
            selectAllInList(lstDataTypes);
        }

        // If there is one file per student, the user must not be able to
        // select questions
        if (data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_STUDENT,
                Boolean.FALSE)) {
            // In one-file-per-student mode the question list is hidden and fully selected, and the
            // student label is reworded to fit the shorter sentence.
            pnlQuestionIdentifiers.setVisible(false);
            lblQuestions.setVisible(false);
            selectAllInList(lstQuestionIdentifiers.getResponseItemList());
            lblStudents.setText("contains data for student");
        }

        if (data.getBooleanProperty(PropertyName.SINGLE_FILE_PER_QUESTION,
                Boolean.FALSE)) {
            // In one-file-per-question mode the student list is hidden and fully selected, and the
            // question label is reworded.
            pnlStudents.setVisible(false);
            lblStudents.setVisible(false);
            selectAllInList(lstStudentIdentifiers);
            lblQuestions.setText("contains data for question");
        }

        // If the file map already existed, update with the existing map
        if (data.getProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS) != null) {
            // Replaces the new map only when the wizard data already holds one. This must come
            // before selectFirstUnassignedFile, so the chosen file reflects the restored
            // assignments.
            fileMap =
                    (ExternalFileAssignmentMap) data
                            .getProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS);
        }

        // Selects the first file not yet in fileMap; with no assignments, that is row 0.
        selectFirstUnassignedFile();

    }

    /**
     * Next starts enabled when the restored map already covers every file, or when there are no
     * files at all.
     */
    @Override
    public boolean isNextEnabledInitially() {
        // see if all files are already assigned
        return allFilesAssigned();
    }

    /**
     * This method will select the first unassigned file.
     */
    private void selectFirstUnassignedFile() {
        ListModel model = lstExternalFiles.getModel();
        boolean found = false;
        int i;
        // found is set before i is incremented, so the loop leaves i one past the match. With row
        // 0 assigned and row 1 not, i ends at 2, and i - 1 selects row 1.
        for (i = 0; i < model.getSize() && !found; i++) {
            File f = (File) model.getElementAt(i);
            found = !fileMap.isFileAssigned(f.getAbsolutePath());
        }

        // When every file is assigned, found stays false and the current selection is left
        // unchanged.
        if (found) {
            lstExternalFiles.setSelectedIndex(i - 1);
        }
    }

}
