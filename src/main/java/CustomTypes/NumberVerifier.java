/*
 * Validates a Swing text field as a non-negative integer or decimal, parsing with a US-locale
 * NumberFormat. verify accepts an empty field or a non-negative number and rewrites the field in
 * canonical form. On a comma, a negative value or unparseable text it shows an error dialog and
 * returns false, so Swing keeps focus in the field. The mode given to the constructor selects the
 * parsing branch.
 */
package CustomTypes;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NumberVerifier extends InputVerifier {

	/**
	 * Recreated on every verify call, so no parse settings carry over between calls.
	 */
	private NumberFormat numberFormat;
	public static int INTEGER = 0;
	public static int DECIMAL = 1;
	private int numberType;
	
		/**
		 * numberType should equal INTEGER or DECIMAL; any other value makes verify return false
		 * without showing a dialog.
		 */
		public NumberVerifier(int numberType)
		{
			super();
			this.numberType = numberType; 
		}
		
        @Override
        public boolean verify(JComponent jComp) {
           // The component must be a JTextField, or this cast throws ClassCastException.
           JTextField jtextfield = (JTextField) jComp;
           String text = jtextfield.getText();
           boolean result = false;
           if(text.equals(""))
        	   return true; // an empty field is accepted without showing any dialog
           // Only "." is accepted as decimal separator; a "," is rejected with an error message.
           if(text.contains(","))
           {
        	   JOptionPane.showMessageDialog(jComp.getParent(), "Decimal separator is not valid. Use \".\" separator","Incorrect syntax",JOptionPane.ERROR_MESSAGE);
        	   return false;
           }
           numberFormat = NumberFormat.getIntegerInstance(Locale.US);// fixed locale so parsing does not depend on the default locale
           
           try {
        	   	if(this.numberType == INTEGER)
        	   	{		
                   numberFormat.setParseIntegerOnly(true);
                   // parse reads the longest valid prefix, so in integer mode "3.7" yields 3, the
                   // field is rewritten to "3" and verify returns true.
                   long intValue = (numberFormat.parse(jtextfield.getText())).longValue();
                   String sValue = String.valueOf(intValue);
                   if(intValue>=0){
                	result = true;
               		jtextfield.setText(sValue);
                   }			
                   else if (intValue<0){
                	   result = false;
                	   JOptionPane.showMessageDialog(jComp.getParent(), "Negative values are not allowed","Value not valid",JOptionPane.ERROR_MESSAGE);
                	   // The field is corrected to the magnitude, e.g. "-5" becomes "5", but
                	   // verify still returns false for this attempt.
                	   intValue =Math.abs(intValue);
                	   jtextfield.setText(String.valueOf(intValue));
               		
                   }
        	   	}
        	   	else if (this.numberType == DECIMAL)
        	   	{
        	   		numberFormat.setParseIntegerOnly(false);
                    double doubleValue = (numberFormat.parse(jtextfield.getText())).doubleValue();
                    String sValue = String.valueOf(doubleValue);
                    if(doubleValue>=0.0){
                 	result = true;
                		// String.valueOf normalizes the text, e.g. "2" is rewritten as "2.0".
                		jtextfield.setText(sValue);
                    }			
                    else
                    {
                 	   result = false;
                 	   JOptionPane.showMessageDialog(jComp.getParent(), "Negative values are not allowed","Value not valid",JOptionPane.ERROR_MESSAGE);
                 	   doubleValue =Math.abs(doubleValue);
                 	   jtextfield.setText(String.valueOf(doubleValue));
                 		
                    }

        	   	}
           } catch (ParseException e) {
        	   result = false;
        	   JOptionPane.showMessageDialog(jComp.getParent(), "Alphanumeric values are not allowed for this field","Value not valid",JOptionPane.ERROR_MESSAGE);
        	   // Reached only when the text has no numeric prefix, since characters after a number
        	   // are dropped rather than rejected.
        	   jtextfield.setText("");
           }
           return result;
        }
    }
