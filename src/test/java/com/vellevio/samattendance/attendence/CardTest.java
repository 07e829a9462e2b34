/*
 * Tests the business card screens for a signed-in user who has only a mobile number. The card and
 * its editor talk through an intent and a result. The edit click starts the editor, and its
 * confirmed form goes to the service. The result is handed back to the card by hand, because
 * activities built separately by Robolectric are not linked. Sharing then shows the card page in a
 * dialog's WebView, and ShareActivity loads a given url.
 */
package com.vellevio.samattendance.attendence;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.PersonalSettingActivity;
import com.vellevio.samattendance.attendence.view.PersonalSettingEditActivity;
import com.vellevio.samattendance.attendence.view.ShareActivity;
import com.vellevio.samattendance.ui.utils.DisplayCardDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My business card, its edit and share, and the web page view. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void cardIsEditedThenSharedAsItsPage() throws Exception {
		Session.start("{\"user\":[{\"userId\":\"7\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\",\"mobilePhone\":\"139\"}]}");
		Session.signIn("amy", "p");
		PersonalSettingActivity card = VisitTest.open(PersonalSettingActivity.class, null);
		card.findViewById(R.id.share).performClick();
		// Sharing is refused while the card has no fixed-line number.
		assertEquals("请完善名片固话信息！", ShadowToast.getTextOfLatestToast());

		card.findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(card).getNextStartedActivity();
		PersonalSettingEditActivity editor = VisitTest.open(PersonalSettingEditActivity.class, edit);
		assertEquals("139", ((TextView) editor.findViewById(R.id.connect_phone)).getText().toString());
		((EditText) editor.findViewById(R.id.customer_edit_tel)).setText("021-1");
		((EditText) editor.findViewById(R.id.customer_edit_email)).setText("a@b.c");
		((EditText) editor.findViewById(R.id.customer_company)).setText("示例");
		((EditText) editor.findViewById(R.id.customer_addr)).setText("上海");
		editor.findViewById(R.id.confirm).performClick();
		// Saving goes through the service, so the editor's finishing is awaited rather than
		// assumed.
		Session.await(editor::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Delivers the editor's result intent to the card as the answer to the edit request, which
		// Robolectric does not do on its own here.
		shadowOf(card).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The card refreshes asynchronously, so the new address is awaited.
		Session.await(() -> "上海".equals(((TextView) card.findViewById(R.id.addr)).getText().toString()));

		card.findViewById(R.id.share).performClick();
		Session.await(() -> ShadowDialog.getLatestDialog() instanceof DisplayCardDialog);
		String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl();
		// Only the end is checked, since the prefix depends on the server's address; the userId is
		// the signed-in user's 7.
		assertTrue(url.endsWith("/weix/userCard.shtml?userId=7"));

		ShareActivity page = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
