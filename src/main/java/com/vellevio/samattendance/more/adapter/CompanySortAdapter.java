/*
 * Binds a ranked list of PerformanceSortCompanyResultModel rows to company_sort_item, with a rank
 * cell and a layout mode chosen by flag. The rank string from getRownum picks the style: 1, 2 and
 * 3 get white text on their own badge image, other ranks get brown text with no badge, and an
 * empty rank gets a brown dash. flag, set through setFlag before the list draws, decides which of
 * the tag image, avatar, name and department are shown. Row views are reused through a ViewHolder
 * kept in the view tag.
 */
package com.vellevio.samattendance.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.more.entity.PerformanceSortCompanyResultModel;

import java.util.List;

public class CompanySortAdapter extends BaseAdapter {

    private List<PerformanceSortCompanyResultModel> mDataList;
    private Context mContext;
    /**
     * Rank of the row being bound; overwritten on each getView call.
     */
    private String sortNumber;

    public final class ViewHolder {
        public TextView one;
        public TextView two;
        public TextView three;
        public TextView four;
        public TextView five;
        public ImageView image;
        public ImageView background;
        public ImageView avatar;
    }

    private PerformanceSortCompanyResultModel model;
    /**
     * In flag mode 1, the row position indexes these six tag drawables, so row 0 shows
     * performance_sort_tag_one; that mode handles at most six rows.
     */
    private int[] image = new int[] { R.drawable.performance_sort_tag_one,
            R.drawable.performance_sort_tag_two,
            R.drawable.performance_sort_tag_three,
            R.drawable.performance_sort_tag_four,
            R.drawable.performance_sort_tag_five,
            R.drawable.performance_sort_tag_six };

    /**
     * Layout mode: 1 shows the tag image and name, 2 the department only, 3 the avatar with name
     * and department; 0, the default, changes no visibility.
     */
    private int flag;

    public CompanySortAdapter(Context context,
            List<PerformanceSortCompanyResultModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setData(List<PerformanceSortCompanyResultModel> list) {
        mDataList = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.company_sort_item, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.company_item_head_iv);
            holder.one = (TextView) convertView
                    .findViewById(R.id.company_item_one_tv);
            holder.two = (TextView) convertView
                    .findViewById(R.id.company_item_two_tv);
            holder.three = (TextView) convertView
                    .findViewById(R.id.company_item_three_tv);
            holder.background = (ImageView) convertView
                    .findViewById(R.id.company_item_sort_background_iv);
            holder.five = (TextView) convertView
                    .findViewById(R.id.company_item_five_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.company_item_head_iv_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Field one starts with the user name; mode 1 later replaces it with getName.
        model = mDataList.get(position);
        holder.one.setText(model.getUserName());
        holder.two.setText(model.getDepartmentName());
        holder.three.setText(model.getCount());

        sortNumber = model.getRownum();

        // Ranks are compared as strings, so "01" falls to the plain brown case, while "2" gives
        // white text on performance_sort_two.
        if (!TextUtils.isEmpty(sortNumber)) {
            if (sortNumber.equals("1")) {
                holder.five.setTextColor(Color.WHITE);
                holder.background.setVisibility(View.VISIBLE);
                holder.background
                        .setBackgroundResource(R.drawable.performance_sort_one);
            } else if (sortNumber.equals("2")) {
                holder.five.setTextColor(Color.WHITE);
                holder.background.setVisibility(View.VISIBLE);
                holder.background
                        .setBackgroundResource(R.drawable.performance_sort_two);
            } else if (sortNumber.equals("3")) {
                holder.five.setTextColor(Color.WHITE);
                holder.background.setVisibility(View.VISIBLE);
                holder.background
                        .setBackgroundResource(R.drawable.performance_sort_three);
            } else {
                // Every branch sets both the text colour and the badge visibility, because a
                // recycled row may still carry a top-three style.
                holder.background.setVisibility(View.INVISIBLE);
                holder.five.setTextColor(mContext.getResources().getColor(
                        R.color.brown));
            }
            

            // Every non-empty rank is shown as text, whichever style it got.
            holder.five.setText(sortNumber);
        } else {
            // With an empty rank, the badge is hidden and the text is brown, as for other ranks.
            holder.background.setVisibility(View.INVISIBLE);
            holder.five.setTextColor(mContext.getResources().getColor(
                    R.color.brown));
            holder.five.setText("-");
        }

        // Each case sets the visibility of the views it uses; for any other flag, the views keep
        // the visibility they had from the layout or from earlier binding.
        switch (flag) {
        case 1:
            holder.image.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.image.setBackgroundResource(image[position]);
            holder.two.setVisibility(View.GONE);
            holder.one.setText(model.getName());
            holder.one.setVisibility(View.VISIBLE);
            break;

        // Mode 2 hides the tag image, the avatar and the name, leaving only the department text.
        case 2:
            holder.avatar.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.one.setVisibility(View.GONE);
            holder.two.setVisibility(View.VISIBLE);
            break;

        case 3:
            holder.avatar.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            AppTools.setImageViewAvatar(holder.avatar, model.getUserImage());
            holder.one.setVisibility(View.VISIBLE);
            holder.two.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
        return convertView;
    }

}
