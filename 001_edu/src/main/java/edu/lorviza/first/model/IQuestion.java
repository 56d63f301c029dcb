/*
 * Serializable question with an identifier, its prompt text and a type string.
 */
package edu.lorviza.first.model;

import java.io.Serializable;

public interface IQuestion extends Serializable {

	String getIdentifier();

	String getPrompt();
	
	String getType();
}
