/*
 * Drives the customer add and edit screens under Robolectric against the stub server that Session
 * starts, then reads back what that server's store holds. Each test gets a signed-in session from
 * signIn and ends it in stop, and the assertions read saved customers through Session.server. The
 * static helpers type into and read TextViews, find views inside shown dialogs, take the first
 * entry of a grid chooser, and press the duplicate-check dialog. confirm waits for the record
 * named on the form to appear in the store, so it is only called after the form is submitted.
 * Forms opened from the group company's details screen are built from the intent that screen sent,
 * and their result is handed back to it.
 */
package com.vellevio.samattendance.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vellevio.samattendance.CustomerData;
import com.vellevio.samattendance.Session;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.view.ClientDetailsCompanyActivity;
import com.vellevio.samattendance.client.view.ClientEditActivity;
import com.vellevio.samattendance.client.view.ClientRegisterCompanyEditActivity;
import com.vellevio.samattendance.client.view.ClientRegisterCompanyNewActivity;
import com.vellevio.samattendance.client.view.ClientRegisterPersonActivity;
import com.vellevio.samattendance.client.view.ClientRegisterPersonEditActivity;
import com.vellevio.samattendance.client.view.ClientRegisterPersonNewActivity;
import com.vellevio.samattendance.client.view.CopyOfClientRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native add and edit forms of customers, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFormsTest {
	/**
	 * Runs before every test, so each activity starts with the CustomerData.DATA fixture loaded
	 * and the user signed in.
	 */
	@Before
	public void signIn() throws Exception {
		Session.start(CustomerData.DATA);
		Session.signIn("amy", "p");
	}

	/**
	 * Pairs with signIn so that each test gets its own session.
	 */
	@After
	public void stop() {
		Session.stop();
	}

	/**
	 * A missing id throws NullPointerException at setText, and a view that is not a TextView
	 * throws ClassCastException.
	 */
	static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	/**
	 * Fails in the same way as type when the id is missing or the view is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A view of the open dialog that holds it. */
	static View inDialog(int id) {
		// Walks every dialog Robolectric recorded as shown and skips those no longer showing. It
		// returns the view from the first showing dialog that contains the id. The null it returns
		// when nothing matches is what the await conditions test against.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
		}
		return null;
	}

	/** Opens a dictionary chooser and takes its first entry (confirming where the chooser asks). */
	static void pick(View trigger) throws Exception {
		// Clears the recorded dialogs, so a chooser left over from an earlier pick cannot satisfy
		// the wait below.
		ShadowDialog.reset();
		trigger.performClick();
		// The chooser may open only after a load, so the click is followed by a wait for its grid
		// to be in a showing dialog.
		Session.await(() -> inDialog(R.id.tonnage_gridview) != null);
		GridView g = (GridView) inDialog(R.id.tonnage_gridview);
		// performItemClick needs a view, so the adapter builds row 0 without a parent, and it is
		// passed with position 0 and id 0.
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		// Some choosers also show a confirm button; when the open dialog has one, it is pressed
		// too, and otherwise the item click alone makes the pick.
		if (inDialog(R.id.confirm) != null) inDialog(R.id.confirm).performClick();
		// Runs the work posted to the main looper, so the chosen value is on screen before the
		// caller asserts it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The decor view lets findViewById reach every view in the activity's window.
	 */
	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Types the name, the first mobile number and the contact person with a phone. */
	private static void fill(View form, String name, String phone) {
		// Resets the recorded dialogs, so later inDialog lookups only see dialogs opened after the
		// form was filled.
		ShadowDialog.reset();
		type(form, R.id.customer_name, name);
		// The mobile number is a compound field: the text goes into the tel_input found inside
		// customer_mobilephone, not into customer_mobilephone itself.
		type(form.findViewById(R.id.customer_mobilephone), R.id.tel_input, phone);
		type(form, R.id.connect_person, "Kim");
		type(form, R.id.connect_phone, "137");
	}

	/** The forms keep the contact typed. */
	private static void contact(JsonObject saved) {
		// Joins the two stored fields with a space, so one assertion checks both the person "Kim"
		// and the phone "137" that fill typed.
		assertEquals("Kim 137", Store.str(saved, "kiContacts") + " " + Store.str(saved, "kiContactsPhone"));
	}

	/** The topbar's right button, which submits these forms. */
	private static void submit(Activity a) {
		((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(1).performClick();
	}

	/** Confirms the duplicate check's dialog; the customer that the form then saves. */
	private static JsonObject confirm(String name) throws Exception {
		// The recond_confirm dialog is the one the duplicate check shows. Pressing it lets the
		// save go ahead, and the method then waits until the store has a customer whose kiName
		// equals name.
		Session.await(() -> inDialog(R.id.recond_confirm) != null);
		inDialog(R.id.recond_confirm).performClick();
		Session.await(() -> Session.server.store().first("customer", "kiName", name) != null);
		return Session.server.store().first("customer", "kiName", name);
	}

	/**
	 * Reads one field of the stored customer with the given kiId; the edit tests use it to check
	 * what was saved.
	 */
	private static String saved(String kiId, String field) {
		return Store.str(Session.server.store().first("customer", "kiId", kiId), field);
	}

	/**
	 * Makes one pass per tab: tab 0 clicks person_layout and tab 1 clicks company_layout. The
	 * saved isCompany must equal the tab index as text, "0" or "1".
	 */
	@Test
	public void tabbedRegisterAddsAPersonOrACompanyFromTheVisibleTab() throws Exception {
		String[] names = {"Dan", "Gamma"};
		for (int tab = 0; tab < 2; tab++) {
			// Each pass builds a new activity, so the second pass shares no form state with the
			// first.
			CopyOfClientRegisterActivity a = Robolectric.setupActivity(CopyOfClientRegisterActivity.class);
			a.findViewById(tab == 0 ? R.id.person_layout : R.id.company_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			View form = null;
			// The form is the view of whichever fragment is visible after the tab click; if none
			// is visible, form stays null and fill throws.
			for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) form = f.getView();
			// The phone number differs per pass: "1390000000" plus the tab gives 13900000000 on
			// the first pass and 13900000001 on the second.
			fill(form, names[tab], "1390000000" + tab);
			// the address wheel's pick: the region's name is shown and its id saved
			AppConfig.setAdressInfo("[{\"areaId\":\"2\",\"areaName\":\"上海市\"}]");
			form.findViewById(R.id.customer_addr).performClick();
			// The address wheel opens as a popup window, so its confirm button is found in the
			// content view of the latest popup.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("上海市", text(form, R.id.customer_addr));
			a.findViewById(R.id.submit).performClick();
			JsonObject saved = confirm(names[tab]);
			assertEquals(String.valueOf(tab), Store.str(saved, "isCompany"));
			assertEquals("2", Store.str(saved, "livingAreaId"));
			contact(saved);
			// The result code is read only after the activity is finishing, because that code is
			// what its caller would receive.
			Session.await(a::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		}
	}

	@Test
	public void companyTabPhotoGivesTheCameraAndTheCropContentUris() throws Exception {
		// Uses the company tab, whose avatar layout offers the photo choices.
		CopyOfClientRegisterActivity a = Robolectric.setupActivity(CopyOfClientRegisterActivity.class);
		a.findViewById(R.id.company_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) f.getView().findViewById(R.id.avatarlayout).performClick();
		((ViewGroup) inDialog(R.id.items)).getChildAt(0).performClick(); // 拍照
		// peek leaves the camera intent queued, so receiveResult below can match the result to it.
		Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
		// The camera is given a content-scheme uri as EXTRA_OUTPUT to write into.
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
		// A RESULT_OK with no data for the camera intent makes the screen start the next activity,
		// whose data uri must also have the content scheme.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("content", shadowOf(a).peekNextStartedActivityForResult().intent.getData().getScheme());
	}

	@Test
	public void personFormTakesAnIndustryAndAddsThePerson() throws Exception {
		Activity a = Robolectric.setupActivity(ClientRegisterPersonNewActivity.class);
		// The first industry in the chooser shows as "Trade" and is saved as kiOutsales "i1", as
		// the asserts below check.
		pick(a.findViewById(R.id.customer_vocation));
		assertEquals("Trade", text(root(a), R.id.customer_vocation));
		fill(root(a), "Eve", "13900000003");
		submit(a);
		JsonObject c = confirm("Eve");
		assertEquals("i1", Store.str(c, "kiOutsales"));
		assertEquals("13900000003", Store.str(c, "kiPhone1"));
		contact(c);
		Session.await(a::isFinishing);
	}

	@Test
	public void duplicatePhoneShowsTheCustomersLastVisit() throws Exception {
		// The phone 13800000001 is expected to match an existing customer in the fixture.
		// Submitting then shows the duplicate dialog with that customer's last visit, and nothing
		// is confirmed.
		Activity a = Robolectric.setupActivity(ClientRegisterPersonNewActivity.class);
		fill(root(a), "Acme", "13800000001");
		submit(a);
		Session.await(() -> inDialog(R.id.lastvisit) != null);
		assertEquals("2024-04-05", ((TextView) inDialog(R.id.lastvisit)).getText().toString());
	}

	@Test
	public void companyFormAddsTheCompanyWithItsWebsite() throws Exception {
		Activity a = Robolectric.setupActivity(ClientRegisterCompanyNewActivity.class);
		fill(root(a), "Delta", "13900000005");
		// The website field only exists on the company form, and the saved record must carry it
		// along with isCompany "1".
		type(root(a), R.id.customer_website, "delta.example");
		submit(a);
		JsonObject c = confirm("Delta");
		assertEquals("1", Store.str(c, "isCompany"));
		assertEquals("delta.example", Store.str(c, "website"));
		contact(c);
	}

	@Test
	public void personEditSavesTheChangesAndKeepsTheOwner() throws Exception {
		// The edit form is filled from the "model" extra: kiId "3" names the stored customer to
		// update, and kiName must appear in the name field.
		AddClientModel m = new AddClientModel();
		m.setKiId("3");
		m.setKiName("Cord");
		Activity a = Robolectric.buildActivity(ClientRegisterPersonEditActivity.class, new Intent().putExtra("model", m)).setup().get();
		assertEquals("Cord", text(root(a), R.id.customer_name));
		type(root(a), R.id.customer_email, "c@x.example");
		a.findViewById(R.id.confirm).performClick();
		Session.await(a::isFinishing);
		assertEquals("c@x.example", saved("3", "kiEmail"));
		// The model sets no userId, yet the stored userId must still be "2" after the save.
		assertEquals("2", saved("3", "userId"));
	}

	private Activity group() throws Exception {
		// Opens the details screen of customer "1" and waits until its num field reads "1" before
		// returning, so the caller's clicks act on loaded data.
		Activity g = Robolectric.buildActivity(ClientDetailsCompanyActivity.class, new Intent().putExtra("kiId", "1")).setup().get();
		Session.await(() -> "1".equals(text(root(g), R.id.num)));
		return g;
	}

	@Test
	public void groupCompanyAddsAPersonWhoJoinsItsMembers() throws Exception {
		Activity g = group();
		g.findViewById(R.id.comsumer_add_bt).performClick();
		// getNextStartedActivity removes the intent from the queue, and that intent is then used
		// to build the form exactly as the details screen asked.
		Intent i = shadowOf(g).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(ClientRegisterPersonActivity.class, i).setup().get();
		fill(root(a), "Fay", "13900000004");
		submit(a);
		JsonObject fay = confirm("Fay");
		// The parent company reaches the form only through the intent built above, and the saved
		// customer must name it as parentName "Acme".
		assertEquals("Acme", Store.str(fay, "parentName"));
		contact(fay);
		Session.await(a::isFinishing);
		// Hands the form's result back to the details screen with the original intent, as Android
		// does on return; num is then expected to go from "1" to "2".
		shadowOf(g).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		Session.await(() -> "2".equals(text(root(g), R.id.num)));
	}

	@Test
	public void groupCompanyEditSavesTheCompany() throws Exception {
		// Gives customer 1 coordinates in the store first, so the check after the save can tell
		// whether saving without a map pick overwrote them.
		Session.server.store().first("customer", "kiId", "1").addProperty("latitude", "31.2304");
		Session.server.store().first("customer", "kiId", "1").addProperty("longitude", "121.4737");
		Activity g = group();
		g.findViewById(R.id.edit).performClick();
		Intent i = shadowOf(g).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(ClientRegisterCompanyEditActivity.class, i).setup().get();
		assertEquals("Acme", text(root(a), R.id.customer_name));
		type(root(a), R.id.customer_website, "acme.example");
		pick(a.findViewById(R.id.customer_vocation));
		a.findViewById(R.id.confirm).performClick();
		Session.await(a::isFinishing);
		assertEquals("acme.example", saved("1", "website"));
		// saving without a map pick keeps the stored coordinates
		assertEquals("31.2304 121.4737", saved("1", "latitude") + " " + saved("1", "longitude"));
		shadowOf(g).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		// the changed industry shows when the company is edited again
		Activity again = group();
		again.findViewById(R.id.edit).performClick();
		// Builds a second edit form from the intent of a freshly loaded details screen, so the
		// industry it shows comes from the saved record.
		Activity b = Robolectric.buildActivity(ClientRegisterCompanyEditActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("Trade", text(root(b), R.id.customer_vocation));
	}

	@Test
	public void legacyEditTakesANatureAndSavesTheCustomer() throws Exception {
		// Uses the older ClientEditActivity, which takes a ReceiveCustomerInfoModel rather than an
		// AddClientModel.
		ReceiveCustomerInfoModel m = new ReceiveCustomerInfoModel();
		m.setKiId("3");
		m.setKiName("Cord");
		Activity a = Robolectric.buildActivity(ClientEditActivity.class, new Intent().putExtra("model", m)).setup().get();
		// The first nature in its chooser shows as "Private" and is saved as kiNature "n1".
		pick(a.findViewById(R.id.customer_xz));
		assertEquals("Private", text(root(a), R.id.customer_xz));
		type(root(a), R.id.customer_edit_email, "cord@x.example");
		a.findViewById(R.id.confirm).performClick();
		Session.await(a::isFinishing);
		assertEquals("n1", saved("3", "kiNature"));
		assertEquals("cord@x.example", saved("3", "kiEmail"));
	}
}
