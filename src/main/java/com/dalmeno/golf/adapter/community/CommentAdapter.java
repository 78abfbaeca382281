/*
 * Renders each comment as one TextView built in code. The commenter's name and, for replies, the
 * replied-to name become green clickable spans that open that user's page through
 * MineAttentionActivity. getView reuses the view and calls formatComment for the styled text on
 * each bind. The LocalLinkMovementMethod set on the view is what routes taps to the spans.
 */
package com.dalmeno.golf.adapter.community;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.view.TextViewFixTouchConsume;

import java.util.List;

public class CommentAdapter extends BaseObjectAdapter<Community.CommentBeen> {
    public CommentAdapter(List<Community.CommentBeen> dataList, Context context) {
        super(dataList, context);
    }

    /**
     * Builds the name, an optional reply marker and the target name, then a colon and the content.
     * Returns null when uId is not positive, which leaves the TextView empty. index tracks where
     * the next span starts: for "Tom" replying to "Amy", Tom covers 0–3, the marker moves index to
     * 5, and Amy spans 5–8.
     */
    private SpannableStringBuilder formatComment(Community.CommentBeen commentBeen) {
        SpannableStringBuilder sp = null;
        int uID = commentBeen.getuId();
        String uName = commentBeen.getUserName();
        int replyId = commentBeen.getReplyUid();
        String replyName = commentBeen.getReplyUserName();
        String content = commentBeen.getCommentContent();
        if (uID > 0) {
            sp = new SpannableStringBuilder();
            int index = 0;
            if (!TextUtils.isEmpty(uName)) {
                sp.append(uName);
                sp.setSpan(new NameClickableSpan(uID, context.getResources().getColor(R.color.app_green)), index, index + uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += uName.length();
            }
            if (replyId > 0) {
                // Skips the two characters appended next, so the reply name's span starts right
                // after the marker. If uName was empty, counting starts from 0 instead.
                index += 2;
                sp.append("回复");
            }
            if (!TextUtils.isEmpty(replyName)) {
                sp.append(replyName);
                sp.setSpan(new NameClickableSpan(replyId, context.getResources().getColor(R.color.app_green)), index, index + replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sp.append(":");
            sp.append(content);
        }
        return sp;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView commentView = new TextViewFixTouchConsume(context);
            commentView.setTextAppearance(context, R.style.CustomeSmallTextAppearance);
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels: on a density-2 screen this gives 4px vertical and 16px
            // horizontal padding.
            int paddingV = (int) (2 * scale);
            int paddingH = (int) (8 * scale);
            commentView.setPadding(paddingH, paddingV, paddingH, 0);
            commentView.setMovementMethod(new TextViewFixTouchConsume.LocalLinkMovementMethod());
            convertView = commentView;
        }

        TextView textView = (TextView) convertView;
        Community.CommentBeen data = getDataAt(position);
        SpannableStringBuilder sp = formatComment(data);
        textView.setText(sp);

        return convertView;
    }

    /**
     * Colors a name and, when tapped, opens the user page for uID. The color stays opaque red when
     * the one-argument constructor is used.
     */
    public static class NameClickableSpan extends ClickableSpan {
        private int uID;
        private int textColor = 0xffff0000;

        public NameClickableSpan(int uID) {
            this.uID = uID;
        }

        public NameClickableSpan(int uID, int textColor) {
            this.uID = uID;
            this.textColor = textColor;
        }

        @Override
        public void onClick(View widget) {
            MineAttentionActivity.start(widget.getContext(), uID, false);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Only the color is set, so unlike the default ClickableSpan the name is drawn without
            // an underline.
            paint.setColor(textColor);
        }
    }
}
