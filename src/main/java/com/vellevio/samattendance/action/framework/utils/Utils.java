/*
 * Static helpers shared across screens: unit conversion and screen width from display metrics,
 * shrinking a TextView's font to fit, the paging footer of lists, confirm dialogs, yyyy-MM-dd
 * conversion and day stepping, and popup selectors. The selectors find the preselected row, then
 * hand the list and Handler to a chooser view. The helpers keep no state, and the date methods
 * build a new SimpleDateFormat on every call.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.ui.utils.PerformanceSortTypeModel;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.workflow.entity.VacateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static CustomProgressDialog getProgressDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
	 * 0.5 gives 5px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding, but scaledDensity also follows the user's font-size setting, which is why
	 * text sizes use it.
	 */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceWidthPixels(Context context) {
		return getScreenWidth(context);
	}

	/**
	 * 缩小字号直到文字能在width像素内放下
	 */
	public static void setCalculateFontSize(Context context, TextView textView, int width) {
		// Trial sizes go into a copy of the view's paint, so the view changes only when the final
		// size is set.
		TextPaint paint = new TextPaint(textView.getPaint());
		String text = textView.getText().toString();
		float size = textView.getTextSize();
		// Steps down one pixel at a time. Text that already fits keeps its size, and the loop
		// stops at 1px even if the text never fits.
		while (size > 1 && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		// getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX rather than the
		// default sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * 列表底部：size为本页条数，rows为每页条数。0条“暂无数据！”，不足一页“无更多数据！”，
	 * 满一页可点击加载更多（进度条和文字存入tag，供onClick读取）。
	 */
	public static void setFooter(int size, View footerView, int rows, View.OnClickListener listener) {
		ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		TextView moreTextView = (TextView) footerView.findViewById(R.id.load_more);
		// Every call starts from a hidden spinner and a disabled footer, so a footer that was
		// clickable after a full page stops responding once a short page arrives.
		progressBar.setVisibility(View.GONE);
		footerView.setEnabled(false);
		// With rows 10: 0 items gives no data, 9 gives no more data, and 10 counts as a full page
		// that offers loading more.
		if (size == 0) {
			moreTextView.setText("暂无数据！");
		} else if (size < rows) {
			moreTextView.setText("无更多数据！");
		} else {
			moreTextView.setText("点击加载更多！");
			// Tags keyed by the view ids let the listener fetch the spinner and label from the
			// clicked footer.
			footerView.setTag(R.id.pull_to_refresh_progress, progressBar);
			footerView.setTag(R.id.load_more, moreTextView);
			footerView.setEnabled(true);
			footerView.setOnClickListener(listener);
		}
	}

	/**
	 * 放弃编辑确认，确定后关闭页面
	 */
	public static void finishAlert(final Activity activity) {
		getAlertDialog(activity, 0, "提示", "确定放弃本次编辑吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Both buttons share this listener, so only the positive button closes the
						// activity; cancel just dismisses.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							activity.finish();
						}
					}
				}).create().show();
	}

	/**
	 * 确定/取消对话框，两个按钮共用listener
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, int iconId, String title,
			String message, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title)
				.setMessage(message).setPositiveButton("确定", listener)
				.setNegativeButton("取消", listener);
	}

	public static String dateToString(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	public static Date stringToDate(String str) {
		try {
			// Text not in yyyy-MM-dd yields null after the stack trace is printed.
			return new SimpleDateFormat(DATE_FORMAT).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getNextDayString(String str) {
		return addDays(str, 1);
	}

	public static String getPreviousDayString(String str) {
		return addDays(str, -1);
	}

	/**
	 * Calendar rolls over months and years, so the last day of a month plus one gives the first of
	 * the next month.
	 */
	private static String addDays(String str, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(stringToDate(str));
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return dateToString(calendar.getTime());
	}

	/**
	 * 弹出选择框（ReceiveMixModel），选中后发送消息4376
	 */
	public static void setPopupSelector(Context context, List<ReceiveMixModel> list, Handler handler, String title) {
		new AlertChooserView(context, list, handler, title).show();
	}

	/**
	 * 同上，名称与current相同的一项为选中状态
	 */
	public static void setPopupSelectorChecked(String current, Context context, List<ReceiveMixModel> list,
			Handler handler, String title) {
		// The last matching row wins; rows with a null name are skipped, and a null or unmatched
		// current leaves -1.
		int pos = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDicName() != null && list.get(i).getDicName().equals(current)) pos = i;
		}
		new AlertChooserView(context, list, handler, title, pos).show();
	}

	/**
	 * 弹出选择框（ResponsibilityModel），选中后发送消息10002
	 */
	public static void setPopupSelectorForDepartment(Context context, List<ResponsibilityModel> list,
			Handler handler, String title) {
		new AlertChooserForDepartmentView(context, list, handler, title).show();
	}

	public static void setPopupSelectorCheckedForDepartment(String current, Context context,
			List<ResponsibilityModel> list, Handler handler, String title) {
		// Same name search over departments: the last match wins, and -1 means none matched.
		int pos = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName() != null && list.get(i).getName().equals(current)) pos = i;
		}
		new AlertChooserForDepartmentView(context, list, handler, title, pos).show();
	}

	/**
	 * 弹出选择框（PerformanceSortTypeModel），选中后发送消息4391
	 */
	public static void setPopupSelectorCheckedForPerformance(String current, Context context,
			List<PerformanceSortTypeModel> list, Handler handler, String title) {
		// Matches on typeName; -1 when no row matches.
		int pos = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTypeName() != null && list.get(i).getTypeName().equals(current)) pos = i;
		}
		new AlertChooserForPerformanceView(context, list, handler, title, pos).show();
	}

	/**
	 * 弹出选择框（VacateModel），选中后发送消息10004
	 */
	public static void setPopupSelectorForVacate(Context context, List<VacateModel> list, Handler handler,
			String title) {
		new AlertChooserForVacateView(context, list, handler, title).show();
	}
}
