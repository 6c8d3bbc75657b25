package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;

import java.util.ArrayList;

/**
 * The message thread between the user and one participant (message_inbox) or one administrator
 * (admin_message_inbox). A message id narrows a thread to that message and its replies.
 */
public class MessageWebEntity {

	public static final String COLUMNS = "id, server_id, useridfrom, useridto, sendername, fullmessage, timecreated,"
			+ " message_type, uploaded_file_name, read_timestamp, content_server_id, reply_message_server_id";

	public Context context;
	public AppLogger printLog;

	public MessageWebEntity(Context context) {
		this.context = context;
	}

	public MessageWebEntity(Context context, AppLogger printLog) {
		this.context = context;
		this.printLog = printLog;
	}

	/**
	 * The non-deleted messages between userId and participantId, sorted by time (sortOrder ASC or
	 * DESC), rows pageStart to pageEnd. messageFilter, unless empty or "all", keeps the messages
	 * whose subject or text contains it.
	 */
	public ArrayList<MessageChatBean> getParicipantMessageList(String userId, String participantId, String messageId,
			String messageFilter, String sortOrder, int pageStart, int pageEnd) {
		boolean filtered = messageFilter != null && !messageFilter.isEmpty() && !messageFilter.equalsIgnoreCase("all");
		String order = "ASC".equalsIgnoreCase(sortOrder) ? "ASC" : "DESC";
		return messages("message_inbox", userId, participantId, messageId,
				" AND IFNULL(is_deleted, 'N')='N' AND (? OR subject LIKE ? OR fullmessage LIKE ?)"
				+ " ORDER BY CAST(timecreated AS INTEGER) " + order + " LIMIT " + Math.max(0, pageEnd - pageStart) + " OFFSET " + Math.max(0, pageStart),
				filtered ? "0" : "1", "%" + messageFilter + "%", "%" + messageFilter + "%");
	}

	/**
	 * The discussion between userId and the administrator participantId, oldest first.
	 */
	public ArrayList<MessageChatBean> getAdminMessageListDiscussion(String userId, String participantId, String messageId) {
		return messages("admin_message_inbox", userId, participantId, messageId,
				" AND IFNULL(is_deleted, 'N')='N' ORDER BY CAST(timecreated AS INTEGER) ASC");
	}

	private ArrayList<MessageChatBean> messages(String table, String userId, String participantId, String messageId,
			String tail, String... tailArgs) {
		boolean oneThread = messageId != null && !messageId.isEmpty() && !messageId.equals("0");
		String[] args = new String[6 + tailArgs.length];
		args[0] = userId;
		args[1] = participantId;
		args[2] = participantId;
		args[3] = userId;
		args[4] = oneThread ? "0" : "1";
		args[5] = oneThread ? messageId : "";
		System.arraycopy(tailArgs, 0, args, 6, tailArgs.length);
		String replyColumn = table.equals("message_inbox") ? "reply_message_server_id" : "'0'";
		ArrayList<MessageChatBean> messages = new ArrayList<MessageChatBean>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT " + COLUMNS.replace("reply_message_server_id", replyColumn) + " FROM " + table
				+ " WHERE ((useridfrom=? AND useridto=?) OR (useridfrom=? AND useridto=?))"
				+ " AND (? OR server_id=? OR " + replyColumn + "=?6)" + tail, args)) {
			MessageChatBean message = new MessageChatBean();
			message.localMessageId = row.get(0);
			message.messageId = row.get(1);
			message.senderId = row.get(2);
			message.receiverId = row.get(3);
			message.senderName = row.get(4);
			// the key deleteMessage matches (DeleteMultipleMsgThread passes receiverName)
			message.receiverName = row.get(0);
			message.messageText = row.get(5);
			message.timestamp = row.get(6);
			message.messageType = row.get(7);
			message.status = row.get(7) == null ? 0 : Integer.parseInt(row.get(7));
			message.fileName = row.get(8);
			message.isRead = row.get(9) != null && !row.get(9).equals("0");
			message.attachmentUrl = row.get(10);
			message.replyTo = row.get(11);
			messages.add(message);
		}
		if (printLog != null) {
			printLog.logValue("message thread", table + " " + messages.size());
		}
		return messages;
	}

	/**
	 * Marks what participantId sent to userId as read now.
	 */
	public void updateMessageReadStatus(String userId, String participantId, boolean isAdmin) {
		ContentValues values = new ContentValues();
		values.put("read_timestamp", ApplicationUtil.getCurrentUnixTime());
		DBAdapter.update(isAdmin ? "admin_message_inbox" : "message_inbox", values,
				"useridfrom=? AND useridto=? AND IFNULL(read_timestamp, 0)=0", participantId, userId);
	}
}
