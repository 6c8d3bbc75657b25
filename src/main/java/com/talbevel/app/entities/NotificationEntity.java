package com.talbevel.app.entities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Local store access for the push notifications kept in notification_message: message is the
 * payload JSON, actvity_type the module it concerns, is_synced 0 while its data still has to be
 * fetched, read_status 0 until the module is opened. A notification's row id is its ticker.
 */
public class NotificationEntity {

	public Context context;

	public NotificationEntity(Context context) {
		this.context = context;
	}

	/**
	 * Stores a received push; state 0 keeps it pending until a user is signed in.
	 */
	public long addNotification(String message, int state, SNSDataDTO messageData) {
		ContentValues values = new ContentValues();
		values.put("message", message);
		values.put("modified_time", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		values.put("is_synced", state);
		values.put("read_status", "0");
		values.put("actvity_type", messageData.getActivityType());
		return DBAdapter.getDatabase().insert("notification_message", null, values);
	}

	/**
	 * The pushes still pending, oldest first, one row each: [ticker, payload JSON].
	 */
	public ArrayList<ArrayList<String>> getPendingNotification(Context context) {
		return DBAdapter.selectRows("SELECT id, message FROM notification_message WHERE is_synced=0 ORDER BY id");
	}

	/**
	 * Marks the push with this ticker as handled.
	 */
	public void updateNotfication(String ticker) {
		ContentValues values = new ContentValues();
		values.put("is_synced", 1);
		DBAdapter.update("notification_message", values, "id=?", ticker);
	}

	/**
	 * The unread pushes per module, one row each: [activity type, count].
	 */
	public ArrayList<ArrayList<String>> getNewNotificationUnread(Context context) {
		return DBAdapter.selectRows("SELECT actvity_type, COUNT(*) FROM notification_message"
				+ " WHERE read_status='0' GROUP BY actvity_type ORDER BY actvity_type");
	}

	/**
	 * Marks a module's pushes as read.
	 */
	public void updateNotficationModule(String module) {
		ContentValues values = new ContentValues();
		values.put("read_status", "1");
		DBAdapter.update("notification_message", values, "actvity_type=?", module);
	}
}
