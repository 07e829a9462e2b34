/* Stand-in for the Baidu location SDK's fix: the point and address it is given. */
package com.baidu.location;

/**
 * Holds a point and address fixed when it is built, while the SDK's BDLocation is filled in
 * through setters.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String province, String city,
			String district, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
