package gui;

import javax.swing.JPanel;

/**
 * Base class of every JPanel* tab. update() redraws the panel from the stored node values;
 * changesNotAppliedYet() tells whether the user has edits that were not sent yet.
 */
public abstract class JUpdatablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract void update();

	/**
	 * Panels with editable fields override this. The default reports no pending changes.
	 */
	public boolean changesNotAppliedYet() {
		return false;
	}
}
