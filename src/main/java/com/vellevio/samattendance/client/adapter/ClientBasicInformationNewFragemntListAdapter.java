/*
 * Binds contact rows (name, phone, duty, email) and turns the row's call and message icons into
 * actions for that contact. Each bind stores the current ContactModel in both icons' tags, and the
 * adapter itself handles their clicks by reading the contact back from the tag. A phone call opens
 * a phone dialog and a message opens SendSmsActivity along with the customer name set through
 * setKiName. Both actions show a toast instead when the phone is empty.
 */
package com.vellevio.samattendance.client.adapter;

import a_vcard.android.text.TextUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.client.entity.ContactModel;
import com.vellevio.samattendance.client.view.SendSmsActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.List;

public class ClientBasicInformationNewFragemntListAdapter extends
		QuickAdapter<ContactModel> implements View.OnClickListener {
	/**
	 * Passed to the SMS screen as "kiName"; it stays null unless setKiName is called.
	 */
	private String kiName;

	public ClientBasicInformationNewFragemntListAdapter(Context context,
			int layoutResId, List<ContactModel> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ContactModel item) {
		helper.setText(R.id.contact_name, item.getName());
		helper.setText(R.id.contact_phone, item.getPhone());
		helper.setText(R.id.duty_tv, item.getDutyName());
		helper.setText(R.id.contact_emaill, item.getEmail());

		ImageView callPhone = (ImageView) helper.getView(R.id.call_phone);
		ImageView sendMessage = (ImageView) helper.getView(R.id.send_message);
		// The tags are rewritten on every bind, so recycled row views always act on the contact
		// currently shown.
		callPhone.setTag(item);
		sendMessage.setTag(item);
		callPhone.setOnClickListener(this);
		sendMessage.setOnClickListener(this);

	}

	public void setKiName(String kiName) {
		this.kiName = kiName;
	}

	@Override
	public void onClick(View v) {
		// The clicked icon's tag gives the row's contact; its phone string is what both actions
		// use.
		ContactModel item = (ContactModel) v.getTag();
		String str = item.getPhone();
		switch (v.getId()) {
		case R.id.call_phone: {
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(context, "暂无电话号码！", Toast.LENGTH_SHORT).show();
			} else {
				new MoreCustomerPhoneDialogView(context, str).show();
			}
			break;
		}
		case R.id.send_message:
			if (!TextUtils.isEmpty(str)) {
				Intent intentSms = new Intent(context, SendSmsActivity.class);
				intentSms.putExtra("name", item.getName());
				intentSms.putExtra("phone", str);
				intentSms.putExtra("kiName", kiName);
				context.startActivity(intentSms);
			} else {
				Toast.makeText(context, "暂无电话号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

}
