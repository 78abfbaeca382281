/*
 * Untitled dialog showing a list of strings. newInstance stores the array in the arguments,
 * onCreateView reads it back and removes the title bar, and onViewCreated binds it to a ListView
 * through a CommonAdapter. A row tap reports the dialog, the row's text and its position to the
 * listener set with setOnDialogItemClickListener. The dialog does not close itself.
 */
package com.dalmeno.golf.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.Arrays;

public class CustomeListDialog extends DialogFragment {


    private ListView listview;

    private String[] items;
    private OnDialogItemClickListener onDialogItemClickListener;

    public static CustomeListDialog newInstance(String[] items) {
        CustomeListDialog customeListDialog = new CustomeListDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray("items", items);
        customeListDialog.setArguments(bundle);
        return customeListDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        items = getArguments().getStringArray("items");
        // Window features must be requested before the dialog's content is set, and the fragment
        // only sets that content after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.dialog_listview);
        // Arrays.asList wraps the array without copying it, so items must be non-null here.
        listview.setAdapter(new CommonAdapter<String>(Arrays.asList(items), getActivity(), R.layout.dialog_list_item) {
            @Override
            public void convert(ViewHolder holder, String data) {
                holder.setText(R.id.dialog_list_item_textview, data);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDialogItemClickListener != null) {
                    // The text is read back from the adapter at the tapped position, so it equals
                    // items[position]; the dialog is passed so the listener can dismiss it.
                    onDialogItemClickListener.onItemClick(CustomeListDialog.this, parent.getAdapter().getItem(position).toString(), position);
                }
            }
        });

    }

    public interface OnDialogItemClickListener {
        void onItemClick(CustomeListDialog customeListDialog, String item, int position);
    }


    /**
     * Returns this so the call can be chained after newInstance.
     */
    public CustomeListDialog setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
        return this;
    }
}
