/*
 * Exercises the IPv6 configuration panel, whose Update & Reboot writes the IPV6.GENERAL.* values,
 * shows a wait screen while the node restarts and then re-discovers the network. The tests switch
 * between DHCPv6 and fixed addressing and check that fields shown as N/A are written empty. They
 * also check that the mode selector is disabled while no DHCP status is stored. Fields are found
 * by component name, and panel() is looked up on each call, so reads after a re-discovery go to
 * the panel shown then.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import main.InitApp;

import network.XtNet;

import org.junit.jupiter.api.Test;

class JPanelIpv6ConfigTest {

	static JPanelIpv6Config panel() {
		return find(InitApp.top, JPanelIpv6Config.class, p -> true);
	}

	static JTextField field(String name) {
		return find(panel(), JTextField.class, f -> name.equals(f.getName()));
	}

	static String stored(String name) {
		return DekBin.get(InitApp.net.getLocalNode().mac, "admin", "IPV6.GENERAL." + name).value;
	}

	/** Clicks Update & Reboot and waits for the wait screen, the node's return and the re-discovery. */
	static void updateAndReboot() throws Exception {
		// Re-discovery installs a new InitApp.net, so comparing with this instance tells when it
		// has happened.
		XtNet before = InitApp.net;
		// Not waited on, so this thread stays free to poll while the wait screen is up.
		clickLater(panel(), "Update & Reboot");
		waitFor(() -> showing(JDialogWait.class) != null, 5000);
		// Allows up to 20 s for the wait screen to close and the network object to change.
		waitFor(() -> showing(JDialogWait.class) == null && InitApp.net != before, 20000);
		// An empty task run on the event thread lets the events queued before it finish, so the
		// fields are read after the panel has been filled.
		onEdt(() -> {});
	}

	@Test
	void updateAndRebootWritesDhcpOrFixedAddressesAndRediscovers() throws Exception {
		start();
		JComboBox<?> mode = find(panel(), JComboBox.class, c -> "cbIpv6DHCPClient".equals(c.getName()));
		assertEquals("Fixed|2001:db8::11|2001:db8:1::1", mode.getSelectedItem() + "|"
				+ field("jtfIPv6Address").getText() + "|" + field("jtfIpv6ManualAddress1").getText());
		onEdt(() -> mode.setSelectedItem("DHCPv6"));
		updateAndReboot();
		assertEquals("YES", stored("DHCP_CLIENT"));
		// The combo box is found again instead of reusing mode, so the check reads the panel shown
		// after re-discovery.
		assertEquals("DHCPv6", find(panel(), JComboBox.class, c -> "cbIpv6DHCPClient".equals(c.getName())).getSelectedItem());

		onEdt(() -> {
			find(panel(), JComboBox.class, c -> "cbIpv6DHCPClient".equals(c.getName())).setSelectedItem("Fixed");
			field("jtfIPv6Address").setText("2001:db8::21");
			field("jtfPrefix1").setText("56");
			field("jtfDGWAddress").setText("2001:db8::fe");
			field("jtfDnsAddress").setText("2001:db8::54");
			field("jtfIpv6ManualAddress1").setText("2001:db8:2::1");
			field("jtfPrefixA1").setText("48");
			field("jtfIpv6ManualAddress2").setText("2001:db8:3::1");
			field("jtfPrefixA2").setText("64");
		});
		updateAndReboot();
		// The two manual addresses, and likewise their two prefixes, are each stored as one
		// comma-separated list in field order.
		assertEquals("NO|2001:db8::21|56|2001:db8::fe|2001:db8::54|2001:db8:2::1,2001:db8:3::1|48,64",
				stored("DHCP_CLIENT") + "|" + stored("ADDRESS") + "|" + stored("PREFIX") + "|" + stored("GW_ADDRESS")
						+ "|" + stored("DNS_ADDRESS") + "|" + stored("MANUAL_ADDRESS") + "|" + stored("MANUAL_PREFIX"));
		assertEquals("2001:db8:3::1", field("jtfIpv6ManualAddress2").getText());
	}

	/** The local node answers these IPv6 values as not stored, then refresh. */
	static void notStored(String... names) throws Exception {
		String[] full = new String[names.length];
		for (int i = 0; i < names.length; i++)
			full[i] = "IPV6.GENERAL." + names[i];
		// An array of nulls, one per name.
		DekBin.set(InitApp.net.getLocalNode().mac, "admin", full, new String[names.length]);
		onEdt(InitApp::refresh);
	}

	@Test
	void fixedUpdateSendsNoPlaceholderForValuesNotStored() throws Exception {
		start();
		notStored("ADDRESS", "PREFIX", "GW_ADDRESS", "DNS_ADDRESS");
		for (String name : new String[] {"jtfIPv6Address", "jtfPrefix1", "jtfDGWAddress", "jtfDnsAddress"})
			assertEquals("N/A", field(name).getText(), name);
		updateAndReboot();
		// The four fields showing N/A are written as empty values, not as "N/A", while the manual
		// address keeps its stub value 2001:db8:1::1.
		assertEquals("||||2001:db8:1::1", stored("ADDRESS") + "|" + stored("PREFIX") + "|" + stored("GW_ADDRESS") + "|"
				+ stored("DNS_ADDRESS") + "|" + stored("MANUAL_ADDRESS"));
	}

	@Test
	void modeSelectorComesBackWhenTheDhcpStatusIsKnownAgain() throws Exception {
		start();
		JComboBox<?> mode = find(panel(), JComboBox.class, c -> "cbIpv6DHCPClient".equals(c.getName()));
		notStored("DHCP_CLIENT");
		// With no stored DHCP status the selector is disabled.
		assertFalse(mode.isEnabled());
		DekBin.set(InitApp.net.getLocalNode().mac, "admin", new String[] {"IPV6.GENERAL.DHCP_CLIENT"}, new String[] {"NO"});
		onEdt(InitApp::refresh);
		assertTrue(mode.isEnabled());
	}
}
