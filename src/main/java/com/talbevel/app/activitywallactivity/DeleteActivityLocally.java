package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Push event of an item deleted on the server: removes its wall entries and, for a message, the
 * message itself; for other content it starts the deleted-content sync, which removes it from
 * the content tables.
 */
public class DeleteActivityLocally extends WallItemActivity {

	@Override
	public void run() {
		if (messsageData == null) {
			return;
		}
		try {
			DBAdapter.getInstance(activityContext);
			SQLiteDatabase db = DBAdapter.getDatabase();
			String[] id = new String[]{messsageData.getActivityId()};
			db.delete("activity_wall", "entity_id=?", id);
			db.delete("activity_notification", "entity_id=?", id);
			if ("message".equalsIgnoreCase(messsageData.getActivityType())) {
				db.delete("message_inbox", "server_id=? and mod_name='message'", id);
			} else {
				SyncManager.getInstance().syncDeletedContent(activityContext);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
	}

	@Override
	public String getSyncedServiceName() {
		return null;
	}

	@Override
	public void startItemSync() {
	}

	@Override
	public String getNotificationText() {
		return "";
	}
}
