/*
 * Starts the tool and keeps the main window's state in static fields that all its methods share.
 * main reads the settings, starts DekBin and builds a new XtNet behind the splash, then builds the
 * window on the event thread. showNetwork fills the node list from net and picks a node, and
 * showNode builds that node's tabs and records them in panels, which refresh updates and
 * changesMayBeLost checks. Node selection and the Refresh and Re-discover menu items ask
 * changesMayBeLost before the shown panels are replaced; rediscover swaps net and runs showNetwork
 * again.
 */
package main;

import deklib.DekBin;
import deklib.DekParameter;

import gui.JDialogGetPassword;
import gui.JDialogLoadConfigurationFile;
import gui.JDialogNetworkNotches;
import gui.JFrameNetworkAllParameters;
import gui.JFrameTrafficMonitor;
import gui.JPanelBasicConfig;
import gui.JPanelGhnNetwork;
import gui.JPanelHWInfo;
import gui.JPanelIGMP;
import gui.JPanelIpv6Config;
import gui.JPanelNetworkInfo;
import gui.JPanelNoConnection;
import gui.JPanelNoDetection;
import gui.JPanelNotches;
import gui.JPanelTR069Config;
import gui.JUpdatablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import network.XctDevice;
import network.XtNet;

import resources.ParseConfigurationFile;
import resources.ParseHtmlDescription;

/**
 * Starts G.hn Config Tool: reads the settings and the parameter descriptions, starts the
 * management library, discovers the network behind the splash and shows the main window: the
 * network strip, the list of nodes and the tabs of the picked node.
 */
public class InitApp {
	/** The main window, owner of every dialog. */
	public static JFrame top;
	/**
	 * Replaced as a whole by rediscover, so a reference kept elsewhere goes on pointing at the old
	 * network.
	 */
	public static XtNet net;
	/** The node whose tabs are shown. */
	public static XctDevice selectedNode;

	static JPanelNetworkInfo networkInfo;
	static JPanel nodePanel;
	/**
	 * Entry i of this list shows listedNodes.get(i); showNetwork rebuilds both together so their
	 * indexes match.
	 */
	static JList<String> nodeList;
	static ArrayList<XctDevice> listedNodes = new ArrayList<XctDevice>();
	/**
	 * The updatable panels now on screen; show empties it, and showNode fills it after its call to
	 * show.
	 */
	static ArrayList<JUpdatablePanel> panels = new ArrayList<JUpdatablePanel>();
	/**
	 * Result of the node.refresh() in showNode; refresh and loadConfigurationFile act on it.
	 */
	static boolean connected = false;
	/**
	 * Last configuration file picked; the next file chooser starts from it, or from the home
	 * folder the first time.
	 */
	static File file = null;

	public static void main(String[] args) throws Exception {
		ParseConfigurationFile.init(InitApp.class.getResourceAsStream("/resources/settings.txt"));
		XtNet.cfgPassword = ParseConfigurationFile.get("cfgPassword");
		// A vlanId that is not an integer makes parseInt throw, which ends main before any window
		// exists.
		XtNet.vlanId = Integer.parseInt(ParseConfigurationFile.get("vlanId"));
		ParseHtmlDescription.init(InitApp.class.getResourceAsStream("/resources/parameters.html"));
		// Started before the first XtNet is built and stopped only in exit.
		DekBin.start();

		final JWindowSplash splash = new JWindowSplash(true);
		splash.setVisible(true);
		net = new XtNet();
		// The window is built on the event thread while main waits, and the splash is disposed
		// only after createWindow has shown the main window.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				createWindow();
				splash.dispose();
			}
		});
	}

	static void createWindow() {
		top = new JFrame("G.hn Config Tool " + Version.versionString);
		top.setIconImage(Toolkit.getDefaultToolkit().getImage(InitApp.class.getResource("/resources/icon.gif")));
		// The close box goes through exit() like the Exit item, so DekBin.stop also runs then.
		top.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		top.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		top.setBounds(100, 100, 1180, 620);

		JMenuBar menuBar = new JMenuBar();
		top.setJMenuBar(menuBar);
		JMenu mnFile = menu(menuBar, "File");
		item(mnFile, "Load configuration file...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadConfigurationFile();
			}
		});
		item(mnFile, "Configuration password...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDialogGetPassword id = new JDialogGetPassword("Configuration password",
						"<html>Input the configuration password of the G.hn nodes.");
				id.setLocationRelativeTo(null);
				id.setVisible(true);
				if (id.ok)
					XtNet.cfgPassword = id.password;
			}
		});
		mnFile.addSeparator();
		item(mnFile, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		JMenu mnNetwork = menu(menuBar, "Network");
		item(mnNetwork, "Refresh", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (changesMayBeLost())
					refresh();
			}
		});
		item(mnNetwork, "Re-discover Network", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (changesMayBeLost())
					rediscover();
			}
		});
		mnNetwork.addSeparator();
		item(mnNetwork, "Configure Notches", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a local node the notch dialog is not opened. After OK the view is
				// refreshed without asking about unapplied changes.
				if (net.getLocalNode() == null)
					return;
				JDialogNetworkNotches dialog = new JDialogNetworkNotches(net);
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
				if (dialog.ok)
					refresh();
			}
		});
		item(mnNetwork, "All Parameters", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrameNetworkAllParameters frame = new JFrameNetworkAllParameters(net);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
		item(mnNetwork, "Traffic Monitor", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrameTrafficMonitor frame = new JFrameTrafficMonitor(net);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
		JMenu mnHelp = menu(menuBar, "Help");
		item(mnHelp, "About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new JWindowSplash(false).setVisible(true);
			}
		});

		// Starts with no network; showNetwork hands it the real one.
		networkInfo = new JPanelNetworkInfo(null);
		top.getContentPane().add(networkInfo, BorderLayout.NORTH);

		nodeList = new JList<String>(new DefaultListModel<String>());
		nodeList.setFont(new Font("Tahoma", Font.PLAIN, 12));
		nodeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = nodeList.getSelectedIndex();
				// Ignores adjusting events, a cleared selection (index -1, as when showNetwork
				// sets a new model) and picking the node already shown.
				if (e.getValueIsAdjusting() || index < 0 || listedNodes.get(index) == selectedNode)
					return;
				// When the user declines, the old node is selected again; that fires this listener
				// once more, and it returns at once because that node is selectedNode.
				if (changesMayBeLost())
					showNode(listedNodes.get(index));
				else
					nodeList.setSelectedIndex(listedNodes.indexOf(selectedNode));
			}
		});
		JScrollPane spNodes = new JScrollPane(nodeList);
		// Only the width counts, since BorderLayout.WEST stretches the height.
		spNodes.setPreferredSize(new Dimension(260, 10));
		top.getContentPane().add(spNodes, BorderLayout.WEST);

		nodePanel = new JPanel(new BorderLayout(0, 0));
		top.getContentPane().add(nodePanel, BorderLayout.CENTER);

		showNetwork();
		top.setVisible(true);
	}

	static JMenu menu(JMenuBar bar, String text) {
		JMenu menu = new JMenu(text);
		menu.setFont(new Font("Tahoma", Font.PLAIN, 12));
		bar.add(menu);
		return menu;
	}

	static void item(JMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.setFont(new Font("Tahoma", Font.PLAIN, 12));
		item.addActionListener(action);
		menu.add(item);
	}

	/** Fills the node list from net and shows the node picked before, else the local node. */
	static void showNetwork() {
		// The strip gets null when no local node was found.
		networkInfo.changeNetwork(net.getLocalNode() == null ? null : net);
		networkInfo.update();
		// Matched by MAC text rather than by object, so the pick also carries over to the nodes of
		// a new XtNet.
		String previous = selectedNode == null ? null : selectedNode.getMacAsString();
		listedNodes = new ArrayList<XctDevice>();
		for (int i = 0; i < net.getNumberofNodes(); i++)
			listedNodes.add(net.getNodeAt(i));
		// Reachable nodes first, then the unreachable ones, whose role text is usually null and
		// shows as no answer.
		listedNodes.addAll(net.getUnreachableNodes());
		DefaultListModel<String> model = new DefaultListModel<String>();
		XctDevice pick = net.getLocalNode();
		for (XctDevice node : listedNodes) {
			String role = node.getGeneralNodeTypeStored() == null ? "no answer" : node.getGeneralNodeTypeStored();
			model.addElement("<html>" + node.getMacAsString() + " <i>" + role + "</i>" + (node.isLocal ? " <b>(local)</b>" : ""));
			if (node.getMacAsString().equals(previous))
				pick = node;
		}
		// Cleared so that when nothing can be shown, refresh returns early and
		// loadConfigurationFile does nothing.
		selectedNode = null;
		nodeList.setModel(model);
		// Order of choice: the node shown before, else the local node, else the first entry, which
		// may be an unreachable one.
		if (pick == null && listedNodes.size() > 0)
			pick = listedNodes.get(0);
		if (pick == null)
			show(new JPanelNoDetection());
		else {
			showNode(pick);
			// Selecting after showNode means the listener finds pick equal to selectedNode and
			// neither asks nor rebuilds.
			nodeList.setSelectedIndex(listedNodes.indexOf(pick));
		}
	}

	/** The tabs of the node, or JPanelNoConnection when it does not answer. */
	static void showNode(XctDevice node) {
		selectedNode = node;
		// A node that does not answer gets JPanelNoConnection instead of tabs; refresh then
		// retries through showNode.
		connected = node.refresh();
		if (!connected) {
			show(new JPanelNoConnection());
			return;
		}
		JTabbedPane tabs = new JTabbedPane();
		tabs.setFont(new Font("Tahoma", Font.PLAIN, 12));
		ArrayList<JUpdatablePanel> shown = new ArrayList<JUpdatablePanel>();
		shown.add(tab(tabs, "Basic", new JPanelBasicConfig(node)));
		shown.add(tab(tabs, "HW Info", new JPanelHWInfo(node)));
		shown.add(tab(tabs, "G.hn Network", new JPanelGhnNetwork(node)));
		shown.add(tab(tabs, "Notches", new JPanelNotches(node)));
		shown.add(tab(tabs, "Multicast", new JPanelIGMP(node)));
		shown.add(tab(tabs, "IPv6", new JPanelIpv6Config(node)));
		JPanelTR069Config tr069 = new JPanelTR069Config(node);
		// The TR069 panel is built for every node but only added as a tab when the node supports
		// it.
		if (tr069.isSupported())
			shown.add(tab(tabs, "TR069", tr069));
		show(tabs);
		// Assigned after show, since show resets panels and a JTabbedPane is not a
		// JUpdatablePanel; in the other order refresh and changesMayBeLost would see no panels.
		panels = shown;
		for (JUpdatablePanel panel : panels)
			panel.update();
	}

	static JUpdatablePanel tab(JTabbedPane tabs, String title, JUpdatablePanel panel) {
		tabs.addTab(title, panel);
		return panel;
	}

	static void show(Component content) {
		// Reset so that only what is on screen is updated or asked about changes.
		panels = new ArrayList<JUpdatablePanel>();
		if (content instanceof JUpdatablePanel)
			panels.add((JUpdatablePanel) content);
		nodePanel.removeAll();
		nodePanel.add(content, BorderLayout.CENTER);
		nodePanel.revalidate();
		nodePanel.repaint();
	}

	/** Asks before changes typed in the shown panels are lost; true to go on. */
	static boolean changesMayBeLost() {
		// The first panel with pending edits decides: Yes goes on, while No or closing the
		// question (CLOSED_OPTION) keeps the current view. No pending edits at all gives true
		// without asking.
		for (JUpdatablePanel panel : panels)
			if (panel.changesNotAppliedYet())
				return JOptionPane.showOptionDialog(top,
						"There are changes not applied yet.\nThey will be lost. Continue?",
						"Confirm command", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
						new Object[] {"Yes", "No"}, "No") == JOptionPane.YES_OPTION;
		return true;
	}

	/** Rereads the network and the shown node, keeping the panels and what they measured. */
	public static void refresh() {
		net.refreshAll();
		networkInfo.update();
		if (selectedNode == null)
			return;
		// While the node still answers the panels stay and are updated in place; otherwise
		// showNode rebuilds, giving tabs again or JPanelNoConnection.
		if (connected && selectedNode.refresh()) {
			for (JUpdatablePanel panel : panels)
				panel.update();
		} else
			showNode(selectedNode);
	}

	public static void rediscover() {
		// Discovery and showNetwork run on the event thread, so the wait cursor is the only sign
		// of activity meanwhile.
		top.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// selectedNode still refers to a node of the old network here, which lets showNetwork pick
		// the same MAC again.
		net = new XtNet();
		showNetwork();
		top.setCursor(Cursor.getDefaultCursor());
	}

	/** Compares a name=value configuration file with the shown node and applies what is picked. */
	static void loadConfigurationFile() {
		// Needs a shown node that answered, since the file is compared with its stored values.
		if (selectedNode == null || !connected)
			return;
		JFileChooser chooser = new JFileChooser(file == null ? new File(System.getProperty("user.home")) : file);
		chooser.setPreferredSize(new Dimension(600, 400));
		if (chooser.showOpenDialog(top) != JFileChooser.APPROVE_OPTION)
			return;
		file = chooser.getSelectedFile();
		Hashtable<String, String> current = new Hashtable<String, String>();
		// Stored values of the node by parameter name, the current column of the dialog.
		for (DekParameter p : selectedNode.getAllStoredConfiglayer())
			current.put(p.name, p.value);
		JDialogLoadConfigurationFile dialog = new JDialogLoadConfigurationFile(file.getAbsolutePath(), selectedNode);
		try {
			BufferedReader bfr = new BufferedReader(new FileReader(file));
			String line;
			// Each line is split at its first '='; lines without a name are skipped.
			while ((line = bfr.readLine()) != null) {
				int idx = line.indexOf("=");
				// idx > 0 skips lines with no '=' and lines that start with one. For "a = b=c" the
				// name is "a" and the value "b=c"; a name the node lacks gets "" as its current
				// value.
				if (idx > 0) {
					String name = line.substring(0, idx).trim();
					dialog.addRow(name, current.containsKey(name) ? current.get(name) : "", line.substring(idx + 1).trim());
				}
			}
			bfr.close();
		} catch (Exception e) {
			// Any failure while reading ends here, and the dialog is never shown.
			JOptionPane.showMessageDialog(top, file.getAbsolutePath() + " cannot be read.", "G.hn Config Tool Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// Runs whether the dialog applied anything or not.
		refresh();
	}

	static void exit() {
		// The library is stopped before the JVM exits.
		DekBin.stop();
		System.exit(0);
	}
}
