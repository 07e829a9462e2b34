/*
 * Lets the user pick a start day and an end day and sends them, with the kiId and kiFlag this
 * screen was started with, to the visit search results. setCurrentDate records in flag which field
 * the shared date picker listener should fill, and inspectDate formats each picked day. On
 * confirm, the dates either start a new results screen or, when this screen was started for a
 * result, go back to the caller.
 */
package com.vellevio.samattendance.client.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

import java.util.Calendar;

/**
 * 客户拜访记录按时间搜索界面
 */
public class ClientRecordSearchActivity extends ActivityBase {
    private Button backButton;
    private Button searchButton;
    private TextView startTextView;
    private TextView endTextView;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private String startTime;
    private String endTime;
    private String kiId;
    private String kiFlag;
    /**
     * Created once, so the picker always opens on the day this screen was created, not on a day
     * picked earlier.
     */
    private Calendar calendar = Calendar.getInstance();
    private int years;
    private int month;
    private int day;
    /**
     * 1 while the start date is being picked and 0 for the end date; onDateSet reads it to choose
     * which field to fill.
     */
    private int flag;

    @Override
    protected int setContentViewResId() {
        return R.layout.more_customer_record_search_activity;
    }

    @Override
    protected void findWigetAndListener() {
        searchButton = (Button) getViewById(R.id.confirm);
        searchButton.setOnClickListener(this);

        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);

        startTextView = (TextView) getViewById(R.id.start);
        endTextView = (TextView) getViewById(R.id.end);
        startLayout = (RelativeLayout) getViewById(R.id.start_layout);
        startLayout.setOnClickListener(this);
        endLayout = (RelativeLayout) getViewById(R.id.end_layout);
        endLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        kiId = intent.getStringExtra("kiId");
        kiFlag = intent.getStringExtra("kiFlag");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                Intent intent = new Intent(this, ClientRecordSearchResultActivity.class);
                // The dates are read from the text views, so a field the user never picked sends
                // whatever text the view already holds.
                intent.putExtra("startTime", startTextView.getText().toString());
                intent.putExtra("endTime", endTextView.getText().toString());
                intent.putExtra("kiId",kiId);
                intent.putExtra("kiFlag",kiFlag);
                // getCallingActivity is non-null only when this screen was launched with
                // startActivityForResult.
                if (getCallingActivity() != null) {
                    // The results screen asked for new dates: they go back to it.
                    setResult(RESULT_OK, intent);
                } else {
                    startActivity(intent);
                }
                // Finishes in both branches, so this screen is not left on the back stack behind
                // the results.
                finish();
                break;
            case R.id.start_layout:
                setCurrentDate(R.id.start);
                break;
            case R.id.end_layout:
                setCurrentDate(R.id.end);
                break;
        }
    }

    private void setCurrentDate(int viewId) {
        if (viewId == R.id.start) {
            flag = 1;
        } else {
            flag = 0;
        }
        new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (flag == 1) {
                startTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
                startTime = inspectDate(year, monthOfYear, dayOfMonth);
            } else {
                endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
                endTime = inspectDate(year, monthOfYear, dayOfMonth);
            }
        }
    };

    /**
     * Converts the picker's zero-based month to 1–12 and pads month and day to two digits, giving
     * year-MM-dd; for example, monthOfYear 0 and dayOfMonth 5 become "01" and "05".
     */
    private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
        String tempMonth = String.valueOf((monthOfYear + 1));
        String tempDay = String.valueOf(dayOfMonth);
        if (monthOfYear + 1 < 10) {
            tempMonth = "0" + String.valueOf((monthOfYear + 1));
        }
        if (dayOfMonth < 10) {
            tempDay = "0" + String.valueOf(dayOfMonth);
        }
        return new StringBuilder(String.valueOf(year)).append("-")
                .append(tempMonth).append("-").append(tempDay).toString();
    }
}
