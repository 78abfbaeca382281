/*
 * Reads phone numbers from the Android contacts provider into PhoneContacts objects that can
 * travel through a Parcel. getAllContacts lists every phone row, optionally filtered by a search
 * term, ordered by sort key and flagged where a new first-letter group starts. getLatestContacts
 * lists only rows changed after a given time. Both normalise the number the same way, close their
 * cursor, and return null when the query yields no cursor.
 */
package com.dalmeno.golf.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactUtils {
    /**
     * Each phone row becomes one entry, so a contact with two numbers appears twice with the same
     * contactID.
     */
    public static ArrayList<PhoneContacts> getAllContacts(Context context, String nameSearchBy) {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
        };
        Cursor cursor;
        if (TextUtils.isEmpty(nameSearchBy)) {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, projection[3]);
        } else {
            // The term is matched as a substring of either the display name or the raw number; for
            // example, "13" matches any name or number containing "13".
            String selection = projection[1] + " like ? or " + projection[0] + " like ?";
            String selectionArgs[] = new String[]{"%" + nameSearchBy + "%", "%" + nameSearchBy + "%"};
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, projection[3]);
        }

        if (cursor == null) {
            return null;
        } else {
            ArrayList<PhoneContacts> phoneContactses = new ArrayList<>();
            String lastFirstPinyin = null;
            while (cursor.moveToNext()) {
                PhoneContacts phoneContact = new PhoneContacts();
                phoneContact.contactID = cursor.getInt(cursor.getColumnIndex(projection[2]));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(projection[0]));
                if (phoneNumber != null) {
                    // Strips the literal "+86", dashes and spaces; for example, "+86
                    // 138-0000-0000" becomes "13800000000".
                    phoneNumber = phoneNumber.replace("+86", "").replace("-", "").replace(" ", "").trim();
                }
                phoneContact.phoneNumber = phoneNumber;
                phoneContact.name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String sortKey = cursor.getString(cursor.getColumnIndex(projection[3]));
                // Rows arrive sorted by this key, so comparing its first character with the
                // previous row's marks where groups start. Keys "a…", "a…", "b…" give true, false,
                // true, and an empty key always starts a group.
                String firstPinyin = TextUtils.isEmpty(sortKey) ? null : sortKey.substring(0, 1);//取第一个字母
                if (firstPinyin != null && firstPinyin.equals(lastFirstPinyin)) {
                    phoneContact.isFirstGroupItem = false;//同一个同一组
                } else {
                    phoneContact.isFirstGroupItem = true;
                }
                // This is updated even when it is null, so the row after an empty key also starts
                // a new group.
                lastFirstPinyin = firstPinyin;
                phoneContact.sortKey = sortKey;
                phoneContactses.add(phoneContact);
            }
            cursor.close();
            return phoneContactses;
        }
    }

    /**
     * 获取新增或更新的联系人（API 18及以上，否则返回null）
     * @param latestTime 表示上次已经同步的时间，如果传null，表示获取所有的手机联系人
     */
    public static List<PhoneContacts> getLatestContacts(Context context,Date latestTime) {
        // CONTACT_LAST_UPDATED_TIMESTAMP needs API 18, so older devices get null instead of a
        // list.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return null;
        }

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP
        };

        // The column holds milliseconds since the epoch, matching Date.getTime(). A null time
        // gives 0, which selects every row.
        long lastSyncTime = latestTime==null?0:latestTime.getTime();

        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP +" > "+lastSyncTime;
        String selectionArgs[] = null;
        // Results come oldest change first, ordered by the timestamp column. sortKey and
        // isFirstGroupItem are left at their defaults here.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, projection[3]);

        if (cursor == null) {
            return null;
        } else {
            ArrayList<PhoneContacts> phoneContactses = new ArrayList<>();
            while (cursor.moveToNext()) {
                PhoneContacts phoneContact = new PhoneContacts();
                phoneContact.contactID = cursor.getInt(cursor.getColumnIndex(projection[2]));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(projection[0]));
                if (phoneNumber != null) {
                    phoneNumber = phoneNumber.replace("+86", "").replace("-", "").replace(" ", "").trim();
                }
                phoneContact.phoneNumber = phoneNumber;
                phoneContact.name = cursor.getString(cursor.getColumnIndex(projection[1]));
                phoneContactses.add(phoneContact);
            }
            cursor.close();
            return phoneContactses;
        }
    }

    public static void test(Context context) {
        // The projection uses raw subqueries on PEOPLE and PHOTOS. Once the selection is placed in
        // parentheses in the WHERE clause, it reads (0==0) GROUP BY (PERSON), giving one row per
        // person.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        "data2", ContactsContract.CommonDataKinds.Phone.NUMBER,
                        "(SELECT NAME FROM PEOPLE AS people WHERE PEOPLE._id =PERSON) AS peopleName",
                        "(SELECT DATA FROM PHOTOS AS PHOTOS WHERE PHOTOS.PERSON =PERSON) AS peopleLogo"
                },
                "0=="+ "0) GROUP BY (PERSON",//0=0是为了sql分组排序方便
                null,
                null);
        while (cursor.moveToNext()) {
            System.out.println(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            System.out.println(cursor.getString(cursor.getColumnIndex("peopleName")));
        }
    }

    /**
     * Plain holder for one phone row. company is carried through the Parcel, but neither query
     * here fills it.
     */
    public static class PhoneContacts implements Parcelable {
        public int contactID;//联系人ID
        public String name;
        public String phoneNumber;
        public String company;
        public String sortKey;
        public boolean isFirstGroupItem;//是联系人中分组索引列表中分组的第一项吗

        public PhoneContacts() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contactID);
            dest.writeString(this.name);
            dest.writeString(this.phoneNumber);
            dest.writeByte(isFirstGroupItem ? (byte) 1 : (byte) 0);
            dest.writeString(this.sortKey);
            dest.writeString(this.company);
        }

        protected PhoneContacts(Parcel in) {
            this.contactID = in.readInt();
            this.name = in.readString();
            this.phoneNumber = in.readString();
            this.isFirstGroupItem = in.readByte() != 0;
            this.sortKey = in.readString();
            this.company = in.readString();
        }

        /**
         * Lets Intents and Bundles rebuild PhoneContacts objects, and arrays of them, from a
         * Parcel.
         */
        public static final Creator<PhoneContacts> CREATOR = new Creator<PhoneContacts>() {
            @Override
            public PhoneContacts createFromParcel(Parcel source) {
                return new PhoneContacts(source);
            }

            @Override
            public PhoneContacts[] newArray(int size) {
                return new PhoneContacts[size];
            }
        };
    }
}
