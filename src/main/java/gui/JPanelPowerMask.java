/*
 * Draws a device's stored raw power mask as a line chart of attenuation against carrier frequency.
 * The constructor and update() take the same path: read the raw value strings and the PHY profile
 * ID from the device, turn the values into one XY series in createDataset (each value decoded by
 * getPowerMaskValueIndB and negated), style it in createChart, and show it in the ChartPanel. The
 * panel is built once in the constructor; update() only swaps the chart inside it, and does
 * nothing while no mask is stored.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.border.EmptyBorder;

import network.XctDevice;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class JPanelPowerMask extends JUpdatablePanel {

	private XYDataset dataset;

	private JFreeChart chart;

	private ChartPanel chartPanel;

	private String [] powerMaskValues;

	private XctDevice modem;

	/**
	 * Create the panel.
	 */
	public JPanelPowerMask(XctDevice modSelectedModem) {

		setPreferredSize(new Dimension(900, 700));

		modem = modSelectedModem;
		// A null array means no mask is stored yet. The chart panel is still created, empty, so
		// that update() can show the mask once it is stored.
		powerMaskValues = modem.getRawPowerMaskValuesStored();
		if (powerMaskValues!=null) {
			// The PHY mode ID must be a decimal string; otherwise Integer.parseInt throws
			// NumberFormatException, which escapes the constructor.
			int iProfile = Integer.parseInt(modSelectedModem.getPhyModeIDStored());
			dataset = createDataset(powerMaskValues, iProfile);
			// Any exception from chart building is dropped, leaving chart null so the panel below
			// starts empty.
			try {
				chart = createChart(dataset);
			} catch (Exception e) {
			}
		}

		setLayout(new BorderLayout(0, 0));
		chartPanel = new ChartPanel(chart);
		
		// Tooltips created in createChart are not shown, and zooming is off on both axes, so the
		// range fixed in createChart stays in view.
		chartPanel.setDisplayToolTips(false);
		chartPanel.setEnforceFileExtensions(false);

		chartPanel.setDomainZoomable(false);
		chartPanel.setFillZoomRectangle(false);
		chartPanel.setRangeZoomable(false);
		chartPanel.setMouseZoomable(false);
		chartPanel.setBorder(new EmptyBorder(6, 0, 0, 0));
		// Between 100 and 3000 pixels the chart is drawn at the panel's own size; outside that
		// range ChartPanel draws at the limit and scales the image.
		chartPanel.setMaximumDrawHeight(3000);
		chartPanel.setMinimumDrawHeight(100);
		chartPanel.setMaximumDrawWidth(3000);
		chartPanel.setMinimumDrawWidth(100);

		chartPanel.setPreferredSize(new Dimension(450, 400));
		add(chartPanel);
	}


	/**
	 * Creates a dataset with a single power mask series, plotted over the
	 * carrier frequencies of the given PHY profile.
	 * 
	 * @return The dataset.
	 */
	private XYDataset createDataset(String [] powerMaskValues, int iProfile) {

		XYSeries series = new XYSeries("Power Mask");

		// Counts only values actually added, so each branch plots the first N values and skips the
		// rest, though every value is still parsed and a bad one still throws. Point k sits at
		// start + k × spacing MHz, with y equal to minus the decoded dB.
		int iCarrierNumber = 0;

		// Profile 1 keeps the first 3201 values (3276 - 75) from 1.831055 MHz in 0.024414 MHz
		// steps; value 10 lands at 1.831055 + 0.24414 = 2.075195 MHz.
		if (iProfile == 1) {
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<(3276-75)) {
					series.add(1.831055+(0.024414*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if (iProfile == 5) {
			// Profile 5 keeps the first 1884 values on profile 1's grid.
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<(1969-85)) {
					series.add(1.831055+(0.024414*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if (iProfile == 4) {
			// Profile 4 keeps the first 1974 values on the same grid.
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<(2055-81)) {
					series.add(1.831055+(0.024414*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if (iProfile == 9) {
			// Profile 9 uses eight times the step, 0.195312 MHz, from 2.148438 MHz, for the first
			// 471 values; value 1 is at 2.34375 MHz.
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<(473-2)) {
					series.add(2.148438+(0.024414*8*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if ((iProfile == 10) || (iProfile == 11) || (iProfile == 24)) {
			// Profiles 10, 11 and 24 use twice the step, 0.048828 MHz, from 3.564453 MHz, for the
			// first 1884 values.
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<(1969-85)) {
					series.add(3.564453+(0.024414*2*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if (iProfile == 25) {
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				// The <= makes the limit inclusive: 981 values, indices 0 to 980.
				if (iCarrierNumber<=(987-7)) {
					series.add(2.148438+(0.024414*8*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if ((iProfile == 26) || (iProfile == 28)) {
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				// Inclusive limit again: 3789 values.
				if (iCarrierNumber<=(3795-7)) {
					series.add(3.564453+(0.024414*2*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else if (iProfile == 29) {
			// Prints the array length to standard error, then plots the first 1895 values
			// (inclusive limit 1894).
			System.err.println(powerMaskValues.length);
			for (int i=0;i<powerMaskValues.length;i++) {
				String sPowerMaskValue = powerMaskValues[i];
				double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
				if (iCarrierNumber<=(1939-45)) {
					series.add(3.564453+(0.024414*2*(iCarrierNumber++)), 0 - dPowerMaskValue);
				}
			}
		} else {
			if ((iProfile == 7) || (iProfile == 8)) {
				// Profiles 7 and 8: 6402 / 2 = 3201 with an inclusive limit, so 3202 values on
				// profile 1's grid.
				int iNumTokens = 6442-40;
				for (int i=0;i<powerMaskValues.length;i++) {
					String sPowerMaskValue = powerMaskValues[i];
					double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
					if (iCarrierNumber<=(iNumTokens/2)) {
						series.add(1.831055+(0.024414*(iCarrierNumber++)), 0 - dPowerMaskValue);
					}
				}
			} else {
				// Any other profile ID: 3769 / 2 rounds down to 1884 with an exclusive limit, so
				// 1884 values on profile 1's grid.
				int iNumTokens = 3797-28;
				for (int i=0;i<powerMaskValues.length;i++) {
					String sPowerMaskValue = powerMaskValues[i];
					double dPowerMaskValue = getPowerMaskValueIndB(sPowerMaskValue);
					if (iCarrierNumber<(iNumTokens/2)) {
						series.add(1.831055+(0.024414*(iCarrierNumber++)), 0 - dPowerMaskValue);
					}
				}
			}
		}

		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(series);
		return dataset;

	}

	/**
	 * Creates a chart.
	 * 
	 * @param dataset
	 *            a dataset.
	 * 
	 * @return The chart.
	 */
	private JFreeChart createChart(XYDataset dataset) throws Exception {

		JFreeChart chart = ChartFactory.createXYLineChart(
				"Raw Power Mask",            // chart title
				"Frequency (MHz)",               // domain axis label
				"Power Mask (dB)",                  // range axis label
				dataset,                  // data
				PlotOrientation.VERTICAL, // orientation
				false,                     // include legend
				true,                     // tooltips
				false                     // urls
				);

		chart.setBackgroundPaint(SystemColor.control);
		TextTitle title = new TextTitle("Raw Power Mask");
		title.setFont(new Font("Tahoma", Font.BOLD, 13));
		chart.setTitle(title);

		// get a reference to the plot for further customisation...
		XYPlot plot = chart.getXYPlot();

		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		XYItemRenderer renderer = new StandardXYItemRenderer();
		renderer.setSeriesPaint(0, Color.blue);
		plot.setRenderer(renderer);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();	 
		// Fixed from -100 to 10 dB, so a fully masked carrier (raw 255, 100 dB) plots on the
		// bottom edge and an unmasked one at 0; the domain axis keeps its automatic range.
		rangeAxis.setRange(-100, 10);
		rangeAxis.setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
		rangeAxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 11));

		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setLabelFont(new Font("Tahoma", Font.PLAIN, 12));
		domainAxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 11));

		return chart;

	}

	/**
	 * Returns the attenuation in dB encoded by a raw power mask value
	 * (255 means fully masked, 100 dB).
	 */
	private double getPowerMaskValueIndB(String sPowerMaskValue) {
		/*bit 7, 6, 5  (in dB)
		000   0.000
		001   -6.000
		010    -12.000
		011    -18.000
		100    -24.000
		101    -30.000
		110    -36.000

		bit 4, 3, 2, 1, 0 (in dB)
		00000   0.000
		00001   -0.190
		00010   -0.380
		00011   -0.570
		00100   -0.760
		00101  -0.950
		00110  -1.140
		00111  -1.330
		01000  -1.520
		01001  -1.710
		01010  -1.900
		01011  -2.090
		01100  -2.280
		01101  -2.470
		01110  -2.660
		01111  -2.850
		10000  -3.040
		10001  -3.230
		10010  -3.420
		10011  -3.610
		 */
		double coarseDb = 0.0d;
		double fineDb = 0.0d;
		// A non-decimal string throws NumberFormatException, which propagates through
		// createDataset to the constructor or update().
		int iPowerMaskValue = Integer.parseInt(sPowerMaskValue);
		// 255 bypasses the bit decoding and gives 100 dB. Otherwise the result is positive: 69
		// (0b01000101) gives 2 × 6 + 5 × 0.19 = 12.95, which createDataset plots as -12.95. Bits
		// above bit 7 are masked off, and the largest non-255 result is 7 × 6 + 31 × 0.19 = 47.89.
		if (iPowerMaskValue!=255) {
			int coarseSteps = (iPowerMaskValue & 0xE0)>>5;
			int fineSteps = iPowerMaskValue & 0x1F;
			coarseDb = coarseSteps*6;
			fineDb = fineSteps*0.19d;
		} else {
			coarseDb = 100d;
			fineDb = 0.0d;
		}
		return coarseDb + fineDb;
	}

	@Override
	public void update() {

		// Re-reads both the values and the profile ID on each call; a null array leaves whatever
		// chart is already shown.
		powerMaskValues = modem.getRawPowerMaskValuesStored();
		if (powerMaskValues!=null) {
			int iProfile = Integer.parseInt(modem.getPhyModeIDStored());
			dataset = createDataset(powerMaskValues, iProfile);
			try {
				chart = createChart(dataset);
			} catch (Exception e) {
			}

			// setChart swaps the chart inside the existing panel, so the constructor's zoom and
			// draw-size settings carry over. If createChart threw, chart still holds the previous
			// chart and that is set again.
			chartPanel.setChart(chart);
		}

	}


}
