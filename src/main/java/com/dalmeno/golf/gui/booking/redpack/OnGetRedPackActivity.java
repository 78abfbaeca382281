/*
 * Shows a received red pack as a pop-up with a prompt line, and opens a share dialog when the pack
 * image is tapped. start() puts the share texts, URLs and prompt into the intent and plays an
 * enter animation. onCreate copies them into @InstanceState fields on first creation only. init()
 * fills in the prompt and wires the touch and close handling. Touches on the pack image go through
 * a GestureDetector whose listener decides share taps, and the finish() override plays the
 * matching exit animation.
 */
package com.dalmeno.golf.gui.booking.redpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.view.dialog.ShareDialog;

/**
 * 领到红包界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_on_get_red_pack)
public class OnGetRedPackActivity extends BasicActivity {
    private static final int RED_PACK_RELATIVE_WIDTH = 331;
    private static final int SHARE_LEFT_RELATIVE_PADDING = 129;
    private static final int SHARE_TOP_RELATIVE_PADDING = 65;
    private static final int SHARE_RIGHT_RELATIVE_PADDING = 123;
    private static final int SHARE_BOTTOM_RELATIVE_PADDING = 186;
    @InjectView
    private ImageView iv_click_close;
    @InjectView
    private ImageView iv_red_pack;
    @InjectView
    private TextView tv_red_pack_info;
    // 启动参数
    @InstanceState
    private String shareTitle;
    @InstanceState
    private String shareDescribe;
    @InstanceState
    private String shareImageUrl;
    @InstanceState
    private String shareTargetUrl;
    @InstanceState
    private String shortMessage;
    @InstanceState
    private String strPrompt;
    private GestureDetector mGestureDetector;
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        // Remembers whether the current gesture began in the share region, so a tap counts only
        // when it both starts and ends there.
        private boolean isPressShare;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here keeps the rest of the gesture coming. The touch listener passes
            // this value back, and a view whose listener returns false for ACTION_DOWN gets no
            // further events, so onSingleTapUp would never fire.
            isPressShare = isInShareRegion(e);
            return isPressShare;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean handled = false;
            // isInShareRegion returns true for every event, so any single tap on the pack image
            // opens the share dialog.
            if (isPressShare && isInShareRegion(e)) {
                handled = true;
                ShareDialog.shareRedPack(OnGetRedPackActivity.this,
                        getSupportFragmentManager(),
                        shareTitle, shareDescribe, shareTargetUrl, shareImageUrl, shortMessage);

            }

            return handled;
        }

        /**
         * 是否是分享区域
         */
        private boolean isInShareRegion(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        // Scrolls, flings and long presses all return false or do nothing, so none of them opens
        // the dialog.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    };

    public static void start(Activity activity, String shareTitle,
                             String shareDescribe, String shareImageUrl,
                             String shareTargetUrl, String shortMessage,
                             String strPrompt) {
        Intent intent = new Intent(activity, OnGetRedPackActivity.class);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImageUrl", shareImageUrl);
        intent.putExtra("shareTargetUrl", shareTargetUrl);
        intent.putExtra("shortMessage", shortMessage);
        intent.putExtra("strPrompt", strPrompt);

        activity.startActivity(intent);
        // Plays this screen's enter animation with 0 for the caller, meaning no exit animation;
        // finish() pairs it with the hide animation.
        activity.overridePendingTransition(R.anim.shared_popshow_anim, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStartParams(savedInstanceState);
    }

    @InjectInit
    void init() {
        setMenuVisible(false);
        tv_red_pack_info.setText(strPrompt);

        mGestureDetector = new GestureDetector(this, mOnGestureListener);
        iv_red_pack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the image goes to the detector, and its result decides whether
                // the event counts as consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        iv_click_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before the statistics call, and the override below adds the
                // closing animation.
                finish();
                AppStatistics.onBookingRedPackCancelClick(OnGetRedPackActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Overridden so that any call to finish, not only the close button, plays the pop-hide
        // exit animation.
        overridePendingTransition(0, R.anim.shared_pophidden_anim);
    }

    /**
     * 初始化开始参数
     */
    private void initStartParams(Bundle savedInstanceState) {
        // Extras are read only when there is no saved state; on recreation the @InstanceState
        // fields are not reloaded from the intent.
        if (null == savedInstanceState) {
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareDescribe = getIntent().getStringExtra("shareDescribe");
            shareImageUrl = getIntent().getStringExtra("shareImageUrl");
            shareTargetUrl = getIntent().getStringExtra("shareTargetUrl");
            shortMessage = getIntent().getStringExtra("shortMessage");
            strPrompt = getIntent().getStringExtra("strPrompt");
        }
    }
}
