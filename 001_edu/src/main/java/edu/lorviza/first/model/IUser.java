/*
 * Serializable user that exposes only a name to callers.
 */
package edu.lorviza.first.model;

import java.io.Serializable;

public interface IUser extends Serializable {

	String getName();
	
}
