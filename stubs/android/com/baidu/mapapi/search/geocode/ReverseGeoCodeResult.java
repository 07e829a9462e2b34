/* Stand-in for the Baidu search SDK's reverse geocoding result: the places near the point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	List<PoiInfo> poiList;

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
