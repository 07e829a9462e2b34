/*
 * Menu of statistics entries. Each row is a clickable layout that onClick routes to one of three
 * outcomes. Six rows open MoreLineChartsActivity with a title string and a y-axis unit, one opens
 * PieChartActivity, and the other seven show a toast asking the user to buy the professional
 * edition. No data is loaded here, and initData is empty.
 */
package com.vellevio.samattendance.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

public class MoreStatisticsActivity extends ActivityBase {
	private Button backButton;
	/**
	 * Each of these thirteen rows is found in findWigetAndListener with this activity as its click
	 * listener, and each has its own case in onClick.
	 */
	private RelativeLayout layout, layout_latent, layout_make, layout_later,
			layout_outwork, layout_noworklog, layout_vacate, layout_ydcc,
			layout_newcustomerstatisic, layout_newcustomer, layout_cjbs,
			layout_piechart_statistics, layout_onlinenewcustomer;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_statistics_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		layout = (RelativeLayout) findViewById(R.id.layout_visitor);
		layout.setOnClickListener(this);
		layout_newcustomerstatisic = (RelativeLayout) findViewById(R.id.layout_newcustomerstatistics);
		layout_newcustomerstatisic.setOnClickListener(this);
		layout_newcustomer = (RelativeLayout) findViewById(R.id.layout_newcustomer);
		layout_newcustomer.setOnClickListener(this);
		layout_latent = (RelativeLayout) findViewById(R.id.layout_latent);
		layout_latent.setOnClickListener(this);
		layout_make = (RelativeLayout) findViewById(R.id.layout_make);
		layout_make.setOnClickListener(this);
		layout_later = (RelativeLayout) findViewById(R.id.layout_later);
		layout_later.setOnClickListener(this);
		layout_outwork = (RelativeLayout) findViewById(R.id.layout_outwork);
		layout_outwork.setOnClickListener(this);
		layout_noworklog = (RelativeLayout) findViewById(R.id.layout_noworklog);
		layout_noworklog.setOnClickListener(this);
		layout_vacate = (RelativeLayout) findViewById(R.id.layout_vacate);
		layout_vacate.setOnClickListener(this);
		layout_ydcc = (RelativeLayout) findViewById(R.id.layout_ydcc);
		layout_ydcc.setOnClickListener(this);
		layout_cjbs = (RelativeLayout) findViewById(R.id.layout_cjbs);
		layout_cjbs.setOnClickListener(this);
		layout_piechart_statistics = (RelativeLayout) findViewById(R.id.layout_piechart_statistics);
		layout_piechart_statistics.setOnClickListener(this);
		layout_onlinenewcustomer = (RelativeLayout) findViewById(R.id.layout_onlinenewcustomer);
		layout_onlinenewcustomer.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_newcustomerstatistics:
			// The unit is passed as literal text: 万元 (ten thousand yuan) here, 笔 (transactions)
			// for cjbs, and 人次 (person-visits) for the visitor and both customer rows.
			openLineChart(getString(R.string.more_statistics_customer), "万元");
			break;
		case R.id.layout_cjbs:
			openLineChart(getString(R.string.more_statistics_cjbs), "笔");
			break;
		case R.id.layout_piechart_statistics:
			Intent intentPie = new Intent(this, PieChartActivity.class);
			startActivity(intentPie);
			break;
		case R.id.layout_visitor:
			openLineChart(getString(R.string.more_statistics_visitor), "人次");
			break;
		case R.id.layout_newcustomer:
			openLineChart(getString(R.string.more_statistics_newcustomer), "人次");
			break;
		case R.id.layout_onlinenewcustomer:
			openLineChart(getString(R.string.more_statistics_onlinenewcustomer),"人次");
			break;
		// These seven rows all go to remindInfo() and open no screen.
		case R.id.layout_latent:
			remindInfo();
			break;
		case R.id.layout_make:
			remindInfo();
			break;
		case R.id.layout_vacate:
			remindInfo();
			break;
		case R.id.layout_ydcc:
			remindInfo();
			break;
		case R.id.layout_later:
			remindInfo();
			break;
		case R.id.layout_outwork:
			remindInfo();
			break;
		case R.id.layout_noworklog:
			remindInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Title and unit travel under the extra keys "title" and "yUnit", so any reader of this intent
	 * has to use those exact keys.
	 */
	private void openLineChart(String title, String yUnit) {
		Intent intent = new Intent(this, MoreLineChartsActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("yUnit", yUnit);
		startActivity(intent);
	}

	private void remindInfo() {
		// The toast text means "please buy the professional edition".
		Toast.makeText(this, "请购买专业版", Toast.LENGTH_SHORT).show();
	}
}
