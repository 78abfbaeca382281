/*
 * Edits the remark name of one friend, named by the user key passed to start. The key is kept
 * across recreation through the saved state bundle, while the default name prefills the edit box
 * and a counter shows how many of 20 characters are left. The right title button sends the trimmed
 * text to the server. On success an OnRemarkChangeEvent with the new name and key is posted on the
 * EventBus so other screens can update, and the screen closes.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 编辑备注
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_edit_friend_remark)
public class EditFriendRemarkActivity extends BasicActivity{

    @InjectView
    private EditText et_remark_name;

    @InjectView
    private TextView tv_text_count;

    /**
     * -1 when the intent carries no key and no saved state exists.
     */
    private long mFriendUserKey;

    public static void start(Context context,String defaultName,long friendUserKey){
        Intent intent = new Intent(context, EditFriendRemarkActivity.class);
        intent.putExtra("friendUserKey",friendUserKey);
        intent.putExtra("defaultName", defaultName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins over the intent so a recreated screen keeps the key it had.
        if (savedInstanceState != null) {
            mFriendUserKey = savedInstanceState.getLong("friendUserKey");
        } else {
            mFriendUserKey = getIntent().getLongExtra("friendUserKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("friendUserKey",mFriendUserKey);
    }

    @InjectInit
    private void init(){
      initTitle("备注");
      initRight("完成");
        et_remark_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows characters left out of 20; for example a 5 character name shows 15.
                tv_text_count.setText(""+(20 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is attached so the counter already counts the prefilled name.
        et_remark_name.setText(getIntent().getStringExtra("defaultName"));
    }

    /**
     * Reacts only to the right title button; any other view id falls through with no effect.
     */
    public void click(View view) {
        switch (view.getId()){
            case R.id.tv_second_menu_right:
                Intent intent = getIntent();
                setResult(RESULT_OK,intent);
                // Trimmed, so a remark of only spaces is sent as an empty string.
                final String remarkName = et_remark_name.getText().toString().trim();
                showProgressDialog("修改中...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling stops the request but leaves the screen open.
                        stopNetRequest();
                    }
                });
                UserFriendApi friendApi = APIFactory.get(UserFriendApi.class);
                friendApi.doUpdateUserRemark(App.app.getUserId_2(), mFriendUserKey, remarkName, new PrintMessageCallback<CommonResponse>(this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            // Other screens learn of the new remark only through this event, and
                            // only after the server accepts it.
                            EventBus.getDefault().post(Event.OnRemarkChangeEvent.obtain(remarkName, mFriendUserKey));
                            Toast.makeText(EditFriendRemarkActivity.this, "备注修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On a business error the message is shown and the screen stays open
                            // so the user can try again.
                            Toast.makeText(EditFriendRemarkActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
