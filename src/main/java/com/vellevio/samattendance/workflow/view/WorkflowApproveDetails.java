/*
 * Shows one workflow approval record read-only. initData uses the views found in
 * findWigetAndListener: it picks which rows are shown from the "type" intent extra, then requests
 * the record by the "workflowId" extra and the logged-in user's id. onPostExecute fills the text
 * fields from the response, keeps it in modelReceive, and hands its detail list and the whole
 * model to the AppListAdapter. A tap on the attachment row reads up to four image paths from
 * modelReceive. onActivityResult closes this screen with RESULT_OK when a child started with
 * request code 0 reports success.
 */
package com.vellevio.samattendance.workflow.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.ShowPictureActivity;
import com.vellevio.samattendance.ui.utils.MyListView;
import com.vellevio.samattendance.workflow.adapter.AppListAdapter;
import com.vellevio.samattendance.workflow.entity.ReceiveWorkflowApproveDetailsModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowApproveDetailsModel;
import com.vellevio.samattendance.workflow.entity.WorkflowDetailModel;

import java.util.ArrayList;
import java.util.List;

public class WorkflowApproveDetails extends ActivityBase {
    private LinearLayout vacate_detail_layout;
    private TextView vacate_detail_textview, costType, occurrenceTime;
    private LinearLayout occurrenceTimeLayout, costTypeLayout;
    private LinearLayout address_start_ll;
    private TextView address_start_tv;
    private TextView type, name, days, cause, causeName, startTime, endTime,
            address, totalFee, totalFeeName, affix, app_num, app_time, app_department;
    private LinearLayout startTimeLl, endTimeLl, addressLl, totalFeeLl,
            daysLl, causeLl, affixLl;
    private Button backButton;
    private MyListView listView;
    private List<WorkflowDetailModel> list;
    private AppListAdapter adapter;
    /**
     * The attachment click can read this before any response arrives, so it starts as a fresh
     * model rather than null; onPostExecute replaces it.
     */
    ReceiveWorkflowApproveDetailsModel modelReceive = new ReceiveWorkflowApproveDetailsModel();


    @Override
    protected int setContentViewResId() {
        return R.layout.workflow_approve_details;
    }

    @Override
    protected void findWigetAndListener() {
        type = (TextView) getViewById(R.id.type);
        name = (TextView) getViewById(R.id.name);
        startTimeLl = (LinearLayout) getViewById(R.id.start_time_ll);
        startTime = (TextView) getViewById(R.id.start_time);
        endTimeLl = (LinearLayout) getViewById(R.id.end_time_ll);
        endTime = (TextView) getViewById(R.id.end_time);
        addressLl = (LinearLayout) getViewById(R.id.address_ll);
        address = (TextView) getViewById(R.id.address_tv);
        totalFeeLl = (LinearLayout) getViewById(R.id.totalFee_ll);
        totalFeeName = (TextView) getViewById(R.id.totalFee_name);
        totalFee = (TextView) getViewById(R.id.totalFee_tv);
        daysLl = (LinearLayout) getViewById(R.id.days_ll);
        days = (TextView) getViewById(R.id.days);
        causeLl = (LinearLayout) getViewById(R.id.cause_ll);
        causeName = (TextView) getViewById(R.id.cause_name);
        cause = (TextView) getViewById(R.id.cause);
        affixLl = (LinearLayout) getViewById(R.id.affix_ll);
        affix = (TextView) getViewById(R.id.affix_tv);
        listView = (MyListView) getViewById(R.id.listview);
        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);
        affixLl.setOnClickListener(this);
        address_start_ll = (LinearLayout) getViewById(R.id.address_start_ll);
        address_start_tv = (TextView) getViewById(R.id.address_start_tv);
        app_num = (TextView) getViewById(R.id.app_num);
        app_time = (TextView) getViewById(R.id.app_time);
        app_department = (TextView) getViewById(R.id.app_department);
        vacate_detail_layout = (LinearLayout) getViewById(R.id.vacate_detail_layout);
        vacate_detail_textview = (TextView) getViewById(R.id.vacate_detail_textview);
        costType = (TextView) getViewById(R.id.costType);
        occurrenceTime = (TextView) getViewById(R.id.occurrenceTime);
        occurrenceTimeLayout = (LinearLayout) getViewById(R.id.occurrenceTime_layout);
        costTypeLayout = (LinearLayout) getViewById(R.id.costType_layout);
    }

    @Override
    protected void initData() {
        // The adapter is attached before any data exists; onPostExecute fills it later through
        // setData.
        adapter = new AppListAdapter(this, list);
        listView.setAdapter(adapter);

        //1：请假;2：出差;3：费用;
        switch (getIntent().getIntExtra("type", 0)) {
            // Leave shows start, end and duration rows and hides address, start address, fee and
            // attachment rows.
            case 1:
                startTimeLl.setVisibility(View.VISIBLE);
                endTimeLl.setVisibility(View.VISIBLE);
                addressLl.setVisibility(View.GONE);
                totalFeeLl.setVisibility(View.GONE);
                address_start_ll.setVisibility(View.GONE);
                daysLl.setVisibility(View.VISIBLE);
                causeName.setText("原        因");
                affixLl.setVisibility(View.GONE);
                break;
            // A business trip shows both addresses and the fee row, labelled as a budget, and
            // hides duration and attachments.
            case 2:
                startTimeLl.setVisibility(View.VISIBLE);
                endTimeLl.setVisibility(View.VISIBLE);
                addressLl.setVisibility(View.VISIBLE);
                totalFeeLl.setVisibility(View.VISIBLE);
                address_start_ll.setVisibility(View.VISIBLE);
                daysLl.setVisibility(View.GONE);
                totalFeeName.setText("费用预算");
                causeName.setText("原        因");
                affixLl.setVisibility(View.GONE);
                break;
            // An expense hides the time and address rows. It shows the amount, attachments,
            // occurrence time and cost type rows, which the other cases never touch.
            case 3:
                startTimeLl.setVisibility(View.GONE);
                endTimeLl.setVisibility(View.GONE);
                daysLl.setVisibility(View.GONE);
                addressLl.setVisibility(View.GONE);
                address_start_ll.setVisibility(View.GONE);
                totalFeeLl.setVisibility(View.VISIBLE);
                totalFeeName.setText("金        额");
                causeName.setText("用途说明");
                affixLl.setVisibility(View.VISIBLE);
                occurrenceTimeLayout.setVisibility(View.VISIBLE);
                costTypeLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the visibility setup, so the rows are already arranged when the response
        // fills them.
        getWorkflowInfoByIdTask();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.affix_ll:
                ArrayList<String> listPath = new ArrayList<String>();
                // Only non-empty paths are kept, in order 1 to 4; if only paths 1 and 3 are set,
                // the viewer gets a two-item list of those two.
                if (!TextUtils.isEmpty(modelReceive.getImagePath1())) {
                    listPath.add(modelReceive.getImagePath1());
                }
                if (!TextUtils.isEmpty(modelReceive.getImagePath2())) {
                    listPath.add(modelReceive.getImagePath2());
                }
                if (!TextUtils.isEmpty(modelReceive.getImagePath3())) {
                    listPath.add(modelReceive.getImagePath3());
                }
                if (!TextUtils.isEmpty(modelReceive.getImagePath4())) {
                    listPath.add(modelReceive.getImagePath4());
                }
                // With no usable path the viewer is not opened and a short toast appears instead.
                if (listPath.size() > 0) {
                    Intent intent = new Intent(WorkflowApproveDetails.this,
                            ShowPictureActivity.class);
                    intent.putExtra("listPath", listPath);
                    startActivity(intent);
                } else {
                    Toast.makeText(WorkflowApproveDetails.this, "无附件图片！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request, turns on the progress dialog flag before the task is registered, and
     * tags the task with id 0.
     */
    private void getWorkflowInfoByIdTask() {
        RequestWorkflowApproveDetailsModel model = new RequestWorkflowApproveDetailsModel();
        model.setWorkflowId(getIntent().getStringExtra("workflowId"));
        model.setUserId(MineAppliction.user.getUserId());
        RequestTask task = new RequestTask(this);
        progressDialogFlag = true;
        task.setId(0);
        addTask(task);
        // The anonymous TypeToken subclass carries the generic response type, so the reply can be
        // parsed into ReceiveWorkflowApproveDetailsModel.
        task.execute("getWorkflowInfoById", model,
                new TypeToken<ReceiveWorkflowApproveDetailsModel>() {
                });
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // The fields are filled only when checkTaskResult accepts the result; result[0] then holds
        // the parsed model.
        if (checkTaskResult(result)) {
            ReceiveWorkflowApproveDetailsModel model = (ReceiveWorkflowApproveDetailsModel) result[0];
            // Kept for the attachment click, which reads the image paths from it.
            modelReceive = model;
            // The leave-type row is shown only when the record's type number is "1"; for other
            // values it keeps its layout visibility.
            if (model.getTypeNum().equals("1")) {
                vacate_detail_layout.setVisibility(View.VISIBLE);
                vacate_detail_textview.setText(model.getLeaveTypeName());
            }
            type.setText(model.getType());
            name.setText(model.getName());
            startTime.setText(model.getStartTime());
            endTime.setText(model.getEndTime());
            days.setText(model.getDuration());
            cause.setText(model.getRemark());
            address.setText(model.getAddress());
            address_start_tv.setText(model.getStartAddress());
            // The unit is appended to whatever the model returns, so a fee of 120 shows as "120
            // 元". The text is set even when the fee row is hidden.
            totalFee.setText(model.getTotalFee() + " 元");
            affix.setText(model.getPictureNumber());
            //单据编号
            app_num.setText(model.getWorkflowNum());
            app_time.setText(model.getCreateTime());
            app_department.setText(model.getDepartmentName());
            // The cost type row shows the same leave type name that the leave-type row uses.
            costType.setText(model.getLeaveTypeName());
            occurrenceTime.setText(model.getOccurrenceTime());
            // The adapter gets the detail entries and the full model, so it can draw each row with
            // record-level data.
            adapter.setData(model.getDetail());
            adapter.setReceiveWorkflowApproveDetailsModel(model);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK finishes this screen. The launching intent is passed
        // back unchanged as the result.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }


}
