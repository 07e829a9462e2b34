/*
 * Renders the entries of one work log as rows, inflating a fresh row per position and filling it
 * according to the entry's numeric type string. Types 8 to 11 get visit rows whose client name,
 * picture count and comment count open other screens, while every other type gets a plain row with
 * those three views hidden. Click listeners read their entry back from the view tag, because the
 * field bean is overwritten on each getView. Before comments open, the entry is stamped with the
 * log owner's avatar, name and the userId given to the constructor.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.client.view.ClientRecordOfCompanyActivity;
import com.vellevio.samattendance.worklog.entity.WorkLog;
import com.vellevio.samattendce.action.dynamic.ActionDynamicCommentActivity;
import com.vellevio.samattendce.action.dynamic.ReceiveActionDynamicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志流程adpater
 */
public class WorkLogNewFlowAdapter extends BaseAdapter {

    /**
     * Supplies the initial rows and, when comments are opened, the avatar and user name copied
     * onto the clicked entry.
     */
    private WorkLog workLog;
    private List<ReceiveActionDynamicModel> list;
    private ReceiveActionDynamicModel bean;
    /**
     * Owner of the work log: compared with the signed-in user to decide isOwn, and stored on an
     * entry as its work log user id.
     */
    private String userId;
    /**
     * Forwarded unchanged as the "temDay" extra to the comment screen.
     */
    private String tempDay;
    private Context context;

    public WorkLogNewFlowAdapter(Context context, WorkLog workLog, String userId, String tempDay) {
        this.context = context;
        this.userId = userId;
        this.tempDay = tempDay;
        this.workLog = workLog;
        this.list = workLog.getCrackedList();
    }

    /**
     * Swaps the list reference without copying, so later changes to the caller's list show up
     * after the next refresh.
     */
    public void setData(List<ReceiveActionDynamicModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties whichever list is held in place, so a list handed in through setData is emptied for
     * its caller as well.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        bean = list.get(position);
        // A new row is inflated on every call and convertView is ignored, so the divider hidden on
        // the last row can never carry over into another row.
        View v = LayoutInflater.from(context).inflate(R.layout.worklog_flow_list_item, null);
        // The type arrives as a string, and a null or non-numeric value makes parseInt throw; for
        // example "9" gives a visit row and "6" falls to the default plain row.
        switch (Integer.parseInt(bean.getCrackedType())) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                //上下班
                initOnOff(v, bean, position);
                break;
            case 8: //接访记录
            case 9://重要拜访
            case 10: //日常拜访
            case 11: //关怀拜访
                initVisitingClients(v, bean, position);
                break;
            // Types 6, 7 and anything outside 1 to 11 render like the types 1 to 5 rows.
            default:
                //上下班
                initOnOff(v, bean, position);
                break;
        }
        return v;
    }

    /**
     * dynamicModel 初始化上下班记录
     */
    private void initOnOff(View v, final ReceiveActionDynamicModel workLogModel, int position) {
        TextView dynamic_time = (TextView) v.findViewById(R.id.work_item_time);
        TextView dynamic_status = (TextView) v.findViewById(R.id.work_item_type);
        TextView dynamic_location = (TextView) v.findViewById(R.id.work_item_position);
        dynamic_time.setText(workLogModel.getTime());
        dynamic_status.setText(workLogModel.getType());
        dynamic_location.setText(workLogModel.getPosition());

        TextView picture = (TextView) v.findViewById(R.id.picture);
        TextView comment = (TextView) v.findViewById(R.id.comment);
        TextView clientName = (TextView) v.findViewById(R.id.work_item_name);
        ImageView divider = (ImageView) v.findViewById(R.id.divider);
        // The layout is shared with visit rows, so the visit-only views are removed with GONE and
        // take no space.
        picture.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        clientName.setVisibility(View.GONE);
        // Only the final row hides its divider; with three entries that is position 2, and
        // INVISIBLE keeps the divider's space.
        if (position == list.size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * dynamicModel 初始化拜访记录
     */
    private void initVisitingClients(View v, final ReceiveActionDynamicModel workLogModel, int position) {
        ImageView divider = (ImageView) v.findViewById(R.id.divider);
        if (position == list.size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        }

        TextView dynamic_time = (TextView) v.findViewById(R.id.work_item_time);
        TextView dynamic_status = (TextView) v.findViewById(R.id.work_item_type);
        TextView dynamic_location = (TextView) v.findViewById(R.id.work_item_position);
        TextView clientName = (TextView) v.findViewById(R.id.work_item_name);
        TextView picture = (TextView) v.findViewById(R.id.picture);
        TextView comment = (TextView) v.findViewById(R.id.comment);
        dynamic_time.setText(workLogModel.getTime());
        dynamic_status.setText(workLogModel.getType());
        dynamic_location.setText(workLogModel.getPosition());
        clientName.setText(workLogModel.getKiname());
        picture.setText(workLogModel.getPictureNumber());
        comment.setText(workLogModel.getCommentNumber());

        // Each clickable view carries its own entry, so a click acts on the row it belongs to
        // rather than on the last-bound bean.
        clientName.setTag(workLogModel);
        picture.setTag(workLogModel);
        comment.setTag(workLogModel);

        //进入拜访记录
        clientName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveActionDynamicModel workLogModel = (ReceiveActionDynamicModel) v.getTag();

                Intent intent = new Intent(context, ClientRecordOfCompanyActivity.class);
                // The client record screen receives the entry's kiId and kiFlag as extras.
                intent.putExtra("kiId", workLogModel.getKiId());
                intent.putExtra("kiFlag", workLogModel.getKiFlag());
                context.startActivity(intent);
            }
        });

        //查看图片
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReceiveActionDynamicModel item = (ReceiveActionDynamicModel) v.getTag();
                // Paths are gathered in slot order 1 to 4, skipping null or empty ones; if only
                // slots 1 and 3 are set the list holds those two.
                ArrayList<String> listPath = new ArrayList<String>();//集合用户保存图片的路径
                if (!TextUtils.isEmpty(item.getImagePath1()))
                    listPath.add(item.getImagePath1());
                if (!TextUtils.isEmpty(item.getImagePath2()))
                    listPath.add(item.getImagePath2());
                if (!TextUtils.isEmpty(item.getImagePath3()))
                    listPath.add(item.getImagePath3());
                if (!TextUtils.isEmpty(item.getImagePath4()))
                    listPath.add(item.getImagePath4());
                // With no paths a short toast appears instead of opening the picture viewer.
                if (listPath.size() > 0) {
                    Intent intent = new Intent(context, ShowPictureActivity.class);
                    intent.putExtra("listPath", listPath);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "无附件图片！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //进入评论
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveActionDynamicModel workLogModel = (ReceiveActionDynamicModel) v.getTag();
                Intent intent = new Intent(context, ActionDynamicCommentActivity.class);
                // These setters change the entry object held in the list itself, so it keeps the
                // owner's avatar, name and id after the comment screen opens.
                workLogModel.setAvatarUrl(workLog.getUserImage());
                workLogModel.setUserName(workLog.getUsername());
                workLogModel.setWorkLogUserId(userId);
                intent.putExtra("item", workLogModel);
                intent.putExtra("temDay", tempDay);
                //判断是否为本人的工作日志
                if (MineAppliction.user.getUserId().equals(userId)) {
                    //本人的日志
                    intent.putExtra("isOwn", true);
                }
                // isOwn is added only for the owner; for anyone else the extra is absent rather
                // than false.
                context.startActivity(intent);
            }
        });
    }

}
