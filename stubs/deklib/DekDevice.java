/*
 * Stand-in for the maker's G.hn management library (deklib), which cannot be had here.
 * What discovery tells of one node: its MAC, the interface it was found on, its IPv4 address
 * when it is managed over HTTP (null for layer 2 nodes), and whether it is the node connected
 * to this computer.
 */
package deklib;

public class DekDevice {
	public byte[] mac;
	public String iface;
	public String ipv4;
	public boolean local;
}
