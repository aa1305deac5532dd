/*
 * Checks the parsing of name=value configuration text, fed from memory through init before the
 * lookups.
 */
package resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ParseConfigurationFileTest {

	private static void init(String text) {
		ParseConfigurationFile.init(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void linesSplitAtFirstEqualsAndLaterDuplicateWins() {
		// Each line splits at its first equals sign, so the URL keeps its later one, an empty
		// value stays empty, and the second key line overrides the first.
		init("url=http://h/?a=b\nkey=1\nempty=\nkey=2\n");
		assertEquals("http://h/?a=b", ParseConfigurationFile.get("url"));
		assertEquals("2", ParseConfigurationFile.get("key"));
		assertEquals("", ParseConfigurationFile.get("empty"));
		assertNull(ParseConfigurationFile.get("unknown"));
	}

	@Test
	void linesWithoutEqualsAreSkipped() {
		// The comment line and the blank line hold no equals sign, so the parser skips them.
		init("x=1\n# comment\n\ny=2\n");
		assertEquals("1", ParseConfigurationFile.get("x"));
		assertEquals("2", ParseConfigurationFile.get("y"));
	}
}
