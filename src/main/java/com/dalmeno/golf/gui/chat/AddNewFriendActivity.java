/*
 * Screen offering three ways to add a golf friend: search, QR code scan or the phone's contacts.
 * The injection framework inflates the layout into the common parent and routes the three rows'
 * clicks to click, which starts the matching activity. The scan is started for a result under
 * REQUEST_CODE_SCAN. onActivityResult reads the scanned text and parses it into a UrlInfo. If that
 * UrlInfo carries the user QR code action, it opens the details of the user it names.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_add_new_friend)
public class AddNewFriendActivity extends BasicActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AddNewFriendActivity.class);
        ctx.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("添加球友");
    }

    /**
     * Each of these three rows names click as its OnClick handler in the annotation, so renaming
     * or changing the signature of click breaks all three bindings.
     */
    @InjectView(binders = {@InjectBinder(method = "click", listeners = {OnClick.class})})
    private RelativeLayout rl_search;
    @InjectView(binders = {@InjectBinder(method = "click", listeners = {OnClick.class})})
    private RelativeLayout rl_scan_add;
    @InjectView(binders = {@InjectBinder(method = "click", listeners = {OnClick.class})})
    private RelativeLayout rl_contacts_add;

    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchNewFriendActivity.start(this);
                break;
            case R.id.rl_scan_add:
                QrCodeScanActivity.start(this,REQUEST_CODE_SCAN,"扫描添加球友");
                break;
            case R.id.rl_contacts_add:
               ContactsAddFriendActivity.start(this);
                break;
        }
    }

    private static final int REQUEST_CODE_SCAN = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only the scan request is handled; any other request code falls through to default
            // and does nothing beyond the superclass call.
            case REQUEST_CODE_SCAN:
                // A cancelled scan, an empty result, text that yields no UrlInfo, or a UrlInfo
                // with any other action all end without opening a screen.
                if(resultCode == RESULT_OK){
                    String scanResult = QrCodeScanActivity.getScanResult(data);
                    if(!TextUtils.isEmpty(scanResult)){
                        UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(scanResult));
                        // 13: friend detail action
                        if(urlInfo!=null && urlInfo.getAction()==UrlInfo.ACTION_SCAN_USER_QRCODE){
                            long userKey = urlInfo.getUserKey();
                            FriendDetailsActivity.start(this,userKey);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
