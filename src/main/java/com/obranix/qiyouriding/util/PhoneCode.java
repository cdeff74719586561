/*
 * Reacts to content changes by reading the newest SMS inbox row and handing every six-digit run in
 * its body to an SmsListener. Each onChange opens, scans and closes its own cursor, and the last
 * match found is kept in code.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneCode  extends ContentObserver {

    private Context mContext;
    private String mPhone;
    SmsListener mListener;
    Cursor mCursor;
    private String code;

    public interface SmsListener{
        void onResult(String code);
    }

    public PhoneCode(Context context, Handler handler,String phone ,SmsListener listener) {
        super(handler);
        mContext = context;
        mPhone=phone;
        mListener = listener;
    }

    public PhoneCode(Context context, Handler handler ,SmsListener listener) {
        super(handler);
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);

        // Changes reported on the raw SMS URI are skipped, so only other notifications trigger the
        // inbox query.
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        // Sorting by _id descending puts the most recent message first, so moveToFirst reads only
        // that one.
        mCursor = mContext.getContentResolver().query(inboxUri, new String[]{"_id", "address", "read", "body"}, null, null, "_id desc");
        try {
            if (mCursor == null || !mCursor.moveToFirst()) {
                return;
            }
            final String smsBody = mCursor.getString(mCursor.getColumnIndex("body"));
            Pattern pattern = Pattern.compile("(\\d{6})");
            Matcher matcher = pattern.matcher(smsBody);

            // find resumes after each match, so a body with 12345678 yields 123456 once, while two
            // separate codes produce two listener calls.
            while (matcher.find()) {
                code = matcher.group();
                if (mListener != null) {
                    mListener.onResult(matcher.group());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

}
