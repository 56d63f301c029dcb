/*
 * A wizard page that lets the user say whether each student's data sit in rows or columns, set the
 * 1-based first and last row or column to import, and choose a delimiter for delimited files,
 * while a preview table shows the data. setWizardData takes the data source from the wizard data,
 * attaches listeners and loads the spinners from the source's 0-based indices. Spinner edits are
 * written back to the data source and mirrored into the table selection and the student-count
 * label, while a table selection is copied back into the spinners. Each direction briefly removes
 * the other's listener so the two never trigger each other endlessly. createPanelGUI must build
 * components, then listeners, then the layout, and saveValues detaches the sheet listener that
 * setWizardData attached.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.DelimitedDataSource;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class ConfigureDataSource extends PanelWithDataSourcePreviewPane {
	/**
	 * Client-property key under which each delimiter radio button stores its delimiter as a
	 * Character; the delimiter listener reads it from whichever button fired.
	 */
	public static final String KEY_DELIMITER = "Delimiter";

	/**
	 * Identifiers handed to the component factory as each widget is created.
	 */
	public enum ComponentNames {
		LABEL_DATA_ORIENTATION, BUTTON_DATA_IN_ROWS, BUTTON_DATA_IN_COLUMNS,
		LABEL_DATA_STARTS, LABEL_DATA_ENDS, SPINNER_DATA_STARTS,
		SPINNER_DATA_ENDS, BUTTON_COMMA_DELIMITED, BUTTON_TAB_DELIMITED,
		BUTTON_SPACE_DELIMITED, BUTTON_SEMICOLON_DELIMITED,
		BUTTON_OTHER_DELIMITED, TEXT_OTHER_DELIMITER, PREVIEW_PANEL,
		LABEL_NUMBER_OF_STUDENTS, LABEL_DELIMITER
	};

	private JLabel lblDataOrientation;
	private ButtonGroup groupDataOrientation;
	private JRadioButton btnDataInRows;
	private JRadioButton btnDataInColumns;
	private JLabel lblDataStartsAtIndex;
	private JLabel lblDataEndsAtIndex;
	private JSpinner spnDataStartsAtIndex;
	/**
	 * The spinner models are kept as fields so listeners can read values and change minimum and
	 * maximum after construction.
	 */
	private SpinnerNumberModel startSpinnerModel;
	private JSpinner spnDataEndsAtIndex;
	private SpinnerNumberModel endSpinnerModel;

	private ButtonGroup groupDelimiter;
	private JRadioButton btnCommaDelimited;
	private JRadioButton btnTabDelimited;
	private JRadioButton btnOtherDelimited;
	private JTextField txtOtherDelimiter;

	private JLabel lblNumberOfStudents;

	private SelectedSheetListener selectedSheetListener;
	/**
	 * The listener fields are kept so they can be removed and re-added around programmatic
	 * updates.
	 */
	private ListSelectionListener listenerTableSelectionChanged;
	private ChangeListener listenerUpdateSelectionFromSpinner;
	private ChangeListener listenerUpdateNumberOfStudentsLabel;
	private JLabel lblDelimiter;

	/**
	 * Renders every preview cell as a label and outlines the rectangle of cells that the spinners
	 * currently select.
	 */
	class BorderAroundDataTableRenderer extends JLabel implements
			TableCellRenderer {
		TableCellBorder leftOnly = new TableCellBorder(Color.black, 2, 1);
		TableCellBorder rightOnly = new TableCellBorder(Color.black, 2, 2);
		TableCellBorder bottomOnly = new TableCellBorder(Color.black, 2, 8);

		TableCellBorder topOnly = new TableCellBorder(Color.black, 2, 4);

		TableCellBorder bottomLeft = new TableCellBorder(Color.black, 2, 9);
		TableCellBorder bottomRight = new TableCellBorder(Color.black, 2, 10);
		TableCellBorder topLeft = new TableCellBorder(Color.black, 2, 5);
		TableCellBorder topRight = new TableCellBorder(Color.black, 2, 6);
		TableCellBorder defaultBorder = new TableCellBorder(Color.black, 1, 0);


		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Each render also turns off the table grid and intercell spacing, so the per-cell
			// borders are the only lines drawn.
			TableCellBorder.setDefaultColor(table.getGridColor());
			table.setShowGrid(false);
			 table.setIntercellSpacing(new Dimension(0, 0));

			IDataSource datasource = previewPane.getDataSource();
			int topRow = -1;
			int bottomRow = -1;
			int leftColumn = -1;
			int rightColumn = -1;

			// Spinner values are 1-based and converted to 0-based table indices; the other axis
			// spans the whole table. Example: rows mode, start 3, end 5, four columns gives rows 2
			// to 4 and columns 0 to 3.
			if (btnDataInRows.isSelected()) {
				topRow = (Integer) spnDataStartsAtIndex.getValue() - 1;
				bottomRow = (Integer) spnDataEndsAtIndex.getValue() - 1;
				leftColumn = 0;
				rightColumn = datasource.getColumnCount() - 1;
			} else {
				leftColumn = (Integer) spnDataStartsAtIndex.getValue() - 1;
				rightColumn = (Integer) spnDataEndsAtIndex.getValue() - 1;
				topRow = 0;
				bottomRow = datasource.getRowCount() - 1;
			}

			this.setText(value.toString());
			
			// Every cell starts with the default border; only cells on the edge of the region get
			// a heavier one. In the example, cell (2,0) gets topLeft, (2,3) topRight, (3,0)
			// leftOnly and (3,1) stays default. When the first and last index are equal, the
			// top-row branch wins.
			this.setBorder(defaultBorder);
			if ((row >= topRow) && (row <= bottomRow)) {
				if ((column >= leftColumn) && (column <= rightColumn)) {
					if (row == topRow) {
						this.setBorder(topOnly);
						if (column == leftColumn) {
							this.setBorder(topLeft);
						} else if (column == rightColumn) {
							this.setBorder(topRight);
						}
					} else if (row == bottomRow) {
						this.setBorder(bottomOnly);
						if (column == leftColumn) {
							this.setBorder(bottomLeft);
						} else if (column == rightColumn) {
							this.setBorder(bottomRight);
						}
					} else if (column == leftColumn) {
						this.setBorder(leftOnly);
					} else if (column == rightColumn) {
						this.setBorder(rightOnly);
					}
				}
			}

			return this;
		}

	}

	/**
	 * Reacts to a change reported by the data source, such as another sheet being chosen, by
	 * clamping the end spinner to the new largest possible student count.
	 */
	class SelectedSheetListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			IDataSource datasource = (IDataSource) event.getSource();

			int maximumPossibleStudents = datasource
					.getMaxPossibleStudents();
			int oldMaximum = (Integer) endSpinnerModel.getMaximum();

			// The new limit is compared with the old maximum, not the current value. With old
			// maximum 100 and new limit 40, the end value becomes 40 and the maximum 40; with a
			// new limit of 120 the value stays and only the maximum rises.
			if (maximumPossibleStudents < oldMaximum) {
				endSpinnerModel
						.setValue(maximumPossibleStudents);
			}

			endSpinnerModel.setMaximum(maximumPossibleStudents);

		}

	}

	public ConfigureDataSource(final WizardData data) {

		super(data);
		// setWizardData uses the preview pane, spinners and listener fields, so these must already
		// exist when it runs here.
		setWizardData(data);
	}

	@Override
	public String getPageTitle() {
		return "Configure the location of student information";
	}

	private void createComponents() {
		ComponentFactory factory = ComponentFactoryFactory
				.getAndConfigureComponentFactory();

		groupDataOrientation = new ButtonGroup();
		lblDataOrientation = factory.createJLabel(
				ComponentNames.LABEL_DATA_ORIENTATION,
				"Data for a student are located in a single ");
		btnDataInRows = factory.createJRadioButton(
				ComponentNames.BUTTON_DATA_IN_ROWS.name(), "Row");
		btnDataInColumns = factory.createJRadioButton(
				ComponentNames.BUTTON_DATA_IN_COLUMNS.name(), "Column");
		groupDataOrientation.add(btnDataInRows);
		groupDataOrientation.add(btnDataInColumns);

		lblDataStartsAtIndex = factory.createJLabel(
				ComponentNames.LABEL_DATA_STARTS, "Student data starts at");
		lblDataEndsAtIndex = factory.createJLabel(
				ComponentNames.LABEL_DATA_ENDS, "Student data ends at");
		// Both spinners start at 1 with range 1 to 100 and step 1; setWizardData and
		// setStudentLocation later replace the maximum with the data source's limit.
		spnDataStartsAtIndex = factory.createJSpinner(
				ComponentNames.SPINNER_DATA_STARTS,
				startSpinnerModel = new SpinnerNumberModel(1, 1, 100, 1));
		spnDataEndsAtIndex = factory.createJSpinner(
				ComponentNames.SPINNER_DATA_ENDS,
				endSpinnerModel = new SpinnerNumberModel(1, 1, 100, 1));

		groupDelimiter = new ButtonGroup();
		btnCommaDelimited = factory.createJRadioButton(
				ComponentNames.BUTTON_COMMA_DELIMITED, "Comma");
		// Comma and Tab carry fixed delimiters; Other gets its delimiter from the text field's
		// document listener.
		btnCommaDelimited.putClientProperty(KEY_DELIMITER, Character
				.valueOf(','));
		btnTabDelimited = factory.createJRadioButton(
				ComponentNames.BUTTON_TAB_DELIMITED, "Tab");
		btnTabDelimited.putClientProperty(KEY_DELIMITER, Character
				.valueOf('\t'));
		btnOtherDelimited = factory.createJRadioButton(
				ComponentNames.BUTTON_OTHER_DELIMITED, "Other");

		txtOtherDelimiter = factory.createJTextField(
				ComponentNames.TEXT_OTHER_DELIMITER, 1);
		groupDelimiter.add(btnCommaDelimited);
		groupDelimiter.add(btnTabDelimited);
		groupDelimiter.add(btnOtherDelimited);
		// Comma is the default choice, and the text field stays disabled until Other is chosen.
		btnCommaDelimited.setSelected(true);
		txtOtherDelimiter.setEnabled(false);
		lblDelimiter = factory.createJLabel(ComponentNames.LABEL_DELIMITER,
				"Delimiter: ");

		previewPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.black), "Preview"));
		lblNumberOfStudents = factory.createJLabel(
				ComponentNames.LABEL_NUMBER_OF_STUDENTS,
				"Number of students");
	}

	private void layoutComponentsMig() {
		// In these MigLayout constraints "split n" shares a cell among n components, "wrap" ends
		// the row, and "hidemode 3" lets hidden components take no space, so the visibility
		// setters below collapse their rows.
		bodyPanel.add(lblDataOrientation, "split 3, hidemode 3");
		bodyPanel.add(btnDataInRows, "hidemode 3");
		bodyPanel.add(btnDataInColumns, "wrap, hidemode 3");
		bodyPanel.add(lblDataStartsAtIndex, "split 4");
		bodyPanel.add(spnDataStartsAtIndex);
		bodyPanel.add(lblDataEndsAtIndex, "gapleft 10");
		bodyPanel.add(spnDataEndsAtIndex, "wrap");

		bodyPanel.add(lblDelimiter, "hidemode 3, split 5");
		bodyPanel.add(btnCommaDelimited, "hidemode 3");
		bodyPanel.add(btnTabDelimited, "hidemode 3");
		bodyPanel.add(btnOtherDelimited, "hidemode 3");
		bodyPanel.add(txtOtherDelimiter, "hidemode 3, wrap");

		bodyPanel.add(previewPane,
				"growx, growy, pushy, width 100%, wrap, hidemode 3");
		bodyPanel.add(lblNumberOfStudents);

	}

	private void setupListeners() {
		// One listener serves all the delimiter buttons. It enables the text field only for Other
		// and, when a data source exists and the button carries a delimiter, sets it and repaints
		// the preview.
		final ActionListener delimiterChangedListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				JRadioButton button = (JRadioButton) event.getSource();
				txtOtherDelimiter.setEnabled(button == btnOtherDelimited);

				DelimitedDataSource datasource = (DelimitedDataSource) previewPane
						.getDataSource();
				// Other with an empty text field has a null property, so choosing it changes
				// nothing until a character is typed.
				if ((datasource != null)
						&& (button.getClientProperty(KEY_DELIMITER) != null)) {
					char delimiter = (Character) button
							.getClientProperty(KEY_DELIMITER);
					try {
						datasource.setDelimiter(delimiter);
						previewPane.repaint();
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(null,
								"An error occurred trying to read the data file ",
								"Error reading file",
								JOptionPane.ERROR_MESSAGE);
					}
				}

			}

		};

		Enumeration<AbstractButton> buttonsInGroup = groupDelimiter
				.getElements();

		while (buttonsInGroup.hasMoreElements()) {
			AbstractButton button = buttonsInGroup.nextElement();
			button.addActionListener(delimiterChangedListener);
		}

		txtOtherDelimiter.getDocument().addDocumentListener(new DocumentListener() {

			// Every edit stores the first character as Other's delimiter, or null when the field
			// is empty. Typing ";|" stores ';'. If Other is already selected, a synthetic action
			// event replays the delimiter listener so the preview is re-read at once.
			private void otherDelimiterChanged() {
				String text = txtOtherDelimiter.getText();
				btnOtherDelimited.putClientProperty(KEY_DELIMITER,
						text.length() > 0 ? Character.valueOf(text.charAt(0)) : null);
				if (btnOtherDelimited.isSelected()) {
					delimiterChangedListener.actionPerformed(new ActionEvent(
							btnOtherDelimited, ActionEvent.ACTION_PERFORMED, null));
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				otherDelimiterChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				otherDelimiterChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				otherDelimiterChanged();
			}
		});

		// Both orientation buttons do nothing until a data source is loaded.
		btnDataInRows.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				IDataSource datasource = previewPane.getDataSource();
				if (datasource != null) {
					setStudentLocation(IDataSource.StudentLocation.ROWS);
				}
			}

		});

		btnDataInColumns.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				IDataSource datasource = previewPane.getDataSource();
				if (datasource != null) {
					setStudentLocation(IDataSource.StudentLocation.COLUMNS);
				}
			}

		});

		listenerUpdateSelectionFromSpinner = new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				// The table selection listener is removed while the spinner range is pushed into
				// the table, otherwise the resulting selection event would write the spinners
				// again. The work is deferred until the spinner updates finish.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						previewPane
								.removeTableSelectionListener(listenerTableSelectionChanged);
						previewPane.updateSelectionFromStudents();
						previewPane
								.addTableSelectionListener(listenerTableSelectionChanged);
					}
				});
			}

		};

		listenerUpdateNumberOfStudentsLabel = new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				updateNumberOfStudentsLabel();
			}

		};

		// JSpinner notifies its listeners in reverse order of registration, so the data-source
		// index listeners added last run before the label update reads the current number of
		// students.
		spnDataStartsAtIndex.addChangeListener(listenerUpdateNumberOfStudentsLabel);
		spnDataEndsAtIndex.addChangeListener(listenerUpdateNumberOfStudentsLabel);

		spnDataEndsAtIndex.addChangeListener(listenerUpdateSelectionFromSpinner);

		spnDataStartsAtIndex
				.addChangeListener(listenerUpdateSelectionFromSpinner);

		spnDataStartsAtIndex.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				// Converts the 1-based spinner value to the 0-based index the data source keeps;
				// spinner value 3 becomes index 2.
				previewPane.getDataSource().setFirstStudentIndex(
						((Integer) startSpinnerModel.getValue()).intValue() - 1);
				if (logger.isDebugEnabled()) {
					logger
							.debug("Set student starting index in datasource (0-based) to "
									+ previewPane.getDataSource()
											.getFirstStudentIndex());
				}
			}
		});

		spnDataEndsAtIndex.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				int endSpinnerValue = (Integer) endSpinnerModel.getValue();
				previewPane.getDataSource().setLastStudentIndex(
						endSpinnerValue - 1);
				if (logger.isDebugEnabled()) {
					logger
							.debug("Set ending student index in datasource (0-based) to "
									+ previewPane.getDataSource()
											.getLastStudentIndex());
				}
			}
		});

		selectedSheetListener = new SelectedSheetListener();

		listenerTableSelectionChanged = new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent event) {
				// The spinner-to-table listener is detached while the spinners are set from the
				// table selection, mirroring the guard used in the other direction.
				spnDataStartsAtIndex
						.removeChangeListener(listenerUpdateSelectionFromSpinner);
				spnDataEndsAtIndex
						.removeChangeListener(listenerUpdateSelectionFromSpinner);

				int[] selected = previewPane.getSelectedTableIndices();

				// Sorting lets the first and last entries give the range whatever order the cells
				// were picked in. Selected indices {5, 2, 3} become {2, 3, 5}, so the spinners
				// become 3 and 6.
				Arrays.sort(selected);

				// An empty selection, or one reported as -1, leaves the spinners unchanged.
				if (selected.length > 0 && selected[0] != -1) {
					startSpinnerModel.setValue(selected[0] + 1);
					endSpinnerModel.setValue(selected[selected.length - 1] + 1);
				}

				spnDataStartsAtIndex
						.addChangeListener(listenerUpdateSelectionFromSpinner);
				spnDataEndsAtIndex
						.addChangeListener(listenerUpdateSelectionFromSpinner);
			}

		};

	}

	/**
	 * Deferred to the event thread. It relabels the spinners for the chosen orientation, tells the
	 * data source the new orientation, then resets the range to cover every possible student from
	 * 1 to the source's maximum.
	 */
	protected void setStudentLocation(
			final IDataSource.StudentLocation location) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (location == IDataSource.StudentLocation.COLUMNS) {
					lblDataStartsAtIndex.setText("Data starts at column");
					lblDataEndsAtIndex.setText("Data ends at column");
				} else {
					lblDataStartsAtIndex.setText("Data starts at row");
					lblDataEndsAtIndex.setText("Data ends at row");
				}

				IDataSource datasource = previewPane.getDataSource();
				if (datasource != null) {
					datasource.setStudentLocation(location);

					// TODO - change this to code that adjusts the starting
					// location of the first student

					startSpinnerModel.setMinimum(1);
					// The start maximum is raised before its value is set. Setting each spinner
					// value fires its listeners, which write the new first and last index to the
					// data source and refresh the table selection.
					startSpinnerModel
							.setMaximum(datasource.getMaxPossibleStudents());
					startSpinnerModel.setStepSize(1);
					spnDataStartsAtIndex.setValue(1);
					spnDataEndsAtIndex.setValue(datasource.getMaxPossibleStudents());

					endSpinnerModel.setMinimum(1);
					endSpinnerModel.setMaximum(datasource.getMaxPossibleStudents());
					endSpinnerModel.setStepSize(1);

					previewPane.repaint();
					updateNumberOfStudentsLabel();

				}
			}

		});

	}

	/**
	 * The count shown comes from the data source's current number of students, not from the
	 * spinner values, and the label text is set on a later turn of the event thread.
	 */
	protected void updateNumberOfStudentsLabel() {
		IDataSource datasource = previewPane.getDataSource();

		if (datasource != null) {
			int studentsFirstIndex = (Integer) spnDataStartsAtIndex
					.getValue() - 1;
			int studentsLastIndex = (Integer) spnDataEndsAtIndex
					.getValue() - 1;
			final int numberOfStudents = datasource
					.getCurrentNumberOfStudents();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblNumberOfStudents
							.setText("Number of students in data table: "
									+ numberOfStudents);
				}
			});
		}

	}

	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();
		previewPane.setShadeStudentTable(false);

		createComponents();
		setupListeners();
		layoutComponentsMig();

	}

	/**
	 * Sets the visibility of the components that allow specification of the
	 * delimiter
	 * 
	 * @param isVisible
	 *            true if the components should be visible, false otherwise
	 */
	public void setDelimiterSelectionVisibility(boolean isVisible) {
		// Hides or shows all the delimiter controls; with hidemode 3 their row takes no space when
		// hidden.
		lblDelimiter.setVisible(isVisible);
		btnCommaDelimited.setVisible(isVisible);
		btnTabDelimited.setVisible(isVisible);
		btnOtherDelimited.setVisible(isVisible);
		txtOtherDelimiter.setVisible(isVisible);
	}

	/**
	 * Sets whether the data series configuration components (where data are
	 * specified to appear in columns or rows, and where students' data start and
	 * stop) appear on the panel
	 * 
	 * @param isVisible
	 *            true if the configuration components appear, false if they
	 *            don't
	 */
	public void setDataSeriesConfigurationVisibility(boolean isVisible) {
		// Only the orientation label and its two buttons are toggled; the start and end spinners
		// and their labels stay visible.
		lblDataOrientation.setVisible(isVisible);
		btnDataInColumns.setVisible(isVisible);
		btnDataInRows.setVisible(isVisible);
	}

	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);

		IDataSource datasource = (IDataSource) data
				.getProperty(PropertyName.DATASOURCE);
		// With no data source in the wizard data the page is left as it is.
		if (datasource != null) {
			previewPane.setDataSource(datasource);

			previewPane.setVisible(true);
			previewPane.addTableSelectionListener(listenerTableSelectionChanged);
			// Attaches the sheet listener that saveValues removes again.
			datasource.addDataSourceListener(selectedSheetListener);

			if (data.getProperty(PropertyName.DATAFILETYPE) == DATASOURCE_TYPE.EXCEL) {
				setDelimiterSelectionVisibility(false);
			}

			IDataSource.StudentLocation location = datasource
					.getStudentLocation();

			// Stored 0-based indices are shown 1-based, so a last index of 24 appears as 25.
			// Setting these values fires the spinner listeners, which write the same indices back
			// to the data source.
			spnDataEndsAtIndex.setValue(datasource.getLastStudentIndex() + 1);
			spnDataStartsAtIndex.setValue(datasource.getFirstStudentIndex() + 1);
			startSpinnerModel.setMaximum(datasource.getMaxPossibleStudents());
			endSpinnerModel.setMaximum(datasource.getMaxPossibleStudents());

			boolean buttonInRowsIsSelected = (location == IDataSource.StudentLocation.ROWS);
			// setSelected fires no action event, so setStudentLocation does not run here and the
			// spinner range loaded above is kept.
			btnDataInRows.setSelected(buttonInRowsIsSelected);
			validate();

		}
	}

	@Override
	protected String getPanelInstructions() {
		StringBuffer buffer = new StringBuffer(1024);
		buffer
				.append("In this step you should indicate whether each students' data appear in rows or in columns, ");
		buffer
				.append("and indicate the starting and ending locations of the data to be imported.  The area you select ");
		buffer
				.append("will be shaded in gray in the area labeled \"Preview\"");
		return buffer.toString();
	}

	@Override
	public void saveValues(WizardData data) {
		IDataSource datasource = (IDataSource) data
				.getProperty(PropertyName.DATASOURCE);
		// Detaches the listener attached in setWizardData so the data source stops adjusting this
		// page's spinner after the page is left.
		datasource.removeDatSourceListener(selectedSheetListener);

	}

	@Override
	public boolean nextOK(WizardFrame frame) {
		IDataSource datasource = previewPane.getDataSource();
		// Asks the user to confirm the selection in a dialog built from the current data source.
		// Only Yes moves the wizard on; No or closing the dialog keeps the user on this page.
		VerifyStudentSelection verifySelection = new VerifyStudentSelection(
				datasource);

		int result = JOptionPane.showConfirmDialog(frame, verifySelection,
				"Please verify student selection",
				JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

		return result == JOptionPane.YES_OPTION;
	}

	@Override
	public boolean isNextEnabledInitially() {
		IDataSource datasource = previewPane.getDataSource();
		// Next starts enabled only when a data source has been loaded into the preview.
		return (datasource != null);
	}

	@Override
	protected String getPreviewPanelName() {
		return "PreviewPanel";
	}

}
