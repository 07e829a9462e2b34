package com.vellevio.samattendance.productdisplay;

import java.util.List;

/**
 * Answer of serachProductById: the product, its consulting phone, price, description, pictures
 * and the page that a WeChat share links to (fengxiangUrl).
 */
public class ReceiveProductDetailsModel {
	private String name;
	private String phone;
	private String price;
	private String description;
	private String fengxiangUrl;
	private List<ImageUrl> imageList;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	public String getFengxiangUrl() {
		return fengxiangUrl;
	}

	public List<ImageUrl> getImageList() {
		return imageList;
	}
}
