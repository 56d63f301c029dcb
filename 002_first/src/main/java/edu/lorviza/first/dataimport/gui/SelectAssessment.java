/*
 * A wizard page where the user picks a term, then a course, then an assessment, from three linked
 * lists filled from an in-memory MockDatabase. Choosing a term refills the course list, choosing a
 * course refills the assessment list, and the Next button is enabled only while an assessment is
 * selected. setupListeners reads the list fields, so the lists must already exist when the
 * constructor calls it. saveValues and setWizardData move the three selections to and from the
 * shared WizardData under the TERM, COURSE and ASSESSMENT properties.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.MockDatabase;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.ICourse;
import edu.lorviza.first.model.IDatabase;
import edu.lorviza.first.model.ITerm;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectAssessment extends BasePanel {

	/**
	 * Layout gap added to the term and course scroll panes so the three list columns are spaced
	 * apart.
	 */
	private static final int LIST_BOX_SEPARATOR = 10;
	
	/**
	 * Each label, list and scroll pane is handed to the factory with its own constant from this
	 * enum.
	 */
	public enum ComponentNames {
		LABEL_TERM, LABEL_COURSE, LABEL_ASSESSMENT, LIST_TERM, LIST_COURSE, 
		LIST_ASSESSMENT, SCROLLPANE_TERM, SCROLLPANE_COURSE, SCROLLPANE_ASSESSMENT
	};
	
	private JLabel lblTerm;
	private JLabel lblCourse;
	private JLabel lblAssessment;
	private JList listTerm;
	private JList listCourse;
	private JList listAssessment;
	private JScrollPane scpTerm;
	private JScrollPane scpCourse;
	private JScrollPane scpAssessment;
	
	/**
	 * Created in createPanelGUI and queried by the selection listeners each time the term or
	 * course selection changes.
	 */
	IDatabase database;
	
	/**
	 * Listeners are attached before saved values are restored, so restoring the term fills the
	 * course list before the course is looked up in it; in the other order the saved course could
	 * not be found and would stay unselected.
	 */
	public SelectAssessment(WizardData data) {
		super(data);
		setupListeners();
		setWizardData(data);
	}
	
	@Override
	public String getPageTitle() {
		return "Select assessment for data import";
	}

	@Override
	protected void createPanelGUI() {
		// data comes from a mock database
		database = new MockDatabase();
		
		lblTerm = factory.createJLabel(ComponentNames.LABEL_TERM, "Term/Semester");
		lblCourse = factory.createJLabel(ComponentNames.LABEL_COURSE, "Course");
		lblAssessment = factory.createJLabel(ComponentNames.LABEL_ASSESSMENT, "Assessment");
		
		// create lists
		List<ITerm> availableTerms = database.getAvailableTerms(null);
		listTerm = factory.createJList(ComponentNames.LIST_TERM, availableTerms);
		// Course and assessment lists start empty and are filled only by the listeners, which cast
		// their models to DefaultListModel, so these models must stay DefaultListModel.
		listCourse = factory.createJList(ComponentNames.LIST_COURSE, new DefaultListModel());
		listAssessment = factory.createJList(ComponentNames.LIST_ASSESSMENT, new DefaultListModel());
		
		// create scrollpanes
		scpTerm = factory.createJScrollPane(ComponentNames.SCROLLPANE_TERM, listTerm);
		scpCourse = factory.createJScrollPane(ComponentNames.SCROLLPANE_COURSE, listCourse);
		scpAssessment = factory.createJScrollPane(ComponentNames.SCROLLPANE_ASSESSMENT, listAssessment);
		
		JTextPane txtInstructions = new JTextPane();
		txtInstructions.setBackground(bodyPanel.getBackground());
		txtInstructions.setContentType("text/html");
		txtInstructions.setEditable(false);
		// Activating a link only prints a console message; the href targets are never opened.
		txtInstructions.addHyperlinkListener(new HyperlinkListener() {
			
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					System.out.println("Link clicked");
				}
				
			}
		});
		
		txtInstructions.setText(
				"<html><p>If the assessment you are importing is not shown, either you do not have permission to " +
				"upload data for that assessment, or it has not been imported into the database</p>" +
				"<p>To see a list of all assessments associated with the selected course, click " +
				"<a href='http://www.google.com/'>here</a></p>" +
				"<p>To import a new assessment into the database, click " +
				"<a href='http://www.google.com'>here</a></p></html>"
		);
		
		txtInstructions.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		// set up body panel
		bodyPanelLayout.setColumnConstraints("[grow][grow][grow]");
		
		// labels
		bodyPanel.add(txtInstructions, "wrap, span");
		bodyPanel.add(lblTerm);
		bodyPanel.add(lblCourse);
		bodyPanel.add(lblAssessment, "wrap");
		
		// list boxes
		bodyPanel.add(scpTerm, "gap " + LIST_BOX_SEPARATOR);
		bodyPanel.add(scpCourse, "gap " + LIST_BOX_SEPARATOR);
		bodyPanel.add(scpAssessment, "wrap");
		
	}

	@Override
	protected String getPanelInstructions() {
		return "<p>Select the assessment instrument for which you would like to import " +
			"student data.  You can filter the available assessments using the controls " +
			"shown below</p>";
	}
	protected void setupListeners() {
		// Every term selection event asks the database for that term's courses and replaces the
		// whole course list, dropping any earlier course selection.
		listTerm.addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				ITerm selectedTerm = (ITerm) listTerm.getSelectedValue();
				List<ICourse> courses = database.getAvailableCourses(selectedTerm, null);
				// populate course listbox
				DefaultListModel courseModel = (DefaultListModel) listCourse.getModel();
				
				// clear out the course model
				courseModel.removeAllElements();
				
				// add all new courses
				for (ICourse course : courses) {
					courseModel.addElement(course);
				}
			}
		});
		// Assessments are looked up with both the current term and course, so the list reflects
		// the pair rather than the course alone.
		listCourse.addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				ITerm selectedTerm = (ITerm) listTerm.getSelectedValue();
				ICourse selectedCourse = (ICourse) listCourse.getSelectedValue();
				List<IAssessment> availableAssessments = database.getAvailableAssessments(
						null, selectedTerm, selectedCourse);
				
				// populate assessment listbox
				DefaultListModel assessmentModel = (DefaultListModel) listAssessment.getModel();
				
				// clear out previous assessments
				assessmentModel.removeAllElements();
				
				// add all new assessments
				for (IAssessment assessment : availableAssessments) {
					assessmentModel.addElement(assessment);
				}
			}
		});
		listAssessment.addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				int index = listAssessment.getSelectedIndex();
				// getSelectedIndex returns -1 when nothing is selected, so emptying or deselecting
				// the assessment list disables Next again.
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, index != -1);
			}
		});
	}
	
	@Override
	public void saveValues(WizardData data) {
		// Stores the selected objects themselves, or null for a list with no selection.
		data.setProperty(PropertyName.TERM, listTerm.getSelectedValue());
		data.setProperty(PropertyName.COURSE, listCourse.getSelectedValue());
		data.setProperty(PropertyName.ASSESSMENT, listAssessment.getSelectedValue());
	}

	@Override
	public void setWizardData(WizardData data) {
		// Restored in dependency order: each successful selection fires a listener that fills the
		// next list, which the next call then searches; scrolling true brings the found item into
		// view.
		listTerm.setSelectedValue(data.getProperty(PropertyName.TERM), true);
		listCourse.setSelectedValue(data.getProperty(PropertyName.COURSE), true);
		listAssessment.setSelectedValue(data.getProperty(PropertyName.ASSESSMENT), true);
	}
}
