package com.vellevio.samattendance.product;

import android.content.Intent;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.product.adapter.ShareProductDetailsModel;

/**
 * A new share: the share editor over an empty share that nobody created yet, so confirming saves it
 * as a new share (saveProductsShare without repShareId).
 */
public class AddShareProductAddActivity extends ShareProductEditerActivity {

	@Override
	public Intent getIntent() {
		Intent intent = super.getIntent();
		if (!intent.hasExtra("model")) {
			ShareProductDetailsModel empty = new ShareProductDetailsModel();
			empty.setShareContent("");
			empty.setCreateUserId("");
			intent.putExtra("model", empty);
		}
		return intent;
	}

	@Override
	protected void initData() {
		super.initData();
		((TextView) findViewById(R.id.title)).setText("新增分享");
	}
}
