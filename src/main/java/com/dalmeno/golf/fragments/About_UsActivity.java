/*
 * Shows the about-us screen: on init it requests a single content entry for the code in sCode, and
 * the injected HTTP result handler parses the reply, toasts its message and closes the progress
 * dialog.
 */
package com.dalmeno.golf.fragments;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.about_us)
public class About_UsActivity extends BasicActivity {
    @InjectAll
    Views v;
    private String sCode = "sybz";//关于我们
    @InjectInit
    private void init() {
        initTitle(R.string.about_us);
        refreshParams = new LinkedHashMap<>();
        refreshParams.put("sCode", sCode);
        // The last argument 0 is the request key that result() matches in its switch, so the two
        // values must change together.
        refreshCurrentList(GlobalValue.URL_USER_SINGLECONTENT, refreshParams, 0);
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        // This handler acts only on a status of 0; for any other status it leaves the progress
        // dialog as it is.
        if (r.getStatus() == 0) {
            switch (r.getKey()) {
                case 0:
                    CommonBean<User> bean = JsonUtils.getBean(r.getContentAsString(),CommonBean.class, String.class);
                    showToast(bean.getMessage());
                    dismissProgressDialog();
                    break;
            }
        }
    }

    class Views {
        /**
         * Clicks on the title view are routed to a method named click.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_title;
        private View iv_right;
    }
}
