/*
 * One product of the recommended list, parsed from an answer. It has getters only and is
 * Serializable, so it can travel as an Intent extra.
 */
package com.vellevio.samattendance.productdisplay;

import java.io.Serializable;

/**
 * One recommended product: id, name and picture url.
 */
public class ReceiveProductModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
