package com.vellevio.samattendance.worklog.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.ui.utils.ImageDownLoad;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;
import com.vellevio.samattendance.worklog.view.WorkLogSlideNewActivity;

import java.util.List;

/**
 * 网络数据的适配器
 *
 */
public class WorkLogMangerGridAdapter extends CommonAdapter<WorkLogStaffAll>implements View.OnClickListener{
    private Context context;
    public WorkLogMangerGridAdapter(Context context, List<WorkLogStaffAll> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, WorkLogStaffAll item, int position) {
        helper.setText(R.id.user_name, item.getUsername());
        try {
            ImageView imageView = helper.getView(R.id.imageview);
            // Gray flag "1" loads with mode 0 and "0" with mode 2. Other flags or an empty image
            // URL load nothing. Load errors are caught so binding continues.
            if ("1".equals(item.getIsGray())&&!TextUtils.isEmpty(item.getUserImage())) {
                ImageDownLoad.loadImage(item.getUserImage(), imageView, 0);
            } else if ("0".equals(item.getIsGray())&&!TextUtils.isEmpty(item.getUserImage())) {
                ImageDownLoad.loadImage(item.getUserImage(), imageView, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

            // The remind marker shows only for unread items, also on a reused view.
            if("1".equals(item.getIsnotRead())){
                helper.getView(R.id.remind).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.remind).setVisibility(View.INVISIBLE);
            }

        LinearLayout gridItem =helper.getView(R.id.grid_item_layout);
        gridItem.setTag(item);
        gridItem.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The whole staff item from the tag is passed as the "item" extra.
        WorkLogStaffAll item = (WorkLogStaffAll) v.getTag();
        Intent intent = new Intent(context, WorkLogSlideNewActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }
}
