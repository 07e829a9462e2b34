/*
 * Lets the user pick one CompanyModel from a grid backed by SelectCompanyAdapter. Confirm sends
 * the choice to the Handler given in the four-argument constructor, with what code 4390, and then
 * closes the dialog. The views and adapter exist only after onCreate, which also preselects the
 * first item and switches the grid to one column for three specific titles. setChecked lets a
 * caller move the selection after that.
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

public class SelectCompanyDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {

    private Context context;
    private TextView titleTextView;
    private Button confirmBtn, cancleBtn;
    private GridView gridView;
    private List<CompanyModel> machineList;
    private SelectCompanyAdapter adapter;
    /**
     * Holds the position last passed to setChecked; the selection itself is held in the models'
     * check flags.
     */
    private int checkPosition;
    private Handler handler;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tonnage_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
    }

    /**
     * The adapter is created in onCreate, so this should only be called once the dialog has been
     * created.
     */
    public void setChecked(int position){
        this.checkPosition = position;
        adapter.radioOnlyChecked(checkPosition);
        // radioOnlyChecked has already notified the adapter; this call requests one more redraw.
        adapter.notifyDataSetChanged();
    }

    private void initModule() {
        titleTextView = (TextView) this.findViewById(R.id.title);
        confirmBtn = (Button) this.findViewById(R.id.confirm);
        cancleBtn = (Button) this.findViewById(R.id.cancle);
        gridView = (GridView) this.findViewById(R.id.tonnage_gridview);
        adapter = new SelectCompanyAdapter(context,machineList);
        gridView.setAdapter(adapter);
        // Starts with the first company selected, so confirm yields a model even without a tap.
        adapter.radioOnlyChecked(0);
        gridView.setOnItemClickListener(this);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        if(title!=null&&!"".equals(title)){
            titleTextView.setText(title);
            // Each of the three listed titles sets a single column, and any other title keeps the
            // layout's column count.
            if(title.equals("销售进展")){
                gridView.setNumColumns(1);
            }else if(title.equals("选择类型")){
                gridView.setNumColumns(1);
            }else if(title.equals("选择公司")){
                gridView.setNumColumns(1);
            }
        }
    }

    private void initData() {

    }

    public SelectCompanyDialog(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    /**
     * Supplies the list, handler and title that onCreate and onClick depend on.
     */
    public SelectCompanyDialog(Context context,List<CompanyModel> machineList,Handler handler,String title) {
        super(context, R.style.category_dialog);
        this.context = context;
        this.machineList = machineList;
        this.handler = handler;
        this.title = title;

    }

    @Override
    public void onClick(View v) {

        if(v==confirmBtn){
            // 4390 is the what code that the receiving Handler must match; obj is the checked
            // model, or null when none is checked.
            handler.sendMessage(handler.obtainMessage(4390, adapter.getOnlyCheckedResult()));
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
