/*
 * Robolectric tests for the workflow screens on the shared sales seed: filing leave, trip, expense
 * and generic requests, approving a request, and searching. Each test signs in as amy, drives the
 * forms through small helpers, and checks the screens and the records the session's server stores
 * under workflow. submit clears earlier toasts before clicking, so its wait ends only on a toast
 * shown after that click. The approval test signs in again as bob partway through, so bob's list
 * is served from the record amy's form just stored.
 */
package com.vellevio.samattendance.workflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.workflow.view.EvectionApplication;
import com.vellevio.samattendance.workflow.view.ExpenseReportApplication;
import com.vellevio.samattendance.workflow.view.LeaveApplication;
import com.vellevio.samattendance.workflow.view.WorkflowApplication;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaListSearchResultActivity;
import com.vellevio.samattendance.workflow.view.WorkflowApprovalListSearchActivity;
import com.vellevio.samattendance.workflow.view.WorkflowApprove;
import com.vellevio.samattendance.workflow.view.WorkflowApproveDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {
	@Before
	public void signIn() throws Exception {
		Session.start(SalesData.DATA);
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts data rows without footers; returns -1 while no adapter is set, so a wait for 0 cannot
	 * pass before the list loads.
	 */
	private static int rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void choose(Activity a, int id, int position) throws Exception {
		SalesData.choose(a.findViewById(id), position);
	}

	private static void submit(Activity a, int button, String toast) throws Exception {
		// Without the reset, a toast left from an earlier step would end the wait at once.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first stored workflow record, which in the leave test is the request just filed.
	 */
	private static JsonObject workflow() {
		return Session.server.store().records("workflow").get(0);
	}

	@Test
	public void leaveGoesToTheApproverWhoseDecisionEndsIt() throws Exception {
		WorkflowApprovaList list = Robolectric.setupActivity(WorkflowApprovaList.class);
		// Amy starts with no requests in the left list.
		Session.await(() -> rows(list, R.id.left_listview) == 0);
		list.findViewById(R.id.add).performClick();
		// The add button opens a popup menu; its first item starts the leave form.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		Intent form = shadowOf(list).getNextStartedActivity();
		LeaveApplication leave = Robolectric.buildActivity(LeaveApplication.class, form).setup().get();
		// The default approver name appearing shows that the form has finished loading.
		Session.await(() -> "Bob".equals(text(leave, R.id.approver)));
		// Submitting with no leave type is refused with the empty-type toast.
		submit(leave, R.id.submit, "假别不能为空！");
		choose(leave, R.id.vacate_tv, 0);
		set(leave, R.id.startDay, "2030-01-02");
		set(leave, R.id.endDay, "2030-01-03");
		set(leave, R.id.days, "2");
		set(leave, R.id.reason_et, "flu");
		submit(leave, R.id.submit, "申请成功！");
		assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
		// The stored keyword1 holds the name of the chosen leave type.
		assertEquals("Sick", workflow().get("keyword1").getAsString());

		Session.signIn("bob", "p");
		// With flag true the list opens where bob finds amy's single request in the right list.
		WorkflowApprovaList bobs = Robolectric.buildActivity(WorkflowApprovaList.class, new Intent().putExtra("flag", true)).setup().get();
		Session.await(() -> rows(bobs, R.id.right_listview) == 1);
		((ListView) bobs.findViewById(R.id.right_listview)).performItemClick(null, 0, 0);
		// Details are built from the intent that the row click started.
		WorkflowApproveDetails details = Robolectric.buildActivity(WorkflowApproveDetails.class, shadowOf(bobs).getNextStartedActivity()).setup().get();
		Session.await(() -> "Amy".equals(text(details, R.id.name)));
		// a leave shows its leave type, not the expense rows
		assertEquals(View.VISIBLE, details.findViewById(R.id.vacate_detail_layout).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.costType_layout).getVisibility());
		ListView steps = details.findViewById(R.id.listview);
		// The approve button sits on the first step row, so that row's view is made from the
		// adapter and its button is clicked.
		steps.getAdapter().getView(0, null, steps).findViewById(R.id.approve_button).performClick();
		WorkflowApprove approve = Robolectric.buildActivity(WorkflowApprove.class, shadowOf(details).getNextStartedActivity()).setup().get();
		// agreeing, asking for a next approver, then refusing ends it without a department
		for (int[] c : new int[][] {{R.id.result_layout, 1}, {R.id.isNext_layout, 1}, {R.id.result_layout, 0}}) {
			// Each pair picks an option on the given chooser and then confirms the dialog it
			// opened.
			SalesData.choose(approve.findViewById(c[0]), c[1]);
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			// An always-true condition is awaited so each choice settles before the next one.
			Session.await(() -> true);
		}
		submit(approve, R.id.approve_submit_bt, "提交成功！");
		// The stored currentStatus after this sequence is 3.
		assertEquals("3", workflow().get("currentStatus").getAsString());
	}

	@Test
	public void tripExpenseWithPhotoAndTheAllInOneFormAreFiled() throws Exception {
		EvectionApplication trip = Robolectric.setupActivity(EvectionApplication.class);
		Session.await(() -> "Bob".equals(text(trip, R.id.approver)));
		set(trip, R.id.startDay, "2030-01-02");
		set(trip, R.id.endDay, "2030-01-04");
		set(trip, R.id.address_start_et, "Here");
		set(trip, R.id.address_et, "There");
		set(trip, R.id.totalFee_et, "300");
		set(trip, R.id.reason_et, "fair");
		// With every trip field filled, the request is accepted on the first try.
		submit(trip, R.id.submit, "申请成功！");

		ExpenseReportApplication expense = Robolectric.setupActivity(ExpenseReportApplication.class);
		Session.await(() -> "Bob".equals(text(expense, R.id.approver)));
		choose(expense, R.id.type, 0);
		set(expense, R.id.expense_cost_et, "42");
		set(expense, R.id.occurrenceTime, "2030-01-02");
		set(expense, R.id.function_et, "taxi");
		// Without a photo, the expense is refused with the take-a-photo toast.
		submit(expense, R.id.submit, "请拍摄照片作为凭证！");
		expense.findViewById(R.id.photo_bt).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(0).performClick();
		// The first item of the photo dialog starts the camera for a result.
		Intent camera = shadowOf(expense).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A JPEG is written to MineAppliction.imagePath before RESULT_OK is delivered, so the form
		// finds an image at that path.
		try (FileOutputStream out = new FileOutputStream(MineAppliction.imagePath)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(expense).receiveResult(camera, Activity.RESULT_OK, null);
		submit(expense, R.id.submit, "申请成功！");
		// The claim is the second stored record, after the trip; it counts one picture and stores
		// the chosen type Taxi.
		JsonObject claim = Session.server.store().records("workflow").get(1);
		assertEquals("1", claim.get("pictureNumber").getAsString());
		assertEquals("Taxi", claim.get("leaveTypeName").getAsString());

		WorkflowApplication any = Robolectric.setupActivity(WorkflowApplication.class);
		Session.await(() -> "Bob".equals(text(any, R.id.approver)));
		submit(any, R.id.submit, "申请类别不能为空！");
		// Picking type 1 shows the address row, and the next missing field reported is the start
		// time.
		choose(any, R.id.type, 1);
		assertEquals(android.view.View.VISIBLE, any.findViewById(R.id.address).getVisibility());
		submit(any, R.id.submit, "开始时间不能为空！");

		// alone in her department, Amy opens a trip form with no approver set
		Session.server.store().first("user", "userId", "2").addProperty("departmentId", "20");
		EvectionApplication alone = Robolectric.setupActivity(EvectionApplication.class);
		// This waits for the load task to report done rather than for an approver name, because
		// none is set.
		Session.await(() -> !alone.getTaskStatus());
		submit(alone, R.id.submit, "审批人不能为空！");
	}

	@Test
	public void searchFindsRequestsByStatus() throws Exception {
		// A record with currentStatus 3 is put straight into the store so that the search has
		// something to find.
		Session.server.store().put("workflow", com.google.gson.JsonParser.parseString("{'workflowId':'9','typeNum':'2','proposerId':'1',"
				+ "'currentStatus':'3','keyword1':'A-B','createTime':'2024-03-01 10:00','detail':[]}".replace('\'', '"')).getAsJsonObject());
		WorkflowApprovalListSearchActivity search = Robolectric.setupActivity(WorkflowApprovalListSearchActivity.class);
		search.findViewById(R.id.app_stutas).performClick();
		// Picks option index 3 in the status chooser.
		SalesData.pick(3);
		search.findViewById(R.id.confirm).performClick();
		Intent sent = shadowOf(search).getNextStartedActivity();
		WorkflowApprovaListSearchResultActivity found = Robolectric.buildActivity(WorkflowApprovaListSearchResultActivity.class, sent).setup().get();
		// The result screen, started with the chosen criteria, lists exactly the one stored
		// record.
		Session.await(() -> rows(found, R.id.left_listview) == 1);
	}
}
