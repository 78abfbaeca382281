/*
 * Shows a sequence of reward frames that a right-and-upward drag or fling moves forward until the
 * last frame marks the view open. Touch events go to a GestureDetector. onScroll maps the drag
 * length to a frame index, and onFling starts ImageChangeTask to step forward on its own. Lifting
 * the finger before opening runs ImageResetTask to step back to the first frame. The listener and
 * both tasks share imageIndex and isOpen on the UI thread through post and postDelayed. Whenever
 * isOpen is set, OnOpenListener is notified, and later drags no longer change frames.
 */
package com.dalmeno.golf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.dalmeno.golf.R;

public class CaddieRewarImageView extends ImageView {
	// 开启时的监听
	public interface OnOpenListener {
		void onOpen();
	}
	
	/**
	 * 图片动画
	 */
	private ImageChangeTask imageChangeTask;
	
	/**
	 * 还原动画
	 */
	private ImageResetTask imageResetTask;
	
	/**
	 * Frames in display order; the last entry is the opened image, so index length - 1 (20) means
	 * fully open and the other entries cover the drag.
	 */
	private final int[] animationRes = new int[] {
			R.drawable.ic_caddie_reward_1,
			R.drawable.ic_caddie_reward_2,
			R.drawable.ic_caddie_reward_3,
			R.drawable.ic_caddie_reward_4,
			R.drawable.ic_caddie_reward_5,
			R.drawable.ic_caddie_reward_6,
			R.drawable.ic_caddie_reward_7,
			R.drawable.ic_caddie_reward_8,
			R.drawable.ic_caddie_reward_9,
			R.drawable.ic_caddie_reward_10,
			R.drawable.ic_caddie_reward_11,
			R.drawable.ic_caddie_reward_12,
			R.drawable.ic_caddie_reward_13,
			R.drawable.ic_caddie_reward_14,
			R.drawable.ic_caddie_reward_15,
			R.drawable.ic_caddie_reward_16,
			R.drawable.ic_caddie_reward_17,
			R.drawable.ic_caddie_reward_18,
			R.drawable.ic_caddie_reward_19,
			R.drawable.ic_caddie_reward_20,
			R.drawable.ic_caddie_reward_opened,
	};
	
	private int MAX_OVER_SCROLL = 0;
	private int MAX_FLING_OVER_SCROLL = 0;
	private int MAX_OVER_RESISTANCE = 0;
	private boolean isOpen = false;
	private float distanceToOpen;//打开的距离
	private int imageIndex = 0;//图片索引
	private float touchSlop;//滑动的门限
	private float minVelocityOpen;//开启移动的最小速度
	
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener listener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		/**
		 * 滑动
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			if(!isOpen){
				//只有向右向上移动图片改变
				float startX = e1.getX();
				float startY = e1.getY();
				float currX = e2.getX();
				float currY = e2.getY();
				Log.i("Test", "==========imageIndex============"+imageIndex);
				// X must move right and Y must move up (screen Y decreases upward), each by more
				// than the touch slop, so a purely horizontal or vertical drag leaves the frame
				// unchanged.
				if (Math.abs(startX - currX) > touchSlop && currX > startX){
					if (Math.abs(startY - currY) > touchSlop  && currY < startY){
						float moveDistance = (float) Math.sqrt((currY - startY) * (currY - startY) + (currX - startX) * (currX- startX)); 
						// Straight-line drag length as a fraction of distanceToOpen, scaled to 20
						// steps. Example: on a 1080x1920 screen distanceToOpen is about 734 px, so
						// a 367 px drag gives round(0.5 * 20) = 10.
						int index = Math.round(moveDistance / distanceToOpen * (animationRes.length - 1));
						// Reaching the full distance clamps to the opened frame and fires the
						// listener; isOpen then blocks later scrolls, so this runs once.
						if (index >= animationRes.length - 1) {
							index = animationRes.length - 1;
							isOpen = true;
							if (onOpenListener != null) {
								onOpenListener.onOpen();
							}
						}
						if (imageIndex != index) {
							imageIndex = index;
							refreshView();
						}
					}
				}
			}
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			boolean isFlingOpen = false;
			//向右上滑动且速度大于minVelocityOpen时自动打开
			if(velocityX > 0 && velocityY < 0 && Math.sqrt(velocityX * velocityX + velocityY * velocityY)  > minVelocityOpen){
				isFlingOpen = true;
				imageChangeTask.smoothOpen();
			}
			// Returning true makes onTouchEvent skip its ACTION_UP reset, so the smooth open is
			// not cancelled as it starts.
			return isFlingOpen;
		}
		
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
	public CaddieRewarImageView(Context context) {
		super(context);
		init();
	}
	
	public CaddieRewarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CaddieRewarImageView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CaddieRewarImageView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init(){
		//获取屏幕宽，高和密度
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float screentHeight = getResources().getDisplayMetrics().heightPixels;
		float density = getResources().getDisplayMetrics().density; 
		//手势检测
		gestureDetector = new GestureDetector(getContext(), listener);
		//移动到什么距离可以认为拉开
		distanceToOpen = (float) Math.sqrt(screenWidth * screenWidth + screentHeight * screentHeight) / 3;
		MAX_OVER_SCROLL = (int) (30 * density);
		MAX_FLING_OVER_SCROLL = (int) (30 * density);
		MAX_OVER_RESISTANCE = (int) (140 * density);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		//开启移动的最小速度为最大速度的一半
		minVelocityOpen = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity() * 0.5f;
		imageChangeTask = new ImageChangeTask(200);
		imageResetTask = new ImageResetTask(200);
		refreshView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean intercept = gestureDetector.onTouchEvent(event);
		if(!intercept){
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Releasing before opening stops any forward animation and animates back from
					// the current frame.
					if(!isOpen){
						imageChangeTask.stop();
						imageResetTask.reset();
					}
					break;
				case MotionEvent.ACTION_DOWN:
					isTouchGoldenKey(event.getX(), event.getY());
					// A new touch halts both tasks so neither keeps changing imageIndex while the
					// user drags.
					imageResetTask.stop();
					imageChangeTask.stop();
					break;
			}
		}
		// Always consuming the event keeps the following MOVE and UP events coming to this view.
		return true;
	}
	
	private void refreshView(){
		setImageResource(animationRes[imageIndex]);
	}
	
	private boolean isTouchGoldenKey(float x,float y){
		return false;
	}
	
	/**
	 * Advances one frame per run until the last frame, then sets isOpen and notifies the listener;
	 * stop() only sets a flag that the next run checks.
	 */
	private class ImageChangeTask implements Runnable {
		private int count = 0;
		private boolean isStop;
		private long duration; //持续时间,毫秒  
		private Interpolator interpolator = new DecelerateInterpolator(); // 插值器
        private int changeTimes; //次数
        
        public ImageChangeTask(long duration){
        	this.duration = duration;
        }
		@Override
		public void run() {
			if(!isOpen && !isStop){
				if (imageIndex < animationRes.length - 1) {
					count ++;
					imageIndex ++;
					refreshView();
					// Delay is duration / changeTimes (integer division) times the decelerating
					// curve at count / changeTimes. Example from index 5: changeTimes is 15, 200 /
					// 15 = 13 ms, and the first step waits about 13 * 0.13, truncated to 1 ms.
					postDelayed(this, (long) (duration / changeTimes * interpolator.getInterpolation((float) count / changeTimes))); 
				} else {
					isOpen = true;
					if (onOpenListener != null) {
						onOpenListener.onOpen();
					}
				}
			}
		}
		
		public void stop() {
			isStop = true;
		}
		
		public void smoothOpen() {
			// Frames left to the end; on the last frame this is 0, and run takes the open branch
			// without dividing by it.
			changeTimes = animationRes.length - 1 - imageIndex;
			isStop = false;
			post(this);
		}
	}
	
	private class ImageResetTask implements Runnable {
		private int count;
		private long duration;
		private Interpolator interpolator; 
		private boolean isStop = false;
		private int changeTimes;
		
		public ImageResetTask(long duration) {
			this.duration = duration;
			interpolator = new DecelerateInterpolator(); 
		}
		
		@Override
		public void run() {
			if (!isStop) {
				// Decrementing before the check means the run that reaches -1 draws nothing; frame
				// 0 was already shown by the previous run.
				imageIndex --;
				if (imageIndex >= 0) {
					count ++;
					setImageResource(animationRes[imageIndex]);
					postDelayed(this, (long)(duration / changeTimes * interpolator.getInterpolation(((float)count / changeTimes))));
				} else {
					//回到第一张图片
					imageIndex = 0;
					isStop = true;
				}
			}
		}
		
		public void reset() {
			// Frames to walk back; when imageIndex is 0 this is 0 and the first run goes straight
			// to the end branch, so the division is never reached.
			changeTimes = imageIndex;
			isStop = false;
			post(this);
		}
		
		public void stop() {
			isStop = true;
		}
	}
	
	private OnOpenListener onOpenListener;

	public void setOnOpenListener(OnOpenListener onOpenListener) {
		this.onOpenListener = onOpenListener;
	}
}
