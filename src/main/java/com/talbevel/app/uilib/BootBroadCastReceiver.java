/*
 * Broadcast receiver that, on any intent, starts ApplicationUtil.getFirstTimeInternalStoragePath
 * with a new Handler and the received context. Messages sent back through that Handler are not
 * acted on.
 */
package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.log.AppLogger;

public class BootBroadCastReceiver extends BroadcastReceiver {
	public Handler copyToSdCardHandler;
	public float batteryLevel = 0;
	public AppLogger printLog = TextHelpers.createSink();

	public Context ctx;

	/**
	 * Logs a fixed message for any message it receives and returns false, so the message is not
	 * treated as handled.
	 */
	public Handler progressDBHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			printLog.logValue("BootBroadCastReceiver ", "Activity resume Talbevel launcher is not set dafault go to set Launcher screen");
			return false;
		}
	});
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A fresh Handler is created on each broadcast; its callback returns false for every
		// message, whatever the value of msg.what.
		copyToSdCardHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what > 1) {
				}
				return false;
			}
		});
		ApplicationUtil.getFirstTimeInternalStoragePath(copyToSdCardHandler, context);
	}
}
