package gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell holding a java.awt.Color as a plain block of that colour, selected or not.
 * Every other cell is rendered as DefaultTableCellRenderer does.
 */
public class TableCellColorRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The renderer is shared by all cells, and setBackground is remembered as the unselected
		// colour. Resetting both here stops a Color cell from tinting the next cells drawn.
		setBackground(null);
		setForeground(null);
		if (value instanceof Color) {
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			setBackground((Color) value);
			return this;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
