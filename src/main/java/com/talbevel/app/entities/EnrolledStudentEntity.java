package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.shared.core.model.EnrollStudentArraySerialized;

/**
 * Stores the students enrolled in the teacher's courses (enrolled_student, one row per student,
 * and enroll_student_course, one per student and course).
 */
public class EnrolledStudentEntity {

	/**
	 * Stores one page in one transaction; false when it could not be stored.
	 */
	public boolean saveEnrolledStudentList(final EnrollStudentArraySerialized page, Context context) {
		return DBAdapter.inTransaction(() -> {
			long now = ApplicationUtil.getCurrentUnixTime();
			for (ParticipantListDTO student : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("studentId", student.participantId);
				values.put("firstName", student.firstName);
				values.put("lastname", student.lastName);
				values.put("email", student.email);
				values.put("mobile", student.phone1);
				values.put("timestamp", now);
				DBAdapter.upsert("enrolled_student", values, "studentId=?", student.participantId);
				ContentValues course = new ContentValues();
				course.put("studentId", student.participantId);
				course.put("enroll_courseId", student.courseId);
				course.put("enrollmentDate", now);
				course.put("enrollmentStatus", "1");
				DBAdapter.upsert("enroll_student_course", course, "studentId=? AND enroll_courseId=?", student.participantId, student.courseId);
			}
		});
	}
}
