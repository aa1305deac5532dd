package gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Context menu of the traffic monitor table. Its only item removes the selected rows, and does
 * nothing while enabled is false (the monitor clears it while sampling runs).
 */
public class JPopupMenuMetricTable extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	public boolean enabled = true;

	/**
	 * table must use a DefaultTableModel.
	 */
	public JPopupMenuMetricTable(final JTable table) {
		JMenuItem mntmRemove = new JMenuItem("Remove selected rows");
		mntmRemove.setFont(new Font("Tahoma", Font.PLAIN, 12));
		mntmRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!enabled)
					return;
				DefaultTableModel model = (DefaultTableModel) table.getModel();
				int[] rows = table.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					rows[i] = table.convertRowIndexToModel(rows[i]);
				}
				Arrays.sort(rows);
				// Highest index first, so removing a row does not shift the ones still to go.
				for (int i = rows.length - 1; i >= 0; i--) {
					model.removeRow(rows[i]);
				}
			}
		});
		add(mntmRemove);
	}
}
