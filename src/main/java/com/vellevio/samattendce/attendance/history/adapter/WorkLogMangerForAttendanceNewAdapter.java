/*
 * Renders the attendance summary grouped by department: each row shows a department name above a
 * GridView of that department's staff, filled by WorkLogMangerForAttendanceGridAdapter.
 */
package com.vellevio.samattendce.attendance.history.adapter;

import android.content.Context;
import android.widget.GridView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

/**
 * Desc: 汇总-考勤 界面上按部门分组的人员数据填充
 */
public class WorkLogMangerForAttendanceNewAdapter extends CommonAdapter<WorkLogDepartmentModel> {

    private Context context;

    public WorkLogMangerForAttendanceNewAdapter(Context context, List<WorkLogDepartmentModel> mDatas
            , int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, WorkLogDepartmentModel item, int position) {
        helper.setText(R.id.department_name, item.getDepartmentName());
        // A fresh grid adapter is built on every bind, so a recycled row shows only the current
        // department's user list. Each staff cell uses the worklog_manager_item layout.
        WorkLogMangerForAttendanceGridAdapter workLogForAttendanceGridAdapter = new WorkLogMangerForAttendanceGridAdapter(context, item.getUserList(), R.layout.worklog_manager_item);

        GridView gridView = (GridView) helper.getView(R.id.gridview);
        gridView.setAdapter(workLogForAttendanceGridAdapter);
    }

}
