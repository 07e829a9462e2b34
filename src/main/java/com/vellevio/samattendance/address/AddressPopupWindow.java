/*
 * Builds the region picker from JSON in AppConfig and keeps the three wheels in step. A province
 * change rebuilds the city wheel, which in turn rebuilds the county wheel; a city change rebuilds
 * only the county wheel. All child lookups go through one bounds- and null-checked helper, so a
 * missing level shows as an empty wheel. Confirm walks down the selected levels to build the
 * message for the Handler, and both buttons dismiss the popup.
 */
package com.vellevio.samattendance.address;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with a province, a city and a county wheel over the region list kept in
 * AppConfig ("Address"). Confirm posts message 1 with "name-areaId": the names joined by spaces
 * and the id of the last level that has regions.
 */
public class AddressPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
	private Handler handler;
	private List<ProvinceModel> provinces;
	private WheelView provinceWheel, cityWheel, countyWheel;

	public AddressPopupWindow(Activity activity, Handler handler) {
		super(activity.getLayoutInflater().inflate(R.layout.address_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.handler = handler;
		setBackgroundDrawable(new ColorDrawable(0));
		List<ProvinceModel> list = JsonUtil.getGsonInstance().fromJson(AppConfig.getAdressInfo(),
				new TypeToken<List<ProvinceModel>>() {
				}.getType());
		// Gson gives null for empty input, so an absent list becomes an empty one and later code
		// needs no null check.
		provinces = list == null ? new ArrayList<ProvinceModel>() : list;
		View view = getContentView();
		provinceWheel = (WheelView) view.findViewById(R.id.wheel_province);
		cityWheel = (WheelView) view.findViewById(R.id.wheel_city);
		countyWheel = (WheelView) view.findViewById(R.id.wheel_county);
		// Only the province and city wheels get listeners; the county wheel's choice is read only
		// on confirm.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		view.findViewById(R.id.cancle).setOnClickListener(this);
		view.findViewById(R.id.confirm).setOnClickListener(this);
		provinceWheel.setAdapter(new RegionAdapter(provinces));
		// setAdapter resets to item 0 without notifying listeners, so the dependent wheels are
		// filled here by hand.
		updateCities();
	}

	/**
	 * An index past the end or a region without children gives an empty list rather than null.
	 */
	private static List<ProvinceModel> children(List<ProvinceModel> list, int index) {
		if (index < list.size() && list.get(index).getChildren() != null) {
			return list.get(index).getChildren();
		}
		return new ArrayList<ProvinceModel>();
	}

	private void updateCities() {
		cityWheel.setAdapter(new RegionAdapter(children(provinces, provinceWheel.getCurrentItem())));
		// The new city adapter resets the city wheel to 0, so the counties must follow.
		updateCounties();
	}

	private void updateCounties() {
		List<ProvinceModel> cities = children(provinces, provinceWheel.getCurrentItem());
		countyWheel.setAdapter(new RegionAdapter(children(cities, cityWheel.getCurrentItem())));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else {
			updateCounties();
		}
	}

	@Override
	public void onClick(View v) {
		// With no provinces there is nothing to select, so confirm only dismisses.
		if (v.getId() == R.id.confirm && !provinces.isEmpty()) {
			ProvinceModel region = provinces.get(provinceWheel.getCurrentItem());
			String name = region.getAreaName();
			List<ProvinceModel> cities = children(provinces, provinceWheel.getCurrentItem());
			if (!cities.isEmpty()) {
				region = cities.get(cityWheel.getCurrentItem());
				name += " " + region.getAreaName();
				List<ProvinceModel> counties = children(cities, cityWheel.getCurrentItem());
				if (!counties.isEmpty()) {
					region = counties.get(countyWheel.getCurrentItem());
					name += " " + region.getAreaName();
				}
			}
			// region ends at the deepest level that has entries: province A with city B and no
			// counties sends "A B-" followed by B's areaId.
			handler.sendMessage(handler.obtainMessage(1, name + "-" + region.getAreaId()));
		}
		dismiss();
	}

	private static class RegionAdapter implements WheelAdapter {
		private List<ProvinceModel> list;

		RegionAdapter(List<ProvinceModel> list) {
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		public String getItem(int index) {
			return index >= 0 && index < list.size() ? list.get(index).getAreaName() : null;
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}
}
