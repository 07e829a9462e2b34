package com.vellevio.samattend.salesforecast.view;

import java.io.Serializable;

/**
 * The sales forecast: b1 target, b2 completed, b3 forecast.
 */
public class ReceiveSalesForecastModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String b1;
	private String b2;
	private String b3;

	public String getB1() {
		return b1;
	}

	public String getB2() {
		return b2;
	}

	public String getB3() {
		return b3;
	}
}
