/*
 * Renders one row per department, showing its name and a nested grid of its staff, built by a new
 * AffiliateClientsGridAdapter over that department's user list.
 */
package com.vellevio.samattendance.client.view;

import android.content.Context;
import android.widget.GridView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

class AffiliateClientsListAdapter extends CommonAdapter<WorkLogDepartmentModel> {
    /**
     * Kept for the nested grid adapters, whose click handling casts it to an Activity.
     */
    private Context context;

    public AffiliateClientsListAdapter(Context context,
                                       List<WorkLogDepartmentModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, WorkLogDepartmentModel item, int position) {
        helper.setText(R.id.department_name, item.getDepartmentName());
        // A new grid adapter is made each time a row is bound, so the grid always reflects the
        // current department's user list.
        AffiliateClientsGridAdapter adapter = new AffiliateClientsGridAdapter(context,
                R.layout.worklog_manager_item, item.getUserList());
        GridView gridView = helper.getView(R.id.gridview);
        gridView.setAdapter(adapter);
    }

}
