/*
 * Shows ReceiveMixModel entries as a toggleable grid in a dialog and reports the selection to a
 * Handler. The list from the constructor becomes the adapter's list, so taps change the check
 * flags on the caller's models, and those changes remain even if the dialog is cancelled. Confirm
 * sends the checked entries as the obj of a message whose what is 0x1119, then closes the dialog.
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

import com.vellevio.samattendance.action.R;

import java.util.List;

public class MaketActionView extends Dialog implements View.OnClickListener ,
        AdapterView.OnItemClickListener{
    private GridView gridView;
    private MaketActionAdapter adapter;
    private Button confirmBtn;
    private Button cancleBtn;
    private Context context;
    private Handler handler;
    private List<ReceiveMixModel> maketAction;
    public MaketActionView(Context context, Handler handler, List<ReceiveMixModel> maketAction){
        super(context, R.style.category_dialog);
        this.handler=handler;
        this.maketAction=maketAction;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maket_action_dialog);
        init();
    }
    private void init(){
        initModule();
        initData();
    }
    private void initModule(){
        confirmBtn = (Button) findViewById(R.id.confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);
        gridView = (GridView) findViewById(R.id.maket_action_gridview);

        //初始化适配器
        adapter = new MaketActionAdapter(context, maketAction);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

    }
    private void initData(){

    }

    @Override
    public void onClick(View v) {
        if(v==confirmBtn){
            // getCheckedResult returns a new ArrayList, so the receiver gets a list separate from
            // the adapter's that holds the same model objects.
            handler.sendMessage(handler.obtainMessage(0x1119, adapter.getCheckedResult()));
            dismiss();
        }
        if(v==cancleBtn){
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap flips one entry, so several entries can be selected at once.
        adapter.radioChecked(position);
    }
}
