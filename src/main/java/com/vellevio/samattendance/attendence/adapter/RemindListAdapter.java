/*
 * Binds RemindMode items into QuickAdapter rows: title, content, a count badge and an icon looked
 * up by name. The badge is hidden when the count is empty or is "0" after trimming.
 */
package com.vellevio.samattendance.attendence.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.adapter.BaseAdapterHelper;
import com.vellevio.samattendance.action.framework.adapter.QuickAdapter;
import com.vellevio.samattendance.attendence.entity.RemindMode;

import java.util.List;

public class RemindListAdapter extends QuickAdapter<RemindMode>{

	public RemindListAdapter(Context context, int layoutResId, List<RemindMode> data) {
		super(context, layoutResId, data);
	}


	@Override
	protected void convert(BaseAdapterHelper helper, RemindMode item) {
		helper.setText(R.id.title, item.getTitle());
		helper.setText(R.id.content, item.getContent());
		
		// A count of " 0 " also hides the badge because of the trim; any other non-empty value is
		// shown as given.
		if(TextUtils.isEmpty(item.getCount())){
			helper.getView(R.id.remind).setVisibility(View.GONE);
		}else{
			if(!"0".equals(item.getCount().trim())){
				helper.getView(R.id.remind).setVisibility(View.VISIBLE);
				helper.setText(R.id.remind, item.getCount());				
			}else{
				helper.getView(R.id.remind).setVisibility(View.GONE);
			}
		}
		
		
		// The drawable is found by name at runtime, e.g. type "x" looks up drawable home_ti_x in
		// this package. getIdentifier returns 0 when no drawable has that name. An empty type
		// leaves the icon as it is.
		String name="home_ti_";
		if(!TextUtils.isEmpty(item.getType())){
			int id= context.getResources().getIdentifier(name+item.getType(), "drawable", context.getPackageName());			
			//保存在id中的是项目图片的ID
			helper.setImageResource(R.id.imageview, id);
		}
	}

}
