/*
 * Stand-in for the Baidu search SDK's geocoder, a service: it answers, on the main thread, from
 * the places that the static setting `places` holds. A reverse search answers them all; an
 * address search answers the point of the place named as the address. With none it finds nothing.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	public static List<PoiInfo> places;

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.poiList = places == null ? new ArrayList<PoiInfo>() : new ArrayList<PoiInfo>(places);
		result.error = option.location == null || result.poiList.isEmpty()
				? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		post(new Runnable() {
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (PoiInfo p : places == null ? new ArrayList<PoiInfo>() : places) {
			if (p.name != null && p.name.equals(option.address)) {
				result.location = p.location;
				result.error = SearchResult.ERRORNO.NO_ERROR;
				break;
			}
		}
		post(new Runnable() {
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private void post(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) answer.run();
			}
		});
	}
}
