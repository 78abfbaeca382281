/*
 * Searches for users by keyword and lists them with an add button, pages through results with
 * pull-to-refresh, and can fill the keyword from a phone contact picked in a popup. Each search
 * sends the trimmed text of et_search with the page counter mCurrentIndex. Page 0 replaces the
 * adapter's list and later pages append to it. When a page fails or comes back empty the counter
 * steps back, so the next pull asks for the same page again. The contacts popup opens only after
 * READ_CONTACTS is granted, either straight from the request or on return from the settings
 * screen, and a background loader fills it.
 */
package com.dalmeno.golf.gui.chat;

import android.Manifest;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetSearchUserListResponse;
import com.dalmeno.golf.bean.SearchUserBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_search_new_friend)
public class SearchNewFriendActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<ArrayList<ContactUtils.PhoneContacts>> {
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private ImageView iv_click_contacts;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_cancel;
    @InjectView(down = true, pull = true)
    private ListView listView;
    /**
     * The header serves two roles: it is the anchor the contacts popup drops below, and its
     * measured height is subtracted from the popup height.
     */
    @InjectView
    private LinearLayout ll_header;
    /**
     * It starts with a null data list, and the first successful page 0 search fills it.
     */
    private SearchFriendAdapter mAdapter;
    @InjectView
    private EditText et_search;

    /**
     * It is non-null only while a popup created by showPopupWindow is open, because
     * dismissPopupWindow clears it.
     */
    private PopupWindow mPopupWindow;
    /**
     * It is replaced each time the popup is built, and onLoadFinished writes contacts into
     * whichever instance is current.
     */
    private ContactsAdapter mContactsAdapter;

    /**
     * The same array goes to the permission request and to the all-accepted check in
     * onActivityResult.
     */
    private String[] requestPermissions = {
            Manifest.permission.READ_CONTACTS
    };
    /**
     * One request code serves both the runtime permission request and the settings screen, so
     * onActivityResult can tell a return from settings.
     */
    private static final int ACTION_PERMISSION_CONTACTS = 7;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SearchNewFriendActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Runs after view injection. It turns off the enter animation and attaches an empty search
     * adapter.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        overridePendingTransition(0, 0);
        mAdapter = new SearchFriendAdapter(null, this);
        listView.setAdapter(mAdapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // Only the keyboard's search action starts a fresh search from page 0 and consumes
                // the event. Any other action returns false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCurrentIndex = 0;
                    doSearch();
                    b = true;
                }
                return b;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the search adapter directly, and the tapped user's key
                // opens the details screen.
                FriendDetailsActivity.start(SearchNewFriendActivity.this, mAdapter.getDataAt(position).userKey);
            }
        });
    }

    /**
     * Binds one found user per row: name, sex icon, signature, circular avatar and an add button
     * whose look depends on the friend state.
     */
    private static class SearchFriendAdapter extends CommonAdapter<SearchUserBean> {
        public SearchFriendAdapter(List<SearchUserBean> dataList, Context context) {
            super(dataList, context, R.layout.item_search_friend);
        }

        @Override
        public void convert(ViewHolder holder, final SearchUserBean data) {
            holder.setText(R.id.tv_name, data.userName);
            // Only TYPE_FEMALE gets xb_n, and every other sex value falls to xb_nn.
            if (data.sex == SearchUserBean.TYPE_FEMALE) {
                holder.setImageResource(R.id.iv_sex, R.drawable.xb_n);
            } else {
                holder.setImageResource(R.id.iv_sex, R.drawable.xb_nn);
            }
            // Rows are recycled, so both branches set text, background and enabled state
            // explicitly. STATE_YES gives a disabled gray button, and any other state gives an
            // enabled green one.
            if (data.state == SearchUserBean.STATE_YES) {
                holder.setText(R.id.tv_click_add, "已添加");
                holder.setBackgroundRes(R.id.tv_click_add, R.drawable.bg_gray_corner_3dp);
                holder.getView(R.id.tv_click_add).setEnabled(false);
            } else {
                holder.setText(R.id.tv_click_add, "添加");
                holder.setBackgroundRes(R.id.tv_click_add, R.drawable.bg_green_corner_3dp);
                holder.getView(R.id.tv_click_add).setEnabled(true);
            }

            holder.setText(R.id.tv_info, TextUtils.isEmpty(data.userSign) ? "" : data.userSign);
            // The avatar URL is built from the user key, not taken from a field of the bean.
            ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.iv_logo), URLUtils.getUserHeadUrl(data.userKey));

            holder.setOnClickListener(R.id.tv_click_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This uses the non-result start, so no result comes back to this screen after
                    // a request is sent.
                    SendApplyAddFriendActivity.start(context, data.userKey);
                }
            });
        }
    }

    /**
     * This is the zero-based page number sent to the server, and 0 means the results replace the
     * list instead of appending.
     */
    private int mCurrentIndex = 0;
    private void doSearch(){
        String keyWord = et_search.getText().toString().trim();
        // With an empty keyword nothing is sent, and the page bump from a load-more pull is
        // undone. For example, a pull at index 0 makes it 1 in call, and this step puts it back to
        // 0. Both refresh indicators are finished so neither spinner keeps turning.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "请输入搜索信息", Toast.LENGTH_SHORT).show();
            if (mCurrentIndex > 0) mCurrentIndex--;
            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
        } else {
            hideInput(et_search);
            // Cancelling the progress dialog stops the pending network request.
            showProgressDialog("搜索中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            UserFriendApi friendApi = APIFactory.get(UserFriendApi.class);
            friendApi.getSearchUser(App.app.getUserId_2(), keyWord, "", mCurrentIndex, new PrintMessageCallback<GetSearchUserListResponse>(this) {
                @Override
                public void onSuccess(GetSearchUserListResponse result) {
                    dismissProgressDialog();
                    PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                    // Both refresh indicators are already finished above, so each branch below
                    // only updates the list and the page counter.
                    if (result.isPackSuccess()) {
                        if (result.getList() != null && result.getList().size() > 0) {
                            // Page 0 replaces the list, and any later page appends to it.
                            if (mCurrentIndex == 0) {
                                mAdapter.setDataList(result.getList());
                            } else {
                                mAdapter.addDataListAtLast(result.getList());
                            }
                        } else {
                            // An empty first page shows a not-found toast. An empty later page
                            // rolls the counter back: if page 3 is empty, the index returns to 2,
                            // so the next load-more asks for page 3 again.
                            if (mCurrentIndex == 0) Toast.makeText(SearchNewFriendActivity.this, "该用户不存在", Toast.LENGTH_SHORT).show();
                            else mCurrentIndex--;
                        }
                    } else {
                        Toast.makeText(SearchNewFriendActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        // When the server reports failure, its message is shown and a page bump is
                        // undone. Index 0 stays at 0.
                        if (mCurrentIndex > 0) mCurrentIndex--;
                    }
                }

                @Override
                public void onFail(ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                    // A failed call also undoes the page bump and clears the progress dialog and
                    // both refresh indicators.
                    if (mCurrentIndex > 0) mCurrentIndex--;
                    PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open contacts popup first and leaves the activity only when no popup is
        // showing.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            dismissPopupWindow();
        }else {
            super.onBackPressed();
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            //取消
            case R.id.tv_click_cancel:
                finish();
                break;
            //通讯录
            case R.id.iv_click_contacts:
                // This only asks for permission. The popup opens later through
                // onPermissionsAccept, or onPermissionRefuse or onPermissionForbid shows the
                // settings dialog.
                requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CONTACTS);
                break;
        }
    }

    /**
     * Builds the contacts popup with its own list and letter sidebar, sizes it to the space below
     * the header, shows it, and starts the loader that fills it.
     */
    private void showPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.popup_contacts_list, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.listView);
        SideBar sideBar = (SideBar) contentView.findViewById(R.id.sideBar);
        mContactsAdapter = new ContactsAdapter(null, this);
        listView.setAdapter(mContactsAdapter);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(screenWidth);
        // Height is the screen height minus the header, 20dp and the status bar. Example: 1920 −
        // 150 − 60 (20dp at 3x) − 72 = 1638 px. The popup then sits 10dp below the header.
        mPopupWindow.setHeight(screenHeight - ll_header.getMeasuredHeight()
                - ViewUtils.dip2px(this, 20) - ViewUtils.getStatusBarHeight(this));
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, which lets a touch outside
        // the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(ll_header, 0, ViewUtils.dip2px(this, 10));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dashes and spaces are stripped from the contact's number, so "138-0000 1111"
                // becomes "13800001111". Then the popup closes and a fresh page 0 search runs on
                // that number.
                et_search.setText(mContactsAdapter.getDataAt(position).phoneNumber.replaceAll("-", "").replaceAll(" ", ""));
                dismissPopupWindow();
                mCurrentIndex = 0;
                doSearch();
            }
        });

        // Loader id 0 is reused across popups. If LoaderManager already holds that loader, it
        // delivers its data to onLoadFinished instead of creating a new one.
        getLoaderManager().initLoader(0, null, this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mContactsAdapter != null) {
                    // A negative index means no contact sits under that letter, and the list is
                    // left where it is.
                    int index = mContactsAdapter.getIndexByFirstChar(s);
                    if (index >= 0) {
                        listView.smoothScrollToPosition(index);
                    }
                }
            }

            @Override
            public void onTouchUp() {
            }
        });
    }

    /**
     * Clearing the field after dismissing lets onBackPressed and later checks see the popup as
     * closed.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public Loader<ArrayList<ContactUtils.PhoneContacts>> onCreateLoader(int id, Bundle args) {
        // A null name is passed, and the loader hands it unchanged to ContactUtils.getAllContacts.
        return new PhoneContactsLoader(this, null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ContactUtils.PhoneContacts>> loader, ArrayList<ContactUtils.PhoneContacts> data) {
        // Loaded contacts go into the adapter of the popup that is currently built.
        mContactsAdapter.setDataList(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ContactUtils.PhoneContacts>> loader) {
        loader.stopLoading();
    }

    /**
     * Sorts phone contacts by name through the pinyin-sorting base adapter and shows a letter
     * header above the first item of each group.
     */
    private static class ContactsAdapter extends PinyinSortAdapter<ContactUtils.PhoneContacts> {
        public ContactsAdapter(List<ContactUtils.PhoneContacts> dataList, Context context) {
            super(dataList, context, R.layout.item_phone_contact);
        }

        @Override
        protected void convert(ViewHolder holder, ContactUtils.PhoneContacts data, SortData sortData) {
            // The group header is visible only on the first item of a group and shows the first
            // character of the pinyin string, or nothing when that string is empty.
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.is_checked, View.GONE);
            holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
            holder.setText(R.id.user_name, data.name);
            // Rows are recycled, so an empty number still sets empty text to clear a previous
            // row's value.
            if (!TextUtils.isEmpty(data.phoneNumber)) {
                holder.setText(R.id.tv_phone_number, data.phoneNumber);
            } else {
                holder.setText(R.id.tv_phone_number, "");
            }
        }

        @Override
        protected String getSortString(ContactUtils.PhoneContacts data) {
            return data.name;
        }
    }

    /**
     * Reads phone contacts off the main thread through ContactUtils, with the optional name kept
     * from construction.
     */
    private static class PhoneContactsLoader extends AsyncTaskLoader<ArrayList<ContactUtils.PhoneContacts>> {
        private String name;
        public PhoneContactsLoader(Context context, String name) {
            super(context);
            this.name = name;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached here, so every start forces a fresh read of the contacts.
            forceLoad();
        }

        @Override
        public ArrayList<ContactUtils.PhoneContacts> loadInBackground() {
            return ContactUtils.getAllContacts(getContext(), name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user comes back from the settings screen opened with this code, the permissions
        // are checked again. If all are now granted, the same path as a direct grant runs, opening
        // the popup.
        if (requestCode == ACTION_PERMISSION_CONTACTS) {
            if (isPermissionsAllAccepted(requestPermissions)) {
                onPermissionsAccept(ACTION_PERMISSION_CONTACTS, requestPermissions);
            }
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        showPopupWindow();
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Offers to open the app's permission settings with ACTION_PERMISSION_CONTACTS, so the
        // return is handled in onActivityResult.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityUtils.startPermissionSettings(SearchNewFriendActivity.this, ACTION_PERMISSION_CONTACTS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Shows the same settings dialog as a refusal and uses the same request code, so the
        // return from settings goes through the same check.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityUtils.startPermissionSettings(SearchNewFriendActivity.this, ACTION_PERMISSION_CONTACTS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Pull type 1 moves to the next page and pull type 2 restarts from page 0. Any other type is
     * ignored.
     */
    @InjectPullRefresh
    public void call(int refreshtype) {
        switch (refreshtype) {
            case 1:
                mCurrentIndex++;
                doSearch();
                break;
            case 2:
                mCurrentIndex = 0;
                doSearch();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit animation is also turned off, matching the zero transition set in init.
        overridePendingTransition(0, 0);
    }
}
