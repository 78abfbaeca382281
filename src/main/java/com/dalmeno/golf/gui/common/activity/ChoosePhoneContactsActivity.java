/*
 * Shows the phone's contacts, filtered by the search box and sorted by pinyin with a letter side
 * bar, and returns the picked contacts to the caller. Contacts are read off the main thread by a
 * loader, which is restarted only when READ_CONTACTS is confirmed as granted; the permission is
 * requested at start and again after each edit of the search text. Selection lives in the
 * adapter's ChooseModeController, which the activity sets up with the limit and any default picks
 * and which notifies both the adapter and the activity when it changes. In multi mode a title
 * button returns the whole selection, while in single mode the first non-empty selection returns
 * at once. If the permission is refused, a dialog offers the system settings or closes the screen.
 */
package com.dalmeno.golf.gui.common.activity;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_phone_contacts)
public class ChoosePhoneContactsActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<ArrayList<ContactUtils.PhoneContacts>>, TextWatcher, SideBar.OnTouchingLetterChangedListener, ChooseModeController.OnOverMaxChooseListener<ContactUtils.PhoneContacts> {
    /**
     * Serves both as the permission request code and as the request code for the settings screen,
     * which lets onActivityResult recognise the return from settings.
     */
    private static final int ACTION_PERMISSION_CONTACTS = 7;
    @InjectView
    private ListView listView;
    @InjectView
    private SideBar sideBar;
    @InjectView
    private EditText searchEditText;

    private ContactsAdapter contactsAdapter;


    /**
     * Integer.MAX_VALUE when no limit is passed in, which in practice means no limit.
     */
    private int maxChooseNum;
    private ArrayList<ContactUtils.PhoneContacts> defaultDataList;



    public static final int MODE_MULTI = 0;
    public static final int MODE_SINGLE = 1;
    /**
     * Chooses between returning on the first pick (MODE_SINGLE) and collecting picks until the
     * title button is pressed (MODE_MULTI).
     */
    private int mode;



    /**
     * Private so callers use the two public overloads, which fix the mode and limit together.
     */
    private static void start(Activity activity, int requestCode, int maxChooseNum, int mode, ArrayList<ContactUtils.PhoneContacts> defaultDataList) {
        Intent intent = new Intent(activity, ChoosePhoneContactsActivity.class);
        intent.putExtra("maxChooseNum", maxChooseNum);
        intent.putParcelableArrayListExtra("defaultDataList", defaultDataList);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Multi mode with the caller's limit and optional preselected contacts.
     */
    public static void start(Activity activity, int requestCode, int maxChooseNum, ArrayList<ContactUtils.PhoneContacts> defaultDataList) {
        start(activity,requestCode,maxChooseNum, MODE_MULTI, defaultDataList);
    }

    /**
     * Single mode always uses a limit of 1; a null default starts with nothing selected, otherwise
     * the default is wrapped in a one-item list.
     */
    public static void start(Activity activity, int requestCode, ContactUtils.PhoneContacts defaultData) {
        if(defaultData!=null){
            ArrayList<ContactUtils.PhoneContacts> list = new ArrayList<>();
            list.add(defaultData);
            start(activity, requestCode, 1, MODE_SINGLE, list);
        }else{
            start(activity, requestCode, 1, MODE_SINGLE, null);
        }
    }

    /**
     * Returns null if the result intent has no "data" extra, for example when the screen closes
     * without a pick.
     */
    public static ArrayList<ContactUtils.PhoneContacts> getResult(Intent data) {
        return data.getParcelableArrayListExtra("data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Same defaults as the intent path, so a restore without these keys behaves like a
            // launch without extras.
            maxChooseNum = savedInstanceState.getInt("maxChooseNum", Integer.MAX_VALUE);
            defaultDataList = savedInstanceState.getParcelableArrayList("defaultDataList");
            mode = savedInstanceState.getInt("mode",MODE_MULTI);
        } else {
            maxChooseNum = getIntent().getIntExtra("maxChooseNum", Integer.MAX_VALUE);
            defaultDataList = getIntent().getParcelableArrayListExtra("defaultDataList");
            mode = getIntent().getIntExtra("mode",MODE_MULTI);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxChooseNum", maxChooseNum);
        if (defaultDataList != null) {
            outState.putParcelableArrayList("defaultDataList", defaultDataList);
        }
        outState.putInt("mode",mode);
    }

    @InjectInit
    private void init() {
        initTitle("通讯录添加");

        // Only multi mode gets the right title button; single mode returns through the selection
        // listener below.
        if(mode==MODE_MULTI){
            initRight(R.string.finish);
        }


        sideBar.setOnTouchingLetterChangedListener(this);
        searchEditText.addTextChangedListener(this);

        // Starts empty; contacts arrive in onLoadFinished after the permission is granted.
        contactsAdapter = new ContactsAdapter(null, this, mode);
        contactsAdapter.getChooseModeController().setOnOverMaxChooseListener(this);
        // The over-limit listener and the limit are set before defaults are added, so a default
        // list longer than the limit reaches the toast callback.
        contactsAdapter.getChooseModeController().setMaxChoose(maxChooseNum);
        if (defaultDataList != null) {
            contactsAdapter.getChooseModeController().addChooseDataList(defaultDataList);
        }
        // This listener is registered after the defaults are added, so adding a default contact in
        // single mode cannot trigger it and close the screen right away.
        contactsAdapter.getChooseModeController().addOnChooseDataChangeListener(new ChooseModeController.OnChooseDataChangeListener<ContactUtils.PhoneContacts>() {
            @Override
            public void onChooseDataChanged(List<ContactUtils.PhoneContacts> dataList) {
                // In single mode, tapping an unchecked row replaces the selection with that one
                // contact, the list size becomes 1, and the screen returns it. Tapping the
                // already-chosen default unchecks it, leaving an empty list, so nothing is
                // returned.
                if(mode==MODE_SINGLE && !dataList.isEmpty()){
                    Intent intent = getIntent();
                    // Copied into a new ArrayList because the intent extra needs that type, not
                    // just a List.
                    intent.putParcelableArrayListExtra("data", new ArrayList<>(dataList));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listView.setAdapter(contactsAdapter);
        // Loading starts only through the permission callbacks, not directly here.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CONTACTS);
    }

    /**
     * Handles the multi-mode title button by returning the controller's current selection through
     * the launching intent.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                ArrayList<ContactUtils.PhoneContacts> chooseDataList = contactsAdapter.getChooseModeController().getChooseDataArrayList();
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("data", chooseDataList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private String[] requestPermissions = {Manifest.permission.READ_CONTACTS};

    @Override
    public Loader<ArrayList<ContactUtils.PhoneContacts>> onCreateLoader(int id, Bundle bundle) {
        // The loader keeps the search text it was built with, so a new filter needs a new loader
        // rather than a reload of the old one.
        return new PhoneContactsLoader(this, searchEditText.getText().toString().trim());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ContactUtils.PhoneContacts>> loader, ArrayList<ContactUtils.PhoneContacts> phoneContacts) {
        contactsAdapter.setDataList(phoneContacts);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ContactUtils.PhoneContacts>> loader) {
        // Stops the discarded loader before the manager drops it.
        loader.stopLoading();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //搜索内容变化后重新请求权限以加载联系人
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CONTACTS);
    }


    /**
     * Runs the contact query on a background thread through AsyncTaskLoader, using the filter text
     * fixed at construction.
     */
    private static class PhoneContactsLoader extends AsyncTaskLoader<ArrayList<ContactUtils.PhoneContacts>> {

        private String name;

        public PhoneContactsLoader(Context context, String name) {
            super(context);
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        protected void onStartLoading() {
            // Forces a new load each time loading starts; no earlier result is kept, so every
            // start queries the contacts again.
            forceLoad();
        }

        @Override
        public ArrayList<ContactUtils.PhoneContacts> loadInBackground() {
            // Passes the trimmed search text to ContactUtils as the filter.
            return ContactUtils.getAllContacts(getContext(), name);
        }
    }


    /**
     * 手机联系人Adapter
     */
    private static class ContactsAdapter extends PinyinSortAdapter<ContactUtils.PhoneContacts> implements ChooseModeController.OnChooseDataChangeListener<ContactUtils.PhoneContacts> {

        private int mode;

        public ContactsAdapter(List<ContactUtils.PhoneContacts> dataList, Context context, int mode) {
            super(dataList, context, R.layout.item_phone_contact);
            this.mode = mode;
            // Contacts count as the same entry only when their phone numbers match, so the same
            // number under two names is chosen once.
            getChooseModeController().setComparator(new ChooseModeController.Comparator<ContactUtils.PhoneContacts>() {
                @Override
                public boolean compare(ContactUtils.PhoneContacts chooseData, ContactUtils.PhoneContacts addData) {
                    // A null phone number never matches, so contacts without a number are always
                    // treated as different entries.
                    return chooseData.phoneNumber != null && chooseData.phoneNumber.equals(addData.phoneNumber);
                }
            });
            // The adapter registers itself first and redraws on every change, so check states
            // follow changes made through any path.
            getChooseModeController().addOnChooseDataChangeListener(this);
        }
        @Override
        protected void convert(final ViewHolder holder, final ContactUtils.PhoneContacts data, SortData sortData) {
            // The letter header shows only on the first row of each pinyin group.
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            // An empty pinyin string gives a blank header instead of failing in substring.
            holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
            holder.setText(R.id.user_name, data.name);
            if (!TextUtils.isEmpty(data.phoneNumber)) {
                holder.setText(R.id.tv_phone_number, data.phoneNumber);
            } else {
                holder.setText(R.id.tv_phone_number, "");
            }
            // The old listener is cleared before setChecked, so rebinding a recycled row cannot
            // fire the previous row's listener and change the selection.
            holder.setOnCheckedChangeListener(R.id.is_checked, null);
            holder.setChecked(R.id.is_checked, getChooseModeController().isChoose(data));
            holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In single mode a pick replaces the default contact.
                    if (isChecked && mode == MODE_SINGLE) {
                        getChooseModeController().clearAndAddChooseData(data);
                    } else if (isChecked) {
                        // In multi mode, adding past the limit goes through the controller, which
                        // reports it to onOverMaxWhenAddData.
                        getChooseModeController().addChooseData(data);
                    } else {
                        getChooseModeController().removeChooseData(data);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row toggles the checkbox and so fires its listener; this is how
                    // picks happen in single mode, where the checkbox itself is hidden.
                    holder.setChecked(R.id.is_checked, !holder.isChecked(R.id.is_checked));
                }
            });
            holder.setVisibility(R.id.is_checked, mode!=MODE_SINGLE ? View.VISIBLE : View.GONE);
        }

        @Override
        protected String getSortString(ContactUtils.PhoneContacts data) {
            // Rows are sorted and grouped by the pinyin of the contact name.
            return data.name;
        }


        @Override
        public void onChooseDataChanged(List<ContactUtils.PhoneContacts> dataList) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A negative index means no contact starts with that letter, so the list does not move.
        int position = contactsAdapter.getIndexByFirstChar(s);
        if (position >= 0) {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onOverMaxWhenAddData(ContactUtils.PhoneContacts dataWillAdd, int maxChoose) {
        // Both over-limit callbacks show the same toast with the configured limit.
        Toast.makeText(this, "最多只能选择" + maxChoose + "名联系人", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOverMaxWhenAddDataList(List<ContactUtils.PhoneContacts> dataListWillAdd, int maxChoose) {
        Toast.makeText(this, "最多只能选择" + maxChoose + "名联系人", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen the permission is checked again, and loading starts
        // only if every requested permission is now granted.
        if(requestCode==ACTION_PERMISSION_CONTACTS && isPermissionsAllAccepted(requestPermissions)){
            onPermissionsAccept(ACTION_PERMISSION_CONTACTS, requestPermissions);
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // restartLoader, so each new search text makes a new loader with that filter.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // A refusal gives a choice: open the app's permission settings, whose result comes back to
        // onActivityResult, or close this screen.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(ChoosePhoneContactsActivity.this, ACTION_PERMISSION_CONTACTS);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ChoosePhoneContactsActivity.this.finish();
            }
        })
                .create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        // A forbidden permission shows the same dialog as a refusal, with the same two choices.
        super.onPermissionRefuse(requestCode, permission);
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开通讯录权限，否则可能无法正常使用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(ChoosePhoneContactsActivity.this,ACTION_PERMISSION_CONTACTS);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ChoosePhoneContactsActivity.this.finish();
            }
        })
                .create().show();
    }
}
