/*
 * Builds and starts a Swing wizard for importing data into one assessment. The constructor wraps a
 * new Controller in a SaveStateController tied to that assessment's autosave file. It creates the
 * frame around that save controller and links the frame back to it. It then registers a handler
 * that shows dialogs when the wizard is closed or canceled, and puts the assessment into the
 * frame's shared wizard data. main opens the wizard on the event thread with a mock assessment and
 * a listener that logs page moves and exits on cancel, close or completion.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.MockDatabase;
import edu.lorviza.first.dataimport.gui.swingfacade.SwingFacade;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.SaveStateController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardEvent;
import edu.lorviza.first.wizard.WizardEventAdapter;
import edu.lorviza.first.wizard.WizardEventListener;
import edu.lorviza.first.wizard.WizardFrame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RunWizard {

	/**
	 * Set once in the constructor. Every public method and the inner handler's dialogs use it.
	 */
	WizardFrame frame;
	
	/**
	 * Not static, so its dialogs can use the outer frame as their parent window.
	 */
	class WindowClosingHandler extends WizardEventAdapter {

		@Override
		public void wizardClosed(WizardEvent event) {
			StringBuffer message = new StringBuffer(256);
			
			message.append("Your work has been ");
			message.append("saved and you will have the option to start from this point the next time\n");
			message.append("you work with this assessment.\n");
			String title = "Wizard not yet complete!";
			JOptionPane.showMessageDialog(frame, message.toString(), title, JOptionPane.INFORMATION_MESSAGE);
		}

		@Override
		public void wizardCanceled(WizardEvent event) {
			StringBuffer message = new StringBuffer(128);

			message.append("Do you want to save the work you have done so that you can complete the process later?");
			int response = JOptionPane.showConfirmDialog(frame, message, "Save work before closing?", JOptionPane.YES_NO_OPTION);
			// Only a YES answer closes the frame. NO, or dismissing the dialog, leaves the wizard
			// open.
			if (response == JOptionPane.YES_OPTION) {
				frame.close();
			}
		}
		
	}
	
	public RunWizard(IAssessment assessment, int width, int height) {
		
		
		Controller controller = new Controller();
		
		SaveStateController saveController = new SaveStateController(controller, Controller.getAutoSaveFile(assessment));
		
		frame = new WizardFrame("Import data", saveController);

		frame.addWizardEventListener(new WindowClosingHandler());
		
		frame.setSize(width, height);
		
		// The frame needs the save controller when it is built, so the save controller's link back
		// to the frame can only be set afterwards.
		saveController.setFrame(frame);
		
		WizardData data = frame.getWizardData();
		
		// Wizard pages can read the assessment from the shared data under the ASSESSMENT key.
		data.setProperty(PropertyName.ASSESSMENT, assessment);
	}
	
	public void run() {
		
		
		frame.startWizard();
	}
	
	public static void main(String[] args) {

		 // Builds the look and feel and every Swing component on the event dispatch thread.
		 SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				SwingFacade.useSystemClassAndFeel();

				
				IAssessment assessment = MockDatabase.bio101Assessments[1];
				
				RunWizard runner = new RunWizard(assessment, 800, 600);
				// Cancel, close and completion each end the JVM with status 0 after logging.
				runner.addWizardEventListener(new WizardEventListener() {

					@Override
					public void nextPage(WizardEvent e) {
						System.out.println("Next page");
					}

					@Override
					public void previousPage(WizardEvent e) {
						System.out.println("Previous page");
					}

					@Override
					public void wizardCanceled(WizardEvent e) {
						System.out.println("Cancel");
						System.exit(0);
					}

					@Override
					public void wizardClosed(WizardEvent e) {
						System.out.println("Close");
						System.exit(0);
					}

					@Override
					public void wizardCompleted(WizardEvent e) {
						System.out.println("Complete");
						System.exit(0);
					}
					
					
				});
				runner.run();
			}
			 
		 });
		
	}


	/**
	 * @param listener the listener to register with the wizard frame
	 */
	public void addWizardEventListener(WizardEventListener listener) {
		// These listeners are added to the same frame as the WindowClosingHandler registered in
		// the constructor.
		frame.addWizardEventListener(listener);
	}

	public WizardData<PropertyName> getWizardData() {
		return frame.getWizardData();
	}
	
}
