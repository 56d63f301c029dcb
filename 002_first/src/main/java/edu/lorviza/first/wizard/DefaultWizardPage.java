package edu.lorviza.first.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <code>DefaultWizardPage</code> is a <code>JPanel</code> implementing the
 * plumbing of a <code>WizardPage</code>: the shared wizard data, the
 * button-state events listened to by the <code>WizardFrame</code>, and the
 * defaults of the hooks a page may override.
 */
public abstract class DefaultWizardPage extends JPanel implements WizardPage
{
	/**
	 * The data shared by the pages of the wizard.
	 */
	protected WizardData wizardData;

	/**
	 * Notifies the wizard frame of button-state changes and of the end of loading.
	 */
	protected PropertyChangeSupport propertyChangeSupport;

	/**
	 * Keeps the wizard data. It does not call <code>setWizardData</code>: the
	 * components of the subclasses do not exist yet.
	 */
	public DefaultWizardPage(WizardData data)
	{
		wizardData = data;
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Implemented so that each page is able to access the data being
	 * accumulated on the wizard.
	 */
	public void setWizardData(WizardData data)
	{
		wizardData = data;
	}

	public void addPropertyChangeListener(WIZARD_PROPERTY property, PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(property.name(), listener);
	}

	public void removePropertyChangeListener(WIZARD_PROPERTY property, PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(property.name(), listener);
	}

	/**
	 * Enables or disables the wizard button named by <code>property</code>.
	 */
	protected void fireButtonStateChange(WIZARD_PROPERTY property, boolean newValue)
	{
		propertyChangeSupport.firePropertyChange(property.name(), !newValue, newValue);
	}

	/**
	 * Tells the wizard frame that this page has finished loading (for pages whose
	 * <code>isPageLoadCompleteAfterSetWizardData()</code> is false). The event is
	 * sent from the event queue, since a page may finish inside its constructor,
	 * before the frame listens to it.
	 */
	protected void fireLoadingCompleteEvent()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				propertyChangeSupport.firePropertyChange(WIZARD_PROPERTY.LOADING_COMPLETE.name(), false, true);
			}
		});
	}

	/**
	 * By default, disable the next button.  Child classes can override
	 * this to enable it if conditions are met.
	 */
	public boolean isNextEnabledInitially()
	{
		return false;
	}

	public boolean isPreviousEnabledInitially()
	{
		return true;
	}

	/**
	 * By default, the finish button is not enabled
	 */
	public boolean isFinishEnabledInitially()
	{
		return false;
	}

	/**
	 * Extra state of this page that should be kept when the wizard is saved.
	 * By default there is none.
	 */
	public Map<String, Object> getExtraPageState()
	{
		return new HashMap<String, Object>();
	}

	/**
	 * Restore state previously returned by getExtraPageState.  By default
	 * this does nothing.
	 */
	public void restoreState(Map<String, Object> state)
	{
	}

	/**
	 * By default, the page may be left with Next.
	 */
	public boolean nextOK(WizardFrame frame)
	{
		return true;
	}

	/**
	 * By default, no wait cursor is shown while the page loads.
	 */
	public boolean requiresWaitCursorWhileLoading()
	{
		return false;
	}

	/**
	 * By default, the page has loaded once its wizard data is set; a page that
	 * loads later returns false and calls <code>fireLoadingCompleteEvent()</code>.
	 */
	public boolean isPageLoadCompleteAfterSetWizardData()
	{
		return true;
	}
}
