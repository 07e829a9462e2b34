/*
 * Shows one row per department with its name and a nested grid of that department's users.
 * CommonAdapter calls convert for each item, and convert attaches a new WorkLogMangerGridAdapter
 * over the item's user list to the row's GridView.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.content.Context;
import android.widget.GridView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

/**
 * 网络数据的适配器
 *
 */
public class WorkLogMangerNewAdapter extends CommonAdapter<WorkLogDepartmentModel> {
     private Context context;
    public WorkLogMangerNewAdapter(Context context, List<WorkLogDepartmentModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
           this.context = context;
    }
    @Override
    public void convert(ViewHolder helper, WorkLogDepartmentModel item, int position) {

           helper.setText(R.id.department_name, item.getDepartmentName());

        // A new grid adapter is built on every bind, so a recycled row shows only the current
        // department's users.
        WorkLogMangerGridAdapter adapter =  new WorkLogMangerGridAdapter(context, item.getUserList(),R.layout.worklog_manager_item);
        GridView gridView = helper.getView(R.id.gridview);
        gridView.setAdapter(adapter);

    }

}
