package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Local store access for forum discussions and posts. A discussion added on the device keeps
 * server_discussion_id 0 and its first post sent_status 0 until the upload gives them server ids.
 */
public class ForumEntity {

	public Context context;
	public String courseId;
	public String forumId;

	public ForumEntity(Context context) {
		this.context = context;
	}

	public ForumEntity(String courseId, String forumId, Context context) {
		this.courseId = courseId;
		this.forumId = forumId;
		this.context = context;
	}

	/**
	 * The discussion a post belongs to: one row [discussion server id, discussion name, forum id].
	 */
	public ArrayList<ArrayList<String>> getDiscussionPostDetail(String postId) {
		return DBAdapter.selectRows("SELECT d.server_discussion_id, d.name, d.forum FROM forum_post p"
				+ " JOIN forum_discusstion d ON d.server_discussion_id = p.discussion WHERE p.server_post_id=? LIMIT 1", postId);
	}

	/**
	 * Stores a new discussion of this course's forum with its first post, waiting for upload;
	 * returns the discussion's local id.
	 */
	public long addForumDiscussion(String subject, String message, String forumId) {
		long now = ApplicationUtil.getCurrentUnixTime();
		SQLiteDatabase db = DBAdapter.getDatabase();
		db.beginTransaction();
		try {
			ContentValues discussion = new ContentValues();
			discussion.put("server_discussion_id", 0);
			discussion.put("course", courseId);
			discussion.put("forum", forumId);
			discussion.put("name", subject);
			discussion.put("userid", ApplicationUtil.userId);
			discussion.put("user_name", ApplicationUtil.fname + " " + ApplicationUtil.lname);
			discussion.put("message", message);
			discussion.put("modified_time", now);
			long discussionId = db.insert("forum_discusstion", null, discussion);
			insertPost(db, String.valueOf(discussionId), subject, message, forumId, now);
			db.setTransactionSuccessful();
			return discussionId;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The visible forums of a course, or of every course when courseId is empty, one row each:
	 * [name, intro, server forum id, course id].
	 */
	public ArrayList<ArrayList<String>> getForumList(String courseId) {
		return DBAdapter.selectRows("SELECT name, intro, server_forum_id, course FROM forum WHERE IFNULL(visible, 1) != 0"
				+ " AND (?='' OR course=?) GROUP BY server_forum_id ORDER BY sequence, name", courseId, courseId);
	}

	/**
	 * The discussions of a forum (of every forum of the course, or of all, when an id is empty),
	 * newest first, one row each: [name, author, discussion key, forum id, course id]. The key is
	 * the server id, or the local id of a discussion not uploaded yet, as its posts carry it.
	 */
	public ArrayList<ArrayList<String>> getDiscussionList(String courseId, String forumId) {
		return DBAdapter.selectRows("SELECT name, user_name, CASE WHEN IFNULL(server_discussion_id, 0)=0 THEN id"
				+ " ELSE server_discussion_id END, forum, course FROM forum_discusstion WHERE (?='' OR forum=?) AND (?='' OR course=?)"
				+ " ORDER BY modified_time DESC", forumId, forumId, courseId, courseId);
	}

	/**
	 * The posts of a discussion, oldest first, one row each: [message, author and subject, local id].
	 */
	public ArrayList<ArrayList<String>> getDiscussionPosts(String discussionKey) {
		return DBAdapter.selectRows("SELECT message, user_name || ': ' || IFNULL(subject, ''), id FROM forum_post WHERE discussion=?"
				+ " ORDER BY created", discussionKey);
	}

	/**
	 * Whether the server has the discussion of this key (a discussion not uploaded yet is keyed by its local id).
	 */
	public boolean onServer(String discussionKey) {
		return !DBAdapter.selectValue("SELECT COUNT(*) FROM forum_discusstion WHERE server_discussion_id=?", discussionKey).equals("0");
	}

	/**
	 * Stores a reply to a discussion, waiting for upload (sent_status 0); returns its local id.
	 */
	public long addForumPost(String discussionKey, String subject, String message) {
		return insertPost(DBAdapter.getDatabase(), discussionKey, subject, message, forumId, ApplicationUtil.getCurrentUnixTime());
	}

	/**
	 * Stores the user's post, waiting for upload (sent_status 0), in forum_post and its search copy;
	 * returns its local id.
	 */
	private static long insertPost(SQLiteDatabase db, String discussionKey, String subject, String message, String forumId,
			long now) {
		ContentValues post = new ContentValues();
		post.put("server_post_id", 0);
		post.put("discussion", discussionKey);
		post.put("parent", 0);
		post.put("from_user_id", ApplicationUtil.userId);
		post.put("user_name", ApplicationUtil.fname + " " + ApplicationUtil.lname);
		post.put("created", now);
		post.put("modified_time", now);
		post.put("subject", subject);
		post.put("message", message);
		post.put("sent_status", 0);
		post.put("forum_id", forumId);
		long postId = db.insert("forum_post", null, post);
		post.put("id", postId);
		db.insert("forum_post_Virtual", null, post);
		return postId;
	}
}
