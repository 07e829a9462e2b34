/*
 * A dialog that lists DepartmentModel items in a grid through a DepartmentAdapter, with confirm
 * and cancel buttons and an optional title. The constructors that take a list also take the
 * Handler, and the four-argument one takes a title as well. The views and adapter are built in
 * onCreate. A grid tap calls the adapter's radioOnlyChecked. Confirm sends the adapter's
 * getOnlyCheckedResult to the Handler as message 4096 and then dismisses the dialog.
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

public class SelectDepartmentView extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {

    private Context context;
    private TextView titleTextView;
    private Button confirmBtn, cancleBtn;
    private GridView gridView;
    private List<DepartmentModel> list;
    private DepartmentAdapter adapter;
    private Handler handler;
    private String title;


    /**
     * Sets only the context, so the list and handler stay null.
     */
    public SelectDepartmentView(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    /**
     * Leaves the title null, so the layout's own title text is shown.
     */
    public SelectDepartmentView(Context context,List<DepartmentModel> list,Handler handler) {
        super(context, R.style.category_dialog);
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    public SelectDepartmentView(Context context,List<DepartmentModel> list,Handler handler, String title) {
        super(context, R.style.category_dialog);

        this.context = context;
        this.list = list;
        this.handler = handler;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that initModule's findViewById calls find the layout's
        // views.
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
        adapter = new DepartmentAdapter(context,list);
        gridView.setAdapter(adapter);
        // Before any tap, asks the adapter to mark position 0 as the default choice.
        adapter.radioOnlyCheckedDefault(0);
        gridView.setOnItemClickListener(this);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // An empty or null title keeps the text from the layout.
        if(title!=null&&!"".equals(title)){
            titleTextView.setText(title);
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        if(v==confirmBtn){
            // 4096 is the what code for this dialog's result, and obj carries whatever the adapter
            // reports as checked. The message is posted before the dialog closes.
            handler.sendMessage(handler.obtainMessage(4096, adapter.getOnlyCheckedResult()));
            dismiss();
        }

        if(v==cancleBtn){
            dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped position to the adapter, which owns the selection state.
        adapter.radioOnlyChecked(position);
    }



}
