/*
 * A screen for deciding on one workflow item: it shows the item's details and submits the
 * approver's decision to the server. initData fills the read-only fields from the launching
 * intent's "bundle" extra and shows or hides rows by its "typeNum". Clicks on the decision rows
 * open selection dialogs, either built locally (result, isNext) or from server lists fetched by
 * RequestTask (department, approver). Dialog picks return through the shared handler, and the
 * shared flag field tells it which row was picked. Submitting runs JudgeNull first, sends
 * saveApproveInfo, and closes the screen with RESULT_OK only when the server replies "1".
 */
package com.vellevio.samattendance.workflow.view;

import a_vcard.android.text.TextUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.ui.utils.ResponsibilityDialog;
import com.vellevio.samattendance.workflow.entity.ReceiveApproverModel;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;
import com.vellevio.samattendance.workflow.entity.RequestWorkflowApprove;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The field pairs below (TextView text and String id) must stay in step, because JudgeNull checks
 * the visible texts while saveApproveInfoTask sends the ids.
 */
public class WorkflowApprove extends ActivityBase {
    private Button backButton;
    private Button submitButton;
    private TextView type;
    private TextView name;
    private LinearLayout startTimeLL;
    private TextView startTime;
    private LinearLayout endTimeLl;
    private TextView endTime;
    private LinearLayout addressLayout;
    private TextView address;
    private LinearLayout totalFeeLayout;
    private TextView totalFeeName;
    private TextView totalFee;
    private LinearLayout daysLayout;
    private TextView days;
    private TextView remark;
    private TextView causeName;
    private LinearLayout resultLayout;
    private TextView resultTextView;
    private LinearLayout isNextLayout;
    private TextView isNextTextView;
    private LinearLayout departmentLayout;
    private TextView departmentTextView;
    private LinearLayout approverLayout;
    private TextView approverTextView;
    private TextView vacate_submit_tv;
    private LinearLayout vacate_submit_ll;
    // Which selection dialog is open: 1 result, 2 isNext, 3 department, 4 approver
    private int flag;
    /**
     * Key id of the chosen result: "1" for the agree entry, "0" for the disagree entry, null until
     * picked.
     */
    private String result;
    /**
     * Key id from the isNext dialog: "0" hides the department and approver rows, and "1" requires
     * them. It is cleared to null when the result becomes disagree.
     */
    private String isNext;
    /**
     * Department key id from the last department pick; searchUserByDepIdTask sends it to load the
     * approvers.
     */
    private String deptId;
    private String approverId;
    private String approverName;
    /**
     * Both workflow ids come unchanged from the intent bundle and are sent back in
     * saveApproveInfoTask.
     */
    private String workflowDetailId;
    private String workflowId;

    @Override
    protected int setContentViewResId() {
        return R.layout.workflow_approve;
    }

    @Override
    protected void findWigetAndListener() {
        backButton = (Button) getViewById(R.id.approve_back_bt);
        submitButton = (Button) getViewById(R.id.approve_submit_bt);
        type = (TextView) getViewById(R.id.type);
        name = (TextView) getViewById(R.id.name);
        startTimeLL = (LinearLayout) getViewById(R.id.approve_start_time_ll);
        startTime = (TextView) getViewById(R.id.approve_start_time_tv);
        endTimeLl = (LinearLayout) getViewById(R.id.approve_end_time_ll);
        endTime = (TextView) getViewById(R.id.approve_end_time_tv);
        addressLayout = (LinearLayout)getViewById(R.id.approve_address_ll);
        address = (TextView) getViewById(R.id.approve_address_tv);
        totalFeeLayout = (LinearLayout)getViewById(R.id.approve_totalFee_ll);
        totalFeeName = (TextView)getViewById(R.id.approve_totalFee_name);
        totalFee = (TextView) getViewById(R.id.approve_totalFee_tv);
        daysLayout = (LinearLayout)getViewById(R.id.approve_days_ll);
        days = (TextView) getViewById(R.id.approve_days_tv);
        causeName = (TextView) getViewById(R.id.approve_cause_name);
        remark = (TextView) getViewById(R.id.approve_cause_tv);
        resultLayout = (LinearLayout) getViewById(R.id.result_layout);
        resultTextView = (TextView) getViewById(R.id.result_text);
        isNextLayout = (LinearLayout) getViewById(R.id.isNext_layout);
        isNextTextView = (TextView) getViewById(R.id.isNext_text);
        departmentLayout = (LinearLayout) getViewById(R.id.department_layout);
        departmentTextView = (TextView) getViewById(R.id.department_text);
        approverLayout = (LinearLayout) getViewById(R.id.approver_layout);
        approverTextView = (TextView) getViewById(R.id.approver_text);
        vacate_submit_ll  = (LinearLayout) getViewById(R.id.vacate_submit_ll);
        vacate_submit_tv = (TextView) getViewById(R.id.vacate_submit_tv);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        isNextLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        approverLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String  typeNum = bundle.getString("typeNum");
        // Three layouts: "1" shows the times, days and a leave-type row. "2" shows the times,
        // address and a budget-labelled fee. "3" shows only the fee, with a different label for
        // the fee and the cause. Any other or empty typeNum leaves the layout's default
        // visibility.
        if(!TextUtils.isEmpty(typeNum)){
           if(typeNum.equals("1")){
                vacate_submit_ll.setVisibility(View.VISIBLE);
                startTimeLL.setVisibility(View.VISIBLE);
                endTimeLl.setVisibility(View.VISIBLE);
                daysLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                totalFeeLayout.setVisibility(View.GONE);
                causeName.setText("原        因");
                if(!TextUtils.isEmpty(bundle.getString("leaveTypeName"))){
                    vacate_submit_tv.setText(bundle.getString("leaveTypeName"));
                }
            }else if(typeNum.equals("2")){
                startTimeLL.setVisibility(View.VISIBLE);
                endTimeLl.setVisibility(View.VISIBLE);
                daysLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                totalFeeLayout.setVisibility(View.VISIBLE);
                totalFeeName.setText("费用预算");
                causeName.setText("原        因");
            }else if(typeNum.equals("3")){
                startTimeLL.setVisibility(View.GONE);
                endTimeLl.setVisibility(View.GONE);
                daysLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                totalFeeLayout.setVisibility(View.VISIBLE);
                totalFeeName.setText("报销费用");
                causeName.setText("用途说明");
            }
        }
        // These fields are filled for every type, even when their rows are hidden; a missing key
        // simply sets null text.
        type.setText(bundle.getString("type"));
        name.setText(bundle.getString("name"));
        startTime.setText(bundle.getString("startTime"));
        endTime.setText(bundle.getString("endTime"));
        address.setText(bundle.getString("address"));
        totalFee.setText(bundle.getString("totalFee"));
        days.setText(bundle.getString("duration"));
        remark.setText(bundle.getString("remark"));
        workflowDetailId = bundle.getString("detailId");
        workflowId = bundle.getString("workflowId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approve_back_bt:
                finish();
                break;
            case R.id.approve_submit_bt:
                // Submits only when JudgeNull finds every field that the current choices require.
                if(JudgeNull()) {
                    saveApproveInfoTask();
                }
                break;
            case R.id.result_layout :
                // The flag is set before the dialog opens, so the handler knows the next selection
                // message belongs to the result row.
                flag = 1;
                List<ResponsibilityModel> resultList = new ArrayList<ResponsibilityModel>();
                ResponsibilityModel disagreeModel = new ResponsibilityModel();
                disagreeModel.setCheck(false);
                // The key ids here become the result value sent to the server: "0" for the first
                // entry, "1" for the second.
                disagreeModel.setKeyId("0");
                disagreeModel.setName("不同意");
                ResponsibilityModel agreeModel = new ResponsibilityModel();
                agreeModel.setCheck(false);
                agreeModel.setKeyId("1");
                agreeModel.setName("同意");
                resultList.add(disagreeModel);
                resultList.add(agreeModel);
                new ResponsibilityDialog(this,resultList,handler,"选择审批结果",true,2).show();
                break;
            case R.id.isNext_layout :
                flag = 2;
                List<ResponsibilityModel> isNextList = new ArrayList<ResponsibilityModel>();
                ResponsibilityModel yesModel = new ResponsibilityModel();
                yesModel.setCheck(false);
                // For this list the first entry carries "0", which the handler treats as hiding
                // the department and approver rows.
                yesModel.setKeyId("0");
                yesModel.setName("是");
                ResponsibilityModel noModel = new ResponsibilityModel();
                noModel.setCheck(false);
                noModel.setKeyId("1");
                noModel.setName("否");
                isNextList.add(yesModel);
                isNextList.add(noModel);
                new ResponsibilityDialog(this,isNextList,handler,"选择是否结束",true,2).show();
                break;
            case R.id.department_layout :
                searchDepartmentByMapTask();
                break;
            case R.id.approver_layout :
                // Approvers are loaded by department, so the department text must be set first;
                // otherwise only a toast is shown.
                if(!TextUtils.isEmpty(departmentTextView.getText())) {
                    searchUserByDepIdTask();
                } else {
                    Toast.makeText(this,"请先选择部门！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void searchDepartmentByMapTask() {
        // Requests the department list for the logged-in user. Task id 1 routes the reply to the
        // department branch of onPostExecute.
        RequestDepartmentModel model = new RequestDepartmentModel();
        model.setUserId(MineAppliction.user.getUserId());
        RequestTask task = new RequestTask(this);
        progressDialogFlag = true;
        task.setId(1);
        addTask(task);
        // The TypeToken gives the list type that result[0] is cast to when the reply comes back.
        task.execute("searchDepartmentByMap", model, new TypeToken<List<ReceiveDepartmentModel>>() {
        });
    }

    private void searchUserByDepIdTask() {
        // Requests the users of the chosen department. Task id 2 routes the reply to the approver
        // branch of onPostExecute.
        RequestDepartmentModel model = new RequestDepartmentModel();
        model.setUserId(MineAppliction.user.getUserId());
        model.setDeptId(deptId);
        RequestTask task = new RequestTask(this);
        progressDialogFlag = true;
        task.setId(2);
        addTask(task);
        task.execute("searchUserByDepId",model,new TypeToken<List<ReceiveApproverModel>>() {});
    }

    private void saveApproveInfoTask() {
        // Sends whatever the fields hold now. After a disagree pick, isNext, approverId and
        // approverName are null.
        RequestWorkflowApprove model = new RequestWorkflowApprove();
        model.setUserId(MineAppliction.user.getUserId());
        model.setIsNext(isNext);
        model.setApproverId(approverId);
        model.setApproverName(approverName);
        model.setResult(result);
        model.setWorkflowDetailId(workflowDetailId);
        model.setWorkflowId(workflowId);
        RequestTask task = new RequestTask(this);
        progressDialogFlag = true;
        // Task id 3 marks the submit reply, which onPostExecute checks for a "1" result.
        task.setId(3);
        addTask(task);
        task.execute("saveApproveInfo", model, new TypeToken<ResultModel>() {
        });
    }

    private Handler handler = new Handler() {
        // Receives the picks from every ResponsibilityDialog on this screen and uses flag to
        // decide which row the pick fills. Any exception is only printed, so a malformed message
        // leaves the fields as they were.
        public void handleMessage(android.os.Message msg) {
            try {
            switch (msg.what) {
                // Selection made in a ResponsibilityDialog, sent as "name_keyId"
                case 10002:
                    // The pick arrives as "name_keyId", so index 0 is the shown name and index 1
                    // is the key. For example, "同意_1" sets the result text to 同意 and result to
                    // "1".
                    String[] array = ((String) msg.obj).split("_");
                    switch (flag) {
                        case 1 :
                            resultTextView.setText(array[0]);
                            result = array[1];
                            // Disagree ends the chain: the later rows are hidden and both their
                            // texts and ids are cleared, so JudgeNull and the submit ignore them.
                            if(array[0].equals("不同意")) {
                                isNextLayout.setVisibility(View.GONE);
                                departmentLayout.setVisibility(View.GONE);
                                approverLayout.setVisibility(View.GONE);
                                isNextTextView.setText(null);
                                departmentTextView.setText(null);
                                approverTextView.setText(null);
                                isNext = null;
                                deptId = null;
                                approverId = null;
                                approverName = null;
                            } else {
                                // Agree only reshows the rows. Earlier texts and ids remain, since
                                // the disagree branch already cleared them.
                                isNextLayout.setVisibility(View.VISIBLE);
                                departmentLayout.setVisibility(View.VISIBLE);
                                approverLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            isNextTextView.setText(array[0]);
                            isNext = array[1];
                            // Key "0" clears the department and approver in the same way as
                            // disagree. Key "1" reveals them, and JudgeNull then requires both.
                            if("0".equals(isNext)) {
                                departmentLayout.setVisibility(View.GONE);
                                approverLayout.setVisibility(View.GONE);
                                departmentTextView.setText(null);
                                approverTextView.setText(null);
                                deptId = null;
                                approverId = null;
                                approverName = null;
                            } else if("1".equals(isNext)) {
                                departmentLayout.setVisibility(View.VISIBLE);
                                approverLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            departmentTextView.setText(array[0]);
                            // A new department drops the visible approver so it must be chosen
                            // again from the new department's users.
                            approverTextView.setText(null);
                            deptId = array[1];
                            break;
                        case 4:
                            approverTextView.setText(array[0]);
                            // The name is kept as well as the id, because the submit request
                            // carries both.
                            approverName = array[0];
                            approverId = array[1];
                            break;
                    }
                    break;
            }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Each branch runs only if checkTaskResult accepts the reply, and the task id chooses the
        // branch.
        if (checkTaskResult(result)) {
            switch (task.getId()) {
                case 1:
                    // The flag is set only when the list arrives, so the handler labels the next
                    // pick as a department pick. The department ids and names are copied into
                    // dialog entries.
                    flag = 3;
                    List<ReceiveDepartmentModel> departmentModel = (List<ReceiveDepartmentModel>)result[0];
                    List<ResponsibilityModel> list = new ArrayList<ResponsibilityModel>();
                    for(ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
                        ResponsibilityModel model = new ResponsibilityModel();
                        model.setKeyId(receiveDepartmentModel.getDeptId());
                        model.setName(receiveDepartmentModel.getDeptName());
                        list.add(model);
                    }
                    new ResponsibilityDialog(this, list, handler, "选择部门", true, 2).show();
                    break;
                case 2:
                    // The same conversion is applied to approvers: the user id becomes the key and
                    // the name becomes the label shown in the dialog.
                    flag = 4;
                    List<ReceiveApproverModel> approverModel = (List<ReceiveApproverModel>)result[0];
                    List<ResponsibilityModel> approverList = new ArrayList<ResponsibilityModel>();
                    for(ReceiveApproverModel receiveApproverModel : approverModel) {
                        ResponsibilityModel model = new ResponsibilityModel();
                        model.setKeyId(receiveApproverModel.getUserId());
                        model.setName(receiveApproverModel.getName());
                        approverList.add(model);
                    }
                    new ResponsibilityDialog(this, approverList, handler, "选择审批人", true, 2).show();
                    break;
                case 3:
                    // Only a result of "1" counts as success. It returns RESULT_OK with the
                    // original intent and closes the screen; any other value shows a failure toast
                    // and keeps the screen open.
                    if("1".equals(((ResultModel)result[0]).getResult())) {
                        Toast.makeText(this,"提交成功！",Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        Toast.makeText(this,"提交失败！",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when every field required by the current choices is set, and otherwise toasts
     * the first missing field. Trace: a result of "0" skips the isNext check, and if isNext is
     * null it reaches the final else and returns true. For result "1" and isNext "1" with a
     * department but no approver, the approver toast is shown and false is returned.
     */
    private boolean JudgeNull() {
        if(TextUtils.isEmpty(resultTextView.getText())) {
            Toast.makeText(this,"请选择审批结果！",Toast.LENGTH_SHORT).show();
        } else if("1".equals(result) && TextUtils.isEmpty(isNextTextView.getText())) {
            Toast.makeText(this,"请选择是否结束！",Toast.LENGTH_SHORT).show();
        } else if("1".equals(isNext)) {
            if(TextUtils.isEmpty(departmentTextView.getText())) {
                Toast.makeText(this,"请选择部门！",Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(approverTextView.getText())) {
                Toast.makeText(this,"请选择审批人！",Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
