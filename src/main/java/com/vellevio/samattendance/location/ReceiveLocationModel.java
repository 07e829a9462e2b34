package com.vellevio.samattendance.location;

import java.io.Serializable;

/**
 * A region of the region picker (searchAreaList), and the picked area returned as "area".
 */
public class ReceiveLocationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
