/*
 * Fills each grid cell with a staff member's name and picture. When a cell is tapped, it returns
 * that member's user id to the calling screen with result code 1001 and then closes the host
 * activity.
 */
package com.vellevio.samattendance.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;

import java.util.List;

class AffiliateClientsGridAdapter extends QuickAdapter<WorkLogStaffAll> implements View.OnClickListener {


    public AffiliateClientsGridAdapter(Context context, int layoutResId,
                                       List<WorkLogStaffAll> data) {
        super(context, layoutResId, data);
    }

    protected void convert(BaseAdapterHelper helper, WorkLogStaffAll item) {
        helper.setText(R.id.user_name, item.getUsername());
        ImageView mImage = helper.getView(R.id.imageview);
        // The image is loaded only when a picture path is present; otherwise the view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(item.getUserImage())) {
            ImageDownLoad.loadImage(item.getUserImage(), mImage, 0);
        }
        LinearLayout layout = helper.getView(R.id.grid_item_layout);
        // The item is stored as the cell's tag so the shared click handler can tell which staff
        // member was tapped.
        layout.setTag(item);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WorkLogStaffAll staffAll = (WorkLogStaffAll) v.getTag();
        Intent intent = new Intent();
        // The adapter's context must be an Activity for the casts below; the caller reads the user
        // id from the "id" extra.
        intent.putExtra("id", staffAll.getUserId());
        ((Activity) context).setResult(1001, intent);
        ((Activity) context).finish();
    }

}
