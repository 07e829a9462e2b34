/*
 * Collects filters for a monthly completion search and hands them to
 * MonthCompleteSeachResultActivity. One TransModel, built in initData, gathers every filter: the
 * user and SaaS flag, the chosen department, category, brand and product ids, and, on confirm, the
 * typed client and principal names. Department and product lists are fetched through RequestTask.
 * onPostExecute passes each list, together with mHandler, to a popup, and mHandler's cases write
 * the picked id into the model and its name into the matching TextView. Brand lookup needs a
 * chosen category and product lookup needs a chosen brand, and picking a new category clears both.
 */
package com.vellevio.samattendance.attendence.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.attendence.entity.TransModel;
import com.vellevio.samattendance.businessopportunity.entity.TransBusinessOpportunityAddModel;
import com.vellevio.samattendance.ui.utils.MaketActionView;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.workflow.entity.ReceiveDepartmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度查询
 */
@SuppressLint("HandlerLeak")
public class MonthCompleteSearchActivity extends ActivityBase{

	protected int setContentViewResId(){
		return R.layout.main_complete_search_activity;
	}
	private Button searchButton;
	private Button backButton;
	private TextView dep_name;
	private EditText client_name;
	private EditText principal_name;
	private TextView category;
	private TextView brand;
	private TextView product;
	
	/**
	 * Id of the chosen category. It must be set before a brand list can be requested, and it is
	 * sent as the brand type id of that request.
	 */
	private String proposedCategoryId;
	/**
	 * Id of the chosen brand. It must be set before a product list can be requested, and
	 * clearBrandAndProduct resets it to null when the category changes.
	 */
	private String proposedBrandId;
	private int handlerFlag;
	
	@Override
	protected void findWigetAndListener() {
		searchButton = (Button)findViewById(R.id.confirm);
		searchButton.setOnClickListener(this);
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		dep_name=(TextView)getViewById(R.id.dep_name);
		dep_name.setOnClickListener(this);
		category=(TextView)getViewById(R.id.category);
		category.setOnClickListener(this);
		brand=(TextView)getViewById(R.id.brand);
		brand.setOnClickListener(this);
		product=(TextView)getViewById(R.id.product);
		product.setOnClickListener(this);
		client_name=(EditText)getViewById(R.id.client_name);
		principal_name=(EditText)getViewById(R.id.principal_name);
	}
	/**
	 * Search criteria shared by onClick, mHandler and the result screen. It is created once in
	 * initData, so each selection applied through the handler adds to the same instance.
	 */
	private TransModel model;
	
	@Override
	protected void initData() {
		// Only the user id and SaaS flag are set here; the selection ids stay null until something
		// is chosen.
		model=new TransModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
	}
	
	/**
	 * Requests the current user's departments as task id 1. It uses its own TransModel carrying
	 * only the user id, so the search model is left untouched.
	 */
	private void taskGetData() {
		TransModel model=new TransModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag=true;
		task.setId(1);
		addTask(task);
		task.execute("searchDepmentByUserId", model,
				new TypeToken<List<ReceiveDepartmentModel>>() {
				});
								
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
				// The typed names are read only at confirm time, so an untouched field is sent as
				// an empty string.
				model.setKiName(client_name.getText().toString());
				model.setPrincipalUserName(principal_name.getText().toString());
				Intent intent=new Intent(this, MonthCompleteSeachResultActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				// Finishing here removes this form from the back stack once the results screen has
				// been started.
				finish();
			break;
		case R.id.dep_name:
			taskGetData();
			break;
		case R.id.category:
			// remindTips serves as the popup title and also as the key the 4376 handler case uses
			// to decide which field a pick belongs to.
			remindTips = "选择品类";
			handlerFlag = 4389;
			taskGetProduct("1", "", "");
			break;
		case R.id.brand:
			remindTips = "选择品牌";
			// Brand lookup is blocked until a category id exists; otherwise a toast asks for a
			// category first.
			if (!TextUtils.isEmpty(proposedCategoryId)) {
				handlerFlag = 4373;
				taskGetProduct("2", proposedCategoryId, "");
			} else
				Toast.makeText(this,
						getString(R.string.please_select_category),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.product:
			remindTips = "选择产品";
			if (!TextUtils.isEmpty(proposedBrandId)) {
				handlerFlag = 4375;
				// Product lookup sends only the brand id and leaves the category id empty.
				taskGetProduct("3", "", proposedBrandId);

			} else
				Toast.makeText(this, getString(R.string.please_select_brand),
						Toast.LENGTH_SHORT).show();

			break;

		default:
			break;
		}
	}

	private String remindTips;

	/**
	 * Undoes the choices that depend on the category. It nulls the brand id, so product lookup is
	 * blocked again, and clears the brand and product text and their model ids.
	 */
	private void clearBrandAndProduct() {
		proposedBrandId = null;
		brand.setText("");
		model.setBrandId(null);
		product.setText("");
		model.setProductId(null);
	}

	
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 1:
				// Department reply. Each entry is copied into a ResponsibilityModel, with deptId
				// becoming keyId and deptName becoming name; this is the shape the department
				// selector and the 10002 handler case read.
				List<ReceiveDepartmentModel> departmentModel=(List<ReceiveDepartmentModel>)result[0];
				List<ResponsibilityModel> list= new ArrayList<ResponsibilityModel>();
				for (ReceiveDepartmentModel receiveDepartmentModel : departmentModel) {
					ResponsibilityModel model=new ResponsibilityModel();
					model.setKeyId(receiveDepartmentModel.getDeptId());
					model.setName(receiveDepartmentModel.getDeptName());
					list.add(model);
				}
				Utils.setPopupSelectorForDepartment(this, list, mHandler, "选择部门");
				break;

			// Every taskGetProduct request uses id 2, so category, brand and product lists all
			// arrive here and differ only in the popup title held in remindTips.
			case 2:
				Utils.setPopupSelector(this, (List<ReceiveMixModel>) result[0],
						mHandler, remindTips);
				break;
			case 3:
				new MaketActionView(this, mHandler,
						(List<ReceiveMixModel>) result[0]).show();
				break;
			}
		}

	}
	/**
	 * Builds a searchProduct request whose flag picks the level. Flag "1" with both ids empty
	 * lists categories, "2" with the category id as brandTypeId lists that category's brands, and
	 * "3" with a brand id lists its products. For example, tapping brand after category "A1" was
	 * chosen sends flag "2", brandTypeId "A1" and brandId "".
	 */
	private void taskGetProduct(String flag, String brandTypeId, String brandId) {
		TransBusinessOpportunityAddModel model =new TransBusinessOpportunityAddModel();
		model.setSaasFlag(MineAppliction.user.getSaasFlag());
		model.setUserId(MineAppliction.user.getUserId());
		model.setIsCompany("0");
		model.setFlag(flag);
		model.setBrandId(brandId);
		model.setBrandTypeId(brandTypeId);
		RequestTask task = new RequestTask(this);
		task.setId(2);
		addTask(task);
		progressDialogFlag = true;
		task.execute("searchProduct", model,
				new TypeToken<List<ReceiveMixModel>>() {});
	}
	/**
	 * Applies a pick sent back by a popup. msg.what tells the kind of pick and msg.obj carries the
	 * chosen item, and a null obj is ignored. Any exception is printed and swallowed, so a bad
	 * message does not stop the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// Department pick: the name is shown and keyId is stored as the department id.
				case 10002:
					if (msg.obj != null) {
						ResponsibilityModel responsibilityModel=(ResponsibilityModel)msg.obj;
						dep_name.setText(responsibilityModel.getName());
						model.setDepartmentId(responsibilityModel.getKeyId());						
					}
					break;
				
				// the selected item is applied according to the current prompt
				case 4376:
					if (msg.obj != null) {
						// Each branch does the same work as the matching dedicated case below
						// (4389, 4373, 4375), so either message form gives the same result.
						if (remindTips == "选择品类") {
							final ReceiveMixModel modelCategory = (ReceiveMixModel) msg.obj;
							proposedCategoryId = modelCategory.getDicId();
							clearBrandAndProduct();
							category.setText(modelCategory.getDicName());
							model.setBrandTypeId(modelCategory.getDicId());
							
						}else if (remindTips == "选择品牌") {
							final ReceiveMixModel modelBrand = (ReceiveMixModel) msg.obj;
							proposedBrandId = modelBrand.getDicId();
							brand.setText(modelBrand.getDicName());
							model.setBrandId(modelBrand.getDicId());
						}else if (remindTips == "选择产品") {
							final ReceiveMixModel machine = (ReceiveMixModel) msg.obj;
							product.setText(machine.getDicName());
							model.setProductId(machine.getDicId());
						}
					}
					break;
				
				case 4389:
					if (msg.obj != null) {
						final ReceiveMixModel modelCategory = (ReceiveMixModel) msg.obj;
						proposedCategoryId = modelCategory.getDicId();
						// Clearing happens before the new category is stored, so brand and product
						// values from the old category cannot reach the search.
						clearBrandAndProduct();
						category.setText(modelCategory.getDicName());
						model.setBrandTypeId(modelCategory.getDicId());
					}
					break;
				
				case 4373:
					if (msg.obj != null) {
						final ReceiveMixModel modelBrand = (ReceiveMixModel) msg.obj;
						// Storing the brand id enables product lookup; a product that was already
						// chosen is kept.
						proposedBrandId = modelBrand.getDicId();
						brand.setText(modelBrand.getDicName());
						model.setBrandId(modelBrand.getDicId());
					}
					break;
					
				case 4375:
					if (msg.obj != null) {
						final ReceiveMixModel machine = (ReceiveMixModel) msg.obj;
						product.setText(machine.getDicName());
						model.setProductId(machine.getDicId());

					}
					break;
					
				

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};


}
