/*
 * Robolectric tests for the app's custom dialogs, which are driven through their views while the
 * test records what they send back. Some dialogs report through listeners. The others post
 * messages to one shared main-looper handler, which records each message as what:obj; a list is
 * reduced to its size and a ReceiveMixModel to its name. click performs a click and then drains
 * the main looper, so a posted message is recorded before the newest entry is read; tap only
 * performs an item click. The record list is never cleared within a test, so assertions read the
 * newest entry or count back from the end.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.businessopportunity.entity.MachineEntity;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiDialogsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, record list
	 * and handler.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> posted = new ArrayList<String>();
	/**
	 * Bound to the main looper, so messages reach it only when a test idles that looper, as click
	 * and the stepper test do.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// For example, what 4377 carrying a two-element list records as 4377:2, and a null obj
			// records as what:null.
			posted.add(msg.what + ":" + (msg.obj instanceof ReceiveMixModel ? ((ReceiveMixModel) msg.obj).getDicName()
					: msg.obj instanceof List ? ((List<?>) msg.obj).size() : msg.obj));
		}
	};

	/**
	 * Returns the dialog it showed, so a dialog can be created and displayed in one expression.
	 */
	private Dialog show(Dialog d) {
		d.show();
		return d;
	}

	/** Clicks the view; answers the last message posted. */
	private String click(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Without idling, a message posted by the click would still be queued and the newest
		// record would be stale.
		shadowOf(Looper.getMainLooper()).idle();
		// The answer is the newest record overall, not necessarily one caused by this click, so a
		// click that posts nothing returns an earlier entry, or null if nothing was posted yet.
		return posted.isEmpty() ? null : posted.get(posted.size() - 1);
	}

	/**
	 * Item clicks pass a null view and use the position as the id; the looper is not idled here.
	 */
	private static void tap(Dialog d, int listId, int pos) {
		((AdapterView<?>) d.findViewById(listId)).performItemClick(null, pos, pos);
	}

	/**
	 * Gson reads the lenient JSON (unquoted keys, single quotes) into a list of the element type
	 * carried by the token.
	 */
	private static <T> List<T> json(String json, TypeToken<List<T>> type) {
		return new Gson().fromJson(json, type.getType());
	}

	/**
	 * Two mix entries; position 1 is the second one, named 路演.
	 */
	private static List<ReceiveMixModel> mixes() {
		return json("[{dicId:'1',dicName:'展会'},{dicId:'2',dicName:'路演'}]", new TypeToken<List<ReceiveMixModel>>() {
		});
	}

	@Test
	public void confirmDialogsCallBackOrPost() {
		final List<String> calls = new ArrayList<String>();
		AttachmentDeleteDialog del = new AttachmentDeleteDialog(activity);
		// Listener callbacks are recorded in call order, so the expected list also proves confirm
		// fired before cancel.
		del.setOnConfirmOnClickListener(b -> calls.add("confirm"));
		del.setCancelOnClickListener(b -> calls.add("cancel"));
		show(del);
		click(del, R.id.confirm);
		click(del, R.id.cancle);
		assertEquals(Arrays.asList("confirm", "cancel"), calls);

		ReceiveCustomerInfoModel customer = new ReceiveCustomerInfoModel();
		customer.setKiName("东方公司");
		customer.setKiPhone1("13800000000");
		// With the fourth argument 1 the header reads customer exists, and confirming posts
		// nothing, so click returns null because no record exists yet.
		Dialog known = show(new CustomerAddDefineDialogView(activity, handler, customer, "1", "2024-05-01"));
		assertEquals("客户已存在", ((TextView) known.findViewById(R.id.customer_exits_id)).getText().toString());
		assertNull(click(known, R.id.recond_confirm));
		// With 0 the header reads new customer, and confirming posts 4105 with a null obj.
		Dialog fresh = show(new CustomerAddDefineDialogView(activity, handler, customer, "0", ""));
		assertEquals("新客户", ((TextView) fresh.findViewById(R.id.customer_exits_id)).getText().toString());
		assertEquals("4105:null", click(fresh, R.id.recond_confirm));

		Dialog reason = show(new LoseReasonDialog(activity, handler));
		// Confirming with an empty reason keeps the dialog open and shows a toast instead of
		// posting.
		click(reason, R.id.confirm);
		assertTrue(reason.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
		((EditText) reason.findViewById(R.id.reason)).setText("价格太高");
		// Once a reason is typed, confirm posts 17 with that text.
		assertEquals("17:价格太高", click(reason, R.id.confirm));
	}

	@Test
	public void listDialogsShowRowsAndOpenTheirTarget() {
		List<ReceiveMouthModel> paid = json("[{receivedFee:'500',receivedDate:'2024-03-01'}]",
				new TypeToken<List<ReceiveMouthModel>>() {
				});
		// One paid record gives one list row; cancel then closes the dialog.
		Dialog plan = show(new BackAccountDialog(activity, paid, "还款计划"));
		assertEquals(1, ((ListView) plan.findViewById(R.id.listview)).getAdapter().getCount());
		click(plan, R.id.cancle);
		assertFalse(plan.isShowing());

		List<NoticeModel> notices = json("[{msgType:'3',msgTypeName:'审批'}]", new TypeToken<List<NoticeModel>>() {
		});
		Dialog notice = show(new DisplayNoticeDialog(activity, notices));
		// Tapping the notice with msgType 3 starts the approval list with the flag extra set to
		// true.
		tap(notice, R.id.listview, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkflowApprovaList.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("flag", false));

		// A single number is dialed on confirm with a tel: URI.
		Dialog one = show(new MoreCustomerPhoneDialogView(activity, "13800000001"));
		click(one, R.id.confirm);
		assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getData().toString());
		Dialog many = show(new PhoneDialogView(activity, Arrays.asList("13800000002", "")));
		// The empty entry at position 1 shows the no-number toast instead of dialing.
		tap(many, R.id.call_phone_listview, 1);
		assertEquals("暂无号码！", ShadowToast.getTextOfLatestToast());
		tap(many, R.id.call_phone_listview, 0);
		assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getData().toString());
		Dialog cancelled = show(new PhoneDialogView(activity, Arrays.asList("13800000003")));
		click(cancelled, R.id.cancle);
		assertFalse(cancelled.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity()); // cancel dials nothing

		Dialog card = show(new DisplayCardDialog(activity, "http://127.0.0.1/card"));
		// The card dialog loads the given URL into its WebView as soon as it is shown.
		assertEquals("http://127.0.0.1/card", shadowOf((WebView) card.findViewById(R.id.webview)).getLastLoadedUrl());
		// Confirm opens a second dialog; clicking the first child of its items row gives the
		// WeChat-not-installed toast, and the card dialog is closed.
		click(card, R.id.confirm);
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(0).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isShowing());

		Dialog market = show(new MaketActionView(activity, handler, mixes()));
		// Both grid cells stay selected, so confirm posts 4377 with a two-element list, recorded
		// by its size.
		tap(market, R.id.maket_action_gridview, 0);
		tap(market, R.id.maket_action_gridview, 1);
		assertEquals("4377:2", click(market, R.id.confirm));
	}

	@Test
	public void gridChoosersPostTheCheckedItem() {
		ResponsibilityModel mon = new ResponsibilityModel(), tue = new ResponsibilityModel();
		mon.setName("周一");
		mon.setKeyId("2");
		tue.setName("周二");
		tue.setKeyId("3");
		// Both taps stay selected, so confirm posts the names comma-joined, an underscore, then
		// the ids comma-joined: 周一,周二_2,3.
		Dialog days = show(new ResponsibilityDialog(activity, Arrays.asList(mon, tue), handler, "设置重复提醒", false, 7));
		tap(days, R.id.tonnage_gridview, 0);
		tap(days, R.id.tonnage_gridview, 1);
		assertEquals("10002:周一,周二_2,3", click(days, R.id.confirm));
		// Tapping only position 1 posts the second day alone: 周二_3.
		Dialog day = show(new ResponsibilityDialog(activity, Arrays.asList(mon, tue), handler, "选择", true, 1));
		tap(day, R.id.tonnage_gridview, 1);
		assertEquals("10002:周二_3", click(day, R.id.confirm));
		// Cancel posts 10003 with 0 as its obj.
		assertEquals("10003:0", click(show(new ResponsibilityDialog(activity, Arrays.asList(mon), handler, "", true, 1)), R.id.cancle));

		List<VacateModel> types = json("[{typeId:'1',typeVal:'事假'},{typeId:'2',typeVal:'病假'}]",
				new TypeToken<List<VacateModel>>() {
				});
		Dialog vacate = show(new VacateDialog(activity, types, handler, "请假类型", true, 1));
		tap(vacate, R.id.tonnage_gridview, 1);
		// The vacate chooser posts 10004 with typeVal_typeId of the tapped entry, 病假_2.
		assertEquals("10004:病假_2", click(vacate, R.id.confirm));

		// Six choosers share the grid and confirm ids; each one gets its second item tapped and
		// then confirmed.
		Dialog[] choosers = { new SelectMixModeDialog(activity, mixes(), handler, "客户类型"),
				new SelectBrandDialog(activity, mixes(), handler, "品牌", 4388),
				new SelectCompanyDialog(activity, json("[{departmentName:'a'},{departmentName:'b'}]",
						new TypeToken<List<CompanyModel>>() {
						}), handler, "公司"),
				new SelectDepartmentView(activity, json("[{deptName:'a'},{deptName:'b'}]",
						new TypeToken<List<DepartmentModel>>() {
						}), handler, "部门"),
				new SelectMachineModeDialog(activity, json("[{machineName:'a'},{machineName:'b'}]",
						new TypeToken<List<MachineEntity>>() {
						}), handler, "机型"),
				new SelectTypeDialog(activity, json("[{typeName:'a'},{typeName:'b'}]",
						new TypeToken<List<PerformanceSortTypeModel>>() {
						}), handler, "类型") };
		List<String> whats = new ArrayList<String>();
		for (Dialog d : choosers) {
			show(d);
			tap(d, R.id.tonnage_gridview, 1);
			String m = click(d, R.id.confirm);
			// Only the what part is collected because each chooser posts a different obj type; the
			// obj part must still not be null.
			whats.add(m.substring(0, m.indexOf(':')));
			assertFalse(m.endsWith("null"));
		}
		// Each chooser posts its own what; the brand dialog posts the code it was given, 4388.
		assertEquals(Arrays.asList("4376", "4388", "4390", "4096", "4375", "4391"), whats);
		// Six entries back is the first chooser's message, recorded by the ReceiveMixModel name of
		// the second mix.
		assertEquals("4376:路演", posted.get(posted.size() - 6));
	}

	@Test
	public void yearAndMonthSteppers() {
		Dialog month = show(new YearDialog(activity, "选择月份", handler, "12"));
		// The month stepper wraps: plus from 12 gives 01, and reduce goes back to 12 before
		// confirm posts 4371:12.
		click(month, R.id.plus);
		assertEquals("01", ((TextView) month.findViewById(R.id.text)).getText().toString());
		click(month, R.id.reduce);
		assertEquals("4371:12", click(month, R.id.confirm));
		Dialog year = show(new YearDialog(activity, "选择年度", handler, "2024"));
		// With the year title, reduce steps 2024 to 2023 and confirm posts 4370.
		click(year, R.id.reduce);
		assertEquals("4370:2023", click(year, R.id.confirm));
		CustomDatePickerDialog months = new CustomDatePickerDialog(activity,
				(v, y, m, d) -> posted.add(y + "-" + (m + 1)), 2024, 2);
		months.show();
		// The platform day field, found by its android id, is hidden so only the year and month
		// remain.
		assertEquals(View.GONE, months.getDatePicker().findViewById(
				activity.getResources().getIdentifier("day", "id", "android")).getVisibility());
		months.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's callback is queued on the main looper, so it is idled before the
		// record is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-3", posted.get(posted.size() - 1));
	}
}
