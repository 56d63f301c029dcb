package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardFrame;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
/**
 * This class implements the panel that determines whether or not
 * scores are in equally spaced columns.
 */
public class CheckForEquallySpacedColumns extends PanelWithDataSourcePreviewPane {

	// GUI Controls for the panel
	private JLabel lblPrompt;
	private JPanel pnlColumnSelection;
	private JLabel lblSelectFirstColumn;
	private JLabel lblSelectNextColumn;
	private JLabel lblSelectLastColumn;
	
	/**
	 * The user can click yes or no to answer whether the data
	 * has evenly spaced columns.
	 */
	private JRadioButton btnYes;
	private JRadioButton btnNo;
	
	// Identifies whether the user is providing score columns or
	// response columns
	private String field;
	
	/**
	 * Indicates which column (first, next, last) the user
	 * is currently selecting.
	 */
	private ColumnToBeSelected currentColumnToBeSelected;
	
	/**
	 * Stores information about which columns the user has
	 * assigned at this point in time
	 */
	ColumnAssignmentInformation<String, ColumnToBeSelected> spacingInfo;
	
	/**
	 * Listens for columns being selected
	 */
	private ColumnSelectionListener columnSelectionListener;
	
	private class ColumnSelectionListener implements ListSelectionListener {

		/**
		 * Indicate whether this listener is currently enabled.
		 * By default, it is not.
		 */
		private boolean isEnabled;
		
		public void valueChanged(ListSelectionEvent e) {
			// Disabled while No is selected and during setWizardData, so selections in the preview
			// assign nothing.
			if(!isEnabled) {
				return;
			}
			IDataSource datasource = previewPane.getDataSource();
			ListSelectionModel model = (ListSelectionModel) e.getSource();
			assert model.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION;
			int selectedIndex = model.getMinSelectionIndex();
			// getMinSelectionIndex returns -1 when the selection is empty, for example after
			// clearSelection.
			if(selectedIndex == -1) {
				// Nothing selected.
				return;
			}
			int studentIDindex = wizardData.getIntProperty(PropertyName.STUDENT_ID_INDEX);
			// The student identifier column can never also be a spacing column.
			if(selectedIndex == studentIDindex) {
				JOptionPane.showMessageDialog(CheckForEquallySpacedColumns.this, 
						"The selected column has already been assigned as the student identifier", 
						"Invalid column", 
						JOptionPane.ERROR_MESSAGE);
				previewPane.clearSelection();
				return;
			}
			/*
			 * Check whether this column has already been assigned to a question
			 * for some field on a previous page.
			 */
			@SuppressWarnings("unchecked")
			ColumnAssignmentInformation<String, String> columnInformation = 
				(ColumnAssignmentInformation<String, String>) wizardData.getProperty(
					PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
			if(columnInformation != null) {
				ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(selectedIndex);
				if(info != null) {
					// Display an error message to indicate incorrect selection
					JOptionPane.showMessageDialog(CheckForEquallySpacedColumns.this, 
							"The selected column has already been specified as the " + 
							info.value + " column for " + info.key + ".  " + 
							"If this is incorrect, use the back button to correct it.", 
							"Invalid column selection", 
							JOptionPane.ERROR_MESSAGE);
					previewPane.clearSelection();
					return;
				}
			}
			/*
			 * Verify that the selected column contains numeric values.  If a
			 * non-numeric value is found, ask the user to confirm the selection.
			 */
			boolean verified = false;
			// Values are only checked for being parseable as numbers. Once the user confirms a
			// non-numeric value, the loop stops, so there is at most one prompt per selection.
			for(int i = datasource.getFirstStudentIndex(); !verified && i <= datasource.getLastStudentIndex(); i++) {
				String stringValue = datasource.getStudentValue(i, selectedIndex).toString();
				try {
					Double.parseDouble(stringValue);
				} catch(NumberFormatException badNumber) {
					// Prompt the user to confirm that this is correct.
					int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this, 
				        "The value " + stringValue + " in this column is not numeric.  " +
				        "Are you sure this is the correct column?", 
				        "Are you sure?", 
				        JOptionPane.YES_NO_OPTION);
					if(result == JOptionPane.NO_OPTION) {
						// Declining puts back the column already stored for the current role, or
						// leaves nothing selected if none was stored.
						int previousIndex = spacingInfo.getColumnIndex(field, currentColumnToBeSelected);
						if(previousIndex == -1) {
							previewPane.clearSelection();
						} else {
							previewPane.setSelectedColumn(previousIndex);
						}
						return;
					} else {
						// Set this flag so that we don't prompt user repeatedly
						// with this warning!
						verified = true;
					}
				}
			}
			
			/* 
			 * Special case - this column has already been assigned
			 * to a later column type for this field.
			 */
			ColumnInfo<String, ColumnToBeSelected> previousAssignment = spacingInfo.getInformationAtColumn(selectedIndex);
			// A column already labelled with a later type for this field may be relabelled with
			// the current type. This path skips the ordering checks below and returns on its own.
			if(previousAssignment != null && currentColumnToBeSelected.before(previousAssignment.value)) {
				int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this, 
				        "<html><p>The selected column has already been specified as the <b>" +
				         previousAssignment.value.getLabel() + "</b> " + previousAssignment.key + " column." +
				         "Do you want to instead label this as the <b>" +
				         currentColumnToBeSelected.getLabel() + "</b> " + 
				         getField() + " column?" +
				         "</p></html>", 
				        "Replace current assignment?", 
				        JOptionPane.YES_NO_OPTION,
				        JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.YES_OPTION) {
					spacingInfo.setColumnIndex(getField(), currentColumnToBeSelected, selectedIndex);
				} else {
					previewPane.clearSelection();
					return;
				}
				setColumnHeaders();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
				return;
			}
			
			/**
			 * We need to make sure that the columns are consistent with the columns
			 * that were previously selected.  In other words, we need to verify
			 * that the first column is before the next column, and the next column
			 * is before the last column, and all these columns must be different.
			 */
			boolean conflictsWithFirst = false;
			boolean conflictsWithNext = false;
			boolean conflictsWithLast = false;
			
			int previousFirstColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.FIRST);
			int previousNextColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.NEXT);
			int previousLastColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.LAST);
			
			/*
			 * Replace one of these with the index of the column that the user
			 * just selected.  This makes it possible to compare all 3 values
			 * when deciding whether they conflict with one another.
			 */
			int newFirstColumnIndex;
			int newNextColumnIndex;
			int newLastColumnIndex;
			
			// Each new index starts as the stored one, and only the role being selected takes the
			// clicked column. The branches below may then shift or clear the other two.
			newFirstColumnIndex = currentColumnToBeSelected == ColumnToBeSelected.FIRST ? selectedIndex : previousFirstColumnIndex;
			newNextColumnIndex = currentColumnToBeSelected == ColumnToBeSelected.NEXT ? selectedIndex : previousNextColumnIndex;
			newLastColumnIndex = currentColumnToBeSelected == ColumnToBeSelected.LAST ? selectedIndex : previousLastColumnIndex;
						
			switch(currentColumnToBeSelected) {
			case FIRST:
				/*
				 *  The next and last columns, if they have been
				 *  selected, must come after the current column.
				 */
				conflictsWithNext = selectedIndex > previousNextColumnIndex && previousNextColumnIndex != -1;
				conflictsWithLast = selectedIndex > previousLastColumnIndex && previousLastColumnIndex != -1;
				
				// If either of them do conflict, then we will clear the next and last items
				if(conflictsWithNext || conflictsWithLast) {
					int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this, 
				        "This column is after either the previously selected next or last " + field + " column.  " +
				        "If you set this to be the first column containing " + field + ", then the next and last columns will be cleared.  " +
				        "Are you sure you want to set this to be the first column?",
				        "Confirm column selection", 
				        JOptionPane.YES_NO_OPTION,
				        JOptionPane.QUESTION_MESSAGE);
					if(result == JOptionPane.YES_OPTION) {
						// These are reset to unset rather than kept, so that the stored order
						// first < next < last cannot be broken.
						newNextColumnIndex = -1;
						newLastColumnIndex = -1;
					} else {
						// Do not accept the first column, do not change anything
						return;
					}
				}
				
				break;
				
			case NEXT:
				
				/*
				 * The first column must be before the next column.
				 * If that isn't the case, then prompt the user to make
				 * sure they did the correct thing, and potentially make
				 * corrections to other columns.
				 */
				if(selectedIndex == previousFirstColumnIndex) {
					JOptionPane.showMessageDialog(CheckForEquallySpacedColumns.this, 
				        "The selected column has already been specified as the first " + field + " column.  " +
				        "You cannot set this column to be the next column.",
				        "Invalid column selection", 
				        JOptionPane.ERROR_MESSAGE);
					previewPane.clearSelection();
					return;
				}
				// An unset first column (-1) never triggers this, because selectedIndex is at
				// least 0 at this point.
				conflictsWithFirst = selectedIndex < previousFirstColumnIndex;
				
				if(conflictsWithFirst) {
					// The selected next column is before the first column.
					// We will prompt them to swap the first and next columns.
					int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this, 
				        "This column is after the previously selected first " + field + " column.  " +
				        "Do you want to set the selected column to the first column, and " +
				        "make the previously selected first column the next column?",
				        "Confirm selection", 
				        JOptionPane.YES_NO_OPTION, 
				        JOptionPane.QUESTION_MESSAGE);
					if(result != JOptionPane.YES_OPTION) {
						return;
					}
					
					// If we get here, then we have accepted the proposed swap of
					// first and next
					newFirstColumnIndex = selectedIndex;
					newNextColumnIndex = previousFirstColumnIndex;
				}
				
				/*
				 * Next, we will check to make sure that the last column is after the next
				 * column.
				 */
				conflictsWithLast = newNextColumnIndex > previousLastColumnIndex && previousLastColumnIndex != -1;
				
				if(conflictsWithLast) {
					int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this, 
				        "This column is after the previously selected last " + field + " column.  " +
				        "Do you want to set the selected column to be the last column, and " +
				        "make the previuosly selected last column be the next column?",
				        "Confirm selection", 
				        JOptionPane.YES_NO_OPTION, 
				        JOptionPane.QUESTION_MESSAGE);
					if(result == JOptionPane.YES_OPTION) {
						// Perform the swap
						newLastColumnIndex = newNextColumnIndex;
						newNextColumnIndex = previousLastColumnIndex;
					} else {
						// Do not accept the next column, do not change anything
						return;
					}
				}
				break;
				
			case LAST:
				/*
				 * The first and next columns must be before the
				 * selected column.  Otherwise, the selection is
				 * rejected.
				 */
				
				conflictsWithFirst = selectedIndex <= previousFirstColumnIndex;
				conflictsWithNext = selectedIndex <= previousNextColumnIndex;
				
				if(conflictsWithFirst) {
					// If the selected column is before the first column, we won't
					// allow them to do this.
					JOptionPane.showMessageDialog(CheckForEquallySpacedColumns.this, 
				        "The selected column is before the previously selected first " + field + " column.  " +
				        "You cannot set this column to be the last column.  If you have made a mistake, " +
				        "use the Back button to correct it",
				        "Invalid column selection", 
				        JOptionPane.ERROR_MESSAGE);
					// Do not accept this column selection, leaving it unchanged
					return;
				}
				
				if(conflictsWithNext) {
					JOptionPane.showMessageDialog(CheckForEquallySpacedColumns.this, 
				        "The selected column is before the previously selected next " + field + " column.  " +
				        "You cannot set this column to be the last column.  If you have made a mistake, " +
				        "use the Back button to correct it",
				        "Invalid column selection", 
				        JOptionPane.ERROR_MESSAGE);
					// Do not accept this column selection, leaving it unchanged
					return;
				}
				
				break;
			}
			
			// Apply the changes determined above
			spacingInfo.setColumnIndex(field, ColumnToBeSelected.FIRST, newFirstColumnIndex);
			spacingInfo.setColumnIndex(field, ColumnToBeSelected.NEXT, newNextColumnIndex);
			spacingInfo.setColumnIndex(field, ColumnToBeSelected.LAST, newLastColumnIndex);
			
			// Update the column headers to indicate new information!
			setColumnHeaders();
			
			fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
		}

		/**
		 * @return true if listening for column selections, false otherwise.
		 */
		public boolean isEnabled() {
			return isEnabled;
		}

		/**
		 * Enable or disable listening for column selections.
		 * @param isEnabled
		 */
		public void setEnabled(boolean isEnabled) {
			this.isEnabled = isEnabled;
			IDataSource datasource = previewPane.getDataSource();
			// Both selection kinds are turned off first, then one is allowed again. When students
			// are in rows, a column is selected. When students are in columns, the selectable unit
			// is a table row.
			previewPane.setColumnSelectionAllowed(false);
			previewPane.setRowSelectionAllowed(false);
			if(isEnabled) {
				if(datasource.getStudentLocation() == IDataSource.StudentLocation.ROWS) {
					previewPane.setColumnSelectionAllowed(true);
				} else {
					previewPane.setRowSelectionAllowed(true);
				}
			}
		}
		
	}
	
	/**
	 * This enumeration stores the names of all controls used in
	 * the {@link CheckForEquallySpacedColumns} panel.
	 */
	public enum ComponentNames {
		LABEL_PROMPT,
		BUTTON_YES,
		BUTTON_NO,
		TABLE_PREVIEW,
		LABEL_SELECT_COLUMNS,
		PREVIEW_PANE,
		LABEL_SELECT_FIRST_COLUMN,
		LABEL_SELECT_NEXT_COLUMN,
		LABEL_SELECT_LAST_COLUMN,
		PANEL_SELECTION_PANEL
	}
	
	/**
	 * Constructor.  Assumes that the field is scores.
	 */
	public CheckForEquallySpacedColumns(WizardData data) {
		this(data, "Scores");
	}
	
	/**
	 * Constructor.
	 * @param data wizard data containing default data source
	 * @param field the name of the field being imported that
	 * has nicely spaced columns.
	 */
	public CheckForEquallySpacedColumns(WizardData data, String field) {
		// setField writes to lblPrompt, so the controls must already exist once super(data)
		// returns. The current column type is set before setWizardData, because setWizardData
		// reads it to restore a selection.
		super(data);
		setField(field);
		setCurrentColumnToBeSelected(ColumnToBeSelected.FIRST);
		setWizardData(data);
	}
	
	public String getPageTitle() {
		return "Check for Equally Spaced Columns";
	}
	
	/**
	 * Creates GUI controls for this panel.
	 */
	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();
		
		columnSelectionListener = new ColumnSelectionListener();
		
		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, 
				"Are there an equal number of columns between each " +
				"score in the data table?");
		ButtonGroup group = new ButtonGroup();
		
		btnYes = factory.createJRadioButton(ComponentNames.BUTTON_YES, "Yes", false);
		btnYes.addActionListener(new ActionListener(){

			/**
			 * The user has just clicked the yes button.  Now they
			 * must select the columns in the data table.
			 */
			public void actionPerformed(ActionEvent e) {
				
				showColumnSelectionComponents();
				
				// Disable the next button until the user makes a column selection!
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, false);
			}
			
		});
		
		// Swing fires change events for press, arm and rollover as well as selection, so this can
		// run many times while Yes is selected. Each call removes only the entries for this field
		// that are still present. It also runs when setWizardData selects Yes.
		btnYes.addChangeListener(new ChangeListener(){

			/**
			 * Clears data if the user selects this option from another option.
			 */
			public void stateChanged(ChangeEvent arg0) {
				if(btnYes.isSelected()) {
					clearColumnAssignmentsForCurrentField();
				}
			}});
		
		btnNo = factory.createJRadioButton(ComponentNames.BUTTON_NO, "No", true);
		btnNo.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// This clears the spacing assignments for every field, not just the current one,
				// and restores the default headers.
				spacingInfo.clear();
				hideColumnSelectionComponents();
				previewPane.getDataSource().setupDefaultColumnHeaders();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, true);
			}
			
		});
		
		group.add(btnYes);
		group.add(btnNo);
		
		bodyPanel.add(lblPrompt, "wrap");
		bodyPanel.add(btnYes, "wrap");
		bodyPanel.add(btnNo, "wrap");
		
		// Create panel for column selection information
		pnlColumnSelection = factory.createJPanel(ComponentNames.PANEL_SELECTION_PANEL);
		pnlColumnSelection.setLayout(new MigLayout());
		lblSelectFirstColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_FIRST_COLUMN, "");
		lblSelectNextColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_NEXT_COLUMN, "");
		lblSelectLastColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_LAST_COLUMN, "");
		
		pnlColumnSelection.add(lblSelectFirstColumn, "wrap");
		pnlColumnSelection.add(lblSelectNextColumn, "wrap");
		pnlColumnSelection.add(lblSelectLastColumn, "wrap");
		
		// Add the preview pane below the controls
		bodyPanel.add(previewPane, "width 50%:90%:90%, growx, growy");
		
	}
	
	@Override
	protected String getPanelInstructions() {
		return "If your data file has scores in regularly spaced columns " +
				"(for example, the scores are in every other column), then the " +
				"score columns can be automatically identified.";
	}

	/**
	 * Hide components used to indicate which columns
	 * contain scores for different questions
	 */
	protected void hideColumnSelectionComponents() {
		// The listener is disabled with the panel, so later clicks in the preview do not assign
		// columns.
		bodyPanel.remove(pnlColumnSelection);
		columnSelectionListener.setEnabled(false);
		revalidate();
		repaint();
	}
	
	/**
	 * Show GUI components that indicate to the user
	 * which columns contain scores.
	 */
	protected void showColumnSelectionComponents() {
		// De-select all items; the user has only selected yes.
		previewPane.clearSelection();
		
		/*
		 * Expose additional GUI components to indicate which questions 
		 * each selected column corresponds to.
		 */
		bodyPanel.remove(previewPane);
		// The preview pane is removed and added again so that the selection panel is laid out
		// above it.
		bodyPanel.add(pnlColumnSelection, "width 50%:90%:90%, growx, growy, wrap");
		bodyPanel.add(previewPane, "width 100%");
		columnSelectionListener.setEnabled(true);
		
		
		revalidate();
		repaint();
	}

	/**
	 * @param data add non-null value for {@link PropertyName#EQUALLY_SPACED_COLUMNS_INFO}
	 * if and only if the user selects that the data has equally spaced columns.  If the user
	 * does not appear to have equally-spaced columns, then set the value to be null.
	 */
	public void saveValues(WizardData data) {
		if(btnYes.isSelected()) {
			// Indicate that there is equally-spaced columns by providing appropriate
			// information in the wizard data
			data.setProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO, spacingInfo);
		} else {
			// Indicate that there is no equally-spaced columns by clearing any
			// information from the wizard data
			data.setProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO, null);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		// The listener assumes single selection and asserts it.
		previewPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		previewPane.addSelectionListener(columnSelectionListener);
		columnSelectionListener.setEnabled(false);
		/*
		 * Set defaults based on whatever information is in the wizard data!
		 */
		spacingInfo = (ColumnAssignmentInformation<String, ColumnToBeSelected>) 
		    data.getProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO);
		
		// A null value means Yes was not chosen when values were last saved, because saveValues
		// stores null for No.
		if(spacingInfo == null) {
			// There is no information in the wizard data.  Set it using a default
			// spacing info
			spacingInfo = new ColumnAssignmentInformation<String, ColumnToBeSelected>();
			btnNo.setSelected(true);
		} else {
			btnYes.setSelected(true);
			showColumnSelectionComponents();
			
			/*
			 * If the spacing information has a column assigned for the current
			 * field, then this panel should select that column, scrolling to it
			 * if it is not completely visible.
			 */
			int currentIndex = spacingInfo.getColumnIndex(getField(), currentColumnToBeSelected);
			if(currentIndex != -1) {
				previewPane.setSelectedColumn(currentIndex);
				if(!previewPane.isColumnCompletedVisible(currentIndex)) {
					// Scroll to the selected column
					previewPane.scrollColumnToLeft(currentIndex);
				}
			}
			
		}
		
		// Now that spacing information has been loaded, set the headers.
		setColumnHeaders();
	}
	
	/**
	 * Clear any information about columns assigned for this field that may have
	 * already been set.
	 */
	protected void clearColumnAssignmentsForCurrentField() {
		// Get the column information for all columns, and clear any information
		// for this field
		@SuppressWarnings("unchecked")
		ColumnAssignmentInformation<String, String> columnInformation = 
			(ColumnAssignmentInformation<String, String>) wizardData.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
		if(columnInformation == null) {
			return;
		}
		
		for(int i = 0; i < previewPane.getDataSource().getColumnCount(); i++) {
			ColumnInfo<String, String> info = columnInformation.getInformationAtColumn(i);
			// In the column assignment information, value holds the field name and key holds the
			// question identifier.
			if(info != null && info.value.equals(getField())) {
				// The guard avoids building the message string when debug output is off.
				if(logger.isDebugEnabled()) {
					logger.debug("clearColumnAssignmentsForCurrentField - removing assignment for " +
							info.key + ", " + info.value + " from column " + i);
				}
				columnInformation.clearInformationAtColumn(i);
			}
		}
	}
	
	@Override
	protected String getPreviewPanelName() {
		return ComponentNames.PREVIEW_PANE.name();
	}
	
	public String getField() {
		return field;
	}
	
	public void setField(String field) {
		this.field = field;
		// field must not be null, because it is lower-cased here and in the selection labels.
		lblPrompt.setText("<html><p>Are there an equal number of columns between the <b>" +
				field.toLowerCase() + "</b> in the data table?" +
				"</p></html>");
		setColumnSelectionLabelText();
	}

	/**
	 * @return true if "No" is selected, or if a column has been assigned
	 * for the column currently being selected
	 */
	@Override
	public boolean isNextEnabledInitially() {
		// When Yes is selected, Next starts enabled only if the current role already has a column.
		if(btnYes.isSelected()) {
			return spacingInfo.isColumnSet(getField(), currentColumnToBeSelected);
		}
		return true;
	}
	
	public ColumnToBeSelected getCurrentColumnToBeSelected() {
		return currentColumnToBeSelected;
	}
	
	public void setCurrentColumnToBeSelected(
			ColumnToBeSelected currentColumnToBeSelected) {
		this.currentColumnToBeSelected = currentColumnToBeSelected;
		setColumnSelectionLabelText();
	}
	
	public boolean isRegularlySpacedColumnsSelected() {
		return btnYes.isSelected();
	}

	@Override
	public boolean nextOK(WizardFrame frame) {
		/*
		 * Check that the number of questions indicated by the columns is actually
		 * correct!
		 */
		if(!btnYes.isSelected()) {
			return true;
		}
		// The question count is checked only on the LAST page, once all three columns can be set.
		if(currentColumnToBeSelected != ColumnToBeSelected.LAST) {
			// We will verify this upon selection of the last column.
			return true;
		}
		
		// We got here, so the user is trying to select the last column.
		int firstColumn = spacingInfo.getColumnIndex(field, ColumnToBeSelected.FIRST);
		int secondColumn = spacingInfo.getColumnIndex(field, ColumnToBeSelected.NEXT);
		int lastColumn = spacingInfo.getColumnIndex(field, ColumnToBeSelected.LAST);
		// The question count is the number of evenly stepped columns from first to last, using the
		// step between the first and next columns. For example, first 2, next 4 and last 12 give
		// (12 - 2) / (4 - 2) + 1 = 6. Integer division drops any remainder when last is not on the
		// step. The NEXT branch of the selection listener rejects a next column equal to the
		// first, so the divisor is not zero for values chosen there.
		int numberOfColumns = (lastColumn - firstColumn) / (secondColumn - firstColumn) + 1;
		
		// Check that there are the same number of questions
		IAssessment assessment = (IAssessment) wizardData.getProperty(PropertyName.ASSESSMENT);
		// The parsed assessment is expected to be present in the wizard data by this page.
		int expectedQuestions = assessment.getNumberOfQuestions();
		
		if(numberOfColumns != expectedQuestions) {
			String message = "<html><p><p>The columns you have selected indicate that there " +
					"are " + numberOfColumns + " questions for this assessment.  " +
					"However, the parsed assessment contains " + expectedQuestions + 
					" questions.</p>" +
					"<p>You must either modify the columns you have selected, or " +
					"re-parse the assessment and then return to this screen." +
					"</p></html>";
			JOptionPane.showMessageDialog(this, 
					message,
					"Incorrect number of questions" , 
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			// Everything is OK!
			return true;
		}
	}

	/**
	 * Update the text in the column selection GUI components to indicate which
	 * specific column is being selected by the user.
	 */
	private void setColumnSelectionLabelText() {
		// Deferred to the event thread. The runnable reads field and currentColumnToBeSelected
		// when it runs, not when it is queued. The constructor calls setField before it assigns
		// currentColumnToBeSelected.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				lblSelectFirstColumn.setText(
						"Select the " + ColumnToBeSelected.FIRST.getLabel() + " column in " +
						"the data table containing " + field.toLowerCase() + " and then click next.");
				lblSelectNextColumn.setText(
						"Select the " + ColumnToBeSelected.NEXT.getLabel() + " column in " +
						"the data table containing " + field.toLowerCase() + " and then click next.");
				lblSelectLastColumn.setText(
						"Select the " + ColumnToBeSelected.LAST.getLabel() + " column in " +
						"the data table containing " + field.toLowerCase() + " and then click next.");
			
				// Initially, no labels are active!
				lblSelectFirstColumn.setEnabled(false);
				lblSelectNextColumn.setEnabled(false);
				lblSelectLastColumn.setEnabled(false);
				
				JLabel selectedLabel = null;
				
				switch(currentColumnToBeSelected) {
				case FIRST:
					selectedLabel = lblSelectFirstColumn;
					break;
					
				case NEXT:
					selectedLabel = lblSelectNextColumn;
					break;
					
				case LAST:
					selectedLabel = lblSelectLastColumn;
					break;
				}
				
				/*
				 * Enable only the label that indicates the current column to be selected
				 */
				selectedLabel.setEnabled(true);
				selectedLabel.setText(
					"<html><p>Select the <b>" + currentColumnToBeSelected.getLabel() + "</b> column in " +
					"the data table containing <b>" + field.toLowerCase() + "</b> and then click next.");
			}
			
		});
	}

	/**
	 * This method can be used to change the selection state of this
	 * panel.  
	 * @param isSelected if true, the {@link #btnYes} button is set to TRUE and {@link #btnNo} is set to FALSE
	 * If false, then {@link #btnYes} is set to FALSE and {@link #btnNo} is set to TRUE. 
	 */
	void setEquallySpacedColumnsSelected(boolean isSelected) {
		// The chosen button is selected before the other is cleared.
		if(isSelected) {
			btnYes.setSelected(true);
			btnNo.setSelected(false);
		} else {
			btnNo.setSelected(true);
			btnYes.setSelected(false);
		}
	}
	
	/**
	 * Sets the header row for the JTable based on information about
	 * which columns contain responses, which contain scores, and
	 * which columns contains the student identifier.
	 * @see IDataSource#setColumnHeader(int, String)
	 */
	private void setColumnHeaders() {
		IDataSource datasource = (IDataSource) wizardData.getProperty(PropertyName.DATASOURCE);
		
		
		// By default, set all column headers to capital letters
		for(int i = 0; i < datasource.getColumnCount(); i++) {
			// Default headers are letters counted from 'A', so column 0 is "A" and column 2 is
			// "C".
			datasource.setColumnHeader(i, String.valueOf((char) ('A' + i)));
		}
		
		// The student identifier column should be indicated with "Student Identifier"
		int studentIDIndex = wizardData.getIntProperty(PropertyName.STUDENT_ID_INDEX);
		// This is written after the letter headers so that it replaces the letter for that column.
		datasource.setColumnHeader(studentIDIndex, "<html><p>Student<br>Identifier</p></html>");
		
		/*
		 * If the field is not the current field, set appropriate header labels
		 * for columns that contain different information.
		 */
		@SuppressWarnings("unchecked")
		ColumnAssignmentInformation<String, String> columnInformation = 
		    (ColumnAssignmentInformation<String, String>) this.wizardData.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
		
		if(columnInformation != null) {
			for(int i = 0; i < datasource.getColumnCount(); i++) {
				ColumnInfo<String, String> assignmentInfo = columnInformation.getInformationAtColumn(i);
				// Create a column header from the information
				if(assignmentInfo != null && !assignmentInfo.value.equals(field)) {
					datasource.setColumnHeader(i, makeColumnHeader(
							assignmentInfo.key,
							assignmentInfo.value));
				}
			}
		}
		
		
		// Show the first, next, and last column assignments for the current field
		for(ColumnToBeSelected columnType: ColumnToBeSelected.values()) {
			int index = spacingInfo.getColumnIndex(getField(), columnType);
			if(index != -1) {
				datasource.setColumnHeader(index, makeColumnHeader(
						columnType.getLabel(), 
						getField()));
			}
		}
		
	}
	
	/**
	 * Given an identifier for a question and a field, this
	 * method constructs an appropriate column name which
	 * presents this information.
	 * @param questionIdentifier the question identifier
	 * @param field the field
	 * @return a column header summarizing the given information
	 */
	private String makeColumnHeader(String questionIdentifier, String field) {
		return "<html><p>" + questionIdentifier + "<br>" + field + "</p></html>";
	}

}
