/*
 * Edits the mailing address used for an invoice and returns it to the caller. The caller may pass
 * an existing InvoiceAddress, which fills in the form, or pass none to start blank. The city is
 * chosen from a dialog, and the other fields are typed in. The finish button checks that all four
 * fields are filled, copies them into the address, returns it under "address" with RESULT_OK and
 * closes. The working address is kept in the saved instance state across recreation.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.view.dialog.ChooseAddressDialog;

/**
 * 发票寄送地址编辑
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_invoice_post_address_edit)
public class InvoicePostAddressEditeActivity extends BasicActivity {

    @InjectView
    private EditText input_name, input_telphone, input_address_detail;
    @InjectView
    private TextView btn_finish, address_textview;
    @InjectView
    private LinearLayout choose_address;

    /**
     * The address being edited. It may be null after onCreate, but init replaces null with a new
     * empty InvoiceAddress, so the click handlers always have an object to write into.
     */
    private InvoiceAddress address;


    private long myUserKey;

    /**
     * 跳转
     */
    public static void start(Activity activity, int requestCode, InvoiceAddress address) {
        Intent intent = new Intent(activity, InvoicePostAddressEditeActivity.class);
        // With no extra, onCreate reads null and init starts from an empty address.
        if (address != null) {
            intent.putExtra("address", address);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null for any result other than RESULT_OK. For example, backing out gives
     * RESULT_CANCELED and the caller gets null.
     */
    public static InvoiceAddress onActivityResult(int resultCode, Intent data) {
        InvoiceAddress address = null;
        if (resultCode == Activity.RESULT_OK) {
            address = data.getParcelableExtra("address");
        }
        return address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myUserKey = App.app.getUserId_2();
        // The saved copy takes precedence, so edits made before recreation are kept.
        if (savedInstanceState != null) {
            address = savedInstanceState.getParcelable("address");
        } else {
            address = getIntent().getParcelableExtra("address");
        }
    }

    @InjectInit
    private void init() {
        initTitle("发票邮寄地址");
        // Only an address passed in or restored prefills the inputs. A new one leaves them empty.
        if (address == null) {
            address = new InvoiceAddress();
        } else {
            input_name.setText(address.userName);
            input_telphone.setText(address.mobile);
            input_address_detail.setText(address.address);
            address_textview.setText(address.city);
        }

        choose_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAddressDialog.chooseAddress(InvoicePostAddressEditeActivity.this, new ChooseAddressDialog.OnAddressChooseListener() {
                    @Override
                    public void onAddressChoose(String cityId, String cityName) {
                        // The city goes into the address and into the label at once. The finish
                        // handler reads it back from the label.
                        address.city = cityName;
                        address_textview.setText(cityName);
                    }
                });

            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = input_name.getText().toString().trim();
                String mobile = input_telphone.getText().toString().trim();
                String address_ed = input_address_detail.getText().toString().trim();
                String address_choose_ch = address_textview.getText().toString().trim();
                // Fields are checked in order: name, mobile, detail, city. Only the first empty
                // one is reported. For example, a filled name with a blank mobile shows only the
                // mobile prompt, and nothing is returned.
                if (TextUtils.isEmpty(userName)) {
                    ToastShow(InvoicePostAddressEditeActivity.this, "请输入姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastShow(InvoicePostAddressEditeActivity.this, "请输入手机号");
                } else if (TextUtils.isEmpty(address_ed)) {
                    ToastShow(InvoicePostAddressEditeActivity.this, "请输入详细地址");
                } else if (TextUtils.isEmpty(address_choose_ch)) {
                    ToastShow(InvoicePostAddressEditeActivity.this, "请选择城市");
                } else {
                    // The address is changed only after every check passes, so a failed attempt
                    // leaves the fields as they were.
                    address.userName = userName;
                    address.city = address_choose_ch;
                    address.address = address_ed;
                    address.mobile = mobile;
                    // The name is always set to this fixed text, whatever the user entered.
                    address.name = "地址";
                    // The launching intent is reused as the result, so its original "address"
                    // extra is replaced by the edited one.
                    Intent intent = getIntent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when there is no address, and onCreate then reads null back from the
        // bundle.
        if (address != null) {
            outState.putParcelable("address", address);
        }
    }
}
