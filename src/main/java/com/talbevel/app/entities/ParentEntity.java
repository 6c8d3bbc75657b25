package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssessmentResult;

import java.util.ArrayList;

/**
 * The selected kid's homework for the parent screens: its visible assignments (activities with
 * the kid's activities_users row), by state. "Graded" ones have marks for the kid, "Submitted on"
 * ones are submitted and not graded, the others ("Due date") are still to do.
 */
public class ParentEntity {

	public static final String GRADED = "Graded";
	public static final String SUBMITTED = "Submitted on";
	public static final String DUE = "Due date";

	public Context context;

	public ParentEntity() {
		this.context = ApplicationUtil.getApplicatioContext();
	}

	public ParentEntity(Context context) {
		this.context = context;
	}

	public ArrayList<AssessmentResult> getGradedCategory() {
		return getHomeworkBasedOnCategory(GRADED);
	}

	public ArrayList<AssessmentResult> getHomeWorkCategory() {
		return getHomeworkBasedOnCategory(DUE);
	}

	/**
	 * The homework in one state (Graded, Submitted on, or anything else for to do), each with its
	 * name, topic, teacher, the date of that state and, when graded, the marks out of 100.
	 */
	public ArrayList<AssessmentResult> getHomeworkBasedOnCategory(String category) {
		String state;
		if (GRADED.equalsIgnoreCase(category)) {
			state = "m.id IS NOT NULL OR au.graded = 1";
		} else if (SUBMITTED.equalsIgnoreCase(category)) {
			state = "m.id IS NULL AND IFNULL(au.graded, 0) = 0 AND au.is_submit = '1'";
		} else {
			state = "m.id IS NULL AND IFNULL(au.graded, 0) = 0 AND IFNULL(au.is_submit, '0') != '1'";
		}
		String memberId = DBAdapter.selectedMemberId();
		ArrayList<AssessmentResult> homework = new ArrayList<AssessmentResult>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT a.name, a.topic_name, c.teacher,"
				+ " CASE WHEN m.id IS NOT NULL THEN m.grading_time WHEN au.is_submit = '1' THEN g.timemodified ELSE a.available_till END,"
				+ " CASE WHEN m.id IS NOT NULL THEN CAST(ROUND(m.user_marks * 100.0 / m.hightest_marks) AS INTEGER) ELSE g.grade END"
				+ " FROM activities a JOIN activities_users au ON au.server_id = a.server_id AND au.user_id = ?"
				+ " LEFT JOIN course c ON c.course_server_id = a.course"
				+ " LEFT JOIN assignment_marks m ON m.activity_server_id = a.server_id AND m.user_id = ? AND m.type = 'assignment'"
				+ " LEFT JOIN assignment_grade_detail g ON g.assignment_server_id = a.server_id AND g.userid = ?"
				+ " WHERE a.visible != 0 AND (" + state + ") GROUP BY a.server_id ORDER BY a.available_till",
				memberId, memberId, memberId)) {
			AssessmentResult result = new AssessmentResult();
			result.setName(row.get(0));
			result.setTopicName(row.get(1));
			result.setTeacher(row.get(2));
			result.setDate(row.get(3));
			result.setMarks(row.get(4));
			result.setCategory(category);
			homework.add(result);
		}
		return homework;
	}
}
