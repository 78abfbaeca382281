/*
 * Shows the user's phone contacts as the server returns them, sorted by pinyin with a letter side
 * bar for jumping. Each row either opens a friend request, shows the friend status, or sends an
 * invite SMS. On init it loads the server list and asks for READ_CONTACTS. Once granted,
 * doUploadContacts gets the last upload time from the server, reads local contacts with it,
 * uploads them and then reloads the list. Friend requests sent from here come back through
 * onActivityResult and are kept in the adapter's in-memory addHistory, so those rows show as
 * waiting.
 */
package com.dalmeno.golf.gui.chat;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetLastUploadTimeResponse;
import com.dalmeno.golf.bean.GetMobileContactsResponse;
import com.dalmeno.golf.bean.MobileContact;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ContactsAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 联系人-添加朋友
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_contacts_add_friend)
public class ContactsAddFriendActivity extends BasicActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    @InjectView
    private TextView tv_click_cancel;

    @InjectView
    private EditText et_search;

    @InjectView(down = true)
    private ListView listView;

    @InjectView
    private SideBar sideBar;

    /**
     * Created in init with no data; every list callback below relies on init having run first.
     */
    private ContactAdapter mAdapter;

    public static void start(Context ctx){
        Intent intent = new Intent(ctx, ContactsAddFriendActivity.class);
        ctx.startActivity(intent);
    }

    @InjectInit
    private void init(){
        setMenuVisible(false);
        tv_click_cancel.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        // The null list is a placeholder; rows only appear once getDataList hands the server list
        // to setDataList.
        mAdapter = new ContactAdapter(null,this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only contacts flagged as app users (isAppUser == 1) open the friend detail
                // screen; taps on other rows do nothing, since their invite action sits on the row
                // button.
                MobileContact mobileContact = mAdapter.getDataAt(position);
                if (mobileContact.isAppUser==1){
                    FriendDetailsActivity.start(ContactsAddFriendActivity.this,mobileContact.userKey);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed here so the keyboard's default action does not run;
                // every other action is left to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // The list is requested before the permission prompt, so the screen first shows what the
        // server already holds; a later upload triggers a second reload.
        getDataList();
        requestPermissionsCompat(requestPermissions2, ACTION_PERMISSION_CONTACTS);
    }

    private void getDataList() {
        // Cancelling the loading dialog also closes the screen, because without the list there is
        // nothing to show.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                ContactsAddFriendActivity.this.finish();
            }
        });
        ContactsAPI api = APIFactory.get(ContactsAPI.class);
        api.getUserMobileContactList(App.app.getUserId_2(), new PrintMessageCallback<GetMobileContactsResponse>(this) {
            @Override
            public void onSuccess(GetMobileContactsResponse result) {
                // Called on both success and business failure, and again in onFail, so a pull-down
                // header never keeps spinning.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    List<MobileContact> list = result.getcList();
                    // A null list leaves the rows already shown untouched.
                    if (list != null) {
                        mAdapter.setDataList(list);
                    }
                } else {
                    Toast.makeText(ContactsAddFriendActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String word) {
        // A negative index means no group starts with that letter, and the list is not scrolled.
        int position = mAdapter.getIndexByFirstChar(word);
        if (position >= 0){
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onTouchUp() {

    }

    /**
     * 下拉刷新回调
     */
    @InjectPullRefresh
    public void call(int type) {
        // Only refresh type 2 reloads the list; any other type is ignored.
        switch (type){
            case 2:
                getDataList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// The settings screen opened from onPermissionRefuse returns with the same request code,
		// so permissions are checked again here; if the user granted contacts access there, the
		// upload runs just as after a normal grant.
		if (requestCode == ACTION_PERMISSION_CONTACTS && isPermissionsAllAccepted(requestPermissions2)) {
			onPermissionsAccept(ACTION_PERMISSION_CONTACTS, requestPermissions2);
		}else if(requestCode == ACTION_SEND_ADD_FRIEND_REQUEST && resultCode == RESULT_OK ){
            // A missing extra yields 0, which onSendFriendRequest drops.
            mAdapter.onSendFriendRequest(data.getLongExtra("friendUserKey",0));
        }
    }

    /**
     * Groups rows by the pinyin of each contact's name (see getSortString) and turns the add
     * button into one of four states per row.
     */
    private class ContactAdapter extends PinyinSortAdapter<MobileContact> {

        //点击好友添加的历史
        private List<Long> addHistory = new ArrayList<>();

        public ContactAdapter(List<MobileContact> dataList, Context context) {
            super(dataList, context, R.layout.item_contacts_add_friend);
        }

        @Override
        protected void convert(ViewHolder holder, final MobileContact data, SortData sortData) {
            // The group header shows only on the first row of each group, with the first letter of
            // its pinyin string; an empty pinyin gives an empty header.
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
            holder.setText(R.id.user_name, data.cName);
            holder.setText(R.id.tv_phone_number, data.phone);
            // Rows are recycled, so every branch sets the background, text, color and click
            // listener; the null listeners stop a reused row from keeping an old handler. A
            // pending request is checked before isFriend, so a row in addHistory shows as waiting.
            if (data.isAppUser == 1) {
                if (addHistory.contains(data.userKey)){
                    holder.setBackgroundDrawable(R.id.tv_click_add,null);
                    holder.setText(R.id.tv_click_add, "等待验证");
                    holder.setTextColor(R.id.tv_click_add, context.getResources().getColor(R.color.text_gray));
                    holder.setOnClickListener(R.id.tv_click_add,null);
                }else if(data.isFriend == 1){
                    holder.setBackgroundResource(R.id.tv_click_add, R.drawable.bg_gray_corner_3dp);
                    holder.setText(R.id.tv_click_add,"已添加");
                    holder.setTextColor(R.id.tv_click_add,context.getResources().getColor(R.color.white));
                    holder.setOnClickListener(R.id.tv_click_add,null);
                }else {
                    holder.setBackgroundResource(R.id.tv_click_add, R.drawable.bg_green_corner_3dp);
                    holder.setText(R.id.tv_click_add, "添加");
                    holder.setTextColor(R.id.tv_click_add, context.getResources().getColor(R.color.white));
                    holder.setOnClickListener(R.id.tv_click_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code brings the result back to onActivityResult, which
                            // records the key in addHistory.
                            SendApplyAddFriendActivity.start(ContactsAddFriendActivity.this,ACTION_SEND_ADD_FRIEND_REQUEST,data.userKey);
                        }
                    });
                }
            } else {
                holder.setBackgroundResource(R.id.tv_click_add, R.drawable.bg_round_border_orange1);
                holder.setText(R.id.tv_click_add, "邀请");
                holder.setTextColor(R.id.tv_click_add, context.getResources().getColor(R.color.btn_orange));
                holder.setOnClickListener(R.id.tv_click_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = "嗨！我正在使用君高高尔夫APP，感觉很不错，推荐你下载使用。下载链接：https://res.downloads.example/download/download.html";
                        // Contacts who are not app users get a prefilled invite SMS to their
                        // listed phone number.
                        ActivityUtils.sendSMS(context, data.phone, msg);
                    }
                });
            }
        }

        @Override
        protected String getSortString(MobileContact data) {
            return data.cName;
        }

        void onSendFriendRequest(long friendUserKey){
            // Non-positive keys and keys already recorded are ignored, so key 0 from a missing
            // extra or a repeated result causes no redraw; otherwise notifyDataSetChanged rebinds
            // rows and the new key shows as waiting.
            if (friendUserKey>0 && !addHistory.contains(friendUserKey)){
                addHistory.add(friendUserKey);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * The two request codes must differ, since onActivityResult tells the permission settings
     * return from the friend request result only by this value.
     */
    private static final int ACTION_PERMISSION_CONTACTS = 7;

    private static final int ACTION_SEND_ADD_FRIEND_REQUEST = 0;

	/**
	 * Passed both to the permission request and to isPermissionsAllAccepted, so the two checks
	 * cover the same list.
	 */
	private String[] requestPermissions2 = {
			Manifest.permission.READ_CONTACTS
	};

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // Only the contacts permission starts the upload; other request codes pass through to the
        // base class only.
        if (requestCode == ACTION_PERMISSION_CONTACTS) {
            doUploadContacts();
        }
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        if (requestCode == ACTION_PERMISSION_CONTACTS) {
            // Offers to open the app's permission settings with ACTION_PERMISSION_CONTACTS, whose
            // return is handled in onActivityResult; cancelling just closes the dialog.
            new AlertDialog.Builder(ContactsAddFriendActivity.this)
                    .setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityUtils.startPermissionSettings(ContactsAddFriendActivity.this, ACTION_PERMISSION_CONTACTS);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Runs in two network steps, last upload time then upload, and ends with getDataList so new
     * contacts appear with their server flags.
     */
    private void doUploadContacts() {
        showProgressDialog("", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        final ContactsAPI contactsAPI = APIFactory.get(ContactsAPI.class);
        contactsAPI.getLastUploadTime(App.app.getUserId_2(), new PrintMessageCallback<GetLastUploadTimeResponse>(this) {
            @Override
            public void onSuccess(GetLastUploadTimeResponse result) {
                dismissProgressDialog();
                if (!result.isPackSuccess()) {
                    showBusinessError(result);
                    return;
                }
                // The server can turn uploading off; the method then stops quietly with no
                // message.
                if (!result.upLoadEnable) {
                    return;
                }
                Date lastTime = result.lastTime;
                // The server's last upload time is handed to ContactUtils, which decides which
                // local contacts are returned.
                List<ContactUtils.PhoneContacts> contactses = ContactUtils.getLatestContacts(ContactsAddFriendActivity.this, lastTime);
                // With nothing to send, neither the upload nor the reload happens.
                if (contactses == null || contactses.isEmpty()) {
                    return;
                }
                int count = contactses.size();

                // Only name, company and phone are copied; the server-side fields such as userKey,
                // isAppUser and isFriend keep their defaults in what is sent.
                List<MobileContact> mobileContactList = new ArrayList<>(count);
                MobileContact mobileContact;
                ContactUtils.PhoneContacts contacts;
                for (int i = 0; i < count; i++) {
                    contacts = contactses.get(i);
                    mobileContact = new MobileContact();
                    mobileContact.cName = contacts.name;
                    mobileContact.workUnit = contacts.company;
                    mobileContact.phone = contacts.phoneNumber;
                    mobileContactList.add(mobileContact);
                }
                // A new dialog is needed because the first one was dismissed when the time request
                // returned.
                showProgressDialog("", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopNetRequest();
                    }
                });
                contactsAPI.doUploadContacts(App.app.getUserId_2(), mobileContactList, new PrintMessageCallback<CommonResponse>(ContactsAddFriendActivity.this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            // Reloads so the list reflects the contacts just uploaded.
                            getDataList();
                        } else {
                            showBusinessError(result);
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }
}
