/*
 * Lookups narrowing step by step: terms for a user, courses for a term and user, then assessments
 * for all three.
 */
package edu.lorviza.first.model;

import java.util.List;

public interface IDatabase {
	List<ICourse> getAvailableCourses(ITerm term, IUser user);
	List<ITerm> getAvailableTerms(IUser user);
	List<IAssessment> getAvailableAssessments(IUser user, ITerm term, ICourse course);
}
