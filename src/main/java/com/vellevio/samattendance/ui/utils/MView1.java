/*
 * Draws a five-row grid with side borders and, when enabled, up to three labelled bars. histogram1
 * is drawn in blue on the left, histogram2 in yellow in the middle column, and histogram3 in red
 * stacked on top of histogram2. setHistogram stores the heights and labels, evens out small middle
 * heights through reset, and asks for a redraw. onDraw takes all its sizes from the current view
 * bounds, and bars shorter than the text height are raised so their labels fit.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vellevio.samattendance.action.framework.utils.Utils;

public class MView1 extends View {

	private Context context;
	/**
	 * Set in onDraw to a fifth of the view height, so it stays 0 until the first draw.
	 */
	public int rowH;
	private float btH;
	private float histogram1;
	private float histogram2;
	private float histogram3;
	
	private String time1;
	private String time2;
	private String time3;
	
	private boolean isDraw;
	public MView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}



	@Override
	protected void onDraw(Canvas canvas) {
		int top = getTop();
		int left = getLeft();
		int right = getRight();
		int botton = getBottom();
		int w = right - left;
		int h = botton - top;
		// Integer division: a height of 503 gives rowH 100, so the grid covers 500 pixels and the
		// bottom line sits at y 499.
		rowH = h/5;

		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(Utils.sp2px(context, 13));
		btH =- (paint.getFontMetrics().bottom + paint.getFontMetrics().top);// 字体高

		
		Paint mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setARGB(0xFA, 0xCA, 0xCA, 0xCA);
		mPaint.setStrokeWidth(2);
		
		
		
		canvas.drawLine(0, 1, w, 1, mPaint);
		canvas.drawLine(0, rowH, w, rowH, mPaint);
		canvas.drawLine(0, rowH*2, w, rowH*2, mPaint);
		canvas.drawLine(0, rowH*3, w, rowH*3, mPaint);
		canvas.drawLine(0, rowH*4, w, rowH*4, mPaint);
		canvas.drawLine(0, rowH*5-1, w, rowH*5-1, mPaint);
		
		
		canvas.drawLine(1, 0, 1, rowH*5, mPaint);
		canvas.drawLine(w-1, 0, w-1, rowH*5, mPaint);
		// Bars are lines whose stroke width is hw, a sixth of the width. With w 600 and rowH 100,
		// hw is 100. The blue bar is centred at x 75 (hw/2 plus rowH/4) and the middle bars at x
		// 350. Labels start at the bars' right edges, x 125 and x 400.
		float hw = w/6;

		
		if (isDraw){
			
			mPaint.setStrokeWidth(hw);
			mPaint.setColor(Color.BLUE);

			if ( histogram1 > 0 ){
				// A bar below the text height is drawn btH tall so the label above it has room.
				if ( histogram1 <  btH){
					canvas.drawLine(hw/2+rowH/4, rowH*5-2, hw/2+rowH/4, rowH*5-btH, mPaint);
					canvas.drawText(time1, rowH/4+hw, rowH*5-btH, paint);
				}else{
					canvas.drawLine(hw/2+rowH/4, rowH*5-2, hw/2+rowH/4, rowH*5-histogram1, mPaint);
					canvas.drawText(time1, rowH/4+hw, rowH*5-histogram1, paint);
				}
			}
			
			
			mPaint.setColor(Color.YELLOW);
			if ( histogram2 > 0 ){
				if ( histogram2 <=  btH){
					
					canvas.drawLine(hw/2+w/2, rowH*5-2, hw/2+w/2, rowH*5-btH-2, mPaint);
					
					// When a short red bar sits on top, the yellow label is drawn at the base line
					// near the bottom so it does not overlap the red label.
					if (histogram3 > 0 && histogram3 <  btH*1.5){
						canvas.drawText(time2, w/2+hw, rowH*5-2, paint);
					}else{
						canvas.drawText(time2, w/2+hw, rowH*5-btH-2, paint);
					}
				}else{
					
					canvas.drawLine(hw/2+w/2, rowH*5-2, hw/2+w/2, rowH*5-histogram2-2, mPaint);
					
					if (histogram3 > 0 && histogram3 <=  btH){
						canvas.drawText(time2, w/2+hw, rowH*5-histogram2-2+btH, paint);
					}else{
						canvas.drawText(time2, w/2+hw, rowH*5-histogram2-2, paint);
					}
				}
			}
			
			
			mPaint.setColor(Color.RED);
			// The red bar starts above the top of the yellow bar, so the two bars stack in the
			// middle column.
			if ( histogram3 > 0 ){
				if (histogram3 < btH){
					if (histogram2 >0 && histogram2 < btH){
						if (histogram2 < histogram3){
							canvas.drawLine(hw/2+w/2, rowH*5-2-btH, hw/2+w/2, rowH*5-btH-histogram3-2, mPaint);
							canvas.drawText(time3, w/2+hw, rowH*5-btH-histogram3-2, paint);
						}else{
							canvas.drawLine(hw/2+w/2, rowH*5-2-histogram2, hw/2+w/2, rowH*5-btH-histogram2-2, mPaint);
							canvas.drawText(time3, w/2+hw, rowH*5-btH-histogram2-2, paint);
						}
					}else{
						canvas.drawLine(hw/2+w/2, rowH*5-2-histogram2+2, hw/2+w/2, rowH*5-btH-histogram2-2, mPaint);
						canvas.drawText(time3, w/2+hw, rowH*5-btH-histogram2-2, paint);
					}
					
				}else{
					
					if (histogram2 >0 && histogram2 < btH){
						canvas.drawLine(hw/2+w/2, rowH*5-2-btH+2, hw/2+w/2, rowH*5-histogram3-histogram2-2, mPaint);
					}else{
						canvas.drawLine(hw/2+w/2, rowH*5-2-histogram2+2, hw/2+w/2, rowH*5-histogram3-histogram2-2, mPaint);
					}
					
					canvas.drawText(time3, w/2+hw, rowH*5-histogram3-histogram2-2, paint);
				}
			}
			
		}
	}
	
	public void setHistogram(float Histogram1, float Histogram2, float Histogram3, String time1 ,String time2, String time3,boolean flag) {

		this.histogram1 =  Histogram1;
		this.histogram2 =  Histogram2;
		this.histogram3 =  Histogram3;
		
		this.time1 = time1;
		this.time2 = time2;
		this.time3 = time3;
		this.isDraw=flag;
		
		reset();
		invalidate();
	}


	/**
	 * When both middle heights are positive, differ and are below btH, the smaller becomes btH and
	 * the larger becomes btH times their ratio, capped at 2. For example, btH 30 with heights 5
	 * and 20 gives 30 and 60. btH is set only in onDraw, so before the first draw nothing changes
	 * here.
	 */
	private void reset(){
		if ((histogram2 > 0 && histogram3 > 0) && (histogram2 < btH && histogram3 < btH) &&  (histogram2 != histogram3)){
			if (histogram2 < histogram3){
				float bh = histogram3 / histogram2;
				bh = bh > 2.0f ? 2.0f : bh;
				histogram3 = btH * bh;
				histogram2 = btH;
			}else{
				float bh = histogram2 / histogram3;
				bh = bh > 2.0f ? 2.0f : bh;
				histogram2 = btH * bh;
				histogram3 = btH;
			}
		}
	}



}
