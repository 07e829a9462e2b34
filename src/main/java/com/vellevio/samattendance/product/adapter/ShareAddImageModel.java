package com.vellevio.samattendance.product.adapter;

import java.io.Serializable;

/**
 * One picture of a saved share: its [em]N[em] marker, the file as Base64 and its remark.
 */
public class ShareAddImageModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgPosition;
	private String fileimg;
	private String remark;

	public void setImgPosition(String imgPosition) {
		this.imgPosition = imgPosition;
	}

	public void setFileimg(String fileimg) {
		this.fileimg = fileimg;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
