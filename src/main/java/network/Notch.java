package network;

/**
 * One user notch as the notches dialog sends it: start and stop frequency in KHz and depth in dB
 * ("100" to remove the carriers).
 */
public class Notch {
	public String start;
	public String stop;
	public String depth;

	public Notch(String start, String stop, String depth) {
		this.start = start;
		this.stop = stop;
		this.depth = depth;
	}
}
