/*
 * The same row-stack editor as the phone variant, built from TelDisplayView rows with a default
 * limit of two. The first row is in add mode and appends plain rows through the
 * OnTelChengeListener callback until maxNum rows exist. Remove callbacks delete their own row.
 * setPhones fills or rebuilds the rows, and the getters return the non-empty texts.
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

public class CustomerPhoneTelAddView extends LinearLayout implements OnTelChengeListener {
    private LinearLayout telLayout;
    private int maxNum = 2;

    public CustomerPhoneTelAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tel_add_view, this);
        telLayout = (LinearLayout) view.findViewById(R.id.customer_add_tel);
        // One row always exists after construction, so setPhones(String) can fill child 0.
        addView(true);
    }

    /**
     * The new limit affects only later add clicks; existing rows stay even if there are more of
     * them than the new limit.
     */
    public void setMaxWidget(int i) {
        this.maxNum = i;
    }

    private void addView(boolean isAdd) {
        TelDisplayView telDisplayView = new TelDisplayView(getContext());
        telDisplayView.setOnTelChengeListener(this);
        telDisplayView.changeType(isAdd);
        telLayout.addView(telDisplayView);
    }

    /**
     * With the default maxNum of 2, one row plus an add click gives two rows, and a further add
     * click is ignored.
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


    public List<String> getTelsList() {
        List<String> tels = new ArrayList<>();
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            TelDisplayView telDisplayView = (TelDisplayView) telLayout.getChildAt(i);
            String phone = telDisplayView.getTel();
            if (!phone.equals("")) {
                tels.add(phone);
            }
        }
        return tels;
    }

    /**
     * Needs at least one row. After setPhones with an empty list, getChildAt(0) returns null and
     * setPhone is then called on null.
     */
    public void setPhones(String num) {
        TelDisplayView telDisplayView = (TelDisplayView) telLayout.getChildAt(0);
        telDisplayView.setPhone(num);
    }

    /**
     * Replaces all rows; only row 0 is in add mode, which matches the state right after
     * construction.
     */
    public void setPhones(List<String> list) {
        telLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                addView(true);
            } else {
                addView(false);
            }
            TelDisplayView telDisplayView = (TelDisplayView) telLayout.getChildAt(i);
            telDisplayView.setPhone(list.get(i));
        }
    }

    /**
     * 获取电话字符串
     */
    public String getTelsString() {
        // Joins the non-empty row texts with commas and deletes the single trailing comma; two
        // empty rows give "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            TelDisplayView telDisplayView = (TelDisplayView) telLayout.getChildAt(i);
            String phone = telDisplayView.getTel();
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
        // Copies one contact number into each row, so with two rows both end up holding the same
        // value.
        for (int i = 0; i < telLayout.getChildCount(); i++) {
            TelDisplayView phoneView = (TelDisplayView) telLayout.getChildAt(i);
            phoneView.setPhone(contactDetail.getOnlyPhone());
        }
    }
}
