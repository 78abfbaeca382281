/*
 * Shows the dialog_loading spinner and message inside LazyDialog, so the loading view appears only
 * after the delay.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmeno.golf.R;

public class LazyLoadingDialog extends LazyDialog implements ILoadingDialog{

    private ProgressBar progressBar;
    private TextView textView;

    public LazyLoadingDialog(Context context) {
        super(context);
        // The superclass constructor has already inflated the layout, so the views can be found as
        // soon as super returns.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textView = (TextView) findViewById(R.id.message);
    }

    @Override
    public void setMessage(CharSequence message) {
        textView.setText(message);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void setLazyLoading(boolean lazyLoading,int delayMiss) {
        // Only the delay is passed on, and it applies from the next show.
        setDelayMillis(delayMiss);
    }

}
