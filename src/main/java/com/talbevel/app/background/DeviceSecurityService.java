package com.talbevel.app.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the device's theft protection (ApplicationConstantBase.THEFT_FEATURE_MODE) is on, so
 * that the launch screen can tell, by its name, whether protection is active. It stays started
 * until it is stopped.
 */
public class DeviceSecurityService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
