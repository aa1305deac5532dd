/*
 * Drives the notches dialog. It adds user notches through the spinners and the check box, checks
 * validation and deletion in the table, and applies the result. It then checks the list stored on
 * each of the four nodes and the table in the main window.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTable;

import main.InitApp;

import org.junit.jupiter.api.Test;

class JDialogNetworkNotchesTest {

	static void set(Container d, int spinnerY, int value) throws Exception {
		// The spinners are told apart by their y position in the dialog.
		JSpinner s = find(d, JSpinner.class, x -> x.getY() == spinnerY);
		onEdt(() -> s.setValue(value));
	}

	/** Fills start, stop and depth (null: remove carriers) and presses Add User Notch. */
	static void add(Container d, int start, int stop, Integer depth) throws Exception {
		set(d, 37, start);
		set(d, 62, stop);
		JCheckBox remove = find(d, JCheckBox.class, x -> true);
		if (depth != null)
			set(d, 87, depth);
		// Clicked only when its state differs from the one wanted, so it ends up selected exactly
		// when depth is null.
		if (remove.isSelected() != (depth == null))
			onEdt(remove::doClick);
		clickLater(d, "Add User Notch");
	}

	static String users(JTable t) {
		String s = "";
		for (int i = 0; i < t.getRowCount(); i++)
			if ("USER".equals(t.getValueAt(i, 1)))
				s += t.getValueAt(i, 2) + "-" + t.getValueAt(i, 3) + ":" + t.getValueAt(i, 4) + " ";
		return s;
	}

	/** The two applied notches, in either order. */
	static boolean shown(String users) {
		// "5000-5500:20 " is 13 characters and "6000-6200:Remove carriers " is 26, so a length of
		// 39 rules out any third USER row.
		return users.length() == 39 && users.contains("5000-5500:20 ") && users.contains("6000-6200:Remove carriers ");
	}

	@Test
	void userNotchesAreEditedAndWrittenToEveryAnsweringNode() throws Exception {
		start();
		menuLater("Configure Notches");
		Container d = (Container) window("Notches Configuration");
		JTable t = find(d, JTable.class, x -> true);
		// None of the four starting rows is a USER row: after the user list is emptied and three
		// notches are added, the table holds seven rows.
		assertEquals(4, t.getRowCount());
		assertEquals("Remove carriers", t.getValueAt(0, 4));
		assertEquals("30", t.getValueAt(3, 4));

		add(d, 5000, 5000, 10);
		// Equal start and stop frequencies are refused, and nothing is added, since the next valid
		// add brings the count to five.
		assertTrue(answer("G.hn Config Tool Error", "OK").startsWith("Start frequency must be lower than Stop frequency."));
		add(d, 100, 200, 5);
		waitFor(() -> t.getRowCount() == 5, 5000);
		click(d, "Delete all User Notches");
		assertEquals("", users(t));
		add(d, 5000, 5500, 20);
		add(d, 6000, 6200, null);
		add(d, 8000, 8100, 10);
		waitFor(() -> t.getRowCount() == 7, 5000);
		assertEquals("5000-5500:20 6000-6200:Remove carriers 8000-8100:10 ", users(t));
		onEdt(() -> t.setRowSelectionInterval(6, 6));
		click(d, "Delete selected User Notch");
		assertTrue(shown(users(t)));

		clickLater(d, "Apply Changes");
		waitFor(() -> !((Window) d).isShowing(), 20000);
		for (int n = 1; n <= 4; n++) {
			String v = DekBin.get(new byte[] {0, 0x13, (byte) 0x9D, 0, 0, (byte) n}, "admin", "POWERMASK.USER.NOTCHES").value;
			// Each stored list holds six numbers, three per notch, and the surrounding commas make
			// each triple match only as a whole.
			assertEquals(6, v.split(",").length, "node " + n + ": " + v);
			assertTrue(("," + v + ",").contains(",5000,5500,40,") && ("," + v + ",").contains(",6000,6200,200,"), "node " + n + ": " + v);
		}
		// An exception from the lookup counts as not yet shown, so the wait polls again.
		waitFor(() -> {
			boolean[] r = {false};
			try {
				onEdt(() -> r[0] = find(InitApp.top, JTable.class, x -> x.getColumnCount() == 6 && shown(users(x))) != null);
			} catch (Exception e) {
			}
			return r[0];
		}, 5000);
	}
}
