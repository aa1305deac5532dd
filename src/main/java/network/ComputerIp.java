package network;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The IPv4 addresses of this computer, read from its network interfaces, to tell a node which
 * address it can reach this computer at.
 */
public class ComputerIp {
	static ArrayList<InterfaceAddress> addresses = new ArrayList<InterfaceAddress>();

	public static void refreshList() {
		ArrayList<InterfaceAddress> list = new ArrayList<InterfaceAddress>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				if (ni.isUp())
					for (InterfaceAddress a : ni.getInterfaceAddresses())
						if (a.getAddress() instanceof Inet4Address)
							list.add(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addresses = list;
	}

	/**
	 * This computer's address on the same subnet as deviceIp, or null when no interface reaches
	 * it. For example, 127.0.0.2 gives 127.0.0.1 (the loopback subnet is 127.0.0.0/8).
	 */
	public static String guessComputerIP(String deviceIp) {
		int device = toInt(deviceIp);
		for (InterfaceAddress a : addresses) {
			int mask = a.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - a.getNetworkPrefixLength());
			int own = toInt(a.getAddress().getHostAddress());
			if ((own & mask) == (device & mask))
				return a.getAddress().getHostAddress();
		}
		return null;
	}

	static int toInt(String ip) {
		String[] parts = ip.split("\\.");
		int value = 0;
		for (int i = 0; i < 4; i++)
			value = (value << 8) | Integer.parseInt(parts[i]);
		return value;
	}
}
