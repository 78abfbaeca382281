/*
 * Builds styled text piece by piece: each appended string gets its own span objects, and build()
 * hands back the accumulated SpannableStringBuilder.
 */
package com.dalmeno.golf.view.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

/**
 * 用来创建文字特效
 */
public class SpanBuilder {

    private SpannableStringBuilder ssb = new SpannableStringBuilder();
    public SpanBuilder appendSpan(String text,Object... spans){
        // Null or empty text is skipped, so its spans are never applied.
        if(!TextUtils.isEmpty(text)){
            int start = ssb.length();
            int end = start+text.length();
            ssb.append(text);
            for (Object span:spans){
                // Each span covers exactly the appended text; for example, appending "ab" after 3
                // characters spans 3 to 5.
                ssb.setSpan(span,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
    public SpanBuilder appendImageSpan(String text,Context ctx ,int resID){
        return appendSpan(text,new CenterVerticalImageSpan(ctx,resID));
    }
    public SpanBuilder appendUnderLineSpan(String text){
        return appendSpan(text,new UnderlineSpan());
    }
    public SpannableStringBuilder build(){
        // Returns the live builder rather than a copy, so later appends change it too.
        return ssb;
    }
}
