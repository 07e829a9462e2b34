/*
 * Shows a phone number in a dialog and places a call through AppTools.callPhone when the user
 * confirms or taps the phone row. The number and context come from the two-argument constructor.
 * initData and onClick use them after onCreate has set up the views. Cancel only closes the
 * dialog.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;

public class MoreCustomerPhoneDialogView extends Dialog implements View.OnClickListener {
    private TextView phoneTextView;
    private Button confirmBtn;
    private Button cancleBtn;
    private Context context;
    private String phoneString;
    private LinearLayout aciton_phone;

    /**
     * Leaves phoneString and context null, so only the two-argument constructor supplies the
     * number that is shown and dialled.
     */
    public MoreCustomerPhoneDialogView(Context context) {
        super(context, R.style.category_dialog);
    }
    public MoreCustomerPhoneDialogView(Context context,String phone) {
        super(context, R.style.category_dialog);
        this.phoneString=phone;
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_phone_dialog);
        init();
    }

    private void init(){
        initModule();
        initData();
    }

    private void initModule(){
        confirmBtn = (Button) findViewById(R.id.confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);
        phoneTextView = (TextView) findViewById(R.id.content);
        aciton_phone = (LinearLayout)findViewById(R.id.aciton_phone);
        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        aciton_phone.setOnClickListener(this);

    }
    /**
     * A null number leaves the text from the layout in place.
     */
    private void initData(){
        if(phoneString!=null){
            phoneTextView.setText(phoneString);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm and the phone row do the same thing: call the stored number, then dismiss the
        // dialog.
        if(v==confirmBtn){
            AppTools.callPhone(context,phoneString);
            dismiss();
        }else if(v==cancleBtn){
            dismiss();
        }
        else if(v == aciton_phone){
            AppTools.callPhone(context, phoneString);
            dismiss();
        }
    }
}
