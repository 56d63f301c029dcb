/*
 * Holds an assessment's identifier, name and questions. The questions are copied from the
 * constructor's list, so later changes to the caller's list leave this object alone. Equality
 * looks only at the name.
 */
package edu.lorviza.first.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultAssessment implements IAssessment {

	private String identifier;
	private String name;
	private List<IQuestion> questions;
	
	public DefaultAssessment(String identifier, String name, List<IQuestion> questions) {
		this.identifier = identifier;
		this.name = name;
		this.questions = new ArrayList<IQuestion>(questions);
	}
	
	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		return getName();
	}
	public int getNumberOfQuestions() {
		return this.questions.size();
	}

	public List<IQuestion> getQuestions() {
		// Returns the stored copy itself, so edits through it change this assessment.
		return this.questions;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof IAssessment))
			return false;
		IAssessment other = (IAssessment)obj;
		// Identifiers are ignored, so two assessments with the same name compare equal.
		return this.name.equals(other.getName());
	}
	
	public String getIdentifier() {
		return identifier;
	}

}
