/*
 * Binds a list of share entries to the rows of an Android list view, reusing row views through a
 * holder kept in each row's tag. The list comes from the constructor or from setData, and getCount
 * reports zero while none is set. Each row shows the title, the cleaned body text, the author and
 * the time. A picture icon is added to the right of the title when the entry has images, and the
 * collect marker is shown only when the entry's collect value is nonzero.
 */
package com.vellevio.samattendance.product.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;

public class ShareProductListAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<ShareProductListMode> list;
	private Context context;
	private ShareProductListMode bean;

	public ShareProductListAdapter(Context context,
			List<ShareProductListMode> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	public ShareProductListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must trigger a
	 * refresh before the rows redraw.
	 */
	public void setData(List<ShareProductListMode> list) {
		this.list = list;
	}

	public void clearData() {
		if (list != null) {
			// Empties the list object itself, so any other holder of the same list sees it empty
			// too; the notify call then redraws with a count of zero.
			list.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through this call; getView reads the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an entry's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// child views are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_product_fragment_list_item, null);
			holder.shareStore = (ImageView) convertView
					.findViewById(R.id.share_store);
			holder.shareIspic = (ImageView) convertView
					.findViewById(R.id.share_ispic);

			holder.shareContent = (TextView) convertView
					.findViewById(R.id.share_content);
			holder.shareTitle = (TextView) convertView
					.findViewById(R.id.share_title);
			holder.shareAuthor = (TextView) convertView
					.findViewById(R.id.share_author);
			holder.shareTime = (TextView) convertView
					.findViewById(R.id.share_time);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}


		// bean is a field overwritten on every call, so it only ever holds the entry of the row
		// bound last.
		bean = list.get(position);

		// Image count and collect state arrive as strings and are parsed here, and a null or
		// non-numeric value throws NumberFormatException; for example "2" adds the icon and "0"
		// removes it.
		if (Integer.parseInt(bean.getImageCount()) > 0) {
			setDrawable(holder.shareTitle, R.drawable.share_title_pic, true);
		} else {
			setDrawable(holder.shareTitle, R.drawable.share_title_pic, false);
		}

		if (Integer.parseInt(bean.getIsCollect()) == 0) {
			holder.shareStore.setVisibility(View.GONE);
		} else {
			holder.shareStore.setVisibility(View.VISIBLE);
		}

		holder.shareTitle.setText(bean.getShareTitle());
		// The pattern removes each [em]..[em] marker with one or two characters between the tags,
		// so "hi[em]e1[em]" becomes "hi"; null or empty content shows as empty text.
		holder.shareContent.setText(TextUtils.isEmpty(bean.getShareContent()) ? ""
				: bean.getShareContent()
						.replaceAll("\\[em\\]..?\\[em\\]", ""));

		holder.shareAuthor.setText(bean.getUpdateUserName());
		holder.shareTime.setText(bean.getUpdateTime());
		holder.shareTitle.setText(bean.getShareTitle());
		return convertView;
	}

	/**
	 * setCompoundDrawables needs the drawable's bounds set beforehand, so they are sized to its
	 * minimum width and height; passing false clears all four compound drawables, not only the
	 * right one.
	 */
	private void setDrawable(TextView view, int id, boolean flag) {
		Drawable icon = context.getResources().getDrawable(id);
		icon.setBounds(0, 0, icon.getMinimumWidth(),
				icon.getMinimumHeight());

		if (flag) {
			view.setCompoundDrawables(null, null, icon, null);
			view.setCompoundDrawablePadding(10);
		} else {
			view.setCompoundDrawables(null, null, null, null);
		}

	}

	/**
	 * Caches one row's child views so a reused row skips the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView shareTitle,
				shareAuthor, shareTime, shareContent;
		public ImageView shareIspic, shareStore; // 是否有图片，是否收藏
	}

}
