/*
 * A wizard page that asks where each student's data lies in a table: in a row or in a column,
 * which 1-based range of rows or columns holds students, and, for delimited text, which character
 * splits the fields. A preview table from the inherited preview pane shades the chosen range.
 * createPanelGUI builds the widgets, wires the listeners and then lays them out; setWizardData
 * must come after it, because it fills those same spinners, buttons and panel. The listeners write
 * each change straight into the data source held by the preview pane and repaint it. Spinners show
 * 1-based numbers, while the data source keeps 0-based indexes.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.DelimitedDataSource;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;
import edu.lorviza.first.wizard.WizardData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class ConfigureDataSource extends PanelWithDataSourcePreviewPane {

  /**
   * Identifiers handed to the component factory when each widget is made. The two orientation
   * buttons get the constant's name() string, while the other widgets get the constant itself.
   */
  public enum ComponentNames {
    LABEL_DATA_ORIENTATION,
    BUTTON_DATA_IN_ROWS,
    BUTTON_DATA_IN_COLUMNS,
    LABEL_DATA_STARTS,
    LABEL_DATA_ENDS,
    SPINNER_DATA_STARTS,
    SPINNER_DATA_ENDS,
    BUTTON_COMMA_DELIMITED,
    BUTTON_TAB_DELIMITED,
    BUTTON_SPACE_DELIMITED,
    BUTTON_SEMICOLON_DELIMITED,
    BUTTON_OTHER_DELIMITED,
    TEXT_OTHER_DELIMITER,
    PREVIEW_PANEL
  }

  /**
   * Client property key under which each delimiter radio button holds the Character it stands for.
   * The Other button holds the first character typed in its text field, or null while the field is
   * empty.
   */
  public static final String KEY_DELIMITER = "Delimiter";

  // Components
  private JLabel lblDataOrientation;
  /**
   * Makes Row and Column mutually exclusive, so btnDataInRows.isSelected() alone decides the
   * orientation in the renderers.
   */
  private ButtonGroup groupDataOrientation;
  private JRadioButton btnDataInRows;
  private JRadioButton btnDataInColumns;
  private JLabel lblDataStartsAtIndex;
  private JLabel lblDataEndsAtIndex;
  private JSpinner spnDataStartsAtIndex;
  /**
   * The spinner models are kept as fields so listeners can read their values and move their
   * bounds. The end model's minimum follows the start value.
   */
  private SpinnerNumberModel startSpinnerModel;
  private JSpinner spnDataEndsAtIndex;
  private SpinnerNumberModel endSpinnerModel;
  private ButtonGroup groupDelimiter;
  private JRadioButton btnCommaDelimited;
  private JRadioButton btnTabDelimited;
  private JRadioButton btnSpaceDelimited;
  private JRadioButton btnSemicolonDelimited;
  private JRadioButton btnOtherDelimited;
  private JTextField txtOtherDelimiter;
  private JPanel pnlDelimiters;
  /**
   * MigLayout container built in layoutComponentsMig and added to bodyPanel. setWizardData removes
   * the delimiter panel from it for Excel sources.
   */
  private Container panel;

  /**
   * Draws the correct border around a particular cell
   */
  class BorderAroundDataTableRenderer extends JLabel implements TableCellRenderer {

    // the last argument is a bit mask of the sides to draw
    TableCellBorder leftOnly = new TableCellBorder(
    		java.awt.Color.black,2,
    		1);
    /**
     * Going by the names, the mask bits are 1 left, 2 right, 4 top and 8 bottom. Corner borders
     * add two bits, e.g. 9 = 8 + 1 for bottom-left and 6 = 4 + 2 for top-right.
     */
    TableCellBorder rightOnly = new TableCellBorder(java.awt.Color.black, 2, 2);
    TableCellBorder bottomOnly = new TableCellBorder(java.awt.Color.black, 2, 8);
    TableCellBorder topOnly = new TableCellBorder(java.awt.Color.black, 2, 4);
    TableCellBorder bottomLeft = new TableCellBorder(java.awt.Color.black, 2, 9);
    TableCellBorder bottomRight = new TableCellBorder(java.awt.Color.black, 2, 10);
    TableCellBorder topLeft = new TableCellBorder(java.awt.Color.black, 2, 5);
    TableCellBorder topRight = new TableCellBorder(java.awt.Color.black, 2, 6);
    /**
     * Width 1 with mask 0, used for cells outside the range and for interior cells of the range.
     */
    TableCellBorder defaultBorder = new TableCellBorder(Color.BLACK, 1, 0);

    /**
     * Works out the highlighted rectangle afresh for every cell from the orientation button and
     * both spinners, so a repaint is enough to show new settings.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
      // The default color is static on TableCellBorder, so it is set from the table's grid color
      // before any border is drawn.
      TableCellBorder.setDefaultColor(table.getGridColor());

      // Turns off the table's own grid and spacing so the borders drawn here replace the grid
      // lines. This runs on every render call.
      table.setShowGrid(false);
      table.setIntercellSpacing(new Dimension(0, 0));

      IDataSource datasource = previewPane.getDataSource();
      int topRow = -1;
      int bottomRow = -1;
      int leftColumn = -1;
      int rightColumn = -1;

      if (btnDataInRows.isSelected()) {
        // Example: rows selected, start spinner 2 and end spinner 5 give rows 1 to 4, spanning
        // every column from 0 to getColumnCount() - 1.
        topRow = (Integer) spnDataStartsAtIndex.getValue() - 1;  // spinner values are 1-based, make it 0-based
        bottomRow = (Integer) spnDataEndsAtIndex.getValue() - 1;
        leftColumn = 0;
        rightColumn = datasource.getColumnCount() - 1;
      } else {
        // Columns mode: the spinners pick the columns and the rectangle spans every row.
        leftColumn = (Integer) spnDataStartsAtIndex.getValue() - 1;
        rightColumn = (Integer) spnDataEndsAtIndex.getValue() - 1;
        topRow = 0;
        bottomRow = datasource.getRowCount() - 1;
      }
      this.setText(value.toString());
      // The same label renders every cell, so the border is reset first, or a previous cell's edge
      // would carry over.
      this.setBorder(defaultBorder);

      // if we are in the highlighted rect, we want to draw a border
      if (row >= topRow && row <= bottomRow && column >= leftColumn && column <= rightColumn) {
        // if it is the top or bottom row, we want to just draw a line on top or bottom, if the bottom or top too.
        if (row == topRow) {
          // The top edge is set first and is then replaced by a corner border when the cell is
          // also at the left or right edge.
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

      return this;
    }
  }

  /**
   * Cell renderer that sets the background color for the cells inside the range of interest
   */
  class ShadedDataTableCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Uses the same rectangle logic as the border renderer, but marks the range by background
     * color. setWizardData installs this renderer.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
      TableCellBorder.setDefaultColor(table.getGridColor());

      IDataSource datasource = previewPane.getDataSource();
      int topRow = -1;
      int bottomRow = -1;
      int leftColumn = -1;
      int rightColumn = -1;

      if (btnDataInRows.isSelected()) {
        topRow = (Integer) spnDataStartsAtIndex.getValue() - 1;  // spinner values are 1-based, make it 0-based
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

      // if we are in the highlighted rect, we want to draw a background
      this.setOpaque(true);
      // JLabel is transparent by default, hence setOpaque above. Inside cells get light grey (224,
      // 224, 224) and outside cells white. Both branches set the color because the label is reused
      // for every cell.
      if (row >= topRow && row <= bottomRow && column >= leftColumn && column <= rightColumn) {
        this.setBackground(new Color(224, 224, 224));
      } else {
        this.setBackground(Color.WHITE);
      }

      return this;
    }

  }

  public String getPageTitle() {
    return "Configure the location of student information";
  }

  /**
   * Must run before setupListeners and layoutComponentsMig, which both use the fields created
   * here.
   */
  private void createComponents() {
    ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();

    groupDataOrientation = new ButtonGroup();
    lblDataOrientation = factory.createJLabel(ComponentNames.LABEL_DATA_ORIENTATION, "Data for a student are located in a single ");
    // The name() string is passed here, while the delimiter buttons pass the constant itself.
    btnDataInRows = factory.createJRadioButton(ComponentNames.BUTTON_DATA_IN_ROWS.name(), "Row");
    btnDataInColumns = factory.createJRadioButton(ComponentNames.BUTTON_DATA_IN_COLUMNS.name(), "Column");

    groupDataOrientation.add(btnDataInRows);
    groupDataOrientation.add(btnDataInColumns);

    lblDataStartsAtIndex = factory.createJLabel(ComponentNames.LABEL_DATA_STARTS, "Student data starts at");
    lblDataEndsAtIndex = factory.createJLabel(ComponentNames.LABEL_DATA_ENDS, "Student data ends at");

    // Both models start at 1 within 1..100. The assignment inside the argument keeps each model in
    // its field. setWizardData and setStudentLocation later replace the maximum with the data
    // source's maximum possible students.
    spnDataStartsAtIndex = factory.createJSpinner(ComponentNames.SPINNER_DATA_STARTS, startSpinnerModel = new SpinnerNumberModel(1, 1, 100, 1));
    spnDataEndsAtIndex = factory.createJSpinner(ComponentNames.SPINNER_DATA_ENDS, endSpinnerModel = new SpinnerNumberModel(1, 1, 100, 1));

    // create the buttons
    groupDelimiter = new ButtonGroup();
    btnCommaDelimited = factory.createJRadioButton(ComponentNames.BUTTON_COMMA_DELIMITED, "Comma");
    // Each fixed delimiter button carries its character, which the delimiter listener reads. The
    // Other button gets its character only when text is typed.
    btnCommaDelimited.putClientProperty(KEY_DELIMITER, new Character(','));
    btnTabDelimited = factory.createJRadioButton(ComponentNames.BUTTON_TAB_DELIMITED, "Tab");
    btnTabDelimited.putClientProperty(KEY_DELIMITER, new Character('\t'));
    btnSpaceDelimited = factory.createJRadioButton(ComponentNames.BUTTON_SPACE_DELIMITED, "Space");
    btnSpaceDelimited.putClientProperty(KEY_DELIMITER, new Character(' '));
    btnSemicolonDelimited = factory.createJRadioButton(ComponentNames.BUTTON_SEMICOLON_DELIMITED, "Semicolon");
    btnSemicolonDelimited.putClientProperty(KEY_DELIMITER, new Character(';'));
    btnOtherDelimited = factory.createJRadioButton(ComponentNames.BUTTON_OTHER_DELIMITED, "Other");
    txtOtherDelimiter = factory.createJTextField(ComponentNames.TEXT_OTHER_DELIMITER, 1);

    groupDelimiter.add(btnCommaDelimited);
    groupDelimiter.add(btnTabDelimited);
    groupDelimiter.add(btnSpaceDelimited);
    groupDelimiter.add(btnSemicolonDelimited);
    groupDelimiter.add(btnOtherDelimited);

    // commas are the initial delimiter
    btnCommaDelimited.setSelected(true);
    // The text field stays disabled until Other is selected, which the delimiter listener enables.
    txtOtherDelimiter.setEnabled(false);

    pnlDelimiters = new JPanel();
    pnlDelimiters.setBorder(
    		BorderFactory.createTitledBorder(
    				BorderFactory.createLineBorder(java.awt.Color.black),
    				"Delimiter"));
    pnlDelimiters.add(btnCommaDelimited);
    pnlDelimiters.add(btnTabDelimited);
    pnlDelimiters.add(btnSpaceDelimited);
    pnlDelimiters.add(btnSemicolonDelimited);
    pnlDelimiters.add(btnOtherDelimited);
    pnlDelimiters.add(txtOtherDelimiter);

    // sample data row, currently unused
    Object[][] data = {
            {"2", "S1", "9", "10"}};

    previewPane.setBorder(
    		BorderFactory.createTitledBorder(
    				BorderFactory.createLineBorder(java.awt.Color.black),
    				"Preview"));
    
  }

  /**
   * With "nogrid", components flow along a line and each "wrap" starts a new line: orientation,
   * then the index range, then delimiters, then the preview.
   */
  private void layoutComponentsMig() {
    MigLayout layout = new MigLayout("nogrid");
    panel = new JPanel(layout);

    panel.add(lblDataOrientation);
    panel.add(btnDataInRows);
    panel.add(btnDataInColumns, "wrap");
    panel.add(lblDataStartsAtIndex);
    panel.add(spnDataStartsAtIndex);
    panel.add(lblDataEndsAtIndex, "gapleft 10"); // add a gap on the left of 10
    panel.add(spnDataEndsAtIndex, "wrap");
    pnlDelimiters.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(java.awt.Color.black), "Delimiter"));
    panel.add(pnlDelimiters, "wrap");

    // The preview stays hidden until setWizardData supplies a data source.
    previewPane.setVisible(false);
    panel.add(previewPane, "growx, growy");
  }

  private void setupListeners() {
    // One listener is shared by every delimiter button. It enables the Other text field only for
    // the Other button. When a data source and a delimiter character are both present, it sets the
    // delimiter, which can re-read the file and throw IOException, and then repaints the preview.
    // An empty Other field leaves the delimiter as it was.
    final ActionListener delimiterChangedListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        JRadioButton button = (JRadioButton) event.getSource();
        txtOtherDelimiter.setEnabled(button == btnOtherDelimited);
        IDataSource genericDataSource = previewPane.getDataSource();
        DelimitedDataSource datasource = (DelimitedDataSource) genericDataSource;
        if (datasource != null && button.getClientProperty(KEY_DELIMITER) != null) {
          char delimiter = (Character) button.getClientProperty(KEY_DELIMITER);
          try {
            datasource.setDelimiter(delimiter);
            previewPane.repaint();
          } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "An error occurred trying to read the data file ", "Error reading file",
                                          JOptionPane.ERROR_MESSAGE);
          }

        }
      }
    };

    // make all the delimiters check for a change in selected button or we can choose the same delimiter as the first one
    // again, and not get an action event.....
    Enumeration<AbstractButton> buttonsInGroup = groupDelimiter.getElements();
    // Each button in the group gets the listener.
    while (buttonsInGroup.hasMoreElements()) {
      AbstractButton button = buttonsInGroup.nextElement();
      button.addActionListener(delimiterChangedListener);
    }

    txtOtherDelimiter.getDocument().addDocumentListener(new DocumentListener() {

      private void otherDelimiterChanged() {
        String text = txtOtherDelimiter.getText();
        // Only the first character counts, so typing "ab" gives 'a'. Clearing the field stores
        // null, which makes the listener skip the update.
        btnOtherDelimited.putClientProperty(KEY_DELIMITER, text.length() > 0 ? Character.valueOf(text.charAt(0)) : null);
        if (btnOtherDelimited.isSelected()) {
          // A synthetic event feeds the listener when Other is already selected, so editing the
          // text updates the preview without clicking the button again.
          delimiterChangedListener.actionPerformed(new ActionEvent(btnOtherDelimited, ActionEvent.ACTION_PERFORMED, null));
        }
      }

      public void insertUpdate(DocumentEvent e) {
        otherDelimiterChanged();
      }

      public void removeUpdate(DocumentEvent e) {
        otherDelimiterChanged();
      }

      public void changedUpdate(DocumentEvent e) {
        otherDelimiterChanged();
      }
    });

    // if the data orientation changes or the given indices in the y value change, then we must repaint.
    btnDataInRows.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IDataSource datasource = previewPane.getDataSource();
        if (datasource != null) {
          // Orientation changes are applied only once a data source is loaded.
          setStudentLocation(IDataSource.StudentLocation.ROWS);
        }
      }
    });

    btnDataInColumns.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IDataSource datasource = previewPane.getDataSource();
        if (datasource != null) {
          setStudentLocation(IDataSource.StudentLocation.COLUMNS);
        }
      }
    });

    // The repaint is deferred with invokeLater so it runs after the current change event has been
    // handled, including the index listeners registered below.
    ChangeListener repaintOnSpinnerChange = new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            previewPane.repaint();
          }
        });
      }
    };

    spnDataEndsAtIndex.addChangeListener(repaintOnSpinnerChange);
    spnDataStartsAtIndex.addChangeListener(repaintOnSpinnerChange);

    spnDataStartsAtIndex.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        // Converts from 1-based to 0-based. It also raises the end spinner's minimum to the start
        // value so the end can't fall below the start. Example: start 3 sets first index 2 and end
        // minimum 3.
        previewPane.getDataSource().setFirstStudentIndex((Integer) startSpinnerModel.getValue() - 1);
        endSpinnerModel.setMinimum((Integer) startSpinnerModel.getValue());
      }
    });

    spnDataEndsAtIndex.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        // Stores the end value as a 0-based last student index, e.g. 7 becomes 6.
        previewPane.getDataSource().setLastStudentIndex((Integer) endSpinnerModel.getValue() - 1);
      }
    });

  }

  /**
   * Runs on the event thread after the current event. It relabels the spinners, pushes the
   * orientation into the data source and then resets both ranges.
   */
  protected void setStudentLocation(final IDataSource.StudentLocation location) {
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
          // set the new min and max for the spinners now.

          // we don't want to reset start, because they can choose that with the spinner, but if they change the direction
          // of the data, we don't know if that is already invalid by setting the value to one of the maxes, so reset.
          startSpinnerModel.setMinimum(Integer.valueOf(1));
          // After a switch, start goes back to 1 and end to the maximum possible students, so the
          // range covers every student in the new direction. Setting these values fires the
          // spinner listeners, which write the matching first and last indexes into the data
          // source.
          startSpinnerModel.setMaximum(Integer.valueOf(datasource.getMaxPossibleStudents()));
          startSpinnerModel.setStepSize(Integer.valueOf(1));
          spnDataStartsAtIndex.setValue(new Integer(1));
          spnDataEndsAtIndex.setValue(new Integer(datasource.getMaxPossibleStudents()));
          endSpinnerModel.setMinimum(Integer.valueOf(1));
          endSpinnerModel.setMaximum(Integer.valueOf(datasource.getMaxPossibleStudents()));
          endSpinnerModel.setStepSize(Integer.valueOf(1));
          previewPane.repaint();
        }
      }
    });

  }

  /**
   * The super call runs first because it provides bodyPanel and previewPane. Listeners are added
   * before layout, and the finished panel goes into bodyPanel last.
   */
  @Override
  // Create the GUI
  protected void createPanelGUI() {
    super.createPanelGUI();
    createComponents();
    setupListeners();
    layoutComponentsMig();
    bodyPanel.add(panel);

  }

  // set the initial values.
  @Override
  public void setWizardData(WizardData data) {
    super.setWizardData(data);

    // When the wizard holds no data source, the preview stays hidden and isNextEnabledInitially
    // reports false.
    IDataSource datasource = (IDataSource)data.getProperty(PropertyName.DATASOURCE);

    if ( datasource != null) {

      previewPane.setDataSource(datasource);
      previewPane.setVisible(true);

      // if excel, remove the delimiters panel
      if (data.getProperty(PropertyName.DATAFILETYPE) == DATASOURCE_TYPE.EXCEL) {
        // Excel sources have no delimiters, so their panel is taken out and the page is validated
        // again.
        panel.remove(pnlDelimiters);
        this.validate();
      }

      IDataSource.StudentLocation location = datasource.getStudentLocation();

      // Converts the stored 0-based indexes to 1-based spinner values. These calls fire the
      // spinner listeners, which write the values back and raise the end minimum.
      spnDataStartsAtIndex.setValue(datasource.getFirstStudentIndex() + 1);
      spnDataEndsAtIndex.setValue(datasource.getLastStudentIndex() + 1);
      startSpinnerModel.setMaximum(datasource.getMaxPossibleStudents());
      endSpinnerModel.setMaximum(datasource.getMaxPossibleStudents());

      // setSelected fires no action event, so setStudentLocation isn't run here and the labels
      // keep their initial text.
      btnDataInRows.setSelected(location == IDataSource.StudentLocation.ROWS);

      previewPane.setTableCellRenderer(new ShadedDataTableCellRenderer());

      this.validate();
    }
  }

  @Override
  protected String getPanelInstructions() {
    return "Please select the data file location";
  }

  /**
   * Nothing is saved here because the listeners have already written every choice into the data
   * source object itself.
   */
  public void saveValues(WizardData data) {
    return;
  }

  @Override
  public boolean isNextEnabledInitially() {
    // Next starts enabled only once setWizardData has handed a data source to the preview pane.
    IDataSource datasource = previewPane.getDataSource();
    return datasource != null;
  }

  @Override
  protected String getPreviewPanelName() {
    return "PreviewPanel";
  }
}
