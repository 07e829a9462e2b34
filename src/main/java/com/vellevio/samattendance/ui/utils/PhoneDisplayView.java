/*
 * Compound row with an editable phone field and an add/remove icon. A click on the icon reports
 * this view and the current mode to the registered OnTelChengeListener, which decides whether rows
 * are added or removed; changeType switches the mode and its icon.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;

public class PhoneDisplayView extends LinearLayout implements View.OnClickListener{

	private View view;
	private EditText inputTel;
	
	private ImageView addTel;
	private boolean isAdd = true;
	
	private OnTelChengeListener chengeListener;
    
	public PhoneDisplayView(Context context) {
		super(context);
		init();
	}
	
	public PhoneDisplayView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public void setOnTelChengeListener(OnTelChengeListener chengeListener){
		this.chengeListener = chengeListener;
	}
	
	private void init(){
		// With this as root the inflated layout is attached inside this LinearLayout and the call
		// returns this layout itself.
		view = LayoutInflater.from(getContext()).inflate(R.layout.phone_display_view, this);
		this.inputTel = (EditText)view.findViewById(R.id.tel_input);
		this.addTel = (ImageView)view.findViewById(R.id.tel_add);
		this.addTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a registered listener, clicks do nothing.
		if(v == addTel && chengeListener!=null)
		   chengeListener.OnTelChengeListener(this, isAdd);
		
	}
	
	public void changeType(boolean isAdd){
		this.isAdd = isAdd;
		// true shows item_add, false shows item_plus.
		this.addTel.setImageResource(this.isAdd?R.drawable.item_add:R.drawable.item_plus);
	}
	
	public void changeType(boolean isAdd, boolean disable){
		// Disabling makes the field read-only and hides the icon while keeping its space; passing
		// false leaves the current enabled state unchanged.
		if(disable){
			this.inputTel.setBackgroundResource(R.drawable.input_blank);
			this.inputTel.setEnabled(false);
			this.addTel.setVisibility(View.INVISIBLE);
		}
		this.isAdd = isAdd;
		this.addTel.setImageResource(this.isAdd?R.drawable.item_add:R.drawable.item_plus);
	}
	
	public String getTel(){
		return inputTel.getText().toString();
	}
	
	public void setPhone(String phone){
		this.inputTel.setText(phone);
	}
}
