/*
 * Shows two tabs in a single frame container: a purchase fragment and a client basic-information
 * fragment. Both fragments are built with the `kiId` read from the launching intent. Each fragment
 * is created and added on its first tab click. After that, switching tabs only hides one fragment
 * and shows the other, so each keeps its state. `initData` opens the purchase tab by simulating a
 * click. That click depends on the listeners registered in `findWigetAndListener`.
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

public class BusinessOpportunityAddActivity extends ActivityBase {
	private Button backButton;
	private PurchaseFragment purFragment;
	private ClientBasicInformationNewFragment basicInformationNewFragment; // 客户的基本资料
	/**
	 * Read once in `initData` and passed to each fragment's constructor. A fragment keeps the
	 * value it was built with.
	 */
	private String kiId;
	private TextView procurementTextView;
	private TextView foundationTextView;

	@Override
	protected int setContentViewResId() {
		return R.layout.business_opportunity_add_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = getViewById(R.id.back);
		procurementTextView=getViewById(R.id.procurement_bt);
		foundationTextView=getViewById(R.id.foundation_bt);
		procurementTextView.setOnClickListener(this);
		foundationTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		kiId = getIntent().getStringExtra("kiId");
		// Runs `onClick` through the `procurement_bt` branch, so the purchase fragment is created
		// and highlighted on first show.
		procurementTextView.performClick();
	}

	@Override
	public void onClick(View v) {
		// Begun before the switch so both tab branches share one transaction. The back branch
		// never commits it.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			Utils.finishAlert(this);
			break;
			case R.id.procurement_bt:
				// Hides the other tab only if it has been created. On the very first click it is
				// still null.
				if (basicInformationNewFragment != null)
					transaction.hide(basicInformationNewFragment);
				// Lazy creation: the first click adds a new fragment, and later clicks show the
				// same instance instead of adding a duplicate.
				if (purFragment == null) {
					purFragment = new PurchaseFragment(kiId);
					transaction.add(R.id.framelayout, purFragment);
				} else {
					transaction.show(purFragment);
				}
				transaction.commit();
				// Marks the selected tab with `bg1` and `white1` text, and resets the other tab to
				// `bg` and `blak1`. The two branches mirror each other.
				procurementTextView.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
				procurementTextView.setTextColor(this.getResources().getColor(
						R.color.white1));
				foundationTextView.setBackgroundResource(R.drawable.customer_complaints_title_bg);
				foundationTextView.setTextColor(this.getResources().getColor(
						R.color.blak1));
				break;
			// Mirrors the purchase branch with the roles swapped.
			case R.id.foundation_bt:
				if (purFragment != null)
					transaction.hide(purFragment);
				if (basicInformationNewFragment == null) {
					basicInformationNewFragment = new ClientBasicInformationNewFragment(
							kiId);
					transaction.add(R.id.framelayout, basicInformationNewFragment);
				} else {
					transaction.show(basicInformationNewFragment);
				}
				transaction.commit();
				foundationTextView.setBackgroundResource(R.drawable.customer_complaints_title_bg1);
				foundationTextView.setTextColor(this.getResources().getColor(
						R.color.white1));
				procurementTextView.setBackgroundResource(R.drawable.customer_complaints_title_bg);
				procurementTextView.setTextColor(this.getResources().getColor(
						R.color.blak1));
				break;
		}
	}
}
