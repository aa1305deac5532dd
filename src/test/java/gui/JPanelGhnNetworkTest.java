/*
 * Checks the G.hn network table of the window started by AppFixture: one row per peer of the local
 * node with its PHY rates, plus a throughput column and a percentage column. Those two columns
 * only get values once a refresh has an earlier snapshot to compare with. The second test sets its
 * own counters through DekBin and traces the throughput arithmetic.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import main.InitApp;

import org.junit.jupiter.api.Test;

class JPanelGhnNetworkTest {

	/**
	 * Looked up again on each call, so it returns whichever table the window holds at that moment.
	 */
	static JTable table() {
		return find(find(InitApp.top, JPanelGhnNetwork.class, p -> true), JTable.class, t -> true);
	}

	/**
	 * Joins the first six cells of row r, each followed by "|", so a whole row is compared in one
	 * assertion.
	 */
	static String row(int r) {
		String s = "";
		for (int c = 0; c < 6; c++)
			s += table().getValueAt(r, c) + "|";
		return s;
	}

	@Test
	void peersWithPhyRatesThenThroughputFromTheSecondRefresh() throws Exception {
		start();
		assertEquals(3, table().getRowCount());
		assertEquals("2|00:13:9D:00:00:02|190 Mbps|182 Mbps|-|-|", row(0));
		assertEquals("4|00:13:9D:00:00:04|171 Mbps|163 Mbps|-|-|", row(2));
		// Leaves time between the snapshot taken at start and the one the refresh takes.
		Thread.sleep(300);
		menuLater("Refresh");
		// menuLater does not wait for the refresh, so this polls until the throughput cell of row
		// 0 leaves "-".
		waitFor(() -> !"-".equals(table().getValueAt(0, 4)), 5000);
		assertTrue(row(0).matches("2\\|00:13:9D:00:00:02\\|190 Mbps\\|182 Mbps\\|\\d+\\.\\d\\d [kM]b/s\\|1%\\|"), row(0));
		assertTrue(row(1).matches("3\\|.*\\|\\d+\\.\\d\\d [kM]b/s\\|2%\\|"), row(1));
	}

	@Test
	void throughputIsTheFecBlockDeltaTimes535BytesPerElapsedTime() throws Exception {
		// The local node without counter growth, so the two snapshots are exactly what is set here.
		Path dir = Files.createTempDirectory("ghn");
		// Copies the local node's stub file without its STUB.RATE.NODE.STATS lines, so its
		// counters do not grow between the two snapshots.
		Files.write(dir.resolve("1.txt"), Files.readAllLines(Path.of("stubs/nodes/1-local.txt")).stream()
				.filter(l -> !l.startsWith("STUB.RATE.NODE.STATS")).toList());
		start(dir.toString());
		assertEquals("-", table().getValueAt(0, 4));
		DekBin.set(InitApp.net.getLocalNode().mac, "admin", new String[] {"NODE.STATS.TIMESTAMP",
				"NODE.STATS.RX_FEC_BLOCKS"}, new String[] {"2000", "0,2000,2100,3000"});
		onEdt(InitApp::refresh);
		// 1000 blocks * 535 * 8 bits in 2 s; 100 blocks; none.
		assertEquals("2.14 Mb/s", table().getValueAt(0, 4));
		// Row 1: 100 * 535 * 8 / 2 = 214,000 b/s, shown in kb/s.
		assertEquals("214.00 kb/s", table().getValueAt(1, 4));
		assertEquals("0.00 kb/s", table().getValueAt(2, 4));
		// A second refresh with unchanged counters and timestamp puts "-" back in both the
		// throughput and the percentage column.
		onEdt(InitApp::refresh);
		assertEquals("-|-|", table().getValueAt(0, 4) + "|" + table().getValueAt(0, 5) + "|");
		// Reloads stubs/nodes, because the program and its nodes are shared by every later test in
		// the JVM.
		start();
	}
}
