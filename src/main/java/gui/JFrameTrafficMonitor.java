/*
 * Samples counter parameters from network nodes at a chosen period and shows their per-second
 * rates in a table and a line chart. Add appends a table row pairing a node MAC with one metric;
 * Start builds a chart with one series per row and schedules a timer whose ticks run updateValues
 * on the event thread. Each tick stores the raw reading and, from the second tick on, plots the
 * change divided by the period. The Start/Stop button text is the running state each tick checks,
 * and Add, the refresh rate and the popup stay disabled while running so rows and series keep
 * matching indices.
 */
package gui;

import deklib.DekParameter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

public class JFrameTrafficMonitor extends JFrame {

	// Window Form variables declarations
	private static final long serialVersionUID = 1L;
	/**
	 * Public flags for the caller; in this class only the Escape handler writes ok, setting it
	 * false.
	 */
	public boolean ok = false;
	public boolean cancel = true;
	
	XtNet network; // the G.hn Access Network whose nodes are monitored
	XctDevice modem;
	
	JLabel lblTitle;
	
	JButton btnStartTest;
	/**
	 * A new Timer is created on each Start and cancelled on Stop; its thread only posts work to
	 * the event thread, so all table and chart access happens there.
	 */
	private Timer timer;
	JButton btnCancel;
	private JPanel topPanel;
	
	private JFrame thisDialog;
	private JButton btnAdd;
	
	/**
	 * Its positions match network.getNodeAt indices because updateNodes fills it in node order,
	 * which addMetric relies on.
	 */
	private JComboBox cbNodes;
	/**
	 * Filled from getMetricsNames in list order, so a selected index is also an index into
	 * metrics.
	 */
	private JComboBox cbMetrics;
	/**
	 * Entries are whole seconds as strings, parsed both for the timer period and as the rate
	 * divisor; it is disabled while running so both keep matching the period in effect.
	 */
	private JComboBox cbRefreshRate;
	private final JPanel tablePanel = new JPanel();
	private JTable table;
	
	private JFreeChart chart;
	private ChartPanel chartpanel = null;
	private JPanel chartHolderPanel;
	/**
	 * One series per table row as it stood at Start, indexed by row; updateValues appends to
	 * series[i] for row i, which holds only because rows cannot be added while running.
	 */
	private XYSeries []series;
	
	/**
	 * Built by createMetrics before any combo box is filled.
	 */
	private List<Metric> metrics;
	/**
	 * Seconds since Start, used as the x value of each plotted point and advanced by the refresh
	 * period after each sample.
	 */
	private int timeElapsed = 0;
	
	JPopupMenuMetricTable popupMenu;
	private JFrame frame = null;

	/**
	* Creates the traffic monitor window for the given network
	*/
	public JFrameTrafficMonitor(XtNet net) {
		
		frame = this; // Reference to this JFrame to use in the TimerTask below
		createMetrics(); // Instances of available metrics to monitor
		
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(JFrameNetworkAllParameters.class.getResource("/resources/icon.gif")));
		this.setMinimumSize(new Dimension(750, 600));
		thisDialog = this;
		network = net;

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(btnCancel.isEnabled()){ // Close the dialog only if the Cancel button is enabled
					dispose();
				}
			}
		});
		
		this.setTitle("G.hn Config Tool - Traffic Monitor");
		this.setBounds(100, 100, 750, 600);
		getContentPane().setLayout(new BorderLayout());
		
		topPanel  = new JPanel();
		topPanel.setPreferredSize(new Dimension(10, 130));
		getContentPane().add(topPanel, BorderLayout.NORTH);
		topPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		topPanel.add(panel_1, BorderLayout.NORTH);
		panel_1.setForeground(Color.GRAY);
		panel_1.setBackground(Color.GRAY);
		
		lblTitle = new JLabel("Traffic Monitor");
		panel_1.add(lblTitle);
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitle.setForeground(Color.WHITE);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 19));
		
		JPanel panel = new JPanel();
		topPanel.add(panel);
		panel.setBorder(null);
		panel.setLayout(null);
		
		JLabel lblInstructions = new JLabel("<html>Choose <b>node</b> and <b>metric</b> and add it to the traffic monitor. Select the <b>refresh rate</b> and press <b>Start</b>.");
		lblInstructions.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblInstructions.setBounds(20, 11, 714, 16);
		panel.add(lblInstructions);
		
		JLabel lblNode = new JLabel("Node:");
		lblNode.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblNode.setBounds(20, 52, 68, 22);
		panel.add(lblNode);
		
		cbNodes = new JComboBox();
		cbNodes.setFont(new Font("Tahoma", Font.PLAIN, 12));
		cbNodes.setBounds(89, 52, 165, 22);
		panel.add(cbNodes);
		
		JLabel lblMetric = new JLabel("Metric:");
		lblMetric.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblMetric.setBounds(283, 52, 68, 22);
		panel.add(lblMetric);
		
		cbMetrics = new JComboBox();
		// getMetricsNames reads metrics, so this depends on createMetrics having run at the top of
		// the constructor.
		cbMetrics.setModel(new DefaultComboBoxModel(getMetricsNames()));
		cbMetrics.setBounds(356, 52, 227, 22);
		panel.add(cbMetrics);
		
		btnAdd = new JButton("Add");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both arguments are combo positions; the node position maps straight to
				// network.getNodeAt because updateNodes builds the combo in node order.
				addMetric(cbNodes.getSelectedIndex(), cbMetrics.getSelectedIndex());
			}
		});
		btnAdd.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnAdd.setBounds(606, 51, 96, 24);
		panel.add(btnAdd);
		
		JPanel centerPanel = new JPanel();
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout(0, 0));
		TableCellRenderer cellrenderer;
		
		tablePanel.setBorder(new EmptyBorder(0, 4, 0, 4));
		tablePanel.setPreferredSize(new Dimension(10, 160));
		centerPanel.add(tablePanel, BorderLayout.NORTH);
		tablePanel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane);
		
		table = new JTable();
		table.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
				"Node", "Metric", "Units", "Last Value", "Units/s", "Color"
			}
		) {
			// Every entry is false, so isCellEditable refuses all six columns and users cannot
			// type into cells.
			boolean[] columnEditables = new boolean[] {
				false, false, false, false, false, false
			};
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		popupMenu = new JPopupMenuMetricTable(table);
		table.setComponentPopupMenu(popupMenu);
		
		cellrenderer = new TableCellColorRenderer();
		table.setDefaultRenderer(Object.class, cellrenderer);
		
		scrollPane.setViewportView(table);
		
		chartHolderPanel = new JPanel();
		centerPanel.add(chartHolderPanel, BorderLayout.CENTER);
		chartHolderPanel.setLayout(new BorderLayout(0, 0));
	
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(new EmptyBorder(10, 14, 8, 14));
		bottomPanel.setPreferredSize(new Dimension(10, 45));
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.setLayout(new BorderLayout(0, 0));
		
		btnStartTest = new JButton("Start");
		btnStartTest.setPreferredSize(new Dimension(150, 23));
		bottomPanel.add(btnStartTest, BorderLayout.WEST);
		btnStartTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button label serves as the running state: a timer tick samples only while it
				// reads Stop.
				if(btnStartTest.getText().contentEquals("Start")){
					btnStartTest.setText("Stop");
					btnAdd.setEnabled(false);
					cbRefreshRate.setEnabled(false);
					popupMenu.enabled = false;
					
					// Erase previous table data and series data
					clearTable();
					
					// Create the chart
					if(chartpanel != null) chartHolderPanel.remove(chartpanel);
					// createChart reads the current table rows, so the chart gets exactly one
					// series per row added before Start.
					createChart("Units/s");
					// The first tick runs at 0 s and only records baselines, so with a 5 s period
					// the first point lands at x = 5.
					timeElapsed = 0;
					
					timer = new Timer();
		 		    // Delay 0 runs the first tick at once, then once per period: "10" gives 10000
		 		    // ms.
		 		    timer.schedule( new TimerTask() {
		 		       public void run() {
		 		    	  // Each tick samples on the event thread, where the table and chart are painted.
		 		    	  SwingUtilities.invokeLater(new Runnable() {
		 		    	  	public void run() {
				 		    	  // Stop cancels the timer. Once the window is hidden, the task cancels
				 		    	  // itself on its next tick without taking another sample.
				 		    	  if(frame.isVisible() && btnStartTest.getText().contentEquals("Stop")){
					 		    	  updateValues();
					 		    	  timeElapsed += Integer.parseInt((String) cbRefreshRate.getSelectedItem()); // Add the number of seconds elapsed to plot that on the graph
				 		    	  }else{
				 		    		 cancel(); // Finish the TimerTask
				 		    	  }
		 		    	  	}
		 		    	  });
		 		       }
		 		    }, 0, Integer.parseInt((String) cbRefreshRate.getSelectedItem())*1000);
				}else{
					// A tick already queued on the event thread runs after this handler, sees the
					// Start label and cancels itself instead of sampling.
					timer.cancel();
					btnStartTest.setText("Start");
					btnAdd.setEnabled(true);
					cbRefreshRate.setEnabled(true);
					popupMenu.enabled = true;
				}
			}
		});
		btnStartTest.setFont(new Font("Tahoma", Font.PLAIN, 12));
		
		JPanel refreshRatePanel = new JPanel();
		bottomPanel.add(refreshRatePanel, BorderLayout.CENTER);
		
		JLabel lblRefreshRate = new JLabel("Refresh Rate:");
		refreshRatePanel.add(lblRefreshRate);
		lblRefreshRate.setFont(new Font("Tahoma", Font.PLAIN, 12));
		
		cbRefreshRate = new JComboBox();
		cbRefreshRate.setModel(new DefaultComboBoxModel(new String[] {"2", "5", "10", "30", "60", "120"}));
		cbRefreshRate.setFont(new Font("Tahoma", Font.PLAIN, 12));
		refreshRatePanel.add(cbRefreshRate);
		
		JLabel lblSeconds = new JLabel("seconds");
		lblSeconds.setFont(new Font("Tahoma", Font.PLAIN, 12));
		refreshRatePanel.add(lblSeconds);
		
		btnCancel = new JButton("Close");
		btnCancel.setPreferredSize(new Dimension(150, 23));
		bottomPanel.add(btnCancel, BorderLayout.EAST);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		
		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(btnCancel.isEnabled()){
					ok = false;
					dispose();
				}
			}
		};	
		// Escape closes the window from any focused component, under the same enabled-Close rule
		// as the window's close box.
		getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Fill node names combo box
		updateNodes();
	}
	
	/**
	 * Blanks Last Value and Units/s but keeps the rows, so the first tick after Start records
	 * fresh baselines instead of computing a rate from a reading of an earlier run.
	 */
	protected void clearTable() {
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for(int i = 0; i < model.getRowCount(); i++){
			model.setValueAt(null, i, 3);
			model.setValueAt(null, i, 4);
		}
	}

	/**
	 * The row color uses hue row/5.5 at full saturation and half brightness: row 0 gets hue 0, row
	 * 1 about 0.18, and row 6 (1.09) wraps to the fractional hue 0.09. createChart paints each
	 * row's series with this color.
	 */
	void addMetric(int node, int metric){
		DefaultTableModel model = ((DefaultTableModel)table.getModel());
		int row = model.getRowCount();
		model.addRow(new Object[]{network.getNodeAt(node).getMacAsString(), metrics.get(metric).name, metrics.get(metric).units, null, null, Color.getHSBColor(row/5.5f, 1f, 0.5f)});
	}
	
	/**
	 * Refreshes every node and lists their MACs in node order. When refresh returns false, an
	 * error dialog naming the node is shown and this window is disposed; that slot of the array
	 * stays null.
	 */
	void updateNodes(){
		String[] macs = new String[network.getNumberofNodes()];
		for(int i = 0; i < network.getNumberofNodes(); i++){
			if(network.getNodeAt(i).refresh()){
				macs[i] = network.getNodeAt(i).getMacAsString();
			}else{
				JOptionPane.showMessageDialog(InitApp.top, "<html>Ups! No connection with the remote node <b>" + network.getNodeAt(i).getMacAsString() + "</b>.", "G.hn Config Tool Warning", JOptionPane.ERROR_MESSAGE);
				this.dispose();
			}
		}
		cbNodes.setModel(new DefaultComboBoxModel(macs));
	}
	
	/**
	 * Each Metric pairs a display name, the parameter path passed to the node's config layer, and
	 * a unit label. List order defines the positions used by cbMetrics and addMetric.
	 */
	void createMetrics(){
		metrics = new ArrayList<Metric>();
		metrics.add(new Metric("ETHA Tx Bytes","ETHIFDRIVER.STATS.INFO.1.3","bytes"));
		metrics.add(new Metric("ETHA Rx Bytes","ETHIFDRIVER.STATS.INFO.1.4","bytes"));
		metrics.add(new Metric("ETHA Tx Packets","ETHIFDRIVER.STATS.INFO.1.7","packets"));
		metrics.add(new Metric("ETHA Rx Packets","ETHIFDRIVER.STATS.INFO.1.8","packets"));
		metrics.add(new Metric("ETHA Tx Errors","ETHIFDRIVER.STATS.INFO.1.11","errors"));
		metrics.add(new Metric("ETHA Rx Errors","ETHIFDRIVER.STATS.INFO.1.12","errors"));
		metrics.add(new Metric("ETHB Tx Bytes","ETHIFDRIVER.STATS.INFO.1.5","bytes"));
		metrics.add(new Metric("ETHB Rx Bytes","ETHIFDRIVER.STATS.INFO.1.6","bytes"));
		metrics.add(new Metric("ETHB Tx Packets","ETHIFDRIVER.STATS.INFO.1.9","packets"));
		metrics.add(new Metric("ETHB Rx Packets","ETHIFDRIVER.STATS.INFO.1.10","packets"));
		metrics.add(new Metric("ETHB Tx Errors","ETHIFDRIVER.STATS.INFO.1.13","errors"));
		metrics.add(new Metric("ETHB Rx Errors","ETHIFDRIVER.STATS.INFO.1.14","errors"));
		metrics.add(new Metric("G.hn Tx Bytes","QOS.STATS.G9962.1.1","bytes"));
		metrics.add(new Metric("G.hn Rx Bytes","QOS.STATS.G9962.1.2","bytes"));
		metrics.add(new Metric("G.hn Tx Packets","QOS.STATS.G9962.1.3","packets"));
		metrics.add(new Metric("G.hn Rx Packets","QOS.STATS.G9962.1.4","packets"));
		metrics.add(new Metric("G.hn Tx Blocks","QOS.STATS.G9962.1.20","blocks"));
		metrics.add(new Metric("G.hn Rx Blocks","QOS.STATS.G9962.1.21","blocks"));
		metrics.add(new Metric("G.hn Retx Blocks","QOS.STATS.G9962.1.22","blocks"));
		metrics.add(new Metric("G.hn Bad Rx Blocks","QOS.STATS.G9962.1.23","blocks"));
	}
	
	String[] getMetricsNames(){
		String[] names = new String[metrics.size()];
		for(int i = 0; i < names.length; i++){
			names[i] = metrics.get(i).name;
		}
		return names;
	}
	
	/**
	 * Linear search by exact name, first match wins, null when none; updateValues uses it to map a
	 * row's Metric column back to its parameter path.
	 */
	Metric nameToMetric(String name){
		for(int i = 0; i < metrics.size(); i++){
			if(metrics.get(i).name.contentEquals(name)){
				return metrics.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Linear search over the network's nodes by MAC string; null when no node matches, and
	 * updateValues then skips the row.
	 */
	XctDevice macToDevice(String mac){
		for(int i = 0; i < network.getNumberofNodes(); i++){
			if(network.getNodeAt(i).getMacAsString().contentEquals(mac)){
				return network.getNodeAt(i);
			}
		}
		return null;
	}
	
	/**
	 * Builds a fresh chart with units as the y-axis label. Each table row gets its own dataset and
	 * renderer at plot index i, so every renderer draws only its series 0, in the row's color from
	 * column 5 with a 2-pixel line.
	 */
	private void createChart(String units){
		// Create chart
		JFreeChart chart = ChartFactory.createXYLineChart(null, "Time (s)", units, null, PlotOrientation.VERTICAL, false, true, false);	
		chart.setBackgroundPaint(SystemColor.control);
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.lightGray);
		NumberAxis axis = (NumberAxis) plot.getRangeAxis();
		axis.setAutoTickUnitSelection( true );
		axis.setAutoRange(true);
		axis.setAutoRangeIncludesZero(true);
		axis.setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
		axis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 11));
		axis = (NumberAxis) plot.getDomainAxis();
		axis.setAutoTickUnitSelection( true );
		axis.setAutoRange(true);
		axis.setAutoRangeIncludesZero(true);
		axis.setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
		axis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 11));
		
		// Diagrams arrays
		DefaultTableModel model = ((DefaultTableModel)table.getModel());
		XYItemRenderer []renderers = new StandardXYItemRenderer[table.getRowCount()];
		DefaultTableXYDataset []dataplots = new DefaultTableXYDataset[table.getRowCount()];
		series = new XYSeries[table.getRowCount()];
		
		// Set chart diagrams
		for(int i = 0; i < table.getRowCount(); i++){
			dataplots[i] = new DefaultTableXYDataset();
			renderers[i] = new StandardXYItemRenderer();
			renderers[i].setSeriesPaint(0, (Color) model.getValueAt(i, 5));
			renderers[i].setSeriesStroke( 0 , new BasicStroke( 2.0f ) );
			// Keyed by MAC plus metric name; autoSort is off and duplicate x values are
			// disallowed, which DefaultTableXYDataset requires of any series it accepts.
			series[i] = new XYSeries((String) model.getValueAt(i, 0) + " " + (String)model.getValueAt(i, 1), false, false);
			dataplots[i].addSeries(series[i]);
			plot.setDataset(i, dataplots[i]);
			plot.setRenderer(i, renderers[i]);
		}
		
		// Create the chart panel and add it to the main frame
		chartpanel = new ChartPanel(chart);
		chartpanel.setMouseWheelEnabled(true);
		chartpanel.setMouseZoomable(true);
		// chartHolderPanel's BorderLayout sets the real size, replacing these bounds when it lays
		// out.
		chartpanel.setBounds(0, 0, 973, 484);
		chartpanel.setBorder(new EmptyBorder(6, 0, 0, 0));
		// Within 100 to 3000 pixels the chart is drawn at the panel's size; beyond that it is
		// drawn at the limit and scaled.
		chartpanel.setMaximumDrawHeight(3000);
		chartpanel.setMinimumDrawHeight(100);
		chartpanel.setMaximumDrawWidth(3000);
		chartpanel.setMinimumDrawWidth(100);
		chartHolderPanel.add(chartpanel, BorderLayout.CENTER);
	}
	
	/**
	 * For each row, reads the node's current counter, stores it as Last Value and, when a previous
	 * value exists, writes the per-second change to Units/s and plots it at timeElapsed.
	 */
	void updateValues(){
		DefaultTableModel model = ((DefaultTableModel)table.getModel());
		Metric metric = null;
		XctDevice device = null;
		long v;
		long last = 0;
		long dv = 0;
		
		for(int i = 0; i < model.getRowCount(); i++){
			metric = nameToMetric((String) model.getValueAt(i, 1));
			device = macToDevice((String) model.getValueAt(i, 0));
			
			if(model.getValueAt(i, 3) != null){
				last = (Long) model.getValueAt(i, 3);
			}
			
			if(metric != null && device != null){
				// A null result leaves the row untouched, so the next successful read is compared
				// with the older stored value.
				DekParameter param = device.getConfiglayer(XtNet.cfgPassword, metric.param);
				if(param != null){
					// Long.parseLong throws NumberFormatException on a non-decimal value, ending
					// this pass over the rows before timeElapsed is advanced.
					v = Long.parseLong(param.value);
					
					if(model.getValueAt(i, 3) != null){
						last = (Long) model.getValueAt(i, 3);
						// Integer division by the refresh seconds truncates: last 1000, v 6400,
						// period 5 gives 5400/5 = 1080; a change of 9 over 10 s gives 0.
						dv = ((v - last)/Long.parseLong((String) cbRefreshRate.getSelectedItem()));
						model.setValueAt(dv, i, 4);
						// timeElapsed has not been advanced yet, so this point sits at the time of
						// this sample.
						series[i].add(new XYDataItem(timeElapsed, dv));
					}else{
						// First reading after Start: no previous value, so the rate stays blank
						// and nothing is plotted.
						model.setValueAt(null, i, 4);
					}
					
					// Stored as a Long, which the (Long) casts on column 3 expect on the next
					// tick.
					model.setValueAt(v, i, 3);
				}
			}
		}
	}
}
