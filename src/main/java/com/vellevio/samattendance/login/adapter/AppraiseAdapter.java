/*
 * Shows each appraise label's dicName in R.layout.appraise_item rows, with the tick at R.id.image
 * visible only while the item's select flag is true.
 */
package com.vellevio.samattendance.login.adapter;

import android.content.Context;
import android.view.View;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.login.entity.AppraiseCommentModel;

import java.util.List;

/**
 * 评价标签：标签名，选中时显示对勾(R.id.image)。
 */
public class AppraiseAdapter extends QuickAdapter<AppraiseCommentModel> {

	public AppraiseAdapter(Context context, List<AppraiseCommentModel> list) {
		super(context, R.layout.appraise_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, AppraiseCommentModel item) {
		helper.setText(R.id.text, item.getDicName());
		// INVISIBLE rather than GONE keeps the tick's space, so the label stays put when it is
		// ticked or cleared.
		helper.getView(R.id.image).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
	}
}
