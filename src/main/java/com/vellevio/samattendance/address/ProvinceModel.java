package com.vellevio.samattendance.address;

import java.io.Serializable;

/**
 * A region of the administrative region list (searchAdministrativeRegionList).
 */
public class ProvinceModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
