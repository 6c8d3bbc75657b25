package com.talbevel.app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * IMEI and SIM state of each SIM slot (two at most). Values the system does not give this app
 * (no permission, no such slot, Android before 6) are null or false.
 */
public class TelephonyInfo {

	public static TelephonyInfo telephonyInfo;

	public String imeiSIM1;
	public String imeiSIM2;
	public boolean isSIM1Ready;
	public boolean isSIM2Ready;

	/** The device's SIM details, read again on each call since SIMs come and go. */
	public static synchronized TelephonyInfo getInstance(Context context) {
		if (telephonyInfo == null) {
			telephonyInfo = new TelephonyInfo();
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyInfo.imeiSIM1 = imei(manager, 0);
		telephonyInfo.imeiSIM2 = imei(manager, 1);
		telephonyInfo.isSIM1Ready = simReady(manager, 0);
		telephonyInfo.isSIM2Ready = simReady(manager, 1);
		return telephonyInfo;
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}

	public boolean isDualSIM() {
		return imeiSIM2 != null;
	}

	private static String imei(TelephonyManager manager, int slot) {
		if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || slot >= manager.getPhoneCount()) {
			return null;
		}
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei(slot) : manager.getDeviceId(slot);
		} catch (SecurityException e) {
			return null;
		}
	}

	private static boolean simReady(TelephonyManager manager, int slot) {
		if (manager == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return slot < manager.getPhoneCount() && manager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
		}
		return slot == 0 && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
