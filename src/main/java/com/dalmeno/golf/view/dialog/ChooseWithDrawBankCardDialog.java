/*
 * Bottom sheet listing the user's bank cards with a single check mark. newInstance packs the card
 * list and the initially checked position into the arguments, onCreate builds the adapter from
 * them and marks that position, and onViewCreated attaches the adapter to the ListView. Tapping a
 * row only moves the check. Confirm hands the listener the checked card and its index, Add card
 * asks the listener to start adding a card, and each of the three buttons dismisses the dialog.
 * The adapter also maps bank types to BankInfo entries loaded from AppConfigs.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseWithDrawBankCardDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Created in onCreate rather than with the view, so the checked card lives on the fragment
     * instance and is shown again whenever onViewCreated sets the adapter.
     */
    private BankCardListAdapter bankCardListAdapter;
    private OnBankChooseListener onBankChooseListener;

    public static ChooseWithDrawBankCardDialog newInstance(ArrayList<BankCard> bankCardList, int initIndex) {
        ChooseWithDrawBankCardDialog dialog = new ChooseWithDrawBankCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bankCardList", bankCardList);
        bundle.putInt("initIndex", initIndex);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, so the list and the start position come back when the system
        // recreates the fragment.
        List<BankCard> bankCardList = getArguments().getParcelableArrayList("bankCardList");
        int initIndex = getArguments().getInt("initIndex");
        bankCardListAdapter = new BankCardListAdapter(bankCardList, getActivity());
        // Marks the starting card before any view exists; the check appears once the ListView
        // binds this adapter in onViewCreated.
        bankCardListAdapter.setCheckedData(initIndex);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_widthdraw_bankcard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(bankCardListAdapter);
        view.findViewById(R.id.add_card).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (onBankChooseListener != null) {
                    // Both values come from the adapter's current check, so they reflect the last
                    // row tapped or else the start position.
                    onBankChooseListener.onBankChoose(bankCardListAdapter.getCheckedData(), bankCardListAdapter.getCheckedDataIndex());
                }
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // attached.
                dismiss();
                break;
            case R.id.add_card:
                if (onBankChooseListener != null) {
                    // What adding a card means is up to the listener; the sheet closes either way.
                    onBankChooseListener.onAddBankCardClick();
                }
                dismiss();
                break;
            case R.id.cancle:
                dismiss();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Stretched to full width and anchored at the bottom once the window exists.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only moves the check mark; nothing is reported until Confirm.
        bankCardListAdapter.setCheckedData(position);
    }

    public ChooseWithDrawBankCardDialog setOnBankChooseListener(OnBankChooseListener onBankChooseListener) {
        this.onBankChooseListener = onBankChooseListener;
        return this;
    }

    public interface OnBankChooseListener {
        /**
         * Receives the checked card and its position in the list.
         */
        void onBankChoose(BankCard data, int index);

        void onAddBankCardClick();
    }


    private static class BankCardListAdapter extends CommonAdapter<BankCard> {
        /**
         * Keyed by the type from getType. SparseArray.put replaces earlier entries, so when two
         * BankInfo entries share a type, the later one wins.
         */
        private SparseArray<BankInfo> bankInfos = new SparseArray<>();
        /**
         * Card whose row shows is_checked; it is null until setCheckedData runs.
         */
        private BankCard checkedData = null;

        public BankCardListAdapter(List<BankCard> dataList, Context context) {
            super(dataList, context, R.layout.item_choose_withdraw_bankcard);
            List<BankInfo> bankInfoList = AppConfigs.getBankInfo(context);
            for (int i = 0; i < bankInfoList.size(); i++) {
                BankInfo bankInfo = bankInfoList.get(i);
                bankInfos.put(bankInfo.getType(), bankInfo);
            }
        }

        @Override
        public void convert(ViewHolder holder, BankCard data) {
            String cardNumber = data.getCardNumber();
            // show only the last four digits of the card number
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 4) {
                // For example, 12345678 becomes 5678; a number of four characters or fewer is
                // shown whole.
                cardNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
            }
            // Each row reads as the bank name followed by the shortened number in parentheses,
            // e.g. name(5678).
            holder.setText(R.id.bank_name, new StringBuffer(data.getBackName()).append("(").append(cardNumber).append(")").toString());
            BankInfo info = bankInfos.get(data.getCardType());
            // Rows are matched to checkedData with equals, so rows equal to it show the mark, and
            // the rest stay INVISIBLE and keep their space.
            holder.setVisibility(R.id.is_checked, data.equals(checkedData) ? View.VISIBLE : View.INVISIBLE);

        }

        public void setCheckedData(int position) {
            // Looks the card up by list position through the base adapter, then redraws every row
            // so the mark moves.
            this.checkedData = getDataAt(position);
            notifyDataSetChanged();
        }

        public BankCard getCheckedData() {

            return checkedData;
        }

        public int getCheckedDataIndex() {
            // The index is derived from the stored card through the base adapter rather than kept
            // separately.
            return getDataIndex(checkedData);
        }
    }
}
