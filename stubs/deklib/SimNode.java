/*
 * Stand-in for a G.hn node behind the maker's management library; no hardware is used.
 * Its parameter table is read from one name=value file (the format of the tool's configuration
 * files). Lines starting with "STUB." are not parameters but say how the node is simulated:
 * STUB.LOCAL=YES (connected to this computer), STUB.IPV4 (managed over HTTP at that address),
 * STUB.IFACE, STUB.SILENT=YES (found by discovery, never answers), STUB.PASSWORD (configuration
 * password), STUB.RATE.<name>=n (the counter <name>, or each number of its list, grows by n per
 * second). It plays the node's side of pairing, unpairing, reboot, factory reset and upgrades.
 */
package deklib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class SimNode {
	static final int PAIRING_MS = 3000;
	static final int REBOOT_MS = 4000;
	static final String MAC_ADDR = "SYSTEM.PRODUCTION.MAC_ADDR";
	static final String UNLOCK = "SYSTEM.PRODUCTION.UNLOCK0_PASSWORD";
	static final String UPGRADE_STATUS = "UPGRADE.GENERAL.STATUS";

	final LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> table;
	final Map<String, Long> rates = new HashMap<String, Long>();
	byte[] mac;
	String iface, ipv4, password;
	boolean local, silent;
	long countersSince = System.currentTimeMillis();
	long pairingEnds = 0, rebootEnds = 0;

	SimNode(File f) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(f));
		String line;
		while ((line = in.readLine()) != null) {
			int idx = line.indexOf('=');
			if (idx <= 0 || line.startsWith("#"))
				continue;
			String name = line.substring(0, idx).trim(), value = line.substring(idx + 1).trim();
			if (name.startsWith("STUB.RATE."))
				rates.put(name.substring(10), Long.parseLong(value));
			else if (!name.startsWith("STUB."))
				file.put(name, value);
			else if (name.equals("STUB.IPV4"))
				ipv4 = value;
			else if (name.equals("STUB.IFACE"))
				iface = value;
			else if (name.equals("STUB.PASSWORD"))
				password = value;
			local |= name.equals("STUB.LOCAL") && value.equals("YES");
			silent |= name.equals("STUB.SILENT") && value.equals("YES");
		}
		in.close();
		table = new LinkedHashMap<String, String>(file);
		mac = macBytes(table.get(MAC_ADDR));
	}

	static byte[] macBytes(String mac) {
		String hex = mac.replace(":", "");
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/** A request takes a few milliseconds on the link; a silent or rebooting node gives none. */
	boolean answers() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
		return !silent && !rebooting();
	}

	synchronized boolean rebooting() {
		long now = System.currentTimeMillis();
		if (rebootEnds > 0 && now >= rebootEnds) {
			// Back up: the new MAC address takes effect, counters and the upgrade status restart.
			rebootEnds = 0;
			mac = macBytes(table.get(MAC_ADDR));
			countersSince = now;
			if (table.containsKey(UPGRADE_STATUS))
				table.put(UPGRADE_STATUS, "initial status");
		}
		if (pairingEnds > 0 && now >= pairingEnds) {
			pairingEnds = 0;
			table.put("PAIRING.GENERAL.RUNNING", "NO");
			table.put("PAIRING.GENERAL.SECURED", "YES");
		}
		return rebootEnds > 0;
	}

	synchronized DekParameter[] getAll() {
		DekParameter[] all = new DekParameter[table.size()];
		int i = 0;
		for (String name : table.keySet())
			all[i++] = get(name);
		return all;
	}

	synchronized DekParameter get(String name) {
		String value = table.get(name);
		Long rate = rates.get(name);
		if (value != null && rate != null) {
			long grown = rate * (System.currentTimeMillis() - countersSince) / 1000;
			String[] parts = value.split(",");
			value = "";
			for (int i = 0; i < parts.length; i++)
				value += (i > 0 ? "," : "") + (Long.parseLong(parts[i].trim()) + grown);
		}
		return new DekParameter(name, value);
	}

	synchronized DekParameter[] set(String pw, String[] names, String[] values) {
		DekParameter[] replies = new DekParameter[names.length];
		boolean unlocked = false;
		for (int i = 0; i < names.length; i++) {
			String name = names[i], value = values[i], reply = "OK";
			if (!password.equals(pw))
				reply = "Wrong configuration password";
			else if (!table.containsKey(name))
				reply = "Unknown parameter";
			else if (name.equals(UNLOCK)) {
				unlocked = value.equals(table.get(UNLOCK));
				reply = unlocked ? "OK" : "Wrong unlock password";
			} else if (name.equals(MAC_ADDR) && table.containsKey(UNLOCK) && !unlocked)
				reply = "Locked: unlock password needed";
			else
				reply = apply(name, value);
			replies[i] = new DekParameter(name, reply);
		}
		return replies;
	}

	/** Stores the value and plays what the node does on it; returns "OK" or the error. */
	String apply(String name, String value) {
		long now = System.currentTimeMillis();
		if (name.equals("PAIRING.GENERAL.START")) {
			table.put("PAIRING.GENERAL.RUNNING", "YES");
			pairingEnds = now + PAIRING_MS;
		} else if (name.equals("PAIRING.GENERAL.UNPAIR")) {
			table.put("PAIRING.GENERAL.SECURED", "NO");
			table.put("PAIRING.GENERAL.PASSWORD", "");
		} else if (name.equals("SYSTEM.GENERAL.FACTORY_RESET")) {
			table = new LinkedHashMap<String, String>(file);
			rebootEnds = now + REBOOT_MS;
			return "OK";
		} else if (name.equals("SYSTEM.GENERAL.REBOOT")) {
			rebootEnds = now + REBOOT_MS;
		} else if (name.equals("IGMP.VIDEO.MAC_INFO_REQ")) {
			String route = table.get("IGMP.VIDEO.ROUTE." + value.replace(":", "").toUpperCase());
			table.put("IGMP.VIDEO.MAC_INFO", route == null ? "" : route);
		} else if (name.equals("UPGRADE.GENERAL.START_L2")) {
			DekL2FwServer server = DekL2FwServer.running;
			if (server == null || !java.util.Arrays.equals(server.mac, mac))
				return "No upgrade server for this node";
			upload(server.path, server.progress);
		} else if (name.equals("UPGRADE.GENERAL.START_TFTP")) {
			if (TftpServer.file == null || ipv4 == null || table.get("UPGRADE.TFTP.SERVER_IP").isEmpty())
				return "TFTP server not reachable";
			TftpServer.Transfer t = new TftpServer.Transfer();
			TftpServer.transfers.put(ipv4, t);
			upload(TftpServer.file, t);
		}
		table.put(name, value);
		return "OK";
	}

	/** Takes the real bytes of the file over about three seconds, as the upgrade does. */
	void upload(final String path, final Progress progress) {
		table.put(UPGRADE_STATUS, "Running");
		progress.total = new File(path).length();
		new Thread(new Runnable() {
			public void run() {
				boolean ok = true;
				try {
					FileInputStream in = new FileInputStream(path);
					byte[] buf = new byte[(int) Math.max(1024, progress.total / 30 + 1)];
					int r;
					while ((r = in.read(buf)) != -1) {
						progress.sent += r;
						Thread.sleep(100);
					}
					in.close();
				} catch (Exception e) {
					ok = false;
				}
				synchronized (SimNode.this) {
					table.put(UPGRADE_STATUS, ok ? "finished" : "Failed");
				}
				progress.end(ok);
			}
		}).start();
	}

	/** Bytes of an upload as the node takes them. */
	static class Progress {
		volatile long sent, total;

		void end(boolean ok) {
		}
	}
}
