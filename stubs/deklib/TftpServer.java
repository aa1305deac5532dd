/*
 * Stand-in for the maker's TFTP server (deklib), which cannot be had here: no socket is opened.
 * A simulated node managed over HTTP takes the file to send when it is told to start a TFTP
 * upgrade; the transfer is known by the node's IPv4 address while it runs.
 */
package deklib;

import java.util.Hashtable;

public class TftpServer {
	public enum Status { SENDING, NOT_FOUND };

	static String file;
	static Hashtable<String, Transfer> transfers = new Hashtable<String, Transfer>();

	static class Transfer extends SimNode.Progress {
		volatile boolean done;

		void end(boolean ok) {
			done = true;
		}
	}

	public static boolean start() {
		return true;
	}

	public static void setFileToSend(String path) {
		file = path;
	}

	public static Status getStatus(String ip) {
		Transfer t = transfers.get(ip);
		return t == null || t.done ? Status.NOT_FOUND : Status.SENDING;
	}

	public static long getFileSize(String ip) {
		Transfer t = transfers.get(ip);
		return t == null ? 0 : t.total;
	}

	public static long getBytesSent(String ip) {
		Transfer t = transfers.get(ip);
		return t == null ? 0 : t.sent;
	}
}
