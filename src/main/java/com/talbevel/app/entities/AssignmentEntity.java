package com.talbevel.app.entities;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The assignments (and quizzes) of one topic, or of every course when no topic is set.
 */
public class AssignmentEntity {

	public String topicId;

	public AssignmentEntity(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * How many visible assignments of the topic the signed-in user has.
	 */
	public String getAssignmentCount() {
		return DBAdapter.selectValue("SELECT COUNT(DISTINCT a.server_id) FROM activities a"
				+ " JOIN activities_users au ON au.server_id = a.server_id AND au.user_id = ?"
				+ " WHERE a.topic_server_id=? AND a.visible != 0", ApplicationUtil.userId, topicId);
	}

	/**
	 * The visible assignments and quizzes of the selected member's courses (of the topic, when one
	 * is set), by closing time, one row each: [name, course and closing time, server id, module
	 * name, course id, topic id].
	 */
	public ArrayList<ArrayList<String>> getAssignmentsAndQuizzes() {
		String member = DBAdapter.selectedMemberId();
		String topic = topicId == null ? "" : topicId;
		return DBAdapter.selectRows("SELECT * FROM (SELECT a.name, IFNULL(c.full_name, ''), a.server_id, a.mod_name, a.course,"
				+ " a.topic_server_id, a.available_till FROM activities a LEFT JOIN course c ON c.course_server_id = a.course"
				+ " WHERE a.visible != 0 AND (?='' OR a.topic_server_id=?) AND a.course IN (SELECT course_server_id FROM course_user WHERE user_id=?)"
				+ " UNION SELECT q.name, IFNULL(c.full_name, ''), q.quiz_server_id, 'quiz', q.course_id, q.topic_id, q.available_till"
				+ " FROM quiz q LEFT JOIN course c ON c.course_server_id = q.course_id"
				+ " WHERE q.visible != 0 AND (?='' OR q.topic_id=?) AND q.course_id IN (SELECT course_server_id FROM course_user WHERE user_id=?))"
				+ " ORDER BY 7", topic, topic, member, topic, topic, member);
	}

	/**
	 * An assignment with the user's submission and the selected member's grade
	 * (assignment_grade_detail), one row or none: [name, description, closing time, course id,
	 * topic id, module name, submitted text, submission status, grade, grade comment].
	 */
	public ArrayList<ArrayList<String>> getAssignmentDetail(String serverId) {
		return DBAdapter.selectRows("SELECT a.name, a.description, a.available_till, a.course, a.topic_server_id, a.mod_name,"
				+ " s.text, s.status, g.grade, g.feedbackcomment FROM activities a"
				+ " LEFT JOIN assignment_submit s ON s.server_id = a.server_id AND s.user_id = ?"
				+ " LEFT JOIN assignment_grade_detail g ON g.assignment_server_id = a.server_id AND g.userid = ?"
				+ " WHERE a.server_id=? LIMIT 1", ApplicationUtil.userId, DBAdapter.selectedMemberId(), serverId);
	}

	/**
	 * Stores the user's submission of an assignment, an online text or a file (its name in the
	 * content folder) with its text, as waiting for upload.
	 */
	public void saveSubmission(String serverId, String moduleName, String text, String fileName) {
		ContentValues submission = new ContentValues();
		submission.put("topic_id", topicId);
		submission.put("server_id", serverId);
		submission.put("mod_name", moduleName);
		submission.put("type", fileName != null ? "file" : "onlinetext");
		submission.put("text", text);
		submission.put("file_name", fileName);
		submission.put("status", "0");
		submission.put("is_submit", "0");
		submission.put("user_id", ApplicationUtil.userId);
		submission.put("available_time", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		DBAdapter.upsert("assignment_submit", submission, "server_id=? AND user_id=?", serverId, ApplicationUtil.userId);
	}
}
