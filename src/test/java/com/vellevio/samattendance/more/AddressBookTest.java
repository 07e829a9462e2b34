/*
 * Walks the company address book against a service seeded with the two users and two departments
 * shared from StatisticsTest, signed in as amy. The test goes from the department list to one
 * department's members, then opens the search screen from the book and searches by name. Each list
 * fills asynchronously, so loaded waits until the list holds the expected number of rows. Each
 * test gets its own session from start and ends it in stop.
 */
package com.vellevio.samattendance.more;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.more.entity.EnterpriseMember;
import com.vellevio.samattendance.more.entity.EnterpriseUserModel;
import com.vellevio.samattendance.more.view.EnterpriseDepartmentActivity;
import com.vellevio.samattendance.more.view.EnterpriseMemberActivity;
import com.vellevio.samattendance.more.view.EnterpriseSearchActivity;
import com.vellevio.samattendance.more.view.MoreAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company address book (departments, a department's people, search by name) and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Before
	public void start() throws Exception {
		Session.start("{" + StatisticsTest.USERS + "}");
		Session.signIn("amy", "p");
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * Returns the activity's listview only once its adapter reports exactly rows entries. The
	 * polling and giving up are left to Session.await.
	 */
	private static ListView loaded(android.app.Activity a, int rows) throws Exception {
		ListView list = a.findViewById(R.id.listview);
		Session.await(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void departmentsTheirPeopleAndSearchByName() throws Exception {
		EnterpriseDepartmentActivity book = Robolectric.setupActivity(EnterpriseDepartmentActivity.class);
		ListView deps = loaded(book, 2);
		// Position 1 is the second department, Service (deptId 2), as the model extra checked
		// below confirms.
		deps.performItemClick(null, 1, 1);
		Intent members = shadowOf(book).getNextStartedActivity();
		assertEquals("Service", ((EnterpriseMember) members.getSerializableExtra("model")).getDepartmentName());
		// Only Bob belongs to Service, so one row loads. His name and phone come from the seeded
		// user record, giving "Bob 138".
		ListView people = loaded(Robolectric.buildActivity(EnterpriseMemberActivity.class, members).setup().get(), 1);
		assertEquals("Bob 138", ((EnterpriseUserModel) people.getAdapter().getItem(0)).getName() + " "
				+ ((EnterpriseUserModel) people.getAdapter().getItem(0)).getPhone());

		book.findViewById(R.id.searchedit).performClick();
		// The main looper is idled for a second before the started intent is read, so a launch
		// posted with a delay has time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent search = shadowOf(book).getNextStartedActivity();
		// The search is scoped to depId "1", the department amy belongs to in the seed data.
		assertEquals("1", search.getStringExtra("depId"));
		EnterpriseSearchActivity find = Robolectric.buildActivity(EnterpriseSearchActivity.class, search).setup().get();
		((EditText) find.findViewById(R.id.searchedit)).setText("Am");
		// "Am" matches only Amy among the seeded names Amy and Bob, so the result list has one
		// row.
		find.findViewById(R.id.search).performClick();
		assertEquals("Amy", ((EnterpriseUserModel) loaded(find, 1).getAdapter().getItem(0)).getName());
	}

	@Test
	public void aboutShowsTheVersion() {
		TextView version = Robolectric.setupActivity(MoreAboutActivity.class).findViewById(R.id.about_version);
		// Only the label's prefix is checked, so the test does not depend on the build's version
		// string.
		assertTrue(version.getText().toString().startsWith("版本号："));
	}
}
