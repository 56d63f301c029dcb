package edu.lorviza.first.wizard;

import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JComponent;

/**
 * <code>WizardPage</code> represents the interface for a page of
 * content displayed in a generic wizard framework. This interface is
 * implemented in a component that might be displayed on a page.
 */
public interface WizardPage
{
	String NEXT_STATE = "NEXT_STATE_CHANGED";
	String PREVIOUS_STATE = "PREVIOUS_STATE_CHANGED";

	public enum WIZARD_PROPERTY
	{
		NEXT_BUTTON_STATE,
		PREVIOUS_BUTTON_STATE,
		FINISH_BUTTON_STATE,
		LOADING_COMPLETE
	};

   /**
    * Returns <code>true</code> if the next button should be enabled
    * initially. This method is called after the page contents have been
    * added, and before they are displayed. In this way, the initial state of
    * the next button can be set based upon whatever data is in the page
    * contents when it is first displayed (such as default values set by a
    * previous page). The next button is refreshed on a state change if there
    * if one of these buttons has registered a PropertyChangeListener for
    * WIZARD_PROPERTY.NEXT_BUTTON_STATE (this typically means that the two button
    * components may be disabled when the panel is loaded and enabled as keyboard 
    * entry takes place)
    *
    * @return <code>true</code> if the next button should be enabled
    */
	boolean isNextEnabledInitially();

   /**
    * Returns <code>true</code> if the previous button should be enabled
    * initially. This method is called after the page contents have been
    * added, and before they are displayed. In this way, the initial state of
    * the previous button can be set based upon whatever data is in the page
    * contents when it is first displayed (such as default values set by a
    * previous page). The previous button is refreshed on a state change if there
    * if one of these buttons has registered a PropertyChangeListener for
    * WIZARD_PROPERTY.PREVIOUS_BUTTON_STATE (this typically means that the two button
    * components may be disabled when the panel is loaded and enabled as keyboard
    * entry takes place)
    *
    * @return <code>true</code> if the previous button should be enabled
    */
	boolean isPreviousEnabledInitially();

	/**
	 * Returns <code>true</code> if the finish button should be enabled
	 * initially. This method is called after the page contents have been
	 * added, and before they are displayed. In this way, the initial state of
	 * this button can be set based upon whatever data is in this page
	 * contents when it is first displayed (such as default values set by a
	 * previous page).
	 *
	 * @return <code>true</code> if the finish button should be enabled
	 */
	boolean isFinishEnabledInitially();
	
   /**
    * Allows the wizard to embed WizardData into the WizardPage.  This is used
    * to give the page the ability to access data from previous pages
    * 
    * @param data - the WizardData used to share data between wizard pages
    */
   public void setWizardData(WizardData data);

   /**
    * Stores the values entered on this page into the shared wizard data.
    * Called before the wizard leaves this page.
    *
    * @param newVals the wizard data to store the values in
    */
   public void saveValues(WizardData<? extends Enum> newVals);

	/**
	 * Returns the embedded <code>JComponent</code>.
	 *
	 * @return the embedded <code>JComponent</code>
	 */
	public JComponent getComponent();

	/**
	 * Adds a <code>PropertyChangeListener</code> to the listener list for
    * a specific property.
	 *
	 * @param wizardProperty  one of the property constants defined above
	 * @param listener  the PropertyChangeListener to be added
    * 
    * @see #removePropertyChangeListener(WIZARD_PROPERTY, PropertyChangeListener)
	 */
	public void addPropertyChangeListener(WIZARD_PROPERTY wizardProperty, PropertyChangeListener listener);

	/**
	 * Removes a <code>PropertyChangeListener</code> from the listener list for
    * a specific property.
	 *
	 * @param wizardProperty  one of the property constants defined above
	 * @param listener  the PropertyChangeListener to be removed
    * 
    * @see #addPropertyChangeListener(WIZARD_PROPERTY, PropertyChangeListener)
	 */
	public void removePropertyChangeListener(WIZARD_PROPERTY wizardProperty, PropertyChangeListener listener);

   /**
    * Returns the state of the page.  This may be used to save the current
    * panel's state in the event the wizard is saved across multiple
    * invocations.  To restore the contents later, call
    * <code>restoreState()</code> using the same map.
    * 
    * @return Map<String, Object> which contains key/value pairs describing the
    *         page's state such that it may be used to restore the current panel
    * 
    * @see restoreState()
    */
	public Map<String, Object> getExtraPageState();
	
	/**
	 * Restores the contents of the page.  If this page was saved across
    * multiple invocations, then this method should be used to restore the
    * panel to the state at the time of saving.  The <code>Map</code> passed
    * in should be the same one returned by <code>getExtraPageState()</code>.
    * 
    * @param extraState - the state to restore the panel
    * 
    * @see getExtraPageState()
	 */
	public void restoreState(Map<String, Object> extraState);

	/**
	 * Returns the page title
	 *
	 * @return page title
	 */
	public String getPageTitle();

	/**
	 * Returns <code>true</code> if the wizard may leave this page when the user
	 * presses Next (the page may tell the user why not).
	 *
	 * @param frame the wizard frame showing this page
	 */
	public boolean nextOK(WizardFrame frame);

	/**
	 * Returns <code>true</code> if the wizard shows a wait cursor while this page loads.
	 */
	public boolean requiresWaitCursorWhileLoading();

	/**
	 * Returns <code>true</code> if the page has loaded once its wizard data is set;
	 * otherwise it fires WIZARD_PROPERTY.LOADING_COMPLETE when it has.
	 */
	public boolean isPageLoadCompleteAfterSetWizardData();
}
