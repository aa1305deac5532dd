/*
 * Static helpers that convert MAC addresses between byte arrays, plain hex strings and
 * colon-separated tokenizers, and copy Hashtable keys into a one-column array.
 */
package conversion;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class convert 
{
	public static String macInBytesToString(byte[] MacAddr)
	{
		String macString = "";
		if(MacAddr != null)
		{
			// Needs at least six bytes; a null array gives an empty string. %02X prints each byte
			// as two unsigned uppercase hex digits, so (byte)0xFF gives "FF".
			for(int j=0; j<6; j++)
			{
				macString = macString + String.format("%02X",MacAddr[j]);
			}
		}
		return macString;
	}

	// This method converts from a String which digits are alphanumeric 00-FF representing Hex numbers, to a byte array with the same bits as each byte in the string
	public static byte[] macHexStringToByteArray(String macString)
	{
		int len = macString.length();
		byte[] data = new byte[len / 2];
		// Each pair of characters forms one byte, high nibble first: "0aFF" gives {0x0A,
		// (byte)0xFF}; an odd length makes charAt(i+1) throw.
		for (int i = 0; i < len; i += 2) 
			data[i / 2] = (byte) ((Character.digit(macString.charAt(i), 16) << 4)
					+ Character.digit(macString.charAt(i+1), 16));
		return data;
	}

	//This method converts a StringTokenizer to its equivalent one but in this format: 00:01:02:03:04:05
	public static StringTokenizer macStkToColonSeparatedString(StringTokenizer inputStk)
	{
		String remNodesConverted = "";
		int nvalues = inputStk.countTokens();
		String[] aux = new String[nvalues];
		String[] auxConverted = new String[nvalues];
		Arrays.fill(auxConverted, "");
		for (int i = 0; i < nvalues; i++) 
		{
			aux[i] = inputStk.nextToken();
			// Drops the first and last character of the token, then needs twelve hex characters,
			// e.g. "'000102030405'" becomes 00:01:02:03:04:05; the input tokenizer is consumed.
			aux[i] = aux[i].substring(1,aux[i].length() - 1);
			for(int j=0; j<=5; j++)
			{	              
				auxConverted[i] = auxConverted[i] + aux[i].substring(j*2,(j*2)+2);
				if(j<5)
					auxConverted[i] = auxConverted[i] + ":";	              
			}
		}
		for(int k=0; k<nvalues; k++)
		{
			remNodesConverted = remNodesConverted + auxConverted[k];
			if(k<nvalues-1)
				remNodesConverted = remNodesConverted + ",";               
		}
		return new StringTokenizer(remNodesConverted,",");
	}

	public static StringTokenizer macStringInQuotationsToStk(String inputString)
	{
		// Every single quote is removed before splitting, e.g. "'a','b'" yields tokens a and b.
		String inputStringNoQuotations = inputString.replace("'", "");
		return new StringTokenizer(inputStringNoQuotations, ",");
	}
	
	public static String[][] hashTableToArray(Hashtable h)
	{
		// Each row holds one key in Hashtable key-iteration order; keys must be Strings or the
		// cast below fails.
		String[][] result = new String[h.size()][1];
		int counter = 0;
		Set macSet = h.keySet();
		Iterator macSetIterator = macSet.iterator();
		while(macSetIterator.hasNext())
		{
			String node = (String)macSetIterator.next();
			result[counter][0] = node;
			counter++;
		}
		return result;
	}
	
}
