package gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain text document that holds at most max characters. An insertion that would go past the
 * limit is ignored as a whole, not truncated.
 */
public class LimitedDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;
	private int max;

	public LimitedDocument(int max) {
		super();
		this.max = max;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		if (getLength() + str.length() > max)
			return;
		super.insertString(offs, str, a);
	}
}
