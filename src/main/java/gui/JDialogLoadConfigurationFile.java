/*
 * Modal review table for applying a loaded configuration file to one device: the caller adds one
 * row per parameter with addRow and then shows the dialog. Each row carries a Set checkbox, an R/W
 * flag from the parameter help data, the name, the device's current value and the file's value.
 * Only the new value of writable rows is editable, and editing it ticks Set. Apply gathers the
 * ticked names and values, then a worker thread sends them one by one while a wait dialog blocks
 * the window and shows progress. The renderer is told which rows are modified, unchanged or
 * selected.
 */
package gui;

import deklib.DekParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

import resources.ParseHtmlDescription;

public class JDialogLoadConfigurationFile extends JDialog {
	/**
	 * This is true after Apply started with at least one ticked row, and false after Cancel or
	 * when nothing was ticked; it does not report whether each set succeeded.
	 */
	boolean result;
	private JPanel contentPane;
	private JTable table;
	/**
	 * Number of rows added through addRow, which is the model index the next added row will take.
	 */
	private int cnt = 0;
	AdvancedTableCellRenderer tableFormat;
	XctDevice device;
	/**
	 * Wait dialog shared between applyChanges and its worker thread, which updates it and finally
	 * hides it.
	 */
	JDialogWait dlg1;

	public JDialogLoadConfigurationFile(String filename, XctDevice device) {
		super(InitApp.top);
		setModal(true);
		this.device = device;
		setTitle(filename);
		setMinimumSize(new Dimension(670, 400));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 850, 600);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new BorderLayout(0, 0));

		JPanel northPanel = new JPanel();
		northPanel.setBorder(new CompoundBorder(new LineBorder(new Color(128,
				128, 128)), new EmptyBorder(5, 5, 5, 5)));
		northPanel.setBackground(new Color(250, 250, 210));
		contentPane.add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new BorderLayout(0, 0));

		JLabel lbltheTableOnly = new JLabel(
				"<html>The table only shows parameters included in the configuration file. Each row is a different parameter.<br>\r\n"
						+ "If the row is <font color=red><b>red</b></font>, the parameter in the configuration file has a different value than the current value in the node.<br>\r\n"
						+ "<b>Current value</b> is the current value in the node. <b>New value</b> is the value to be set.<br>\r\n"
						+ "Double-click <b>New value</b> to edit it. Row color will change to <font color=blue><b>blue</b></font> to indicate that this row has been edited.<br>\r\n"
						+ "Double-click <b>Parameter</b> to see a description of the parameter.<br>\r\n"
						+ "Click <b>Apply Selected Changes</b> to apply the configuration.<br>\r\n"
						+ "The <b>Set</b> mark indicates if the value will be set or not."
						+ " The <b>R/W</b> mark indicates if the parameter can be changed.");
		lbltheTableOnly.setVerticalAlignment(SwingConstants.TOP);
		lbltheTableOnly.setFont(new Font("Tahoma", Font.PLAIN, 12));
		northPanel.add(lbltheTableOnly, BorderLayout.WEST);

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);

		table = new JTable();
		table.setColumnSelectionAllowed(true);
		table.setCellSelectionEnabled(true);
		table.setGridColor(new Color(192, 192, 192));
		table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {
				"Set", "R/W", "Parameter", "Current Value", "New Value" }) {

			Class[] columnTypes = new Class[] { Boolean.class, Boolean.class,
					String.class, String.class, String.class };

			public Class getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}

			boolean[] columnEditables = new boolean[] { false, false, false, false, true };

			// Column 1 gates all editing: a read-only row has no editable cell, and a writable row
			// allows edits only in column 4.
			public boolean isCellEditable(int row, int column) {
				if ((Boolean) table.getValueAt(row, 1))
					return columnEditables[column];
				else
					return false;
			}
		});
		scrollPane.setViewportView(table);
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		table.getColumnModel().getColumn(1).setMaxWidth(40);

		tableFormat = new AdvancedTableCellRenderer(table);
		table.setDefaultRenderer(Boolean.class, tableFormat);
		table.setDefaultRenderer(String.class, tableFormat);
		// Row height is the font height plus 6 pixels of padding, so a font height of 16 becomes
		// 22.
		table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight()+6);

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				Point p = me.getPoint();
				int row = table.rowAtPoint(p);
				int column = table.columnAtPoint(p);

				if (me.getClickCount() >= 1) {
					// Single clicks on column 0 toggle Set: a ticked box is cleared, but an empty
					// one is ticked only when the row is writable, and in that case the renderer
					// is told the row was selected.
					if (column == 0) {
						if (table.getValueAt(row, 0) == null)
							return;
						else if ((Boolean) table.getValueAt(row, 0) == true) {
							table.setValueAt(false, row, 0);
						} else if ((Boolean) table.getValueAt(row, 1) == true) {
							table.setValueAt(true, row, 0);
							tableFormat.addSetRow(row);
						}
					} else if (me.getClickCount() >= 2 && column == 2) {
						JDialogParameterHelp dialog = new JDialogParameterHelp(
								InitApp.top, (String) table.getValueAt(row, 2));
						dialog.setLocationRelativeTo(null);
						dialog.setVisible(true);
					}
				}
			}
		});

		TableModelListener changeNotification = new TableModelListener() {

			public void tableChanged(TableModelEvent arg0) {
				// Only edits to column 4 mark a row. The setValueAt below fires another event, but
				// for column 0, so it does not recurse; Select All and Unselect All also change
				// only column 0.
				if (arg0.getColumn() == 4) {
					tableFormat.addSetRow(arg0.getFirstRow());
					table.setValueAt(true, arg0.getFirstRow(), 0);
				}

			}

		};
		table.getModel().addTableModelListener(changeNotification);

		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.SOUTH);

		JButton btnApply = new JButton("Apply Selected Changes");
		btnApply.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				result = applyChanges();
				dispose();
			}
		});

		JButton btnSelectAll = new JButton("Select All");
		btnSelectAll.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Select All ticks only writable rows, while Unselect All below clears every row
				// regardless of R/W.
				for (int i = 0; i < table.getRowCount(); i++) {
					if ((Boolean) table.getValueAt(i, 1))
						table.setValueAt(true, i, 0);
				}
			}
		});
		panel.add(btnSelectAll);

		JButton btnSelectNone = new JButton("Unselect All");
		btnSelectNone.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				for (int i = 0; i < table.getRowCount(); i++)
					table.setValueAt(false, i, 0);
			}
		});
		panel.add(btnSelectNone);

		JSeparator separator = new JSeparator();
		separator.setRequestFocusEnabled(false);
		separator.setPreferredSize(new Dimension(150, 2));
		panel.add(separator);
		panel.add(btnApply);

		JButton btnCancel = new JButton("Cancel");
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				result = false;
				dispose();
			}
		});
		panel.add(btnCancel);
	}

	protected boolean applyChanges() {
		// With nothing ticked, no worker or wait dialog is started and result becomes false.
		if (getNamesList() == null)
			return false;

		dlg1 = new JDialogWait("G.hn Config Tool",
				"Applying changes. Please wait...", false);
		dlg1.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Sets run on a separate thread because dlg1.setVisible(true) below blocks; the thread
		// ends by hiding dlg1, which lets applyChanges return true.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Names and values come from two passes over the same ticked rows in the same
				// order, so index i pairs them.
				String[] paramNames = getNamesList();
				String[] paramValues = getValuesList();
				for (int i = 0; i < paramNames.length; i++) {
					dlg1.setMessage("<html>Applying changes. Please wait...<br><b>"
							+ paramNames[i]);
					// Each set uses the shared configuration password held on XtNet.
					DekParameter reply = device.setConfiglayer(XtNet.cfgPassword,
							paramNames[i], paramValues[i]);
					// Successful parameters continue. Closing the confirm box also continues, and
					// only No stops the run.
					int option = JOptionPane.YES_OPTION;
					if (reply==null) {
						option = JOptionPane.showConfirmDialog(InitApp.top,
								"Set failed! No response when setting parameter:\n"
								+ paramNames[i]
								+ "\n\nContinue with the rest of parameters?",
								"G.hn Config Tool Error",
								JOptionPane.YES_NO_OPTION);						
					} else if (!reply.value.contentEquals("OK")) {
						option = JOptionPane.showConfirmDialog(InitApp.top,
								"Set failed! Error setting parameter:\n"
										+ reply.name
										+ "\n\nContinue with the rest of parameters?",
								"G.hn Config Tool Error",
								JOptionPane.YES_NO_OPTION);
					}
					// After No the loop stops and skips progress for the remaining parameters; the
					// wait dialog is still hidden below.
					if (option == JOptionPane.NO_OPTION)
						break;
					
					// Multiplying before dividing keeps integer division from rounding each step
					// to 0: with 3 parameters, progress after the first is 100*1/3 = 33, and it
					// reaches 100 after the last.
					dlg1.setProgress(100 * (i + 1) / paramNames.length);
				}
				dlg1.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				dlg1.setVisible(false);
			}
		});
		t.start();
		dlg1.setVisible(true);
		return true;
	}

	private String[] getNamesList() {
		int count = 0;
		// Reads the model, not the view, so row indices match addRow order; ticked rows are
		// counted first to size the array exactly.
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if ((Boolean) table.getModel().getValueAt(i, 0))
				count++;

		}
		// Returns null rather than an empty array when no row is ticked, which applyChanges uses
		// as its stop condition.
		if (count == 0)
			return null;
		String[] names = new String[count];
		count = 0;
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if ((Boolean) table.getModel().getValueAt(i, 0)) {
				names[count] = (String) table.getModel().getValueAt(i, 2);
				count++;
			}
		}
		return names;
	}

	private String[] getValuesList() {
		int count = 0;
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if ((Boolean) table.getModel().getValueAt(i, 0))
				count++;

		}
		if (count == 0)
			return null;
		String[] values = new String[count];
		count = 0;
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if ((Boolean) table.getModel().getValueAt(i, 0)) {
				// Column 4 holds the possibly edited new value, not the current value in column 3.
				values[count] = (String) table.getModel().getValueAt(i, 4);
				count++;
			}
		}
		return values;
	}

	public void addRow(String param, String old, String newvalue) {
		Object[] row = new Object[5];

		// Set starts ticked only when the file value differs from the current one and the
		// parameter is writable; for example, old "1" and new "2" on a read-only parameter gives
		// false.
		if (old.contentEquals(newvalue))
			row[0] = false;
		else if (ParseHtmlDescription.isEditable(param))
			row[0] = true;
		else
			row[0] = false;

		row[1] = ParseHtmlDescription.isEditable(param);

		row[2] = param;
		row[3] = old;
		row[4] = newvalue;

		((DefaultTableModel) table.getModel()).addRow(row);
		// cnt is the model index of the row just added, passed to the renderer so that differing
		// rows are flagged modified and equal ones constant.
		if (!old.contentEquals(newvalue))
			tableFormat.addModifiedRow(cnt);
		else
			tableFormat.addConstantRow(cnt);
		cnt++;
	}
}
