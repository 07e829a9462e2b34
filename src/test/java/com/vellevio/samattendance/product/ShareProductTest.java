/*
 * Exercises the product-share screens against a service seeded with the shared users and one share
 * by Bob (user 8) that has a title, text content with an [em]0[em] marker, and one image. The
 * tests host the feed fragment in a bare FragmentActivity, add a share with text and a gallery
 * picture, and read it in its WebView page. They also toggle the favourite, send a share, open the
 * picture viewer and editor, and drive the camera and image editor screens. feed waits for a list
 * with its footer row, and confirm presses confirm and expects the success toast. picture writes a
 * small PNG through FileUtils, and http reads a served page into one string.
 */
package com.vellevio.samattendance.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.StatisticsTest;
import com.vellevio.samattendance.product.adapter.ShareProductDetailsModel;
import com.vellevio.samattendance.product.adapter.ShareProductListMode;
import com.vellevio.samattendance.product.editimage.utils.EditImageActivity;
import com.vellevio.samattendance.product.editimage.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product-share feed, a new share, search, reading, favourite, share out, pictures and the editor. */
@RunWith(RobolectricTestRunner.class)
public class ShareProductTest {

	@Before
	public void start() throws Exception {
		Session.start("{" + StatisticsTest.USERS + ",\"productShare\":[{\"shareId\":\"1\",\"saasFlag\":\"1\",\"shareTitle\":\"Pump tips\","
				+ "\"shareContent\":\"oil it[em]0[em]\",\"createUserId\":\"8\",\"shareImgs\":[{\"imgPath\":\"http://127.0.0.1:1/a.jpg\"}]}]}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	private static ListView feed(Activity a, int rows) throws Exception {
		ListView list = a.findViewById(R.id.listview);
		// The null check lets the wait begin before any adapter is set.
		Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1); // + footer
		return list;
	}

	private static void confirm(Activity editor) throws Exception {
		// Toasts are cleared first so only the toast from this click can end the wait.
		ShadowToast.reset();
		editor.findViewById(R.id.confirm).performClick();
		Session.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newShareJoinsTheFeedAndIsFoundBySearch() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		ShareProductFragment fragment = new ShareProductFragment();
		// commitNow attaches the fragment synchronously, so its views exist before feed looks up
		// the listview.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		feed(host, 1);
		host.findViewById(R.id.add).performClick();
		AddShareProductAddActivity add = Robolectric.buildActivity(AddShareProductAddActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.add_title)).setText("New valve");
		((EditText) ((LinearLayout) add.findViewById(R.id.root_layout)).getChildAt(0)).setText("fits DN50");
		add.findViewById(R.id.add_pic).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("valve.png"))));
		confirm(add);
		// Calling onActivityResult with request code 10 and RESULT_OK makes the fragment reload,
		// after which the feed has two shares with the new one first.
		fragment.onActivityResult(10, Activity.RESULT_OK, null);
		feed(host, 2);
		assertEquals("New valve", fragment.listShares.get(0).getShareTitle());
		// its page shows the text and the stored picture, and its author can edit it
		ShareProductContentActivity read = Robolectric.buildActivity(ShareProductContentActivity.class,
				new Intent().putExtra("model", fragment.listShares.get(0))).setup().get();
		WebView web = read.findViewById(R.id.webview);
		// The page is loaded from a URL served by the test service, so http can fetch the same
		// page to check its content.
		Session.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		String page = http(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("fits DN50"));
		// The regex keeps only the src of the page's img tag, with (?s) letting .* cross line
		// breaks and $1 holding the URL. A first read of 0 or more means that URL served at least
		// one byte.
		assertTrue(new URL(page.replaceAll("(?s).*<img src=\"([^\"]*)\".*", "$1")).openStream().read() >= 0); // a served file
		// Amy wrote this share, so edit opens the editor on its text, picture and text.
		read.findViewById(R.id.content_edit).performClick();
		ShareProductEditerActivity editor = Robolectric.buildActivity(ShareProductEditerActivity.class,
				shadowOf(read).getNextStartedActivity()).setup().get();
		assertEquals(3, ((LinearLayout) editor.findViewById(R.id.root_layout)).getChildCount()); // text, picture, text

		// "valve" occurs in "New valve" but not in "Pump tips", so the search returns one row.
		ShareProductSearchActivity search = Robolectric.setupActivity(ShareProductSearchActivity.class);
		((EditText) search.findViewById(R.id.searchedit)).setText("valve");
		search.findViewById(R.id.customer).performClick();
		feed(search, 1);
	}

	@Test
	public void readFavouriteShareOutViewPicturesAndEdit() throws Exception {
		// The content is replaced so the editor check below can show that digits before the marker
		// stay text.
		Session.server.store().first("productShare", "shareId", "1").addProperty("shareContent", "2024[em]0[em]");
		// Only shareId and isCollect are set, and the screen fetches the rest from the service,
		// such as the title "Pump tips" seen in the edit intent.
		ShareProductListMode item = new com.google.gson.Gson().fromJson("{\"shareId\":\"1\",\"isCollect\":\"0\"}", ShareProductListMode.class);
		ShareProductContentActivity read = Robolectric.buildActivity(ShareProductContentActivity.class,
				new Intent().putExtra("model", item)).setup().get();
		// String.valueOf turns a null URL into "null", so the wait keeps polling instead of
		// throwing.
		Session.await(() -> String.valueOf(shadowOf((WebView) read.findViewById(R.id.webview)).getLastLoadedUrl()).endsWith("/weix/productShare.shtml?shareId=1"));
		read.findViewById(R.id.content_fav).performClick();
		Session.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first click adds the favourite because isCollect is "0", and the second removes it,
		// leaving no shareCollect records.
		read.findViewById(R.id.content_fav).performClick();
		Session.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Session.server.store().records("shareCollect").size());
		read.findViewById(R.id.content_share).performClick();
		// onItemClick is called directly with position 2, and the toast reports that the share was
		// not sent.
		read.onItemClick(null, null, 2, 2); // QQ: the stand-in sends nothing
		assertEquals("分享数据不合法或你还没有安装QQ!", ShadowToast.getTextOfLatestToast());
		// openImage gets comma-separated URLs and index 1, so the viewer's pager must open on the
		// second picture, b.jpg.
		read.new JavascriptInterface(read).openImage("http://127.0.0.1:1/a.jpg,http://127.0.0.1:1/b.jpg", 1);
		Intent pictures = shadowOf(read).getNextStartedActivity();
		ShowWebImageActivity show = Robolectric.buildActivity(ShowWebImageActivity.class, pictures).setup().get();
		assertEquals(1, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());

		read.findViewById(R.id.content_edit).performClick();
		Intent edit = shadowOf(read).getNextStartedActivity();
		// The edit intent carries the details fetched from the service, so the title is the stored
		// "Pump tips".
		assertEquals("Pump tips", ((ShareProductDetailsModel) edit.getSerializableExtra("model")).getShareTitle());
		ShareProductEditerActivity editor = Robolectric.buildActivity(ShareProductEditerActivity.class, edit).setup().get();
		assertEquals(3, ((LinearLayout) editor.findViewById(R.id.root_layout)).getChildCount()); // text, picture, text
		assertEquals("2024", ((EditText) ((LinearLayout) editor.findViewById(R.id.root_layout)).getChildAt(0)).getText().toString()); // digits stay text
		((EditText) editor.findViewById(R.id.add_title)).setText("Pump tips 2");
		confirm(editor); // not the creator: saved as a new share
		// The store now holds Bob's original share and Amy's new copy.
		assertEquals(2, Session.server.store().records("productShare").size());
	}

	private static String http(String url) throws Exception {
		// With the \A delimiter the Scanner reads the whole stream as a single token.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static File picture(String name) throws Exception {
		// An 80 by 40 PNG is written to a file named by the caller, and try-with-resources closes
		// the stream before the file is returned.
		File f = FileUtils.getEmptyFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	@Test
	public void cameraAndGalleryPicturesAreInsertedAndEdited() throws Exception {
		SumsungCameraActivity camera = Robolectric.setupActivity(SumsungCameraActivity.class);
		// On setup the camera screen starts an image-capture intent carrying an EXTRA_OUTPUT Uri.
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test writes a PNG to that Uri through the content resolver, as a camera app would,
		// and then returns RESULT_OK with no data. The screen must report the path of a file that
		// exists.
		Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				camera.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("filePath")).exists());

		AddShareProductAddActivity editor = Robolectric.setupActivity(AddShareProductAddActivity.class);
		editor.findViewById(R.id.add_pic).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("gallery.png"))));
		LinearLayout body = editor.findViewById(R.id.root_layout);
		assertEquals(2, body.getChildCount()); // the picture, then an empty text box

		EditImageActivity crop = Robolectric.buildActivity(EditImageActivity.class, new Intent()
				.putExtra("file_path", picture("edit.png").getPath())
				.putExtra("extra_output", FileUtils.getEmptyFile("out.jpg").getPath())).setup().get();
		// The crop button shows the crop panel, and applying the crop returns to the main tools.
		crop.findViewById(R.id.btn_crop).performClick();
		assertEquals(View.VISIBLE, crop.findViewById(R.id.crop_panel).getVisibility());
		crop.findViewById(R.id.crop_apply).performClick();
		crop.findViewById(R.id.btn_rotate).performClick();
		((SeekBar) crop.findViewById(R.id.rotate_bar)).setProgress(90);
		crop.findViewById(R.id.rotate_apply).performClick();
		assertEquals(View.VISIBLE, crop.findViewById(R.id.btn_crop).getVisibility());
		crop.findViewById(R.id.confirm).performClick();
		// Confirming writes the edited image and returns its path as save_file_path, which must
		// exist.
		assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("save_file_path")).exists());
	}
}
