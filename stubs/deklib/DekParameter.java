/*
 * Stand-in for the maker's G.hn management library (deklib), which cannot be had here.
 * One named parameter of a node's parameter table, or the reply to a write ("OK" or the error).
 */
package deklib;

public class DekParameter {
	public String name;
	public String value;

	public DekParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
