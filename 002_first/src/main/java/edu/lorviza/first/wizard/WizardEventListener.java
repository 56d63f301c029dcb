package edu.lorviza.first.wizard;

import java.util.EventListener;

/**
 * Listens for the events of a <code>WizardFrame</code>.
 */
public interface WizardEventListener extends EventListener
{
	/** The wizard moved to the next page. */
	void nextPage(WizardEvent event);

	/** The wizard moved to the previous page. */
	void previousPage(WizardEvent event);

	/** The wizard was canceled: its work is dropped. */
	void wizardCanceled(WizardEvent event);

	/** The wizard was closed before completion: its work is kept. */
	void wizardClosed(WizardEvent event);

	/** The user pressed Finish. */
	void wizardCompleted(WizardEvent event);
}
