/*
 * Reads an HTML table of parameter descriptions and answers lookups about each parameter. In each
 * row, init takes the first cell as the parameter name and stores the following cells in list
 * under "name.Column" keys, in the order of columns. It also records the names in parameters. The
 * lookup methods first strip numeric index suffixes with removeIndex and then read list. init must
 * run before any lookup.
 */
package resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

public class ParseHtmlDescription {
	static Hashtable<String, String> list;
	/**
	 * Cell order after the name cell follows this array, and columnsType matches it index by
	 * index, with 13 entries each.
	 */
	final static String[] columns = {"Description", "Type", "Indexed", "Read", "Write", "Stored", "Auto-stored", "API Set-only", "Default value", "First boot value", "Factory reset value", "Units", "Range"};
	static ArrayList<String> parameters;
	
	public enum columnType {LONG_TEXT, SHORT_TEXT, BOOLEAN};
	final static columnType[] columnsType = {columnType.LONG_TEXT, columnType.SHORT_TEXT, columnType.BOOLEAN, columnType.BOOLEAN, columnType.BOOLEAN, columnType.BOOLEAN, columnType.BOOLEAN, columnType.BOOLEAN, columnType.SHORT_TEXT, columnType.SHORT_TEXT, columnType.SHORT_TEXT, columnType.SHORT_TEXT, columnType.SHORT_TEXT};
	
	public static void init(InputStream configStream) {
		list = new Hashtable<String, String>();
		parameters = new ArrayList<String>();
		try {
			BufferedReader bfr = new BufferedReader(new InputStreamReader(configStream, "UTF-8"));
			String line = "";
			while( (line = bfr.readLine()) != null) {
				// Line breaks inside a cell become newlines here, and getHelp turns them back into
				// <br>.
				line = line.replace("<br>", "\n");
				line = line.replace("<BR>", "\n");
				int index = -1;
				int column = -1;
				String param = "";
				do {
					index = line.indexOf("</td>");
					if(index!=-1) {
						// For "<td>foo</td>" or "<tr><td>foo</td>", start is the '>' of the cell
						// tag, giving "foo".
						int start = line.indexOf(">", line.indexOf("<td"));
						if(start > 0 && start < index) {
							String part = line.substring(start+1, index);
							part = part.trim();
							// A column value of -1 means the next cell starts a row and holds the
							// parameter name.
							if(column == -1) {
								int bracket = part.indexOf("[");
								// A suffix such as "gain[4]" is cut to "gain", but a '[' at
								// position 0 is kept.
								if(bracket > 0) {
									part = part.substring(0, bracket);
								}
								param = part;

								parameters.add(param);

								column = 0;
							} else {
								list.put(param + "." + columns[column], part);
								column++;
							}
						}
						else {
							// A closing tag with no opening cell tag before it ends the row.
							column = -1;
						}
						// Adding 5 skips past "</td>", so the next pass finds the following cell.
						line = line.substring(index+5, line.length());
					} else {
						// The column counter resets at the end of every source line, so each table
						// row has to sit on a single line.
						column = -1;
					}
				} while(index!=-1);
			}
			bfr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getHelp(String param) {
		param = removeIndex(param);
		if(list.containsKey(param + ".Description")) {
			String help = "<h2>" + param + "</h2><br>";
			for(int i=0; i<columns.length; i++) {
				String s = list.get(param + "." + columns[i]);
				if(s!=null) {
					s = s.replace("\n", "<br>");
					switch(columnsType[i]) {
					case LONG_TEXT:
						help += s + "<br><br>";
						break;
					case SHORT_TEXT:
						help += "<b>" + columns[i] + "</b>: " + s + "<br>";
						break;
					case BOOLEAN:
						// Any '*' in a flag cell counts as YES, and any other text counts as NO.
						if(s.contains("*")) {
							s="YES";
						} else {
							s="NO";
						}
						help += "<b>" + columns[i] + "</b>: " + s + "<br>";
						break;
					}
				}
				
			}
			help = "<html>"+help+"</html>";
			return help;
		}
		return "No information";
	}
	
	public static boolean isEditable(String param) {
		param = removeIndex(param);
		if(list.containsKey(param + ".Write") && list.containsKey(param + ".API Set-only")) {
			String s1 = list.get(param + ".Write");
			String s2 = list.get(param + ".API Set-only");
			// A parameter is editable only when Write is marked and API Set-only is not.
			if(s1.contains("*") && !s2.contains("*")) {
				return true;
			} else {
				return false;
			}
		} else {
			// If no info available, assume it is editable
			return true;
		}
	}
	
	public static String getDescription(String param) {
		param = removeIndex(param);
		if(list.containsKey(param + ".Description")) {
			return list.get(param + ".Description");
		}
		return "";
	}
	
	public static String getType(String param) {
		String paramaux = removeIndex(param);
		if(list.containsKey(paramaux + ".Type")) {
			String s = list.get(paramaux + ".Type");
			if(paramaux.equals(param)) {
				// not an array
				return s;
			} else {
				// a single indexed element: replace the element count before "x" with 1
				s = "1" + s.substring(s.indexOf("x"));
				return s;
			}
		}
		return "Unknown";
	}
	
	/**
	 * Trailing numeric segments are removed one at a time by recursion, so "a.b.2.3" becomes
	 * "a.b". A non-numeric last segment makes parseInt throw, and the name is then returned
	 * unchanged.
	 */
	private static String removeIndex(String param) {
		if(param.contains(".")) {
			try {
				String index = param.substring(param.lastIndexOf(".") + 1, param.length());
				Integer.parseInt(index);
				
				param = param.substring(0, param.lastIndexOf("."));
				
				return removeIndex(param);
			} catch (Exception e) {
				
			}
		}
		return param;
	}
	
	public static String getRange(String param) {
		param = removeIndex(param);
		if(list.containsKey(param + ".Range")) {
			return list.get(param + ".Range");
		}
		return "Unknown";
	}
	
	public static String[] getParams() {
		return parameters.toArray(new String[parameters.size()]);
	}
	
	public static boolean isArray(String param) {
		param = removeIndex(param);
		String type = list.get(param + ".Type");
		// A "1x" type holds a single element, and an "xCHAR" type is text rather than an array.
		if(type==null || type.startsWith("1x")) {
			return false;
		}
		
		if(type.contains("xCHAR")) {
			return false;
		} else {
			return true;
		}
	}
	
	
}
