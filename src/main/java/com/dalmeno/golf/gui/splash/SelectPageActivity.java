/*
 * Acts as the launch screen: it requests four runtime permissions and, once they are granted,
 * either hands off to the guide page, shows a cached start-page image for the current day with a
 * 3-second countdown, or plays a logo-and-ball animation. Every path that reaches MainActivity
 * goes through initSelect and then finish. The permission callbacks from BasicActivity drive the
 * flow, and the isAnimationEnable, timeCountDown and animatorSet fields carry state between those
 * callbacks, the animation and onDestroy. startAnimation is posted to the next animation frame so
 * that the container has been laid out and its width and height are known.
 */
package com.dalmeno.golf.gui.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.StartPage;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.animation.BezierEvaluator;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SelectPageActivity extends BasicActivity implements View.OnClickListener {
    private AnimationDrawable animationDrawable;
    private ImageView logo;
    private ImageView flag;
    private ImageView ball;
    private ImageView start_page_image;
    private ImageView holeCorver;
    private RelativeLayout rl_close;
    private TextView tv_rest_time;
    private RelativeLayout contentView;
    /**
     * Guards startAnimation so the sequence runs at most once, even if onPermissionsAccept runs
     * again after a return from the settings screen.
     */
    private boolean isAnimationPlayed;
    /**
     * Requested under code 1000 in onCreate and checked again as a whole in onActivityResult.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Created only when a start-page image is shown and stays null otherwise, which is why every
     * use checks for null first.
     */
    private TimeCountDown timeCountDown;
    /**
     * Kept in a field so onDestroy can detach its listener and cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Cleared when the guide page or a start-page image takes over, so startAnimation then only
     * initialises the map SDK and shows the container.
     */
    private boolean isAnimationEnable = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectPageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        contentView = (RelativeLayout) findViewById(R.id.animation_container);
        // Kept invisible until startAnimation has placed the views, so they never appear at their
        // raw layout positions.
        contentView.setVisibility(View.INVISIBLE);
        flag = (ImageView) findViewById(R.id.flag);
        logo = (ImageView) findViewById(R.id.logo);
        ball = (ImageView) findViewById(R.id.ball);
        start_page_image = (ImageView) findViewById(R.id.start_page_image);
        holeCorver = (ImageView) findViewById(R.id.hole_corver);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tv_rest_time = (TextView) findViewById(R.id.tv_rest_time);
        rl_close.setOnClickListener(this);
        rl_close.setVisibility(View.GONE);
        // The flag's drawable in the layout must be an AnimationDrawable or this cast throws;
        // onResume starts it and onPause stops it.
        animationDrawable = (AnimationDrawable) flag.getDrawable();
        // The answer comes back through BasicActivity's onPermissionsAccept, onPermissionRefuse or
        // onPermissionForbid, and code 1000 is the value those callbacks and onActivityResult test
        // for.
        requestPermissionsCompat(requiredPermissions, 1000);
    }

    private void initSelect() {
        // A launcher start opens MainActivity plainly; any other intent is passed on so
        // MainActivity receives its action and data.
        if ("android.intent.action.MAIN".equals(getIntent().getAction())) {
            MainActivity.start(this);
        } else {
            MainActivity.start(this,getIntent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // The guide page takes priority over both the start-page image and the animation.
        if (AppConfigs.shouldShowGuidePage()) {
            isAnimationEnable = false;
            WelcomeActivity.start(this);
            finish();
        }else{
            // initStartPage returns true when it has shown a cached image; in that case the
            // countdown or a click handles navigation and no animation is posted.
            if(!initStartPage()){
                if(requestCode==1000){
                    // Running on the next animation frame lets layout finish first; startAnimation
                    // reads getWidth and getHeight, which would still be zero during onCreate.
                    ViewCompat.postOnAnimation(contentView, new Runnable() {
                        @Override
                        public void run() {
                            startAnimation();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // The positive button opens the permission settings under the same request code so that
        // onActivityResult can check again; the negative button closes the screen.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相关权限，否则无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(SelectPageActivity.this, requestCode);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode,permission);
        // Same dialog and button behaviour as in onPermissionRefuse.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相关权限，否则无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(SelectPageActivity.this, requestCode);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==1000){
            //从设置页面返回，检查权限是否开启
            if(isPermissionsAllAccepted(requiredPermissions)){
                onPermissionsAccept(requestCode,requiredPermissions);
            }else{
                finish();
            }
        }
    }

    private boolean initStartPage() {
        boolean isStartPageShow = false;
        // Start pages are stored per user under the key "start_page_" plus the user id.
        long currUserKey = App.app.getUserId_2();
        ArrayList<StartPage> startPageArrayList = AppConfigs.getObject("start_page_" + currUserKey, ArrayList.class, StartPage.class);
        if (startPageArrayList != null && !startPageArrayList.isEmpty()) {
            for (StartPage startPage : startPageArrayList) {
                // Only an entry whose startTime falls on today qualifies, and the first qualifying
                // entry whose image file exists wins; later entries are ignored.
                if (DateUtils.isSameDay(startPage.startTime, new Date(System.currentTimeMillis()))) {
                    // The file is looked up under the MD5 of picURL in the start-page image
                    // directory, and the entry is skipped when no such file exists.
                    File saveFile = new File(FileUtils.getStartPageImageDir(), MD5Utils.getStringMD5(startPage.picURL));
                    if (saveFile.exists()) {
                        start_page_image.setOnClickListener(new OnStartPageClickListener(startPage));
                        isAnimationEnable = false;
                        rl_close.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadGeneralImage(start_page_image, Uri.fromFile(saveFile).toString());
                        isStartPageShow = true;
                        timeCountDown = new TimeCountDown();
                        timeCountDown.start();
                        return isStartPageShow;
                    }
                }
            }
        }
        return isStartPageShow;
    }

    @Override
    public void onClick(View v) {
        if(timeCountDown!=null){
            timeCountDown.stop();
        }
        initSelect();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timeCountDown!=null){
            timeCountDown.stop();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    /****************点击按键相关*******************/
    @Override
    public void onBackPressed() {
        // Back is swallowed, so the screen is left only through the countdown, the close button,
        // an image click, the end of the animation or the dialog's cancel button.
        return;
    }

    /****************AnimationLogic****************/


    private void startAnimation() {
        //first step is to init the third sdk
        SDKInitializer.initialize(getApplicationContext());

        //let's start the animation
        contentView.setVisibility(View.VISIBLE);
        // Runs once, and only when neither the guide page nor a start-page image has taken over.
        if (!isAnimationPlayed && isAnimationEnable) {
            isAnimationPlayed = true;
            // Positions are fractions of the container size; for a container 1080 pixels wide,
            // flagX is 0.5413333 × 1080 ≈ 584.6 pixels.
            float flagX = 0.5413333f * contentView.getWidth();
            float flagY = 0.25637183f * contentView.getHeight();
            flag.setTranslationX(flagX);
            flag.setTranslationY(flagY);

            float holeX = 0.59466666f * contentView.getWidth();
            float holeY = 0.45427287f * contentView.getHeight();
            holeCorver.setTranslationX(holeX);
            holeCorver.setTranslationY(holeY);

            float logoStartX = 0.018666666f * contentView.getWidth();
            float logoStartY = 0.50674665f * contentView.getHeight();
            // The target scale is 0.5466667 of the container width divided by the logo's own
            // width; for example, 1080 and 300 give 590.4 / 300 ≈ 1.968.
            float logoSx = (0.5466667f * contentView.getWidth()) / logo.getWidth();
            float logoSy = (0.08545727f * contentView.getHeight()) / logo.getHeight();
            // Scaling about the default centre pivot moves the top edge by height × (1 − s) / 2,
            // so subtracting that and the layout top places the scaled top edge at 0.8830585 of
            // the container height. The X translation works the same way.
            float translationY = 0.8830585f * contentView.getHeight() - (logo.getHeight() * (1 - logoSy) / 2.0f + logo.getTop());
            float translationX = 0.208f * contentView.getWidth() - (logo.getWidth() * (1 - logoSx) / 2.0f + logo.getLeft());
            // The scale animators start from the current scale, while the translations start from
            // explicit values.
            ObjectAnimator logoAnimator1 = ObjectAnimator.ofFloat(logo, "scaleX", logoSx);
            ObjectAnimator logoAnimator2 = ObjectAnimator.ofFloat(logo, "scaleY", logoSy);
            ObjectAnimator logoAnimator3 = ObjectAnimator.ofFloat(logo, "translationX", logoStartX, translationX);
            ObjectAnimator logoAnimator4 = ObjectAnimator.ofFloat(logo, "translationY", logoStartY, translationY);
            AnimatorSet logoAnimatorSet = new AnimatorSet();
            logoAnimatorSet.setInterpolator(new AccelerateInterpolator());
            logoAnimatorSet.playTogether(logoAnimator1, logoAnimator2, logoAnimator3, logoAnimator4);
            logoAnimatorSet.setDuration(1000);
            logoAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The ball is made visible only after the logo has finished moving, because it
                    // is the next step of the sequence.
                    ball.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            //球的动画
            float density = getResources().getDisplayMetrics().density;
            // sf compares the container with a 375 × 667 dp design; at density 3 and a 1080 × 1920
            // container this gives min(0.96, 0.9595) ≈ 0.9595, and the ball's scale is sf² ≈ 0.92.
            float sf = Math.min(contentView.getWidth() / ((750f * density) / 2), contentView.getHeight() / ((1334f * density) / 2));
            float ballX = 0.7733333f * contentView.getWidth();
            ball.setTranslationX(ballX);
            ball.setScaleX(sf * sf);
            ball.setScaleY(sf * sf);
            float ballY = 0.67466265f * contentView.getHeight();
            // The ball drops from the top to ballY with a bounce, and its image then switches to
            // the shadow drawable.
            ObjectAnimator ballAnimator = ObjectAnimator.ofFloat(ball, "translationY", 0, ballY);
            ballAnimator.setInterpolator(new BounceInterpolator());
            ballAnimator.setDuration(1000);
            ballAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ball.setImageResource(R.drawable.ic_ball_shadow);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            //球从跳到抛物线起点终点的动画
            float startX = ballX;
            float startY = ballY;
            // The ball ends horizontally centred at 0.64 of the width, with its bottom edge at
            // 0.45727137 of the height because its full height is subtracted.
            float endX = (0.64f * contentView.getWidth() - ball.getWidth() / 2);
            float endY = (0.45727137f * contentView.getHeight() - ball.getHeight());
            float point1X = 0.16f * contentView.getWidth();
            float point1Y = 0.60569715f * contentView.getHeight();
            float point2X = 0.29333332f * contentView.getWidth();
            float point2Y = 0.23088455f * contentView.getHeight();
            BezierEvaluator bazBezierEvaluator = new BezierEvaluator(new PointF(point1X, point1Y), new PointF(point2X, point2Y));
            // No target is set, so the update listener below applies each evaluated point to the
            // ball's translations. BezierEvaluator uses the two control points to shape the curve
            // between the start point and the end point.
            ValueAnimator anim = ObjectAnimator.ofObject(bazBezierEvaluator,
                    new PointF(startX, startY), new PointF(endX, endY));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    ball.setTranslationX(pointF.x);
                    ball.setTranslationY(pointF.y);
                }
            });
            anim.setDuration(2000);
            // A single-value animator starts from the value at the moment it begins, which is endY
            // after the curve; the ball then sinks by half its height and fades to alpha 0.5,
            // using the default duration.
            ObjectAnimator animator0 = ObjectAnimator.ofFloat(ball, "translationY", endY + ball.getHeight() / 2);
            ObjectAnimator animator01 = ObjectAnimator.ofFloat(ball, "alpha", 0.5f);
            AnimatorSet ballInHoleAnimator = new AnimatorSet();
            ballInHoleAnimator.playTogether(animator0, animator01);

            animatorSet = new AnimatorSet();
            // The steps play in order: logo for 1 s, bounce for 1 s, curve for 2 s, then the drop
            // into the hole. The end listener below is what moves on to MainActivity.
            animatorSet.playSequentially(logoAnimatorSet, ballAnimator, anim, ballInHoleAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // onDestroy removes this listener before it cancels, so a cancel doesn't navigate.
                @Override
                public void onAnimationEnd(Animator animation) {
                    ball.setVisibility(View.GONE);
                    initSelect();
                    finish();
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
    }

    /**
     * 进入主页面倒计时
     */
    private class TimeCountDown implements Runnable {
        private Handler handler = new Handler();
        private int restTime = 3;
        /**
         * Makes run do nothing once stop has been called, in addition to removeCallbacks clearing
         * any pending post.
         */
        private boolean isStop;

        public void start() {
            isStop = false;
            handler.post(this);
        }

        public void stop() {
            isStop = true;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if(!isStop){
                tv_rest_time.setText(restTime + "s");
                restTime--;
                if (restTime < 0) {
                    initSelect();
                    finish();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }

    }


    /**
     * Holds the displayed StartPage so that a click can pass its webLinkURL on. MainActivity is
     * started before the link goes to UrlInfo.onActivityCall, and the screen finishes after both.
     */
    private class OnStartPageClickListener implements View.OnClickListener {
        private StartPage startPage;

        public OnStartPageClickListener(StartPage startPage) {
            this.startPage = startPage;
        }

        @Override
        public void onClick(View v) {
            if(timeCountDown!=null){
                timeCountDown.stop();
            }
            initSelect();
            UrlInfo.onActivityCall(SelectPageActivity.this, getSupportFragmentManager(), startPage.webLinkURL);
            finish();
        }
    }

}
