/*
 * Lets the user narrow products by category, brand, product and price range, then returns the
 * matching list to the calling screen. Each of the three selector rows sets remindTips and sends a
 * list request with task id 0, 1 or 2. onPostExecute passes that reply, together with handler, to
 * a popup selector, and the chosen item comes back to handler. Picks cascade: a new category
 * clears brand and product, a new brand clears product, and the later requests are filtered by the
 * earlier picks. The query button sends every filter as task 3, and a non-empty result goes back
 * under the "lists" extra with RESULT_OK before finish.
 */
package com.vellevio.samattendance.productdisplay;

import a_vcard.android.text.TextUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ProductSearchAcitivity extends ActivityBase {
	private Button backButton;
	private Button queryButton;
	private LinearLayout productTypeLayout;
	private LinearLayout productLayout;
	private LinearLayout productBrandLayout;
	private TextView productType;
	private TextView productName;
	private TextView productBrand;
	private EditText price_s, price_e;
	/**
	 * Key id of the chosen category, sent with the brand, product and final queries.
	 */
	private String brandType;
	/**
	 * Key id of the chosen brand; null until one is picked and again after the category changes.
	 */
	private String brand;
	/**
	 * Key id of the chosen product, cleared whenever the category or the brand changes.
	 */
	private String product;
	/**
	 * Set in onClick to one of three labels; it is passed to the popup selector and tells handler
	 * which field a choice fills.
	 */
	private String remindTips;
	private int flag;

	@Override
	protected int setContentViewResId() {
		return R.layout.product_serach;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		queryButton = (Button) getViewById(R.id.query);
		productTypeLayout = (LinearLayout) getViewById(R.id.product_type_layout);
		productLayout = (LinearLayout) getViewById(R.id.product_layout);
		productBrandLayout = (LinearLayout) getViewById(R.id.product_Brand_layout);
		productType = (TextView) getViewById(R.id.product_type_tv);
		productName = (TextView) getViewById(R.id.product_tv);
		productBrand = (TextView) getViewById(R.id.product_Brand_tv);
		price_s = (EditText) getViewById(R.id.price_tv_s);
		price_e = (EditText) getViewById(R.id.price_tv_e);
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		productTypeLayout.setOnClickListener(this);
		productLayout.setOnClickListener(this);
		productBrandLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Receives the choice made in the popup selector; remindTips must still hold the label of the
	 * row that opened it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10002: // item chosen in the popup selector
					ResponsibilityModel responsibilityModel = (ResponsibilityModel) msg.obj;
					// A new category makes the brand and product picked under the old one
					// meaningless, so both are cleared.
					if (remindTips == "选择品类") {
						productType.setText(responsibilityModel.getName());
						brandType = responsibilityModel.getKeyId();
						productBrand.setText(null);
						productName.setText(null);
						brand = null;
						product = null;
					} else if (remindTips == "选择品牌") {
						productBrand.setText(responsibilityModel.getName());
						brand = responsibilityModel.getKeyId();
						productName.setText(null);
						product = null;
					} else if (remindTips == "选择产品") {
						productName.setText(responsibilityModel.getName());
						product = responsibilityModel.getKeyId();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.product_layout:
			flag = 2;
			remindTips = "选择产品";
			serachProduct();
			break;
		case R.id.product_type_layout:
			flag = 0;
			remindTips = "选择品类";
			serachBrandTypeX4ByAl();
			break;
		case R.id.product_Brand_layout:
			flag = 1;
			remindTips = "选择品牌";
			serachBrandX4ByAll();
			break;
		case R.id.query:
			serachProductX4ByAllTask();
			break;
		default:
			break;
		}
	}

	private void serachBrandTypeX4ByAl() {
		RequestlProductModel model = new RequestlProductModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		task.execute("serachBrandTypeX4ByAll", model,
				new TypeToken<List<ResponsibilityModel>>() {
				});
	}

	private void serachBrandX4ByAll() {
		RequestlProductModel model = new RequestlProductModel();
		// brandType is null if no category has been picked, and the request is sent anyway.
		model.setBrandType(brandType);
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(1);
		addTask(task);
		task.execute("serachBrandX4ByAll", model,
				new TypeToken<List<ResponsibilityModel>>() {
				});
	}

	/**
	 * Lists products under the picked category and brand, either of which may be null.
	 */
	private void serachProduct() {
		RequestlProductModel model = new RequestlProductModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setBrandType(brandType);
		model.setBrand(brand);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(2);
		addTask(task);
		task.execute("serachProduct", model,
				new TypeToken<List<ResponsibilityModel>>() {
				});

	}

	private void serachProductX4ByAllTask() {
		RequestlProductModel model = new RequestlProductModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setBrand(brand);
		model.setBrandType(brandType);
		model.setProduct(product);
		// An empty price box is sent as null rather than as an empty string, and the maximum below
		// is handled the same way.
		model.setLeastPrice(TextUtils.isEmpty(price_s.getEditableText().toString()) ? null : price_s.getEditableText().toString());
		model.setMaximumPrice(TextUtils.isEmpty(price_e.getEditableText().toString())?null: price_e.getEditableText().toString());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(3);
		addTask(task);
		task.execute("serachProductX4ByAll", model,
				new TypeToken<List<ReceiveProductModel>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			// Ids 0 to 2 are the selector lists and share one popup, labelled by remindTips; id 3
			// is the final query.
			switch (task.getId()) {
			case 0:
			case 1:
			case 2:
				Utils.setPopupSelectorForDepartment(this,
						(List<ResponsibilityModel>) result[0], handler,
						remindTips);
				break;
			case 3:
				List<ReceiveProductModel> listModels = (List<ReceiveProductModel>) result[0];
				// The list goes back as a Serializable extra under "lists", which the caller reads
				// on RESULT_OK; an empty result keeps this screen open and shows a toast.
				if (listModels.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("lists", (Serializable) listModels);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(this, "没有符合条件的产品", Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	}
}
