package edu.lorviza.first.wizard;

/**
 * An empty <code>WizardEventListener</code>, to subclass for the events of interest.
 */
public class WizardEventAdapter implements WizardEventListener
{
	public void nextPage(WizardEvent event)
	{
	}

	public void previousPage(WizardEvent event)
	{
	}

	public void wizardCanceled(WizardEvent event)
	{
	}

	public void wizardClosed(WizardEvent event)
	{
	}

	public void wizardCompleted(WizardEvent event)
	{
	}
}
