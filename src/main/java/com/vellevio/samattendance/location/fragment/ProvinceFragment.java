/*
 * Shows the top level of the address picker. initData asks "searchAreaList" for areas with an
 * empty parent id and level mark "0". onPostExecute puts the returned rows in the adapter. A tap
 * hands the province's id and name to the host through OnProvinceListener, which then opens the
 * city list for that id.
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
 * 存放在ALocationActivity ，用来显示省列表;
 */

public class ProvinceFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	
	private ListView province_lv; // 省份列表;
	
	private List<ReceiveLocationModel> list; // 用来数据适配器;
	
	private LocationListAdapter adapter; // 数据适配器;
	
	private ReceiveLocationModel areaModel;
	
	private OnProvinceListener provinceListener;
	
	private ReceiveLocationModel chooseProvince;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.area_province_layout;
	}

	/**
	 * 初始化控件和监听器;
	 */
	@Override
	protected void findWigetAndListener() {
		province_lv = (ListView) getViewById(R.id.province_lv);
		province_lv.setOnItemClickListener(this);
	}

	/**
	 * 数据初始化;
	 */
	@Override
	protected void initData() {
		areaModel = new ReceiveLocationModel();
		list = new ArrayList<ReceiveLocationModel>();
		
		// An empty parent id with mark "0" requests the full province list, so no arguments are
		// needed here.
		taskGetProvince("", "0");
		
		list = new ArrayList<ReceiveLocationModel>();
		adapter = new LocationListAdapter(getActivity(), list);
		province_lv.setAdapter(adapter);
		
	}
	
	/**
	 * 请求网络获取省份列表;
	 */
	private void taskGetProvince(String areaId, String smark) {
		TransLocationModel tModel = new TransLocationModel();
		tModel.setAreaId(areaId);
		tModel.setSmark(smark);
		
		RequestTask task = new RequestTask(this);
		// Id 0 is the only case handled in onPostExecute.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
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
		case 0:  // 得到了省份列表
			list.clear();
			// After this swap, onItemClick reads from the same list the adapter displays. An empty
			// result is never passed to the adapter.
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
		// position is a row of the list last passed to the adapter.
		chooseProvince = list.get(position);
		provinceListener.chooseCity(chooseProvince.getAreaId(), chooseProvince.getAreaName());
	}

	/**
	 * 定义一个接口，在ALocationActivity中实现此方法;
	 */
	public interface OnProvinceListener {
		void chooseCity(String areaId, String provinceName);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement
		// OnProvinceListener.
		provinceListener = (OnProvinceListener) activity;
		super.onAttach(activity);
	}
}
