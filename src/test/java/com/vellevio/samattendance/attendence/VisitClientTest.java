/*
 * Drives the older visit screen under Robolectric against the data seeded through Session.start.
 * The first test saves a visit for a customer passed in the intent, then fills a second visit
 * screen from the search picker by handing back the picker's result. The second test deletes a
 * comment from a customer's record list, then opens user 8's visit from a work log and checks that
 * it offers the comment bar and accepts the perfect button. Both tests start from the same
 * signed-in session and fixed location and clear both afterwards. Screens are opened through
 * VisitTest.open, which waits for their loading task.
 */
package com.vellevio.samattendance.attendence;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.AttendanceClientSearchActivity;
import com.vellevio.samattendance.attendence.view.AttendanceVisitClientActivity;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerModel;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentRecordClientActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older visit screen and its picker; the comments on a client record and the comment bar of visits seen from work logs. */
@RunWith(RobolectricTestRunner.class)
public class VisitClientTest {
	@Before
	public void signIn() throws Exception {
		// The seed holds two check-in types with different flg values and two customers of user 7.
		// It also holds visit 3, made by user 8 at k2, and one comment on that visit by user 7.
		// The delete step removes that comment, and the work-log step opens that visit.
		Session.start("{'user':[{'userId':'7','num':'amy','password':'p','name':'Amy'},{'userId':'8','name':'Bob'}],"
				+ "'crackedType':[{'crackedType':'9','crackedTypeName':'走访客户','flg':'2'},{'crackedType':'1','crackedTypeName':'上班签到','flg':'1'}],"
				+ "'customer':[{'kiId':'k1','kiName':'华强','kiPhone1':'139','userId':'7'},{'kiId':'k2','kiName':'远景','userId':'7'}],"
				+ "'cracked':[{'crackedId':'3','userId':'8','kiId':'k2','kiName':'远景','crackedType':'9','date':'2024-05-02','time':'10:00'}],"
				+ "'crackedComment':[{'commentId':'1','workJobId':'3','commentType':'2','commentUserId':'7','createId':'7','commentContent':'好'}]}");
		Session.signIn("amy", "p");
		// LocationClient.location is static, so every screen in the test reads this position.
		LocationClient.location = new BDLocation(31.2, 121.4, "上海市", "上海市", "浦东新区", "世纪大道1号");
	}

	@After
	public void stop() {
		// The static location is also cleared, so it does not carry over into the next test.
		Session.stop();
		LocationClient.location = null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void visitOfAGivenCustomerIsSavedAndThePickerFillsAnother() throws Exception {
		ReceiveCustomerModel item = new ReceiveCustomerModel();
		item.setKiId("k1");
		// Only kiId is set on the item, yet the phone field shows k1's seeded kiPhone1, so the
		// screen fills the other fields from the stored customer.
		AttendanceVisitClientActivity visit = VisitTest.open(AttendanceVisitClientActivity.class, new Intent().putExtra("item", item));
		assertEquals("139", text(visit, R.id.customer_phone));
		visit.findViewById(R.id.visite_type_ll).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.tonnage_gridview);
		// populateItems makes the grid build its child views, which getChildAt(0) below needs;
		// only one of the two seeded types has flg 2.
		shadowOf(grid).populateItems();
		assertEquals(1, grid.getAdapter().getCount()); // the visit types only
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Runs pending main-thread work so the chosen type is applied before the confirm click.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) visit.findViewById(R.id.customer_work_content)).setText("送样品");
		visit.findViewById(R.id.confirm).performClick();
		// On success the save finishes the screen, so isFinishing is the signal that the toast has
		// been shown.
		Session.await(visit::isFinishing);
		assertEquals("拜访客户成功！", ShadowToast.getTextOfLatestToast());

		// A null intent gives no preset customer, so tapping the name field starts the picker
		// instead.
		AttendanceVisitClientActivity other = VisitTest.open(AttendanceVisitClientActivity.class, null);
		other.findViewById(R.id.customer_name).performClick();
		Intent pick = shadowOf(other).getNextStartedActivity();
		AttendanceClientSearchActivity picker = VisitTest.open(AttendanceClientSearchActivity.class, pick);
		EditText search = picker.findViewById(R.id.searchedit);
		search.setText("远");
		// The search runs from the keyboard's search action, not from a button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView rows = picker.findViewById(R.id.listview);
		// The text matches only customer k2.
		Session.await(() -> rows.getAdapter().getCount() == 2); // one row and the footer
		shadowOf(rows).performItemClick(0);
		// Robolectric does not route results between activities, so the picker's result intent is
		// delivered to the requester along with the original request.
		shadowOf(other).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("远景", text(other, R.id.customer_name));
	}

	@Test
	public void recordCommentsAreDeletedAndWorkLogVisitsTakeComments() throws Exception {
		// Customer k2 has one record, visit 3, so row 0 is that visit.
		Intent i = new Intent().putExtra("kiId", "k2").putExtra("kiFlag", "1").putExtra("item", new AddClientModel());
		ClientRecordOfCompanyActivity records = VisitTest.open(ClientRecordOfCompanyActivity.class, i);
		ListView visits = records.findViewById(R.id.listview);
		shadowOf(visits).populateItems();
		visits.getChildAt(0).findViewById(R.id.comment_layout).performClick();
		ActionDynamicCommentRecordClientActivity c = VisitTest.open(ActionDynamicCommentRecordClientActivity.class,
				shadowOf(records).getNextStartedActivity());
		// This record-comments screen hides its input bar, so here comments are only listed and
		// deleted.
		assertEquals(View.GONE, c.findViewById(R.id.comment_layout).getVisibility());
		ListView comments = c.findViewById(R.id.listview);
		shadowOf(comments).populateItems();
		// Comment 1 was created by user 7, the signed-in user, and its row has a delete button
		// that asks for confirmation first.
		comments.getChildAt(0).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Session.await(() -> comments.getAdapter().getCount() == 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

		// a work log shows Bob's visit to Amy with the extras WorkLogItem sends: no canNotComment, no isOwn
		ReceiveActionDynamicModel visit = new ReceiveActionDynamicModel();
		visit.setVisitId("3");
		// workLogUserId 8 makes this a visit by a user other than the signed-in one.
		visit.setWorkLogUserId("8");
		ActionDynamicCommentActivity detail = VisitTest.open(ActionDynamicCommentActivity.class,
				new Intent().putExtra("item", visit).putExtra("temDay", "2024-05-02"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_layout).getVisibility());
		detail.findViewById(R.id.perfect).performClick();
		// The result of the perfect button arrives later, so the test waits on the toast text
		// itself.
		Session.await(() -> "赞成功！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
