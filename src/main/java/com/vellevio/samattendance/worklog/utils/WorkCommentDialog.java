/*
 * A dialog that collects a comment. Confirm rejects empty text with a toast; otherwise it
 * dismisses the dialog and sends the caller's handler a message with what 10001 and the text as
 * obj. Cancel only dismisses. Shortly after onCreate, handler1 focuses the input field and shows
 * the soft keyboard.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;

public class WorkCommentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private Button confirm;
    private Button cancle;
    private EditText comment;

    public WorkCommentDialog(Context context, Handler handler) {
        // The handler belongs to the caller and is the only route by which the entered text leaves
        // the dialog.
        super(context, R.style.category_dialog);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worklog_comment_dialog);
        init();
    }
    
    private void init(){
        confirm = (Button) findViewById(R.id.confirm);
        cancle = (Button) findViewById(R.id.cancle);
        comment = (EditText) findViewById(R.id.work_comment);
        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);
        
        // Delayed 100 ms so the keyboard is requested after the dialog window is up; the message's
        // what value is not read.
        handler1.sendEmptyMessageDelayed(0, 100);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm:
            String content = comment.getText().toString();
            // Only empty text is rejected; whitespace-only input passes.
            if(TextUtils.isEmpty(content)){
                Toast.makeText(context, "请填写评论！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed before sending, so the caller receives the text in msg.obj after the
            // dialog closes.
            dismiss();
            handler.sendMessage(handler.obtainMessage(10001, content));
            break;
        case R.id.cancle://取消当前窗口
            dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * 当弹框出现后，输入框自动获取焦点（自动显示键盘）
     */
    Handler handler1 = new Handler() {

        // Created with the no-argument Handler constructor, so it runs on the looper of the thread
        // that built the dialog.
        @Override
        public void handleMessage(Message msg) {
            comment.setFocusable(true);
            comment.setFocusableInTouchMode(true);
            comment.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) comment
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(comment, 0);
        }
    };
    
}
