package edu.lorviza.first.wizard;

import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;
import edu.lorviza.first.dataimport.gui.ComponentFactoryFactory;
import edu.lorviza.first.dataimport.gui.PropertyName;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <code>WizardFrame</code> displays a set of wizard pages. The
 * frame has four buttons: <b>Previous</b>, <b>Next</b>, <b>Finish</b>
 * and <b>Cancel</b>, although the buttons may be enabled/disabled based upon
 * the current state.
 */
public class WizardFrame extends JFrame implements PropertyChangeListener
{
	public static enum ComponentNames
	{
		BUTTON_NEXT,
		BUTTON_PREVIOUS,
		BUTTON_CANCEL,
		BOX_BUTTONS,
		BUTTON_FINISH
	};

	/**
	 * Displays the text used to move to the next page of the wizard.
	 */
   protected JButton btnNext;
   /**
	 * Displays the text used to move to the previous page of the wizard.
	 */
   protected JButton btnPrevious;
   /**
	 * Displays the text used to cancel the wizard.
	 */
	protected JButton btnCancel;

	/**
	 * Displays a separate "finish" button.  Using a specific "finish"
	 * button allows the "next" button on the penultimate panel to NOT
	 * be labelled as "finish".
	 */
	protected JButton btnFinish;

	/**
	 * Container for the control buttons.
	 */
   protected Box buttonBox;
	/**
	 * Primary application controller.
	 */
   protected WizardController controller;

   /** 
    * used to share data between panels.
    */
   protected WizardData<PropertyName> wizardData;
   
   /**
    * The current page shown by the wizard.
    */
   protected WizardPage currentPage;

	/**
    * The <code>List</code> of <code>WizardEventListener</code> objects to
    * notify for wizard events.
    */
   protected List<WizardEventListener> eventListeners;
 
   /**
    * Handles logging
    */
   private Logger logger;
   
	/**
	 * base frame text
	 */
	private String baseTitle;

   /**
    * Title separator
    * Default: " - "
    */
   private String titleSeparator = " - ";

   /**
    * Creates a new wizard frame with the given title, driven by the given
    * controller.
    */
   public WizardFrame(String title, WizardController controller) 
   {
		super(title);
		baseTitle = title;
      logger = Logger.getLogger(getClass());
		this.controller = controller;
      eventListeners = new LinkedList<WizardEventListener>();

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// the close box keeps the work: the wizard is closed, not canceled
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				close();
			}
		});
      setLayout(new BorderLayout());
      
      wizardData = new WizardData<PropertyName>();

      ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();

		// build the button bar
		buttonBox = Box.createHorizontalBox();
		buttonBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
      btnNext = factory.createJButton(ComponentNames.BUTTON_NEXT.name(), "Next >>");
		btnNext.setMnemonic('N');
      btnPrevious = factory.createJButton(ComponentNames.BUTTON_PREVIOUS.name(), "<< Previous");
		btnPrevious.setMnemonic('P');
      btnCancel = factory.createJButton(ComponentNames.BUTTON_CANCEL.name(), "Cancel");
		btnCancel.setMnemonic('C');
		btnFinish = factory.createJButton(ComponentNames.BUTTON_FINISH.name(), "Finish");
		btnFinish.setMnemonic('F');
		btnFinish.setEnabled(false);

		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(btnPrevious);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(btnNext);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(btnFinish);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(btnCancel);
		buttonBox.add(Box.createHorizontalStrut(5));

		// listen for buttons clicks
		btnNext.addActionListener(new ActionListener() 
      {
	      public void actionPerformed(ActionEvent event) 
	      {
	         nextPanel();
	      }
		});

		btnPrevious.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				previousPanel();
			}
		});

		btnFinish.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				finish();
			}
		});

		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
      
      // add the new buttons to the frame
      add(buttonBox, BorderLayout.SOUTH);
	}

   /**
    * Starts the wizard by showing this wizard frame.
    */
	public void startWizard()
	{
		// make the frame visible
		setVisible(true);

		// show the first real page
      nextPanel();
	}
	
	/**
    * Show the next panel of the wizard.
    */
   public void nextPanel()
   {
      if (currentPage == null)
      {
      	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      	// no current page, so this must be the first panel in this wizard
         currentPage = controller.getFirstPage(wizardData);
      } 
      else 
      {
      	if (!currentPage.nextOK(this))
      	{
      		return;
      	}
      	currentPage.saveValues(wizardData);
         remove(currentPage.getComponent());
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         currentPage = controller.getNextPage(currentPage, wizardData);
			fireWizardNext();
		}

	   addCurrentPanel();
   }

   /**
    * Show the previous panel of the wizard.
    */
	public void previousPanel() {
		currentPage.saveValues(wizardData);
		remove(currentPage.getComponent());
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		currentPage = controller.getPreviousPage(currentPage, wizardData);
		fireWizardPrevious();
		addCurrentPanel();
	}
	
	/**
	 * Helper method to show the current page with all the initial
	 * state information.
	 */
	private void addCurrentPanel() {
	   add(currentPage.getComponent(), BorderLayout.CENTER);
	   currentPage.addPropertyChangeListener(
	         WizardPage.WIZARD_PROPERTY.NEXT_BUTTON_STATE, this);
	   currentPage.addPropertyChangeListener(
	         WizardPage.WIZARD_PROPERTY.PREVIOUS_BUTTON_STATE, this);
	   currentPage.addPropertyChangeListener(
	         WizardPage.WIZARD_PROPERTY.FINISH_BUTTON_STATE, this);
	   currentPage.addPropertyChangeListener(
	         WizardPage.WIZARD_PROPERTY.LOADING_COMPLETE, this);
	   btnNext.setEnabled(currentPage.isNextEnabledInitially());
	   btnPrevious.setEnabled(currentPage.isPreviousEnabledInitially());
	   btnFinish.setEnabled(currentPage.isFinishEnabledInitially());
	   setTitle(baseTitle + getTitleSeparator() + currentPage.getPageTitle());
	   validate();
	   // the wait cursor stays until a page that loads later says it has loaded
	   if (!currentPage.requiresWaitCursorWhileLoading() || currentPage.isPageLoadCompleteAfterSetWizardData()) {
	      setCursor(Cursor.getDefaultCursor());
	   }
	}

   /**
	 * Saves the current page, notifies all the listeners that the wizard
	 * is done and closes down the frame.
	 */
   private void finish() 
   {
      currentPage.saveValues(wizardData);
		fireWizardCompleted();
		dispose();
   }

   public void close()
   {
	   fireWizardClosed();
	   dispose();
   }

	/**
    * Asks whether the work should be kept; then either closes the wizard or
    * notifies all the listeners that it has been canceled, and closes down
    * the frame.
    */
   private void cancel() 
   {
   	/*
   	 * A dialog helps provide some user control over the wizard...
   	 */
	   StringBuffer message = new StringBuffer(128);
	   message.append("Do you want to save the work you have done so " +
			   "that you can complete the process later?");

	   int response = JOptionPane.showConfirmDialog(this, message, "Save work before closing?", JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			close();
		} else {
			fireWizardCanceled();
			dispose();
		}
   }

	public void propertyChange(final PropertyChangeEvent evt) {
		WizardPage.WIZARD_PROPERTY property = WizardPage.WIZARD_PROPERTY.valueOf(evt.getPropertyName());
		JButton buttonToChange;
		switch (property) {
			case NEXT_BUTTON_STATE:
				buttonToChange = btnNext;
				break;
			case PREVIOUS_BUTTON_STATE:
				buttonToChange = btnPrevious;
				break;
			case FINISH_BUTTON_STATE:
				buttonToChange = btnFinish;
				break;
			case LOADING_COMPLETE:
				setCursor(Cursor.getDefaultCursor());
				return;
			default:
				throw new RuntimeException("Invalid property encountered in WizardFrame.propertyChange");
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				buttonToChange.setEnabled((Boolean) evt.getNewValue());
			}
		});
	}

	public WizardData<PropertyName> getWizardData() {
		return wizardData;
	}

   public WizardPage getCurrentPage()
   {
      return currentPage;
   }
   
   /**
    * Adds a <code>WizardEventListener</code> to listen for wizard events.
    * 
    * @param listener the <code>WizardEventListener</code> to add
    */
   public void addWizardEventListener(WizardEventListener listener) {
      if (!eventListeners.contains(listener)) {
         eventListeners.add(listener);
      }
   }
   
   /**
    * Removes a <code>WizardEventListener</code> from the list of listeners.
    * 
    * @param listener the <code>WizardEventListener</code> to remove
    */
   public void removeWizardEventListener(WizardEventListener listener) {
      eventListeners.remove(listener);
   }

	protected void fireWizardCanceled() {
      // clone the list so we don't have to synchronize
      List<WizardEventListener> listClone = new LinkedList<WizardEventListener>();
      listClone.addAll(eventListeners);
      WizardEvent event = new WizardEvent(this, currentPage);
      Iterator<WizardEventListener> iter = listClone.iterator();
      while(iter.hasNext())
      {
         iter.next().wizardCanceled(event);
      }
	}

   protected void fireWizardCompleted() {
      // clone the list so we don't have to synchronize
      List<WizardEventListener> listClone = new LinkedList<WizardEventListener>();
      listClone.addAll(eventListeners);
      WizardEvent event = new WizardEvent(this, currentPage);
      Iterator<WizardEventListener> iter = listClone.iterator();
      while(iter.hasNext())
      {
         iter.next().wizardCompleted(event);
      }
   }

	protected void fireWizardClosed() {
		// clone the list so we don't have to synchronize
		List<WizardEventListener> listClone = new LinkedList<WizardEventListener>();
		listClone.addAll(eventListeners);
		WizardEvent event = new WizardEvent(this, currentPage);
		Iterator<WizardEventListener> iter = listClone.iterator();
		while (iter.hasNext()) {
			iter.next().wizardClosed(event);
		}
	}

   protected void fireWizardNext() {
      // clone the list so we don't have to synchronize
      List<WizardEventListener> listClone = new LinkedList<WizardEventListener>();
      listClone.addAll(eventListeners);
      WizardEvent event = new WizardEvent(this, currentPage);
      Iterator<WizardEventListener> iter = listClone.iterator();
      while(iter.hasNext())
      {
         iter.next().nextPage(event);
      }
   }

   protected void fireWizardPrevious() {
      // clone the list so we don't have to synchronize
      List<WizardEventListener> listClone = new LinkedList<WizardEventListener>();
      listClone.addAll(eventListeners);
      WizardEvent event = new WizardEvent(this, currentPage);
      Iterator<WizardEventListener> iter = listClone.iterator();
      while(iter.hasNext())
      {
         iter.next().previousPage(event);
      }
   }

	/**
	 * Title separator
	 */
	public String getTitleSeparator() {
		return titleSeparator;
	}
	/**
	 * Title separator
	 */
	public void setTitleSeparator(String titleSeparator) {
		this.titleSeparator = titleSeparator;
	}
}
