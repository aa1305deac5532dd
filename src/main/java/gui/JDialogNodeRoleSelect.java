/*
 * Shows a modal dialog with three radio buttons in one ButtonGroup, each carrying a role string as
 * its action command. The constructor preselects a button from current. OK copies the selected
 * button's command into role, sets ok and disposes the dialog. Cancel and Escape set ok to false
 * and dispose it, so role keeps null.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import main.InitApp;

/**
 * Modal node role chooser. Once setVisible returns, the caller reads ok and role; role is one of
 * "AUTO", "DOMAIN_MASTER" or "END_POINT", and stays null unless OK was pressed.
 */
public class JDialogNodeRoleSelect extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean ok = false;
	public String role = null;
	/**
	 * The group lets only one of the three buttons be selected at a time, and its selection model
	 * is where OK reads the chosen button's action command.
	 */
	private ButtonGroup group = new ButtonGroup();

	/**
	 * current selects the matching radio button. Any other value, null included, selects
	 * Automatic.
	 */
	public JDialogNodeRoleSelect(String current) {
		super(InitApp.top);
		setResizable(false);
		setModal(true);
		setTitle("Node Role");
		setBounds(100, 100, 330, 210);
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel panel = new JPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			// With a null layout nothing is placed automatically, so every child added to this
			// panel needs its own setBounds or it gets no size.
			panel.setLayout(null);
			{
				JLabel lblSelect = new JLabel("Select the role of the node:");
				lblSelect.setFont(new Font("Tahoma", Font.PLAIN, 12));
				lblSelect.setBounds(26, 11, 270, 20);
				panel.add(lblSelect);
			}
			{
				JRadioButton rdbtnAuto = new JRadioButton("Automatic");
				rdbtnAuto.setFont(new Font("Tahoma", Font.PLAIN, 12));
				// The action command, not the label text, is what reaches the caller through role,
				// so renaming a label does not change the returned value.
				rdbtnAuto.setActionCommand("AUTO");
				rdbtnAuto.setBounds(36, 38, 260, 23);
				group.add(rdbtnAuto);
				panel.add(rdbtnAuto);

				JRadioButton rdbtnMaster = new JRadioButton("Always DOMAIN_MASTER");
				rdbtnMaster.setFont(new Font("Tahoma", Font.PLAIN, 12));
				rdbtnMaster.setActionCommand("DOMAIN_MASTER");
				rdbtnMaster.setBounds(36, 64, 260, 23);
				group.add(rdbtnMaster);
				panel.add(rdbtnMaster);

				JRadioButton rdbtnEndPoint = new JRadioButton("Always END_POINT");
				rdbtnEndPoint.setFont(new Font("Tahoma", Font.PLAIN, 12));
				rdbtnEndPoint.setActionCommand("END_POINT");
				rdbtnEndPoint.setBounds(36, 90, 260, 23);
				group.add(rdbtnEndPoint);
				panel.add(rdbtnEndPoint);

				// Calling equals on the literal keeps a null current from throwing.
				if ("DOMAIN_MASTER".equals(current))
					rdbtnMaster.setSelected(true);
				else if ("END_POINT".equals(current))
					rdbtnEndPoint.setSelected(true);
				else
					rdbtnAuto.setSelected(true);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// One button is always selected, so role is never null here.
						role = group.getSelection().getActionCommand();
						ok = true;
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter anywhere in the dialog triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						ok = false;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}

		// that's the ESCAPE key handler
		ActionListener escListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok = false;
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog, with the
		// same result as Cancel.
		getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
