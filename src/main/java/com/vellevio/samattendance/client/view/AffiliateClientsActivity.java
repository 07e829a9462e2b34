/*
 * Shows the current user's departments with their staff and lets the user narrow the list by name.
 * On start, initData binds an adapter to mDatas and sends one searchSortUser request;
 * onPostExecute appends the returned departments to mDatas, saves them as JSON through AppConfig
 * and refreshes the list. Each text change calls filter, which rebuilds mFilterDatas from mDatas
 * and hands one of the two lists to the adapter. Filtering never removes anything from mDatas, so
 * clearing the search restores every department.
 */
package com.vellevio.samattendance.client.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.worklog.entity.RequestWorkMangerModel;
import com.vellevio.samattendance.worklog.entity.WorkLogDepartmentModel;
import com.vellevio.samattendance.worklog.entity.WorkLogStaffAll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取下级
 *
 */
public class AffiliateClientsActivity extends ActivityBase implements
        TextWatcher {
    private Button backButton;
    private ListView listView;
    /**
     * mDatas keeps the full response; mFilterDatas is rebuilt from it on every non-empty search.
     */
    private List<WorkLogDepartmentModel> mDatas = new ArrayList<>();
    private List<WorkLogDepartmentModel> mFilterDatas = new ArrayList<>();

    private AffiliateClientsListAdapter adapter;

    private EditText editText;

    @Override
    protected int setContentViewResId() {
        return R.layout.affiliate_clients_activity;
    }

    @Override
    protected void findWigetAndListener() {
        backButton = (Button) getViewById(R.id.back);
        listView = (ListView) getViewById(R.id.listView);
        backButton.setOnClickListener(this);
        editText = (EditText) getViewById(R.id.searchedit);
        // The activity is its own TextWatcher, so each keystroke reaches onTextChanged.
        editText.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        adapter = new AffiliateClientsListAdapter(this, mDatas, R.layout.worklog_manager_activity_list_parent_item);
        listView.setAdapter(adapter);
        searchSortUser();

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener here, so any click
        // this method receives closes the screen.
        finish();
    }

    private void searchSortUser() {
        RequestWorkMangerModel mangerModel = new RequestWorkMangerModel();
        mangerModel.setUserId(MineAppliction.user.getUserId());
        RequestTask task = new RequestTask(this);
        // Id 0 marks this request in the task callbacks; result[0] is expected to be a List of
        // WorkLogDepartmentModel, as the TypeToken asks.
        task.setId(0);
        addTask(task);
        this.progressDialogFlag = true;
        task.execute("searchSortUser", mangerModel,
                new TypeToken<List<WorkLogDepartmentModel>>() {
                });
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        if (checkTaskResult(result)) {
            List<WorkLogDepartmentModel> departments = ((List<WorkLogDepartmentModel>) result[0]);
            AppConfig.setStuffInfo(JsonUtil.getGsonInstance().toJson(departments));
            // addAll appends rather than replaces, which relies on initData making only a single
            // request.
            mDatas.addAll(departments);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Copies each department with a new user list of cloned staff, so filter can remove entries
     * without touching mDatas; only the department name is carried over to the copy, and every
     * department's userList must be non-null.
     */
    private void myClone() {
        mFilterDatas.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            WorkLogDepartmentModel newdepartmentModel = new WorkLogDepartmentModel();
            List<WorkLogStaffAll> newuserList = new ArrayList<WorkLogStaffAll>();
            WorkLogDepartmentModel departmentModel = mDatas.get(i);
            newdepartmentModel.setDepartmentName(departmentModel.getDepartmentName());
            newdepartmentModel.setUserList(newuserList);
            List<WorkLogStaffAll> userList = departmentModel.getUserList();
            int size = userList.size();
            for (int j = 0; j < size; j++) {
                WorkLogStaffAll staffAll = userList.get(j);
                newuserList.add(staffAll.clone());
            }
            mFilterDatas.add(newdepartmentModel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input made only of spaces counts as empty and shows the full list.
        filter(s.toString().trim());
    }

    private void filter(String charString) {

        if (!TextUtils.isEmpty(charString)) {

            myClone(); //复制对象并识别新的对象引用
            // i and j advance only when an element is kept, because a removal shifts later items
            // down. For example, with the query "an" on users [Dan, Bob, Jan]: Dan stays (j=1),
            // Bob is removed leaving [Dan, Jan] with j still 1, Jan stays (j=2), and the loop
            // ends.
            for (int i = 0; i < mFilterDatas.size(); ) {
                WorkLogDepartmentModel departmentModel = mFilterDatas.get(i);
                List<WorkLogStaffAll> userList = departmentModel.getUserList();
                for (int j = 0; j < userList.size(); ) {
                    WorkLogStaffAll staffAll = userList.get(j);
                    String name = staffAll.getUsername();
                    // Matching is a case-sensitive substring test, and getUsername must not return
                    // null here.
                    if (name.contains(charString)) {
                        j++;
                    } else {
                        userList.remove(staffAll);
                    }
                }
                // Departments left with no matching staff are dropped from the filtered result.
                if (userList.size() == 0) {
                    mFilterDatas.remove(departmentModel);
                } else {
                    i++;
                }
            }
            adapter.setDatas(mFilterDatas);
        } else {
            adapter.setDatas(mDatas);
        }
    }
}
