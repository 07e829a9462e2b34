/*
 * Collects advanced-search filters into tModel: a start and end date, a sales stage, and a
 * category, brand and product chain. Sales stages come from MineAppliction.bodmList. Categories,
 * brands and products are fetched by taskGetProduct, and onPostExecute then opens a popup selector
 * with mHandler and the current remindTips. Choices come back to mHandler as Messages, which write
 * the text views and tModel and clear the levels below the one changed. Confirm opens
 * BusinessOpportunitySearchResultActivity with tModel and tag "2", but only when both dates or
 * neither are set.
 */
package com.vellevio.samattendance.businessopportunity.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.businessopportunity.entity.BusinessOpportunityDynamicModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityAddModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityModel;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName:BusinessOpportunitySearchActivity
 * @Description: 高级查询页面
 */
public class BusinessOpportunitySearchActivity extends ActivityBase {
    private Button backButton, searchButton;
    private LinearLayout depLayout, categoryLayout, brandLayout, productLayout;
    private TextView startTextView, endTextView, progressTextView, brandTextView, productTextView,
            categoryTextView;
    /**
     * Created once and only read, so every date dialog opens on the date this activity was
     * created, not on the last date picked.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * remindTips records which picker is open, so that a selection arriving as 4376 can be routed
     * to the right fields.
     */
    private String proposedBrandId, proposedCategoryId, remindTips;
    /**
     * flag is 1 when the start date is being picked and 0 for the end date. setCurrentDate writes
     * it and onDateSetListener reads it.
     */
    private int years, month, day, flag, handlerFlag;
    /**
     * Holds every filter the user has chosen and is passed whole to the result screen.
     */
    private TransBusinessOpportunityModel tModel;


    @Override
    protected int setContentViewResId() {
        return R.layout.businessopportunity_search_activity;
    }

    @Override
    protected void findWigetAndListener() {
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.confirm);
        searchButton.setOnClickListener(this);
        progressTextView = (TextView) findViewById(R.id.sales_name);
        categoryTextView = (TextView) findViewById(R.id.category_name);
        brandTextView = (TextView) findViewById(R.id.brand);
        productTextView = (TextView) findViewById(R.id.product_name);
        startTextView = (TextView) findViewById(R.id.start);
        startTextView.setOnClickListener(this);
        endTextView = (TextView) findViewById(R.id.end);
        endTextView.setOnClickListener(this);
        depLayout = (LinearLayout) findViewById(R.id.dep_layout);
        depLayout.setOnClickListener(this);
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        categoryLayout.setOnClickListener(this);
        brandLayout = (LinearLayout) findViewById(R.id.brand_layout);
        brandLayout.setOnClickListener(this);
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        productLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tModel = new TransBusinessOpportunityModel();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity. The
     * text views are updated in handleMessage.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // A product choice sets only the product fields.
                case 4375:
                    if (msg.obj != null) {
                        ReceiveMixModel machine = (ReceiveMixModel) msg.obj;
                        productTextView.setText(machine.getDicName());
                        tModel.setProductId(machine.getDicId());
                        tModel.setProductName(machine.getDicName());
                    }
                    break;
                // A new brand invalidates the product, so the product text and ids are reset to
                // empty strings.
                case 4373:
                    if (msg.obj != null) {
                        ReceiveMixModel modelBrand = (ReceiveMixModel) msg.obj;
                        proposedBrandId = modelBrand.getDicId();
                        brandTextView.setText(modelBrand.getDicName());
                        tModel.setBrandId(modelBrand.getDicId());
                        tModel.setBrandName(modelBrand.getDicName());
                        productTextView.setText("");
                        tModel.setProductId("");
                        tModel.setProductName("");

                    }
                    break;
                // A new category clears both brand and product. proposedBrandId is also set to
                // null, which blocks the product picker until a brand from the new category is
                // chosen.
                case 4389:
                    if (msg.obj != null) {
                        ReceiveMixModel modelCategory = (ReceiveMixModel) msg.obj;
                        proposedCategoryId = modelCategory.getDicId();
                        proposedBrandId = null;
                        categoryTextView.setText(modelCategory.getDicName());
                        tModel.setBrandTypeId(modelCategory.getDicId());
                        tModel.setBrandTypeName(modelCategory.getDicName());
                        brandTextView.setText("");
                        tModel.setBrandId("");
                        tModel.setBrandName("");
                        productTextView.setText("");
                        tModel.setProductId("");
                        tModel.setProductName("");
                    }
                    break;
                case 4376:
                    // Selection from the popup; what was chosen depends on remindTips
                    if (msg.obj != null) {
                        // Sales stage: the stage id goes to salesDevelopment and its name to
                        // salesDevelopmentx.
                        if (remindTips == getString(R.string.business_opportunity_sales_progress)) {
                            ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
                            progressTextView.setText(mixModel.getDicName());
                            tModel.setSalesDevelopment(mixModel.getDicId());
                            tModel.setSalesDevelopmentx(mixModel.getDicName());
                        } else if (remindTips == "选择品类") {
                            if (msg.obj != null) {
                                ReceiveMixModel modelCategory = (ReceiveMixModel) msg.obj;
                                proposedCategoryId = modelCategory.getDicId();
                                proposedBrandId = null;
                                categoryTextView.setText(modelCategory.getDicName());
                                tModel.setBrandTypeId(modelCategory.getDicId());
                                tModel.setBrandTypeName(modelCategory.getDicName());
                                brandTextView.setText("");
                                tModel.setBrandId("");
                                tModel.setBrandName("");
                                productTextView.setText("");
                                tModel.setProductId("");
                                tModel.setProductName("");
                            }
                        } else if (remindTips == "选择品牌") {
                            if (msg.obj != null) {
                                ReceiveMixModel modelBrand = (ReceiveMixModel) msg.obj;
                                proposedBrandId = modelBrand.getDicId();
                                brandTextView.setText(modelBrand.getDicName());
                                tModel.setBrandId(modelBrand.getDicId());
                                tModel.setBrandName(modelBrand.getDicName());
                                productTextView.setText("");
                                tModel.setProductId("");
                                tModel.setProductName("");
                            }
                        } else if (remindTips == "选择产品") {
                            if (msg.obj != null) {
                                ReceiveMixModel machine = (ReceiveMixModel) msg.obj;
                                productTextView.setText(machine.getDicName());
                                tModel.setProductId(machine.getDicId());
                                tModel.setProductName(machine.getDicName());
                            }
                        }
                    }
                    break;
            }
        }

        ;
    };


    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        if (checkTaskResult(result))
            switch (task.getId()) {
                case 1:
                    // The popup title is whatever remindTips holds now, and the chosen item is
                    // posted back to mHandler.
                    Utils.setPopupSelector(this, (List<ReceiveMixModel>) result[0], mHandler, remindTips);
                    break;
            }
    }

    /**
     * 获取产品
     */
    private void taskGetProduct(String flag, String brandTypeId, String brandId) {
        // The request model uses isCompany "0" and flag to choose the level. Empty strings are
        // passed for ids the level does not need, such as both ids for categories.
        TransBusinessOpportunityAddModel model = new TransBusinessOpportunityAddModel();
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        model.setUserId(MineAppliction.user.getUserId());
        model.setIsCompany("0");
        model.setFlag(flag);
        model.setBrandId(brandId);
        model.setBrandTypeId(brandTypeId);
        RequestTask task = new RequestTask(this);
        // All three lookups share id 1. onPostExecute cannot tell them apart except through
        // remindTips, which onClick sets before each request.
        task.setId(1);
        addTask(task);
        progressDialogFlag = true;
        task.execute("searchProduct", model,
                new TypeToken<List<ReceiveMixModel>>() {
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.end:
                setCurrentDate(R.id.end);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // Accepts either no date range or a full one. For example, a start date with an
                // empty end falls through to the else branch and shows validate_prosearch_end.
                if ((TextUtils.isEmpty(startTextView.getText().toString()) && TextUtils
                        .isEmpty(endTextView.getText().toString())) ||
                        (!TextUtils.isEmpty(startTextView.getText().toString()) && !TextUtils
                                .isEmpty(endTextView.getText().toString()))) {
                    Intent intent = new Intent(this, BusinessOpportunitySearchResultActivity.class);
                    // putExtra only accepts tModel because it is Serializable or Parcelable, so
                    // the result screen receives its own copy of the filters.
                    intent.putExtra("model", tModel);
                    intent.putExtra("tag", "2");
                    startActivity(intent);
                    // Finishing here means going back from the results screen skips this form.
                    finish();
                } else {
                    if (TextUtils.isEmpty(startTextView.getText().toString())) {
                        Toast.makeText(this, R.string.validate_prosearch_start, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(endTextView.getText().toString())) {
                        Toast.makeText(this, R.string.validate_prosearch_end, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.dep_layout:
                // One entry for each stage in bodmList, however many the server sent.
                List<ReceiveMixModel> listpro = new ArrayList<>();
                for (BusinessOpportunityDynamicModel stage : MineAppliction.bodmList) {
                    ReceiveMixModel model = new ReceiveMixModel();
                    // The stage code goes in as dicId and its name as dicName, the same shape the
                    // server lookups return.
                    model.setDicId(stage.getSalesDevelopment());
                    model.setDicName(stage.getSalesDevelopmentName());
                    listpro.add(model);
                }
                // remindTips is set before the popup opens so the 4376 selection lands in the
                // sales-stage branch.
                remindTips = getString(R.string.business_opportunity_sales_progress);
                Utils.setPopupSelector(this, listpro, mHandler, getString(R.string.business_opportunity_sales_progress));
                break;
            case R.id.start:
                setCurrentDate(R.id.start);
                break;
            case R.id.category_layout:
                remindTips = "选择品类";
                handlerFlag = 4389;
                // Flag "1" with no ids asks for the category list.
                taskGetProduct("1", "", "");
                break;
            case R.id.brand_layout:
                remindTips = "选择品牌";
                // Brands are fetched for the selected category. proposedCategoryId is only set by
                // a category selection.
                if (!TextUtils.isEmpty(proposedCategoryId)) {
                    handlerFlag = 4373;
                    taskGetProduct("2", proposedCategoryId, "");
                } else {
                    Toast.makeText(this, getString(R.string.please_select_category), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.product_layout:
                remindTips = "选择产品";
                // A product lookup needs a chosen brand id. Picking a new category clears the
                // brand with its text and tModel.
                if (!TextUtils.isEmpty(proposedBrandId)) {
                    handlerFlag = 4375;
                    taskGetProduct("3", "", proposedBrandId);
                } else {
                    Toast.makeText(this, getString(R.string.please_select_brand), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Records which field the dialog is for, then opens it. The result arrives in
     * onDateSetListener.
     */
    private void setCurrentDate(int id) {
        if (id == R.id.start) {
            flag = 1;
        } else {
            flag = 0;
        }
        DatePickerDialog dial = new DatePickerDialog(this, onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dial.show();

    }

    /**
     * Builds a "year-MM-dd" string. DatePicker months are zero-based, so 1 is added before
     * padding. For example, monthOfYear 8 and dayOfMonth 3 give "09" and "03".
     */
    private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
        String tempMonth = String.valueOf(monthOfYear + 1);
        String tempDay = String.valueOf(dayOfMonth);
        if ((monthOfYear + 1) < 10) {
            tempMonth = "0" + String.valueOf(monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            tempDay = "0" + String.valueOf(dayOfMonth);
        }
        return String.valueOf(year) + "-" + tempMonth
                + "-" + tempDay;
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The same formatted string goes to the text view and to tModel, so what is shown
            // matches what is searched.
            if (flag == 1) {
                startTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
                tModel.setStartTime(inspectDate(year, monthOfYear, dayOfMonth));
            } else {
                endTextView.setText(inspectDate(year, monthOfYear, dayOfMonth));
                tModel.setEndTime(inspectDate(year, monthOfYear, dayOfMonth));
            }
        }
    };
}
