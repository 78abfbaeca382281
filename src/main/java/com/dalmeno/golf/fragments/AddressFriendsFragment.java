/*
 * Shows the phone's contacts in a ListView and asks for READ_CONTACTS first when it is not yet
 * granted. Both entry points lead to loadContacts: onCreateView when the permission is already
 * held, and onRequestPermissionsResult once it is granted. loadContacts rebuilds dataList from the
 * contacts provider. Each row is marked checked when an equal name-and-number map is already in
 * GlobalValue.globeBookNum, so earlier selections survive a reload of the page.
 */
package com.dalmeno.golf.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.BookAdapter;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录好友：列出手机联系人，勾选的联系人存入GlobalValue.globeBookNum，邀请成功后由SendPhoneMsg发短信
 */
public class AddressFriendsFragment extends Fragment {
    /**
     * Request code that onRequestPermissionsResult compares against, so results of other
     * permission requests are ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 1001;
    private ListView lv_address_book;
    /**
     * One map per phone row, with the keys contactName, phoneNumber and isChecked; the same list
     * object is handed to the adapter.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_friends, container, false);
        lv_address_book = (ListView) view.findViewById(R.id.lv_address_book);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Asks without loading; the list stays empty until the user grants the permission and
            // the result callback runs loadContacts.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only when the permission was granted and the view has been created, because
        // loadContacts sets the adapter on lv_address_book.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && lv_address_book != null) {
            loadContacts();
        }
    }

    /** 读取联系人姓名和电话，已选中的联系人标记为选中 */
    private void loadContacts() {
        // Cleared first so that a second load, for example after a late grant, does not append
        // duplicate rows.
        dataList.clear();
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows without a number are skipped; rows without a name fall back to showing
                    // the number as the name.
                    if (number == null) {
                        continue;
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("contactName", name != null ? name : number);
                    map.put("phoneNumber", number);
                    // Builds a map of the same shape as the entries kept in globeBookNum. contains
                    // compares maps by equals, so a row counts as checked only when both the
                    // number and the name match exactly.
                    Map<String, Object> selected = new HashMap<String, Object>();
                    selected.put("phoneNumber", number);
                    selected.put("contactName", map.get("contactName"));
                    // Stored as the strings "1" and "0", not as booleans.
                    map.put("isChecked", GlobalValue.globeBookNum.contains(selected) ? "1" : "0");
                    dataList.add(map);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        lv_address_book.setAdapter(new BookAdapter(getActivity(), dataList));
    }
}
