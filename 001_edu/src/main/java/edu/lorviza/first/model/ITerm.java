/*
 * Serializable term that callers can identify only by its name.
 */
package edu.lorviza.first.model;

import java.io.Serializable;

public interface ITerm extends Serializable {

	String getName();
	
}
