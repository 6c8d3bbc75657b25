package com.talbevel.app.entities;

import android.os.Bundle;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Details of one assignment or quiz for the screens a calendar entry opens.
 */
public class AssignmentQuizDetailEntity {

	/**
	 * One assignment of a course, one row of 28 columns: 0 local id, 1 name, 2 opening time, 3
	 * closing time, 4 description, 5 cmid, 6 server id, 7 topic id, 8 module name, 9 type, 10 the
	 * user's submission state, 11 view mode (1 once the user submitted), 12 resubmit flag, 13
	 * prevent late, 14 locked ("true"/"false"), 15 lock message, 16 course id, 17 modified time,
	 * 18 sequence, 19 visible, 20 graded, 21 course name, 22 online text allowed, 23 file upload
	 * allowed, 24 the user's grade, 25 lowest grade, 26 highest grade, 27 teacher.
	 */
	public ArrayList<ArrayList<String>> getSingleAssignmentDetail(String courseId, String serverId, String moduleName) {
		String userId = ApplicationUtil.userId;
		return DBAdapter.selectRows("SELECT a.id, a.name, a.available_from, a.available_till, a.description, a.cmid, a.server_id,"
				+ " a.topic_server_id, a.mod_name, a.type, IFNULL(au.is_submit, '0'), CASE WHEN au.is_submit = '1' THEN '1' ELSE '0' END,"
				+ " a.resubmitflag, a.preventlate, CASE WHEN lm.is_access = 'false' THEN 'true' ELSE 'false' END, lm.lock_message,"
				+ " a.course, a.modified_time, a.sequence, a.visible, IFNULL(au.graded, 0), c.full_name,"
				+ " CASE WHEN ac.is_online_type IN ('1', 'true') THEN 'true' ELSE 'false' END,"
				+ " CASE WHEN ac.is_file_type IN ('1', 'true') THEN 'true' ELSE 'false' END,"
				+ " CAST(IFNULL(g.grade, 0) AS INTEGER), '0', CAST(IFNULL(a.grade, 100) AS INTEGER), c.teacher"
				+ " FROM activities a LEFT JOIN course c ON c.course_server_id = a.course"
				+ " LEFT JOIN activities_users au ON au.server_id = a.server_id AND au.user_id = ?"
				+ " LEFT JOIN activities_config ac ON ac.assignment_server_id = a.server_id"
				+ " LEFT JOIN assignment_grade_detail g ON g.assignment_server_id = a.server_id AND g.userid = ?"
				+ " LEFT JOIN lock_module lm ON lm.lock_server_id = a.server_id AND lm.module_name = ?"
				+ " WHERE a.course=? AND a.server_id=? LIMIT 1",
				userId, userId, moduleName.toLowerCase(), courseId, serverId);
	}

	/**
	 * The arguments TalbevelQuizStartActivity opens a quiz with, read from the stored quiz and
	 * the user's attempts.
	 */
	public Bundle getSingleQuizAssignmentDetail(String courseId, String topicId, String quizServerId, String moduleName) {
		Bundle bundle = new Bundle();
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT q.quiz_server_id, q.name, q.description, q.available_from,"
				+ " q.available_till, q.total_attempt, IFNULL(qu.my_attempt, 0), q.duration, q.display_feedback, q.topic_name, q.cmid"
				+ " FROM quiz q LEFT JOIN quiz_user qu ON qu.quiz_server_id = q.quiz_server_id AND qu.user_id = ?"
				+ " WHERE q.quiz_server_id=? LIMIT 1", ApplicationUtil.userId, quizServerId);
		if (rows.isEmpty()) {
			return bundle;
		}
		ArrayList<String> row = rows.get(0);
		bundle.putString("activityType", moduleName);
		bundle.putString("quizid", row.get(0));
		bundle.putString("quiz_name", row.get(1));
		bundle.putString("quiz_desc", row.get(2));
		bundle.putString("quiz_start_time", row.get(3));
		bundle.putString("quiz_end_time", row.get(4));
		bundle.putString("allow_attempt", row.get(5));
		bundle.putString("myattempt", row.get(6));
		bundle.putString("quizduration", row.get(7));
		bundle.putString("duration", row.get(7));
		bundle.putString("displayfeedback", row.get(8));
		bundle.putString("quiztopicname", row.get(9));
		bundle.putString("quizcmIdValue", row.get(10));
		bundle.putString("courseId", courseId);
		bundle.putString("topicId", topicId);
		return bundle;
	}
}
