/*
 * Drives the HW Info tab for one node after another: the tab is selected so it shows, and its
 * fields are checked against the stub values. The power saving mode and timer are then written
 * with Update and read back from the simulated node. On node 03 the same Update is refused with an
 * error box, and the stored status stays as it was.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import main.InitApp;

import network.XctDevice;

import org.junit.jupiter.api.Test;

/** The HW Info tab on the program started by AppFixture. */
class JPanelHWInfoTest {

	/**
	 * Selects the tab on the event thread and asserts that it shows before the caller reads it.
	 */
	static JPanelHWInfo shownTab() throws Exception {
		JPanelHWInfo hw = find(InitApp.top, JPanelHWInfo.class, p -> true);
		JTabbedPane tabs = find(InitApp.top, JTabbedPane.class, t -> true);
		onEdt(() -> tabs.setSelectedComponent(hw));
		assertTrue(hw.isShowing());
		return hw;
	}

	@Test
	void showsHardwareAndUpdatesPowerSavingWhereTheAsicSupportsIt() throws Exception {
		start();
		XctDevice local = pick("00:13:9D:00:00:01");
		JPanelHWInfo hw = shownTab();
		for (String value : new String[] {"00:13:9D:00:00:01", "SN-2026-01201", "G.hn chipset", "B1", "16", "GHN-2P",
				"Office adapter", "G.hn adapter, 2 Ethernet ports", "Sample Devices Ltd.", "30"})
			assertTrue(shows(hw, value), value);
		// The first combo box on the tab is the power saving mode.
		JComboBox<?> mode = find(hw, JComboBox.class, c -> true);
		assertEquals("Enabled based on ETH link", mode.getSelectedItem());

		onEdt(() -> {
			// Index 2 is stored as status "2", as the assertion after Update shows.
			mode.setSelectedIndex(2);
			find(hw, JTextField.class, f -> "tfTimer".equals(f.getName())).setText("60");
		});
		click(hw, "Update");
		assertEquals("2", stored(local, "ETHIFDRIVER.POWERSAVING.STATUS"));
		assertEquals("60", stored(local, "ETHIFDRIVER.POWERSAVING.TIMER"));

		// pick changes the selected node, so shownTab now returns the panel shown for node 03.
		XctDevice old = pick("00:13:9D:00:00:03");
		JPanelHWInfo oldHw = shownTab();
		assertTrue(shows(oldHw, "12"));
		onEdt(() -> find(oldHw, JComboBox.class, c -> true).setSelectedIndex(0));
		// clickLater, since the error box is modal and a waiting click would not return before it
		// is answered.
		clickLater(oldHw, "Update");
		assertEquals("Feature not supported by this IC version.", answer("G.hn Config Tool Error", "OK"));
		// The refused update leaves the stored status at "1".
		assertEquals("1", stored(old, "ETHIFDRIVER.POWERSAVING.STATUS"));
	}
}
