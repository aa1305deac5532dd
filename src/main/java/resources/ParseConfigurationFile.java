/*
 * Loads key=value lines from a UTF-8 stream into a shared static table that get reads, so init
 * must run before get.
 */
package resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class ParseConfigurationFile {
	static Hashtable<String, String> configuration;
	
	public static void init(InputStream configStream) {
		configuration = new Hashtable<String, String>();
		try (BufferedReader bfr = new BufferedReader(new InputStreamReader(configStream, "UTF-8"))) {
			String line = "";
			while( (line = bfr.readLine()) != null) {
				// A line without '=', such as a blank or comment line, is skipped.
				if(line.indexOf('=') == -1)
					continue;
				// The text is split at the first '=', so "a=b=c" stores key "a" with value "b=c";
				// neither side is trimmed, and a repeated key keeps its last value.
				String param = line.substring(0, line.indexOf('='));
				String value = line.substring(line.indexOf('=') + 1, line.length());
				configuration.put(param, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String get(String param) {
		if(configuration.containsKey(param)){
			return configuration.get(param);
		}
		return null;
	}
}
