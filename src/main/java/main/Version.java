package main;

/**
 * Utility class that holds the version number for G.hn Config Tool.
 *
 */
public class Version {
	/**
	 * Appended to the tool name in the splash header.
	 */
	public static final String versionString = "3.1";
}
