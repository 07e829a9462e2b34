/*
 * Tests the two picture viewers. Both take a listPath list and show one pager page per entry, with
 * a dot indicator. The URL viewer gets addresses of files that the server serves from its files
 * folder and loads each image in the background, so each page is awaited. The local viewer gets
 * file paths and has the first page's image in place right after setup.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

	@After
	public void stop() {
		// Stops the server after each test; Session.stop does nothing if none was started.
		Session.stop();
	}

	/**
	 * Writes a real 8 by 8 PNG through ImageIO so the viewers have something to decode.
	 */
	private static File png(File dir, String name) throws Exception {
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private static int dot(LinearLayout dots, int i) {
		// Returns the resource id that the dot's background was created from, as Robolectric
		// records it.
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void urlViewerLoadsEachPageWhenShown() throws Exception {
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"amy\",\"password\":\"p\"}]}");
		Session.signIn("amy", "p");
		png(Session.server.filesDir().toFile(), "a.png");
		png(Session.server.filesDir().toFile(), "b.png");
		String base = "http://127.0.0.1:" + Session.server.port() + "/files/";
		ShowPictureActivity a = Robolectric.buildActivity(ShowPictureActivity.class, new Intent().putStringArrayListExtra(
				"listPath", new ArrayList<String>(Arrays.asList(base + "a.png", base + "b.png")))).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.navigation_layout);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(R.drawable.gzrz_picture1, dot(dots, 0));
		ImageView first = (ImageView) pager.getChildAt(0);
		Session.await(() -> first.getDrawable() != null);
		pager.setCurrentItem(1);
		// The gzrz_picture1 dot marks the current page: after moving to page 1, dot 0 switches to
		// gzrz_picture2 and dot 1 to gzrz_picture1.
		assertEquals(R.drawable.gzrz_picture2, dot(dots, 0));
		assertEquals(R.drawable.gzrz_picture1, dot(dots, 1));
		ImageView second = (ImageView) pager.getChildAt(1);
		Session.await(() -> second.getDrawable() != null);
		a.findViewById(R.id.back).performClick();
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void localViewerDecodesEveryFileUpFront() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("pics").toFile();
		ShowPictureLocationActivity a = Robolectric.buildActivity(ShowPictureLocationActivity.class, new Intent()
				.putStringArrayListExtra("listPath", new ArrayList<String>(Arrays.asList(
						png(dir, "1.png").getPath(), png(dir, "2.png").getPath(), png(dir, "3.png").getPath()))))
				.setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// No waiting here: the image is already set once setup returns.
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		pager.setCurrentItem(2);
		// Moving to the last page marks its dot, index 2.
		assertEquals(R.drawable.gzrz_picture1, dot((LinearLayout) a.findViewById(R.id.navigation_layout), 2));
	}
}
