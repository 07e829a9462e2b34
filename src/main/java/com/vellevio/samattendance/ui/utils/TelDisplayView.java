/*
 * A compound LinearLayout made of a phone-number input and an image button, inflated from
 * phone_tel_display_view. Tapping the image forwards this view and its current add/remove mode to
 * an optional listener. The owner switches the mode with changeType, which also swaps the icon.
 * getTel and setPhone read and write the input text.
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

public class TelDisplayView extends LinearLayout implements View.OnClickListener {

	private OnTelChengeListener chengeListener;
	public void setOnTelChengeListener(OnTelChengeListener chengeListener) {
		this.chengeListener = chengeListener;
	}
	
	private EditText inputTel;
	private ImageView addTel;
	/**
	 * Starts in add mode; changeType is the only way to change it.
	 */
	private boolean isAdd=true;
	public TelDisplayView(Context context) {
		super(context);
		init();
	}
	
	public TelDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Inflates straight into this layout, so the children become its own.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.phone_tel_display_view, this);
		inputTel=(EditText) mView.findViewById(R.id.tel_input);
		addTel=(ImageView) mView.findViewById(R.id.tel_add);
		addTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == addTel) {
			// With no listener registered, a tap does nothing.
			if (chengeListener!=null) {
				chengeListener.OnTelChengeListener(this,isAdd);
			}
		}
	}

	public void changeType(boolean isAdd){		
		this.isAdd=isAdd;
		// Keeps the icon in step with the mode: item_add when true, item_plus when false.
		addTel.setImageResource(this.isAdd?R.drawable.item_add:R.drawable.item_plus);
	}
	
	public String getTel(){
		return inputTel.getText().toString();
	}
	
	public void setPhone(String tel){
		inputTel.setText(tel);
	}
}
