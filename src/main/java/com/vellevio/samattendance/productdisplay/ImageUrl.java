/*
 * Holds one picture address of a product, filled from an answer's imageList and read through
 * getImageUrl.
 */
package com.vellevio.samattendance.productdisplay;

import java.io.Serializable;

/**
 * One picture of a product.
 */
public class ImageUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
