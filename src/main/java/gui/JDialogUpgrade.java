/*
 * Modal dialog that sends a user-chosen firmware file to one section of a device, shows upload
 * progress and then reboots the device. Browse stores the chosen file in the static field and
 * enables Start. Start picks one of two transports. If modem.isHttp() is true, the TFTP server
 * serves the file and the device is asked to pull it. Otherwise the file is copied to a temp file
 * and served by a DekL2FwServer after setStartL2Upgrade. A daemon Timer polls every 200 ms and
 * updates the bar and status label; on success it relabels Start as "Reboot", whose next press
 * reboots the device.
 */
package gui;

import conversion.convert;

import deklib.DekL2FwServer;
import deklib.TftpServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import main.InitApp;

import network.ComputerIp;
import network.XctDevice;
import network.XtNet;

public class JDialogUpgrade extends JDialog {
	private static final long serialVersionUID = 1L;

	public boolean ok = false;
	public boolean cancel = true;
	
	XctDevice modem;
	/**
	 * Static, so the last chosen file is shared by every dialog instance; the next chooser opens
	 * in that file's folder instead of the user's home.
	 */
	static File file = null;
		
	String section;
	/**
	 * Created afresh for each layer-2 upgrade; the polling task refreshes it, reads its status and
	 * counters, and stops it on failure.
	 */
	DekL2FwServer fwserver;
	
	JLabel lblTitle;
	JLabel lblUpgradeStatus;
	JTextField textCurrentFirmware;
	JTextField textNewFirmware;
	JButton btnStartUpgrade;
	JButton btnCancel;
	JButton btnBrowse;
	JProgressBar progressBar;
	private JPanel topPanel;
	private JTextField textMacAddress;
	private JLabel lblWarning;
	private JDialog thisDialog;
	/**
	 * Counts consecutive failed modem.refresh() calls during a layer-2 upload and is reset when
	 * one succeeds; the sixth consecutive failure (count 6 > 5) ends the upgrade as failed.
	 */
	private int noResponseCnt = 0;
	private JPanel panel_2;

	/**
	 * tsection drives the title, whether the erase warning shows ("OSUP" hides it), the erase
	 * phase during upload and the MAC edit step ("RAW").
	 */
	public JDialogUpgrade(XctDevice tmodem, String tsection) {
        super(InitApp.top);
        thisDialog = this;
        modem = tmodem;
        section = tsection;

        // With DO_NOTHING_ON_CLOSE, the listener below is the only way the title-bar close works,
        // and it disposes only while Cancel is enabled, so the window cannot be closed
        // mid-upgrade.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	if (btnCancel.isEnabled()) 
					dispose();
            }
        });
		setResizable(false);
		// Being modal, setVisible(true) blocks the caller until dispose() is called.
		setModal(true);
		setTitle("G.hn Config Tool - " + section +" Upgrade");
		setBounds(100, 100, 640, 350);
		getContentPane().setLayout(new BorderLayout());
		{
			topPanel = new JPanel();
			getContentPane().add(topPanel, BorderLayout.CENTER);
			topPanel.setLayout(new BorderLayout(0, 0));
			{
				JPanel panel_1 = new JPanel();
				topPanel.add(panel_1, BorderLayout.NORTH);
				panel_1.setForeground(Color.GRAY);
				panel_1.setBackground(Color.GRAY);
				{
					lblTitle = new JLabel(section +" Upgrade");
					panel_1.add(lblTitle);
					lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
					lblTitle.setForeground(Color.WHITE);
					lblTitle.setFont(new Font("Tahoma", Font.BOLD, 19));
				}
			}
			{
				JPanel panel = new JPanel();
				topPanel.add(panel);
				panel.setBorder(null);
				// Null layout: every child is placed by its own setBounds values.
				panel.setLayout(null);
				{
					JLabel lblCurrentFirmware = new JLabel("Current firmware:");
					lblCurrentFirmware.setFont(new Font("Tahoma", Font.BOLD,12));
					lblCurrentFirmware.setBounds(20, 22, 143, 16);
					panel.add(lblCurrentFirmware);
				}
				// Placeholder text; update() replaces it with the firmware version stored on the
				// device object.
				textCurrentFirmware = new JTextField("New label");
				textCurrentFirmware.setEditable(false);
				textCurrentFirmware.setFont(new Font("Tahoma", Font.PLAIN, 12));
				textCurrentFirmware.setBounds(165, 20, 453, 21);
				panel.add(textCurrentFirmware);
				{
					JLabel lblNewFirmware = new JLabel("New firmware:");
					lblNewFirmware.setFont(new Font("Tahoma", Font.BOLD, 12));
					lblNewFirmware.setBounds(20, 59, 143, 16);
					panel.add(lblNewFirmware);
				}
				btnBrowse = new JButton("Browse...");
				btnBrowse.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// Wait cursor covers the chooser's construction and display and is
						// restored whether or not a file was approved.
						thisDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// Create a file chooser
						if (file == null)
							file = new File(System.getProperty("user.home"));
						final JFileChooser fcFirmwareFile = new JFileChooser(file);
						fcFirmwareFile.setPreferredSize(new Dimension(600, 400));
						int returnVal = fcFirmwareFile.showOpenDialog(InitApp.top);
						// Only an approved choice changes the file and enables Start; cancelling
						// the chooser keeps the previous state.
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							file = fcFirmwareFile.getSelectedFile();
							textNewFirmware.setText(file.getName());
							btnStartUpgrade.setEnabled(true);
						}
						thisDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
				btnBrowse.setFont(new Font("Tahoma", Font.PLAIN, 12));
				btnBrowse.setBounds(165, 55, 100, 25);
				panel.add(btnBrowse);
				{
					textNewFirmware = new JTextField("");
					textNewFirmware.setEditable(false);
					textNewFirmware.setFont(new Font("Tahoma", Font.PLAIN, 12));
					textNewFirmware.setBounds(275, 57, 343, 21);
					panel.add(textNewFirmware);
				}
				{
					progressBar = new JProgressBar();
					progressBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
					progressBar.setBounds(20, 132, 598, 32);
					panel.add(progressBar);
				}
				{
					lblUpgradeStatus = new JLabel("<html>Look for the new firmware file and press <b>Start Upgrade</b>");
					lblUpgradeStatus.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblUpgradeStatus.setBounds(20, 175, 598, 16);
					panel.add(lblUpgradeStatus);
				}
				{
					lblWarning = new JLabel("<html><font color=red>All the flash content will be erased. This upgrade is not safe!");
					lblWarning.setVisible(false);
					lblWarning.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblWarning.setBounds(20, 105, 570, 16);
					panel.add(lblWarning);
				}
			}
			{
				panel_2 = new JPanel();
				panel_2.setPreferredSize(new Dimension(10, 70));
				topPanel.add(panel_2, BorderLayout.SOUTH);
				panel_2.setLayout(null);
				{
					btnStartUpgrade = new JButton("Start Upgrade");
					btnStartUpgrade.setBounds(20, 27, 211, 32);
					panel_2.add(btnStartUpgrade);
					btnStartUpgrade.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The same button serves as Reboot once an upgrade has finished, so
							// its text tells which action to run.
							if (btnStartUpgrade.getText().contains("Reboot")) {
								//once the upgrade of RAW has finished, the modem mac address is changed to the new one
								if (section.contentEquals("RAW")) {
									// A badly formatted MAC turns the field red and returns,
									// leaving the dialog open so the user can correct it before
									// rebooting.
									if (XtNet.checkMacAddressFormat(textMacAddress.getText()) == false) {
										textMacAddress.setBackground(Color.RED);
										return;
									} 
									modem.setMacAddr(textMacAddress.getText());
								}
								// After a successful hardware-reset reboot, the RAW case also
								// writes the new MAC into modem.mac as bytes; e.g.
								// "00:11:22:33:44:55" has its colons stripped to "001122334455"
								// before conversion.
								if (modem.rebootByHWReset()){
									// to force the new mac address in the case of RAW
									if (section.contentEquals("RAW"))
										modem.mac=convert.macHexStringToByteArray(textMacAddress.getText().replace(":", ""));
									WaitScreen.reboot(true);
								}
								else //reboot was cancelled or failed
									JOptionPane.showMessageDialog(null, "Reboot failed or cancelled.", "G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);

								// The dialog closes after a reboot attempt whether it succeeded or
								// not.
								dispose();//closes upgrade
								return;
							}
							// Disabling Cancel also blocks the close box and Escape, because both
							// check btnCancel.isEnabled().
							btnBrowse.setEnabled(false);
							btnCancel.setEnabled(false);
							btnStartUpgrade.setEnabled(false);
							btnStartUpgrade.setText("Upgrading...");

							if (section!=null) {
								boolean result = false;
								lblUpgradeStatus.setText("Preparing upgrade...");
								// HTTP-managed devices pull the file over TFTP; all others get it
								// pushed at layer 2.
								if (modem.isHttp()) {
									if (TftpServer.start() == false) {
										lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because the TFTP server cannot be started!");
										progressBar.setIndeterminate(false);
										btnBrowse.setEnabled(true);
										btnCancel.setEnabled(true);
										btnStartUpgrade.setEnabled(true);
										btnStartUpgrade.setText("Start Upgrade");
										result = false;
									} else {
										// The TFTP server is given the selected file's absolute
										// path before the device is told to fetch it.
										TftpServer.setFileToSend(file.getAbsolutePath());
										ComputerIp.refreshList();
										// guessComputerIP picks a local address that can reach the
										// device's IPv4 address; null means none fits, and the
										// upgrade is not requested.
										if (ComputerIp.guessComputerIP(modem.ipv4)==null) {
											lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because the computer does not have a valid IP address!");
											progressBar.setIndeterminate(false);
											progressBar.setValue(0);
											btnBrowse.setEnabled(true);
											btnCancel.setEnabled(true);
											btnStartUpgrade.setEnabled(true);
											btnStartUpgrade.setText("Start Upgrade");
										} else {
											// The device is asked to fetch "file" for this section
											// from the guessed computer address; false means it
											// refused, and the buttons are restored.
											result = modem.setStartTFTPUpgrade(section, ComputerIp.guessComputerIP(modem.ipv4), "file");
											if (result == false) {
												lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because the node did not accept the upgrade request!");
												progressBar.setIndeterminate(false);
												progressBar.setValue(0);
												btnBrowse.setEnabled(true);
												btnCancel.setEnabled(true);
												btnStartUpgrade.setEnabled(true);
												btnStartUpgrade.setText("Start Upgrade");
											}
										}
									}
								} else {
									// Layer-2 path: the firmware is first copied to a temp file,
									// and that copy is what the fw server sends.
									File tempFile = null;
					                InputStream inputStream = null;
					                OutputStream outputStream = null;

					                try {
					                    // Temp name is "xct", a random part, then a suffix built
					                    // from the colon-free stored MAC and section; e.g. MAC
					                    // 00:11:22:33:44:55 and section OSUP give the suffix
					                    // "001122334455OSUPupdate.ftp". It is deleted when the JVM
					                    // exits.
					                    tempFile = File.createTempFile("xct", modem.getMACAddrStored().replaceAll(":", "") + section + "update.ftp");
					                    tempFile.deleteOnExit();
					                    inputStream = new FileInputStream(file);
					                    outputStream = new FileOutputStream(tempFile);
	
					                    int read = 0;
					                    // Copies in 1024-byte chunks until read returns -1 at end
					                    // of file.
					                    byte[] buf = new byte[1024];
					                    if (inputStream != null) {
					                        while ((read = inputStream.read(buf)) != -1) {
					                            outputStream.write(buf, 0, read);
					                        }
					                    }
					                    inputStream.close();
					                    outputStream.close();
					                    System.out.println("Temporary upgrade file: " + tempFile.getAbsolutePath());
										result = true;
					                } catch (Exception e1) {
					                	e1.printStackTrace();
					                	try {
					                		if (inputStream != null)
					                			inputStream.close();
					                		if (outputStream != null)
					                			outputStream.close();
					                	} catch (Exception e2) {
					                	}
										lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because the file is not readable!");
										progressBar.setIndeterminate(false);
										progressBar.setValue(0);
										btnBrowse.setEnabled(true);
										btnCancel.setEnabled(true);
										btnStartUpgrade.setEnabled(true);
										btnStartUpgrade.setText("Start Upgrade");
										result = false;
					                }								
									if (result) {
										// Serves the temp copy on the device's interface, the
										// global VLAN id and the device's MAC; a false start is
										// reported as another upgrade already running.
										fwserver = new DekL2FwServer(modem.iface, XtNet.vlanId, modem.mac, tempFile.getAbsolutePath());
										if (fwserver.start() == false) {
											lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because there is another upgrade running!");
											progressBar.setIndeterminate(false);
											btnBrowse.setEnabled(true);
											btnCancel.setEnabled(true);
											btnStartUpgrade.setEnabled(true);
											btnStartUpgrade.setText("Start Upgrade");
											result = false;
											fwserver.stop();
										} else {
											// The device must accept the layer-2 request; if it
											// refuses, the fw server just started is stopped
											// again.
											result = modem.setStartL2Upgrade(section);
											if (result == false) {
												lblUpgradeStatus.setText("<html><font color=red>Upgrade not started because the device did not accept the upgrade request!");
												progressBar.setIndeterminate(false);
												progressBar.setValue(0);
												btnBrowse.setEnabled(true);
												btnCancel.setEnabled(true);
												btnStartUpgrade.setEnabled(true);
												btnStartUpgrade.setText("Start Upgrade");											
												fwserver.stop();
											}
										}
									}
								}


								// Polls every 200 ms, starting at once. Every terminal branch,
								// failure or done, calls cancel() to stop this task. The timer's
								// thread is a daemon, so it does not keep the program running.
								if (result) {
									// The bar stays indeterminate until byte counts are available;
									// the counter restarts for this upgrade.
									progressBar.setIndeterminate(true);
									noResponseCnt = 0;
									Timer timer=new Timer(true);
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											if (modem.isHttp()) {
												// TFTP transfer status is looked up by the device's
												// IPv4 address.
												switch (TftpServer.getStatus(modem.ipv4)) {
												case SENDING:
													// A file size of 0 would divide by zero, so a tick
													// with no size yet changes nothing.
													if (TftpServer.getFileSize(modem.ipv4)>0) {
														long sent = TftpServer.getBytesSent(modem.ipv4);
														// For sections other than OSUP, the first 1024 bytes
														// are shown as the flash-erase phase. After that,
														// the percentage is sent/size; e.g. 524288 of
														// 2097152 bytes shows "Upgrading: 25.0%...".
														if ((!section.contentEquals("OSUP")) && sent <= 1024) {
															progressBar.setIndeterminate(true);											
															lblUpgradeStatus.setText("Erasing flash content. Please wait...");															
														} else {
															progressBar.setIndeterminate(false);
															float percentage = 100f * sent / TftpServer.getFileSize(modem.ipv4);
															progressBar.setValue((int) percentage);
															lblUpgradeStatus.setText(String.format("Upgrading: %.1f%%...", percentage));
														}
													} 
													break;
												// Once the server no longer tracks a transfer for
												// this IP, the device's own status decides. "initial
												// status" fails, "finished" succeeds, "Running"
												// keeps polling, and anything else, or a failed
												// refresh, fails.
												case NOT_FOUND:
													if (modem.refresh()) {
														if (modem.getUpgradeStatus().contains("initial status")) {
															lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>.");
															progressBar.setIndeterminate(false);
															btnBrowse.setEnabled(true);
															btnCancel.setEnabled(true);
															btnStartUpgrade.setEnabled(true);
															btnStartUpgrade.setText("Start Upgrade");
															cancel();
														} else 
															if (modem.getUpgradeStatus().contains("finished")) { 
																progressBar.setIndeterminate(false);
																progressBar.setValue(100);
																lblUpgradeStatus.setText("<html><font color=green><b>Upgrade done! Now press <font color=black>Reboot</font>.");
																btnBrowse.setEnabled(false);
																btnCancel.setEnabled(true);
																btnStartUpgrade.setEnabled(true);
																btnStartUpgrade.setText("Reboot");
																// For RAW the MAC field appears filled with the
																// stored MAC, so the user can edit it before
																// pressing Reboot.
																if (section.contentEquals("RAW")) {
																	textMacAddress.setVisible(true);
																	textMacAddress.setText(modem.getMACAddrStored());
																}
																cancel();															
															} else 
																if (modem.getUpgradeStatus().contains("Running")) {
																	lblUpgradeStatus.setText("<html>Almost ready...");
																} else {
																	lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>.");
																	progressBar.setIndeterminate(false);
																	btnBrowse.setEnabled(true);
																	btnCancel.setEnabled(true);
																	btnStartUpgrade.setEnabled(true);
																	btnStartUpgrade.setText("Start Upgrade");
																	cancel();
																}

													} else {
														lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>.");
														progressBar.setIndeterminate(false);
														btnBrowse.setEnabled(true);
														btnCancel.setEnabled(true);
														btnStartUpgrade.setEnabled(true);
														btnStartUpgrade.setText("Start Upgrade");
														cancel();														
													}
													break;
												// Any other TFTP status ends the upgrade as failed.
												default:
													lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>.");
													progressBar.setIndeterminate(false);
													btnBrowse.setEnabled(true);
													btnCancel.setEnabled(true);
													btnStartUpgrade.setEnabled(true);
													btnStartUpgrade.setText("Start Upgrade");
													cancel();
													break;
												}
											} else {
												// Layer-2 path: the fw server's status and counters
												// are refreshed on each tick. Statuses other than
												// ERROR, UPLOADING and DONE leave the UI unchanged
												// and keep polling.
												fwserver.refresh();
												if (fwserver.status == DekL2FwServer.Status.ERROR) {
													lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>");
													progressBar.setIndeterminate(false);
													btnBrowse.setEnabled(true);
													btnCancel.setEnabled(true);
													btnStartUpgrade.setEnabled(true);
													btnStartUpgrade.setText("Start Upgrade");
													cancel();
												} else
													if (fwserver.status == DekL2FwServer.Status.UPLOADING) {
														// A total of 0 would divide by zero, so nothing is
														// shown until the server knows the file size.
														if (fwserver.total > 0) {
															//on sections other than OSUP the first packet is for flash erase purposes
															if ((!section.contentEquals("OSUP")) && fwserver.uploaded <= 1024) {
																progressBar.setIndeterminate(true);											
																lblUpgradeStatus.setText("Erasing flash content. Please wait...");															
															} else {
																// After the erase phase, each tick also queries the
																// device, so a device-reported "Failed" can abort
																// the upload by stopping the server.
																if (modem.refresh()) {
																	noResponseCnt = 0;
																	if (modem.getUpgradeStatus().contains("Failed")) {
																		lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>");
																		progressBar.setIndeterminate(false);
																		btnBrowse.setEnabled(true);
																		btnCancel.setEnabled(true);
																		btnStartUpgrade.setEnabled(true);
																		btnStartUpgrade.setText("Start Upgrade");
																		fwserver.stop();
																		cancel();
																		return;
																	} else {
																		progressBar.setIndeterminate(false);
																		// Percentage uses the server's counters; e.g.
																		// 3145728 uploaded of 4194304 total shows
																		// "Upgrading: 75.0%...".
																		float percentage = 100f * fwserver.uploaded / fwserver.total;
																		progressBar.setValue((int) percentage);
																		lblUpgradeStatus.setText(String.format("Upgrading: %.1f%%...", percentage));
																	}
																} else {
																	noResponseCnt++;
																	// Up to five missed responses in a row only show
																	// "Trying to get status..."; the sixth fails the
																	// upgrade and stops the server.
																	if (noResponseCnt > 5) {
																		lblUpgradeStatus.setText("<html><font color=red>Upgrade failed!</font>");
																		progressBar.setIndeterminate(false);
																		btnBrowse.setEnabled(true);
																		btnCancel.setEnabled(true);
																		btnStartUpgrade.setEnabled(true);
																		btnStartUpgrade.setText("Start Upgrade");
																		fwserver.stop();
																		cancel();
																	} else {
																		progressBar.setIndeterminate(true);											
																		lblUpgradeStatus.setText("Trying to get status...");
																	}
																}
															}
														}
													} else if (fwserver.status == DekL2FwServer.Status.DONE) {
														// Done: the bar is set full and Start becomes
														// Reboot; Browse stays disabled, so a second upgrade
														// cannot start from this dialog.
														noResponseCnt = 0;
														progressBar.setValue(100);
														lblUpgradeStatus.setText("<html><font color=green><b>Upgrade done! Now press <font color=black>Reboot</font>.");
														btnBrowse.setEnabled(false);
														btnCancel.setEnabled(true);
														btnStartUpgrade.setEnabled(true);
														btnStartUpgrade.setText("Reboot");
														if (section.contentEquals("RAW")) {
															textMacAddress.setVisible(true);
															textMacAddress.setText(modem.getMACAddrStored());
														}
														cancel();
													}												
											}
										}
									}, 0, 200);            						

								}
							} else {
								btnBrowse.setEnabled(true);
								btnStartUpgrade.setEnabled(true);
								btnStartUpgrade.setText("Start Upgrade");
							}
						}
					});
					btnStartUpgrade.setFont(new Font("Tahoma", Font.PLAIN, 12));
					btnStartUpgrade.setEnabled(false);
				}
				{
					btnCancel = new JButton("Cancel");
					btnCancel.setBounds(512, 27, 105, 32);
					panel_2.add(btnCancel);
					btnCancel.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							dispose();
						}
					});
					btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
				}
				{
					textMacAddress = new JTextField();
					textMacAddress.setBounds(20, 0, 211, 20);
					panel_2.add(textMacAddress);
					textMacAddress.setVisible(false);
					textMacAddress.setFont(new Font("Tahoma", Font.PLAIN, 12));
					textMacAddress.setText("new mac address");
					textMacAddress.setColumns(10);
				}
			}
		}
		// Every section except OSUP shows the flash-erase warning.
		if (section.contentEquals("OSUP")==false)
			lblWarning.setVisible(true);
		// Escape follows the same rule as the close box: it closes only while Cancel is enabled,
		// and it clears ok first.
		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (btnCancel.isEnabled()) {
					ok = false;
					dispose();
				}
			}
		};

		this.getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Puts the stored MAC into the title and replaces the firmware placeholder with the version
	 * stored on the device object.
	 */
	public void update() {
		lblTitle.setText(section +" Upgrade node " + modem.getMACAddrStored());
		textCurrentFirmware.setText(modem.getFWVersionStored());
	}
}
