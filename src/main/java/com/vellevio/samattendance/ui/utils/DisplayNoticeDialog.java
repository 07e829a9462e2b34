/*
 * Shows a list of NoticeModel entries in a styled dialog and sends a tapped entry to another
 * screen. The list given to the constructor is passed to DisplayNoticeAdapter when onCreate runs.
 * The same list is read again in onItemClick to find the tapped entry's message type. A tap starts
 * the chosen activity from the stored context and then closes the dialog, while the cancel button
 * only closes it.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.vellevio.samattend.notice.view.NoticeListActivity;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;
import com.vellevio.samattendance.worklog.view.WorkWriteLogDalyActivity;

import java.util.List;

public class DisplayNoticeDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener{
    private ListView listView;
    private List<NoticeModel> list;
    private DisplayNoticeAdapter adapter;
    private Context context;
    private Button cancleBtn;

    /**
     * Leaves the list field null, so rows come only through the two-argument constructor.
     */
    public DisplayNoticeDialog(Context context){
        super(context, R.style.category_dialog);
        this.context = context;
    }
    public DisplayNoticeDialog(Context context,List<NoticeModel> list){
        super(context, R.style.category_dialog);
        this.context = context;
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notices_dialog);
        init();
    }
    private void init(){
        initModule();
        initData();
    }
    private void initModule(){
        cancleBtn = (Button) findViewById(R.id.cancle);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter receives the dialog's own list object, so the row positions it shows are the
        // same indexes used in onItemClick.
        adapter = new DisplayNoticeAdapter(context,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        cancleBtn.setOnClickListener(this);

    }
    private void initData(){

    }

    @Override
    public void onClick(View v) {
        if(v==cancleBtn){
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With an empty list no screen is opened, and the tap falls through to dismiss.
        if(list.size()>0){
            // the message type decides which screen is opened
            switch (Integer.parseInt(list.get(position).getMsgType())){
                case 1:
                    Intent intentn =new Intent(context,NoticeListActivity.class);
                    context.startActivity(intentn);
                    break;
                case 3:
                    Intent intent =new Intent(context,WorkflowApprovaList.class);
                    intent.putExtra("flag",true);
                    context.startActivity(intent);
                    break;
                case 4:
                    Intent intent1 =new Intent(context,WorkflowApprovaList.class);
                    intent1.putExtra("flag",false);
                    context.startActivity(intent1);
                    break;
                case 5:
                    Intent intent2 =new Intent(context,WorkWriteLogDalyActivity.class);
                    context.startActivity(intent2);
                    break;
                default:
                    break;
            }

        }

        // Runs for every tap, so the dialog closes even when the type matched no case.
        dismiss();
    }
}
