/*
 * Binds a client's business opportunity rows with type, purchase price and purchase date. Each
 * row's operation icon carries its ReceiveOpportunityModel as a tag, and the adapter, acting as
 * the click listener, reads it back to open BusinessOpportunityHistoryRecordActivity for that
 * opportunity's id.
 */
package com.vellevio.samattendance.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityHistoryRecordActivity;

import java.util.List;

public class ClientBusinessFragemntListAdapter extends
		QuickAdapter<ReceiveOpportunityModel> implements View.OnClickListener {
	/**
	 * Kept here to start the history screen from onClick.
	 */
	private Context context;
	
	public ClientBusinessFragemntListAdapter(Context context,
			int layoutResId, List<ReceiveOpportunityModel> data) {
		super(context, layoutResId, data);
		this.context = context; 
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveOpportunityModel item) {
		helper.setText(R.id.type, item.getSalesDevelopmentx());
		helper.setText(R.id.money, item.getPurchasePrice());
		helper.setText(R.id.date, item.getPurchaseDate());

		ImageView operation = (ImageView) helper.getView(R.id.operation);
		// The tag is reset on each bind, so a recycled row opens the history of the item it
		// currently shows.
		operation.setTag(item);
		operation.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		ReceiveOpportunityModel item = (ReceiveOpportunityModel) v.getTag();
		Intent intent = new Intent(context,
				BusinessOpportunityHistoryRecordActivity.class);
		intent.putExtra("boId", item.getBusinessOpportunityId());
		context.startActivity(intent);
	}

}
