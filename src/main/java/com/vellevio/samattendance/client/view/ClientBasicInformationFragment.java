/*
 * Loads one customer's details from the server by kiId and shows them in read-only text fields
 * inside a pull-to-refresh layout. initData builds a request from the customer id and the
 * logged-in user id and runs "searchKiByID" as task 0. onPostExecute takes the parsed
 * AddClientModel, fills the fields through setData and also hands the model to the hosting
 * ClientDetailsActivity. The two phone fields open a dial dialog when tapped, and a pull-down
 * repeats the same request.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

/**
 * 客户基本信息
 */
@SuppressLint("ValidFragment")
public class ClientBasicInformationFragment extends FragmentBase implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Text fields bound in findWigetAndListener; of these, only the two phone fields take clicks.
     */
    private TextView infoGhTextView, infoGh2TextView, infoEmailTextView,
            infoPositionTextView, infoCompanyTextView, infAddrTextView,
            infAddrDetailTextView, infoKhlxTextView;
    private TextView infoKhhyTextView;
    private TextView remarkTextView;
    private TextView info_level, info_birthday, info_role;
    /**
     * The last customer loaded; it is null until the first request succeeds and is read by both
     * setData and onClick.
     */
    private AddClientModel model;
    private String kiId;
    public boolean refreshFlag;
    private SwipeRefreshLayout swipeLayout;

    /**
     * The id is held in a field rather than in the fragment arguments, so it lives only as long as
     * this instance.
     */
    public ClientBasicInformationFragment(String kiId) {
        this.kiId = kiId;
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.client_base_info_fragment;
    }

    @Override
    protected void findWigetAndListener() {

        infoGhTextView = (TextView) getViewById(R.id.info_gh); // 第一联系电话
        infoGhTextView.setOnClickListener(this);
        infoGh2TextView = (TextView) getViewById(R.id.info_gh_2); // 第二联系电话
        infoGh2TextView.setOnClickListener(this);
        infoEmailTextView = (TextView) getViewById(R.id.info_email); // 邮箱号码
        infoPositionTextView = (TextView) getViewById(R.id.info_position); // 职位
        infoCompanyTextView = (TextView) getViewById(R.id.info_company); // 公司
        infAddrTextView = (TextView) getViewById(R.id.info_addr); // 地址
        infAddrDetailTextView = (TextView) getViewById(R.id.info_addr_detail); // 地址详情
        infoKhlxTextView = (TextView) getViewById(R.id.info_khlx); // 客户类型
        infoKhhyTextView = (TextView) getViewById(R.id.info_khhy); // 客户行业
        remarkTextView = (TextView) getViewById(R.id.info_remark); // 备注
        info_level = (TextView) getViewById(R.id.info_level);
        info_role = (TextView) getViewById(R.id.info_role);
        info_birthday = (TextView) getViewById(R.id.info_birthday);
        swipeLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_container);
        // A pull-down gesture calls onRefresh on this fragment.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.white);

    }

    @Override
    protected void initData() {

        // The request carries only the customer id and the current user's id.
        TransClientModel trModel = new TransClientModel();
        trModel.setKiId(kiId);
        trModel.setUserId(MineAppliction.user.getUserId());
        taskGetDetail(trModel);
    }

    private void taskGetDetail(TransClientModel trModel) {
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        // The flag is set on every call, pulls-to-refresh included.
        progressDialogFlag = true;
        // Task id 0 is how onPostExecute recognises this reply, and the TypeToken makes the task
        // parse the result as a single AddClientModel.
        task.execute("searchKiByID", trModel,
                new TypeToken<AddClientModel>() {
                });
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // The refresh spinner stops on every reply, successful or not, so a failed pull does not
        // leave it spinning.
        swipeLayout.setRefreshing(false);
        if (checkTaskResult(result)) {

            switch (task.getId()) {
                case 0:
                    // 详情
                    model = (AddClientModel) result[0];
                    // The fields are filled before the host activity gets the model, and the cast
                    // requires this fragment to sit inside a ClientDetailsActivity.
                    setData();
                    ((ClientDetailsActivity) getActivity()).setData(model);
                    break;
            }
        }
    }

    private void setData() {// 设置数据
        // A phone row is hidden when its number is null or empty and shown otherwise, so a refresh
        // that brings a number back restores the row.
        if (TextUtils.isEmpty(model.getKiTel())) {
            infoGhTextView.setVisibility(View.GONE);
        } else {
            infoGhTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(model.getKiTel2())) {
            infoGh2TextView.setVisibility(View.GONE);
        } else {
            infoGh2TextView.setVisibility(View.VISIBLE);
        }
        // Text is set even on hidden rows, so each field always mirrors the latest model.
        infoGhTextView.setText(model.getKiTel());
        infoGh2TextView.setText(model.getKiTel2());
        infoEmailTextView.setText(model.getKiEmail());
        infoPositionTextView.setText(model.getKiDutyx());
        infoCompanyTextView.setText(model.getParentName());
        // 地区
        infAddrTextView.setText(model.getLivingAreaIdx());
        infAddrDetailTextView.setText(model.getKiAddress());
        infoKhlxTextView.setText(model.getKiTypex());
        infoKhhyTextView.setText(model.getKiOutsalesx());
        remarkTextView.setText(model.getRemark());
        info_level.setText(model.getKiLevelx());
        info_birthday.setText(model.getKiBirthday());
        info_role.setText(model.getKiRolex());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_gh: // 第一联系电话
                // Tapping a phone row that has a number opens the dial dialog for that number; an
                // empty number gives a short toast instead.
                if (!TextUtils.isEmpty(model.getKiTel())) {
                    new MoreCustomerPhoneDialogView(getActivity(),
                            model.getKiTel()).show();
                } else {
                    Toast.makeText(getActivity(), "暂无座机号码！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // The second number is handled the same way as the first.
            case R.id.info_gh_2:
                if (!TextUtils.isEmpty(model.getKiTel2())) {
                    new MoreCustomerPhoneDialogView(getActivity(),
                            model.getKiTel2()).show();
                } else {
                    Toast.makeText(getActivity(), "暂无座机号码！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the initial load with a newly built request.
        initData();
    }

}
