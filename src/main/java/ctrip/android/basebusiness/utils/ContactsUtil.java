/*
 * Reads contact data from the Android contacts provider through a ContentResolver. Each method
 * runs one query, reads the first row (or every row, for e-mails) by column index, and closes its
 * Cursor before returning. Most methods swallow failures and return a default instead: an empty
 * map, an empty string, {-1, -1} or null. getContacterEmails lets exceptions propagate after its
 * finally block closes the cursor.
 */
package ctrip.android.basebusiness.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsUtil {

    private ContactsUtil() {
    }

    /**
     * Plain holder for one phone row: TYPE is the provider's numeric type, LABEL its custom label
     * and NUMBER the number text, all three joined by toString.
     */
    public static class Phone {
        public int TYPE;
        public String LABEL;
        public String NUMBER;

        @Override
        public String toString() {
            return "TYPE:" + TYPE + " LABEL:" + LABEL + " NUMBER:" + NUMBER;
        }
    }

    /**
     * Filled by getContacterEmails from one Email data row: DATA holds the address and TYPE the
     * provider's numeric type, and toString joins all three fields.
     */
    public static class Email {
        public int TYPE;
        public String LABEL;
        public String DATA;

        @Override
        public String toString() {
            return "TYPE:" + TYPE + " LABEL:" + LABEL + " DATA:" + DATA;
        }
    }

    /**
     * Reads only the first row of uri, projecting number and display name, and returns them under
     * the keys "username" and "tel". For example, a first row ("123", "Ann") yields {username=Ann,
     * tel=123}. With no row, a null cursor or a failed query the map comes back empty.
     */
    public static Map<String,String> getConstactNameAndNum(Context context,Uri uri){
        Map<String,String> map = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = null;
        try{
            //请求联系人名单
            phoneCursor = resolver.query(uri,new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},null,null,null);
            // Column indexes are looked up by name, so this part does not depend on the order of
            // the projection.
            if(phoneCursor != null && phoneCursor.moveToFirst()){
                //联系人电话
                int phoneIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                //获取联系人名字
                int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String phoneNumber = phoneCursor.getString(phoneIndex);
                String contactName = phoneCursor.getString(nameIndex);
                map.put("username",contactName);
                map.put("tel",phoneNumber);
            }
            // The cursor is closed here on success and closed again in the catch, because there is
            // no finally block.
            if(phoneCursor != null)
                phoneCursor.close();
        } catch (Exception ex) {
            // Close errors are ignored so that the method still returns the map built so far.
            try {
                if(phoneCursor != null)
                    phoneCursor.close();
            } catch(Exception e) {
            }
        }
        return map;
    }

    /**
     * 查询联系人电话号码
     * @param uri URI
     * @return 电话号码
     */
    public static String getPhoneNum(Context context,Uri uri){
        // The result is an empty string, not null, when there is no row, the cursor is null or the
        // query fails.
        String phoneNumber = "";
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = null;
        try{
            phoneCursor = resolver.query(uri,new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},null,null,null);
            if(phoneCursor != null && phoneCursor.moveToFirst()){
                //联系人电话
                int phoneIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                phoneNumber = phoneCursor.getString(phoneIndex);
            }
        }catch (Exception ex){
            phoneNumber = "";
        } finally {
            // The finally block closes the cursor on every path, including the case with no row.
            try {
                if(phoneCursor != null)
                    phoneCursor.close();
            } catch(Exception e) {
            }
        }
        return phoneNumber;
    }

    /**
     * 返回当前联系人source_id 和contact_id
     */
    public static long[] getCurrentContacterIdV2(Context context, Uri uri) {
        // The sentinel {-1, -1} is returned for a null argument, a null cursor, an empty result or
        // any failure.
        long[] result = { -1, -1 };
        if (context == null || uri == null) {
            return result;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[] { ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToFirst()) {
                // Columns are read by position, so 0 and 1 rely on the projection order:
                // RawContacts._ID first, then CONTACT_ID.
                result[0] = cursor.getLong(0);
                result[1] = cursor.getLong(1);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    public static String getContactPhoneNumberV2(Context context, String source_id) {
        return getContactContent(context, source_id, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    public static String getContactsNameV2(Context context, String source_id) {
        return getContactContent(context, source_id, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    /**
     * Shared lookup behind both V2 getters. It queries the phone data table for the row whose
     * Data._ID equals source_id and returns column 1, which is field because the projection lists
     * _ID first. It returns null for a null context, an empty id, a missing row or an exception.
     */
    private static String getContactContent(Context context, String source_id, String field) {
        String result = null;
        if (null == context || TextUtils.isEmpty(source_id)) {
            return result;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = { ContactsContract.Data._ID, field };
            String selection = ContactsContract.Data._ID + " = ? ";
            // source_id is bound as a selection argument for the "?" placeholder rather than
            // joined into the selection text.
            String[] selectionArgs = { source_id };
            cursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs,
                    null);

            if (null == cursor) {
                return result;
            }
            if (cursor.moveToFirst()) {
                result = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }


    /**
     * Collects every Email row of one contact. Matching on both CONTACT_ID and the email MIME type
     * keeps other data kinds with the same contact id out of the result. Exceptions are not
     * caught; only the cursor is closed.
     */
    public static List<Email> getContacterEmails(Context context, long contactId) {

        // 20 is only the initial capacity; the list grows past it as needed.
        List<Email> result = new ArrayList<Email>(20);

        ContentResolver cr = context.getContentResolver();
        Cursor emails = null;
        try {
            // 查询指定联系人的邮箱，id=contact_id
            emails = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[] {
                            ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.LABEL },
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=? AND "
                            + ContactsContract.Contacts.Data.MIMETYPE + "=?", new String[] {
                            String.valueOf(contactId), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },
                    null);
            if (emails == null || !emails.moveToFirst()) {
                return result;
            }

            // moveToFirst already positioned the cursor, so each pass reads the current row before
            // moveToNext and stops once isAfterLast. Indexes 0, 1 and 2 follow the projection
            // order DATA, TYPE, LABEL.
            for (; !emails.isAfterLast(); emails.moveToNext()) {
                Email mail = new Email();
                mail.TYPE = emails.getInt(1);
                mail.DATA = emails.getString(0);
                mail.LABEL = emails.getString(2);// 在用户自己定义标签时为自定义的标签，否则为null。
                result.add(mail);
            }
        } finally {
            if (emails != null) {
                emails.close();
            }
        }

        return result;
    }
}
