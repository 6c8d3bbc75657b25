package com.talbevel.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.BlockActivityArrayDtoSerialized;
import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.BroadcastListSerializedDTO;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.bean.DiscussionPostListDTOSerialized;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.NotesListSerializedDTO;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.bean.TalbevelLiveClassTrainingData;
import com.talbevel.app.bean.TopicPageArrayDTOSerialized;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.core.data.model.ScormDetailItem;
import app.core.sync.model.DeletedParticipantResponse;
import app.database.DatabaseHelper;
import app.model.AssignCommentResponse;
import app.model.AssignmentNotification;
import app.model.Attachment;
import app.model.AttemptSummary;
import app.model.AttendanceEntry;
import app.model.AttendanceListResponse;
import app.model.TeacherAttendanceListResponse;
import app.model.AttendanceRecord;
import app.model.AttendanceStatusRecord;
import app.model.AttendanceSyncResponse;
import app.model.BadgeInfo;
import app.model.CentralServerDTO;
import app.model.ComplianceTab;
import app.model.ContactInfo;
import app.model.CourseCompletionResponse;
import app.model.CourseDetail;
import app.model.CourseList;
import app.model.CourseStats;
import app.model.Discussion;
import app.model.Event;
import app.model.ForumPage;
import app.model.GraphData;
import app.model.JsonPayload;
import app.model.LabelPair;
import app.model.ListResponse;
import app.model.PagedResponse;
import app.model.ProfileDetail;
import app.model.ProfileRecord;
import app.model.QuestionBankItem;
import app.model.QuestionData;
import app.model.QuizQuestion;
import app.model.Section;
import app.model.SectionList;
import app.model.ServerRecord;
import app.model.StringPair;
import app.model.SurveyDetail;
import app.model.SurveyResult;
import app.model.TableHeading;
import app.model.TopicCompletion;
import app.model.TopicCompletionList;
import app.model.TopicSection;
import app.model.VideoInfo;
import app.shared.core.model.AssignmentServerDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static app.webservice.parser.ResponseParser.text;

/**
 * Opens the app's SQLite database, dataPath/FOLDER_NAME/DB_NAME, whose schema DatabaseHelper
 * creates and upgrades, and keeps the one shared handle in {@link #database}. The storage path
 * fields all name the internal storage folder the database folder lives in. The save methods store
 * the sync workers' parsed replies.
 */
public class DBAdapter {

	public static SQLiteDatabase database;

	public static DBAdapter instance;

	public static DatabaseHelper databaseHelper;

	public static OkHttpClient httpClient;

	public static String storagePath;
	public static String rootPath;
	public static String basePath;
	public static String baseDirectory;
	public static String internalStoragePath;
	public static String plibDirectory;
	public static String storageRoot;
	public static String storageRootPath;
	/**
	 * The database folder, ending with a separator.
	 */
	public static String dbFolderPath;

	/**
	 * Tables whose rows are the device's and the university's, not the signed-in user's, so
	 * clearData keeps them.
	 */
	public static final List<String> KEPT_TABLES = Arrays.asList("configuration", "country_data",
			"module_label", "menus", "user_unversity_detail", "participant_admin", "data_usage",
			"android_metadata", "sqlite_sequence");

	public Context context;

	public DBAdapter(Context context) {
		initialize(context);
	}

	public static synchronized DBAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new DBAdapter(context);
		} else if (instance.context == null && context != null) {
			instance.initialize(context);
		}
		return instance;
	}

	/**
	 * The adapter, made again when it was released.
	 */
	public static DBAdapter adapter() {
		return getInstance(ApplicationUtil.getApplicatioContext());
	}

	/**
	 * Builds the DatabaseHelper, which sets DatabaseHelper.dataPath, and points the storage path
	 * fields at that folder.
	 */
	public void initialize(Context context) {
		this.context = ApplicationUtil.remember(context);
		databaseHelper = new DatabaseHelper(this.context);
		String path = DatabaseHelper.dataPath;
		storagePath = path;
		rootPath = path;
		basePath = path;
		baseDirectory = path;
		internalStoragePath = path;
		plibDirectory = path;
		storageRoot = path;
		storageRootPath = path;
		dbFolderPath = path + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
	}

	/**
	 * The file DatabaseHelper.openOrUpgradeDatabase creates and migrates.
	 */
	public static File databaseFile() {
		if (databaseHelper == null) {
			adapter();
		}
		return new File(DatabaseHelper.dataPath + File.separator + ApplicationConstant.FOLDER_NAME
				+ File.separator + ApplicationConstant.DB_NAME);
	}

	/**
	 * The schema version stamped in the database file; 0 when the file is missing or new.
	 */
	public static int storedVersion() {
		File file = databaseFile();
		if (!file.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return db.getVersion();
		} finally {
			db.close();
		}
	}

	/**
	 * Creates the whole schema when the database file is missing or was never stamped, then opens
	 * the shared handle.
	 */
	public static synchronized void createTables() {
		if (storedVersion() == 0) {
			databaseHelper.openOrUpgradeDatabase(adapter().context);
		}
		openDatabase();
	}

	/**
	 * Runs DatabaseHelper's upgrade steps on a database stamped with an older version, then opens
	 * the shared handle.
	 */
	public static synchronized void updateTables() {
		int version = storedVersion();
		if (version > 0 && version < databaseHelper.dbVersion) {
			databaseHelper.openOrUpgradeDatabase(adapter().context);
		}
		openDatabase();
	}

	/**
	 * Creates the database again, for example after its folder was deleted, and opens it.
	 */
	public void createDatabase(Context context) {
		initialize(context);
		new File(dbFolderPath).mkdirs();
		databaseHelper.openOrUpgradeDatabase(context);
		openDatabase();
	}

	/**
	 * Opens the shared handle read-write, creating the folder and the file when missing. A
	 * database found at another version than DatabaseHelper's is created or upgraded first.
	 */
	public static synchronized void openDatabase() {
		if (database == null || !database.isOpen()) {
			File file = databaseFile();
			file.getParentFile().mkdirs();
			if (storedVersion() != databaseHelper.dbVersion) {
				databaseHelper.openOrUpgradeDatabase(adapter().context);
			}
			database = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	/**
	 * Readies the shared handle for use: when the database file was deleted under it, the handle
	 * is dropped and the database made again; a database at another version is created or
	 * upgraded.
	 */
	public static synchronized void prepareDatabase() {
		if (database != null && database.isOpen() && !databaseFile().exists()) {
			closeDatabase();
		}
		openDatabase();
		if (database.getVersion() != databaseHelper.dbVersion) {
			databaseHelper.openOrUpgradeDatabase(adapter().context);
		}
	}

	/**
	 * Opens and prepares the database for this context. Throws IOException when the database
	 * folder can't be made.
	 */
	public void openDatabase(Context context) throws IOException {
		if (this.context == null) {
			initialize(context);
		}
		File folder = databaseFile().getParentFile();
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("Can't create the database folder " + folder);
		}
		prepareDatabase();
	}

	public DBAdapter open() {
		prepareDatabase();
		return this;
	}

	public static synchronized void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public static synchronized void releaseDatabaseInstance() {
		instance = null;
	}

	/**
	 * The shared handle, opened and prepared first when it is closed.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db = database;
		if (db != null && db.isOpen()) {
			return db;
		}
		synchronized (DBAdapter.class) {
			if (database == null || !database.isOpen()) {
				adapter();
				prepareDatabase();
			}
			return database;
		}
	}

	/**
	 * The user whose data a sync run stores and reads: the member being synced in the parent app
	 * (difference key 3), otherwise the signed-in user.
	 */
	public static String syncUserId(Context context) {
		String memberId = ApplicationUtil.memberUserId;
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && memberId != null
				&& !memberId.isEmpty() && !memberId.equals("1")) {
			return memberId;
		}
		return ApplicationUtil.userId;
	}

	/**
	 * The user whose token ApplicationUtil.accessToken is: the synced member while its token is set,
	 * otherwise the signed-in user.
	 */
	public static String tokenUserId(Context context) {
		return Objects.equals(ApplicationUtil.accessToken, ApplicationUtil.accessTokenMember) ? syncUserId(context) : ApplicationUtil.userId;
	}

	/**
	 * The kid picked on the parent dashboard, or the signed-in user when none is picked.
	 */
	public static String selectedMemberId() {
		String memberId = ApplicationUtil.currentMemberUserId;
		return memberId == null || memberId.isEmpty() ? ApplicationUtil.userId : memberId;
	}

	/**
	 * The values to bind, a null given as "".
	 */
	public static String[] bindArgs(String... args) {
		String[] bound = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			bound[i] = args[i] == null ? "" : args[i];
		}
		return bound;
	}

	/**
	 * Updates the rows matching where, its ? bound to args; returns how many changed.
	 */
	public static int update(String table, ContentValues values, String where, String... args) {
		return getDatabase().update(table, values, where, bindArgs(args));
	}

	/**
	 * The rows of a query whose values are bound to its ? placeholders, each row its columns as
	 * strings (SQL NULL stays null).
	 */
	public static ArrayList<ArrayList<String>> selectRows(String sql, String... args) {
		return rows(getDatabase().rawQuery(sql, bindArgs(args)));
	}

	/**
	 * The rows of the cursor, which is closed after, each row its columns as strings (SQL NULL
	 * and blobs as null).
	 */
	public static ArrayList<ArrayList<String>> rows(Cursor cursor) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		try {
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.add(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/**
	 * The first column of the first row, or "" when the query returns no row or a NULL.
	 */
	public static String selectValue(String sql, String... args) {
		ArrayList<ArrayList<String>> rows = selectRows(sql, args);
		if (rows.isEmpty() || rows.get(0).get(0) == null) {
			return "";
		}
		return rows.get(0).get(0);
	}

	/**
	 * Updates the rows matching where, or inserts values when none matches.
	 */
	public static long upsert(String table, ContentValues values, String where, String... args) {
		int updated = update(table, values, where, args);
		if (updated > 0) {
			return updated;
		}
		return getDatabase().insert(table, null, values);
	}

	public static synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
					.connectTimeout(60, TimeUnit.SECONDS)
					.readTimeout(120, TimeUnit.SECONDS)
					.writeTimeout(120, TimeUnit.SECONDS)
					.build();
		}
		return httpClient;
	}

	/**
	 * Removes the signed-in user's data at logout: every row of every table but the device's and
	 * the university's (KEPT_TABLES).
	 */
	public void clearData() {
		SQLiteDatabase db = getDatabase();
		ArrayList<ArrayList<String>> tables = selectRows(
				"SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'");
		db.beginTransaction();
		try {
			for (ArrayList<String> table : tables) {
				String name = table.get(0);
				if (!KEPT_TABLES.contains(name) && !name.startsWith("forum_post_Virtual_")) {
					db.delete("\"" + name + "\"", null, null);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * A course is free when its enrolment type is free or its fee is 0. The course columns read
	 * here exist in the BUILD_CONFIG 1 layouts, the only builds that ask.
	 */
	public boolean isCourseFree(String courseId) {
		ArrayList<ArrayList<String>> rows = selectRows(
				"SELECT course_enrollment_type, course_fee FROM course WHERE course_server_id=?", courseId);
		if (rows.isEmpty()) {
			return false;
		}
		String type = rows.get(0).get(0);
		String fee = rows.get(0).get(1);
		if ("free".equalsIgnoreCase(type)) {
			return true;
		}
		try {
			return fee == null || Double.parseDouble(fee) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The signed-in user's assignments submitted offline and not yet uploaded: assignment_submit
	 * rows whose status is not 1, with the assignment's name, topic and course.
	 */
	public ArrayList<AssignmentNotification> getOfflineSubmittedAssignments() {
		ArrayList<AssignmentNotification> assignments = new ArrayList<AssignmentNotification>();
		ArrayList<ArrayList<String>> rows = selectRows("SELECT s.server_id, a.topic_server_id, a.topic_name, a.name, a.course, s.available_time"
				+ " FROM assignment_submit s JOIN activities a ON a.server_id = s.server_id"
				+ " WHERE s.user_id=? AND (s.status IS NULL OR s.status != '1') GROUP BY s.server_id", ApplicationUtil.userId);
		for (ArrayList<String> row : rows) {
			AssignmentNotification assignment = new AssignmentNotification();
			assignment.setServerId(row.get(0));
			assignment.setTopicServerId(row.get(1));
			assignment.setTopicName(row.get(2));
			assignment.setName(row.get(3));
			assignment.setCourseId(row.get(4));
			assignment.setTime(row.get(5) != null ? row.get(5) : String.valueOf(ApplicationUtil.getCurrentUnixTime()));
			assignments.add(assignment);
		}
		return assignments;
	}

	/**
	 * The signed-in user's visible live quizzes still open and not attempted. Each is given the
	 * way QuizActivity reads it: firstName the quiz server id, lastName the course id,
	 * draftFirstName the closing time, topicName the topic and middleName the quiz's name.
	 */
	public ArrayList<ProfileDetail> getNotSubmittedQuizzes() {
		ArrayList<ProfileDetail> quizzes = new ArrayList<ProfileDetail>();
		ArrayList<ArrayList<String>> rows = selectRows("SELECT q.quiz_server_id, q.course_id, q.available_till, q.topic_name, q.name"
				+ " FROM quiz q JOIN quiz_user qu ON qu.quiz_server_id = q.quiz_server_id AND qu.user_id = ?"
				+ " WHERE q.visible != 0 AND q.type = 'live' AND qu.my_attempt = 0 AND q.available_till > ?",
				ApplicationUtil.userId, String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		for (ArrayList<String> row : rows) {
			ProfileDetail quiz = new ProfileDetail();
			quiz.firstName = row.get(0);
			quiz.lastName = row.get(1);
			quiz.draftFirstName = row.get(2);
			quiz.topicName = row.get(3);
			quiz.middleName = row.get(4);
			quizzes.add(quiz);
		}
		return quizzes;
	}

	// ---------------------------------------------------------------- the sync workers' saves

	/**
	 * Runs work in one transaction: true when it completed, false (logged) when it threw.
	 */
	public static boolean inTransaction(Runnable work) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			work.run();
			db.setTransactionSuccessful();
			return true;
		} catch (RuntimeException e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores a page of calendar events for the user the sync runs for, keyed by server id.
	 */
	public boolean saveEventList(final EventListArraySerializedDTO page, Context context) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (EventListSerializedDTO event : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("event_server_id", event.id);
				values.put("name", event.name);
				values.put("description", event.description);
				values.put("courseid", event.courseid);
				values.put("userid", userId);
				values.put("modulename", "0");
				values.put("eventtype", event.eventtype == null ? "user" : event.eventtype);
				values.put("timestart", event.timestart);
				values.put("timeduration", event.timeduration);
				values.put("visible", 1);
				values.put("event_location", event.location);
				values.put("user_id", userId);
				upsert("event", values, "event_server_id=? AND user_id=?", event.id, userId);
			}
		});
	}

	/**
	 * Stores a page of course participants, one row per participant and course (a participant's
	 * course id may list several, comma separated).
	 */
	public boolean saveParticipants(final ParticipantListArrayDTO page, Context context, boolean multiCourse) {
		return inTransaction(() -> {
			for (ParticipantListDTO participant : page.getData()) {
				String courses = participant.courseId == null ? "" : participant.courseId;
				for (String courseId : courses.split(",")) {
					ContentValues values = new ContentValues();
					values.put("participant_server_id", participant.participantId);
					values.put("course_server_id", courseId.trim());
					values.put("first_name", participant.firstName);
					values.put("last_name", participant.lastName);
					values.put("email", participant.email);
					values.put("phone1", participant.phone1);
					values.put("phone2", participant.phone2);
					values.put("city", participant.city);
					values.put("country", participant.country);
					values.put("role", participant.role);
					values.put("facebook_url", participant.facebookUrl);
					values.put("twitter_url", participant.twitterUrl);
					values.put("linkedin_url", participant.linkedinUrl);
					values.put("user_detatil", participant.userDetail);
					values.put("photo_url", participant.imageArr);
					values.put("interest", participant.interest);
					values.put("organizer_name", participant.organisation);
					values.put("designation", participant.designation);
					upsert("participant", values, "participant_server_id=? AND course_server_id=?", participant.participantId, courseId.trim());
				}
			}
		});
	}

	/**
	 * Stores who is online in a course's chat room.
	 */
	public boolean saveOnlineParticipants(final ParticipantListArrayDTO page, Context context, final String courseId, final String chatRoomId) {
		return inTransaction(() -> {
			for (ParticipantListDTO participant : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("participant_id", participant.participantId);
				values.put("courseid", courseId);
				values.put("chatroom_id", chatRoomId);
				values.put("type", "online");
				upsert("participant_online", values, "participant_id=? AND courseid=? AND chatroom_id=?", participant.participantId, courseId, chatRoomId);
			}
		});
	}

	/**
	 * Removes the participants the server reports deleted from their course.
	 */
	public boolean processDeletedParticipants(final DeletedParticipantResponse response, Context context) {
		return inTransaction(() -> {
			for (CentralServerDTO deleted : response.details) {
				String participantId = deleted.entityId != null ? deleted.entityId : deleted.id;
				if (deleted.courseId == null) {
					getDatabase().delete("participant", "participant_server_id=?", bindArgs(participantId));
				} else {
					getDatabase().delete("participant", "participant_server_id=? AND course_server_id=?", bindArgs(participantId, deleted.courseId));
				}
			}
		});
	}

	/**
	 * Stores the administrators a participant can message (participant_admin).
	 */
	public boolean saveSection(final Section section, Context context) {
		return inTransaction(() -> {
			for (Event admin : section.items) {
				ContentValues values = new ContentValues();
				values.put("participant_server_id", admin.id);
				values.put("username", admin.name);
				values.put("first_name", admin.name);
				values.put("email", admin.description);
				values.put("city", admin.location);
				values.put("role", "siteadmin");
				upsert("participant_admin", values, "participant_server_id=?", admin.id);
			}
		});
	}

	public boolean insertAssignment(AssignmentNotification assignment, String topicId, String topicName, String moduleId,
			String visible, Context context) {
		return saveAssignment(assignment, topicId, topicName, moduleId, visible, context, false);
	}

	/**
	 * The same as insertAssignment for the teacher app, whose activities rows also carry the
	 * offline-edit state.
	 */
	public boolean insertAssignmentForPackage(AssignmentNotification assignment, String topicId, String topicName,
			String moduleId, String visible, Context context) {
		return saveAssignment(assignment, topicId, topicName, moduleId, visible, context, true);
	}

	/**
	 * Stores an assignment (activities, keyed by its server id moduleId) for the user the sync
	 * runs for, and that user's activities_users row when missing.
	 */
	public boolean saveAssignment(final AssignmentNotification assignment, final String topicId, final String topicName,
			final String moduleId, final String visible, Context context, final boolean offlineEdit) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("server_id", moduleId);
			values.put("topic_server_id", topicId);
			values.put("topic_name", topicName);
			values.put("cmid", assignment.moduleId);
			values.put("name", assignment.name);
			values.put("description", assignment.description);
			values.put("type", assignment.type);
			values.put("mod_name", "assignment");
			values.put("available_till", assignment.dueDate);
			values.put("course", assignment.courseId);
			values.put("visible", visible);
			values.put("modified_time", assignment.time);
			values.put("user_id", userId);
			if (offlineEdit) {
				values.put("isSync", 1);
				values.put("edit_or_delete", "N");
			}
			upsert("activities", values, "server_id=? AND user_id=?", moduleId, userId);
			if (selectRows("SELECT id FROM activities_users WHERE server_id=? AND user_id=?", moduleId, userId).isEmpty()) {
				ContentValues user = new ContentValues();
				user.put("user_id", userId);
				user.put("server_id", moduleId);
				user.put("cmid", assignment.moduleId);
				user.put("mod_name", "assignment");
				getDatabase().insert("activities_users", null, user);
			}
		});
	}

	/**
	 * Stores a page of marks (assignment_marks) and the checksum of the marks now stored.
	 */
	public boolean saveMarks(final AssignmentMarkListDTO page, final String checksum, String lastMaxTimestamp, Context context,
			boolean regularSync) {
		final String userId = syncUserId(context);
		final String serviceName = context.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL);
		return inTransaction(() -> {
			for (JsonObject mark : page.getData()) {
				String activityId = text(mark, "activityid", "assignmentid", "id");
				String type = text(mark, "type");
				String markUserId = text(mark, "userid");
				ContentValues values = new ContentValues();
				values.put("course_id", text(mark, "courseid"));
				values.put("course_name", text(mark, "coursename"));
				values.put("topic_id", text(mark, "topicid"));
				values.put("topic_name", text(mark, "topicname"));
				values.put("activity_server_id", activityId);
				values.put("activity_name", text(mark, "activityname", "itemname", "name"));
				values.put("available_from", text(mark, "availablefrom"));
				values.put("available_till", text(mark, "availabletill"));
				values.put("user_marks", text(mark, "usermarks", "grade"));
				values.put("hightest_marks", text(mark, "highestmarks", "grademax"));
				values.put("avg_marks", text(mark, "averagemarks"));
				values.put("resubmit", text(mark, "resubmit"));
				values.put("type", type == null ? "assignment" : type);
				values.put("modifiedtime", text(mark, "timemodified"));
				values.put("cmid", text(mark, "cmid"));
				values.put("user_id", markUserId == null ? userId : markUserId);
				values.put("grading_time", text(mark, "gradingtime", "timegraded"));
				upsert("assignment_marks", values, "activity_server_id=? AND type=? AND user_id=?",
						activityId, type == null ? "assignment" : type, markUserId == null ? userId : markUserId);
			}
			saveChecksum(serviceName, userId, checksum);
		});
	}

	/**
	 * Records the checksum (or newest time) of a service's data the user now holds
	 * (checksum_users), which the service's next request sends.
	 */
	public static void saveChecksum(String serviceName, String userId, String checksum) {
		ContentValues stored = new ContentValues();
		stored.put("service_name", serviceName);
		stored.put("user_id", userId);
		stored.put("checksum_value", checksum);
		stored.put("status", 1);
		upsert("checksum_users", stored, "service_name=? AND user_id=?", serviceName, userId);
	}

	/**
	 * Stores the user's submission and grading states (assignment_grade_detail) and marks the
	 * assignment submitted and graded in activities_users.
	 */
	public boolean saveGradeData(ServerRecord[] records, Context context, String lastMaxTimestamp) {
		return saveGrades(records, false);
	}

	/**
	 * The same for the teacher app, whose rows also name the submitting user.
	 */
	public boolean saveGradeDataForApp(ServerRecord[] records, Context context, String lastMaxTimestamp) {
		return saveGrades(records, true);
	}

	public boolean saveGrades(final ServerRecord[] records, final boolean withSubmitUser) {
		return inTransaction(() -> {
			for (ServerRecord record : records) {
				if (record.getData() != null) {
					saveGradeRows(record.getData(), withSubmitUser);
				}
			}
		});
	}

	/**
	 * The teacher's view of the submissions of their students.
	 */
	public boolean saveAssignmentGrades(final AssignmentServerDto[] pages, Context context) {
		return inTransaction(() -> {
			for (AssignmentServerDto page : pages) {
				if (page.getData() != null) {
					saveGradeRows(page.getData(), true);
				}
			}
		});
	}

	/**
	 * The submissions of the window [start, end] the teacher asked for, stored as sent.
	 */
	public boolean saveTeacherAssignmentGrades(AssignmentServerDto[] pages, Context context, String end, String start) {
		return saveAssignmentGrades(pages, context);
	}

	public void saveGradeRows(List<JsonObject> rows, boolean withSubmitUser) {
		for (JsonObject row : rows) {
			String assignmentId = text(row, "assignment", "assignid", "assignmentid");
			String userId = text(row, "userid");
			String submissionStatus = text(row, "status", "submissionstatus");
			String gradingStatus = text(row, "gradingstatus");
			ContentValues values = new ContentValues();
			values.put("userid", userId);
			values.put("assignment_server_id", assignmentId);
			values.put("attemptnumber", text(row, "attemptnumber"));
			values.put("timecreated", text(row, "timecreated"));
			values.put("timemodified", text(row, "timemodified"));
			values.put("submissionstatus", submissionStatus);
			values.put("gradingstatus", gradingStatus);
			values.put("onlinetext", text(row, "onlinetext"));
			values.put("grade", text(row, "grade"));
			values.put("gradedon", text(row, "timegraded", "gradedon"));
			values.put("gradedby", text(row, "grader", "gradedby"));
			values.put("feedbackcomment", text(row, "feedbackcomment", "feedback"));
			values.put("mod_name", "assignment");
			if (withSubmitUser) {
				values.put("submit_user_id", userId);
			}
			upsert("assignment_grade_detail", values, "assignment_server_id=? AND userid=?", assignmentId, userId);
			ContentValues state = new ContentValues();
			state.put("is_submit", "submitted".equalsIgnoreCase(submissionStatus) ? "1" : "0");
			state.put("submitstatus", submissionStatus);
			state.put("graded", "graded".equalsIgnoreCase(gradingStatus) ? 1 : 0);
			update("activities_users", state, "server_id=? AND user_id=?", assignmentId, userId);
		}
	}

	/**
	 * Stores the comments on assignment submissions.
	 */
	public boolean saveAssignComments(final AssignCommentResponse response, Context context) {
		return inTransaction(() -> {
			for (AssignmentComment comment : response.getComments()) {
				ContentValues values = new ContentValues();
				values.put("server_id", comment.serverId);
				values.put("assign_id", comment.assignId);
				values.put("submit_id", comment.submitId);
				values.put("content", comment.content);
				values.put("time_created", comment.timeCreated);
				values.put("user_id", comment.userId);
				values.put("sync_status", 1);
				values.put("flag", "done");
				upsert("assignment_comment", values, "server_id=?", comment.serverId);
			}
		});
	}

	/**
	 * Stores which activities each block of a topic holds (block_module).
	 */
	public boolean saveBlockActivities(final BlockActivityArrayDtoSerialized page, Context context) {
		return inTransaction(() -> {
			for (JsonObject activity : page.getListDto()) {
				String blockId = text(activity, "blockid");
				String activityId = text(activity, "activityid", "cmid", "id");
				String type = text(activity, "activitytype", "modname");
				ContentValues values = new ContentValues();
				values.put("block_id", blockId);
				values.put("topic_id", text(activity, "topicid"));
				values.put("activity_id", activityId);
				values.put("activity_type", type);
				values.put("timestamp", text(activity, "timemodified", "timestamp"));
				values.put("is_sync", "Y");
				upsert("block_module", values, "block_id=? AND activity_id=? AND activity_type=?", blockId, activityId, type);
			}
		});
	}

	/**
	 * Stores a page of a topic's content blocks and removes the blocks the server deleted.
	 */
	public boolean saveTopicBlocks(final BlockListArrayDTOSerialized page, final String courseServerId, Context context,
			final String topicId) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (JsonObject block : page.getData()) {
				String blockId = text(block, "blockid", "id");
				String blockTopicId = text(block, "topicid");
				ContentValues values = new ContentValues();
				values.put("block_unique_id", text(block, "uniqueid", "blockuniqueid"));
				values.put("block_name", text(block, "blockname", "name"));
				values.put("section_name", text(block, "sectionname"));
				values.put("keyword", text(block, "keyword"));
				values.put("weightage", text(block, "weightage"));
				values.put("pause_in_second", text(block, "pauseinsecond"));
				values.put("idle_time_spend", text(block, "idletimespend"));
				values.put("sequence", text(block, "sequence"));
				values.put("summery", text(block, "summary"));
				values.put("modifiedtime", text(block, "timemodified"));
				values.put("course_server_id", courseServerId);
				values.put("topic_server_id", blockTopicId == null ? topicId : blockTopicId);
				values.put("user_Id", userId);
				values.put("percentage", text(block, "percentage"));
				values.put("block_server_id", blockId);
				upsert("blocks", values, "block_server_id=? AND course_server_id=?", blockId, courseServerId);
			}
			String deleted = page.getDeletedblockids();
			if (deleted != null) {
				for (String blockId : deleted.split(",")) {
					getDatabase().delete("blocks", "block_server_id=?", bindArgs(blockId.trim()));
				}
			}
		});
	}

	/**
	 * Stores a page of topic pages (page_list).
	 */
	public boolean saveTopicPages(final TopicPageArrayDTOSerialized page, Context context) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (JsonObject topicPage : page.getData()) {
				String pageId = text(topicPage, "pageid", "id");
				ContentValues values = new ContentValues();
				values.put("page_id", pageId);
				values.put("course_id", text(topicPage, "courseid"));
				values.put("topic_id", text(topicPage, "topicid"));
				values.put("topic_name", text(topicPage, "topicname"));
				values.put("modified_time", text(topicPage, "timemodified"));
				values.put("Visible_status", text(topicPage, "visible"));
				values.put("sequence", text(topicPage, "sequence"));
				values.put("cmid", text(topicPage, "cmid"));
				values.put("page_name", text(topicPage, "name"));
				values.put("modname", text(topicPage, "modname"));
				values.put("description", text(topicPage, "intro", "description"));
				values.put("content", text(topicPage, "content"));
				values.put("user_id", userId);
				upsert("page_list", values, "page_id=? AND user_id=?", pageId, userId);
			}
		});
	}

	/**
	 * Stores how far each topic is completed (topic_user).
	 */
	public boolean saveTopicCompletions(final TopicCompletionList completions, Context context) {
		final String syncUser = syncUserId(context);
		return inTransaction(() -> {
			for (TopicCompletion topic : completions.topics) {
				String userId = topic.userId == null ? syncUser : topic.userId;
				ContentValues values = new ContentValues();
				values.put("user_id", userId);
				values.put("topic_server_id", topic.topicId);
				values.put("topic_completion", topic.progress);
				values.put("is_read", "1".equals(topic.completed) ? 1 : 0);
				values.put("is_sync", "Y");
				upsert("topic_user", values, "user_id=? AND topic_server_id=?", userId, topic.topicId);
			}
		});
	}

	/**
	 * Stores each course's completion percentage in the user's enrolment (course_user).
	 */
	public boolean saveCourseCompletion(final CourseCompletionResponse response, Context context) {
		final String syncUser = syncUserId(context);
		return inTransaction(() -> {
			for (CourseListDTO course : response.courses) {
				String userId = course.userId == null ? syncUser : course.userId;
				ContentValues values = new ContentValues();
				values.put("course_server_id", course.id);
				values.put("user_id", userId);
				values.put("completion", course.completion);
				upsert("course_user", values, "course_server_id=? AND user_id=?", course.id, userId);
			}
		});
	}

	/**
	 * Stores the courses' compliance figures as compliance table rows of tab 0, one per course
	 * (graphId the course id, the figures as JSON).
	 */
	public boolean saveCourseList(final CourseList list, Context context) {
		return inTransaction(() -> {
			Gson gson = new Gson();
			for (CourseStats course : list.getCourses()) {
				ContentValues values = new ContentValues();
				values.put("tabId", 0);
				values.put("graphId", course.courseId);
				values.put("graphTableValue", gson.toJson(course));
				values.put("page_no", "0");
				upsert("comp_table_data", values, "tabId=0 AND graphId=?", course.courseId);
			}
		});
	}

	/**
	 * Stores a page of forum discussions.
	 */
	public boolean saveDiscussionList(final DiscussionListArrayDTOSerialized page, Context context, boolean regularSync) {
		return inTransaction(() -> {
			for (DiscussionListDTO discussion : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("server_discussion_id", discussion.discussionId);
				values.put("course", discussion.courseId);
				values.put("forum", discussion.forumId);
				values.put("name", discussion.subject);
				values.put("userid", discussion.userId);
				values.put("message", discussion.message);
				values.put("modified_time", discussion.timeModified);
				upsert("forum_discusstion", values, "server_discussion_id=?", discussion.discussionId);
			}
		});
	}

	/**
	 * Stores a page of a discussion's posts, in forum_post and its search table.
	 */
	public boolean savePostList(final DiscussionPostListArrayDTOSerialized page, Context context, final String discussionId,
			boolean regularSync) {
		return inTransaction(() -> {
			for (DiscussionPostListDTOSerialized post : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("server_post_id", post.postid);
				values.put("discussion", post.discussionid == null ? discussionId : post.discussionid);
				values.put("parent", post.parent);
				values.put("from_user_id", post.userid);
				values.put("user_name", post.username);
				values.put("created", post.timemodified);
				values.put("modified_time", post.timemodified);
				values.put("subject", post.subject);
				values.put("message", post.message);
				values.put("sent_status", 1);
				values.put("forum_id", post.forumid);
				upsert("forum_post", values, "server_post_id=?", post.postid);
				getDatabase().delete("forum_post_Virtual", "server_post_id=?", bindArgs(post.postid));
				getDatabase().insert("forum_post_Virtual", null, values);
			}
		});
	}

	/**
	 * Stores a page of a course's chat rooms.
	 */
	public boolean saveChatRooms(final DiscussionListArrayDTOSerialized page, Context context, boolean regularSync) {
		return inTransaction(() -> {
			for (DiscussionListDTO room : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("chatroom_id", room.discussionId);
				values.put("course", room.courseId);
				values.put("name", room.subject);
				values.put("message", room.message);
				values.put("chattime", room.timeModified);
				values.put("modified_time", room.timeModified);
				values.put("visible_status", 1);
				upsert("chat_room", values, "chatroom_id=?", room.discussionId);
			}
		});
	}

	/**
	 * Stores a page of a chat room's messages.
	 */
	public boolean saveDiscussionPostList(final DiscussionPostListArrayDTOSerialized page, Context context, final String chatRoomId,
			boolean regularSync, final String courseId) {
		return inTransaction(() -> {
			for (DiscussionPostListDTOSerialized post : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("server_chat_id", post.postid);
				values.put("chatroom_id", chatRoomId);
				values.put("from_user_id", post.userid);
				values.put("user_name", post.username);
				values.put("created_time", post.timemodified);
				values.put("message", post.message);
				values.put("sent_status", 1);
				values.put("course_id", courseId);
				if (post.fileName != null) {
					values.put("uploaded_file_name", post.fileName);
				}
				upsert("chatroom_messages", values, "server_chat_id=? AND chatroom_id=?", post.postid, chatRoomId);
			}
		});
	}

	/**
	 * Stores a page of course broadcasts.
	 */
	public boolean saveBroadcastList(final BroadcastListArraySerializedDTO page, Context context) {
		return inTransaction(() -> {
			for (BroadcastListSerializedDTO broadcast : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("message_server_id", broadcast.id);
				values.put("user_id", broadcast.fromUserID);
				values.put("time_sent", broadcast.timeCreated);
				values.put("message", broadcast.message);
				values.put("courseID", broadcast.courseID);
				values.put("mod_name", "broadcast");
				upsert("broadcast", values, "message_server_id=?", broadcast.id);
			}
		});
	}

	/**
	 * Stores a page of the user's sticky notes as synced, each over the row of its server id when the device has one.
	 */
	public boolean saveNotesDetails(final NoteListArraySerializedDTO page, Context context, boolean regularSync) {
		final String userId = tokenUserId(context);
		return inTransaction(() -> {
			for (NotesListSerializedDTO note : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("server_id", note.stickyid);
				values.put("course_id", note.courseid);
				values.put("topic_id", note.topicid);
				values.put("fullname", note.fullname);
				values.put("description", note.content);
				values.put("subject", note.subject);
				values.put("modified_time", note.timemodified);
				values.put("timestamp", note.timemodified);
				values.put("flag", "done");
				// a note uploaded from the device is stored over, under the user who wrote it
				if (update("notes", values, "server_id=?", note.stickyid) == 0) {
					values.put("user_id", userId);
					getDatabase().insert("notes", null, values);
				}
			}
		});
	}

	/**
	 * Stores the user's badges (award_and_achievement).
	 */
	public boolean saveAwardList(final ListResponse list, Context context) {
		return inTransaction(() -> {
			for (BadgeInfo badge : list.getData()) {
				ContentValues values = new ContentValues();
				values.put("uninque_id", badge.id);
				values.put("uniquehash", badge.uniqueHash);
				values.put("dateissued", badge.dateIssued);
				values.put("dateexpire", badge.dateExpire);
				values.put("visible", badge.visible);
				values.put("name", badge.name);
				values.put("description", badge.description);
				values.put("timecreated", badge.timeCreated);
				values.put("usercreated", badge.userCreated);
				values.put("usercreatername", badge.userCreatorName);
				values.put("issuername", badge.issuerName);
				values.put("issuerurl", badge.issuerUrl);
				values.put("badgeexpiry", badge.badgeExpiry);
				values.put("courseid", badge.courseId);
				values.put("badgesubject", badge.badgeSubject);
				values.put("badgestatus", badge.badgeStatus);
				values.put("badgeImageUrl", badge.filePath);
				values.put("criteria", badge.criteria == null ? null : TextUtils.join(",", badge.criteria));
				values.put("badgeLogoName", badge.fileName);
				upsert("award_and_achievement", values, "uninque_id=?", String.valueOf(badge.id));
			}
		});
	}

	/**
	 * Stores a page of attendance marks (common_attendance_detail) as synced.
	 */
	public boolean saveAttendanceList(final AttendanceSyncResponse response, Context context) {
		return inTransaction(() -> {
			for (AttendanceEntry entry : response.getData()) {
				String courseId = String.valueOf(entry.courseId);
				String studentId = String.valueOf(entry.studentId);
				ContentValues values = new ContentValues();
				values.put("course_server_id", courseId);
				values.put("group_server_id", entry.groupId == null ? "0" : String.valueOf(entry.groupId));
				values.put("teacher_id", String.valueOf(entry.teacherId));
				values.put("student_id", studentId);
				values.put("attendance_status", String.valueOf(entry.attendanceStatus));
				values.put("attendance_code", entry.attendanceCode);
				values.put("security_code", entry.securityCode);
				values.put("attendance_time", entry.attendanceDate);
				values.put("attendance_modified_time", String.valueOf(entry.attendanceModifiedDate));
				values.put("is_validated", String.valueOf(entry.validatedByTeacher));
				values.put("lat_lng", entry.latLong);
				values.put("is_deleted", entry.deleted == null ? "0" : entry.deleted);
				values.put("is_sync", "1");
				upsert("common_attendance_detail", values, "attendance_code=? AND student_id=? AND course_server_id=?",
						entry.attendanceCode, studentId, courseId);
			}
		});
	}

	/**
	 * Stores the attendance a teacher took (attendance_record_teacher) and the newest record time
	 * as the configuration's lasttimestamp.
	 */
	public boolean saveAttendanceRecords(final TeacherAttendanceListResponse response, Context context) {
		return inTransaction(() -> {
			for (AttendanceRecord record : response.getItems()) {
				ContentValues values = new ContentValues();
				values.put("attendance_uninque_id", record.attendanceUid);
				values.put("courseid", record.courseId);
				values.put("userid", record.userId);
				values.put("sync_status", "1");
				values.put("attendanceOpenTime", record.attendanceOpenTime);
				values.put("attendanceDate", record.attendanceDate);
				values.put("wifi_id", record.wifiId);
				upsert("attendance_record_teacher", values, "attendance_uninque_id=? AND userid=?", record.attendanceUid, record.userId);
				saveLastTimestamp(record.lastTimestamp);
			}
		});
	}

	/**
	 * Stores the student's own attendance and the newest record time: in the student app in
	 * attendance_detail_student, elsewhere in attendance_detail under the user synced, as
	 * DatabaseHelper creates one table or the other.
	 */
	public boolean saveAttendanceRecords(final AttendanceListResponse response, Context context) {
		final boolean studentApp = ApplicationConstant.APP_NAME.equalsIgnoreCase("student");
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (AttendanceStatusRecord record : response.getRecords()) {
				ContentValues values = new ContentValues();
				values.put("attendance_uninque_id", record.attendanceId);
				values.put("courseid", record.courseId);
				values.put("sync_status", "1");
				values.put("attendanceStatus", record.attendanceStatus);
				values.put("attendanceOpenTime", record.attendanceOpenTime);
				values.put("reason", record.reason);
				if (studentApp) {
					values.put("teacher_userid", record.teacherUserId);
					values.put("attendance_datetime", record.attendanceDateTime);
					values.put("wifi_id", record.wifiId);
					upsert("attendance_detail_student", values, "attendance_uninque_id=?", record.attendanceId);
				} else {
					values.put("student_userid", userId);
					values.put("attendanceDate", record.attendanceDateTime);
					values.put("student_wifi_id", record.wifiId);
					upsert("attendance_detail", values, "attendance_uninque_id=? AND student_userid=?", record.attendanceId, userId);
				}
				saveLastTimestamp(record.lastTimestamp);
			}
		});
	}

	/**
	 * Raises the configuration's lasttimestamp to timestamp when that is newer.
	 */
	public static void saveLastTimestamp(String timestamp) {
		if (timestamp != null && !timestamp.isEmpty()) {
			ContentValues values = new ContentValues();
			values.put("value", timestamp);
			update("configuration", values, "key='lasttimestamp' AND CAST(value AS INTEGER) < CAST(? AS INTEGER)", timestamp);
		}
	}

	/**
	 * Stores a page of live class recordings.
	 */
	public boolean saveRecordings(final PagedResponse page, Context context) {
		return inTransaction(() -> {
			for (VideoInfo video : page.getData()) {
				ContentValues values = new ContentValues();
				values.put("video_server_id", video.videoServerId);
				values.put("video_name", video.videoName);
				values.put("training_server_id", video.trainingServerId);
				values.put("training_name", video.trainingName);
				values.put("streaming_url", video.streamingUrl);
				values.put("download_url", video.downloadUrl);
				values.put("video_duration", video.duration);
				values.put("timestamp", video.timestamp);
				values.put("video_size", video.size);
				values.put("video_creation_time", video.creationTime);
				values.put("visible", video.visible);
				upsert("liveclass_recording", values, "video_server_id=?", video.videoServerId);
			}
		});
	}

	/**
	 * Stores a page of a course's live classes (training_data); the page cursor holds the course
	 * id.
	 */
	public boolean saveLiveClassDetails(final TalbevelCourseLiveClassDto page, Context context) {
		return inTransaction(() -> {
			for (TalbevelLiveClassTrainingData training : page.getTrainings()) {
				ContentValues values = new ContentValues();
				values.put("training_server_id", training.id);
				values.put("training_name", training.trainingName);
				values.put("training_course_id", page.getPageCursor());
				values.put("course_server_id", page.getPageCursor());
				values.put("training_description", training.trainingDesc);
				values.put("training_start_time", training.startTime);
				values.put("duration", training.duration);
				values.put("teacher_id", training.teacherId);
				values.put("meeting_id", training.meetingId);
				values.put("organizer_key", training.organizerKey);
				values.put("join_url", training.joinUrl);
				values.put("topic_id", training.topicId);
				values.put("block_id", training.blockId);
				values.put("isAttendee", training.isAttendee);
				values.put("reminder_time", training.enableReminder == 1 ? training.beforeInterval : 0);
				values.put("timeout_time", training.afterInterval);
				values.put("training_cmid", training.cmid);
				upsert("training_data", values, "training_server_id=?", training.id);
			}
		});
	}

	/**
	 * Stores a live class's attendees with their join links.
	 */
	public boolean saveLiveClassTraining(final TalbevelLiveClassTrainingData training, Context context, final String trainingId,
			String trainingStatus) {
		return inTransaction(() -> {
			if (training.attendees == null) {
				return;
			}
			for (TalbevelLiveClassTrainingData.Attendee attendee : training.attendees) {
				ContentValues values = new ContentValues();
				values.put("training_server_id", trainingId);
				values.put("meeting_id", training.meetingId);
				values.put("student_id", attendee.studentId);
				values.put("join_url", attendee.joinUrl);
				values.put("confirmation_url", attendee.confirmationUrl);
				upsert("training_attendees", values, "training_server_id=? AND student_id=?", trainingId, attendee.studentId);
			}
		});
	}

	/**
	 * Stores the link the signed-in user joins a live class with and marks the user an attendee;
	 * true when stored.
	 */
	public boolean updateJoinUrl(final String trainingId, final String joinUrl) {
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("training_server_id", trainingId);
			values.put("student_id", ApplicationUtil.userId);
			values.put("join_url", joinUrl);
			upsert("training_attendees", values, "training_server_id=? AND student_id=?", trainingId, ApplicationUtil.userId);
			ContentValues attendee = new ContentValues();
			attendee.put("isAttendee", 1);
			update("training_data", attendee, "training_server_id=?", trainingId);
		});
	}

	/**
	 * Stores a scorm package of a topic.
	 */
	public boolean saveScormDetail(final ScormDetailItem scorm, final int topicId, final int timeModified, int uniqueKey, Context context) {
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("id", scorm.scormId);
			values.put("topicid", topicId);
			values.put("cmid", scorm.entityId);
			values.put("path", scorm.path);
			values.put("name", scorm.name);
			values.put("available_from", scorm.availableFrom);
			values.put("available_till", scorm.availableTill);
			values.put("description", scorm.intro);
			values.put("timemodified", scorm.timeModified == null ? String.valueOf(timeModified) : scorm.timeModified);
			values.put("course", scorm.courseId);
			upsert("scorm", values, "id=?", scorm.scormId);
		});
	}

	/**
	 * Stores a quiz's questions with their answer choices as QuizQuestionDetailSyncService parses
	 * them: the choice id, whether it is correct, its text and feedback, its group and its question.
	 */
	public boolean saveSurveyDetail(final SurveyDetail quiz, final String quizServerId, final String courseServerId,
			String quizModuleCode, Context context) {
		return inTransaction(() -> {
			List<QuestionData> questions = quiz.getSections() != null ? quiz.getSections() : quiz.questionDataList;
			for (QuestionData question : questions) {
				String questionId = question.questionId != null ? question.questionId : question.id;
				ContentValues values = new ContentValues();
				values.put("quiz_id", quizServerId);
				values.put("q_server_id", questionId);
				values.put("name", question.questionName != null ? question.questionName : question.name);
				values.put("description", question.questionText != null ? question.questionText : question.text);
				values.put("type", question.qtype != null ? question.qtype : question.type);
				values.put("category_id", question.categoryId == null ? "0" : question.categoryId);
				values.put("default_value", question.defaultMark);
				values.put("number_of_choice", question.noOfAnswers);
				values.put("question_correct_answer", question.correctAnswer);
				upsert("question", values, "quiz_id=? AND q_server_id=?", quizServerId, questionId);
				if (question.choices != null) {
					getDatabase().delete("answer", "q_server_id=?", bindArgs(questionId));
					for (ProfileRecord choice : question.choices) {
						ContentValues answer = new ContentValues();
						answer.put("q_server_id", questionId);
						answer.put("ans_server_id", choice.choiceId);
						answer.put("is_correct", choice.correctAnswer);
						answer.put("choiceanswer", choice.choiceAnswer);
						answer.put("choice_answer_feedback", choice.choiceAnswerFeedback);
						answer.put("choice_group", choice.dragGroup);
						answer.put("choicequestion", choice.choiceQuestion);
						getDatabase().insert("answer", null, answer);
					}
				}
			}
		});
	}

	/**
	 * Stores how many random questions each question bank category gives its quiz
	 * (question_bank_data); subCategory says whether sub-categories are included.
	 */
	public boolean saveQuestionBankDetail(final SurveyDetail bank, final String subCategory, Context context) {
		return inTransaction(() -> {
			List<QuestionBankItem> items = bank.getQuestions() != null ? bank.getQuestions() : bank.questionBankList;
			for (QuestionBankItem item : items) {
				ContentValues values = new ContentValues();
				values.put("category_id", item.categoryId);
				values.put("random_ques_count", item.randomQuestionCount);
				values.put("is_sub_category", item.subCategory != null ? item.subCategory : subCategory);
				upsert("question_bank_data", values, "category_id=?", item.categoryId);
			}
		});
	}

	/**
	 * Stores the user's answers of each reviewed attempt of a quiz (my_answer, uploaded).
	 */
	public boolean saveSurveyResult(final SurveyResult result, final String quizServerId, Context context) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (AttemptSummary attempt : result.getItems()) {
				String attemptNumber = attempt.summary == null ? "0" : attempt.summary.attemptNumber;
				for (QuizQuestion question : attempt.questions) {
					ContentValues values = new ContentValues();
					values.put("q_server_id", question.questionId);
					values.put("answer", question.responseSummary);
					values.put("timestamp", attempt.summary == null ? null : attempt.summary.timeModified);
					values.put("my_attempt", attemptNumber);
					values.put("is_upload", 1);
					values.put("quiz_id", quizServerId);
					values.put("user_id", userId);
					upsert("my_answer", values, "q_server_id=? AND my_attempt=? AND quiz_id=? AND user_id=?",
							question.questionId, attemptNumber, quizServerId, userId);
				}
			}
		});
	}

	/**
	 * Stores the user's last attempt number of each quiz: items pair the quiz id (first) with it
	 * (second).
	 */
	public boolean saveQuizAttempts(final TopicSection attempts, Context context) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			for (StringPair attempt : attempts.items) {
				ContentValues values = new ContentValues();
				values.put("quiz_server_id", attempt.first);
				values.put("my_attempt", attempt.second);
				values.put("user_id", userId);
				upsert("quiz_user", values, "quiz_server_id=? AND user_id=?", attempt.first, userId);
			}
		});
	}

	/**
	 * Stores a survey's questions and their choices: each section is a question (id, title the
	 * text, type, level the position, code whether it is required), its children the choices.
	 */
	public boolean saveSurveyQuestions(final SectionList survey, final String surveyId, String contentType, Context context) {
		return inTransaction(() -> {
			for (CourseDetail question : survey.getSections()) {
				ContentValues values = new ContentValues();
				values.put("questionnaire_id", question.id);
				values.put("questionnaire_survey_id", surveyId);
				values.put("question_name", question.name);
				values.put("question_content", question.title);
				values.put("question_type", question.type);
				values.put("question_required", "1".equals(question.code) || "y".equalsIgnoreCase(question.code));
				values.put("question_position", question.level);
				upsert("survey_question", values, "questionnaire_id=? AND questionnaire_survey_id=?", question.id, surveyId);
				getDatabase().delete("survey_question_choice", "questionnaire_id=? AND questionnaire_survey_id=?", bindArgs(question.id, surveyId));
				if (question.children != null) {
					for (LabelPair choice : question.children) {
						ContentValues choiceValues = new ContentValues();
						choiceValues.put("questionnaire_id", question.id);
						choiceValues.put("questionnaire_survey_id", surveyId);
						choiceValues.put("choice_id", choice.key);
						choiceValues.put("choice_content", choice.label);
						getDatabase().insert("survey_question_choice", null, choiceValues);
					}
				}
			}
		});
	}

	/**
	 * Stores the user's submitted responses to a survey: each item names the question (fileName)
	 * and the chosen answer (url), kind the response time.
	 */
	public boolean saveSurveyResponses(final String surveyId, final ContactInfo responses, Context context) {
		final String userId = syncUserId(context);
		return inTransaction(() -> {
			getDatabase().delete("survey_answer", "survey_id=? AND user_id=? AND server_is_response=1", bindArgs(surveyId, userId));
			for (Attachment response : responses.items) {
				ContentValues values = new ContentValues();
				values.put("questionnaire_id", response.fileName);
				values.put("choice_id", response.url);
				values.put("server_is_response", 1);
				values.put("survey_id", surveyId);
				values.put("my_attempt", 1);
				values.put("survey_response_timestamp", responses.kind);
				values.put("user_id", userId);
				getDatabase().insert("survey_answer", null, values);
			}
		});
	}

	/**
	 * Stores which items of a module are locked for the user (lock_module): each discussion of
	 * the page is an item, locked "1" when it is closed, its name the message shown.
	 */
	public boolean saveModuleLockData(final ForumPage page, final String moduleName, Context context) {
		return inTransaction(() -> {
			for (Discussion item : page.getDiscussions()) {
				ContentValues values = new ContentValues();
				values.put("lock_server_id", item.id);
				values.put("module_name", moduleName);
				values.put("is_access", "1".equals(item.locked) ? "false" : "true");
				values.put("lock_message", item.name);
				upsert("lock_module", values, "lock_server_id=? AND module_name=?", item.id, moduleName);
			}
		});
	}

	public boolean saveComplianceTab(final ComplianceTab tab, Context context) {
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("tabId", tab.id);
			values.put("tabName", tab.tabName);
			values.put("tabLabel", tab.tabName);
			values.put("tabIcon", tab.imageName);
			values.put("visibility", 1);
			values.put("timemodified", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
			upsert("compliance_tab", values, "tabId=?", tab.id);
		});
	}

	/**
	 * Stores one page of a compliance tab's table, one row per item (as JSON), replacing that
	 * page.
	 */
	public boolean saveComplianceTable(final JsonPayload table, Context context, final String tabName, final int pageIndex) {
		return inTransaction(() -> {
			String tabId = selectValue("SELECT tabId FROM compliance_tab WHERE tabName=?", tabName);
			getDatabase().delete("comp_table_data", "tabId=? AND page_no=?", bindArgs(tabId, String.valueOf(pageIndex)));
			for (int i = 0; table.items != null && i < table.items.length(); i++) {
				ContentValues values = new ContentValues();
				values.put("tabId", tabId);
				values.put("graphId", table.label);
				values.put("graphTableValue", table.items.opt(i).toString());
				values.put("page_no", String.valueOf(pageIndex));
				getDatabase().insert("comp_table_data", null, values);
			}
		});
	}

	public boolean saveGraphData(final GraphData graph, Context context, final String tabName) {
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("graphId", graph.graphId);
			values.put("tabName", tabName);
			values.put("graphLabel", graph.graphLabel);
			values.put("complete", graph.complete);
			values.put("incomplete", graph.incomplete);
			values.put("tableHeading", graph.tableHeadings == null ? null : new Gson().toJson(graph.tableHeadings));
			upsert("graph_data", values, "graphId=? AND tabName=?", graph.graphId, tabName);
		});
	}

	public boolean saveGraphTableHeading(final GraphData graph, Context context, final TableHeading heading, final String tabName) {
		return inTransaction(() -> {
			ContentValues values = new ContentValues();
			values.put("tab_id", selectValue("SELECT tabId FROM compliance_tab WHERE tabName=?", tabName));
			values.put("graph_id", graph.graphId);
			values.put("graph_table_heading_key", heading.id);
			values.put("graph_table_heading_value", heading.name);
			values.put("tab_name", tabName);
			upsert("compliance_graph_heading_data", values, "graph_id=? AND graph_table_heading_key=? AND tab_name=?",
					graph.graphId, heading.id, tabName);
		});
	}
}
