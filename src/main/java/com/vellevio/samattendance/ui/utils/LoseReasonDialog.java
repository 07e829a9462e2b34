/*
 * Collects a typed reason in a dialog and hands it to the caller's Handler. On confirm, non-empty
 * text is sent as the obj of a message whose what is 0x0011, and the dialog closes. Empty text
 * shows a toast and keeps the dialog open so the user can type. Cancel closes the dialog without
 * sending anything.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;

public class LoseReasonDialog extends Dialog implements View.OnClickListener{
    private Button confirmBtn;
    private Button cancleBtn;
    private EditText reasonEditText;
    private Context context;
    private Handler mHandler;

    public LoseReasonDialog(Context context, Handler mHandler){
        super(context, R.style.category_dialog);
        this.context = context;
        this.mHandler=mHandler;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losereason_dialog);
        init();
    }
    private void init(){
        initModule();
        initData();
    }
    private void initModule(){
        confirmBtn = (Button) findViewById(R.id.confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);
        reasonEditText = (EditText) findViewById(R.id.reason);
        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

    }
    private void initData(){

    }

    @Override
    public void onClick(View v) {
        if(v==confirmBtn){
            String str=reasonEditText.getText().toString();
            // TextUtils.isEmpty rejects only null or zero-length text, so a reason made only of
            // spaces is accepted and sent.
            if(!TextUtils.isEmpty(str)){
                // The message is obtained from the same Handler it is sent to, so it is delivered
                // on that Handler's thread.
                mHandler.sendMessage(mHandler.obtainMessage(0x0011, str));
                dismiss();
            }
            else{
                Toast.makeText(context,"失利原因不能为空！",Toast.LENGTH_SHORT).show();
            }
        }else if(v==cancleBtn){
            dismiss();
        }
    }
}
