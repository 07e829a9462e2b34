/*
 * Tests for the invite QR code screen and the rating screen, run against the fake service that
 * Session starts from JSON. The seed holds one signed-in user with a display name and two feedback
 * tags, and each test stops the service afterwards. The QR test decodes the rendered image with
 * ZXing, then checks the saved file and the share flow. The rating test checks the stored feedback
 * record.
 */
package com.vellevio.samattendance.login;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.login.view.AppraiseActivity;
import com.vellevio.samattendance.login.view.QRCodeShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndRateTest {
	@Before
	public void signIn() throws Exception {
		// User 3 has the name used in the invite message, and two feedback tags with ids 11 and 12
		// that the rating screen lists in that order.
		Session.start("{\"user\":[{\"userId\":\"3\",\"num\":\"ann\",\"password\":\"pw\",\"state\":\"1\",\"name\":\"安\","
				+ "\"feedbacks\":[{\"dicId\":\"11\",\"dicName\":\"好用\"},{\"dicId\":\"12\",\"dicName\":\"太慢\"}]}]}");
		Session.signIn("ann", "pw");
	}

	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void inviteQrCodeCarriesTheServiceAddressAndMessageAndIsSavedAndShared() throws Exception {
		QRCodeShareActivity activity = Robolectric.setupActivity(QRCodeShareActivity.class);
		ImageView code = activity.findViewById(R.id.qr_code);
		// The QR image is set later than setup, so the test polls until the ImageView has a
		// drawable.
		Session.await(() -> code.getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// The bitmap's pixels are copied into an int array because RGBLuminanceSource reads ARGB
		// ints.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// Expects the service root, the invite path, userId 3 and a URL-encoded message made of
		// the user's name followed by a fixed phrase.
		assertEquals(Session.server.store().root() + "/weix/invite.shtml?userId=3&a="
				+ URLEncoder.encode("安邀请您加入他的商圈", "UTF-8"), text);

		activity.findViewById(R.id.save_qr_code).performClick();
		// Saving writes a non-empty JPEG under DCIM/Camera in external storage and confirms it
		// with a toast.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/MineQRCode.jpg").length() > 0);
		assertEquals("'MineQRCode.jpg' 已保存到本地相册", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.share_content)).setText("");
		activity.findViewById(R.id.code_share).performClick();
		assertEquals("请填写分享内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.share_content)).setText("来");
		activity.findViewById(R.id.code_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// With text filled in, sharing opens a dialog whose grid offers six targets.
		assertEquals(6, ((GridView) share.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void ratingWithTagsAndOpinionIsStoredAndClosesTheApp() throws Exception {
		AppraiseActivity activity = Robolectric.setupActivity(AppraiseActivity.class);
		((RatingBar) activity.findViewById(R.id.appraise_star_rb)).setRating(4);
		GridView tags = activity.findViewById(R.id.appraise_comment_gv);
		shadowOf(tags).populateItems();
		// Position 1 is the second tag, dicId 12; tapping it shows the tick image in its cell.
		tags.performItemClick(tags.getChildAt(1), 1, 1);
		assertTrue(tags.getChildAt(1).findViewById(R.id.image).isShown());
		((EditText) activity.findViewById(R.id.appraise_content)).setText("很好");
		// Resetting makes the wait below see only the toast from this submit.
		ShadowToast.reset();
		activity.findViewById(R.id.appraise_commit).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("提交成功,谢谢评价!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		JsonObject saved = Session.server.store().records("feedback").get(0);
		// The joined fields are the user id 3, rating 4, tag id 12 from the tapped second tag, and
		// the typed opinion.
		assertEquals("3|4|12|很好", saved.get("userId").getAsString() + "|" + saved.get("rating").getAsString() + "|"
				+ saved.get("tag").getAsString() + "|" + saved.get("feedbackOpinion").getAsString());
	}
}
