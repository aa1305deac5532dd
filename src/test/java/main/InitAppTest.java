/*
 * Tests the main window: start-up with the splash screen, the panels shown when no node is found
 * or a node does not answer, and the confirmations of Refresh and Re-discover while edits are
 * pending. It also covers a wrong configuration password and the About box. The first test calls
 * InitApp.main itself. The others go through AppFixture.start, which reloads the simulated nodes
 * into the program already running.
 */
package main;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import gui.JPanelBasicConfig;
import gui.JPanelNoConnection;
import gui.JPanelNoDetection;

import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import network.XtNet;

import org.junit.jupiter.api.Test;

class InitAppTest {

	/**
	 * True when some label in the main window shows exactly that text.
	 */
	static boolean label(String text) {
		return find(InitApp.top, JLabel.class, l -> text.equals(l.getText())) != null;
	}

	@Test
	void startShowsSplashWhileDiscoveringThenTheNetwork() throws Exception {
		Window previous = InitApp.top;
		System.setProperty("stubs.nodes", "stubs/nodes");
		// main runs on its own thread, so this thread can watch the splash screen while discovery
		// runs.
		Thread start = new Thread(() -> {
			try {
				InitApp.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		start.start();
		// Waits until the splash window shows its detecting text.
		waitFor(() -> showing(JWindowSplash.class) != null
				&& find(showing(JWindowSplash.class), JLabel.class, l -> "Detecting G.hn nodes...".equals(l.getText())) != null, 5000);
		start.join(20000);
		// main builds a new main window, so the one left by an earlier start is disposed.
		if (previous != null)
			onEdt(previous::dispose);
		// Marks the program as started, so later start() calls reload the nodes instead of calling
		// main again.
		AppFixture.started = true;

		assertTrue(InitApp.top.isShowing());
		assertTrue(label("4 nodes") && label("HomeNetwork") && label("00:13:9D:00:00:02"));
		assertEquals(5, InitApp.nodeList.getModel().getSize());
		assertTrue(InitApp.nodeList.getModel().getElementAt(0).contains("(local)"));
		// With the stub nodes the local node's panel has seven tabs.
		assertEquals(7, find(InitApp.nodePanel, JTabbedPane.class, t -> true).getTabCount());
	}

	@Test
	void noNodeFoundShowsNoDetection() throws Exception {
		// An empty directory holds no node files, so discovery finds nothing.
		start(Files.createTempDirectory("nonodes").toString());
		assertNotNull(find(InitApp.nodePanel, JPanelNoDetection.class, p -> true));
		assertEquals(0, InitApp.nodeList.getModel().getSize());
		assertTrue(label("0 nodes"));
		// Restores stubs/nodes for the tests that follow.
		start();
	}

	@Test
	void nodeThatDoesNotAnswerShowsNoConnection() throws Exception {
		start();
		pick("00:13:9D:00:00:05");
		assertNotNull(find(InitApp.nodePanel, JPanelNoConnection.class, p -> true));
		// Picking an answering node replaces the no-connection panel.
		pick("00:13:9D:00:00:03");
		assertNull(find(InitApp.nodePanel, JPanelNoConnection.class, p -> true));
	}

	@Test
	void refreshAsksAboutChangesNotAppliedThenRereadsTheNodes() throws Exception {
		start();
		// The domain name field, found while it still shows the stored value.
		JTextField domain = find(InitApp.nodePanel, JTextField.class, f -> "jtfDomainName".equals(f.getName()) && "HomeNetwork".equals(f.getText()));
		onEdt(() -> domain.setText("Typed"));
		// Changes the stored domain behind the panel, so a reread shows in the label.
		DekBin.set(InitApp.net.getLocalNode().mac, "admin", new String[] {"NODE.GENERAL.DOMAIN_NAME"}, new String[] {"Elsewhere"});

		menuLater("Refresh");
		// Answering No keeps the typed text and the nodes are not reread.
		answer("Confirm command", "No");
		assertEquals("Typed", domain.getText());
		assertFalse(label("Elsewhere"));

		menuLater("Refresh");
		// Answering Yes drops the typed text and rereads, so both label and field show the new
		// stored value.
		answer("Confirm command", "Yes");
		waitFor(() -> label("Elsewhere"), 5000);
		assertEquals("Elsewhere", domain.getText());

		onEdt(() -> domain.setText("Typed"));
		menuLater("Re-discover Network");
		answer("Confirm command", "Yes");
		// Re-discovery asks as well; the wait ends when a basic config panel has no pending
		// changes.
		waitFor(() -> find(InitApp.nodePanel, JPanelBasicConfig.class, p -> !p.changesNotAppliedYet()) != null, 10000);
		assertEquals(5, InitApp.nodeList.getModel().getSize());
	}

	@Test
	void wrongConfigurationPasswordMakesWritesFail() throws Exception {
		start();
		menuLater("Configuration password...");
		Window dialog = window("Configuration password");
		onEdt(() -> find((java.awt.Container) dialog, JPasswordField.class, f -> true).setText("wrong"));
		click((java.awt.Container) dialog, "OK");
		// The dialog sets XtNet.cfgPassword; the wait ends once it holds the typed value.
		waitFor(() -> "wrong".equals(XtNet.cfgPassword), 5000);

		clickLater(InitApp.nodePanel, "Factory Reset");
		answer("Confirm Factory Reset", "Yes");
		// The reset is confirmed, then fails because the password is wrong.
		assertTrue(answer("G.hn Config Tool Error", "OK").contains("Factory Reset failed. Please check the password."));
		// The stored domain name is untouched by the failed reset.
		assertEquals("HomeNetwork", InitApp.net.getLocalNode().getDomainNameStored());
	}

	@Test
	void aboutShowsTheAboutText() throws Exception {
		start();
		menuLater("About");
		// The About box is shown in a JWindowSplash, like the start-up splash.
		waitFor(() -> showing(JWindowSplash.class) != null, 5000);
		JWindowSplash about = showing(JWindowSplash.class);
		assertTrue(find(about, JTextPane.class, p -> true).getText().contains("G.hn Config Tool"));
		onEdt(about::dispose);
	}
}
