/*
 * Draws a background ring, a gradient arc over it and a centered percent label, and keeps the arc
 * spinning. init reads styled attributes and builds the paints. onMeasure picks the size, or
 * derives ringRadius from an exact size. onSizeChanged places the arc rectangle and builds the
 * SweepGradient that onDraw needs. onDraw then turns the arc by 5 degrees and asks for another
 * frame after 10 ms. The arc length comes from progressPercent, while the label comes from
 * progress and maxProgress set through setProgress.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalmeno.golf.R;

public class CircleProgressBar extends View{
	private Paint progressPaint;//进度条画笔
	private TextPaint progressTexPaint;//进度条文字画笔
	private float progressPercent;//设置进度
	private float ringRadius = 200;//环的半径
	private int maxProgress = 100;//最大值
	private float ringWidth = 40;//圆环的宽度
	private RectF progressRectF = new RectF();//进度画矩形
	private float startAngle = 0;//起始角度
	private float progressTextSize;//进度条文字大小
	private int progress;
	private int ringBackgroundColor;
	private int startColor;
	private int endColor;
	private int progressTextColor;

	private Matrix matrix;
	private SweepGradient sweepGradient;

	public CircleProgressBar(Context context) {
		super(context);
		init(context,null);
	}
	
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		matrix = new Matrix();
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
			if(a != null){
				//获取屏幕密度
				float density = context.getResources().getDisplayMetrics().density;
				// Attributes are read by styleable index; size defaults are dp values scaled by
				// density, so 15 at density 2 gives 30 px text.
				progressTextSize = a.getDimensionPixelSize(6, (int)(15 * density));
				ringWidth = a.getDimensionPixelSize(9, (int)(5 * density));
				ringRadius = a.getDimensionPixelSize(10, (int)(30 * density));
				progress = a.getInt(7, 0);
				maxProgress = a.getInt(8, 100);
				progressPercent = a.getFloat(11,0.2f);
				ringBackgroundColor = a.getColor(12,Color.parseColor("#b1b1b1"));
				startColor = a.getColor(13,Color.WHITE);
				endColor = a.getColor(14,Color.parseColor("#c1c1c1"));
				progressTextColor = a.getColor(15,Color.parseColor("#ffffff"));
				a.recycle();
			}
		}
		//设置画笔属性
		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		// The stroke is centered on the arc path, which is why the rectangle and measured size are
		// inset by half of ringWidth.
		progressPaint.setStrokeWidth(ringWidth);
		progressPaint.setAntiAlias(true);//抗锯齿
		progressPaint.setDither(true);//设置抖动
		progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置圆角
		
		//进度条文字画笔
		progressTexPaint = new TextPaint();
		progressTexPaint.setTextSize(progressTextSize);
		progressTexPaint.setAntiAlias(true);
		progressTexPaint.setDither(true);
		progressTexPaint.setColor(progressTextColor);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clearing the shader draws the full background ring in flat ringBackgroundColor rather
		// than the gradient.
		progressPaint.setShader(null);
		progressPaint.setColor(ringBackgroundColor);
		canvas.drawArc(progressRectF, startAngle, 360, false, progressPaint);
		// Rotating the gradient by startAngle keeps its color stops aligned with the arc as the
		// arc start moves; sweepGradient comes from onSizeChanged, so drawing relies on that
		// having run.
		matrix.setRotate(startAngle,progressRectF.centerX(),progressRectF.centerY());
		sweepGradient.setLocalMatrix(matrix);

		progressPaint.setShader(sweepGradient);
		//当前进度的角度
		float sweepAngle = 360f * progressPercent;
		//从startAngle开始画出进度弧
		canvas.drawArc(progressRectF, startAngle, sweepAngle, false, progressPaint);
		
		// Percent is truncated: progress 37 of 80 gives 46.25, shown as 46%.
		String progressText = (int) (progress * 100f / maxProgress) + "%";
		Paint.FontMetrics progressTextFontMetrics = progressTexPaint.getFontMetrics();
		float progressTextWidth = progressTexPaint.measureText(progressText);
		// offset is the midpoint of ascent and descent relative to the baseline, so subtracting it
		// from the ring's center line puts the text's vertical middle at the center; left centers
		// the measured width inside the ring.
		float offset = (progressTextFontMetrics.descent - progressTextFontMetrics.ascent) / 2 + progressTextFontMetrics.ascent;
		float left = (ringRadius * 2  - progressTextWidth) / 2 + getPaddingLeft() + ringWidth / 2;
		float top = ringWidth / 2 + getPaddingTop() + ringRadius -offset;
		canvas.drawText(progressText, left, top, progressTexPaint);
		
		// Each frame moves the start by 5 degrees and schedules the next redraw after 10 ms,
		// giving a continuous spin while the view is drawn.
		startAngle += 5f;
		postInvalidateDelayed(10);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float left = ringWidth /2 +getPaddingLeft();
		float top  = ringWidth /2 +getPaddingTop();
		float right = left + ringRadius * 2;
		float bottom = top + ringRadius * 2;
		progressRectF.set(left, top, right, bottom);
		
		// Colors run end, start, end with the start color at progressPercent, so with the default
		// 0.2 it sits 72 degrees in, where the 72-degree arc ends.
		sweepGradient = new SweepGradient(w/2,ringRadius+ringWidth/2,new int[]{endColor,startColor,
				endColor}, new float[]{0,progressPercent,1});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int measuredWidth = 0;
		int measuredHeight = 0;
		
		switch (widthMeasureMode) {
		case MeasureSpec.EXACTLY:
			measuredWidth = widthMeasureSize;
			// An exact width fixes the radius instead. Example: width 200, padding 10 on each side
			// and ringWidth 10 give (200 - 20 - 10) / 2 = 85.
			ringRadius = (measuredWidth - getPaddingLeft() - getPaddingRight() - ringWidth) / 2;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			// Otherwise the size wraps the ring: diameter plus stroke plus padding.
			measuredWidth = (int) (ringRadius * 2 + ringWidth  +getPaddingLeft() + getPaddingRight());
			break;
		}
		switch (heightMeasureMode) {
		case MeasureSpec.EXACTLY:
			measuredHeight = heightMeasureSize;
			// An exact height can only shrink the radius, so the ring fits both dimensions.
			ringRadius = Math.min(ringRadius,(measuredHeight - getPaddingTop() - getPaddingBottom() - ringWidth) / 2);
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			measuredHeight = (int) (ringRadius * 2 + ringWidth +getPaddingTop() + getPaddingBottom());
			break;
		}
	setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * 设置进度条
	 * @param progress
	 */
	public void setProgress(int progress,int maxProgress){
		// Redraws only when either value changes; the label uses both.
		if(this.progress != progress || this.maxProgress != maxProgress){
			this.progress = progress;
			this.maxProgress = maxProgress;
			invalidate();
		}
	}


}
