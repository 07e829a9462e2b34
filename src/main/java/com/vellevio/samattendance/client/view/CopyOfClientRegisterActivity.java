/*
 * Registers a customer through two tabs, person and company, each a fragment placed in the same
 * content container. initData adds both fragments in one transaction and then shows the person
 * tab. Every tab switch hides both fragments and shows the chosen one, while the tab backgrounds
 * mark which tab is active. Submit reads no form itself; it broadcasts an action string named for
 * whichever fragment is visible.
 */
package com.vellevio.samattendance.client.view;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

/**
 * 客户登记
 */
public class CopyOfClientRegisterActivity extends ActivityBase {

	private static final int REQUEST_CODE_RECOGNIZE = 0x1001;

	public ClientRegisterCompanyFragment companyFragment;

	private ClientRegisterPersonFragment personFragment;
	public FragmentManager fragmentManager;

	private Button backButton, submitButton;
	private LinearLayout person_layout;
	private LinearLayout company_layout;
	String name;
	String phone;

	@Override
	protected void findWigetAndListener() {
		submitButton = (Button) getViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		person_layout = (LinearLayout) getViewById(R.id.person_layout);
		person_layout.setOnClickListener(this);
		company_layout = (LinearLayout) getViewById(R.id.company_layout);
		company_layout.setOnClickListener(this);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_main_activity;
	}

	@Override
	protected void initData() {
		// Must be set before setTabSelection, which opens its transactions on this manager.
		fragmentManager = getSupportFragmentManager();
		person_layout.setBackgroundResource(R.drawable.qytxl_an1);
		company_layout.setBackgroundResource(R.drawable.qytxl_an01);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		companyFragment = new ClientRegisterCompanyFragment();
		// Both fragments share R.id.content and stay attached; showing and hiding, not replacing,
		// decides which one the user sees.
		transaction.add(R.id.content, companyFragment);
		personFragment = new ClientRegisterPersonFragment();
		transaction.add(R.id.content, personFragment);
		transaction.commit();
		// Starts on the person tab, matching the backgrounds set above.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.person_layout:
			person_layout.setBackgroundResource(R.drawable.qytxl_an1);
			company_layout.setBackgroundResource(R.drawable.qytxl_an01);
			setTabSelection(0);
			break;
		case R.id.company_layout:
			person_layout.setBackgroundResource(R.drawable.qytxl_an01);
			company_layout.setBackgroundResource(R.drawable.qytxl_an1);
			setTabSelection(1);
			break;
		case R.id.submit:
			// setTabSelection hides one fragment whenever it shows the other, so only the active
			// tab's action is broadcast.
			if (personFragment.isVisible()) {
				Intent intent = new Intent("com.person.register");

				sendBroadcast(intent);
			}

			if (companyFragment.isVisible()) {
				Intent intent = new Intent("com.company.register");
				sendBroadcast(intent);
			}

			break;
		}
	}

	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Hiding both first means that index 0 or 1 leaves exactly that fragment visible; any
		// other index leaves both hidden.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (personFragment != null) {
				transaction.show(personFragment);
			}

			break;
		case 1:
			if (companyFragment != null) {
				transaction.show(companyFragment);
			}
			break;
		}
		transaction.commit();
	}

	public void hideFragments(FragmentTransaction transaction) {
		// 如果此Fragment不为空，就将它隐藏起来
		if (companyFragment != null) {
			transaction.hide(companyFragment);
		}
		if (personFragment != null) {
			transaction.hide(personFragment);
		}

	}

}
