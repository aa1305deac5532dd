/*
 * Draws each table cell as HTML text whose colours depend on a per-row state held in the rows map,
 * which callers fill through the add, remove and expire methods before the table repaints. Null
 * values show as italic text and Boolean values as centred check or cross marks. Other values get
 * the first case-insensitive match of the highlight text marked. Rows with no entry are struck
 * through unless setDefaultAsConstant was called. Selected rows take the dark shade of their state
 * with white text, and other rows take the light shade with black text.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AdvancedTableCellRenderer extends DefaultTableCellRenderer {

	enum RowType { NOT_DEFINED,CONSTANT,NEW,MODIFIED,SET };
	Hashtable<Integer, RowType> rows;
	ArrayList<Integer> modifiedRows;
	ArrayList<Integer> setRows;
	ArrayList<Integer> newRows;
	ArrayList<Integer> constantRows;
	
	Color black, white, red, green, blue, darkgray, darkred, darkgreen, darkblue, gray; 
	boolean changed;
	String highlight;
	/**
	 * Stays NOT_DEFINED until setDefaultAsConstant, and decides how rows with no entry in rows
	 * look.
	 */
	RowType defaultType = RowType.NOT_DEFINED;

	/** Renderiza cada una de las celdas de la columna en una tabla
	 * configurable de manera independiente para cada fila 
	 */
	private static final long serialVersionUID = 1L;

	/** Constructor, inicializa la tabla de filas y los colores RGB*/
	public AdvancedTableCellRenderer(JTable table) {
	
		black = new Color(0,0,0);
		white = new Color(255,255,255);
		red = new Color(240,160,144);
		blue = new Color(144,192,255);
		green = new Color(160,255,160);
		darkgray = new Color(128,128,128);
		darkred = new Color(112,64,48);
		darkblue = new Color(64,96,128);
		darkgreen = new Color(96,128,96);	
		gray = new Color(176,176,176);
		
		rows=new Hashtable<Integer,RowType>();
		
		highlight="";
		
	}
	
	// Se invoca para cada celda de la columna
	// Renderiza el texto y los colores segun el tipo de fila
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		
		String svalue;
		
		if(value==null)	{
			setHorizontalAlignment(SwingConstants.LEFT);
			svalue = "<html><i>null</i>";
		}
		else if(value.getClass().equals(Boolean.class)) {
			setHorizontalAlignment(SwingConstants.CENTER);
			if (((Boolean)(value)).booleanValue()) svalue = " \u2713"; // U+2713 Check
			else svalue = " \u2715"; // U+2715 Times
		} else {
			setHorizontalAlignment(SwingConstants.LEFT);
			svalue = value.toString();
			// Only the first match is wrapped: for "Node.Name" with highlight "name", start is 5
			// and end is 9, giving "Node.<font bgcolor=#80BB80>Name</font>".
			if (highlight!="" && svalue.toLowerCase().contains(highlight.toLowerCase())) {
				int start = svalue.toLowerCase().indexOf(highlight.toLowerCase());
				int end = start + highlight.length();
				svalue = svalue.substring(0,start)+"<font bgcolor=#80BB80>"+svalue.substring(start,end)+"</font>"+svalue.substring(end,svalue.length());
				
			}
			// Rows with no entry get strike-through only while the default type is still
			// NOT_DEFINED.
			if (!rows.containsKey(row)) {
				if (defaultType==RowType.NOT_DEFINED)
					svalue = "<html><s>" + svalue + "</s></html>";
				else svalue = "<html>" + svalue + "</html>";
			}
			else svalue = "<html>" + svalue + "</html>";
		}
		
		// The superclass sets the text and its own selection colours first, so the colours set
		// below replace them.
		super.getTableCellRendererComponent(table, svalue, selected, focused, row, column);
		
		// En celdas seleccionadas
		if(table.getSelectedRowCount()>0) { 
			// Each selected index is compared with this row, and the first match returns at once,
			// so the row colouring below is skipped for selected rows.
			for (int i = 0; i<table.getSelectedRows().length; i++) {
				if (row == table.getSelectedRows()[i]) {
					// Cambia el color de fondo 
					if (rows.containsKey(row)) {
						// A row mapped to NOT_DEFINED falls to default and keeps the background
						// the superclass chose.
						switch(rows.get(row)) {
							case CONSTANT: setBackground(darkgray); break;
							case MODIFIED: setBackground(darkred); break;
							case NEW: setBackground(darkgreen); break;
							case SET: setBackground(darkblue); break;
							default: break;
						}							
						
					} else {
						setBackground(darkgray);
					}
					setForeground(white);
					return this;
				}
			}
		}
		
		// Cambia el color de fondo en funcion de la fila 
		if (rows.containsKey(row)) {
			setForeground(black);
			switch(rows.get(row)) {
				case CONSTANT: setBackground(white); break;
				case MODIFIED: setBackground(red); break;
				case NEW: setBackground(green); break;
				case SET: setBackground(blue); break;
				default: break;
			}
		} else {
			// With no entry, rows render white when the default is CONSTANT and grey otherwise.
			if (defaultType==RowType.CONSTANT) {
				setForeground(black);
				setBackground(white);
			} else {
				setForeground(black);
				setBackground(gray);
			}
		}
	
		return this;
	}
	
	
	public void setDefaultAsConstant() {
		defaultType = RowType.CONSTANT;
	}
	
	public void highlightSet(String s) {
		highlight=s;
	}

	/**
	 * Once cleared, every row renders as one with no entry until it is marked again.
	 */
	public void expireRows() {
		rows.clear();
	}
	
	public boolean rowIsConstant(int row) {
		return rows.containsKey(row) && rows.get(row)==RowType.CONSTANT;
	}
	
	public boolean rowIsNew(int row) {
		return rows.containsKey(row) && rows.get(row)==RowType.NEW;
	}
	
	public void removeRow(int i) {
		rows.remove(Integer.valueOf(i));
	}
	
	// Marca la fila como modificada
	public void addModifiedRow(int i) {
		rows.put(i, RowType.MODIFIED);
	}
	
	public void addNewRow(int i) {
		rows.put(i, RowType.NEW);
	}
	
	public void addSetRow(int i) {
		rows.put(i, RowType.SET);
	}
	
	public void addConstantRow(int i) {
		rows.put(i, RowType.CONSTANT);
	}

	/**
	 * True for a row with any mark, whatever its type.
	 */
	public boolean rowIsValid(int rowNumber) {
		return rows.containsKey(rowNumber); 
	}
}
