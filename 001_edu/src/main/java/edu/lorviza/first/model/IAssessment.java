/*
 * Serializable assessment exposing an identifier, a name, its questions and their count.
 */
package edu.lorviza.first.model;

import java.io.Serializable;
import java.util.List;

public interface IAssessment extends Serializable {

	String getIdentifier();

	String getName();
	
	int getNumberOfQuestions();
	
	List<IQuestion> getQuestions();
}
