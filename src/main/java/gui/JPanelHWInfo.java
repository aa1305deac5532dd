/*
 * Swing panel that shows the stored hardware details of one XctDevice, lets the user set Ethernet
 * power saving, and opens firmware upgrade dialogs. The constructor builds every component at a
 * fixed position and wires the button listeners. update() later fills the read-only fields from
 * the device's stored getters, putting "Unknown" in any field whose getter returns null. The
 * Update button sends the chosen power-saving index and the timer text to the device. The three
 * upgrade buttons each open a new JDialogUpgrade in "OSUP", "Flash" or "RAW" mode, and the RAW
 * path may first ask for a password.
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
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import main.InitApp;

import network.XctDevice;

/**
 * Panel refreshed through the update() override it inherits a contract for; the component fields
 * are kept because update() writes into them after construction.
 */
public class JPanelHWInfo extends JUpdatablePanel {
	private JLabel lblMacAddr;
	private JTextField lblMacAddrValue;
	private JLabel lblHWInfoNode;
	private JLabel lblSerialNumber;
	private JTextField lblSNValue;
	private JLabel lblHwProduct;
	private JTextField lblHWProductValue;
	private JLabel lblHwRevision;
	private JTextField lblHWRevisionValue;
	private JLabel lblChipset;
	private JTextField lblChipsetValue;
	private JLabel lblVersion;
	private JTextField lblVersionValue;
	private JLabel lblPowersavingConfiguration;
	private JLabel lblEnablePowersaving;
	/**
	 * The item index, not its text, is the power-saving value: update() selects by index and the
	 * Update button sends getSelectedIndex(), so the order of sPWOptions fixes the mapping 0, 1,
	 * 2.
	 */
	private JComboBox comboBoxPowerSaving;
	private JButton btnPowerSaving;
	private JLabel lblPowersavingTimer;
	/**
	 * Editable timer field whose text is passed to setPowersaving exactly as typed; after update()
	 * it may hold "N/A", which is sent unchanged if the user presses Update without editing it.
	 */
	private JTextField tfTimer;
	/**
	 * Device every read and write goes through; set once in the constructor and read by the
	 * listeners only when a button is clicked.
	 */
	private XctDevice modem;
	private JLabel lblFullFlashUpgrade;
	private JButton btnFullFlashUpgrade;
	private JButton btnRawUpgrade;
	private JLabel lblDeviceName;
	private JTextField lblDeviceNameValue;
	private JLabel lblDescription;
	private JLabel lblManufacturer;
	private JTextField lblDeviceManufacturerValue;
	private JTextField lblDeviceDescriptionValue;


	/**
	 * JPanel that contains device's HW Information
	 * 
	 * @param modSelectedModem
	 *            - selected local modem
	 */
	public JPanelHWInfo(final XctDevice modSelectedModem) {
		// The layout is absolute, so this size must enclose every setBounds rectangle.
		this.setPreferredSize(new Dimension(900, 440));

		// Stored in the field so the anonymous listeners and update() all reach the same device.
		modem = modSelectedModem;

		lblMacAddr = new JLabel("MAC Address:");
		lblMacAddr.setBounds(34, 63, 119, 15);
		lblMacAddr.setName("lblMacAddr");
		lblMacAddr.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMacAddr.setHorizontalAlignment(SwingConstants.LEFT);

		// Value fields are non-editable text fields, so the user can select their text but not
		// change it; "New label" shows until update() runs.
		lblMacAddrValue = new JTextField("New label");
		lblMacAddrValue.setEditable(false);
		lblMacAddrValue.setBounds(163, 60, 140, 20);
		lblMacAddrValue.setName("lblMacAddrValue");
		lblMacAddrValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblMacAddrValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblHWInfoNode = new JLabel("HW Information");
		lblHWInfoNode.setBounds(34, 27, 165, 15);
		lblHWInfoNode.setName("lblHWInfoNode");
		lblHWInfoNode.setForeground(Color.BLUE);
		lblHWInfoNode.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblHWInfoNode.setHorizontalAlignment(SwingConstants.LEFT);

		lblSerialNumber = new JLabel("Serial Number:");
		lblSerialNumber.setBounds(34, 219, 119, 15);
		lblSerialNumber.setName("lblSerialNumber");
		lblSerialNumber.setHorizontalAlignment(SwingConstants.LEFT);
		lblSerialNumber.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblSNValue = new JTextField("New label");
		lblSNValue.setEditable(false);
		lblSNValue.setBounds(163, 216, 509, 20);
		lblSNValue.setName("lblSNValue");
		lblSNValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblSNValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblHwProduct = new JLabel("HW Product:");
		lblHwProduct.setBounds(34, 89, 119, 15);
		lblHwProduct.setName("lblHwProduct");
		lblHwProduct.setHorizontalAlignment(SwingConstants.LEFT);
		lblHwProduct.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblHWProductValue = new JTextField("New label");
		lblHWProductValue.setEditable(false);
		lblHWProductValue.setBounds(163, 86, 140, 20);
		lblHWProductValue.setName("lblHWProductValue");
		lblHWProductValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblHWProductValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblHwRevision = new JLabel("HW Revision:");
		lblHwRevision.setBounds(34, 115, 119, 15);
		lblHwRevision.setName("lblHwRevision");
		lblHwRevision.setHorizontalAlignment(SwingConstants.LEFT);
		lblHwRevision.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblHWRevisionValue = new JTextField("New label");
		lblHWRevisionValue.setEditable(false);
		lblHWRevisionValue.setBounds(163, 112, 140, 20);
		lblHWRevisionValue.setName("lblHWRevisionValue");
		lblHWRevisionValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblHWRevisionValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblChipset = new JLabel("Chipset:");
		lblChipset.setBounds(34, 193, 119, 15);
		lblChipset.setName("lblChipset");
		lblChipset.setHorizontalAlignment(SwingConstants.LEFT);
		lblChipset.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblChipsetValue = new JTextField("New label");
		lblChipsetValue.setEditable(false);
		lblChipsetValue.setBounds(163, 190, 140, 20);
		lblChipsetValue.setName("lblChipsetValue");
		lblChipsetValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblChipsetValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblVersion = new JLabel("Revision:");
		lblVersion.setBounds(34, 167, 119, 15);
		lblVersion.setName("lblVersion");
		lblVersion.setHorizontalAlignment(SwingConstants.LEFT);
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblVersionValue = new JTextField("New label");
		lblVersionValue.setEditable(false);
		lblVersionValue.setBounds(163, 164, 140, 20);
		lblVersionValue.setName("lblVersionValue");
		lblVersionValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblVersionValue.setFont(new Font("Tahoma", Font.PLAIN, 11));

		lblPowersavingConfiguration = new JLabel("Ethernet Powersaving Configuration");
		lblPowersavingConfiguration.setBounds(34, 260, 269, 15);
		lblPowersavingConfiguration.setName("lblPowersavingConfiguration");
		lblPowersavingConfiguration.setHorizontalAlignment(SwingConstants.LEFT);
		lblPowersavingConfiguration.setForeground(Color.BLUE);
		lblPowersavingConfiguration.setFont(new Font("Tahoma", Font.BOLD, 12));

		lblEnablePowersaving = new JLabel("Powersaving mode:");
		lblEnablePowersaving.setBounds(34, 286, 145, 15);
		lblEnablePowersaving.setName("lblEnablePowersaving");
		lblEnablePowersaving.setFont(new Font("Tahoma", Font.BOLD, 11));

		// Position in this array is the power-saving code: "Disabled" is 0, link-based is 1 and
		// activity-based is 2.
		final String[] sPWOptions = {"Disabled", "Enabled based on ETH link",
				"Enabled based on ETH activity" };

		comboBoxPowerSaving = new JComboBox(sPWOptions);
		comboBoxPowerSaving.setFont(new Font("Tahoma", Font.PLAIN, 11));
		comboBoxPowerSaving.setBounds(189, 283, 244, 21);
		comboBoxPowerSaving.setName("comboBoxPowerSaving");

		lblPowersavingTimer = new JLabel("Powersaving timer:");
		lblPowersavingTimer.setBounds(34, 311, 131, 15);
		lblPowersavingTimer.setName("lblPowersavingTimer");
		lblPowersavingTimer.setFont(new Font("Tahoma", Font.BOLD, 11));

		// Starts empty and gets its text from update().
		tfTimer = new JTextField();
		tfTimer.setBounds(189, 308, 66, 20);
		tfTimer.setName("tfTimer");
		tfTimer.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// The column count only affects preferred width; under the null layout the 66-pixel width
		// from setBounds is what is drawn.
		tfTimer.setColumns(20);

		btnPowerSaving = new JButton("Update");
		btnPowerSaving.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnPowerSaving.setBounds(443, 282, 93, 23);
		btnPowerSaving.setName("btnPowerSaving");
		btnPowerSaving.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Power saving can only be set when the stored ASIC version string is exactly "0",
				// "15" or "16"; any other value, or none, shows an error and nothing is sent.
				if (!"0".equals(modem.getASICVersionStored())
						&& !"15".equals(modem.getASICVersionStored())
						&& !"16".equals(modem.getASICVersionStored())) {
					// Error dialog is parented on InitApp.top; the device is left untouched on
					// this branch.
					JOptionPane.showMessageDialog(InitApp.top,
							"Feature not supported by this IC version.",
							"G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
				} else {
					// Neither value is parsed here; choosing "Enabled based on ETH activity" with
					// timer text "30" sends (2, "30").
					modem.setPowersaving(comboBoxPowerSaving.getSelectedIndex(), tfTimer.getText());
				}
			}
		});

		// With a null layout nothing is sized or moved automatically, so each component relies on
		// the setBounds call made for it.
		this.setLayout(null);

		this.add(lblHWInfoNode);
		this.add(lblChipset);
		this.add(lblHwRevision);
		this.add(lblHwProduct);
		this.add(lblMacAddr);
		this.add(lblVersion);
		this.add(lblHWProductValue);
		this.add(lblMacAddrValue);
		this.add(lblHWRevisionValue);
		this.add(lblChipsetValue);
		this.add(lblVersionValue);
		this.add(lblPowersavingConfiguration);
		this.add(lblSerialNumber);
		this.add(lblSNValue);
		this.add(lblEnablePowersaving);
		this.add(lblPowersavingTimer);
		this.add(tfTimer);
		this.add(comboBoxPowerSaving);
		this.add(btnPowerSaving);

		// Header for the upgrade row at y=376, where the buttons sit left to right: OSUP at x=34,
		// Full Flash at x=209, RAW at x=384.
		lblFullFlashUpgrade = new JLabel("Flash Upgrade");
		lblFullFlashUpgrade.setName("lblHWInfoNode");
		lblFullFlashUpgrade.setHorizontalAlignment(SwingConstants.LEFT);
		lblFullFlashUpgrade.setForeground(Color.BLUE);
		lblFullFlashUpgrade.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblFullFlashUpgrade.setBounds(34, 350, 165, 15);

		this.add(lblFullFlashUpgrade);

		btnFullFlashUpgrade = new JButton("Full Flash Upgrade");
		btnFullFlashUpgrade.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Each click creates a fresh dialog in "Flash" mode; update() runs before it is
				// shown so it opens already filled, and setLocationRelativeTo(null) centres it on
				// the screen.
				final JDialogUpgrade dialog = new JDialogUpgrade(modem, "Flash");
				dialog.update();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
		btnFullFlashUpgrade.setName("btnFullFlashUpgrade");
		btnFullFlashUpgrade.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnFullFlashUpgrade.setBounds(209, 376, 165, 23);
		this.add(btnFullFlashUpgrade);

		btnRawUpgrade = new JButton("RAW Upgrade");
		btnRawUpgrade.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// A password is asked for only when the device has a stored production unlock
				// password; with none stored, the RAW dialog opens directly.
				if (modem.getProductionUnlock0PasswordStored() != null) {
					JDialogGetPassword passwordDialog = new JDialogGetPassword("RAW upgrade password",
							"<html>Password is required because MAC Address will be changed.");
					passwordDialog.setLocationRelativeTo(null);
					passwordDialog.setVisible(true);
					// The ok flag is read only after setVisible returns; if it is not set, the
					// handler ends without contacting the device.
					if (passwordDialog.ok) {
						// The entered password is stored on the device object, then tested by
						// writing the device's current MAC back; the boolean from setMacAddr tells
						// whether the write, and so the password, was accepted.
						modem.setProductionUnlock0Password(passwordDialog.password);
						// Error display for set operations is switched off around the test write
						// so a failure is reported only by the "Invalid password!" dialog below,
						// then switched back on.
						modem.showSetErrorMessage = false;
						boolean unlocked = modem.setMacAddr(modem.getMacAsString());
						modem.showSetErrorMessage = true;
						if (!unlocked) {
							JOptionPane.showMessageDialog(InitApp.top, "Invalid password!",
									"G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
							// Returning here keeps the RAW upgrade dialog from opening after a
							// rejected password.
							return;
						}
						JDialogUpgrade dialog = new JDialogUpgrade(modem, "RAW");
						dialog.update();
						dialog.setLocationRelativeTo(null);
						dialog.setVisible(true);
					}
				}
				else {
					// No stored unlock password, so the RAW dialog opens without the MAC write
					// test.
					JDialogUpgrade dialog = new JDialogUpgrade(modem, "RAW");
					dialog.update();
					dialog.setLocationRelativeTo(null);
					dialog.setVisible(true);
				}
			}
		});
		btnRawUpgrade.setName("btnRawUpgrade");
		btnRawUpgrade.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnRawUpgrade.setBounds(384, 376, 165, 23);
		this.add(btnRawUpgrade);

		JButton btnOsupUpgrade = new JButton("OSUP Upgrade");
		btnOsupUpgrade.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Same open sequence as the other upgrade buttons, in "OSUP" mode.
				final JDialogUpgrade dialog = new JDialogUpgrade(modem, "OSUP");
				dialog.update();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
		btnOsupUpgrade.setName("btnOsupUpgrade");
		btnOsupUpgrade.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnOsupUpgrade.setBounds(34, 376, 165, 23);
		this.add(btnOsupUpgrade);

		// Second column of device details, with labels at x=340 and values at x=469, level with
		// the MAC, product and revision rows of the first column.
		lblDeviceName = new JLabel("Device Name:");
		lblDeviceName.setName("lblMacAddr");
		lblDeviceName.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeviceName.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDeviceName.setBounds(340, 61, 119, 15);
		this.add(lblDeviceName);

		lblDeviceNameValue = new JTextField("New label");
		lblDeviceNameValue.setName("lblMacAddrValue");
		lblDeviceNameValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeviceNameValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDeviceNameValue.setEditable(false);
		lblDeviceNameValue.setBounds(469, 58, 203, 20);
		this.add(lblDeviceNameValue);

		lblDescription = new JLabel("Description:");
		lblDescription.setName("lblHwProduct");
		lblDescription.setHorizontalAlignment(SwingConstants.LEFT);
		lblDescription.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescription.setBounds(340, 87, 119, 15);
		this.add(lblDescription);

		lblManufacturer = new JLabel("Manufacturer:");
		lblManufacturer.setName("lblHwRevision");
		lblManufacturer.setHorizontalAlignment(SwingConstants.LEFT);
		lblManufacturer.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblManufacturer.setBounds(340, 113, 119, 15);
		this.add(lblManufacturer);

		lblDeviceManufacturerValue = new JTextField("New label");
		lblDeviceManufacturerValue.setName("lblHWRevisionValue");
		lblDeviceManufacturerValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeviceManufacturerValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDeviceManufacturerValue.setEditable(false);
		lblDeviceManufacturerValue.setBounds(469, 110, 203, 20);
		this.add(lblDeviceManufacturerValue);

		lblDeviceDescriptionValue = new JTextField("New label");
		lblDeviceDescriptionValue.setName("lblHWProductValue");
		lblDeviceDescriptionValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblDeviceDescriptionValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDeviceDescriptionValue.setEditable(false);
		lblDeviceDescriptionValue.setBounds(469, 84, 203, 20);
		this.add(lblDeviceDescriptionValue);
	}

	@Override
	public void update() {
		String sMacAddr = modem.getMACAddrStored();
		if (sMacAddr != null) {
			lblMacAddrValue.setText(sMacAddr);
		} else {
			lblMacAddrValue.setText("Unknown");
		}

		String sSerialNumber = modem.getSerialNumberStored();
		if (sSerialNumber != null) {
			lblSNValue.setText(sSerialNumber);
		} else {
			lblSNValue.setText("Unknown");
		}

		modem.getHWProductStored();
		// The product field always shows this fixed text, whatever the device reports.
		lblHWProductValue.setText("G.hn chipset");

		String sHWRevisionValue = modem.getHWRevisionStored();
		if (sHWRevisionValue != null) {
			lblHWRevisionValue.setText(sHWRevisionValue);
		} else {
			lblHWRevisionValue.setText("Unknown");
		}

		String sAsicValue = modem.getAsicStored();
		// Also read by the power-saving button check, so the version shown here is the same string
		// that decides whether power saving can be set.
		final String sVersionValue = modem.getASICVersionStored();
		// The version text is shown only when both the ASIC value and the version are stored.
		if (sAsicValue != null && sVersionValue != null) {
			lblVersionValue.setText(sVersionValue);
		} else {
			lblVersionValue.setText("Unknown");
		}

		String sChipset = modem.getChipsetStored();
		if (sChipset != null) {
			lblChipsetValue.setText(sChipset);
		} else {
			lblChipsetValue.setText("Unknown");
		}

		// Device name, description and manufacturer follow the same null-to-"Unknown" rule as the
		// fields above.
		final String sDeviceName = modem.getDeviceNameStored();
		if (sDeviceName != null) {
			lblDeviceNameValue.setText(sDeviceName);
		} else {
			lblDeviceNameValue.setText("Unknown");
		}

		final String sDescription = modem.getDeviceDescriptionStored();
		if (sDescription != null) {
			lblDeviceDescriptionValue.setText(sDescription);
		} else {
			lblDeviceDescriptionValue.setText("Unknown");
		}

		final String sManufacturer = modem.getDeviceManufacturerStored();
		if (sManufacturer != null) {
			lblDeviceManufacturerValue.setText(sManufacturer);
		} else {
			lblDeviceManufacturerValue.setText("Unknown");
		}

		// The status string is searched for a digit in the order 0, 1, 2, and the first one found
		// wins: "1" selects index 1, while "20" selects index 0 because the '0' test comes first.
		// A string with none of these digits, or no stored status at all, selects index 0
		// ("Disabled").
		final String sPWSavingStatus = modem.getPWSavingStatusStored();
		if (sPWSavingStatus != null) {
			if(sPWSavingStatus.contains("0")){
				comboBoxPowerSaving.setSelectedIndex(0);
			}else if(sPWSavingStatus.contains("1")){
				comboBoxPowerSaving.setSelectedIndex(1);
			}else if(sPWSavingStatus.contains("2")){
				comboBoxPowerSaving.setSelectedIndex(2);
			}else{
				comboBoxPowerSaving.setSelectedIndex(0);
			}
		} else {
			comboBoxPowerSaving.setSelectedIndex(0);
		}

		// A null timer shows "N/A" rather than "Unknown", and that text stays in the editable
		// field until the user replaces it.
		final String sPWSavingTimer = modem.getPWSavingTimerStored();
		if (sPWSavingTimer != null) {
			tfTimer.setText(sPWSavingTimer);
		} else {
			tfTimer.setText("N/A");
		}
	}
}
