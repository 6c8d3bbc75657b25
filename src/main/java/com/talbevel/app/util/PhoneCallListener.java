package com.talbevel.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * While the device-security (theft) feature is on, records each phone call made or taken while
 * the app runs in security_call_log: the other number, its type (1 incoming, 2 outgoing, 3 missed),
 * its length in seconds and when it started. It listens from the moment it is created.
 */
public class PhoneCallListener extends PhoneStateListener {

	public static final String CALL_INCOMING = "1";
	public static final String CALL_OUTGOING = "2";
	public static final String CALL_MISSED = "3";

	public final Context context;
	public boolean ringing;
	public String number = "";
	public long startSeconds;
	/** The type of the call in progress, saved when the line goes idle. */
	public String saveOnIdle;

	public PhoneCallListener(Context context) {
		this.context = context;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (manager != null) {
				manager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} catch (SecurityException e) {
			ApplicationUtil.log.warn("phone state is not readable: " + e.getMessage());
		}
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		if (phoneNumber != null && !phoneNumber.isEmpty()) {
			number = phoneNumber;
		}
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			ringing = true;
			startSeconds = ApplicationUtil.getCurrentUnixTime();
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (!ringing) {
				startSeconds = ApplicationUtil.getCurrentUnixTime();
			}
			saveOnIdle = ringing ? CALL_INCOMING : CALL_OUTGOING;
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (saveOnIdle != null) {
				save(saveOnIdle, ApplicationUtil.getCurrentUnixTime() - startSeconds);
			} else if (ringing) {
				save(CALL_MISSED, 0);
			}
			ringing = false;
			saveOnIdle = null;
			number = "";
		}
	}

	public void save(String callType, long durationSeconds) {
		if (!ApplicationConstantBase.THEFT_FEATURE_MODE) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", ApplicationUtil.userId);
		boolean incoming = !CALL_OUTGOING.equals(callType);
		values.put("call_from", incoming ? number : "");
		values.put("call_to", incoming ? "" : number);
		values.put("call_type", callType);
		values.put("call_duration", String.valueOf(durationSeconds));
		values.put("timestamp", startSeconds);
		ApplicationUtil.getInstance().saveCourseInDB("security_call_log", null, values, context);
	}
}
