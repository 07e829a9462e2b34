/*
 * Serializable holder for one image on a share. It keeps the image's path, a position id and a
 * remark, all as strings, with plain getters and setters.
 */
package com.vellevio.samattendance.product.adapter;

import java.io.Serializable;

public class ShareImageModel implements Serializable {

	/** 图片路径 */
	private String imgPath;
	/** 位置id */
	private String imgPosition;
	/** 图片信息备注 */
	private String remark;
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgPosition() {
		return imgPosition;
	}
	public void setImgPosition(String imgPosition) {
		this.imgPosition = imgPosition;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
