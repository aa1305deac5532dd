/*
 * Swing panel that shows a device's stored IPv6 settings and lets the user switch between Fixed
 * and DHCPv6 configuration, edit the fixed values, and send them to the device before a hardware
 * reboot. The constructor places every component by absolute bounds: a bordered subpanel holds the
 * main address and prefix, gateway, DNS and four additional address/prefix pairs, while read-only
 * link-local and SLAAC fields sit below it. update() copies the device's stored values into the
 * fields and writes sNotAvailable where the device returns null. The combo box listener sets
 * editability for every text field in the subpanel. The Update button reads the fields back, using
 * typed() to turn sNotAvailable into "", then calls the device setters and rebootByHWReset.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import network.XctDevice;

/**
 * Panel that displays and edits the IPv6 configuration of a device.
 */
public class JPanelIpv6Config extends JUpdatablePanel {

	/**
	 * Subpanel holding the twelve editable fixed-configuration text fields;
	 * fixedConfigurationEnable walks its children, so only fields added here follow the
	 * Fixed/DHCPv6 choice.
	 */
	JPanel fixedConfiguration;
	private JLabel lblIpv6DHCPClient;
	private JLabel lblIPv6address;
	private JLabel lblLinkLocalAddress;
	private JComboBox cbIpv6DHCPClient;
	private JTextField jtfIPv6Address;
	private JTextField jtfLinkLocalAddress;
	/**
	 * Placeholder text that update() writes when the device has no stored value; typed() maps it
	 * back to "" before a value is sent, so the placeholder never reaches the device as an
	 * address.
	 */
	private String sNotAvailable = "N/A";
	private JButton btnIPv6Update;
	private JTextField jtfIpv6ManualAddress1;
	private JTextField jtfIpv6ManualAddress2;
	private JTextField jtfIpv6ManualAddress3;
	private JTextField jtfIpv6ManualAddress4;
	private JLabel lblDnsv6ManualAddress;
	private JTextField jtfDnsAddress;
	private JTextField jtfPrefix1;
	private JTextField jtfDGWAddress;
	private JTextField jtfSlaacAddress;
	private JTextField jtfPrefix2;
	private JTextField jtfPrefix3;
	private JTextField jtfPrefixA1;
	private JTextField jtfPrefixA2;
	private JTextField jtfPrefixA3;
	private JTextField jtfPrefixA4;

	/**
	 * The same device is read by update() and written by the Update button, so the panel shows
	 * whatever the device last stored rather than what was sent.
	 */
	private XctDevice modem;
	private JLabel lblIpvConfiguration;

	/**
	 * Constructor
	 * 
	 * @param modSelectedModem
	 *            device whose IPv6 configuration is shown
	 */
	public JPanelIpv6Config(XctDevice modSelectedModem) {

		modem = modSelectedModem;

		// The panel uses a null layout, so this preferred size is the only size hint a parent
		// layout gets; every child must fit inside 900 by 440.
		setPreferredSize(new Dimension(900, 440));

		fixedConfiguration = new JPanel();
		fixedConfiguration.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		fixedConfiguration.setBounds(34, 88, 556, 201);

		lblIpvConfiguration = new JLabel("IPv6 Configuration");
		lblIpvConfiguration.setBounds(34, 27, 388, 15);
		lblIpvConfiguration.setName("lblTab");
		lblIpvConfiguration.setHorizontalAlignment(SwingConstants.LEFT);
		lblIpvConfiguration.setForeground(Color.BLUE);
		lblIpvConfiguration.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblIPv6address = new JLabel("IPv6 address/Prefix:");
		lblIPv6address.setBounds(10, 11, 150, 14);
		lblIPv6address.setName("lblIPv6address");
		lblIPv6address.setFont(new Font("Tahoma", Font.BOLD, 11));

		// These options only seed the combo box; the model set after the listener replaces them,
		// so the listener, the button and update() all work with "Fixed" and "DHCPv6".
		String[] sIpv6Options = { "NO", "YES" };

		jtfIPv6Address = new JTextField();
		jtfIPv6Address.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfIPv6Address.setBounds(164, 8, 306, 20);
		jtfIPv6Address.setName("jtfIPv6Address");

		jtfIPv6Address.setColumns(10);

		JLabel lblIpv6ManualAddress1 = new JLabel("Additional Address 1:");
		lblIpv6ManualAddress1.setBounds(10, 99, 150, 14);
		lblIpv6ManualAddress1.setName("lblIpv6ManualAddress1");

		lblIpv6ManualAddress1.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfIpv6ManualAddress1 = new JTextField();
		jtfIpv6ManualAddress1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfIpv6ManualAddress1.setBounds(164, 96, 306, 20);
		jtfIpv6ManualAddress1.setName("jtfIpv6ManualAddress1");

		jtfIpv6ManualAddress1.setColumns(10);

		JLabel lblIpv6ManualAddress2 = new JLabel("Additional Address 2:");
		lblIpv6ManualAddress2.setBounds(10, 124, 150, 14);
		lblIpv6ManualAddress2.setName("lblIpv6ManualAddress2");

		lblIpv6ManualAddress2.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfIpv6ManualAddress2 = new JTextField();
		jtfIpv6ManualAddress2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfIpv6ManualAddress2.setBounds(164, 121, 306, 20);
		jtfIpv6ManualAddress2.setName("jtfIpv6ManualAddress2");

		jtfIpv6ManualAddress2.setColumns(10);

		JLabel lblIpv6ManualAddress3 = new JLabel("Additional Address 3:");
		lblIpv6ManualAddress3.setBounds(10, 149, 150, 14);
		lblIpv6ManualAddress3.setName("lblIpv6ManualAddress3");

		lblIpv6ManualAddress3.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfIpv6ManualAddress3 = new JTextField();
		jtfIpv6ManualAddress3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfIpv6ManualAddress3.setBounds(164, 146, 306, 20);
		jtfIpv6ManualAddress3.setName("jtfIpv6ManualAddress3");

		jtfIpv6ManualAddress3.setColumns(10);

		JLabel lblIpv6ManualAddress4 = new JLabel("Additional Address 4:");
		lblIpv6ManualAddress4.setBounds(10, 174, 150, 14);
		lblIpv6ManualAddress4.setName("lblIpv6ManualAddress4");

		lblIpv6ManualAddress4.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfIpv6ManualAddress4 = new JTextField();
		jtfIpv6ManualAddress4.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfIpv6ManualAddress4.setBounds(164, 171, 306, 20);
		jtfIpv6ManualAddress4.setName("jtfIpv6ManualAddress4");

		jtfIpv6ManualAddress4.setColumns(10);

		lblDnsv6ManualAddress = new JLabel("DNS");
		lblDnsv6ManualAddress.setBounds(10, 61, 150, 14);
		lblDnsv6ManualAddress.setName("lblDnsv6ManualAddress");

		lblDnsv6ManualAddress.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfDnsAddress = new JTextField();
		jtfDnsAddress.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfDnsAddress.setBounds(164, 58, 306, 20);
		jtfDnsAddress.setName("jtfDnsAddress");

		jtfDnsAddress.setColumns(10);

		jtfPrefix1 = new JTextField();
		jtfPrefix1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefix1.setBounds(476, 8, 37, 20);
		jtfPrefix1.setName("jtfPrefix1");

		jtfPrefix1.setColumns(10);

		JLabel lblDefaultGateway = new JLabel("Default Gateway:");
		lblDefaultGateway.setBounds(10, 36, 150, 14);
		lblDefaultGateway.setName("lblDefaultGateway");

		lblDefaultGateway.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfDGWAddress = new JTextField();
		jtfDGWAddress.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfDGWAddress.setBounds(164, 33, 306, 20);
		jtfDGWAddress.setName("jtfDGWAddress");

		jtfDGWAddress.setColumns(10);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 86, 530, 2);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(0, 302, 0, 2);

		jtfPrefixA1 = new JTextField();
		jtfPrefixA1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefixA1.setBounds(476, 96, 37, 20);
		jtfPrefixA1.setName("jtfPrefixA1");

		jtfPrefixA1.setColumns(10);

		jtfPrefixA2 = new JTextField();
		jtfPrefixA2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefixA2.setBounds(476, 121, 37, 20);
		jtfPrefixA2.setName("jtfPrefixA2");

		jtfPrefixA2.setColumns(10);

		jtfPrefixA3 = new JTextField();
		jtfPrefixA3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefixA3.setBounds(476, 146, 37, 20);
		jtfPrefixA3.setName("jtfPrefixA3");

		jtfPrefixA3.setColumns(10);

		jtfPrefixA4 = new JTextField();
		jtfPrefixA4.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefixA4.setBounds(476, 171, 37, 20);
		jtfPrefixA4.setName("jtfPrefixA4");

		jtfPrefixA4.setColumns(10);
		// With a null layout nothing is positioned automatically; each component appears only at
		// the bounds given by its setBounds call, and a component added without bounds has zero
		// size.
		setLayout(null);
		add(lblIpvConfiguration);
		add(fixedConfiguration);
		// The subpanel also uses absolute bounds, relative to its own origin at (34, 88), so its
		// children's coordinates start at (10, 8) within it.
		fixedConfiguration.setLayout(null);
		fixedConfiguration.add(lblDnsv6ManualAddress);
		fixedConfiguration.add(lblDefaultGateway);
		fixedConfiguration.add(lblIPv6address);

		fixedConfiguration.add(jtfDGWAddress);

		fixedConfiguration.add(jtfDnsAddress);

		fixedConfiguration.add(jtfIPv6Address);

		fixedConfiguration.add(jtfPrefix1);
		fixedConfiguration.add(lblIpv6ManualAddress1);

		fixedConfiguration.add(lblIpv6ManualAddress3);

		fixedConfiguration.add(lblIpv6ManualAddress2);
		fixedConfiguration.add(lblIpv6ManualAddress4);

		fixedConfiguration.add(jtfIpv6ManualAddress4);

		fixedConfiguration.add(jtfIpv6ManualAddress3);
		fixedConfiguration.add(jtfIpv6ManualAddress2);
		fixedConfiguration.add(jtfIpv6ManualAddress1);
		fixedConfiguration.add(jtfPrefixA3);

		fixedConfiguration.add(jtfPrefixA2);

		fixedConfiguration.add(jtfPrefixA1);
		fixedConfiguration.add(jtfPrefixA4);
		fixedConfiguration.add(separator_1);

		fixedConfiguration.add(separator);

		lblIpv6DHCPClient = new JLabel("Type of IPv6 configuration:");
		lblIpv6DHCPClient.setBounds(34, 60, 183, 14);
		add(lblIpv6DHCPClient);

		lblIpv6DHCPClient.setName("lblIpv6DHCPClient");

		lblIpv6DHCPClient.setFont(new Font("Tahoma", Font.BOLD, 11));

		cbIpv6DHCPClient = new JComboBox(sIpv6Options);
		cbIpv6DHCPClient.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cbIpv6DHCPClient.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selecting "Fixed" makes all twelve subpanel text fields editable; "DHCPv6" makes
				// them read-only. The link-local and SLAAC fields live on the outer panel and are
				// not touched.
				if ((cbIpv6DHCPClient.getSelectedItem().toString().contentEquals("Fixed")))
					fixedConfigurationEnable(true);
				else
					fixedConfigurationEnable(false);
			}
		});
		cbIpv6DHCPClient.setModel(new DefaultComboBoxModel(new String[] { "Fixed", "DHCPv6" }));
		cbIpv6DHCPClient.setBounds(242, 57, 90, 20);
		add(cbIpv6DHCPClient);
		cbIpv6DHCPClient.setName("cbIpv6DHCPClient");

		btnIPv6Update = new JButton("Update & Reboot");
		btnIPv6Update.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnIPv6Update.setBounds(34, 300, 164, 23);
		add(btnIPv6Update);
		btnIPv6Update.setName("btnIPv6Update");

		lblLinkLocalAddress = new JLabel("IPv6 link-local Address");
		lblLinkLocalAddress.setBounds(34, 346, 147, 14);
		add(lblLinkLocalAddress);
		lblLinkLocalAddress.setName("lblLinkLocalAddress");

		lblLinkLocalAddress.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfLinkLocalAddress = new JTextField();
		jtfLinkLocalAddress.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfLinkLocalAddress.setBounds(191, 343, 308, 20);
		add(jtfLinkLocalAddress);
		jtfLinkLocalAddress.setName("jtfLinkLocalAddress");
		// Link-local and SLAAC values are display-only: they are filled by update() and never read
		// by the Update button.
		jtfLinkLocalAddress.setEditable(false);
		jtfLinkLocalAddress.setColumns(10);

		jtfPrefix2 = new JTextField();
		jtfPrefix2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefix2.setBounds(509, 343, 38, 20);
		add(jtfPrefix2);
		jtfPrefix2.setName("jtfPrefix2");
		jtfPrefix2.setEditable(false);
		jtfPrefix2.setColumns(10);

		JLabel lblIpvSlaacAddress = new JLabel("IPv6 SLAAC Address:");
		lblIpvSlaacAddress.setBounds(34, 377, 147, 14);
		add(lblIpvSlaacAddress);
		lblIpvSlaacAddress.setName("lblIpvSlaacAddress:");

		lblIpvSlaacAddress.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfSlaacAddress = new JTextField();
		jtfSlaacAddress.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfSlaacAddress.setBounds(191, 374, 308, 20);
		add(jtfSlaacAddress);
		jtfSlaacAddress.setName("jtfSlaacAddress");
		jtfSlaacAddress.setEditable(false);
		jtfSlaacAddress.setColumns(10);

		jtfPrefix3 = new JTextField();
		jtfPrefix3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPrefix3.setBounds(509, 374, 38, 20);
		add(jtfPrefix3);
		jtfPrefix3.setName("jtfPrefix3");
		jtfPrefix3.setEditable(false);
		jtfPrefix3.setColumns(10);
		btnIPv6Update.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// "DHCPv6" contains "DHCP", so that choice sends only the DHCP flag; "Fixed" takes
				// the else branch and sends every fixed field.
				String sSelectedStatus = (String) cbIpv6DHCPClient.getSelectedItem();

				if (sSelectedStatus.contains("DHCP"))
					modem.setDhcpIpv6Config(true);
				
				else {
					modem.setDhcpIpv6Config(false);
					// DNS, main address, gateway and main prefix go through typed(), because
					// update() can fill them with sNotAvailable; the additional address and prefix
					// fields are never given that placeholder by update().
					modem.setDnsIpv6Address(typed(jtfDnsAddress));
					// Argument order is the four additional addresses, the main address, the
					// gateway, the four additional prefixes, then the main prefix. Field text is
					// passed exactly as typed, but sNotAvailable is sent as "".
					modem.setManualIpv6(jtfIpv6ManualAddress1.getText(), jtfIpv6ManualAddress2.getText(),
							jtfIpv6ManualAddress3.getText(), jtfIpv6ManualAddress4.getText(), typed(jtfIPv6Address),
							typed(jtfDGWAddress), jtfPrefixA1.getText(), jtfPrefixA2.getText(),
							jtfPrefixA3.getText(), jtfPrefixA4.getText(), typed(jtfPrefix1));
				}

				// WaitScreen.reboot(true) is called only when rebootByHWReset returns true; on
				// false the click ends here with no further feedback from this panel.
				if (modem.rebootByHWReset()) {
					WaitScreen.reboot(true);
				}
			}
		});

	}

	/**
	 * Makes the text fields of the fixed configuration panel editable or read-only.
	 * 
	 * @param enable
	 *            true to allow editing, false to make the fields read-only
	 */
	private void fixedConfigurationEnable(boolean enable) {

		// Matches on the runtime class name, which for a plain text field is "class
		// javax.swing.JTextField", so labels and separators in the subpanel are skipped and only
		// the text fields have setEditable changed.
		for (int i = 0; i < fixedConfiguration.getComponentCount(); i++) {
			if (fixedConfiguration.getComponent(i).getClass().toString().contains("JTextField"))
				((JTextField) fixedConfiguration.getComponent(i)).setEditable(enable);

		}
	}

	/**
	 * The text of a fixed configuration field, or "" while it shows sNotAvailable for a value the
	 * device has not stored.
	 */
	private String typed(JTextField field) {
		// Exact comparison: "N/A" becomes "", while "2001:db8::1" or " N/A" with a leading space
		// is returned unchanged.
		return field.getText().contentEquals(sNotAvailable) ? "" : field.getText();
	}

	/**
	 * Refreshes the fields from the values stored in the device.
	 */
	@Override
	public void update() {

		// Null leaves the combo selection as it was and disables the box. "YES" selects DHCPv6 and
		// any other non-null value selects Fixed. JComboBox.setSelectedItem fires the action
		// listener, so the subpanel fields take their editability from this choice before the
		// later null branches make single fields read-only.
		String sIpv6DHCPClientStatus = modem.getDHCPIpv6ClientStatusStored();
		if (sIpv6DHCPClientStatus != null) {
			cbIpv6DHCPClient.setEnabled(true);
			if (sIpv6DHCPClientStatus.contentEquals("YES"))
				cbIpv6DHCPClient.setSelectedItem("DHCPv6");
			else
				cbIpv6DHCPClient.setSelectedItem("Fixed");
		} else {
			cbIpv6DHCPClient.setEnabled(false);
		}
		
		String sIPv6address = modem.getIpv6AddressStored();
		// A missing main address shows the placeholder but keeps whatever editability the combo
		// listener gave it, unlike the prefix, gateway and DNS fields below.
		if (sIPv6address != null)
			jtfIPv6Address.setText(sIPv6address);
		else
			jtfIPv6Address.setText(sNotAvailable);

		String sIPv6prefix = modem.getIpv6PrefixStored();
		if (sIPv6prefix != null)
			jtfPrefix1.setText(sIPv6prefix);
		else {
			// A missing prefix also locks the field; only the combo listener can make it editable
			// again, and a later update() with a null prefix locks it once more.
			jtfPrefix1.setText(sNotAvailable);
			jtfPrefix1.setEditable(false);
		}
		String sIPv6GW = modem.getGWIpv6AddressStored();
		if (sIPv6GW != null)
			jtfDGWAddress.setText(sIPv6GW);
		else {
			jtfDGWAddress.setText(sNotAvailable);
			jtfDGWAddress.setEditable(false);
		}
		
		// Link-local and SLAAC addresses and prefixes are refreshed the same way; their fields
		// were made read-only in the constructor, so no editability change is needed here.
		String sLinkLocalAddress = modem.getLocalIpv6AddressStored();
		if (sLinkLocalAddress != null)
			jtfLinkLocalAddress.setText(sLinkLocalAddress);
		else
			jtfLinkLocalAddress.setText(sNotAvailable);

		String sLinkLocalPrefix = modem.getLocalIpv6PrefixStored();
		if (sLinkLocalPrefix != null)
			jtfPrefix2.setText(sLinkLocalPrefix);
		else
			jtfPrefix2.setText(sNotAvailable);
		
		String sSlaacAddress = modem.getIpv6SlaacAddressStored();
		if (sSlaacAddress != null)
			jtfSlaacAddress.setText(sSlaacAddress);
		else
			jtfSlaacAddress.setText(sNotAvailable);

		String sSlaacPrefix = modem.getIpv6SlaacPrefixStored();
		if (sSlaacPrefix != null)
			jtfPrefix3.setText(sSlaacPrefix);
		else
			jtfPrefix3.setText(sNotAvailable);
		
		// Additional addresses and prefixes arrive as comma-separated strings matched by position:
		// the n-th prefix is shown beside the n-th address. When the address string is null, all
		// eight additional fields keep their previous text.
		String sAdditionalAddresses = modem.getManualIpv6AddressStored();
		String sAdditionalPrefix = modem.getManualIpv6PrefixStored();

		if (sAdditionalAddresses != null) {
			if (sAdditionalAddresses.contains(",")) {

				// Example: addresses "2001:db8::1,2001:db8::2" and prefixes "64,48" split into two
				// entries each, taking the length-2 branch, so fields 1 and 2 are filled and
				// fields 3 and 4 keep their earlier text.
				String[] sArrayManualAddress = sAdditionalAddresses.split(",");
				String[] sArrayManualPrefix = sAdditionalPrefix.split(",");

				// Entries beyond the fourth are ignored, because only four address/prefix pairs
				// exist on screen.
				if (sArrayManualAddress.length >= 4) {
					jtfIpv6ManualAddress1.setText(sArrayManualAddress[0]);
					jtfIpv6ManualAddress2.setText(sArrayManualAddress[1]);
					jtfIpv6ManualAddress3.setText(sArrayManualAddress[2]);
					jtfIpv6ManualAddress4.setText(sArrayManualAddress[3]);
					jtfPrefixA1.setText(sArrayManualPrefix[0]);
					jtfPrefixA2.setText(sArrayManualPrefix[1]);
					jtfPrefixA3.setText(sArrayManualPrefix[2]);
					jtfPrefixA4.setText(sArrayManualPrefix[3]);

				} else if (sArrayManualAddress.length >= 3) {
					jtfIpv6ManualAddress1.setText(sArrayManualAddress[0]);
					jtfIpv6ManualAddress2.setText(sArrayManualAddress[1]);
					jtfIpv6ManualAddress3.setText(sArrayManualAddress[2]);
					jtfPrefixA1.setText(sArrayManualPrefix[0]);
					jtfPrefixA2.setText(sArrayManualPrefix[1]);
					jtfPrefixA3.setText(sArrayManualPrefix[2]);

				} else if (sArrayManualAddress.length >= 2) {
					jtfIpv6ManualAddress1.setText(sArrayManualAddress[0]);
					jtfIpv6ManualAddress2.setText(sArrayManualAddress[1]);
					jtfPrefixA1.setText(sArrayManualPrefix[0]);
					jtfPrefixA2.setText(sArrayManualPrefix[1]);

				} else if (sArrayManualAddress.length >= 1) {
					jtfIpv6ManualAddress1.setText(sArrayManualAddress[0]);
					jtfPrefixA1.setText(sArrayManualPrefix[0]);

				}

			} else {

				// Single IP

				jtfIpv6ManualAddress1.setText(modem.getManualIpv6AddressStored());
				// With no comma the whole stored strings are one address and one prefix; slots 2
				// to 4 are cleared here, unlike the comma branches, which leave unused slots
				// untouched.
				jtfPrefixA1.setText(modem.getManualIpv6PrefixStored());
				jtfIpv6ManualAddress2.setText("");
				jtfIpv6ManualAddress3.setText("");
				jtfIpv6ManualAddress4.setText("");
				jtfPrefixA2.setText("");
				jtfPrefixA3.setText("");
				jtfPrefixA4.setText("");
			}
		}

		// As with the gateway and prefix, a missing DNS value shows the placeholder and locks the
		// field until the combo listener runs again.
		String sDNSAddress = modem.getDnsIpv6AddressStored();
		
		if (sDNSAddress != null)
			jtfDnsAddress.setText(sDNSAddress);
		else {
			jtfDnsAddress.setText(sNotAvailable);
			jtfDnsAddress.setEditable(false);			
			
		}
			
	}

}
