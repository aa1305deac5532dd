/*
 * A modal dialog for viewing and editing power-mask notches across every node of a network. On
 * construction it refreshes the network and fills a read-only table with the regulation, vendor
 * and user notches stored on the local node. The add and delete panels change only USER rows in
 * that table model; nothing reaches a device until Apply Changes. Apply then collects the USER
 * rows into Notch objects and sends them to the nodes from a background thread, while a wait
 * dialog shows progress. The public ok field tells the caller whether Apply was pressed.
 */
package gui;

import deklib.DekL2FwServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import main.InitApp;

import network.Notch;
import network.XctDevice;
import network.XtNet;

/*
 * Show a dialog to display Notches configuration
 *
 * Configuration is done at the network level: on all the modems
 *
 */
public class JDialogNetworkNotches extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays false when the dialog is closed with the window button, Cancel, Escape or a failed
	 * refresh, and becomes true only after Apply Changes has run.
	 */
	public boolean ok = false;
	public boolean cancel = true;

	XtNet network;
	XctDevice modem;

	boolean upgradeRunning = false;
	boolean upgradeResult = false;
	boolean stopIfError = true;
	public boolean reboot = false;

	static File file = null;

	String section = "Osup";
	DekL2FwServer fwserver;

	JLabel lblTitle;
	private JPanel topPanel;
	private JDialog thisDialog;
	private int noResponseCnt = 0;
	AdvancedTableCellRenderer tableFormat;
	private int nodeCnt = 0;
	private JTable jtblNotches;
	/**
	 * Code elsewhere reads cells by index in this order: column 0 is the notch number, 1 the type
	 * (REGULATION, VENDOR or USER), 2 and 3 the frequencies, 4 the depth.
	 */
	private String[] columnNames = { "Notch number", "Type of notch",
			"Start Freq (KHz)", "Stop Freq (KHz)", "Depth (dB)", "Enabled" };
	private StringTokenizer regNotchTokens;
	private StringTokenizer vendorNotchTokens;
	private StringTokenizer userNotchTokens;
	private JButton btnDeleteSelected;
	private String selectedUserNotch = null;
	/**
	 * Shown in the depth column in place of a number, and matched again in ApplyChanges to turn
	 * the row back into the value sent to the nodes.
	 */
	private String REMOVE_CARRIERS_STRING = "Remove carriers";
	private JSpinner spinnerStart;
	private JSpinner spinnerStop;
	private JSpinner spinnerDepth;
	private JCheckBox checkBoxRemoveCarriers;
	/**
	 * Shared by FillTable and AddNotch, so new user notches are numbered after the stored ones. It
	 * is never decremented on delete, so a number is never reused while the dialog is open. For
	 * example, two stored user notches leave it at 2, and the next added notch gets "3".
	 */
	private int counterUser = 0; /* Numbering of user notches */

	public JDialogNetworkNotches(
			final XtNet net		
	) {
		super(InitApp.top);
		thisDialog = this;
		this.network = net;

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	ok = false;
            	JDialogNetworkNotches.this.dispose();
            }
        });
        
        // Closing is left entirely to the window listener above, which clears ok before disposing.
        this.setDefaultCloseOperation(JDialogNetworkNotches.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        this.setModal(true);
        this.setTitle("G.hn Config Tool - Notches Configuration");

		setBounds(100, 100, 750, 660);
		getContentPane().setLayout(new BorderLayout());
		topPanel = new JPanel();
		getContentPane().add(topPanel, BorderLayout.CENTER);
		topPanel.setLayout(new BorderLayout(0, 0));

		JPanel titlePanel = new JPanel();
		topPanel.add(titlePanel, BorderLayout.NORTH);
		titlePanel.setForeground(Color.GRAY);
		titlePanel.setBackground(Color.GRAY);
		lblTitle = new JLabel("Notches Configuration");
		titlePanel.add(lblTitle);
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitle.setForeground(Color.WHITE);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 19));

		JPanel mainPanel = new JPanel();
		topPanel.add(mainPanel);
		mainPanel.setBorder(null);
		// A null layout means every child below is placed by the absolute setBounds coordinates
		// given to it.
		mainPanel.setLayout(null);

		JLabel lblDescription = new JLabel(
				"<html>Use this window to configure notches in all the nodes of the network.");
		lblDescription.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblDescription.setBounds(20, 11, 714, 16);
		mainPanel.add(lblDescription);

		JPanel addNotchPanel = new JPanel();
		addNotchPanel.setLayout(null);
		addNotchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
				null));
		addNotchPanel.setBounds(20, 401, 336, 190);
		mainPanel.add(addNotchPanel);
		
		JLabel lblAddNewNotch = new JLabel("Add a new User Notch");
		lblAddNewNotch.setName("lblAddNewNotch");
		lblAddNewNotch.setForeground(Color.BLUE);
		lblAddNewNotch.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblAddNewNotch.setBounds(10, 11, 195, 17);
		addNotchPanel.add(lblAddNewNotch);

		JLabel lblStartFreqText = new JLabel("Start frequency (KHz):");
		lblStartFreqText.setName("lblStartFreq");
		lblStartFreqText.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblStartFreqText.setBounds(10, 39, 164, 14);
		addNotchPanel.add(lblStartFreqText);

		JLabel lblStopFreqText = new JLabel("Stop Frequency (KHz):");
		lblStopFreqText.setName("lblStopFreq");
		lblStopFreqText.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblStopFreqText.setBounds(10, 64, 164, 14);
		addNotchPanel.add(lblStopFreqText);

		JLabel lblDepthText = new JLabel("Depth (dB):");
		lblDepthText.setName("lblDepth");
		lblDepthText.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDepthText.setBounds(10, 89, 155, 14);
		addNotchPanel.add(lblDepthText);

		JLabel lblRemoveCarriersText = new JLabel(
				"Or mark here to remove carriers:");
		lblRemoveCarriersText.setName("lblDepth_1");
		lblRemoveCarriersText.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblRemoveCarriersText.setBounds(10, 114, 222, 14);
		addNotchPanel.add(lblRemoveCarriersText);

		JButton btnAddUserNotch = new JButton("Add User Notch");
		btnAddUserNotch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The spinners hold Integers, so toString yields plain digit strings that AddNotch
				// can pass to Integer.parseInt.
				AddNotch(spinnerStart.getValue().toString(), spinnerStop
						.getValue().toString(), spinnerDepth.getValue()
						.toString(), checkBoxRemoveCarriers.isSelected());
			}
		});
		btnAddUserNotch.setName("btnAdd");
		btnAddUserNotch.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnAddUserNotch.setBounds(10, 158, 316, 23);
		addNotchPanel.add(btnAddUserNotch);

		spinnerStart = new JSpinner();
		// Minimum 0 and no upper bound, so start and stop can never be negative; their order is
		// checked only in AddNotch.
		spinnerStart.setModel(new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1)));
		spinnerStart.setFont(new Font("Tahoma", Font.PLAIN, 11));
		spinnerStart.setBounds(172, 37, 107, 18);
		addNotchPanel.add(spinnerStart);

		spinnerStop = new JSpinner();
		spinnerStop.setModel(new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1)));
		spinnerStop.setFont(new Font("Tahoma", Font.PLAIN, 11));
		spinnerStop.setBounds(172, 62, 107, 18);
		addNotchPanel.add(spinnerStop);

		spinnerDepth = new JSpinner();
		// Initial value 0, range 0 to 40 dB, step 1, which matches the 40 dB limit shown in the
		// label.
		spinnerDepth.setModel(new SpinnerNumberModel(0, 0, 40, 1));
		spinnerDepth.setFont(new Font("Tahoma", Font.PLAIN, 11));
		spinnerDepth.setBounds(172, 87, 70, 18);
		addNotchPanel.add(spinnerDepth);
		
		checkBoxRemoveCarriers = new JCheckBox("");
		checkBoxRemoveCarriers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With remove-carriers ticked the depth spinner is greyed out, because AddNotch
				// replaces its value with the remove-carriers text anyway.
				if (checkBoxRemoveCarriers.isSelected()){
					spinnerDepth.setEnabled(false);
				}else{
					spinnerDepth.setEnabled(true);
				}
			}
		});
		checkBoxRemoveCarriers.setBounds(238, 110, 48, 23);
		addNotchPanel.add(checkBoxRemoveCarriers);
		
		JLabel lblMaxDepth = new JLabel("(max: 40dB)");
		lblMaxDepth.setName("lblStartFreq");
		lblMaxDepth.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblMaxDepth.setBounds(252, 89, 97, 14);
		addNotchPanel.add(lblMaxDepth);

		JPanel removeNotchPanel = new JPanel();
		removeNotchPanel.setLayout(null);
		removeNotchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
				null));
		removeNotchPanel.setBounds(386, 401, 336, 122);
		mainPanel.add(removeNotchPanel);

		JLabel lblRemoveNotch = new JLabel("Delete a User Notch");
		lblRemoveNotch.setName("lblRemoveANotch");
		lblRemoveNotch.setForeground(Color.BLUE);
		lblRemoveNotch.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblRemoveNotch.setBounds(10, 11, 171, 17);
		removeNotchPanel.add(lblRemoveNotch);

		btnDeleteSelected = new JButton("Delete selected User Notch");
		btnDeleteSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// selectedUserNotch is set by the table's selection listener, and this button is
				// enabled only while a USER row is selected.
				RemoveUserNotchFromTable(selectedUserNotch);
			}
		});
		btnDeleteSelected.setName("btnRemove");
		btnDeleteSelected.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnDeleteSelected.setBounds(10, 46, 316, 23);
		btnDeleteSelected.setEnabled(false);
		removeNotchPanel.add(btnDeleteSelected);

		JButton btnDeleteAll = new JButton("Delete all User Notches");
		btnDeleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RemoveUserNotchesFromTable();
			}
		});
		btnDeleteAll.setName("btnRemove");
		btnDeleteAll.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnDeleteAll.setBounds(10, 88, 316, 23);
		removeNotchPanel.add(btnDeleteAll);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(20, 48, 705, 342);
		mainPanel.add(scrollPane);

		jtblNotches = new JTable();
		scrollPane.setViewportView(jtblNotches);

		JButton btnApplyChanges = new JButton("Apply Changes");
		btnApplyChanges.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs before ok is set and the dialog is disposed, so ok becomes true only once
				// ApplyChanges has returned.
				ApplyChanges();

				ok = true;
				JDialogNetworkNotches.this.dispose();
			}
		});
		btnApplyChanges.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnApplyChanges.setBounds(402, 557, 155, 34);
		mainPanel.add(btnApplyChanges);

		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				JDialogNetworkNotches.this.dispose();
			}
		});
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnCancel.setBounds(567, 557, 155, 34);
		mainPanel.add(btnCancel);

		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				JDialogNetworkNotches.this.dispose();
			}
		};

        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel the dialog whichever child component has
        // focus.
        getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			

		// Every node must answer the refresh before the table is built from the local node's
		// stored values. If any node fails, the user is told and the dialog is disposed with ok
		// false.
		if(network.refreshAll()){
			FillTable(net.getLocalNode());
		}else{
			JOptionPane
			.showMessageDialog(
					InitApp.top,
					"Notches Configuration cannot be started.\nOne of the nodes did not reply.",
					"G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
			ok = false;
			JDialogNetworkNotches.this.dispose();
		}
	}

	/**
	 * Builds a new table model from three comma-separated lists on the given device. Each list is
	 * read as triples of start, stop and depth, in the order regulation, vendor, then user. Each
	 * row takes its kind's single status string, not a per-notch value. It also installs the
	 * single-selection listener that drives the delete button and centres all six columns.
	 */
	void FillTable(XctDevice modModem){
		regNotchTokens = new StringTokenizer(modModem.getPowerMaskRegulationNotchesStored(),",");
		vendorNotchTokens = new StringTokenizer(modModem.getPowerMaskVendorNotchesStored(),",");
		userNotchTokens = new StringTokenizer(modModem.getPowerMaskUserNotchesStored(),",");

		int tokenCount = (regNotchTokens.countTokens() + vendorNotchTokens.countTokens() + userNotchTokens.countTokens());
		// One row per triple of tokens. For example, 9 regulation, 6 vendor and 3 user tokens give
		// 18 / 3 = 6 rows.
		String dataNode[][] = new String[tokenCount / 3][6];
		
		int counter = 0;
		int counterVendor = 0;
		// Cycles 0, 1, 2 for start, stop and depth, and is not reset between the three loops. Each
		// list is therefore read as whole triples, with the phase carried into the next list.
		int typeOfData = 0;
		String sStartFreq = "";
		String sStopFreq = "";
		String sDepth = "";
		
		while (regNotchTokens.hasMoreTokens()) {
			String sNotchValue = regNotchTokens.nextToken();
			String sNotchNumber = Integer.toString(counter + 1);
			String sNotchStatus = modModem.getPowerMaskRegulationNotchesStatusStored();
			if (typeOfData == 0)
				sStartFreq = sNotchValue.trim();
			else if (typeOfData == 1)
				sStopFreq = sNotchValue.trim();
			else if (typeOfData == 2) {
				sDepth = sNotchValue.trim();
				// A depth token containing "200" is shown as the remove-carriers text. "0" stays
				// 0, and any other value is halved with integer division, so a stored "80" is
				// shown as 40.
				if (sDepth.contains("200"))
					sDepth = REMOVE_CARRIERS_STRING;
				else if (!sDepth.equals("0"))
					sDepth = String.valueOf(Integer.parseInt(sDepth) / 2);
				
				String[] sRow = { sNotchNumber, "REGULATION", sStartFreq, sStopFreq,
						sDepth, sNotchStatus };
				// counter is the running row index across all three lists, while the number shown
				// in column 0 restarts at 1 for each kind.
				dataNode[counter] = sRow;
				counter++;
			}

			if (typeOfData < 2)
				typeOfData++;
			else
				typeOfData = 0;
		}

		while (vendorNotchTokens.hasMoreTokens()) {
			String sNotchValue = vendorNotchTokens.nextToken();
			String sNotchNumber = Integer.toString(counterVendor + 1);
			String sNotchStatus = modModem.getPowerMaskVendorNotchesStatusStored();
			if (typeOfData == 0)
				sStartFreq = sNotchValue.trim();
			else if (typeOfData == 1)
				sStopFreq = sNotchValue.trim();
			else if (typeOfData == 2) {
				sDepth = sNotchValue.trim();
				if (sDepth.contains("200"))
					sDepth = REMOVE_CARRIERS_STRING;
				else if (!sDepth.equals("0"))
					sDepth = String.valueOf(Integer.parseInt(sDepth) / 2);
				String[] sRow = { sNotchNumber, "VENDOR", sStartFreq,
						sStopFreq, sDepth, sNotchStatus };
				dataNode[counter] = sRow;
				counter++;
				counterVendor++;
			}

			if (typeOfData < 2)
				typeOfData++;
			else
				typeOfData = 0;
		}

		/*** For USER notches ***/
		
		while (userNotchTokens.hasMoreTokens()) {
			String sNotchValue = userNotchTokens.nextToken();
			String sNotchNumber = Integer.toString(counterUser + 1);
			String sNotchStatus = modModem.getPowerMaskUserNotchesStatusStored();
			if (typeOfData == 0)
				sStartFreq = sNotchValue.trim();
			else if (typeOfData == 1)
				sStopFreq = sNotchValue.trim();
			else if (typeOfData == 2) {
				sDepth = sNotchValue.trim();
				if (sDepth.contains("200"))
					sDepth = REMOVE_CARRIERS_STRING;
				else if (!sDepth.equals("0"))
					sDepth = String.valueOf(Integer.parseInt(sDepth) / 2);
				
				String[] sRow = { sNotchNumber, "USER", sStartFreq, sStopFreq,
						sDepth, sNotchStatus };
				dataNode[counter] = sRow;
				counter++;
				// Leaves counterUser at the number of stored user notches, which AddNotch
				// continues from.
				counterUser++;
			}

			if (typeOfData < 2)
				typeOfData++;
			else
				typeOfData = 0;
		}

		// Only the filled rows are copied, so the table never gets empty trailing rows from the
		// tokenCount / 3 estimate.
		Object[][] data = new Object[counter][6];
		for (int i = 0; i < counter; i++)
			data[i] = dataNode[i];

		// All six cells return false, so rows can be changed only through the add and delete
		// methods.
		jtblNotches.setModel(new DefaultTableModel(data, columnNames) {
			// columns cannot be editable
			boolean[] columnEditables = new boolean[] { false, false, false,
					false, false, false };

			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		jtblNotches.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtblNotches.setName("jtblNotches");
		jtblNotches.setFillsViewportHeight(true);
		jtblNotches.getTableHeader().setReorderingAllowed(false);
		jtblNotches.getTableHeader().setResizingAllowed(false);
		// columns will be centered
		TableCellRenderer tcr = jtblNotches.getTableHeader()
				.getDefaultRenderer();
		// The header keeps its own default renderer. The cast to JLabel at the end of this method
		// relies on that renderer being a JLabel, as Swing's default is, so the headers can be
		// centred.
		jtblNotches.getTableHeader().setDefaultRenderer(tcr);
		jtblNotches.setRowSelectionAllowed(true);
		
		/* only one row can be selected; deletion is enabled for USER notches */
		ListSelectionModel cellSelectionModel = jtblNotches
				.getSelectionModel();
		// With single selection at most one row is checked below. The delete button is enabled
		// only when that row's type is USER, and selectedUserNotch then takes that row's number.
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cellSelectionModel
				.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						String selectedData = null;

						int[] selectedRow = jtblNotches.getSelectedRows();

						btnDeleteSelected.setEnabled(false);
						for (int i = 0; i < selectedRow.length; i++) {
							selectedData = (String) jtblNotches.getValueAt(
									selectedRow[i], 1);
							if (selectedData.contentEquals("USER")) {
								btnDeleteSelected.setEnabled(true);
								selectedUserNotch = (String) jtblNotches
										.getValueAt(selectedRow[i], 0);
							}
						}
					}
				});
		
		// Set the alignment of the column to center alignment
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment(SwingConstants.CENTER);

		// One centred renderer instance is shared by all six columns.
		for (int i = 0; i <= 5; i++) {
			TableColumn col = jtblNotches.getColumnModel().getColumn(i);

			col.setCellRenderer(dtcr);

		}

		((JLabel) tcr).setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	/**
	 * Add user notch
	 * @param start: notch start frequency
	 * @param stop: notch stop frequency
	 * @param depth: notch depth
	 * @param remove: true if remove carriers
	 */
	protected void AddNotch(String start, String stop, String depth, boolean remove) {
		// The check is numeric and strict, so equal values such as 100 and 100 are rejected, as is
		// a start above the stop.
		if (Integer.parseInt(start) >= Integer.parseInt(stop)){
			JOptionPane
			.showMessageDialog(
					InitApp.top,
					"Start frequency must be lower than Stop frequency.\n" +
					"Please choose correct values.",
					"G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
		}else if (((Integer) spinnerDepth.getValue()) > 40) {
			// Reads the spinner directly rather than the depth argument. The spinner model already
			// limits it to 40.
			JOptionPane
			.showMessageDialog(
					InitApp.top,
					"Maximum depth cannot be set to more than 40dB.\n" +
					"Please choose correct values.",
					"G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
		}else {
		/* Set the notch syntax */
			if (remove)
				depth = REMOVE_CARRIERS_STRING;
			// Pre-increment gives the next unused user number. The new row's status is "NO", and
			// its depth is the dB value as entered or the remove-carriers text.
			String num = String.valueOf(++counterUser);
			String[] row = { num, "USER", start, stop, depth, "NO" };
			((DefaultTableModel) jtblNotches.getModel()).addRow(row);
		}
	}

	/**
	 * Remove all user notches (only those configured by the user !)
	 * Necessary when click on "Delete all User Notches"
	 */
	void RemoveUserNotchesFromTable() {
		// Walks from the last row to the first, so removing a row does not shift the indices still
		// to be visited.
		for (int i = jtblNotches.getModel().getRowCount() - 1; i >= 0; i--) {
			String data = (String) jtblNotches.getValueAt(i, 1);
			if (data.contentEquals("USER"))
				((DefaultTableModel) jtblNotches.getModel()).removeRow(i);
		}
	}

	/**
	 * Remove user notch (only those configured by the user !)
	 * Necessary when click on "Delete selected User Notch"
	 */
	void RemoveUserNotchFromTable(String notch) {
		// A row is removed only if both the number and the USER type match, because regulation and
		// vendor rows reuse the same numbers.
		for (int i = jtblNotches.getModel().getRowCount() - 1; i >= 0; i--) {
			String num = (String) jtblNotches.getValueAt(i, 0);
			String data = (String) jtblNotches.getValueAt(i, 1);
			if (num.contentEquals(notch) && data.contentEquals("USER")) {
				((DefaultTableModel) jtblNotches.getModel()).removeRow(i);
				break; // stop the loop because notch num is unique
			}
		}
	}

	/* Set USER Notches to the nodes */
	void ApplyChanges() {
		ArrayList<Notch> list = new ArrayList<Notch>();
		Notch notches[] = null;

		// Scans from the bottom, so the Notch list is in reverse table order. Only USER rows are
		// sent, with the depth text exactly as the table shows it.
		for (int i = jtblNotches.getModel().getRowCount() - 1; i >= 0; i--) {
			String data = (String) jtblNotches.getValueAt(i, 1);
			String start = (String) jtblNotches.getValueAt(i, 2);
			String stop = (String) jtblNotches.getValueAt(i, 3);
			String depth = (String) jtblNotches.getValueAt(i, 4);
			if (data.contentEquals("USER")) {
				// The remove-carriers marker is sent as "100", not as a dB figure.
				if (depth.contentEquals(REMOVE_CARRIERS_STRING))
					depth = "100";
				list.add(new Notch(start, stop, depth));
			}
		}
		// With no USER rows, notches stays null, and that null is what every setUserNotches call
		// below receives.
		if (list.size() > 0)
			notches = list.toArray(new Notch[0]);

		final JDialogWait waitDialog = new JDialogWait(
				"G.hn Config Tool",
				"Applying changes. Please wait...", false);

		// Does the device writes off the event thread, reporting progress to the wait dialog and
		// hiding it when done.
		class NotchesThread extends Thread {
			Notch notches[] = null;
			JDialogWait dialog = null;

			NotchesThread(Notch notch[], JDialogWait dialog) {
				this.notches = notch;
				this.dialog = dialog;
			}

			/**
			 * First polls every millisecond until the wait dialog is visible, so progress updates
			 * and the final hide only happen after waitDialog.setVisible(true) below has taken
			 * effect.
			 */
			public void run() {
				// Wait for ready signal from dialog

				while (false == dialog.isVisible()) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				dialog.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				// In Home mode every remote node gets the notches, then the master, then the local
				// node if it is a different node. In any other mode only the master is written, or
				// the local node when there is no master.
				if (network.accessPolicy.contentEquals("Home")) {

					ArrayList<XctDevice> remote_devices = network
							.getRemoteNodes();
					// One step per remote node plus one for the master. For example, three remotes
					// give steps = 4 and progress of 0, 25 and 50 in the loop, then 75 before the
					// master and 100 at the end.
					int steps = remote_devices.size() + 1;

					for (int i = 0; i < remote_devices.size(); i++) {

						dialog.setProgress(i * 100 / steps);
						// The master is skipped in this loop so it is written after all other
						// remotes, in the step below.
						if (remote_devices.get(i) != network.getMasterNode()) {
							// Error pop-ups are switched off only around each remote's write and
							// switched back on after it. The writes to the local node in this
							// method leave that flag untouched.
							remote_devices.get(i).showSetErrorMessage = false;
							remote_devices.get(i).setUserNotches(notches);
							remote_devices.get(i).showSetErrorMessage = true;
						}
					}
					dialog.setProgress(remote_devices.size() * 100 / steps);
					if (network.getMasterNode() != null) {
						network.getMasterNode().showSetErrorMessage = false;
						network.getMasterNode().setUserNotches(notches);
						network.getMasterNode().showSetErrorMessage = true;
						// Compares references, so the local node gets its own write only when it
						// is not the same object as the master.
						if (network.getLocalNode() != network.getMasterNode())
							network.getLocalNode().setUserNotches(notches);
					} else
						network.getLocalNode().setUserNotches(notches);
				} else {
					// Only one write happens in this branch, so progress jumps straight to half
					// and then to 100.
					dialog.setProgress(50);
					if (network.getMasterNode() != null) {
						network.getMasterNode().showSetErrorMessage = false;
						network.getMasterNode().setUserNotches(notches);
						network.getMasterNode().showSetErrorMessage = true;
					} else
						network.getLocalNode().setUserNotches(notches);

				}
				dialog.setProgress(100);
			
				try {
					Thread.sleep(1);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				dialog.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Hiding the wait dialog is the thread's last act and ends the visible wait for
				// the user.
				dialog.setVisible(false);
			}
		}

		// The thread starts before the wait dialog is shown, and its polling loop covers the gap
		// until the dialog becomes visible.
		new NotchesThread(notches, waitDialog).start();
		waitDialog.setVisible(true);
	}
}
