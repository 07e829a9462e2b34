/*
 * Carries a single product id in a serializable request; the class writes the id but never reads
 * it back.
 */
package com.vellevio.samattendance.productdisplay;

import java.io.Serializable;

/**
 * Request of serachProductById.
 */
public class RequestProductDetailsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
