/*
 * Shows a device's power-mask notches in a read-only table above a power-mask panel, split
 * vertically. The constructor builds the layout with an empty table. update() first refreshes the
 * power-mask panel, then reads three comma-separated notch lists (regulation, vendor, user) from
 * the device, turns each run of three tokens into a row and replaces the table model. Rows appear
 * in that order, each type is numbered from 1, and every row of a type shows the same status
 * string read from the device.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import network.XctDevice;

public class JPanelNotches extends JUpdatablePanel {

	//Private fields
	private JScrollPane spScrollPane;
	/**
	 * Six headers, matching the six cells of each row built in update().
	 */
	private String[] columnNames = {"Notch number", "Type of notch", "Start Freq (KHz)", "Stop Freq (KHz)", "Depth (dB)", "Enabled"};
	/**
	 * Recreated on every update() from the device's stored strings.
	 */
	private StringTokenizer regNotchTokens, vendorNotchTokens, userNotchTokens;
	private XctDevice modModem;
	private JPanelPowerMask powerMaskPanel;
	private JTable jtblNotches;
	
	//Class constructor
	public JPanelNotches(XctDevice selectedModem) {
		setPreferredSize(new Dimension(700, 467));
		modModem = selectedModem;
		setLayout(new BorderLayout(0, 0));

		JPanel northPanel = new JPanel();
		northPanel.setPreferredSize(new Dimension(10, 45));
		add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(null);

		JLabel lblCurrentNotches = new JLabel("Current notches table");
		lblCurrentNotches.setBounds(34, 27, 135, 15);
		northPanel.add(lblCurrentNotches);
		lblCurrentNotches.setName("lblCurrentNotches");
		lblCurrentNotches.setForeground(Color.BLUE);
		lblCurrentNotches.setFont(new Font("Tahoma", Font.BOLD, 12));	

		
		jtblNotches = new JTable();
		
		

		spScrollPane = new JScrollPane(jtblNotches);
		spScrollPane.setName("spScrollPane");
			
		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		centerPanel.setLayout(new BorderLayout(0, 0));
		centerPanel.add(spScrollPane);
		
		// Receives the same device and is refreshed at the start of every update().
		powerMaskPanel = new JPanelPowerMask(selectedModem);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, centerPanel, powerMaskPanel);
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new LineBorder(Color.GRAY));
		infoPanel.setBackground(new Color(250, 250, 210));
		centerPanel.add(infoPanel, BorderLayout.NORTH);
		JLabel label = new JLabel("<html>Use the menu option <b>Network/Configure Notches</b> to add or remove notches.");
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		infoPanel.add(label);
		
		splitPane.setBorder(null);
		
		add(splitPane, BorderLayout.CENTER);
		// Places the divider 200 pixels from the top, giving the table that height above the
		// power-mask panel.
		splitPane.setDividerLocation(200);
		
	}
		
		
	//Public methods
	//Override 
	@Override
	public void update(){
		powerMaskPanel.update();
		regNotchTokens = new StringTokenizer(modModem.getPowerMaskRegulationNotchesStored(),",");
		vendorNotchTokens = new StringTokenizer(modModem.getPowerMaskVendorNotchesStored(),",");
		userNotchTokens = new StringTokenizer(modModem.getPowerMaskUserNotchesStored(),",");
		// Counted before any token is consumed, because nextToken() lowers countTokens().
		int tokenCount = regNotchTokens.countTokens()+vendorNotchTokens.countTokens()+userNotchTokens.countTokens();	
		
		//Each notch takes three tokens: start freq, stop freq and depth
		String[][] dataNode = new String[tokenCount/3][6];
		// counter indexes table rows across all three lists; the other two counters only number
		// rows within their own type.
		int counter =0, counterVendor =0, counterUser =0;

		// Phase within the current triple: 0 is start, 1 is stop, 2 is depth. It is not reset
		// between lists, so a list whose token count is not a multiple of three shifts the fields
		// of the next list's tokens.
		int typeOfData = 0;
		String sStartFreq= "";
		String sStopFreq= "";
		String sDepth= "";
		
		while (regNotchTokens.hasMoreTokens()) {
			String sNotchValue  = regNotchTokens.nextToken();
			
			// Regulation rows use the shared counter, which equals the regulation row count
			// because this list is read first.
			String sNotchNumber = Integer.toString(counter+1);
			String sNotchStatus  = modModem.getPowerMaskRegulationNotchesStatusStored();
			
			if (typeOfData == 0) {
				sStartFreq = sNotchValue.trim();
			}else if (typeOfData == 1) {
				sStopFreq = sNotchValue.trim();				
			}else if (typeOfData == 2) {
				sDepth  = sNotchValue.trim();
				// Any depth containing "200" becomes "Remove carriers", "0" is kept, and other
				// values are halved with integer division, so "40" gives "20" and "7" gives "3". A
				// non-numeric depth makes parseInt throw NumberFormatException out of update().
				if (sDepth.contains("200")) {
					sDepth = "Remove carriers";
				} else {
					if (!sDepth.equals("0"))
					{

						sDepth = String.valueOf(Integer.parseInt(sDepth)/2);
					}		
					
				}
	
				String[] sRow = {sNotchNumber, "REGULATION", sStartFreq, sStopFreq, sDepth, sNotchStatus};
				// A row is stored only when a depth token arrives, so leftover tokens that do not
				// complete a triple add no row.
				dataNode[counter] = sRow;
				counter++;
				
			}
			
			// Cycles the phase 0, 1, 2, 0 so the next token fills the next field.
			if (typeOfData <2) {
				typeOfData++;
			} else {
				typeOfData =0;
			}
		
		}
		
        while (vendorNotchTokens.hasMoreTokens()) {
            String sNotchValue = vendorNotchTokens.nextToken();
			// Vendor rows are numbered from 1 by their own counter, while counter still gives
			// their table position after the regulation rows.
			String sNotchNumber = Integer.toString(counterVendor + 1);
			String sNotchStatus = modModem.getPowerMaskVendorNotchesStatusStored();

			if (typeOfData == 0) {
				sStartFreq = sNotchValue.trim();
			} else if (typeOfData == 1) {
				sStopFreq = sNotchValue.trim();
			} else if (typeOfData == 2) {
				sDepth = sNotchValue.trim();
				if (sDepth.contains("200")) {
					sDepth = "Remove carriers";
				} else {
					if (!sDepth.equals("0")) {
						sDepth = String.valueOf(Integer.parseInt(sDepth) / 2);
					}

				}

				String[] sRow = { sNotchNumber, "VENDOR", sStartFreq, sStopFreq, sDepth, sNotchStatus };
				dataNode[counter] = sRow;
				counter++;
				counterVendor++;

			}

			if (typeOfData < 2) {
				typeOfData++;
			} else {
				typeOfData = 0;
            }

        }

        while (userNotchTokens.hasMoreTokens()) {
            String sNotchValue = userNotchTokens.nextToken();
			// User rows are also numbered from 1, independent of the earlier types.
			String sNotchNumber = Integer.toString(counterUser + 1);
			String sNotchStatus = modModem.getPowerMaskUserNotchesStatusStored();

			if (typeOfData == 0) {
				sStartFreq = sNotchValue.trim();
			} else if (typeOfData == 1) {
				sStopFreq = sNotchValue.trim();
			} else if (typeOfData == 2) {
				sDepth = sNotchValue.trim();
				if (sDepth.contains("200")) {
					sDepth = "Remove carriers";
				} else {
					if (!sDepth.equals("0")) {
						sDepth = String.valueOf(Integer.parseInt(sDepth) / 2);
					}

				}

				String[] sRow = { sNotchNumber, "USER", sStartFreq, sStopFreq, sDepth, sNotchStatus };
				dataNode[counter] = sRow;
				counter++;
				counterUser++;

			}

			if (typeOfData < 2) {
				typeOfData++;
			} else {
				typeOfData = 0;
            }

        }
		
		// Copies the first counter rows into the Object array that the table model takes.
		Object[][] data = new Object[counter][6];

		for (int i=0; i < counter ; i++) {
			data[i] = dataNode[i];
		}
		
		// A new model replaces the old one on each update; the override makes every cell
		// read-only.
		jtblNotches.setModel(new DefaultTableModel(data, columnNames) {
			boolean[] columnEditables = new boolean[] {
				false, false, false, false, false, false
			};
			@Override
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		jtblNotches.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtblNotches.setName("jtblNotches");
		// Disabling the table blocks selection and editing, so it serves only as a display.
		jtblNotches.setEnabled(false);
		jtblNotches.setRowSelectionAllowed(false);
		jtblNotches.setFillsViewportHeight(true);
		jtblNotches.getTableHeader().setReorderingAllowed(false);
		jtblNotches.getTableHeader().setResizingAllowed(false);
		
		// The header renderer is fetched, set back unchanged and then centered below. The cast
		// assumes this renderer is a JLabel and throws ClassCastException if it is not.
		TableCellRenderer tcr = jtblNotches.getTableHeader().getDefaultRenderer();
		jtblNotches.getTableHeader().setDefaultRenderer(tcr);
	
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment(SwingConstants.CENTER);
		// Centers every body cell; the bound of 5 covers the six columns in columnNames.
		for (int i=0; i<=5; i++) {
			TableColumn col = jtblNotches.getColumnModel().getColumn(i);
			col.setCellRenderer(dtcr);
		}			
		
		((JLabel) tcr).setHorizontalAlignment(SwingConstants.CENTER);	
	
	}


	
	
	
	
}
