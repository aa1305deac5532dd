package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import main.InitApp;

/**
 * Modal G.hn profile chooser. Once setVisible returns, the caller reads ok and profile; profile
 * stays null unless OK was pressed.
 */
public class JDialogProfileSelect extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean ok = false;
	public String profile = null;
	private JComboBox<String> cbProfiles;

	/**
	 * current is preselected when it is one of profiles; otherwise the first profile is.
	 */
	public JDialogProfileSelect(String[] profiles, String current) {
		super(InitApp.top);
		setResizable(false);
		setModal(true);
		setTitle("G.hn Profile");
		setBounds(100, 100, 400, 160);
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel panel = new JPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			// Absolute layout, so every child needs its own setBounds.
			panel.setLayout(null);
			{
				JLabel lblProfile = new JLabel("Profile:");
				lblProfile.setFont(new Font("Tahoma", Font.PLAIN, 12));
				lblProfile.setBounds(26, 28, 70, 20);
				panel.add(lblProfile);
			}
			{
				cbProfiles = new JComboBox<String>(profiles);
				cbProfiles.setFont(new Font("Tahoma", Font.PLAIN, 12));
				cbProfiles.setBounds(96, 26, 270, 24);
				// A value that is not in the list leaves the selection unchanged.
				cbProfiles.setSelectedItem(current);
				panel.add(cbProfiles);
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
						profile = (String) cbProfiles.getSelectedItem();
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
		getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
