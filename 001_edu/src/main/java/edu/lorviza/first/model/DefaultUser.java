/*
 * User holding only a name, set once when constructed.
 */
package edu.lorviza.first.model;

public class DefaultUser implements IUser {
	private String name;
	
	public DefaultUser(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
