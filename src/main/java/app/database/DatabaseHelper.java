/*
 * Builds and migrates the app's local SQLite schema. A fresh database gets its tables, indexes and
 * seeded configuration rows in one pass from createAllTables, reached through onCreate or through
 * openOrUpgradeDatabase when the stored version is 0. An older database goes through onUpgrade,
 * which picks the branch for its stored version and runs, in a fixed order, each migration step
 * from that version up to 19. Many statements depend on BUILD_CONFIG, EMAIL_LOGIN, the app name
 * and a package check, so the resulting schema differs per build. The storage paths and error sink
 * are statics filled by the constructor and shared by every instance.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;

import app.util.text.TextHelpers;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * SQLiteOpenHelper subclass at schema version 19. The number appears three times: as the super
 * constructor argument, in dbVersion and as newVersion in openOrUpgradeDatabase. Every onUpgrade
 * branch requires newVersion == dbVersion, so all three must change together. Adding a version
 * means adding a new step method, appending it to the end of every branch, and adding a branch for
 * the previous top version that runs only that step.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Folder under dataPath that holds update files, built with a trailing separator; onUpgrade
	 * deletes it recursively after every migration. Being static, the value written by the most
	 * recently constructed helper is what every instance sees.
	 */
	public static String updateFolderPath;

	/**
	 * {@link AppLogger} object
	 */
	public static AppLogger errorHandler;

	/**
	 * Internal storage root reported by ApplicationUtil. openOrUpgradeDatabase opens its database
	 * file below it, clearSyncStatusAndContent deletes the content folder below it, and
	 * createAllTables removes the app folder below it on failure. Static, and overwritten by each
	 * constructor call.
	 */
	public static String dataPath;

	/**
	 * Target version that every onUpgrade branch compares the incoming newVersion against. It is a
	 * mutable instance field, so it has to stay equal to the literal 19 given to SQLiteOpenHelper;
	 * if the two differ, no branch matches and the upgrade only logs and clears the update folder.
	 */
	public int dbVersion = 19;

	/**
	 * Log4j logger for upgrade tracing. It is created under ApplicationUtil's class, so its warn
	 * lines show up in that logger's category rather than under DatabaseHelper.
	 */
	public final Logger logger;

    /**
     * Registers the database name and version 19 with SQLiteOpenHelper, with no cursor factory. It
     * then fills the shared statics (error sink, storage root, update folder) and keeps the
     * context that the package checks in several migration steps need. The helper does not open
     * the database here; SQLiteOpenHelper calls onCreate or onUpgrade later, when a database is
     * first requested.
     */
    public DatabaseHelper(Context context) {
		super(context, ApplicationConstant.DB_NAME, null, 19);
		// Sink that createAllTables reports exceptions to; as a static it is replaced for all
		// instances whenever another helper is built.
		errorHandler = TextHelpers.createSink();
		dataPath = ApplicationUtil.getInternalStoragePath();
		// The field initializer that sets context to null runs after super() and before this body,
		// so this assignment is the value the migration steps see.
		this.context = context;
		// Composed as dataPath, separator, UPDATE_FOLDER_NAME, separator; for a root "R" and a
		// folder name "U" the result is "R/U/".
		updateFolderPath = DatabaseHelper.dataPath + File.separator+ ApplicationConstant.UPDATE_FOLDER_NAME + File.separator;
        logger = Logger.getLogger(ApplicationUtil.class);
	}

	/**
	 * Context passed to ApplicationUtil.checkApplicationPackage by the migration steps and by
	 * createAllTables; openOrUpgradeDatabase replaces it with the context it is given before
	 * touching the schema.
	 */
	public Context context = null;

	/**
	 * Called by SQLiteOpenHelper when the database has no version yet. The whole current schema is
	 * created at once, so a fresh install never runs a migration step.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTables(db);
	}

	/**
	 * Each branch begins with the step that lifts its old version by one and then runs every later
	 * step in the same order, so version k always starts at the k-th step of the chain: old
	 * version 17 runs addScormTable then createPromotionTable, and old version 18 runs only
	 * createPromotionTable. Steps without their own try/catch let an SQLiteException escape; the
	 * caller's transaction is then rolled back and the old version kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Global flag raised before any schema change so other code can see that a course data
		// migration is under way; nothing in this class sets it back.
		ApplicationUtil.COURSE_DATA_UPDATING = true;
        logger.warn("database version else if top " + oldVersion + " newVersion ==  " + newVersion+"Latest --"+dbVersion);
		// Version 1 needs the most work: it first applies the changes that lead to version 2
		// (enrolment tables, video mapping, note columns, a sync reset) and then runs the same
		// chain as version 2.
		if (oldVersion == 1 && newVersion == dbVersion) {
            logger.warn("database version else if == oldVersion " + oldVersion + " newVersion ==  " + newVersion);
			// The enrolment tables and the user wallet columns are created on this path only when
			// the package check passes and BUILD_CONFIG is 1; other builds leave the user table
			// unchanged here.
			if (ApplicationUtil.checkApplicationPackage(context)
					&& ApplicationConstantBase.BUILD_CONFIG == 1) {
				TextHelpers.execFourStatements(db, "CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'firstName' VARCHAR,'lastname' VARCHAR, 'email' VARCHAR, 'mobile' VARCHAR,'timestamp' TIMESTAMP )",
						"CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'enroll_courseId' VARCHAR, 'enrollmentDate' TIMESTAMP, 'enrollmentStatus' VARCHAR)",
						"ALTER TABLE user ADD COLUMN walletBalance LONG DEFAULT 0",
						"ALTER TABLE user ADD COLUMN currency VARCHAR");
			}

			// content_video_mapping links a topic to per-language video files; the three notes
			// columns mark a note as topic or video, its video time and its video id. note_type
			// defaults to 'topic', so notes already stored keep reading as topic notes.
			TextHelpers.execFourStatements(db, "CREATE  TABLE content_video_mapping ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'topic_id' INTEGER, 'file_name' VARCHAR, 'file_type' VARCHAR, 'file_url' VARCHAR, 'file_size' INTEGER, 'mapping' VARCHAR ,'name_of_language' VARCHAR)",
					// content_video_mapping table is for language video mapping
					"ALTER TABLE notes ADD COLUMN note_type VARCHAR DEFAULT 'topic'",
					"ALTER TABLE notes ADD COLUMN note_video_time TIMESTAMP DEFAULT 0",
					//adding extra column for video mapping
					"ALTER TABLE notes ADD COLUMN vedio_id VARCHAR");


			// Writes '0' into every sync marker column of user_setting (last sync time, pending
			// status, course structure, image and file download), so whatever reads them
			// afterwards sees no earlier sync against the old schema. The same reset recurs in
			// several later steps.
			db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");

			// From this call on, the sequence is identical to the version 2 branch below.
			createCourseTypeAndAlterCourse(db);
			addMessageReplyAndWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncAndAttendanceColumns(db);
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		} else if (oldVersion == 2 && newVersion == dbVersion) {

			logger.warn("database version else if else == oldVersion "+ oldVersion + " newVersion ==  " + newVersion);
			// Version 2 starts at the 2→3 step, which creates the course type table and adds the
			// type, fee and currency columns to course.
			createCourseTypeAndAlterCourse(db);
			addMessageReplyAndWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncAndAttendanceColumns(db);
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		} else if (oldVersion == 3 && newVersion == dbVersion) {
			logger.warn("database version else if else else== oldVersion "+ oldVersion + " newVersion ==  " + newVersion);

			// Version 3 starts one step later, with the attachment and whiteboard columns on the
			// message, chat, comment, forum and note tables.
			addMessageReplyAndWhiteboardColumns(db);
			createTrainingTables(db);
			addSyncAndAttendanceColumns(db);
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 4 && newVersion == dbVersion) {
			logger.warn("database version else if else else 4 to 6== oldVersion "+ oldVersion + " newVersion ==  " + newVersion);

			// Version 4 starts with the live class tables; because createTrainingTables uses IF
			// NOT EXISTS throughout, this step does not fail on tables that already exist.
			createTrainingTables(db);
			addSyncAndAttendanceColumns(db);
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 5 && newVersion == dbVersion) {
			// Version 5 starts with the offline editing columns for non-student builds and the
			// course summary and live class config columns for all builds.
			addSyncAndAttendanceColumns(db);
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 6 && newVersion == dbVersion) {
			// Version 6 starts with the answer and question columns and the professional course
			// tables; this step is also the one that raises IS_SUCCESS_FULL_UPDATED.
			addCourseCategoryAndProCourseColumns(db);
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 7 && newVersion == dbVersion) {
			// Version 7 starts with the attendance tables and the reply columns on notes, inbox,
			// forum and chat room messages.
			addAttendanceAndReplyColumns(db);
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 8 && newVersion == dbVersion) {
			// Version 8 starts by replacing country_data and creating user_unversity_detail, which
			// the following steps then extend.
			createUniversityDetailTables(db);
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 9 && newVersion == dbVersion) {
			// Version 9 starts with the social media and university colour columns, all behind
			// EMAIL_LOGIN.
			addSocialMediaColumns(db);
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 10 && newVersion == dbVersion) {
			// Version 10 starts with the submission type column on user_unversity_detail, again
			// only for EMAIL_LOGIN builds.
			addUniSubmissionTypeColumn(db);
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 11 && newVersion == dbVersion) {
			// Version 11 starts with the menu, label and notification tables and the static page
			// columns.
			createMenusAndNotificationTables(db);
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 12 && newVersion == dbVersion) {
			// Version 12 starts with the compliance tables; module_label must already exist from
			// the 11→12 step for its zu column.
			createComplianceTables(db);
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 13 && newVersion == dbVersion) {
			// Version 13 starts with the notification read status and the award table.
			addReadStatusAndAwardTable(db);
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 14 && newVersion == dbVersion) {
			// Version 14 starts with the content and sync reset, which only does anything on
			// Android 8.1 and later.
			clearSyncStatusAndContent(db);
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 15 && newVersion == dbVersion) {
			// Version 15 starts with the groups columns, the sports interest table and the common
			// attendance table.
			addSportsAndGroupTables(db);
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 16 && newVersion == dbVersion) {
			// Version 16 needs the French label column, the scorm table and the promotion table.
			addFrColumnAndResetSyncSettings(db);
			addScormTable(db);
			createPromotionTable(db);
		} else if (oldVersion == 17 && newVersion == dbVersion) {
			// Version 17 needs only the scorm table and notes subject column, then the promotion
			// table.
			addScormTable(db);
			createPromotionTable(db);
		}
		else if (oldVersion == 18 && newVersion == dbVersion) {
			// Version 18 needs only the promotion table, the final step of every chain.
			createPromotionTable(db);
		} else {
            // Any other pair, such as an old version outside 1 to 18 or a newVersion that differs
            // from dbVersion, changes no schema; only these two log lines and the folder cleanup
            // below run.
            logger.warn("database version else == oldVersion "+ oldVersion + " newVersion ==  " + newVersion);
            logger.warn(" database Version"+ "V " + oldVersion  + " newVersion " + newVersion);
		}

		// Runs after every branch, the no-op one included. commons-io removes the update folder
		// with all its contents, and a failure is only logged, so the upgrade still counts as
		// finished.
		if (DatabaseHelper.updateFolderPath != null) {
			final File folder = new File(DatabaseHelper.updateFolderPath);
			if (folder.exists()) {
				try {
					FileUtils.deleteDirectory(folder);
				} catch (Exception e) {
                    logger.warn("Version Folder Not deleted" + e);
				}
			}
		}
	}

	/**
	 * Step 9→10: adds the social media flag to user_setting, header and main colours,
	 * modified_time and widget_url to user_unversity_detail, and display_description to
	 * activities. Every statement sits behind EMAIL_LOGIN == 1, so other builds pass through this
	 * step unchanged. None of the unguarded ALTERs is caught, so a column that already exists
	 * throws out of the whole upgrade.
	 */
	public final void addSocialMediaColumns(SQLiteDatabase db) {
          logger.warn("Version 12 function updated 7");
		  if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            logger.warn("Version 12 function updated 8");
              db.execSQL("Alter table user_setting Add column 'social_media_enabled' VARCHAR default 0");
			  db.execSQL("Alter table user_unversity_detail Add column 'headercolor' VARCHAR default 0");
			  db.execSQL("Alter table user_unversity_detail Add column 'maincolor' VARCHAR default 0");
			  // modified_time is checked first because createUniversityDetailTables, the step run
			  // just before this one in every chain, already creates user_unversity_detail with
			  // that column; adding it a second time would throw.
			  if (!hasColumn(db, "user_unversity_detail", "modified_time")) {
				  db.execSQL("Alter table user_unversity_detail Add column 'modified_time' TIMESTAMP DEFAULT 0");
			  }
	    	    logger.warn("Version 12 function updated 9");
			  // widget_url and the colour columns are given defaults so rows that already exist
			  // read null and 0 instead of lacking a value.
			  db.execSQL("Alter table user_unversity_detail Add column 'widget_url' VARCHAR DEFAULT null");
			  // activities must already exist here; fresh installs get display_description
			  // directly in both activities layouts of createAllTables.
			  db.execSQL("Alter table activities Add column 'display_description' VARCHAR DEFAULT 1");
		  }
	}

	/**
	 * Step 10→11: adds uni_submission_type to user_unversity_detail with a null default, only when
	 * EMAIL_LOGIN is 1. Unlike modified_time it has no existence check, because no earlier step
	 * creates it.
	 */
	public final void addUniSubmissionTypeColumn(SQLiteDatabase db) {
		  logger.warn("Version 12 function updated 6");
		  
		  if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            logger.warn("Version 12 function updated 66");
			  db.execSQL("Alter table user_unversity_detail Add column 'uni_submission_type' VARCHAR DEFAULT null");
		  }
	 }

	/**
	 * Step 11→12: creates the menus and module_label tables, adds the conference flag and five
	 * static page switches to user_unversity_detail, completes the training_data columns, adds
	 * event and conference columns to course, subscription and hall columns to course_user, link
	 * columns to content, and creates notification_message. Checked ALTERs cover columns an
	 * earlier step may already have added; unchecked ones throw if the column exists.
	 */
	public final void createMenusAndNotificationTables(SQLiteDatabase db) {
          logger.warn("Version 12 function updated");
		db.execSQL("CREATE TABLE 'menus' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'section_name' TEXT, 'section_status' VARCHAR DEFAULT 0, 'menu_name' VARCHAR, 'menu_icon' VARCHAR, 'menu_status' VARCHAR DEFAULT 0, 'menu_id' INTEGER ,'is_section' VARCHAR, 'menu_type' VARCHAR,'sequence' INTEGER DEFAULT 0)"); //menu table
		// module_label holds one translated string per language column, keyed by label_key; it
		// starts with en, sp and ar, and the 12→13 and 16→17 steps append zu and fr.
		db.execSQL("CREATE TABLE 'module_label' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'label_key' VARCHAR,'en' VARCHAR,'sp' VARCHAR,'ar' VARCHAR )"); //module label table for lang translations
		db.execSQL("Alter table user_unversity_detail Add column 'is_conference_available' BOOL DEFAULT false");
          logger.warn("Version 12 function updated 1");
		// The five page switches default to 1; rows already in user_unversity_detail get that
		// value for each.
		db.execSQL("Alter table user_unversity_detail Add column 'profile_edit_page' VARCHAR DEFAULT 1"); //static pages
		db.execSQL("Alter table user_unversity_detail Add column 'terms_condition_page' VARCHAR DEFAULT 1"); //static pages
		db.execSQL("Alter table user_unversity_detail Add column 'sponsor_page' VARCHAR DEFAULT 1"); //static pages
		db.execSQL("Alter table user_unversity_detail Add column 'welcome_page' VARCHAR DEFAULT 1"); 				//static pages
		db.execSQL("Alter table user_unversity_detail Add column 'social_page' VARCHAR DEFAULT 1");					//static pages
		// createTrainingTables (step 4→5) already defines isAttendee, course_server_id,
		// reminder_time, timeout_time and training_cmid, so after that step these checks find the
		// columns and skip the ALTERs; they add a column only when training_data exists without
		// it.
		if (!hasColumn(db, "training_data", "isAttendee")) {
			db.execSQL("Alter table training_data Add column 'isAttendee' BOOLEAN");									//for live class attendance
		}

		if (!hasColumn(db, "training_data", "course_server_id")) {
			db.execSQL("Alter table training_data Add column 'course_server_id' INTEGER");
		}
		if (!hasColumn(db, "training_data", "reminder_time")) {
			db.execSQL("Alter table training_data Add column 'reminder_time' INTEGER");					//for live class attendance
		}
		if (!hasColumn(db, "training_data", "timeout_time")) {
			db.execSQL("Alter table training_data Add column 'timeout_time' INTEGER");					//for live class attendance
		}
		if (!hasColumn(db, "training_data", "training_cmid")) {
			db.execSQL("Alter table training_data Add column 'training_cmid' INTEGER");
		}

		// Event category, category name, sponsor and image URL are handed together to
		// TextHelpers.execFourStatements.
		TextHelpers.execFourStatements(db, "Alter table course Add column 'event_category' INTEGER",
				"Alter table course Add column 'event_category_name' VARCHAR",
				"Alter table course Add column 'event_sponsor' VARCHAR",
				"Alter table course Add column 'image_url' VARCHAR");                         //Events

		// Fresh installs already get conference_id in every course layout of createAllTables, so
		// this ALTER only concerns migrated databases.
		db.execSQL("Alter table course Add column 'conference_id' INTEGER");             //conferences
          logger.warn("Version 12 function updated 3");
		// is_reprentative can already be present: the 2→3 step adds it to course_user for student
		// builds when BUILD_CONFIG is 1.
		if (!hasColumn(db, "course_user", "is_reprentative")) {
			db.execSQL("Alter table course_user Add column 'is_reprentative' VARCHAR DEFAULT 0");
		}
		db.execSQL("Alter table course_user Add column 'is_subscribed' VARCHAR DEFAULT 0"); //Events

		// hall_name and calender_uri (default 'n') extend course_user; link_moduleid and
		// link_moduletype on content default to null for existing rows.
		TextHelpers.execFourStatements(db, "Alter table course_user Add column 'hall_name' VARCHAR",
				"Alter table course_user Add column 'calender_uri' VARCHAR DEFAULT 'n'","Alter table content Add column 'link_moduleid' VARCHAR DEFAULT null","Alter table content Add column 'link_moduletype' VARCHAR DEFAULT null");
          logger.warn("Version 12 function updated 4");
		// Created here without read_status and actvity_type; the 13→14 step appends both, while
		// createAllTables creates the table with them from the start.
		db.execSQL("CREATE TABLE 'notification_message' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'message' VARCHAR, 'modified_time' VARCHAR ,'is_synced' INTEGER DEFAULT 0 )");

	}

	/**
	 * Step 12→13: creates the four compliance tables (tabs, graph data, graph table headings,
	 * graph table values), adds user_qr_code to attendance_detail outside the student build,
	 * appends the zu language column to module_label and seeds the login_user_value configuration
	 * row. No statement here is guarded or caught.
	 */
	public final void createComplianceTables(SQLiteDatabase db) {
		  logger.warn("Version 12 function updated 5");
		db.execSQL("CREATE TABLE 'compliance_tab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'tabName' VARCHAR,'tabLabel' VARCHAR,'tabIcon' VARCHAR,'visibility' INTEGER,'timecreated' VARCHAR,'timemodified' VARCHAR)");                                     // compliance tabs data table
		db.execSQL("CREATE TABLE 'graph_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'graphId' VARCHAR,'tabName' VARCHAR,'graphLabel' VARCHAR,'complete' INTEGER,'incomplete' INTEGER,'tableHeading' VARCHAR)");                           // compliance graph data table
		// The tab characters inside this statement are plain whitespace to SQLite, so the table
		// gets the same layout as if spaces were used.
		db.execSQL("CREATE TABLE 'compliance_graph_heading_data' ('id'\tINTEGER PRIMARY KEY AUTOINCREMENT,'tab_id'\tVARCHAR,'graph_id' VARCHAR,'graph_table_heading_key' VARCHAR,'graph_table_heading_value' VARCHAR,'tab_name'\tVARCHAR)");    // compliance graph heading data
		db.execSQL("CREATE TABLE 'comp_table_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'graphId' INTEGER,'graphTableValue' VARCHAR,'page_no' VARCHAR)");
		// attendance_detail exists only in non-student builds (the 7→8 step creates
		// attendance_detail_student for students instead), so the student build has to skip this
		// ALTER.
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
			db.execSQL("Alter table attendance_detail Add column 'user_qr_code' VARCHAR");
		}

		db.execSQL("Alter table module_label Add column 'zu' VARCHAR");
		// configuration_id is an INTEGER PRIMARY KEY, so leaving it out lets SQLite assign the
		// next rowid. key carries no UNIQUE constraint, so running this insert twice leaves two
		// login_user_value rows.
		db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_user_value','0','last user login value while login')");//last user login value while login

	}

	/**
	 * Step 13→14: gives notification_message its read status and activity type, gives
	 * admin_message_inbox the attachment columns content_server_id, uploaded_file_name and
	 * message_type, and creates the award table. Fresh installs already have all of these in
	 * createAllTables, so only migrated databases need the step.
	 */
	public final void addReadStatusAndAwardTable(SQLiteDatabase db) {
		TextHelpers.execFourStatements(db, "Alter table notification_message Add column 'read_status' VARCHAR DEFAULT 0",// read status column in notification table
				"Alter table notification_message Add column 'actvity_type' VARCHAR", //activity type in notification
				"Alter table admin_message_inbox Add Column content_server_id INTEGER DEFAULT 0",
				"Alter table admin_message_inbox Add Column uploaded_file_name VARCHAR DEFAULT temp");

		db.execSQL("Alter table admin_message_inbox Add Column message_type INTEGER DEFAULT 0");
		// award_and_achievement holds badge records (issue and expiry dates, issuer, criteria,
		// image and evidence); its column list is the same as the one createAllTables uses, so
		// migrated and fresh databases agree.
		db.execSQL("CREATE TABLE 'award_and_achievement' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
				"'uninque_id' VARCHAR, 'uniquehash' VARCHAR, 'dateissued' VARCHAR , 'dateexpire' VARCHAR, 'visible' VARCHAR , 'name' VARCHAR," +
				"'description' VARCHAR,'timecreated' VARCHAR,'usercreated' VARCHAR,'usercreatername' VARCHAR ,'issuername' VARCHAR," +
				"'issuerurl' VARCHAR,'badgeexpiry' VARCHAR,'courseid' VARCHAR,'badgesubject' VARCHAR," +
				"'badgestatus' VARCHAR,'badgeImageUrl' VARCHAR,'criteria' VARCHAR,'type' VARCHAR,'typeId' VARCHAR,'evidance' VARCHAR, 'badgeLogoName' VARCHAR)");//award details table
	}

	/**
	 * Step 14→15: on Android 8.1 (API 27) and later, sets status and failed_count back to 0 for
	 * every resource row in content and for every row of sync_table and sync_image, then deletes
	 * the downloaded content folder under dataPath. On earlier Android versions the step changes
	 * nothing.
	 */
	public final void clearSyncStatusAndContent(SQLiteDatabase db) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

			// A failure is logged and swallowed: statements after the failing one are skipped, but
			// the upgrade carries on with the next step.
			try {
				db.execSQL("UPDATE content SET status = 0 where mod_name='resource'");
				db.execSQL("UPDATE content SET failed_count = 0 where mod_name='resource'");
				db.execSQL("UPDATE sync_table SET status = 0");
				db.execSQL("UPDATE sync_image SET status = 0");
				db.execSQL("UPDATE sync_table SET failed_count = 0");
				db.execSQL("UPDATE sync_image SET failed_count = 0");
				// The child string starts with a separator; File joins it onto dataPath, giving
				// dataPath/FOLDER_NAME/content.
				File folder = new File(dataPath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content");
				// deleteDirectory removes the folder together with everything inside it, so
				// content files have to be fetched again to match the reset status values.
				if (folder.exists())
					FileUtils.deleteDirectory(folder);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}
	}

	/**
	 * Step 15→16: adds a groups column to user and participant, creates sports_interest,
	 * course_group and common_attendance_detail, and seeds the lasttimeAttendance row. Errors are
	 * logged instead of thrown, so a failing statement skips the rest of this step and the chain
	 * moves on.
	 */
	public final void addSportsAndGroupTables(SQLiteDatabase db) {
		try {
			db.execSQL("Alter table user Add column 'groups' VARCHAR");
			db.execSQL("ALTER TABLE participant Add column 'groups' VARCHAR");
			// sports_interest marks each row's is_sync as 'Y' by default, the same convention as
			// other sync flags in this schema.
			db.execSQL("CREATE TABLE 'sports_interest' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'user_id' VARCHAR, 'interest' VARCHAR , 'availability' VARCHAR, 'time_interval' VARCHAR,'is_sync'  VARCHAR DEFAULT 'Y')"); //Sports interest

			db.execSQL("CREATE TABLE 'course_group' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'group_server_id' VARCHAR, 'group_name' VARCHAR , 'course_server_id' VARCHAR)");
			//Common attendance Detail
			db.execSQL("CREATE TABLE 'common_attendance_detail' ('attendance_local_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'group_server_id' VARCHAR DEFAULT 0, 'course_server_id' VARCHAR , " +
					"'security_code' VARCHAR, 'attendance_time' TIMESTAMP, 'attendance_status' VARCHAR,'lat_lng' VARCHAR,'attendance_server_id' VARCHAR,'student_id' VARCHAR," +
					"'is_remote' VARCHAR ,'is_sync' VARCHAR DEFAULT 0,'modified_time' TIMESTAMP,'is_validated' VARCHAR,'attendance_code' VARCHAR,'attendance_modified_time' VARCHAR DEFAULT 0," +
					"'teacher_id' VARCHAR,'role' VARCHAR,'is_deleted' VARCHAR DEFAULT 0,'created_date' VARCHAR DEFAULT 0)");

			// Seeded at '0', the same value createAllTables writes for fresh installs.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimeAttendance','0','attendance last modified time stamp')"); // time stamp for service get attendance

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Step 16→17: adds the French column to module_label and zeroes the user_setting sync markers
	 * again. Both share one try block, so if the ALTER throws, for example on an existing fr
	 * column, the reset is skipped as well and only a log entry remains.
	 */
	public final void addFrColumnAndResetSyncSettings(SQLiteDatabase db) {
		try {
			db.execSQL("Alter table module_label Add column 'fr' VARCHAR"); //added columns with the keys as french language support
			db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");


		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Step 17→18: adds notes.subject and creates the scorm table. The two share one try block, so
	 * if the ALTER throws the CREATE is not run; the exception reaches only the Android debug log
	 * under the tag shown.
	 */
	public final void addScormTable(SQLiteDatabase db) {
		try {

			db.execSQL("ALTER TABLE notes ADD COLUMN subject VARCHAR");
			// scorm has no primary key or AUTOINCREMENT: id is an ordinary integer column filled
			// by whoever inserts rows, and sequence, visible and status default to 0, 1 and 0.
			db.execSQL("CREATE TABLE 'scorm' ('id' INTEGER, 'topicid' INTEGER, 'cmid' INTEGER, 'path' VARCHAR, 'name' VARCHAR,'available_from' TIMESTAMP, " +
					"'available_till' TIMESTAMP, 'description' VARCHAR,'topic_name' VARCHAR, 'sequence' INTEGER default 0 ," +
					" 'visible' INTEGER default 1,'grade' INTEGER,'timemodified' TIMESTAMP,'attempts' INTEGER,'course' INTEGER," +
					"'file_url_local' VARCHAR,'status' INTEGER DEFAULT 0)");

		} catch (Exception e) {
			Log.d("Alter table notes", "Exception - " + e);
		}
	}

	/**
	 * Step 18→19, the last call in every chain: creates the promotion table; if the table already
	 * exists, the exception is logged to the debug log and the upgrade still finishes.
	 */
	public final void createPromotionTable(SQLiteDatabase db) {
		try {

			db.execSQL("CREATE TABLE 'promotion' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'title' VARCHAR, 'description' VARCHAR, 'type' VARCHAR," +
					"'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'path' VARCHAR,'visible' INTEGER default 1,'link' VARCHAR)"); // promotion table

		} catch (Exception e) {
			Log.d("create table", "Exception - " + e);
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				if (column.equalsIgnoreCase(c.getString(1))) {
					return true;
				}
			}
			return false;
		} finally {
			// Closing in finally releases the cursor on both returns and when a read throws.
			c.close();
		}
	}
	/**
	 * Step 3→4: adds the attachment columns message_type, content_server_id and uploaded_file_name
	 * to message_inbox, chatroom_messages, assignment_comment, forum_post and notes. For builds
	 * passing the package check it also adds whiteboard_params to those five tables. No statement
	 * is guarded or caught, so an existing column aborts the upgrade.
	 */
	public final void addMessageReplyAndWhiteboardColumns(SQLiteDatabase db) {
		  logger.warn("database inside new version 4");
		db.execSQL("Alter table message_inbox Add Column content_server_id INTEGER DEFAULT 0");
		db.execSQL("Alter table message_inbox Add Column uploaded_file_name VARCHAR DEFAULT temp");
		// The remaining attachment columns are handed to TextHelpers.execFourStatements in groups
		// of four.
		TextHelpers.execFourStatements(db, "Alter table message_inbox Add Column message_type INTEGER DEFAULT 0",
				"Alter table chatroom_messages Add Column content_server_id INTEGER DEFAULT 0",
				"Alter table chatroom_messages Add Column message_type INTEGER DEFAULT 0",
				"Alter table chatroom_messages Add Column uploaded_file_name VARCHAR DEFAULT temp");		// this is for file share attachment

		TextHelpers.execFourStatements(db, "Alter table assignment_comment Add Column message_type INTEGER DEFAULT 0",
				"Alter table assignment_comment Add Column content_server_id INTEGER DEFAULT 0", // this is for file share attachment
				"Alter table assignment_comment Add Column uploaded_file_name VARCHAR temp",
				"Alter table forum_post Add Column message_type INTEGER DEFAULT 0");

		TextHelpers.execFourStatements(db, "Alter table forum_post Add Column content_server_id INTEGER DEFAULT 0", // this is for file share attachment
				"Alter table forum_post Add Column uploaded_file_name VARCHAR DEFAULT temp",
				"Alter table notes Add Column message_type INTEGER DEFAULT 0",
				"Alter table notes Add Column content_server_id INTEGER DEFAULT 0");	// this is for file share attachment
		db.execSQL("Alter table notes Add Column uploaded_file_name VARCHAR DEFAULT temp"); // this is a filename

		// Only builds that pass checkApplicationPackage get whiteboard_params, with default 0, on
		// the five tables; the else branch only logs.
		if (ApplicationUtil.checkApplicationPackage(context)) {
			  logger.warn("database it teacher app so pls whiteboard column");
			db.execSQL("Alter table forum_post Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table notes Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table assignment_comment Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table chatroom_messages Add Column whiteboard_params VARCHAR DEFAULT 0");
			db.execSQL("Alter table message_inbox Add Column whiteboard_params VARCHAR DEFAULT 0");

		} else {
			  logger.warn("database its student app do no need to add whiteboard params");
		}
	}

	/**
	 * Step 4→5: creates training_data with its live class columns, training_attendees with join
	 * and confirmation URLs, and an index on training_data.training_course_id. Every statement
	 * uses IF NOT EXISTS, so meeting tables or the index from an earlier run does not fail the
	 * step. createAllTables runs the same statements for fresh installs.
	 */
	public final void createTrainingTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS 'training_data' ('id' INTEGER PRIMARY KEY  NOT NULL," +
				"'training_server_id' INTEGER ," +
				"'training_name' VARCHAR ," +
				"'training_course_id' INTEGER ," +
				"'training_description' VARCHAR, " +
				"'training_start_time' TIMESTAMP, " +
				"'duration' VARCHAR, " +
				"'teacher_id' VARCHAR, " +
				"'meeting_id' VARCHAR , \n" +
				"'organizer_key' VARCHAR DEFAULT 1, " +
				"'join_url' varchar, " +
				"'topic_id' varchar," +
				"'block_id' varchar,'calendar_uri' varchar default n, " +
				"'isAttendee' BOOLEAN ," + //for live class attendance
				"'course_server_id' INTEGER, " +
				"'reminder_time' INTEGER, " + //for live class attendance
				"'timeout_time' INTEGER," + //for live class attendance
				"'training_cmid' INTEGER)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'training_attendees' ('id' INTEGER PRIMARY KEY  NOT NULL," +
				"'training_server_id' INTEGER  ," +
				"'meeting_id' VARCHAR," +
				"'student_id' VARCHAR, " +
				"'join_url' VARCHAR"+","+ //for live class attendance
				"'confirmation_url' VARCHAR)");

		db.execSQL("CREATE INDEX IF NOT EXISTS training_data_training_course_id ON training_data(training_course_id)"); //for live class
	}

	/**
	 * Step 5→6: outside the student build, adds offline editing columns to activities, quiz,
	 * answer, question and block_module: sync flags, block ids, edit/delete markers, pending
	 * update strings, late-submission handling and grace period. For every build it adds
	 * course_summary and live_classes_config and zeroes course.modified_time and the user_setting
	 * sync markers.
	 */
	public final void addSyncAndAttendanceColumns(SQLiteDatabase db) {
		// The student build gets none of the editing columns; its fresh-install activities, quiz,
		// question and answer layouts in createAllTables leave them out too.
		if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			TextHelpers.execFourStatements(db, "Alter table activities Add Column isSync INTEGER DEFAULT 1", //field for offline editing on cm
					"Alter table activities Add Column block_id INTEGER DEFAULT 0", // field to detect the cm's block
					"Alter table activities Add Column feedback_type VARCHAR DEFAULT temp", // field stores the feedback_type to be sent to server on editing the cm
					"Alter table activities Add Column edit_or_delete VARCHAR DEFAULT N"); //field for offline delete on cm

			TextHelpers.execFourStatements(db, "Alter table activities Add Column update_string VARCHAR DEFAULT 0",//field for offline editing on cm
					"Alter table quiz Add Column isSync INTEGER DEFAULT 1", //field for offline editing on quiz
					"Alter table quiz Add Column block_id INTEGER DEFAULT 0", // field to detect the quiz's block
					"Alter table quiz Add Column overduehandling VARCHAR");// field for late submission of the quiz
			TextHelpers.execFourStatements(db, "Alter table quiz Add Column graceperiod TIMESTAMP default 0",
					"ALTER TABLE quiz Add Column edit_or_delete VARCHAR default N",
					"ALTER TABLE quiz Add Column update_string VARCHAR default 0",
					"Alter table answer ADD COLUMN grade VARCHAR");


			TextHelpers.execFourStatements(db, "Alter table answer ADD COLUMN is_sync integer default 1",
					"Alter table question ADD COLUMN default_value VARCHAR DEFAULT 0",
					"Alter table question ADD COLUMN number_of_choice VARCHAR DEFAULT NULL",
					"Alter table question ADD COLUMN is_sync integer default 1");
			db.execSQL("Alter table question ADD COLUMN edit_or_delete VARCHAR default N");
			db.execSQL("Alter table answer ADD COLUMN edit_or_delete VARCHAR default N");
			db.execSQL("Alter table block_module ADD COLUMN is_sync VARCHAR default Y");
		}

		// Writing '0' into every course's modified_time, together with the marker reset, leaves no
		// stored timestamp from before the new columns existed.
		TextHelpers.execFourStatements(db, "Alter table course ADD COLUMN course_summary VARCHAR",
				"UPDATE course SET modified_time = '0'",
				"ALTER TABLE user_setting ADD COLUMN live_classes_config INTEGER DEFAULT 0", //for live class attendance
				"UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
	}

	/**
	 * Step 6→7: adds matching-question columns to answer and question, professional course
	 * category and detail tables, organization and publish columns on course for the package-check
	 * build, course_main_type_id for all builds, and topic and blocks sync columns outside the
	 * student build. It ends by zeroing sync markers and course times and raising
	 * IS_SUCCESS_FULL_UPDATED.
	 */
	public final void addCourseCategoryAndProCourseColumns(SQLiteDatabase db) {
		db.execSQL("Alter table answer Add Column choice_group integer default 0");


		db.execSQL("Alter table answer Add Column choicequestion VARCHAR");
		db.execSQL("Alter table question Add column question_correct_answer varchar");

		// With BUILD_CONFIG 1, pro_course_category_list is created and user_setting gains
		// organization role, id and image URL columns; cat_server_id is UNIQUE with default 0, so
		// two categories inserted without a server id collide.
		if (ApplicationConstantBase.BUILD_CONFIG == 1) {
			TextHelpers.execFourStatements(db, "CREATE TABLE 'pro_course_category_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
							" NOT NULL, 'cat_server_id' INTEGER UNIQUE default 0 , 'cat_name' VARCHAR, " + // category table for categories in publish course
							"'cat_short_name' VARCHAR, 'cat_id_number' VARCHAR ,'cat_visible' VARCHAR," +
							"'cat_parent' VARCHAR,'cat_depth' VARCHAR,'cat_path' VARCHAR )",
					"ALTER TABLE user_setting ADD COLUMN organization_role VARCHAR default editingteacher",
					"ALTER TABLE user_setting ADD COLUMN organization_id VARCHAR default 1",
					"ALTER TABLE user_setting ADD COLUMN "+"'org_img_url' "+"VARCHAR default 'no'");
		}



		// The two professional_course_detail layouts differ: this one tracks is_temp_publish,
		// while the else branch stores fee type, enrolment, payment, organization and category
		// name. Only this branch also gives course its sync, edit, image path, publish,
		// organization and web access columns.
		if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context)) {
			TextHelpers.execFourStatements(db, "Alter table course Add Column is_sync integer Default 1",
					"Alter table course Add Column edit varchar default N",  // For knowing that the course is being edited by organization
					"Alter table course Add Column 'image_file_path' varchar",
					"Alter table course Add Column isCoursePublished varchar default 1"); // For knowing that the course is saved as draft or published


			TextHelpers.execFourStatements(db, "Alter table course Add column organization_logo_url varchar default no",
					"Alter table course Add Column organization_id integer default 1",
					"Alter table course Add column organization_name varchar",
					"Alter table course Add column web_access varchar default N");

			db.execSQL("Create table 'professional_course_detail' ('id' INTEGER PRIMARY KEY  NOT NULL," +
					" 'course_server_id' varchar not null , 'course_teacher_earning' varchar not null," +
					" 'course_talbevel_earning' varchar not null , 'course_category_server_id' , 'course_featured_teacher_server_id' varchar not null ," +
					" 'certificate_provided' int not null, 'course_duration_type' varchar, 'course_duration' varchar, " +
					"'whoshouldgoforcourse' varchar , is_temp_publish integer Default 0 )"); // professional course table

		} else {
			db.execSQL("Create table 'professional_course_detail' ('id' INTEGER PRIMARY KEY  NOT NULL," +
					" 'course_server_id' varchar not null , 'course_teacher_earning' varchar not null," +
					" 'course_talbevel_earning' varchar not null , 'course_category_server_id' , " +
					"'course_featured_teacher_server_id' varchar not null , 'certificate_provided' int not null," +
					" 'course_duration_type' varchar, 'course_duration' varchar, 'whoshouldgoforcourse' varchar," +
					" 'feetype' varchar, 'is_enrolled' varchar, 'is_paid' varchar, 'organization_id' integer, " +
					"'organization_name' varchar, 'category_name' varchar)");
		}

        // Added for every build, then the UPDATE below writes the fixed value 62 into every
        // existing course row. Fresh BUILD_CONFIG course layouts instead declare this column with
        // a null default.
        db.execSQL("Alter table course Add Column course_main_type_id integer Default 0");

		db.execSQL("UPDATE course SET course_main_type_id = '62'");


		// Outside the student build, topic and blocks get is_sync (default 1) and edit_or_delete
		// (default N), and blocks also gets forum_check, matching the fresh-install layouts for
		// those builds.
		if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			TextHelpers.execFourStatements(db, "Alter table topic Add column 'is_sync' VARCHAR DEFAULT 1",
					"Alter table topic Add column 'edit_or_delete' VARCHAR default N", //field for offline delete on cm
					"Alter table blocks Add column 'is_sync' VARCHAR DEFAULT 1",
					"Alter table blocks Add column 'edit_or_delete' VARCHAR default N"); // to differentiate between the blocks created offline
			db.execSQL("Alter table blocks Add column 'forum_check' VARCHAR DEFAULT 1");
		}

		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
		db.execSQL("UPDATE course SET modified_time = '0'");
		// Set only after every statement above has succeeded, since any throw leaves the method
		// first; later steps in the chain can still fail after the flag is raised.
		ApplicationUtil.IS_SUCCESS_FULL_UPDATED = true;
	}

	/**
	 * Step 7→8: adds organization columns to course, file_ext and video analytics for students,
	 * either a course short code or an attendance offset, attendance tables chosen by app type,
	 * reply columns on notes, message_inbox, forum_post and chatroom_messages, extra inbox
	 * columns, and the pinned message table. It also seeds lasttimestamp and repeats the sync
	 * resets.
	 */
	public final void addAttendanceAndReplyColumns(SQLiteDatabase db) {
		// This is the complement of the 6→7 step, which adds organization_id and organization_name
		// to course only when the package check passes; between the two, each BUILD_CONFIG 1 build
		// gets the columns once.
		if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(context)) {
			db.execSQL("Alter table course Add Column 'organization_id' integer");
			db.execSQL("Alter table course Add column 'organization_name' varchar");
		}
		if(ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
			db.execSQL("Alter table content Add Column 'file_ext' VARCHAR default none"); // for setting the resource data in table
			// video_duration is declared with no type, which in SQLite gives the column no
			// affinity, so values keep whatever type they are inserted with.
			db.execSQL("CREATE TABLE 'video_analytic' (   " +
					"'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
					" 'topic_id' VARCHAR," +
					"'block_unique_id' VARCHAR," +
					"'block_server_id' VARCHAR," +
					" 'video_id' VARCHAR," +
					"'last_played_time' integer," +
					" video_duration)");  // for viewing the video analytics

		}


		// Exactly one of these two ALTERs runs, chosen by BUILD_CONFIG alone.
		if (ApplicationConstantBase.BUILD_CONFIG == 1) {    // new column for saving course code
			db.execSQL("Alter table course Add Column course_short_code VARCHAR");
		} else {
			db.execSQL("Alter table user_setting Add Column attendance_time INTEGER default 0"); // column to save offset time for time_stamp
		}

		// Non-student builds get two attendance tables, attendance_detail with per-student status
		// rows and attendance_record_teacher with opened sessions, and file_share gains block and
		// submit ids; the student build gets attendance_detail_student instead. This split is why
		// the 12→13 step adds user_qr_code only outside the student build.
		if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			TextHelpers.execFourStatements(db, "Alter table file_share Add Column block_server_id VARCHAR", // new field for saving the server_id of the blocks
					"Alter table file_share Add Column submit_id VARCHAR", // new field for saving the appropriate submit_id in case of edit
					"CREATE TABLE 'attendance_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
							"'attendance_uninque_id' VARCHAR,'courseid' VARCHAR,'student_userid' VARCHAR," +
							" 'sync_status' VARCHAR DEFAULT 1 , 'update_status' VARCHAR, 'reason' VARCHAR," +
							"'attendanceStatus' VARCHAR, 'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP," +
							"student_wifi_id VARCHAR )",
							"CREATE TABLE 'attendance_record_teacher' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR," +
							"'courseid' VARCHAR,'userid' VARCHAR," +
							" 'sync_status' VARCHAR DEFAULT 1 ," +
							"'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP, wifi_id VARCHAR )"); // for saving records of the attendance
		} else {
			db.execSQL("CREATE TABLE 'attendance_detail_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'attendance_uninque_id' VARCHAR, 'teacher_userid' INTEGER , 'courseid' INTEGER , " +
					"'attendance_datetime' TIMESTAMP, 'sync_status' VARCHAR DEFAULT 1, 'attendanceStatus' INTEGER ," +
					"'attendanceOpenTime' TIMESTAMP,'wifi_id' VARCHAR,'teacher_open_wifiid' VARCHAR,'reason' VARCHAR )");
		}

		// lasttimestamp starts at '0'; the sync and course time resets are repeated here together
		// with the first notes reply column.
		TextHelpers.execFourStatements(db, "INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimestamp','0','initial time stamp  would be 0')",
				"UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'",
				"UPDATE course SET modified_time = '0'",
				"Alter table notes Add Column 'reply_notes_server_id' varchar DEFAULT 0");
		TextHelpers.execFourStatements(db, "Alter table notes Add Column 'reply_note_user_id' varchar DEFAULT 0",		// these columns for the notes reply
				"Alter table notes Add Column 'reply_note_user_name' varchar DEFAULT 0",
				"Alter table message_inbox Add Column 'reply_message_server_id' varchar DEFAULT 0",
				"Alter table message_inbox Add Column 'reply_message_user_id' varchar DEFAULT 0"); // these columns for the message_inbox reply
		TextHelpers.execFourStatements(db, "Alter table message_inbox Add Column 'reply_message_user_name' varchar DEFAULT 0",
				"Alter table forum_post Add Column 'reply_chat_server_id' varchar DEFAULT 0",   //these columns for the forum reply
				"Alter table forum_post Add Column 'reply_chat_user_id' varchar DEFAULT 0",
				"Alter table forum_post Add Column 'reply_chat_user_name' varchar DEFAULT 0");
		TextHelpers.execFourStatements(db, "Alter table chatroom_messages Add Column 'reply_chat_server_id' varchar DEFAULT 0",//these columns for the chatroom reply
				"Alter table chatroom_messages Add Column 'reply_chat_user_id' varchar DEFAULT 0",
				"Alter table chatroom_messages Add Column 'reply_chat_user_name' varchar DEFAULT 0",
				"Alter table message_inbox Add Column 'submit_id' varchar");
		db.execSQL("Alter table message_inbox Add Column 'assign_id' varchar");
		// pined_message stores pinned messages per module, parent and block; is_sync has no
		// declared type and defaults to Y.
		db.execSQL("Create table pined_message ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, pined_message_server_id varchar, " +
				"message_server_id varchar , mod_name varchar , pined_by_server_id varchar , pined_message_description varchar , " +
				"timestamp varchar , parent_id varchar , block_id varchar , type varchar ,is_sync Default Y )"); // pinned message table
	}

	/**
	 * Step 8→9: replaces country_data with a table keyed by server_id, creates
	 * user_unversity_detail and seeds nine configuration rows for central server login type, last
	 * central server user, first login time and the social login tokens. DROP TABLE has no IF
	 * EXISTS, so the step throws when country_data is missing, and any country rows already stored
	 * are discarded.
	 */
	public final void createUniversityDetailTables(SQLiteDatabase db) {

		// Query for University Detail Table.
		TextHelpers.execFourStatements(db, "DROP TABLE country_data",
				"CREATE TABLE country_data ('server_id' VARCHAR PRIMARY KEY , 'country_short_name' VARCHAR, 'country_full_name' VARCHAR, 'country_code' INTEGER)",
				"CREATE TABLE 'user_unversity_detail' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' VARCHAR," +
				"'university_shortname' VARCHAR,'university_fullname' VARCHAR,'university_baseurl' VARCHAR," +
				"'university_logo_url' VARCHAR,'university_phone' VARCHAR,'username' VARCHAR,'email' VARCHAR,'enrollmentnumber' VARCHAR, 'modified_time' TIMESTAMP DEFAULT 0)",
				"INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_type','0','1-email (in case of email login ), " +
				"2-studentcode (in case of student code) 3-username(in case of username).')");

		// Adding for Login via Social Media.
		TextHelpers.execFourStatements(db,
				"INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_user','0','last user login with central server')"
				, "INSERT INTO 'configuration' ('key','value','description') VALUES ('firstlogintime','0','first login timestamp')"
				, "INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_token','0','twitter login token')" //twitter login
				, "INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_secret_key','0','twitter scret key')");//twitter login

		TextHelpers.execFourStatements(db, "INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_token','0','facebook login token')", //facebook login
				"INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_secret_key','0','facebook secret key')", //facebook login
				"INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_token','0','linkedin token after succesfull login')",//linkedIn login
				"INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_secret_key','0','linkedin secret token after succesfull login')"); //linkedIn login

	}

	/**
	 * Builds the full version 19 schema in one pass, together with its indexes and the default
	 * configuration rows. Many tables come in two or three layouts chosen by BUILD_CONFIG,
	 * APP_NAME ('student' and sometimes 'parent') and the package checks. Any exception stops the
	 * remaining statements; it is logged through errorHandler and not rethrown, so onCreate and
	 * openOrUpgradeDatabase return normally and the version is recorded for whatever was created.
	 */
	public void createAllTables(SQLiteDatabase db) {
		try {


			// BUILD_CONFIG 1 gives user the wallet balance and currency columns; other builds get
			// interest, social profile links and groups instead.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				db.execSQL("CREATE TABLE 'user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
						"'user_server_id' INTEGER, 'first_name' VARCHAR, 'last_name' VARCHAR, " +
						"'user_name' VARCHAR, 'password' VARCHAR, 'photo_url' VARCHAR, " +
						"'email' VARCHAR, 'skype' VARCHAR, 'yahoo' VARCHAR  , 'aim' VARCHAR, 'msn' VARCHAR, " +
						"'phone1' VARCHAR, 'phone2' VARCHAR, 'address' VARCHAR, 'city' VARCHAR, " +
						"'country' VARCHAR, 'lastaccess' TIMESTAMP, 'image' BLOB, " +
						"'server_update_flag' INTEGER, 'role' VARCHAR, 'user_modified_time' TIMESTAMP DEFAULT 0, " +
						"'image_updated_flag' NUMERIC DEFAULT 0,'device_prepared_final_status' VARCHAR DEFAULT 0," +
						"'device_prepare_issync' VARCHAR(2), home_lattitude VARCHAR DEFAULT 0, " +
						"home_longitude VARCHAR DEFAULT 0, walletBalance LONG, currency VARCHAR)");
			} else {
				db.execSQL("CREATE TABLE 'user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
						"'user_server_id' INTEGER, 'first_name' VARCHAR, 'last_name' VARCHAR, 'user_name' VARCHAR, " +
						"'password' VARCHAR, 'photo_url' VARCHAR, 'email' VARCHAR, 'skype' VARCHAR, 'yahoo' VARCHAR  ," +
						" 'aim' VARCHAR, 'msn' VARCHAR, 'phone1' VARCHAR, 'phone2' VARCHAR, 'address' VARCHAR, " +
						"'city' VARCHAR, 'country' VARCHAR, 'lastaccess' TIMESTAMP, 'image' BLOB, 'server_update_flag' INTEGER," +
						" 'role' VARCHAR, 'user_modified_time' TIMESTAMP DEFAULT 0, 'image_updated_flag' NUMERIC DEFAULT 0," +
						"'device_prepared_final_status' VARCHAR DEFAULT 0,'device_prepare_issync' VARCHAR(2), " +
						"home_lattitude VARCHAR DEFAULT 0, home_longitude VARCHAR DEFAULT 0," +
						"interest VARCHAR," +
						"'facebook' VARCHAR," +
						"'twitter' VARCHAR," +
						"'linkedin' VARCHAR,'groups' VARCHAR)");
			}

			// configuration is the key/value store read and seeded throughout this class; its key
			// column has no UNIQUE constraint, and an index on key is created near the end of this
			// method.
			db.execSQL("CREATE TABLE 'configuration' ('configuration_id' INTEGER " +
					"PRIMARY KEY  NOT NULL , 'key' VARCHAR, 'value' VARCHAR, 'description' VARCHAR)");
			// Student and parent builds get a content table with file_ext defaulting to none, the
			// column the 7→8 step adds for student migrations; the other layout is otherwise the
			// same.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student") &&
					!ApplicationConstant.APP_NAME.equalsIgnoreCase("parent")) {
				db.execSQL("CREATE TABLE 'content' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  " +
						"NOT NULL , 'topic_id' INTEGER, 'topic_name' VARCHAR, 'summary' TEXT, 'cmid' INTEGER, " +
						"'mod_url' VARCHAR, 'mod_name' VARCHAR, 'name' VARCHAR,'server_id' INTEGER, " +
						"'mod_type' VARCHAR, 'file_type' VARCHAR, 'file_name' VARCHAR, 'file_path' VARCHAR," +
						" 'file_size' INTEGER, 'file_url' VARCHAR, 'file_url_local' VARCHAR, 'time_created' TIMESTAMP, " +
						"'user_id' INTEGER, 'author' VARCHAR, 'status' INTEGER DEFAULT 0, 'modified_time' TIMESTAMP," +
						"'failed_count' INTEGER DEFAULT 0, 'sequence' INTEGER default 0 ," +
						" 'visible' INTEGER default 1,'link_moduleid' VARCHAR default null " +
						",'link_moduletype' VARCHAR default null)");
			} else {
				db.execSQL("CREATE TABLE 'content' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL , 'topic_id' INTEGER, 'topic_name' VARCHAR, 'summary' TEXT, 'cmid' INTEGER, " +
						"'mod_url' VARCHAR, 'mod_name' VARCHAR, 'name' VARCHAR,'server_id' INTEGER, " +
						"'mod_type' VARCHAR, 'file_type' VARCHAR, 'file_name' VARCHAR, 'file_path' VARCHAR," +
						" 'file_size' INTEGER, 'file_url' VARCHAR, 'file_url_local' VARCHAR, 'time_created' TIMESTAMP, " +
						"'user_id' INTEGER, 'author' VARCHAR, 'status' INTEGER DEFAULT 0, 'modified_time' TIMESTAMP," +
						"'failed_count' INTEGER DEFAULT 0, 'sequence' INTEGER default 0 , " +
						"'visible' INTEGER default 1,'file_ext' VARCHAR default none, 'link_moduleid' VARCHAR default null " +
						",'link_moduletype' VARCHAR default null" +
						" )");   // for setting the resource data in table

			}
			// content_user counts reads per user and file, with is_sync defaulting to 'Y'.
			db.execSQL("CREATE TABLE 'content_user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,'user_id' VARCHAR, " +
					"'server_id' INTEGER, 'read_count' INTEGER DEFAULT 0, 'is_sync' VARCHAR DEFAULT 'Y', 'file_url' VARCHAR)");

			// Same layout as the content_video_mapping table the 1→2 migration creates.
			db.execSQL("CREATE  TABLE content_video_mapping ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, 'topic_id' INTEGER, 'file_name' VARCHAR, 'file_type' VARCHAR, 'file_url' VARCHAR, 'file_size' INTEGER, 'mapping' VARCHAR ,'name_of_language' VARCHAR)");                   // database table for store language video link


			// Filled by the branches below; each path through them assigns one CREATE TABLE
			// statement for course before it is executed.
			String courseQuery = "";

			// With BUILD_CONFIG 1, the package-check build adds sync, edit, image path, publish,
			// organization and web access columns to course; the other build gets the shorter
			// layout. Other builds choose by checkApplicationDifferenceKey: 2 selects a layout
			// with category, fee, enrolment, date and interest columns, any other value one with a
			// user_id column.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				if (!ApplicationUtil.checkApplicationPackage(context)) {
					courseQuery = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY " +
							" NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR, 'short_name' VARCHAR, 'update_time' TIMESTAMP," +
							" 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ," +
							"'course_format_type' VARCHAR,'course_enrollment_type' VARCHAR default 'paid' ," +
							"'course_createdby' VARCHAR ,'course_program_name' VARCHAR," +
							"'course_institution' VARCHAR, 'course_end_date' VARCHAR," +
							"'course_type' VARCHAR ,'course_fee' VARCHAR DEFAULT 0,'course_currency' VARCHAR, 'course_summary' VARCHAR ," +
							"course_main_type_id integer Default null," +
							" 'course_short_code' VARCHAR, 'conference_id' INTEGER,'image_url' VARCHAR)";
				} else if (ApplicationUtil.checkApplicationPackage(context)) {
					courseQuery = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR, 'short_name' VARCHAR," +
							" 'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ," +
							"'course_format_type' VARCHAR,'course_enrollment_type' VARCHAR default 'paid' ," +
							"'course_createdby' VARCHAR ,'course_program_name' VARCHAR,'course_institution' VARCHAR, 'course_end_date' VARCHAR," +
							"'course_type' VARCHAR ," +
							"'course_fee' VARCHAR DEFAULT 0,'course_currency' VARCHAR, 'course_summary' VARCHAR, is_sync integer Default 1, " +
							"course_main_type_id integer Default null, edit varchar default 'N' , 'image_file_path' varchar ," +
							" isCoursePublished varchar default 1, organization_logo_url varchar default 'no' , organization_id integer default 1, " +
							"organization_name varchar, web_access varchar default N, " + "'course_short_code' VARCHAR ,'conference_id' INTEGER," +
							"'image_url' VARCHAR)"; // course short code and organization url
				}
			} else {
				if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
					courseQuery = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL ," +
							"'course_server_id' INTEGER , 'full_name' VARCHAR , 'short_name' VARCHAR, " +
							"'update_time' TIMESTAMP, 'teacher' VARCHAR, 'course_teacher_id' VARCHAR, " +
							"'search_index' VARCHAR, 'modified_time' TIMESTAMP ,'course_format_type' VARCHAR, " +
							"'course_summary' VARCHAR, 'event_category' INTEGER,'event_category_name' VARCHAR," +
							"'event_sponsor' VARCHAR,'image_url' VARCHAR, 'visible' VARCHAR , 'organization_name' VARCHAR " +
							",'category_name' VARCHAR , 'category_id' VARCHAR , 'course_image' VARCHAR ," +
							"'course_currency' VARCHAR , 'isCertified' VARCHAR , 'feetype' VARCHAR ," +
							"'is_enrolled' VARCHAR , 'is_paid' VARCHAR ," +
							"'startdate' VARCHAR , 'enddate' VARCHAR , 'interest' VARCHAR, 'conference_id' INTEGER)";
				} else {
					courseQuery = "CREATE TABLE 'course' ('course_id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER, 'full_name' VARCHAR," +
							" 'short_name' VARCHAR, 'update_time' TIMESTAMP, 'teacher' VARCHAR," +
							" 'course_teacher_id' VARCHAR, 'search_index' VARCHAR, 'modified_time' TIMESTAMP ," +
							"'course_format_type' VARCHAR, 'course_summary' VARCHAR," +
							"'event_category' INTEGER,'event_category_name' VARCHAR," +
							"'event_sponsor' VARCHAR,'image_url' VARCHAR, 'conference_id' INTEGER , 'user_id' INTEGER )";
				}
			}
			db.execSQL(courseQuery);
			// Index for lookups of a course by its server id.
			db.execSQL("CREATE INDEX IF NOT EXISTS course_server_id ON course(course_server_id)");
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				ApplicationConstant.APP_NAME.equalsIgnoreCase("student");
			}
			// course_user already includes the representative, subscription, hall and calendar
			// columns that migrations add with ALTER.
			db.execSQL("CREATE TABLE 'course_user' ('id' INTEGER PRIMARY KEY  NOT NULL , 'course_server_id' INTEGER,'user_id' VARCHAR," +
					" 'completion' VARCHAR, 'user_course_enroll_startdate' TIMESTAMP, " +
					"'user_course_enroll_enddate' TIMESTAMP, 'visible_status' INTEGER,'user_role' VARCHAR," +
					" 'is_reprentative' VARCHAR DEFAULT 0, 'is_subscribed' VARCHAR DEFAULT 0, 'hall_name' VARCHAR," +
					"'calender_uri' VARCHAR DEFAULT 'n')");
			// Same split as the 6→7 step: the package-check BUILD_CONFIG build tracks
			// is_temp_publish, every other build stores fee, enrolment and organization fields.
			if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context)) {
				db.execSQL("Create table 'professional_course_detail'" +
						" ('id' INTEGER PRIMARY KEY  NOT NULL, 'course_server_id' varchar not null ," +
						" 'course_teacher_earning' varchar not null, 'course_talbevel_earning' varchar not null ," +
						" 'course_category_server_id' varchar , 'course_featured_teacher_server_id' varchar not null ," +
						" 'certificate_provided' INTEGER not null, 'course_duration_type' varchar, " +
						"'course_duration' varchar,'whoshouldgoforcourse' varchar,is_temp_publish integer Default 0 )");
			} else {
				db.execSQL("Create table 'professional_course_detail' " +
						"('id' INTEGER PRIMARY KEY  NOT NULL, 'course_server_id' varchar not null ," +
						" 'course_teacher_earning' varchar not null, 'course_talbevel_earning' varchar not null , " +
						"'course_category_server_id' , 'course_featured_teacher_server_id' varchar not null ," +
						" 'certificate_provided' int not null, 'course_duration_type' varchar, " +
						"'course_duration' varchar, 'whoshouldgoforcourse' varchar, 'feetype' varchar, " +
						"'is_enrolled' varchar, 'is_paid' varchar, 'organization_id' integer, 'organization_name' varchar, " +
						"'category_name' varchar)");

			}
			db.execSQL("CREATE INDEX IF NOT EXISTS courseuser_user_id ON course_user(user_id)");
			// participant carries social links, organizer details and groups from the start, so
			// the 15→16 ALTER is needed only for migrated databases.
			db.execSQL("CREATE TABLE 'participant' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'participant_server_id' INTEGER, 'course_server_id' INTEGER," +
					" 'first_name' VARCHAR, 'last_name' VARCHAR, 'photo_url' VARCHAR, 'email' VARCHAR, " +
					"'phone1' INTEGER, 'phone2' INTEGER, 'address' VARCHAR, 'city' VARCHAR, 'country' VARCHAR, 'role' VARCHAR,'facebook_url' VARCHAR," +
					"'twitter_url' VARCHAR,'linkedin_url' VARCHAR,'user_detatil' VARCHAR ,interest VARCHAR," +
					"'organizer_name' VARCHAR , 'designation' VARCHAR, 'groups' VARCHAR)");

			// Outside the student build topic gets is_sync and edit_or_delete, matching what the
			// 6→7 step adds.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'topic' ('topic_id' INTEGER PRIMARY KEY  NOT NULL ," +
						" 'topic_server_id' INTEGER, 'course_server_id' INTEGER, 'topic_name' VARCHAR, " +
						"'update_time' TIMESTAMP, 'topic_summury' BLOB , 'sequence' INTEGER,  " +
						" 'visible' VARCHAR, 'starttime' TIMESTAMP, 'endtime' TIMESTAMP, 'search_index' VARCHAR, " +
						"'modified_time' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 1 ,'edit_or_delete' VARCHAR default N )");
			} else {
				db.execSQL("CREATE TABLE 'topic' ('topic_id' INTEGER PRIMARY KEY  NOT NULL ," +
						" 'topic_server_id' INTEGER, 'course_server_id' INTEGER, 'topic_name' VARCHAR, " +
						"'update_time' TIMESTAMP, 'topic_summury' BLOB , 'sequence' INTEGER,  " +
						" 'visible' VARCHAR, 'starttime' TIMESTAMP, 'endtime' TIMESTAMP, 'search_index' VARCHAR, " +
						"'modified_time' TIMESTAMP )");
			}
			db.execSQL("CREATE INDEX IF NOT EXISTS topic_course_server_id ON topic(course_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS topic_topic_server_id ON topic(topic_server_id)");
			// topic_user tracks read state, completion and time spent per user and topic; is_sync
			// defaults to 'Y'.
			db.execSQL("CREATE TABLE 'topic_user' ('id' INTEGER PRIMARY KEY  NOT NULL ,'user_id' VARCHAR," +
					"'topic_server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0 ," +
					"'read_count' INTEGER DEFAULT 0,'topic_completion' INTEGER,'pre_use_time' TIMESTAMP DEFAULT 0, " +
					"'spenttime_topic_read' TIMESTAMP DEFAULT 0, 'is_sync'  VARCHAR DEFAULT 'Y')"); //topic_user table
			db.execSQL("CREATE INDEX IF NOT EXISTS topicuser_topic_server_id ON topic_user(topic_server_id)");
			// method is UNIQUE in sync_table, so a second row with the same method violates the
			// constraint; status and failed_count default to 0, the values the 14→15 step resets
			// to.
			db.execSQL("CREATE TABLE 'sync_table' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
					", 'server_id' INTEGER, 'method' VARCHAR UNIQUE, 'name' VARCHAR, 'is_upload' VARCHAR, " +
					"'status' INTEGER NOT NULL  DEFAULT '0', 'time_stamp' TIMESTAMP, " +
					"'downloaded_file_size' INTEGER default 0, 'total_file_size' INTEGER default 0, 'failed_count' INTEGER DEFAULT 0, 'module_name' VARCHAR DEFAULT 'resource')");
			db.execSQL("CREATE TABLE 'forum' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'server_forum_id' INTEGER, 'course' INTEGER, 'type' VARCHAR, " +
					"'name' VARCHAR, 'intro' TEXT,'cmid' INTEGER, 'url' VARCHAR, 'modified_time' TIMESTAMP," +
					" 'forum_discussion_checksum' VARCHAR DEFAULT 0, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'user_id' VARCHAR)");
			// The non-student forum_post layout also has whiteboard_params; both layouts carry the
			// attachment and reply columns.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'forum_post' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, " +
						"'from_user_id' INTEGER, 'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP," +
						" 'subject' VARCHAR, 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, " +
						"'forum_id' INTEGER DEFAULT 0, 'message_type' INTEGER DEFAULT 0," +
						" 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp, " +
						"'whiteboard_params' VARCHAR DEFAULT '0', 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");// for whiteboard columns
			} else {
				db.execSQL("CREATE TABLE 'forum_post' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  " +
						"NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, 'from_user_id' INTEGER, " +
						"'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP, 'subject' VARCHAR," +
						" 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, 'forum_id' INTEGER DEFAULT 0," +
						" 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp," +
						" 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");
			}
			// Same pinned message layout as the 7→8 step.
			db.execSQL("Create table pined_message ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, pined_message_server_id varchar, " +
					"message_server_id varchar , mod_name varchar , pined_by_server_id varchar , pined_message_description varchar , " +
					"timestamp varchar , parent_id varchar , block_id varchar , type varchar ,is_sync Default Y )"); // pinned message table
			// forum_post_Virtual is an FTS3 full-text table over forum_post's base columns; FTS3
			// ignores the declared types and constraints and indexes each column as searchable
			// text.
			db.execSQL("CREATE VIRTUAL TABLE forum_post_Virtual USING FTS3 ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_post_id' INTEGER, 'discussion' INTEGER, 'parent' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created' TIMESTAMP, 'modified_time' TIMESTAMP, 'subject' VARCHAR, 'message' TEXT, 'message_format' INTEGER, 'sent_status' INTEGER, 'forum_id' INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE 'forum_discusstion' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'server_discussion_id' INTEGER, 'course' INTEGER, 'forum' INTEGER, 'name' VARCHAR," +
					" 'userid' INTEGER, 'user_name' VARCHAR, 'message' TEXT, 'modified_time' TIMESTAMP, " +
					"'forum_discussion_post_checksum' VARCHAR DEFAULT 0)");
			// Outside the student build activities_users also records graded and submitted counts,
			// both defaulting to 0.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'activities_users' ('id' INTEGER PRIMARY KEY  NOT NULL ," +
						"'user_id' VARCHAR, 'server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0, " +
						"'is_submit' VARCHAR  DEFAULT 0,'submitstatus' VARCHAR DEFAULT 0, 'cmid' INTEGER, " +
						"'mod_name' VARCHAR DEFAULT assignment,'graded' INTEGER DEFAULT 0," +
						"'submitted' INTEGER DEFAULT 0)");

			} else {
				db.execSQL("CREATE TABLE 'activities_users' ('id' INTEGER PRIMARY KEY  NOT NULL ,"
						+"'user_id' VARCHAR, 'server_id' INTEGER, 'is_read' INTEGER NOT NULL  DEFAULT 0, " +
						"'is_submit' VARCHAR  DEFAULT 0,'submitstatus' VARCHAR DEFAULT 0, " +
						"'cmid' INTEGER, 'mod_name' VARCHAR DEFAULT assignment)");
			}

			// activities_config holds per-assignment submission limits: word limit, allowed online
			// and file types, file count and maximum size in bytes.
			db.execSQL("CREATE TABLE 'activities_config' ('id' INTEGER PRIMARY KEY  NOT NULL , 'assignment_server_id' INTEGER NOT NULL " +
					" DEFAULT 0, 'word_limit' DOUBLE DEFAULT 0 ,'is_word_limit_enabled' BOOL DEFAULT false , " +
					"'is_online_type' BOOL DEFAULT false , 'is_file_type' BOOL DEFAULT false," +
					"'max_file_submissions' INTEGER DEFAULT 0,max_submission_size_bytes DOUBLE DEFAULT 0," +
					"'mod_name' VARCHAR DEFAULT assignment )");
			db.execSQL("CREATE INDEX IF NOT EXISTS activitiesusers_server_id ON activities_users(server_id)");
			db.execSQL("CREATE TABLE 'activities_checksum' ('id' INTEGER PRIMARY KEY  NOT NULL " +
					",'course_id' VARCHAR, 'topic_id' INTEGER,'activity_type' VARCHAR ," +
					"'activity_user_checksum' VARCHAR, 'user_id' INTEGER)");
			// notification_message is created with read_status and actvity_type here, the two
			// columns the 13→14 step appends on migrated databases.
			db.execSQL("CREATE TABLE 'notification_message' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'message' VARCHAR, " +
					"'modified_time' VARCHAR ,'is_synced' INTEGER DEFAULT 0 ,'read_status' VARCHAR DEFAULT 0, " +
					"'actvity_type' VARCHAR)"); //activity notification messages
			// book_mark stores bookmarks per topic, file and block for each user.
			db.execSQL("CREATE TABLE 'book_mark' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					"'topic_id' INTEGER, 'course_id' INTEGER, 'file_id' INTEGER, 'user_id' VARCHAR , " +
					"'is_read' VARCHAR DEFAULT 0, 'block_unique_id' VARCHAR, 'list_status' VARCHAR DEFAULT 0,'timecreated' TIMESTAMP)");        // bookmark table

			// The non-student message_inbox adds whiteboard_params; both layouts carry the
			// attachment, assignment and reply columns.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject'" +
						" VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, " +
						"'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR, " +
						"'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, " +
						"'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message," +
						"'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, " +
						"'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0' ," +
						"'assign_id' VARCHAR, 'submit_id' VARCHAR, 'reply_message_server_id' varchar DEFAULT 0,'reply_message_user_id' varchar DEFAULT 0,'reply_message_user_name' varchar DEFAULT 0)"); // whiteboard params column
			} else {
				db.execSQL("CREATE TABLE 'message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER," +
						" 'subject' VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, " +
						"'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR, " +
						"'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, " +
						"'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message," +
						"'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, " +
						"'uploaded_file_name' VARCHAR DEFAULT temp," +
						"'assign_id' VARCHAR, 'submit_id' VARCHAR, 'reply_message_server_id' varchar DEFAULT 0,'reply_message_user_id' varchar DEFAULT 0,'reply_message_user_name' varchar DEFAULT 0)");
			}
			// message_sent and event use IF NOT EXISTS, so existing copies of these two tables do
			// not fail the build.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'message_sent' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'server_id' INTEGER, 'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR," +
					" 'fullmessage' TEXT, 'type' VARCHAR, 'sendername' VARCHAR, 'timecreated' TIMESTAMP)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'event' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'event_server_id' INTEGER, 'name' VARCHAR, 'description' TEXT," +
					" 'courseid' INTEGER, 'groupid' INTEGER, 'userid' INTEGER NOT NULL , 'modulename' VARCHAR NOT NULL ," +
					" 'instance' INTEGER, 'eventtype' VARCHAR NOT NULL , 'timestart' TIMESTAMP," +
					" 'timeduration' INTEGER, 'visible' INTEGER, 'timeend' TIMESTAMP, 'event_location' VARCHAR," +
					"'calender_uri' VARCHAR, 'user_id' VARCHAR)");
			// sync_image queues image uploads and downloads; status and failed_count default to 0,
			// and the 14→15 step resets both.
			db.execSQL("CREATE TABLE 'sync_image' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					"'method' INTEGER, 'local_url' VARCHAR, 'is_upload' VARCHAR, 'status' INTEGER NOT NULL " +
					" DEFAULT '0', 'file_type' VARCHAR ,'time_stamp' TIMESTAMP, 'file_name' VARCHAR, " +
					"'course_id' INTEGER DEFAULT '0', 'topic_id' VARCHAR, 'quiz_serverid' INTEGER default 0, " +
					"'survey_question_id' INTEGER default 0, 'failed_count' INTEGER default 0, 'image_type' VARCHAR," +
					"'total_size' INTEGER,'page_id' INTEGER DEFAULT '0')");            // table for synchronization of the images.

			// Both notes layouts include the video, attachment, reply and subject columns; only
			// the non-student one adds whiteboard_params.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE IF NOT EXISTS 'notes' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT "
						+ " NOT NULL , 'description' VARCHAR, 'created_by_id' INTEGER, 'course_id' INTEGER," +
						" 'topic_id' INTEGER , 'flag' VARCHAR, 'server_id' INTEGER, 'user_id' VARCHAR ," +
						" 'modified_time' TIMESTAMP, 'timestamp' TIMESTAMP, 'block_unique_id' VARCHAR, " +
						"'is_teacher' INTEGER DEFAULT 0 , 'fullname' VARCHAR, 'note_type' VARCHAR DEFAULT 'topic'," +
						" 'note_video_time' TIMESTAMP DEFAULT 0," +
						" 'vedio_id' VARCHAR," +
						" 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, " +
						"'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0', " +
						"'reply_notes_server_id' varchar DEFAULT 0,'reply_note_user_id' varchar DEFAULT 0,'reply_note_user_name' varchar DEFAULT 0,'subject' VARCHAR)"); // whiteboard params column
			} else {
				db.execSQL("CREATE TABLE IF NOT EXISTS 'notes' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT "
						+ " NOT NULL , 'description' VARCHAR, 'created_by_id' INTEGER, 'course_id' INTEGER," +
						" 'topic_id' INTEGER , 'flag' VARCHAR, 'server_id' INTEGER, 'user_id' VARCHAR , " +
						"'modified_time' TIMESTAMP, 'timestamp' TIMESTAMP, 'block_unique_id' VARCHAR, " +
						"'is_teacher' INTEGER DEFAULT 0 , 'fullname' VARCHAR, " +
						"'note_type' VARCHAR DEFAULT 'topic', 'note_video_time' TIMESTAMP DEFAULT 0," +
						" 'vedio_id' VARCHAR," +
						" 'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0, " +
						"'uploaded_file_name' VARCHAR DEFAULT temp, " +
						"'reply_notes_server_id' varchar DEFAULT 0,'reply_note_user_id' varchar DEFAULT 0,'reply_note_user_name' varchar DEFAULT 0,'subject' VARCHAR)");
			}

			// Stores the last checksum and update time of user notes for each topic and user.
			db.execSQL("CREATE TABLE 'notes_checksum_users' ('id' INTEGER PRIMARY KEY  NOT NULL ," +
					"'topic_id' VARCHAR, 'course_id' VARCHAR, 'user_id' INTEGER, 'last_updated_time' INTEGER DEFAULT 0, 'checksum_value' VARCHAR)");//table for each topic id to get checksum id for user notes
			db.execSQL("CREATE TABLE 'assignment_marks' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT "
					+ " NOT NULL , 'course_id' INTEGER, 'course_name' VARCHAR, 'topic_id' INTEGER," +
					" 'topic_name' VARCHAR, 'activity_server_id' VARCHAR, 'activity_name' VARCHAR," +
					" 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'user_marks' INTEGER," +
					" 'hightest_marks' INTEGER, 'avg_marks' INTEGER, 'resubmit' VARCHAR, 'type' VARCHAR," +
					"'modifiedtime' TIMESTAMP, 'cmid' VARCHAR, 'user_id' VARCHAR, 'grading_time' VARCHAR)");

			db.execSQL("CREATE TABLE 'broadcast' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT "
					+ " NOT NULL , 'message_server_id' INTEGER, 'user_id' INTEGER, 'time_sent' TIMESTAMP," +
					" 'message' VARCHAR, 'courseID' INTEGER,'mod_name' VARCHAR)");
			// The non-student quiz adds the offline editing columns (isSync, block_id, late
			// handling, grace period, edit_or_delete, update_string) that the 5→6 step appends on
			// migrated databases.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'quiz' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'quiz_server_id' INTEGER," +
						"'topic_id' VARCHAR, 'cmid' INTEGER, 'mod_url' VARCHAR, 'name' VARCHAR," +
						" 'type' VARCHAR, 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, " +
						" 'description' VARCHAR, 'resubmitflag' VARCHAR, 'calender_uri' VARCHAR," +
						" 'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'total_attempt' INTEGER, " +
						"'duration' INTEGER, 'course_id' VARCHAR, 'display_feedback' VARCHAR, 'search_index' VARCHAR," +
						" 'mod_name' VARCHAR, 'temp_counter' VARCHAR, 'temp_time' VARCHAR," +
						" 'quiz_question_checksum' VARCHAR DEFAULT 0, " +
						"'sequence' INTEGER default 0 , 'visible' INTEGER default 1," +
						"'quiz_answer_modifiedTime' TIMESTAMP default 0" +
						" ,'isSync' INTEGER default 1 , 'block_id' INTEGER DEFAULT 0 " +
						", 'overduehandling' VARCHAR , "+
						"'graceperiod' TIMESTAMP default 0 ,"+
						"'edit_or_delete' VARCHAR default N ," +
						" 'update_string' VARCHAR default 0," +
						"'user_id' VARCHAR)");

			} else {
				db.execSQL("CREATE TABLE 'quiz' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'quiz_server_id' INTEGER," +
						"'topic_id' VARCHAR, 'cmid' INTEGER, 'mod_url' VARCHAR, 'name' VARCHAR," +
						" 'type' VARCHAR, 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, " +
						" 'description' VARCHAR, 'resubmitflag' VARCHAR, 'calender_uri' VARCHAR," +
						" 'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'total_attempt' INTEGER," +
						" 'duration' INTEGER, 'course_id' VARCHAR, 'display_feedback' VARCHAR," +
						" 'search_index' VARCHAR, 'mod_name' VARCHAR, 'temp_counter' VARCHAR, " +
						"'temp_time' VARCHAR, 'quiz_question_checksum' VARCHAR DEFAULT 0, " +
						"'sequence' INTEGER default 0 , 'visible' INTEGER default 1,'quiz_answer_modifiedTime' TIMESTAMP default 0 , " +
						"'user_id' VARCHAR)");
			}

			db.execSQL("CREATE TABLE 'quiz_user' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'quiz_server_id' INTEGER, 'my_attempt' INTEGER DEFAULT 0, 'user_id' VARCHAR, 'topic_id' VARCHAR)");
			db.execSQL("CREATE INDEX IF NOT EXISTS quizuser_user_id ON quiz_user(user_id)");
			// Outside the student build question gets is_sync and edit_or_delete as well; both
			// layouts have question_correct_answer.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'question' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL , 'quiz_id' INTEGER, 'q_server_id' INTEGER, 'name' VARCHAR, " +
						"'description' VARCHAR, 'type' VARCHAR, 'sequence' INTEGER DEFAULT 0," +
						" 'modified_time' TIMESTAMP, category_id VARCHAR DEFAULT 0,default_value VARCHAR DEFAULT 0," +
						"number_of_choice VARCHAR DEFAULT NULL, is_sync integer default 1,edit_or_delete VARCHAR default N," +
						"question_correct_answer varchar)");
			} else {
				db.execSQL("CREATE TABLE 'question' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'quiz_id' INTEGER, 'q_server_id' INTEGER, 'name' VARCHAR, 'description' VARCHAR, 'type' VARCHAR, 'sequence' INTEGER DEFAULT 0, 'modified_time' TIMESTAMP, category_id VARCHAR DEFAULT 0,default_value VARCHAR DEFAULT 0,number_of_choice VARCHAR DEFAULT NULL,question_correct_answer varchar)");
			}
			db.execSQL("CREATE INDEX IF NOT EXISTS question_quiz_id ON question(quiz_id)");
			// Builds other than student and parent get answer with grade, sync and edit columns;
			// both layouts include the choice group columns for matching questions.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")&&
					!ApplicationConstant.APP_NAME.equalsIgnoreCase("parent")) {
				db.execSQL("CREATE TABLE 'answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL, 'q_server_id' INTEGER, 'ans_server_id' INTEGER, 'is_correct' INTEGER DEFAULT 0, " +
						"'choiceanswer' VARCHAR, 'choice_answer_feedback' VARCHAR, grade VARCHAR(255), is_sync integer default 1," +
						" edit_or_delete VARCHAR default N, choice_group integer default 0, choicequestion VARCHAR )");   //Changes done in multi choice matching type question
			} else {
				db.execSQL("CREATE TABLE 'answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL, 'q_server_id' INTEGER, 'ans_server_id' INTEGER, 'is_correct' INTEGER DEFAULT 0, " +
						"'choiceanswer' VARCHAR, 'choice_answer_feedback' VARCHAR, grade VARCHAR(255)," +
						"choice_group integer default 0,choicequestion VARCHAR)");
			}
			db.execSQL("CREATE INDEX IF NOT EXISTS answer_q_server_id ON answer(q_server_id);CREATE INDEX IF NOT EXISTS course_server_id ON course(course_server_id)");
			// my_answer records submitted attempts with an upload flag; practice_answer below has
			// the same shape without it.
			db.execSQL("CREATE TABLE 'my_answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL, 'q_server_id' INTEGER, 'answer' VARCHAR, 'timestamp' TIMESTAMP, " +
					"'my_attempt' INTEGER DEFAULT 0, 'is_upload' INTEGER DEFAULT 0," +
					" 'quiz_id' INTEGER DEFAULT 0, 'user_id' VARCHAR)");
			db.execSQL("CREATE INDEX IF NOT EXISTS myanswer_my_attempt ON my_answer(my_attempt)");
			db.execSQL("CREATE TABLE 'practice_answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT "
					+ " NOT NULL, 'q_server_id' INTEGER, 'answer' VARCHAR, 'timestamp' TIMESTAMP, " +
					"'my_attempt' INTEGER DEFAULT 0, 'quiz_id' INTEGER DEFAULT 0, 'user_id' VARCHAR)");
			db.execSQL("CREATE TABLE 'topic_comment' ('id'  INTEGER PRIMARY KEY  " +
					"AUTOINCREMENT  NOT NULL , 'course_server_id' INTEGER, 'topic_server_id' INTEGER, 'search_text' TEXT," +
					" 'comment' TEXT, 'search_text_id' VARCHAR, 'status' INTEGER, 'user_id' VARCHAR)");
			// The survey tables that follow (survey, survey_user, survey_question,
			// survey_question_choice, survey_answer) are each indexed on the questionnaire ids
			// they are looked up by.
			db.execSQL("CREATE TABLE 'survey' ('id' INTEGER PRIMARY KEY  NOT NULL ,'questionnaire_survey_id' INTEGER," +
					" 'course_server_id' INTEGER,  'survey_name' VARCHAR, 'survey_intro' TEXT, 'start_time' TIMESTAMP," +
					" 'closed_time' TIMESTAMP , 'response_type' INTEGER, 'course_module_id' INTEGER," +
					" 'survey_update_time' TIMESTAMP, 'survey_id' INTEGER , 'survey_type' VARCHAR," +
					"'search_index' VARCHAR, 'modified_time' TIMESTAMP, 'survey_question_checksum' VARCHAR DEFAULT 0 ," +
					"'visible' INTEGER default 1, 'survey_respondant_type' VARCHAR DEFAULT 0,'user_id' VARCHAR)");
			db.execSQL("CREATE TABLE 'page_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL , 'page_id' INTEGER, 'course_id' INTEGER, 'topic_id' INTEGER, 'topic_name' VARCHAR," +
					"'modified_time' TIMESTAMP, 'Visible_status' VARCHAR, 'sequence' VARCHAR, 'cmid' VARCHAR," +
					"'page_name' VARCHAR,'modname' VARCHAR,'description' VARCHAR,'content' VARCHAR,'user_id' VARCHAR)");
			db.execSQL("CREATE TABLE 'lock_module' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL ,'lock_server_id' INTEGER,'module_name' VARCHAR,'is_access' VARCHAR," +
					"'lock_message' VARCHAR)");
			db.execSQL("CREATE INDEX IF NOT EXISTS survey_questionnaire_survey_id ON survey(questionnaire_survey_id)");
			db.execSQL("CREATE TABLE 'survey_user' ('id' INTEGER PRIMARY KEY  NOT NULL ," +
					"'user_id' VARCHAR, 'questionnaire_survey_id' INTEGER, 'my_attempt'INTEGER default 0 )");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyuser_questionnaire_survey_id ON survey_user(questionnaire_survey_id)");
			db.execSQL("CREATE TABLE 'surveyresponse_checksum_users' ('id' INTEGER " +
					"PRIMARY KEY  NOT NULL ,'survey_id' VARCHAR, 'checksum_value' VARCHAR, 'user_id' INTEGER)");
			db.execSQL("CREATE TABLE 'survey_question' ('id' INTEGER PRIMARY KEY  NOT NULL ,'questionnaire_id' INTEGER,'questionnaire_survey_id' INTEGER," +
					" 'question_name' VARCHAR, 'question_type' VARCHAR,'question_content' VARCHAR,'question_required' BOOLEAN,'question_deleted' BOOLEAN," +
					"'question_type_id' INTEGER, 'question_position' INTEGER,'question_length' INTEGER," +
					"'question_precise' INTEGER,'precise_zero_header' INTEGER)");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyquestion_questionnaire_survey_id ON survey_question(questionnaire_survey_id)");
			db.execSQL("CREATE TABLE 'survey_question_choice' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL ,'questionnaire_id' INTEGER, 'questionnaire_survey_id' INTEGER, " +
					"'choice_content' VARCHAR, 'choice_id' INTEGER)");
			db.execSQL("CREATE TABLE 'survey_answer' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
					" NOT NULL ,'questionnaire_id' INTEGER, 'choice_id' VARCHAR, " +
					"'server_is_response' BOOLEAN, survey_id INTEGER,'my_attempt'INTEGER, " +
					"'survey_response_timestamp' TIMESTAMP, 'user_id' VARCHAR )");
			db.execSQL("CREATE INDEX IF NOT EXISTS surveyanswer_questionnaire_id ON survey_answer(questionnaire_id)");
			// Three user_setting layouts: BUILD_CONFIG 1 outside the student build adds
			// organization role, id and image URL; BUILD_CONFIG 1 for students adds
			// organization_role defaulting to editingteacher; other builds add attendance_time.
			// All share the sync marker columns that migration steps reset.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
					db.execSQL("CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
							" NOT NULL ,'user_id' VARCHAR, 'is_first' VARCHAR DEFAULT yes," +
							" 'token' VARCHAR DEFAULT 000000, 'previous_login'  VARCHAR DEFAULT 0," +
							"'current_login'  VARCHAR DEFAULT 0, 'get_analytic' VARCHAR DEFAULT 1," +
							" 'device_safe_flag' VARCHAR  DEFAULT 0, 'enrolled_courses'  VARCHAR " +
							"DEFAULT 0, 'font_size' VARCHAR DEFAULT 1,'line_height' VARCHAR " +
							"DEFAULT 1.5, 'speechrate'  VARCHAR DEFAULT 1.0, 'pitchrate' VARCHAR DEFAULT 1.0," +
							" 'teacher_ip_id' VARCHAR DEFAULT 0, 'topic_pin_detail'  VARCHAR, " +
							"'last_sync_time' INTEGER DEFAULT 0, 'sync_pending_status' INTEGER DEFAULT 0," +
							" 'course_structure' INTEGER DEFAULT 0, 'image_download' INTEGER DEFAULT 0," +
							" 'file_download' INTEGER DEFAULT 0 , 'latestapk_version' INTEGER DEFAULT 0," +
							" 'available_build' INTEGER DEFAULT 0, 'header_logo_url' VARCHAR, 'gcm_token' VARCHAR," +
							"'available_build_name' VARCHAR, 'enrollment_number' VARCHAR, 'sync_id' TIMESTAMP default 0" +
							", 'live_classes_config' INTEGER default 0, 'organization_role' VARCHAR, " +
							"'organization_id' VARCHAR default 0, " +
							"'org_img_url' VARCHAR default 'no','social_media_enabled' VARCHAR default 0)");
				} else {
					db.execSQL("CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
							" NOT NULL ,'user_id' VARCHAR, 'is_first' VARCHAR DEFAULT yes, 'token' VARCHAR " +
							"DEFAULT 000000, 'previous_login'  VARCHAR DEFAULT 0,'current_login'  VARCHAR " +
							"DEFAULT 0, 'get_analytic' VARCHAR DEFAULT 1, 'device_safe_flag' VARCHAR " +
							" DEFAULT 0, 'enrolled_courses'  VARCHAR DEFAULT 0, 'font_size' VARCHAR " +
							"DEFAULT 1,'line_height' VARCHAR DEFAULT 1.5, 'speechrate'  VARCHAR DEFAULT 1.0," +
							" 'pitchrate' VARCHAR DEFAULT 1.0, 'teacher_ip_id' VARCHAR DEFAULT 0, " +
							"'topic_pin_detail'  VARCHAR, 'last_sync_time' INTEGER DEFAULT 0, 'sync_pending_status' INTEGER DEFAULT 0," +
							" 'course_structure' INTEGER DEFAULT 0, 'image_download' INTEGER DEFAULT 0, " +
							"'file_download' INTEGER DEFAULT 0 , 'latestapk_version' INTEGER DEFAULT 0, " +
							"'available_build' INTEGER DEFAULT 0, 'header_logo_url' VARCHAR, 'gcm_token' VARCHAR," +
							"'available_build_name' VARCHAR, 'enrollment_number' VARCHAR, 'sync_id' TIMESTAMP default 0," +
							" 'live_classes_config' INTEGER default 0, " +
							"'organization_role' VARCHAR default editingteacher,'social_media_enabled' VARCHAR default 0)");

				}
			} else {
				db.execSQL("CREATE TABLE 'user_setting' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL ,'user_id' VARCHAR, 'is_first' VARCHAR DEFAULT yes, 'token' VARCHAR " +
						"DEFAULT 000000, 'previous_login'  VARCHAR DEFAULT 0,'current_login'  VARCHAR " +
						"DEFAULT 0, 'get_analytic' VARCHAR DEFAULT 1, 'device_safe_flag' VARCHAR  " +
						"DEFAULT 0, 'enrolled_courses'  VARCHAR DEFAULT 0, 'font_size' VARCHAR " +
						"DEFAULT 1,'line_height' VARCHAR DEFAULT 1.5, 'speechrate'  VARCHAR DEFAULT 1.0, 'pitchrate' VARCHAR " +
						"DEFAULT 1.0, 'teacher_ip_id' VARCHAR DEFAULT 0, 'topic_pin_detail'  VARCHAR," +
						" 'last_sync_time' INTEGER DEFAULT 0, 'sync_pending_status' INTEGER DEFAULT 0," +
						" 'course_structure' INTEGER DEFAULT 0, 'image_download' INTEGER DEFAULT 0," +
						" 'file_download' INTEGER DEFAULT 0 , 'latestapk_version' INTEGER DEFAULT 0," +
						" 'available_build' INTEGER DEFAULT 0, 'header_logo_url' VARCHAR, " +
						"'gcm_token' VARCHAR,'available_build_name' VARCHAR, 'enrollment_number' VARCHAR," +
						" 'sync_id' TIMESTAMP default 0, 'live_classes_config' INTEGER default 0, " +
						"'attendance_time' INTEGER default 0,'social_media_enabled' VARCHAR default 0)");

			}


			// sync_log records one row per sync attempt with its module, service, exception text
			// and status flags.
			db.execSQL("CREATE TABLE 'sync_log' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
					"'user_id' VARCHAR, 'module_name' VARCHAR,'module_id' INTEGER DEFAULT 0, " +
					"'service_name' VARCHAR, 'exception_detail'  VARCHAR ," +
					"'sync_status' INTEGER DEFAULT 0, 'timestamp' TIMESTAMP, " +
					"'sync_failure_due_to_token' INTEGER DEFAULT 0,'success_status' INTEGER DEFAULT 1)");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_id','000000','device id')");
			// course_group and common_attendance_detail match the tables the 15→16 step creates.
			db.execSQL("CREATE TABLE 'course_group' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'group_server_id' VARCHAR, 'group_name' VARCHAR , 'course_server_id' VARCHAR)");


			//common attendance table
			db.execSQL("CREATE TABLE 'common_attendance_detail' ('attendance_local_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'group_server_id' VARCHAR DEFAULT 0, 'course_server_id' VARCHAR ," +
					" 'security_code' VARCHAR, 'attendance_time' TIMESTAMP, " +
					"'attendance_status' VARCHAR,'lat_lng' VARCHAR,'attendance_server_id' VARCHAR," +
					"'student_id' VARCHAR,'is_remote' VARCHAR ,'is_sync' VARCHAR DEFAULT 0,'modified_time' TIMESTAMP,'is_validated' VARCHAR," +
					"'attendance_code' VARCHAR,'attendance_modified_time' VARCHAR DEFAULT 0,'teacher_id' VARCHAR,'role' VARCHAR,'is_deleted' VARCHAR DEFAULT 0," +
					"'created_date' VARCHAR DEFAULT 0)");

			//scorm table
			db.execSQL("CREATE TABLE 'scorm' ('id' INTEGER, 'topicid' INTEGER, 'cmid' INTEGER, 'path' VARCHAR, 'name' VARCHAR,'available_from' TIMESTAMP, " +
					"'available_till' TIMESTAMP, 'description' VARCHAR,'topic_name' VARCHAR, 'sequence' INTEGER default 0 ," +
					" 'visible' INTEGER default 1,'grade' INTEGER,'timemodified' TIMESTAMP,'attempts' INTEGER,'course' INTEGER," +
					"'file_url_local' VARCHAR,'status' INTEGER DEFAULT 0)");

			// promotion table
			db.execSQL("CREATE TABLE 'promotion' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' VARCHAR, 'title' VARCHAR, 'description' VARCHAR, 'type' VARCHAR," +
					"'available_from' TIMESTAMP, 'available_till' TIMESTAMP, 'path' VARCHAR,'visible' INTEGER default 1,'link' VARCHAR)");

			// Outside the student build blocks gets edit_or_delete and forum_check, and the
			// teacher attendance tables are created; the student build gets
			// attendance_detail_student, a shorter blocks table and sports_interest.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				//for each block
				db.execSQL("CREATE TABLE 'blocks' ('block_unique_id' VARCHAR,'block_name' VARCHAR,'section_name' VARCHAR, 'keyword' VARCHAR, 'weightage' VARCHAR," +
						" 'pause_in_second' INTEGER, 'idle_time_spend' VARCHAR, 'sequence' INTEGER,'summery' VARCHAR,'modifiedtime' TIMESTAMP," +
						"'course_server_id' INTEGER,'topic_server_id' INTEGER, 'user_Id' VARCHAR,'percentage' INTEGER, 'block_server_id' VARCHAR" +
						",'is_sync' VARCHAR DEFAULT 1 ,'edit_or_delete' VARCHAR default N , 'forum_check' VARCHAR DEFAULT 1 )");

				db.execSQL("CREATE TABLE 'attendance_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR," +
						"'courseid' VARCHAR,'student_userid' VARCHAR, 'sync_status' VARCHAR DEFAULT 1 , 'update_status' VARCHAR, 'reason' VARCHAR," +
						"'attendanceStatus' VARCHAR, 'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP,'student_wifi_id' VARCHAR , 'user_qr_code' VARCHAR)"); // teacher attendance table

				db.execSQL("CREATE TABLE 'attendance_record_teacher' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR," +
						"'courseid' VARCHAR,'userid' VARCHAR, 'sync_status' VARCHAR DEFAULT 1 ,'attendanceOpenTime' TIMESTAMP, 'attendanceDate' TIMESTAMP, wifi_id VARCHAR )"); // for saving records of the attendance
			} else {
				db.execSQL("CREATE TABLE 'attendance_detail_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,'attendance_uninque_id' VARCHAR, 'teacher_userid' INTEGER ," +
						" 'courseid' INTEGER , 'attendance_datetime' TIMESTAMP, 'sync_status' VARCHAR DEFAULT 1, 'attendanceStatus' INTEGER ," +
						"'attendanceOpenTime' TIMESTAMP,'wifi_id' VARCHAR,'teacher_open_wifiid' VARCHAR,'reason' VARCHAR )");   //student attendance table

				db.execSQL("CREATE TABLE 'blocks' ('block_unique_id' VARCHAR,'block_name' VARCHAR,'section_name' VARCHAR, 'keyword' VARCHAR, 'weightage' VARCHAR," +
						" 'pause_in_second' INTEGER, 'idle_time_spend' VARCHAR, 'sequence' INTEGER,'summery' VARCHAR,'modifiedtime' TIMESTAMP," +
						"'course_server_id' INTEGER,'topic_server_id' INTEGER, 'user_Id' VARCHAR,'percentage' INTEGER, 'block_server_id' VARCHAR" +
						",'is_sync' VARCHAR DEFAULT 1)");
				db.execSQL("CREATE TABLE 'sports_interest' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, 'server_id' TEXT, 'user_id' TEXT, 'interest' VARCHAR , " +
						"'availability' VARCHAR, 'time_interval' VARCHAR,'is_sync'  VARCHAR DEFAULT 'Y')"); //Sports interest
			}

			// device_report_log queues device events for upload, with sync_status defaulting to
			// 'N'.
			db.execSQL("CREATE TABLE 'device_report_log' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'object_id' VARCHAR, 'module_type' VARCHAR," +
					" 'event_name' VARCHAR, 'server_id' VARCHAR, 'sync_status' VARCHAR DEFAULT 'N', 'userId' VARCHAR, 'log_time' TIMESTAMP)"); // device report table
			db.execSQL("CREATE TABLE 'notification_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'notification_name' VARCHAR, 'notification_id' VARCHAR, " +
					"'course_name' VARCHAR, 'alert_time' VARCHAR, 'notification_time' TIMESTAMP, 'notification_time_duration' VARCHAR, 'user_id' VARCHAR, 'notification_type' VARCHAR)");
			db.execSQL("CREATE TABLE 'block_module' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
					"'block_id' VARCHAR, 'topic_id' VARCHAR, 'activity_id' VARCHAR, 'activity_type' VARCHAR," +
					"'timestamp' TIMESTAMP, 'is_sync' VARCHAR default Y )"); //for each block

			// The enrolment tables exist only for BUILD_CONFIG 1; enroll_student_course already
			// has the representative column.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				db.execSQL("CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'firstName' VARCHAR,'lastname' VARCHAR, 'email' VARCHAR, 'mobile' VARCHAR,'timestamp' TIMESTAMP )");
				db.execSQL("CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'enroll_courseId' VARCHAR, 'enrollmentDate' TIMESTAMP, 'enrollmentStatus' VARCHAR ,'representative' VARCHAR)");
			}

			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				db.execSQL("CREATE TABLE 'pro_course_category_list' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT " +
						" NOT NULL, 'cat_server_id' INTEGER UNIQUE default 0 , 'cat_name' VARCHAR, 'cat_short_name' VARCHAR, 'cat_id_number' VARCHAR ," +
						"'cat_visible' VARCHAR,'cat_parent' VARCHAR,'cat_depth' VARCHAR,'cat_path' VARCHAR )");            // professional course category table
			}
			// From here the configuration table is seeded with one row per key, most starting at
			// '0'; the description column explains each key in the row itself.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('version','0','current version of apk')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('security_mobile_no','0','admin security mobile no used when device is unsafe')"); //Device Safe Working key

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('security_password','0','admin security password, this password will be set when device is unsafe')");//Device Safe Working key

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('available_build','0','updated build available on server')");// change for automatic apk update.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_update_notification_lasttime','0','apk last update notification shown time')");// to show the apk update alert only once.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_lock_messageflag','0','if device is lock using msg then 1 else 0')");			//Device Lock Working

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_cleaned_flag','0','flag to maintain that if user is updating the apk then whether the content need to be cleaned or not. If 0 then the content need not to be cleaned else 1.')");// flag to check whether the content folder is deleted or not on update
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_logout_username','0','user name of last logged user')");

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('url_name','','url name which tells the user the name of url')");

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('app_installed_delayed_time','0','delayed ime which remind user to install the required app')");

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_downloaded_bytes','0','download bytes of the apk download while updating the software')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_total_size','0','total size of apk which need to be installed while updating the software')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_model_no','0','current installed device model no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_android_version','0','current installed device android version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_kernal_version','0','current installed device kernal version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_baseband_version','0','current installed device baseband version no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_build_no','0','current installed device build no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_serial_no','0','current installed device serial no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_internal_memory','0','current installed device internal memory')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_external_memory','0','current installed device external memory')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_android_id','0','current installed device android id')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_sim_no','0','current installed device sim no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_phone_no','0','current installed device phone no')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('device_battery_info','0','current installed device remaining battery')");

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('whats_new_feature','0','flag to maintain new feature added in updated apk')");



			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('admin_list_timemodified','0','last time modified for admin participant list service')");

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('apk_queries_path','0','path to fetch apk queries from server')");
			// Read once so that last_notification_time and lastAccessTime below share the same
			// base value.
			long currentUnixTime = ApplicationUtil.getCurrentUnixTime();



			// Stored as the current time plus 93600, which is 26 hours when the time is counted in
			// seconds: a base of 1,000,000 gives 1,093,600. The sum is concatenated into the SQL
			// text as a decimal number.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_time','" + (currentUnixTime +
					93600L) + "','updated time to show notification strip')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_user_active_device','no','shows weather user is active on device')");//whether user is active on device yes/no

			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_user_active_web','no','shows weather user is active on web server')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('tts_language','blank','tts language selected by the user in topic content')");        //text-to-speech DB Changes
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_email_id_confirmed','0','zero(0) and one(1) states EmailID not confirmed and EmailID confirmed respectively')");        //for EmailID not confirmed
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_terms_and_condition_accepted','0','zero(0) and one(1) states TermsAndCondition not accepted and TermsAndCondition Accepted respectively')");        //for TermsAndCondition not accepted
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_short_cut_icon_create','0','zero(0) and one(1) states ShortCutIcon not created and ShortCutIcon created respectively')");        //for ShortCutIcon not created
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_type','0','1-email (in case of email login ), 2-studentcode (in case of student code) 3-username(in case of username).')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_login_user','0','last user login with central server')");        // for maintaining the last user login with central server
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_user_value','0','last user login value while login')");//last user login value while login

			// user_location keeps location samples with a sync status per user.
			db.execSQL("CREATE TABLE 'user_location' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
					" 'latitude' DOUBLE, 'longitude' DOUBLE, 'usermobileno' INTEGER, 'timestamp' INTEGER, 'sync_status' INTEGER, " +
					"'user_id' VARCHAR)");
			// user_unversity_detail is created here with every column that the 8→9 to 11→12 steps
			// add one by one on migrated databases.
			db.execSQL("CREATE TABLE 'user_unversity_detail' ('id'  INTEGER PRIMARY KEY  " +
					"AUTOINCREMENT  NOT NULL , 'server_id' VARCHAR,'university_shortname' VARCHAR," +
					"'university_fullname' VARCHAR,'university_baseurl' VARCHAR," +
					"'university_logo_url' VARCHAR,'university_phone' VARCHAR,'username' VARCHAR," +
					"'email' VARCHAR,'enrollmentnumber' VARCHAR , 'headercolor' VARCHAR default 0, " +
					"'maincolor' VARCHAR default 0 , 'modified_time' TIMESTAMP DEFAULT 0," +
					" 'widget_url' VARCHAR DEFAULT null, 'is_conference_available' BOOL DEFAULT false," +
					" 'profile_edit_page' VARCHAR DEFAULT 1,'terms_condition_page' VARCHAR DEFAULT 1," +
					"'sponsor_page' VARCHAR DEFAULT 1,'welcome_page' VARCHAR DEFAULT 1," +
					"'social_page' VARCHAR DEFAULT 1 ,'uni_submission_type' VARCHAR DEFAULT null )");// Query for University Detail Table.
			// module_label includes zu and fr from the start, the two columns added by the 12→13
			// and 16→17 steps.
			db.execSQL("CREATE TABLE 'module_label' ('id'  INTEGER PRIMARY KEY  " +
					"AUTOINCREMENT  NOT NULL , 'label_key' VARCHAR,'en' VARCHAR,'sp' VARCHAR," +
					"'ar' VARCHAR,'zu' VARCHAR, 'fr' VARCHAR)");

			db.execSQL("CREATE TABLE 'menus' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"'section_name' TEXT, 'section_status' VARCHAR DEFAULT 0, 'menu_name' VARCHAR, " +
					"'menu_icon' VARCHAR, 'menu_status' VARCHAR DEFAULT 0, "+
					"'menu_id' INTEGER ,'is_section' VARCHAR, 'menu_type' VARCHAR,"+
					"'sequence' INTEGER DEFAULT 0)"); //menu table

			db.execSQL("CREATE TABLE 'award_and_achievement' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
					"'uninque_id' VARCHAR, 'uniquehash' VARCHAR, 'dateissued' VARCHAR , " +
					"'dateexpire' VARCHAR, 'visible' VARCHAR , 'name' VARCHAR,'description' VARCHAR," +
					"'timecreated' VARCHAR,'usercreated' VARCHAR,'usercreatername' VARCHAR ," +
					"'issuername' VARCHAR,'issuerurl' VARCHAR,'badgeexpiry' VARCHAR," +
					"'courseid' VARCHAR,'badgesubject' VARCHAR," +
					"'badgestatus' VARCHAR,'badgeImageUrl' VARCHAR,'criteria' VARCHAR," +
					"'type' VARCHAR,'typeId' VARCHAR,'evidance' VARCHAR, 'badgeLogoName' VARCHAR)");//award details table

			// liveclass_recording stores recorded live class videos with streaming and download
			// URLs, sizes and a download flag defaulting to 'no'.
			db.execSQL("CREATE TABLE 'liveclass_recording' ( 'id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"'video_server_id' VARCHAR, 'video_name' VARCHAR, 'training_server_id' VARCHAR, 'training_name' VARCHAR," +
					" 'streaming_url' VARCHAR, 'download_url' VARCHAR, 'video_duration' INTEGER, 'timestamp' INTEGER, " +
					"'video_size' INTEGER, 'video_creation_time' INTEGER, " +
					"'downloaded_size' INTEGER,'visible' INTEGER DEFAULT 1,'courseId' VARCHAR," +
					"'is_Downloaded' VARCHAR DEFAULT 'no', 'file_name' VARCHAR)");           // live class videos table
			// student_teacher_msg exists only outside the student build.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {

				db.execSQL("CREATE TABLE 'student_teacher_msg' ('id'  INTEGER PRIMARY KEY  " +
						"AUTOINCREMENT  NOT NULL , 'user_id_from' VARCHAR, " +
						"'user_id_to' VARCHAR, 'user_ip_address' VARCHAR," +
						"'message' VARCHAR, 'current_timestamp' INTEGER)");
			}
			db.execSQL("CREATE TABLE 'checksum_users' ('id' INTEGER PRIMARY KEY  NOT NULL" +
					" ,'service_name' VARCHAR,'user_id' VARCHAR, 'checksum_value' VARCHAR," +
					"  'status' INTEGER, 'course_id' INTEGER DEFAULT 0)");
			// The security tables that follow hold the device security settings, captured
			// locations, images, sounds, data usage and call log.
			db.execSQL("CREATE TABLE 'security_settings' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
					" ,'user_id' VARCHAR , 'location_first_pref' VARCHAR , 'location_second_pref' VARCHAR, " +
					"'location_forcefull' VARCHAR, 'image_system_alert' VARCHAR, 'image_send_interval' VARCHAR, " +
					"'image_forcefull' VARCHAR,'sound_system_alert' VARCHAR," +
					" 'sound_record_time' VARCHAR,'sound_send_interval' VARCHAR,'sound_forcefull' VARCHAR," +
					" 'sim_serial_no' VARCHAR DEFAULT 0, 'change_sim_sync' VARCHAR DEFAULT 1," +
					" 'update_server_date' VARCHAR DEFAULT 0, 'admin_name' VARCHAR DEFAULT admin, " +
					"'admin_mobile' VARCHAR DEFAULT 0, 'sim_change_time' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'security_locations' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
					" ,'user_id' VARCHAR , 'lattitude' DOUBLE , 'longitude' DOUBLE," +
					" 'user_mobile_no' VARCHAR, 'change_log' INTEGER, 'timestamp' TIMESTAMP)");
			db.execSQL("CREATE TABLE 'security_images' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
					" , 'user_id' INTEGER , 'image_name' VARCHAR,'image_path' VARCHAR,  " +
					"'send_alert' VARCHAR DEFAULT 0 , 'image_lattitude' VARCHAR DEFAULT 0," +
					" 'image_longitude' VARCHAR DEFAULT 0,'timestamp' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'security_sounds' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
					", 'user_id' INTEGER , 'sound_name' VARCHAR,'sound_path' VARCHAR,  " +
					"'send_alert' VARCHAR DEFAULT 0 , 'sound_lattitude' VARCHAR DEFAULT 0," +
					" 'sound_longitude' VARCHAR DEFAULT 0,'timestamp' TIMESTAMP)");
			db.execSQL("CREATE TABLE 'data_usage' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
					", 'app_id' INTEGER ,  'wifi_data_usage' INTEGER, 'mobile_data_usage' INTEGER," +
					" 'timestamp' TIMESTAMP, 'app_name' VARCHAR, 'package_name' VARCHAR)");
			db.execSQL("CREATE TABLE 'security_call_log' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
					", 'user_id' INTEGER , 'call_from' VARCHAR,'call_to' VARCHAR,  " +
					"'call_type' VARCHAR DEFAULT 0 , 'call_duration' VARCHAR DEFAULT 0," +
					"'timestamp' TIMESTAMP,'is_sync' VARCHAR DEFAULT 'Y')");
			db.execSQL("CREATE TABLE 'participant_admin' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
					"'participant_server_id' INTEGER, 'username' VARCHAR, " +
					"'first_name' VARCHAR, 'last_name' VARCHAR,  'email' VARCHAR, " +
					"'phone1' INTEGER, 'phone2' INTEGER, 'institution' VARCHAR," +
					" 'city' VARCHAR, 'country' VARCHAR, 'role' VARCHAR)");
			// Seeds one admin participant row with participant_server_id -1 and role siteadmin.
			db.execSQL("INSERT INTO 'participant_admin' ('participant_server_id'," +
					"'username','first_name','last_name','email','phone1','phone2','institution'," +
					"'city','country','role') VALUES ('-1','+00-5550100000','Admin','user','adminuser@mail.example'," +
					"'+00-5550100000','+00-5550100000','','','IN','siteadmin')"); //default admin participant

			//admin message table
			db.execSQL("CREATE TABLE 'admin_message_inbox' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'server_id' INTEGER, " +
					"'useridfrom' INTEGER, 'useridto' INTEGER, 'subject' VARCHAR, 'fullmessage' TEXT, 'type' VARCHAR, " +
					"'sendername' VARCHAR, 'timecreated' TIMESTAMP, 'is_sync' VARCHAR DEFAULT 'Y', 'role' VARCHAR," +
					" 'ask_teacher' VARCHAR DEFAULT 0, 'read_timestamp' TIMESTAMP DEFAULT 0, " +
					"'is_deleted' VARCHAR DEFAULT N,'mod_name' VARCHAR DEFAULT message,'message_type' INTEGER DEFAULT 0," +
					"'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp)");

			db.execSQL("CREATE TABLE analytic_log ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
					"'topic_log' VARCHAR,'is_sync' VARCHAR,'user_id' VARCHAR)"); // analytic table
			// question_bank_data and questions_temp hold random question bank settings and
			// question data.
			db.execSQL("CREATE TABLE 'question_bank_data' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
					" 'quiz_id' INTEGER, 'category_id' VARCHAR, 'random_ques_count' VARCHAR, 'is_sub_category' VARCHAR " +
					"DEFAULT 0, 'ques_bank_checksum' VARCHAR DEFAULT 0)");
			db.execSQL("CREATE TABLE 'questions_temp' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
					" 'q_server_id' VARCHAR, 'description' VARCHAR, 'type' VARCHAR)");
			// login_type is seeded as '0'; its description records 1 for multiple logins and 0 for
			// a single login.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('login_type','0','1 if multiple login allowed and 0 if single login')"); // 1 if multiple login allowed and 0 if not.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_timestamp','0','stored save time of central server url')");//central server url save time
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_server_url','','central server URL')");//central server url
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_teacher_sync','1','IsTeacherSync')");//is_teacher_sync flag
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('is_block_sync','1','IsBlockSync')");//is_block_sync flag
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('block_css_timestamp','0','BlockCssTimeStamp')");

			// Same country_data layout as the 8→9 step creates after its DROP.
			db.execSQL("CREATE TABLE 'country_data' ('server_id' VARCHAR PRIMARY KEY  , 'country_short_name' VARCHAR, 'country_full_name' VARCHAR, 'country_code' INTEGER )");
			// activity_notification and activity_wall share one layout; sync_id and
			// show_as_summary default to 0.
			db.execSQL("CREATE TABLE 'activity_notification' ('id' INTEGER PRIMARY KEY  NOT NULL ," +
					"'entity_id' VARCHAR, 'activity_type' VARCHAR,'activity_value' VARCHAR," +
					"'user_id' INTEGER,'modified_time' VARCHAR,'hide_activity' INTEGER ," +
					"'activity_class_name' VARCHAR,'sync_id' TIMESTAMP default 0,'show_as_notification' INTEGER ," +
					"'is_seen' INTEGER,'event_name' VARCHAR,'show_as_summary' VARCHAR DEFAULT 0)");        //activity notification
			db.execSQL("CREATE TABLE 'activity_wall' ('id' INTEGER PRIMARY KEY  NOT NULL ," +
					"'entity_id' VARCHAR, 'activity_type' VARCHAR,'activity_value' VARCHAR," +
					"'user_id' INTEGER,'modified_time' VARCHAR,'hide_activity' INTEGER ," +
					"'activity_class_name' VARCHAR,'sync_id' TIMESTAMP default 0,'show_as_notification' INTEGER ," +
					"'is_seen' INTEGER,'event_name' VARCHAR,'show_as_summary' VARCHAR DEFAULT 0)");        //activity wall

			//New Chat Room
			db.execSQL("CREATE TABLE 'chat_room' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'chatroom_id' INTEGER, 'course' INTEGER, " +
					"'name' VARCHAR, 'message' TEXT, 'introformat' INTEGER, 'keepdays' INTEGER ," +
					"'studentlogs' INTEGER, 'chattime' TIMESTAMP, 'schedule' INTEGER, 'modified_time' TIMESTAMP, " +
					"'chat_room_message_checksum' VARCHAR DEFAULT 0, 'read_status' VARCHAR DEFAULT 'read', " +
					"'visible_status' INTEGER, 'calender_uri' VARCHAR DEFAULT 'n')"); //Chat room changes
			// The non-student chatroom_messages adds whiteboard_params; both layouts carry the
			// attachment and reply columns.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'chatroom_messages' ('id' INTEGER PRIMARY KEY  NOT NULL " +
						",'server_chat_id' INTEGER ,'chatroom_id' INTEGER, 'from_user_id' INTEGER, " +
						"'user_name' VARCHAR, 'created_time' TIMESTAMP, 'message' TEXT, 'sent_status' INTEGER " +
						"DEFAULT 1, 'course_id' INTEGER,'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0," +
						" 'uploaded_file_name' VARCHAR DEFAULT temp, 'whiteboard_params' VARCHAR DEFAULT '0' , " +
						"'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)"); // whiteboard params column
			} else {
				db.execSQL("CREATE TABLE 'chatroom_messages' ('id' INTEGER PRIMARY KEY  NOT NULL " +
						",'server_chat_id' INTEGER ,'chatroom_id' INTEGER, 'from_user_id' INTEGER, 'user_name' VARCHAR, 'created_time' TIMESTAMP, 'message' TEXT, 'sent_status' INTEGER DEFAULT 1, 'course_id' INTEGER," +
						"'message_type' INTEGER DEFAULT 0,'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp" +
						" , 'reply_chat_server_id' varchar DEFAULT 0,'reply_chat_user_id' varchar DEFAULT 0,'reply_chat_user_name' varchar DEFAULT 0)");
			}
			db.execSQL("CREATE TABLE 'participant_online' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  " +
					"NOT NULL , 'participant_id' INTEGER, 'courseid' INTEGER, 'chatroom_id' INTEGER, " +
					" 'type' VARCHAR)");
			// The alert flags start at '0'; their descriptions state that 1 means the alert was
			// shown.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('default_launcher_alert','0','0 if alert is not shown and 1 if alert shown')"); //Default Launcher Code
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('location_alert','0','0 if alert is not shown and 1 if alert shown')");//Location Alert
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('folder_delete_flag','0','0 if url is matched and 1 if url is not matched and user have selected NO to delete the examplesoft folder')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('central_apk_url','','url of the apk to download from that particular server')");//url of the particular server to download the apk from that server
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('university_name','','name of the university for which the tablet is configured on central server.')"); //name of the University in case of central server
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimestamp','0','initial time stamp  would be 0')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_token','0','twitter login token')");        //twitter login token
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('twitter_login_secret_key','0','twitter scret key')");        //twitter login secret key
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_token','0','facebook login token')");        //facebook login token
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('facebook_login_secret_key','0','facebook secret key')");   //facebook login secret key
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_token','0','linkedin token after succesfull login')");        //linkedin login token
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('linkedIn_login_secret_key','0','linkedin secret token after succesfull login')");   //linkedin secret login key
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('firstlogintime','0','first login timestamp')");
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lasttimeAttendance','0','attendance last modified time stamp')"); //for last time attendance object.
			// lastAccessTime uses the same base time as last_notification_time but without the
			// 93600 offset.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('lastAccessTime','" + currentUnixTime +
					"','application last access time stamp')"); //for storing last user access data

			//Conference table
			db.execSQL("CREATE TABLE 'conference' ('server_id' VARCHAR PRIMARY KEY  , " +
					"'conference_name' VARCHAR, 'conference_description' VARCHAR, " +
					"'conference_image' VARCHAR, 'conference_start_date' TIMESTAMP, " +
					"'conference_end_date' TIMESTAMP, 'conference_location' VARCHAR,'banner' VARCHAR )");

			//Sponsor table
			db.execSQL("CREATE TABLE 'sponsor' ('server_id' VARCHAR PRIMARY KEY  , " +
					"'name' VARCHAR, 'description' VARCHAR, " +
					"'logo' VARCHAR, 'website' VARCHAR,'groups' VARCHAR )");

			db.execSQL("CREATE TABLE 'organization' ('server_id' VARCHAR PRIMARY KEY  , " +
					"'name' VARCHAR, 'description' VARCHAR, " +
					"'logo' VARCHAR, 'email' VARCHAR,'phone' VARCHAR,'facebook' VARCHAR,'twitter' VARCHAR,'linkedin' VARCHAR , 'conferenceId' VARCHAR)");

			db.execSQL("CREATE TABLE 'conference_location' ('conference_server_id' VARCHAR PRIMARY KEY  , " +
					"'address' VARCHAR , 'lat' VARCHAR , 'long' VARCHAR ,'gcode' VARCHAR )");

			db.execSQL("CREATE TABLE 'category' ('category_id' VARCHAR PRIMARY KEY  , " +
					"'category_name' VARCHAR)");

			db.execSQL("CREATE TABLE 'conference_poll' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  , " +
					"'poll_event_id' VARCHAR,'poll_server_id' VARCHAR,'poll_name' VARCHAR,'poll_description' VARCHAR,'poll_opentime' VARCHAR,'poll_closetime' VARCHAR)");

			db.execSQL("CREATE TABLE 'conference_poll_choices' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL , " +
					"'poll_event_id' VARCHAR,'poll_server_id' VARCHAR,'choice_id' VARCHAR,'choice_name' VARCHAR)");

			db.execSQL("CREATE TABLE 'conference_poll_submissions' ('id' INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL ," +
					" 'poll_event_id' VARCHAR," + "'poll_server_id' VARCHAR,'choice_id' VARCHAR,'choice_name' VARCHAR,'user_id' VARCHAR," +
					"'sync_status' VARCHAR DEFAULT 0)");

			db.execSQL("CREATE TABLE 'session_list' ('session_server_id' VARCHAR PRIMARY KEY, 'session_name' VARCHAR, 'session_duration' VARCHAR, " +
					"'session_duration_type' VARCHAR, 'session_available_during' VARCHAR, 'course_server_id' VARCHAR, 'session_start_time' VARCHAR, " +
					"'session_end_time' VARCHAR, 'session_status' VARCHAR)");

			// community_activity_count declares its primary key as a table constraint on
			// community_id; the tab characters are whitespace to SQLite.
			db.execSQL("CREATE TABLE 'community_activity_count' ('community_id'\tVARCHAR, 'chat'\tINTEGER, 'forum'\tVARCHAR, " + "" +
					"'quiz'\tVARCHAR, 'file'\tVARCHAR, 'url'\tVARCHAR,'article'\tVARCHAR, 'discussion'\tVARCHAR," +
					" 'participant'\tVARCHAR, 'event'\tVARCHAR, 'org_name'\tVARCHAR, 'course_currency'\tVARCHAR, " +
					"'course_fee'\tVARCHAR,'recomended_duration'\tVARCHAR,'community_type'\tVARCHAR, 'is_certified'\tVARCHAR," +
					" 'fee_type'\tVARCHAR, 'is_paid'\tVARCHAR, 'start_date'\tVARCHAR,'end_date'\tVARCHAR," +
					" 'interest'\tVARCHAR, PRIMARY KEY('community_id'))");

			// Builds other than student and parent get the activities table with grading and
			// offline editing columns and the file share, whiteboard recording and assignment
			// tables; the else branch creates shorter student layouts.
			if (!ApplicationConstant.APP_NAME.equalsIgnoreCase("student") &&
					!ApplicationConstant.APP_NAME.equalsIgnoreCase("parent")) {

				db.execSQL("CREATE TABLE 'activities' ('id' INTEGER PRIMARY KEY  NOT NULL , 'server_id' INTEGER, " +
						"'topic_server_id' INTEGER, 'cmid' INTEGER, 'mod_url' VARCHAR, 'name' VARCHAR, 'mod_name' VARCHAR," +
						" 'type' VARCHAR, 'available_from' TIMESTAMP, 'available_till' TIMESTAMP, description VARCHAR," +
						"'resubmitflag' VARCHAR, 'calender_uri' VARCHAR,'search_index' VARCHAR," +
						" 'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1," +
						"'preventlate' INTEGER default 1,course INTEGER,nosubmissions INTEGER,submissiondrafts INTEGER,sendnotifications INTEGER," +
						"sendlatenotifications INTEGER,sendstudentnotifications INTEGER,grade INTEGER,'timemodified' TIMESTAMP,completionsubmit INTEGER" +
						",cutoffdate INTEGER,teamsubmission INTEGER,requireallteammemberssubmit INTEGER,teamsubmissiongroupingid INTEGER" +
						",blindmarking INTEGER,revealidentities INTEGER,attemptreopenmethod VARCHAR,maxattempts INTEGER,markingworkflow INTEGER" +
						",markingallocation INTEGER,requiresubmissionstatement INTEGER,'grade_type' VARCHAR,'grade_scale' VARCHAR," +
						"'grade_max_point' VARCHAR,'grading_method_max_point' VARCHAR , 'isSync' INTEGER default 1 , 'block_id' INTEGER DEFAULT 0 ," +
						"'feedback_type' VARCHAR DEFAULT temp,'edit_or_delete' VARCHAR DEFAULT N , 'update_string' VARCHAR DEFAULT 0 ," +
						" 'display_description' VARCHAR DEFAULT 1 ," +
						"'user_id' VARCHAR)");           // activities table

				// for the whiteboard file share module
				db.execSQL("CREATE TABLE 'file_share' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
						"  'course_id' VARCHAR, 'topic_id' VARCHAR, 'file_path' INTEGER,'file_name' VARCHAR , " +
						"'current_timestamp' INTEGER, 'status' INTEGER DEFAULT 0, 'user_id' VARCHAR, " +
						"'block_server_id' VARCHAR , 'submit_id' VARCHAR)");

				// for the whiteboard video record module
				db.execSQL("CREATE TABLE 'whiteboard_files' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, " +
						"'video_id'  INTEGER ,  'course_id' VARCHAR, 'topic_id' VARCHAR," +
						" 'touch_file_path' VARCHAR,'audio_file_path' VARCHAR," +
						"'file_title' VARCHAR ,'file_desc' VARCHAR , 'current_timestamp' INTEGER, " +
						"'status' INTEGER DEFAULT 0, 'user_id' VARCHAR,'record_file_path' VARCHAR," +
						"'record_file_width' VARCHAR," +
						"'record_file_height' VARCHAR," +
						"'record_file_position' VARCHAR," +
						"'record_video_rotate' INTEGER DEFAULT 0," +
						"'record_enable' INTEGER DEFAULT 1," +
						"'video_width_resol' INTEGER DEFAULT 0," +
						"'video_height_resol' INTEGER DEFAULT 0,'whiteboard_video_type' VARCHAR DEFAULT 'whiteboard',submit_id INTEGER DEFAULT 0)");

				//assignment submit : table to handle the offline mode of activities
				db.execSQL("CREATE TABLE 'assignment_submit' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'topic_id' INTEGER, 'server_id' INTEGER, 'mod_name' VARCHAR," +
						" 'type' VARCHAR, 'available_time' VARCHAR, 'text' TEXT, 'status' VARCHAR , 'user_id' VARCHAR, 'is_submit' VARCHAR, 'submit_id'VARCHAR, 'file_name' VARCHAR," +
						"'submit_user_id' VARCHAR,'feeback_files' VARCHAR,'grade_comment' VARCHAR,'grade' VARCHAR)");


				//assignment_grade_detail
				db.execSQL("CREATE TABLE 'assignment_grade_detail' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
						" 'userid' INTEGER, 'assignment_server_id' INTEGER NOT NULL, 'attemptnumber' INTEGER, " +
						"'timecreated' DATETIME, 'timemodified' DATETIME, 'submissionstatus' VARCHAR, 'gradingstatus'" +
						" VARCHAR, 'onlinetext' TEXT, 'grade' VARCHAR, 'gradedon' DATETIME, 'gradedby' VARCHAR, " +
						"'feedbackcomment' TEXT, 'mod_name' VARCHAR,'submit_user_id' VARCHAR)");


				//assignment_grade_files
				db.execSQL("CREATE TABLE 'assignment_grade_files' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'assignment_server_id' INTEGER, " +
						"'file_id' INTEGER, 'module_file_type' VARCHAR, 'file_url' VARCHAR, 'file_size' INTEGER, 'user_id' INTEGER, " +
						"'file_name' VARCHAR,'submit_user_id' VARCHAR,'file_local_path' VARCHAR,'status' INTEGER DEFAULT 0)");

				//assignment_comment
				db.execSQL("CREATE TABLE 'assignment_comment' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,  'server_id' VARCHAR, " +
						"'assign_id' VARCHAR, 'submit_id' VARCHAR,'content' VARCHAR ,'time_created' INTEGER," +
						"  'user_id' VARCHAR,'sync_status' INTEGER DEFAULT 1, 'flag' VARCHAR, 'message_type' INTEGER DEFAULT 0," +
						" 'content_server_id' INTEGER DEFAULT 0, 'uploaded_file_name' VARCHAR DEFAULT temp ," +
						" 'whiteboard_params' VARCHAR DEFAULT '0')");
			} else {
				// In student and parent builds assignment_comment has no whiteboard_params, and
				// assignment_grade_files adds mod_name with submit_user_id as an integer
				// defaulting to 0.
				db.execSQL("CREATE TABLE 'assignment_comment' ('id'  INTEGER PRIMARY KEY  AUTOINCREMENT  " +
						"NOT NULL ,  'server_id' VARCHAR, 'assign_id' VARCHAR, " +
						"'submit_id' VARCHAR,'content' VARCHAR ,'time_created' INTEGER," +
						"  'user_id' VARCHAR,'sync_status' INTEGER DEFAULT 1, 'flag' VARCHAR, " +
						"'message_type' INTEGER DEFAULT 0, 'content_server_id' INTEGER DEFAULT 0," +
						" 'uploaded_file_name' VARCHAR DEFAULT temp)");

				//activities
				db.execSQL("CREATE TABLE 'activities' ('id' INTEGER PRIMARY KEY  NOT NULL , 'server_id' INTEGER, " +
						"'topic_server_id' INTEGER, 'cmid' INTEGER, 'mod_url' VARCHAR, " +
						"'name' VARCHAR, 'mod_name' VARCHAR, 'type' VARCHAR, " +
						"'available_from' TIMESTAMP, 'available_till' TIMESTAMP, description VARCHAR," +
						"'resubmitflag' VARCHAR, 'calender_uri' VARCHAR,'search_index' VARCHAR, " +
						"'modified_time' TIMESTAMP , 'topic_name' VARCHAR, 'sequence' INTEGER default 0 , 'visible' INTEGER default 1," +
						"'preventlate' INTEGER default 1,course INTEGER," +
						"nosubmissions INTEGER,submissiondrafts INTEGER,sendnotifications INTEGER," +
						"sendlatenotifications INTEGER,sendstudentnotifications INTEGER,grade INTEGER," +
						"'timemodified' TIMESTAMP,completionsubmit INTEGER,cutoffdate INTEGER," +
						"teamsubmission INTEGER,requireallteammemberssubmit INTEGER," +
						"teamsubmissiongroupingid INTEGER,blindmarking INTEGER,revealidentities INTEGER," +
						"attemptreopenmethod VARCHAR,maxattempts INTEGER,markingworkflow INTEGER," +
						"markingallocation INTEGER,requiresubmissionstatement INTEGER, display_description VARCHAR DEFAULT 1," +
						"'user_id' VARCHAR )");

				//assignment submit
				db.execSQL("CREATE TABLE 'assignment_submit' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'topic_id' INTEGER, 'server_id' INTEGER, 'mod_name' VARCHAR, 'type' VARCHAR, " +
						"'available_time' VARCHAR, 'text' TEXT, 'status' VARCHAR , 'user_id' VARCHAR, 'is_submit' VARCHAR DEFAULT 0, " +
						"'submit_id'VARCHAR, 'file_name' VARCHAR)");        // assignment submit table for the offline mode submission.

				db.execSQL("CREATE TABLE 'assignment_grade_detail' ('id' INTEGER PRIMARY KEY  " +
						"AUTOINCREMENT  NOT NULL , " +
						"'userid' INTEGER, 'assignment_server_id' INTEGER NOT NULL, " +
						"'attemptnumber' INTEGER, 'timecreated' DATETIME, 'timemodified' DATETIME, " +
						"'submissionstatus' VARCHAR, 'gradingstatus' VARCHAR, 'onlinetext' TEXT," +
						" 'grade' VARCHAR, 'gradedon' DATETIME, 'gradedby' VARCHAR, " +
						"'feedbackcomment' TEXT, 'mod_name' VARCHAR)");


				db.execSQL("CREATE TABLE 'assignment_grade_files' ('id' INTEGER PRIMARY KEY  " +
						"AUTOINCREMENT  NOT NULL , " +
						"'assignment_server_id' INTEGER, 'file_id' INTEGER, 'module_file_type' VARCHAR, " +
						"'file_url' VARCHAR, 'file_size' INTEGER, 'user_id' INTEGER, 'file_name' VARCHAR," +
						" 'status' INTEGER DEFAULT 0, 'submit_user_id' INTEGER DEFAULT 0, 'mod_name' VARCHAR)");

			}

			//compliance tab table
			db.execSQL("CREATE TABLE 'compliance_tab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'tabName' VARCHAR,'tabLabel' VARCHAR,'tabIcon' VARCHAR,'visibility' INTEGER,'timecreated' VARCHAR,'timemodified' VARCHAR)");                                     // compliance tabs data table
			db.execSQL("CREATE TABLE 'graph_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'graphId' VARCHAR,'tabName' VARCHAR,'graphLabel' VARCHAR,'complete' INTEGER,'incomplete' INTEGER,'tableHeading' VARCHAR)");                           // compliance graph data table
			db.execSQL("CREATE TABLE 'compliance_graph_heading_data' ('id'\tINTEGER PRIMARY KEY AUTOINCREMENT,'tab_id'\tVARCHAR,'graph_id' VARCHAR,'graph_table_heading_key' VARCHAR,'graph_table_heading_value' VARCHAR,'tab_name'\tVARCHAR)");    // compliance graph heading data
			db.execSQL("CREATE TABLE 'comp_table_data' ('id' INTEGER PRIMARY KEY AUTOINCREMENT,'tabId' INTEGER,'graphId' INTEGER,'graphTableValue' VARCHAR,'page_no' VARCHAR)");


			// Same training tables as createTrainingTables; IF NOT EXISTS keeps them from failing
			// if they are already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'training_data' ('id' INTEGER PRIMARY KEY  NOT NULL," +
					"'training_server_id' INTEGER ," +
					"'training_name' VARCHAR ," +
					"'training_course_id' INTEGER ," +
					"'training_description' VARCHAR, " +
					"'training_start_time' TIMESTAMP, " +
					"'duration' VARCHAR, " +
					"'teacher_id' VARCHAR, " +
					"'meeting_id' VARCHAR ," +
					"'organizer_key' VARCHAR DEFAULT 1, " +
					"'join_url' VARCHAR, " +
					"'topic_id' VARCHAR," +
					"'block_id' VARCHAR,'calendar_uri' VARCHAR DEFAULT 'n', " +
					"'isAttendee' BOOLEAN ," + //for live class attendance
					"'course_server_id' INTEGER, " +
					"'reminder_time' INTEGER, " + //for live class attendance
					"'timeout_time' INTEGER," + //for live class attendance
					"'training_cmid' INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'training_attendees' ('id' INTEGER PRIMARY KEY  NOT NULL," +
					"'training_server_id' INTEGER  ," +
					"'meeting_id' VARCHAR," +
					"'student_id' VARCHAR, " +
					"'join_url' VARCHAR" + ","+//for live class attendance
					"'confirmation_url' VARCHAR)");

			// Only the student build gets video_analytic here, the same table the 7→8 step creates
			// for student migrations, but with a typed video_duration.
			if (ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
				db.execSQL("CREATE TABLE 'video_analytic' (   " +
						"'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
						" 'topic_id' VARCHAR," +
						" 'block_unique_id' VARCHAR," +
						"'block_server_id' VARCHAR," +
						" 'video_id' VARCHAR," +
						"'last_played_time' integer,'video_duration' integer)");       // for viewing the video analytics
			}
			// Both offline submission notification times start at '0'.
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_assignment','0','notification time when the message is shown to user in notification that student have submitted in offline mode')"); // assignment changes
			db.execSQL("INSERT INTO 'configuration' ('key','value','description') VALUES ('last_notification_quiz','0','notification time when the message is shown to user in notification that student have submitted in offline mode')"); // quiz changes

			// Indexes on the columns used for lookups; IF NOT EXISTS lets a repeated definition
			// pass without error.
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_discusstion_forum ON forum_discusstion(forum)");
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_discusstion_cousre ON forum_discusstion(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_cousre ON forum(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS event_userid ON event(userid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS book_mark_user_id ON book_mark(user_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS book_mark_topicid ON book_mark(topic_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS block_module_topicid ON block_module(topic_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS block_module_blockid ON block_module(block_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS assignment_submit_serverid ON assignment_submit(server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS assignment_comment_serverid ON assignment_comment(assign_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_visible ON activities(visible)");
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_server_id ON activities(server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS activities_course ON activities(course)");
			db.execSQL("CREATE INDEX IF NOT EXISTS configuration_key ON configuration(key)");
			db.execSQL("CREATE INDEX IF NOT EXISTS lock_module_serverid ON lock_module(lock_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS lock_module_modulename ON lock_module(module_name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS forum_post_discussion ON forum_post(discussion)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridfrom ON message_inbox(useridfrom)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridto ON message_inbox(useridto)");
			db.execSQL("CREATE INDEX IF NOT EXISTS message_inbox_useridto ON message_inbox(useridto)");
			db.execSQL("CREATE INDEX IF NOT EXISTS page_list_id ON page_list(cmid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_course ON participant(course_server_id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_online_courseid ON participant_online(courseid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS participant_online_chatroom_id ON participant_online(chatroom_id)");


			/*Copy Course*/
			db.execSQL("CREATE TABLE talbevel_course_type" +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'fullname' VARCHAR, 'shortname' VARCHAR," +
                    "'country' VARCHAR ,'currency' VARCHAR, " +
                    "'min_student_amount' VARCHAR, 'max_student_amount' VARCHAR, " +
                    "'min_teacher_amount' VARCHAR, 'max_teacher_amount' VARCHAR, " +
                    "'min_talbevel_amount' VARCHAR, 'max_talbevel_amount' VARCHAR, " +
                    "'min_student_amount_usd' VARCHAR,'max_student_amount_usd' VARCHAR, " +
                    "'min_teacher_amount_usd' VARCHAR, 'max_teacher_amount_usd' VARCHAR, " +
                    "'min_talbevel_amount_usd' VARCHAR, 'max_talbevel_amount_usd' VARCHAR, " +
                    "'min_duration' VARCHAR, 'max_duration' VARCHAR, 'creationdate' VARCHAR, 'updationdate' VARCHAR)");
            // Same training_course_id index that createTrainingTables adds.
            db.execSQL("CREATE INDEX IF NOT EXISTS training_data_training_course_id ON training_data(training_course_id)");
		} catch (SQLiteException exception) {

			// On an SQLite failure, the app folder under dataPath is deleted when it exists and
			// the exception goes to the shared sink; the statements after the failing one are not
			// run.
			File folder = new File(DatabaseHelper.dataPath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator);
			if (folder.exists()) {
				folder.delete();
			}
			errorHandler.logException(exception);
		} catch (Exception e) {

			// Any other exception is handled the same way as an SQLite failure.
			File folder = new File(DatabaseHelper.dataPath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator);
			if (folder.exists()) {
				folder.delete();
			}
			errorHandler.logException(e);

		}
	}

	/**
	 * Step 2→3. It creates talbevel_course_type, adds the representative and fee columns, and resets
	 * the sync markers.
	 */
	public final void createCourseTypeAndAlterCourse(SQLiteDatabase db) {

		// Holds, per course type, the minimum and maximum student, teacher and platform amounts in
		// local currency and in USD, plus duration limits; createAllTables creates the same layout
		// for fresh installs. No IF NOT EXISTS, so an existing table makes this step throw.
		db.execSQL("CREATE TABLE talbevel_course_type" +
                "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'fullname' VARCHAR, 'shortname' VARCHAR," +
                "'country' VARCHAR,'currency' VARCHAR, " +
                "'min_student_amount' VARCHAR, 'max_student_amount' VARCHAR, " +
                "'min_teacher_amount' VARCHAR, 'max_teacher_amount' VARCHAR, " +
                "'min_talbevel_amount' VARCHAR, 'max_talbevel_amount' VARCHAR, " +
                "'min_student_amount_usd' VARCHAR,'max_student_amount_usd' VARCHAR, " +
                "'min_teacher_amount_usd' VARCHAR, 'max_teacher_amount_usd' VARCHAR, " +
                "'min_talbevel_amount_usd' VARCHAR, 'max_talbevel_amount_usd' VARCHAR, " +
                "'min_duration' VARCHAR, 'max_duration' VARCHAR, 'creationdate' VARCHAR, 'updationdate' VARCHAR)");

		// The representative flag goes on course_user for student builds and on
		// enroll_student_course for other BUILD_CONFIG 1 builds; the two conditions exclude each
		// other, so at most one of these ALTERs runs.
		if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			db.execSQL("ALTER TABLE course_user ADD COLUMN is_reprentative VARCHAR DEFAULT 0"); // adding column for representative
		}

		if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationConstant.APP_NAME.equalsIgnoreCase("student")) {
			db.execSQL("ALTER TABLE enroll_student_course ADD COLUMN representative VARCHAR DEFAULT 0"); // adding column for representative
		}

		// Course type, fee (default 0) and currency are added for every build, unguarded.
		db.execSQL("ALTER TABLE course ADD COLUMN 'course_type' VARCHAR");

		db.execSQL("ALTER TABLE course ADD COLUMN 'course_fee' VARCHAR DEFAULT 0");


		db.execSQL("ALTER TABLE course ADD COLUMN 'course_currency' VARCHAR");    // Alter table course Course Currency Key

		// Student builds with BUILD_CONFIG 1 get the enrolment tables and the wallet columns here,
		// with representative already in enroll_student_course.
		if (ApplicationConstant.APP_NAME.equalsIgnoreCase("student") && ApplicationConstantBase.BUILD_CONFIG == 1) {
			TextHelpers.execFourStatements(db, "CREATE TABLE 'enrolled_student' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'firstName' VARCHAR,'lastname' VARCHAR, 'email' VARCHAR, 'mobile' VARCHAR,'timestamp' TIMESTAMP )",
					"CREATE TABLE 'enroll_student_course' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, 'studentId' VARCHAR, 'enroll_courseId' VARCHAR, 'enrollmentDate' TIMESTAMP, 'enrollmentStatus' VARCHAR ,'representative' VARCHAR)",
					"ALTER TABLE user ADD COLUMN walletBalance LONG DEFAULT 0",
					"ALTER TABLE user ADD COLUMN currency VARCHAR");
		}


		// Ends with the course time and sync marker resets used by the other steps.
		db.execSQL("UPDATE course SET modified_time = '0'");
		db.execSQL("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'");
	}

	/**
	 * Opens the database file at dataPath/FOLDER_NAME/DB_NAME directly, creating the folder first,
	 * and brings it to version 19 in one transaction: version 0 gets createAllTables, versions 1
	 * to 18 go through onUpgrade, and version 19 is left untouched. Exceptions, including the
	 * read-only case, are printed and logged, not rethrown.
	 */
	public void openOrUpgradeDatabase(Context context) {
		// Stored before any schema work because the migration steps and createAllTables pass this
		// context to the package checks.
		this.context = context;
		SQLiteDatabase db = null;
		try {

			// The folder has to exist before openOrCreateDatabase can create a file inside it.
			File folder = new File(DatabaseHelper.dataPath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			db = SQLiteDatabase.openOrCreateDatabase(new File(DatabaseHelper.dataPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.DB_NAME), null);
			// getVersion reads SQLite's user_version, which is 0 for a newly created file; that is
			// how an empty database reaches createAllTables.
			int oldVersion = db.getVersion();

			// Must equal dbVersion and the super constructor argument, or onUpgrade will match no
			// branch.
			int newVersion = 19;

			if (oldVersion != newVersion) {

				// A read-only database cannot be migrated; the exception is caught by the outer
				// handler, so the version stays unchanged.
				if (db.isReadOnly()) {
					throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + newVersion);
				}
                logger.warn("apk database else database not readonly "  + oldVersion + " newVersion= "  + newVersion);
				// Schema work and the version update share one transaction: if a step throws,
				// endTransaction runs without setTransactionSuccessful, every change is rolled
				// back and the stored version stays as it was.
				db.beginTransaction();
				try {

					if (oldVersion == 0) {
						createAllTables(db);
                        logger.warn("apk database created "+ oldVersion + " newVersion= "  + newVersion);
					} else if (oldVersion <= newVersion) {
                        if (oldVersion <newVersion) {
                            logger.warn("apk database upgraded " + oldVersion + " newVersion= "  + newVersion);
                            onUpgrade(db, oldVersion, newVersion);
                        } else {
                            logger.warn("apk database else "+ oldVersion + " newVersion= "  + newVersion);
                        }
					}
					// Reached after any branch, the no-op one for a higher stored version
					// included, so the file always ends up marked 19 when nothing threw.
					db.setVersion(newVersion);
					db.setTransactionSuccessful();

				} finally {
					db.endTransaction();
					db.close();
				}
			} else {
				logger.warn( "apk database else new version is equal "+ oldVersion + " newVersion= "  + newVersion);
			}
		} catch (Exception e) {
			// Errors from opening, the read-only check or any migration step are printed and
			// logged here, and the method returns normally.
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		} finally {
			// Covers paths that never reached the inner finally, such as an equal version or an
			// exception thrown before the transaction began.
			if (db != null) {
				db.close();
			}
		}
	}
}
