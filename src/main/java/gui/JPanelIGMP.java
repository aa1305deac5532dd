/*
 * Swing panel, with absolute positioning, that shows and edits a device's multicast snooping
 * settings held by an XctDevice. The constructor builds every widget and wires three listeners.
 * The snooping-type combo enables or locks the sixteen range fields and resets the
 * broadcast-report choice. The broadcast-report combo controls whether the mode combo is enabled,
 * and the Update button gathers all widgets and writes them to the device. update() works the
 * other way, copying the device's stored values into the widgets and enabling only the controls
 * whose value the device reported; the range fields are joined into and parsed from one
 * comma-separated string of sixteen entries in the same fixed order.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import network.XctDevice;

/** This panel handles IGMP/MLD and other multicast
 *  configurations, including IGMP IP ranges
 *  configuration, multicast type (IGMP/MLD), multicast
 *  broadcasting configuration, etc.
 * 
 */
public class JPanelIGMP extends JUpdatablePanel {

	/** Commit changes */
	JButton btnUpdateIGMP;
	
	/** IGMP IP ranges */
	JTextField jtfRange11;
	JLabel lblIGMPConfiguration;
	JLabel lblRangesConfiguration;
	JLabel lblRange13;
	JLabel lblMcastType;
	JComboBox comboBoxType;
	JTextField jtfRange12;
	JLabel lblMaxIP;
	JTextField jtfRange15;
	JTextField jtfRange16;
	JLabel lblRange17;
	JTextField jtfRange21;
	JTextField jtfRange22;
	JLabel lblRange23;
	JTextField jtfRange25;
	JTextField jtfRange26;
	JLabel lblRange27;
	JTextField jtfRange31;
	JTextField jtfRange32;
	JLabel lblRange33;
	JTextField jtfRange35;
	JTextField jtfRange36;
	JLabel lblRange37;
	JLabel lblRange47;
	JTextField jtfRange46;
	JTextField jtfRange45;
	JLabel lblRange43;
	JTextField jtfRange42;
	JTextField jtfRange41;
	JLabel lblEnableDroppingIgmp;
	JComboBox comboBoxBcastAllowed;
	/**
	 * Enabled only while broadcast reports are YES and the device has reported a mode; both the
	 * listener on comboBoxBcastAllowed and update() keep to this rule.
	 */
	JComboBox comboBoxBcastMode;
	JComboBox comboBoxFiltering;
    /**
     * Order matters: the type handler and the Update button work on the selected index (0 IGMP, 1
     * MLD, 2 both, 3 NONE), while update() selects by these strings.
     */
    String []sMcastType = new String[]{"IGMP","MLD", "IGMP + MLD", "NONE"};
    /**
     * Index 0 is "NO" and index 1 is "YES"; the type handler picks entries by index.
     */
    String []sBroadcastReport = new String[]{"NO", "YES"};
    JButton btnViewMulticastRoutes;
	/**
	 * Device that supplies the values shown by update() and receives every write from the Update
	 * button and the routes button.
	 */
	XctDevice modem;
	/**
	 * Enabled only when update() got a stored limit from the device; the Update button uses that
	 * enabled state to decide whether to validate and send the limit.
	 */
	JTextField tfBcastLimit;
	JLabel lblFastLeaveMode;
	JLabel lblVideoSourceMode;
	JComboBox comboBoxFastLeave;
	JComboBox comboBoxVideoSourceMode;
	
	
	/**
	 * Creates the panel and initializes all its components.
	 */
	public JPanelIGMP(XctDevice device) {
		this.modem = device;
		// With the null layout set further down, the panel cannot derive a size from its children,
		// so this fixed size is what a parent layout or scroll pane sees.
		setPreferredSize(new Dimension(900, 440));
		lblIGMPConfiguration = new JLabel("Multicast configuration");
		lblIGMPConfiguration.setBounds(34, 27, 237, 17);
		lblIGMPConfiguration.setName("lblIGMPConfiguration");
		lblIGMPConfiguration.setForeground(Color.BLUE);
		lblIGMPConfiguration.setFont(new Font("Tahoma", Font.BOLD, 12));

		
		lblRangesConfiguration = new JLabel("IGMP Multicast ranges configuration");
		lblRangesConfiguration.setBounds(34, 225, 306, 17);
		lblRangesConfiguration.setName("lblRangesConfiguration");
		lblRangesConfiguration.setForeground(Color.BLUE);
		lblRangesConfiguration.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		
		jtfRange11 = new JTextField();
		jtfRange11.setBounds(34, 272, 54, 21);
		jtfRange11.setName("jtfRange11");
		jtfRange11.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange11.setColumns(20);
		
		jtfRange12 = new JTextField();
		// The second octet sits 64 pixels right of the first: 54 for the first field plus a 10
		// pixel gap that a dot label, added later, covers.
		jtfRange12.setBounds(34+64, 272, 54, 21);
		jtfRange12.setName("jtfRange12");
		jtfRange12.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange12.setColumns(20);

		
		lblRange13 = new JLabel("New label");
		lblRange13.setBounds(98+64, 275, 54, 18);
		lblRange13.setName("lblRange13");
		lblRange13.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange13.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange13.setText(".0.0");

		lblMaxIP = new JLabel("Maximum IP address");
		lblMaxIP.setBounds(285, 250, 144, 14);
		lblMaxIP.setName("lblMaxIP");
		lblMaxIP.setFont(new Font("Tahoma", Font.BOLD, 11));

		
		jtfRange15 = new JTextField();
		jtfRange15.setBounds(285, 272, 54, 21);
		jtfRange15.setName("jtfRange15");
		jtfRange15.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange15.setColumns(20);

		
		jtfRange16 = new JTextField();
		jtfRange16.setBounds(285 + 64, 272, 54, 21);
		jtfRange16.setName("jtfRange16");
		jtfRange16.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange16.setColumns(20);

		
		lblRange17 = new JLabel("New label");
		lblRange17.setBounds(349 + 64, 275, 82, 18);
		lblRange17.setName("lblRange17");
		lblRange17.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange17.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange17.setText(".255.255");

		
		jtfRange21 = new JTextField();
		jtfRange21.setBounds(34, 272+25, 54, 21);
		jtfRange21.setName("jtfRange21");
		jtfRange21.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange21.setColumns(20);

		
		jtfRange22 = new JTextField();
		jtfRange22.setBounds(34+64, 297, 54, 21);
		jtfRange22.setName("jtfRange22");
		jtfRange22.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange22.setColumns(20);
		
		lblRange23 = new JLabel("New label");
		lblRange23.setBounds(98+64, 300, 54, 18);
		lblRange23.setName("lblRange23");
		lblRange23.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange23.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange23.setText(".0.0");
		
		jtfRange25 = new JTextField();
		jtfRange25.setBounds(285, 297, 54, 21);
		jtfRange25.setName("jtfRange25");
		jtfRange25.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange25.setColumns(20);
		
		jtfRange26 = new JTextField();
		jtfRange26.setBounds(285 + 64, 297, 54, 21);
		jtfRange26.setName("jtfRange26");
		jtfRange26.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange26.setColumns(20);

		
		lblRange27 = new JLabel("New label");
		lblRange27.setBounds(349 + 64, 300, 82, 18);
		lblRange27.setName("lblRange27");
		lblRange27.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange27.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange27.setText(".255.255");
		
		jtfRange31 = new JTextField();
		jtfRange31.setBounds(34, 272 + 50, 54, 21);
		jtfRange31.setName("jtfRange31");
		jtfRange31.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange31.setColumns(20);

		
		jtfRange32 = new JTextField();
		jtfRange32.setBounds(34 + 64, 272 + 50, 54, 21);
		jtfRange32.setName("jtfRange32");
		jtfRange32.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange32.setColumns(20);

		
		lblRange33 = new JLabel("New label");
		lblRange33.setBounds(98 + 64, 272 + 53, 54, 18);
		lblRange33.setName("lblRange33");
		lblRange33.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange33.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange33.setText(".0.0");
		
		jtfRange35 = new JTextField();
		jtfRange35.setBounds(285, 272 + 50, 54, 21);
		jtfRange35.setName("jtfRange35");
		jtfRange35.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange35.setColumns(20);

		
		jtfRange36 = new JTextField();
		jtfRange36.setBounds(285 + 64, 272+ 50, 54, 21);
		jtfRange36.setName("jtfRange36");
		jtfRange36.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange36.setColumns(20);

		
		lblRange37 = new JLabel("New label");
		lblRange37.setBounds(349 + 64, 272+ 53, 82, 18);
		lblRange37.setName("lblRange37");
		lblRange37.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange37.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange37.setText(".255.255");

		// The fourth row is created in reverse, label first; placement comes only from the bounds,
		// so the order of creation here has no effect on where things appear.
		lblRange47 = new JLabel("New label");
		lblRange47.setBounds(349 + 64, 272+ 50+ 28, 82, 18);
		lblRange47.setName("lblRange47");
		lblRange47.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange47.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange47.setText(".255.255");
		
		jtfRange46 = new JTextField();
		jtfRange46.setBounds(285 + 64, 50+ 272+ 25, 54, 21);
		jtfRange46.setName("jtfRange46");
		jtfRange46.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange46.setColumns(20);
		
		jtfRange45 = new JTextField();
		jtfRange45.setBounds(285 , 50+ 272+ 25, 54, 21);
		jtfRange45.setName("jtfRange45");
		jtfRange45.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange45.setColumns(20);
		
		lblRange43 = new JLabel("New label");
		lblRange43.setBounds(98 + 64, 272+ 50+ 25 + 3, 54, 18);
		lblRange43.setName("lblRange43");
		lblRange43.setHorizontalAlignment(SwingConstants.LEFT);
		lblRange43.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblRange43.setText(".0.0");
		
		jtfRange42 = new JTextField();
		jtfRange42.setBounds(34 + 64, 50+ 272 + 25, 54, 21);
		jtfRange42.setName("jtfRange42");
		jtfRange42.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange42.setColumns(20);
		
		jtfRange41 = new JTextField();
		jtfRange41.setBounds(34 , 50+ 272+ 25, 54, 21);
		jtfRange41.setName("jtfRange41");
		jtfRange41.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfRange41.setColumns(20);
		
		JLabel lblMinIP = new JLabel("Minimum IP address");
		lblMinIP.setBounds(34, 250, 144, 14);
		lblMinIP.setName("lblMinIP");
		lblMinIP.setFont(new Font("Tahoma", Font.BOLD, 11));

		
		lblMcastType = new JLabel("Multicast Snooping type:");
		lblMcastType.setBounds(34, 54, 182, 14);
		lblMcastType.setName("lblMcastType");
		lblMcastType.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		
		// The model set on the next line replaces the one built from sMcastType, so the list seen
		// at run time is the one below, and it must stay in the same order as sMcastType.
		comboBoxType = new JComboBox(sMcastType);
		comboBoxType.setModel(new DefaultComboBoxModel(new String[] {"IGMP", "MLD", "IGMP + MLD", "NONE"}));
		comboBoxType.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxType.setBounds(285, 51, 118, 20);
		comboBoxType.setName("comboBoxType");
		// Any item event runs this listener, so one change of selection runs it twice, once for
		// the deselected and once for the selected item; that is harmless because it reads only
		// the current index. It refers to comboBoxBcastAllowed, which is created further down;
		// nothing changes this combo's selection before that, so it never fires early.
		comboBoxType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				/* If IGMP is selected, enable IP ranges */
				if (comboBoxType.getSelectedIndex() == 0 || comboBoxType.getSelectedIndex() == 2) {
					// IGMP (0) or IGMP + MLD (2): IPv4 ranges apply, so all sixteen fields become
					// editable.
					jtfRange11.setEnabled(true);
					jtfRange12.setEnabled(true);
					jtfRange15.setEnabled(true);
					jtfRange16.setEnabled(true);
					jtfRange21.setEnabled(true);
					jtfRange22.setEnabled(true);
					jtfRange25.setEnabled(true);
					jtfRange26.setEnabled(true);
					jtfRange31.setEnabled(true);
					jtfRange32.setEnabled(true);
					jtfRange35.setEnabled(true);
					jtfRange36.setEnabled(true);
					jtfRange41.setEnabled(true);
					jtfRange42.setEnabled(true);
					jtfRange45.setEnabled(true);
					jtfRange46.setEnabled(true);
					// Selecting an item also fires the action listener of comboBoxBcastAllowed,
					// which for NO locks the mode combo.
					comboBoxBcastAllowed.setSelectedItem(sBroadcastReport[0]);

				}		
				else if (comboBoxType.getSelectedIndex() == 1) {
					// Disable the ip ranges fields
					jtfRange11.setEnabled(false);
					jtfRange12.setEnabled(false);
					jtfRange15.setEnabled(false);
					jtfRange16.setEnabled(false);
					jtfRange21.setEnabled(false);
					jtfRange22.setEnabled(false);
					jtfRange25.setEnabled(false);
					jtfRange26.setEnabled(false);
					jtfRange31.setEnabled(false);
					jtfRange32.setEnabled(false);
					jtfRange35.setEnabled(false);
					jtfRange36.setEnabled(false);
					jtfRange41.setEnabled(false);
					jtfRange42.setEnabled(false);
					jtfRange45.setEnabled(false);
					jtfRange46.setEnabled(false);
					// MLD only locks the sixteen fields but keeps their text, which the Update
					// button still sends, and resets broadcast reports to NO like the IGMP branch.
					comboBoxBcastAllowed.setSelectedItem(sBroadcastReport[0]);
				} else { /* None is selected */
					// Disable the ip ranges fields
					jtfRange11.setEnabled(false);
					jtfRange12.setEnabled(false);
					jtfRange15.setEnabled(false);
					jtfRange16.setEnabled(false);
					jtfRange21.setEnabled(false);
					jtfRange22.setEnabled(false);
					jtfRange25.setEnabled(false);
					jtfRange26.setEnabled(false);
					jtfRange31.setEnabled(false);
					jtfRange32.setEnabled(false);
					jtfRange35.setEnabled(false);
					jtfRange36.setEnabled(false);
					jtfRange41.setEnabled(false);
					jtfRange42.setEnabled(false);
					jtfRange45.setEnabled(false);
					jtfRange46.setEnabled(false);
					// NONE, or no selection at all, ends here: fields locked and broadcast reports
					// switched to YES, which unlocks the mode combo only if the device has stored
					// a mode.
					comboBoxBcastAllowed.setSelectedItem(sBroadcastReport[1]);
				}
			}
		});

		
		
		lblEnableDroppingIgmp = new JLabel("Broadcast IGMP/MLD reports allowed:");
		lblEnableDroppingIgmp.setBounds(34, 85, 241, 14);
		lblEnableDroppingIgmp.setName("lblEnableDroppingIgmp"); 
		lblEnableDroppingIgmp.setFont(new Font("Tahoma", Font.BOLD, 11));

		comboBoxBcastAllowed = new JComboBox(sBroadcastReport);
		// Runs on every selection, including those made by the type handler and by update().
		comboBoxBcastAllowed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (((String) comboBoxBcastAllowed.getSelectedItem()).contentEquals("YES")){
					// A YES choice unlocks the mode combo only when the device reported a
					// broadcast mode; NO always locks it, yet its selected value is still read and
					// sent by the Update button.
					if (modem.getReportBroadcastModeStored() != null) {
						comboBoxBcastMode.setEnabled(true);
					}
				} else {
					comboBoxBcastMode.setEnabled(false);
				}
				
			}
		});
		comboBoxBcastAllowed.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxBcastAllowed.setBounds(285, 82, 82, 20);
		comboBoxBcastAllowed.setName("comboBoxBcastAllowed");
		comboBoxBcastAllowed
		.setToolTipText("<html><h3>Broadcast Report Allowed</h3><p>If it is set to <b>NO</b>, the node will send IGMP and MLD reports only to the Video Source. <br>If the Video Source is unknown, the reports are discarded.</p>\r\n<br>\r\n<p>If set to <b>YES</b>, the node will broadcast IGMP and MLD reports if the Video Source is unknown.<br>If the Video Source is known, the node will send the reports to the Video Source <br>and broadcast if it is indicated (see Mode).\r\n</html>");
		
		
		
		/* Update all the igmp fields */
		btnUpdateIGMP = new JButton("Update");
		btnUpdateIGMP.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnUpdateIGMP.setBounds(34, 378, 118, 23);
		btnUpdateIGMP.setName("btnUpdateIGMP");
		// Update button, send set IGMP command to device
		btnUpdateIGMP.addActionListener(new ActionListener() {
			
			// Reads every widget and writes them in at most two device calls: the broadcast limit
			// first, then setIGMP with all other settings.
			public void actionPerformed(ActionEvent arg0) {
				String igmpEnable = "NO";
				String mldEnable = "NO";
				// Joins the sixteen fields row by row, min first octet, min second, max first, max
				// second, with a comma after each but the last. Empty fields still take a slot, so
				// 239, 1, 239, 2 with the rest empty give "239,1,239,2" followed by twelve commas,
				// fifteen commas in all.
				String range  = jtfRange11.getText().concat(",").concat(jtfRange12.getText())
					.concat(",").concat(jtfRange15.getText())
					.concat(",").concat(jtfRange16.getText())
					.concat(",").concat(jtfRange21.getText())
					.concat(",").concat(jtfRange22.getText())
					.concat(",").concat(jtfRange25.getText())
					.concat(",").concat(jtfRange26.getText())
					.concat(",").concat(jtfRange31.getText())
					.concat(",").concat(jtfRange32.getText())
					.concat(",").concat(jtfRange35.getText())
					.concat(",").concat(jtfRange36.getText())
					.concat(",").concat(jtfRange41.getText())
					.concat(",").concat(jtfRange42.getText())
					.concat(",").concat(jtfRange45.getText())
					.concat(",").concat(jtfRange46.getText());
				
				/* Parse the multicast type selected to get the IGMP/MLD
				 * enable values */
				if (comboBoxType.getSelectedIndex() == 0) {
					// Both flags start as NO, so index 3 (NONE) sends NO for both; index 0 sets
					// only IGMP, 1 only MLD, 2 both.
					igmpEnable = "YES";
				} else if (comboBoxType.getSelectedIndex() == 1) {
					mldEnable = "YES";
				} else if (comboBoxType.getSelectedIndex() == 2) {
					igmpEnable = "YES";
					mldEnable = "YES";
				}
				
				// The three values are taken as displayed text, so the device receives "NO"/"YES"
				// and "0", "1" or "2" exactly as listed in the models.
				String broadcast = comboBoxBcastAllowed.getSelectedItem().toString();
				String broadcastMode = comboBoxBcastMode.getSelectedItem().toString();
				String filtering = comboBoxFiltering.getSelectedItem().toString();
				
				// The limit is handled only when the device reported one, which is what enables
				// the field. An invalid entry turns the field red and returns before setIGMP, so
				// none of the other settings are sent either. A valid limit is sent on its own,
				// ahead of the IGMP settings, which are not sent when the limit is refused.
				if (tfBcastLimit.isEnabled()) {
					/* Check that the provided broadcast xput limit is an
					 * integer
					 */
					if (isInteger.check(tfBcastLimit.getText()) == false) {
						// The red background marks the rejected entry, and nothing at all is sent
						// to the device.
						tfBcastLimit.setBackground(Color.RED);
						return;
					}
					// Resetting here turns a field marked red by an earlier failed attempt back to
					// white once the value passes.
					tfBcastLimit.setBackground(Color.WHITE);
					// A false result from the device stops here, so setIGMP is not called either.
					if (!modem.setBcastSuppression(tfBcastLimit.getText()))
						return;
				}
				
				/* Fast Leave mode items from comboboxes */
				String fastLeave = comboBoxFastLeave.getSelectedItem().toString();
				String videoSourceMode = comboBoxVideoSourceMode.getSelectedItem().toString();
				// All eight values go in one call in this order; range carries the sixteen entries
				// even when the fields are locked.
				modem.setIGMP(igmpEnable, mldEnable, broadcast, 
						broadcastMode, filtering, range, 
						fastLeave, videoSourceMode); 
			}
		});

		// With the null layout, each component is placed only by its setBounds call, and one added
		// without bounds would have zero size.
		setLayout(null);
		add(jtfRange21);
		add(jtfRange22);
		add(lblRange23);
		add(jtfRange11);
		add(jtfRange12);
		add(lblRange13);
		add(lblMinIP);
		add(jtfRange41);
		add(jtfRange42);
		add(lblRange43);
		add(jtfRange31);
		add(jtfRange32);
		add(lblRange33);
		add(lblIGMPConfiguration);
		add(lblMcastType);
		add(comboBoxType);
		add(lblEnableDroppingIgmp);
		add(comboBoxBcastAllowed);
		add(lblMaxIP);
		add(jtfRange45);
		add(jtfRange46);
		add(lblRange47);
		add(jtfRange15);
		add(jtfRange25);
		add(jtfRange16);
		add(lblRange17);
		add(jtfRange26);
		add(lblRange27);
		add(jtfRange35);
		add(jtfRange36);
		add(lblRange37);
		add(btnUpdateIGMP);
		add(lblRangesConfiguration);
		
		// Dot labels sit in the gap between the two octet fields of each row, at x 88 for the
		// minimum and x 338 for the maximum, 3 pixels below the row's fields.
		JLabel lblDot13 = new JLabel(".");
		lblDot13.setName("lblRange13");
		lblDot13.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot13.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot13.setBounds(34+54, 275, 12, 18);
		add(lblDot13);
		
		JLabel lblDot23 = new JLabel(".");
		lblDot23.setName("lblRange13");
		lblDot23.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot23.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot23.setBounds(34+54, 300, 12, 18);
		add(lblDot23);
		
		JLabel lblDot33 = new JLabel(".");
		lblDot33.setName("lblRange13");
		lblDot33.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot33.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot33.setBounds(34+54, 325, 12, 18);
		add(lblDot33);
		
		JLabel lblDot43 = new JLabel(".");
		lblDot43.setName("lblRange13");
		lblDot43.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot43.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot43.setBounds(34+54, 350, 12, 18);
		add(lblDot43);
		
		JLabel lblDot15 = new JLabel(".");
		lblDot15.setName("lblRange13");
		lblDot15.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot15.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot15.setBounds(285+53, 275, 12, 18);
		add(lblDot15);
		
		JLabel lblDot25 = new JLabel(".");
		lblDot25.setName("lblRange13");
		lblDot25.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot25.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot25.setBounds(285+53, 300, 12, 18);
		add(lblDot25);
		
		JLabel lblDot35 = new JLabel(".");
		lblDot35.setName("lblRange13");
		lblDot35.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot35.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot35.setBounds(285+53, 325, 12, 18);
		add(lblDot35);
		
		JLabel lblDot45 = new JLabel(".");
		lblDot45.setName("lblRange13");
		lblDot45.setHorizontalAlignment(SwingConstants.CENTER);
		lblDot45.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDot45.setBounds(285+53, 350, 12, 18);
		add(lblDot45);
		
		JLabel lblBlockUnknownMulticast = new JLabel("Filter unknown multicast traffic:");
		lblBlockUnknownMulticast.setName("lblEnableDroppingIgmp");
		lblBlockUnknownMulticast.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblBlockUnknownMulticast.setBounds(34, 113, 241, 14);
		add(lblBlockUnknownMulticast);
		
		// Filtering, fast leave and video source combos are built from their own literal lists;
		// update() can only select values that appear in them, since a value not in a non-editable
		// combo's list leaves the selection unchanged.
		comboBoxFiltering = new JComboBox();
		comboBoxFiltering.setModel(new DefaultComboBoxModel(new String[] {"NO", "YES"}));
		comboBoxFiltering.setToolTipText("<html><h3>Filter unknown multicast traffic</h3>\r\n<p>If set to <b>NO</b>, unknown multicast traffic is broadcasted to all. That means that, <br>\r\nwhen this node receives a multicast video that has not been requested by other nodes, it will broadcast<br>\r\nthe video to all the other nodes.</p>\r\n<br>\r\n<p>If set to <b>YES</b>, unknown multicast traffic is blocked. That means that this node <br>\r\nwill discard any multicast video not requested by other nodes.</p>");
		comboBoxFiltering.setName("comboBoxBcastAllowed");
		comboBoxFiltering.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxFiltering.setBounds(285, 110, 82, 20);
		add(comboBoxFiltering);
		
		JLabel lblBcastLimit = new JLabel("Broadcast xput limit (Mbps):");
		lblBcastLimit.setName("lblBroadcastXputLimit");
		lblBcastLimit.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblBcastLimit.setBounds(34, 141, 200, 14);
		add(lblBcastLimit);
		
		// The text is only checked when Update is pressed, not while typing.
		tfBcastLimit = new JTextField();
		tfBcastLimit.setName("tfBcastLimit");
		tfBcastLimit.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tfBcastLimit.setColumns(20);
		tfBcastLimit.setBounds(285, 138, 82, 20);
		add(tfBcastLimit);
		
		JLabel lblNote = new JLabel("Note: 0 means no broadcast suppression");
		lblNote.setName("lblNoteMeans");
		lblNote.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblNote.setBounds(377, 141, 306, 14);
		add(lblNote);
		
		btnViewMulticastRoutes = new JButton("View Multicast Routes");
		btnViewMulticastRoutes
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Device data is refreshed first; the dialog is then built on the same
						// device, filled by its update() and centred on the screen.
						modem.refresh();
						JDialogMulticastInfo dialog = new JDialogMulticastInfo(
								modem);
						// Populate the dialog from the modem info
						dialog.update();
						dialog.setLocationRelativeTo(null);
						dialog.setVisible(true);
					}
				});
		btnViewMulticastRoutes.setName("btnUpdateIGMP");
		btnViewMulticastRoutes.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnViewMulticastRoutes.setBounds(413, 378, 237, 23);
		add(btnViewMulticastRoutes);
		
		JLabel lblMode = new JLabel("Mode:");
		lblMode.setName("lblEnableDroppingIgmp");
		lblMode.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMode.setBounds(389, 85, 69, 14);
		add(lblMode);
		
		comboBoxBcastMode = new JComboBox();
		// Mode values are the strings "0", "1" and "2"; update() selects "0" when the device
		// reported no mode.
		comboBoxBcastMode.setModel(new DefaultComboBoxModel(new String[] {"0", "1", "2"}));
		comboBoxBcastMode.setToolTipText("<html><h3>Broadcast Report Mode</h3><p>The selected option indicates how and when the IGMP/MLD reports are broadcasted. <br>This is only valid if the broadcast reports allowed option is set to YES.</p>\r\n<br>\r\n<p><b>Mode 0</b></p><p>Only broadcast if the Video Source is unknown. This is the recommended mode.</p>\r\n<br>\r\n<p><b>Mode 1</b></p><p>Always broadcast to all the nodes in the network.</p>\r\n<br>\r\n<p><b>Mode 2</b></p><p>If report is IGMPv3, always broadcast to all nodes.<br>If reports is IGMPv2 or MLD, only broadcast if the Video Source is unknown.</p></html>");
		comboBoxBcastMode.setName("comboBoxBcastAllowed");
		comboBoxBcastMode.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxBcastMode.setBounds(457, 82, 82, 20);
		add(comboBoxBcastMode);
		
		lblFastLeaveMode = new JLabel("Fast leave mode:");
		lblFastLeaveMode.setName("lblFastLeaveMode");
		lblFastLeaveMode.setFont(new Font("Dialog", Font.BOLD, 11));
		lblFastLeaveMode.setBounds(34, 170, 241, 14);
		add(lblFastLeaveMode);
		
		lblVideoSourceMode = new JLabel("Video source mode:");
		lblVideoSourceMode.setName("lblVideoSourceMode");
		lblVideoSourceMode.setFont(new Font("Dialog", Font.BOLD, 11));
		lblVideoSourceMode.setBounds(34, 202, 241, 14);
		add(lblVideoSourceMode);
		
		comboBoxFastLeave = new JComboBox();
		comboBoxFastLeave.setModel(new DefaultComboBoxModel(new String[] {"NO", "YES"}));
		comboBoxFastLeave.setToolTipText("<html><h3>Fast Leave mode</h3><p>If it set to <b>YES</b>, when a Leave-Group is received from a specific port (G.hn or Ethernet),<br> the multicast stream forwarding for this port is immediately blocked.</p>\r\n<br>\r\n<p>If set to <b>NO</b>, upon the reception of a Leave-Group,<br> the multicast stream is forwarded until three Group-Specific or General Queries are sent for the group and no Reports are received.\r\n</html>");
		comboBoxFastLeave.setName("comboBoxFastLeave");
		comboBoxFastLeave.setFont(new Font("Dialog", Font.PLAIN, 11));
		comboBoxFastLeave.setBounds(285, 167, 82, 20);
		add(comboBoxFastLeave);
		
		comboBoxVideoSourceMode = new JComboBox();
		comboBoxVideoSourceMode.setModel(new DefaultComboBoxModel(new String[] {"AUTO", "FORCED", "FORBIDDEN"}));
		comboBoxVideoSourceMode.setToolTipText("<html><h3>Video Source Mode:</h3><p>AUTO: Detects if the video source is reachable through its Ethernet or via G.hn.<br>When the video source is reachable via Ethernet, the Queries are replicated on G.hn to all G.hn nodes.<br>If they are received via G.hn the Queries are forwarded to the Ethernet.</p>\r\n<br>\r\n<p>FORCED: Disables the autodetection of video source. Queries received from G.hn are ignored.<br>Queries received from Ethernet are replicated to all the G.hn nodes.</p>\r\n<br>\r\n<p>FORBIDDEN: Disables the autodetection of video. Queries from Ethernet are ignored,<br>and the node will never become video source nor forward Queries to other G.hn nodes.</html>");
		comboBoxVideoSourceMode.setName("comboBoxVideoSourceMode");
		comboBoxVideoSourceMode.setFont(new Font("Dialog", Font.PLAIN, 11));
		comboBoxVideoSourceMode.setBounds(285, 199, 82, 20);
		add(comboBoxVideoSourceMode);

	}

	/**
	 * Copies the device's stored values into the widgets. Everything is skipped when no IGMP
	 * enable value is stored, so the widgets then keep whatever they showed before.
	 */
	@Override
	public void update() {
		/* Update internal parameters if they are not null*/
		String sIGMPStatus = modem.getIGMPEnableValueStored();
		if (sIGMPStatus != null) {
			String sMLDStatus = modem.getMLDStatusValueStored();
			// The two stored flags pick the type: YES/NO gives IGMP, NO/YES MLD, YES/YES both and
			// NO/NO NONE, and any other pair falls back to IGMP. The checks use contains, not
			// equality. Selecting the type fires the type handler, which enables or locks the
			// range fields and overwrites the broadcast-allowed choice.
			if (sIGMPStatus.contains("YES") && sMLDStatus.contains("NO"))
				comboBoxType.setSelectedItem(sMcastType[0]);
			else if (sMLDStatus.contains("YES") && sIGMPStatus.contains("NO"))
				comboBoxType.setSelectedItem(sMcastType[1]);
			else if (sMLDStatus.contains("YES") && sIGMPStatus.contains("YES"))
				comboBoxType.setSelectedItem(sMcastType[2]);
			else if (sMLDStatus.contains("NO") && sIGMPStatus.contains("NO"))
				comboBoxType.setSelectedItem(sMcastType[3]);
			else
				comboBoxType.setSelectedItem(sMcastType[0]); /* Default value */
			
			// This must come after the type is set: the type handler has just reset this combo,
			// and only this later call lets the device's stored value win.
			comboBoxBcastAllowed.setSelectedItem(modem.getReportBroadcastAllowedStored());
			/*
			 *  How to indicate 3 cases if the broadcast mode is only displayed
			 *  when video source is available?
			 *  * Possible solution: comboboxBcastMode is enabled only if comboBcastAllowed is yes -> ok
			 *  * In this case, we need to disable the mode combobox if no broadcast mode is received
			 *  *  */
			if (modem.getReportBroadcastModeStored() != null) {
				// The mode combo is enabled only when a mode was reported and broadcasting is
				// allowed, the same rule as the broadcast-allowed listener. Without a reported
				// mode the combo shows "0" and stays locked, and "0" is what Update then sends.
				comboBoxBcastMode.setSelectedItem(modem.getReportBroadcastModeStored());
				if (((String) comboBoxBcastAllowed.getSelectedItem()).contentEquals("YES")){
					comboBoxBcastMode.setEnabled(true);
				} else
					comboBoxBcastMode.setEnabled(false);
			} else { /* Set a default value -> 0 */
				comboBoxBcastMode.setSelectedItem("0");
				comboBoxBcastMode.setEnabled(false);
			}
			
			// A missing filtering value locks the combo but keeps its last selection, which Update
			// still sends.
			if (modem.getMcastFilteringEnabledStored() != null) {
				comboBoxFiltering.setSelectedItem(modem.getMcastFilteringEnabledStored());
				comboBoxFiltering.setEnabled(true);
			} else  { /* Set combobox disabled */
				comboBoxFiltering.setEnabled(false);
			}
			
			// The routes button is usable only when the device has stored a video source.
			if (modem.getVideoSourceStored() != null) {
				btnViewMulticastRoutes.setEnabled(true);
			} else  { /* Set button disabled */
				btnViewMulticastRoutes.setEnabled(false);
			}
			
			// When no limit was stored, the field is disabled and keeps its old text, and the
			// Update button then skips both checking and sending the limit.
			String sBcastLimit = modem.getBcastSuppressionStored();
			if (sBcastLimit != null) {
				tfBcastLimit.setText(sBcastLimit);
				tfBcastLimit.setEnabled(true);
			} else {
				tfBcastLimit.setEnabled(false);
			}
			
			String sIPRangesMCAST = modem.getIGMPIPRangesDefinedStored();
			// split drops trailing empty strings, so "239,1,239,2" followed by twelve commas
			// yields four entries; the length checks below then clear fields five to sixteen
			// instead of reading past the array. An empty entry in a leading or middle position
			// stays as an empty string in its slot.
			String[] ipRanges = sIPRangesMCAST.split(",");
			

			/* Parse the comma separated ranges string into the sixteen IP boxes */
			if (ipRanges != null && ipRanges.length >= 1)
				jtfRange11.setText(ipRanges[0]);
			else jtfRange11.setText("");
			if (ipRanges != null && ipRanges.length >= 2)
				jtfRange12.setText(ipRanges[1]);
			else jtfRange12.setText("");
			if (ipRanges != null && ipRanges.length >= 3)
				jtfRange15.setText(ipRanges[2]);
			else jtfRange15.setText("");
			if (ipRanges != null && ipRanges.length >= 4)
				jtfRange16.setText(ipRanges[3]);
			else jtfRange16.setText("");
			
			// Entries 4 to 7 fill the second row, and so on: four entries per row, in the same
			// order the Update button joins them.
			if (ipRanges != null && ipRanges.length >= 5)
				jtfRange21.setText(ipRanges[4]);
			else jtfRange21.setText("");
			if (ipRanges != null && ipRanges.length >= 6)
				jtfRange22.setText(ipRanges[5]);
			else jtfRange22.setText("");			
			if (ipRanges != null && ipRanges.length >= 7)
				jtfRange25.setText(ipRanges[6]);
			else jtfRange25.setText("");			
			if (ipRanges != null && ipRanges.length >= 8)
				jtfRange26.setText(ipRanges[7]);
			else jtfRange26.setText("");
			
			if (ipRanges != null && ipRanges.length >= 9)
				jtfRange31.setText(ipRanges[8]);
			else jtfRange31.setText("");			
			if (ipRanges != null && ipRanges.length >= 10)
				jtfRange32.setText(ipRanges[9]);
			else jtfRange32.setText("");
			if (ipRanges != null && ipRanges.length >= 11)
				jtfRange35.setText(ipRanges[10]);
			else jtfRange35.setText("");
			if (ipRanges != null && ipRanges.length >= 12)
				jtfRange36.setText(ipRanges[11]);
			else jtfRange36.setText("");
			
			if (ipRanges != null && ipRanges.length >= 13)
				jtfRange41.setText(ipRanges[12]);
			else jtfRange41.setText("");
			if (ipRanges != null && ipRanges.length >= 14)
				jtfRange42.setText(ipRanges[13]);
			else jtfRange42.setText("");
			if (ipRanges != null && ipRanges.length >= 15)
				jtfRange45.setText(ipRanges[14]);
			else jtfRange45.setText("");
			if (ipRanges != null && ipRanges.length >= 16)
				jtfRange46.setText(ipRanges[15]);
			else jtfRange46.setText("");
			
			// Fast leave and video source are set last; each stored value must match an entry of
			// its combo's list exactly to change the selection.
			comboBoxFastLeave.setSelectedItem(modem.getMcastFastleaveModeEnabledStored());
			comboBoxVideoSourceMode.setSelectedItem(modem.getMcastVideoSourceModeStored());
		}
	}


}
