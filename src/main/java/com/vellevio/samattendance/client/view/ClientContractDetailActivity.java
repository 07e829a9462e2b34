/*
 * Shows one sales contract. initData puts the contract id from the launching intent into a
 * TransModel, and taskGetData sends it as searchSalesContractById. onPostExecute takes the result
 * for task id 0, stores the returned ReceiveMouthModel and fills the text fields and the plan list
 * through setData. The first-party, second-party and principal fields also act as call buttons:
 * onClick reads their numbers from the stored model, and phoneCall either opens a phone dialog or
 * shows a toast. initData relies on listView having already been found by findWigetAndListener.
 */
package com.vellevio.samattendance.client.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.attendence.adapter.MouthCompleteDetailsAdapter;
import com.vellevio.samattendance.attendence.entity.MonthCompleteModel;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;
import com.vellevio.samattendance.attendence.entity.TransModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;
import com.vellevio.samattendance.ui.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ClientContractDetailActivity extends ActivityBase {
	
	private TextView first_party_tv ;
	private TextView second_party_tv;
	private TextView consumer_address_tv;
	private TextView contacts_status_tv;
	private TextView contacts_num_tv;
	private TextView brand_type_tv;
	private TextView brand_tv;
	private TextView product_tv;
	private TextView princeple_tv;
	private TextView bargain_money_tv;
	private TextView sign_time_tv;
	private TextView pay_time_tv;
	private List<MonthCompleteModel> planList ;
	private MouthCompleteDetailsAdapter adapter;
	private MyListView listView;
	private TransModel model;
	private ReceiveMouthModel receiveModel;
	private Button backButton;
	@Override
	protected int setContentViewResId() {
		return R.layout.client_contract_detail_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		first_party_tv = (TextView) getViewById(R.id.first_party_tv);
		first_party_tv.setOnClickListener(this);
		second_party_tv = (TextView) getViewById(R.id.second_party_tv);
		second_party_tv.setOnClickListener(this);
		consumer_address_tv = (TextView) getViewById(R.id.consumer_address_tv);
		contacts_status_tv = (TextView) getViewById(R.id.contacts_status_tv);
		contacts_num_tv = (TextView) getViewById(R.id.contacts_num_tv);
		brand_type_tv = (TextView) getViewById(R.id.brand_type_tv);
		brand_tv = (TextView) getViewById(R.id.brand_tv);
		product_tv = (TextView) getViewById(R.id.product_tv);
		princeple_tv = (TextView) getViewById(R.id.princeple_tv);
		princeple_tv.setOnClickListener(this);
		bargain_money_tv = (TextView) getViewById(R.id.bargain_money_tv);
		sign_time_tv = (TextView) getViewById(R.id.sign_time_tv);
		pay_time_tv = (TextView) getViewById(R.id.pay_time_tv);
		listView = (MyListView) getViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		// An empty model stands in until the response arrives, so the phone clicks have an object
		// to read before loading finishes.
		receiveModel = new ReceiveMouthModel();
		model = new TransModel();
		// The "id" extra is the sales contract id; ClientContractInformationFragment puts it there
		// when one of its rows is tapped.
		model.setSalesContractId(getIntent().getStringExtra("id"));
		planList = new ArrayList<MonthCompleteModel>();
		// The adapter starts on the empty planList, and setData later hands it the list from the
		// response.
		adapter = new MouthCompleteDetailsAdapter(this, planList);
		listView.setAdapter(adapter);
		taskGetData(model);
	}
	
	private void taskGetData(TransModel model) {
		RequestTask task = new RequestTask(this);
		// Id 0 is how onPostExecute recognises this request's result.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken carries the ReceiveMouthModel type for the reply, which onPostExecute then
		// reads from result[0].
		task.execute("searchSalesContractById", model,
				new TypeToken<ReceiveMouthModel>() {
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.first_party_tv:
			// Each clickable field maps to one phone of the loaded contract: first party, signed
			// user and principal.
			phoneCall(receiveModel.getKiPhone());
			break;
		case R.id.second_party_tv:
			phoneCall(receiveModel.getSignedUserPhone());
			break;
		case R.id.princeple_tv:
			phoneCall(receiveModel.getPrincipalUserPhone());
			break;
		default:
			break;
		}
	}

	private void phoneCall(String phone) {
		// TextUtils.isEmpty treats both null and "" as empty, so the dialog is only ever given a
		// non-empty number.
		if (!TextUtils.isEmpty(phone)) {
			new MoreCustomerPhoneDialogView(this, phone).show();
		}else {
			Toast.makeText(this, "当前无电话号码", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Only a result that passes checkTaskResult replaces receiveModel; otherwise the earlier
		// model and fields stay as they were.
		if(checkTaskResult(result)){
			switch (task.getId()) {
			case 0:
				receiveModel = (ReceiveMouthModel) result[0];
				setData(receiveModel);
				break;

			default:
				break;
			}
		}
	}

	private void setData(ReceiveMouthModel model) {
		first_party_tv.setText(model.getKiName());
		second_party_tv.setText(model.getSignedUserName());
		consumer_address_tv.setText(model.getKiAddress());
		contacts_status_tv.setText(model.getContractStatus());
		contacts_num_tv.setText(model.getContractNum());
		brand_type_tv.setText(model.getBrandType());
		brand_tv.setText(model.getBrand());
		product_tv.setText(model.getProduct());
		princeple_tv.setText(model.getPrincipalUserName());
		bargain_money_tv.setText(model.getSalesMoney());
		sign_time_tv.setText(model.getSignedDate());
		pay_time_tv.setText(model.getDeliveryDate());
		// planList now points at the response's own list, and the adapter gets that same list
		// before it is told to redraw.
		planList = model.getPlanInfo();
		adapter.setData(planList);
		adapter.notifyDataSetChanged();
	}
}
