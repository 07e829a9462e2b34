/*
 * Fetches one statistic of the signed-in user for the current year and draws it as a line chart.
 * initData reads the extras and builds a LineChartDataModel with the user id, title and year. It
 * then runs the "searchLineChart" request task. The answer reaches onPostExecute as a list of
 * month/value points, which is spread over twelve fixed months and handed to the chart view. yUnit
 * is kept from initData so the y axis can be named once the data arrives.
 */
package com.vellevio.samattendance.more.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.more.entity.LineChartDataModel;
import com.vellevio.samattendance.more.entity.LineChartPointModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Line chart of one statistic over the months of this year. The extras "title" and "yUnit" name
 * the statistic and its y-axis unit.
 */
public class MoreLineChartsActivity extends ActivityBase {
	private LineChartView chart;
	private String yUnit;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_line_charts_activity;
	}

	@Override
	protected void findWigetAndListener() {
		findViewById(R.id.back).setOnClickListener(this);
		chart = (LineChartView) findViewById(R.id.chart);
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		yUnit = getIntent().getStringExtra("yUnit");
		((TextView) findViewById(R.id.title)).setText(title);
		LineChartDataModel model = new LineChartDataModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setTitle(title);
		// The year string comes from AppTools.getTime with the pattern "yyyy", so the request asks
		// for a single year.
		model.setYear(AppTools.getTime("yyyy"));
		RequestTask task = new RequestTask(this);
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken makes the task parse the answer as a list of LineChartPointModel, which is
		// what onPostExecute casts result[0] to.
		task.execute("searchLineChart", model, new TypeToken<List<LineChartPointModel>>() {
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (!checkTaskResult(result)) {
			return;
		}
		// One point per month of the year; a month the answer does not name stays at 0.
		float[] figures = new float[12];
		for (LineChartPointModel p : (List<LineChartPointModel>) result[0]) {
			// Months in the answer start at 1: month "3" with value "4.5" lands in figures[2]. A
			// month outside 1 to 12 or a non-numeric string throws. A repeated month keeps its
			// last value.
			figures[Integer.parseInt(p.getMonth()) - 1] = Float.parseFloat(p.getValue());
		}
		List<PointValue> values = new ArrayList<PointValue>();
		for (int m = 0; m < 12; m++) {
			// The x value is m + 1, so the axis reads 1 to 12 rather than 0 to 11.
			values.add(new PointValue(m + 1, figures[m]));
		}
		Line line = new Line(values).setColor(Color.rgb(0, 153, 204)).setHasLabels(true);
		LineChartData data = new LineChartData(Collections.singletonList(line));
		data.setAxisXBottom(new Axis().setName("月份").setTextColor(Color.DKGRAY));
		data.setAxisYLeft(new Axis().setName(yUnit).setHasLines(true).setTextColor(Color.DKGRAY));
		chart.setLineChartData(data);
	}
}
