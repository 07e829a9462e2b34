/*
 * Tests the contact picker against a stub server holding five users: Amy, who signs in, three
 * users in department 1, and one in department 2 under another saasFlag. Started with departmentId
 * "1", the list shows an extra 全部 row first and then the three names in pinyin order. The test
 * then checks the side bar's letter index, the search box and the result each row click sets.
 * Without the extra, the list shows the company's people instead.
 */
package com.vellevio.samattendance.contact.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/**
	 * Built in start with departmentId "1"; each test begins once its list holds four rows.
	 */
	private ContactsActivity activity;
	private ListView list;

	@Before
	public void start() throws Exception {
		// User 6 differs from users 3 to 5 in both departmentId and saasFlag, so the count without
		// a department shows which users are left out.
		Session.start("{\"user\":[{\"userId\":\"1\",\"num\":\"amy\",\"password\":\"p\",\"name\":\"Amy\",\"departmentId\":\"9\",\"saasFlag\":\"s1\"},"
				+ "{\"userId\":\"3\",\"name\":\"张三\",\"departmentId\":\"1\",\"saasFlag\":\"s1\"},{\"userId\":\"4\",\"name\":\"李四\",\"departmentId\":\"1\",\"saasFlag\":\"s1\"},"
				+ "{\"userId\":\"5\",\"name\":\"王五\",\"departmentId\":\"1\",\"saasFlag\":\"s1\"},{\"userId\":\"6\",\"name\":\"赵六\",\"departmentId\":\"2\",\"saasFlag\":\"s2\"}]}");
		Session.signIn("amy", "p");
		// as PerformanceBoardActivity and the search screens start it
		activity = Robolectric.buildActivity(ContactsActivity.class,
				new Intent().putExtra("departmentId", "1")).setup().get();
		list = (ListView) activity.findViewById(R.id.lvContact);
		// Four rows: the 全部 entry plus users 3, 4 and 5.
		Session.await(() -> list.getAdapter().getCount() == 4);
	}

	@After
	public void stop() {
		Session.stop();
	}

	private String name(int pos) {
		// Adapter items are maps, and the shown name is under the "name" key.
		return (String) ((Map<?, ?>) list.getAdapter().getItem(pos)).get("name");
	}

	@Test
	public void departmentStaffSortedByPinyinAndSearchedByName() throws Exception {
		// In pinyin, 李四, 王五 and 张三 start with L, W and Z, which gives this order after the 全部 row.
		assertEquals("全部 李四 王五 张三", name(0) + " " + name(1) + " " + name(2) + " " + name(3));
		View bar = activity.findViewById(R.id.sideBar);
		// Touches the middle of the slot at index LETTERS.length − 4: that slot spans (length − 4)
		// to (length − 3) of the bar's height divided into length parts, so its centre is at
		// length − 3.5. If the letters end in W, X, Y, Z, this slot is W.
		float y = bar.getHeight() * (SideBarView.LETTERS.length - 3.5f) / SideBarView.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		TextView letter = (TextView) activity.findViewById(R.id.letterTv);
		assertEquals("W", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		((EditText) activity.findViewById(R.id.search)).setText("王");
		assertEquals(1, list.getAdapter().getCount());
		// Clicking row 0 of the filtered list sets result code 1, not RESULT_OK (−1), together
		// with the name and the user id.
		list.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("王五", shadowOf(activity).getResultIntent().getStringExtra("result"));
		assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void withoutADepartmentListsTheCompanysPeople() throws Exception {
		// as the ranking's personal mode starts it
		ListView all = (ListView) Robolectric.setupActivity(ContactsActivity.class).findViewById(R.id.lvContact);
		// Waits for more than one row, then expects exactly five.
		Session.await(() -> all.getAdapter().getCount() > 1);
		assertEquals(5, all.getAdapter().getCount()); // 全部, Amy and the three of department 1
	}

	@Test
	public void allReturnsNoId() {
		// Row 0 is the 全部 entry, whose result has a name but no id extra.
		list.performItemClick(null, 0, 0);
		assertEquals("全部", shadowOf(activity).getResultIntent().getStringExtra("result"));
		assertNull(shadowOf(activity).getResultIntent().getStringExtra("id"));
	}
}
