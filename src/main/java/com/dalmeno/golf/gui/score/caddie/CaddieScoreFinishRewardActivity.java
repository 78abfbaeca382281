/*
 * Plays the reward animation after a caddie finishes scoring a player's record. start passes the
 * amount and the player name. init fills the text and shows the reward container only for a
 * positive amount. The first time the window gains focus, the container drops in with a bounce,
 * and the open button then bobs until onOpen runs through the listener on caddie_reward. onOpen
 * then chains several steps, each started from the previous one's onAnimationEnd: a shine pulse,
 * the money image flying into money_bag, and the "+amount" label popping and fading into the bag.
 * onDestroy cancels the two long-lived animators that are kept in fields.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.view.CaddieRewarImageView;

/** caddie创建完球友的记分记录后，获得马甸宝 的 页面 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_caddie_score_finish)
public class CaddieScoreFinishRewardActivity extends BasicActivity implements CaddieRewarImageView.OnOpenListener,
		View.OnClickListener {
	/**
	 * caddie_reward_open is the view that bobs until onOpen hides it. caddie_reward_shine is the
	 * glow pulsed in onOpen.
	 */
	@InjectView
	private ImageView caddie_reward_open, caddie_reward_remind, caddie_reward_shine;

	/** 添加的马甸宝数量*/
	@InjectView
	private TextView money_add_count;

	/**
	 * Shown when the shine pulse ends, at the same moment the money image appears.
	 */
	@InjectView
	private ImageView caddie_reward_corver;

	/** 马甸宝 */
	@InjectView
	private ImageView caddie_reward_money;

	/** 点击弹开的view */
	@InjectView
	private CaddieRewarImageView caddie_reward;

	/** 用来装马甸宝的容器 */
	@InjectView
	private RelativeLayout caddie_reward_container;

	/** 点击跳转到caddie 马甸宝界面 */
	@InjectView
	private ImageView money_bag;

	/** 返回按钮 */
	@InjectView
	private ImageView iv_back;

	@InjectView
	/** 记分完成 */
	private TextView finis_score;

	/** 容器落下的动画 */
	private ObjectAnimator containerAnimator;

	/** 容器落下后的跳动动画 */
	private ObjectAnimator jumpAnimator;
	/**
	 * Reward amount. Any value of 0 or less hides the container and skips every animation started
	 * from onWindowFocusChanged.
	 */
	private double money;
	private String playerName;

	/**
	 * The amount goes in as a double extra; onCreate reads it back with a default of 0 when
	 * missing.
	 */
	public static void start(Context context, double money, String playerName) {
		Intent intent = new Intent(context, CaddieScoreFinishRewardActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("playerName", playerName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores both values from the bundle after recreation, otherwise reads them from the
		// launching intent.
		if (savedInstanceState != null) {
			money = savedInstanceState.getDouble("money");
			playerName = savedInstanceState.getString("playerName");
		} else {
			money = getIntent().getDoubleExtra("money", 0);
			playerName = getIntent().getStringExtra("playerName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putDouble("money", money);
		outState.putString("playerName", playerName);
	}

	@InjectInit
	private void init() {
		setMenuVisible(false);
		iv_back.setOnClickListener(this);
		money_bag.setOnClickListener(this);

		caddie_reward.setOnOpenListener(this);
		finis_score.setText("你已完成替客户 " + playerName + " 记分的工作。");

		// With a positive amount the label reads, for example, "+5.0", because a double is
		// concatenated into the string.
		if (money > 0) {
			caddie_reward_container.setVisibility(View.VISIBLE);
			this.money_add_count.setText("+"+money);
		} else {
			caddie_reward_container.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can be gained many times. The null check makes the drop run only once, and the
		// focus event comes after layout, so getTop and getHeight hold real sizes here.
		if (hasFocus && containerAnimator == null && money > 0) {
			// Example: with top 300 and height 200, the start offset is -500. The container's
			// bottom edge then sits at its parent's top, and it falls to its laid-out spot in 1000
			// ms.
			containerAnimator = ObjectAnimator.ofFloat(caddie_reward_container, "translationY",
					-(caddie_reward_container.getTop() + caddie_reward_container.getHeight()), 0).setDuration(1000);
			containerAnimator.setInterpolator(new BounceInterpolator());
			containerAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					//开始跳动
					//将dp转为实际的像素
					float interval = getResources().getDisplayMetrics().density * 20;
					// Example: at density 2.0 the interval is 40 px, so the button swings between
					// -40 and +40. REVERSE with INFINITE repeat keeps it moving until it is
					// cancelled in onOpen or onDestroy.
					jumpAnimator = ObjectAnimator.ofFloat(caddie_reward_open, "translationY", -interval,
							interval);
					jumpAnimator.setRepeatMode(ObjectAnimator.REVERSE);
					jumpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
					jumpAnimator.setDuration(1000);
					jumpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
					jumpAnimator.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			containerAnimator.start();
		}
	}

	/**
	 * Cancels both stored animators so their listeners stop touching views after the activity is
	 * gone. The short-lived animators built in onOpen are not kept and are not cancelled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (containerAnimator != null) {
			containerAnimator.cancel();
		}
		if (jumpAnimator != null) {
			jumpAnimator.cancel();
		}
	}

	/**
	 * Stops the bobbing, which may never have started if the drop was still running. It then swaps
	 * the open button for the shine.
	 */
	@Override
	public void onOpen() {
		if (jumpAnimator != null) {
			jumpAnimator.cancel();
		}
		caddie_reward_open.setVisibility(View.GONE);
		caddie_reward_shine.setVisibility(View.VISIBLE);

		// Scales 0.6 up to 1 and back to 0.6 over one second, applied to both axes on every frame.
		ValueAnimator shineScaleAnimator = ValueAnimator.ofFloat(0.6f, 1f, 0.6f);
		shineScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		shineScaleAnimator.setDuration(1000);
		shineScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				caddie_reward_shine.setScaleX((float) animation.getAnimatedValue());
				caddie_reward_shine.setScaleY((float) animation.getAnimatedValue());
			}
		});
		shineScaleAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The next step starts only after the shine ends, so the money image is laid out
				// and visible before its window position is measured.
				caddie_reward_corver.setVisibility(View.VISIBLE);
				caddie_reward_shine.setVisibility(View.INVISIBLE);

				caddie_reward_money.setVisibility(View.VISIBLE);

				int[] moneyLocation = new int[2];
				caddie_reward_money.getLocationInWindow(moneyLocation);
				int[] moneyBagLocation = new int[2];
				money_bag.getLocationInWindow(moneyBagLocation);
				// Moves the money image's centre onto the bag's centre, using window coordinates
				// for both views. Example: money at x 200 with width 100 has its centre at 250. A
				// bag at x 600 with width 40 has its centre at 620. The result is a translation of
				// 370 px.
				int moneyTranslationX = moneyBagLocation[0] + money_bag.getWidth() / 2 - (moneyLocation[0] + caddie_reward_money.getWidth() / 2);
				int moneyTranslationY = moneyBagLocation[1] + money_bag.getHeight() / 2 - (moneyLocation[1] + caddie_reward_money.getHeight() / 2);

				// Takes the smaller ratio so the image fits the bag on both axes. Example: a 40x40
				// bag and a 100x80 image give min(0.5, 0.4) = 0.4.
				float moneyScale = Math.min(money_bag.getHeight() / (float) caddie_reward_money.getHeight(), money_bag.getWidth() / (float) caddie_reward_money.getWidth());

				ObjectAnimator moneyTranslateX = ObjectAnimator.ofFloat(caddie_reward_money, "translationX", 0, moneyTranslationX);
				ObjectAnimator moneyTranslateY = ObjectAnimator.ofFloat(caddie_reward_money, "translationY", 0, moneyTranslationY);
				ObjectAnimator moneyScaleX = ObjectAnimator.ofFloat(caddie_reward_money, "scaleX", 1, moneyScale);
				ObjectAnimator moneyScaleY = ObjectAnimator.ofFloat(caddie_reward_money, "scaleY", 1, moneyScale);

				AnimatorSet set = new AnimatorSet();
				set.setDuration(1000);
				set.setInterpolator(new AccelerateInterpolator(1.5f));
				set.playTogether(moneyTranslateX, moneyTranslateY, moneyScaleX, moneyScaleY);
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The money image is hidden once it reaches the bag, and the amount label
						// takes over.
						caddie_reward_money.setVisibility(View.INVISIBLE);
						money_add_count.setVisibility(View.VISIBLE);

						//马甸宝数量添加动画
						ObjectAnimator scaleOntimeX = ObjectAnimator.ofFloat(money_add_count, "scaleX", 1.2f);
						ObjectAnimator scaleOntimeY = ObjectAnimator.ofFloat(money_add_count, "scaleY", 1.2f);

						ObjectAnimator scaleX = ObjectAnimator.ofFloat(money_add_count, "scaleX", 0.8f);
						ObjectAnimator scaleY = ObjectAnimator.ofFloat(money_add_count, "scaleY", 0.8f);


						// Works in parent-relative coordinates. The 1.2 factor takes the
						// half-width of the label after the first step has enlarged it. Example:
						// bag left 600 with width 40 gives 620; label left 100 with width 50 gives
						// 130; the translation is 490.
						float transationX = money_bag.getLeft() + money_bag.getWidth() / 2 - ((money_add_count.getLeft() + money_add_count.getWidth() * 1.2f / 2));
						float transationY = money_bag.getTop() + money_bag.getHeight() / 2 - ((money_add_count.getTop() + money_add_count.getHeight() * 1.2f / 2));

						ObjectAnimator transX = ObjectAnimator.ofFloat(money_add_count, "translationX", transationX);
						ObjectAnimator transY = ObjectAnimator.ofFloat(money_add_count, "translationY", transationY);
						ObjectAnimator alpha = ObjectAnimator.ofFloat(money_add_count, "alpha", 0.3f);

						AnimatorSet firstAnimator = new AnimatorSet();
						firstAnimator.setDuration(300);
						firstAnimator.playTogether(scaleOntimeX, scaleOntimeY);

						AnimatorSet secondAnimator = new AnimatorSet();
						secondAnimator.setDuration(300);
						secondAnimator.setInterpolator(new AccelerateInterpolator());
						secondAnimator.playTogether(scaleX, scaleY, transX, transY, alpha);

						// Runs the 300 ms pop first, then the 300 ms shrink, move and fade to
						// alpha 0.3.
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playSequentially(firstAnimator, secondAnimator);
						animatorSet.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// Hides the faded label at the end. Its translation, scale and
								// alpha stay at their final values.
								money_add_count.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onAnimationCancel(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}
						});
						animatorSet.start();

					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				set.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		shineScaleAnimator.start();
	}

	/**
	 * Back closes only this screen. The money bag opens the caddie reward list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.money_bag:
				CaddieRewardListActivity.start(this);
				break;
		}
	}
}
