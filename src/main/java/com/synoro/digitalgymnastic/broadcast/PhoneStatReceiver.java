/*
 * Reacts to phone call state broadcasts only while UtilsSharePreference.ifTellCalling() is true.
 * Idle and off-hook states both end the call notice through tellCallStop. Ringing looks up a
 * contact name for the incoming number. It then passes either "isName" with that name or
 * "isNumber" with the raw number to tellCalling.
 */
package com.synoro.digitalgymnastic.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

public class PhoneStatReceiver extends BroadcastReceiver {

	String TAG = "PhoneStatReceiver";
	TelephonyManager mTelMgr;

	@Override
	public void onReceive(Context context, Intent intent) {

		mTelMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is read from TelephonyManager at the moment of receipt, not from the intent's
		// extras.
		switch (mTelMgr.getCallState()) {
		// An idle state after ringing and an answered (off-hook) call both stop the notice in the
		// same way.
		case TelephonyManager.CALL_STATE_IDLE:   //挂断CALL_STATE_IDLE 
			if (UtilsSharePreference.ifTellCalling()) {
				UtilLog.e(TAG, "CALL_STATE_IDLE 挂断");
				HikoDigitalgyApplication.getInstance().tellCallStop();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:   //接听
			if (UtilsSharePreference.ifTellCalling()) {
				UtilLog.e(TAG, "CALL_STATE_OFFHOOK,接听");
				HikoDigitalgyApplication.getInstance().tellCallStop();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:   //来电CALL_STATE_RINGING
			if (UtilsSharePreference.ifTellCalling()) {
				// The number comes from the broadcast's incoming_number extra; the name lookup
				// below uses it as given.
				String number = intent.getStringExtra("incoming_number");
				UtilLog.e(TAG, "来电:" + number);
				String _numberName = getContactName(number);
				if (!TextUtils.isEmpty(_numberName)) {
					HikoDigitalgyApplication.getInstance().tellCalling(
							"isName", _numberName);
				} else {
					HikoDigitalgyApplication.getInstance().tellCalling(
							"isNumber", number);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Walks every contact and runs one phone query per contact, comparing numbers by exact string
	 * equality. A number stored with spaces or a country prefix therefore does not match the plain
	 * incoming digits. The break leaves only the inner loop, so a later contact with the same
	 * number replaces the name: the last match wins. Returns null when nothing matches.
	 */
	private String getContactName(String phoneNumber) {
		String _CallName = null;
		ContentResolver cr = HikoDigitalgyApplication.getInstance()
				.getApplicationContext().getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cursor.moveToNext()) {
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 获取号码信息
			Cursor phone = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			while (phone.moveToNext()) {
				String strPhoneNumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String _name = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				if (strPhoneNumber.equals(phoneNumber)) {
					UtilLog.e(TAG, "strPhoneNumber:" + strPhoneNumber
							+ "-->name+" + _name);
					_CallName = _name;
					break;
				}
			}
			phone.close();
		}
		cursor.close();

		return _CallName;
	}
}
