package com.talbevel.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.database.DatabaseHelper;
import app.model.AssignmentNotification;
import app.model.ProfileDetail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
	public static synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			adapter();
			prepareDatabase();
		}
		return database;
	}

	/**
	 * The user whose data a sync run stores and reads: the member being synced in the parent app
	 * (difference key 3), otherwise the signed-in user.
	 */
	public static String syncUserId(Context context) {
		String memberId = ApplicationUtil.memberUserId;
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && memberId != null
				&& !memberId.isEmpty() && !memberId.equals("1")) {
			return memberId;
		}
		return ApplicationUtil.userId;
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
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		Cursor cursor = getDatabase().rawQuery(sql, bindArgs(args));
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
	 * draftFirstName the closing time and topicName the topic.
	 */
	public ArrayList<ProfileDetail> getNotSubmittedQuizzes() {
		ArrayList<ProfileDetail> quizzes = new ArrayList<ProfileDetail>();
		ArrayList<ArrayList<String>> rows = selectRows("SELECT q.quiz_server_id, q.course_id, q.available_till, q.topic_name"
				+ " FROM quiz q JOIN quiz_user qu ON qu.quiz_server_id = q.quiz_server_id AND qu.user_id = ?"
				+ " WHERE q.visible != 0 AND q.type = 'live' AND qu.my_attempt = 0 AND q.available_till > ?",
				ApplicationUtil.userId, String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		for (ArrayList<String> row : rows) {
			ProfileDetail quiz = new ProfileDetail();
			quiz.firstName = row.get(0);
			quiz.lastName = row.get(1);
			quiz.draftFirstName = row.get(2);
			quiz.topicName = row.get(3);
			quizzes.add(quiz);
		}
		return quizzes;
	}
}
