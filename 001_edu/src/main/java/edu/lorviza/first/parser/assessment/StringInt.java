/*
 * Holds two mutable ints set by the constructor and a boolean flag that starts false until setTf
 * changes it.
 */
package edu.lorviza.first.parser.assessment;

public class StringInt {
	public StringInt(int in, int in2){
		this.in = in;
		this.in2 = in2;
	}
	public int getIn() {
		return in;
	}	
	public int getIn2() {
		return in2;
	}	
	public boolean getTf() {
		return tf;
	}
	public void setTf(boolean tf) {
		this.tf = tf;
	}
	public void setIn(int in1) {
		in = in1;
	}
	public void setIn2(int in2) {
		this.in2 = in2;
	}
	/**
	 * Package-private fields, so classes in this package can read or change them without the
	 * getters and setters.
	 */
	int in;
	int in2;
	boolean tf;
}
