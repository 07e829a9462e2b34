/*
 * Builds a side panel with two grids of titled shortcuts, a fixed grid of four and a draggable
 * grid of ten, and opens the matching screen when one is tapped. The instance initializer fills
 * list1 and list2 from titles saved in the "config" preferences, falling back to built-in
 * defaults. initData hands those same lists to the adapters. A drag reported through onChange
 * swaps one entry between the lists, and getList1 and getList2 expose the current order. A tap
 * resolves to a title, which gotoActivity maps to a screen; the update title instead starts a
 * version request that is answered in onPostExecute.
 */
package com.vellevio.samattendance.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.salesforecast.view.SalesForecastActivity;
import com.vellevio.samattend.salesprocess.view.SalesProcessActivity;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.AppLicationModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.DragGridView;
import com.vellevio.samattendance.action.framework.utils.MyLinerlayout;
import com.vellevio.samattendance.action.framework.utils.UpdateVersion;
import com.vellevio.samattendance.attendence.entity.HomeWorkModel;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.attendence.view.AttendanceVisitActivity;
import com.vellevio.samattendance.client.view.ClientRegisterNewActivty;
import com.vellevio.samattendance.login.adapter.MyGridViewAdapter;
import com.vellevio.samattendance.map.AttendanceOverlayDemo;
import com.vellevio.samattendance.more.view.EnterpriseDepartmentActivity;
import com.vellevio.samattendance.more.view.MoreAboutActivity;
import com.vellevio.samattendance.more.view.MoreHistoryActivity;
import com.vellevio.samattendance.more.view.MoreStatisticsActivity;
import com.vellevio.samattendance.more.view.PerformanceBoardActivity;
import com.vellevio.samattendance.more.view.PerformanceSortActivity;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendance.worklog.view.WorkWriteLogDalyActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicOwnActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftSlideNewFragment extends FragmentBase implements
		MyLinerlayout.OnChanageListener, AdapterView.OnItemClickListener {
	private GridView gridView1;
	private DragGridView gridView2;
	private MyGridViewAdapter adapter1, adapter2;
	/**
	 * The host activity, cast in onAttach; onClick uses it to switch the host to layout 1.
	 */
	private AttendanceFragment.MineDrawerListener mineDrawerListener;
	private ImageView imageView;
	/**
	 * Entries of gridView1, slots 0 to 3; the same list object goes to adapter1 and to callers of
	 * getList1.
	 */
	private List<HomeWorkModel> list1 = new ArrayList<HomeWorkModel>();
	/**
	 * Entries of gridView2, slots 4 to 13.
	 */
	private List<HomeWorkModel> list2 = new ArrayList<HomeWorkModel>();
	/**
	 * Default titles used when no title is saved for a slot: str1 covers slots 0 to 3, and str2
	 * covers slots 4 to 13 at index slot minus 4.
	 */
	private String[] str1 = { "新增客户", "拜访客户", "新建日报", "工作签到" },
			str2 = { "统计分析", "绩效排名", "销售进展",  "行动动态",
					"企业通讯录", "在线审批", "考勤记录", "历史版本", "版本更新", "关于我们" };
	/**
	 * Maps each title to the name of its icon. Two titles here appear in neither default array, so
	 * they reach a grid only through a saved slot.
	 */
	private Map<String, String> mapImage = new HashMap<String, String>();
	private MyLinerlayout myLinerlayout;
	{
		mapImage.put("新增客户", "btn_icon_1");
		mapImage.put("拜访客户", "btn_icon_2");
		mapImage.put("新建日报", "btn_icon_3");
		mapImage.put("工作签到", "btn_icon_4");
		mapImage.put("绩效看板", "btn_icon_5");
		mapImage.put("统计分析", "btn_icon_6");
		mapImage.put("绩效排名", "btn_icon_7");
		mapImage.put("销售进展", "btn_icon_8");
		mapImage.put("销售预测", "btn_icon_9");  
		mapImage.put("行动动态", "btn_icon_10");
		mapImage.put("企业通讯录", "btn_icon_11");
		mapImage.put("在线审批", "btn_icon_12");
		mapImage.put("考勤记录", "btn_icon_13");
		mapImage.put("历史版本", "btn_icon_14");
		mapImage.put("版本更新", "btn_icon_15");
		mapImage.put("关于我们", "btn_icon_16");

		SharedPreferences sharedPreferences = AppConfig.getContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Key "_" + i holds the title saved for slot i, and that title is itself the key of its
		// icon name; e.g. if "_2" holds title T, slot 2 shows T with the icon stored under key T.
		for (int i = 0; i < 4; i++) {
			HomeWorkModel homeWorkModel = new HomeWorkModel();
			String title = sharedPreferences.getString("_" + i, null);
			if (title != null) {
				homeWorkModel.setTitle(title);
				homeWorkModel.setImage(sharedPreferences.getString(title, null));
			} else {
				// No saved title, so the default title is used and its icon is looked up in
				// mapImage.
				homeWorkModel.setImage(mapImage.get(str1[i]));
				homeWorkModel.setTitle(str1[i]);
			}
			list1.add(homeWorkModel);
		}
		// Slots continue from 4, so slot 4 reads key "_4" and falls back to str2[0].
		for (int i = 4; i < 14; i++) {
			HomeWorkModel homeWorkModel = new HomeWorkModel();
			String title = sharedPreferences.getString("_" + i, null);
			if (title != null) {
				homeWorkModel.setTitle(title);
				homeWorkModel.setImage(sharedPreferences.getString(title, null));
			} else {
				homeWorkModel.setImage(mapImage.get(str2[i - 4]));
				homeWorkModel.setTitle(str2[i - 4]);
			}
			list2.add(homeWorkModel);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement MineDrawerListener.
		mineDrawerListener = (AttendanceFragment.MineDrawerListener) activity;
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.left_slide_new_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		imageView = (ImageView) getViewById(R.id.back);
		gridView2 = (DragGridView) getViewById(R.id.dragGridView);
		gridView1 = (GridView) getViewById(R.id.gridView);
		myLinerlayout = (MyLinerlayout) getViewById(R.id.layout);
		imageView.setOnClickListener(this);
		// Drag swaps reported by the layout arrive in onChange.
		myLinerlayout.setOnChangeListener(this);
		gridView1.setOnItemClickListener(this);
		gridView2.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Both adapters use the same item layout and receive the very list objects that onChange
		// later changes.
		adapter1 = new MyGridViewAdapter(getActivity(), R.layout.left_remin_item, list1);
		adapter2 = new MyGridViewAdapter(getActivity(), R.layout.left_remin_item, list2);
		gridView1.setAdapter(adapter1);
		gridView2.setAdapter(adapter2);	
	}

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click here tells the host to show
		// layout 1.
		mineDrawerListener.showLayout(1);
	}

	@Override
	public void onChange(int from, int to) {
		// Swaps list1[to] with list2[from]; e.g. from=2, to=0 moves the first fixed entry to
		// position 2 of the drag grid and the drag grid's third entry to the front of the fixed
		// grid.
		try {
			// Both reads happen before any removal, so an out-of-range index throws before either
			// list changes, and the catch leaves both lists as they were.
			HomeWorkModel homeWorkModel1 = list1.get(to);
			HomeWorkModel homeWorkModel2 = list2.get(from);
			// Removing and then inserting at the same index keeps every other entry in place.
			list1.remove(to);
			list2.remove(from);
			list1.add(to, homeWorkModel2);
			list2.add(from, homeWorkModel1);
			adapter1.setData(list1);
			adapter2.setData(list2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy, so it reflects swaps made by onChange.
	 */
	public List<HomeWorkModel> getList1() {
		return list1;
	}

	public List<HomeWorkModel> getList2() {
		return list2;
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position,
			long id) {
		// Stays null for any other grid id; gotoActivity then finds no match and does nothing.
		String str = null;
		switch (gridView.getId()) {
		case R.id.gridView:
			HomeWorkModel homeWorkModel1 = list1.get(position);
			str = homeWorkModel1.getTitle();
			break;
		case R.id.dragGridView:
			HomeWorkModel homeWorkModel2 = list2.get(position);
			str = homeWorkModel2.getTitle();
			break;

		default:
			break;
		}
		// The update title is handled here because gotoActivity has no case for its index 14 in
		// str3.
		if ("版本更新".equals(str)) {
			taskUpdateVersion();
		} else
			gotoActivity(str, getActivity());

	}

	/**
	 * Lookup order for gotoActivity: a title's index here picks the case, so this order, not the
	 * grids' order, decides the screen. It differs from str1 in the third and fourth entries.
	 */
	private static String[] str3 = { "新增客户", "拜访客户", "工作签到","新建日报", "绩效看板","统计分析","绩效排名","销售进展",
			"销售预测","行动动态", "企业通讯录", "在线审批", "考勤记录", "历史版本", "版本更新", "关于我们" };

	/**
	 * Static, so any Context can open a shortcut by title; a title not in str3 gives index -1 and
	 * starts nothing.
	 */
	public static void gotoActivity(String str, Context context) {
		List<String> list = Arrays.asList(str3);
		int index = list.indexOf(str);
		switch (index) {
		case 0:
			{
				Intent intent0 = new Intent(context,
						ClientRegisterNewActivty.class);
				context.startActivity(intent0);
			}
			break;
		case 1:
			{
				Intent intent1 = new Intent(context,
						AttendanceVisitActivity.class);
				context.startActivity(intent1);
			}
			break;
		case 2:
			{
				// Index 2 is the third title in str3, which opens AttendanceOverlayDemo.
				Intent intent2 = new Intent(context, AttendanceOverlayDemo.class);
				context.startActivity(intent2);
			}
			break;
			
		case 3:
			{
				Intent intent3 = new Intent(context,
						WorkWriteLogDalyActivity.class); // 日志
				context.startActivity(intent3);
			}
			break;
		case 4:
			Intent intent5 = new Intent(context,
					PerformanceBoardActivity.class);
			context.startActivity(intent5);
			break;
		case 5:
			{
				Intent intent6 = new Intent(context,
						MoreStatisticsActivity.class);
				context.startActivity(intent6);
			}
			break;
		case 6:
			{
				Intent intent7 = new Intent(context,
						PerformanceSortActivity.class);
				context.startActivity(intent7);
			}
			break;
		case 7:
			{
				Intent intent8 = new Intent(context,
						SalesProcessActivity.class);
				context.startActivity(intent8);
			}
			break;
		//销售预测
		case 8:
			{
				Intent intent9 = new Intent(context,
						SalesForecastActivity.class);
				context.startActivity(intent9);
			}
			break;
		case 9: 
			// Manager flag "0" opens ActionDynamicActivity and "1" opens ActionDynamicOwnActivity;
			// any other value opens nothing.
			if ("0".equals(MineAppliction.user.getIsManager())) {
				Intent intent4 = new Intent(context,
						ActionDynamicActivity.class);
				context.startActivity(intent4);
			} else if ("1".equals(MineAppliction.user.getIsManager())) {
				Intent intent4 = new Intent(context,
						ActionDynamicOwnActivity.class);
				context.startActivity(intent4);
			}
			break;

		case 10:
			Intent intent11 = new Intent(context,
					EnterpriseDepartmentActivity.class);
			context.startActivity(intent11);
			break;
		case 11:
			Intent intent10 = new Intent(context, WorkflowApprovaList.class);
			intent10.putExtra("isFromFragment", true);
			context.startActivity(intent10);
			break;
		case 12: // 考勤
			
			// Same flag rule as case 9, choosing between the two attendance history screens.
			if ("0".equals(MineAppliction.user.getIsManager())) {
				Intent intentatt = new Intent(context,
						AttendanceHistoryActivity.class);
				context.startActivity(intentatt);
			} else if ("1".equals(MineAppliction.user.getIsManager())) {
				Intent intentatt = new Intent(context,
						AttendanceHistoryPersonActivity.class);
				context.startActivity(intentatt);
			}
			break;
		case 13:
			Intent intent12 = new Intent(context, MoreHistoryActivity.class);
			context.startActivity(intent12);
			break;

		// Index 14 has no case, so the update title starts nothing when passed here directly.
		case 15:
			Intent intentAbout = new Intent(context, MoreAboutActivity.class);
			context.startActivity(intentAbout);
			break;
		}
	}

	private void taskUpdateVersion() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", MineAppliction.user.getUserId()); // 当前用户ID
		jsonObject.addProperty("saasFlag", MineAppliction.user.getSaasFlag()); // 是否SAAS的标示
																				
		// Unlike the request in LeftSlideFragment, this one sends the user id and SaaS flag, and
		// it uses id 0 so onPostExecute can match the result.
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("versionUpdate", jsonObject,
				new TypeToken<AppLicationModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Handles only results passing checkTaskResult. Id 0 is the version request, whose
		// result[0] is cast to the AppLicationModel named by the TypeToken and shown through
		// UpdateVersion with flag 1.
		if (checkTaskResult(result))
			switch (task.getId()) {
			case 0:
				UpdateVersion updateVersion = new UpdateVersion(getActivity(),
						(AppLicationModel) result[0], 1);
				updateVersion.showIsUpdata();
				break;
			default:
				break;
			}
	}
}
