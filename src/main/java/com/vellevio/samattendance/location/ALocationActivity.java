/*
 * Lets the user pick an address by walking three lists loaded from the server: provinces, then
 * cities, then counties, each shown as a fragment in the same container. Each fragment reports a
 * tap through a listener interface that this activity implements. The activity then swaps in the
 * next fragment on the back stack and remembers the chosen names and ids. When a county is picked,
 * or a city has no counties, it returns the joined address and final area id as the "area" extra
 * with RESULT_OK.
 */
package com.vellevio.samattendance.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.location.fragment.CityFragment;
import com.vellevio.samattendance.location.fragment.CountyFragment;
import com.vellevio.samattendance.location.fragment.ProvinceFragment;

/**
 * 选择地址的界面
 *
 */

public class ALocationActivity extends ActivityBase implements View.OnClickListener, ProvinceFragment.OnProvinceListener, CityFragment.OnCityListener, 
					CountyFragment.OnAbnormalListener, CountyFragment.OnCountyListener {
	
	private ReceiveLocationModel areaModel; // 地区实体对象
	
	private Button backButton;   // 返回键;
	
	private ProvinceFragment provinceFragment;  // 省列表;
	private CityFragment cityFragment;          // 市列表;
	private CountyFragment countyFragment;      // 县列表;
	private FragmentManager fragmentManager;    
	private RelativeLayout loadAddressLayout;   // 显示三级列表;
	
	/**
	 * province and city hold the picked names for the address text. areaId holds the picked city's
	 * id, which becomes the result id when the city has no counties.
	 */
	private String province = "";
	private String city = "";
	private String address = "";
	private String provinceId = "";
	private String cityId = "";
	private String areaId = "";
	
	/**
	 * 获取布局文件;
	 */
	@Override
	protected int setContentViewResId() {
		return R.layout.area_layout;
	}

	/**
	 * 初始化值;
	 */
	@Override
	protected void initData() {
		areaModel = new ReceiveLocationModel();  // 创建地址实体对象;
		
		provinceFragment = new ProvinceFragment(); // 创建省份Fragemnt片段;
		cityFragment = new CityFragment();         // 创建市Fragment片段;
		countyFragment = new CountyFragment();      // 创建县Fragment片段;
		
		fragmentManager = getSupportFragmentManager(); // 获取Fragment管理器;
		
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  // 开启一个事务;
		
		fragmentTransaction.add(R.id.loadAddressLayout, provinceFragment, "Province");  // 往Activity添加省列表;
		
		// Because this first entry is on the back stack, a count of 1 in onKeyDown means only the
		// province list is showing.
		fragmentTransaction.addToBackStack(null); // 可以在回退栈中回退;
		
		fragmentTransaction.commit(); // 必须要提交;
	}
	
	/**
	 * 初始化控件和监听器;
	 */
	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this); // 返回键;
		
		loadAddressLayout = (RelativeLayout) findViewById(R.id.loadAddressLayout);  // 获取三个列表的容器;	
	}

	/**
	 * 网络请求完成后的回调;
	 */
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back: // 返回按钮;
			// The province list is the bottom back stack entry, so popping it would empty the
			// container; the activity finishes instead. From the city or county list, one pop
			// returns to the previous list.
			if(provinceFragment.isVisible()) {  // 如果当前选择的地址是省份;
				finish();  // 直接结束当前的Activity;
			}
			else if(cityFragment.isVisible()) {  // 当前选择的地址是市;
				fragmentManager.popBackStack(); // 弹出返回栈中的元素;
			}
			else if(countyFragment.isVisible()) { // 当前选择的地址是县;
				fragmentManager.popBackStack(); // 弹出返回栈中的元素;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 复写onKeyDown方法，实现返回键的功能;
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {					
		case KeyEvent.KEYCODE_BACK: // 返回按键;
			// Count 1 means only the initial province entry remains, so the activity finishes
			// rather than popping it. In every other case the key goes on to the superclass.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
				finish();
			}
			break;
			default:
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 选择了省，并进入到市的列表;
	 * 1、获取省份的id;
	 * 2、显示省份的名字;
	 * 3、显示市列表;
	 */
	@Override
	public void chooseCity(String areaId, String provinceName) {
		chooseCityNative(areaId); // 创建一个方法 ,展示市列表;
		
		province = provinceName; //省名字;
		cityId = areaId;         //省id;	
	}
	
	/**
	 * 创建一个方法，用来显示市列表
	 * @param areaId
	 */
	private void chooseCityNative(String areaId) {
		//新建一个bundle，存放省份的id; 用来显示城市;
		Bundle bundle = new Bundle();
		bundle.putString("city", areaId);
		// The same CityFragment instance is reused on every pick. Its arguments carry the province
		// id under the key "city", which CityFragment.initData reads.
		cityFragment.setArguments(bundle);
		
		// 开启了一个事务;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  // 开启一个事务;
		
		// 往Activity添加市列表
		fragmentTransaction.replace(R.id.loadAddressLayout, cityFragment, "City");
		
		// 可以在回退栈中回退到省列表页面;
		fragmentTransaction.addToBackStack("Province"); 
		
		// 必须要提交;
		fragmentTransaction.commit(); 				
	}

	/**
	 * 选择了市，并进入到县的列表;
	 * 1、获取市的id;
	 * 2、显示市的名字;
	 * 3、显示县列表;
	 */
	@Override
	public void chooseCounty(String areaId, String cityName) {
		// 创建一个方法 ,展示县列表;
		chooseCountyNative(areaId);
		
		city = cityName;
		// The field keeps the city id so chooseAbnormal can return it when the county list comes
		// back empty.
		this.areaId = areaId;
	}
	
	/**
	 * 创建一个方法，用来显示县列表
	 * @param areaId
	 */
	private void chooseCountyNative(String areaId) {
		//新建一个bundle，存放市的id; 用来显示县;
		Bundle bundle = new Bundle();
		bundle.putString("county", areaId);
		// Key "county" carries the city id that CountyFragment.initData reads.
		countyFragment.setArguments(bundle);
		
		// 开启了一个事务;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  // 开启一个事务;
		
		// 往Activity添加县列表
		fragmentTransaction.replace(R.id.loadAddressLayout, countyFragment);
		
		// 可以在回退栈中回退到市列表页面;
		fragmentTransaction.addToBackStack("City"); 
		
		// 必须要提交;
		fragmentTransaction.commit(); 				
	}

	/**
	 * 选择市下边 没有县的情况;
	 * 1、只显示省+市;
	 */
	@Override
	public void chooseAbnormal() {
		// CountyFragment calls this when the county list is empty. For example, province "A" and
		// city "B" give "A B", and the result id is the city's id.
		address = province + " " + city;
		areaModel.setAreaId(areaId);
		activityFinish(address);
	}

	/**
	 * 选择县;
	 * 1、显示省+市+县;
	 */
	@Override
	public void chooseResult(String areaId, String countyName) {
		// The parameter areaId is the county's id and shadows the field, leaving the stored city
		// id untouched. For example, "A", "B" and county "C" give "A B C".
		address = province + " " + city + " " + countyName;
		areaModel.setAreaId(areaId);
		activityFinish(address);
	}
	
	/**
	 * 结束当前Activity,把选中的地址结果返回;
	 * @param address
	 */
	private void activityFinish(String address) {
		
		areaModel.setAreaName(address);
		// The caller reads the model from the "area" key of the result intent.
		Intent intent = new Intent();
		intent.putExtra("area", areaModel);
		setResult(RESULT_OK, intent);
		finish();
	}
}
