/*
 * Holds the look-up filters as plain strings, each set on its own through a setter. The class has
 * no getters, so the values leave it only through serialization or reflection. Any filter that is
 * never set stays null.
 */
package com.vellevio.samattendance.productdisplay;

import java.io.Serializable;

/**
 * Request of the product look-ups: the user and the chosen category, brand, product and price range.
 */
public class RequestlProductModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String brandType;
	private String brand;
	private String product;
	/**
	 * Prices are kept as text, so nothing here parses them or checks that the least price is below
	 * the maximum; any string or null passes unchanged.
	 */
	private String leastPrice;
	private String maximumPrice;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setLeastPrice(String leastPrice) {
		this.leastPrice = leastPrice;
	}

	public void setMaximumPrice(String maximumPrice) {
		this.maximumPrice = maximumPrice;
	}
}
