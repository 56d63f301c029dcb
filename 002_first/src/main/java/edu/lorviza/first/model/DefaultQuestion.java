/*
 * Question value holding an identifier, prompt and type, all set once by the constructor, whose
 * identity rests on the identifier alone.
 */
package edu.lorviza.first.model;

public class DefaultQuestion implements IQuestion {

	private String identifier;
	private String prompt;
	private String type;

	public DefaultQuestion(String identifier, String prompt, String type) {
		this.identifier = identifier;
		this.prompt = prompt;
		this.type = type;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public String getType() {
		return this.type;
	}

	@Override
	public String toString() {
		return getIdentifier();
	}

	/**
	 * Equality accepts any IQuestion and compares only identifiers, so questions sharing an
	 * identifier but differing in prompt are equal; the identifier must be non-null here and in
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof IQuestion))
			return false;
		IQuestion other = (IQuestion)obj;
		return this.identifier.equals(other.getIdentifier());
	}

	@Override
	public int hashCode() {
		return this.identifier.hashCode();
	}
}
