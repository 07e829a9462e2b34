/*
 * Shows one audit record per list row. The constructor reads the signed-in user's tenement type
 * once. Then `convert` copies the row's six fields into fixed view ids and picks one of two
 * captions for a label from that type.
 */
package com.vellevio.samattend.salesprocess.adapter;

import android.content.Context;

import com.vellevio.samattend.salesprocess.entity.ReceiveIntoAccountAuditModel;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.utils.CommonAdapter;
import com.vellevio.samattendance.worklog.utils.ViewHolder;

import java.util.List;

public class IntoAccountAuditAdapter extends CommonAdapter<ReceiveIntoAccountAuditModel>{
	/**
	 * Built by string concatenation, so it is never null and the `equals` checks in `convert`
	 * cannot throw.
	 */
	private String tenementType;

	public IntoAccountAuditAdapter(Context context,
			List<ReceiveIntoAccountAuditModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		getTenementType();
	}

	@Override
	public void convert(ViewHolder helper, ReceiveIntoAccountAuditModel item,
			int position) {
		helper.setText(R.id.kiname, item.getKiName());
		helper.setText(R.id.principal, item.getPrincipal());
		helper.setText(R.id.plans_purchase_date, item.getPlansPurchaseDate());
		helper.setText(R.id.plans_purchase_product, item.getPlansPurchaseProduct());
		// Any type other than "0" or "1" leaves this label's text unchanged.
		if(tenementType.equals("0")){
			helper.setText(R.id.tenementType_tv, "拟购产品");
		}else if(tenementType.equals("1")){
			helper.setText(R.id.tenementType_tv, "拟购项目");
		}
		helper.setText(R.id.contract_value, item.getContractValue());
		helper.setText(R.id.submit_date, item.getSubmitDate());
	}
	
	public void getTenementType(){
		// Read only at construction, so a later change to the user's type is not seen until a new
		// adapter is built.
		tenementType = MineAppliction.user.getTenementType()+"";
	}

}
