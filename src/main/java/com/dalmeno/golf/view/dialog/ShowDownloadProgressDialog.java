package com.dalmeno.golf.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress bar dialog for saving files ("current of max"). Cancelling it, by its button or by
 * back, tells the OnCancelListener, which dismisses it and stops the work.
 */
public class ShowDownloadProgressDialog extends DialogFragment {
    private OnCancelListener onCancelListener;
    private int progress;
    private int max = 100;

    public static ShowDownloadProgressDialog newInstance() {
        return new ShowDownloadProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在保存...");
        dialog.setMax(max);
        dialog.setProgress(progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyCancel(dialog);
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel(dialog);
    }

    private void notifyCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    /**
     * May be called before the dialog is created; the values are applied when it is.
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        if (getDialog() instanceof ProgressDialog) {
            ProgressDialog dialog = (ProgressDialog) getDialog();
            dialog.setMax(max);
            dialog.setProgress(progress);
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialogInterface);
    }
}
