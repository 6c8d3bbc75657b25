/*
 * Holds, as static fields, the values every variant shares: fixed build switches and names,
 * per-university settings, and process-wide flags that any thread may set. Strings sent to the
 * server must match its names exactly, because only the value travels. Preferences go through
 * getPrefs, which opens the private file APP_SHARED_PREFS_INFO; setHelpGuidePref writes to it.
 * ApplicationConstant extends this class, so a flag set through either class name changes the same
 * field.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Constants shared by every variant: web-service function names sent as "wsfunction" by the sync
 * workers, preference files and keys, broadcast actions, and the process-wide sync flags that the
 * workers, the sync manager and the screens set and read.
 */
public class ApplicationConstantBase {

	/**
	 * Base address of the university LMS. It starts empty and is set from the selected
	 * university (university list, central user check, stored university details).
	 */
	public static String SERVICE_URL = "";

	/** Build flavour: 0 standard build, 1 professional-course build. */
	public static final int BUILD_CONFIG = 0;
	/** 1 when users sign in with the central e-mail login and per-university branding. */
	public static final int EMAIL_LOGIN = 1;
	/**
	 * These five are compile-time constants, so every branch on them is fixed at build time;
	 * changing one takes a rebuild, not a runtime assignment.
	 */
	public static final boolean CLIENT_RELEASE_MODE = false;
	public static final boolean RELEASE_WITH_LANGUAGE_SELECTION = false;
	public static final boolean THEFT_FEATURE_MODE = false;
	public static final boolean FILE_OPEN_CASE = false;
	public static final boolean isWipeData = false;

	/** Parts of a service address that select a client's branding. */
	public static final String MAVERICKS = "mavericks";
	public static final String VRUSHKA = "vruksha";
	public static final String LIVE_CLASS_TYPE = "liveclass";

	/** Address of the bundled activity-wall page assets. */
	public static final String assetsurl = "file:///android_asset/";
	/** Path, under SERVICE_URL, that takes shared files. */
	public static final String serverShareFileURL = "/talbevel_service_urls/share_file.php";
	/**
	 * An action string, so senders and receivers must use exactly this text.
	 */
	public static final String fileThreadBroadcast = "com.refresh.filethread";
	/**
	 * ApplicationUtil.postNotification creates the channel with this id and name on Android 8 and
	 * later, and builds every notification on it.
	 */
	public static final String CHANNEL_ID = "talbevel_channel";
	public static final String CHANNEL_NAME = "Talbevel";
	/**
	 * A literal English text rather than a string resource, so it is not translated.
	 */
	public static final String INTERNET_CONNECTION_STRING = "Please check your internet connection.";

	// Preference files and keys
	public static final String APP_SHARED_PREFS_INFO = "app_shared_prefs_info";
	/**
	 * These three name preference files. The keys below are entries inside a file, so a key is
	 * read back only from the file it was written to.
	 */
	public static final String LOGIN_SHARED_PREF = "login_shared_pref";
	public static final String SIGNUP_SHARED_PREF_NAME = "signup_shared_pref";
	public static final String SHARED_PREFS_UPDATE = "apk_update_prefs";
	/**
	 * Same text as GET_USER_TOKEN; one is a preference key and the other a function name, so they
	 * stay separate constants.
	 */
	public static final String LOGIN_TOKEN = "login_token";
	public static final String LOGIN_USERID = "login_userid";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String LOGIN_FIRSTNAME = "login_firstname";
	public static final String LOGIN_LASTNAME = "login_lastname";
	public static final String LOGIN_MICROSOFT_USERNAME = "login_microsoft_username";
	public static final String KIDS_CODE = "kids_code";
	public static final String ALTERNATE_LOGIN = "alternate_login";
	public static final String AGREEMENT_DONE_SET = "agreement_done";
	public static final String EMAIL_SET = "email_set";
	/**
	 * setHelpGuidePref writes this key into APP_SHARED_PREFS_INFO, so readers must open that file
	 * through getPrefs.
	 */
	public static final String HELP_GUIDE = "help_guide";

	// Web-service functions (wsfunction) and worker names
	public static final String GET_USER_TOKEN = "login_token";
	/**
	 * Only the string value goes to the server, so the Java name can change freely, but the text
	 * must stay the server's exact function name.
	 */
	public static final String GET_COURSE_ENROLLED_DETAIL = "talbevel_enrol_get_users_courses_detail";
	public static final String GET_SESSION_ENROLLED_DETAIL = "talbevel_enrol_get_session_detail";
	public static final String GET_ALL_ENROLLED_STUDENT_SERVICE = "talbevel_enrol_get_enrolled_students";
	public static final String RESGISTER_ENROLL_STUDENT_SERVICE = "talbevel_enrol_register_enroll_student";
	public static final String INVITE_STUDENT_COMMISSION_DETAIL = "talbevel_enrol_invite_student_commission";
	public static final String GET_COUPON_CODE = "talbevel_enrol_generate_coupon_code";
	public static final String TALBEVEL_MAKE_ATTENDEE = "talbevel_enrol_make_attendee";
	public static final String ADD_TOPIC_SERVICE = "talbevel_mod_add_topic";
	public static final String ADD_CONCEPT_SERVICE = "talbevel_mod_add_concept";
	public static final String GET_COURSE_TOPIC_DETAIL_LIST = "local_melimucourse_course_topic_detail";
	public static final String GET_COURSE_SURVEY_DETAIL = "local_melimucourse_get_survey_detail";
	public static final String GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST = "local_melimucourse_get_activity_detail";
	public static final String ASSIGN_LIST = "local_melimucourse_get_assignment_List";
	public static final String ASSIGN_LIST_DETAIL = "local_melimucourse_get_assignment_detail";
	public static final String GET_ALL_ASSIGNMENT_MARKS_DETAIL = "local_melimucourse_get_assignment_marks";
	public static final String GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM = "local_melimucourse_course_topic_activity_submitstatus_checksum";
	public static final String SEND_PENDING_ASSIGNMENTS = "local_melimucourse_submit_assignment";
	public static final String ADD_USER_COMMENTS_SERVER = "local_melimucourse_assign_add_comment";
	public static final String ASSIGN_DELETE_COMMENT = "local_melimucourse_assign_delete_comments";
	public static final String SCORM_LIST = "local_melimucourse_get_scorm_List";
	public static final String SCORM_LIST_DETAIL = "local_melimucourse_get_scorm_detail";
	public static final String GET_FORUM_DISCUSSION_DETAIL = "local_melimucourse_get_forum_discussions_detail";
	public static final String GET_FORUM_DISCUSSION_POST_DETAIL = "local_melimucourse_get_discussions_post_detail";
	public static final String ADD_FORUM_DISCUSSION = "local_melimucourse_add_forum_discussion";
	public static final String GET_DELETED_ITEM_CHECKSUM = "local_melimucourse_get_deleted_items_checksum";
	public static final String GET_DELETED_ITEM_DETAIL = "local_melimucourse_get_deleted_items_detail";
	public static final String GET_DELETED_PARTICIPANT_CHECKSUM = "local_melimucourse_get_deleted_participants_checksum";
	public static final String GET_DELETED_PARTICIPANT_DETAIL = "local_melimucourse_get_deleted_participants_detail";
	public static final String GET_PARTICIPANT_LIST_DETAIL = "local_melimucourse_get_participants_List";
	public static final String GET_ADMIN_PARTICIPANT_LIST = "local_melimucourse_get_admin_participants_List";
	public static final String GET_MENULABEL_LIST = "local_melimucourse_get_menu_labels";
	public static final String GET_EVENT_DETAIL = "local_melimucourse_get_events_List";
	public static final String GET_NOTES_DETAIL = "local_melimucourse_get_sticky_notes_List";
	public static final String ADD_STICKY_NOTES_SERVER = "local_melimucourse_add_sticky_notes";
	public static final String UPDATE_STICKY_NOTES = "local_melimucourse_update_sticky_notes";
	public static final String DELETE_STICKY_NOTES_SERVER = "local_melimucourse_delete_sticky_notes";
	public static final String GET_USER_ALL_MESSAGES = "local_melimucourse_get_user_messages";
	public static final String GET_USER_ALL_SEND_MESSAGES = "local_melimucourse_get_user_sent_messages";
	public static final String GET_USER_BROADCAST_DETAIL = "local_melimucourse_get_user_broadcasts";
	public static final String USER_MESSAGE_ADD = "local_melimumessage_add_message";
	public static final String READ_MESSAGE_STATUS = "local_melimucourse_update_message_read_status";
	public static final String GET_SELECTED_DELETE_LIST = "local_melimucourse_delete_selected_messages";
	public static final String GET_AWARD_LIST_DETAIL = "local_melimucourse_get_award_List";
	public static final String STUDENT_RESULT_DETAIL = "local_melimucourse_get_student_result_detail";
	public static final String GET_CONFIGURATION_DETAILS = "local_melimucourse_get_configuration_details";
	public static final String PASSWORD_CHANGE = "local_melimucourse_change_password";
	public static final String FORGET_PASSWORD_SERVER = "local_melimucourse_forgot_password";
	public static final String SEND_QUIZ_ANSWERS_SERVER = "local_melimucourse_save_quiz_answers";
	public static final String SEND_SURVEY_ANSWERS = "local_melimucourse_save_survey_answers";
	public static final String SEND_ANAYLTICS_TO_SERVER = "local_melimucourse_save_analytics";
	public static final String SEND_ATTACHMENT_READ_COUNT = "local_melimucourse_save_attachment_read_count";
	public static final String SEND_SYNC_LOG = "local_melimucourse_save_sync_log";
	public static final String COURSE_REPORT_LOG_STATUS = "local_melimucourse_course_report_log";
	public static final String SEND_DEVICE_INFO_SERVER = "local_melimucourse_save_device_info";
	public static final String SEND_DEVICE_PREPARED_STATUS = "local_melimucourse_device_prepared_status";
	public static final String SEND_DEVICE_TIMEZONE = "local_melimucourse_save_device_timezone";
	public static final String DEVICE_UTILITY_ACTIVATION_DETAILS = "local_melimucourse_device_activation_details";
	public static final String SUBSCRIBE_DEVICE_GCM = "local_melimucourse_register_device";
	public static final String SEND_EMAIL_TERMSCONDITION_SERVER = "local_melimucourse_email_terms_conditions";
	/**
	 * The spelling in these three values is matched exactly by the server.
	 */
	public static final String CONFERENCE_CONTACT_US_SERVICE = "local_melimucourse_confrence_contact_us";
	public static final String CONFERENCE_SUBCRIBE_EVENT = "local_melimucourse_confrence_subscribe_event";
	public static final String CONFERENCE_UN_SUBCRIBE_EVENT = "local_melimucourse_confrence_unsubscribe_event";
	/** Path under SERVICE_URL of the university details page; also sent as its wsfunction. */
	public static final String CONFERENCE_ALL_DETAIL = "/talbevel_service_urls/conference_all_details.php";
	// Names of workers that call a plain address rather than a web-service function
	public static final String FILE_DOWNLOAD_DUMMY = "file_download_dummy";
	public static final String FILE_DOWNLOAD_DUMMY_DETAIL = "file_download_dummy_detail";
	public static final String IMAGE_DOWNLOAD_DUMMY = "image_download_dummy";
	public static final String IMAGE_DOWNLOAD_DUMMY_DETAIL = "image_download_dummy_detail";
	public static final String GET_CSS_DOWNLOAD = "css_download";
	public static final String SEND_CENTRAL_SERVER_INFO = "send_central_server_info";
	public static final String UPLOAD_USER_PROFILE_PICTURE = "upload_user_profile_picture";
	public static final String UPLOAD_USER_SYNC_LOG_FILE = "upload_user_sync_log_file";

	// Values taken from the selected university
	public static String APPLICATION_COLOR_THEME = "";
	public static String TO_EMAIL_ID = "";
	public static String SUBMISSION_MODE = "";
	public static int ALTERNATE_LOGIN_VISIBLE = 1;
	/** Seconds an attendance stays open. */
	public static int commonAttendanceTime = 900;
	public static String EMAIL_MESSAGE = "";
	public static String EMAIL_SUBJECT = "";
	public static String updatedUserName = "";
	public static int IS_ARABIC = 0;

	// Process-wide state
	public static volatile boolean SYNC_FLAG = false;
	/**
	 * Volatile makes a write from a worker thread visible to other threads without a lock, but it
	 * does not make updates atomic. Code that reads one of these and then sets it needs its own
	 * lock.
	 */
	public static volatile boolean COURSE_SYNC_FLAG = false;
	public static volatile boolean FILE_SYNC_FLAG = false;
	public static volatile boolean IMAGE_SYNC_FLAG = false;
	/**
	 * ApplicationUtil.shutDownSync resets this flag and START_SYNC_FLAG to false. It leaves the
	 * other sync flags as they are.
	 */
	public static volatile boolean MANUAL_SYNC_FLAG = false;
	public static volatile boolean START_SYNC_FLAG = false;
	public static volatile boolean SYNC_FLAG_FILE_DOWNLOAD = false;
	public static volatile boolean FILE_DOWNLOAD_RUNNING = false;
	/** False while a course sync is finding courses; logout waits for it to turn true. */
	public static volatile boolean COURSE_FINDER_DONE = true;
	public static volatile boolean isRegularSyc = false;
	/**
	 * Unlike the flags above, these are not volatile. A write on one thread is only sure to be
	 * seen by another when something else orders the two, such as a lock or a handler post.
	 */
	public static boolean SITE_URL_IS_HTTPS = false;
	public static boolean GCM_DEVICE_REGISTERED_FLAG = false;
	public static boolean LICENSE_FAIL = false;
	public static boolean IS_ACTIVITY_RESUMED = false;
	public static boolean IS_PASSWORD_CHANGED = false;
	public static boolean IS_USER_DELETED = false;
	public static boolean IS_USER_SUSPENDED = false;
	/**
	 * ApplicationUtil.matchCourseCreator overwrites this on every call. It sets true when the
	 * creator's name matches the user's first and last name, or the creator's e-mail matches
	 * userName, and false otherwise.
	 */
	public static boolean IS_COURSE_CREATOR = false;
	public static boolean IS_UPDATE_RUNNING = false;
	public static boolean LIVE_CLASS_CONFIG = false;
	public static boolean LOGIN_SUCCESS_FLAG = false;
	public static boolean QUIZ_SUBMIT_FLAG = false;
	public static boolean APK_NOTIFICATION_FLAG = false;
	public static boolean FROM_NOTIFICATION = false;
	public static boolean quizHomePressedEvent = false;
	public static boolean surveyHomePressedEvent = false;
	/**
	 * A plain int, so an increment from two threads at once can lose a count.
	 */
	public static int msgPendingCount = 0;
	/**
	 * Defaults to 0.0f until it is set. contentHeightRatio starts at 1f, so multiplying by it
	 * leaves a size unchanged until a ratio is assigned.
	 */
	public static float basicContentHeight;
	public static float contentHeightRatio = 1f;

	/**
	 * Reached only through the getter and setter below. Volatile, so a set on one thread is seen
	 * by the next get on another.
	 */
	private static volatile boolean homeButtonPressed = false;

	public static boolean getHomeButtonPressed() {
		return homeButtonPressed;
	}

	public static void setHomeButtonPressed(boolean pressed) {
		homeButtonPressed = pressed;
	}

	/**
	 * MODE_PRIVATE keeps the file to this app. Within a process, getSharedPreferences returns the
	 * same instance for a name, so a value written through one call is read through any other.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * Records whether the help guide is to be shown.
	 */
	public static void setHelpGuidePref(Context context, boolean show) {
		// apply updates the in-memory values at once and saves to disk in the background without
		// reporting success, so a read through getPrefs sees the new value right away.
		// ApplicationUtil.disableSpotlightView calls this with false.
		getPrefs(context).edit().putBoolean(HELP_GUIDE, show).apply();
	}
}
