/*
 * A wizard page that shows a preview of the data source and lets the user click a column header to
 * choose the column holding the student identifier. A header click selects that column in the
 * preview pane. A selection listener then copies the pane's selected table index into
 * selectedIndex and enables Next only when it isn't -1. saveValues stores the index as
 * STUDENT_ID_INDEX, and setWizardData reselects a stored index.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class IdentifyStudentColumn extends PanelWithDataSourcePreviewPane {

	public enum ComponentNames {
		LABEL_PROMPT,
		TABLE_DATA,
		PANEL_PREVIEW;
	}

	JLabel lblPrompt;
	/**
	 * -1 means no column is chosen; only other values enable Next and get saved.
	 */
	int selectedIndex = -1;

	public IdentifyStudentColumn(WizardData data) {
		super(data);
		setWizardData(data);
	}

	@Override
	public String getPageTitle() {
		return "Identify student location";
	}

	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();
		lblPrompt = factory.createJLabel(ComponentNames.LABEL_PROMPT, 
				"<html><p>Select the column that contains the student identifier from the data table shown below, and then click next.</p></html>");
		bodyPanel.setBorder(BorderFactory.createTitledBorder("Data File"));
		bodyPanel.add(previewPane, "width 100%");
	}

	private void setupListeners() {
		previewPane.addColumnSelectionListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {	               
				JTableHeader header = (JTableHeader) e.getSource();
				TableColumnModel columns = header.getColumnModel();
				// Header clicks are ignored when the column model doesn't allow column selection.
				if (!columns.getColumnSelectionAllowed()) {
					return;
				}
				int column = header.columnAtPoint(e.getPoint());
				// columnAtPoint gives -1 when the click lies outside every column.
				if (column == -1) {
					return;
				}
				previewPane.setSelectedColumn(column);
			}
		});		
	}
	
	@Override
	public void setWizardData(WizardData data) {
		super.setWizardData(data);
		// This is registered before the stored index is restored. If setSelectedColumn reports a
		// selection change, selectedIndex and the Next button will reflect the restored column.
		previewPane.addSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				selectedIndex = previewPane.getSelectedTableIndex();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, selectedIndex != -1);
			}
		});
		
		if (data.isPropertySet(PropertyName.STUDENT_ID_INDEX)) {
			int location = data.getIntProperty(PropertyName.STUDENT_ID_INDEX);
			previewPane.setSelectedColumn(location);
		}
				
		setupListeners();
		
	}

	/**
	 * Next is enabled when a column is already selected (page revisited)
	 */
	@Override
	public boolean isNextEnabledInitially() {
		return selectedIndex != -1;
	}

	protected String getPanelInstructions() {
		return "Please identify which column contains the student identifer.  To do so,  click once on the column which contains student identifiers.  Then click Next to continue.";
	}
	
	public void saveValues(WizardData data) {
		// With no column chosen, nothing is written, so any index stored earlier stays in the
		// data.
		if (this.selectedIndex != -1) {
			data.setProperty(PropertyName.STUDENT_ID_INDEX, this.selectedIndex);
		}
	}

	@Override
	protected String getPreviewPanelName() {
		return ComponentNames.PANEL_PREVIEW.name();
	}
}
