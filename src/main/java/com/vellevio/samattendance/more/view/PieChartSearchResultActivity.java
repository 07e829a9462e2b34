/*
 * Shows the pie chart and colour grid for a query built on the search form. initData reads the
 * PieChartDataModel passed under the "model" extra, and taskGetData stamps the current user id on
 * it and starts request id 0. onPostExecute fills the list and index map, then generateData draws
 * one slice per non-zero row and the grid adapter gets the full list. The touch listener reads the
 * same list and map to map a tapped slice back to its product row. The chart view stays hidden
 * until generateData makes it visible.
 */
package com.vellevio.samattendance.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.login.adapter.PieChartGridAdapter;
import com.vellevio.samattendance.more.entity.PieChartDataModel;
import com.vellevio.samattendance.more.entity.RecievePieChartsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 
 * 查询后的饼状图
 */
public class PieChartSearchResultActivity extends ActivityBase{

	private PieChartView chart;
	private PieChartData data;
	private GridView gridView;
	private PieChartDataModel model;
	
	private boolean hasLabelsOutside = false;
	private boolean isExploaded = false;
	private boolean hasArcSeparated = false;
	
	/**
	 * All rows from the last request in server order; colours and tap lookups use the index in
	 * this list.
	 */
	List<RecievePieChartsModel> list;
	
	/**
	 * 颜色区域
	 */
	int[] icos = new int[] { R.color.product_1, R.color.product_2, R.color.product_3, R.color.product_4, R.color.product_5, R.color.product_6, R.color.product_7, R.color.product_8, R.color.product_9, R.color.product_10, };
	/**
	 * Slice colours, picked by list index modulo ten, so row 11 reuses the colour of row 1.
	 */
	int[] icosRGB = new int[] {Color.rgb(255, 0, 0),Color.rgb(255, 204, 0), Color.rgb(83, 204, 124), Color.rgb(0, 204, 255), Color.rgb(154, 154, 255), Color.rgb(255, 154, 102),Color.rgb(255, 154, 255), Color.rgb(204, 163, 205), Color.rgb(102, 255, 204), Color.rgb(204, 163, 83)};
	/**
	 * List index to row, only for rows whose share text is not exactly "0"; these are the rows
	 * that become slices.
	 */
	Map<Integer, RecievePieChartsModel> map = new HashMap<Integer,RecievePieChartsModel>();
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_pie_chart;
	}

	@Override
	protected void findWigetAndListener() {
		chart = (PieChartView) findViewById(R.id.chart);
		// Hidden until generateData runs, so a query with no rows shows no chart.
		chart.setVisibility(View.GONE);
		chart.setOnValueTouchListener(new ValueTouchListener());
		gridView = (GridView) findViewById(R.id.ico_grid);
		
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbar);
		topbarView.setRightButton(false);
		topbarView.setTitleText("查询结果");
		topbarView.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {
			@Override
			public void titleTextViewClick() {
				
			}
			
			@Override
			public void rightClick() {
				Intent intent = new Intent(PieChartSearchResultActivity.this, PieChartsSearchActivity.class);
				startActivityForResult(intent, 17);
			}
			
			@Override
			public void leftClick() {
				PieChartSearchResultActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		model = new PieChartDataModel();
		// The caller must pass the query model under "model", as the search form's confirm button
		// does; taskGetData calls a setter on it right away.
		model = (PieChartDataModel) this.getIntent().getSerializableExtra("model");
		taskGetData(model);
	}
	public void taskGetData(PieChartDataModel model)  {
		// The user id is always set here, overwriting whatever the caller stored in the model.
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Id 0 selects the only case handled in onPostExecute.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchBrandCountAnalyze", model,
				new TypeToken<List<RecievePieChartsModel>>() {
				});
	}
	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {	
		super.onPostExecute(task, result);
		if (checkTaskResult(result) == false) {
			return;
		}
		switch(task.getId()){
		case 0:
			list = (List<RecievePieChartsModel>) result[0];
			// With shares "5","0","15", keys 0 and 2 enter the map and row 1 gets no slice.
			for (int i = 0;i < list.size();i++) {
				if(!list.get(i).getZb().equals("0")){
					map.put(i, list.get(i));
				}
			}
			// Only a warning: when rows exist, the grid is still filled and generateData still
			// runs with zero slices.
			if(map.size()==0){
				Toast.makeText(PieChartSearchResultActivity.this, "无占比数据!", Toast.LENGTH_SHORT).show();
			}
			if (list.size() > 0) {
				generateData(icosRGB,map,list);
				PieChartGridAdapter adapter = new PieChartGridAdapter(this, icos, list);
				gridView.setAdapter(adapter);
			}
			break;
		}
	}	 
	/**
	 * 产生饼状图源数据
	 */
	private void generateData(int[] icosRGB, Map<Integer, RecievePieChartsModel> map, List<RecievePieChartsModel> list) {
		List<SliceValue> values = new ArrayList<SliceValue>();
		SliceValue sliceValue = null;
		for (int i = 0; i < list.size(); i++) {
			if(map.containsKey(i)){
				// Colour comes from the list index, so rows 0 and 2 above keep icosRGB[0] and
				// icosRGB[2] even though they are slices 0 and 1. getZb must be numeric text for
				// Float.parseFloat.
				sliceValue = new SliceValue(Float.parseFloat(map.get(i).getZb()), icosRGB[i % icosRGB.length]);
				values.add(sliceValue);
			}
		}
		// Slices follow ascending list index, the order the touch listener counts in.
		data = new PieChartData(values);
		data.setHasLabels(true);
		data.setHasLabelsOnlyForSelected(false);
		data.setHasLabelsOutside(hasLabelsOutside);
		data.setHasCenterCircle(true);
		
		chart.setValueSelectionEnabled(false);
		chart.setCircleFillRatio(1F);
		data.setCenterText1("%");
		data.setCenterText2("产品占比");
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Italic.ttf");
		data.setCenterText2Typeface(tf);
		// Pixel dimension converted to sp via scaledDensity before it is used as the centre text
		// size.
		data.setCenterText2FontSize(ChartUtils.px2sp(
				getResources().getDisplayMetrics().scaledDensity,
				(int) getResources().getDimension(R.dimen.pie_chart_text2_size)));
		chart.setPieChartData(data);
		chart.setVisibility(View.VISIBLE);
	}
	/**
	 * 点击饼状图回调函数
	 *
	 */
	private class ValueTouchListener implements PieChartOnValueSelectListener {

		@Override
		public void onValueSelected(int arcIndex, SliceValue value) {
			// 只有占比不为0的产品才有扇区,需把扇区序号换算为列表下标
			int position = arcIndex;
			// Counts only mapped rows: with keys 0 and 2, arcIndex 1 passes row 0 as arc 0, skips
			// row 1, and lands on row 2. Without a match, position stays the raw arcIndex.
			for (int i = 0, arc = 0; i < list.size(); i++) {
				if (map.containsKey(i)) {
					if (arc == arcIndex) {
						position = i;
						break;
					}
					arc++;
				}
			}
			Toast.makeText(PieChartSearchResultActivity.this,
					list.get(position).getProductName() + ":"
							+ list.get(position).getSumPrice(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onValueDeselected() {
		}

	}
}
