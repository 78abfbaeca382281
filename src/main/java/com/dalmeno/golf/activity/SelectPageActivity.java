/*
 * Plays a splash animation, then opens the main screen and, when a token is stored, connects to
 * the RongIM server. onCreate starts the flag's frame animation; on the first window focus,
 * playAnimation places views at fractions of the container size and runs the logo, ball bounce,
 * curved flight and fall one after another. When that sequence ends, initSelect forwards the
 * launch to MainActivity and the activity finishes. onDestroy stops the flag, and removes the
 * sequence's listeners before cancelling it, so a destroyed screen does not navigate.
 */
package com.dalmeno.golf.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.gui.common.animation.BezierEvaluator;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 欢迎界面
 */
public class SelectPageActivity extends Activity {

	private View contentView;
	private ImageView logo;
	private ImageView flag;
	private AnimationDrawable animationDrawable;
	private ImageView ball;
	private ImageView holeCorver;
	/**
	 * Makes the animation start on the first focus gain only; later focus changes would otherwise
	 * restart it.
	 */
	private boolean isAnimationPlayed; //是否播放过开屏动画
	private AnimatorSet animatorSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animation);
		contentView = findViewById(R.id.container);
		flag = (ImageView) findViewById(R.id.flag);
		logo = (ImageView) findViewById(R.id.logo);
		ball = (ImageView) findViewById(R.id.ball);
		holeCorver = (ImageView) findViewById(R.id.hole_corver);
		animationDrawable = (AnimationDrawable) flag.getDrawable();
		animationDrawable.start(); //开始旗帜飞行动画
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waits for focus because view sizes are zero before layout, and playAnimation multiplies
		// everything by them.
		if (hasFocus) {
			if (!isAnimationPlayed) {
				isAnimationPlayed = true;
				playAnimation();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		animationDrawable.stop();
		if (animatorSet != null) {
			// Listeners go first because cancel also fires onAnimationEnd, which would otherwise
			// start MainActivity.
			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
		
	}
	
	
	private void initSelect() { 
		// A launcher start opens MainActivity plainly; any other intent is copied with its action,
		// data and extras and redirected to MainActivity.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			Intent intent = new Intent(SelectPageActivity.this, MainActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getIntent());
			intent.setClass(SelectPageActivity.this, MainActivity.class);
			startActivity(intent);
		}
		/**连接融云*/
		String tk = App.app.getData("rongTk");
		if(!TextUtils.isEmpty(tk)){
			connect(tk);
		}
	}
	
	private void connect(String token) {
		
		// Connects only when the current process name equals the package name, that is, in the
		// app's main process.
		if (getApplicationInfo().packageName.equals(AppUtils.getCurProcessName(getApplicationContext()))) {
			/**
			 * 建立与服务器的连接
			 *
			 * 已经登录了，可以连接融云服务器
			 *
			 */
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * 连接融云服务器成功
				 * @param userid 当前用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					Log.d("LoginActivity", "--onSuccess" + userid);

				}

				/**
				 * 连接融云服务器错误
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.d("LoginActivity", "--onError" + errorCode);

				}

				/**
				 * Token 失效的回调
				 */
				@Override
				public void onTokenIncorrect() {

					Log.d("LoginActivity", "--onTokenIncorrect");

				}


			});
		}
	}

	// 按容器尺寸比例摆放各元素并播放开屏动画
	private void playAnimation() {
		// Each Present constant is a fraction of the container width or height, so placement
		// scales with the screen; for example 0.5413333 of a 1080 px width gives a flag offset of
		// about 584.6 px.
		final float translationXPresent = 0.5413333f;
		final float translationYPresent = 0.25637183f;
		
		final float corverTranslationXPresent = 0.59466666f;
		final float corverTranslationYPresent = 0.45427287f;
		
		final float logoStartTranslationXPresent = 0.018666666f;
		final float logoStartTranslationYPresent = 0.50674665f;
		final float logoEndScaleXPresent = 0.5466667f;
		final float logoEndScaleYPresent = 0.08545727f;
		final float logoEndBottomPresent = 0.8830585f;
		final float logoEndLeftPresent = 0.208f;
		
		float flagTranslationX = translationXPresent * contentView.getWidth();
		float flagTranslationY = translationYPresent * contentView.getHeight();
		flag.setTranslationX(flagTranslationX);
		flag.setTranslationY(flagTranslationY);
		
		float corverTranslationX = corverTranslationXPresent * contentView.getWidth();
		float corverTranslationY = corverTranslationYPresent * contentView.getHeight();
		holeCorver.setTranslationX(corverTranslationX);
		holeCorver.setTranslationY(corverTranslationY);
		
		float logoStartTranslationX = logoStartTranslationXPresent * contentView.getWidth();
		float logoStartTranslationY = logoStartTranslationYPresent * contentView.getHeight();
		
		// End scale is the target size over the logo's current size; a 1080 px container and a 300
		// px logo give 0.5466667 × 1080 / 300 ≈ 1.968.
		float logoEndScaleX = logoEndScaleXPresent * contentView.getWidth() / logo.getWidth();
		float logoEndScaleY = logoEndScaleYPresent * contentView.getHeight() / logo.getHeight();
		
		// Scaling keeps the view centre fixed, so the scaled edge sits at getTop() plus height ×
		// (1 − scale) / 2; subtracting that and the layout position turns the target position into
		// a translation.
		float logoEndBottom = logoEndBottomPresent * contentView.getHeight() - (logo.getHeight() * (1 - logoEndScaleY) / 2 + logo.getTop());
		float logoEndLeft = logoEndLeftPresent * contentView.getWidth() - (logo.getWidth() * (1 - logoEndScaleX) / 2 + logo.getLeft());
		
		final ObjectAnimator logoScaleXAnimator = ObjectAnimator.ofFloat(logo, "scaleX", logoEndScaleX);
		final ObjectAnimator logoScaleYAnimator = ObjectAnimator.ofFloat(logo, "scaleY", logoEndScaleY);
		// Translations have explicit start values, so the logo jumps to its start offset when the
		// set begins, while the scales start from the current scale.
		final ObjectAnimator logoTranslationXAnimator = ObjectAnimator.ofFloat(logo, "translationX", logoStartTranslationX, logoEndLeft);
		final ObjectAnimator logoTranslationYAnimator = ObjectAnimator.ofFloat(logo, "translationY", logoStartTranslationY, logoEndBottom);
		
		final AnimatorSet logoAnimatorSet = new AnimatorSet();
		logoAnimatorSet.setInterpolator(new AccelerateInterpolator());
		logoAnimatorSet.playTogether(logoScaleXAnimator, logoScaleYAnimator, logoTranslationXAnimator, logoTranslationYAnimator);
		logoAnimatorSet.setDuration(1000);
		logoAnimatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The ball stays hidden until the logo finishes.
				ball.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		//高尔夫球单独设置最终位置
		float realScale = getResources().getDisplayMetrics().density; //和psd设计稿分辨率保持一致
		// Takes the smaller of the width and height ratios against half of 750 × 1334 times
		// density; density 2 on a 750 × 1334 px container gives 1 for both. The ratio is applied
		// squared, so 0.8 becomes 0.64.
		float ballScale = Math.min(contentView.getWidth() / (750f * realScale / 2), contentView.getHeight() / (1334f * realScale / 2)); //目标比例
		final float ballJumpTranslationXPresent = 0.7733333f;
		final float ballJumpTranslationYPresent = 0.67466265f;
		final float ballStartTranslationX = ballJumpTranslationXPresent * contentView.getWidth();
		ball.setTranslationX(ballStartTranslationX);
		ball.setScaleX(ballScale * ballScale);
		ball.setScaleY(ballScale * ballScale);
		
		final float ballJumpTranslationY = ballJumpTranslationYPresent * contentView.getHeight(); 
		// Drops the ball from translationY 0 to its landing height with a bounce, then swaps in
		// the shadow image.
		final ObjectAnimator ballJumpTranslationYAnimator = ObjectAnimator.ofFloat(ball, "translationY", 0, ballJumpTranslationY);
		ballJumpTranslationYAnimator.setInterpolator(new BounceInterpolator());
		ballJumpTranslationYAnimator.setDuration(1000);
		ballJumpTranslationYAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				ball.setImageResource(R.drawable.ic_ball_shadow);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		//高尔夫球弧线前进
		float holeX = 0.64f * contentView.getWidth() - ball.getWidth() / 2;
		float holeY = 0.45727137f * contentView.getHeight() - ball.getHeight();
		float pointF1X =  0.16f * contentView.getWidth();
		float pointF1Y = 0.60569715f * contentView.getHeight();
		float ponitF2X = 0.29333332f * contentView.getWidth();
		float pointF2Y = 0.23088455f * contentView.getHeight();
		// The two points passed in are the curve's control points; the path starts where the
		// bounce landed and ends at the hole.
		BezierEvaluator bazBezierEvaluator = new BezierEvaluator(new PointF(pointF1X, pointF1Y), new PointF(ponitF2X, pointF2Y));
		// Built without a target or property, so the update listener below copies each point onto
		// the ball.
		ValueAnimator objectAnimator1 = ObjectAnimator.ofObject(bazBezierEvaluator, new PointF(ballStartTranslationX, ballJumpTranslationY), new PointF(holeX, holeY));
		objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				ball.setTranslationX(pointF.x);
				ball.setTranslationY(pointF.y);
			}
		});
		objectAnimator1.setDuration(2000);
		// Last stage lowers the ball by half its height while fading it to half opacity, using the
		// default duration since none is set.
		ObjectAnimator ballFallAnimation = ObjectAnimator.ofFloat(ball, "translationY", holeY + ball.getHeight() / 2);
		ObjectAnimator ballAlphaAnimator = ObjectAnimator.ofFloat(ball, "alpha", 0.5f);
		AnimatorSet fallAnimatorSet = new AnimatorSet();
		fallAnimatorSet.playTogether(ballFallAnimation, ballAlphaAnimator);
		
		animatorSet = new AnimatorSet(); 
		// Stages run strictly in this order; each begins only when the previous one ends.
		animatorSet.playSequentially(logoAnimatorSet, ballJumpTranslationYAnimator, objectAnimator1, fallAnimatorSet);
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
				ball.setVisibility(View.GONE);
				// 动画结束后进入主页
				final Handler handler = new Handler();
				// Posted so the navigation and finish run after this end callback returns rather
				// than inside it.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						initSelect();
						finish();
					}
				});
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		animatorSet.start();
	}
	

	
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics and push lifecycle hooks, paired with the same calls in onResume.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
	
}
