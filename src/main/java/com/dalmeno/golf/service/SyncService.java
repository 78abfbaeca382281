package com.dalmeno.golf.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetLastUploadTimeResponse;
import com.dalmeno.golf.bean.MobileContact;
import com.dalmeno.golf.function.api.ContactsAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台同步：登录用户在服务器允许时，上传上次同步之后新增或修改的手机联系人
 */
public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, SyncService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long userKey = App.app.getUserId_2();
        if (userKey <= 0 || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContactsAPI contactsAPI = APIFactory.get(ContactsAPI.class);
        GetLastUploadTimeResponse response = contactsAPI.getLastUploadTime(userKey);
        if (response == null || !response.isPackSuccess() || !response.upLoadEnable) {
            return;
        }
        List<ContactUtils.PhoneContacts> contacts = ContactUtils.getLatestContacts(this, response.lastTime);
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        List<MobileContact> mobileContacts = new ArrayList<>(contacts.size());
        for (ContactUtils.PhoneContacts contact : contacts) {
            MobileContact mobileContact = new MobileContact();
            mobileContact.cName = contact.name;
            mobileContact.workUnit = contact.company;
            mobileContact.phone = contact.phoneNumber;
            mobileContacts.add(mobileContact);
        }
        contactsAPI.doUploadContacts(userKey, mobileContacts);
    }
}
