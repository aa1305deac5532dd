/*
 * Exercises the dialog that compares a configuration file with a node's values. One test loads a
 * file through the menu and chooser, checks ticks, editability and node values, opens help, edits,
 * toggles selection and applies to the picked remote node past a failing parameter. The other test
 * builds the dialog directly and checks what addRow ticks and colours.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import main.InitApp;

import org.junit.jupiter.api.Test;

class JDialogLoadConfigurationFileTest {
	/**
	 * The local node and the remote node picked in the first test; only REMOTE should take the
	 * applied values.
	 */
	static final byte[] LOCAL = {0, 0x13, (byte) 0x9D, 0, 0, 1}, REMOTE = {0, 0x13, (byte) 0x9D, 0, 0, 3};

	/**
	 * Presses two pixels inside the cell with the given click count, so the table's mouse
	 * listeners react as they would to a user.
	 */
	static void press(JTable t, int row, int col, int clicks) {
		Rectangle r = t.getCellRect(row, col, false);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, clicks, false));
	}

	static Object[] column(JTable t, int col) {
		Object[] v = new Object[t.getRowCount()];
		for (int i = 0; i < v.length; i++)
			v[i] = t.getValueAt(i, col);
		return v;
	}

	@Test
	void fileIsComparedEditedAndAppliedToThePickedNode() throws Exception {
		start();
		pick("00:13:9D:00:00:03");
		File f = File.createTempFile("cfg", ".txt");
		// After a comment line come a differing domain name, an equal FASTLEAVE, a firmware
		// version the dialog will not edit, an unknown name and the timer; the spacing around "="
		// varies.
		Files.writeString(f.toPath(), "# saved\nNODE.GENERAL.DOMAIN_NAME = Elsewhere\nIGMP.GENERAL.FASTLEAVE=NO\n"
				+ "SYSTEM.GENERAL.FW_VERSION=9.9\nNO.SUCH.PARAM=1\nETHIFDRIVER.POWERSAVING.TIMER=30\n");
		menuLater("Load configuration file...");
		JFileChooser fc = find((Container) window("Open"), JFileChooser.class, c -> true);
		onEdt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
		Window d = window(f.getAbsolutePath());
		JTable t = find((Container) d, JTable.class, x -> true);
		// Column 0 ticks rows whose file value differs and can be set, column 1 marks editability,
		// and column 3 holds the node's value, which is empty for the unknown name.
		assertArrayEquals(new Object[] {true, false, false, true, false}, column(t, 0));
		assertArrayEquals(new Object[] {true, true, false, true, true}, column(t, 1));
		assertArrayEquals(new Object[] {"HomeNetwork", "NO", "7.2.1 build 2026-03-10", "", "30"}, column(t, 3));
		assertEquals("Elsewhere", t.getValueAt(0, 4));

		// Posted with invokeLater so that the test thread can go on and wait for the help window.
		SwingUtilities.invokeLater(() -> press(t, 0, 2, 2));
		Window help = window("Help: NODE.GENERAL.DOMAIN_NAME");
		assertTrue(find((Container) help, JTextPane.class, p -> true).getText().contains("Name of the G.hn domain"));
		click((Container) help, "Close");

		onEdt(() -> {
			// Setting the timer away from the node's 30 ticks its row again.
			t.editCellAt(4, 4);
			((JTextField) t.getEditorComponent()).setText("90");
			t.getCellEditor().stopCellEditing();
		});
		assertEquals(true, t.getValueAt(4, 0));
		click((Container) d, "Unselect All");
		assertArrayEquals(new Object[] {false, false, false, false, false}, column(t, 0));
		click((Container) d, "Select All");
		assertArrayEquals(new Object[] {true, true, false, true, true}, column(t, 0));

		// The unknown parameter fails, and answering Yes lets the remaining rows go through before
		// the dialog closes.
		clickLater((Container) d, "Apply Selected Changes");
		String q = answer("G.hn Config Tool Error", "Yes");
		assertTrue(q.startsWith("Set failed! Error setting parameter:\nNO.SUCH.PARAM") && q.endsWith("Continue with the rest of parameters?"), q);
		waitFor(() -> !d.isShowing(), 10000);
		assertEquals("Elsewhere", DekBin.get(REMOTE, "admin", "NODE.GENERAL.DOMAIN_NAME").value);
		assertEquals("90", DekBin.get(REMOTE, "admin", "ETHIFDRIVER.POWERSAVING.TIMER").value);
		// Select All skips the firmware row, so the node keeps its version, and the local node is
		// left untouched.
		assertEquals("7.2.1 build 2026-03-10", DekBin.get(REMOTE, "admin", "SYSTEM.GENERAL.FW_VERSION").value);
		assertEquals("HomeNetwork", DekBin.get(LOCAL, "admin", "NODE.GENERAL.DOMAIN_NAME").value);
		waitFor(() -> find(InitApp.top, JTextField.class, x -> "Elsewhere".equals(x.getText())) != null, 5000);
	}

	@Test
	void addRowTicksAndMarksOnlyDifferingEditableRows() throws Exception {
		start();
		JDialogLoadConfigurationFile[] d = new JDialogLoadConfigurationFile[1];
		onEdt(() -> {
			d[0] = new JDialogLoadConfigurationFile("x", InitApp.selectedNode);
			d[0].addRow("NODE.GENERAL.DOMAIN_NAME", "HomeNetwork", "Other");
			d[0].addRow("IGMP.GENERAL.FASTLEAVE", "NO", "NO");
			d[0].addRow("SYSTEM.GENERAL.FW_VERSION", "7.2.3", "9.9");
		});
		JTable t = find(d[0], JTable.class, x -> true);
		// Rows whose values differ get red, including the non-editable firmware row, but only the
		// editable one is ticked.
		AdvancedTableCellRenderer r = d[0].tableFormat;
		assertArrayEquals(new Object[] {true, false, false}, column(t, 0));
		assertArrayEquals(new Object[] {r.red, r.white, r.red}, new Object[] {bg(t, 0), bg(t, 1), bg(t, 2)});
		assertFalse(t.isCellEditable(2, 4));
		// Pressing the check box of the non-editable row leaves it unticked, while the equal but
		// editable row can be ticked.
		onEdt(() -> { press(t, 2, 0, 1); press(t, 1, 0, 1); });
		assertArrayEquals(new Object[] {true, true, false}, column(t, 0));
		onEdt(d[0]::dispose);
	}

	static Object bg(JTable t, int row) {
		return t.getCellRenderer(row, 2).getTableCellRendererComponent(t, t.getValueAt(row, 2), false, false, row, 2).getBackground();
	}
}
