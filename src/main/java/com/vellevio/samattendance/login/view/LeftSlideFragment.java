/*
 * Shows a grid of nine icon-and-title entries in a side panel and turns taps into screen launches
 * or a version-check request. setContentViewResId opens the signed-in user's preferences, which
 * onClick later reads to pre-check module choices. Grid taps go through onItemClick by position.
 * The update entry starts a RequestTask whose result comes back through onPostExecute under the
 * same task id. After a grid tap or a top-bar tap, the hosting MainTabActivity is told to show
 * layout 1.
 */
package com.vellevio.samattendance.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattend.salesprocess.view.SalesProcessActivity;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.AppLicationModel;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.UpdateVersion;
import com.vellevio.samattendance.login.adapter.LeftSlideGridAdapter;
import com.vellevio.samattendance.more.view.EnterpriseDepartmentActivity;
import com.vellevio.samattendance.more.view.MoreAboutActivity;
import com.vellevio.samattendance.more.view.MoreHistoryActivity;
import com.vellevio.samattendance.more.view.MoreStatisticsActivity;
import com.vellevio.samattendance.ui.utils.ResponsibilityDialog;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendce.action.dynamic.ActionDynamicActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicOwnActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryActivity;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LeftSlideFragment extends FragmentBase implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private String[] titles;
	private LeftSlideGridAdapter adapter;
	private RelativeLayout topLayout;
	/**
	 * Preferences file named after the current user id; assigned in setContentViewResId and read
	 * by onClick for the saved "tag" set.
	 */
	private SharedPreferences sp;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected int setContentViewResId() {
		// Opened here, while the fragment has an activity. The file is named after the user id, so
		// each user id keeps its own saved selection.
		sp = getActivity().getSharedPreferences(
				MineAppliction.user.getUserId(), Context.MODE_PRIVATE);
		return R.layout.left_slide_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		gridView = (GridView) getViewById(R.id.ico_grid);
		topLayout = (RelativeLayout) getViewById(R.id.layout_top);
		// The fragment itself handles the top bar's click; see onClick.
		topLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titles = getResources().getStringArray(R.array.leftslide);
		// Nine drawables in grid order; onItemClick assumes the same order in its cases 0 to 8, so
		// reordering this array or the leftslide titles changes which screen a cell opens.
		int[] icos = new int[] { R.drawable.sydh_icon1, R.drawable.sydh_icon2,
				R.drawable.sydh_icon3, R.drawable.sydh_icon4,
				R.drawable.sydh_icon5, R.drawable.sydh_icon6,
				R.drawable.a1, R.drawable.sydh_icon9,
				R.drawable.sydh_icon10 };
		adapter = new LeftSlideGridAdapter(getActivity(), icos, titles);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.requestFocus();
	}

	private void taskUpdateVersion() {
		RequestTask task = new RequestTask(this);
		// Id 0 is what onPostExecute switches on to recognise this request's result.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken tells RequestTask which type to produce, and onPostExecute casts result[0]
		// to that type.
		task.execute("versionUpdate",
				new TypeToken<AppLicationModel>() {
				});
	}

	/**
	 * Runs for every cell tap. Whatever the position, the host is then cast to MainTabActivity and
	 * told to show layout 1, so the host must be a MainTabActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(getActivity(),
					EnterpriseDepartmentActivity.class);
			startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(getActivity(),
					SalesProcessActivity.class);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(getActivity(),
					MoreStatisticsActivity.class);
			startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(getActivity(),
					WorkflowApprovaList.class);
			intent3.putExtra("isFromFragment", true);
			startActivity(intent3);
			break;
		case 4: 
			// The manager flag picks the screen: "0" opens ActionDynamicActivity, "1" opens
			// ActionDynamicOwnActivity, and any other value, including null, opens nothing.
			if ("0".equals(MineAppliction.user.getIsManager())) {
				Intent intent4 = new Intent(getActivity(),
						ActionDynamicActivity.class);
				startActivity(intent4);
			} else if ("1".equals(MineAppliction.user.getIsManager())) {
				Intent intent4 = new Intent(getActivity(),
						ActionDynamicOwnActivity.class);
				startActivity(intent4);
			}
			break; 
		case 5: 
			// Same flag rule as case 4, choosing between the two attendance history screens.
			if ("0".equals(MineAppliction.user.getIsManager())) {
				Intent intentatt = new Intent(getActivity(),
						AttendanceHistoryActivity.class);
				startActivity(intentatt);
			} else if ("1".equals(MineAppliction.user.getIsManager())) {
				Intent intentatt = new Intent(getActivity(),
						AttendanceHistoryPersonActivity.class);
				startActivity(intentatt);
			}
			break;
		case 6:
			Intent intent6 = new Intent(getActivity(),
					MoreHistoryActivity.class);
			startActivity(intent6);
			break;
		case 7:
			// No screen is started here; the result arrives later in onPostExecute.
			taskUpdateVersion();
			break;
		case 8:
			Intent intentAbout = new Intent(getActivity(),
					MoreAboutActivity.class);
			startActivity(intentAbout);
			break;
		default:
			break;
		}
		((MainTabActivity) getActivity()).showLayout(1);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Only a result that passes checkTaskResult is handled; id 0 is the version request from
		// taskUpdateVersion.
		if (checkTaskResult(result))
			switch (task.getId()) {
			case 0:
				// result[0] is the AppLicationModel requested through the TypeToken; it goes to
				// UpdateVersion with flag 1, whose showIsUpdata presents it.
				UpdateVersion updateVersion = new UpdateVersion(getActivity(),
						(AppLicationModel) result[0], 1);
				updateVersion.showIsUpdata();
				break;
			default:
				break;
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top:
			// Show the module selection dialog, pre-checking the saved choices
			((MainTabActivity) getActivity()).showLayout(1);
			List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
			String[] str = getResources().getStringArray(R.array.firstpage);
			// The saved "tag" set holds item indices as strings. It is null when nothing was ever
			// saved, which leaves every model unchecked.
			Set<String> set = sp.getStringSet("tag", null);
			for (int i = 0; i < str.length; i++) {
				ResponsibilityModel model = new ResponsibilityModel();
				model.setName(str[i]);
				// The key id is the item's index as text, matching the saved set's format; e.g.
				// the third entry gets "2" and is checked only if the set holds "2".
				model.setKeyId(String.valueOf(i));
				if (set != null && set.contains(String.valueOf(i))) {
					model.setCheck(true);
				}
				list.add(model);
			}
			// The host's handler is passed in rather than a callback on this fragment; the title,
			// flag and count are passed through unchanged.
			new ResponsibilityDialog(getActivity(), list,
					((MainTabActivity) getActivity()).handler, "选择模块", false,
					6).show();
			break;

		default:
			break;
		}

	}
}
