package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * This dialog prompts the user as to whether the scores in their data table are
 * regularly spaced (e.g., every other column) and if so, asks for the index of the first
 * score column, the index of the next score column, and the last index for the
 * specified field type.
 * 
 */
@SuppressWarnings("serial")
public class CheckForEquallySpacedColumns extends PanelWithDataSourcePreviewPane {
	public static enum ComponentNames {
		LABEL_PROMPT, BUTTON_YES, BUTTON_NO, TABLE_PREVIEW, LABEL_SELECT_COLUMNS, PREVIEW_PANE, LABEL_SELECT_FIRST_COLUMN,
		LABEL_SELECT_NEXT_COLUMN, LABEL_SELECT_LAST_COLUMN, PANEL_SELECTION_PANEL
	}

	private JLabel lblPrompt;

	private JPanel pnlColumnSelection;
	private JLabel lblSelectFirstColumn;
	private JLabel lblSelectNextColumn;
	private JLabel lblSelectLastColumn;

	private JRadioButton btnYes;
	private JRadioButton btnNo;

	private String field;
	private ColumnToBeSelected currentColumnToBeSelected;
	ColumnAssignmentInformation<String, ColumnToBeSelected> spacingInfo;

	public CheckForEquallySpacedColumns() {
		this("Scores");
	}

	/**
	 * setField updates lblPrompt and the selection labels. The current column type is then set to
	 * FIRST, which queues the label text again.
	 */
	public CheckForEquallySpacedColumns(String field) {
		setField(field);
		setCurrentColumnToBeSelected(ColumnToBeSelected.FIRST);
	}

	public String getPageTitle() {
		return "Check for Equally Spaced Columns";
	}

	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();

		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT,
				"Are there an equal number of columns between each score in the data table?");

		ButtonGroup group = new ButtonGroup();
		btnYes = factory.createJRadioButton(ComponentNames.BUTTON_YES, "Yes", false);
		btnYes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showColumnSelectionComponents();
			}
		});

		// No starts selected, so the column selection panel and the preview inside it stay hidden
		// until Yes is chosen.
		btnNo = factory.createJRadioButton(ComponentNames.BUTTON_NO, "No", true);
		btnNo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideColumnSelectionComponents();
			}
		});

		group.add(btnYes);
		group.add(btnNo);

		bodyPanel.add(lblPrompt, "wrap");
		bodyPanel.add(btnYes, "wrap");
		bodyPanel.add(btnNo, "wrap");

		pnlColumnSelection = factory.createJPanel(ComponentNames.PANEL_SELECTION_PANEL);
		pnlColumnSelection.setLayout(new MigLayout());

		lblSelectFirstColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_FIRST_COLUMN, "");
		lblSelectNextColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_NEXT_COLUMN, "");
		lblSelectLastColumn = factory.createJLabel(ComponentNames.LABEL_SELECT_LAST_COLUMN, "");

		pnlColumnSelection.add(lblSelectFirstColumn, "wrap");
		pnlColumnSelection.add(lblSelectNextColumn, "wrap");
		pnlColumnSelection.add(lblSelectLastColumn, "wrap");

		// The preview pane lives inside the selection panel and is shown only while Yes is
		// selected.
		pnlColumnSelection.add(previewPane);
	}

	@Override
	protected String getPanelInstructions() {
		return "If your data file has scores in regularly spaced columns (for example, the scores are in every other column), then the score columns can be automatically identified.";
	}

	/**
	 * Removing a panel that is not in bodyPanel does nothing. The revalidate and repaint are
	 * needed for the changed layout to show.
	 */
	protected void hideColumnSelectionComponents() {
		bodyPanel.remove(pnlColumnSelection);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Container.add first takes the panel out of any current parent, so pressing Yes again does
	 * not add a second copy.
	 */
	protected void showColumnSelectionComponents() {
		bodyPanel.add(pnlColumnSelection);
		this.revalidate();
		this.repaint();
	}

	public void saveValues(WizardData data) {
		// The map is keyed by field and stored under one property, so pages for other fields see
		// these columns through getInformationAtColumn.
		data.setProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO, spacingInfo);
	}

	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);

		previewPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		previewPane.addSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				IDataSource datasource = previewPane.getDataSource();

				// get the column which was selected
				ListSelectionModel model = (ListSelectionModel) e.getSource();
				assert model.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION;
				// With single selection the minimum index is the selected column. It is -1 when
				// the selection is empty.
				int selectedIndex = model.getMinSelectionIndex();

				// A column claimed by another column type stops the selection here. Clicking the
				// column that already holds the current type goes on and re-applies it.
				ColumnInfo<String, ColumnToBeSelected> info = spacingInfo.getInformationAtColumn(selectedIndex);
				// if the current column has already been selected for a
				// different field/type, show an error message and don't allow
				// the user to proceed
				if (info != null && info.columnType != currentColumnToBeSelected) {
					JOptionPane
							.showMessageDialog(
									CheckForEquallySpacedColumns.this,
									"The selected column has already been specified as the " + info.columnType.getLabel()
											+ " column for " + field
											+ ".  If this is incorrect, use the back button to correct it.",
									"Invalid column selection", JOptionPane.ERROR_MESSAGE);

					return;
				}

				// Otherwise, check that the column selection did not conflict
				// with previously selected columns (for example, by setting the
				// last column to come before the next column).

				boolean conflictsWithFirst = false;
				boolean conflictsWithNext = false;
				boolean conflictsWithLast = false;

				// look up the previous column indices for this field and
				// compute the new ones
				int previousFirstColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.FIRST);
				int previousNextColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.NEXT);
				int previousLastColumnIndex = spacingInfo.getColumnIndex(field, ColumnToBeSelected.LAST);

				// Only the slot being chosen takes the clicked column. The other two keep their
				// stored indices, where -1 means not set yet.
				int newFirstColumnIndex = (currentColumnToBeSelected == ColumnToBeSelected.FIRST) ? selectedIndex
						: previousFirstColumnIndex;
				int newNextColumnIndex = (currentColumnToBeSelected == ColumnToBeSelected.NEXT) ? selectedIndex
						: previousNextColumnIndex;
				int newLastColumnIndex = (currentColumnToBeSelected == ColumnToBeSelected.LAST) ? selectedIndex
						: previousLastColumnIndex;

				switch (currentColumnToBeSelected) {
					case FIRST: {
						// If the user previously specified a next or last
						// column that comes before this column, ask for
						// confirmation and then clear the format information
						conflictsWithNext = selectedIndex > previousNextColumnIndex && previousNextColumnIndex != -1;
						conflictsWithLast = selectedIndex > previousLastColumnIndex && previousLastColumnIndex != -1;
						if (conflictsWithNext || conflictsWithLast) {
							int result = JOptionPane.showConfirmDialog(CheckForEquallySpacedColumns.this,
									"This column is after either the previously selected next or last " + field
											+ " column.  If you set this to be the first column containing " + field
											+ ", then the next and last columns will be cleared.  Are you sure you want to set this to be the first column?",
									"Confirm column selection", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (result == JOptionPane.YES_OPTION) {
								newNextColumnIndex = -1;
								newLastColumnIndex = -1;
							} else
								return;
						}

						break;
					}

					case NEXT: {
						// An unset first column (-1) never conflicts here. If the user agrees, the
						// two are swapped: with first at 4 and column 2 clicked, first becomes 2
						// and next becomes 4.
						conflictsWithFirst = selectedIndex < previousFirstColumnIndex;

						// If this next column comes before the first column
						// ask for confirmation and set this to be the first
						// column if confirmed
						if (conflictsWithFirst) {
							int result = JOptionPane
									.showConfirmDialog(
											CheckForEquallySpacedColumns.this,
											"This column is after the previously selected first "
													+ field
													+ " column.  Do you want to set the selected column to the first column, and make the previously selected first column the next column?",
											"Confirm selection", JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE);

							if (result != JOptionPane.YES_OPTION)
								return;

							// Set the first index to be the selected index, and
							// move the previous first column to be the next
							// column
							newFirstColumnIndex = selectedIndex;
							newNextColumnIndex = previousFirstColumnIndex;
						}

						// if this next column comes after the last column, ask
						// for confirmation and set this to be the last column
						// if confirmed
						conflictsWithLast = newNextColumnIndex > previousLastColumnIndex
								&& previousLastColumnIndex != -1;
						if (conflictsWithLast) {
							int result = JOptionPane
									.showConfirmDialog(
											CheckForEquallySpacedColumns.this,
											"This column is after the previously selected last "
													+ field
													+ " column.  Do you want to set the selected column to be the last column, and make the previuosly selected last column be the next column?",
											"Confirm selection", JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE);

							if (result == JOptionPane.YES_OPTION) {
								// set the last index to be the selected index,
								// and move the previous last column to be the
								// next column
								newLastColumnIndex = newNextColumnIndex;
								newNextColumnIndex = previousLastColumnIndex;
							} else
								return;
						}

						break;
					}

					case LAST: {
						// Using <= also rejects a last column equal to first or next. An unset
						// index (-1) never triggers it for a real column.
						conflictsWithFirst = selectedIndex <= previousFirstColumnIndex;
						conflictsWithNext = selectedIndex <= previousNextColumnIndex;

						// if this last column is before the first column, show
						// an error and do not allow the user to proceed
						if (conflictsWithFirst) {
							JOptionPane
									.showMessageDialog(
											CheckForEquallySpacedColumns.this,
											"The selected column is before the previously selected first "
													+ field
													+ " column.  You cannot set this column to be the last column.  If you have made a mistake, use the Back button to correct it",
											"Invalid column selection", JOptionPane.ERROR_MESSAGE);

							return;
						}

						// if this last column is before the next column, show
						// an error and do not allow the user to proceed
						if (conflictsWithNext) {
							JOptionPane
									.showMessageDialog(
											CheckForEquallySpacedColumns.this,
											"The selected column is before the previously selected next "
													+ field
													+ " column.  You cannot set this column to be the last column.  If you have made a mistake, use the Back button to correct it",
											"Invalid column selection", JOptionPane.ERROR_MESSAGE);

							return;
						}
					}
				}

				// All three slots are written, so cleared slots are stored as -1 and a swap moves
				// both of its indices.
				spacingInfo.setColumnIndex(field, ColumnToBeSelected.FIRST, newFirstColumnIndex);
				spacingInfo.setColumnIndex(field, ColumnToBeSelected.NEXT, newNextColumnIndex);
				spacingInfo.setColumnIndex(field, ColumnToBeSelected.LAST, newLastColumnIndex);

				// reset all the headers before setting the columns we have
				// specified
				for (int i = 0; i < datasource.getColumnCount(); i++) {
					datasource.setColumnHeader(i, String.valueOf((char) ('A' + i)));
				}

				// now set the headers for the columns we have specified
				for (ColumnToBeSelected columnType : ColumnToBeSelected.values()) {
					int index = spacingInfo.getColumnIndex(field, columnType);
					if (index != -1)
						datasource.setColumnHeader(index, columnType.getLabel());
				}
			}
		});

		// get the columns for this field from the equallySpacedColumnsInfo
		spacingInfo = (ColumnAssignmentInformation<String, ColumnToBeSelected>) data
				.getProperty(PropertyName.EQUALLY_SPACED_COLUMNS_INFO);

		// initialize the equally spaced columns information map if this is the
		// first time we've created it
		if (spacingInfo == null)
			spacingInfo = new ColumnAssignmentInformation<String, ColumnToBeSelected>();

		setColumnHeadersForCurrentField();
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
		lblPrompt.setText(new StringBuilder().append("<html><p>Are there an equal number of columns between the <b>").append(field.toLowerCase())
				.append("</b> in the data table?").append("</p></html>").toString());

		// Called to load the initial column label text
		setColumnSelectionLabelText();
	}

	@Override
	public boolean isNextEnabledInitially() {
		// Next is allowed at once because the default answer, No, needs no column to be chosen.
		return true;
	}

	public ColumnToBeSelected getCurrentColumnToBeSelected() {
		return currentColumnToBeSelected;
	}

	public void setCurrentColumnToBeSelected(ColumnToBeSelected currentColumnToBeSelected) {
		this.currentColumnToBeSelected = currentColumnToBeSelected;
		setColumnSelectionLabelText();
	}

	public boolean isRegularlySpacedColumnsSelected() {
		return btnYes.isSelected();
	}

	/**
	 * Set the column headers in the preview pane based on the index associated
	 * with this field for each column type
	 */
	private void setColumnHeadersForCurrentField() {
		IDataSource datasource = previewPane.getDataSource();

		for (ColumnToBeSelected columnType : ColumnToBeSelected.values()) {
			int columnForType = spacingInfo.getColumnIndex(getField(), columnType);
			if (columnForType != -1)
				datasource.setColumnHeader(columnForType, columnType.getLabel());
		}
	}

	/**
	 * Set the column selection label text based on the current field type and
	 * the column which is being selected.  Also enable or disable labels based
	 * on which one is currently being specified.
	 */
	private void setColumnSelectionLabelText() {
		// The label update runs later on the event dispatch thread. It uses field and
		// currentColumnToBeSelected as they are when it runs, not when it was queued.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				lblSelectFirstColumn.setText("Select the first column in the data table containing "
						+ field.toLowerCase() + " and then click next.");
				lblSelectNextColumn.setText("Select the next column in the data table containing "
						+ field.toLowerCase() + " and then click next.");
				lblSelectLastColumn.setText("Select the last column in the data table containing "
						+ field.toLowerCase() + " and then click next.");

				// All three labels are disabled, and then only the one for
				// currentColumnToBeSelected is enabled and bolded.
				lblSelectFirstColumn.setEnabled(false);
				lblSelectNextColumn.setEnabled(false);
				lblSelectLastColumn.setEnabled(false);

				JLabel selectedLabel = null;
				switch (currentColumnToBeSelected) {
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

				selectedLabel.setEnabled(true);
				selectedLabel
						.setText("<html><p>Select the <b>"
								+ currentColumnToBeSelected.getLabel()
								+ "</b> column in the data table containing <b>"
								+ field.toLowerCase()
								+ "</b> and then click next.");
			}
		});
	}

	/**
	 * setSelected does not fire an ActionEvent, so this does not show or hide the column selection
	 * panel.
	 */
	void setEquallySpacedColumnsSelected(boolean isSelected) {
		if (isSelected) {
			btnYes.setSelected(true);
			btnNo.setSelected(false);
		} else {
			btnNo.setSelected(true);
			btnYes.setSelected(false);
		}
	}
}
