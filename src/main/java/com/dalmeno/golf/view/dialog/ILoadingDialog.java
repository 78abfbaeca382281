/*
 * Lists the operations shared by LoadingDialog and LazyLoadingDialog, so a caller can set the
 * message, drawable, delay, cancel behaviour and listeners, and show or dismiss either one,
 * through one type.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public interface ILoadingDialog {

    void setLazyLoading(boolean lazyLoading,int delayMiss);

    void setMessage(CharSequence message);

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean cancel);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();

    void dismiss();

    void setLoadingDrawable(Drawable drawable);

}
