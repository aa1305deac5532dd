/*
 * Modal editor for one named parameter value: the upper pane shows HTML help for the parameter and
 * the lower text area holds the editable value. On OK the text is copied into newValue, and
 * setValue pushes it either to one device or across a network and stores the outcome in ok; Cancel
 * and Escape only clear ok. A starting value containing a comma also offers an array editor, whose
 * accepted result replaces the text area before OK. The caller reads ok, cancel and newValue after
 * the blocking setVisible call returns.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import main.InitApp;

import network.XctDevice;
import network.XtNet;

import resources.ParseHtmlDescription;

public class JDialogInputValue extends JDialog {
	
	enum InputType {
		EVENT,
		SHORT_TEXT,
		LONG_TEXT,
		NUMBER,
		BOOLEAN,
		SELECTION
	};

	private static final long serialVersionUID = 1L;
	public boolean ok = false;
	/**
	 * cancel stays true unless OK is pressed; after OK, ok reports whether the value was accepted,
	 * not just that OK was clicked.
	 */
	public boolean cancel = true;
	public String newValue = null;
	public JTextArea textInput;
	private String paramName;
	private InputType type;
	private XctDevice device;
	private XtNet net;
	private Object inputField;
	private boolean numberIsDecimal;
	private JRadioButton rdbtnDecimal;
	private JRadioButton rdbtnHexadecimal;
	
	public JDialogInputValue(JFrame owner, String param, String value, XctDevice device)
	{
		super(owner);
		setModal(true);
		paramName = param;
		this.device = device;
		setMinimumSize(new Dimension(400, 300));
		setTitle("Edit value of "+param);
		setBounds(100, 100, 550, 500);
		getContentPane().setLayout(new BorderLayout());
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		
		JScrollPane descriptionScrollPane = new JScrollPane();
		splitPane.setLeftComponent(descriptionScrollPane);
		
		JTextPane textDescription = new JTextPane();
		textDescription.setContentType("text/html");
		textDescription.setFont(new Font("Tahoma", Font.PLAIN, 12));
		textDescription.setText(ParseHtmlDescription.getHelp(param));
		textDescription.setCaretPosition(0);
		textDescription.setEditable(false);
		descriptionScrollPane.setViewportView(textDescription);
		
		JLabel lblDescription = new JLabel(" Description");
		lblDescription.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescription.setPreferredSize(new Dimension(53, 26));
		descriptionScrollPane.setColumnHeaderView(lblDescription);
		
		JScrollPane valueScrollPane = new JScrollPane();
		splitPane.setRightComponent(valueScrollPane);
		
		textInput = new JTextArea();
		textInput.setLineWrap(true);
		textInput.setFont(new Font("Monospaced", Font.PLAIN, 14));
		textInput.setWrapStyleWord(true);
		textInput.setText(value);
		valueScrollPane.setViewportView(textInput);
		
		JLabel lblValue = new JLabel(" Value");
		lblValue.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblValue.setPreferredSize(new Dimension(26, 26));
		valueScrollPane.setColumnHeaderView(lblValue);
		// A divider at 300 pixels of the initial 500 pixel height gives the description pane the
		// larger share.
		splitPane.setDividerLocation(300);
		{
			JPanel panel = new JPanel();
			getContentPane().add(panel, BorderLayout.SOUTH);
			panel.setLayout(new BorderLayout(0, 0));
			{
				JPanel panel_1 = new JPanel();
				FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
				flowLayout.setAlignment(FlowLayout.LEFT);
				panel.add(panel_1, BorderLayout.WEST);
				{
					// Only a value holding at least one comma gets the array editor button:
					// "1,2,3" splits into three parts and gets it, while "5" splits into one part
					// and gets none.
					if (value.split(",").length > 1){
					JButton btnOpenArrayEditor = new JButton("Open Array Editor");
					btnOpenArrayEditor.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent arg0)
						{
							// The editor starts from the current text area contents, so manual
							// edits are carried in, and its newValue replaces them only when it
							// closed with ok.
							JDialogArrayEditor dialog = new JDialogArrayEditor(
									InitApp.top, paramName, textInput.getText());
							dialog.setLocationRelativeTo(null);
							dialog.setVisible(true);
							if (dialog.ok)
								textInput.setText(dialog.newValue);
						}
					});
					panel_1.add(btnOpenArrayEditor);
					btnOpenArrayEditor.setFont(new Font("Tahoma", Font.PLAIN, 12));
					}
				}
			}
			{
				JPanel buttonPane = new JPanel();
				panel.add(buttonPane, BorderLayout.EAST);
				buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
				{
					JButton okButton = new JButton("OK");
					okButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
					okButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent arg0)
						{
							newValue = textInput.getText();
							// newValue must be set before setValue, which sends that field; ok
							// becomes false if the device or any node rejected it.
							ok = setValue();
							cancel = false;
							dispose();
						}
					});
					okButton.setActionCommand("OK");
					buttonPane.add(okButton);
					getRootPane().setDefaultButton(okButton);
				}
				{
					JButton cancelButton = new JButton("Cancel");
					cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 12));
					cancelButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent arg0)
						{
							ok = false;
							dispose();
						}
					});
					cancelButton.setActionCommand("Cancel");
					buttonPane.add(cancelButton);
				}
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
		getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public JDialogInputValue(JFrame owner, String param, String value, XtNet net) {
		this(owner, param, value, net.getLocalNode());
		this.net = net;
		// Clearing device after the delegating constructor makes setValue take the network branch;
		// the local node passed to that constructor is only stored there.
		this.device = null;
	}
	
	/**
	 * Returns the single device's result, or whether every node took the value. With neither a
	 * device nor a network it returns false.
	 */
	protected boolean setValue(){
		if (device != null){
			return device.setAndCheckAndStoreParameter(paramName, newValue);
		}
		else{
			if (net != null){
				boolean allOk = true;
				ArrayList<XctDevice> remote_devices = net.getRemoteNodes();
				for (int i=0; i<remote_devices.size(); i++){
					// The master is skipped in this loop so that it is set exactly once, after the
					// other remote nodes.
					if (remote_devices.get(i)==net.getMasterNode()) continue;
					// The flag is cleared around each set and restored afterwards; failures are
					// collected in allOk instead.
					remote_devices.get(i).showSetErrorMessage = false;
					// &= does not short-circuit, so every node is still attempted after one fails;
					// allOk ends true only if all of them returned true.
					allOk &= remote_devices.get(i).setAndCheckAndStoreParameter(paramName, newValue);
					remote_devices.get(i).showSetErrorMessage = true;
				}
				if (net.getMasterNode() != null){
					net.getMasterNode().showSetErrorMessage = false;
					allOk &= net.getMasterNode().setAndCheckAndStoreParameter(paramName, newValue);
					net.getMasterNode().showSetErrorMessage = true;
					// When the local node is itself the master, it was already set above, so this
					// check avoids setting it twice.
					if (net.getLocalNode()!=net.getMasterNode()){
						net.getLocalNode().showSetErrorMessage = false;
						allOk &= net.getLocalNode().setAndCheckAndStoreParameter(paramName, newValue);
						net.getLocalNode().showSetErrorMessage = true;
					}
				}
				else{
					// With no master, the local node is set after the remote nodes.
					net.getLocalNode().showSetErrorMessage = false;
					allOk &= net.getLocalNode().setAndCheckAndStoreParameter(paramName, newValue);
					net.getLocalNode().showSetErrorMessage = true;
				}
				return allOk;
			}
			else
				return false;
		}
	}
}
