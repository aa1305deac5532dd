/*
 * Stand-in for the maker's layer 2 firmware server (deklib), which cannot be had here. It serves
 * one file to one node; the simulated node takes the file's real bytes once it is told to start
 * the upgrade. Only one server runs at a time.
 */
package deklib;

public class DekL2FwServer {
	public enum Status { UPLOADING, DONE, ERROR };

	static DekL2FwServer running;

	public Status status = Status.UPLOADING;
	public long uploaded = 0;
	public long total = 0;
	final byte[] mac;
	final String path;
	final SimNode.Progress progress = new SimNode.Progress() {
		void end(boolean ok) {
			result = ok ? Status.DONE : Status.ERROR;
			stop();
		}
	};
	volatile Status result = Status.UPLOADING;

	public DekL2FwServer(String iface, int vlanId, byte[] mac, String path) {
		this.mac = mac;
		this.path = path;
	}

	/** False when another upgrade is running. */
	public boolean start() {
		synchronized (DekL2FwServer.class) {
			if (running != null)
				return false;
			running = this;
			return true;
		}
	}

	public void stop() {
		synchronized (DekL2FwServer.class) {
			if (running == this)
				running = null;
		}
	}

	/** Takes the node's progress into status, uploaded and total. */
	public void refresh() {
		uploaded = progress.sent;
		total = progress.total;
		status = result;
	}
}
