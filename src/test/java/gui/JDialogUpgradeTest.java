/*
 * Runs the upgrade dialog end to end against the nodes of the running application. Helpers open
 * the dialog from a panel button, pick a generated 16 KB file, wait for the transfer to finish,
 * then reboot. The tests cover a layer-2 upgrade and a full flash, a TFTP upgrade of another node,
 * a refused start that is retried, a node that restarts during the transfer, and a
 * password-guarded RAW upgrade that gives the node a new MAC.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

import org.junit.jupiter.api.Test;

class JDialogUpgradeTest {

	/**
	 * The value stored for that parameter under the node's MAC.
	 */
	static String node(XctDevice n, String name) {
		return DekBin.get(n.mac, "admin", name).value;
	}

	/** Clicks the button of the shown panel of that type and returns the upgrade dialog it opens. */
	static JDialogUpgrade open(Class<? extends Container> panel, String button) throws Exception {
		clickLater(find(InitApp.top, panel, p -> true), button);
		return (JDialogUpgrade) window(" Upgrade");
	}

	/** Picks a 16 KB firmware file in the chooser. */
	static File choose(JDialogUpgrade d) throws Exception {
		File fw = File.createTempFile("firmware", ".bin");
		fw.deleteOnExit();
		// The content is all zero bytes; the upload count is later checked against the file's
		// length.
		Files.write(fw.toPath(), new byte[16 * 1024]);
		clickLater(d, "Browse...");
		JFileChooser fc = find((Container) window("Open"), JFileChooser.class, c -> true);
		onEdt(() -> {
			fc.setSelectedFile(fw);
			fc.approveSelection();
		});
		waitFor(() -> d.btnStartUpgrade.isEnabled(), 5000);
		return fw;
	}

	/** Picks the file, starts and waits for the progress, then for "Upgrade done". */
	static File upload(JDialogUpgrade d) throws Exception {
		File fw = choose(d);
		click(d, "Start Upgrade");
		// During the transfer the status reads "Upgrading:" with progress strictly between 0 and
		// 100, and Cancel stays disabled.
		waitFor(() -> d.lblUpgradeStatus.getText().startsWith("Upgrading:") && d.progressBar.getValue() > 0
				&& d.progressBar.getValue() < 100, 5000);
		assertFalse(d.btnCancel.isEnabled());
		// On completion the start button turns into Reboot and the bar reads 100.
		waitFor(() -> "Reboot".equals(d.btnStartUpgrade.getText()), 10000);
		assertTrue(d.lblUpgradeStatus.getText().contains("Upgrade done"));
		assertEquals(100, d.progressBar.getValue());
		return fw;
	}

	/** Presses Reboot: the wait screen shows until the node is back, then the network is re-discovered. */
	static void reboot(JDialogUpgrade d) throws Exception {
		// Keeping the old network object lets the test prove that a new discovery replaced it.
		XtNet before = InitApp.net;
		clickLater(d, "Reboot");
		waitFor(() -> showing(JDialogWait.class) != null, 5000);
		waitFor(() -> !d.isShowing(), 30000);
		assertNotSame(before, InitApp.net);
	}

	@Test
	void layer2UpgradeOfOsupAndFlashThenReboot() throws Exception {
		start();
		XctDevice n = InitApp.selectedNode;
		JDialogUpgrade d = open(JPanelBasicConfig.class, "Upgrade");
		File fw = upload(d);
		// On this path the dialog's fwserver sends the file, and its uploaded count must equal the
		// file length.
		assertEquals(fw.length(), d.fwserver.uploaded);
		assertEquals("OSUP", node(n, "UPGRADE.GENERAL.START_L2"));
		click(d, "Cancel");
		assertFalse(d.isShowing());

		// The full flash starts from the hardware info panel and records Flash instead of OSUP.
		d = open(JPanelHWInfo.class, "Full Flash Upgrade");
		upload(d);
		assertEquals("Flash", node(n, "UPGRADE.GENERAL.START_L2"));
		assertEquals("finished", node(n, "UPGRADE.GENERAL.STATUS"));
		reboot(d);
		assertEquals("YES", node(n, "SYSTEM.GENERAL.REBOOT"));
		// After the reboot the upgrade status is back to its initial value, and the same node
		// stays selected.
		assertEquals("initial status", node(n, "UPGRADE.GENERAL.STATUS"));
		assertEquals(n.getMacAsString(), InitApp.selectedNode.getMacAsString());
	}

	@Test
	void httpNodeIsUpgradedOverTftpThenRebooted() throws Exception {
		start();
		XctDevice n = pick("00:13:9D:00:00:04");
		JDialogUpgrade d = open(JPanelBasicConfig.class, "Upgrade");
		upload(d);
		// No fwserver is created here; the node is pointed at a TFTP server on the loopback
		// address instead.
		assertNull(d.fwserver);
		assertEquals("127.0.0.1", node(n, "UPGRADE.TFTP.SERVER_IP"));
		assertEquals("OSUP", node(n, "UPGRADE.GENERAL.START_TFTP"));
		reboot(d);
		assertEquals("YES", node(n, "SYSTEM.GENERAL.REBOOT"));
		assertEquals("00:13:9D:00:00:04", InitApp.selectedNode.getMacAsString());
	}

	@Test
	void layer2UpgradeRefusedByTheNodeCanBeStartedAgain() throws Exception {
		start();
		JDialogUpgrade d = open(JPanelBasicConfig.class, "Upgrade");
		choose(d);
		String password = XtNet.cfgPassword;
		// A wrong configuration password makes the node refuse the start; once the password is
		// restored, the same dialog uploads normally.
		XtNet.cfgPassword = "wrong";
		click(d, "Start Upgrade");
		assertTrue(d.lblUpgradeStatus.getText().contains("did not accept"));
		XtNet.cfgPassword = password;
		upload(d);
	}

	@Test
	void httpUpgradeEndingInInitialStatusLetsTheDialogBeClosed() throws Exception {
		start();
		pick("00:13:9D:00:00:04");
		JDialogUpgrade d = open(JPanelBasicConfig.class, "Upgrade");
		choose(d);
		click(d, "Start Upgrade");
		waitFor(() -> d.lblUpgradeStatus.getText().startsWith("Upgrading:"), 5000);
		// The node restarts during the transfer and comes back reading "initial status".
		DekBin.start();
		// The failure re-enables Cancel and restores the Start Upgrade button, so the dialog can
		// be closed.
		waitFor(() -> d.btnCancel.isEnabled() && "Start Upgrade".equals(d.btnStartUpgrade.getText()), 10000);
		assertTrue(d.lblUpgradeStatus.getText().contains("Upgrade failed"));
		click(d, "Cancel");
		assertFalse(d.isShowing());
	}

	/**
	 * Opens the RAW upgrade password prompt from the hardware info panel and submits the given
	 * password.
	 */
	static void unlock(String password) throws Exception {
		clickLater(find(InitApp.top, JPanelHWInfo.class, p -> true), "RAW Upgrade");
		Window w = window("RAW upgrade password");
		onEdt(() -> find((Container) w, JPasswordField.class, f -> true).setText(password));
		click((Container) w, "OK");
	}

	@Test
	void rawUpgradeAsksUnlockPasswordAndNodeComesBackUnderNewMac() throws Exception {
		start();
		XctDevice n = pick("00:13:9D:00:00:03");
		unlock("wrong");
		assertEquals("Invalid password!", answer("G.hn Config Tool Error", "OK"));
		unlock("unlock3");
		JDialogUpgrade d = (JDialogUpgrade) window("RAW Upgrade");
		upload(d);
		waitFor(() -> find(d, JTextField.class, f -> f.isShowing() && "00:13:9D:00:00:03".equals(f.getText())) != null, 5000);
		JTextField mac = find(d, JTextField.class, f -> f.isShowing() && "00:13:9D:00:00:03".equals(f.getText()));
		// A MAC with only five groups is refused: the field turns red, the dialog stays open, and
		// the node neither changes MAC nor reboots.
		onEdt(() -> mac.setText("00:13:9D:00:33"));
		click(d, "Reboot");
		assertEquals(Color.RED, mac.getBackground());
		assertTrue(d.isShowing());
		assertEquals("00:13:9D:00:00:03", node(n, "SYSTEM.PRODUCTION.MAC_ADDR"));
		assertEquals("NO", node(n, "SYSTEM.GENERAL.REBOOT"));

		onEdt(() -> mac.setText("00:13:9D:00:00:33"));
		reboot(d);
		assertEquals("00:13:9D:00:00:33", InitApp.selectedNode.getMacAsString());
		// The node list must show the new MAC and no longer the old one.
		JList<?> list = find(InitApp.top, JList.class, l -> true);
		String shown = "";
		for (int i = 0; i < list.getModel().getSize(); i++)
			shown += list.getModel().getElementAt(i);
		assertTrue(shown.contains("00:13:9D:00:00:33") && !shown.contains("00:13:9D:00:00:03"), shown);
	}
}
