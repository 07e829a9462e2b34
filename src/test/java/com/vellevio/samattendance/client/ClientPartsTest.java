/*
 * Tests smaller customer screens and widgets one at a time, each in a session signed in as a user
 * who owns customers in CustomerData.DATA. add() attaches fragments to the plain SalesData.Host or
 * to a built ClientDetailsActivity and returns the fragment's view. The form helpers type, text
 * and pick come from RegisterFormsTest. Server-side effects, such as a deleted or added comment,
 * are checked in Session.server.store() as well as on screen.
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.SalesData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.adapter.ClientBasicInformationNewFragemntListAdapter;
import com.vellevio.samattendance.client.entity.ContactModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerRecordListModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.client.view.ClientBasicInformationFragment;
import com.vellevio.samattendance.client.view.ClientContactEditFragment;
import com.vellevio.samattendance.client.view.ClientContactFragment;
import com.vellevio.samattendance.client.view.ClientDetailsActivity;
import com.vellevio.samattendance.client.view.ClientDialog;
import com.vellevio.samattendance.client.view.ClientRecordCommentActivity;
import com.vellevio.samattendance.client.view.ClientSearchActivity;
import com.vellevio.samattendance.client.view.SendSmsActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.vellevio.samattendance.client.RegisterFormsTest.text;
import static com.vellevio.samattendance.client.RegisterFormsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Name search, the native basic-info tab, contact forms and rows, visit comments, the text dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClientPartsTest {
	/**
	 * Host activity for fragments and adapters that need an Activity context; it is rebuilt before
	 * each test.
	 */
	private FragmentActivity host;

	@Before
	public void signIn() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
		host = Robolectric.setupActivity(SalesData.Host.class);
	}

	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * commitNow makes the fragment create its view before returning, so the returned view is ready
	 * for findViewById.
	 */
	private static View add(FragmentActivity a, Fragment f) {
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f.getView();
	}

	/**
	 * Builds a contact with only a name and a phone; an empty phone reaches the branch for a
	 * contact without a number.
	 */
	private static ContactModel contact(String name, String phone) {
		ContactModel c = new ContactModel();
		c.setName(name);
		c.setPhone(phone);
		return c;
	}

	@Test
	public void nameSearchNarrowsTheUsersCustomersAsTheNameIsTyped() throws Exception {
		// Passed to ClientSearchActivity as the model: user 1 with isManager set to 1. With it,
		// the search starts from that user's two customers.
		TransClientModel m = new TransClientModel();
		m.setUserId("1");
		m.setIsManager("1");
		Activity a = Robolectric.buildActivity(ClientSearchActivity.class, new Intent().putExtra("model", m)).setup().get();
		ListView list = a.findViewById(R.id.listview);
		Session.await(() -> CustomerData.rows(list) == 2);
		// Typing Be must narrow the list to Beta with no confirm click, so the screen has to
		// search as the text changes.
		type(a.getWindow().getDecorView(), R.id.edit, "Be");
		Session.await(() -> CustomerData.rows(list) == 1 && "Beta".equals(CustomerData.text(list, 0, R.id.contactitem_nick)));
	}

	@Test
	public void nativeBasicTabShowsTheCustomerAndCallsItsLandline() throws Exception {
		// Puts a landline on customer 1 in the stub store before the screen loads, so R.id.info_gh
		// can be checked against it.
		Session.server.store().first("customer", "kiId", "1").addProperty("kiTel", "01088");
		FragmentActivity d = Robolectric.buildActivity(ClientDetailsActivity.class, new Intent().putExtra("kiId", "1").putExtra("kiFlag", "1")).setup().get();
		// The basic-info fragment is added on top of a detail activity rather than the plain host,
		// and receives the customer id through its constructor.
		View tab = add(d, new ClientBasicInformationFragment("1"));
		Session.await(() -> "01088".equals(text(tab, R.id.info_gh)));
		tab.findViewById(R.id.info_gh).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreCustomerPhoneDialogView);
	}

	@Test
	public void contactFormTakesADutyAndIsDeletedAndEditFormShowsItsContactReadOnly() throws Exception {
		// The add form is built with true and the edit form below with false; only the edit form
		// is checked for a disabled name field and a hidden delete button.
		ClientContactFragment form = new ClientContactFragment(true);
		View v = add(host, form);
		type(v, R.id.contact_name, "Ann");
		type(v, R.id.contact_phone, "139");
		// After pick on the duty field, the field must read Buyer.
		RegisterFormsTest.pick(v.findViewById(R.id.duty_tv));
		assertEquals("Buyer", text(v, R.id.duty_tv));
		v.findViewById(R.id.delete_item).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.await(() -> !form.isAdded());
		ClientContactEditFragment edit = new ClientContactEditFragment(false);
		ContactModel c = contact("Bo", "138");
		c.setDutyName("Buyer");
		// setdata runs before the fragment is attached, and the fields checked below must still
		// show the model once the view exists.
		edit.setdata(c);
		View e = add(host, edit);
		assertEquals("138", text(e, R.id.contact_phone));
		assertEquals("Buyer", text(e, R.id.duty_tv));
		assertFalse(e.findViewById(R.id.contact_name).isEnabled());
		assertEquals(View.GONE, e.findViewById(R.id.delete_item).getVisibility());
	}

	@Test
	public void contactRowsCallAndTextTheContact() throws Exception {
		// The adapter is built directly, with two contacts and no ListView, the second contact
		// without a phone; getView is given a null parent.
		ClientBasicInformationNewFragemntListAdapter rows = new ClientBasicInformationNewFragemntListAdapter(host,
				R.layout.client_contact_list_item, Arrays.asList(contact("Ann", "139"), contact("Bo", "")));
		// setKiName supplies the customer name that the SMS intent carries under kiName.
		rows.setKiName("Acme");
		View row = rows.getView(0, null, null);
		row.findViewById(R.id.send_message).performClick();
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals(SendSmsActivity.class.getName(), sms.getComponent().getClassName());
		// The three extras are joined into one string, so one assertion covers name, phone and
		// kiName.
		assertEquals("Ann 139 Acme", sms.getStringExtra("name") + " " + sms.getStringExtra("phone") + " " + sms.getStringExtra("kiName"));
		row.findViewById(R.id.call_phone).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreCustomerPhoneDialogView);
		// For the contact with an empty phone, the call button shows a toast instead of the phone
		// dialog.
		rows.getView(1, null, null).findViewById(R.id.call_phone).performClick();
		assertEquals("暂无电话号码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitCommentsShowTheVisitAndItsComments() throws Exception {
		// A visit record with id 1, its author and content; the screen must list the two comments
		// stored for it.
		ReceiveCustomerRecordListModel item = new ReceiveCustomerRecordListModel();
		item.setCrackedId("1");
		item.setCrackedName("Amy");
		item.setContent("Demo");
		Activity a = Robolectric.buildActivity(ClientRecordCommentActivity.class, new Intent().putExtra("item", item)).setup().get();
		ListView list = a.findViewById(R.id.listview);
		Session.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Good", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content)).getText().toString());
		assertEquals("Amy", text(a.getWindow().getDecorView(), R.id.user_name));
		// my own comment is deleted through its row's delete button and the confirm dialog
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Session.server.store().records("crackedComment").size());
		// 写评论 opens the comment dialog, and the comment is saved and listed first
		a.findViewById(R.id.comment_layout).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.work_comment)).setText("Call back");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Session.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Call back", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content)).getText().toString());
		// Two stored records again: the one left after the delete plus the new comment.
		assertEquals(2, Session.server.store().records("crackedComment").size());
	}

	@Test
	public void textDialogShowsItsTextAndCloses() {
		// The text is given at construction. show() runs before the lookups so the dialog's
		// content view exists.
		ClientDialog d = new ClientDialog(host, "Call back at 5");
		d.show();
		assertEquals("Call back at 5", ((TextView) d.findViewById(R.id.content)).getText().toString());
		d.findViewById(R.id.close).performClick();
		assertFalse(d.isShowing());
	}
}
