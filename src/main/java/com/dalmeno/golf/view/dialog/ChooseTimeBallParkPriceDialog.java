/*
 * A bottom-anchored dialog fragment that loads the half-hour prices for one ball key on one date,
 * lists them, and reports a chosen BallHalfHourPrice to OnDataChooseListener along with this
 * dialog. newInstance stores both values in the arguments, onCreate reads them back, and
 * onViewCreated sends the getBallHalfHourPrice request. Only a successful response fills the list;
 * otherwise the business error is shown. Rows reach the listener either through the ListView item
 * click or through the per-row click handler that TimePriceAdapter installs on rows whose money is
 * present. The dialog does not dismiss itself on a choice; the listener receives it as a
 * DialogInterface for that.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallHalfHourPrice;
import com.dalmeno.golf.bean.GetBallHalfHourPriceResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.ChooseBookingDateActivity;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.math.BigDecimal;
import java.util.List;

public class ChooseTimeBallParkPriceDialog extends DialogFragment implements DialogInterface, AdapterView.OnItemClickListener {
    private String date;
    private long ballKey;
    private ListView listView;
    private OnDataChooseListener<BallHalfHourPrice, ChooseTimeBallParkPriceDialog> onDataChooseListener;

    public static ChooseTimeBallParkPriceDialog newInstance(long ballKey, String date) {
        ChooseTimeBallParkPriceDialog dialog = new ChooseTimeBallParkPriceDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("ballKey", ballKey);
        // Stored with putSerializable but read back in onCreate with getString, which works
        // because the value is a String.
        bundle.putSerializable("date", date);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ballKey = getArguments().getLong("ballKey");
        date = getArguments().getString("date");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_ball_park_time_price, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);

        // The response arrives after the view is created; listView is assigned above so the
        // callback can fill it.
        ballParkAPI.getBallHalfHourPrice(App.app.getUserId_2(), ballKey, date, new PrintMessageCallback<GetBallHalfHourPriceResponse>(getActivity()) {
            @Override
            public void onSuccess(GetBallHalfHourPriceResponse result) {
                // A response that arrives but is not packSuccess is shown as a business error and
                // leaves the list empty.
                if (!result.isPackSuccess()) {
                    showBusinessError(result);
                } else {
                    // ENTER_TO_CHOOSE_GENERAL_PRICE becomes the adapter's entrance, which is
                    // passed to getDisplayPrice for every row.
                    TimePriceAdapter adapter = new TimePriceAdapter(result.getPriceList(), ChooseTimeBallParkPriceDialog.this.getActivity(), ChooseBookingDateActivity.ENTER_TO_CHOOSE_GENERAL_PRICE);
                    adapter.setOnValidPriceDataClickListener(new OnValidPriceDataClickListener() {
                        @Override
                        public void onValidPriceDataClick(BallHalfHourPrice halfHourPrice) {
                            if (onDataChooseListener != null) {
                                onDataChooseListener.onDataChoose(halfHourPrice, ChooseTimeBallParkPriceDialog.this);
                            }
                        }
                    });
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void cancel() {
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog window is reachable here, so the dialog is made full width, wraps its content
        // height and sits at the bottom of the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes this fragment to OKHttpUtils.cancel once its view is gone; the request callback
        // in onViewCreated writes into listView.
        OKHttpUtils.cancel(this);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The only adapter ever set on listView is a TimePriceAdapter, so every item is a
        // BallHalfHourPrice.
        BallHalfHourPrice halfHourPrice = (BallHalfHourPrice) parent.getAdapter().getItem(position);
        if (onDataChooseListener != null) {
            onDataChooseListener.onDataChoose(halfHourPrice, ChooseTimeBallParkPriceDialog.this);
        }
    }

    public ChooseTimeBallParkPriceDialog setOnDataChooseListener(OnDataChooseListener<BallHalfHourPrice, ChooseTimeBallParkPriceDialog> onDataChooseListener) {
        this.onDataChooseListener = onDataChooseListener;
        return this;
    }

    public interface OnValidPriceDataClickListener {
        void onValidPriceDataClick(BallHalfHourPrice halfHourPrice);
    }

    /**
     * Binds each half-hour row: the time, a price string, and a greyed, disabled look when
     * getDisplayPrice yields no price.
     */
    public static class TimePriceAdapter extends CommonAdapter<BallHalfHourPrice> {
        private OnValidPriceDataClickListener onValidPriceDataClickListener;
        /**
         * Price mode passed through to ChooseBookingDateActivity.getDisplayPrice for every row.
         */
        private int entrance;

        public TimePriceAdapter(List<BallHalfHourPrice> dataList, Context context, int entrance) {
            super(dataList, context, R.layout.item_ball_park_price);
            this.entrance = entrance;
        }

        @Override
        public void convert(ViewHolder holder, final BallHalfHourPrice data) {
            holder.setText(R.id.tv_time, data.halfHour);
            BigDecimal displayMoney = ChooseBookingDateActivity.getDisplayPrice(data, entrance);
            // Joins the currency prefix with the BigDecimal's text. A null price gives the text
            // null, but the price view is hidden in that case.
            String priceString = "\uffe5" + displayMoney;
            // Strips only a trailing .00: 280.00 becomes 280, while 280.50 and 280.5 are kept.
            priceString = priceString.replaceAll("\\.00$", "");
            holder.setText(R.id.tv_price, priceString);
            holder.setTextAppearance(R.id.tv_time, displayMoney == null ? R.style.CustomeGrayMediumTextAppearance : R.style.CustomeMediumTextAppearance);
            holder.setVisibility(R.id.tv_price, displayMoney != null ? View.VISIBLE : View.GONE);
            // Rows without a display price are disabled and show only the greyed time.
            holder.getConvertView().setEnabled(displayMoney != null);
            // The row handler depends on data.money rather than displayMoney. When money is null
            // the handler is cleared, so a reused row does not keep the handler from an earlier
            // item.
            if (data.money != null) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onValidPriceDataClickListener != null) {
                            onValidPriceDataClickListener.onValidPriceDataClick(data);
                        }
                    }
                });
            } else {
                holder.getConvertView().setOnClickListener(null);
            }
        }

        public void setOnValidPriceDataClickListener(OnValidPriceDataClickListener onValidPriceDataClickListener) {
            this.onValidPriceDataClickListener = onValidPriceDataClickListener;
        }
    }
}
