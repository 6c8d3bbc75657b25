package com.talbevel.app.util;

/**
 * Constants of this variant, the parent app. It extends ApplicationConstantBase, so the shared
 * flags read through either class are the same fields.
 */
public class ApplicationConstant extends ApplicationConstantBase {

	public static final String APP_NAME = "parent";
	/** Application name sent when the parent asks for a member's (child's) site info. */
	public static final String APP_PARENT_MEMBER = "parent_member";
	public static final String APPLICATION_NAME = "Talbevel Parent";
	public static final String APPLICATION_LABEL_NAME = "Talbevel Parent";
	public static final String CLIENT_NAME_STUDENT = "Talbevel";
	public static final String FOLDER_NAME = "talbevel_parent";
	public static final String UPDATE_FOLDER_NAME = "update";
	public static final String DB_NAME = "talbevel.db";
	public static final String LOG_FILE_NAME = "talbevel_log.txt";
	/** Minimum time in milliseconds between two accepted clicks. */
	public static final long CLICK_TIME = 1000;
	/** Added to a local row id to give a server id that no server row uses. */
	public static final long MAKE_LOCAL_SERVER_ID_DIFFRENCE = 900000000L;
	/** Seconds before the due time at which an assignment reminder fires. */
	public static final long ASSIGNMENT_REMINDER_OFLOAD_TIME = 3600L;
	public static final String CONVERT_TO_ONLY_DATE = "EEE dd MMM yyyy";
	public static final String CONVERT_TO_ONLY_TIME = "hh:mm a";

	public static final String GET_QUIZ_QUESTION_DETAIL_LIST = "local_melimucourse_get_quiz_question_detail";
	public static final String GET_QUIZ_REVIEW_DETAIL_LIST = "local_melimucourse_get_quiz_review_detail";
	public static final String GET_QUIZ_REVIEW_MODIFIED_TIME_LIST = "local_melimucourse_get_quiz_review_modified_time";

	public static String ORGANIZATION = "None";
	public static String UTM_SOURCE = "";
	public static String UTM_MEDIUM = "";
	public static String UTM_CAMPAIGN = "";
	public static String EXTERNAL_PAGE_HEADER_TEXT = "";
	public static String EXTERNAL_PAGE_URL = "";

	public static volatile boolean SYNC_TEMP_FLAG = false;
	public static volatile boolean MEMBER_SITE_INFO_COMPLETE = false;
	public static boolean THIRD_PART_INVOKE = false;
	public static boolean THIRD_PART_INVOKE_NOTIFICATION = false;
	public static boolean FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
	public static boolean WEB_BROSER_OPENED = false;
	public static boolean QUIZ_BROWSER_OPEN = false;
}
