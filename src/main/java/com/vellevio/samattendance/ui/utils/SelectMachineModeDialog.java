/*
 * Offers a grid of MachineEntity choices through a MachineModelAdapter, with confirm and cancel
 * buttons. The four-argument constructor provides the list, the Handler and the title. onCreate
 * inflates the layout, wires the adapter and listeners, and preselects position 0. A tap moves the
 * selection to that cell, confirm posts the adapter's checked result to the Handler under code
 * 4375 and closes the dialog, and cancel only closes it.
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
import com.vellevio.samattendance.businessopportunity.entity.MachineEntity;

import java.util.List;

public class SelectMachineModeDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {

    private Context context;
    private TextView titleTextView;
    private Button confirmBtn, cancleBtn;
    private GridView gridView;
    /**
     * The entities are handed to the adapter as they are, with no copy made here.
     */
    private List<MachineEntity> machineList;
    private MachineModelAdapter adapter;
    private Handler handler;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout before init, because initModule looks its views up by id.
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
        adapter = new MachineModelAdapter(context,machineList);
        gridView.setAdapter(adapter);
        // Preselects the first entity so that confirm has a result without a tap.
        adapter.radioOnlyChecked(0);
        gridView.setOnItemClickListener(this);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The title is shown only when it is non-null and non-empty.
        if(title!=null&&!"".equals(title)){
            titleTextView.setText(title);
        }
    }

    private void initData() {

    }

    /**
     * Sets only the context; the list, handler and title stay null.
     */
    public SelectMachineModeDialog(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    public SelectMachineModeDialog(Context context,List<MachineEntity> machineList,Handler handler,String title) {
        super(context, R.style.category_dialog);
        this.context = context;
        this.machineList = machineList;
        this.handler = handler;
        this.title = title;
    }

    @Override
    public void onClick(View v) {

        if(v==confirmBtn){
            // 4375 is the what code the receiving Handler must match, and obj is the adapter's
            // checked result. The message is sent before dismiss.
            handler.sendMessage(handler.obtainMessage(4375, adapter.getOnlyCheckedResult()));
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
