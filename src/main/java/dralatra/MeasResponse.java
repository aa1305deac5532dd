/*
 * Gathers the packets of one measurement reply: addMeasPacket appends each MeasResponsePacket's
 * payload to a 10000-byte buffer, keeps its measure header, and takes the PHY monitor header from
 * the sequence-1 packet. The getters decode fields of that header, whose layout depends on turia
 * (40 bytes when false, 112 when true). A rejected packet sets errorMeas to -1, which
 * MeasClient.getMeas checks after each add.
 */
package dralatra;

public class MeasResponse {
	
	public MeasResponsePacket[] measResponsePacketList = new MeasResponsePacket[5];
	public byte[] measureHdr = new byte[28];
	public byte[] phyMonHdr;
	public byte[] measPayload = new byte[10000];
	public int numRxPackets = 0;
	public int indexPayload = 0;
	public int errorMeas = 0;
	public boolean turia;
	
	public MeasResponse(boolean turia) {
		this.turia=turia;
		if (turia==false) {
			phyMonHdr = new byte[40];
		} else {
			phyMonHdr = new byte[112];
		}
	}
	
	public void addMeasPacket (MeasResponsePacket measPacket) {
		
		int length = measPacket.getPayloadLength();
		// For example, a sequence-1 packet reporting 1444 with the 40-byte header appends 1404
		// bytes.
		if (measPacket.getSQNum()==1)
			length -= measPacket.getPhyMonHdr().length;
		// Rejects a sixth packet, a negative length, or a length beyond the packet's 1472-byte
		// payload or the space left in measPayload, and stores nothing in that case.
		if (numRxPackets < 0 || numRxPackets >= measResponsePacketList.length || length < 0
				|| length > measPacket.getMeasPayload().length
				|| length > measPayload.length - indexPayload) {
			errorMeas = -1;
			return;
		}
		
		measResponsePacketList[numRxPackets]=measPacket;
		measureHdr = measPacket.getMeasureHdr();
	
		// The first packet carries the PHY monitor header, counted in its payload length
		if (measPacket.getSQNum()==1){
			numRxPackets = 1;
			phyMonHdr = measPacket.getPhyMonHdr();
			System.arraycopy(measPacket.getMeasPayload(), 0, measPayload, 
					indexPayload, length);
			indexPayload+=length;
		}
		else {
			numRxPackets++;
			System.arraycopy(measPacket.getMeasPayload(), 0, measPayload, 
					indexPayload, length);
			indexPayload+=length;
		}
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
	
	public int getNumRxPackets() {
		return numRxPackets;
	}
	
	public int getMeasPayloadLength() {
		return indexPayload;
	}
	
	/**
	 * Needs at least one accepted packet; at zero the index -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MeasResponsePacket getLastMeasPacket(){
		return measResponsePacketList[numRxPackets-1];	
	}
	
	public int getErrorMeas() {
		return errorMeas;
	}
	
	public void setErrorMeas(int error) {
		errorMeas=error;
	}
	
	// MIB parameters from Measure Reply

	public int getFrameTime() {
		return (phyMonHdr[3] & 0xff) << 24 |
				(phyMonHdr[2] & 0xff) << 16 |
				(phyMonHdr[1] & 0xff) << 8 |
				(phyMonHdr[0] & 0xff);
	}
	
	public int getPhyMetric() {
		return phyMonHdr [28] & 0x1f;
	}
	
	/**
	 * In the 40-byte layout, bytes 28-29 form a little-endian word and bits 5 to 9 are taken: 0xE0
	 * and 0x03 give 0x03E0, which shifted right by 5 is 31.
	 */
	public int getAGC1() {
		if (turia)
			return (phyMonHdr [76] & 0x1f);
		else
			return ((phyMonHdr [29] & 0xff) << 8 | phyMonHdr [28] & 0xff) >> 5 & 0x1f;
	}
	
	public int getAGC2() {
		if (turia)
			return (phyMonHdr [80] & 0x1f);
		else
			return phyMonHdr [32] & 0x1f;
	}
	
	public int getAGC3() {
		if (turia)
			return (phyMonHdr [84] & 0x1f);
		else
			return 0;
	}
	
	public int getAGC4() {
		if (turia)
			return (phyMonHdr [88] & 0x1f);
		else
			return 0;
	}
	
	/**
	 * The 40-byte layout packs this value into bits 10 to 12 of the word used by getAGC1, so it
	 * ranges from 0 to 7.
	 */
	public int getFreqAvg() {
		if (turia)
			return (phyMonHdr [33] & 0xff) << 8 | phyMonHdr [32] & 0xff;
		else
			return ((phyMonHdr [29] & 0xff) << 8 | phyMonHdr [28] & 0xff) >> 10 & 0x007;
	}
	
	public int getTimeAvg() {
		if (turia)
			return (phyMonHdr [37] & 0xff) << 8 | phyMonHdr [36] & 0xff;
		else
			return ((phyMonHdr [29] & 0xff) << 8 | phyMonHdr [28] & 0xff) >> 13 & 0x007;
	}
	
	public int getBandSize() {
		return phyMonHdr [30] & 0x07;
	}
	
	/**
	 * Takes bits 3 to 8 of the word at bytes 30-31, so up to 63; getBandSize and getBandProc read
	 * bits 0-2 and bit 9 of the same word.
	 */
	public int getNBands() {
		return((phyMonHdr [31] & 0xff) << 8 | phyMonHdr [30] & 0xff) >> 3 & 0x003f;
	}

	public int getBandProc() {
		return ((phyMonHdr [31] & 0xff) << 8 | phyMonHdr [30] & 0xff) >> 9 & 0x0001;
	}
	
	public int getNCaptures() {
		if (turia)
			return (phyMonHdr [61] & 0xff) << 8 | phyMonHdr [60] & 0xff;
		else
			return ((phyMonHdr [33] & 0xff) << 8 | phyMonHdr [32] & 0xff) >> 5 & 0x003F;
	}
	
	public int getNValues() {
		if (turia)
			return (phyMonHdr [66] & 0xff) << 16 | (phyMonHdr [65] & 0xff) << 8 |  phyMonHdr [64] & 0xff;
		else
			return ((phyMonHdr [34] & 0xff) << 16 | (phyMonHdr [33] & 0xff) << 8 | phyMonHdr [32] & 0xff) >> 11 & 0x000FFF;
	}

	public int getNBandCaps() {
		return ((phyMonHdr [35] & 0xff) << 8 | phyMonHdr [34] & 0xff) >> 7 & 0x0001FF;
	}
}
