/*
 * Builds a title-less dialog from a title and a list given at construction; onCreate inflates one
 * row per list item into R.id.item_layout, so the list must be complete before show() and later
 * changes to it are not drawn. Each row's icon is found by drawable name at run time, and a null
 * count is shown as "0", so a count of "3" with unit "个" reads "3个".
 */
package com.vellevio.samattendance.attendence.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.entity.HomeDialogItemModel;

import java.util.List;

/**
 * Detail of one home ring: its title, then one line per item with the mark named by the item's
 * flag, its title, and its count with the unit. A tap outside closes it.
 */
public class HomeDialog extends Dialog {
	/**
	 * Kept only until onCreate, which is the sole reader of both fields.
	 */
	private final String title;
	private final List<HomeDialogItemModel> items;

	public HomeDialog(Context context, String title, List<HomeDialogItemModel> items) {
		super(context);
		this.title = title;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window features once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_dialog);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.title)).setText(title);
		LinearLayout layout = (LinearLayout) findViewById(R.id.item_layout);
		Context context = getContext();
		for (HomeDialogItemModel item : items) {
			// Passing the parent with attachToRoot false applies the row's layout params without
			// adding it; addView below adds it.
			View row = LayoutInflater.from(context).inflate(R.layout.home_dialog_item, layout, false);
			// getIdentifier looks the flag up among this package's drawables by name and yields 0
			// when no drawable has that name.
			int id = context.getResources().getIdentifier(item.getFlag(), "drawable", context.getPackageName());
			((ImageView) row.findViewById(R.id.imageview)).setImageResource(id);
			((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
			((TextView) row.findViewById(R.id.count)).setText((item.getCount() == null ? "0" : item.getCount()) + item.getUnit());
			layout.addView(row);
		}
	}
}
