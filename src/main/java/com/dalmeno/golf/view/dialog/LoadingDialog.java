/*
 * Shows the dialog_loading spinner and message in a plain themed Dialog that is visible as soon as
 * show is called. The constructor sets the layout and looks up its views. Touches outside do not
 * cancel it, but the back key can unless setCancelable(false) is called.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmeno.golf.R;

public class LoadingDialog extends Dialog implements ILoadingDialog{

    private ProgressBar progressBar;
    private TextView textView;
    private View bodyView;

    public LoadingDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_Loading);
        setContentView(R.layout.dialog_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textView = (TextView) findViewById(R.id.message);
        bodyView = findViewById(R.id.body);
        setCanceledOnTouchOutside(false);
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
    public void setLazyLoading(boolean lazyLoading,int delayMiss) {

    }

}
