/*
 * Shows a list of business opportunities, one row per ReceiveOpportunityModel, and routes taps on
 * each row to history, follow-up visit or phone screens. getView reuses rows through a ViewHolder
 * kept in the row's tag, then binds the date, sales progress, model and return-time marker from
 * the current model. Tapping a row's action area toggles that row's expand panel and stores its
 * position in pos. The refresh that follows keeps that row's panel as it is and collapses every
 * other row's panel. Taps on the record and visit areas go to AreaListener, which picks its action
 * from the id of the tapped view.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.businessopportunity.entity.ReceiveOpportunityModel;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityHistoryRecordActivity;
import com.vellevio.samattendance.businessopportunity.view.BusinessOpportunityTraceActivity;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.List;

/**
 * 商机列表适配器
 */
public class CustomBusinessAdapter extends BaseAdapter {
    /**
     * Created once from the activity and used to inflate each new row.
     */
    private LayoutInflater layoutInflater;
    /**
     * Backing rows, which are indexed directly by position. It must be set through the first
     * constructor or setData before the list asks for a count, because getCount calls size() on
     * it.
     */
    private List<ReceiveOpportunityModel> list;
    private Activity mContext;
    /**
     * Holds the model of the row most recently bound. It is overwritten on every getView call.
     */
    private ReceiveOpportunityModel bean;
    private boolean flag;
	/**
	 * Position whose expand panel keeps its current visibility during binding. The starting value
	 * of -1 matches no row, so every panel starts collapsed.
	 */
	private int pos = -1;
    public CustomBusinessAdapter(Activity context, List<ReceiveOpportunityModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        mContext = context;
    }


    /**
     * Leaves list unset, so setData has to be called before the adapter is attached.
     */
    public CustomBusinessAdapter(Activity context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Only swaps the reference. The caller has to call notifyDataSetChanged itself for the rows to
     * change.
     */
    public void setData(List<ReceiveOpportunityModel> list) {
        this.list = list;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
    
    /**
     * Rebinds every visible row, which collapses every expand panel except the one at pos.
     */
    public void setVisible(int pos){
    	this.pos = pos; 
    	notifyDataSetChanged();
    }

    /**
     * Empties the list object in place, so any other holder of the same list also sees it empty.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up only when no recycled row is offered. A
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.more_customer_list_item, null);                                                                                                 /**
             * 客户名称
             */
            holder.custoemrTextView = (TextView) convertView.findViewById(R.id.customer);
            /**
             * 类型
             */
            holder.typeTextView = (TextView) convertView.findViewById(R.id.type);
            /**
             * 动作选择
             */
            holder.doLayout = (LinearLayout) convertView.findViewById(R.id.do_layout);                                                                                                 /**
             * 时间
             */
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date);                                                                                        /**
             * 历史记录
             */
            holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.record_layout);                                                                                         /**
             * 展开布局
             */
            holder.extendLayout = (LinearLayout) convertView.findViewById(R.id.extend_layout);                                                                                         /**
             * 拜访
             */
            holder.visitLayout = (LinearLayout) convertView.findViewById(R.id.visit_layout);
            /**
             * 机型
             */
            holder.machineTypeTextView = (TextView) convertView.findViewById(R.id.model);

            holder.imageView = convertView.findViewById(R.id.image);

            holder.is_return_time_tv = (ImageView) convertView.findViewById(R.id.is_return_time_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // A value of "0" hides the marker and "1" shows it. Any other value leaves whatever
        // visibility the recycled row last had.
        if (bean.getIsReturnTime().equals("0")) {
            holder.is_return_time_tv.setVisibility(View.GONE);
        } else {
            if (bean.getIsReturnTime().equals("1")) {
                holder.is_return_time_tv.setVisibility(View.VISIBLE);
            }
        }
        // When the purchase date is empty the text is cleared but the colour is left alone.
        // Otherwise dateFlag "1" turns the date red and any other flag turns it dark grey
        // (71,71,71).
        if (!TextUtils.isEmpty(bean.getPurchaseDate())) {
            if (bean.getDateFlag().equals("1")) {
                holder.dateTextView.setTextColor(Color.RED);
            } else {
                holder.dateTextView.setTextColor(Color.rgb(71,71,71));
            }
            holder.dateTextView.setText(bean.getPurchaseDate());
        }else{
            holder.dateTextView.setText("");
        }
        // Sales-development codes "5" through "9" hide both the visit area and the arrow. A null
        // or any other code shows them, which also resets rows recycled from a hidden state.
        if (bean.getSalesDevelopment()!=null&&(bean.getSalesDevelopment().equals("5") || bean.getSalesDevelopment().equals("6") || bean.getSalesDevelopment().equals("7") || bean.getSalesDevelopment().equals("8") || bean.getSalesDevelopment().equals("9"))) {
            /**
             * 如果状态变成已洽谈成功，不能拜访
             */
            holder.visitLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.visitLayout.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

        }

        holder.custoemrTextView.setText(bean.getKiName());
        // A null value falls back to an empty string so a recycled row does not keep the previous
        // row's text.
        holder.typeTextView.setText(bean.getSalesDevelopmentx()!=null?bean.getSalesDevelopmentx():"");
        holder.machineTypeTextView.setText(bean.getProductX4Name()!=null?bean.getProductX4Name():"");

        // The position and the expand panel are stored on the clicked view, so one click handler
        // can find both from the view alone.
        holder.doLayout.setTag(R.id.tag_first, position);
        holder.doLayout.setTag(R.id.tag_second, holder.extendLayout);
        // Example: after row 3 is tapped, pos is 3. On rebind, row 3 keeps the VISIBLE state its
        // tap set, while rows 0–2 and 4 onward are set to GONE.
        if (pos == (Integer) holder.doLayout.getTag(R.id.tag_first)) {
        	holder.extendLayout.setVisibility(holder.extendLayout.getVisibility());
		}else{
        	holder.extendLayout.setVisibility(View.GONE);
		}
        
        holder.doLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = (LinearLayout) v.getTag(R.id.tag_second);
                // Reads the position from the tag instead of the captured position, so the value
                // always matches the row this view is currently bound to.
                int pos = (Integer) v.getTag(R.id.tag_first);
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Tapping the same row again hides its panel, and pos stays the same, so that row
                // keeps the hidden state.
                setVisible(pos);
            }
        });

        // Built without isDo, which matters only for the visit and connect branches.
        holder.recordLayout.setOnClickListener(new AreaListener(position));
        // Passes the model's hide flag as isDo. Only "0" lets the visit screen open.
        holder.visitLayout.setOnClickListener(new AreaListener(position,bean.getIsHideKiInfo()));
        return convertView;
    }

    /**
     * Caches one row's looked-up child views so a recycled row skips the findViewById calls.
     */
    private class ViewHolder {
        // 客户名称
        public TextView custoemrTextView;
        // 销售进展
        public TextView typeTextView;
        // 动作选择
        public LinearLayout doLayout;
        // 时间
        public TextView dateTextView;
        // 历史记录
        public LinearLayout recordLayout;
        // 展开布局
        public LinearLayout extendLayout;
        // 拜访
        public LinearLayout visitLayout;
        // 机型
        public TextView machineTypeTextView;
        // 箭头状态
        public ImageView imageView;

        public ImageView is_return_time_tv;
    }

    /**
     * One listener type serves several tappable areas. It keeps the row position and the optional
     * phone and permission flag, and decides what to do from the tapped view's id.
     */
    class AreaListener implements View.OnClickListener {
        private int pos;
        /**
         * Set only by the (phone, isDo) constructor. Otherwise it stays null, and the connect
         * branch then shows the no-number toast.
         */
        private String phone;
        private String isDo;

        AreaListener(String phone,String isDo) {
            this.phone = phone;
            this.isDo = isDo;
        }

        AreaListener() {
        }

        AreaListener(int position) {
            pos = position;
        }

        AreaListener(int positon,String isDo){
            pos = positon;
            this.isDo = isDo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;

            switch (v.getId()) {
                case R.id.record_layout:
                    intent = new Intent(mContext, BusinessOpportunityHistoryRecordActivity.class);
                    // Looks the row up by the position captured when the listener was made.
                    intent.putExtra("boId", list.get(pos).getBusinessOpportunityId());
                    mContext.startActivity(intent);
                    break;
                case R.id.visit_layout:
                    // Writing "0".equals(isDo) keeps a null isDo from throwing. A null isDo falls
                    // to the toast branch.
                    if("0".equals(isDo)){
                        Intent intent2 = new Intent(mContext, BusinessOpportunityTraceActivity.class);
                        intent2.putExtra("kiId", list.get(pos).getKiId());
                        intent2.putExtra("boId", list.get(pos).getBusinessOpportunityId());
                        // Request code 17 sends the trace screen's result back to the hosting
                        // activity's onActivityResult.
                        mContext.startActivityForResult(intent2, 17);
                    }else{
                        Toast.makeText(mContext,mContext.getString(R.string.no_procy_business),Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.connect_layout:
                    if("0".equals(isDo)){
                        // The dial dialog opens only when a phone number is present, and only when
                        // isDo is "0".
                        if(!TextUtils.isEmpty(this.phone)){
                            new MoreCustomerPhoneDialogView(mContext, phone).show();
                        }else{
                            Toast.makeText(mContext,"当前无电话号码",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mContext,mContext.getString(R.string.no_procy_current),Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
