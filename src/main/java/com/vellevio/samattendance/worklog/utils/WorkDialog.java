/*
 * A confirmation dialog that shows a title, a content message and the current user's name with a
 * server time. On creation it builds a Cracked record from the "LBS" shared preferences:
 * coordinate, province, city, district and address, plus the type flag. Confirm sends that record
 * to the caller's handler as a message whose what is flag and whose obj is the record, then
 * dismisses. Cancel only dismisses. Views must be looked up in initModule before initData and init
 * write text into them.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.entity.Cracked;
import com.vellevio.samattendance.action.framework.utils.AppConfig;

public class WorkDialog extends Dialog implements android.view.View.OnClickListener {
    
    private String titleTextString;
    private String contentString;
    private TextView contentTextView;
    private TextView titleTextView;
    private Button confirmBtn;
    private Button cancleBtn;
    private Handler mHandler;
    private SharedPreferences sharedPreferences;
    private TextView attendance_timeTextView;
    /**
     * Public and rebuilt on every onCreate by getAttendanceData, so it reflects the preferences at
     * the time the dialog is created.
     */
    public Cracked cracked;
    private String type;
    private Context context;
    private int flag;
    private String serverTime;

    public WorkDialog(Context context, String title, Handler handler,
            String content, String type, int flag,String serverTime) {
        super(context, R.style.category_dialog);
        this.titleTextString = title;
        this.mHandler = handler;
        this.contentString = content;
        this.type = type;
        this.context = context;
        this.flag = flag;
        this.serverTime = serverTime;
    }
    
    /**
     * Leaves handler, type, flag, context and serverTime unset. Confirm then only dismisses, and
     * the time line shows the name followed by "null", because StringBuilder appends a null String
     * as that text.
     */
    public WorkDialog(Context context, String title, 
            String content) {
        super(context, R.style.category_dialog);
        this.titleTextString = title;
        this.contentString = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
        contentTextView.setText(contentString);
    }

    private void initModule() {
        attendance_timeTextView = (TextView) findViewById(R.id.attendance_time);
        contentTextView = (TextView) findViewById(R.id.attendance_status);
        titleTextView = (TextView) findViewById(R.id.title);
        confirmBtn = (Button) findViewById(R.id.confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);
        confirmBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    private void initData() {
        // Reads preferences through AppConfig.getContext() rather than the dialog's own context.
        sharedPreferences = AppConfig.getContext()
                .getSharedPreferences("LBS", Context.MODE_PRIVATE);
        getAttendanceData();
        titleTextView.setText(titleTextString);
        // The user's name and serverTime are joined by one space; MineAppliction.user must be
        // non-null here.
        attendance_timeTextView.setText(new StringBuilder().append(MineAppliction.user.getName()).append(" ").append(serverTime).toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.confirm:
            if(cracked == null){
                Toast.makeText(context, "未获取位置信息，请重新操作！", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no handler, as with the two-argument constructor, confirm just closes the
            // dialog.
            if (mHandler != null) {
                // flag becomes msg.what, so one handler can tell which request the record answers.
                mHandler.sendMessage(mHandler.obtainMessage(flag, cracked));
            }
            dismiss();
            break;
        case R.id.cancle:
            dismiss();
            break;
        default:
            break;
        }
    }

    public void getAttendanceData() {
        cracked = new Cracked();
        // Missing keys become empty strings, never null, so every field of the record is set even
        // before any location was saved.
        cracked.setCoordinate(sharedPreferences.getString("COORD", ""));
        cracked.setProvincename(sharedPreferences
                .getString("PROVINCE", ""));
        cracked.setCityname(sharedPreferences.getString("CITY", ""));
        cracked.setAreaname(sharedPreferences.getString("DISTRICT", ""));
        cracked.setCrackedLocation(sharedPreferences.getString("ADDR",
                ""));
        cracked.setFlag(type);
    }
}
