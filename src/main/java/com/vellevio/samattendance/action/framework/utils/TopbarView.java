/*
 * Title bar built from custom XML attributes, with a left button, a right button and a centered
 * title. The constructor reads text, size, color and background from the Topbar styleable. init
 * then creates the three children, places them in the RelativeLayout and forwards their clicks to
 * one interfaceButtonOnClickListener. Callers can later change the title, add a right-hand icon to
 * it, or hide the right button.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

public class TopbarView extends RelativeLayout
{

	private Button leftButton, rightButton;
	private TextView titleTextView;

	private String titleText;// 标题文字
	private float titleTextSize;// 标题字体大小
	private int titleTextColor;

	private String leftButtonText;// 左边按钮上的文字
	private float leftButtonTextSize;// 左边按钮的字体大小
	private int leftButtonTextColor;
	private Drawable leftButtonBackground;// 左边按钮的背景

	private String rightButtonText;// 右边按钮上的文字
	private float rightButtonTextSize;// 右边按钮上的文字大小
	private int rightButtonTextColor;
	private Drawable rightButtonBackground;// 右边按钮的背景

	/**
	 * The left button hugs the parent's left edge, the right button its right edge, and the title
	 * is centered; all three wrap their content.
	 */
	private LayoutParams leftParams, rightParams, titleParams;// 布局参数

	/**
	 * Receives all three kinds of click. It must be set through setOnTopbarClickListener before
	 * any tap, because the handlers call it directly.
	 */
	public interfaceButtonOnClickListener listener;

	public void setOnTopbarClickListener(interfaceButtonOnClickListener listener)
	{
		this.listener = listener;
	}

	public TopbarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray taArray = context.obtainStyledAttributes(attrs,
				R.styleable.Topbar);

		titleText = taArray.getString(R.styleable.Topbar_titleText);

		// getDimension returns pixels; when the attribute is absent, the title falls back to 20sp
		// converted to pixels for the current display, for example 40px at a scaled density of 2.
		titleTextSize = taArray.getDimension(
				R.styleable.Topbar_titleTextSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 20,
						context.getResources().getDisplayMetrics()));

		// Colors default to 0, which is fully transparent ARGB, and the button text sizes default
		// to 0px when they are not set.
		titleTextColor = taArray.getColor(R.styleable.Topbar_titleTextColor, 0);

		leftButtonText = taArray.getString(R.styleable.Topbar_leftButtonText);

		leftButtonTextSize = taArray.getDimension(
				R.styleable.Topbar_leftButtonTextSize, 0);

		leftButtonTextColor = taArray.getColor(
				R.styleable.Topbar_leftButtonTextColor, 0);

		leftButtonBackground = taArray
				.getDrawable(R.styleable.Topbar_leftButtonBackground);

		rightButtonText = taArray.getString(R.styleable.Topbar_rightButtonText);

		rightButtonTextSize = taArray.getDimension(
				R.styleable.Topbar_rightButtonTextSize, 0);

		rightButtonTextColor = taArray.getColor(
				R.styleable.Topbar_rightButtonTextColor, 0);

		rightButtonBackground = taArray
				.getDrawable(R.styleable.Topbar_rightButtonBackground);

		// The TypedArray is recycled only after every attribute has been copied into fields,
		// because it can't be read afterwards.
		taArray.recycle();

		init(context);
	}

	private void init(Context context)
	{

		leftButton = new Button(context);
		rightButton = new Button(context);
		titleTextView = new TextView(context);

		leftButton.setText(leftButtonText);
		// The sizes are already in pixels, so COMPLEX_UNIT_PX stops them from being scaled as sp a
		// second time.
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftButtonTextSize);
		leftButton.setTextColor(leftButtonTextColor);
		// A null background from an absent attribute leaves the button with no background
		// drawable.
		leftButton.setBackgroundDrawable(leftButtonBackground);

		rightButton.setText(rightButtonText);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightButtonTextSize);
		rightButton.setTextColor(rightButtonTextColor);
		rightButton.setBackgroundDrawable(rightButtonBackground);

		titleTextView.setText(titleText);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleTextView.setTextColor(titleTextColor);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				listener.titleTextViewClick();
				
			}
		});
		

		leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// Children are added in the order left, right, title, so the title is drawn last and
		// appears above the buttons where they overlap.
		addView(leftButton, leftParams);

		rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		addView(rightButton, rightParams);

		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		addView(titleTextView, titleParams);

		leftButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				listener.leftClick();

			}
		});

		rightButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				listener.rightClick();

			}
		});
		

	}
	
	 public void setTitleTextViewDrawableRight (int icon){
		Drawable drawable = getResources().getDrawable(icon);
		// setCompoundDrawables draws the drawable within its own bounds, so they are set to its
		// minimum size first; without this the icon would draw at zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleTextView.setCompoundDrawables(null, null, drawable, null);
	}
	
	

	public void setRightButton(boolean flag)
	{
		
		if (flag)
		{
			rightButton.setVisibility(View.VISIBLE);
		} else
		{
			// GONE, unlike INVISIBLE, also frees the button's space in the layout.
			rightButton.setVisibility(View.GONE);

		}
	}
	
	/**
	 * 设置标题名
	 */
	public void setTitleText(String titleText) {
		titleTextView.setText(titleText);
	}
	

	public interface interfaceButtonOnClickListener
	{
		public void leftClick();

		public void rightClick();

		public void titleTextViewClick();
	}
}
