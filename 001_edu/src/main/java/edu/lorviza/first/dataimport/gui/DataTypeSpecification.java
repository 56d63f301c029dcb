/*
 * A wizard page where the user gives each column of the previewed data source a DATATYPE, and the
 * columns are coloured by whether they have one. setWizardData reads the data source from the
 * wizard data. It then fills columnDataTypes from a saved mapping or by guessing, and writes each
 * type's name into its column header. Selecting a column moves the radio buttons to that column's
 * type. Clicking a button assigns that type to every selected column, repaints, and updates the
 * Next button. saveValues puts the map back into the wizard data, and setWizardData must run
 * before any button or column event, because the listeners use datasource.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DATATYPE;
import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Allow the user to specify the data type for each column in the datasource.
 * 
 */
public class DataTypeSpecification extends BasePanel implements
		CellInformationProvider {

	/**
	 * Client-property key under which each radio button carries its DATATYPE; both listeners use
	 * it to map between buttons and types.
	 */
	public static final String KEY_DATATYPE = "Datatype";

	/* Table cell colors */
	public static final Color COLOR_SPECIFIED = Color.GRAY;
	public static final Color COLOR_UNSPECIFIED = Color.WHITE;
	public static final Color COLOR_SELECTED_SPECIFIED = Color.DARK_GRAY;
	public static final Color COLOR_SELECTED_UNSPECIFIED = Color.GREEN;

	protected JLabel lblDataType;
	protected JRadioButton btnNumeric;
	protected JRadioButton btnText;
	protected JRadioButton btnFilename;
	protected JRadioButton btnSkip;
	protected JRadioButton btnNotSpecified;
	/**
	 * Holds all five type buttons so only one is selected; its elements are walked to attach the
	 * action listener and to find the button matching a column's type.
	 */
	protected ButtonGroup groupTypeButtons;

	protected DataSourcePreviewPanel previewPanel;
	protected IDataSource datasource;
	/**
	 * Column index to type. If the wizard data holds a saved mapping, that same map object
	 * replaces this one, so later edits go into it.
	 */
	protected Map<Integer, DATATYPE> columnDataTypes;

	/**
	 * Names handed to the factory for each created component.
	 */
	public static enum ComponentNames {
		LABEL_DATATYPE, BUTTON_NUMERIC, BUTTON_TEXT, BUTTON_FILENAME, BUTTON_SKIP, TABLE_DATA, BUTTON_NOT_SPECIFIED
	}

	/**
	 * setupListeners attaches to whatever buttons groupTypeButtons holds at that moment, so the
	 * group must already be filled by then.
	 */
	public DataTypeSpecification() {
		this.setupListeners();
		columnDataTypes = new HashMap<Integer, DATATYPE>();
	}

	public String getPageTitle() {
		return "Indicate data types";
	}

	/**
	 * Override the table cell renderer to display table cells in colors
	 * appropriate for whether the column has or does not have a specified data
	 * type.
	 * 
	 * 
	 */
	class SelectionTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Background rule: selected and NOT_SPECIFIED gives green; any other selected type gives
		 * gray; unselected gives gray when specified, white when NOT_SPECIFIED. A column with no
		 * map entry (null) is not NOT_SPECIFIED, so it renders as specified.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component component = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			// The int column is boxed to an Integer key; an absent key returns null.
			DATATYPE selectedType = columnDataTypes.get(column); // note
																	// conversion
																	// due to
																	// boxing
			if (isSelected) {
				if (selectedType == DATATYPE.NOT_SPECIFIED) {
					component.setBackground(COLOR_SELECTED_UNSPECIFIED);
				} else {
					component.setBackground(COLOR_SPECIFIED);
				}
			} else {
				if (selectedType != DATATYPE.NOT_SPECIFIED) {
					component.setBackground(COLOR_SPECIFIED);
				} else {
					component.setBackground(COLOR_UNSPECIFIED);
				}
			}
			return component;
		}
	}

	/**
	 * Each button stores its DATATYPE as a client property, which is how both listeners tell the
	 * buttons apart. The preview takes the whole first row; "Not specified" is laid out before
	 * "Skip", which ends the row.
	 */
	@Override
	protected void createPanelGUI() {
		previewPanel = this.factory
				.createDataSourcePreviewPanel(ComponentNames.TABLE_DATA.name());
		lblDataType = this.factory.createJLabel(
				ComponentNames.LABEL_DATATYPE.name(), "Type of Data");
		btnNumeric = factory.createJRadioButton(
				ComponentNames.BUTTON_NUMERIC.name(), "Numeric");
		btnNumeric.putClientProperty(KEY_DATATYPE, DATATYPE.NUMERIC);
		btnText = factory.createJRadioButton(ComponentNames.BUTTON_TEXT.name(),
				"Text");
		btnText.putClientProperty(KEY_DATATYPE, DATATYPE.TEXT);
		btnFilename = factory.createJRadioButton(
				ComponentNames.BUTTON_FILENAME.name(), "Filename");
		btnFilename.putClientProperty(KEY_DATATYPE, DATATYPE.FILENAME);
		btnSkip = factory.createJRadioButton(ComponentNames.BUTTON_SKIP.name(),
				"Skip");
		btnSkip.putClientProperty(KEY_DATATYPE, DATATYPE.SKIP);
		btnNotSpecified = factory.createJRadioButton(
				ComponentNames.BUTTON_NOT_SPECIFIED.name(), "Not specified");
		btnNotSpecified.putClientProperty(KEY_DATATYPE, DATATYPE.NOT_SPECIFIED);
		groupTypeButtons = new ButtonGroup();
		groupTypeButtons.add(this.btnNumeric);
		groupTypeButtons.add(this.btnText);
		groupTypeButtons.add(this.btnFilename);
		groupTypeButtons.add(this.btnSkip);
		groupTypeButtons.add(this.btnNotSpecified);

		this.bodyPanel.add(this.previewPanel, "span, wrap");
		this.bodyPanel.add(this.lblDataType);
		this.bodyPanel.add(btnNumeric, "gap 5");
		this.bodyPanel.add(btnText, "gap 5");
		this.bodyPanel.add(btnFilename, "gap 5");
		this.bodyPanel.add(btnNotSpecified, "gap 5");
		this.bodyPanel.add(btnSkip, "wrap");
	}

	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		// The DATASOURCE property must be set; its column count and headers are used below.
		datasource = (IDataSource) wizardData
				.getProperty(PropertyName.DATASOURCE);
		previewPanel.setDataSource(datasource);
		previewPanel.setColumnSelectionAllowed(true);
		previewPanel.setRowSelectionAllowed(false);
		TableCellRenderer defaultRenderer = previewPanel
				.getHeaderCellRenderer();
		previewPanel.setHeaderCellRenderer(new HeaderRenderer(defaultRenderer,
				this));

		int numColumns = datasource.getColumnCount();

        @SuppressWarnings("unchecked")
		Map<Integer, DATATYPE> savedMappings = (Map<Integer, DATATYPE>) data.getProperty(PropertyName.COLUMN_DATATYPES);

        // A mapping saved on an earlier visit wins over guessing, keeping the user's earlier
        // choices.
        if( savedMappings != null) {
            columnDataTypes = savedMappings;
        }
        else {
            for (int column = 0; column < numColumns; column++) {
                // Guessing only yields NUMERIC or TEXT. For example, a numeric column 0 and a text
                // column 1 become {0=NUMERIC, 1=TEXT}, so a freshly guessed table starts fully
                // mapped.
                DATATYPE guessedDataType = DATATYPE.TEXT;
                if (datasource.isColumnNumeric(column)) {
                    guessedDataType = DATATYPE.NUMERIC;
                }
                columnDataTypes.put(column, guessedDataType);
            }
        }

		// Set the initial column headers to match the DataTypes Table
		for (int column = 0; column < numColumns; column++) {
			// Headers show the type name, so the table header reflects the mapping from the start.
			datasource.setColumnHeader(column, columnDataTypes.get(column)
					.toString());
		}

		previewPanel.addSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel model = (ListSelectionModel) e.getSource();
				// With an empty selection this is -1; get(-1) returns null and the "Not specified"
				// button is selected.
				int selectedIndex = model.getMinSelectionIndex();
				DATATYPE datatype = columnDataTypes.get(selectedIndex);
				if (datatype == null) {
					btnNotSpecified.setSelected(true);
				} else {
					Enumeration<AbstractButton> typeButtons = groupTypeButtons
							.getElements();
					while (typeButtons.hasMoreElements()) {
						AbstractButton button = typeButtons.nextElement();
						DATATYPE buttonDatatype = (DATATYPE) button
								.getClientProperty(KEY_DATATYPE);
						// Enum identity comparison; the first button whose stored type matches is
						// selected.
						if (datatype == buttonDatatype) {
							button.setSelected(true);
							break;
						}
					}
				}
			}
		});
	}

	protected void setupListeners() {
		// One listener shared by all type buttons; the clicked button's client property supplies
		// the type.
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				JRadioButton button = (JRadioButton) event.getSource();
				int[] selectedColumns = previewPanel.getSelectedTableIndices();
				DATATYPE datatype = (DATATYPE) button
						.getClientProperty(KEY_DATATYPE);

				for (int index : selectedColumns) {
					if (datatype == DATATYPE.NUMERIC) {
						// For each selected column that the source does not report as numeric, the
						// user must confirm. Answering No or closing the dialog skips only that
						// column, and the other selected columns are still assigned.
						if (!datasource.isColumnNumeric(index)) {
							StringBuffer message = new StringBuffer(256);
							message.append("There are values in column ");
							message.append(index);
							message.append(" that do not appear to be numeric.");
							message.append("Are you sure this column should be numeric?");
							int response = JOptionPane.showConfirmDialog(
									DataTypeSpecification.this,
									message, "Are you sure?",
									JOptionPane.YES_NO_OPTION);
							if (response != JOptionPane.YES_OPTION) {
								continue;
							}
						}
					}

					// Map and header are updated together so the header text keeps matching the
					// stored type.
					columnDataTypes.put(index, datatype);
					datasource.setColumnHeader(index, datatype.toString());
				}
				// The repaint refreshes cell colours, and Next is enabled only when
				// allColumnsMapped holds after the change.
				previewPanel.repaint();
				fireButtonStateChange(WIZARD_PROPERTY.NEXT_BUTTON_STATE,
						allColumnsMapped());
			}
		};
		Enumeration<AbstractButton> typeButtons = groupTypeButtons
				.getElements();
		while (typeButtons.hasMoreElements()) {
			AbstractButton button = (AbstractButton) typeButtons.nextElement();
			button.addActionListener(listener);
		}

	}

	@Override
	protected String getPanelInstructions() {
		// Returns two HTML paragraphs of help text for the page.
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append("<p>");
		            buffer.append("Please specify the type of data located in each column by clicking on a column to select it, and then choosing the appropriate option after the heading \u00ectype of data\u00ee.   Columns shown in gray have data types specified for them, while those shown in white still need to be identified.");
		            buffer.append("</p>");
		            buffer.append("<p>");
		buffer.append("You can select multiple columns by holding down the control key when clicking on a column.");
		buffer.append("</p>");
		return buffer.toString();
	}

	@Override
	public void saveValues(WizardData data) {		
			// Stores the live map itself, so the reference kept in the wizard data is the one this
			// page keeps editing.
			data.setProperty(PropertyName.COLUMN_DATATYPES, columnDataTypes);
	}

	@Override
	public boolean isNextEnabledInitially() {
		return allColumnsMapped();
	}

	protected boolean allColumnsMapped() {
		boolean allMapped = true;
		// The loop stops at the first NOT_SPECIFIED column. For [NUMERIC, NOT_SPECIFIED, TEXT] it
		// ends after column 1 and returns false. With zero columns, or with only null or specified
		// entries, it returns true.
		for (int column = 0; column < datasource.getColumnCount()
				&& allMapped; column++) {
			allMapped = allMapped
					&& columnDataTypes.get(column) != DATATYPE.NOT_SPECIFIED;
		}
		return allMapped;
	}

	@Override
	public boolean isCellSelected(int row, int column) {
		// The row is ignored: every cell of a column counts as selected when the column's type is
		// anything but NOT_SPECIFIED, including a missing entry.
		DATATYPE datatype = columnDataTypes.get(column);
		return datatype != DATATYPE.NOT_SPECIFIED;
	}

	@Override
	public String getTooltipText(int row, int column) {
		// No tooltip is offered for any cell.
		return null;
	}

}
