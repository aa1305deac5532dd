/*
 * Shows a fixed-height strip summarizing the current network: a title, the domain name and ID, the
 * node count, the master's MAC and, for some domain ID modes, an extended seed. The constructor
 * lays out caption and value labels at absolute positions and stores the network reference.
 * update() reads values from the network and its local node into the value labels, and
 * changeNetwork() swaps the reference that the next update() reads. Nothing refreshes on its own,
 * so callers must call update() after construction or after changeNetwork() for data to appear.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import network.XtNet;

public class JPanelNetworkInfo extends JUpdatablePanel {
    
    //Fields
    XtNet net = null;
    /**
     * Kept as fields because update() rewrites their text; captions that never change stay local
     * to the constructor.
     */
    JLabel lblMyNetwork;
    JLabel lblDomainName;
    JLabel lblNNodes;
    JLabel lblMasterMAC;
    JLabel lblDomainId;
    /**
     * This caption is a field, unlike the other captions, because update() shows or hides it
     * together with the seed value.
     */
    JLabel lblExtendedSeedI;
    JLabel lblExtendedSeed;
    
    
    //Class constructor
    public JPanelNetworkInfo(XtNet network) {
        setBackground(Color.GRAY);
        setBorder(new LineBorder(Color.GRAY));
        // Height is pinned at 56 by the preferred, minimum and maximum sizes, while the large
        // maximum width lets a layout that honors it stretch the strip across the window.
        setPreferredSize(new Dimension(900, 56));
        setMaximumSize(new Dimension(32767, 56));
        setMinimumSize(new Dimension(10, 56));
        // Null layout: every child keeps its setBounds rectangle and nothing reflows when the
        // panel is resized.
        setLayout(null);
        
        lblMyNetwork = new JLabel("My Network");
        lblMyNetwork.setForeground(Color.WHITE);
        lblMyNetwork.setFont(new Font("Tahoma", Font.BOLD, 18));
        lblMyNetwork.setBounds(10, 7, 235, 25);
        add(lblMyNetwork);
        
        JLabel lblDomainNameI = new JLabel("Domain Name:");
        lblDomainNameI.setForeground(Color.WHITE);
        lblDomainNameI.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblDomainNameI.setBounds(267, 7, 112, 16);
        add(lblDomainNameI);
        
        lblDomainName = new JLabel("");
        lblDomainName.setForeground(Color.WHITE);
        lblDomainName.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblDomainName.setBounds(381, 7, 426, 16);
        add(lblDomainName);
        
        // Starts with the same text that update() writes for the empty state.
        lblNNodes = new JLabel("0 nodes");
        lblNNodes.setForeground(Color.WHITE);
        lblNNodes.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblNNodes.setBounds(20, 32, 104, 16);
        add(lblNNodes);

        JLabel lblMasterNode = new JLabel("Master Node:");
        lblMasterNode.setForeground(Color.WHITE);
        lblMasterNode.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblMasterNode.setBounds(437, 32, 100, 16);
        add(lblMasterNode);
       
        lblMasterMAC = new JLabel("");
        lblMasterMAC.setForeground(Color.WHITE);
        lblMasterMAC.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblMasterMAC.setBounds(538, 32, 140, 16);
        add(lblMasterMAC);
        
        
        JLabel lblDomainIdI = new JLabel("Domain ID:");
        lblDomainIdI.setForeground(Color.WHITE);
        lblDomainIdI.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblDomainIdI.setBounds(267, 32, 90, 16);
        add(lblDomainIdI);
      
        lblDomainId = new JLabel("");
        lblDomainId.setForeground(Color.WHITE);
        lblDomainId.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblDomainId.setBounds(381, 32, 46, 16);
        add(lblDomainId);
        
        lblExtendedSeedI = new JLabel("Extended Seed:");
        lblExtendedSeedI.setForeground(Color.WHITE);
        lblExtendedSeedI.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblExtendedSeedI.setBounds(680, 32, 112, 16);
        add(lblExtendedSeedI);
        
        lblExtendedSeed = new JLabel("");
        lblExtendedSeed.setForeground(Color.WHITE);
        lblExtendedSeed.setFont(new Font("Tahoma", Font.PLAIN, 12));
        lblExtendedSeed.setBounds(796, 32, 69, 16);
        add(lblExtendedSeed);
        
        //Passing data object to field
        net = network;
    }


    //Public methods
    //Override
    @Override
    public void update() {
        //Update information from the network
        if (net != null && net.getNumberofNodes() >= 1){
            // The title changes only here, with net.accessPolicy inserted between the words, so it
            // stays as it is until a network with nodes is shown.
            lblMyNetwork.setText("My " + net.accessPolicy + " Network");
            lblDomainName.setText(net.getLocalNode().getDomainNameStored());
            lblDomainId.setText(net.getLocalNode().getDomainIDStored());

             // Example: a count of 1 gives "1 node" and 4 gives "4 nodes"; a count of 0 never
             // reaches this branch.
             lblNNodes.setText(net.getNumberofNodes() + (net.getNumberofNodes() == 1 ? " node" : " nodes")); //Plural
             lblMasterMAC.setText(net.getLocalNode().getDomainMasterMACStored());
             String mode = net.getLocalNode().getDomainIDModeStored();
             // Only modes "3" and "5" show the seed row; any other mode hides both labels but
             // leaves the seed's previous text in place. A null mode would throw here.
             if ((mode.contentEquals("3")) || (mode.contentEquals("5"))){
                 lblExtendedSeed.setText(net.getLocalNode().getExtendedSeedStored());
                 lblExtendedSeedI.setVisible(true);
                 lblExtendedSeed.setVisible(true);
             } else {
                 lblExtendedSeedI.setVisible(false);
              lblExtendedSeed.setVisible(false);
             }
         }
        else {
            // With no network or no nodes, the value fields are cleared, but the title keeps its
            // last text.
            lblDomainName.setText("");
            lblNNodes.setText("0 nodes");
            lblMasterMAC.setText("");
            lblDomainId.setText("");
            lblExtendedSeedI.setVisible(false);
            lblExtendedSeed.setVisible(false);
            lblExtendedSeed.setText("");
            
        }
    }
    
    /**
     * Only replaces the reference; the labels keep showing the previous network until update()
     * runs.
     */
    public void changeNetwork(XtNet myNetwork) {
        net = myNetwork;
    }
    
    

}
