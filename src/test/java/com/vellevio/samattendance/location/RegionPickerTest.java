/*
 * Checks the region picker, which walks province, city and county lists built from the stub
 * server's area table, where each row points to its parent by parentId. Each pick waits for the
 * shared list to show the expected level and then clicks a row. The activity finishes with
 * RESULT_OK and an "area" extra whose id is the last level picked and whose name joins the picked
 * names with spaces. A city with no child areas ends the walk at that city.
 */
package com.vellevio.samattendance.location;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {
	private ALocationActivity activity;

	@Before
	public void start() throws Exception {
		// Builds a small tree: province 1 has cities 11 and 12, city 11 has county 111, and city
		// 12 has no children.
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"amy\",\"password\":\"p\"}],\"area\":["
				+ "{\"areaId\":\"1\",\"areaName\":\"浙江省\"},{\"areaId\":\"2\",\"areaName\":\"江苏省\"},"
				+ "{\"areaId\":\"11\",\"areaName\":\"杭州市\",\"parentId\":\"1\"},{\"areaId\":\"12\",\"areaName\":\"舟山市\",\"parentId\":\"1\"},"
				+ "{\"areaId\":\"111\",\"areaName\":\"西湖区\",\"parentId\":\"11\"}]}");
		Session.signIn("amy", "p");
		activity = Robolectric.buildActivity(ALocationActivity.class, new Intent()).setup().get();
	}

	@After
	public void stop() {
		Session.stop();
	}

	/** Waits for the shown list to hold the names, then picks the row at pos. */
	private void pick(int pos, String... names) throws Exception {
		// Every level reuses province_lv, so the wait checks both the row count and the first
		// row's name to tell the new level from the one before.
		Session.await(() -> {
			ListView lv = (ListView) activity.findViewById(R.id.province_lv);
			return lv != null && lv.getAdapter().getCount() == names.length
					&& names[0].equals(((ReceiveLocationModel) lv.getAdapter().getItem(0)).getAreaName());
		});
		ListView lv = (ListView) activity.findViewById(R.id.province_lv);
		// The row position also serves as the id passed to the click.
		lv.performItemClick(null, pos, pos);
	}

	private ReceiveLocationModel result() {
		// Fails at once unless the activity has set RESULT_OK before its area is read.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return (ReceiveLocationModel) shadowOf(activity).getResultIntent().getSerializableExtra("area");
	}

	@Test
	public void picksProvinceCityAndCounty() throws Exception {
		pick(0, "浙江省", "江苏省");
		pick(0, "杭州市", "舟山市");
		pick(0, "西湖区");
		assertEquals("111", result().getAreaId());
		assertEquals("浙江省 杭州市 西湖区", result().getAreaName());
	}

	@Test
	public void cityWithoutCountiesReturnsTheCity() throws Exception {
		pick(0, "浙江省", "江苏省");
		// Row 1 is 舟山市 (id 12), which has no counties, so picking it is expected to finish the
		// activity at the city level.
		pick(1, "杭州市", "舟山市");
		Session.await(() -> activity.isFinishing());
		assertEquals("12", result().getAreaId());
		assertEquals("浙江省 舟山市", result().getAreaName());
	}
}
