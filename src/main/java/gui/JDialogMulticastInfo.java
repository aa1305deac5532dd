/*
 * Shows a non-modal window with a tree of multicast routes read from the device passed to the
 * constructor. The root names the video source, each child is one channel MAC with a short derived
 * address, and its leaves are that channel's destination nodes, all labelled through the device's
 * stored ID-to-MAC table.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import network.XctDevice;

@SuppressWarnings("serial")
public class JDialogMulticastInfo extends JDialog {

	JPanel panel;
	private JTree tree;
	XctDevice modem;

	public JDialogMulticastInfo(XctDevice modem) {

		setMinimumSize(new Dimension(200, 200));
		setModal(false);
		setTitle("Multicast Routes");
		setBounds(100, 100, 500, 600);

		this.modem = modem;
		panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		tree = new JTree();
		tree.setModel(new DefaultTreeModel(
				new DefaultMutableTreeNode("Video Source Node: " + this.didToMacString(modem.getVideoSourceStored())){

					{
						// This initializer runs while the root node is being built and reads
						// modem, so the field must be set before the tree is created.
						String[] videoMacs = JDialogMulticastInfo.this.modem.getVideoMacsListStored();
						// A null channel list leaves the root without children.
						if (videoMacs != null){
							for (int i = 0; i < videoMacs.length; i++) {

								DefaultMutableTreeNode channelNode = new DefaultMutableTreeNode("Channel: " + videoMacs[i] + " (" + JDialogMulticastInfo.this.multicastMacToIp(videoMacs[i]) + ")");

								String[] videoDst = JDialogMulticastInfo.this.modem.setVideoMacInfoGet(videoMacs[i]);
								if(videoDst != null){
									for (int j = 0; j < videoDst.length; j++)
										channelNode.add(new DefaultMutableTreeNode("Destination Node: " + JDialogMulticastInfo.this.didToMacString(videoDst[j])));
								}
								add(channelNode);
							}
						}
					}

				}

				));


		// getRowCount is re-read on each pass, so rows revealed by expanding a channel are reached
		// too, and the whole tree opens in one loop.
		for(int i = 0 ; i < tree.getRowCount(); i++)
			tree.expandRow(i);

		JScrollPane scrollPane = new JScrollPane(tree);
		panel.add(scrollPane, BorderLayout.CENTER);

	}

	/**
	 * Yields null both when no table is stored and when the ID is absent, so the label then reads
	 * "null".
	 */
	public String didToMacString(String did){
		Hashtable<String, String> htMACs = modem.getNodeMACsStored();
		if (htMACs != null)
			return htMACs.get(did);
		return null;

	}

	/**
	 * Reads only the first two characters as one hex byte, with the high digit shifted by four:
	 * "5e" gives (5 << 4) + 14 = 94.
	 */
	public int hexToDec(String hex){
		return (Character.digit(hex.toLowerCase().charAt(0), 16) << 4) + Character.digit(hex.toLowerCase().charAt(1), 16);
	}

	public String multicastMacToIp(String mac){
		String[] bytes = mac.split(":");
		String ip1 = "XXX.";
		String ip2 = "XXX.";

		ip1 += hexToDec(bytes[3]) + "." + hexToDec(bytes[4]) + "." + hexToDec(bytes[5]);
		ip2 += (hexToDec(bytes[3]) + 128) + "." + hexToDec(bytes[4]) + "." + hexToDec(bytes[5]);


		// Only the last two MAC bytes are returned, joined by a dot: "01:00:5e:0a:01:02" yields
		// "1.2".
		return (hexToDec(bytes[4]) + "." + hexToDec(bytes[5]));
	}


	public void update(){
	}

}
