/*
 * Builds a fixed-size window showing a logo, the title and the version, followed by one of two
 * bottom sections chosen by the constructor flag. One is an indeterminate progress bar with a
 * Cancel button that offers to quit. The other is an about pane filled from a bundled HTML text
 * resource, whose links open in the desktop browser. All layout and listeners are set up in the
 * constructor.
 */
package main;

import deklib.DekBin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * 
 * Panel that presents the icon of the welcome screen, and detection of nodes.
 * While detecting, it offers to quit the application.
 *
 */
public class JWindowSplash extends JFrame {

	private JPanel contentPane;

	/**
	 * Initialize new JFrame 
	 * 
	 * @param showProgressBar show Detecting G.hn Nodes indicator, otherwise show the about text
	 */
	public JWindowSplash(boolean showProgressBar) {
		// Excluded from application-modal blocking so the window stays usable while a modal dialog
		// of the application is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		// The splash has no title bar; the about view is a utility window.
		if (showProgressBar)
			setUndecorated(true);
		else
			setType(Window.Type.UTILITY);
		setResizable(false);
		setIconImage(Toolkit.getDefaultToolkit().getImage(JWindowSplash.class.getResource("/resources/icon.gif")));
		setTitle("G.hn Config Tool");
		// Closing disposes only this window and leaves the application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ImageIcon ciConfig = new ImageIcon(JWindowSplash.class.getResource("/resources/rosca_sm.gif"));
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(new Color(0, 0, 0), 2));
		panel.setBackground(Color.WHITE);
		getContentPane().add(panel);
		// With no layout manager, each setBounds call fixes a child's place in the 450-pixel-wide
		// panel.
		panel.setLayout(null);
		
		JLabel lIcon = new JLabel("", new ImageIcon(JWindowSplash.class.getResource("/resources/xingtera_logo.png")), SwingConstants.CENTER);
		lIcon.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lIcon.setBounds(0, 90, 450, 150);
		panel.add(lIcon);
		lIcon.setVerticalTextPosition(SwingConstants.BOTTOM);
		lIcon.setHorizontalTextPosition(SwingConstants.CENTER);
		
		JLabel lXCT = new JLabel("<html><font size=+2>G.hn Config Tool</font> "+Version.versionString, ciConfig, SwingConstants.CENTER);
		lXCT.setBounds(0, 0, 450, 90);
		panel.add(lXCT);
		lXCT.setVerticalTextPosition(SwingConstants.TOP);
		lXCT.setHorizontalTextPosition(SwingConstants.CENTER);
		lXCT.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		if (showProgressBar) {
			// A height of 300 fits the message at y 252 and the bar and button at y 274, 24 pixels
			// high.
			setBounds(100, 100, 450, 300);
			
			JLabel lMessage = new JLabel("Detecting G.hn nodes...", SwingConstants.CENTER);
			lMessage.setBounds(0, 252, 450, 20);
			lMessage.setFont(new Font("Tahoma", Font.BOLD, 12));
			panel.add(lMessage);
			
			JProgressBar bProgressBar = new JProgressBar(0,100);
			bProgressBar.setBounds(2, 274, 356, 24);
			panel.add(bProgressBar);
			bProgressBar.setIndeterminate(true);
			
			JButton bCancel = new JButton("Cancel");
			bCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
			bCancel.setBounds(359, 274, 89, 24);
			panel.add(bCancel);
			
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					ImageIcon iiExit = new ImageIcon(JWindowSplash.class.getResource("/resources/exit.gif"));
					// The dialog returns the index of the chosen option, so "Yes" at index 0
					// matches YES_OPTION; choosing "No" or closing the dialog leaves the
					// application running.
					int selection = JOptionPane.showOptionDialog(null, 
							"Quit G.hn Config Tool?", "Quit", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, iiExit,
							new Object[] { "Yes", "No" }, "No");
				    if (selection == JOptionPane.YES_OPTION) {
				    	// DekBin.stop runs before System.exit, which ends the JVM.
				    	DekBin.stop();
						System.exit(0); 
					}
				}
			});
		}
		else {
			// A height of 400 leaves room for the about pane placed at y 252, 100 pixels high.
			setBounds(100, 100, 450, 400);
			
			// Read about.txt
			InputStream configStream = getClass().getResourceAsStream("/resources/about.txt");
			
			String aboutmsg="";
			// Parse about.txt
			try (BufferedReader bfr = new BufferedReader(new InputStreamReader(configStream,"UTF-8"))) {

				String line;
				// Lines are joined without separators, so the HTML markup itself must supply any
				// breaks.
				while((line = bfr.readLine()) != null)
					aboutmsg+=line;

			} catch (Exception e) {
				// A missing resource gives a null stream, and the InputStreamReader constructor
				// throwing on it lands here, as do read errors.
				aboutmsg="about.txt not found!";
			}
			
            JTextPane aboutPane = new JTextPane();
            aboutPane.setContentType("text/html");
            aboutPane.setText(aboutmsg);
            aboutPane.setEditable(false);
            
            // Open activated links in the system browser
            HyperlinkListener hl = new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Hover events (ENTERED, EXITED) are ignored; only a click opens the link.
					if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) 
						try {
							Desktop.getDesktop().browse(e.getURL().toURI());
						} catch (Exception e1) {
							e1.printStackTrace();
						}	
				}
            };
            aboutPane.addHyperlinkListener(hl);
            
			aboutPane.setBounds(25, 252, 400, 100);
			panel.add(aboutPane);
		}
		
		// Centers the window on the screen, replacing the 100, 100 position from setBounds while
		// keeping its size.
		setLocationRelativeTo(null);
	}
}
