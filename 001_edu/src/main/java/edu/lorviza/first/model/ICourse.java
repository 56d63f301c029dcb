/*
 * Serializable course type exposing nothing beyond its course name.
 */
package edu.lorviza.first.model;

import java.io.Serializable;

public interface ICourse extends Serializable {

	String getCourseName();
	
}
