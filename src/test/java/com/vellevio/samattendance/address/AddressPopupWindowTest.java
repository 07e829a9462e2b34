/*
 * Tests the region popup against a region list the app fetches at start. The handler records each
 * result as what, a colon and obj. One popup selects the second city in the first province and
 * that city's second county; another selects a province without cities. Both results are awaited,
 * since they arrive through the main looper.
 */
package com.vellevio.samattendance.address;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressPopupWindowTest {
	private final List<Object> posted = new ArrayList<Object>();

	@After
	public void stop() {
		Session.stop();
	}

	@Test
	public void regionListLoadedAtStartFeedsTheWheels() throws Exception {
		Session.start("{\"area\":[{\"areaId\":\"1\",\"areaName\":\"浙江省\"},{\"areaId\":\"2\",\"areaName\":\"上海市\"},"
				+ "{\"areaId\":\"11\",\"areaName\":\"杭州市\",\"parentId\":\"1\"},{\"areaId\":\"12\",\"areaName\":\"宁波市\",\"parentId\":\"1\"},"
				+ "{\"areaId\":\"121\",\"areaName\":\"海曙区\",\"parentId\":\"12\"},{\"areaId\":\"122\",\"areaName\":\"江北区\",\"parentId\":\"12\"}]}");
		// on a fresh start the login screen applies the server setting, then fetches the region list from that server
		Session.await(() -> AppConfig.getAdressInfo().contains("江北区"));
		Activity activity = Robolectric.setupActivity(Activity.class);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(msg.what + ":" + msg.obj);
			}
		};
		AddressPopupWindow window = new AddressPopupWindow(activity, handler);
		// Only this first popup is shown; the second one is confirmed without being shown.
		window.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
		((WheelView) window.getContentView().findViewById(R.id.wheel_city)).setCurrentItem(1);
		((WheelView) window.getContentView().findViewById(R.id.wheel_county)).setCurrentItem(1);
		window.getContentView().findViewById(R.id.confirm).performClick();
		// a province without cities answers the province itself
		window = new AddressPopupWindow(activity, handler);
		((WheelView) window.getContentView().findViewById(R.id.wheel_province)).setCurrentItem(1);
		window.getContentView().findViewById(R.id.confirm).performClick();
		Session.await(() -> posted.size() == 2);
		// Province 0 is 浙江省, whose cities are 杭州市 and 宁波市, so city 1 is 宁波市, and its county at
		// index 1 is 江北区. The names are joined with spaces, then a dash and the id of the deepest
		// region picked, 122, are added.
		assertEquals("1:浙江省 宁波市 江北区-122", posted.get(0));
		// 上海市, with id 2, has no cities, so its own name and id are reported.
		assertEquals("1:上海市-2", posted.get(1));
	}
}
