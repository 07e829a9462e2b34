/*
 * A compound view that edits phone numbers as a vertical stack of PhoneDisplayView rows inside the
 * inflated telLayout. The first row is created in add mode, and its add callback appends plain
 * rows until maxNum rows exist. A row's remove callback deletes that row. This view is the
 * OnTelChengeListener of every row it creates. The setPhones overloads fill rows or rebuild them
 * from data, and getTelsList and getTelsString read them back while skipping blank rows.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhoneAddView extends LinearLayout implements OnTelChengeListener {
    private LinearLayout telLayout;
    private int maxNum = 4;//电话最多有四个

    public CustomerPhoneAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tel_add_view, this);
        telLayout = (LinearLayout) view.findViewById(R.id.customer_add_tel);
        // There is always one row after construction, which setPhones(String) relies on.
        addView(true);
    }

    /**
     * The new limit affects only later add clicks; rows already present are not removed.
     */
    public void setMaxWidget(int i){
        this.maxNum = i;
    }

    private void addView(boolean isAdd) {
        PhoneDisplayView phoneDisplayView = new PhoneDisplayView(getContext());
        phoneDisplayView.setOnTelChengeListener(this);
        phoneDisplayView.changeType(isAdd);
        telLayout.addView(phoneDisplayView);
    }

    private void addView(boolean isAdd, boolean isDisPhone) {
        PhoneDisplayView phoneDisplayView = new PhoneDisplayView(getContext());
        phoneDisplayView.setOnTelChengeListener(this);
        phoneDisplayView.changeType(isAdd, isDisPhone);
        telLayout.addView(phoneDisplayView);
    }

    /**
     * With maxNum 4, an add click while three rows exist appends a fourth row in plain mode, and
     * an add click with four rows does nothing. A remove click deletes the row that raised it.
     */
    @Override
    public void OnTelChengeListener(View v, boolean isAdd) {
        if (isAdd) {
            if (telLayout.getChildCount() != maxNum) {
                addView(false);
            }
        } else {
            telLayout.removeView(v);
        }
    }


    /**
     * Returns the non-empty row texts in row order. getTel must not return null, because the
     * result is compared with equals.
     */
    public List<String> getTelsList() {
        List<String> tels = new ArrayList<>();
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            PhoneDisplayView phoneDisplayView = (PhoneDisplayView) telLayout.getChildAt(i);
            String phone = phoneDisplayView.getTel();
            if (!phone.equals("")) {
                tels.add(phone);
            }
        }
        return tels;
    }

    public void setPhones(String num) {
        // Fills only the first row. Calling this after setPhones with an empty list throws, because
        // no rows remain.
        PhoneDisplayView phoneDisplayView = (PhoneDisplayView) telLayout.getChildAt(0);
        phoneDisplayView.setPhone(num);
    }

    /**
     * Rebuilds the rows from scratch: row 0 gets add mode, later rows get plain mode, and each row
     * is filled with the matching entry. An empty list leaves no rows at all.
     */
    public void setPhones(List<String> list) {
        telLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                addView(true);
            } else {
                addView(false);
            }
            PhoneDisplayView phoneDisplayView = (PhoneDisplayView) telLayout.getChildAt(i);
            phoneDisplayView.setPhone(list.get(i));
        }
    }

    /**
     * Every row is created with isAdd false and with disable as the second changeType flag, so
     * none of the rebuilt rows is in add mode.
     */
    public void setPhones(List<String> list, boolean disable) {
        telLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            addView(false, disable);
            PhoneDisplayView phoneDisplayView = (PhoneDisplayView) telLayout.getChildAt(i);
            phoneDisplayView.setPhone(list.get(i));
        }
    }

    /**
     * 获取电话字符串
     */
    public String getTelsString() {
        // For rows "123", "" and "456" this builds "123,456,", and the final comma is then cut to
        // give "123,456". When no row is non-empty the result is "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            PhoneDisplayView phoneDisplayView = (PhoneDisplayView) telLayout.getChildAt(i);
            String phone = phoneDisplayView.getTel();
            if (!phone.equals("")) {
                stringBuffer.append(phone).append(",");
            }

        }
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    /**
     * 获取回调
     */
    public void setActivityResult(ContactDetail contactDetail) {
        // Writes the same contact phone into every existing row, not just one of them.
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            PhoneDisplayView phoneView = (PhoneDisplayView) telLayout.getChildAt(i);
            phoneView.setPhone(contactDetail.getOnlyPhone());
        }
    }
}
