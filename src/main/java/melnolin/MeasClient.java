package melnolin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import dralatra.MeasRequest;
import dralatra.MeasResponse;
import dralatra.MeasResponsePacket;

/**
 * UDP client for measurement exchanges with a modem on port 40004. One request may be answered by
 * several datagrams.
 */
public class MeasClient {

	private DatagramSocket clientSocket;
	private int rxError = 0;
	private boolean turia;
	
	/**
	 * Opens the UDP socket with a 500 ms receive timeout.
	 */
	public MeasClient(boolean turia) {
		this.turia=turia;
		try {
			clientSocket = new DatagramSocket();
			// Each receivePacket waits at most 500 ms before reporting a timeout.
			clientSocket.setSoTimeout(500);
		} catch (SocketException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Send measure packet. A failed send leaves -1 as the error for getMeas.
	 * 
	 * @param ModemIPAddress Modem IP address.
	 * @param sendData Packet to be sent.
	 */
	public void sendPacket(InetAddress ModemIPAddress, byte[] sendData) {
		DatagramPacket sendPacket = 
				new DatagramPacket(sendData, sendData.length, ModemIPAddress, 40004);
		rxError = 0;
		try {
			clientSocket.send(sendPacket);
		} catch (IOException e) {
			rxError = -1;
		}
	}
	
	/**
	 * Receive packet from modem management port. 
	 * 
	 * @return Packet received
	 */
	public byte[] receivePacket() {
		// 1472 bytes is the largest UDP payload in a 1500-byte Ethernet frame (1500 - 20 IP - 8
		// UDP). getMeas also uses it to detect the last packet.
		byte[] receiveData = new byte[1472];
		DatagramPacket receivePacket = 
				new DatagramPacket(receiveData, receiveData.length );
		// 0 means received, -2 means timeout, -1 means any other I/O error. The caller must check
		// this right after each call.
		rxError = 0;
		try {
			clientSocket.receive(receivePacket);
		} catch (SocketTimeoutException e) {
			rxError = -2;
		} catch (IOException e) {
			rxError = -1;
		}
		return receivePacket.getData();
	}
	
	/**
	 * Close the client socket.
	 */
	public void closeSocket() {
		clientSocket.close();
	}

    /**
     * Get measurement from node.
     * 
     * @param ModemIPAddress Modem IP address
     * @param measRequest Request to modem
     * @return  Response from modem
     */
	public MeasResponse getMeas(InetAddress ModemIPAddress, MeasRequest measRequest) {
	
		byte[] sendData = measRequest.getPayload();
		byte[] packetMeas = new byte[1472];	
		MeasResponse measResponse = new MeasResponse(turia);
		
		boolean isLast=false;
		
		sendPacket (ModemIPAddress, sendData);
		if (rxError!=0) {
			measResponse.setErrorMeas(rxError);
			return measResponse;
		}
		// A packet shorter than the maximum size is the last one of the response
		while (! isLast) {
			packetMeas = receivePacket();
			if (rxError!=0) {
				// The error is stored in the response. Packets already collected stay in it.
				measResponse.setErrorMeas(rxError);
				break;
			}
			MeasResponsePacket measResponsePacket = new MeasResponsePacket(turia, packetMeas);
			measResponse.addMeasPacket(measResponsePacket); 
			// addMeasPacket sets -1 when a packet does not fit; stop reading instead of waiting
			// for more.
			if (measResponse.getErrorMeas()!=0) {
				break;
			}
			if (measResponsePacket.getSQNum()==1) {
				// Only a packet that fills the whole 1472-byte datagram means more will follow.
				// For example, a first packet with payload length 1000 gives 1068 < 1472 and ends
				// the response.
				if ((measResponsePacket.getPayloadLength()+68) < 1472) {
					isLast=true;
				}
			} else
				if ((measResponsePacket.getPayloadLength()+28) < 1472) {
					isLast=true;
			}
		}
		return measResponse;
	}
}
