/*
 * Reads the notch table and the raw power mask chart of the local node's panel. The table lists
 * the REGULATION, VENDOR and USER notch lists from POWERMASK.*.NOTCHES, and the chart plots
 * POWERMASK.RAW.VALUES. The tests change these values through DekBin, then refresh or re-discover
 * to see the panel follow.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import javax.swing.JTable;

import main.InitApp;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

class JPanelNotchesTest {

	static JPanelNotches panel() {
		return find(InitApp.top, JPanelNotches.class, p -> true);
	}

	/**
	 * One line per row, with cells separated by "|".
	 */
	static String rows() {
		JTable t = find(panel(), JTable.class, x -> true);
		String s = "";
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < 6; c++)
				s += t.getValueAt(r, c) + (c < 5 ? "|" : "\n");
		return s;
	}

	@Test
	void notchesTableAndRawPowerMaskChart() throws Exception {
		start();
		// Every regulation notch in the stub shows "Remove carriers" as its depth.
		assertEquals("1|REGULATION|1800|2000|Remove carriers|YES\n2|REGULATION|3500|4000|Remove carriers|YES\n"
				+ "3|REGULATION|7000|7300|Remove carriers|YES\n1|VENDOR|14000|14350|30|YES\n", rows());
		ChartPanel chart = find(panel(), ChartPanel.class, c -> true);
		assertEquals("Raw Power Mask", chart.getChart().getTitle().getText());
		XYDataset mask = chart.getChart().getXYPlot().getDataset();
		assertEquals(1884, mask.getItemCount(0));
		// 255 is fully masked (-100 dB), 0 is no attenuation, 160 is 5 * 6 dB.
		assertEquals(-100, mask.getYValue(0, 0));
		assertEquals(0, mask.getYValue(0, 7));
		assertEquals(-30, mask.getYValue(0, 499), 0.001);
	}

	@Test
	void eachListIsNumberedOnItsOwnWithDepthHalvedAndItsOwnStatus() throws Exception {
		start();
		// Each NOTCHES value is a flat list of start, stop and depth triples.
		DekBin.set(InitApp.net.getLocalNode().mac, "admin",
				new String[] {"POWERMASK.REGULATION.NOTCHES", "POWERMASK.VENDOR.NOTCHES", "POWERMASK.USER.NOTCHES",
						"POWERMASK.USER.STATUS"},
				new String[] {"1800,2000,200,3500,4000,41", "14000,14350,0,15000,15100,200",
						"20000,21000,40,22000,22500,7", "NO"});
		onEdt(InitApp::refresh);
		// Depth 200 shows as Remove carriers, and other depths are halved with the remainder
		// dropped: 41 and 40 both give 20, 7 gives 3 and 0 stays 0. Each list is numbered from 1,
		// and USER.STATUS NO appears in every USER row.
		assertEquals("1|REGULATION|1800|2000|Remove carriers|YES\n2|REGULATION|3500|4000|20|YES\n"
				+ "1|VENDOR|14000|14350|0|YES\n2|VENDOR|15000|15100|Remove carriers|YES\n"
				+ "1|USER|20000|21000|20|NO\n2|USER|22000|22500|3|NO\n", rows());
	}

	@Test
	void maskStoredAfterThePanelWasBuiltIsDrawnOnRefresh() throws Exception {
		start();
		byte[] mac = InitApp.net.getLocalNode().mac;
		String[] name = {"POWERMASK.RAW.VALUES"};
		String mask = DekBin.get(mac, "admin", name[0]).value;
		// Clears the mask before re-discovery, so the panel is built without one.
		DekBin.set(mac, "admin", name, new String[1]);
		onEdt(InitApp::rediscover);
		DekBin.set(mac, "admin", name, new String[] {mask});
		// Only a refresh follows the mask being stored back, and the chart must then hold 1884
		// points, as at start.
		onEdt(InitApp::refresh);
		ChartPanel chart = find(panel(), ChartPanel.class, c -> true);
		assertEquals(1884, chart.getChart().getXYPlot().getDataset().getItemCount(0));
	}
}
