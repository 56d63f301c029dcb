package edu.lorviza.first.wizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <code>SaveStateController</code> wraps the controller of a wizard and keeps
 * the wizard's work in an auto-save file: when the wizard is closed before
 * completion, the wizard data, the current page and its extra page state are
 * written to the file; when the wizard is started again, it resumes at that
 * page with that data. Once the wizard completes or is canceled, the file is
 * removed.
 */
public class SaveStateController implements WizardController
{
	/**
	 * The controller that decides the page sequence.
	 */
	private WizardController delegate;

	/**
	 * Where the state of the wizard is kept.
	 */
	private File autoSaveFile;

	/**
	 * The frame whose state is kept.
	 */
	private WizardFrame frame;

	private Logger logger = Logger.getLogger(SaveStateController.class);

	public SaveStateController(WizardController delegate, File autoSaveFile)
	{
		this.delegate = delegate;
		this.autoSaveFile = autoSaveFile;
	}

	/**
	 * Sets the frame whose state is kept, and listens to its events.
	 */
	public void setFrame(WizardFrame frame)
	{
		this.frame = frame;
		frame.addWizardEventListener(new WizardEventAdapter()
		{
			public void wizardClosed(WizardEvent event)
			{
				saveState(event.getPage());
			}

			public void wizardCompleted(WizardEvent event)
			{
				removeState();
			}

			public void wizardCanceled(WizardEvent event)
			{
				removeState();
			}
		});
	}

	/**
	 * Returns the page saved in the auto-save file, with the saved wizard data
	 * put into <code>data</code>; without a (readable) file, the delegate's first page.
	 */
	@SuppressWarnings("unchecked")
	public WizardPage getFirstPage(WizardData data)
	{
		if (autoSaveFile.exists())
		{
			try
			{
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(autoSaveFile));
				try
				{
					Map<Enum, Object> properties = (Map<Enum, Object>) in.readObject();
					String pageClassName = (String) in.readObject();
					Map<String, Object> extraState = (Map<String, Object>) in.readObject();
					data.getProperties().putAll(properties);
					WizardPage page = (WizardPage) Class.forName(pageClassName)
						.getConstructor(WizardData.class).newInstance(data);
					page.restoreState(extraState);
					return page;
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception ex)
			{
				logger.error("Cannot resume the wizard from " + autoSaveFile + ": " + ex);
			}
		}
		return delegate.getFirstPage(data);
	}

	public WizardPage getNextPage(WizardPage currentPage, WizardData data)
	{
		return delegate.getNextPage(currentPage, data);
	}

	public WizardPage getPreviousPage(WizardPage currentPage, WizardData data)
	{
		return delegate.getPreviousPage(currentPage, data);
	}

	public boolean hasNextPage(WizardPage currentPage, WizardData data)
	{
		return delegate.hasNextPage(currentPage, data);
	}

	public boolean hasPreviousPage(WizardPage currentPage, WizardData data)
	{
		return delegate.hasPreviousPage(currentPage, data);
	}

	/**
	 * Writes the wizard data (with the values of the page shown), the class of
	 * the page and its extra state to the auto-save file.
	 */
	private void saveState(WizardPage page)
	{
		try
		{
			page.saveValues(frame.getWizardData());
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(autoSaveFile));
			try
			{
				out.writeObject(new HashMap<Enum, Object>(frame.getWizardData().getProperties()));
				out.writeObject(page.getClass().getName());
				out.writeObject(new HashMap<String, Object>(page.getExtraPageState()));
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception ex)
		{
			logger.error("Cannot save the wizard to " + autoSaveFile + ": " + ex);
			autoSaveFile.delete();
		}
	}

	private void removeState()
	{
		autoSaveFile.delete();
	}
}
