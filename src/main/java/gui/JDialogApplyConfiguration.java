/*
 * Shows, in a modal dialog, the name = value pairs read from a configuration file and asks whether
 * to apply them to all nodes, to EP nodes only, or to cancel. Because the dialog is modal, showing
 * it blocks until one of the handlers calls dispose. The caller then reads the public ok and
 * onlyEp fields. Both apply buttons set ok to true and set onlyEp to match their choice. Cancel
 * and Escape set only ok to false.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

public class JDialogApplyConfiguration extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Read by the caller after the dialog closes, and true only when an apply button was pressed.
	 */
	public boolean ok=false;
	public boolean onlyEp=false;
	
	/**
	 * paramValues needs at least as many entries as paramNames, or the text loop throws
	 * ArrayIndexOutOfBoundsException, and any extra values are ignored.
	 */
	public JDialogApplyConfiguration(JFrame owner, String[] paramNames, String[] paramValues) {
		super(owner);
		setResizable(false);
		setModal(true);
		setTitle("Apply configuration to all nodes");
		setBounds(100, 100, 551, 455);
		getContentPane().setLayout(new BorderLayout());
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		JButton btnApplyToEP = new JButton("Apply only to EP nodes");
		btnApplyToEP.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnApplyToEP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Marks the accepted configuration as EP-only
				onlyEp=true;
				ok=true;
				dispose();
			}
		});
		
		JButton btnApplyToAll = new JButton("Apply to all nodes");
		btnApplyToAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onlyEp=false;
				ok=true;
				dispose();
				
			}
		});
		btnApplyToAll.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnApplyToAll.setActionCommand("OK");
		buttonPane.add(btnApplyToAll);
		buttonPane.add(btnApplyToEP);
		// Pressing Enter triggers the apply-to-all handler.
		getRootPane().setDefaultButton(btnApplyToAll);
		
		JButton cancelButton = new JButton("Cancel");
		
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// onlyEp is left as it was, so callers should check ok first.
				ok=false;
				dispose();
			}
		});
		
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		// With no layout manager, every child must be placed by setBounds.
		panel.setLayout(null);
		
		JLabel lblInputTheConfiguration = new JLabel("<html>This is the configuration read from the indicated file.<br>\r\nPlease review the parameter list and values.<br><br>\r\n" + 
				"<font color=red><b>Warning:</b></font> Changing some parameters can make the node unusable or the network unstable. For example, changing NODE.GENERAL.DOMAIN_NAME.");
		lblInputTheConfiguration.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblInputTheConfiguration.setBounds(26, 11, 497, 97);
		panel.add(lblInputTheConfiguration);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(26, 104, 497, 280);
		panel.add(scrollPane);
		
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		String text="";
		for (int i=0; i<paramNames.length; i++) {
			// For names {"A","B"} and values {"1","2"} the text becomes "A = 1\nB = 2\n".
			text = text + paramNames[i]+ " = " + paramValues[i]+ "\n";
		}
		textPane.setText(text);
		textPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		scrollPane.setViewportView(textPane);
		
		// that's the ESCAPE key handler
		ActionListener escListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok=false;
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW lets Escape cancel whichever component in the dialog has focus.
		getRootPane().registerKeyboardAction(escListener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
	
	}
}
