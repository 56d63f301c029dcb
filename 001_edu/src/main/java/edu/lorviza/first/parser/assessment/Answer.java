package edu.lorviza.first.parser.assessment;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Answer holds an answer string, as well as if that string is correct or not.
 * It also has a unique Id, an optional label and an optional image tag.
 */
public class Answer
{
	/** The Id number of the answer */
	private int id;

	/** The optional label for the answer, mainly for Fill in the Blank answers */
	private String label;
	
	/** The key field for the answer */
	private String content;
	
	/** The optional image tag */
	private String image;
	
	/** Whether the answer is correct or not */
	private boolean correct;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
	
	/** 
	 * Default Constructor
	 * @param id The unique id for this answer
	 */
	public Answer(int id)
	{
		this.id = id;
		this.correct = false;
	}
	
	/** 
	 * Constructor with the answer string
	 * @param id The unique id for this answer
	 * @param response The answer string
	 */
	public Answer(int id, String response)
	{
		this.id = id;
		this.content = response;
		this.correct = false;
	}
	
	/**
	 * Constructor with a label
	 * @param id The unique id of this answer
	 * @param response The answer string
	 * @param label The label of the answer
	 */
	public Answer(int id, String response, String label)
	{
		this.id = id;
		this.content = response;
		this.label = label;
	}
	
	/**
	 * Constructor with a correct/incorrect boolean switch
	 * @param id The unique id of this answer
	 * @param response The answer string
	 * @param correct Whether the answer is correct or incorrect
	 */
	public Answer(int id, String response, boolean correct)
	{
		this.id = id;
		this.content = response;
		this.correct = correct;
	}
	
	/**
	 * Constructor with a label and a correct/incorrect boolean switch
	 * @param id The unique id of this answer
	 * @param response The answer string
	 * @param label The label of the answer
	 * @param correct Whether the answer is correct or incorrect
	 */
	public Answer(int id, String response, String label, boolean correct)
	{
		this.id = id;
		this.content = response;
		this.label = label;
		this.correct = correct;
	}

	/**
	 * Return the content of the answer
	 * @return The answer string
	 */
	public String getContent() 
	{
		return content;
	}
	
	/**
	 * Return the image tag of an answer
	 * @return The image tag
	 */
	public String getImage() 
	{
		return image;
	}
	
	/**
	 * Return the label of an answer, if present
	 * @return The label of an answer
	 */
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * Set the image of the answer
	 * @param image The new image tag
	 */
	public void setImage(String image) 
	{
		String old = this.image;
		this.image = image;
		
		propertyChangeSupport.firePropertyChange("image", old, this.image);
	}

	/**
	 * Set the answer string
	 * @param content The new response string
	 */
	public void setContent(String content) 
	{
		String old = this.content;
		this.content = content;
	
		propertyChangeSupport.firePropertyChange("content", old, this.content);
	}

	/**
	 * Set whether the answer is correct or not
	 * @param correct The new boolean
	 */
	public void setCorrect(boolean correct) 
	{
		boolean old = this.correct;
		this.correct = correct;
		
		propertyChangeSupport.firePropertyChange("correct", old, this.correct);
	}

	@SuppressWarnings("static-access")
	/**
	 * Return whether the answer is correct or not
	 * @return return the correct boolean
	 */
	public boolean isCorrect() 
	{
		return this.correct;
	}
	
	/**
	 * Delete content from this answer, starting at start and ending at end
	 * @param start The starting location in the answer, inclusive
	 * @param end The end location in the answer, exclusive
	 */
	public void deleteContent(int start, int end)
	{
		String old = content;
		StringBuilder temp = new StringBuilder(content);
		temp.delete(start, end);
		content = temp.toString();
		
		propertyChangeSupport.firePropertyChange("content", old, content);
	}
	
	/**
	 * Add a property change listener.
	 * @param listener The new property change listener
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}
	
	/**
	 * Remove a property change listener.
	 * @param listener The property change listener to remove
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}
	
}
