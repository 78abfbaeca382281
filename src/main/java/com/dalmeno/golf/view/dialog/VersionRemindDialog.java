/*
 * Shows a version-update prompt with a description and cancel/confirm buttons, sized to a fraction
 * of the screen width. newInstance stores the description in the arguments, onCreate reads it
 * back, and onViewCreated binds the buttons and text. Neither button dismisses the dialog; each
 * passes the dialog to the optional OnDialogClickListener, which decides what happens next.
 */
package com.dalmeno.golf.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeno.golf.R;

public class VersionRemindDialog extends DialogFragment {

    private TextView update_content;
    private Button update_cancle;
    private Button update_ok;
    private String versionDesc;
    private OnDialogClickListener<VersionRemindDialog> dialogClickListener;

    public static VersionRemindDialog newInstance(String versionDescribe) {
        Bundle bundle = new Bundle();
        bundle.putString("versionDesc", versionDescribe);
        VersionRemindDialog abstractMapInfoFragment = new VersionRemindDialog();
        abstractMapInfoFragment.setArguments(bundle);
        return abstractMapInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments from newInstance; a fragment built without them has none here.
        versionDesc = getArguments().getString("versionDesc");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called in onCreateView, before the inflated view becomes the dialog's content, because
        // window features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        return inflater.inflate(R.layout.whether_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        update_content = (TextView) view.findViewById(R.id.update_content);
        update_cancle = (Button) view.findViewById(R.id.update_cancle);
        update_ok = (Button) view.findViewById(R.id.update_ok);
        update_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, both buttons do nothing and the dialog stays open.
                if (dialogClickListener != null) {
                    dialogClickListener.onCancle(VersionRemindDialog.this);
                }
            }
        });
        update_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm(VersionRemindDialog.this);
                }
            }
        });
        update_content.setText(versionDesc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is four fifths of the screen, capped at 600dp. Example: a 1080 px screen at
        // density 3 gives 1080/5*4 = 864, under the 1800 px cap. A 2560 px screen at density 2
        // gives 2048, capped to 1200.
        int scWith = getResources().getDisplayMetrics().widthPixels;
        int maxWidth = (int) (600 * getResources().getDisplayMetrics().density);
        scWith = scWith / 5 * 4;
        if (scWith > maxWidth) scWith = maxWidth;
        getDialog().getWindow().setLayout(scWith, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Returns this so it can be chained after newInstance.
     */
    public VersionRemindDialog setDialogClickListener(OnDialogClickListener<VersionRemindDialog> dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        return this;
    }

    /**
     * Generic so the callbacks receive the concrete dialog type without a cast.
     */
    public interface OnDialogClickListener<T> {
        public void onConfirm(T dialog);

        public void onCancle(T dialog);
    }
}
