/*
 * Shows a two-button confirmation dialog and forwards each button press to a callback the caller
 * supplies, one callback per button. The caller sets both callbacks through the setters. onCreate
 * finds the buttons and routes their clicks through this dialog's own onClick, which tells them
 * apart by comparing the clicked view with the stored button references. The dialog never
 * dismisses itself, so closing it is left to the callbacks.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vellevio.samattendance.action.R;

public class AttachmentDeleteDialog extends Dialog implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private CancelOnClickListener cancelOnClickListener;
    private ConfirmOnClickListener confirmOnClickListener;

    public AttachmentDeleteDialog(Context context) {
        super(context, R.style.category_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachment_delete_dialog);
        confirmButton = (Button) findViewById(R.id.confirm);
        cancelButton = (Button) findViewById(R.id.cancle);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCancelOnClickListener(CancelOnClickListener cancelOnClickListener){
        this.cancelOnClickListener = cancelOnClickListener;
    }

    public void setOnConfirmOnClickListener(ConfirmOnClickListener confirmOnClickListener){
        this.confirmOnClickListener = confirmOnClickListener;
    }

    @Override
    public void onClick(View v) {
        // Both listeners must be set before the user can click, because each one is called without
        // a null check.
        if (v == confirmButton){
            confirmOnClickListener.onClick(confirmButton);
        }
        if (v == cancelButton){
            cancelOnClickListener.onClick(cancelButton);
        }
    }

    public interface CancelOnClickListener{
        void onClick(Button button);
    }

    public interface ConfirmOnClickListener{
        void onClick(Button button);
    }
}
