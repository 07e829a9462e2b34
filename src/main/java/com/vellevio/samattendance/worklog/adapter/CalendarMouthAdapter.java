/*
 * Shows the twelve months of one year as buttons through CommonAdapter. convert labels each item
 * with a "月" suffix and highlights months found in list, which setData replaces. A click on a
 * highlighted month returns "month-year" to the caller and finishes the host, so the context
 * passed in must be an Activity.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CalendarMouthAdapter extends CommonAdapter<Integer> implements
		View.OnClickListener {

	private int year;
	private List<Integer> list = new ArrayList<Integer>();
	private Context context;

	public CalendarMouthAdapter(Context context, List<Integer> mDatas,
			int itemLayoutId, int year) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.year = year;
	}

	public void setData(List<Integer> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder helper, Integer item, int position) {
		helper.setText(R.id.button, item + "月");
		Button button = (Button) helper.getView(R.id.button);
		button.setOnClickListener(this);
		// The button's original background and text colors are saved under the R.id.button tag the
		// first time it is seen. A recycled button that was highlighted can then be restored.
		if (button.getTag(R.id.button) == null) {
			button.setTag(R.id.button, new Object[] { button.getBackground(),
					button.getTextColors() });
		}
		Object[] defaults = (Object[]) button.getTag(R.id.button);
		if (list.contains(item)) {
			button.setBackgroundResource(R.drawable.calendar_item_click_new3);
			button.setTextColor(context.getResources().getColor(
					R.color.white_color));
		} else {
			button.setBackgroundDrawable((Drawable) defaults[0]);
			button.setTextColor((ColorStateList) defaults[1]);
		}
	}

	@Override
	public void onClick(View v) {
		// Removing the suffix gives the month number; "11月" becomes "11", and a listed month
		// returns "11-" followed by the year.
		String month = ((Button) v).getText().toString().replace("月", "");
		if (list.contains(Integer.valueOf(month))) {
			Intent intent = new Intent();
			intent.putExtra("dateStr", month + "-" + year);
			((Activity) context).setResult(Activity.RESULT_OK, intent);
			((Activity) context).finish();
		} else {
			// Months without a report only show a toast, and the screen stays open.
			Toast.makeText(context, "无工作月报！", Toast.LENGTH_SHORT).show();
		}
	}

}
