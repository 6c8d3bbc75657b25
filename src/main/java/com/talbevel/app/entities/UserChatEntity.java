package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.database.DBAdapter;

import java.util.ArrayList;

/**
 * Local store access for the chat rooms (chat_room) of the courses and their messages
 * (chatroom_messages).
 */
public class UserChatEntity {

	public Context context;
	public String courseId;

	public UserChatEntity(Context context) {
		this.context = context;
	}

	public UserChatEntity(String courseId, Context context) {
		this.courseId = courseId;
		this.context = context;
	}

	/**
	 * A course's chat room by id, with its course name.
	 */
	public ArrayList<ChatRoomDto> getChatRoomDetailList(String courseId, String chatRoomId) {
		ArrayList<ChatRoomDto> rooms = new ArrayList<ChatRoomDto>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT r.chatroom_id, r.name, r.course, c.full_name, r.chattime FROM chat_room r"
				+ " LEFT JOIN course c ON c.course_server_id = r.course WHERE r.course=? AND r.chatroom_id=?", courseId, chatRoomId)) {
			ChatRoomDto room = new ChatRoomDto();
			room.chatId = row.get(0);
			room.chatRoomName = row.get(1);
			room.courseId = row.get(2);
			room.courseName = row.get(3);
			room.openTime = row.get(4);
			rooms.add(room);
		}
		return rooms;
	}

	/**
	 * Every visible chat room, one row each: [chatroom id, name, intro, opening time, schedule,
	 * time its messages are kept until, course id, course name].
	 */
	public ArrayList<ArrayList<String>> getChatRoomDetails() {
		return DBAdapter.selectRows("SELECT r.chatroom_id, r.name, r.message, r.chattime, IFNULL(r.schedule, 0),"
				+ " r.chattime + IFNULL(r.keepdays, 0) * 86400, r.course, c.full_name FROM chat_room r"
				+ " LEFT JOIN course c ON c.course_server_id = r.course WHERE IFNULL(r.visible_status, 1) != 0");
	}

	/**
	 * The messages of a chat room, oldest first, one row each: [message, author and time, local id].
	 */
	public ArrayList<ArrayList<String>> getChatPosts(String chatRoomId) {
		return DBAdapter.selectRows("SELECT message, user_name || '  ' || datetime(created_time, 'unixepoch', 'localtime'), id"
				+ " FROM chatroom_messages WHERE chatroom_id=? ORDER BY created_time", chatRoomId);
	}
}
