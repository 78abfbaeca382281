/*
 * Recycler adapter for league membership cards, with an optional footer that offers to bind more
 * cards found under the user's phone number. Each card row shows a state label and a cover for
 * cards that are not available, the card number split into groups, and a divider at the first card
 * that is not available. The footer text comes from the static buildRemindSpan, which the fragment
 * also calls for its empty state. A tap on the footer's link reaches the fragment through
 * OnQuickBindListener.
 */
package com.dalmeno.golf.gui.leagues.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.LeagueUserCard;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.span.SpanBuilder;

import java.util.List;

public class LeaguesMemberCardAdapter extends CommonRecyclerAdapter<LeagueUserCard> {
    /**
     * Number of bindable cards reported by the server; it is shown in the footer text.
     */
    private int leagueCardCount;

    public LeaguesMemberCardAdapter(List<LeagueUserCard> mDatas, Context context, int leagueCardCount) {
        super(mDatas, context, R.layout.item_leagues_memeber_card, -1, R.layout.footer_has_league_card_bind);
        this.leagueCardCount = leagueCardCount;
        // The footer is enabled only when there are bindable cards and at least one card is
        // listed. For example, a count of 3 with an empty list shows no footer, because the
        // fragment shows its own empty state in that case.
        if (leagueCardCount > 0 && mDatas != null && !mDatas.isEmpty()) {
            setFooterEnable(true);
        } else {
            setFooterEnable(false);
        }
    }
    // Whether the card is the first one in the list whose state is not 4
    private boolean isFirstUnUsefulCard(LeagueUserCard cardInfo){
        // Scans in list order and skips available cards; the first card that is not available
        // decides the result. For states [available, available, other (timeKey 7), other], only
        // the card with timeKey 7 returns true. If every card is available, the result is false.
        // The whole list is scanned on each bind.
        int len=getContentItemCount();
        for(int i=0;i<len;i++){
            LeagueUserCard card=getDataAt(i);
            if(card.state == LeagueUserCard.STATE_AVAILABLE){
                continue;
            }
            if(cardInfo.timeKey==card.timeKey){
                return true;
            }
            return false;
        }
        return false;
    }
    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        LeagueUserCard cardInfo = getDataAt(position);
        // The label and cover appear only for a card that is not available and has a non-empty
        // stateString. Both branches set visibility because holders are recycled.
        if (cardInfo.state!=LeagueUserCard.STATE_AVAILABLE && !TextUtils.isEmpty(cardInfo.stateString)) {
            holder.setVisibility(R.id.tv_state, View.VISIBLE);
            holder.setText(R.id.tv_state, cardInfo.stateString);
            holder.setVisibility(R.id.card_un_use_corver,View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_state, View.GONE);
            holder.setVisibility(R.id.card_un_use_corver,View.GONE);
        }
        String cardId  = cardInfo.cardNumber+"";
        // Numbers longer than five characters are split after the fourth; for example, 12345678
        // becomes "1234 5678", while 12345 stays unchanged.
        if (!TextUtils.isEmpty(cardId) && cardId.length() > 5) {
            String s1 = cardId.substring(0,4);
            String s2 = cardId.substring(4,cardId.length());
            cardId = s1+" "+s2;
        }
        holder.setText(R.id.tv_card_id, "ID." + cardId);
        holder.setVisibility(R.id.divide,isFirstUnUsefulCard(cardInfo)?View.VISIBLE:View.GONE);
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.card_image), cardInfo.bigPicURL);
    }

    /**
     * Set by the fragment; while it is null, the footer text is built without the bind link.
     */
    private OnQuickBindListener onQuickBindListener;

    @Override
    public void onBindFooterViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
        holder.setText(R.id.tv_remind, buildRemindSpan(context, leagueCardCount, onQuickBindListener));
        // LinkMovementMethod is needed for the ClickableSpan in the footer text to receive taps.
        holder.setMovementMethod(R.id.tv_remind, LinkMovementMethod.getInstance());
    }

    public static SpannableStringBuilder buildRemindSpan(final Context context, int leagueCardCount, final OnQuickBindListener onQuickBindListener) {
        // The mobile is read from the current login user with no null check here; the fragment's
        // empty-state path checks for a logged-in user before it calls this.
        SpanBuilder spanBuilder = new SpanBuilder()
                .appendSpan("您的手机号")
                .appendSpan(UserProvider.getCurrentLoginUser().mobile, new TextAppearanceSpan(context, R.style.CustomeLargeTextAppearance))
                .appendSpan("下有 ")
                .appendSpan(leagueCardCount + "", new TextAppearanceSpan(context, R.style.CustomeLargeTextAppearance))
                .appendSpan(" 个会籍可绑定，绑定后可通过君高高尔夫APP，以会籍优惠价预订球场，并可随时查看会籍权益使用情况。被绑定的会籍可随时解绑。");
        // The bind link is appended only when a listener is given; the fragment's empty-state call
        // passes null, so its text has no link.
        if (onQuickBindListener != null) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onQuickBindListener.onQuickBind();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn in app_green in place of the default link color.
                    ds.setColor(context.getResources().getColor(R.color.app_green));
                }
            };
            spanBuilder.appendSpan("立即绑定", new TextAppearanceSpan(context, R.style.AppTheme_TextAppearance_LinkText), clickableSpan);

        }
        return spanBuilder.build();
    }

    public interface OnQuickBindListener {
        void onQuickBind();
    }

    public void setOnQuickBindListener(OnQuickBindListener onQuickBindListener) {
        this.onQuickBindListener = onQuickBindListener;
    }

}
