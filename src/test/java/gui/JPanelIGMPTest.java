/*
 * Edits the IGMP panel of the local node, writes it with Update and reads the IGMP.* parameters
 * back from the simulated node through DekBin. An invalid broadcast limit is marked red and blocks
 * the whole write. The multicast routes dialog is then opened and its tree is read row by row.
 */
package gui;

import static main.AppFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTree;

import main.InitApp;

import org.junit.jupiter.api.Test;

class JPanelIGMPTest {

	/**
	 * Reads IGMP.<name> as stored for the local node under the admin account.
	 */
	static String stored(String name) {
		return DekBin.get(InitApp.net.getLocalNode().mac, "admin", "IGMP." + name).value;
	}

	@Test
	void updateWritesTheMulticastSettingsAndRoutesAreShown() throws Exception {
		start();
		JPanelIGMP igmp = find(InitApp.top, JPanelIGMP.class, p -> true);
		assertEquals("IGMP|239|255|0", igmp.comboBoxType.getSelectedItem() + "|" + igmp.jtfRange11.getText() + "|"
				+ igmp.jtfRange16.getText() + "|" + igmp.tfBcastLimit.getText());
		onEdt(() -> {
			// "IGMP + MLD" is written as IGMP_ENABLE and MLD_ENABLE, both YES.
			igmp.comboBoxType.setSelectedItem("IGMP + MLD");
			igmp.comboBoxFiltering.setSelectedItem("YES");
			igmp.comboBoxFastLeave.setSelectedItem("YES");
			igmp.comboBoxVideoSourceMode.setSelectedItem("FORCED");
			igmp.jtfRange21.setText("224");
			igmp.jtfRange22.setText("1");
			igmp.jtfRange25.setText("224");
			igmp.jtfRange26.setText("2");
			igmp.tfBcastLimit.setText("25");
		});
		click(igmp, "Update");
		// IP_RANGES holds 16 comma-separated entries, four per range: 239,0,239,255 for the first
		// range, 224,1,224,2 for the range typed here, and the remaining eight empty.
		assertEquals("YES|YES|YES|YES|FORCED|25|239,0,239,255,224,1,224,2,,,,,,,,", stored("GENERAL.IGMP_ENABLE")
				+ "|" + stored("GENERAL.MLD_ENABLE") + "|" + stored("GENERAL.MCAST_FILTERING") + "|"
				+ stored("GENERAL.FASTLEAVE") + "|" + stored("GENERAL.VIDEO_SOURCE_MODE") + "|"
				+ stored("GENERAL.BCAST_SUPPRESSION") + "|" + stored("GENERAL.IP_RANGES"));

		onEdt(() -> {
			igmp.tfBcastLimit.setText("2.5");
			igmp.comboBoxFastLeave.setSelectedItem("NO");
		});
		click(igmp, "Update");
		// 2.5 is not accepted as a broadcast limit, so the field is marked red.
		assertEquals(Color.RED, igmp.tfBcastLimit.getBackground());
		// Nothing is written while a field is invalid: FASTLEAVE keeps YES although NO was
		// selected together with the bad limit.
		assertEquals("25|YES", stored("GENERAL.BCAST_SUPPRESSION") + "|" + stored("GENERAL.FASTLEAVE"));

		click(igmp, "View Multicast Routes");
		Window routes = window("Multicast Routes");
		JTree tree = find((Container) routes, JTree.class, t -> true);
		String shown = "";
		// getRowCount counts only the rows visible in the tree, so the text holds the rows as
		// displayed.
		for (int i = 0; i < tree.getRowCount(); i++)
			shown += tree.getPathForRow(i).getLastPathComponent() + "\n";
		// Disposed before the assertion, so a failing comparison does not leave the dialog open
		// for later tests.
		onEdt(routes::dispose);
		assertEquals("Video Source Node: 00:13:9D:00:00:01\nChannel: 01:00:5E:01:0A:FF (10.255)\n"
				+ "Destination Node: 00:13:9D:00:00:02\nDestination Node: 00:13:9D:00:00:03\n"
				+ "Channel: 01:00:5E:01:0B:01 (11.1)\nDestination Node: 00:13:9D:00:00:04\n", shown);
	}
}
