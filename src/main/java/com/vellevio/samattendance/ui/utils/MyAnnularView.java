/*
 * Draws an animated progress ring centred in the view: a grey base ring, then a first coloured arc
 * that grows from 12 o'clock up to maxAngle, then a second coloured arc. The second arc either
 * continues on the same ring or, when the two would pass a full turn, runs on a thinner inner
 * ring. Each step is a Handler message that adds speed to a sweep angle and calls invalidate, so
 * onDraw repaints and queues the next step until the target is reached. Colours, targets and speed
 * must be set before the first draw, since that draw starts the loop.
 */
package com.vellevio.samattendance.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class MyAnnularView extends View {

	//环的宽度
	private float ringWidth;
	//内圆半径
	private int innerCircle;
	
	private Paint mPaint;
	private int[] rgb;
	private int red, green, blue;
	private int[] rgb1;
	private int red1, green1, blue1;
	/**
	 * Target sweep of the first arc in degrees; values over 360 wrap into extra laps, each drawn
	 * 20 units darker per colour channel.
	 */
	private float maxAngle;
	private float maxAngle1;
	/**
	 * The handler clamps this to exactly maxAngle, which lets drawRingFrist compare the two floats
	 * with ==.
	 */
	private float sweepAngle;
	private float sweepAngle1;
	/**
	 * Degrees added per handler message.
	 */
	private int speed = 1;

	public MyAnnularView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	@Override

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Ring geometry scales with the shorter side: a 280x280 canvas gives r = 140, innerCircle
		// = 100 and ringWidth = 23, since r/6 is integer division before widening to float.
		int r = Math.min(width, height)/2;
		innerCircle = r*5/7;
		ringWidth = r/6;

		// Moving the origin to the centre lets every circle and arc below use (0,0) and symmetric
		// bounds.
		canvas.translate(width / 2, height / 2);

		mPaint = new Paint();

		//设置画笔样式为描边，圆环本身就是一个空心的图形

		mPaint.setStyle(Paint.Style.STROKE);

        //设置圆环的宽度
        mPaint.setStrokeWidth(ringWidth);

        //打开抗锯齿
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        //设置画笔颜色
        mPaint.setARGB(222, 222, 222, 222);
		
		//画圆弧
		drawRingFrist(canvas);
		
	}
	
	private int Laps;
	
	private void drawRingFrist(Canvas canvas){
		// Whole turns completed; sweepAngle 450 gives Laps 1, so the arc colour is each channel
		// minus 20 (clamped at 0) and only the remaining 90 degrees are drawn as an arc.
		Laps = (int)(sweepAngle/360);
		int rr;;
		if((red - Laps*20)<0){
			rr = 0;
		}else{
			rr = red - Laps*20;
		}
		int gg;
		if((green - Laps*20)<0){
			gg = 0;
		}else{
			gg = green - Laps*20;
		}
		int bb;
		if((blue - Laps*20)<0){
			bb = 0;
		}else{
			bb = blue - Laps*20;
		}
		// After a full turn the whole ring under the arc is redrawn thick in the previous lap's
		// colour, so the lap in progress sits on the finished one; before that the grey base ring
		// is drawn.
		if(Laps>0){
			mPaint.setStrokeWidth(ringWidth*1.4f);
	        mPaint.setARGB(255, Math.max(0, red-(Laps-1)*20), Math.max(0, green-(Laps-1)*20), Math.max(0, blue-(Laps-1)*20));
	      //画内圆
	        canvas.drawCircle(0, 0, innerCircle + 0.2f*ringWidth, mPaint);
		}else{
			 //画内圆
		    canvas.drawCircle(0, 0, innerCircle, mPaint);
		}
		
		canvas.save();
	    //开始画弧
        mPaint.setStrokeWidth(ringWidth*1.4f);
        mPaint.setARGB(255, rr, gg, bb);
		canvas.drawArc(

				new RectF(-innerCircle - 0.2f*ringWidth, -innerCircle - 0.2f*ringWidth, innerCircle + 0.2f*ringWidth, innerCircle + 0.2f*ringWidth),

				-90, sweepAngle-360*Laps, false, mPaint);
		
		// Keep stepping until the first arc reaches its target; only then does the second arc
		// start.
		if(sweepAngle<maxAngle){
			handler.sendEmptyMessageDelayed(0, 1);
		}else if(sweepAngle == maxAngle&& maxAngle1!=0){
			// If the second arc would not fit in what is left of one turn, it goes on the inner
			// ring instead of sharing the outer one.
			if(maxAngle>=360||(maxAngle+maxAngle1)>360){
				drawRingSecond(canvas);
			}else{
				mPaint.setARGB(255, red1, green1, blue1);
				// Starts half a degree before the first arc's end and adds 0.6 degrees, so the two
				// segments overlap slightly.
				canvas.drawArc(
						new RectF(-innerCircle - 0.2f*ringWidth, -innerCircle - 0.2f*ringWidth, innerCircle + 0.2f*ringWidth, innerCircle + 0.2f*ringWidth),
						maxAngle-90.5f, 0.6f+sweepAngle1, false, mPaint);
				if(sweepAngle1<maxAngle1){
					handler.sendEmptyMessageDelayed(1, 1);
				}
			}
		}
	}
	
	private int Laps1;
	
	private void drawRingSecond(Canvas canvas){
		// Same lap and darkening scheme as drawRingFrist, applied to the second colour and
		// sweepAngle1, on a ring 0.7*ringWidth inside innerCircle with a 0.4*ringWidth stroke.
		Laps1 = (int)(sweepAngle1/360);
		int rr;;
		if((red1 - Laps1*20)<0){
			rr = 0;
		}else{
			rr = red1 - Laps1*20;
		}
		int gg;
		if((green1 - Laps1*20)<0){
			gg = 0;
		}else{
			gg = green1 - Laps1*20;
		}
		int bb;
		if((blue1 - Laps1*20)<0){
			bb = 0;
		}else{
			bb = blue1 - Laps1*20;
		}
		mPaint.setStrokeWidth(ringWidth*0.4f);
		if(Laps1>0){
	        mPaint.setARGB(255, Math.max(0, red1-(Laps1-1)*20), Math.max(0, green1-(Laps1-1)*20), Math.max(0, blue1-(Laps1-1)*20));
	      //画内圆
	        canvas.drawCircle(0, 0, innerCircle-ringWidth*0.7f, mPaint);
		}
		
		canvas.save();
		 //开始画弧
      mPaint.setARGB(255, rr, gg, bb);
		canvas.drawArc(

				new RectF(-innerCircle + ringWidth*0.7f, -innerCircle + ringWidth*0.7f, innerCircle - ringWidth*0.7f, innerCircle - ringWidth*0.7f),

				maxAngle-90, sweepAngle1-360*Laps1, false, mPaint);
		
		if(sweepAngle1<maxAngle1){
			handler.sendEmptyMessageDelayed(1, 1);
		}
	}
	
	/**
	 * Created on the thread that builds the view, so messages run there; what 0 steps the first
	 * arc, what 1 the second, and each message triggers a redraw.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				sweepAngle = sweepAngle + speed;
				if(sweepAngle>maxAngle){
					sweepAngle= maxAngle;
				}
				break;
			case 1:
				sweepAngle1 = sweepAngle1 + speed;
				if(sweepAngle1>maxAngle1){
					sweepAngle1= maxAngle1;
				}
				break;
			}
			invalidate();
		}
	};
	
	public void setMaxAngle(float maxAngle){
		this.maxAngle = maxAngle;
	}
	
	public void setMaxAngle1(float maxAngle1){
		this.maxAngle1 = maxAngle1;
	}
	
	public void setSpeed(int speed){
		this.speed = speed;
	}
	
	/**
	 * Reads indexes 0 to 2 as red, green and blue, so the array needs at least three entries.
	 */
	public void setRgb(int[] rgb){
		this.rgb = rgb;
		this.red = rgb[0];
		this.green = rgb[1];
		this.blue = rgb[2];
	}
	
	public void setRgb1(int[] rgb1){
		this.rgb1 = rgb1;
		this.red1 = rgb1[0];
		this.green1 = rgb1[1];
		this.blue1 = rgb1[2];
	}
	
	public void setSweepAngle(float sweepAngle){
		this.sweepAngle = sweepAngle;
	}
	
	public void setSweepAngle1(float sweepAngle1){
		this.sweepAngle1 = sweepAngle1;
	}
	

}
