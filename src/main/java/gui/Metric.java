package gui;

/**
 * One traffic monitor metric: the name shown to the user, the node parameter read for it and
 * the units of its counter.
 */
public class Metric {

	public String name;
	public String param;
	public String units;

	public Metric(String name, String param, String units) {
		this.name = name;
		this.param = param;
		this.units = units;
	}
}
