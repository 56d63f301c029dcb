package edu.lorviza.first.parser.question;

/**
 * One metadata value (a term) and the vocabulary (thesaurus) it comes from.
 */
public class VocabItem {
	private final String vocabulary;
	private final String value;

	public VocabItem(String vocabulary, String value) {
		this.vocabulary = vocabulary;
		this.value = value;
	}

	public String getVocabulary() {
		return vocabulary;
	}

	public String getValue() {
		return value;
	}

	/** The value, as shown in the category tree */
	public String toString() {
		return value;
	}
}
