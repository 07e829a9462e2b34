/*
 * Confirms a customer lookup by showing the customer's name, phone, last-visit text and a status
 * heading, then may signal the caller's Handler. The constructor turns the title code into a
 * heading, onCreate builds the views, and initData copies the model fields into them. On confirm,
 * a message is posted only for a new customer; cancel just dismisses the dialog.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;

public class CustomerAddDefineDialogView extends Dialog implements View.OnClickListener {
    private TextView customerNameTextView;
    private TextView customerPhoneTextView;
    private TextView titleTextView;
    private TextView lastVisitTextView;
    private Button confirmBtn;
    private Button cancleBtn;
    private ReceiveCustomerInfoModel receiveCustomerInfoModel;
    private Handler handler;
    private String  title;
    private String  lastTime;
    private Context context;

    /**
     * title is a code, not display text: "0" gives the new-customer heading and any other value
     * gives the existing-customer heading. A null title throws NullPointerException from equals.
     * model must be non-null by the time initData runs.
     */
    public CustomerAddDefineDialogView(Context context,Handler mHandler,ReceiveCustomerInfoModel model, String title,String lastTime) {
        super(context, R.style.category_dialog);
        this.receiveCustomerInfoModel = model;
        this.lastTime = lastTime;
        this.handler = mHandler;
        this.context = context;
        if (title.equals("0")){
            this.title = "新客户";
        }else {
            this.title = "客户已存在";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_add_define_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
    }

    private void initModule() {
        customerNameTextView = (TextView) findViewById(R.id.customer_name);
        customerPhoneTextView = (TextView) findViewById(R.id.take_customer_telephone);
        titleTextView = (TextView) findViewById(R.id.customer_exits_id);
        lastVisitTextView = (TextView) findViewById(R.id.lastvisit);
        confirmBtn = (Button) findViewById(R.id.recond_confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);
        confirmBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    /**
     * Must run after initModule, because the TextViews are null until they are found there.
     */
    private void initData() {
        customerNameTextView.setText(receiveCustomerInfoModel.getKiName());
        customerPhoneTextView.setText(receiveCustomerInfoModel.getKiPhone1());
        titleTextView.setText(title);
        lastVisitTextView.setText(lastTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.recond_confirm:
                // The heading doubles as state. For a customer already on record the dialog closes
                // without notifying the handler. For a new one it posts a message with code 4105
                // first and then closes.
                if (!title.equals("客户已存在")){
                    handler.sendMessage(handler.obtainMessage(4105));
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
