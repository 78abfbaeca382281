/*
 * Stores the hosting Activity when the fragment attaches, and lets the fragment itself be passed
 * to listeners as a DialogInterface. cancel goes to the shown Dialog.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * DialogFragment基类：持有所在的Activity，并可作为DialogInterface交给监听者
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // activity stays null if the attached context is not an Activity.
            this.activity = (Activity) context;
        }
    }

    /**
     * Cancels the shown dialog, so onCancel runs before the fragment is dismissed.
     */
    @Override
    public void cancel() {
        // This needs a dialog to exist, so it may only be called while the fragment has one.
        getDialog().cancel();
    }
}
