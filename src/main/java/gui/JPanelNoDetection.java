/*
 * Shows a fixed message screen for when no node is detected on the computer, using the same
 * arrangement as the unreachable-node screen: a heading, a help link, a cabling hint, an
 * illustration and a prompt to re-discover. The constructor builds everything once. update() is
 * empty because the content never changes.
 */
package gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import main.JWindowSplash;

public class JPanelNoDetection extends JUpdatablePanel{

    //Private fields
    private JLabel lblMessage;

    //Class constructor
    public JPanelNoDetection() {

        setBorder(new LineBorder(new Color(0, 0, 0)));
        setBackground(Color.WHITE);
        lblMessage = new JLabel("No G.hn nodes connected to the computer:");
        lblMessage.setBounds(26, 26, 541, 20);
        lblMessage.setForeground(Color.BLUE);
        lblMessage.setFont(new Font("Tahoma", Font.BOLD, 16));
        lblMessage.setHorizontalAlignment(SwingConstants.LEFT);

        // The leading slash makes getResource resolve the image from the classpath root.
        ImageIcon iiLogo = new ImageIcon(JWindowSplash.class.getResource("/resources/help24.png"));
        JLabel lblHelpLink = new JLabel("<html> <u> Click here to show the help document</u>", iiLogo, SwingConstants.LEFT);
        lblHelpLink.setBounds(26, 64, 541, 26);
        // A click opens the help page with the system's default application; the only other visual
        // cue is the hand cursor set below.
        lblHelpLink.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
            	
                File file = new File("htmlhelp/index.html");
        		// The file is looked up relative to the working directory. When it is missing, a
        		// warning dialog appears; when it exists but opening fails, the exception is only
        		// printed to the error stream.
        		if (file.exists()){
        			try {
        				Desktop.getDesktop().open(file);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}else{
                	JOptionPane.showMessageDialog(null, "<html>Ups! The file <i>htmlhelp/index.html</i> does not exist!", "G.hn Config Tool Error", JOptionPane.WARNING_MESSAGE);
        		}
            }
        });
        lblHelpLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblHelpLink.setForeground(Color.BLUE);
        lblHelpLink.setFont(new Font("Tahoma", Font.PLAIN, 14));

        ImageIcon iiLan = new ImageIcon(JWindowSplash.class.getResource("/resources/lan.png"));
        JLabel lblPleaseReview = new JLabel("  Review Ethernet connection between computer and G.hn device", iiLan,
                SwingConstants.LEFT);
        lblPleaseReview.setBounds(25, 104, 542, 22);
        lblPleaseReview.setHorizontalAlignment(SwingConstants.LEFT);
        lblPleaseReview.setForeground(Color.BLACK);
        lblPleaseReview.setFont(new Font("Tahoma", Font.PLAIN, 14));

        ImageIcon iiRosca = new ImageIcon(JWindowSplash.class.getResource("/resources/rosca24.gif"));
        // The <html> prefix lets the label show bold text and wrap within its 542 by 44 bounds.
        JLabel lblRediscover = new JLabel("<html> <b>Re-discover Network</b> once a G.hn node is correctly connected to the computer",
                iiRosca, SwingConstants.LEFT);
        lblRediscover.setBounds(25, 370, 542, 44);
        lblRediscover.setMinimumSize(new Dimension(422, 48));
        lblRediscover.setMaximumSize(new Dimension(422, 48));
        lblRediscover.setHorizontalAlignment(SwingConstants.LEFT);
        lblRediscover.setForeground(Color.BLACK);
        lblRediscover.setFont(new Font("Tahoma", Font.PLAIN, 14));

        ImageIcon iiBig = new ImageIcon(JWindowSplash.class.getResource("/resources/intro.png"));
        // Under this null layout, children use their setBounds rectangles, and the minimum and
        // maximum sizes set on lblRediscover have no effect.
        setLayout(null);
        // Added first below, so it is painted above later children; its bounds reach y 374 and
        // overlap the re-discover text, which starts at y 370.
        JLabel lblIcon = new JLabel(iiBig);
        lblIcon.setBounds(25, 144, 500, 230);
        lblIcon.setBackground(Color.WHITE);
        lblIcon.setForeground(Color.WHITE);

        //Add objects to the panel
        add(lblIcon);
        add(lblPleaseReview);
        add(lblRediscover);
        add(lblMessage);
        add(lblHelpLink);
    }

    //Public methods
    //Override JUpdatablePanel
    @Override
    public void update() {
        //not used
    }
}
