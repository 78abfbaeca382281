/*
 * Shows a bottom-anchored dialog listing share targets in a three-column grid, and hands the
 * tapped entry to a ShareListener2. The static share and shareRedPack helpers build the list of
 * ShareInfo entries and show the dialog through a FragmentManager. They then attach an anonymous
 * ShareListener whose hooks dismiss the dialog and call ShareUtils, or send an SMS, with the
 * captured title, description, link and image. ShareListener.onShare picks the hook from the
 * entry's platform, so each helper overrides only the hooks for the platforms it lists. The list
 * must be set before the view is created, because the adapter is built from it in onViewCreated.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.ShareUtils.LogListener;
import com.dalmeno.golf.utils.ShareUtils.Platform;
import com.dalmeno.golf.utils.ShareUtils.ShareInfo;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialogFragment implements View.OnClickListener, OnItemClickListener {

    private RecyclerView recyclerView;

    /**
     * Entries shown in the grid. They are read once in onViewCreated to build the adapter, so a
     * later call to setShareInfoList does not change a grid that is already built.
     */
    private List<ShareInfo> shareInfoList;

    private PlatformAdapter platformAdapter;

    /**
     * Wired only to the cancel text in onViewCreated; cancel() is inherited.
     */
    @Override
    public void onClick(View v) {
        cancel();
    }

    /**
     * Forwards the cancel to the listener, passing this fragment as the DialogInterface; the
     * ShareListener base class dismisses it there.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (shareListener != null) {
            shareListener.onCancel(this);
        }
    }

    /**
     * The position indexes the adapter's data, so the listener receives the same ShareInfo that
     * was bound to the tapped cell.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        if (shareListener != null) {
            shareListener.onShare(this, platformAdapter.getDataAt(position));
        }
    }

    /**
     * Binds each ShareInfo to the item_share layout, showing the platform's label with its icon as
     * a compound drawable on the same text view.
     */
    private static class PlatformAdapter extends CommonRecyclerAdapter<ShareInfo> {

        PlatformAdapter(List<ShareInfo> data, Context context) {
            super(data, context, R.layout.item_share);
        }

        /**
         * Resources.getDrawable(int) is deprecated, hence the suppression. The icon comes from the
         * platform's imageResId and goes in the second drawable slot, with the other three left
         * null.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onBindContentViewHolder(RecyclerViewHolder vh, int position) {
            ShareInfo shareInfo = getDataAt(position);
            vh.setText(R.id.tv_info, shareInfo.getPlatform().describe());
            vh.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_info, null, context.getResources().getDrawable(shareInfo.getPlatform().imageResId()),
                    null, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_choose_dialog, container, false);
    }

    /**
     * Builds the grid and adapter. The adapter reads shareInfoList here, so setShareInfoList must
     * run first. Three columns match the three entries each static helper adds, which gives one
     * row.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_click_cancel).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.multi_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        platformAdapter = new PlatformAdapter(shareInfoList, activity);
        platformAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(platformAdapter);
    }

    /**
     * Stores only the list reference; call it before the dialog's view is created.
     */
    public void setShareInfoList(List<ShareInfo> shareInfoList) {
        this.shareInfoList = shareInfoList;
    }

    /**
     * Window sizing is applied here because the dialog's window exists by the time the fragment
     * resumes. Full width, content height and bottom gravity make it sit as a sheet along the
     * bottom edge of the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * Null until setShareListener is called; while it is null, item clicks and cancels reach no
     * listener.
     */
    private ShareListener2 shareListener;

    /**
     * Extends OnCancelListener so one object handles both a chosen platform and a cancel.
     */
    public interface ShareListener2 extends DialogInterface.OnCancelListener {

        void onShare(DialogInterface dialog, ShareInfo shareInfo);
    }

    /**
     * Returns this so the call can be chained.
     */
    public ShareDialog setShareListener(ShareListener2 shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    /**
     * Default ShareListener2 that sends onShare to one hook per platform. The hooks do nothing
     * unless overridden, and a cancel dismisses the dialog.
     */
    public static abstract class ShareListener implements ShareListener2 {

        /**
         * Platforms other than the four checked fall through with no action. The first three hooks
         * cast the dialog to ShareDialog, so this listener must be attached to a ShareDialog. The
         * SMS hook gets the plain DialogInterface plus the entry's short message.
         */
        @Override
        public void onShare(DialogInterface dialog, ShareInfo shareInfo) {
            if (shareInfo.getPlatform() == Platform.WX) {
                shareToWXFriends((ShareDialog) dialog);
            } else if (shareInfo.getPlatform() == Platform.WX_CIRCLE) {
                shareToWXCircle((ShareDialog) dialog);
            } else if (shareInfo.getPlatform() == Platform.SINA_WEIBO) {
                shareToSinaWeibo((ShareDialog) dialog);
            } else if (shareInfo.getPlatform() == Platform.SHORT_MESSAGE) {
                shareByShortMessage(dialog, shareInfo.getShortMessage());
            }
        }

        protected void shareToWXFriends(ShareDialog dialog) {
        }

        protected void shareToWXCircle(ShareDialog dialog) {
        }

        protected void shareToSinaWeibo(ShareDialog dialog) {
        }

        protected void shareByShortMessage(DialogInterface dialog, String shortMessage) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Offers WeChat friends, WeChat moments and Sina Weibo with an image given by path. Each hook
     * dismisses the dialog first, then shares with the captured arguments and reports results to
     * listener. The listener is attached right after show(); the fragment transaction commits
     * asynchronously, so the listener is set before any item can be tapped.
     */
    public static void share(final Activity activity, FragmentManager fragmentManager, final String title, final String describe,
                             final String targetUrl, final String imagePath, final SnsPostListener listener) {
        List<ShareInfo> shareInfoList = new ArrayList<>();
        shareInfoList.add(new ShareInfo(Platform.WX, title, describe, targetUrl, imagePath));
        shareInfoList.add(new ShareInfo(Platform.WX_CIRCLE, title, describe, targetUrl, imagePath));
        shareInfoList.add(new ShareInfo(Platform.SINA_WEIBO, title, describe, targetUrl, imagePath));
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareInfoList(shareInfoList);
        shareDialog.show(fragmentManager, "share");
        shareDialog.setShareListener(new ShareListener() {
            @Override
            protected void shareToWXFriends(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWX(activity, title, describe, targetUrl, imagePath, listener);
            }

            @Override
            protected void shareToWXCircle(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWXCircle(activity, title, describe, targetUrl, imagePath, listener);
            }

            @Override
            protected void shareToSinaWeibo(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToSina(activity, title, describe, targetUrl, imagePath, listener);
            }
        });
    }

    /**
     * Same three platforms as the path overload, but the image is a Bitmap, and crop is passed
     * unchanged to each ShareUtils call.
     */
    public static void share(final Activity activity, FragmentManager fragmentManager, final String title, final String describe,
                             final String targetUrl, final Bitmap bitmap, final boolean crop, final SnsPostListener listener) {
        List<ShareInfo> shareInfoList = new ArrayList<>();
        shareInfoList.add(new ShareInfo(Platform.WX, title, describe, targetUrl, bitmap));
        shareInfoList.add(new ShareInfo(Platform.WX_CIRCLE, title, describe, targetUrl, bitmap));
        shareInfoList.add(new ShareInfo(Platform.SINA_WEIBO, title, describe, targetUrl, bitmap));
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareInfoList(shareInfoList);
        shareDialog.show(fragmentManager, "share");
        shareDialog.setShareListener(new ShareListener() {
            @Override
            protected void shareToWXFriends(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWX(activity, title, describe, targetUrl, bitmap, crop, listener);
            }

            @Override
            protected void shareToWXCircle(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWXCircle(activity, title, describe, targetUrl, bitmap, crop, listener);
            }


            @Override
            protected void shareToSinaWeibo(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToSina(activity, title, describe, targetUrl, bitmap, crop, listener);
            }
        });
    }

    /**
     * Red-pack variant offering WeChat friends, WeChat moments and a text message. The WeChat
     * hooks log results through a LogListener instead of a caller-supplied listener. Each hook
     * also records a click statistic after starting its share.
     */
    public static void shareRedPack(final Activity activity, FragmentManager fragmentManager, final String title, final String describe,
                                    final String targetUrl, final String imageUrl, final String shortMessage) {
        List<ShareInfo> shareInfoList = new ArrayList<>();
        shareInfoList.add(new ShareInfo(Platform.WX, title, describe, targetUrl, imageUrl));
        shareInfoList.add(new ShareInfo(Platform.WX_CIRCLE, title, describe, targetUrl, imageUrl));
        // Carries only the message text, which onShare passes on through getShortMessage when the
        // entry's platform is SHORT_MESSAGE.
        shareInfoList.add(new ShareInfo(shortMessage));
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareInfoList(shareInfoList);
        shareDialog.show(fragmentManager, "share");
        shareDialog.setShareListener(new ShareListener() {
            @Override
            protected void shareToWXFriends(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWX(activity, title, describe, targetUrl, imageUrl, new LogListener(activity));
                AppStatistics.onBookingRedPackWXShareClick(activity);
            }

            @Override
            protected void shareToWXCircle(ShareDialog dialog) {
                dialog.dismiss();
                ShareUtils.shareToWXCircle(activity, title, describe, targetUrl, imageUrl, new LogListener(activity));
                AppStatistics.onBookingRedPackFriendCircleShareClick(activity);
            }

            @Override
            protected void shareByShortMessage(DialogInterface dialog, String shortMessage) {
                // The super call runs the empty base hook. The dialog is dismissed before
                // ActivityUtils.sendSMS is handed the stored message.
                super.shareByShortMessage(dialog, shortMessage);
                dialog.dismiss();
                ActivityUtils.sendSMS(activity, "", shortMessage);
                AppStatistics.onBookingRedPackFriendSMSClick(activity);
            }
        });

    }
}
