/*
 * Checks two input rules: LimitedDocument caps its text at the length it was built with, and
 * isInteger.check accepts only signed whole numbers.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GuiRulesTest {

	@Test
	void limitedDocumentRefusesTextPastItsLength() throws Exception {
		LimitedDocument document = new LimitedDocument(5);
		document.insertString(0, "abc", null);
		document.insertString(3, "de", null);
		// Once five characters are stored, later inserts add nothing, wherever they go.
		document.insertString(5, "f", null);
		document.insertString(0, "xyz", null);
		assertEquals("abcde", document.getText(0, document.getLength()));
	}

	@Test
	void isIntegerAcceptsOnlyWholeNumbers() {
		assertTrue(isInteger.check("12"));
		assertTrue(isInteger.check("-3"));
		assertFalse(isInteger.check("1.5"));
		assertFalse(isInteger.check("ten"));
		assertFalse(isInteger.check(""));
	}
}
