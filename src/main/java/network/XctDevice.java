/*
 * Wraps one node found by discovery: the constructor copies its addresses, refresh() pulls every
 * parameter into an insertion-ordered map that replaces the previous one whole, and the getters
 * answer from that map without touching the network. Most writes go through
 * setAndCheckAndStoreParameter, which writes, reads the value back and only then updates the map,
 * so the map keeps matching the node. setAll chains such writes for a group of values. Triggers
 * such as reboot, pairing and upgrade start go through command or replied instead, with no read
 * back and no map update. Failures reach the user through replied, whose error dialog
 * showSetErrorMessage can switch off.
 */
package network;

import conversion.convert;

import deklib.DekBin;
import deklib.DekDevice;
import deklib.DekParameter;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import main.InitApp;

/**
 * One G.hn node. refresh() reads its whole parameter table; the *Stored getters read that copy
 * (null when the node has no such parameter) and the setters write named parameters with
 * XtNet.cfgPassword.
 */
public class XctDevice {
	// Node and domain
	static final String DOMAIN_NAME = "NODE.GENERAL.DOMAIN_NAME";
	static final String DEVICE_ID = "NODE.GENERAL.DEVICE_ID";
	static final String DOMAIN_ID = "NODE.GENERAL.DOMAIN_ID";
	static final String DOMAIN_ID_MODE = "NODE.GENERAL.DOMAIN_ID_MODE";
	static final String DOMAIN_MASTER_MAC = "NODE.GENERAL.DOMAIN_MASTER_MAC";
	static final String EXTENDED_SEED = "NODE.GENERAL.EXTENDED_SEED";
	static final String NODE_TYPE = "NODE.GENERAL.NODE_TYPE";
	static final String FORCE_NODE_TYPE = "NODE.GENERAL.FORCE_NODE_TYPE";
	static final String ACCESS_POLICY = "NODE.GENERAL.ACCESS_POLICY";
	static final String PHY_MODE_ID = "NODE.GENERAL.PHY_MODE_ID";
	static final String PHY_MODE_LIST = "NODE.GENERAL.PHY_MODE_LIST";
	static final String XPUT_INDICATOR = "NODE.GENERAL.XPUT_INDICATOR";
	/**
	 * DIDS and MACS are parallel comma-separated lists: entries at the same position belong to the
	 * same node. The per-node statistics lists below are paired with DIDS by position too.
	 */
	static final String DIDS = "NODE.GENERAL.DIDS";
	static final String MACS = "NODE.GENERAL.MACS";
	static final String TX_PHY = "NODE.STATS.TX_PHY_RATE";
	static final String RX_PHY = "NODE.STATS.RX_PHY_RATE";
	/**
	 * A single timestamp for the whole table, copied into every entry built by
	 * getRxTxputAndErrorsStored.
	 */
	static final String STATS_TIMESTAMP = "NODE.STATS.TIMESTAMP";
	static final String RX_BLOCKS = "NODE.STATS.RX_FEC_BLOCKS";
	static final String RX_ERRORS = "NODE.STATS.RX_ERRORS";
	// Pairing
	static final String SECURED = "PAIRING.GENERAL.SECURED";
	static final String PAIRING_PASSWORD = "PAIRING.GENERAL.PASSWORD";
	static final String PAIRING_RUNNING = "PAIRING.GENERAL.RUNNING";
	static final String PAIRING_START = "PAIRING.GENERAL.START";
	static final String PAIRING_UNPAIR = "PAIRING.GENERAL.UNPAIR";
	// System and hardware
	static final String FW_VERSION = "SYSTEM.GENERAL.FW_VERSION";
	static final String UPTIME = "SYSTEM.GENERAL.UPTIME";
	static final String REBOOT = "SYSTEM.GENERAL.REBOOT";
	static final String FACTORY_RESET = "SYSTEM.GENERAL.FACTORY_RESET";
	static final String MAC_ADDR = "SYSTEM.PRODUCTION.MAC_ADDR";
	static final String UNLOCK0_PASSWORD = "SYSTEM.PRODUCTION.UNLOCK0_PASSWORD";
	static final String SERIAL_NUMBER = "SYSTEM.PRODUCTION.SERIAL_NUMBER";
	static final String HW_PRODUCT = "SYSTEM.PRODUCTION.HW_PRODUCT";
	static final String HW_REVISION = "SYSTEM.PRODUCTION.HW_REVISION";
	static final String ASIC = "SYSTEM.PRODUCTION.ASIC";
	static final String ASIC_VERSION = "SYSTEM.PRODUCTION.ASIC_VERSION";
	static final String CHIPSET = "SYSTEM.PRODUCTION.CHIPSET";
	static final String DEVICE_NAME = "SYSTEM.PRODUCTION.DEVICE_NAME";
	static final String DEVICE_DESCRIPTION = "SYSTEM.PRODUCTION.DEVICE_DESCRIPTION";
	static final String DEVICE_MANUFACTURER = "SYSTEM.PRODUCTION.DEVICE_MANUFACTURER";
	// Ethernet, one parameter per port: 1 and 2
	static final String ETH_LINK = "ETHIFDRIVER.GENERAL.LINK.";
	/**
	 * The trailing dot takes the port number, which the getters append as port + 1.
	 */
	static final String ETH_SPEED = "ETHIFDRIVER.GENERAL.SPEED.";
	static final String ETH_DUPLEX = "ETHIFDRIVER.GENERAL.DUPLEX.";
	static final String PWSAVING_STATUS = "ETHIFDRIVER.POWERSAVING.STATUS";
	static final String PWSAVING_TIMER = "ETHIFDRIVER.POWERSAVING.TIMER";
	// Notches: comma-separated start, stop, depth triples, depth in half dB (200 removes carriers)
	static final String REGULATION_NOTCHES = "POWERMASK.REGULATION.NOTCHES";
	static final String REGULATION_NOTCHES_STATUS = "POWERMASK.REGULATION.STATUS";
	static final String VENDOR_NOTCHES = "POWERMASK.VENDOR.NOTCHES";
	static final String VENDOR_NOTCHES_STATUS = "POWERMASK.VENDOR.STATUS";
	static final String USER_NOTCHES = "POWERMASK.USER.NOTCHES";
	static final String USER_NOTCHES_STATUS = "POWERMASK.USER.STATUS";
	/**
	 * Read as a comma-separated list by getRawPowerMaskValuesStored.
	 */
	static final String RAW_POWER_MASK = "POWERMASK.RAW.VALUES";
	// Multicast
	static final String IGMP_ENABLE = "IGMP.GENERAL.IGMP_ENABLE";
	static final String MLD_ENABLE = "IGMP.GENERAL.MLD_ENABLE";
	static final String REPORT_BCAST_ALLOWED = "IGMP.GENERAL.REPORT_BCAST_ALLOWED";
	static final String REPORT_BCAST_MODE = "IGMP.GENERAL.REPORT_BCAST_MODE";
	static final String MCAST_FILTERING = "IGMP.GENERAL.MCAST_FILTERING";
	static final String IGMP_IP_RANGES = "IGMP.GENERAL.IP_RANGES";
	static final String FASTLEAVE = "IGMP.GENERAL.FASTLEAVE";
	static final String VIDEO_SOURCE_MODE = "IGMP.GENERAL.VIDEO_SOURCE_MODE";
	static final String BCAST_SUPPRESSION = "IGMP.GENERAL.BCAST_SUPPRESSION";
	static final String VIDEO_SOURCE = "IGMP.VIDEO.SOURCE";
	static final String VIDEO_MACS = "IGMP.VIDEO.MACS";
	/**
	 * setVideoMacInfoGet writes a multicast MAC here, then reads VIDEO_MAC_INFO for the answer.
	 */
	static final String VIDEO_MAC_INFO_REQ = "IGMP.VIDEO.MAC_INFO_REQ";
	static final String VIDEO_MAC_INFO = "IGMP.VIDEO.MAC_INFO";
	// IPv6
	static final String DHCPV6_CLIENT = "IPV6.GENERAL.DHCP_CLIENT";
	static final String IPV6_ADDRESS = "IPV6.GENERAL.ADDRESS";
	static final String IPV6_PREFIX = "IPV6.GENERAL.PREFIX";
	static final String IPV6_GW = "IPV6.GENERAL.GW_ADDRESS";
	static final String IPV6_LOCAL_ADDRESS = "IPV6.GENERAL.LOCAL_ADDRESS";
	static final String IPV6_LOCAL_PREFIX = "IPV6.GENERAL.LOCAL_PREFIX";
	static final String IPV6_SLAAC_ADDRESS = "IPV6.GENERAL.SLAAC_ADDRESS";
	static final String IPV6_SLAAC_PREFIX = "IPV6.GENERAL.SLAAC_PREFIX";
	static final String IPV6_MANUAL_ADDRESS = "IPV6.GENERAL.MANUAL_ADDRESS";
	static final String IPV6_MANUAL_PREFIX = "IPV6.GENERAL.MANUAL_PREFIX";
	static final String IPV6_DNS = "IPV6.GENERAL.DNS_ADDRESS";
	// TR069 and STUN
	static final String TR069_URL = "TR069.GENERAL.URL";
	static final String TR069_USERNAME = "TR069.GENERAL.USERNAME";
	static final String TR069_PASSWORD = "TR069.GENERAL.PASSWORD";
	static final String TR069_PERIODIC_ENABLE = "TR069.GENERAL.PERIODIC_ENABLE";
	static final String TR069_PERIODIC_INTERVAL = "TR069.GENERAL.PERIODIC_INTERVAL";
	static final String STUN_ENABLE = "STUN.GENERAL.ENABLE";
	static final String STUN_ADDRESS = "STUN.GENERAL.ADDRESS";
	static final String STUN_PORT = "STUN.GENERAL.PORT";
	static final String STUN_USERNAME = "STUN.GENERAL.USERNAME";
	static final String STUN_PASSWORD = "STUN.GENERAL.PASSWORD";
	static final String STUN_MAX_KEEPALIVE = "STUN.GENERAL.MAX_KEEPALIVE";
	static final String STUN_MIN_KEEPALIVE = "STUN.GENERAL.MIN_KEEPALIVE";
	// Upgrade
	static final String UPGRADE_STATUS = "UPGRADE.GENERAL.STATUS";
	static final String UPGRADE_START_L2 = "UPGRADE.GENERAL.START_L2";
	static final String UPGRADE_START_TFTP = "UPGRADE.GENERAL.START_TFTP";
	static final String TFTP_SERVER_IP = "UPGRADE.TFTP.SERVER_IP";
	static final String TFTP_FILE = "UPGRADE.TFTP.FILE";

	/**
	 * Discovery address of the node, passed to every DekBin call made for it.
	 */
	public byte[] mac;
	public String ipv4;
	public String iface;
	public boolean isLocal;
	/** Pop up an error when a write fails. */
	public boolean showSetErrorMessage = true;

	/**
	 * Starts empty, so the plain *Stored getters return null until the first successful refresh().
	 */
	private LinkedHashMap<String, String> table = new LinkedHashMap<String, String>();
	/**
	 * Set by setProductionUnlock0Password and sent ahead of MAC_ADDR by setMacAddr. It stays set
	 * after use.
	 */
	private String unlock0Password = null;

	/**
	 * Copies the discovery fields only. No parameter is read until refresh().
	 */
	public XctDevice(DekDevice found) {
		mac = found.mac;
		ipv4 = found.ipv4;
		iface = found.iface;
		isLocal = found.local;
	}

	/** Reads the node's whole parameter table; false when the node does not answer. */
	public boolean refresh() {
		// A failed read returns before the map is touched, so the previous table stays in use.
		DekParameter[] all = DekBin.getAll(mac, XtNet.cfgPassword);
		if (all == null)
			return false;
		// Built in a fresh map and swapped in at the end, so a failed pass leaves the old table
		// intact. A name the node sends twice keeps its last value.
		LinkedHashMap<String, String> read = new LinkedHashMap<String, String>();
		for (DekParameter p : all)
			read.put(p.name, p.value);
		table = read;
		return true;
	}

	public DekParameter[] getAllStoredConfiglayer() {
		// A snapshot in the node's order, made of new parameter objects built from the map
		// entries.
		DekParameter[] all = new DekParameter[table.size()];
		int i = 0;
		for (String name : table.keySet())
			all[i++] = new DekParameter(name, table.get(name));
		return all;
	}

	public DekParameter getConfiglayer(String password, String name) {
		// Live read with any password. Unlike refresh(), it does not update the map.
		return DekBin.get(mac, password, name);
	}

	/** Null when the node does not answer; otherwise value "OK" or the error. */
	public DekParameter setConfiglayer(String password, String name, String value) {
		// One name goes out, so reply[0] is the reply for that name.
		DekParameter[] reply = DekBin.set(mac, password, new String[] {name}, new String[] {value});
		return reply == null ? null : reply[0];
	}

	/** The replies, or null when the node does not answer or refuses one of the values. */
	public DekParameter[] setConfiglayer(String password, String[] names, String[] values) {
		DekParameter[] reply = DekBin.set(mac, password, names, values);
		// A single refusal turns the whole result into null, so the caller cannot tell which value
		// was refused.
		if (reply != null)
			for (DekParameter p : reply)
				if (!p.value.contentEquals("OK"))
					return null;
		return reply;
	}

	/** Writes the value, reads it back and keeps it; false (and an error) when it did not take. */
	public boolean setAndCheckAndStoreParameter(String name, String value) {
		// Write with the shared configuration password. Only an OK reply leads to the read back.
		DekParameter reply = setConfiglayer(XtNet.cfgPassword, name, value);
		if (reply != null && reply.value.contentEquals("OK")) {
			DekParameter read = getConfiglayer(XtNet.cfgPassword, name);
			// Exact string match: any difference between the written and the read value counts as
			// a failure.
			if (read != null && value.equals(read.value)) {
				table.put(name, read.value);
				return true;
			}
			// Turns "answered OK but read back differently" into a non-OK reply so that replied
			// shows it. Writing "ABC" and reading "abc" gives the text "value read back is abc".
			// With no read reply, the null value makes replied report no response.
			reply = new DekParameter(name, read == null ? null : "value read back is " + read.value);
		}
		// Also reached on a refused or unanswered write, where the node's own reply, or null, goes
		// to replied unchanged.
		return replied(name, reply);
	}

	/** Writes a command that takes no read back, such as a reboot; the caller reports a failure. */
	private boolean command(String name, String value) {
		// No dialog here, unlike replied, and the map is not updated.
		DekParameter reply = setConfiglayer(XtNet.cfgPassword, name, value);
		return reply != null && reply.value.contentEquals("OK");
	}

	private boolean replied(String name, DekParameter reply) {
		if (reply != null && reply.value != null && reply.value.contentEquals("OK"))
			return true;
		// A null reply or a null value is reported as no response rather than as an error text.
		if (showSetErrorMessage)
			JOptionPane.showMessageDialog(InitApp.top, "Error setting parameter " + name + ":\n"
					+ (reply == null || reply.value == null ? "No response from the node." : reply.value)
					+ "\n\nPlease check the configuration password.", "G.hn Config Tool Error",
					JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/** Stops at the first refused write, so one mistake shows one error. */
	private boolean setAll(String[] names, String... values) {
		// Writes in array order, and values needs at least names.length entries. Writes before a
		// failing one stay on the node and in the map.
		for (int i = 0; i < names.length; i++)
			if (!setAndCheckAndStoreParameter(names[i], values[i]))
				return false;
		return true;
	}

	// Identity

	/** The MAC address the node is reached at, e.g. 00:13:9D:00:00:01. */
	public String getMacAsString() {
		// The bytes go through the same quoted-list conversion that colonMacs uses, wrapped in
		// quotes to match that format. The first token is the single MAC.
		return convert.macStkToColonSeparatedString(
				new StringTokenizer("'" + convert.macInBytesToString(mac) + "'")).nextToken();
	}

	public String getMACAddrStored() {
		// The last read value, which setMacAddr overwrites as soon as the node accepts a new MAC.
		return table.get(MAC_ADDR);
	}

	/** Nodes managed over HTTP are found at an IPv4 address. */
	public boolean isHttp() {
		return ipv4 != null;
	}

	// Stored values

	public String getDomainNameStored() { return table.get(DOMAIN_NAME); }
	public String getDeviceIDStored() { return table.get(DEVICE_ID); }
	public String getDomainIDStored() { return table.get(DOMAIN_ID); }
	public String getDomainIDModeStored() { return table.get(DOMAIN_ID_MODE); }
	public String getDomainMasterMACStored() { return table.get(DOMAIN_MASTER_MAC); }
	public String getExtendedSeedStored() { return table.get(EXTENDED_SEED); }
	public String getGeneralNodeTypeStored() { return table.get(NODE_TYPE); }
	public String getForceNodeTypeStored() { return table.get(FORCE_NODE_TYPE); }
	public String getAccessPolicyStored() { return table.get(ACCESS_POLICY); }
	public String getPhyModeIDStored() { return table.get(PHY_MODE_ID); }
	public String getPhyModeListStored() { return table.get(PHY_MODE_LIST); }
	public String getXputIndicatorStored() { return table.get(XPUT_INDICATOR); }
	public String getFWVersionStored() { return table.get(FW_VERSION); }
	public String getSecuredStored() { return table.get(SECURED); }
	public String getPairingPasswordStringStored() { return table.get(PAIRING_PASSWORD); }
	/**
	 * Compared with YES, so an absent parameter reads as false instead of null.
	 */
	public boolean getPairingRunningStored() { return "YES".equals(table.get(PAIRING_RUNNING)); }
	/**
	 * port is zero-based: port 0 reads ETHIFDRIVER.GENERAL.LINK.1.
	 */
	public String getEthLinkStored(int port) { return table.get(ETH_LINK + (port + 1)); }
	public String getEthSpeedStored(int port) { return table.get(ETH_SPEED + (port + 1)); }
	public String getEthDuplexStored(int port) { return table.get(ETH_DUPLEX + (port + 1)); }
	public String getSerialNumberStored() { return table.get(SERIAL_NUMBER); }
	public String getHWProductStored() { return table.get(HW_PRODUCT); }
	public String getHWRevisionStored() { return table.get(HW_REVISION); }
	public String getAsicStored() { return table.get(ASIC); }
	public String getASICVersionStored() { return table.get(ASIC_VERSION); }
	public String getChipsetStored() { return table.get(CHIPSET); }
	public String getDeviceNameStored() { return table.get(DEVICE_NAME); }
	public String getDeviceDescriptionStored() { return table.get(DEVICE_DESCRIPTION); }
	public String getDeviceManufacturerStored() { return table.get(DEVICE_MANUFACTURER); }
	public String getPWSavingStatusStored() { return table.get(PWSAVING_STATUS); }
	public String getPWSavingTimerStored() { return table.get(PWSAVING_TIMER); }
	public String getProductionUnlock0PasswordStored() { return table.get(UNLOCK0_PASSWORD); }
	public String getPowerMaskRegulationNotchesStored() { return table.get(REGULATION_NOTCHES); }
	public String getPowerMaskRegulationNotchesStatusStored() { return table.get(REGULATION_NOTCHES_STATUS); }
	public String getPowerMaskVendorNotchesStored() { return table.get(VENDOR_NOTCHES); }
	public String getPowerMaskVendorNotchesStatusStored() { return table.get(VENDOR_NOTCHES_STATUS); }
	public String getPowerMaskUserNotchesStored() { return table.get(USER_NOTCHES); }
	public String getPowerMaskUserNotchesStatusStored() { return table.get(USER_NOTCHES_STATUS); }
	public String getIGMPEnableValueStored() { return table.get(IGMP_ENABLE); }
	public String getMLDStatusValueStored() { return table.get(MLD_ENABLE); }
	public String getReportBroadcastAllowedStored() { return table.get(REPORT_BCAST_ALLOWED); }
	public String getReportBroadcastModeStored() { return table.get(REPORT_BCAST_MODE); }
	public String getMcastFilteringEnabledStored() { return table.get(MCAST_FILTERING); }
	public String getBcastSuppressionStored() { return table.get(BCAST_SUPPRESSION); }
	public String getIGMPIPRangesDefinedStored() { return table.get(IGMP_IP_RANGES); }
	public String getMcastFastleaveModeEnabledStored() { return table.get(FASTLEAVE); }
	public String getMcastVideoSourceModeStored() { return table.get(VIDEO_SOURCE_MODE); }
	public String getVideoSourceStored() { return table.get(VIDEO_SOURCE); }
	public String getDHCPIpv6ClientStatusStored() { return table.get(DHCPV6_CLIENT); }
	public String getIpv6AddressStored() { return table.get(IPV6_ADDRESS); }
	public String getIpv6PrefixStored() { return table.get(IPV6_PREFIX); }
	public String getGWIpv6AddressStored() { return table.get(IPV6_GW); }
	public String getLocalIpv6AddressStored() { return table.get(IPV6_LOCAL_ADDRESS); }
	public String getLocalIpv6PrefixStored() { return table.get(IPV6_LOCAL_PREFIX); }
	public String getIpv6SlaacAddressStored() { return table.get(IPV6_SLAAC_ADDRESS); }
	public String getIpv6SlaacPrefixStored() { return table.get(IPV6_SLAAC_PREFIX); }
	public String getManualIpv6AddressStored() { return table.get(IPV6_MANUAL_ADDRESS); }
	public String getManualIpv6PrefixStored() { return table.get(IPV6_MANUAL_PREFIX); }
	public String getDnsIpv6AddressStored() { return table.get(IPV6_DNS); }
	public String getTR069UrlStored() { return table.get(TR069_URL); }
	public String getTR069UsernameStored() { return table.get(TR069_USERNAME); }
	public String getTR069PasswordStored() { return table.get(TR069_PASSWORD); }
	public String getTR069PeriodicEnableStored() { return table.get(TR069_PERIODIC_ENABLE); }
	public String getTR069PeriodicIntervalStored() { return table.get(TR069_PERIODIC_INTERVAL); }
	public String getStunEnableStored() { return table.get(STUN_ENABLE); }
	public String getStunAddressStored() { return table.get(STUN_ADDRESS); }
	public String getStunPortStored() { return table.get(STUN_PORT); }
	public String getStunUsernameStored() { return table.get(STUN_USERNAME); }
	public String getStunPasswordStored() { return table.get(STUN_PASSWORD); }
	public String getStunMaxKeepAliveStored() { return table.get(STUN_MAX_KEEPALIVE); }
	public String getStunMinKeepAliveStored() { return table.get(STUN_MIN_KEEPALIVE); }
	/**
	 * Read from the map like the others, so it changes only after refresh().
	 */
	public String getUpgradeStatus() { return table.get(UPGRADE_STATUS); }

	/** Uptime in seconds shown as days and hours, e.g. "1 days 02:03:04". */
	public String getSystemUptime() {
		// Absent uptime gives null rather than a formatted zero.
		if (table.get(UPTIME) == null)
			return null;
		// Long.parseLong throws NumberFormatException on a non-numeric value.
		long s = Long.parseLong(table.get(UPTIME));
		// 93784 s gives 93784 / 86400 = 1 day, 93784 / 3600 = 26 and 26 % 24 = 2 hours, 1563 % 60
		// = 3 minutes, and 4 seconds.
		return String.format("%d days %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
	}

	public String[] getRawPowerMaskValuesStored() {
		// Split on commas only, with no trim, so spaces in the value stay in the entries.
		return table.get(RAW_POWER_MASK) == null ? null : table.get(RAW_POWER_MASK).split(",");
	}

	/** The multicast MACs with video routes, e.g. 01:00:5E:01:0A:FF. */
	public String[] getVideoMacsListStored() {
		return table.get(VIDEO_MACS) == null ? null : colonMacs(table.get(VIDEO_MACS));
	}

	/** Device ID to MAC address of the nodes in the domain. */
	public Hashtable<Integer, String> getDIDSTableStored() {
		// Pairs DIDS and MACS by position and stops at the shorter list. DIDS "1, 2" with two MACs
		// gives keys 1 and 2, because the trim drops the space before Integer.valueOf.
		Hashtable<Integer, String> byDid = new Hashtable<Integer, String>();
		String[] macs = colonMacs(table.get(MACS));
		String[] dids = table.get(DIDS).split(",");
		for (int i = 0; i < dids.length && i < macs.length; i++)
			byDid.put(Integer.valueOf(dids[i].trim()), macs[i]);
		return byDid;
	}

	public Hashtable<String, String> getNodeMACsStored() {
		Hashtable<String, String> byDid = new Hashtable<String, String>();
		// Same pairs, with the device ID as a decimal string key.
		Hashtable<Integer, String> macs = getDIDSTableStored();
		for (Integer did : macs.keySet())
			byDid.put(did.toString(), macs.get(did));
		return byDid;
	}

	public Hashtable<Integer, String> getTxPHYStored() {
		return perDid(TX_PHY);
	}

	public Hashtable<Integer, String> getRxPHYStored() {
		return perDid(RX_PHY);
	}

	/** Per device ID: the statistics timestamp (ms), Rx FEC blocks counter and Rx errors (%). */
	public Hashtable<Integer, String[]> getRxTxputAndErrorsStored() {
		Hashtable<Integer, String[]> byDid = new Hashtable<Integer, String[]>();
		// Keys come from the blocks list. A device ID with errors but no blocks entry is left out,
		// and a missing errors entry gives null in the third slot.
		Hashtable<Integer, String> blocks = perDid(RX_BLOCKS);
		Hashtable<Integer, String> errors = perDid(RX_ERRORS);
		for (Integer did : blocks.keySet())
			byDid.put(did, new String[] {table.get(STATS_TIMESTAMP), blocks.get(did), errors.get(did)});
		return byDid;
	}

	/** A list parameter with one value per device ID of NODE.GENERAL.DIDS, in that order. */
	private Hashtable<Integer, String> perDid(String name) {
		Hashtable<Integer, String> byDid = new Hashtable<Integer, String>();
		// An absent list or an absent DIDS gives an empty table, not null.
		if (table.get(name) == null || table.get(DIDS) == null)
			return byDid;
		String[] dids = table.get(DIDS).split(",");
		String[] values = table.get(name).split(",");
		// DIDS "1,2,3" with values "500,450" gives {1=500, 2=450}, and device 3 has no entry. Both
		// sides are trimmed.
		for (int i = 0; i < dids.length && i < values.length; i++)
			byDid.put(Integer.valueOf(dids[i].trim()), values[i].trim());
		return byDid;
	}

	/** A quoted MAC list such as 'A0B1C2D3E4F5','...' as colon-separated MACs. */
	private static String[] colonMacs(String list) {
		// Tokenised on commas. The conversion returns the colon-separated MACs as tokens, which
		// are copied out in order.
		StringTokenizer macs = convert.macStkToColonSeparatedString(new StringTokenizer(list, ","));
		String[] result = new String[macs.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = macs.nextToken();
		return result;
	}

	// Actions

	public boolean setDomainName(String name) {
		return setAndCheckAndStoreParameter(DOMAIN_NAME, name);
	}

	public boolean setPairingGeneralPassword(String password) {
		return setAndCheckAndStoreParameter(PAIRING_PASSWORD, password);
	}

	public boolean setPairing() {
		// A trigger: the reply is checked and reported, but nothing is read back or kept in the
		// map.
		return replied(PAIRING_START, setConfiglayer(XtNet.cfgPassword, PAIRING_START, "YES"));
	}

	public boolean setUnpairing() {
		return replied(PAIRING_UNPAIR, setConfiglayer(XtNet.cfgPassword, PAIRING_UNPAIR, "YES"));
	}

	/** AUTO, DOMAIN_MASTER or END_POINT. */
	public boolean setNodeType(String role) {
		// Writes FORCE_NODE_TYPE, so getForceNodeTypeStored follows it at once.
		// getGeneralNodeTypeStored changes only on a later refresh().
		return setAndCheckAndStoreParameter(FORCE_NODE_TYPE, role);
	}

	public boolean setPhyModeID(String id) {
		return setAndCheckAndStoreParameter(PHY_MODE_ID, id);
	}

	/** The node restores its factory values and reboots. */
	public boolean factoryReset() {
		// Like reboot, it goes through command: no read back and no dialog. The caller gets false
		// when the node does not answer OK.
		return command(FACTORY_RESET, "YES");
	}

	public boolean rebootByHWReset() {
		return command(REBOOT, "YES");
	}

	public boolean setPowersaving(int mode, String timer) {
		// The mode is written as its decimal string. The status goes first, and the timer is
		// written only if the status took.
		return setAll(new String[] {PWSAVING_STATUS, PWSAVING_TIMER}, String.valueOf(mode), timer);
	}

	/** Kept here and sent with the next MAC address change, which the node checks it against. */
	public void setProductionUnlock0Password(String password) {
		unlock0Password = password;
	}

	/** Changes the MAC address (taken on the next reboot); false when the node refuses it. */
	public boolean setMacAddr(String newMac) {
		// With a stored unlock password, the password goes first in the same request as the MAC,
		// so both travel in one set call.
		String[] names = unlock0Password == null ? new String[] {MAC_ADDR} : new String[] {UNLOCK0_PASSWORD, MAC_ADDR};
		String[] values = unlock0Password == null ? new String[] {newMac} : new String[] {unlock0Password, newMac};
		DekParameter[] reply = DekBin.set(mac, XtNet.cfgPassword, names, values);
		// No answer at all is reported through replied as no response from the node.
		if (reply == null)
			return replied(MAC_ADDR, null);
		// The first refused value, password or MAC, is the one shown in the dialog.
		for (DekParameter p : reply)
			if (!p.value.contentEquals("OK"))
				return replied(MAC_ADDR, p);
		// Kept as written, without a read back.
		table.put(MAC_ADDR, newMac);
		return true;
	}

	public boolean setTR069Config(String enable, String url, String username, String password, String interval) {
		// Enable goes first, so a refused enable stops before the URL and the credentials are
		// written.
		return setAll(new String[] {TR069_PERIODIC_ENABLE, TR069_URL, TR069_USERNAME, TR069_PASSWORD,
				TR069_PERIODIC_INTERVAL}, enable, url, username, password, interval);
	}

	public boolean setSTUNConfig(String enable, String address, String port, String username, String password,
			String maxKeepAlive, String minKeepAlive) {
		// Written in this order, and a refused value leaves the later ones unwritten.
		return setAll(new String[] {STUN_ENABLE, STUN_ADDRESS, STUN_PORT, STUN_USERNAME, STUN_PASSWORD,
				STUN_MAX_KEEPALIVE, STUN_MIN_KEEPALIVE}, enable, address, port, username, password,
				maxKeepAlive, minKeepAlive);
	}

	public boolean setIGMP(String igmpEnable, String mldEnable, String broadcast, String broadcastMode,
			String filtering, String ranges, String fastLeave, String videoSourceMode) {
		// Eight strings in the order of the names. Swapping two arguments would write each one to
		// the other's parameter, with nothing to catch it.
		return setAll(new String[] {IGMP_ENABLE, MLD_ENABLE, REPORT_BCAST_ALLOWED, REPORT_BCAST_MODE,
				MCAST_FILTERING, IGMP_IP_RANGES, FASTLEAVE, VIDEO_SOURCE_MODE}, igmpEnable, mldEnable,
				broadcast, broadcastMode, filtering, ranges, fastLeave, videoSourceMode);
	}

	public boolean setBcastSuppression(String limit) {
		return setAndCheckAndStoreParameter(BCAST_SUPPRESSION, limit);
	}

	/** Asks the node for the destination device IDs of a multicast MAC; null when it has none. */
	public String[] setVideoMacInfoGet(String videoMac) {
		// The request is written through command, so a refused request returns null without a
		// dialog.
		if (!command(VIDEO_MAC_INFO_REQ, videoMac))
			return null;
		DekParameter info = getConfiglayer(XtNet.cfgPassword, VIDEO_MAC_INFO);
		// An empty or absent answer both mean none. Otherwise the comma-separated device IDs are
		// returned untrimmed.
		return info == null || info.value == null || info.value.isEmpty() ? null : info.value.split(",");
	}

	public boolean setDhcpIpv6Config(boolean dhcp) {
		// The boolean is sent as YES or NO.
		return setAndCheckAndStoreParameter(DHCPV6_CLIENT, dhcp ? "YES" : "NO");
	}

	public boolean setDnsIpv6Address(String address) {
		return setAndCheckAndStoreParameter(IPV6_DNS, address);
	}

	/** The four additional addresses are kept as lists with their prefixes; empty ones are left out. */
	public boolean setManualIpv6(String address1, String address2, String address3, String address4,
			String address, String gateway, String prefix1, String prefix2, String prefix3, String prefix4,
			String prefix) {
		// Example: addresses "a1", "", "a3", "" with prefixes 64, 56, 48, 32 give "a1,a3" and
		// "64,48". The prefix of a skipped address is dropped with it, so both lists stay aligned.
		String[] addresses = {address1, address2, address3, address4};
		String[] prefixes = {prefix1, prefix2, prefix3, prefix4};
		String manualAddresses = "", manualPrefixes = "";
		for (int i = 0; i < addresses.length; i++) {
			if (addresses[i].isEmpty())
				continue;
			// A comma goes in only after the first kept entry.
			manualAddresses += (manualAddresses.isEmpty() ? "" : ",") + addresses[i];
			manualPrefixes += (manualPrefixes.isEmpty() ? "" : ",") + prefixes[i];
		}
		// The main address and prefix are written first and the lists last, so a refusal in the
		// lists leaves the main address already changed.
		return setAll(new String[] {IPV6_ADDRESS, IPV6_PREFIX, IPV6_GW, IPV6_MANUAL_ADDRESS, IPV6_MANUAL_PREFIX},
				address, prefix, gateway, manualAddresses, manualPrefixes);
	}

	/**
	 * Stores the depth in half dB as the node keeps it: "20" dB becomes 40 and "100" (remove
	 * carriers) becomes 200. Null clears the user notches.
	 */
	public boolean setUserNotches(Notch[] notches) {
		// Example: notches 1800-2000 at "20" and 3500-4000 at "100" build
		// "1800,2000,40,3500,4000,200". An empty array also writes "". A depth that is not a whole
		// number makes Integer.parseInt throw before anything is written.
		String list = "";
		for (int i = 0; notches != null && i < notches.length; i++)
			list += (i > 0 ? "," : "") + notches[i].start + "," + notches[i].stop + ","
					+ Integer.parseInt(notches[i].depth) * 2;
		// Goes through the read back, so the node has to return the list exactly as built here.
		return setAndCheckAndStoreParameter(USER_NOTCHES, list);
	}

	/** Tells the node to take the section from the running DekL2FwServer. */
	public boolean setStartL2Upgrade(String section) {
		// No read back, and false when the node does not answer OK.
		return command(UPGRADE_START_L2, section);
	}

	/** Tells the node to fetch the section from the TFTP server at ip. */
	public boolean setStartTFTPUpgrade(String section, String ip, String file) {
		// Server and file go in the same request, ahead of the start value. The array
		// setConfiglayer returns null unless all three replies are OK, so true means each one was
		// taken.
		return setConfiglayer(XtNet.cfgPassword, new String[] {TFTP_SERVER_IP, TFTP_FILE, UPGRADE_START_TFTP},
				new String[] {ip, file, section}) != null;
	}
}
