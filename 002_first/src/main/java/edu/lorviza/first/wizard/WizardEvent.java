package edu.lorviza.first.wizard;

import java.util.EventObject;

/**
 * A <code>WizardEvent</code> tells a <code>WizardEventListener</code> what the
 * wizard did (moved to the next or previous page, completed, closed or was canceled)
 * and on which page.
 */
public class WizardEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private transient WizardPage page;

	/**
	 * @param source the wizard frame
	 * @param page the page shown when the event happened
	 */
	public WizardEvent(WizardFrame source, WizardPage page)
	{
		super(source);
		this.page = page;
	}

	/**
	 * @return the page shown when the event happened
	 */
	public WizardPage getPage()
	{
		return page;
	}
}
