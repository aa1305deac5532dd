/*
 * Builds a fixed-layout Swing panel that shows and edits one G.hn node's basic settings, and
 * drives pairing, unpairing, profile, role, upgrade and factory-reset commands through the
 * XctDevice it is given. Every displayed value comes from the device's "Stored" getters and is
 * written into the widgets by update(). Command handlers call update() after their device call to
 * redraw. Pairing and unpairing start a worker thread that polls modem.refresh() once per second
 * while a JDialogWait is shown. The handler and the thread share the waitDialog field and its
 * cancel flag.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

public class JPanelBasicConfig extends JUpdatablePanel {
	private JLabel lblFwVersion;
	private JButton btnFactory;
	private JLabel lblNodeBasicInformation;
	private JTextField jtfDomainName;
	private JTextField jtfPairingPW;
	private JButton btnUpdateDN;
	private JLabel lblCurrentRole;
	private JButton btnPair;
	/**
	 * The node every read and command goes through; it is set once in the constructor and never
	 * replaced.
	 */
	private XctDevice modem;
	private JTextField textFwVer;
	private JTextField textNodeRole;
	private JTextField textGhnStatus;
	private JTextField textEthernetStatus;
	private JButton btnProfile;
	private JLabel lblClickHereTo;
	private JTextField textUptime;
	private JButton btnChangeNodeRole;
	/**
	 * Holds the dialog of the pairing or unpairing run in progress. Each run replaces it, and that
	 * run's worker thread reads its cancel flag and hides it.
	 */
	private JDialogWait waitDialog;

	/**
	 * Create the panel.
	 */
	public JPanelBasicConfig(XctDevice modSelectedModem) {
		modem = modSelectedModem;
		// The layout is null (set further down), so this preferred size is what tells an enclosing
		// container how much room the absolutely placed children need.
		setPreferredSize(new Dimension(700, 440));
		
		lblFwVersion = new JLabel("Firmware Version:");
		lblFwVersion.setBounds(34, 291, 133, 23);
		lblFwVersion.setName("lblMacAddr");
		lblFwVersion.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblFwVersion.setHorizontalAlignment(JLabel.LEFT);
		
		btnFactory = new JButton("Factory Reset");
		btnFactory.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnFactory.setBounds(34, 389, 141, 25);
		btnFactory.setName("btnFactory");
		
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The option array is {"Yes","No"}, so "Yes" is returned as index 0, which equals
				// YES_OPTION. "No" and closing the dialog (-1) both skip the reset, and "No" is
				// the default button.
				int selection = JOptionPane.showOptionDialog(null,
						"<html>Press <b>Yes</b> to continue.<br>The node configuration will be restored to the <b>factory settings</b>.",
						"Confirm Factory Reset", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, new Object[] {
								"Yes", "No" }, "No");
				if (selection == JOptionPane.YES_OPTION) {
					// factoryReset() reports success as a boolean. Only a true result leads to the
					// reboot wait screen, and false shows the error dialog instead.
					if (modem.factoryReset()) {
						//perform factory reset. system will reboot
						WaitScreen.reboot(true);
					} else {
						JOptionPane
								.showMessageDialog(
										null,
										"Factory Reset failed. Please check the password.",
										"G.hn Config Tool Error",
										JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		btnFactory.setMinimumSize(new Dimension(50, 23));
		btnFactory.setMaximumSize(new Dimension(50, 23));
		btnFactory.setPreferredSize(new Dimension(50, 23));
		
		lblNodeBasicInformation = new JLabel("Node basic configuration");
		lblNodeBasicInformation.setBounds(34, 27, 263, 20);
		lblNodeBasicInformation.setName("lblNodeBasicInformation");
		lblNodeBasicInformation.setForeground(Color.BLUE);
		lblNodeBasicInformation.setFont(new Font("Tahoma", Font.BOLD, 14));
		
		JLabel lblDN = new JLabel("Domain Name:");
		lblDN.setBounds(34, 126, 138, 20);
		lblDN.setName("lblDN");
		lblDN.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		jtfDomainName = new JTextField();
		// Caps the domain name at 32 characters as it is typed, matching the 1–32 check in the
		// Apply handler.
		jtfDomainName.setDocument(new LimitedDocument(32));
		jtfDomainName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Re-evaluates on every key release whether Apply should be enabled.
				checkDomainName();
			}
		});
		
		jtfDomainName.setFont(new Font("Tahoma", Font.PLAIN, 12));
		jtfDomainName.setBounds(182, 125, 250, 20);
		jtfDomainName.setName("jtfDomainName");
		jtfDomainName.setColumns(20);
		
		JLabel lblPWString = new JLabel("Password:");
		lblPWString.setBounds(34, 151, 138, 20);
		lblPWString.setName("lblPWString");
		lblPWString.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		jtfPairingPW = new JTextField();
		// Caps the pairing password at 12 characters, which is why the Apply handler accepts
		// lengths below 13.
		jtfPairingPW.setDocument(new LimitedDocument(12));
		jtfPairingPW.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Calls the same check as the domain field because checkDomainName compares both
				// fields with the stored values, so a password edit alone can enable Apply.
				checkDomainName();
			}
		});
		jtfPairingPW.setFont(new Font("Tahoma", Font.PLAIN, 12));
		jtfPairingPW.setBounds(182, 151, 250, 20);
		jtfPairingPW.setName("jtfPairingPW");
		jtfPairingPW.setColumns(20);
		
		btnUpdateDN = new JButton("Apply");
		btnUpdateDN.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnUpdateDN.setBounds(442, 126, 81, 45);
		btnUpdateDN.setName("btnUpdateDN");
		
		btnUpdateDN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!modem.isLocal){
					int selection = JOptionPane.showOptionDialog(InitApp.top, 
							  "Are you sure?\n" +
							  "This is a remote node. Changing the Domain Name or \n"+
							  "the Password could cause this node to lose connectivity.", 
							  "Confirm command",
							  JOptionPane.YES_NO_OPTION,
							  JOptionPane.WARNING_MESSAGE,
							  null, 
							  new Object[]{"Yes", "No"}, "No");
					// Only "Yes" (index 0) goes on. "No" or closing the dialog stops the command here.
					if (selection != JOptionPane.YES_OPTION) return;
				}
				// update() relabels this button "Unpair" when the node is secured under the Home
				// policy, so the label text picks between the unpair flow and the apply flow.
				if (btnUpdateDN.getText().contentEquals("Unpair")){
					jtfDomainName.setEnabled(false);
					jtfPairingPW.setEnabled(false);
					btnPair.setEnabled(false);
					// The inputs are disabled before the command so nothing can be edited while
					// the node leaves its domain.
					modem.setUnpairing();
					
					waitDialog = new JDialogWait("G.hn Config Tool", "<html>Waiting for node to unpair...", false);
					waitDialog.enableCancel();
					Thread t = new Thread(new Runnable(){
						@Override
						public void run() {
							do {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}while (modem.refresh() && !(modem.getSecuredStored().contentEquals("NO") && modem.getPairingPasswordStringStored().contentEquals("")) && !waitDialog.cancel);
							waitDialog.setVisible(false);
						}					
					});
					// The thread must start before setVisible(true) so it is already polling when
					// the dialog appears.
					t.start();
					waitDialog.setVisible(true);
					// Runs after setVisible(true) returns and redraws the controls from whatever
					// state the polling last refreshed.
					update();
				}else{
					// Accepts 1 to 32 characters. For example, an empty field shows the
					// domain-name error and nothing is sent.
					if (jtfDomainName.getText().length() > 0 && jtfDomainName.getText().length() < 33){
						if (jtfPairingPW.getText().length() >= 0 && jtfPairingPW.getText().length() < 13){
							// The password is written only when setDomainName reports success, so
							// a rejected domain name leaves the password unchanged on the node.
							if (modem.setDomainName(jtfDomainName.getText()))
								modem.setPairingGeneralPassword(jtfPairingPW.getText());
						}else{
							JOptionPane.showMessageDialog(null,
									"Encryption key string length must be from 1 up to 16 bytes.",
									"G.hn Config Tool Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}else {
						JOptionPane.showMessageDialog(
											null,
											"Domain Name string length must be from 1 up to 32 characters.",
											"G.hn Config Tool Error",
											JOptionPane.ERROR_MESSAGE);
					}
				}
				// This line is reached after the unpair flow, a successful apply and either error
				// dialog. Apply stays disabled until a key release makes checkDomainName enable it
				// again.
				btnUpdateDN.setEnabled(false);
			}
		});
		
		btnPair = new JButton("Pair");
		btnPair.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnPair.setBounds(533, 126, 106, 45);
		btnPair.setName("btnPair");
		
		btnPair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!modem.isLocal){
					int selection = JOptionPane.showOptionDialog(InitApp.top, 
							  "Are you sure?\n" +
							  "This is a remote node. Changing the Domain Name or \n"+
							  "the Password could cause this node to lose connectivity.", 
							  "Confirm command",
							  JOptionPane.YES_NO_OPTION,
							  JOptionPane.WARNING_MESSAGE,
							  null, 
							  new Object[]{"Yes", "No"}, "No");
					if (selection != JOptionPane.YES_OPTION) return;
				}
				// Pairing is started on the device first, then every input is disabled so no apply
				// or second pairing can start during the run.
				modem.setPairing();
				btnPair.setEnabled(false);
				btnUpdateDN.setEnabled(false);
				jtfDomainName.setEnabled(false);
				jtfPairingPW.setEnabled(false);
				
				waitDialog = new JDialogWait("G.hn Config Tool", "<html>Node in <b>pairing</b> state.<br>Press the pairing button in the other node and wait...", true);
				waitDialog.enableCancel();
				
				Thread t = new Thread(new Runnable(){
					@Override
					public void run() {
						do {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							// Leaves the loop as soon as a refresh fails or the node reports that
							// pairing has stopped. Otherwise it keeps polling until cancel.
							if (!modem.refresh() || !modem.getPairingRunningStored()) break;
							if (modem.getSecuredStored().contentEquals("NO")){
								// An unsecured node is still searching, so the message says it is
								// looking for a secure domain.
								waitDialog.setMessage("<html>Node in <b>pairing</b> state.<br>Press the pairing button in the other node and wait...<br><br>Now the node is trying to find a secure domain...");
							}else{
								// For a secured node, an END_POINT is joining an existing domain,
								// and its stored name is shown in the message.
								if (modem.getGeneralNodeTypeStored().contentEquals("END_POINT")){
									waitDialog.setMessage("<html>Node in <b>pairing</b> state.<br>Press the pairing button in the other node and wait...<br><br>Now the node is trying to join the Domain Name "+modem.getDomainNameStored()+"...");
								}else{
									// The button label was set by update() before pairing began:
									// "Start pairing" for an unsecured node and "Accept other
									// nodes" for a secured one. A label containing "pairing"
									// therefore means this master has just created a new domain.
									if (btnPair.getText().contains("pairing")){
										waitDialog.setMessage("<html>Node in <b>pairing</b> state.<br>Press the pairing button in the other node and wait...<br><br>Now the node has generated a new Domain Name and it is waiting for other nodes to join it...");
									}else{
										waitDialog.setMessage("<html>Node in <b>pairing</b> state.<br>Press the pairing button in the other node and wait...<br><br>Now the node is waiting for other nodes to join its Domain Name...");
									}
								}
							}
						} while (!waitDialog.cancel);
						waitDialog.setVisible(false);
					}					
				});
				t.start();
				
				waitDialog.setVisible(true);
				// cancel is true only when the user closed the wait with cancel. The warning then
				// says the node may still be pairing.
				if (waitDialog.cancel){
					JOptionPane.showMessageDialog(InitApp.top,
							"Node is still in pairing state.\nNode status could change in a few seconds.",
							"G.hn Config Tool Info", JOptionPane.WARNING_MESSAGE);
				}
				update();
			}
		});
		
		
		lblCurrentRole = new JLabel("Node Role:");
		lblCurrentRole.setBounds(34, 70, 133, 23);
		lblCurrentRole.setName("lblCurrentRole");
		lblCurrentRole.setHorizontalAlignment(JLabel.LEFT);
		lblCurrentRole.setFont(new Font("Tahoma", Font.BOLD, 12));
		setLayout(null);
		add(lblNodeBasicInformation);
		
		add(lblFwVersion);
		
		add(lblCurrentRole);
		
		add(lblPWString);
		
		add(lblDN);
		
		add(btnPair);
		add(jtfPairingPW);
		add(jtfDomainName);
		
		add(btnFactory);
		add(btnUpdateDN);
		
		JButton btnUpgrade = new JButton("Upgrade");
		btnUpgrade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Opens the upgrade dialog for this node with the "OSUP" argument, loading its
				// contents before it is shown.
				JDialogUpgrade dialog = new JDialogUpgrade(modem, "OSUP");
				dialog.update();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
		btnUpgrade.setName("btnUpgrade");
		btnUpgrade.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnUpgrade.setBounds(538, 290, 101, 25);
		add(btnUpgrade);
		
		textFwVer = new JTextField();
		textFwVer.setEditable(false);
		textFwVer.setName("jtfDomainName");
		textFwVer.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textFwVer.setColumns(20);
		textFwVer.setBounds(182, 291, 346, 23);
		add(textFwVer);
		
		textNodeRole = new JTextField();
		textNodeRole.setName("jtfDomainName");
		textNodeRole.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textNodeRole.setEditable(false);
		textNodeRole.setColumns(20);
		textNodeRole.setBounds(182, 70, 250, 23);
		add(textNodeRole);
		
		
		btnChangeNodeRole = new JButton("Change");
		btnChangeNodeRole.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens with the current forced node type preselected. A role is applied and
				// redrawn only when the dialog reports ok.
				JDialogNodeRoleSelect dialog = new JDialogNodeRoleSelect(modem.getForceNodeTypeStored());
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
				if (dialog.ok){
					modem.setNodeType(dialog.role);
					update();
				}
			}
		});
		btnChangeNodeRole.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnChangeNodeRole.setBounds(442, 69, 101, 25);
		add(btnChangeNodeRole);
		
		JLabel lblGhnLinkStatus = new JLabel("G.hn status:");
		lblGhnLinkStatus.setName("lblPWString");
		lblGhnLinkStatus.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblGhnLinkStatus.setBounds(34, 205, 138, 23);
		add(lblGhnLinkStatus);
		
		textGhnStatus = new JTextField();
		textGhnStatus.setName("jtfDomainName");
		textGhnStatus.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textGhnStatus.setEditable(false);
		textGhnStatus.setColumns(20);
		textGhnStatus.setBounds(182, 205, 314, 23);
		add(textGhnStatus);
		
		textEthernetStatus = new JTextField();
		textEthernetStatus.setName("jtfDomainName");
		textEthernetStatus.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textEthernetStatus.setEditable(false);
		textEthernetStatus.setColumns(20);
		textEthernetStatus.setBounds(182, 239, 250, 23);
		add(textEthernetStatus);
		
		JLabel lblEthernetStatus = new JLabel("Ethernet status:");
		lblEthernetStatus.setName("lblPWString");
		lblEthernetStatus.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblEthernetStatus.setBounds(34, 239, 138, 23);
		add(lblEthernetStatus);
		
		btnProfile = new JButton("Change Profile");
		btnProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!modem.isLocal){
					int selection = JOptionPane.showOptionDialog(InitApp.top, 
							  "Are you sure?\n" +
							  "This is a remote node. Changing the Profile could cause this node to lose connectivity.", 
							  "Confirm command",
							  JOptionPane.YES_NO_OPTION,
							  JOptionPane.WARNING_MESSAGE,
							  null, 
							  new Object[]{"Yes", "No"}, "No");
					if (selection != JOptionPane.YES_OPTION) return;
				}
				JDialogProfileSelect dialog = new JDialogProfileSelect(XtNet.getProfiles(modem), XtNet.phyModeIdToProfile(modem.getPhyModeIDStored()).toString());
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
				if (dialog.ok){
					modem.setPhyModeID(XtNet.profileStrToPhyModeId(dialog.profile));
					update();
				}
			}
		});
		btnProfile.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnProfile.setBounds(506, 204, 133, 25);
		add(btnProfile);
		
		lblClickHereTo = new JLabel("Click here to restore the factory default configuration:");
		lblClickHereTo.setName("lblMacAddr");
		lblClickHereTo.setHorizontalAlignment(JLabel.LEFT);
		lblClickHereTo.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblClickHereTo.setBounds(34, 352, 353, 23);
		add(lblClickHereTo);
		
		textUptime = new JTextField();
		textUptime.setName("jtfDomainName");
		textUptime.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textUptime.setEditable(false);
		textUptime.setColumns(20);
		textUptime.setBounds(436, 389, 230, 23);
		add(textUptime);
		
		JLabel lblUptime = new JLabel("Uptime:");
		lblUptime.setHorizontalAlignment(JLabel.LEFT);
		lblUptime.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblUptime.setBounds(436, 363, 133, 23);
		add(lblUptime);
	}
	
	/**
	 * Apply is enabled only when the domain name is non-empty and at least one of the two fields
	 * differs from the device's stored values. Example: stored domain "A" and password "p"; typing
	 * "B" enables Apply, and changing it back to "A" disables it again.
	 */
	protected void checkDomainName() {
		if (jtfDomainName.getText().length() == 0){
			btnUpdateDN.setEnabled(false);
		}else{
			if (jtfDomainName.getText().contentEquals(modem.getDomainNameStored()) && jtfPairingPW.getText().contentEquals(modem.getPairingPasswordStringStored())){
				btnUpdateDN.setEnabled(false);
			}else{
				btnUpdateDN.setEnabled(true);
			}
		}	
	}
	
	@Override
	public boolean changesNotAppliedYet(){
		// Reports unapplied edits when the domain name differs, or when the stored password is
		// non-null and differs. With a null stored password, the password field is never compared.
		boolean result = false;
		if (!jtfDomainName.getText().contentEquals(modem.getDomainNameStored())) result = true;
		if (modem.getPairingPasswordStringStored() != null && !jtfPairingPW.getText().contentEquals(modem.getPairingPasswordStringStored())) result = true;
		return result;
	}
	
	@Override
	public void update() {
		textFwVer.setText(modem.getFWVersionStored());
		String sNodeRole = modem.getGeneralNodeTypeStored();
		String sForcedNodeType = modem.getForceNodeTypeStored();
		
		// A forced type wins ("Always …"). Otherwise the role is automatic, and any current role
		// other than DOMAIN_MASTER is shown as END_POINT.
		if (sForcedNodeType.contentEquals("DOMAIN_MASTER")){
			textNodeRole.setText("Always DOMAIN_MASTER");
		}
		else if (sForcedNodeType.contentEquals("END_POINT")){
			textNodeRole.setText("Always END_POINT");
		}else{
			if (sNodeRole.contentEquals("DOMAIN_MASTER")){
				textNodeRole.setText("Automatic (now DOMAIN_MASTER)");
			}
			else{
				textNodeRole.setText("Automatic (now END_POINT)");
			}
		}
		
		// Pairing and role controls are shown only under the "Home" access policy. Under any other
		// policy they are hidden and the fields are plainly editable, with Apply disabled until a
		// change.
		if (modem.getAccessPolicyStored().contentEquals("Home")){
			btnPair.setVisible(true);
			btnChangeNodeRole.setVisible(true);
			// While pairing runs, all inputs are disabled, whatever the secured state.
			if (modem.getPairingRunningStored()){
				jtfDomainName.setEnabled(false);
				jtfPairingPW.setEnabled(false);
				btnUpdateDN.setEnabled(false);
				btnPair.setEnabled(false);
			}else{
				// A secured node keeps its fields enabled but read-only so its values can be read,
				// and the apply button becomes "Unpair", which the Apply handler branches on.
				if (modem.getSecuredStored().contentEquals("YES")){
					jtfDomainName.setEnabled(true);
					jtfPairingPW.setEnabled(true);
					jtfDomainName.setEditable(false);
					jtfPairingPW.setEditable(false);
					btnUpdateDN.setText("Unpair");
					btnUpdateDN.setEnabled(true);
					btnPair.setEnabled(true);
					btnPair.setText("<html><p align=center>Accept<br> other nodes");
				}else{
					jtfDomainName.setEnabled(true);
					jtfPairingPW.setEnabled(true);
					jtfDomainName.setEditable(true);
					jtfPairingPW.setEditable(true);
					btnUpdateDN.setText("Apply");
					btnUpdateDN.setEnabled(false);
					btnPair.setEnabled(true);
					btnPair.setText("<html><p align=center>Start<br>pairing");
				}
			}
		}else{
			jtfDomainName.setEnabled(true);
			jtfPairingPW.setEnabled(true);
			jtfDomainName.setEditable(true);
			jtfPairingPW.setEditable(true);
			btnUpdateDN.setText("Apply");
			btnUpdateDN.setEnabled(false);
			btnPair.setVisible(false);
			btnChangeNodeRole.setVisible(false);
		}
		// The fields are filled after the enable and edit state is set. Setting the text does not
		// release a key, so Apply keeps the enabled state chosen above.
		jtfDomainName.setText(modem.getDomainNameStored());
		jtfPairingPW.setText(modem.getPairingPasswordStringStored());
		
		// A throughput indicator of "0" means no G.hn link. Otherwise the value is shown in Mbps
		// after the profile name, for example "<profile> - Connected 500 Mbps".
		if (modem.getXputIndicatorStored().contentEquals("0")){
			textGhnStatus.setText(XtNet.phyModeIdToProfile(modem.getPhyModeIDStored())+" - No G.hn connection");
		}else{
			textGhnStatus.setText(XtNet.phyModeIdToProfile(modem.getPhyModeIDStored())+" - Connected "+modem.getXputIndicatorStored()+" Mbps");
		}
		
		// Port 0 is reported if it is linked, otherwise port 1, otherwise "Disconnected". Example:
		// port 0 "NO" and port 1 "YES", 1000, "FULL_DUPLEX" gives "Connected 1000 Mbps Full
		// Duplex". Any duplex value other than FULL_DUPLEX shows as Half Duplex.
		if (modem.getEthLinkStored(0).contentEquals("YES")){
			textEthernetStatus.setText("Connected "+modem.getEthSpeedStored(0)+" Mbps "+(modem.getEthDuplexStored(0).contentEquals("FULL_DUPLEX")?"Full Duplex":"Half Duplex"));
		}else{
			if (modem.getEthLinkStored(1).contentEquals("YES")){
				textEthernetStatus.setText("Connected "+modem.getEthSpeedStored(1)+" Mbps "+(modem.getEthDuplexStored(1).contentEquals("FULL_DUPLEX")?"Full Duplex":"Half Duplex"));
			}else{
				textEthernetStatus.setText("Disconnected");
			}
		}
		
		textUptime.setText(modem.getSystemUptime());
		
	}
	
}
