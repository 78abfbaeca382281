/*
 * A bottom-anchored dialog fragment with a two-level city wheel filled from a JSON string, plus
 * confirm and cancel buttons. On confirm it reports the wheel's province as city and its city as
 * subCity, together with the dialog, to OnCityChooseListener. newInstance puts the JSON into the
 * arguments, onCreate reads it, and onViewCreated hands it to the wheel after wiring the buttons.
 * Confirm does not dismiss the dialog; cancel does.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.view.wheel.CityPickView;

public class ChooseWheelCityDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private CityPickView cityPicker;
    private TextView cancelTextView;
    private TextView confirmTextView;
    private String dateFormat = "yyyy-MM-dd";
    private OnCityChooseListener mCityChooseListener;
    private String json;

    public interface OnCityChooseListener {
        void onCityChoose(String city, String subCity, DialogInterface dialog);
    }

    public static ChooseWheelCityDialog newInstance(String json) {
        ChooseWheelCityDialog dateDialog = new ChooseWheelCityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; the wheel is filled from it each time the view is
        // created.
        json = getArguments().getString("json");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheel_choose_city, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityPicker = (CityPickView) view.findViewById(R.id.view_city_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);

        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        // The wheel is filled only after both buttons are wired, so its contents come entirely
        // from the JSON argument.
        cityPicker.setData(json);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only gravity is set here; unlike the sibling dialogs, the width and height come from the
        // theme and layout.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        dismiss();

    }

    public ChooseWheelCityDialog setOnCityChooseListener(OnCityChooseListener onCityChooseListener) {
        mCityChooseListener = onCityChooseListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The wheel's first level is reported as city and its second level as subCity.
                String city = cityPicker.getProvince();
                String subCity = cityPicker.getCity();
                if (mCityChooseListener != null) {
                    // The dialog stays open; the listener gets it as a DialogInterface to dismiss.
                    mCityChooseListener.onCityChoose(city, subCity, ChooseWheelCityDialog.this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
