/*
 * Builds the data-import wizard window for one assessment and exposes ways to listen to it, start
 * it and read its data afterwards. The constructor wraps a Controller in a SaveStateController
 * tied to the assessment's auto-save file, builds a WizardFrame around that controller, adds a
 * close-confirmation handler, then gives the frame back to the save controller and stores the
 * assessment in the frame's WizardData. Callers attach listeners through addWizardEventListener
 * and then call run to start the wizard. main shows this on the Swing event thread with a mock
 * assessment and exits the JVM on cancel, close or completion.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.MockDatabase;
import edu.lorviza.first.dataimport.gui.swingfacade.SwingFacade;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.SaveStateController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventListener;
import edu.lorviza.first.wizard.WizardFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RunWizard {
	WizardFrame frame;
	
	/**
	 * Asks for confirmation before closing; only a Yes answer calls frame.close(), while No or
	 * dismissing the dialog returns without closing the frame here.
	 */
	class WindowClosingHandler extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent event) {
			StringBuffer message = new StringBuffer(256);
			message.append("The data import wizard has not been completed.\n");
			message.append("If you close the wizard, your work will be automatically\n");
			message.append("saved and you will start from this point the next time\n");
			message.append("you work with this assessment.\n");
			message.append("Are you sure you want to close the wizard?");
			String title = "Are you sure?";
			int response = JOptionPane.showConfirmDialog(event.getComponent(), message.toString(), 
					title, JOptionPane.YES_NO_OPTION );
			if (response == JOptionPane.YES_OPTION)  {
				frame.close();
			}
		}
		
	}
	public RunWizard(IAssessment assessment, int width, int height) {
		// Create a controller for the wizard panels
		Controller controller = new Controller();
		
		// Wrap the controller in a SaveStateController, which keeps the 
		// state of the wizard in the assessment's auto-save file
		SaveStateController saveController = new SaveStateController(controller, Controller.getAutoSaveFile(assessment));
		frame = new WizardFrame("Import data", saveController);
		frame.addWindowListener(new WindowClosingHandler());
		frame.setSize(width, height);
		// The frame needs the save controller when it is constructed, so the controller can only
		// be handed the frame after it exists.
		saveController.setFrame(frame);
		WizardData data = this.frame.getWizardData();
		// Pages reach the assessment through this shared WizardData under the ASSESSMENT key.
		data.setProperty(PropertyName.ASSESSMENT, assessment);
	}
	
	/**
	 * Start the wizard.
	 */
	public void run() {		
		frame.startWizard();
	}
	
	/**
	 * Test
	 * @param args
	 */
	public static void main(final String[] args) {
		// Look-and-feel setup and component creation are queued onto the Swing event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				SwingFacade.useSystemClassAndFeel();
				IAssessment assessment = MockDatabase.bio101Assessments[1];
				RunWizard runner = new RunWizard(assessment, 800, 600);
				runner.addWizardEventListener(new WizardEventListener() {
					@Override
					public void nextPage(WizardEvent event) {
						System.out.println("Next page");
						
					}

					@Override
					public void previousPage(WizardEvent event) {
						System.out.println("Previous page");
						
					}

					@Override
					public void wizardCanceled(WizardEvent event) {
						System.out.println("Cancel");
						// Cancel, close and complete all end the test process.
						System.exit(0);
						
					}

					@Override
					public void wizardClosed(WizardEvent event) {
						System.out.println("Close");
						System.exit(0);
						
					}

					@Override
					public void wizardCompleted(WizardEvent event) {
						System.out.println("Complete");
						System.exit(0);
						
					}					
				});
				runner.run();				
			}
		});
		
	}
	
	/**
	 * Listeners are registered directly on the frame, so they receive whatever events the frame
	 * raises.
	 */
	public void addWizardEventListener(WizardEventListener listener) {
		this.frame.addWizardEventListener(listener);
	}
	
	/**
	 * Returns wizard data from the frame for examination after the fact
	 */
	public WizardData<PropertyName> getWizardData() {
		// Returns the same data object the constructor seeded with ASSESSMENT, plus whatever pages
		// have saved into it since.
		return frame.getWizardData();
	}
	
	

}
