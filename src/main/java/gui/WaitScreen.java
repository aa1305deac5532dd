package gui;

import main.InitApp;

import network.XctDevice;

/**
 * Waits while the shown node reboots, then brings the main window up to date.
 */
public class WaitScreen {
	/** A node that has not answered after this long is given up. */
	static final int TIMEOUT_MS = 120000;

	/**
	 * Shows a wait dialog until the node answers again.
	 * 
	 * @param rediscover re-discover the network afterwards (the node may come back with another
	 *            MAC address or role), otherwise only refresh it
	 */
	public static void reboot(boolean rediscover) {
		final XctDevice node = InitApp.selectedNode;
		final JDialogWait dlg = new JDialogWait("G.hn Config Tool",
				"<html>The node <b>" + node.getMacAsString() + "</b> is rebooting. Please wait...", true);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				long end = System.currentTimeMillis() + TIMEOUT_MS;
				do {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (!node.refresh() && System.currentTimeMillis() < end);
				dlg.setVisible(false);
			}
		});
		t.start();
		dlg.setVisible(true);
		if (rediscover)
			InitApp.rediscover();
		else
			InitApp.refresh();
	}
}
