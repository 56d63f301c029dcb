package edu.lorviza.first.wizard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>WizardData</code> holds the data shared by the pages of a wizard,
 * keyed by the constants of an enumeration. Its whole content is
 * <code>Serializable</code> so that the state of a wizard can be saved
 * (see <code>SaveStateController</code>).
 *
 * @param <T> the enumeration naming the properties
 */
public class WizardData<T extends Enum> implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The values of the properties set so far.
	 */
	private HashMap<T, Object> properties = new HashMap<T, Object>();

	/**
	 * Sets (or replaces) the value of a property; the value may be null.
	 */
	public void setProperty(T key, Object value)
	{
		properties.put(key, value);
	}

	/**
	 * @return the value of the property, or <code>null</code> when it is not set
	 */
	public Object getProperty(T key)
	{
		return properties.get(key);
	}

	public boolean isPropertySet(T key)
	{
		return properties.containsKey(key);
	}

	public void removeProperty(T key)
	{
		properties.remove(key);
	}

	/**
	 * @return the Boolean value of the property, <code>false</code> when it is not set
	 */
	public boolean getBooleanProperty(T key)
	{
		return getBooleanProperty(key, Boolean.FALSE);
	}

	/**
	 * @return the Boolean value of the property, or <code>defaultValue</code> when it is not set
	 */
	public boolean getBooleanProperty(T key, Boolean defaultValue)
	{
		Object value = properties.get(key);
		return value == null ? defaultValue.booleanValue() : ((Boolean) value).booleanValue();
	}

	public int getIntProperty(T key)
	{
		return ((Integer) properties.get(key)).intValue();
	}

	/**
	 * @return the String value of the property, or <code>null</code> when it is not set
	 */
	public String getStringProperty(T key)
	{
		return (String) properties.get(key);
	}

	/**
	 * The properties themselves, for saving and restoring the whole state.
	 */
	Map<T, Object> getProperties()
	{
		return properties;
	}
}
