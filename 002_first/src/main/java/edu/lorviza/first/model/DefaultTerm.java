/*
 * Term value identified only by its name: toString, equals and hashCode all use the name, and
 * equals accepts any ITerm whose name is equal.
 */
package edu.lorviza.first.model;

public class DefaultTerm implements ITerm {

	private String name;

	public DefaultTerm(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ITerm))
			return false;
		ITerm other = (ITerm)obj;
		return this.name.equals(other.getName());
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}
}
