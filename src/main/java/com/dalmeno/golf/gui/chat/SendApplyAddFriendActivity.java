/*
 * Sends a friend request, with an editable message, to the user whose key arrives in the intent
 * extra friendUserKey. The key comes from the intent on first creation and from saved state after
 * recreation. init prefills the message with the logged-in user's name. On a successful send it
 * posts an event with the key, returns RESULT_OK carrying the key, and closes.
 */
package com.dalmeno.golf.gui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_send_apply_add_friend)
public class SendApplyAddFriendActivity extends BasicActivity {
    @InjectView
    private EditText et_info;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private ImageView iv_click_delete;

    private long mFriendUserKey;

    /**
     * Callers that need to know a request was sent use this overload and get the key back in the
     * result intent.
     */
    public static void start(Activity ctx, int requestCode, long friendUserKey) {
        Intent intent = new Intent(ctx, SendApplyAddFriendActivity.class);
        intent.putExtra("friendUserKey", friendUserKey);
        ctx.startActivityForResult(intent, requestCode);
    }

    public static void start(Context ctx, long friendUserKey) {
        Intent intent = new Intent(ctx, SendApplyAddFriendActivity.class);
        intent.putExtra("friendUserKey", friendUserKey);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The key is -1 when the extra is missing. It is sent to the server as it is.
            mFriendUserKey = getIntent().getLongExtra("friendUserKey", -1);
        } else {
            mFriendUserKey = savedInstanceState.getLong("friendUserKey");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the key across recreation so onCreate can restore it without the intent.
        outState.putLong("friendUserKey", mFriendUserKey);
    }

    @InjectInit
    private void init() {
        initTitle("球友验证");
        initRight("发送");
        // The message starts as the logged-in user's name prefixed with fixed text, and the delete
        // icon clears it.
        et_info.setText("我是" + UserProvider.getCurrentLoginUser().userName);
    }

    public void click(View view) {
        switch (view.getId()) {
            // The send action from the right title item shows a cancellable progress dialog.
            // Cancelling it stops the network request.
            case R.id.tv_second_menu_right:
                showProgressDialog("发送中...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopNetRequest();
                    }
                });
                UserFriendApi userFriendApi = APIFactory.get(UserFriendApi.class);
                // The message is trimmed before it is sent, together with the current user's id
                // and the target key.
                userFriendApi.doApply(App.app.getUserId_2(), mFriendUserKey, et_info.getText().toString().trim(), new PrintMessageCallback<CommonResponse>(this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            // The event with the friend key is posted before the result is set, so
                            // listeners and the caller both learn of the sent request.
                            EventBus.getDefault().post(Event.OnApplyAddRecommendFriendEvent.obtain(mFriendUserKey));
                            Toast.makeText(SendApplyAddFriendActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                            // The launching intent is reused as the result data, with the key
                            // written back into it.
                            Intent intent = getIntent();
                            intent.putExtra("friendUserKey", mFriendUserKey);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // A server-side failure only shows its message and keeps the screen
                            // open, so the user can edit and send again.
                            Toast.makeText(SendApplyAddFriendActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.iv_click_delete:
                // Only clears the message field and sends nothing.
                et_info.setText("");
                break;
        }
    }
}
