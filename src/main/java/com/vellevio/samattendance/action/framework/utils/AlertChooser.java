/*
 * Bottom-anchored dialog built through its nested Builder. The Builder inflates the panel once,
 * and each addItem appends a row in call order. setNegativeItem shows and labels the cancel row,
 * which stays hidden otherwise. Each row's click calls its listener with the dialog. The click
 * does not dismiss the dialog here, so a listener that should close it calls dismiss on the
 * chooser it receives. show displays the dialog and returns it.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

/**
 * Action sheet at the bottom of the screen: one row per item and a cancel row below them.
 */
public class AlertChooser extends Dialog {

	public interface OnItemClickListener {
		void OnItemClick(AlertChooser alertChooser);
	}

	protected AlertChooser(Context context) {
		super(context, R.style.AlertChooser);
	}

	public static class Builder {
		private final AlertChooser chooser;
		private final LinearLayout items;
		private final TextView negative;

		public Builder(Context context) {
			chooser = new AlertChooser(context);
			// Inflated with no parent, so the panel root's own layout params are dropped. The
			// window attributes set below fix the size instead.
			View panel = LayoutInflater.from(context).inflate(R.layout.alert_chooser, null);
			items = (LinearLayout) panel.findViewById(R.id.items);
			negative = (TextView) panel.findViewById(R.id.negative);
			negative.setVisibility(View.GONE);
			chooser.setContentView(panel);
			Window window = chooser.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The dialog is as wide as the screen minus a 10 dp margin on each side, and gravity
			// pins it to the bottom edge.
			params.width = Utils.getScreenWidth(context) - 2 * Utils.dip2px(context, 10);
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}

		public Builder addItem(String text, OnItemClickListener listener) {
			TextView item = (TextView) LayoutInflater.from(chooser.getContext()).inflate(
					R.layout.alert_chooser_item, items, false);
			bind(item, text, listener);
			items.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return this;
		}

		public Builder setNegativeItem(String text, OnItemClickListener listener) {
			negative.setVisibility(View.VISIBLE);
			bind(negative, text, listener);
			return this;
		}

		private void bind(TextView view, String text, final OnItemClickListener listener) {
			view.setText(text);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed: the row shows but a click does nothing.
					if (listener != null) {
						listener.OnItemClick(chooser);
					}
				}
			});
		}

		public AlertChooser show() {
			chooser.show();
			return chooser;
		}
	}
}
