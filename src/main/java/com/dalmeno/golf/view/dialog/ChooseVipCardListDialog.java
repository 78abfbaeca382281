/*
 * Receives the cards through newInstance, which stores them in the fragment's arguments under
 * "cardList". That way they are still there if the fragment is recreated. onViewCreated reads them
 * back and binds one row per card through a CommonAdapter. A row tap passes that row's card to the
 * listener. setOnItemChooseListener returns this for chaining.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.LeagueUserCard;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's league cards, one row per card (name and number). A tap hands the card and
 * this dialog to the listener, which dismisses it.
 */
public class ChooseVipCardListDialog extends DialogFragment implements DialogInterface {
    /**
     * This field is not kept in the arguments, so a recreated fragment has no listener and ignores
     * taps until one is set again.
     */
    private OnItemChooseListener onItemChooseListener;

    public static ChooseVipCardListDialog newInstance(ArrayList<LeagueUserCard> cardList) {
        ChooseVipCardListDialog dialog = new ChooseVipCardListDialog();
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList of Parcelable items, which is why the
        // parameter is an ArrayList rather than a List.
        bundle.putParcelableArrayList("cardList", cardList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the inflated view becomes the dialog's content, because a window
        // feature can only be requested before content is set. It removes the title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match the one written in newInstance.
        List<LeagueUserCard> cardList = getArguments().getParcelableArrayList("cardList");
        final CommonAdapter<LeagueUserCard> adapter = new CommonAdapter<LeagueUserCard>(cardList, getActivity(), R.layout.dialog_list_item) {
            @Override
            public void convert(ViewHolder holder, LeagueUserCard data) {
                // For example, name "Gold" and number "A001" show as "Gold（A001）", with full-width
                // brackets.
                holder.setText(R.id.dialog_list_item_textview, data.name + "（" + data.cardNumber + "）");
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemChooseListener != null) {
                    // The row position is passed to the adapter's getDataAt to get that row's
                    // card, and the fragment itself is passed as the DialogInterface.
                    onItemChooseListener.onItemChoose(adapter.getDataAt(position), ChooseVipCardListDialog.this);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Only dismisses, without going through Dialog.cancel.
        dismiss();
    }

    public ChooseVipCardListDialog setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
        return this;
    }

    public interface OnItemChooseListener {
        void onItemChoose(LeagueUserCard data, DialogInterface dialog);
    }
}
