/*
 * Stand-in for the maker's G.hn management library (deklib), which cannot be had here, and for
 * the nodes behind it. No G.hn hardware, raw Ethernet or network is used: the nodes are simulated
 * from one name=value file per node in the folder named by the system property "stubs.nodes"
 * (default stubs/nodes), loaded by start().
 */
package deklib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DekBin {
	/** How long discovery listens for replies, like a broadcast on the link. */
	static final int DISCOVERY_MS = 1000;

	static ArrayList<SimNode> nodes = new ArrayList<SimNode>();

	/** Loads the simulated nodes; false when the folder cannot be read. */
	public static synchronized boolean start() {
		nodes.clear();
		File[] files = new File(System.getProperty("stubs.nodes", "stubs/nodes")).listFiles();
		if (files == null)
			return false;
		Arrays.sort(files);
		for (File f : files) {
			try {
				nodes.add(new SimNode(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public static synchronized void stop() {
		nodes.clear();
		DekL2FwServer.running = null;
		TftpServer.transfers.clear();
	}

	/** Every node that answers the discovery request, silent ones included. */
	public static ArrayList<DekDevice> discover() {
		try {
			Thread.sleep(DISCOVERY_MS);
		} catch (InterruptedException e) {
		}
		ArrayList<DekDevice> found = new ArrayList<DekDevice>();
		for (SimNode n : list()) {
			if (n.rebooting())
				continue;
			DekDevice d = new DekDevice();
			d.mac = n.mac;
			d.iface = n.iface;
			d.ipv4 = n.ipv4;
			d.local = n.local;
			found.add(d);
		}
		return found;
	}

	/** The whole parameter table, or null when the node does not answer. */
	public static DekParameter[] getAll(byte[] mac, String password) {
		SimNode n = find(mac);
		return n == null ? null : n.getAll();
	}

	/** One parameter (value null when the node has no such name), or null without answer. */
	public static DekParameter get(byte[] mac, String password, String name) {
		SimNode n = find(mac);
		return n == null ? null : n.get(name);
	}

	/** Writes in order; one reply per name, "OK" or the error. Null without answer. */
	public static DekParameter[] set(byte[] mac, String password, String[] names, String[] values) {
		SimNode n = find(mac);
		return n == null ? null : n.set(password, names, values);
	}

	static synchronized ArrayList<SimNode> list() {
		return new ArrayList<SimNode>(nodes);
	}

	static SimNode find(byte[] mac) {
		for (SimNode n : list())
			// rebooting() first: a node whose reboot is over comes back under its new MAC address.
			if (!n.rebooting() && Arrays.equals(n.mac, mac))
				return n.answers() ? n : null;
		return null;
	}
}
