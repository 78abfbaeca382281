/*
 * List adapter for the user's saved bank cards. Each row shows the bank name, card name and card
 * number. The row's delete view hands that row's BankCard to the OnDeleteBankCardListener given at
 * construction.
 */
package com.dalmeno.golf.gui.account.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

public class BankCardListAdapter extends CommonAdapter<BankCard> {
    /**
     * Maps bank type to BankInfo, filled once in the constructor from AppConfigs.
     */
    private SparseArray<BankInfo> bankInfos = new SparseArray<>();
    private OnDeleteBankCardListener onDeleteBankCardListener;

    public BankCardListAdapter(List<BankCard> dataList, Context context, OnDeleteBankCardListener onDeleteBankCardListener) {
        super(dataList, context, R.layout.item_bank_card);
        this.onDeleteBankCardListener = onDeleteBankCardListener;
        // Entries are keyed by getType(), so a later BankInfo with the same type replaces an
        // earlier one.
        List<BankInfo> bankInfoList = AppConfigs.getBankInfo(context);
        for(int i = 0;i<bankInfoList.size();i++) {
            BankInfo bankInfo = bankInfoList.get(i);
            bankInfos.put(bankInfo.getType(), bankInfo);
        }
    }

    @Override
    public void convert(ViewHolder holder, final BankCard data) {
        holder.setText(R.id.name,data.getBackName());
        holder.setText(R.id.card_name,data.getCardName());
        holder.setText(R.id.bank_number,data.getCardNumber());
        // Every bind installs a fresh listener that captures the current row's data, so a recycled
        // view deletes the card it now shows.
        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the delete view do nothing.
                if(null!=onDeleteBankCardListener) onDeleteBankCardListener.onDelete(data);
            }
        });
    }

    public interface OnDeleteBankCardListener{
        void onDelete(BankCard bankCard);
    }
}
