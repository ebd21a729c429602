/*
 * Holds a child's ID and name as strings, set once by the constructor and read through getters.
 */
package elbevex.appl.myvaccinations;

public class ChildInfoObj {

	String child_ID;
	String child_Name;
	public ChildInfoObj(String child_ID,String child_Name) {
		this.child_ID=child_ID;
		this.child_Name=child_Name;
	}
	public String getChild_ID() {
		return child_ID;
	}
	public String getChild_Name() {
		return child_Name;
	}
	
	
}
