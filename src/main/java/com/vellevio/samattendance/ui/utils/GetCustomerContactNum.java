/*
 * Turns a contact-pick result into a ContactDetail and hands it to the caller's Handler. It first
 * queries the picked contact's row for its id and display name. It then queries the phone table
 * filtered by that id and keeps only the first number found.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

/**
 * Reads the contact picked from the address book (ACTION_PICK on Contacts.CONTENT_URI) and posts
 * a ContactDetail with its name and first phone number ("" when it has none) as message what.
 */
public class GetCustomerContactNum {
	private Context context;
	private Handler handler;
	private int what;

	public GetCustomerContactNum(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	public void getPhone(Intent data) {
		// A cancelled pick, or one with no uri, ends here and sends no message.
		if (data == null || data.getData() == null) {
			return;
		}
		ContactDetail detail = new ContactDetail();
		// Preset so that a contact with no numbers still yields an empty string rather than null.
		detail.setOnlyPhone("");
		Cursor cursor = context.getContentResolver().query(data.getData(), null, null, null, null);
		// If the resolver returns no cursor, no message is sent.
		if (cursor == null) {
			return;
		}
		// An empty cursor still reaches the send below, with a null name and an empty phone.
		if (cursor.moveToFirst()) {
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			detail.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
			// The id is passed as a selection argument that fills the CONTACT_ID placeholder, not
			// concatenated into the query.
			Cursor phones = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { id }, null);
			if (phones != null) {
				if (phones.moveToFirst()) {
					detail.setOnlyPhone(phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				}
				phones.close();
			}
		}
		cursor.close();
		// The detail goes out as the message object, tagged with the what given to the
		// constructor, so the handler can tell this result apart.
		handler.sendMessage(handler.obtainMessage(what, detail));
	}
}
