/*
 * Course known only by its name: toString returns the name, and it equals any ICourse whose course
 * name is equal.
 */
package edu.lorviza.first.model;

public class DefaultCourse implements ICourse {

	private String courseName;

	public DefaultCourse(String name) {
		this.courseName = name;
	}

	public String getCourseName() {
		return this.courseName;
	}

	@Override
	public String toString() {
		return this.getCourseName();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Null and non-course objects never compare equal.
		if(!(obj instanceof ICourse))
			return false;
		ICourse other = (ICourse)obj;
		return this.courseName.equals(other.getCourseName());
	}
}
