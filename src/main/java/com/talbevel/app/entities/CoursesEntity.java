package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store access for the courses a user is enrolled in (course joined with course_user) and
 * their teachers. The sync reads the syncing user's courses; the parent screens the selected kid's.
 */
public class CoursesEntity {

	public Context context;

	public CoursesEntity(Context context) {
		this.context = context;
	}

	/**
	 * The syncing user's visible courses, one row each: [course_server_id, full_name, short_name].
	 */
	public ArrayList<ArrayList<String>> getCourseAsPerEnrollment() {
		return DBAdapter.selectRows("SELECT c.course_server_id, c.full_name, c.short_name FROM course c"
				+ " JOIN course_user cu ON cu.course_server_id = c.course_server_id"
				+ " WHERE cu.user_id=? AND IFNULL(cu.visible_status, 1) != -1 GROUP BY c.course_server_id ORDER BY c.full_name",
				DBAdapter.syncUserId(context));
	}

	/**
	 * The syncing user's courses with the participant list's stored checksum (time of the newest
	 * enrolment fetched), one row each: [course_server_id, checksum or "0"].
	 */
	public ArrayList<ArrayList<String>> getCourseParticipant() {
		return DBAdapter.selectRows("SELECT cu.course_server_id, IFNULL(MAX(k.checksum_value), '0') FROM course_user cu"
				+ " LEFT JOIN checksum_users k ON k.course_id = cu.course_server_id AND k.service_name = ?"
				+ " WHERE cu.user_id=? AND IFNULL(cu.visible_status, 1) != -1 GROUP BY cu.course_server_id",
				ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL, DBAdapter.syncUserId(context));
	}

	/**
	 * The ids of every course a member of the parent is enrolled in.
	 */
	public String[] getCourseAsPerEnrollmentParent() {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT DISTINCT cu.course_server_id FROM course_user cu"
				+ " JOIN user u ON u.user_server_id = cu.user_id WHERE u.role IS NOT NULL AND u.role != 'parent'");
		String[] courseIds = new String[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			courseIds[i] = rows.get(i).get(0);
		}
		return courseIds;
	}

	/**
	 * The selected kid's visible courses, one row each: [full_name, course_server_id, short_name].
	 */
	public ArrayList<ArrayList<String>> getAllCoursesName() {
		return DBAdapter.selectRows("SELECT c.full_name, c.course_server_id, c.short_name FROM course c"
				+ " JOIN course_user cu ON cu.course_server_id = c.course_server_id"
				+ " WHERE cu.user_id=? AND IFNULL(cu.visible_status, 1) != -1 GROUP BY c.course_server_id ORDER BY c.full_name",
				DBAdapter.selectedMemberId());
	}

	/**
	 * The syncing user's enrolments, one row each: [enrol start, enrol end, course_server_id].
	 */
	public ArrayList<ArrayList<String>> getAllCoursesEnrollDate() {
		return DBAdapter.selectRows("SELECT user_course_enroll_startdate, user_course_enroll_enddate, course_server_id FROM course_user"
				+ " WHERE user_id=?", DBAdapter.syncUserId(context));
	}

	public void updateCourseStatus(ContentValues values, String courseId) {
		new CourseEntity(context).updateCourseStatus(values, courseId);
	}

	/**
	 * The teachers of the selected kid's courses, each once.
	 */
	public List<ParticipantListDTO> getAllParticipantParent(Context context) {
		ArrayList<ParticipantListDTO> teachers = new ArrayList<ParticipantListDTO>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT p.participant_server_id, p.course_server_id, p.first_name, p.last_name,"
				+ " p.email, p.phone1, p.city, p.country, p.role, p.photo_url FROM participant p"
				+ " JOIN course_user cu ON cu.course_server_id = p.course_server_id AND cu.user_id = ?"
				+ " WHERE p.role LIKE '%teacher%' GROUP BY p.participant_server_id ORDER BY p.first_name, p.last_name",
				DBAdapter.selectedMemberId())) {
			ParticipantListDTO teacher = new ParticipantListDTO();
			teacher.participantId = row.get(0);
			teacher.courseId = row.get(1);
			teacher.firstName = row.get(2);
			teacher.lastName = row.get(3);
			teacher.email = row.get(4);
			teacher.phone1 = row.get(5);
			teacher.city = row.get(6);
			teacher.country = row.get(7);
			teacher.role = row.get(8);
			teacher.imageArr = row.get(9);
			teacher.isAdminFlag = false;
			teachers.add(teacher);
		}
		return teachers;
	}

	/**
	 * The other participants of the selected member's courses, each once, by name, one row each:
	 * [name, role and course, participant id, course id, role, designation and organisation].
	 */
	public ArrayList<ArrayList<String>> getParticipantList() {
		return DBAdapter.selectRows("SELECT IFNULL(p.first_name, '') || ' ' || IFNULL(p.last_name, ''),"
				+ " IFNULL(p.role, '') || '  ' || IFNULL(c.full_name, ''), p.participant_server_id, p.course_server_id, p.role,"
				+ " TRIM(IFNULL(p.designation, '') || '  ' || IFNULL(p.organizer_name, '')) FROM participant p"
				+ " JOIN course_user cu ON cu.course_server_id = p.course_server_id AND cu.user_id = ?"
				+ " LEFT JOIN course c ON c.course_server_id = p.course_server_id"
				+ " WHERE p.participant_server_id != ? GROUP BY p.participant_server_id ORDER BY p.first_name, p.last_name",
				DBAdapter.selectedMemberId(), DBAdapter.selectedMemberId());
	}

	/**
	 * The selected member's visible courses with their completion, one row each: [full name,
	 * completion percent, course_server_id].
	 */
	public ArrayList<ArrayList<String>> getCourseProgress() {
		return DBAdapter.selectRows("SELECT c.full_name, CAST(IFNULL(cu.completion, 0) AS INTEGER), c.course_server_id FROM course c"
				+ " JOIN course_user cu ON cu.course_server_id = c.course_server_id"
				+ " WHERE cu.user_id=? AND IFNULL(cu.visible_status, 1) != -1 GROUP BY c.course_server_id ORDER BY c.full_name",
				DBAdapter.selectedMemberId());
	}
}
