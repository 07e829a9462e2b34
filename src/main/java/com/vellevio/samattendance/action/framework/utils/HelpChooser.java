/*
 * Shows a help dialog whose content is the help_dialog_normal layout, placed near the bottom of
 * the screen. The constructors are protected, so callers go through Builder. The Builder makes one
 * dialog up front, create inflates the layout and applies the outside-touch setting, and show does
 * that and then displays it. onCreate runs on first show and only sizes the window.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellevio.samattendance.action.R;

@SuppressLint("InflateParams")
public class HelpChooser extends Dialog {
    private Context context;
    protected HelpChooser(Context context) {
        super(context, R.style.AlertChooser);
        this.context = context;
    }

    protected HelpChooser(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int marginBorder = Utils.dip2px(context, 10);
        // Width is the screen less 10 dp on each side. Bottom gravity with y = 20 lifts the dialog
        // 20 px off the edge.
        params.width = Utils.getScreenWidth(context) - (marginBorder * 2);
        params.gravity = Gravity.BOTTOM;
        params.y = 20;
        window.setAttributes(params);
    }

    public static class Builder {
        /**
         * Defaults to true, so a touch outside closes the dialog unless this is set false before
         * create.
         */
        private boolean canceledOnTouchOutside = true;
        private HelpChooser chooser;
        private Context context; 

        public Builder(Context context) {
            this.chooser = new HelpChooser(context);
            this.context = context;
            init();
        }

        public Builder(Context context, int theme) {
            this.chooser = new HelpChooser(context, theme);
            this.context = context;
            init();
        }

        private void init() {

        }

        /**
         * 设置点击屏幕外是否消失
         */
        public Builder setCanceledOnTouchOutside(boolean canceled) {
            // Only stored here. It takes effect when create applies it.
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * Each call inflates a fresh layout and replaces the content of the same dialog instance.
         */
        public HelpChooser create() {
            if (chooser != null) {
                View iPanel = LayoutInflater.from(context)
                        .inflate(R.layout.help_dialog_normal, null);
                chooser.setCanceledOnTouchOutside(canceledOnTouchOutside);
                chooser.setContentView(iPanel);
                return chooser;
            }
            return null;
        }

        /**
         * Returns the same instance that create built, so the caller can dismiss it later.
         */
        public HelpChooser show() {
            create().show();
            return chooser;
        }

    }
}
