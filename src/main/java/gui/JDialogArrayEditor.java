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
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Modal editor for a comma separated value, one table row per element. Once setVisible returns,
 * the caller reads ok and newValue; newValue stays null unless OK was pressed.
 */
public class JDialogArrayEditor extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean ok = false;
	public String newValue = null;
	private JTable table;

	/**
	 * value is split with limit -1, so empty elements are kept: "1,,3" gives three rows and
	 * joins back to the same text when nothing is edited.
	 */
	public JDialogArrayEditor(JFrame owner, String param, String value) {
		super(owner);
		setModal(true);
		setTitle("Array Editor: " + param);
		setBounds(100, 100, 400, 450);
		getContentPane().setLayout(new BorderLayout());
		{
			String[] elements = value.split(",", -1);
			Object[][] data = new Object[elements.length][];
			for (int i = 0; i < elements.length; i++) {
				data[i] = new Object[] { i, elements[i] };
			}
			table = new JTable();
			table.setModel(new DefaultTableModel(data, new String[] { "Index", "Value" }) {
				private static final long serialVersionUID = 1L;

				// Only Value can be edited.
				@Override
				public boolean isCellEditable(int row, int column) {
					return column == 1;
				}
			});
			table.setFont(new Font("Tahoma", Font.PLAIN, 12));
			table.getTableHeader().setReorderingAllowed(false);
			table.getColumnModel().getColumn(0).setMaxWidth(80);
			JScrollPane scrollPane = new JScrollPane(table);
			getContentPane().add(scrollPane, BorderLayout.CENTER);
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
						// Commit a cell that is still being edited so its text is included.
						if (table.isEditing())
							table.getCellEditor().stopCellEditing();
						DefaultTableModel model = (DefaultTableModel) table.getModel();
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < model.getRowCount(); i++) {
							if (i > 0)
								sb.append(",");
							Object v = model.getValueAt(i, 1);
							if (v != null)
								sb.append(v.toString());
						}
						newValue = sb.toString();
						ok = true;
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter triggers OK unless the table has focus, where JTable uses Enter to commit
				// the cell and move to the next row.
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
