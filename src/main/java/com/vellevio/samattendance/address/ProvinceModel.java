package com.vellevio.samattendance.address;

import java.io.Serializable;
import java.util.List;

/**
 * A region of the administrative region list (searchAdministrativeRegionList): a province with
 * its cities, a city with its counties.
 */
public class ProvinceModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String areaName;
	private List<ProvinceModel> children;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<ProvinceModel> getChildren() {
		return children;
	}
}
