package com.vellevio.samattendance.attendence.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.framework.utils.AppConfig;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The attendance home fragment: declares how fragments open and close the main screen's drawers,
 * and keeps the home modules picked in the "选择模块" dialog.
 */
public class AttendanceFragment extends Fragment {

	/** Opens or closes a drawer: 0 open right, 1 close left, 3 open left, 4 close right. */
	public interface MineDrawerListener {
		void showLayout(int position);
	}

	/**
	 * Keeps the picked modules: names and their keys (indexes of R.array.firstpage). The keys are
	 * saved as the set "tag" in the user's preferences, which LeftSlideFragment checks again.
	 */
	public void setModelName(String[] names, String[] keys) {
		AppConfig.getContext().getSharedPreferences(MineAppliction.user.getUserId(), Context.MODE_PRIVATE).edit()
				.putStringSet("tag", new HashSet<String>(Arrays.asList(keys))).commit();
	}
}
