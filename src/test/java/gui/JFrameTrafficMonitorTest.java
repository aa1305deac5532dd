/*
 * Drives the traffic monitor: rows are added by picking a node and a counter, and while the
 * monitor is started the table fills with rates and counts and a chart plots them. The test also
 * removes rows through the table's popup menu, while started and while stopped, and then restarts
 * the monitor.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

class JFrameTrafficMonitorTest {

	static void add(Container f, int node, String metric) throws Exception {
		// The combo boxes are told apart by item count: four nodes and twenty counters.
		JComboBox<?> nodes = find(f, JComboBox.class, c -> c.getItemCount() == 4);
		JComboBox<?> metrics = find(f, JComboBox.class, c -> c.getItemCount() == 20);
		onEdt(() -> { nodes.setSelectedIndex(node); metrics.setSelectedItem(metric); });
		click(f, "Add");
	}

	@Test
	void monitorsCountersOfTheAddedRowsWhileStarted() throws Exception {
		start();
		menuLater("Traffic Monitor");
		JFrameTrafficMonitor f = (JFrameTrafficMonitor) window("Traffic Monitor");
		JTable t = find(f, JTable.class, x -> true);
		add(f, 0, "ETHA Tx Bytes");
		add(f, 1, "G.hn Tx Packets");
		add(f, 2, "ETHB Rx Errors");
		assertEquals("00:13:9D:00:00:02 G.hn Tx Packets packets", t.getValueAt(1, 0) + " " + t.getValueAt(1, 1) + " " + t.getValueAt(1, 2));
		assertEquals("2", find(f, JComboBox.class, c -> c.getItemCount() == 6).getSelectedItem());
		JMenuItem remove = (JMenuItem) t.getComponentPopupMenu().getComponent(0);

		click(f, "Start");
		assertEquals("Stop", button(f, "Stop").getText());
		onEdt(() -> t.setRowSelectionInterval(2, 2));
		onEdt(remove::doClick);
		assertEquals(3, t.getRowCount());
		waitFor(() -> t.getValueAt(2, 4) != null, 10000);
		// Column 4 holds a per-second rate, checked against a band, and column 3 a count that must
		// exceed 250000.
		long bytes = (Long) t.getValueAt(0, 4), packets = (Long) t.getValueAt(1, 4);
		assertTrue(bytes > 100000 && bytes < 150000, "bytes/s " + bytes);
		assertTrue(packets > 80 && packets < 140, "packets/s " + packets);
		assertTrue((Long) t.getValueAt(0, 3) > 2 * 125000);
		assertEquals(0L, t.getValueAt(2, 4));
		ChartPanel chart = find(f, ChartPanel.class, c -> true);
		assertTrue(chart.isShowing() && chart.getHeight() > 100, "chart shown");
		assertTrue(chart.getChart().getXYPlot().getDataset(1).getItemCount(0) > 0);

		click(f, "Stop");
		assertEquals("Start", button(f, "Start").getText());
		// While the monitor ran, remove left all three rows; now that it is stopped, the same
		// click removes the still-selected third row.
		onEdt(remove::doClick);
		assertEquals(2, t.getRowCount());
		assertEquals("G.hn Tx Packets", t.getValueAt(1, 1));

		// Started again within one period: only the new timer samples.
		click(f, "Start");
		// Dataset 0 holds the rates, and each of the first two samples after the restart must fall
		// in the band.
		waitFor(() -> find(f, ChartPanel.class, c -> true).getChart().getXYPlot().getDataset(0).getItemCount(0) >= 2, 10000);
		XYDataset rates = find(f, ChartPanel.class, c -> true).getChart().getXYPlot().getDataset(0);
		for (int i = 0; i < 2; i++)
			assertTrue(rates.getYValue(0, i) > 100000 && rates.getYValue(0, i) < 150000, "bytes/s " + rates.getYValue(0, i));
		click(f, "Stop");
		onEdt(f::dispose);
	}
}
