package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Student;

import java.util.ArrayList;

/**
 * Local store access for one course's enrolment (course_user), its participants and the selected
 * kid's progress over its courses.
 */
public class CourseEntity {

	public Context context;
	public String courseId;

	public CourseEntity() {
		this.context = ApplicationUtil.getApplicatioContext();
	}

	public CourseEntity(Context context) {
		this.context = context;
	}

	public CourseEntity(String courseId) {
		this.context = ApplicationUtil.getApplicatioContext();
		this.courseId = courseId;
	}

	/**
	 * Updates the syncing user's enrolment in a course (is_subscribed, visible_status…); true when
	 * a row changed.
	 */
	public boolean updateCourseStatus(ContentValues values, String courseId) {
		return DBAdapter.update("course_user", values, "course_server_id=? AND user_id=?", courseId, DBAdapter.syncUserId(context)) > 0;
	}

	/**
	 * The selected kid's progress over its courses: [number of courses, average completion in
	 * whole percent, "completed of total courses completed"]. The completion of a course is its
	 * course_user.completion percentage.
	 */
	public ArrayList<String> getAllCoursePercentageChild() {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT COUNT(*), IFNULL(ROUND(AVG(CAST(IFNULL(completion, 0) AS REAL))), 0),"
				+ " SUM(CASE WHEN CAST(completion AS REAL) >= 100 THEN 1 ELSE 0 END) FROM course_user WHERE user_id=?",
				DBAdapter.selectedMemberId());
		ArrayList<String> row = rows.get(0);
		ArrayList<String> progress = new ArrayList<String>();
		progress.add(row.get(0));
		progress.add(String.valueOf((int) Double.parseDouble(row.get(1))));
		progress.add((row.get(2) == null ? "0" : row.get(2)) + " of " + row.get(0) + " courses completed");
		return progress;
	}

	/**
	 * A participant by server id, from the course participants or else the administrators;
	 * isAdminFlag tells which. With isAdmin only the administrators are searched.
	 */
	public ParticipantListDTO getParticipantListById(Context context, String participantId, boolean isAdmin) {
		ParticipantListDTO participant = new ParticipantListDTO();
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		if (!isAdmin) {
			rows = DBAdapter.selectRows("SELECT participant_server_id, course_server_id, first_name, last_name, email, phone1, city, country, role"
					+ " FROM participant WHERE participant_server_id=? LIMIT 1", participantId);
		}
		participant.isAdminFlag = rows.isEmpty();
		if (rows.isEmpty()) {
			rows = DBAdapter.selectRows("SELECT participant_server_id, '', first_name, last_name, email, phone1, city, country, role"
					+ " FROM participant_admin WHERE participant_server_id=? LIMIT 1", participantId);
		}
		if (!rows.isEmpty()) {
			ArrayList<String> row = rows.get(0);
			participant.participantId = row.get(0);
			participant.courseId = row.get(1);
			participant.firstName = row.get(2);
			participant.lastName = row.get(3);
			participant.email = row.get(4);
			participant.phone1 = row.get(5);
			participant.city = row.get(6);
			participant.country = row.get(7);
			participant.role = row.get(8);
		}
		return participant;
	}

	/**
	 * A course's students, of one group when groupServerId is given (participant.groups holds the
	 * comma separated group ids), in name order. withSelf keeps the signed-in user in the list.
	 */
	public ArrayList<Student> getStudentOnCourseGroup(Context context, String courseServerId, String groupServerId, boolean withSelf) {
		ArrayList<Student> students = new ArrayList<Student>();
		boolean byGroup = groupServerId != null && groupServerId.trim().length() > 0;
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT participant_server_id, first_name, last_name FROM participant"
				+ " WHERE course_server_id=? AND role='student' AND (? OR participant_server_id != ?)"
				+ " AND (? OR ',' || groups || ',' LIKE '%,' || ? || ',%') ORDER BY first_name, last_name",
				courseServerId, withSelf ? "1" : "0", ApplicationUtil.userId, byGroup ? "0" : "1", byGroup ? groupServerId : "")) {
			Student student = new Student();
			student.setStudentId(row.get(0));
			student.studentName = row.get(1) + " " + row.get(2);
			student.setCourseServerId(courseServerId);
			student.setGroupServerId(byGroup ? groupServerId : "");
			students.add(student);
		}
		return students;
	}

	/**
	 * The visible topics of a course in order, one row each: [topic name, server id].
	 */
	public ArrayList<ArrayList<String>> getTopicList(String courseServerId) {
		return DBAdapter.selectRows("SELECT topic_name, topic_server_id FROM topic WHERE course_server_id=?"
				+ " AND IFNULL(visible, '1') != '0' ORDER BY sequence", courseServerId);
	}

	/**
	 * The visible contents and pages of a topic in order, one row each: [name, module name, server
	 * id, address, summary (a page's text), sequence].
	 */
	public ArrayList<ArrayList<String>> getTopicContent(String topicServerId) {
		return DBAdapter.selectRows("SELECT name, mod_name, server_id, IFNULL(file_url, mod_url), summary, sequence FROM content"
				+ " WHERE topic_id=? AND IFNULL(visible, 1) != 0 UNION SELECT page_name, IFNULL(modname, 'page'), page_id, '', content,"
				+ " sequence FROM page_list WHERE topic_id=? AND IFNULL(Visible_status, 1) != 0 ORDER BY 6", topicServerId, topicServerId);
	}

	/**
	 * The blocks of a topic in order, one row each: [block name, section name, block id].
	 */
	public ArrayList<ArrayList<String>> getTopicBlocks(String topicServerId) {
		return DBAdapter.selectRows("SELECT block_name, section_name, block_unique_id FROM blocks WHERE topic_server_id=?"
				+ " AND IFNULL(edit_or_delete, 'N') != 'D' ORDER BY sequence", topicServerId);
	}

	/**
	 * The topic a bookmark points at, or "".
	 */
	public String getBookmarkTopic(String bookmarkId) {
		return DBAdapter.selectValue("SELECT topic_id FROM book_mark WHERE id=?", bookmarkId);
	}
}
