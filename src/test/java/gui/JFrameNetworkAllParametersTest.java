/*
 * Drives the window that lists every parameter of every node side by side. Helpers find rows by
 * name, read a row's background, open the edit dialog by double click, search, press the match
 * arrows and apply a configuration file. The tests check colouring, search and Copy All, the array
 * editor, a refused edit, applying to end points or to all nodes, a first node that cannot be
 * read, and search wrap-around.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import network.XtNet;

import org.junit.jupiter.api.Test;

class JFrameNetworkAllParametersTest {

	static final String TIMER = "ETHIFDRIVER.POWERSAVING.TIMER", RANGES = "IGMP.GENERAL.IP_RANGES";

	/** The values the four answering nodes hold, as "v1;v2;v3;v4". */
	static String values(String name) {
		// Joins the four values with semicolons, giving e.g. "45;30;45;45" when only the second
		// node still holds 30.
		String v = "";
		for (int n = 1; n <= 4; n++)
			v += (n > 1 ? ";" : "") + DekBin.get(new byte[] {0, 0x13, (byte) 0x9D, 0, 0, (byte) n}, "admin", name).value;
		return v;
	}

	/**
	 * Column 0 holds parameter names; -1 means the name is not listed.
	 */
	static int row(JTable t, String name) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (name.equals(t.getValueAt(i, 0)))
				return i;
		return -1;
	}

	static Object bg(JTable t, String name) {
		int r = row(t, name);
		// Renders the name cell and returns its background, which the tests compare with the
		// window's red and white.
		return t.getCellRenderer(r, 0).getTableCellRendererComponent(t, name, false, false, r, 0).getBackground();
	}

	/** Double-clicks the parameter's row and returns the edit dialog it opens. */
	static Container edit(JTable t, String name) throws Exception {
		Rectangle r = t.getCellRect(row(t, name), 1, false);
		// Posted with invokeLater so that the test thread can wait for the edit window this double
		// click opens.
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false)));
		return (Container) window("Edit value of " + name);
	}

	static JFrameNetworkAllParameters open() throws Exception {
		menuLater("All Parameters");
		return (JFrameNetworkAllParameters) window("Network All Parameters");
	}

	/** Types the text into the search field. */
	static void search(JFrameNetworkAllParameters f, String text) throws Exception {
		JTextField s = find(f, JTextField.class, x -> true);
		// A key release follows setText, since that event is what drives the search.
		onEdt(() -> { s.setText(text); s.dispatchEvent(new KeyEvent(s, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e')); });
	}

	/** Presses the previous (0) or next (1) match arrow. */
	static void arrow(JFrameNetworkAllParameters f, int which) throws Exception {
		java.util.List<JButton> arrows = new java.util.ArrayList<JButton>();
		// The predicate is false for every button, so find keeps scanning while it collects the
		// empty-text buttons in order, previous first and next second.
		find(f, JButton.class, b -> "".equals(b.getText()) && !arrows.add(b));
		onEdt(arrows.get(which)::doClick);
	}

	static void applyFile(JFrameNetworkAllParameters f, File file, String button) throws Exception {
		clickLater(f, "Apply configuration file to all nodes");
		JFileChooser fc = find((Container) window("Open"), JFileChooser.class, c -> true);
		onEdt(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
		click((Container) window("Apply configuration to all nodes"), button);
	}

	/** Search "keepalive", next, previous, then Copy All, whose NODE_TYPE line must list nodeTypes. */
	static void searchesAndCopies(JFrameNetworkAllParameters f, JTable t, String nodeTypes) throws Exception {
		search(f, "keepalive");
		// The first match is MAX_KEEPALIVE; next moves to MIN_KEEPALIVE and previous returns.
		assertEquals(row(t, "STUN.GENERAL.MAX_KEEPALIVE"), t.getSelectedRow());
		arrow(f, 1);
		assertEquals(row(t, "STUN.GENERAL.MIN_KEEPALIVE"), t.getSelectedRow());
		arrow(f, 0);
		assertEquals(row(t, "STUN.GENERAL.MAX_KEEPALIVE"), t.getSelectedRow());
		click(f, "Copy All");
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("\nNODE.GENERAL.NODE_TYPE=" + nodeTypes + "\n"), copied);
	}

	@Test
	void showsComparesSearchesCopiesEditsAndAppliesOnEveryNode() throws Exception {
		start();
		JFrameNetworkAllParameters f = open();
		JTable t = find(f, JTable.class, x -> true);
		// One name column plus one column per node, in node order from column 1.
		assertEquals(5, t.getColumnCount());
		assertEquals("00:13:9D:00:00:02", t.getColumnName(2));
		// Red marks a parameter whose values differ between nodes, and white one that is equal on
		// all of them.
		assertEquals(f.tableFormat.red, bg(t, "NODE.GENERAL.NODE_TYPE"));
		assertEquals(f.tableFormat.white, bg(t, "NODE.GENERAL.DOMAIN_NAME"));

		searchesAndCopies(f, t, "END_POINT;DOMAIN_MASTER;END_POINT;END_POINT");

		// Sixteen fields; the array editor's sixteen-row table sets field index 1 to "1".
		String ranges = "239,1,239,255,,,,,,,,,,,,";
		Container edit = edit(t, RANGES);
		clickLater(edit, "Open Array Editor");
		Container array = (Container) window("Array Editor: " + RANGES);
		JTable a = find(array, JTable.class, x -> x.getRowCount() == 16);
		onEdt(() -> a.setValueAt("1", 1, 1));
		click(array, "OK");
		waitFor(() -> ranges.equals(find(edit, JTextArea.class, x -> true).getText()), 5000);
		click(edit, "OK");
		assertEquals(String.join(";", ranges, ranges, ranges, ranges), values(RANGES));
		waitFor(() -> ranges.equals(t.getValueAt(row(t, RANGES), 4)), 5000);

		// Every node refuses a wrong configuration password: no success is claimed.
		XtNet.cfgPassword = "wrong";
		Container refused = edit(t, "STUN.GENERAL.PORT");
		onEdt(() -> find(refused, JTextArea.class, x -> true).setText("3479"));
		click(refused, "OK");
		waitFor(() -> find(f, JLabel.class, l -> l.getText().contains("Error changing parameter value!")) != null, 5000);
		assertEquals("3478;3478;3478;3478", values("STUN.GENERAL.PORT"));
		XtNet.cfgPassword = "admin";

		File file = File.createTempFile("all", ".txt");
		Files.writeString(file.toPath(), "# only the timer\n" + TIMER + " = 45\n");
		applyFile(f, file, "Apply only to EP nodes");
		// Applying to end points only leaves the DOMAIN_MASTER, the second node, at 30, and the
		// second apply reaches it too.
		waitFor(() -> "45;30;45;45".equals(values(TIMER)), 5000);
		applyFile(f, file, "Apply to all nodes");
		waitFor(() -> "45;45;45;45".equals(values(TIMER)), 5000);
		waitFor(() -> "45".equals(t.getValueAt(row(t, TIMER), 2)), 5000);
		// Once all the values match, the timer row turns white.
		assertEquals(f.tableFormat.white, bg(t, TIMER));
		waitFor(() -> find(f, JLabel.class, l -> l.getText().contains("applied succesfully")) != null, 5000);
		onEdt(f::dispose);
	}

	@Test
	void aFirstNodeThatFailsToRefreshLeavesItsColumnEmpty() throws Exception {
		start();
		JFrameNetworkAllParameters f = open();
		JTable t = find(f, JTable.class, x -> true);
		// A reboot keeps the first node silent for a few seconds, so Refresh cannot read it.
		assertTrue(f.net.getNodeAt(0).rebootByHWReset());
		click(f, "Refresh");
		// The first node's column stays null while the other columns are filled.
		assertNull(t.getValueAt(row(t, "NODE.GENERAL.NODE_TYPE"), 1));
		assertEquals("DOMAIN_MASTER", t.getValueAt(row(t, "NODE.GENERAL.NODE_TYPE"), 2));

		// The copied NODE_TYPE line then starts with an empty value for that node.
		searchesAndCopies(f, t, ";DOMAIN_MASTER;END_POINT;END_POINT");
		click(edit(t, "STUN.GENERAL.PORT"), "Cancel");
		onEdt(f::dispose);
	}

	@Test
	void searchWrapsAroundAtBothEnds() throws Exception {
		start();
		JFrameNetworkAllParameters f = open();
		JTable t = find(f, JTable.class, x -> true);
		search(f, "KEEPALIVE");
		// From the last match, MIN_KEEPALIVE, next wraps to the first match, and previous wraps
		// back.
		onEdt(() -> t.setRowSelectionInterval(row(t, "STUN.GENERAL.MIN_KEEPALIVE"), row(t, "STUN.GENERAL.MIN_KEEPALIVE")));
		arrow(f, 1);
		assertEquals(row(t, "STUN.GENERAL.MAX_KEEPALIVE"), t.getSelectedRow());
		arrow(f, 0);
		assertEquals(row(t, "STUN.GENERAL.MIN_KEEPALIVE"), t.getSelectedRow());
		onEdt(f::dispose);
	}
}
