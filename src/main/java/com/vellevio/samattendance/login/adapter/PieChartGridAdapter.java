/*
 * Binds each pie chart model to a legend row of piechart_grid_item, filling its colour swatch and
 * writing the product name followed by its share with a percent sign.
 */
package com.vellevio.samattendance.login.adapter;

import android.content.Context;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.more.entity.RecievePieChartsModel;

import java.util.List;

/**
 * Legend of the pie chart: the colour of each product's slice (by list position), its name and share.
 */
public class PieChartGridAdapter extends QuickAdapter<RecievePieChartsModel> {
	private final int[] colors;
	private final List<RecievePieChartsModel> list;

	public PieChartGridAdapter(Context context, int[] colors, List<RecievePieChartsModel> list) {
		super(context, R.layout.piechart_grid_item, list);
		this.colors = colors;
		this.list = list;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RecievePieChartsModel item) {
		// The colour depends on the item's position in the constructor's list and wraps around the
		// colour array, so with 3 colours the item at index 4 gets colors[1].
		helper.getView(R.id.pie_color).setBackgroundResource(colors[list.indexOf(item) % colors.length]);
		helper.setText(R.id.pie_name, item.getProductName() + " " + item.getZb() + "%");
	}
}
