package network;

import deklib.DekBin;
import deklib.DekDevice;

import java.util.ArrayList;

/**
 * The G.hn network discovered from this computer: the local node, the domain master and the
 * remote nodes that answer, and the nodes that were found but do not answer.
 */
public class XtNet {
	/** Configuration password sent with every parameter read and write. */
	public static String cfgPassword = "";
	public static int vlanId = 0;

	/** PHY mode ids and the profile names shown for them, with the band they use. */
	static final String[][] PROFILES = {
		{"1", "Profile 1 (1.8-80 MHz)"}, {"4", "Profile 4 (1.8-50 MHz)"},
		{"5", "Profile 5 (1.8-48 MHz)"}, {"7", "Profile 7 (1.8-80 MHz)"},
		{"8", "Profile 8 (1.8-80 MHz)"}, {"9", "Profile 9 (2-94 MHz)"},
		{"10", "Profile 10 (3.6-96 MHz)"}, {"11", "Profile 11 (3.6-96 MHz)"},
		{"24", "Profile 24 (3.6-96 MHz)"}, {"25", "Profile 25 (2-194 MHz)"},
		{"26", "Profile 26 (3.6-188 MHz)"}, {"28", "Profile 28 (3.6-188 MHz)"},
		{"29", "Profile 29 (3.6-96 MHz)"}};

	public String accessPolicy = "";
	private XctDevice localNode;
	private ArrayList<XctDevice> nodes = new ArrayList<XctDevice>();
	private ArrayList<XctDevice> remoteNodes = new ArrayList<XctDevice>();
	private ArrayList<XctDevice> unreachableNodes = new ArrayList<XctDevice>();

	/** Discovers the nodes and reads the parameter table of each one. */
	public XtNet() {
		for (DekDevice d : DekBin.discover()) {
			XctDevice node = new XctDevice(d);
			if (!node.refresh())
				unreachableNodes.add(node);
			else {
				nodes.add(node);
				if (node.isLocal)
					localNode = node;
				else
					remoteNodes.add(node);
			}
		}
		if (localNode == null && nodes.size() > 0)
			localNode = nodes.get(0);
		if (localNode != null && localNode.getAccessPolicyStored() != null)
			accessPolicy = localNode.getAccessPolicyStored();
	}

	public int getNumberofNodes() {
		return nodes.size();
	}

	public XctDevice getNodeAt(int i) {
		return nodes.get(i);
	}

	public XctDevice getLocalNode() {
		return localNode;
	}

	public ArrayList<XctDevice> getRemoteNodes() {
		return remoteNodes;
	}

	/** Nodes that answered discovery but not the parameter read. */
	public ArrayList<XctDevice> getUnreachableNodes() {
		return unreachableNodes;
	}

	/** The node that is domain master now, or null when none answers. */
	public XctDevice getMasterNode() {
		for (XctDevice node : nodes)
			if ("DOMAIN_MASTER".equals(node.getGeneralNodeTypeStored()))
				return node;
		return null;
	}

	/** Rereads every answering node; false when one of them does not reply. */
	public boolean refreshAll() {
		boolean ok = true;
		for (XctDevice node : nodes)
			ok &= node.refresh();
		return ok;
	}

	/** True for six colon-separated hex bytes, e.g. 00:11:22:33:44:55. */
	public static boolean checkMacAddressFormat(String mac) {
		return mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
	}

	public static String phyModeIdToProfile(String id) {
		for (String[] p : PROFILES)
			if (p[0].equals(id))
				return p[1];
		return "Unknown profile " + id;
	}

	public static String profileStrToPhyModeId(String profile) {
		for (String[] p : PROFILES)
			if (p[1].equals(profile))
				return p[0];
		return null;
	}

	/** The profiles of the PHY mode ids the node lists as supported, or all when it lists none. */
	public static String[] getProfiles(XctDevice node) {
		ArrayList<String> list = new ArrayList<String>();
		String supported = "," + node.getPhyModeListStored() + ",";
		for (String[] p : PROFILES)
			if (node.getPhyModeListStored() == null || supported.contains("," + p[0] + ","))
				list.add(p[1]);
		return list.toArray(new String[list.size()]);
	}
}
