package dralatra;

import java.nio.ByteBuffer;

/**
 * Class for generating MeasRequest packets.
 * Multi-byte fields are stored little-endian.
 *
 */
public class MeasRequest {

	/**
	 * 24 bytes of fixed fields (bytes 22–23 are never written and stay 0) plus 16 band starts × 4
	 * bytes from offset 24 gives 88.
	 */
	private byte[] measRequestPacket = new byte[88];
	
	/**
	 * Set Packet ID (PID).
	 * 
	 * @param pid Packet ID
	 */
	public void setPID(int pid) {
		// ByteBuffer is big-endian by default, so copying in reverse stores little-endian. For
		// example, 0x01020304 is stored as 04 03 02 01.
		byte[] wordArray = ByteBuffer.allocate(4).putInt(pid).array();
		measRequestPacket[0] = wordArray[3];
		measRequestPacket[1] = wordArray[2];
		measRequestPacket[2] = wordArray[1];
		measRequestPacket[3] = wordArray[0];
	}
	
	/**
	 * Set Packet Timestamp.
	 * 
	 * @param timestamp Packet timestamp
	 */
	public void setTimeStamp(int timestamp) {
		byte[] wordArray = ByteBuffer.allocate(4).putInt(timestamp).array();
		measRequestPacket[4] = wordArray[3];
		measRequestPacket[5] = wordArray[2];
		measRequestPacket[6] = wordArray[1];
		measRequestPacket[7] = wordArray[0];
	}
	
	/**
	 * Set Device Identifier.
	 * 
	 * @param did Device Identifier.
	 */
	public void setDID(int did) {
		byte[] wordArray = ByteBuffer.allocate(4).putInt(did).array();
		measRequestPacket[8] = wordArray[3];
		measRequestPacket[9] = wordArray[2];
		measRequestPacket[10] = wordArray[1];
		measRequestPacket[11] = wordArray[0];
	}
	
	/**
	 * Set Measure Type.
	 * 
	 * @param meastype Measure Type.
	 */
	public void setMeasType(int meastype) {
		byte[] wordArray = ByteBuffer.allocate(4).putInt(meastype).array();
		measRequestPacket[12] = wordArray[3];
		measRequestPacket[13] = wordArray[2];
		measRequestPacket[14] = wordArray[1];
		measRequestPacket[15] = wordArray[0];
	}
	
	/**
	 * Set Frequency Averaging Parameter.
	 * 
	 * @param freqavg Frequency Averaging Parameter.
	 */
	public void setFreqAvg(int freqavg) {
		// Single-byte fields keep only the low 8 bits; 300 is stored as 44.
		measRequestPacket[16] = (byte)freqavg;
	}
	
	/**
	 * Set Time Averaging Parameter.
	 * 
	 * @param timeavg Time Averaging Parameter.
	 */
	public void setTimeAvg(int timeavg) {
		measRequestPacket[17] = (byte)timeavg;
	}
	
	/**
	 * Set Ask Probe Parameter.
	 * 
	 * @param askprobe Ask Probe Parameter.
	 */
	public void setAskProbe(int askprobe) {
		measRequestPacket[18] = (byte)askprobe;
	}
	
	/**
	 * Set Remove AGC Parameter.
	 * 
	 * @param remagc Remove AGC Parameter.
	 */
	public void setRemoveAGC(int remagc) {
		measRequestPacket[19] = (byte)remagc;
	}
	
	/**
	 * Set Band Request Parameter.
	 * 
	 * @param bandreq Band Request Parameter.
	 */
	public void setBandReq(int bandreq) {
		measRequestPacket[20] = (byte)bandreq;
	}
	
	/**
	 * Set Band Width Parameter.
	 * 
	 * @param bandwidth Band Width Parameter.
	 */
	public void setBandWidth(int bandwidth) {
		measRequestPacket[21] = (byte)bandwidth;
	}
	
	/**
	 * Set Band Start Frequency Parameter. 
	 * 
	 * @param bandStarts Band Start Frequency array (16 entries)
	 */
	public void setBandStarts(int[] bandStarts) {
		// bandStarts needs at least 16 entries, and extra entries are ignored. Entry i goes to
		// offset 24+4i, so entry 15 fills bytes 84–87.
		for (int i=0 ; i<16 ; i++) {
			byte[] wordArray = ByteBuffer.allocate(4).putInt(bandStarts[i]).array();
			measRequestPacket[24+4*i] = wordArray[3];
			measRequestPacket[24+4*i+1] = wordArray[2];
			measRequestPacket[24+4*i+2] = wordArray[1];
			measRequestPacket[24+4*i+3] = wordArray[0];
		}
	}

	/**
	 * Get Request Packet.
	 * 
	 * @return Request Packet
	 */
	public byte[] getPayload() {
		// Returns the internal array itself, so later setter calls change what was returned.
		return measRequestPacket;
	}
	
}
