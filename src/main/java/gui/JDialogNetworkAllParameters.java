/*
 * Shows a non-modal table comparing the stored configuration parameters of the network's nodes,
 * with one column per node MAC and one row per parameter name. The constructor sets up a one-row
 * placeholder model and the shared cell renderer, then calls update, which refreshes each node and
 * rebuilds the whole model. Row names come from the first node whose refresh succeeds. Later nodes
 * are matched to those rows by name, cells that differ from the first value column are marked for
 * highlighting, and any mismatch in the parameter set raises a warning dialog.
 */
package gui;

import deklib.DekParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import main.InitApp;

import network.XtNet;

@SuppressWarnings("serial")
public class JDialogNetworkAllParameters extends JDialog {

	JPanel panel;
	XtNet net;

	@SuppressWarnings("unused")
	private double lastTstamp = -1;

	// Table
	private Hashtable<Integer,String[]> lastRxData;
	private JTable table;

	/**
	 * Shared renderer for String and Boolean cells; update adds the differing rows to its modified
	 * set.
	 */
	AdvancedTableCellRenderer tableFormat;

	public JDialogNetworkAllParameters(XtNet network) {

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(JDialogNetworkAllParameters.class.getResource("/resources/icon.gif")));

		setMinimumSize(new Dimension(200, 200));
		setModal(false);
		setTitle("Network All Parameters");
		setBounds(100, 100, 1000, 660);

		this.net = network;
		panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);

		table = new JTable();
		// Model for the table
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
		table.setDefaultRenderer(Boolean.class, tableFormat);
		table.setDefaultRenderer(String.class, tableFormat);
		table.getTableHeader().setReorderingAllowed(false);
		// Rows get six pixels of padding above the current font's line height.
		table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() + 6);
		table.setGridColor(new Color(192, 192, 192));
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);



		update();     
	}

	public void update(){



		// Build table        
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// With no nodes the current model is kept and only the cursor is switched.
		if (net.getNumberofNodes() > 0){


			// Column 0 holds parameter names and column i+1 holds node i, so the header array is
			// one longer than the node count.
			String[] siConfigNodesFields = new String[net.getNumberofNodes()+1];
			siConfigNodesFields[0] = "Parameter";
			String[][] siConfigNodesData = null;


			try{
				for(int i = 0 ; i < net.getNumberofNodes(); i++){

					siConfigNodesFields[i+1] = net.getNodeAt(i).getMacAsString();

					// A node whose refresh fails still gets its MAC header but keeps an empty
					// column.
					if( net.getNodeAt(i).refresh()  ){

						if( siConfigNodesData == null ) {
							// Create matrix
							siConfigNodesData = new String[net.getNodeAt(i).getAllStoredConfiglayer().length][net.getNumberofNodes()+1];

							// Update matrix with parameters
							for(int j = 0 ; j < net.getNodeAt(i).getAllStoredConfiglayer().length ; j++){
								siConfigNodesData[j][0] = net.getNodeAt(i).getAllStoredConfiglayer()[j].name;   
								siConfigNodesData[j][i+1] = net.getNodeAt(i).getAllStoredConfiglayer()[j].value;
							}
						}
						else{

							// filled counts matched parameters and discarded counts unmatched
							// ones, so the warning fires when a node lacks rows or has extra ones.
							int filled = 0;
							int discarded = 0;

							// Update matrix with parameters
							for( DekParameter param : net.getNodeAt(i).getAllStoredConfiglayer() ){

								boolean found = false;

								// See if the parameter is in the table
								for(int j = 0 ; j < siConfigNodesData.length ; j++){       
									// Linear search by name that stops at the first match; a name
									// repeated within one node counts toward filled each time.
									if( siConfigNodesData[j][0].contentEquals( param.name) ){
										siConfigNodesData[j][i+1] = param.value;
										filled++;
										found = true;

										// Update highlights; column 1 is empty when the first node failed to refresh
										if(!Objects.equals( param.value, siConfigNodesData[j][1] ))
											tableFormat.addModifiedRow(j);

										break;
									}
								}

								if(!found){
									// No parameter in current node
									discarded++;
									System.out.println("Discarded " + param.name);
								}
							}

							// Check if the count was all correct
							if(filled != siConfigNodesData.length || discarded > 0){
								// Count was incorrect
								JOptionPane.showMessageDialog(
										InitApp.top, 
										"<html>Node <b>" + net.getNodeAt(i).getMacAsString() + "</b> does not have the same parameters as the local node!"
												+ "<br><br><b>" + (siConfigNodesData.length - filled) + "</b> parameters cannot be found in this node."
												+ "<br><b>" + discarded + "</b> parameters not shown because there are not in the local node.",
												"G.hn Config Tool Warning", 
												JOptionPane.WARNING_MESSAGE);
							}
						}
					}            
				}

				// Update the table with the collected information        
				table.setModel(new DefaultTableModel(
						siConfigNodesData,
						siConfigNodesFields
						){

					public boolean isCellEditable(int row, int column) {
						return false;
					}

					// Every column reports String, so the String renderer, tableFormat, draws all
					// cells, highlights included.
					@SuppressWarnings({ "unchecked", "rawtypes" })
					public Class getColumnClass(int columnIndex) {
						return String.class;
					}

				});



			} catch (Exception e) {
				// Errors are printed and shown, and the cursor is still reset below.
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "The parameters of the nodes could not be read.", "G.hn Config Tool Error", JOptionPane.ERROR_MESSAGE);
			}

		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
