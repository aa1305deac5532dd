/*
 * Fills in the TR069 and STUN sections of the local node's panel and checks that each Update
 * button writes only its own section's parameters. A node whose stub file has no TR069 or STUN
 * lines is then loaded: it has no such panel, and IPv6 is its last tab.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import main.InitApp;

import org.junit.jupiter.api.Test;

class JPanelTR069ConfigTest {

	static JPanelTR069Config panel() {
		return find(InitApp.top, JPanelTR069Config.class, p -> true);
	}

	/**
	 * Sets a text field found by component name; callers run it inside onEdt.
	 */
	static void type(String name, String text) {
		find(panel(), JTextField.class, f -> name.equals(f.getName())).setText(text);
	}

	/**
	 * Joins the stored values of the named parameters in order, each followed by "|".
	 */
	static String stored(String... names) {
		String s = "";
		for (String name : names)
			s += DekBin.get(InitApp.net.getLocalNode().mac, "admin", name).value + "|";
		return s;
	}

	@Test
	void bothUpdatesWriteAndANodeWithoutTr069HasNoTab() throws Exception {
		start();
		onEdt(() -> {
			find(panel(), JComboBox.class, c -> "comboBoxPeriodic".equals(c.getName())).setSelectedItem("NO");
			type("jftACSurl", "http://acs.test:7547/cwmp");
			type("jtfUsername", "cpe9");
			type("jtfPassword", "pw9");
			type("jtfPeriodicInterval", "600");
		});
		click(panel(), "Update TR069 config");
		// All five TR069 values set above come back as written.
		assertEquals("NO|http://acs.test:7547/cwmp|cpe9|pw9|600|", stored("TR069.GENERAL.PERIODIC_ENABLE",
				"TR069.GENERAL.URL", "TR069.GENERAL.USERNAME", "TR069.GENERAL.PASSWORD", "TR069.GENERAL.PERIODIC_INTERVAL"));
		// The STUN button writes only the STUN section.
		onEdt(() -> {
			find(panel(), JComboBox.class, c -> "comboBoxStun".equals(c.getName())).setSelectedItem("YES");
			// Typed into the TR069 URL field to show that the STUN button does not send it.
			type("jftACSurl", "not sent");
			type("jtfStunserveraddress", "stun.test");
			type("jtfStunserverport", "3479");
			type("jtfStunusername", "su");
			type("jtfStunpassword", "sp");
			type("jtfStunmaximumkeepaliveperiod", "200");
			type("jtfStunminimumkeepaliveperiod", "20");
		});
		click(panel(), "Update STUN config");
		// The TR069 URL is still the one written by the first button.
		assertEquals("YES|stun.test|3479|su|sp|200|20|http://acs.test:7547/cwmp|", stored("STUN.GENERAL.ENABLE",
				"STUN.GENERAL.ADDRESS", "STUN.GENERAL.PORT", "STUN.GENERAL.USERNAME", "STUN.GENERAL.PASSWORD",
				"STUN.GENERAL.MAX_KEEPALIVE", "STUN.GENERAL.MIN_KEEPALIVE", "TR069.GENERAL.URL"));

		Path dir = Files.createTempDirectory("notr069");
		// Copies the local node's stub file without its TR069.* and STUN.* lines.
		Files.write(dir.resolve("1.txt"), Files.readAllLines(Path.of("stubs/nodes/1-local.txt")).stream()
				.filter(l -> !l.startsWith("TR069.") && !l.startsWith("STUN.")).toList());
		start(dir.toString());
		JTabbedPane tabs = find(InitApp.top, JTabbedPane.class, t -> true);
		assertEquals("IPv6", tabs.getTitleAt(tabs.getTabCount() - 1));
		assertNull(panel());
		// Restores stubs/nodes for the later tests that share the program.
		start();
	}
}
