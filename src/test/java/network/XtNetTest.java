/*
 * Exercises network discovery and node management against simulated nodes loaded from the
 * stubs/nodes folder, with no hardware involved. Each test starts from a fresh load and the
 * "admin" configuration password, so writes made by one test do not reach the next.
 */
package network;

import static org.junit.jupiter.api.Assertions.*;

import deklib.DekBin;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XtNetTest {
	XtNet net;

	@BeforeEach
	void discover() {
		// DekBin.start reads this folder and reloads every simulated node, discarding changes
		// earlier tests made to their tables.
		System.setProperty("stubs.nodes", "stubs/nodes");
		DekBin.start();
		// The password is static and one test sets it wrong, so it is reset before each test.
		XtNet.cfgPassword = "admin";
		net = new XtNet();
	}

	@Test
	void discoveryKnowsLocalMasterRemoteAndUnreachableNodes() {
		assertEquals(4, net.getNumberofNodes());
		assertEquals("00:13:9D:00:00:01", net.getLocalNode().getMacAsString());
		assertEquals("00:13:9D:00:00:02", net.getMasterNode().getMacAsString());
		assertEquals(3, net.getRemoteNodes().size());
		assertFalse(net.getRemoteNodes().contains(net.getLocalNode()));
		assertEquals("00:13:9D:00:00:05", net.getUnreachableNodes().get(0).getMacAsString());
		assertEquals("Home", net.accessPolicy);
		assertTrue(net.refreshAll());
	}

	@Test
	void profilesMapBothWaysAndFollowTheNodeList() {
		String[] profiles = XtNet.getProfiles(net.getLocalNode());
		assertEquals(5, profiles.length);
		for (String profile : profiles)
			assertEquals(profile, XtNet.phyModeIdToProfile(XtNet.profileStrToPhyModeId(profile)));
		assertEquals("5", XtNet.profileStrToPhyModeId(XtNet.phyModeIdToProfile("5")));
		assertNull(XtNet.profileStrToPhyModeId("no such profile"));
	}

	@Test
	void macAddressFormat() {
		assertTrue(XtNet.checkMacAddressFormat("00:13:9d:AA:bb:05"));
		assertFalse(XtNet.checkMacAddressFormat("00:13:9D:AA:BB"));
		assertFalse(XtNet.checkMacAddressFormat("00139DAABB05"));
		assertFalse(XtNet.checkMacAddressFormat("00:13:9D:AA:BB:G5"));
	}

	@Test
	void userNotchDepthIsStoredInHalfDbAndNullClears() {
		XctDevice node = net.getLocalNode();
		// Each notch is start, end and depth; the depth is stored doubled, so 20 becomes 40 and
		// 100 becomes 200.
		assertTrue(node.setUserNotches(new Notch[] {new Notch("100", "200", "20"), new Notch("300", "400", "100")}));
		assertTrue(node.refresh());
		assertEquals("100,200,40,300,400,200", node.getPowerMaskUserNotchesStored());
		assertTrue(node.setUserNotches(null));
		assertTrue(node.refresh());
		assertEquals("", node.getPowerMaskUserNotchesStored());
	}

	@Test
	void refusedWritesReturnFalseAndKeepTheStoredValue() {
		XctDevice node = net.getLocalNode();
		node.showSetErrorMessage = false;
		assertFalse(node.setAndCheckAndStoreParameter("NO.SUCH.PARAMETER", "1"));
		// With a wrong password every write is refused, so after refresh the node's table still
		// holds the domain name it was loaded with.
		XtNet.cfgPassword = "wrong";
		assertFalse(node.setDomainName("Other"));
		assertFalse(node.factoryReset());
		assertTrue(node.refresh());
		assertEquals("HomeNetwork", node.getDomainNameStored());
	}

	@Test
	void computerAddressOnTheDeviceSubnet() {
		ComputerIp.refreshList();
		assertEquals("127.0.0.1", ComputerIp.guessComputerIP("127.0.0.2"));
		// An address from a documentation range is on no local subnet, so no computer address is
		// guessed.
		assertNull(ComputerIp.guessComputerIP("198.51.100.77"));
	}
}
