/*
 * Serves a fixed, in-memory catalog through the IDatabase lookups and ignores the user argument
 * throughout. Callers step down the hierarchy: getAvailableTerms gives two terms,
 * getAvailableCourses picks a course list by term name, and getAvailableAssessments picks
 * assessments by course name. Only "PLB 203" yields assessments, and those come from static arrays
 * shared by every instance.
 */
package edu.lorviza.first.dataimport;

import edu.lorviza.first.model.DefaultAssessment;
import edu.lorviza.first.model.DefaultCourse;
import edu.lorviza.first.model.DefaultQuestion;
import edu.lorviza.first.model.DefaultTerm;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.ICourse;
import edu.lorviza.first.model.IDatabase;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.model.ITerm;
import edu.lorviza.first.model.IUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MockDatabase implements IDatabase {

	/**
	 * Seven short-answer questions that share one prompt and differ only in the process named;
	 * only Exam 1 below uses them.
	 */
	public static IQuestion[] bio101Questions = 
		new IQuestion[]{
				new DefaultQuestion("Question 1",
					"A population needs to have genetic variation in order to evolve. Indicate whether mutation increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 2",
					"A population needs to have genetic variation in order to evolve. Indicate whether meiosis increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 3",
					"A population needs to have genetic variation in order to evolve. Indicate whether mitosis increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 4",
					"A population needs to have genetic variation in order to evolve. Indicate whether natural selection increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 5",
					"A population needs to have genetic variation in order to evolve. Indicate whether asexual reproduction increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 6",
					"A population needs to have genetic variation in order to evolve. Indicate whether sexual reproduction increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				new DefaultQuestion("Question 7",
					"A population needs to have genetic variation in order to evolve. Indicate whether pollination increases genetic variation, decreases genetic variation, or causes no change.",
					"Short Answer"),
				};
	/**
	 * Homework 1 and Quiz 1 hold empty lists, while Exam 1 wraps bio101Questions with
	 * Arrays.asList, a fixed-size list view backed by that array.
	 */
	public static IAssessment[] bio101Assessments = 
		new IAssessment[] {
			new DefaultAssessment("bio101hw1","Homework 1",new ArrayList<IQuestion>()),
			new DefaultAssessment("bio101ex1","Exam 1",Arrays.asList(bio101Questions)),
			new DefaultAssessment("bio101q1","Quiz 1",new ArrayList<IQuestion>()),
			};
	
	/**
	 * Course names match case-insensitively, and term and user are unused. For example, "plb 203"
	 * returns the three bio101 assessments, "BIO 301" returns an empty list, and "CHEM 101"
	 * returns null.
	 */
	public List<IAssessment> getAvailableAssessments(
			IUser user, 
			ITerm term, 
			ICourse course) {
		// Empty arrays make the three other known courses return empty lists rather than null.
		IAssessment[] bio301 = new IAssessment[] {};
		IAssessment[] bio102 = new IAssessment[] {};
		IAssessment[] bio302 = new IAssessment[] {};
		if(course.getCourseName().equalsIgnoreCase("PLB 203"))
		{
			return Arrays.asList(bio101Assessments);
		}
		else if(course.getCourseName().equalsIgnoreCase("BIO 102"))
		{
			return Arrays.asList(bio102);
		}
		else if(course.getCourseName().equalsIgnoreCase("BIO 301"))
		{
			return Arrays.asList(bio301);
		}
		else if(course.getCourseName().equalsIgnoreCase("BIO 302"))
		{
			return Arrays.asList(bio302);
		}
		// An unrecognised course name yields null, unlike a known course with no assessments, so
		// callers must check for null.
		return null;
	}

	/**
	 * Matching is exact and case-sensitive on "Spring 2007"; any other name, including "Fall 2007"
	 * or an unknown term, gets the fall courses. Each call builds new course objects.
	 */
	public List<ICourse> getAvailableCourses(ITerm term, IUser user) {
		ICourse[] springCourses = new ICourse[] {
				new DefaultCourse("PLB 203"),
				new DefaultCourse("BIO 301"),
		};
		ICourse[] fallCourses = new ICourse[] {
				new DefaultCourse("BIO 102"),
				new DefaultCourse("BIO 302"),
		};
		if(term.getName().equals("Spring 2007"))
			return Arrays.asList(springCourses);
		else
			return Arrays.asList(fallCourses);
	}

	/**
	 * Returns the two term names that getAvailableCourses distinguishes, as new objects on every
	 * call.
	 */
	public List<ITerm> getAvailableTerms(IUser user) {
		ITerm[] terms = new ITerm[] { 
				new DefaultTerm("Spring 2007"),
				new DefaultTerm("Fall 2007")
		};
		return Arrays.asList(terms);
	}

}
