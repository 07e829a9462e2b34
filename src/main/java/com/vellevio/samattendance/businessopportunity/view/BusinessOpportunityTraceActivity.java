/*
 * Edits a business opportunity with two tabs that share R.id.framelayout. One tab holds a
 * PurchaseFragment built from the boId and kiId intent extras, and the other holds a
 * ClientBasicInformationNewFragment for the same kiId. Each fragment is created and added on its
 * tab's first selection, and after that it is only hidden or shown, so both keep their state while
 * the user switches. The tab buttons swap background and text colours to mark the selected one.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.view.ClientBasicInformationNewFragment;

/**
 * 商机采购阶段
 */
public class BusinessOpportunityTraceActivity extends ActivityBase {

	private TextView procurementTextView, foundationTextView;
	private PurchaseFragment purFragment;
	private ClientBasicInformationNewFragment basicInformationNewFragment;
	private Button backButton;
	private String boId, kiId;
	private TextView titleTextView;

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_add_activity;
	}

	@Override
	protected void findWigetAndListener() {
		titleTextView = (TextView) getViewById(R.id.title);
		backButton = (Button) getViewById(R.id.back);
		procurementTextView = (TextView) getViewById(R.id.procurement_bt);
		foundationTextView = (TextView) getViewById(R.id.foundation_bt);
		procurementTextView.setOnClickListener(this);
		foundationTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleTextView.setText("修改商机");
		// boId and kiId must be read before performClick, because the purchase tab builds its
		// fragment from them on that first click.
		boId = getIntent().getStringExtra("boId");
		kiId = getIntent().getStringExtra("kiId");
		procurementTextView.performClick();
	}

	@Override
	public void onClick(View v) {
		// A new transaction is begun on every click; only the two tab cases commit it.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			Utils.finishAlert(this);
			break;
		case R.id.procurement_bt:
			// The other tab is hidden, not removed, so its fragment and any entered data survive
			// the switch.
			if (basicInformationNewFragment != null) {
				transaction.hide(basicInformationNewFragment);
			}
			if (purFragment == null) {
				purFragment = new PurchaseFragment(boId, kiId, false);
				transaction.add(R.id.framelayout, purFragment);
			} else {
				transaction.show(purFragment);
			}
			transaction.commit();
			procurementTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
			procurementTextView.setTextColor(getResources()
					.getColor(R.color.white1));
			foundationTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg);
			foundationTextView.setTextColor(getResources()
					.getColor(R.color.blak1));
			break;
		case R.id.foundation_bt:
			if (purFragment != null) {
				transaction.hide(purFragment);
			}
			if (basicInformationNewFragment == null) {
				basicInformationNewFragment = new ClientBasicInformationNewFragment(
						getIntent().getStringExtra("kiId"));
				transaction.add(R.id.framelayout,
						basicInformationNewFragment);
			} else {
				transaction.show(basicInformationNewFragment);
			}
			transaction.commit();
			foundationTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
			foundationTextView.setTextColor(getResources()
					.getColor(R.color.white1));
			procurementTextView
					.setBackgroundResource(R.drawable.customer_complaints_title_bg);
			procurementTextView.setTextColor(getResources().getColor(
					R.color.blak1));
			break;
		default:
			break;
		}
	}

}
