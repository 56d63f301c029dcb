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

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Wizard page where the user pairs each assessment question with the data table column holding one
 * field (for example scores) for it. It answers header and cell queries as CellInformationProvider
 * and list checkmark queries as ListSelectionProvider.
 */
public class LabelDataColumns extends PanelWithDataSourcePreviewPane
                              implements CellInformationProvider,                                         
                                         ListSelectionProvider
{

   /**
    * Key under which the field is stored in the extra page state
    */
   private static final String KEY_FIELD = "FIELD";
   
   /**
    * Instruction labels
    */
   protected JLabel lblDetailedInstructions;
   protected JLabel lblAvailableItems;
   /*
    * label for the data table
    */
   protected JLabel lblDataTable;
   /**
    * List of response items (from the assessment provided by the
    * data exchange file opened in the DataVerificationPanel) that we
    * want the user to indicate which column they are located in
    */
   protected JList listResponseItems;
   /**
    * Scroll pane holding the list of response items.  Needed because
    * some question identifiers are long.
    */
   protected JScrollPane scpResponseItems;
   
   
   protected JCheckBox cbxDataNotInTable;
   
   protected JEditorPane txtQuestionPreview;
   
   /**
    * Field that this particular instance is working assigning questions to 
    * (from the questions in the assessment)
    */
   protected String field;
   
   protected DataTableColumnSelectionListener dataTableColumnSelectionListener;
   
   protected ColumnAssignmentInformation<String, String> columnInformation;

   /**
    * Draws a question by its identifier, with its prompt as tooltip. It is italic once the
    * question has a column for the current field and plain otherwise.
    */
   class ResponseItemRenderer extends DefaultListCellRenderer
   {
      int FONT_STYLE_SELECTED = Font.ITALIC;
      int FONT_STYLE_UNSELECTED = Font.PLAIN;
      
      @Override
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus)
      {
         
         JLabel label = (JLabel)super.getListCellRendererComponent(list,
                                                                   value,
                                                                   index,
                                                                   isSelected,
                                                                   cellHasFocus);
         label.setVerticalTextPosition(JLabel.CENTER);
         label.setHorizontalTextPosition(JLabel.LEADING);
         
         IQuestion question = (IQuestion)value;
         
         int fontStyle = FONT_STYLE_UNSELECTED;
         
         int dataColumnIndex = columnInformation.getColumnIndex(question.getIdentifier(), getField());
         if (dataColumnIndex != -1)
         {
            fontStyle = FONT_STYLE_SELECTED;
         }
         
         Font font = label.getFont();
         font = font.deriveFont(fontStyle);
         label.setFont(font);
         
         label.setText(question.getIdentifier());
         label.setToolTipText(question.getPrompt());
         return label;
      }
   }
   
   
   /**
    * <p>
    * Handles the column selection in the data preview panel.
    * The selected column is assigned to the question currently selected
    * in the left-hand list of questions, and the column headers are relabeled
    * </p>
    */
   class DataTableColumnSelectionListener implements ListSelectionListener
   {
      
      /**
       * Whether or not the column selection listener is actually doing anything
       */
      private boolean enabled = true;

      public DataTableColumnSelectionListener()
      {
         super();
      }

      public boolean isEnabled()
      {
         return enabled;
      }

      public void setEnabled(boolean enabled)
      {
         this.enabled = enabled;
      }
      
      /**
       * <p>
       * Handles the action performed when a column in the data table is selected
       * </p>
       * <p>
       * Assigns the selected column to the selected question, updates the column headers
       * and the state of the Next button
       * </p>
       */
      @Override
      public void valueChanged(ListSelectionEvent e)
      {
         // Turned off while the question list moves the table selection itself, so that move is
         // not taken as a new assignment by the user.
         if (!enabled)
            return;
         
         ListSelectionModel model = (ListSelectionModel)e.getSource();
         // With single selection this is the one chosen column, or -1 when the selection was
         // cleared; -1 is passed to setColumnIndex as it stands.
         int selectedColumnIndex = model.getMinSelectionIndex();
         
         IQuestion selectedResponseItem = (IQuestion)listResponseItems.getSelectedValue();
         // A column click with no question selected assigns nothing and leaves headers and the
         // Next button unchanged.
         if (selectedResponseItem == null)
            return;
   
         

         columnInformation.setColumnIndex(selectedResponseItem.getIdentifier(), field, selectedColumnIndex);
         
         // Relabel the column headers; unassigned columns get their letter
         
         IDataSource datasource = previewPane.getDataSource();
         
         for (int i = 0; i < datasource.getColumnCount(); i++)
         {
            // Every header is rebuilt, not only the clicked one, so a column that lost its
            // question goes back to its letter.
            ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(i);
            
            // Unassigned columns are named by letter from 65 ('A'): column 0 is "A" and column 2
            // is "C".
            if (info == null)
               datasource.setColumnHeader(i, String.valueOf((char)(65 + i)));
            else
            {
               // Assigned columns show typeOfData, the same value the tooltip reports as the
               // question identifier.
               datasource.setColumnHeader(i, info.typeOfData);
            }
         }

         /* If the column to the right of the selected one is not completely
          * visible, scroll the table to the left so that it is
          */
         if (selectedColumnIndex != -1 &&
             (selectedColumnIndex + 1 != datasource.getColumnCount()) &&
             ((!previewPane.isColumnCompletedVisible(selectedColumnIndex + 1))))
         {
            if (logger.isDebugEnabled())
               logger.debug("Scrolling selected column: " + selectedColumnIndex + " to left since column to its right is not visible");
            // Skipped when nothing is selected and for the last column, which has no column to its
            // right.
            previewPane.scrollColumnToLeft(selectedColumnIndex);

            
         }
         
         // Besides setting Next, this selects the first question still unassigned. That fires the
         // list listener, which moves the table to that question's column or clears it.
         updateNextButtonStatus();


      }
      
   }
   
   
   /**
    * Names of the components on this panel
    */
   public enum ComponentNames
   {
      /**
       * Scroll pane containing the list of response items
       */
      SCROLLPANE_RESPONSE_ITEMS,
      /**
       * List containing the response items contained in the exchange file 
       */
      LIST_RESPONSE_ITEMS,
      /**
       * Name of the preview panel in the GUI builder
       */
      PANEL_PREVIEW,
      /**
       * Instructions shown at the top of the wizard panel
       */
      LABEL_INSTRUCTIONS,
      /**
       * Name for the label containing the title for the list of report questions
       */
      LABEL_RESPONSE_ITEMS,
      /**
       * label for the data table
       */
      LABEL_DATA_TABLE,
      /**
       * Checkbox indicating if the data for this question is stored in a different file
       */
      CHECKBOX_DATA_NOT_IN_TABLE,
      /**
       * Preview for the currently selected question
       */
      EDITOR_PANE_QUESTION_PREVIEW;
      
   }

   public LabelDataColumns()
   {
      // The field stays "FIELD_NOT_SET" until setField or restoreState gives the real one.
      this("FIELD_NOT_SET");
   }

   /**
    * Creates an preview panel instructing the user to label
    * each column in a spreadsheet with a given field.
    * 
    * For example, assigning labels for Scores will 
    * assign a question identifier to each column containing a
    * score value for that question
    * 
    * @param fieldName field for this instance to be labeling columns for
    */
   public LabelDataColumns(String fieldName)
   {
      super();
      // setField writes lblMessage, so it depends on super() having created that label.
      setField(fieldName);
      columnInformation = new ColumnAssignmentInformation<String, String>();
   }
   @Override
   public String getPageTitle()
   {
      IDataSource datasource = (IDataSource)wizardData.getProperty(PropertyName.DATASOURCE);
      IDataSource.StudentLocation studentLocation = datasource.getStudentLocation();
      return "Assign questions to " + studentLocation.getNamePlural(); 
   }
   @Override
   protected void createPanelGUI()
   {
      super.createPanelGUI();
      lblDataTable = factory.createJLabel(ComponentNames.LABEL_DATA_TABLE, "<html><p><b>Data Table</b></p></html>");
      lblDetailedInstructions = factory.createJLabel(ComponentNames.LABEL_INSTRUCTIONS.name(), "<html><body><p>Drag each response identifier from the list on the left onto the appropriate column in the data table on the right containing the score.  When you have matched all of the responses with the correct data table column, click Next.</p></body></html>");
      lblAvailableItems = factory.createJLabel(ComponentNames.LABEL_RESPONSE_ITEMS, "<html><p><b>Available response items</b></p></html>");
      listResponseItems = factory.createJList(ComponentNames.LIST_RESPONSE_ITEMS);
      ResponseItemRenderer itemRenderer = new ResponseItemRenderer();
      // The checkmark wraps the item renderer; this page decides through isIndexSelected which
      // rows get it.
      SelectedListRenderer iconRenderer = new SelectedListRenderer(itemRenderer, this, Icons.checkmarkIcon);
      
      listResponseItems.setCellRenderer(iconRenderer);
      
      
      //Always allow only one selection to occur in the list
      listResponseItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      scpResponseItems = factory.createJScrollPane(ComponentNames.SCROLLPANE_RESPONSE_ITEMS, listResponseItems);
      
      cbxDataNotInTable = factory.createJCheckBox(ComponentNames.CHECKBOX_DATA_NOT_IN_TABLE);
      cbxDataNotInTable.setText("Data for this item are stored in a different file, and not referenced in the data table");
      
      txtQuestionPreview = factory.createJEditorPane(ComponentNames.EDITOR_PANE_QUESTION_PREVIEW);
      txtQuestionPreview.setEditable(false);
      txtQuestionPreview.setContentType("text/html");
      txtQuestionPreview.setText("The content of the selected question will be shown here");
      // Two columns, each with a preferred and maximum width of half the panel.
      bodyPanelLayout.setColumnConstraints("[:50%:50%][:50%:50%]");
      // With two cells per row, the add calls below are in row order: instructions, the two
      // titles, list and table, checkbox, question preview. That matches the five row constraints.
      bodyPanelLayout.setLayoutConstraints("wrap 2");
      bodyPanelLayout.setRowConstraints("[align top][align top][align top][align top][align top]");

      bodyPanel.add(lblDetailedInstructions, "span 2");
      bodyPanel.add(lblAvailableItems, "align left");
      bodyPanel.add(lblDataTable, "align left");
      bodyPanel.add(scpResponseItems, "growx");
      bodyPanel.add(previewPane, "growx, growy");      
      bodyPanel.add(cbxDataNotInTable, "span 2");
      bodyPanel.add(txtQuestionPreview, "span 2, growx, growy");

   }   
 
   /**
    * Adds the listeners for the question list and for the column
    * selection in the data table
    */
   private void setupListeners()
   {
      // use a listener to handle when the selected question changes
      // because if we have already assigned the question, the preview needs
      // to scroll to it and highlight appropriately
      // sidenote: this is not a drag and drop implementation we're working with.  We're selcting a question
      // and then we select a column
      listResponseItems.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Must be switched back on at every exit, or column clicks would stop assigning.
            dataTableColumnSelectionListener.setEnabled(false);
            
            IQuestion selectedQuestion = (IQuestion)listResponseItems.getSelectedValue();
            if (selectedQuestion == null)
            {
               dataTableColumnSelectionListener.setEnabled(true);
               return;
            }
            
            //When a question item is given, update the text in the description area
            txtQuestionPreview.setText(selectedQuestion.getPrompt());
            if (logger.isDebugEnabled())
               logger.debug("Question selected: " + selectedQuestion.getIdentifier());
            int columnIndex = columnInformation.getColumnIndex(selectedQuestion.getIdentifier(), field);
            if (columnIndex != -1)
            {
               if (logger.isDebugEnabled())
                  logger.debug("Selected question is at column " + columnIndex + "; scrolling there");
               // Auto-scroll is on only for this setSelectedColumn, so the table brings the
               // assigned column into view. It is then turned off again.
               previewPane.setColumnAutoScrollEnabled(true);
              
               previewPane.setSelectedColumn(columnIndex);
               previewPane.setColumnAutoScrollEnabled(false);
            }
            else
            {
               logger.debug("Selected question is not yet assigned, clearing the selection");
               previewPane.clearSelection();
            }
            dataTableColumnSelectionListener.setEnabled(true);
         }
         
      });
      // The list listener above uses this field. Nothing between adding that listener and this
      // line changes the list selection, so it is never seen as null.
      dataTableColumnSelectionListener = new DataTableColumnSelectionListener();

      previewPane.addSelectionListener(dataTableColumnSelectionListener);
   }
   
   @Override
   protected String getPreviewPanelName()
   {
      return ComponentNames.PANEL_PREVIEW.name();
   }
   @Override
   protected String getPanelInstructions()
   {
      return "For each question, select the data table column containing the <b>" + this.field + "</b> for that response.  When you have assigned all the questions to columns, click Next";
   }
   @Override
   public boolean isNextEnabledInitially()
   {
      return allQuestionsAssigned();
   }
   @Override
   public void setWizardData(WizardData data)
   {
      super.setWizardData(data);
      onDataSourceChanged((IDataSource)data.getProperty(PropertyName.DATASOURCE));
      
      //wrap the renderer
      TableCellRenderer defaultRenderer = previewPane.getHeaderCellRenderer();
      // Wraps the current header renderer, so headers are drawn using this page's column
      // information.
      previewPane.setHeaderCellRenderer(new HeaderRenderer(defaultRenderer, this));
      
      IAssessment assessment = (IAssessment)data.getProperty(PropertyName.ASSESSMENT);
      
      
      if (assessment != null)
      {
         List<IQuestion>questions = assessment.getQuestions();
         // The list keeps the assessment's question order, and the spaced assignment below depends
         // on that same order.
         DefaultListModel model = new DefaultListModel();
         for (IQuestion question : questions)
            model.addElement(question);
         
         listResponseItems.setModel(model);
      }
      // Single selection makes getMinSelectionIndex in the column listener the one selected
      // column.
      previewPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               
      ColumnAssignmentInformation<String, ColumnToBeSelected> spacingInformation = 
         (ColumnAssignmentInformation<String, ColumnToBeSelected>)data.getProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO);
      
      // If we were given information on how the columns were equally spaced,
      // assign all the questions to the columns that were equally spaced
      int firstColumnIndex = spacingInformation.getColumnIndex(this.field, ColumnToBeSelected.FIRST);
      // -1 means no equally spaced layout was given for this field.
      if (firstColumnIndex != -1)
      {
         int secondColumnIndex = spacingInformation.getColumnIndex(field, ColumnToBeSelected.NEXT);
         // Asserts run only when assertions are enabled. Otherwise a missing or reversed NEXT
         // column goes unchecked.
         assert (secondColumnIndex != -1);
         assert (secondColumnIndex > firstColumnIndex);
         
         // Decide the interval between each column
         int difference = secondColumnIndex - firstColumnIndex;
         
         // Example: FIRST 2, NEXT 5, LAST 11 give a step of 3. Questions 0 to 3 then go to columns
         // 2, 5, 8 and 11.
         int lastColumnIndex = spacingInformation.getColumnIndex(field, ColumnToBeSelected.LAST);
         
         int questionIndex = 0;
         List<IQuestion> questions = assessment.getQuestions();
         
         // for each equally spaced column
         for (int column = firstColumnIndex; column <= lastColumnIndex; column += difference)
         {
            // Each spaced column takes the next question in list order, so there must be at least
            // as many questions as spaced columns.
            IQuestion question = questions.get(questionIndex++);
            
            String identifier = question.getIdentifier();
            
            columnInformation.setColumnIndex(identifier, field, column);
            
            IDataSource datasource = previewPane.getDataSource();
            // Headers here read "identifier field".
            datasource.setColumnHeader(column, identifier + " " + field);
            
         }
         
      }
      else
      {
         // If we already have column assignment info from other parts of the wizard,
         // restore the information
         if (wizardData.isPropertySet(PropertyName.COLUMN_ASSIGNMENT_INFORMATION))
            columnInformation = (ColumnAssignmentInformation<String, String>)wizardData.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION); 
      }
      
      // Listeners are added before the call below, so selecting the first unassigned question
      // already updates the preview text and table.
      setupListeners();
      // Called only for its side effect of selecting the first unassigned question; the result is
      // not used.
      allQuestionsAssigned();
   }
   
   @Override
   public void saveValues(WizardData data)
   {
      // Column assignments are stored in wizard data, not in the extra page state.
      wizardData.setProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION, columnInformation);

   }
   
   @Override
   public Map<String, Object> getExtraPageState()
   {
      Map<String, Object> state = new HashMap<String, Object>();
      // Only the field is kept as page state; assignments come back through wizard data.
      state.put(KEY_FIELD, field);
      return state;
   }

   @Override
   public void restoreState(Map<String, Object> state)
   {
      setField((String)state.get(KEY_FIELD));
   }


   public String getField()
   {
      return field;
   }

   public void setField(String field)
   {
      this.field = field;
      // The instructions are HTML, so they are wrapped in an html tag to be shown as such in the
      // label.
      lblMessage.setText("<html><p>" + getPanelInstructions() + "</p></html>");
   }

   /**
    * Triggered when the data source changes.  The wizard panel shows information that could be different depending on the actual type of data source we are looking at
    * 
    * @param dataSource data source with column and/or row information
    */
   private void onDataSourceChanged(IDataSource dataSource)
   {
      IDataSource.StudentLocation studentLocation = dataSource.getStudentLocation();
      
      StringBuffer instructions = new StringBuffer(1024);
      instructions.append("<html><p>");
      
      instructions.append("<p>Select a question from the list at the left, and then click on the appropriate ");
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
    * Determines if all of the responses from the exchange file have been
    * assigned to a column, and activates the 'Next' button when they have
    */
   private void updateNextButtonStatus()
   {
      boolean allAssigned = allQuestionsAssigned();
      
      fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, allAssigned);
   }
   
   /**
    * Indicates whether or not every question from the 
    * exchange file has been assigned to a column.
    * The first unassigned question, if any, gets selected in the list
    * @return  whether or not every question from the exchange file 
    * has been assigned to a column
    */
   private boolean allQuestionsAssigned()
   {
      //if any question is unassigned, we're not yet done
      ListModel responseModel = listResponseItems.getModel();
      
      
      boolean anyStillUnassigned = false;
      
      // An empty list counts as all assigned and selects nothing.
      for (int i = 0; i < responseModel.getSize(); i++)
      {
         IQuestion response = (IQuestion)responseModel.getElementAt(i);
         
         int assignedColumn = columnInformation.getColumnIndex(response.getIdentifier(), field);
         
         if (assignedColumn == -1)
         {
            //select the first unassigned question
            listResponseItems.setSelectedIndex(i);
            anyStillUnassigned = true;
            break;
         }
      }
      return !anyStillUnassigned;
   }

   public boolean isCellSelected(int row, int column)
   {

      ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
      
      // The row is ignored: every cell of an assigned column counts as selected.
      return (info != null);
   }

   public String getTooltipText(int row, int column)
   {
      String questionIdentifier = getQuestionIdentiferAtColumn(column);
      // Unassigned columns get an empty tooltip, not null.
      if (questionIdentifier == null)
         return "";
      // Reads as "columnType for typeOfData".
      return getTypeOfDataAtColumn(column) + " for " + questionIdentifier;
   }

   public boolean isIndexSelected(int index)
   {
      // The index must be a valid position in the list model.
      IQuestion question = (IQuestion)listResponseItems.getModel().getElementAt(index);
      int dataColumnIndex = columnInformation.getColumnIndex(question.getIdentifier(), 
                                                             getField());        
      return dataColumnIndex != -1;
   }

   /**
    * Returns the question identifier at the given column.
    * @param column column to get the question identifier at
    * @return  the question identifier at the given column
    */
   private String getQuestionIdentiferAtColumn(int column)
   {
      ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
      
      if (info == null)
         return null;
      return info.typeOfData;
   }

   /**
    * Returns what type of data this column is assigned to.
    * @param column column to get the columnType for
    * @return  what type of data this column is assigned to
    */
   private String getTypeOfDataAtColumn(int column)
   {
      ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(column);
      
      if (info == null)
         return null;
      return info.columnType;
   }




}
