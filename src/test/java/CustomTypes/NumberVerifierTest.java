/*
 * Feeds JTextFields to NumberVerifier in INTEGER and DECIMAL modes and checks the text each
 * passing verify call leaves in the field.
 */
package CustomTypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

// Only the branches without a dialog: the error branches open a modal JOptionPane.
class NumberVerifierTest {

	@Test
	void integerKeepsLeadingWholeNumberAndAcceptsEmpty() {
		NumberVerifier v = new NumberVerifier(NumberVerifier.INTEGER);
		// "12abc" keeps its leading digits "12", "1.5" stops at the dot and gives "1", and empty
		// text stays empty but still passes.
		JTextField f = new JTextField("12abc");
		assertTrue(v.verify(f));
		assertEquals("12", f.getText());
		f.setText("1.5");
		assertTrue(v.verify(f));
		assertEquals("1", f.getText());
		f.setText("");
		assertTrue(v.verify(f));
		assertEquals("", f.getText());
	}

	@Test
	void decimalIsRewrittenInDoubleForm() {
		NumberVerifier v = new NumberVerifier(NumberVerifier.DECIMAL);
		JTextField f = new JTextField("3.50");
		assertTrue(v.verify(f));
		assertEquals("3.5", f.getText());
		// In decimal mode a whole number gains ".0", and "3.50" loses its trailing zero.
		f.setText("2");
		assertTrue(v.verify(f));
		assertEquals("2.0", f.getText());
	}
}
