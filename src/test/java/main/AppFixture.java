package main;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import deklib.DekBin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import network.XctDevice;
import network.XtNet;

import resources.ParseConfigurationFile;

/**
 * Runs the program as README starts it (InitApp.main against stubs/nodes) once per test JVM and
 * drives its windows: each start() after the first reloads the simulated nodes and re-discovers.
 */
public class AppFixture {
	static boolean started = false;

	public static void start() throws Exception {
		start("stubs/nodes");
	}

	public static void start(String nodes) throws Exception {
		System.setProperty("stubs.nodes", nodes);
		if (!started) {
			InitApp.main(new String[0]);
			started = true;
			return;
		}
		for (Window w : Window.getWindows())
			if (w != InitApp.top && w.isShowing())
				onEdt(w::dispose);
		DekBin.start();
		XtNet.cfgPassword = ParseConfigurationFile.get("cfgPassword");
		// As at a fresh start, the local node is shown, not the one a test picked last.
		InitApp.selectedNode = null;
		onEdt(InitApp::rediscover);
	}

	/** The listed node with that MAC, shown as InitApp shows it when picked in the list. */
	public static XctDevice pick(String mac) throws Exception {
		for (int i = 0; i < InitApp.listedNodes.size(); i++)
			if (InitApp.listedNodes.get(i).getMacAsString().equals(mac)) {
				final int index = i;
				onEdt(() -> InitApp.nodeList.setSelectedIndex(index));
				return InitApp.selectedNode;
			}
		fail("no node " + mac);
		return null;
	}

	/** Clicks a menu item of the main window without waiting. */
	public static void menuLater(String text) {
		javax.swing.JMenuBar bar = InitApp.top.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
				javax.swing.JMenuItem item = bar.getMenu(i).getItem(j);
				if (item != null && item.getText().equals(text)) {
					SwingUtilities.invokeLater(item::doClick);
					return;
				}
			}
		fail("no menu item " + text);
	}

	public static void onEdt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	/** The first component of that type below root that matches. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** True when a text field below root shows exactly that text. */
	public static boolean shows(Container root, String text) {
		return find(root, JTextField.class, f -> text.equals(f.getText())) != null;
	}

	/** The value the simulated node holds now for the parameter. */
	public static String stored(XctDevice node, String name) {
		return DekBin.get(node.mac, "admin", name).value;
	}

	public static AbstractButton button(Container root, String text) {
		AbstractButton b = find(root, AbstractButton.class, x -> x.getText() != null && x.getText().contains(text));
		assertNotNull(b, "button " + text);
		return b;
	}

	/** Clicks without waiting, for buttons that open modal dialogs. */
	public static void clickLater(Container root, String text) {
		AbstractButton b = button(root, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void click(Container root, String text) throws Exception {
		AbstractButton b = button(root, text);
		onEdt(b::doClick);
	}

	/** Polls the condition on the event thread, where the screens change. */
	public static void waitFor(BooleanSupplier condition, int ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		boolean[] met = new boolean[1];
		while (true) {
			onEdt(() -> met[0] = condition.getAsBoolean());
			if (met[0])
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	/** The showing window of that type, or null. */
	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** Waits for a showing dialog or frame whose title contains the text. */
	public static Window window(String title) throws Exception {
		final Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (w.isShowing() && t != null && t.contains(title))
					found[0] = w;
			}
			return found[0] != null;
		}, 20000);
		return found[0];
	}

	/** Waits for a message box with that title, answers it with the button and returns its text. */
	public static String answer(String title, String button) throws Exception {
		Window w = window(title);
		JOptionPane pane = find((Container) w, JOptionPane.class, p -> true);
		String message = String.valueOf(pane.getMessage());
		click((Container) w, button);
		waitFor(() -> !w.isShowing(), 5000);
		return message;
	}
}
