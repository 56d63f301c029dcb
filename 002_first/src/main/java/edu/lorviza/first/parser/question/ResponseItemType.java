package edu.lorviza.first.parser.question;

/* These ResponseItemType implement an enumerated type to designate the 
 * type of response there is.	
 */
public enum ResponseItemType
{
	SHORT_ANSWER("Short answer"), MULTIPLE_CHOICE("Multiple choice"),
	TRUE_FALSE("True/False"), FILL_IN_THE_BLANK("Fill in the blank"),
	IMAGE_HOTSPOT("Image hotspot");
	
	private String presentableName;
	
	private ResponseItemType(String presentableName)
	{
		this.presentableName = presentableName;
	}
	
	public String toString()
	{
		return presentableName;
	}
}
