/*
 * Approval-only variant of the reminder list. It takes a promptType from the launching intent,
 * sends it with the user's id and number in a "getMsgList" request, and shows the reply in a
 * pull-to-refresh list. The first load runs from initData and later ones run from a pull.
 * onPostExecute shows a hint when the request fails or returns no rows. Only message types 3 and 4
 * get an icon and a tap target, and both open the workflow approval list with "remind" set.
 */
package com.vellevio.samattendance.attendence.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.ui.utils.NoticeModel;
import com.vellevio.samattendance.workflow.view.WorkflowApprovaList;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ReminderListActivity
 * @Description: 提醒
 */
public class ReminderListActivity extends ActivityBase implements
        SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
    private Button button;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Unlike the other reminder screen, data starts as an empty list, so the adapter and
     * onItemClick have a list to work with before the first reply.
     */
    private List<NoticeModel> data=new ArrayList<NoticeModel>();
    private boolean isRefresh;
    private TextView titleTextView;
    private TextView tishiTextView;
    private QuickAdapter<NoticeModel> adapter = new QuickAdapter<NoticeModel>(
            this, R.layout.reminder_activity_item, data) {

        @Override
        protected void convert(BaseAdapterHelper helper, NoticeModel item) {
            helper.setText(R.id.type, item.getMsgTypeName());
            helper.setText(R.id.time, item.getMsgDate());
            helper.setText(R.id.count, item.getMsgContent());
            int type = Integer.valueOf(item.getMsgType());
            setRemindImage((ImageView) helper.getView(R.id.image), type);
        }
    };
    /**
     * Read once in initData and sent unchanged in every request. It is null if the caller passed
     * no "promptType" extra.
     */
    private String promptType;

    @Override
    protected int setContentViewResId() {
        return R.layout.worklog_reminder_activity;
    }

    @Override
    protected void findWigetAndListener() {

        titleTextView = (TextView) getViewById(R.id.title);
        tishiTextView=(TextView)getViewById(R.id.tishi);

        button = (Button) getViewById(R.id.back);
        button.setOnClickListener(this);
        listView = (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.white);
    }

    @Override
    protected void initData() {
        // promptType is read before getMsgList so that the first request already carries it.
        promptType=getIntent().getStringExtra("promptType");
        titleTextView.setText("审批提醒");
        listView.setAdapter(adapter);
        getMsgList();
    }

    /**
     * @Description:获取提醒信息
     */
    private void getMsgList() {
        RequestTask task = new RequestTask(this);
        task.setId(0);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MineAppliction.user.getUserId());
        jsonObject.addProperty("userNum", MineAppliction.user.getNum());
        jsonObject.addProperty("promptType",promptType);
        progressDialogFlag=true;
        task.execute("getMsgList", jsonObject,
                new TypeToken<List<NoticeModel>>() {
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getMsgList();
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        refreshLayout.setRefreshing(false);
        // On a failed request the hint is shown, but the adapter keeps whatever rows it had
        // before.
        if (!checkTaskResult(result)) {
            tishiTextView.setVisibility(View.VISIBLE);
            tishiTextView.setText("暂无审批提醒");
        }else{
            // isRefresh is never cleared, so after the first pull every reply empties the old list
            // before replacing it.
            if (isRefresh) {
                data.clear();
            }
            data = (List<NoticeModel>) result[0];
            // An empty reply shows the hint, and any rows hide it. For example, 0 messages make
            // the hint visible over an empty list.
            if(data.size()==0){
                tishiTextView.setVisibility(View.VISIBLE);
                tishiTextView.setText("暂无审批提醒");
            }else {
                tishiTextView.setVisibility(View.GONE);
            }
            adapter.setData(data);
        }
    }


    /**
     * @Description:设置item图标
     */
    private void setRemindImage(ImageView imageView, int tpyeIndex) {

        // Only types 3 and 4 get an icon. Any other type keeps 0, which leaves the row without a
        // background image.
        int resid = 0;
        switch (tpyeIndex) {
            case 3:
                resid = R.drawable.xxtx_icon_2;
                break;
            case 4:
                resid = R.drawable.xxtx_icon_3;
                break;

        }
        imageView.setBackgroundResource(resid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Any exception from the lookup, the msgType parse or the launch is printed. finish is
        // then skipped, so the list stays open.
        try {
            NoticeModel model = data.get(position);
            Intent intent;
        // Type 3 opens the approval list with flag true and the message date. Type 4 opens it with
        // flag false. Both set "remind" to true.
        switch (Integer.valueOf(model.getMsgType())) {
            case 3:
                intent = new Intent(this,
                        WorkflowApprovaList.class);
                intent.putExtra("flag", true);
                intent.putExtra("currentDate", model.getMsgDate());
                intent.putExtra("remind", true);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this,
                        WorkflowApprovaList.class);
                intent.putExtra("flag", false);
                intent.putExtra("remind", true);
                startActivity(intent);
                break;
        }
            // Reached for every type, including ones with no case, so a tap closes this screen
            // whether or not another one opened.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
