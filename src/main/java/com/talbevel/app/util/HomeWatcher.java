package com.talbevel.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talbevel.app.interfaces.OnHomePressedListener;

/**
 * Tells a listener when the user presses the home key (or holds it for the recent apps), which
 * the system announces by closing its dialogs with reason "homekey" or "recentapps".
 */
public class HomeWatcher {

	public static final String REASON_KEY = "reason";
	public static final String REASON_HOME_KEY = "homekey";
	public static final String REASON_RECENT_APPS = "recentapps";

	public final Context context;
	public final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	public OnHomePressedListener listener;
	public BroadcastReceiver receiver;
	private boolean registered;

	public HomeWatcher(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		boolean wasWatching = registered;
		stopWatch();
		this.listener = listener;
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra(REASON_KEY);
				if (HomeWatcher.this.listener == null || reason == null) {
					return;
				}
				if (reason.equals(REASON_HOME_KEY)) {
					HomeWatcher.this.listener.onHomePressed();
				} else if (reason.equals(REASON_RECENT_APPS)) {
					HomeWatcher.this.listener.onHomeLongPressed();
				}
			}
		};
		if (wasWatching) {
			startWatch();
		}
	}

	public void startWatch() {
		if (receiver != null && !registered) {
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void stopWatch() {
		if (receiver != null && registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
