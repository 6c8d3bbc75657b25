/*
 * Fetches the enrolled-course details of the user in lgnDTO and upserts one
 * professional_course_detail row per course. createRequestParams builds the form parameters and
 * the tokenised URL. run gets the reply through getResponseFromServer and passes it to
 * saveCourses, and reportDownload receives saveCourses' boolean outcome.
 */
package app.lms.core.service.tasks;

import android.content.ContentValues;

import com.google.gson.JsonObject;
import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sync worker for the professional-course details of the courses the syncing user is enrolled in
 * (fee type, category, featured teacher, certificate, organization), kept in
 * professional_course_detail.
 */
public class ProCoursesListSyncService extends SyncBaseActivity implements Runnable {

	public ProCoursesListSyncService() {
		entityClassName = ProCoursesListSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_for_student_course_detail";
	}

	@Override
	public void createRequestParams() {
		// The timestamp is turned into text by concatenation, and wsfunction is sent both as a
		// parameter and in the URL.
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", serviceName);
		inputParams.put("userid", lgnDTO.userId);
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", "" + lgnDTO.timestamp);
		serviceURL = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=" + serviceName;
		setInputParameters(inputParams);
	}

	public boolean saveCourses(SyncState reply) {
		JsonObject root = ResponseParser.getInstance().root(ResponseParser.body(reply));
		String status = ResponseParser.status(root);
		// "datablank" means the server has no courses: it counts as success and nothing is
		// written.
		if ("datablank".equals(status)) {
			return true;
		}
		// Any status other than "success", null included, fails without touching the table.
		if (!"success".equals(status)) {
			return false;
		}
		final ProCourseListDto list = ResponseParser.getInstance().gson.fromJson(root, ProCourseListDto.class);
		// A null course list returns true without opening a transaction; otherwise the result is
		// what inTransaction returns.
		return list.getCourses() == null || DBAdapter.inTransaction(new Runnable() {
			@Override
			public void run() {
				for (ProfessionalCourseDTO course : list.getCourses()) {
					ContentValues values = new ContentValues();
					values.put("course_server_id", course.courseId);
					// The two earnings columns are always written as empty strings, and a null
					// featured teacher is stored as "".
					values.put("course_teacher_earning", "");
					values.put("course_talbevel_earning", "");
					values.put("course_category_server_id", course.categoryId);
					values.put("course_featured_teacher_server_id", course.featuredTeacherId == null ? "" : course.featuredTeacherId);
					values.put("certificate_provided", course.isCertified);
					values.put("course_duration", course.recommendedDuration);
					values.put("feetype", course.feeType);
					values.put("is_enrolled", course.isEnrolled);
					values.put("is_paid", course.isPaid);
					values.put("organization_name", course.organizationName);
					values.put("category_name", course.categoryName);
					// Keyed by course_server_id, so syncing the same course again overwrites its
					// row instead of adding another.
					DBAdapter.upsert("professional_course_detail", values, "course_server_id=?", course.courseId);
				}
			}
		});
	}

	@Override
	public void run() {
		reportDownload(() -> {
			SyncState reply = getResponseFromServer();
			// A null reply returns false before any parsing.
			return reply != null && saveCourses(reply);
		});
	}
}
