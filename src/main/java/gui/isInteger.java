package gui;

/**
 * Tells whether a string parses as an int.
 */
public class isInteger {

	/**
	 * True when Integer.parseInt accepts s. For example "42" and "-7" give true, while "",
	 * " 1", "1.5" and null give false.
	 */
	public static boolean check(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
