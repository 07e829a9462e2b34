/*
 * Tests the Utils popup selectors and the AlertChooser and HelpChooser builders. Each selector
 * shows a dialog with a grid and reports the picked model to the handler. pick clicks a row, runs
 * the main looper, checks that the dialog has closed and returns the newest message the handler
 * kept. The checked variants are also tested for marking the model that matches the current name.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.ui.utils.PerformanceSortTypeModel;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Message> posted = new ArrayList<Message>();
	/**
	 * Keeps a copy of each message, since the looper may recycle the original once handleMessage
	 * returns, which clears its fields.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			posted.add(Message.obtain(msg));
		}
	};

	/** Picks the row at pos in the chooser just shown; returns the message it posted. */
	private Message pick(int pos) {
		Dialog d = ShadowDialog.getLatestDialog();
		((GridView) d.findViewById(R.id.tonnage_gridview)).performItemClick(null, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		// Fails with an index error if the pick posted nothing.
		return posted.get(posted.size() - 1);
	}

	/**
	 * Only the name is set; the other fields keep their defaults.
	 */
	private static ReceiveMixModel mix(String name) {
		ReceiveMixModel m = new ReceiveMixModel();
		m.setDicName(name);
		return m;
	}

	@Test
	public void eachSelectorPostsItsMessageWithThePickedModel() {
		List<ReceiveMixModel> mixes = Arrays.asList(mix("甲"), mix("乙"));
		Utils.setPopupSelector(activity, mixes, handler, "选择");
		Message m = pick(1);
		// Each selector has its own message code, checked as a literal, and passes on the very
		// model object that was picked.
		assertEquals(4376, m.what);
		assertSame(mixes.get(1), m.obj);

		ResponsibilityModel dep = new ResponsibilityModel();
		dep.setName("销售部");
		Utils.setPopupSelectorForDepartment(activity, Arrays.asList(dep), handler, "选择部门");
		m = pick(0);
		assertEquals(10002, m.what);
		assertSame(dep, m.obj);

		List<VacateModel> types = Arrays.asList(new Gson().fromJson("{typeId:'1',typeVal:'拜访'}", VacateModel.class));
		Utils.setPopupSelectorForVacate(activity, types, handler, "签到类型");
		assertEquals("签到类型", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		m = pick(0);
		assertEquals(10004, m.what);
		assertSame(types.get(0), m.obj);
	}

	@Test
	public void checkedSelectorsMarkTheCurrentChoice() {
		PerformanceSortTypeModel a = new PerformanceSortTypeModel(), b = new PerformanceSortTypeModel();
		a.setTypeName("新增客户");
		b.setTypeName("成交金额");
		// The first argument is compared with the type names: the matching model is marked and the
		// other is cleared before the dialog shows.
		Utils.setPopupSelectorCheckedForPerformance("成交金额", activity, Arrays.asList(a, b), handler, "选择类型");
		assertTrue(b.isCheck());
		assertFalse(a.isCheck());
		Message m = pick(0);
		assertEquals(4391, m.what);
		assertSame(a, m.obj);
		List<ReceiveMixModel> mixes = Arrays.asList(mix("甲"), mix("乙"));
		// A name that matches no entry leaves every entry unmarked.
		Utils.setPopupSelectorChecked("无", activity, mixes, handler, "选择");
		assertFalse(mixes.get(0).isCheck() || mixes.get(1).isCheck());
	}

	@Test
	public void actionSheetAndHelpDialog() {
		final List<String> clicked = new ArrayList<String>();
		new AlertChooser.Builder(activity).addItem("拍照", c -> clicked.add("拍照"))
				.setNegativeItem("取消", c -> clicked.add("取消")).show();
		Dialog sheet = ShadowDialog.getLatestDialog();
		((LinearLayout) sheet.findViewById(R.id.items)).getChildAt(0).performClick();
		sheet.findViewById(R.id.negative).performClick();
		assertEquals(Arrays.asList("拍照", "取消"), clicked);
		assertTrue(new HelpChooser.Builder(activity).show().isShowing());
	}
}
