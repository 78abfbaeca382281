/*
 * Shows up to three phone numbers fetched from the server and passes the matching one to
 * ActivityUtils.deal when its row is tapped. init runs once after view injection. It wires the
 * three rows to onClick and disables them, then shows a cancellable progress dialog and requests
 * the number list. A successful response enables the rows and fills mobileNumbers, which onClick
 * reads by index. A business error or a transport failure leaves the rows disabled.
 */
package com.dalmeno.golf.gui.main.home.servicecustom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetServiceCustomMobileListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ServiceCustomAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;

import java.util.List;

@InjectLayer(parent = R.id.common,value = R.layout.activity_service_custom)
public class ServiceCustomActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private RelativeLayout rl_click_dial1,rl_click_dial2,rl_click_dial3;
    @InjectView
    private TextView tv_mobile1, tv_mobile2, tv_mobile3;

    /**
     * Stays null until a successful response arrives, which is why onClick checks both null and
     * size before reading an index.
     */
    private List<String> mobileNumbers;

    public static void start(Context context) {
        Intent intent = new Intent(context,ServiceCustomActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {

        initTitle("服务定制");

        rl_click_dial1.setOnClickListener(this);
        rl_click_dial2.setOnClickListener(this);
        rl_click_dial3.setOnClickListener(this);

        // The rows start disabled so that no tap reaches onClick before the list exists; only the
        // success branch enables them.
        rl_click_dial1.setEnabled(false);
        rl_click_dial2.setEnabled(false);
        rl_click_dial3.setEnabled(false);

        // Cancelling the dialog closes the whole screen instead of leaving the user on rows that
        // cannot be tapped.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ServiceCustomAPI serviceCustomAPI = APIFactory.get(ServiceCustomAPI.class);
        serviceCustomAPI.getServiceCustomMobileList(new PrintMessageCallback<GetServiceCustomMobileListResponse>(this) {
            @Override
            public void onSuccess(GetServiceCustomMobileListResponse result) {
                dismissProgressDialog();
                // isPackSuccess reports a business-level result; transport failures arrive
                // separately in onFail.
                if (result.isPackSuccess()) {
                    rl_click_dial1.setEnabled(true);
                    rl_click_dial2.setEnabled(true);
                    rl_click_dial3.setEnabled(true);

                    mobileNumbers = result.getList();
                    // Each row shows the number it dials.
                    TextView[] numberViews = {tv_mobile1, tv_mobile2, tv_mobile3};
                    // Shows at most as many numbers as there are views. Example: a list of two
                    // fills tv_mobile1 and tv_mobile2 and leaves tv_mobile3 untouched, and a list
                    // of five shows only the first three. A null list sets no text, but the rows
                    // are still enabled.
                    for (int i = 0; mobileNumbers != null && i < Math.min(mobileNumbers.size(), numberViews.length); i++)
                        numberViews[i].setText(mobileNumbers.get(i));

                } else {
                    showBusinessError(result);
                }

            }

            @Override
            public void onFail(Callback.ERROR error) {
                // The superclass handles the error itself; here only the dialog is closed, and the
                // rows stay disabled.
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each row maps to a fixed index (row 1 to 0, row 2 to 1, row 3 to 2). The size checks
        // turn a row into a no-op when the server sent fewer numbers, so with two numbers the
        // third row does nothing.
        switch (v.getId()) {
            case R.id.rl_click_dial1:
                if (mobileNumbers != null && mobileNumbers.size() > 0)
                    ActivityUtils.deal(this,mobileNumbers.get(0));
                break;
            case R.id.rl_click_dial2:
                if (mobileNumbers != null && mobileNumbers.size() > 1)
                    ActivityUtils.deal(this,mobileNumbers.get(1));
                break;
            case R.id.rl_click_dial3:
                if (mobileNumbers != null && mobileNumbers.size() > 2)
                    ActivityUtils.deal(this,mobileNumbers.get(2));
                break;
        }
    }
}
