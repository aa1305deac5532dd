/*
 * Shows the configuration parameters of every node in an XtNet as a table, with one row per
 * parameter name and one column per node MAC after the "Parameter" column. update() refreshes each
 * node, builds the rows from the first node that refreshes successfully, fills the other columns
 * by matching parameter names, and marks differing rows in the shared AdvancedTableCellRenderer.
 * The toolbar runs a case-insensitive search with wrap-around previous/next, copies the table to
 * the clipboard as text, and applies a name=value file to the nodes through loadConfiguration,
 * then applyChanges, then update. A double-click opens a dialog that changes one parameter on the
 * nodes and then re-reads the table. Status messages are written into the tip label at the bottom.
 */
package gui;

import deklib.DekParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import main.InitApp;

import network.XtNet;

@SuppressWarnings("serial")
public class JFrameNetworkAllParameters extends JFrame {
	JPanel panel;
	public XtNet net;
	private double lastTstamp = -1;
	private Hashtable<Integer, String[]> lastRxData;
	private JTable table;
	/**
	 * Shared by search highlighting and the modified-row marks made in update(); it is created in
	 * the constructor before the first update() call, which uses it.
	 */
	AdvancedTableCellRenderer tableFormat;
	private JToolBar toolBar;
	private JButton btnRefresh;
	private JButton btnApplyConfigurationFile;
	private JPanel statusBar;
	private JPanel panelTip;
	private JLabel lblTipDoubleclickTo;

	/**
	 * Parallel arrays filled by loadConfiguration, where index i of each holds one name/value pair
	 * from the file; both are null until a non-empty file is read, and applyChanges does nothing
	 * while paramNames is null.
	 */
	String[] paramNames = null;
	String[] paramValues = null;
	/**
	 * Static, so every instance of this frame opens its file chooser at the last file picked; it
	 * starts at the user's home directory.
	 */
	static File file = null;
	private JButton btnCopyAll;
	private JLabel lblSearch;
	private JTextField searchField;
	private JButton btnPrev;
	private JButton btnNext;

	/**
	 * Create the frame.
	 */
	public JFrameNetworkAllParameters(XtNet network) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				JFrameNetworkAllParameters.class.getResource("/resources/icon.gif")));
		setMinimumSize(new Dimension(200, 200));
		setTitle("Network All Parameters");
		setBounds(100, 100, 1000, 660);

		// Must be set before the update() call at the end of the constructor, which reads the
		// nodes through it.
		this.net = network;

		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		getContentPane().add(toolBar, BorderLayout.NORTH);

		btnRefresh = new JButton("Refresh");
		btnRefresh.setMargin(new Insets(3, 14, 3, 14));
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		btnRefresh.setIcon(new ImageIcon(JFrameNetworkAllParameters.class.getResource("/resources/refresh16.png")));
		btnRefresh.setFont(new Font("Tahoma", Font.PLAIN, 12));
		toolBar.add(btnRefresh);

		btnApplyConfigurationFile = new JButton("Apply configuration file to all nodes");
		btnApplyConfigurationFile.setMargin(new Insets(3, 14, 3, 14));
		btnApplyConfigurationFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadConfiguration();
			}
		});

		btnCopyAll = new JButton("Copy All");
		btnCopyAll.setMargin(new Insets(3, 14, 3, 14));
		btnCopyAll.addActionListener(new ActionListener() {
			//clipboard controller
			public void actionPerformed(ActionEvent event) {

				// The text comes from getTableContentAsString; passing a null owner means no
				// callback when another program takes the clipboard.
				StringSelection stringSelection = new StringSelection( getTableContentAsString() );
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents( stringSelection, null );

			}
		});
		btnCopyAll.setIcon(new ImageIcon(JFrameNetworkAllParameters.class.getResource("/resources/copy.png")));
		btnCopyAll.setFont(new Font("Tahoma", Font.PLAIN, 12));
		toolBar.add(btnCopyAll);
		btnApplyConfigurationFile.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnApplyConfigurationFile.setIcon(new ImageIcon(JFrameNetworkAllParameters.class.getResource("/resources/load.png")));
		toolBar.add(btnApplyConfigurationFile);

		lblSearch = new JLabel("     Search: ");
		lblSearch.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblSearch.setBorder(new EmptyBorder(0, 10, 0, 0));
		toolBar.add(lblSearch);

		searchField = new JTextField();
		searchField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent keyEvent) {

				// Clearing the field removes the highlight and resets the colour without moving
				// the selection.
				if(searchField.getText().length()==0)
				{
					searchField.setBackground(Color.white);
					tableFormat.highlightSet("");
				}
				else if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
				{
					// Enter only moves focus to the table, so the row found by the previous key
					// stays selected.
					table.requestFocus();
				}
				else
				{
					tableFormat.highlightSet(searchField.getText());

					int selected = -1;
					int current;
					// With several rows selected getSelectedRow returns the lowest one; with none,
					// the row count is used so the wrap check below turns it into row 0.
					if(table.getSelectedRowCount()==1)
						current = table.getSelectedRow();
					else if(table.getSelectedRowCount()>1)
						current = table.getSelectedRow();	// minimum
					else
						current = table.getRowCount();	// start to 0

					// The search starts at the current row itself, so typing more characters keeps
					// the current match while it still matches. With 5 rows and row 3 selected,
					// rows 3, 4, 0, 1, 2 are checked.
					int next = current;
					for(int i = 0; i < table.getRowCount(); i++)
					{
						if(next >= table.getRowCount())
							next = 0;

						boolean found = false;
						for(int j = 0; j < table.getColumnCount(); j++)
						{
							// Objects.toString turns null cells into "", so empty cells never
							// match; any column can match, the parameter name as well as the node
							// values.
							if(Objects.toString(table.getValueAt(next, j), "").toLowerCase().contains(searchField.getText().toLowerCase()))
								found = true;
						}
						if(found)
						{
							selected = next;
							break;
						}
						next++;
					}

					// After the break, next equals selected, so the matching row is scrolled into
					// view and selected, and the field turns green; no match turns it red and
					// leaves the selection alone.
					if(selected >= 0) {
						table.scrollRectToVisible(table.getCellRect(next, 0, false));
						table.setRowSelectionInterval(next, next);
						searchField.setBackground(tableFormat.green);
					} else
						searchField.setBackground(tableFormat.red);
				}
				// Repaint so the renderer redraws the highlight for the new search text.
				table.repaint();
			}
		});
		toolBar.add(searchField);

		btnPrev = new JButton("");
		btnPrev.setMargin(new Insets(3, 3, 3, 3));
		btnPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				int selected = -1;
				int current;
				if(table.getSelectedRowCount()==1)
					current = table.getSelectedRow();
				else if(table.getSelectedRowCount()>1)
					current = table.getSelectedRow();	// minimum
				else
					current = table.getRowCount();	// start to 0

				// Starts one row above the current row and wraps to the last row below 0. With 4
				// rows and row 0 selected, rows 3, 2, 1, 0 are checked; with no selection the
				// search starts at the last row.
				int next = current-1;
				for(int i = 0; i < table.getRowCount(); i++)
				{
					if(next < 0)
						next = table.getRowCount()-1;

					// With empty search text no row can match, so the button leaves the selection
					// unchanged.
					if(searchField.getText().length()>0)
					{
						boolean found = false;
						for(int j = 0; j < table.getColumnCount(); j++)
						{
							if(Objects.toString(table.getValueAt(next, j), "").toLowerCase().contains(searchField.getText().toLowerCase()))
								found = true;
						}
						if(found)
						{
							selected = next;
							break;
						}
					}
					next--;
				}

				if(selected >= 0)
				{
					table.scrollRectToVisible(table.getCellRect(next, 0, false));
					table.setRowSelectionInterval(next, next);
				}
			}
		});
		btnPrev.setIcon(new ImageIcon(JFrameNetworkAllParameters.class.getResource("/resources/prev.png")));
		toolBar.add(btnPrev);

		btnNext = new JButton("");
		btnNext.setMargin(new Insets(3, 3, 3, 3));
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				int selected = -1;
				int current;
				if(table.getSelectedRowCount()==1)
					current = table.getSelectedRow();
				else if(table.getSelectedRowCount()>1)
					current = table.getSelectedRow();	// minimum
				else
					current = table.getRowCount();	// start to 0

				// Mirror of the previous-button search: it starts one row below and wraps to 0.
				// With 4 rows and row 2 selected, rows 3, 0, 1, 2 are checked; with no selection,
				// rowCount+1 wraps straight to row 0.
				int next = current+1;
				for(int i = 0; i < table.getRowCount(); i++)
				{
					if(next >= table.getRowCount())
						next = 0;

					if(searchField.getText().length()>0)
					{
						boolean found = false;
						for(int j = 0; j < table.getColumnCount(); j++)
						{
							if(Objects.toString(table.getValueAt(next, j), "").toLowerCase().contains(searchField.getText().toLowerCase()))
								found = true;
						}
						if(found)
						{
							selected = next;
							break;
						}
					}
					next++;
				}

				if(selected >= 0)
				{
					table.scrollRectToVisible(table.getCellRect(next, 0, false));
					table.setRowSelectionInterval(next, next);
				}
			}
		});
		btnNext.setIcon(new ImageIcon(JFrameNetworkAllParameters.class.getResource("/resources/next.png")));
		toolBar.add(btnNext);
		{
			statusBar = new JPanel();
			statusBar.setBorder(new EmptyBorder(3, 3, 3, 3));
			getContentPane().add(statusBar, BorderLayout.SOUTH);
			statusBar.setLayout(new BorderLayout(0, 0));
			{
				panelTip = new JPanel();
				panelTip.setBorder(new LineBorder(Color.GRAY));
				panelTip.setBackground(new Color(250, 250, 210));
				statusBar.add(panelTip, BorderLayout.EAST);
				{
					lblTipDoubleclickTo = new JLabel();
					// This label is also the status line: setStatus replaces this tip text with
					// each message.
					lblTipDoubleclickTo.setText("<html><b>Tip:</b> Double-click to edit a parameter in all the nodes at the same time.");
					lblTipDoubleclickTo.setFont(new Font("Tahoma", Font.PLAIN, 11));
					panelTip.add(lblTipDoubleclickTo);
				}
			}
		}
		{
			panel = new JPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setLayout(new BorderLayout(0, 0));
			{
				JScrollPane scrollPane = new JScrollPane();
				panel.add(scrollPane, BorderLayout.CENTER);
				{
					table = new JTable();
					table.addMouseListener(new MouseAdapter()
					{
						public void mousePressed(MouseEvent me) {
							final int row = table.rowAtPoint(me.getPoint());
							if(me.getClickCount() >= 2)
							{
								// A null name skips rows without a parameter, such as the
								// placeholder row of the initial model; after the dialog, update()
								// re-reads every node so the table shows the new values.
								if(table.getValueAt(row, 0) != null) {
									setValue(row);
									update();
								}
							}
						}
					});			
					// Placeholder model with one empty row and a dummy header, shown until
					// update() builds a real model; it stays if the network has no nodes.
					table.setModel(new DefaultTableModel(
							new Object[][] {
									{null, null},
							},
							new String[] {
									"Parameter", "00:00:00:00:00:00"
							}
							) {
						boolean[] columnEditables = new boolean[] {
								false, false
						};
						public boolean isCellEditable(int row, int column) {
							return columnEditables[column];
						}
					});
					scrollPane.setViewportView(table);

					tableFormat = new AdvancedTableCellRenderer(table);
					tableFormat.setDefaultAsConstant();
					// update() builds a model whose columns all report String.class, so this
					// renderer draws every cell.
					table.setDefaultRenderer(Boolean.class, tableFormat);
					table.setDefaultRenderer(String.class, tableFormat);

					table.getTableHeader().setReorderingAllowed(false); 
					// Row height is the font height plus 6 pixels of padding.
					table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight()+6);
					table.setGridColor(new Color(192, 192, 192));

					// Whole rows are selected, matching the row-based selection that search,
					// previous and next set.
					table.setColumnSelectionAllowed(false);
					table.setCellSelectionEnabled(false);
					table.setRowSelectionAllowed(true);
				}
			}
		}

		// Fills the table from the nodes as soon as the frame is built.
		update();
	}

	void setStatus(String text)
	{
		lblTipDoubleclickTo.setText(text);
	}
	//************************************************************  
	//configuration parameter editor and modifications passes from here
	public boolean setValue(int rowNumber) {
		String param = table.getValueAt(rowNumber, 0).toString();
		JDialogInputValue dialog = new JDialogInputValue(this, param, Objects.toString(table.getValueAt(rowNumber, 1), ""), net);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		if(dialog.ok)
		{
			setStatus("<html>Parameter <b>" + param + "</b> changed in all the nodes.");
		}
		else if(!dialog.cancel)
		{
			setStatus("<html><font color=red><b>Error: </b> Error changing parameter value!");
		}
		return true;
	}

	/**
	 * Returns true only when the dialog is confirmed and every node write returns non-null; it
	 * returns false when the dialog is declined, when any write fails, or when no file has been
	 * loaded.
	 */
	protected boolean applyChanges() {
		boolean error = false;
		if(paramNames != null)
		{
			JDialogApplyConfiguration dialog = new JDialogApplyConfiguration(this, paramNames, paramValues);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
			if(dialog.ok)
			{
				for(int i = 0; i < net.getNumberofNodes(); i++)
				{
					// With onlyEp set, nodes whose stored general type is not END_POINT are
					// skipped and count as neither success nor failure.
					if(dialog.onlyEp)
					{
						if(net.getNodeAt(i).getGeneralNodeTypeStored().contentEquals("END_POINT")==false)
							continue;
					}
					// A failed node sets the error flag, but the loop keeps writing to the
					// remaining nodes.
					if(net.getNodeAt(i).setConfiglayer(XtNet.cfgPassword, paramNames, paramValues)==null)
						error = true;
				}
			}
			else
				error = true;

			return !error;
		}

		return false;
	}

	void loadConfiguration() {
		// Wait cursor while the chooser is built; it is reset once the dialog closes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
		String filename = "";
		if(file == null)
			file = new File(System.getProperty("user.home"));
		JFileChooser chooser = new JFileChooser(file);
		chooser.setPreferredSize(new Dimension(600, 400));
		int rVal = chooser.showOpenDialog(this);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
		if(rVal == JFileChooser.APPROVE_OPTION)
		{
			file = chooser.getSelectedFile();
			String dir = chooser.getCurrentDirectory().toString();
			// A trailing separator is added only when missing, so the directory and file name
			// always join with exactly one.
			if(dir.endsWith(File.separator) == false)
				dir = dir + File.separator;
			filename = dir + chooser.getSelectedFile().getName();
		}
		// Only CANCEL_OPTION returns here; any other result without approval leaves filename as
		// "", and opening it fails with the "cannot be opened" status.
		if(rVal == JFileChooser.CANCEL_OPTION)
		{
			return;
		}
		else
		{
			try {
				BufferedReader bfr;

				boolean error = false;
				try {
					bfr = new BufferedReader(new FileReader(filename));
				} catch (FileNotFoundException e) {
					setStatus("<html><font color=red><b>Error:</b></font> " + filename + " cannot be opened.");
					return;
				}
				try {
					String line;
					ArrayList<String> paramList = new ArrayList<String>();
					ArrayList<String> valueList = new ArrayList<String>();
					while ((line = bfr.readLine()) != null) {
						// Each line is split at its first '='; lines without '=' or starting with
						// it (idx 0) are skipped. Both sides are trimmed, so " txpower = 10 = x "
						// gives name "txpower" and value "10 = x". Duplicate names are kept in
						// file order.
						int idx = line.indexOf("=");
						if(idx > 0)
						{
							String parameter = line.substring(0, idx);
							parameter = parameter.trim();
							String value = line.substring(idx + 1, line.length());
							value = value.trim();
							paramList.add(parameter);
							valueList.add(value);
						}
					}
					if(paramList.size() > 0)
					{
						paramNames = paramList.toArray(new String[paramList.size()]);
						paramValues = valueList.toArray(new String[valueList.size()]);
					}
					else
					{
						// Clearing the arrays stops a later applyChanges from resending pairs from
						// an earlier file.
						paramNames = null;
						paramValues = null;
						setStatus("<html><font color=red><b>Error:</b></font> " + filename + " is empty.");
						error = true;
					}
				} catch (Exception e) {
					setStatus("<html><font color=red><b>Error:</b></font> " + filename + " is invalid.");
					error = true;
				}
				// The reader is closed even after a parse error; a close failure only changes the
				// status and does not stop the apply step.
				try { bfr.close(); } catch (IOException e) {
					setStatus("<html><font color=red><b>Error:</b></font> " + filename + " cannot be closed.");
				}

				if(error == false)
				{
					// The table is re-read only after a successful apply, so a failed or declined
					// apply leaves it unchanged.
					if(applyChanges())
					{
						update();
						setStatus("<html>Configuration from file <b>" + filename + "</b> applied succesfully.");
					}
					else
						setStatus("<html><font color=red><b>Error:</b></font> Configuration failed or aborted.");
				}
			} catch (Exception e) {
				setStatus("<html>><font color=red><b>Error:</b></font> " + filename + " cannot be opened.");
			}
		}
	}

	public void update() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 

		if(net.getNumberofNodes() > 0)
		{
			// Column i+1 belongs to node i, labelled with its MAC; a node whose refresh() returns
			// false keeps null cells in its column.
			String[] header = new String[net.getNumberofNodes() + 1];
			header[0] = "Parameter";
			String[][] data = null;
			// Rows are marked anew from the values read now.
			tableFormat.expireRows();
			try
			{
				for(int i = 0; i < net.getNumberofNodes(); i++)
				{
					header[i + 1] = net.getNodeAt(i).getMacAsString();

					if(net.getNodeAt(i).refresh())
					{
						if(data == null)
						{
							// The row set is fixed by the first node that refreshes. Names that
							// only later nodes have are counted as discarded and not shown. If no
							// node refreshes, data stays null.
							data = new String[net.getNodeAt(i).getAllStoredConfiglayer().length][net.getNumberofNodes() + 1];
							for(int j = 0; j < net.getNodeAt(i).getAllStoredConfiglayer().length; j++)
							{
								data[j][0] = net.getNodeAt(i).getAllStoredConfiglayer()[j].name;
								data[j][i + 1] = net.getNodeAt(i).getAllStoredConfiglayer()[j].value;
							}
						}
						else
						{
							// take parameter by parameter and check if they are ok
							int filled = 0;
							int discarded = 0;
							for(int j = 0; j < net.getNodeAt(i).getAllStoredConfiglayer().length; j++)
							{
								DekParameter param = net.getNodeAt(i).getAllStoredConfiglayer()[j];
								boolean found = false;
								for(int k = 0; k < data.length; k++)
								{											
									// Column 0 of every row was filled from the first refreshed
									// node, so this lookup is a linear search by exact name.
									if(data[k][0].contentEquals(param.name))
									{
										data[k][i + 1] = param.value;
										filled++;
										found = true;
										// Any value that differs from column 1, empty when the
										// first node failed to refresh, marks the row as modified
										// in the renderer.
										if(Objects.equals(param.value, data[k][1])==false)
											tableFormat.addModifiedRow(k);
										break;
									}
								}
								if(found==false)
								{
									discarded++;
									System.out.println("Discarded " + param.name);
								}
							}
							// One warning per mismatching node on each update. With 10 rows and a
							// node that has 9 of those names plus 2 unknown ones, filled is 9 and
							// discarded is 2, so the message reports 1 and 2.
							if(filled != data.length || discarded > 0)
								JOptionPane.showMessageDialog(InitApp.top, 
										"<html>Node <b>" +  net.getNodeAt(i).getMacAsString() + "</b> does not have the same parameters as the local node."
												+ "<br><br>"
												+ "<b>" + (data.length-filled) + "</b> parameters that are different. Because of this,<br>"
												+ "<b>" + discarded + "</b> parameters are not shown in the table."
												, "G.hn Config Tool Warning", JOptionPane.WARNING_MESSAGE);

						}
					}
				}  
				// Runs only when every node was read without an exception. On an exception the
				// trace is printed, the status shows an error and the table keeps its previous model.
				table.setModel(new DefaultTableModel(data, header) {
					public boolean isCellEditable(int row, int column) {
						return false;
					}

					// Every column reports String.class so the String renderer registered in the
					// constructor draws all cells.
					public Class getColumnClass(int columnIndex)
					{
						return String.class;
					}
				});				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				setStatus("<html><font color=red><b>Error:</b></font> The parameters of the nodes could not be read.");
			}

		}
		// Also runs after an exception, because the catch above handles it and falls through.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
	}

	/**
	 * Each row with a non-empty name becomes "name=v1;v2;...\n", with node values in column order
	 * and null cells written as empty. For two nodes with values "a" and null, row "mode" gives
	 * "mode=a;". The number of value columns is read from net when copying.
	 */
	protected String getTableContentAsString()
	{
		String content="";

		for(int i=0;i<table.getModel().getRowCount();i++)
		{
			if(table.getModel().getValueAt(i, 0)!=null && !table.getModel().getValueAt(i, 0).equals(""))
			{
				content += table.getModel().getValueAt(i, 0).toString() + "=";
				for(int j = 0; j < net.getNumberofNodes(); j++)
				{
					content += Objects.toString(table.getModel().getValueAt(i, j+1), "");
					if(j < net.getNumberofNodes()-1)
						content += ";";
				}
				content += "\n";
			}
		}

		return content;
	}
}
