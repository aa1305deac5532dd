/*
 * Shows one selected G.hn device's network state in a Swing panel: a header of read-only fields
 * (device ID, domain name, node type, domain ID, profile) above a table with one row per peer
 * device. The constructor only lays out the components, and the fields show placeholder text until
 * update() runs. Each update() rebuilds the table from hashtables stored on the XctDevice, keyed
 * by device ID. Rx throughput is derived from the difference between this call's counters and
 * those saved by the previous call in lastTstamp and lastRxData, so the first call cannot show a
 * throughput value.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import network.XctDevice;
import network.XtNet;

public class JPanelGhnNetwork extends JUpdatablePanel {
    private Object[][] data = new Object[32][6];
    private JScrollPane spScrollPane;
    private JLabel lblGhnConnections;
    private JTextField lblDIDValue,lblDNValue,lblNTValue,lblDODValue;
    private JLabel lblDomainID;
    private JTable jtblConnections;
    private XctDevice modModem;
    /**
     * Timestamp of the Rx data seen on the previous update(); -1 means no earlier sample, which
     * makes throughput show "-".
     */
    private double lastTstamp = -1;
    /**
     * Rx data table saved by the previous update(), keyed by device ID. Index 1 of each entry is
     * the counter subtracted from the current one. It is assigned together with lastTstamp, so it
     * is set whenever lastTstamp is not -1.
     */
    private Hashtable<Integer,String[]> lastRxData;
    
	private JPanel northPanel;
	private JPanel centerPanel;
	private JTextField textProfile;
    
    /**
     * Create the panel.
     */
    
    public JPanelGhnNetwork(XctDevice selectedModem) {
    	// Only the layout is built here; the table has no model and the text fields keep "New
    	// label" until update() fills them.
    	setPreferredSize(new Dimension(720, 440));
        modModem = selectedModem;
        setLayout(new BorderLayout(0, 0));
        
        northPanel = new JPanel();
        northPanel.setPreferredSize(new Dimension(10, 132));
        add(northPanel, BorderLayout.NORTH);
        // With a null layout each child is placed by its setBounds pixel coordinates. The 132 px
        // panel height covers the lowest row, which ends at y 104 + 20 = 124.
        northPanel.setLayout(null);
        
        lblGhnConnections = new JLabel("G.hn connections");
        lblGhnConnections.setBounds(34, 27, 158, 15);
        lblGhnConnections.setName("lblGhnConnections");
        lblGhnConnections.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblGhnConnections.setForeground(Color.BLUE);
        
        JLabel lblDeviceId = new JLabel("Device ID:");
        lblDeviceId.setBounds(34, 57, 96, 14);
        lblDeviceId.setName("lblDeviceId");
        lblDeviceId.setHorizontalAlignment(SwingConstants.LEFT);
        lblDeviceId.setFont(new Font("Tahoma", Font.BOLD, 11));
                
        lblDIDValue = new JTextField("New label");
        lblDIDValue.setEditable(false);
        lblDIDValue.setBounds(172, 54, 75, 20);
        lblDIDValue.setName("lblDIDValue");
        lblDIDValue.setHorizontalAlignment(SwingConstants.LEFT);
        lblDIDValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
        
        JLabel lblDomainName = new JLabel("Domain Name:");
        lblDomainName.setBounds(34, 82, 96, 14);
        lblDomainName.setName("lblDomainName");
        lblDomainName.setHorizontalAlignment(SwingConstants.LEFT);
        lblDomainName.setFont(new Font("Tahoma", Font.BOLD, 11));
        
        lblDNValue = new JTextField("New label");
        lblDNValue.setEditable(false);
        lblDNValue.setBounds(172, 79, 465, 20);
        lblDNValue.setName("lblDNValue");
        lblDNValue.setHorizontalAlignment(SwingConstants.LEFT);
        lblDNValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
                
        JLabel lblNodeType = new JLabel("Node Type:");
        lblNodeType.setBounds(311, 57, 96, 14);
        lblNodeType.setName("lblNodeType");
        lblNodeType.setHorizontalAlignment(SwingConstants.LEFT);
        lblNodeType.setFont(new Font("Tahoma", Font.BOLD, 11));
        
        lblNTValue = new JTextField("New label");
        lblNTValue.setEditable(false);
        lblNTValue.setBounds(427, 54, 210, 20);
        lblNTValue.setName("lblNTValue");
        lblNTValue.setHorizontalAlignment(SwingConstants.LEFT);
        lblNTValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
                
        lblDODValue = new JTextField("New label");
        lblDODValue.setEditable(false);
        lblDODValue.setBounds(172, 104, 75, 20);
        lblDODValue.setName("lblDODValue");
        lblDODValue.setHorizontalAlignment(SwingConstants.LEFT);
        lblDODValue.setFont(new Font("Tahoma", Font.PLAIN, 11));
                
        lblDomainID = new JLabel("Domain ID (DOD):");
        lblDomainID.setBounds(34, 107, 114, 14);
        lblDomainID.setName("lblDomainID");
        lblDomainID.setHorizontalAlignment(SwingConstants.LEFT);
        lblDomainID.setFont(new Font("Tahoma", Font.BOLD, 11));
        
        northPanel.add(lblGhnConnections);
        northPanel.add(lblDomainName);
        northPanel.add(lblDeviceId);
        northPanel.add(lblNodeType);
        northPanel.add(lblDomainID);
        northPanel.add(lblNTValue);
        northPanel.add(lblDNValue);
        northPanel.add(lblDODValue);
        northPanel.add(lblDIDValue);
        
        JLabel lblProfile = new JLabel("Profile:");
        lblProfile.setName("lblNodeType");
        lblProfile.setHorizontalAlignment(SwingConstants.LEFT);
        lblProfile.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblProfile.setBounds(311, 107, 96, 14);
        northPanel.add(lblProfile);
        
        textProfile = new JTextField("New label");
        textProfile.setName("lblNTValue");
        textProfile.setHorizontalAlignment(SwingConstants.LEFT);
        textProfile.setFont(new Font("Tahoma", Font.PLAIN, 11));
        textProfile.setEditable(false);
        textProfile.setBounds(427, 104, 210, 20);
        northPanel.add(textProfile);
        
        centerPanel = new JPanel();
        centerPanel.setBorder(new EmptyBorder(0, 14, 14, 14));
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BorderLayout(0, 0));
        
        // The table has no columns yet; update() installs a new model, and with it the columns, on
        // every call.
        jtblConnections = new JTable();
        spScrollPane = new JScrollPane(jtblConnections);
        centerPanel.add(spScrollPane, BorderLayout.CENTER);
        
        spScrollPane.setName("spScrollPane");
        
        // Note banner shown above the table inside the center panel.
        JPanel panel = new JPanel();
        centerPanel.add(panel, BorderLayout.NORTH);
        panel.setBorder(new LineBorder(Color.GRAY));
        panel.setBackground(new Color(250, 250, 210));
        
        JLabel label = new JLabel("<html>"
        		+ "<b>Rx Throughput</b> and <b>Errors</b> are "
        		+ "calculated every time that you press <b>Refresh</b>."
        		);
        label.setFont(new Font("Tahoma", Font.PLAIN, 11));
        panel.add(label);
    }
    
    @Override
    public void update(){
        // Four device tables keyed by device ID: ID to peer MAC, Tx PHY value, Rx PHY value, and
        // Rx data as {timestamp, counter, error percent}.
        Hashtable< Integer, String > htDIDS = modModem.getDIDSTableStored();
        Hashtable< Integer , String > htTxPHY = modModem.getTxPHYStored();
        Hashtable< Integer , String > htRxPHY = modModem.getRxPHYStored();
        Hashtable< Integer, String[] > htRxData = modModem.getRxTxputAndErrorsStored();
        // One timestamp is kept for the whole refresh; the first peer with Rx data sets it, and
        // later mismatches are only logged.
        double tstamp = -1;
        
        // Keys are sorted so rows appear in ascending device ID order.
        List<Integer> didSet = new ArrayList<Integer>(htDIDS.keySet());
        Collections.sort(didSet);
        Iterator<Integer> didSetIterator = didSet.iterator();

        int iRows = htDIDS.size();
        int counter = 0;
        String sDID, sPeerMac, sTxPHY, sRxPHY, sRxTxput, sRxErrors;
        // Rows are gathered into this 32-slot buffer and copied into an array of exactly counter
        // rows after the loop.
        String[][] dataNode = new String[32][6];
        // With zero or one entry no rows are built, so the table shows only its header.
        if (iRows > 1) {
            while (didSetIterator.hasNext()){
                int iDID = didSetIterator.next();
                // The device's own ID is skipped. Its stored ID is parsed here outside any try
                // block, so a non-numeric value makes update() throw.
                if (iDID != (Integer.parseInt(modModem.getDeviceIDStored()))){
                    sDID = String.valueOf(iDID);
                    sPeerMac = htDIDS.get(iDID);
                    double dataTstamp;
                    
                    try {
                        // The raw PHY value is scaled by 32/1000 in integer arithmetic, e.g. 31250
                        // * 32 / 1000 = 1000 Mbps. A missing or non-numeric entry throws, and then
                        // both PHY cells become "-" even if only one failed.
                        sTxPHY  = String.valueOf(Integer.parseInt(htTxPHY.get(iDID))*32/1000) + " Mbps"; 
                        sRxPHY = String.valueOf(Integer.parseInt(htRxPHY.get(iDID))*32/1000) + " Mbps"; 
                    } catch (Exception e) {
                        sTxPHY = "-";
                        sRxPHY = "-";
                    }
                    try {
                        String[] sData = htRxData.get(iDID);
                        if (sData != null){
                            // sData[0] is the sample timestamp, parsed as a long and held as a
                            // double for the elapsed-time arithmetic.
                            dataTstamp = Long.parseLong(sData[0]);
                            if (tstamp == -1){
                                tstamp = dataTstamp;
                            } else {
                                if (tstamp != dataTstamp){
                                    System.err.println("Tstamp different? " + tstamp + "!=" + dataTstamp);
                                }
                            }
                            double rxFec = Long.parseLong(sData[1]);
                            // Throughput needs a sample from an earlier refresh; without one both
                            // Rx cells are "-".
                            if (lastTstamp != -1){
                                double elapsed = tstamp - lastTstamp;
                                // An elapsed time of zero or less would divide by zero or give a
                                // negative rate, so those cases show "-".
                                if (elapsed > 0){
                                    String [] lastDidRxData = lastRxData.get(iDID);
                                    // A peer absent from the previous sample has no baseline
                                    // counter, so no rate can be formed yet.
                                    if (lastDidRxData != null){
                                        double lastRxFec = Long.parseLong(lastDidRxData[1]);
                                        rxFec -= lastRxFec;
                                        // Counter delta since the previous refresh, scaled to bits per second
                                        rxFec = rxFec*535*8*1000/elapsed;
                                        
                                        // Worked example: a delta of 100 over an elapsed 1000
                                        // gives 100 * 535 * 8 * 1000 / 1000 = 428000, shown as
                                        // "428.00 kb/s". Only values strictly above 1,000,000
                                        // switch to Mb/s, so exactly 1,000,000 shows "1000.00
                                        // kb/s".
                                        if (rxFec > 1000000){
                                            sRxTxput = String.format("%.2f", (rxFec/1000000))+" Mb/s";
                                        }else {
                                            sRxTxput = String.format("%.2f", (rxFec/1000))+" kb/s";
                                        }
                                        // The error figure is not differenced; the current
                                        // sample's value is shown as is, with a percent sign.
                                        sRxErrors = sData[2] + "%";
                                    } else {
                                        sRxTxput = "-";
                                        sRxErrors = "-";
                                    }
                                } else {
                                    sRxTxput = "-";
                                    sRxErrors = "-";
                                }
                            } else {
                                sRxTxput = "-";
                                sRxErrors = "-";
                            }
                        } else {
                            // A peer with no Rx data entry shows the literal text "null", which is
                            // distinct from "-" for a rate that cannot be computed yet.
                            sRxTxput = "null";
                            sRxErrors = "null";
                        }
                    } catch (Exception e) {
                        sRxTxput = "-";
                        sRxErrors = "-";
                    }
                    String[] sRow = {sDID,sPeerMac,sTxPHY, sRxPHY, sRxTxput, sRxErrors};
                    dataNode[counter] = sRow;
                    counter++;
                }
            }
        }
        // This refresh's sample is saved even when no rows were built. If no peer had data, tstamp
        // is still -1, so the next refresh again shows "-" for throughput.
        lastTstamp = tstamp;
        lastRxData = htRxData;
        String[][] table_data = new String[counter][6];
        for (int i = 0; i<counter; i++){
            table_data[i] = dataNode[i];
        }

        // A fresh model replaces the old one on each refresh, which recreates the columns, so the
        // widths and renderers below must be set again after every call.
        jtblConnections.setModel(new DefaultTableModel(
            table_data,
            new String[] {
            	"Device ID", "MAC Address", "TX PHY", "RX PHY", "Rx Throughput", "Rx Errors"
            }
        ) {
        	// Every column is read-only; isCellEditable looks up the flag by column index.
        	boolean[] columnEditables = new boolean[] {
        			false, false, false, false, false, false
        	};
        	@Override
        	public boolean isCellEditable(int row, int column) {
        		return columnEditables[column];
        	}
        });
        jtblConnections.setFont(new Font("Monospaced", Font.PLAIN, 11));
    	jtblConnections.setName("jtblConnections");
        jtblConnections.setBackground(Color.WHITE);
        jtblConnections.setShowGrid(true);
        jtblConnections.setEnabled(true);
        jtblConnections.setRowSelectionAllowed(true);
        jtblConnections.setFillsViewportHeight(true);
        jtblConnections.getTableHeader().setReorderingAllowed(false);
         
        // Column widths are fixed: 128 px for the MAC column and 64 px for each of the others.
        jtblConnections.getTableHeader().setResizingAllowed(false);
        jtblConnections.getColumnModel().getColumn(0).setResizable(false);
        jtblConnections.getColumnModel().getColumn(0).setPreferredWidth(64);
        jtblConnections.getColumnModel().getColumn(1).setResizable(false);
        jtblConnections.getColumnModel().getColumn(1).setPreferredWidth(128);
        jtblConnections.getColumnModel().getColumn(2).setResizable(false);
        jtblConnections.getColumnModel().getColumn(2).setPreferredWidth(64);
        jtblConnections.getColumnModel().getColumn(3).setResizable(false);
        jtblConnections.getColumnModel().getColumn(3).setPreferredWidth(64);
        jtblConnections.getColumnModel().getColumn(4).setResizable(false);
        jtblConnections.getColumnModel().getColumn(4).setPreferredWidth(64);
        jtblConnections.getColumnModel().getColumn(5).setResizable(false);
        jtblConnections.getColumnModel().getColumn(5).setPreferredWidth(64);

        TableCellRenderer tcr = jtblConnections.getTableHeader().getDefaultRenderer();
        
        jtblConnections.getTableHeader().setDefaultRenderer(tcr);
        
        jtblConnections.setPreferredScrollableViewportSize(new Dimension(500, 70));

        // A single centered renderer is shared by all six columns.
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(SwingConstants.CENTER);
        
        for (int i = 0 ; i <= 5 ; i++){
            TableColumn col = jtblConnections.getColumnModel().getColumn(i);
            col.setCellRenderer(dtcr);
        }
        dtcr.setHorizontalAlignment(SwingConstants.CENTER);

        // The header fields are refreshed from the device's stored values; the profile text comes
        // from mapping the stored PHY mode ID through XtNet.phyModeIdToProfile.
        lblDIDValue.setText(modModem.getDeviceIDStored());
        lblDNValue.setText(modModem.getDomainNameStored());
        lblNTValue.setText(modModem.getGeneralNodeTypeStored());
        lblDODValue.setText(modModem.getDomainIDStored());
        textProfile.setText(XtNet.phyModeIdToProfile(modModem.getPhyModeIDStored()));
    }
}
