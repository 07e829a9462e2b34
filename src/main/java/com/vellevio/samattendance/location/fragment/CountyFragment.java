/*
 * Shows the counties of the city whose id arrives in the "county" argument, using a
 * "searchAreaList" request with level mark "3". A non-empty result fills the list, and a tap
 * returns the county's id and name through OnCountyListener. An empty result instead calls
 * OnAbnormalListener right away, so the host finishes with only province and city. The host
 * activity must implement both interfaces.
 */
package com.vellevio.samattendance.location.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.location.LocationListAdapter;
import com.vellevio.samattendance.location.ReceiveLocationModel;
import com.vellevio.samattendance.location.TransLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示县列表;
 */

public class CountyFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	
	private ListView county_lv; // 县列表;
	
	private List<ReceiveLocationModel> list; // 用来数据适配器;
	
	private LocationListAdapter adapter; // 数据适配器;
	
	private ReceiveLocationModel areaModel;
	
	private OnCountyListener countyListener;
	
	private OnAbnormalListener abnormalListener;
	
	private ReceiveLocationModel chooseCounty;
	
	private String city = null;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.area_province_layout;
	}

	/**
	 * 初始化控件和监听器;
	 */
	@Override
	protected void findWigetAndListener() {
		county_lv = (ListView) getViewById(R.id.province_lv);
		county_lv.setOnItemClickListener(this);
	}

	/**
	 * 数据初始化;
	 */
	@Override
	protected void initData() {
		// This is the city id put there by ALocationActivity.chooseCountyNative. Arguments must
		// exist before the fragment is added.
		city = getArguments().getString("county");
		
		areaModel = new ReceiveLocationModel();
		list = new ArrayList<ReceiveLocationModel>();
		
		taskGetCounties(city, "3");
		
		list = new ArrayList<ReceiveLocationModel>();
		adapter = new LocationListAdapter(getActivity(), list);
		county_lv.setAdapter(adapter);
		
	}
	
	/**
	 * 请求网络获取县列表;
	 */
	private void taskGetCounties(String areaId, String smark) {
		TransLocationModel tModel = new TransLocationModel();
		tModel.setAreaId(areaId);
		tModel.setSmark(smark);
		
		RequestTask task = new RequestTask(this);
		// Matched by case 0 in onPostExecute.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;               // 加上菊花;
		task.execute("searchAreaList", tModel, new TypeToken<List<ReceiveLocationModel>>(){});
	}

	/**
	 * 网络请求完成后的回调方法;
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A failed result skips both the list update and the empty-list fallback.
		if(!checkTaskResult(result)) {
			return;
		}
		switch(task.getId()) {
		case 0:  // 得到了县列表
			list.clear();
			// The field now points at the returned list, so taps index the rows the adapter shows.
			list = (List<ReceiveLocationModel>) result[0];
			if(list.size() != 0) { // 有县列表
				Log.i("TAG", list.size() + "");
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			else {
				// The city has no counties, so the host builds the address from province and city
				// alone and closes.
				abnormalListener.chooseAbnormal();
			}
			break;
		}	
	}
	
	/***
	 * 点击了县的哪个item;
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list most recently passed to the adapter.
		chooseCounty = list.get(position);
		countyListener.chooseResult(chooseCounty.getAreaId(), chooseCounty.getAreaName());
		
	}

	/**
	 * 定义一个接口，如果最后选择的列表为空 那么取的是市名;
	 */
	public interface OnAbnormalListener {
		void chooseAbnormal();
	}
	/**
	 * 定义一个接口，在ALocationActivity中实现此方法;
	 */
	public interface OnCountyListener {
		void chooseResult(String areaId, String countyName);
	}

	@Override
	public void onAttach(Activity activity) {
		countyListener = (OnCountyListener) activity;
		// Both casts throw ClassCastException unless the host activity implements both listener
		// interfaces.
		abnormalListener = (OnAbnormalListener) activity;
		super.onAttach(activity);
	}
	
}
