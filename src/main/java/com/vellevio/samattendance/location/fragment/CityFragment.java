/*
 * Shows the cities of the province whose id arrives in the "city" argument. initData sends a
 * "searchAreaList" request with that id and level mark "2". onPostExecute loads the returned list
 * into the adapter. A row tap hands that city's id and name to the host activity through
 * OnCityListener, which opens the county list.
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
 * 用来显示市列表;
 */

public class CityFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	
	private ListView city_lv; // 市列表;
	
	private List<ReceiveLocationModel> list; // 用来数据适配器;
	
	private LocationListAdapter adapter; // 数据适配器;
	
	private ReceiveLocationModel areaModel;
	
	private OnCityListener cityListener;
	
	private ReceiveLocationModel chooseCity;
	
	private String province = null;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.area_province_layout;
	}

	/**
	 * 初始化控件和监听器;
	 */
	@Override
	protected void findWigetAndListener() {
		city_lv = (ListView) getViewById(R.id.province_lv);
		city_lv.setOnItemClickListener(this);
	}

	/**
	 * 数据初始化;
	 */
	@Override
	protected void initData() {
		// Arguments must be set before this fragment is added, as
		// ALocationActivity.chooseCityNative does. The value is the province id, not a city id.
		province = getArguments().getString("city");
		
		areaModel = new ReceiveLocationModel();
		list = new ArrayList<ReceiveLocationModel>();
		
		taskGetCities(province, "2");
		
		list = new ArrayList<ReceiveLocationModel>();
		adapter = new LocationListAdapter(getActivity(), list);
		city_lv.setAdapter(adapter);
		
	}
	
	/**
	 * 请求网络获取市列表;
	 */
	private void taskGetCities(String areaId, String smark) {
		TransLocationModel tModel = new TransLocationModel();
		tModel.setAreaId(areaId);
		tModel.setSmark(smark);
		
		RequestTask task = new RequestTask(this);
		// Id 0 is what case 0 in onPostExecute matches.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;           // 加上菊花;
		task.execute("searchAreaList", tModel, new TypeToken<List<ReceiveLocationModel>>(){});
	}

	/**
	 * 网络请求完成后的回调方法;
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// When the check fails, the list field keeps its previous contents.
		if(!checkTaskResult(result)) {
			return;
		}
		switch(task.getId()) {
		case 0:  // 得到了市列表
			list.clear();
			// The field is swapped for the returned list, so onItemClick indexes the same rows the
			// adapter shows. The list is only passed to the adapter when it has rows.
			list = (List<ReceiveLocationModel>) result[0];
			if(list.size() != 0) {
				Log.i("TAG", list.size() + "");
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}	
			break;
		}	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the adapter, which was given this same list.
		chooseCity = list.get(position);
		cityListener.chooseCounty(chooseCity.getAreaId(), chooseCity.getAreaName());
		
	}

	/**
	 * 定义一个接口，在ALocationActivity中实现此方法;
	 */
	public interface OnCityListener {
		void chooseCounty(String areaId, String cityName);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement
		// OnCityListener.
		cityListener = (OnCityListener) activity;
		super.onAttach(activity);
	}
	
}
