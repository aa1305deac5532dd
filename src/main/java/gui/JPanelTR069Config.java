/*
 * Builds a fixed-position form for a device's TR-069 ACS settings and its STUN settings, each
 * section with its own update button. A button click hands that section's current field texts and
 * combo choice, unvalidated, to the matching setter on the shared device object; update() copies
 * the device's stored values back into the same fields. The device reference is the only state the
 * two directions share, and the fields start empty until update() is called. isSupported() reports
 * whether a periodic-inform setting has been stored.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import network.XctDevice;

public class JPanelTR069Config extends JUpdatablePanel{

	private JLabel lblTR069config;

	private JTextField jtfACSurl;
	private JComboBox comboBoxPeriodic;
	private JComboBox comboBoxStun;
	private JButton buttonUpdate;
	private JTextField jtfUsername;
	private JTextField jtfPassword;
	private JTextField  jtfPeriodicInterval;


	private JTextField jtfStunserveraddress;
	private JTextField jtfStunserverport;
	private JTextField jtfStunusername;
	private JTextField jtfStunpassword;
	private JTextField jtfStunmaximumkeepaliveperiod;
	private JTextField jtfStunminimumkeepaliveperiod;
	/**
	 * Both combos list these choices and start on index 0, "YES". Each JComboBox builds its own
	 * model from the array, so the two selections stay separate. The button handlers cast the
	 * selected item to String, which holds because every choice is a String.
	 */
	private String[] sEnable = {"YES","NO"};

	private JLabel lblSeconds1;

	private JLabel lblSeconds2;

	private JLabel lblSeconds3;

	private JButton btnUpdateStunConfig;

	private JLabel lblSTUNconfig;

	private XctDevice modem;

	public JPanelTR069Config(XctDevice modSelectedModem) {

		// Sized to enclose the absolute bounds below.
		setPreferredSize(new Dimension(700, 440));

		modem = modSelectedModem;

		lblTR069config = new JLabel("TR069 Configuration");
		// Bounds are absolute pixels: the TR-069 rows sit 25 pixels apart (labels at y 53, 78,
		// 103, 128) with inputs starting at x 208. They only take effect because the layout is set
		// to null further down.
		lblTR069config.setBounds(34, 27, 307, 15);
		lblTR069config.setName("lblTR069config");
		lblTR069config.setForeground(Color.BLUE);
		lblTR069config.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblTR069config.setHorizontalAlignment(SwingConstants.LEFT);


		//adding ACS url label
		JLabel lblACSURL = new JLabel("ACS url:");
		lblACSURL.setBounds(34, 53, 153, 14);
		lblACSURL.setName("lblACSURL");
		lblACSURL.setFont(new Font("Tahoma", Font.BOLD, 11));

		//adding ACS url text field
		jtfACSurl = new JTextField();
		jtfACSurl.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfACSurl.setBounds(208, 50, 386, 20);
		jtfACSurl.setName("jftACSurl");
		jtfACSurl.setColumns(20);


		//creating label User name
		JLabel lblUsername = new JLabel("Username:");
		lblUsername.setBounds(34, 78, 153, 14);
		lblUsername.setName("lblUsername");
		lblUsername.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfUsername = new JTextField();
		jtfUsername.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfUsername.setBounds(208, 75, 386, 20);
		jtfUsername.setName("jtfUsername");
		jtfUsername.setColumns(20);


		//creating password
		JLabel lblPassword = new JLabel("Password:");
		lblPassword.setBounds(34, 103, 153, 14);
		lblPassword.setName("lblPassword");
		lblPassword.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfPassword = new JTextField();
		jtfPassword.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfPassword.setBounds(208, 100, 386, 20);
		jtfPassword.setName("jtfPassword");
		jtfPassword.setColumns(20);


		//periodic inform
		JLabel lblPeriodicInformStatus = new JLabel("PeriodicInformEnable:");
		lblPeriodicInformStatus.setBounds(34, 128, 162, 14);
		lblPeriodicInformStatus.setName("lblPeriodicInformStatus");
		lblPeriodicInformStatus.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfPeriodicInterval = new JTextField();
		jtfPeriodicInterval.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// Shares the y 125 row with the combo; the interval label sits between them at x 293 and
		// the "seconds" label after it at x 534.
		jtfPeriodicInterval.setBounds(448, 125, 76, 20);
		jtfPeriodicInterval.setName("jtfPeriodicInterval");
		// Column counts here and below only affect preferred width, which the null layout ignores;
		// the 76-pixel bounds width decides the field's size.
		jtfPeriodicInterval.setColumns(20);

		comboBoxPeriodic = new JComboBox(sEnable);
		comboBoxPeriodic.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxPeriodic.setBounds(208, 125, 73, 20);
		comboBoxPeriodic.setSelectedIndex(0);
		comboBoxPeriodic.setName("comboBoxPeriodic");


		JLabel lblPeriodicinforminterval = new JLabel("PeriodicInformInterval:");
		lblPeriodicinforminterval.setBounds(293, 128, 153, 14);
		lblPeriodicinforminterval.setName("lblPeriodicinforminterval");
		lblPeriodicinforminterval.setFont(new Font("Tahoma", Font.BOLD, 11));


		//STUNServerAddress
		JLabel lblStunserveraddress = new JLabel("STUNServerAddress:");
		// The STUN section starts at y 201 with its heading; its enable row (y 227) sits above the
		// address row (y 252) even though the address label is built first.
		lblStunserveraddress.setBounds(34, 252, 116, 14);
		lblStunserveraddress.setName("lblStunserveraddress");
		lblStunserveraddress.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfStunserveraddress = new JTextField();
		jtfStunserveraddress.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunserveraddress.setBounds(208, 249, 386, 20);
		jtfStunserveraddress.setName("jtfStunserveraddress");
		jtfStunserveraddress.setColumns(20);


		//STUNEnable
		JLabel lblStunenable = new JLabel("STUNEnable:");
		lblStunenable.setBounds(34, 227, 162, 14);
		lblStunenable.setName("lblStunenable");
		lblStunenable.setFont(new Font("Tahoma", Font.BOLD, 11));

		comboBoxStun = new JComboBox(sEnable);
		comboBoxStun.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxStun.setBounds(208, 224, 73, 20);
		comboBoxStun.setSelectedIndex(0);
		comboBoxStun.setName("comboBoxStun");

		//STUNServerPort
		JLabel lblStunserverport = new JLabel("STUNServerPort:");
		lblStunserverport.setBounds(34, 277, 134, 14);
		lblStunserverport.setName("lblStunserverport");
		lblStunserverport.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfStunserverport = new JTextField();
		jtfStunserverport.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunserverport.setBounds(208, 274, 73, 20);
		jtfStunserverport.setName("jtfStunserverport");
		jtfStunserverport.setColumns(20);


		//STUNUsername
		JLabel lblStunusername = new JLabel("STUNUsername:");
		lblStunusername.setBounds(34, 302, 147, 14);
		lblStunusername.setName("lblStunusername");
		lblStunusername.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfStunusername = new JTextField();
		jtfStunusername.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunusername.setBounds(208, 299, 386, 20);
		jtfStunusername.setName("jtfStunusername");
		jtfStunusername.setColumns(20);


		//STUNPassword

		JLabel lblStunpassword = new JLabel("STUNPassword:");
		lblStunpassword.setBounds(34, 327, 151, 14);
		lblStunpassword.setName("lblStunpassword");
		lblStunpassword.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfStunpassword = new JTextField();
		jtfStunpassword.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunpassword.setBounds(208, 324, 386, 20);
		jtfStunpassword.setName("jtfStunpassword");
		jtfStunpassword.setColumns(20);


		//STUNMaxKeepAlivePeriod
		JLabel lblStunmaximumkeepaliveperiod = new JLabel("STUNMaxKeepAlivePeriod:");
		lblStunmaximumkeepaliveperiod.setBounds(34, 352, 173, 14);
		lblStunmaximumkeepaliveperiod.setName("lblStunmaximumkeepaliveperiod");
		lblStunmaximumkeepaliveperiod.setFont(new Font("Tahoma", Font.BOLD, 11));

		jtfStunmaximumkeepaliveperiod = new JTextField();
		jtfStunmaximumkeepaliveperiod.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunmaximumkeepaliveperiod.setBounds(208, 349, 85, 20);
		jtfStunmaximumkeepaliveperiod.setName("jtfStunmaximumkeepaliveperiod");
		jtfStunmaximumkeepaliveperiod.setColumns(20);


		//STUNMinKeepAlivePeriod
		JLabel lblStunminimumkeepaliveperiod = new JLabel("STUNMinKeepAlivePeriod:");
		lblStunminimumkeepaliveperiod.setBounds(34, 377, 173, 14);
		lblStunminimumkeepaliveperiod.setName("lblStunminimumkeepaliveperiod");
		lblStunminimumkeepaliveperiod.setFont(new Font("Tahoma", Font.BOLD, 11));


		jtfStunminimumkeepaliveperiod = new JTextField();
		jtfStunminimumkeepaliveperiod.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtfStunminimumkeepaliveperiod.setBounds(208, 374, 85, 20);
		jtfStunminimumkeepaliveperiod.setName("jtfStunminimumkeepaliveperiod");
		jtfStunminimumkeepaliveperiod.setColumns(20);


		buttonUpdate = new JButton("Update TR069 config");
		buttonUpdate.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// Sits at y 153 under the TR-069 rows, between the periodic row and the STUN heading.
		buttonUpdate.setBounds(34, 153, 215, 23);
		buttonUpdate.setName("buttonUpdate");
		buttonUpdate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Sends the periodic enable choice, ACS URL, username, password and interval as
				// the raw strings in the fields, in the argument order setTR069Config expects. An
				// empty field is sent as an empty string.
				modem.setTR069Config((String)comboBoxPeriodic.getSelectedItem(), jtfACSurl.getText(), jtfUsername.getText(), jtfPassword.getText(), jtfPeriodicInterval.getText());
			}
		});	

		lblSeconds1 = new JLabel("seconds");
		lblSeconds1.setBounds(534, 128, 60, 14);
		lblSeconds1.setName("lblSeconds1");
		lblSeconds1.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblSeconds2 = new JLabel("seconds");
		lblSeconds2.setBounds(303, 352, 189, 14);
		lblSeconds2.setName("lblSeconds2");
		lblSeconds2.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblSeconds3 = new JLabel("seconds");
		lblSeconds3.setBounds(303, 377, 189, 14);
		lblSeconds3.setName("lblSeconds3");
		lblSeconds3.setFont(new Font("Tahoma", Font.PLAIN, 11));

		btnUpdateStunConfig = new JButton("Update STUN config");
		btnUpdateStunConfig.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnUpdateStunConfig.setBounds(34, 402, 215, 23);
		btnUpdateStunConfig.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Sends the STUN enable choice, then address, port, username, password, and the
				// maximum and minimum keep-alive periods; the port and periods go as typed text,
				// not numbers.
				modem.setSTUNConfig((String)comboBoxStun.getSelectedItem(), jtfStunserveraddress.getText(), jtfStunserverport.getText(), jtfStunusername.getText(), jtfStunpassword.getText(), jtfStunmaximumkeepaliveperiod.getText(), jtfStunminimumkeepaliveperiod.getText());
			}
		});
		btnUpdateStunConfig.setName("btnUpdateStunConfig");

		// With no layout manager every child keeps the bounds set on it and no preferred size is
		// computed for the panel. The widest inputs end at x 208 + 386 = 594 and the STUN button
		// at y 402 + 23 = 425, inside 700 × 440.
		setLayout(null);

		lblSTUNconfig = new JLabel("STUN Configuration");
		lblSTUNconfig.setBounds(34, 201, 307, 15);
		lblSTUNconfig.setName("lblSTUNconfig");
		lblSTUNconfig.setHorizontalAlignment(SwingConstants.LEFT);
		lblSTUNconfig.setForeground(Color.BLUE);
		lblSTUNconfig.setFont(new Font("Tahoma", Font.BOLD, 12));
		add(lblSTUNconfig);



		// No two bounds overlap, so the order of these add calls does not change what is painted.
		add(buttonUpdate);
		add(lblTR069config);
		add(lblStunmaximumkeepaliveperiod);
		add(lblStunminimumkeepaliveperiod);
		add(jtfStunmaximumkeepaliveperiod);
		add(jtfStunminimumkeepaliveperiod);
		add(lblSeconds2);
		add(lblSeconds3);
		add(lblStunpassword);
		add(jtfStunpassword);
		add(lblUsername);
		add(lblPassword);
		add(lblACSURL);
		add(lblPeriodicInformStatus);
		add(lblStunenable);
		add(lblStunserveraddress);
		add(lblStunserverport);
		add(jtfStunserverport);
		add(jtfUsername);
		add(comboBoxPeriodic);
		add(lblPeriodicinforminterval);
		add(jtfPeriodicInterval);
		add(lblSeconds1);
		add(jtfPassword);
		add(comboBoxStun);
		add(btnUpdateStunConfig);
		add(jtfStunserveraddress);
		add(jtfACSurl);
		add(jtfStunusername);
		add(lblStunusername);

	}

	@Override
	public void update() {
		// Overwrites every field with the device's stored strings, discarding any unsent edits; a
		// null string clears a text field.
		jtfACSurl.setText(modem.getTR069UrlStored());
		jtfUsername.setText(modem.getTR069UsernameStored());
		jtfPassword.setText(modem.getTR069PasswordStored());
		// A stored value that is not null and not "YES" or "NO" leaves the combo on its current
		// choice.
		comboBoxPeriodic.setSelectedItem(modem.getTR069PeriodicEnableStored());
		jtfPeriodicInterval.setText(modem.getTR069PeriodicIntervalStored());
		
		comboBoxStun.setSelectedItem(modem.getStunEnableStored());
		jtfStunserveraddress.setText(modem.getStunAddressStored());
		jtfStunserverport.setText(modem.getStunPortStored());
		jtfStunusername.setText(modem.getStunUsernameStored());
		jtfStunpassword.setText(modem.getStunPasswordStored());
		jtfStunmaximumkeepaliveperiod.setText(modem.getStunMaxKeepAliveStored());
		jtfStunminimumkeepaliveperiod.setText(modem.getStunMinKeepAliveStored());

	}


	public boolean isSupported() {
		// Only the stored periodic-inform enable value is tested; the other TR-069 and STUN values
		// may still be null when this returns true.
		if(modem.getTR069PeriodicEnableStored()!=null) {
			return true;
		}
		return false;
	}
}
