/*
 * Shows the help for one parameter as HTML in a scrolling, non-editable text pane filled from
 * ParseHtmlDescription.getHelp(param). The Close button, Enter and Escape all just dispose the
 * dialog and no result fields are set, so a caller only waits in setVisible(true) until it closes.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import resources.ParseHtmlDescription;

/**
 * Modal, read-only help for one parameter, taken from the HTML parameter description.
 */
public class JDialogParameterHelp extends JDialog {

	private static final long serialVersionUID = 1L;

	public JDialogParameterHelp(JFrame owner, String param) {
		super(owner);
		setModal(true);
		setTitle("Help: " + param);
		// There is no setLocationRelativeTo call here, so the dialog opens at 100,100 unless the
		// caller moves it.
		setBounds(100, 100, 600, 450);
		getContentPane().setLayout(new BorderLayout());
		{
			JScrollPane scrollPane = new JScrollPane();
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			{
				JTextPane textPane = new JTextPane();
				textPane.setEditable(false);
				// The content type must be set before setText, which parses through the current
				// editor kit; in the other order the tags would show as plain text.
				textPane.setContentType("text/html");
				textPane.setText(ParseHtmlDescription.getHelp(param));
				// Show the top of the text instead of scrolling to its end.
				textPane.setCaretPosition(0);
				scrollPane.setViewportView(textPane);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton closeButton = new JButton("Close");
				closeButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				closeButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				closeButton.setActionCommand("Close");
				buttonPane.add(closeButton);
				// Enter anywhere in the dialog closes it.
				getRootPane().setDefaultButton(closeButton);
			}
		}

		// that's the ESCAPE key handler
		ActionListener escListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work even while the text pane has the focus.
		getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
