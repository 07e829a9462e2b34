/*
 * Binds one staff member per grid cell: name, avatar, an unread dot and a tap handler. Avatars
 * come from the shared MineAppliction.map, which maps an image URL to a local file path. When no
 * path is cached, a placeholder image is shown and MyTask is started with this adapter and the
 * same map. Tapping a cell opens AttendanceHistoryPersonActivity for that staff member.
 */
package com.vellevio.samattendce.attendance.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ImageTools;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.MyTask;
import com.vellevio.samattendance.worklog.utils.ViewHolder;
import com.vellevio.samattendce.attendance.history.view.AttendanceHistoryPersonActivity;

import java.util.List;
import java.util.Map;

/**
 * Desc: 主页中的人员列表
 */
public class WorkLogMangerForAttendanceGridAdapter extends CommonAdapter<WorkLogStaffAll> implements View.OnClickListener {
    /**
     * Holds the same map instance as MineAppliction.map, so entries added elsewhere are seen on
     * the next bind.
     */
    private Map<String, String> map = MineAppliction.map;
    private Context context;

    public WorkLogMangerForAttendanceGridAdapter(Context context, List<WorkLogStaffAll> mDatas
            , int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, WorkLogStaffAll item, int position) {
        helper.setText(R.id.user_name, item.getUsername());
        String url = item.getUserImage();


        String path = map.get(url);

        if (path != null) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            // An isGray value of "0" draws the cached avatar in grayscale; any other value keeps
            // the colour image.
            if ("0".equals(item.getIsGray())) {
                bm = ImageTools.toGrayscale(bm);
            }
            helper.setImageBitmap(R.id.imageview, bm);
        } else {
            // 本地没有缓存时异步下载头像
            ((ImageView) helper.getView(R.id.imageview)).setImageResource(R.drawable.cp_bg1);
            MyTask mt = new MyTask(this, context, map, true);
            mt.execute(url, "0");
        }


        //是否显示红点
        if ("1".equals(item.getIsnotRead())) {
            helper.getView(R.id.remind).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell's size the same whether or not the dot
            // shows.
            helper.getView(R.id.remind).setVisibility(View.INVISIBLE);
        }


        LinearLayout item_layout = (LinearLayout) helper.getView(R.id.grid_item_layout);
        // The bound item is kept in the layout's tag, so the single shared click listener knows
        // which staff member was tapped.
        item_layout.setTag(item);
        item_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        WorkLogStaffAll item = (WorkLogStaffAll) v.getTag();

        Intent intent = new Intent(context, AttendanceHistoryPersonActivity.class);
        // userId carries the signed-in user and queryId carries the tapped staff member.
        intent.putExtra("userId", MineAppliction.user.getUserId());
        intent.putExtra("queryId", item.getUserId());
        context.startActivity(intent);

    }
}
