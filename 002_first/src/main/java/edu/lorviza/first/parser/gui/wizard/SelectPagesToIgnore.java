/*
 * Shows the shared PDF pane with an "Ignore this page" checkbox that always reflects the page on
 * screen. Ticks are written straight into the pane's ignored-page set. saveValues copies that set
 * into the wizard data. The pane is shared across pages, so pages marked on an earlier visit are
 * still marked when the user returns.
 */
package edu.lorviza.first.parser.gui.wizard;

import edu.lorviza.first.parser.gui.PDFPane;
import edu.lorviza.first.wizard.WizardData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.JCheckBox;

/**
 * Page of the assessment import wizard where the user marks the pages of the
 * PDF that hold no questions (cover page, formula sheet, ...); they are crossed
 * out and left out of the extraction (PAGES_TO_IGNORE).
 */
public class SelectPagesToIgnore extends PanelWithPDFPane {

	public enum ComponentNames {
		CHECKBOX_IGNORE_PAGE
	};

	protected JCheckBox chkIgnorePage;

	public SelectPagesToIgnore(WizardData data) {
		// Passing true makes the shared pane cross out ignored pages while this step is shown.
		super(data, true);
	}

	public String getPageTitle() {
		return "Pages to Ignore";
	}

	@Override
	protected String getPanelInstructions() {
		return "Go through the pages of your assessment and tick the box below the page for each page that holds no questions, " +
				"such as a cover page or a formula sheet.  Those pages are crossed out and will not be imported.";
	}

	@Override
	protected void createPanelGUI() {
		super.createPanelGUI();

		chkIgnorePage = factory.createJCheckBox(ComponentNames.CHECKBOX_IGNORE_PAGE, "Ignore this page");
		// The pane may already hold marks from an earlier visit, so the box starts from the pane's
		// state for the current page rather than unticked.
		chkIgnorePage.setSelected(pdfPane.isPageIgnored(pdfPane.getCurrentPageNumber()));

		bodyPanel.add(pdfPane, "grow, push, wrap");
		bodyPanel.add(chkIgnorePage);

		chkIgnorePage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pdfPane.setIgnorePage(pdfPane.getCurrentPageNumber(), chkIgnorePage.isSelected());
			}
		});
		// Keeps the box in step when the user turns pages. Without this, a click would apply the
		// previous page's box state to the new page. setSelected does not fire the ActionListener,
		// so this sync never writes back into the pane.
		pdfPane.addPropertyChangeListener(PDFPane.PROPERTY_PAGE_NUMBER, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				chkIgnorePage.setSelected(pdfPane.isPageIgnored(pdfPane.getCurrentPageNumber()));
			}
		});
	}

	@Override
	public boolean isNextEnabledInitially() {
		// Ignoring no page at all is valid, so Next is enabled from the start.
		return true;
	}

	public void saveValues(WizardData data) {
		super.saveValues(data);
		// A new HashSet is stored, so later ticks on the pane do not change the saved value.
		data.setProperty(WizardPropertyNames.PAGES_TO_IGNORE, new HashSet<Integer>(pdfPane.getPagesToIgnore()));
	}
}
