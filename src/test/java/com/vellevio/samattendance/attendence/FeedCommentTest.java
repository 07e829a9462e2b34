/*
 * Drives the team feed as a signed-in manager: the first visit row of the feed opens its comment
 * screen, where the test likes the visit, adds a comment through a dialog, then deletes that
 * comment through a confirmation alert. The test recognises each server answer by the toast it
 * raises, so the steps must run in this order and each wait must finish before the next click.
 */
package com.vellevio.samattendance.attendence;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendce.action.dynamic.ActionDynamicActivity;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A manager opens a visit from the team feed, likes and comments on it, and takes the comment back. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
	@After
	public void stop() {
		// JUnit runs this after every test, failed or not, so the session started inside the test
		// does not outlive it.
		Session.stop();
	}

	@Test
	public void managerLikesCommentsAndDeletesOnAVisit() throws Exception {
		// The signed-in user 1 carries isManager "0". The single visit, id 3, belongs to user 7
		// and has crackedType 9, so its feed row is expected to show that type's name 走访客户.
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"boss\",\"password\":\"p\",\"name\":\"Boss\",\"isManager\":\"0\"},"
				+ "{\"userId\":\"7\",\"name\":\"Amy\"}],\"crackedType\":[{\"crackedType\":\"9\",\"crackedTypeName\":\"走访客户\"}],"
				+ "\"cracked\":[{\"crackedId\":\"3\",\"userId\":\"7\",\"kiId\":\"k1\",\"kiName\":\"华强\",\"crackedType\":\"9\","
				+ "\"workContent\":\"谈续约\",\"date\":\"2024-05-02\",\"time\":\"10:00:00\"}]}");
		Session.signIn("boss", "p");
		ActionDynamicActivity feed = VisitTest.open(ActionDynamicActivity.class, null);
		ListView rows = feed.findViewById(R.id.left_listview);
		shadowOf(rows).populateItems();
		assertEquals("走访客户", ((TextView) rows.getChildAt(0).findViewById(R.id.type)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.commentlayout).performClick();
		Intent detail = shadowOf(feed).getNextStartedActivity();
		ActionDynamicCommentActivity a = VisitTest.open(ActionDynamicCommentActivity.class, detail);

		a.findViewById(R.id.perfect).performClick();
		Session.await(() -> "赞成功！".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.comment).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.work_comment)).setText("很好");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Session.await(() -> "评成功！".equals(ShadowToast.getTextOfLatestToast()));
		ListView comments = a.findViewById(R.id.listview);
		shadowOf(comments).populateItems();
		// There are two entries once the like and the comment are in, and the new comment 很好 sits
		// in row 0.
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("很好", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());

		comments.getChildAt(0).findViewById(R.id.delete).performClick();
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowToast.reset();
		// The toast log was cleared just before, so the earlier 評成功！ toast cannot satisfy this
		// wait. The toast that does is then checked to be 删除成功！, and the list to hold one entry
		// fewer.
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, comments.getAdapter().getCount());
	}
}
