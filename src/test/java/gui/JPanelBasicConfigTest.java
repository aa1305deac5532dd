/*
 * Drives the Basic tab of the main window through its buttons, fields and confirmation dialogs,
 * checking what each action writes to the nodes. Helpers look the panel up afresh each time
 * because actions can rebuild it, type into named fields, and record a wait dialog's messages
 * until it closes. Tests cover the values shown for two nodes, domain and password changes,
 * declined confirmations, unpairing and pairing, role and profile changes, and a factory reset.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

import org.junit.jupiter.api.Test;

/** The Basic tab as a person uses it, on the program started by AppFixture. */
class JPanelBasicConfigTest {

	static JPanelBasicConfig panel() {
		return find(InitApp.top, JPanelBasicConfig.class, p -> true);
	}

	/** A button of the panel whose text is exactly that, null when there is none. */
	static AbstractButton showsButton(String text) {
		return find(panel(), AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Types the text into the field: the panel reacts to the key release. */
	static void type(Container root, String name, String text) throws Exception {
		JTextField f = find(root, JTextField.class, x -> name.equals(x.getName()));
		onEdt(() -> {
			f.setText(text);
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
	}

	/** Waits for the wait dialog to show, then for it to go; returns every message it showed. */
	static String waitDialog() throws Exception {
		waitFor(() -> showing(JDialogWait.class) != null, 10000);
		// The first dialog found is kept, so the closing check watches that same window rather
		// than a later one.
		final JDialogWait[] shown = {showing(JDialogWait.class)};
		StringBuilder messages = new StringBuilder();
		waitFor(() -> {
			// Each poll reads the label's current text and appends it once, so every distinct
			// message is collected in order.
			String m = find(shown[0], JLabel.class, l -> true).getText();
			if (messages.indexOf(m) < 0)
				messages.append(m).append('\n');
			return !shown[0].isShowing();
		}, 20000);
		return messages.toString();
	}

	@Test
	void showsRoleDomainPasswordStatusFirmwareAndUptime() throws Exception {
		start();
		JPanelBasicConfig p = panel();
		assertTrue(shows(p, "Automatic (now END_POINT)"));
		assertTrue(shows(p, "HomeNetwork") && shows(p, "secret123"));
		assertTrue(shows(p, "Profile 5 (1.8-48 MHz) - Connected 180 Mbps"));
		assertTrue(shows(p, "Connected 1000 Mbps Full Duplex"));
		assertTrue(shows(p, "7.2.3 build 2026-03-10"));
		// The uptime must be under a minute: zero days, hours and minutes.
		assertNotNull(find(p, JTextField.class, f -> f.getText().matches("0 days 00:00:\\d\\d")));

		pick("00:13:9D:00:00:02");
		assertTrue(shows(panel(), "Always DOMAIN_MASTER"));
		assertTrue(shows(panel(), "Connected 100 Mbps Full Duplex"));
	}

	@Test
	void applyNewDomainNameAndPasswordOnARemoteNode() throws Exception {
		start();
		XctDevice remote = pick("00:13:9D:00:00:03");
		// The node is secured: the screen offers Unpair, then Apply.
		clickLater(panel(), "Unpair");
		answer("Confirm command", "Yes");
		waitDialog();
		waitFor(() -> showsButton("Apply") != null, 5000);

		type(panel(), "jtfDomainName", "Garden");
		type(panel(), "jtfPairingPW", "newpass");
		assertTrue(button(panel(), "Apply").isEnabled());
		clickLater(panel(), "Apply");
		// Answering No leaves the node's domain name unchanged.
		answer("Confirm command", "No");
		assertEquals("HomeNetwork", stored(remote, "NODE.GENERAL.DOMAIN_NAME"));

		clickLater(panel(), "Apply");
		answer("Confirm command", "Yes");
		waitFor(() -> "newpass".equals(stored(remote, "PAIRING.GENERAL.PASSWORD")), 5000);
		assertEquals("Garden", stored(remote, "NODE.GENERAL.DOMAIN_NAME"));
		assertFalse(panel().changesNotAppliedYet());

		type(panel(), "jtfDomainName", "");
		assertFalse(button(panel(), "Apply").isEnabled());
	}

	/** Closes the dialog with that title as its window's close button does. */
	static void closeWindow(String title) throws Exception {
		Window w = window(title);
		onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !w.isShowing(), 5000);
		// An empty task on the event thread lets the events queued by the closing run before the
		// test checks anything.
		onEdt(() -> {});
	}

	@Test
	void closingTheRemoteNodeConfirmationChangesNothing() throws Exception {
		start();
		XctDevice remote = pick("00:13:9D:00:00:03");
		clickLater(panel(), "Unpair");
		closeWindow("Confirm command");
		// Closing the confirmation counts as declining: no wait dialog appears and the node stays
		// secured.
		assertNull(showing(JDialogWait.class));
		assertEquals("YES", stored(remote, "PAIRING.GENERAL.SECURED"));

		clickLater(panel(), "Accept");
		closeWindow("Confirm command");
		assertNull(showing(JDialogWait.class));
		assertEquals("NO", stored(remote, "PAIRING.GENERAL.RUNNING"));

		clickLater(panel(), "Change Profile");
		closeWindow("Confirm command");
		// For Change Profile, closing the confirmation also keeps the profile dialog from opening.
		assertNull(showing(JDialogProfileSelect.class));
	}

	@Test
	void unpairThenStartPairingWaitsForTheNode() throws Exception {
		start();
		XctDevice local = pick("00:13:9D:00:00:01");
		assertTrue(button(panel(), "Accept").isEnabled());

		// A refused unpair is reported, and its wait can be cancelled.
		XtNet.cfgPassword = "wrong";
		clickLater(panel(), "Unpair");
		// The error names PAIRING.GENERAL.UNPAIR, yet a wait dialog still follows, and cancelling
		// it leaves the node secured.
		assertTrue(answer("G.hn Config Tool Error", "OK").contains("PAIRING.GENERAL.UNPAIR"));
		waitFor(() -> showing(JDialogWait.class) != null, 10000);
		JDialogWait refused = showing(JDialogWait.class);
		click(refused, "Cancel");
		waitFor(() -> !refused.isShowing(), 5000);
		assertEquals("YES", stored(local, "PAIRING.GENERAL.SECURED"));
		XtNet.cfgPassword = "admin";
		// The password is restored and the panel refreshed before the real unpair.
		onEdt(InitApp::refresh);

		clickLater(panel(), "Unpair");
		assertTrue(waitDialog().contains("Waiting for node to unpair..."));
		// Once the node is unpaired, the panel offers the Start pairing button, matched by its
		// HTML text, along with an empty, editable password field.
		waitFor(() -> showsButton("<html><p align=center>Start<br>pairing") != null, 5000);
		assertEquals("NO", stored(local, "PAIRING.GENERAL.SECURED"));
		JTextField password = find(panel(), JTextField.class, f -> "jtfPairingPW".equals(f.getName()));
		assertTrue(password.isEditable() && password.getText().isEmpty());
		assertNotNull(showsButton("Apply"));

		clickLater(panel(), "pairing");
		String messages = waitDialog();
		assertTrue(messages.contains("Now the node is trying to find a secure domain..."), messages);
		// Pairing ends with the node secured again and Unpair back on the panel.
		waitFor(() -> showsButton("Unpair") != null, 5000);
		assertEquals("YES", stored(local, "PAIRING.GENERAL.SECURED"));
		assertEquals("NO", stored(local, "PAIRING.GENERAL.RUNNING"));
		assertTrue(button(panel(), "Accept").isEnabled());
	}

	@Test
	void changeNodeRole() throws Exception {
		start();
		XctDevice local = pick("00:13:9D:00:00:01");
		clickLater(panel(), "Change");
		Window dialog = window("Node Role");
		// The dialog opens with the node's current role, Automatic, selected.
		assertTrue(button((Container) dialog, "Automatic").isSelected());
		click((Container) dialog, "Always DOMAIN_MASTER");
		click((Container) dialog, "OK");
		waitFor(() -> shows(panel(), "Always DOMAIN_MASTER"), 5000);
		assertEquals("DOMAIN_MASTER", stored(local, "NODE.GENERAL.FORCE_NODE_TYPE"));
	}

	@Test
	void changeProfileOfARemoteNode() throws Exception {
		start();
		XctDevice remote = pick("00:13:9D:00:00:03");
		clickLater(panel(), "Change Profile");
		answer("Confirm command", "Yes");
		Window dialog = window("G.hn Profile");
		@SuppressWarnings("unchecked")
		JComboBox<String> profiles = find((Container) dialog, JComboBox.class, c -> true);
		// The profile dialog lists five profiles and starts on the node's current one.
		assertEquals("Profile 5 (1.8-48 MHz)", profiles.getSelectedItem());
		assertEquals(5, profiles.getItemCount());
		onEdt(() -> profiles.setSelectedItem("Profile 7 (1.8-80 MHz)"));
		click((Container) dialog, "OK");
		waitFor(() -> shows(panel(), "Profile 7 (1.8-80 MHz) - Connected 140 Mbps"), 5000);
		assertEquals("7", stored(remote, "NODE.GENERAL.PHY_MODE_ID"));
	}

	@Test
	void factoryResetWaitsForTheRebootAndShowsTheOriginalValues() throws Exception {
		start();
		XctDevice local = pick("00:13:9D:00:00:01");
		// Writes non-default values straight to the node, then refreshes so that the panel shows
		// them before the reset.
		DekBin.set(local.mac, "admin", new String[] {"NODE.GENERAL.DOMAIN_NAME", "NODE.GENERAL.FORCE_NODE_TYPE"},
				new String[] {"Elsewhere", "END_POINT"});
		onEdt(InitApp::refresh);
		JPanelBasicConfig before = panel();
		assertTrue(shows(before, "Elsewhere") && shows(before, "Always END_POINT"));

		clickLater(before, "Factory Reset");
		answer("Confirm Factory Reset", "Yes");
		assertTrue(waitDialog().contains("is rebooting"));
		// The window re-discovers the network and shows the node again in new tabs.
		waitFor(() -> {
			JPanelBasicConfig after = panel();
			// The wait ends only on a new panel instance, not the old one.
			return after != null && after != before && shows(after, "HomeNetwork");
		}, 10000);
		// Lets pending event-thread work finish before the selected node is read.
		onEdt(() -> {});
		assertEquals("00:13:9D:00:00:01", InitApp.selectedNode.getMacAsString());
		// The reset brings back the defaults shown in the first test.
		assertTrue(shows(panel(), "Automatic (now END_POINT)") && shows(panel(), "secret123"));
	}
}
