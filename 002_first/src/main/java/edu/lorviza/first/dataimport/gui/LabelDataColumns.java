/*
 * Builds the wizard page where the user links each question of an assessment to the data-table
 * column holding one kind of data, called the field, such as a score. Clicking a question in the
 * left list and then a column in the preview table records the pair in a
 * ColumnAssignmentInformation map keyed by question identifier and field. The table's headers,
 * tooltips and list styling are all read back from that map. Setting the wizard data restores any
 * earlier assignments and auto-fills evenly spaced columns before listeners are attached. The Next
 * button is enabled only once every question in the list has a column.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Handles the step of the import data wizard where the columns of the data 
 * source table are assigned to a particular question.
 */
public class LabelDataColumns extends PanelWithDataSourcePreviewPane implements CellInformationProvider, ListSelectionProvider {
    /**
     * Key under which the field name is stored in and read from the extra page state map.
     */
    static final private String KEY_FIELD = "FIELD";
    protected JLabel lblDetailedInstructions;
    protected JLabel lblAvailableItems;
    protected JLabel lblDataTable;
    protected JList listResponseItems;
    protected JScrollPane scpResponseItems;
    protected JEditorPane txtQuestionPreview;

    /**
     * The kind of data being assigned on this page; it is the second half of every assignment key
     * and appears in headers and instructions.
     */
    protected String field;
    /**
     * Kept as a field so the question-list handler can switch it off while it moves the table
     * selection itself.
     */
    protected DataTableColumnSelectionListener dataTableColumnSelectionListener;
    /**
     * Maps each (question identifier, field) pair to a column index, with -1 meaning unassigned.
     * On a revisit it is replaced by the map stored in the wizard data.
     */
    protected ColumnAssignmentInformation<String, String> columnInformation;

    class ResponseItemRenderer extends DefaultListCellRenderer {
        
        /**
         * Assigned questions are drawn in italics and unassigned ones in plain type.
         */
        int FONT_STYLE_SELECTED = Font.ITALIC;
        int FONT_STYLE_UNSELECTED = Font.PLAIN;
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value, 
                int index, boolean isSelected, boolean cellHasFocus) {
            
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, 
                index, isSelected, cellHasFocus);

            label.setVerticalTextPosition(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.LEADING);
            IQuestion question = (IQuestion) value;
            
            int fontStyle = FONT_STYLE_UNSELECTED;
            // The same test as isIndexSelected: -1 means the question has no column yet for this
            // page's field.
            int dataColumnIndex = columnInformation.getColumnIndex(question.getIdentifier(), getField());
             if (dataColumnIndex != -1) {
                fontStyle = FONT_STYLE_SELECTED;
             }
            Font font = label.getFont();
            font = font.deriveFont(fontStyle);
            label.setFont(font);
            
            // Replaces the text set by the default renderer (the question's toString) with its
            // identifier, and moves the full prompt into the tooltip.
            label.setText(question.getIdentifier());
            label.setToolTipText(question.getPrompt());
            
            return label;
        }
    }
    
    /**
     * A listener for user selecting an individual column in the data table.
     * If this results in a question being assigned to the column, then the 
     * appropriate ColumnInformation structures are updated.
     */
    class DataTableColumnSelectionListener implements ListSelectionListener {
        private boolean enabled = true;
        
        public DataTableColumnSelectionListener() {
            
        }
        
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Records the clicked column against the currently selected question, then refreshes
         * headers, scrolling and the Next button.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (!enabled) {
                return;
            }
             
            ListSelectionModel model = (ListSelectionModel) e.getSource();
            // Swing returns -1 here when the table selection is empty, and that -1 is passed to
            // setColumnIndex unchanged.
            int selectedColumnIndex = model.getMinSelectionIndex();

            IQuestion selectedResponseItem = (IQuestion) listResponseItems.getSelectedValue();
            // With no question selected there is nothing to assign, so the click is ignored.
            if (selectedResponseItem == null) {
                return;
            }
            columnInformation.setColumnIndex(selectedResponseItem.getIdentifier(), field, selectedColumnIndex);
            
            // Update the column name in the data table
            IDataSource datasource = previewPane.getDataSource();
            // Every header is rewritten, not just the clicked one, so a column that just lost its
            // question falls back to a letter label, e.g. column 0 becomes "A" and column 2
            // becomes "C".
            for (int i = 0; i < datasource.getColumnCount(); i++) {
                ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(i);
                if (info == null) {
                    datasource.setColumnHeader(i, String.valueOf((char)('A' + i)));
                } else {
                    datasource.setColumnHeader(i, LabelDataColumns.this.makeColumnHeader(info.key));
                }
            }

            // Update the scrolling behavior
            if (selectedColumnIndex != -1 &&
                selectedColumnIndex + 1 != datasource.getColumnCount() && 
                    !previewPane.isColumnCompletedVisible(selectedColumnIndex + 1)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Scrolling selected column: " + selectedColumnIndex + " to left since column to its right is not visible");
                }
                // Reached only when a column is selected, it is not the last column, and the
                // column to its right is not fully visible, so the next likely target comes into
                // view.
                previewPane.scrollColumnToLeft(selectedColumnIndex);
            }
            // allQuestionsAssigned also moves the list selection to the first unassigned question,
            // which fires the list listener and clears the table selection. After each assignment
            // the user is therefore moved on to the next open question.
            updateNextButtonStatus();
        }
    }
    
    /**
     * Provide names for each of the GUI components on this wizard page
     */
    public static enum ComponentNames {
        SCROLLPANE_RESPONSE_ITEMS,
        LIST_RESPONSE_ITEMS,
        PANEL_PREVIEW,
        LABEL_INSTRUCTIONS,
        LABEL_RESPONSE_ITEMS,
        LABEL_DATA_TABLE,
        CHECKBOX_DATA_NOT_IN_TABLE,
        EDITOR_PANE_QUESTION_PREVIEW,
    }

    /**
     * Uses a placeholder field until setField or restoreState supplies a real one.
     */
    public LabelDataColumns(WizardData data) {
        this(data, "FIELD_NOT_SET");
    }
    
    /**
     * setField touches lblMessage, lblDetailedInstructions and the wizard data, so these must
     * already exist once the superclass constructor returns. The empty map made next may then be
     * swapped for a stored one by setWizardData.
     */
    public LabelDataColumns(WizardData data, String fieldName) {
        super(data);
        setField(fieldName);
        columnInformation = new ColumnAssignmentInformation<String, String>();
        setWizardData(data);
    }

    public String getPageTitle() {
        IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
        IDataSource.StudentLocation studentLocation = datasource.getStudentLocation();
        // The title names the opposite of where students sit in the data source, e.g. the plural
        // of the column-side name when students are in rows.
        return "Assign questions to " + studentLocation.getOppositeNamePlural();
    }

    @Override
    protected void createPanelGUI() {
        // The superclass creates previewPane, which is placed in the body panel below.
        super.createPanelGUI();
        
        lblDataTable = factory.createJLabel(ComponentNames.LABEL_DATA_TABLE, "<html><p><b>Data Table</b></p></html>");
        lblDetailedInstructions = factory.createJLabel(ComponentNames.LABEL_INSTRUCTIONS.name(),
                "<html><body><p>Drag each response identifier from the list on the left "
                        + "onto the appropriate column in the data table on the right "
                        + "containing the score.  When you have matched all of the "
                        + "responses with the correct data table column, click Next.</p></body></html>");
        lblAvailableItems =
            factory.createJLabel(ComponentNames.LABEL_RESPONSE_ITEMS,
                "<html><p><b>Available response items</b></p></html>");

        listResponseItems = factory.createJList(ComponentNames.LIST_RESPONSE_ITEMS);
        ResponseItemRenderer itemRenderer = new ResponseItemRenderer();
        // The wrapping renderer is handed this page as its ListSelectionProvider, so
        // isIndexSelected decides which items get the green ball icon.
        SelectedListRenderer iconRenderer = new SelectedListRenderer(itemRenderer, this, Icons.greenballIcon);

        listResponseItems.setCellRenderer(iconRenderer);
        // Single selection keeps one "current" question, which is what getSelectedValue returns to
        // both listeners.
        listResponseItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        scpResponseItems =
            factory.createJScrollPane(ComponentNames.SCROLLPANE_RESPONSE_ITEMS,
                listResponseItems);

        txtQuestionPreview = factory.createJEditorPane(ComponentNames.EDITOR_PANE_QUESTION_PREVIEW);
        txtQuestionPreview.setEditable(false);
        txtQuestionPreview.setContentType("text/html");
        txtQuestionPreview.setText("The content of the selected question will be shown here");
        txtQuestionPreview.setBorder(BorderFactory.createTitledBorder("Selected question prompt"));
        txtQuestionPreview.setBackground(bodyPanel.getBackground());

        // Two columns sized about 35% and 65%. "wrap 2" fills them row by row: the two labels,
        // then the list beside the table, then the prompt preview spanning both.
        bodyPanelLayout.setColumnConstraints("[25%:35%:35%][50%:65%:65%]");
        bodyPanelLayout.setLayoutConstraints("wrap 2");
        bodyPanelLayout.setRowConstraints("[align top][align top][align top][align top][align top]");

        bodyPanel.add(lblAvailableItems, "align left");
        bodyPanel.add(lblDataTable, "align left");
        bodyPanel.add(scpResponseItems, "growx, growy");
        bodyPanel.add(previewPane, "growx, growy");
        bodyPanel.add(txtQuestionPreview, "span 2, growx, growy");
    }

    /**
     * Turn on listeners last, so that we don't unnecessarily process events during
     * the loading of the panel
     */
    private void setupListeners() {
        // Handles the user picking a question. It shows the prompt and moves the table selection
        // to that question's column, or clears it.
        listResponseItems.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // The table selection changes made below would otherwise reach the column listener
                // and be stored as a new assignment for the selected question.
                dataTableColumnSelectionListener.setEnabled(false);
                
                IQuestion selectedQuestion = (IQuestion) listResponseItems.getSelectedValue();
                if (selectedQuestion == null) {
                    // Must be re-enabled on this early return too, or later column clicks would be
                    // ignored.
                    dataTableColumnSelectionListener.setEnabled(true);
                    return;
                }
                txtQuestionPreview.setText(selectedQuestion.getPrompt());
                
                if (logger.isDebugEnabled()) {
                    logger.debug("Question selected: " + selectedQuestion.getIdentifier());
                }
                
                // If it's already set to the correct column, then set it to that.
                int columnIndex = columnInformation.getColumnIndex(selectedQuestion.getIdentifier(), field);
                
                if (columnIndex != -1) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Selected question is at column " + columnIndex + "; scrolling there");
                    }
                    // Auto-scroll is on only around this programmatic selection, so the assigned
                    // column is brought into view.
                    previewPane.setColumnAutoScrollEnabled(true);
                    previewPane.setSelectedColumn(columnIndex);
                    previewPane.setColumnAutoScrollEnabled(false);
 
                } else {
                    logger.debug("Selected question is not yet assigned, clearing the selection");
                    previewPane.clearSelection();
                }

                dataTableColumnSelectionListener.setEnabled(true);
            }
        });
        
        // Created after the question-list listener, and both are attached at the end of
        // setWizardData. The automatic assignments made there therefore trigger no handlers.
        dataTableColumnSelectionListener = new DataTableColumnSelectionListener();
        previewPane.addSelectionListener(dataTableColumnSelectionListener);
    }

    @Override
    protected String getPreviewPanelName() {
        return ComponentNames.PANEL_PREVIEW.name();
    }
    
    @Override
    protected String getPanelInstructions() {
        // Placeholder text only; showField overwrites lblMessage with the real instructions.
        return "Temp instructions replaced by setWizardData";
    }

    @Override
    public boolean isNextEnabledInitially() {
        // Besides giving the result, this selects the first unassigned question.
        return allQuestionsAssigned();
    }

    @Override
    public void setWizardData(WizardData data) {
        // The superclass installs the data source in previewPane when one is present.
        super.setWizardData(data);
        IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);

        TableCellRenderer defaultRenderer = previewPane.getHeaderCellRenderer();
        // The wrapping header renderer asks this page, as CellInformationProvider, whether a
        // column is assigned and which tooltip to show.
        previewPane.setHeaderCellRenderer(new HeaderRenderer(defaultRenderer, this)); 
        IAssessment assessment = (IAssessment) data.getProperty(PropertyName.ASSESSMENT);
        
        // Without an assessment the list keeps its existing model.
        if (assessment != null) {
            List<IQuestion> questions = assessment.getQuestions();
            DefaultListModel model = new DefaultListModel();
            for (IQuestion question : questions) {
                model.addElement(question);
            }
            listResponseItems.setModel(model);
        }
        
        previewPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // If this panel is being revisited, we need to show any assignments back to the user again

        if (data.isPropertySet(PropertyName.COLUMN_ASSIGNMENT_INFORMATION)) {
            // The stored object itself is reused, so later edits change the instance already held
            // by the wizard data.
            columnInformation = (ColumnAssignmentInformation<String, String>) data.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
        }
        // Called after the map may have been replaced, so the headers show the restored
        // assignments.
        showField();

        ColumnAssignmentInformation<String, ColumnToBeSelected> spacingInformation = 
            (ColumnAssignmentInformation<String, ColumnToBeSelected>) data.getProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO);
        
        // If the import format is such that we can automatically assign
        // questions to columns, do that
        
        int firstColumnIndex;
        if (spacingInformation == null) {
            firstColumnIndex = -1;
        } else {
            firstColumnIndex = spacingInformation.getColumnIndex(field, ColumnToBeSelected.FIRST);
        }
        
        if (firstColumnIndex != -1) {
            int secondColumnIndex = spacingInformation.getColumnIndex(field, ColumnToBeSelected.NEXT);
            // These checks run only when the JVM has assertions enabled.
            assert(secondColumnIndex != -1);
            assert(secondColumnIndex > firstColumnIndex);
            // Example: FIRST 3, NEXT 5, LAST 9 gives a step of 2, so columns 3, 5, 7 and 9 receive
            // questions 0, 1, 2 and 3 in list order.
            int difference = secondColumnIndex - firstColumnIndex;
            int lastColumnIndex = spacingInformation.getColumnIndex(field, ColumnToBeSelected.LAST);
            
            List<IQuestion> questions = assessment.getQuestions();
            int questionIndex = 0;
            for (int column = firstColumnIndex; column <= lastColumnIndex; column += difference) {
                IQuestion question = questions.get(questionIndex++);
                String identifier = question.getIdentifier();
                columnInformation.setColumnIndex(identifier, field, column);
                // Headers are set here directly, because the column listener is not yet attached
                // to do it.
                datasource.setColumnHeader(column, makeColumnHeader(identifier));
            }
        }

        setupListeners();

        // When some question is still unassigned, allQuestionsAssigned has already selected the
        // first such question, so only the all-assigned case needs an explicit selection here.
        if (allQuestionsAssigned()) {
            // If all questions are assigned, then nothing will be selected in the list
            // and user has no interface to unassign a question.  Fix this by selecting
            // the first question.
            listResponseItems.setSelectedIndex(0);
            validate();
        }
    }

    /**
     * Shows the field of this page in the instructions and in the headers of the assigned columns
     */
    private void showField() {
        IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
        IDataSource.StudentLocation location = datasource.getStudentLocation();

        // The message is chosen by whether evenly spaced column information exists at all, not by
        // whether it produced any assignments.
        if (wizardData.getProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO) != null) {
            // Previous panel has provided equally spaced columns information; 
            // instruct users to review the assignments 
            lblMessage.setText("<html><p>Questions have been assigned to " + location.getOppositeNamePlural() +
                    " based on the information you provided on the previous screen.  " +
                    "The heading shown in green indicates the question a " +
                    location.getOppositeNameSingular() + " has been assigned to.  " +
                    "Please review these assignments and make any necessary corrections." +
                    "<p>To make changes, first select the question you which to change, " +
                    "and then click once on the column containing the <b>" +
                    field + "</b> for that question.</p>" + "</p></html>");
            
        } else {
            // No equally spaced columns information is present; direct users to
            // list all the data by clicking on appropriate column to go to next 
            lblMessage.setText("<html><p>For each question, click once on the data table column containing the <b>"
                    + field
                    + "</b> for that question.  "
                    + "The green headings indicate columns which have already been assigned.  "
                    + "<p>When you have assigned all the questions to columns, click Next</p></p></html>");
        }

        // Only assigned columns get new headers; unassigned ones keep whatever header they already
        // have.
        for (int col=0; col < datasource.getColumnCount(); col++) {
            ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(col);
            if (info != null) {
                datasource.setColumnHeader(col, makeColumnHeader(info.key));
            }
        }
    }

    private String makeColumnHeader(String questionIdentifier) {
        // Example: identifier "Q1" and field "Score" give "<html><p>Q1<br>Score</p></html>", a
        // two-line header.
        return "<html><p>" + questionIdentifier + "<br>" + field + "</p></html>";
    }

    /**
     * Publishes the assignment map under COLUMN_ASSIGNMENT_INFORMATION, where setWizardData looks
     * for it on a revisit.
     */
    public void saveValues(WizardData data) {
        wizardData.setProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION,
            columnInformation);
    }
    
    /**
     * Save the field of this page
     */
    @Override
    public Map<String, Object> getExtraPageState() {
        HashMap<String, Object> state = new HashMap<String, Object>();
        // Only the field is saved here; the assignments travel through the wizard data via
        // saveValues.
        state.put(KEY_FIELD, field);
        return state;
    }

    /**
     * Restore the field of this page from the saved state, and show it
     */
    @Override
    public void restoreState(Map<String, Object> state) {
        // showField must follow setField, because setField resets lblMessage to the placeholder
        // text.
        setField((String) state.get(KEY_FIELD));
        showField();
    }

    /**
     *
     * @return String value containing the field for which questions are being assigned
     */
    public String getField() {
        return field;
    }

    /**
     * The order matters: setDetailedInstructionText copies lblMessage's current text, so
     * lblMessage is set first.
     */
    public void setField(String field) {
        this.field = field;
        lblMessage.setText("<html><p>" + getPanelInstructions() + "</p></html>");
        setDetailedInstructionText();
    }

    /**
     * Combines the current lblMessage text with the student location's singular name and the
     * lower-cased field into one HTML block for lblDetailedInstructions.
     */
    private void setDetailedInstructionText() {
        IDataSource dataSource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
        IDataSource.StudentLocation studentLocation = dataSource.getStudentLocation();
        StringBuffer instructions = new StringBuffer(1024);
        instructions.append("<html><p>");
        instructions.append(lblMessage.getText());
        instructions.append("<p>");
        instructions.append("Select a question from the list at the left, and then click on the appropriate ");
        instructions.append(studentLocation.getNameSingular());
        instructions.append(" in the data table on the right containing the ");
        instructions.append(field.toLowerCase());
        instructions.append(" for that question.</p>");
        instructions.append("When you have matched all the questions with the correct data table ");
        instructions.append(studentLocation.getNameSingular());
        instructions.append(", click Next");
        instructions.append("</p></html>");
        lblDetailedInstructions.setText(instructions.toString());
    }

    /**
     * Enable the Next button once all questions have been assigned to columns.
     */
    private void updateNextButtonStatus() {
        // The result is sent to the wizard as the Next button state.
        boolean allAssigned = allQuestionsAssigned();
        fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, allAssigned);
    }

    /**
     * Walks the list in order and stops at the first question without a column for this field. An
     * empty list counts as all assigned.
     */
    private boolean allQuestionsAssigned() {
        ListModel responseModel = listResponseItems.getModel();
        boolean anyStillUnassigned = false;
        for (int i=0; i < responseModel.getSize(); i++) {
            IQuestion response = (IQuestion) responseModel.getElementAt(i);
            int assignedColumn = 
                columnInformation.getColumnIndex(response.getIdentifier(), field);
            if (assignedColumn == -1) {
                // If any question isn't assigned, then the list selection will be set
                // to there to allow the user to make the assignment.
                listResponseItems.setSelectedIndex(i);
                anyStillUnassigned = true;
                break;
            }
        }
        
        return ! anyStillUnassigned;
    }

    /**
     * Get whether or not the cell in the column at the given index is "selected"
     * because it's been assigned to a question.
     */
    public boolean isCellSelected(int row, int column) {
        ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
        return info != null;
    }

    /**
     * Get the tooltip text for the cell in the given column.  The tooltip text
     * indicates which question is assigned to that column.
     */
    public String getTooltipText(int row, int column) {
        // Unassigned columns get an empty tooltip. Assigned ones read as value then key, e.g.
        // "Score for Q1".
        String questionIdentifier = getQuestionIdentiferAtColumn(column);
        if (questionIdentifier == null) {
            return "";
        }

        return getTypeOfDataAtColumn(column) + " for " + questionIdentifier;
    }

    /**
     * Get whether the question listResponseItems in the given index is "selected"
     * Selected means it has been assigned to a data table column.
     */
    public boolean isIndexSelected(int index) {
        // Uses the same test as the item renderer, so icon and italic style always agree.
        IQuestion question = (IQuestion) listResponseItems.getModel().getElementAt(index);
        int dataColumnIndex = columnInformation.getColumnIndex(question.getIdentifier(), getField());
        return (dataColumnIndex != -1);
    }

    private String getQuestionIdentiferAtColumn(int column) {
        // Returns the question identifier stored as the key at this column, or null when the
        // column is unassigned.
        ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
        if (info == null) {
            return null;
        }

        return info.key;
    }

    private String getTypeOfDataAtColumn(int column) {
        // Returns the field stored as the value at this column, or null when the column is
        // unassigned.
        ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
        if (info == null) {
            return null;
        }
        
        return info.value;
    }
}
