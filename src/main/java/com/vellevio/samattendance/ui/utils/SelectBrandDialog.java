/*
 * Shows a dialog with a title, a grid of ReceiveMixModel radio buttons backed by
 * SelectBrandAdapter, and confirm and cancel buttons. The five-argument constructor supplies the
 * list, the target Handler, the title and the message code. The views and adapter are only built
 * in onCreate. A tap on a cell makes it the single choice, confirm posts the chosen model to the
 * Handler under handlerFlag and closes the dialog, and cancel only closes it.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;

public class SelectBrandDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {

    private Context context;
    private TextView titleTextView;
    private Button confirmBtn, cancleBtn;
    private GridView gridView;
    private List<ReceiveMixModel> list;
    private SelectBrandAdapter adapter;
    private Handler handler;
    private String title;
    /**
     * The message what value that lets the receiving Handler tell this dialog's result apart from
     * other messages.
     */
    private int handlerFlag;


    /**
     * Sets only the context, so the list, handler and title stay null.
     */
    public SelectBrandDialog(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    public SelectBrandDialog(Context context,List<ReceiveMixModel> list,Handler handler, String title,int handlerFlag) {
        super(context, R.style.category_dialog);
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.title = title;
        this.handlerFlag = handlerFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because initModule finds its views with
        // findViewById.
        setContentView(R.layout.tonnage_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
    }

    private void initModule() {
        titleTextView = (TextView) this.findViewById(R.id.title);
        confirmBtn = (Button) this.findViewById(R.id.confirm);
        cancleBtn = (Button) this.findViewById(R.id.cancle);
        gridView = (GridView) this.findViewById(R.id.tonnage_gridview);
        adapter = new SelectBrandAdapter(context,list);
        gridView.setAdapter(adapter);
        // Preselects the first item so that confirming without a tap still returns a model; with
        // an empty list nothing gets checked.
        adapter.radioOnlyChecked(0);
        gridView.setOnItemClickListener(this);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Only a non-empty title replaces the title text that comes from the layout.
        if(title!=null&&!"".equals(title)){
            titleTextView.setText(title);
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        if(v==confirmBtn){
            // The message carries the checked model as obj, or null if none is checked. It is sent
            // before dismiss and handled later on the Handler's thread.
            handler.sendMessage(handler.obtainMessage(handlerFlag, adapter.getOnlyCheckedResult()));
            dismiss();
        }

        if(v==cancleBtn){
            dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.radioOnlyChecked(position);
    }



}
