/*
 * Splits one received datagram into a 28-byte measure header, a PHY monitor header present only on
 * the packet with sequence number 1, and the payload that follows, which MeasResponse then
 * assembles. The getters read the measure header as seven little-endian 32-bit words at offsets 0
 * to 24.
 */
package dralatra;

public class MeasResponsePacket {

	public byte[] measureHdr = new byte[28];
	public byte[] phyMonHdr;
	public byte[] measPayload = new byte[1472];
	public boolean turia;
	
	public MeasResponsePacket(boolean turia, byte[] packet) {
		this.turia=turia;
		if (turia==false) {
			phyMonHdr = new byte[40];
		} else {
			phyMonHdr = new byte[112];
		}
		int headLength=measureHdr.length;
		
	    // The measure header must be copied first, because getSQNum below reads it.
	    System.arraycopy(packet, 0, measureHdr, 0, measureHdr.length);
	    // Only the first packet of a response carries the PHY monitor header
	    if (getSQNum()==1){
	    	System.arraycopy(packet, measureHdr.length, phyMonHdr, 0, phyMonHdr.length);
	    	headLength+=phyMonHdr.length;
	    }
        // Copies every byte after the headers; from a 1472-byte buffer, a sequence-1 packet in the
        // 40-byte layout yields 1404 bytes and later packets yield 1444.
        System.arraycopy(packet, headLength, measPayload, 0, packet.length-headLength);
	}
	
	public byte[] getMeasureHdr() {
	    return measureHdr;
	}

	public byte[] getPhyMonHdr() {
	    return phyMonHdr;
	}

	public byte[] getMeasPayload() {
		return measPayload;
	}
	
	/**
	 * Least significant byte first: bytes 01 00 00 00 give 1.
	 */
	public int getSQNum() {
		return (measureHdr[3] & 0xff) << 24 |
				(measureHdr[2] & 0xff) << 16 |
				(measureHdr[1] & 0xff) << 8 |
				(measureHdr[0] & 0xff);
	}

	public int getPID() {
		return (measureHdr[7] & 0xff) << 24 |
				(measureHdr[6] & 0xff) << 16 |
				(measureHdr[5] & 0xff) << 8 |
				(measureHdr[4] & 0xff);
	}
	
	public int getTimeStamp() {
		return (measureHdr[11] & 0xff) << 24 |
				(measureHdr[10] & 0xff) << 16 |
				(measureHdr[9] & 0xff) << 8 |
				(measureHdr[8] & 0xff);
	}
	
	public int getDID() {
		return (measureHdr[15] & 0xff) << 24 |
				(measureHdr[14] & 0xff) << 16 |
				(measureHdr[13] & 0xff) << 8 |
				(measureHdr[12] & 0xff);
	}

	public int getMetric() {
		return (measureHdr[19] & 0xff) << 24 |
				(measureHdr[18] & 0xff) << 16 |
				(measureHdr[17] & 0xff) << 8 |
				(measureHdr[16] & 0xff);
	}
	
	public int getPayloadLength() {
		return (measureHdr[23] & 0xff) << 24 |
				(measureHdr[22] & 0xff) << 16 |
				(measureHdr[21] & 0xff) << 8 |
				(measureHdr[20] & 0xff);
	}
	
	public int getError() {	
		return (measureHdr[27] & 0xff) << 24 |
				(measureHdr[26] & 0xff) << 16 |
				(measureHdr[25] & 0xff) << 8 |
				(measureHdr[24] & 0xff);
	}
}
