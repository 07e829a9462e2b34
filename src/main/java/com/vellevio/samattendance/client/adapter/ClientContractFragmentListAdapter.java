/*
 * Binds contract rows with signing date, signer name and total fee, and shows the status marker
 * unless the contract's status is "2".
 */
package com.vellevio.samattendance.client.adapter;

import android.content.Context;
import android.view.View;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.ReceiveMouthModel;

import java.util.List;

public class ClientContractFragmentListAdapter extends
		QuickAdapter<ReceiveMouthModel> {
	public ClientContractFragmentListAdapter(Context context, int layoutResId,
			List<ReceiveMouthModel> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ReceiveMouthModel item) {
		helper.setText(R.id.signingDate, item.getSigningDate());
		helper.setText(R.id.signedUserName, item.getSignedUserName());
		helper.setText(R.id.pactSumFee, item.getPactSumFee());
		View view = helper.getView(R.id.status);
		// Comparing from the literal treats a null status as not "2", so the marker is shown. For
		// example, null or "1" show it, while only "2" hides it.
		if(!"2".equals(item.getStatus()))
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);

	}
}
