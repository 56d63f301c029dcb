/*
 * Wizard page that narrows a choice of assessment through three linked lists of terms, courses and
 * assessments read from a MockDatabase. createPanelGUI builds the components and the layout.
 * setupListeners chains the lists: picking a term refills the courses, picking a course refills
 * the assessments, and the assessment selection turns the Next button on or off. saveValues and
 * setWizardData move the three selections out of and back into the WizardData under the TERM,
 * COURSE and ASSESSMENT keys.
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

/**
 * Window panel allowing the user to select the assessment for which they want to perform
 * data import 
 */
public class SelectAssessment extends BasePanel
{
	// Identifiers for the GUI components
	public enum ComponentNames
	{
		LABEL_TERM,
		LABEL_COURSE, 
		LABEL_ASSESSMENT,
		LIST_TERM,
		LIST_COURSE,
		LIST_ASSESSMENT,
		SCROLLPANE_TERM,
		SCROLLPANE_COURSE, 
		SCROLLPANE_ASSESSMENT
	}		
	
	/**
	 * Gap, in the layout's default units, placed before the term and course scroll panes.
	 */
	private static final int LIST_BOX_SEPARATOR = 10;
	
	private JLabel lblTerm;
	private JLabel lblCourse;
	private JLabel lblAssessment;
	private JList 	listTerm;
	private JList   listCourse;
	private JList   listAssessment;
	private JScrollPane scpTerm;
	private JScrollPane scpCourse;
	private JScrollPane scpAssessment;
	/**
	 * Assigned in createPanelGUI and read by the selection listeners, so it is null until the GUI
	 * has been built.
	 */
	IDatabase database;
			
	public SelectAssessment()
	{
		// setupListeners dereferences listTerm, listCourse and listAssessment, so they must
		// already exist when it runs; otherwise it throws a NullPointerException.
		super();
		setupListeners();
	}
	
	@Override
	public String getPageTitle()
	{
		return "Select assessment for data import";		
	}
	
	@Override
	protected void createPanelGUI()
	{
		// Terms, courses and assessments come from the mock database
		this.database = new MockDatabase();

		this.lblTerm = this.factory.createJLabel(ComponentNames.LABEL_TERM, "Term/Semester");
		this.lblCourse = this.factory.createJLabel(ComponentNames.LABEL_COURSE, "Course");
		this.lblAssessment = this.factory.createJLabel(ComponentNames.LABEL_ASSESSMENT, "Assessment");
		
		// Initialize the terms list box with all available terms 
		List<ITerm> availableTerms = database.getAvailableTerms(null);
		listTerm = this.factory.createJList(ComponentNames.LIST_TERM, availableTerms);

		// Other list boxes start out empty
		listCourse = this.factory.createJList(ComponentNames.LIST_COURSE, new DefaultListModel());
		listAssessment = this.factory.createJList(ComponentNames.LIST_ASSESSMENT, new DefaultListModel());		
		
		this.scpTerm = this.factory.createJScrollPane(ComponentNames.SCROLLPANE_TERM, listTerm);
		this.scpCourse = this.factory.createJScrollPane(ComponentNames.SCROLLPANE_COURSE, listCourse);
		this.scpAssessment = this.factory.createJScrollPane(ComponentNames.SCROLLPANE_ASSESSMENT, listAssessment);
		
		JTextPane txtInstructions = new JTextPane();
		// Matching the body panel's background makes the read-only text pane look like part of the
		// panel.
		txtInstructions.setBackground(bodyPanel.getBackground());
		txtInstructions.setContentType("text/html");
		txtInstructions.setEditable(false);
		txtInstructions.addHyperlinkListener(new HyperlinkListener() {
			
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks (ACTIVATED) are handled; hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					System.out.println("Link clicked");
					
				}
			}
		});
		txtInstructions.setText(
				"<html>" +
				"<p>" + "If the assessment you are importing is not shown, either you do " +
						"not have permission to upload data for that assessment, or it has not " +
						"been imported into the database" +
				"</p>" +
				"<p>" + "To see a list of all assessments associated with the selected course, " +
						"click <a href='http://www.google.com/'>here</a>" +
				"</p>" +
				"<p>" + "To import a new assessment into the database, click <a href='http://www.google.com'>here</a>" +
				"</p></html>"
				);
		txtInstructions.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// Three growing columns: the instructions span all of them, then one row of labels and one
		// row of scroll panes, each ended by wrap.
		this.bodyPanelLayout.setColumnConstraints("[grow][grow][grow]");
		this.bodyPanel.add(txtInstructions, "wrap, span");
		this.bodyPanel.add(this.lblTerm);
		this.bodyPanel.add(lblCourse);
		this.bodyPanel.add(lblAssessment, "wrap");
		this.bodyPanel.add(scpTerm, "gap " + LIST_BOX_SEPARATOR );
		this.bodyPanel.add(scpCourse, "gap " + LIST_BOX_SEPARATOR);
		this.bodyPanel.add(scpAssessment, "wrap");
	}

	@Override
	protected String getPanelInstructions() {
		return "<p>Select the assessment instrument for which you would like to import student data.  " +
			   "You can filter the available assessments using the controls shown below</p>";
	}
	
	/**
	 * Set up the listeners for the select boxes
	 */
	protected void setupListeners()
	{
		this.listTerm.addListSelectionListener(new ListSelectionListener() {			
			@Override
			public void valueChanged(ListSelectionEvent e) {			
				// If no term is selected this passes null to the course query.
				ITerm selectedTerm = (ITerm) listTerm.getSelectedValue();
				List<ICourse> courses = database.getAvailableCourses(selectedTerm,  null);
				
				DefaultListModel courseModel = (DefaultListModel) listCourse.getModel();
				// Old courses are removed before the new ones are added, so the list shows only
				// courses for the current term.
				courseModel.removeAllElements();
				
				// Copy the courses into the list model one by one
				for (ICourse course : courses)
				{
					courseModel.addElement(course);
				}
			}
		});
		
		listCourse.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The term is read again because assessments are filtered by both the selected
				// term and the selected course.
				ITerm selectedTerm = (ITerm) listTerm.getSelectedValue();
				ICourse selectedCourse = (ICourse) listCourse.getSelectedValue();
				
				List<IAssessment> availableAssessments = database.getAvailableAssessments(null, selectedTerm, selectedCourse);
				
				DefaultListModel assessmentModel = (DefaultListModel) listAssessment.getModel();
				assessmentModel.removeAllElements();
				
				for (IAssessment assessment : availableAssessments)
				{
					assessmentModel.addElement(assessment);
				}
			}
		});
		
		listAssessment.addListSelectionListener(new ListSelectionListener() {					
			@Override
			public void valueChanged(ListSelectionEvent event) 
			{
				// getSelectedIndex returns -1 when nothing is selected, for example after the
				// assessment list has been emptied, so Next is disabled then and enabled for any
				// real selection.
				int index = listAssessment.getSelectedIndex();
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, (index != -1));
			}
		 });
	}
	
	/**
	 * Passes data from this panel and save into the WizardData model
	 * @param data the WizardData object.
	 */
   public void saveValues(WizardData data)
   {
	   	// getSelectedValue returns null when a list has no selection, so null can be stored for
	   	// any of the three keys.
	   	data.setProperty(PropertyName.TERM, listTerm.getSelectedValue());
	   	data.setProperty(PropertyName.COURSE, listCourse.getSelectedValue());
	   	data.setProperty(PropertyName.ASSESSMENT, listAssessment.getSelectedValue());
   }
   
   @Override
   public void setWizardData(WizardData data)
   {   
	   // The order matters: selecting the term first fires its listener, which refills the course
	   // list so the saved course can be found, and selecting the course refills the assessments
	   // in the same way. Passing true scrolls each list to show the selected item.
	   listTerm.setSelectedValue(data.getProperty(PropertyName.TERM), true);
	   listCourse.setSelectedValue(data.getProperty(PropertyName.COURSE), true);
	   listAssessment.setSelectedValue(data.getProperty(PropertyName.ASSESSMENT), true);
   }   
}
