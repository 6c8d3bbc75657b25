package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Unread counts of the signed-in user's messages: message_inbox from course participants and
 * admin_message_inbox from the administrators. A message is unread while read_timestamp is 0.
 */
public class MessageEntity {

	public Context context;

	public MessageEntity(Context context) {
		this.context = context;
	}

	/**
	 * Unread participant messages; label names the kind of count asked for (unread).
	 */
	public int getUnreadMessageCount(String label) {
		return unreadCount("message_inbox", label);
	}

	public int getAdminUnreadMessageCount(String label) {
		return unreadCount("admin_message_inbox", label);
	}

	private int unreadCount(String table, String label) {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM " + table
				+ " WHERE useridto=? AND IFNULL(read_timestamp, 0)=0 AND IFNULL(is_deleted, 'N')='N'", ApplicationUtil.userId));
	}
}
