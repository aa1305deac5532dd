/*
 * Modal password prompt owned by the application's top window: it shows a caller-supplied message
 * above a masked field and leaves the outcome in public fields for the caller to read once
 * setVisible returns. OK copies the typed characters into password, sets ok and clears cancel,
 * while Cancel and Escape only clear ok and close. Because the dialog is modal, the caller's
 * setVisible(true) blocks until one of these paths calls dispose.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import main.InitApp;

public class JDialogGetPassword extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * ok and cancel start as false and true, so closing the window by any path other than OK
	 * leaves cancel true and password null.
	 */
	public boolean ok = false;
	public boolean cancel = true;
	public String password = null;
	public boolean save = false;
	private JPasswordField textCfgPassword;

	public JDialogGetPassword(String title, String message)
	{
		super(InitApp.top);
		setResizable(false);
		setModal(true);
		setTitle(title);
		setBounds(100, 100, 490, 200);
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				okButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{
						// The field's char array is turned into a String here; an empty field
						// yields an empty string, not null.
						password = new String(textCfgPassword.getPassword());
						ok = true;
						cancel = false;
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Making OK the default button lets Enter in the password field submit the dialog.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				cancelButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ok = false;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		{
			JPanel panel = new JPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			// With a null layout, every child below is placed by its fixed setBounds rectangle
			// inside the 490x200 window.
			panel.setLayout(null);
			{
				JLabel lblPassword = new JLabel("Password:");
				lblPassword.setFont(new Font("Tahoma", Font.PLAIN, 12));
				lblPassword.setBounds(36, 84, 191, 16);
				panel.add(lblPassword);
			}
			{
				JLabel lblMessage = new JLabel(message);
				lblMessage.setFont(new Font("Tahoma",
						Font.PLAIN, 12));
				lblMessage.setBounds(26, 11, 448, 62);
				panel.add(lblMessage);
			}
			{
				textCfgPassword = new JPasswordField();
				textCfgPassword.setFont(new Font("Tahoma", Font.PLAIN, 12));
				textCfgPassword.setBounds(230, 82, 223, 20);
				panel.add(textCfgPassword);
				textCfgPassword.setColumns(10);
			}
		}

		// This monstrosity is for closing the dialog by pressing Escape:
		ActionListener escListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok = false;
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW fires on Escape whichever child has focus, including the password
		// field.
		getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

}
