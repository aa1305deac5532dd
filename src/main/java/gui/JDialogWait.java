package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import main.InitApp;

/**
 * Modal wait dialog with a message and a progress bar. It cannot be closed by the user: the
 * caller's worker thread hides it with setVisible(false). The optional Cancel button only sets
 * cancel, which the worker is expected to poll.
 */
public class JDialogWait extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean cancel = false;
	private JLabel lblMessage;
	private JProgressBar progressBar;
	private JButton cancelButton;
	/**
	 * Set once the dialog has been hidden. A worker may finish before the EDT shows the dialog;
	 * a later setVisible(true) then returns at once instead of blocking forever.
	 */
	private volatile boolean hidden = false;

	public JDialogWait(String title, String message, boolean indeterminate) {
		super(InitApp.top);
		setResizable(false);
		// Modal, so setVisible(true) blocks the caller until the worker hides the dialog.
		setModal(true);
		setTitle(title);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 500, 200);
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(10, 20, 10, 20));
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setLayout(new BorderLayout(0, 10));
			{
				lblMessage = new JLabel(message);
				lblMessage.setFont(new Font("Tahoma", Font.PLAIN, 12));
				panel.add(lblMessage, BorderLayout.CENTER);
			}
			{
				progressBar = new JProgressBar(0, 100);
				progressBar.setIndeterminate(indeterminate);
				panel.add(progressBar, BorderLayout.SOUTH);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				cancelButton = new JButton("Cancel");
				cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The worker sees the flag and hides the dialog itself.
						cancel = true;
					}
				});
				cancelButton.setActionCommand("Cancel");
				// Hidden until enableCancel(); the pane keeps its height so the layout does not
				// jump.
				cancelButton.setVisible(false);
				buttonPane.add(cancelButton);
			}
		}
		setLocationRelativeTo(InitApp.top);
	}

	/**
	 * Shows the Cancel button. Call it before setVisible(true).
	 */
	public void enableCancel() {
		cancelButton.setVisible(true);
	}

	public void setMessage(String message) {
		lblMessage.setText(message);
	}

	/**
	 * Sets the bar to value (0..100) and makes it determinate, on the event thread, since the
	 * workers call it.
	 */
	public void setProgress(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setIndeterminate(false);
				progressBar.setValue(value);
			}
		});
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Already hidden by the worker: showing it now would block with nobody left to hide
			// it.
			if (hidden)
				return;
			super.setVisible(true);
		} else {
			hidden = true;
			super.setVisible(false);
			// If the worker hid the dialog while the EDT was between the check above and the
			// start of the modal loop, this queued hide closes it from inside that loop.
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JDialogWait.super.setVisible(false);
					}
				});
			}
		}
	}
}
