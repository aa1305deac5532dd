/*
 * Checks the convert helpers that move MAC addresses between byte arrays, plain hex text, quoted
 * comma lists and colon form, and that flatten a Hashtable into rows.
 */
package conversion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

class ConvertTest {

	/**
	 * countTokens is read once, before the loop, because each nextToken lowers it.
	 */
	private static String[] tokens(StringTokenizer stk) {
		String[] out = new String[stk.countTokens()];
		for (int i = 0; i < out.length; i++)
			out[i] = stk.nextToken();
		return out;
	}

	@Test
	void macBytesAndHexTextRoundTrip() {
		byte[] mac = { 0x00, 0x11, 0x22, (byte) 0xAA, (byte) 0xBB, (byte) 0xFF };
		assertEquals("001122AABBFF", convert.macInBytesToString(mac));
		// Lower-case hex parses to the same bytes that print back in upper case.
		assertArrayEquals(mac, convert.macHexStringToByteArray("001122aabbff"));
		// A null array yields the empty string, not an exception.
		assertEquals("", convert.macInBytesToString(null));
	}

	@Test
	void quotedMacListsAreSplitAndColonSeparated() {
		String list = "'001122334455','AABBCCDDEEFF'";
		assertArrayEquals(new String[] { "001122334455", "AABBCCDDEEFF" },
				tokens(convert.macStringInQuotationsToStk(list)));
		// The colon form takes the tokens still in their quotes and drops them itself.
		assertArrayEquals(new String[] { "00:11:22:33:44:55", "AA:BB:CC:DD:EE:FF" },
				tokens(convert.macStkToColonSeparatedString(new StringTokenizer(list, ","))));
		assertFalse(convert.macStkToColonSeparatedString(new StringTokenizer("", ",")).hasMoreTokens());
	}

	@Test
	void hashTableToArrayGivesOneRowPerKey() {
		Hashtable<String, String> h = new Hashtable<>();
		h.put("001122334455", "a");
		h.put("AABBCCDDEEFF", "b");
		String[][] rows = convert.hashTableToArray(h);
		assertEquals(2, rows.length);
		String[] keys = { rows[0][0], rows[1][0] };
		// Hashtable iteration order is unspecified, so the keys are sorted before they are
		// compared.
		Arrays.sort(keys);
		assertArrayEquals(new String[] { "001122334455", "AABBCCDDEEFF" }, keys);
		// Each row holds only the key; the value is not carried into the array.
		assertEquals(1, rows[0].length);
	}
}
