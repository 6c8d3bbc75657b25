/*
 * Fetches the enrolled courses in pages and writes them to the local database. run passes
 * downloadCourses to reportDownload, so a true result reports the worker succeeded and false or an
 * exception reports a network failure. The loop in downloadCourses posts the current request,
 * parses the page, checks it and hands it to saveCourses. It then rebuilds the request for the
 * next page with setInput until the server's total is reached. lastModifiedTime is shared between
 * createRequestParams and the request it builds.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sync worker for the courses the syncing user is enrolled in (in the parent app, the child being
 * synced). It fetches the course list page by page from the last stored modification time, keeps
 * each course in course and the enrolment in course_user, and stores the newest modification
 * time in checksum_users. Its success starts course completion and events in SyncManager.
 */
public class CourseSyncService extends PageModuleBaseActivity implements Runnable {

	/**
	 * The modification time sent as modifiedtime; "0" when nothing is stored yet, so the server is
	 * asked for every course.
	 */
	public String lastModifiedTime = "0";

	public CourseSyncService() {
		entityClassName = CourseSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_users_courses_List";
		setIsPrior(true);
	}

	@Override
	public void createRequestParams() {
		// Re-read on each setInput, so every page's request carries whatever time the checksum row
		// holds at that moment.
		String stored = DBAdapter.selectValue("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?",
				serviceName, lgnDTO.userId);
		lastModifiedTime = stored.isEmpty() ? "0" : stored;

		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", serviceName);
		inputParams.put("userid", lgnDTO.userId);
		inputParams.put("modifiedtime", lastModifiedTime);
		// Tells the server how many rows this run has already received, which picks the page it
		// returns next.
		inputParams.put("client_received", "" + getProcessedRecords());
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", "" + lgnDTO.timestamp);
		inputParams.put("wsmelimuserviceversion", "v2");
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=" + serviceName);
		setInputParameters(inputParams);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Fetches and stores every page; false when a reply is missing, failed, or its data does not
	 * match the server's checksum.
	 */
	public boolean downloadCourses() {
		while (true) {
			SyncState reply = getResponseFromServer();
			if (reply == null) {
				return false;
			}
			CourseListDTOSerialized page = ResponseParser.getInstance().parseCourseDetail(reply);
			// An empty or "datablank" page ends the loop: true for "datablank" or "success", false
			// for any other status.
			if ("datablank".equals(page.getStatus()) || page.getData() == null || page.getData().isEmpty()) {
				return "datablank".equals(page.getStatus()) || "success".equals(page.getStatus());
			}
			// The checksum test runs only when the server sent one; a page with a checksum that
			// differs from the one computed locally fails the whole run.
			if (!"success".equals(page.getStatus())
					|| (page.getServerChecksum() != null && !page.getServerChecksum().equals(page.getServerDataLocalChecksum()))) {
				return false;
			}
			if (!saveCourses(page)) {
				return false;
			}
			// Moves the offset past this page. With a total of 120 and pages of 50, 50 and 20
			// rows, the offset becomes 50, 100 and then 120, and the third page ends the loop.
			setPageOffset(getProcessedRecords() + page.getData().size());
			if (getProcessedRecords() >= page.getTotalcount()) {
				return true;
			}
			// Rebuilds the login values and the request, so the next post sends the new
			// client_received.
			setInput();
		}
	}

	public boolean saveCourses(final CourseListDTOSerialized page) {
		// Writes all of a page's courses and its checksum in one transaction; its result becomes
		// the page's result, and a false stops the download.
		return DBAdapter.inTransaction(new Runnable() {
			@Override
			public void run() {
				for (CourseListDTO course : page.getData()) {
					ContentValues values = new ContentValues();
					values.put("course_server_id", course.id);
					values.put("full_name", course.fullname);
					values.put("short_name", course.shortname);
					values.put("course_summary", course.summary);
					values.put("user_id", lgnDTO.userId);
					values.put("teacher", course.teacher);
					values.put("course_teacher_id", course.teacherId);
					values.put("course_format_type", course.formatType);
					values.put("course_type", course.courseType);
					values.put("course_fee", course.fee);
					values.put("course_currency", course.currency);
					values.put("course_end_date", course.endDate);
					values.put("course_short_code", course.shortCode);
					values.put("image_url", course.imageUrl);
					values.put("modified_time", course.timeModified);
					values.put("search_index", course.fullname);
					// Left out of the values when the reply has no enrolment type.
					if (course.enrollmentType != null) {
						values.put("course_enrollment_type", course.enrollmentType);
					}
					// forTable drops the keys this schema has no column for, so fields a layout
					// lacks are skipped and the write goes ahead.
					DBAdapter.upsert("course", forTable("course", values), "course_server_id=?", course.id);

					ContentValues enrolment = new ContentValues();
					enrolment.put("course_server_id", course.id);
					enrolment.put("user_id", lgnDTO.userId);
					enrolment.put("completion", course.completion);
					enrolment.put("user_course_enroll_startdate", course.startDate);
					enrolment.put("user_course_enroll_enddate", course.endDate);
					// Each course the server returns for this user is stored as visible.
					enrolment.put("visible_status", 1);
					DBAdapter.upsert("course_user", forTable("course_user", enrolment), "course_server_id=? AND user_id=?", course.id, lgnDTO.userId);
				}
				// Stored in the same transaction as the rows, and only when the page carries a
				// non-empty max date.
				if (page.getMaxdate() != null && !page.getMaxdate().isEmpty()) {
					DBAdapter.saveChecksum(serviceName, lgnDTO.userId, page.getMaxdate());
				}
			}
		});
	}

	@Override
	public void run() {
		reportDownload(this::downloadCourses);
	}
}
