package com.talbevel.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;

import app.model.SyncState;
import app.shared.core.ui.CustomDrawerToggle;
import app.sync.DeviceReportTask;
import app.webservice.WebServiceCallback;
import app.webservice.WebServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.json.JSONArray;

/**
 * Session state and shared helpers of the app: who is logged in (user, parent, current kid, their
 * tokens), which product variant this build is, the table that turns a screen name into its
 * fragment, fragment opening on Home's container, alerts, time formatting and parsing, storage
 * paths, the internet check and the generic SQLite helpers the DAOs and sync workers call through
 * getInstance(). Unix times are in seconds throughout.
 */
public class ApplicationUtil {

	public static final Logger log = Logger.getLogger(ApplicationUtil.class);

	/** The parent app's package prefix; a build whose package starts with it is variant 3. */
	public static final String PARENT_APPLICATION_PACKAGE = "com.talbevel.parent";

	/** Difference key of the parent app. Other variants are not built from this tree. */
	public static final int PARENT_DIFFERENCE_KEY = 3;

	/** Difference key of any other package (the plain LMS client). */
	public static final int DEFAULT_DIFFERENCE_KEY = 1;

	/** Brand within a variant; this tree carries only the default brand. */
	public static final int DEFAULT_APPLICATION_BUNDLE = 1;

	/** Date text of the event screens, for example "March-5-2024" (month name from simpleDateTwo_addEvent). */
	public static final String EVENT_DATE_PATTERN = "MMMM-d-yyyy";

	/** Time text of the event screens, hour and minute as TalbevelAddEventActivity.pad writes them. */
	public static final String EVENT_TIME_PATTERN = "HH:mm";

	/** Day and time patterns used in list headers and message times. */
	public static final String DAY_PATTERN = "dd MMM yyyy";
	public static final String TIME_PATTERN = "hh:mm a";

	/**
	 * Date texts the event screens may hold: their own form, the edit form "EEE dd MMM yyyy", and
	 * Date.toString(), which compareDateAndTime joins with a time.
	 */
	public static final String[] EVENT_DATE_PATTERNS = {EVENT_DATE_PATTERN, "EEE dd MMM yyyy", "dd-MM-yyyy", "yyyy-MM-dd",
			"EEE MMM dd HH:mm:ss zzz yyyy"};

	/** Time texts the event screens may hold: their own 24-hour form and the edit form "hh:mm a". */
	public static final String[] EVENT_TIME_PATTERNS = {EVENT_TIME_PATTERN, TIME_PATTERN, "HH:mm:ss"};

	/** Folder under the app folder where the central server's logos are kept. */
	public static final String LOGO_FOLDER = "logo";

	/** Widget logo file in LOGO_FOLDER, as the central user check downloads it. */
	public static final String WIDGET_LOGO_FILE = "widget.png";

	/** Folder under the app folder where award logos are kept. */
	public static final String AWARD_FOLDER = "award";

	/**
	 * Screen names the code opens by name, each with its fragment class. Classes are loaded by
	 * name when opened, so a screen this build does not carry is logged and not opened.
	 */
	private static final String[][] SCREENS = {
			{"ActivityWallList", "com.talbevel.parent.ui.TalbevelActivityWallFragment"},
			{"AppointmentList", "com.talbevel.app.uilib.AppointmentList"},
			{"CommunityMemberList", "com.talbevel.app.uilib.CommunityMemberList"},
			{"ConferenceContactUs", "com.talbevel.app.uilib.ConferenceContactUs"},
			{"ConferencePollFragment", "com.talbevel.app.uilib.ConferencePollFragment"},
			{"SessionFormatCourse", "com.talbevel.app.uilib.SessionFormatCourse"},
			{"TalbevelAddContentActivity", "com.talbevel.app.uilib.TalbevelAddContentActivity"},
			{"TalbevelAssignmentDetailGradeList", "com.talbevel.app.uilib.TalbevelAssignmentDetailGradeList"},
			{"TalbevelChatFragment", "com.talbevel.app.uilib.TalbevelChatFragment"},
			{"TalbevelCommunityListNavigator", "com.talbevel.app.uilib.TalbevelCommunityListNavigator"},
			{"TalbevelComplianceMainScreen", "com.talbevel.app.uilib.TalbevelComplianceMainScreen"},
			{"TalbevelConferenceListNavigator", "com.talbevel.app.uilib.TalbevelConferenceListNavigator"},
			{"TalbevelConferenceSponsorList", "com.talbevel.app.uilib.TalbevelConferenceSponsorList"},
			{"TalbevelConfernenceLoginFragment", "com.talbevel.app.uilib.TalbevelConfernenceLoginFragment"},
			{"TalbevelCourseListActivity", "com.talbevel.app.uilib.TalbevelCourseListActivity"},
			{"TalbevelCourseTeacherMergedListFragment", "com.talbevel.app.uilib.TalbevelCourseTeacherMergedListFragment"},
			{"TalbevelDashBoardNavigator", "com.talbevel.parent.ui.TalbevelDashBoardNavigator"},
			{"TalbevelDiscussionsWindowActivity", "com.talbevel.app.uilib.TalbevelDiscussionsWindowActivity"},
			{"TalbevelEdcoachLoginFragment", "com.talbevel.app.uilib.TalbevelEdcoachLoginFragment"},
			{"TalbevelEdcoachTeacherLoginFragment", "com.talbevel.app.uilib.TalbevelEdcoachTeacherLoginFragment"},
			{"TalbevelExternalPageWebView", "com.talbevel.app.uilib.TalbevelExternalPageWebView"},
			{"TalbevelFeeFragment", "com.talbevel.parent.ui.TalbevelFeeFragment"},
			{"TalbevelForumDiscussionWindowFragment", "com.talbevel.app.uilib.TalbevelForumDiscussionWindowFragment"},
			{"TalbevelGroupLoginFragment", "com.talbevel.app.uilib.TalbevelGroupLoginFragment"},
			{"TalbevelGroupTeacherLoginFragment", "com.talbevel.app.uilib.TalbevelGroupTeacherLoginFragment"},
			{"TalbevelKidLoginScreenFragment", "com.talbevel.app.uilib.TalbevelKidLoginScreenFragment"},
			{"TalbevelKidsCourseListFragment", "com.talbevel.app.uilib.TalbevelKidsCourseListFragment"},
			{"TalbevelKidsDashboardScreen", "com.talbevel.app.uilib.TalbevelKidsDashboardScreen"},
			{"TalbevelKidsProfileEdit", "com.talbevel.app.uilib.TalbevelKidsProfileEdit"},
			{"TalbevelLauncherForumDiscussionListActivity", "com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity"},
			{"TalbevelLiveClassesFragment", "com.talbevel.app.uilib.TalbevelLiveClassesFragment"},
			{"TalbevelLoginScreenFragment", "com.talbevel.parent.ui.TalbevelLoginScreenFragment"},
			{"TalbevelLoginSignUpTeacherActivity", "com.talbevel.app.uilib.TalbevelLoginSignUpTeacherActivity"},
			{"TalbevelMarkAttendance", "com.talbevel.app.uilib.TalbevelMarkAttendance"},
			{"TalbevelMessageCommentFragment", "com.talbevel.parent.ui.TalbevelMessageCommentFragment"},
			{"TalbevelMyRecordingListFragment", "com.talbevel.app.uilib.TalbevelMyRecordingListFragment"},
			{"TalbevelNotesDiscussionFragment", "com.talbevel.app.uilib.TalbevelNotesDiscussionFragment"},
			{"TalbevelOrganisationDetailTabFragment", "com.talbevel.app.uilib.TalbevelOrganisationDetailTabFragment"},
			{"TalbevelOrganizationListFragment", "com.talbevel.app.uilib.TalbevelOrganizationListFragment"},
			{"TalbevelParentProfileEdit", "com.talbevel.app.uilib.TalbevelParentProfileEdit"},
			{"TalbevelProCourseListFragment", "com.talbevel.app.uilib.TalbevelProCourseListFragment"},
			{"TalbevelProfileEdit", "com.talbevel.app.uilib.TalbevelProfileEdit"},
			{"TalbevelQuizAssignmentGradeActivity", "com.talbevel.app.uilib.TalbevelQuizAssignmentGradeActivity"},
			{"TalbevelQuizAssignmentTabViewLayout", "com.talbevel.app.uilib.TalbevelQuizAssignmentTabViewLayout"},
			{"TalbevelResultTabFragment", "com.talbevel.parent.ui.TalbevelResultTabFragment"},
			{"TalbevelSelectCourseTypeTabFragment", "com.talbevel.app.uilib.TalbevelSelectCourseTypeTabFragment"},
			{"TalbevelSignUpParentFragment", "com.talbevel.parent.ui.TalbevelSignUpParentFragment"},
			{"TalbevelStudentProfStartFragment", "com.talbevel.app.uilib.TalbevelStudentProfStartFragment"},
			{"TalbevelSubmitAssignmentDetailActivity", "com.talbevel.app.uilib.TalbevelSubmitAssignmentDetailActivity"},
			{"TalbevelTeacherCourseListFragment", "com.talbevel.app.uilib.TalbevelTeacherCourseListFragment"},
			{"TalbevelTeacherDashboardScreen", "com.talbevel.app.uilib.TalbevelTeacherDashboardScreen"},
			{"TalbevelTeacherKidLoginScreenFragment", "com.talbevel.app.uilib.TalbevelTeacherKidLoginScreenFragment"},
			{"TalbevelTeacherListFragment", "com.talbevel.parent.ui.TalbevelTeacherListFragment"},
			{"TalbevelTermsAndConditionsFragment", "com.talbevel.app.uilib.TalbevelTermsAndConditionsFragment"},
			{"TalbevelThankyouCourseSearchPayment", "com.talbevel.app.uilib.TalbevelThankyouCourseSearchPayment"},
			{"TalbevelTopicContentActivity", "com.talbevel.app.uilib.TalbevelTopicContentActivity"},
			{"TalbevelUpdateApk", "com.talbevel.parent.ui.TalbevelUpdateApk"},
	};

	private static final Map<String, String> SCREEN_CLASSES = new HashMap<String, String>();

	static {
		for (String[] screen : SCREENS) {
			SCREEN_CLASSES.put(screen[0], screen[1]);
		}
	}

	// Session state, read and written by the login, sync and screen code.
	public static String userId = "";
	public static String accessToken = "";
	public static String userName = "";
	public static String password = "";
	public static String fname = "";
	public static String lname = "";
	public static String userIdParent = "";
	public static String userNameParent = "";
	public static String accessTokenParent = "";
	public static String memberUserId = "";
	public static String accessTokenMember = "";
	public static String currentMemberUserId = "";
	public static String kidscode = "";
	public static String microsoftUserName = "";
	public static int selectedKidsPosition = 0;
	public static boolean isUserExist;
	public static boolean isProfleEditFirstTime;
	public static boolean IsApplicationUpdate;
	public static boolean internetOnFlagDoAction;
	public static boolean isLeftNavigationDrawerOpened;
	public static int totalDataSize;
	public static int currentDownloadIndex;

	// Flags and values of the screens and the sync.
	public static String CENTRAL_LOGIN_TYPE = "0";
	public static String IS_FIRST = "yes";
	public static String ANALYTIC_DATA = "";
	public static String DOWNLOADING_DIRECTORY = "";
	public static boolean DISABLE_BACK_PRESS;
	public static boolean IS_REFRENCE_LINK_ACTIVE;
	public static boolean FROM_LOGIN_SIGN_UP;
	public static boolean QUIZ_SUBMIT_BACK;
	public static boolean ALTERNATE_LOGIN;
	public static boolean APPLICATION_STATE;
	public static boolean ASSIGNMENT_SUBMIT_BACK;
	public static boolean IS_COURSE_LIST_BACKPRESSED;
	public static boolean TALBEVEL_DRAWING_FRAGMENT;
	public static boolean TALBEVEL_TERMS_AND_CONDITIONS_BACK;
	public static boolean TALBEVEL_WELCOME_FRAGMENT;
	public static boolean WHITE_BOARD_DRAWING;
	public static boolean ATTENDANCE_TIME_CHANGE;
	public static boolean COURSE_DATA_UPDATING;
	public static boolean IS_SUCCESS_FULL_UPDATED;
	public static boolean QUIZ_FROM_NOTIFICATION;
	public static boolean TALBEVEL_PROFILE_EDIT_BACK;

	/** The activity context the screens cast to AppCompatActivity (Home, or the splash before it). */
	public static Context context;
	public static Home homeInstance;
	public static DrawerLayout drawer;

	/** Back-stack name of the screen that was on top when the last screen was opened. */
	public static String identifier;

	private static Context applicationContext;
	private static FragmentManager fragmentManager;
	private static NavigationView mainNavigationView;
	private static LinearLayout appNavigationView;

	private static ApplicationUtil instance;

	// Home's views and the values screens hand to each other, kept by the singleton.
	private Toolbar toolbar;
	private RelativeLayout fab;
	private DrawerLayout contentDrawer;
	private CustomDrawerToggle contentToggle;
	private CustomDrawerToggle drawerToggle;
	private TextView counterText;
	private CustomAnimatedRelativeLayout courseTypeFilter;
	private SearchView globalSearchView;
	private ViewSwitcher viewSwitcher;
	private AppBarLayout appBarLayout;
	private Home activityContext;
	private NotificationManager notificationUpdateInstance;
	private SyncState httpResponseDTO;
	private ParticipantListDTO resDTO;
	private WebServiceCallback webServer;
	private Bundle bundleInfo;
	private String courseSelected;
	private String forumSelected;

	public static synchronized ApplicationUtil getInstance() {
		if (instance == null) {
			instance = new ApplicationUtil();
		}
		return instance;
	}

	// ---------------------------------------------------------------- variant

	/**
	 * The product variant of this build, from the application package: 3 for the parent app,
	 * 1 for any other. Without any context yet, APP_NAME decides.
	 */
	public static int checkApplicationDifferenceKey(Context context) {
		Context known = remember(context);
		if (known == null) {
			return "parent".equalsIgnoreCase(ApplicationConstant.APP_NAME) ? PARENT_DIFFERENCE_KEY : DEFAULT_DIFFERENCE_KEY;
		}
		return known.getPackageName().startsWith(PARENT_APPLICATION_PACKAGE) ? PARENT_DIFFERENCE_KEY : DEFAULT_DIFFERENCE_KEY;
	}

	/** Whether this build is a teacher application; the parent app is not. */
	public static boolean checkApplicationPackage(Context context) {
		Context known = remember(context);
		return known != null && known.getPackageName().contains(".teacher");
	}

	/** The brand within the variant. */
	public static int checkApplicationBundle(Context context) {
		remember(context);
		return DEFAULT_APPLICATION_BUNDLE;
	}

	// ---------------------------------------------------------------- contexts and Home's views

	/**
	 * Keeps the application context of the first context seen (or of a new application, as in
	 * tests) and returns the given context, else the kept one. A context set by Home is kept.
	 */
	public static Context remember(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			if (applicationContext == null || applicationContext.getApplicationContext() != app) {
				applicationContext = app;
			}
		}
		return context != null ? context : applicationContext;
	}

	public static Context getApplicatioContext() {
		return applicationContext;
	}

	public static void setApplicatioContext(Context context) {
		applicationContext = context;
	}

	public static Home getHomeInstance() {
		return homeInstance;
	}

	public static void setHomeInstance(Home home) {
		homeInstance = home;
		remember(home);
	}

	public static FragmentManager getFragmentManager() {
		if (fragmentManager == null && homeInstance != null) {
			return homeInstance.getSupportFragmentManager();
		}
		return fragmentManager;
	}

	public static void setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}

	public static NavigationView getMainNavigationView() {
		return mainNavigationView;
	}

	public static void setMainNavigationView(NavigationView navigationView) {
		mainNavigationView = navigationView;
	}

	public static void setAppNavigationView(LinearLayout navigationView) {
		appNavigationView = navigationView;
	}

	/** Messenger to Home's sync strip, or null while no strip handler exists. */
	public static Messenger getMessagerSyncStrip() {
		return SyncStripHandler.localInstance == null ? null : new Messenger(SyncStripHandler.localInstance);
	}

	public Toolbar getToolBar() {
		return toolbar;
	}

	public void setToolbar(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	public RelativeLayout getFab() {
		return fab;
	}

	public void setFab(RelativeLayout fab) {
		this.fab = fab;
	}

	public DrawerLayout getDrawer() {
		return drawer;
	}

	public void setDrawer(DrawerLayout drawerLayout) {
		drawer = drawerLayout;
	}

	public DrawerLayout getContentDrawer() {
		return contentDrawer;
	}

	public void setContentDrawer(DrawerLayout contentDrawer) {
		this.contentDrawer = contentDrawer;
	}

	public CustomDrawerToggle getContentToggle() {
		return contentToggle;
	}

	public void setContentToggle(CustomDrawerToggle contentToggle) {
		this.contentToggle = contentToggle;
	}

	public void setDrawerToggle(CustomDrawerToggle drawerToggle) {
		this.drawerToggle = drawerToggle;
	}

	public void setCounterText(TextView counterText) {
		this.counterText = counterText;
	}

	public void setCourseTypeFilter(CustomAnimatedRelativeLayout courseTypeFilter) {
		this.courseTypeFilter = courseTypeFilter;
	}

	public void setGlobalSearchView(SearchView globalSearchView) {
		this.globalSearchView = globalSearchView;
	}

	public void setViewSwitcher(ViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}

	public void setAppBarLayout(AppBarLayout appBarLayout) {
		this.appBarLayout = appBarLayout;
	}

	public void setActivityContext(Home activityContext) {
		this.activityContext = activityContext;
	}

	public NotificationManager getNotificationUpdateInstance() {
		return notificationUpdateInstance;
	}

	public void setNotificationUpdateInstance(NotificationManager notificationManager) {
		this.notificationUpdateInstance = notificationManager;
	}

	public void setHttpResponseDTO(SyncState httpResponseDTO) {
		this.httpResponseDTO = httpResponseDTO;
	}

	public void setResDTO(ParticipantListDTO resDTO) {
		this.resDTO = resDTO;
	}

	public synchronized WebServiceCallback getWebServer() {
		if (webServer == null) {
			webServer = new WebServiceImpl();
		}
		return webServer;
	}

	public Bundle getBundleInfo() {
		return bundleInfo;
	}

	public void setBundleInfo(Bundle bundleInfo) {
		this.bundleInfo = bundleInfo;
	}

	public void setCourseSelected(String courseSelected) {
		this.courseSelected = courseSelected;
	}

	public void setForumSelected(String forumSelected) {
		this.forumSelected = forumSelected;
	}

	/** Locks the main drawer closed (false) or lets it open again (true). */
	public void setDrawerEnableDisable(boolean enable) {
		if (drawer != null) {
			drawer.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		if (contentToggle != null) {
			contentToggle.setDrawerIndicatorEnabled(enable);
		}
	}

	// ---------------------------------------------------------------- screens

	/** The fragment class of a screen name, or null when the name is not one the app opens. */
	public static String getScreenClassName(String screenName) {
		return SCREEN_CLASSES.get(screenName);
	}

	/**
	 * Builds the screen a name stands for, with the arguments its newInstance would give it
	 * ("fragmentname" and "parameters"); null when the name is unknown or the class is not in
	 * this build.
	 */
	public static Fragment createScreen(String screenName, Bundle parameters) {
		String className = getScreenClassName(screenName);
		if (className == null) {
			log.warn("no screen is named " + screenName);
			return null;
		}
		try {
			Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
			Bundle arguments = new Bundle();
			arguments.putString("fragmentname", className);
			arguments.putBundle("parameters", parameters);
			fragment.setArguments(arguments);
			return fragment;
		} catch (ClassNotFoundException e) {
			log.warn("screen " + screenName + " (" + className + ") is not part of this build");
		} catch (Exception e) {
			log.error("screen " + screenName + " could not be created", e);
		}
		return null;
	}

	public static void openTeacherStudentNavigationFragment(Context context, String screenName, Bundle parameters) {
		Fragment fragment = createScreen(screenName, parameters);
		if (fragment != null) {
			open(fragment, activityOf(context), false, fragment.getClass().getName());
		}
	}

	public static void openStudentFragment(Context context, String screenName, Bundle parameters) {
		openTeacherStudentNavigationFragment(context, screenName, parameters);
	}

	/** Opens the named screen after clearing the back stack, so back leaves it. */
	public static void openClassFinish(Context context, String screenName, Bundle parameters) {
		Fragment fragment = createScreen(screenName, parameters);
		if (fragment != null) {
			open(fragment, activityOf(context), true, fragment.getClass().getName());
		}
	}

	public static void openTeacherStudentNavigationFragmentFinish(Context context, String screenName, Bundle parameters) {
		openClassFinish(context, screenName, parameters);
	}

	public static void openClassFinishTeacher(Context context, String screenName, Bundle parameters) {
		openClassFinish(context, screenName, parameters);
	}

	/**
	 * Opens a chooser screen above the calling screen unless one with that name is already on
	 * screen; its back-stack entry is named after the caller, so popping it returns there.
	 */
	public static void openTeacherStudentFragmentNotAdded(Context context, String screenName, String callerName, Bundle parameters) {
		FragmentManager manager = managerOf(activityOf(context));
		String className = getScreenClassName(screenName);
		if (manager != null && className != null && manager.findFragmentByTag(className) != null) {
			return;
		}
		Fragment fragment = createScreen(screenName, parameters);
		if (fragment != null) {
			open(fragment, activityOf(context), false, callerName);
		}
	}

	/** Opens the given screen unless a screen of that name is already on screen. */
	public static void openClassNotAdded(Fragment fragment, String screenName, Bundle parameters) {
		FragmentManager manager = managerOf(activityOf(context));
		if (manager != null && manager.findFragmentByTag(fragment.getClass().getName()) != null) {
			return;
		}
		if (fragment.getArguments() == null) {
			Bundle arguments = new Bundle();
			arguments.putString("fragmentname", screenName);
			arguments.putBundle("parameters", parameters);
			fragment.setArguments(arguments);
		}
		open(fragment, activityOf(context), false, fragment.getClass().getName());
	}

	/** Shows a screen in Home's fragment container and puts it on the back stack. */
	public static void openClass(Fragment fragment, AppCompatActivity activity) {
		open(fragment, activity, false, fragment.getClass().getName());
	}

	private static void open(final Fragment fragment, FragmentActivity activity, final boolean clearBackStack, final String backStackName) {
		final FragmentManager manager = managerOf(activity);
		if (manager == null) {
			log.warn("no screen host to open " + fragment.getClass().getName());
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (clearBackStack) {
					manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					identifier = null;
				} else {
					int count = manager.getBackStackEntryCount();
					identifier = count > 0 ? manager.getBackStackEntryAt(count - 1).getName() : null;
				}
				manager.beginTransaction()
						.replace(R.id.fragment_container, fragment, fragment.getClass().getName())
						.addToBackStack(backStackName)
						.commitAllowingStateLoss();
			}
		});
	}

	private static FragmentActivity activityOf(Context context) {
		Context current = context;
		while (current instanceof ContextWrapper) {
			if (current instanceof FragmentActivity) {
				return (FragmentActivity) current;
			}
			current = ((ContextWrapper) current).getBaseContext();
		}
		return homeInstance;
	}

	private static FragmentManager managerOf(FragmentActivity activity) {
		return activity != null ? activity.getSupportFragmentManager() : getFragmentManager();
	}

	public static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	// ---------------------------------------------------------------- alerts and keyboard

	/** Shows a message with an OK button and returns the dialog. */
	public static AlertDialog showAlertDialog(Context context, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.ok_text, null)
				.create();
		dialog.show();
		return dialog;
	}

	public static AlertDialog showAlertInternet(Context context, String message) {
		return showAlertDialog(context, message);
	}

	/** Tells the user the item opened from the activity wall is not on the device. */
	public void showDialog(Context context) {
		showAlertDialog(context, context.getString(R.string.notavailableyet));
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideSoftKeyboardByView(activity, focus);
		}
	}

	public static void hideSoftKeyboardByView(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Makes a touch on any view of the tree other than a text field hide the keyboard. */
	public static void setUpUIForHideKeyboard(View view, final Activity activity) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(activity);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setUpUIForHideKeyboard(group.getChildAt(i), activity);
			}
		}
	}

	/** A dialog that hides the keyboard when a touch lands outside its focused text field. */
	public static Dialog getDialogWithHideKeyboard(final Context context) {
		return new Dialog(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				View focus = getCurrentFocus();
				if (event.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
					int[] location = new int[2];
					focus.getLocationOnScreen(location);
					float x = event.getRawX();
					float y = event.getRawY();
					if (x < location[0] || x > location[0] + focus.getWidth()
							|| y < location[1] || y > location[1] + focus.getHeight()) {
						hideSoftKeyboardByView(context, focus);
					}
				}
				return super.dispatchTouchEvent(event);
			}
		};
	}

	/** Turns the help-guide spotlight off, so no guide overlay comes back after a configuration change. */
	public static void disableSpotlightView() {
		if (applicationContext != null) {
			ApplicationConstantBase.setHelpGuidePref(applicationContext, false);
		}
	}

	/** Keeps a page's text from being selected or long-pressed into the system's action menus. */
	public static void disableViewINWebView(WebView webView) {
		webView.setLongClickable(false);
		webView.setHapticFeedbackEnabled(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	// ---------------------------------------------------------------- notifications

	/** Posts a notification that opens Home with the given extras. */
	public static void generateCommonNotification(Context context, String message, String title, Bundle extras, int notificationId) {
		Intent intent = new Intent(context, Home.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		postNotification(context, title, message, intent, notificationId);
	}

	/** Tells the user the session ended; a tap runs the given intent (Home when it names none). */
	public static void generateLogoutNotification(String message, Intent intent) {
		Context known = remember(null);
		if (known == null) {
			return;
		}
		if (intent.getComponent() == null) {
			intent.setClass(known, Home.class);
		}
		postNotification(known, known.getString(R.string.app_name), message, intent, 1121226);
	}

	private static void postNotification(Context context, String title, String message, Intent intent, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,
					ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID)
				.setSmallIcon(R.drawable.launcher_icon)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags));
		manager.notify(notificationId, builder.build());
	}

	// ---------------------------------------------------------------- logging

	public static void loggerInfo(Throwable throwable) {
		log.error(throwable.getMessage(), throwable);
		Log.e("ApplicationUtil", String.valueOf(throwable.getMessage()), throwable);
	}

	public static void saveErrorMessage(String message, Logger logger) {
		logger.error(message);
	}

	public static void savedLogSucessMessage(String message, String inDate, Logger logger) {
		logger.info("saved " + message + " dated " + inDate);
	}

	// ---------------------------------------------------------------- device and network

	public static boolean checkInternetConn(Context context) {
		Context known = remember(context);
		if (known == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) known.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Checks that the device is online and, once a service address is known, that the server
	 * answers; retries twice more when it does not. The result is kept in internetOnFlagDoAction.
	 */
	public static boolean checkInternetStatus(Context context, int attempt) {
		boolean online = checkInternetConn(context);
		String serviceUrl = ApplicationConstantBase.SERVICE_URL;
		if (online && serviceUrl != null && !serviceUrl.isEmpty()) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setRequestMethod("HEAD");
				online = connection.getResponseCode() > 0;
			} catch (IOException e) {
				log.warn("server " + serviceUrl + " did not answer (attempt " + attempt + "): " + e.getMessage());
				online = false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			if (!online && attempt < 2) {
				return checkInternetStatus(context, attempt + 1);
			}
		}
		internetOnFlagDoAction = online;
		return online;
	}

	/** The device id sent as "imei": the first SIM's IMEI when readable, else the Android id. */
	public static String fetchDeviceIMEI(Context context) {
		Context known = remember(context);
		if (known == null) {
			return "";
		}
		String imei = TelephonyInfo.getInstance(known).getImeiSIM1();
		if (imei == null || imei.isEmpty()) {
			imei = Settings.Secure.getString(known.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static int getCurrentIntsallVersion(Context context) {
		Context known = remember(context);
		try {
			PackageInfo info = known.getPackageManager().getPackageInfo(known.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			loggerInfo(e);
			return 0;
		}
	}

	/** Whether runtime permissions must be asked for (Android 6 and later). */
	public static boolean checkDeviceOSVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isAppOnForeground() {
		Context known = remember(null);
		ActivityManager manager = known == null ? null : (ActivityManager) known.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName.equals(known.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMyServiceRunning(Context context, String serviceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** Stops the background sync service and clears the running-sync flags. */
	public static void shutDownSync(Context context) {
		Context known = remember(context);
		ApplicationConstantBase.START_SYNC_FLAG = false;
		ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
		if (known != null) {
			Intent service = new Intent();
			service.setClassName(known, "com.talbevel.app.background.BGNotificationService");
			known.stopService(service);
		}
	}

	/** Creates an object through the given constructor; used for classes loaded by name. */
	public static Object createObject(Constructor<?> constructor, Object[] arguments) {
		try {
			return constructor.newInstance(arguments);
		} catch (Exception e) {
			loggerInfo(e);
			return null;
		}
	}

	// ---------------------------------------------------------------- storage

	public static String getInternalStoragePath() {
		Context known = remember(null);
		return known == null ? "" : known.getFilesDir().getAbsolutePath();
	}

	/**
	 * Copies the data bundled in the assets folder FOLDER_NAME into internal storage the first
	 * time, reporting to the handler: -1 before copying, 2..100 as percent done, 1 when done, and
	 * -4 when there was nothing to copy.
	 */
	public static void getFirstTimeInternalStoragePath(final Handler handler, Context context) {
		final Context known = remember(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File folder = new File(getInternalStoragePath(), ApplicationConstant.FOLDER_NAME);
				List<String> files = new ArrayList<String>();
				if (!folder.exists()) {
					listAssets(known.getAssets(), ApplicationConstant.FOLDER_NAME, files);
				}
				folder.mkdirs();
				if (files.isEmpty()) {
					handler.sendEmptyMessage(-4);
					return;
				}
				handler.sendEmptyMessage(-1);
				for (int i = 0; i < files.size(); i++) {
					File target = new File(getInternalStoragePath(), files.get(i));
					target.getParentFile().mkdirs();
					try {
						copy(known.getAssets().open(files.get(i)), new FileOutputStream(target));
					} catch (IOException e) {
						loggerInfo(e);
					}
					int percent = (i + 1) * 100 / files.size();
					if (percent > 1) {
						handler.sendEmptyMessage(percent);
					}
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private static void listAssets(AssetManager assets, String path, List<String> files) {
		try {
			String[] names = assets.list(path);
			if (names == null || names.length == 0) {
				if (!path.equals(ApplicationConstant.FOLDER_NAME)) {
					files.add(path);
				}
				return;
			}
			for (String name : names) {
				listAssets(assets, path + "/" + name, files);
			}
		} catch (IOException e) {
			loggerInfo(e);
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** Copies every file of an assets folder into a directory; true when all were copied. */
	public static boolean copyFileFromOneLocationToOther(String assetFolder, String destinationDirectory, Context context) {
		List<String> files = new ArrayList<String>();
		listAssets(context.getAssets(), assetFolder, files);
		boolean copied = !files.isEmpty();
		for (String file : files) {
			File target = new File(destinationDirectory, file.substring(assetFolder.length() + 1));
			target.getParentFile().mkdirs();
			try {
				copy(context.getAssets().open(file), new FileOutputStream(target));
			} catch (IOException e) {
				loggerInfo(e);
				copied = false;
			}
		}
		return copied;
	}

	/** Puts the bundled stylesheets into the app's css folder, keeping existing files unless replace. */
	public static void downloadCSSFileFromAssets(Context context, boolean replace) {
		File destination = new File(context.getApplicationInfo().dataDir, "css");
		if (replace || !new File(destination, "style_block.css").exists()) {
			copyFileFromOneLocationToOther("css", destination.getAbsolutePath(), context);
		}
	}

	public static boolean checkSdCardMounted(String path) {
		return path != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
	}

	private static File appFolder(String child) {
		return new File(new File(getInternalStoragePath(), ApplicationConstant.FOLDER_NAME), child);
	}

	/** The university logo as the central user check stores it (see getPhoneDensityUrl). */
	public static File checkUniveristyLogoPath() {
		return new File(appFolder(LOGO_FOLDER), getPhoneDensityUrl().get(0));
	}

	public static File checkWidgetLogoPath() {
		return new File(appFolder(LOGO_FOLDER), WIDGET_LOGO_FILE);
	}

	/** The local copy of an award logo, named after the last part of its address. */
	public static File checkAwardLogoPath(String logoPath) {
		return new File(appFolder(AWARD_FOLDER), getFileNameWithExt(logoPath == null ? "" : logoPath));
	}

	/** File names of the logo for this screen's density, the first being the one to use. */
	public static ArrayList<String> getPhoneDensityUrl() {
		Context known = remember(null);
		int density = known == null ? DisplayMetrics.DENSITY_MEDIUM : known.getResources().getDisplayMetrics().densityDpi;
		String bucket;
		if (density <= DisplayMetrics.DENSITY_LOW) {
			bucket = "ldpi";
		} else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
			bucket = "mdpi";
		} else if (density <= DisplayMetrics.DENSITY_HIGH) {
			bucket = "hdpi";
		} else if (density <= DisplayMetrics.DENSITY_XHIGH) {
			bucket = "xhdpi";
		} else if (density <= DisplayMetrics.DENSITY_XXHIGH) {
			bucket = "xxhdpi";
		} else {
			bucket = "xxxhdpi";
		}
		ArrayList<String> names = new ArrayList<String>();
		names.add("logo_" + bucket + ".png");
		return names;
	}

	/**
	 * Downloads a user's picture, keeps it as FOLDER_NAME/userId/user.PNG (where the picture
	 * upload reads it) and returns its bytes.
	 */
	public static byte[] decodeImg(String url, String userServerId) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			copy(connection.getInputStream(), bytes);
		} finally {
			connection.disconnect();
		}
		byte[] image = bytes.toByteArray();
		File picture = new File(appFolder(userServerId), "user.PNG");
		picture.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(picture);
		try {
			out.write(image);
		} finally {
			out.close();
		}
		return image;
	}

	public static byte[] decodeImgMember(String url, String memberServerId) throws IOException {
		return decodeImg(url, memberServerId);
	}

	// ---------------------------------------------------------------- text

	/** The MD5 of a text as 32 lower-case hex digits; payload checksums and login hashes use it. */
	public static String getActualString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Server text with its HTML markup and entities turned into plain text. */
	public static String updateHtmltxt(String text) {
		if (text == null) {
			return null;
		}
		return Html.fromHtml(text).toString().trim();
	}

	public static boolean containsIgnoreCase(String text, String part) {
		return text != null && part != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
	}

	public static String cutStringToValue(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength) + "...";
	}

	/** Breaks a label into lines of at most maxLineLength characters, at spaces where it can. */
	public static String addLinebreaks(String text, int maxLineLength) {
		if (text == null) {
			return null;
		}
		StringBuilder output = new StringBuilder();
		int lineLength = 0;
		for (String word : text.split(" ")) {
			while (word.length() > maxLineLength) {
				if (lineLength > 0) {
					output.append('\n');
				}
				output.append(word, 0, maxLineLength);
				word = word.substring(maxLineLength);
				lineLength = maxLineLength;
			}
			if (lineLength > 0 && lineLength + 1 + word.length() > maxLineLength) {
				output.append('\n');
				lineLength = 0;
			} else if (lineLength > 0) {
				output.append(' ');
				lineLength++;
			}
			output.append(word);
			lineLength += word.length();
		}
		return output.toString();
	}

	/** Index of occurrence n (counted from 0) of a character, or -1. */
	public static int nthOccurrence(String text, char c, int n) {
		int position = text.indexOf(c);
		while (n-- > 0 && position != -1) {
			position = text.indexOf(c, position + 1);
		}
		return position;
	}

	public static String getFileExt(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/** The file name of a path or address, query left out, for example "logo.png". */
	public static String getFileNameWithExt(String address) {
		String path = address;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * A string resource filled with the server's labels of the given module keys (the key itself
	 * when the server sent no label), lower-cased when the label sits inside a sentence.
	 */
	public static String getLabelString(int stringId, String[] moduleKeys, int count, boolean lowerCase) {
		Map<String, String> labels = ModuleLabelSingleton.getModuleLabelHashMap();
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			String label = labels == null ? null : labels.get(moduleKeys[i]);
			label = label == null || label.isEmpty() ? moduleKeys[i] : label;
			values[i] = lowerCase ? label.toLowerCase(Locale.getDefault()) : label;
		}
		return remember(null).getString(stringId, values);
	}

	public static String getLabelString(int stringId, String[] moduleKeys, int count) {
		return getLabelString(stringId, moduleKeys, count, false);
	}

	public static String getStringFormat(Context context, int stringId, String[] values) {
		return context.getString(stringId, (Object[]) values);
	}

	/** The user's enrolled course ids, comma separated, as the topic-block worker sends them. */
	public static String createDataString(Context context) {
		ArrayList<ArrayList<String>> courses = new CoursesEntity(context).getCourseAsPerEnrollment();
		StringBuilder ids = new StringBuilder();
		if (courses != null) {
			for (ArrayList<String> course : courses) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(course.get(0));
			}
		}
		return ids.toString();
	}

	/** Percent of the way a grade lies between the lowest and highest grade. */
	public static int getGradeMarksValue(int grade, int gradeMin, int gradeMax) {
		if (gradeMax <= gradeMin) {
			return 0;
		}
		return (grade - gradeMin) * 100 / (gradeMax - gradeMin);
	}

	/** The submission types of an assignment: "file", "onlinetext", both comma separated, or "". */
	public static String getAssignmentType(boolean uploadFile, boolean onlineText, Context context) {
		if (uploadFile && onlineText) {
			return "file,onlinetext";
		}
		return uploadFile ? "file" : onlineText ? "onlinetext" : "";
	}

	/** Marks the logged-in user as course creator when the creator's name or e-mail is the user's. */
	public static void matchCourseCreator(String creatorName, String creatorEmail) {
		String fullName = (fname + " " + lname).trim();
		ApplicationConstantBase.IS_COURSE_CREATOR = (creatorName != null && !fullName.isEmpty() && creatorName.trim().equalsIgnoreCase(fullName))
				|| (creatorEmail != null && userName != null && !userName.isEmpty() && creatorEmail.trim().equalsIgnoreCase(userName));
	}

	/** Stores rows as a JSON array of arrays in the default preferences. */
	public static void setStringArrayPref(Context context, String key, ArrayList<ArrayList<String>> rows) {
		JSONArray array = new JSONArray();
		for (ArrayList<String> row : rows) {
			array.put(new JSONArray(row));
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, array.toString()).apply();
	}

	/** Remembers who the data belongs to: the parent's user id and token are the session's. */
	public static void setTeacherStudentData(Context context) {
		remember(context);
		if (checkApplicationDifferenceKey(context) == PARENT_DIFFERENCE_KEY && userIdParent != null && !userIdParent.isEmpty()) {
			userId = userIdParent;
			userName = userNameParent;
			if (accessTokenParent != null && !accessTokenParent.isEmpty()) {
				accessToken = accessTokenParent;
			}
		}
	}

	// ---------------------------------------------------------------- time

	public static long getCurrentUnixTime() {
		return System.currentTimeMillis() / 1000L;
	}

	public static long getCurrentUnixTimeCalendar() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000L;
	}

	/** A fresh millisecond stamp for new file names. */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}

	private static String format(long unixSeconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(unixSeconds * 1000L));
	}

	/**
	 * Parses a text with the first pattern that reads all of it; throws when none does. Runs of
	 * spaces count as one, and spaces before a "-" are dropped (event dates end with a space).
	 */
	private static Date parse(String text, String... patterns) throws ParseException {
		String value = text == null ? "" : text.trim().replaceAll("\\s+-", "-").replaceAll("\\s+", " ");
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			format.setLenient(false);
			java.text.ParsePosition position = new java.text.ParsePosition(0);
			Date date = format.parse(value, position);
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		throw new ParseException("unreadable date " + text, 0);
	}

	private static String[] dateTimePatterns(String separator) {
		String[] patterns = new String[EVENT_DATE_PATTERNS.length * EVENT_TIME_PATTERNS.length];
		int i = 0;
		for (String date : EVENT_DATE_PATTERNS) {
			for (String time : EVENT_TIME_PATTERNS) {
				patterns[i++] = date + separator + time;
			}
		}
		return patterns;
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
	}

	/** Current date and time for log lines. */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public static String getDateFromTime(long unixSeconds) {
		return format(unixSeconds, DAY_PATTERN + " " + TIME_PATTERN);
	}

	public static String getDateString(long unixSeconds) {
		return format(unixSeconds, DAY_PATTERN);
	}

	public static String getStringTimeOnlyOUT(long unixSeconds) {
		return format(unixSeconds, TIME_PATTERN);
	}

	/** Day and time of a stamp joined by "||". */
	public static String getDayAndTimeText(long unixSeconds) {
		return format(unixSeconds, DAY_PATTERN) + "||" + format(unixSeconds, TIME_PATTERN);
	}

	/** The day text of "today" or "yesterday" in getDayAndTimeText's form. */
	public static String getMessageDateString(String day) {
		long now = getCurrentUnixTime();
		return format("yesterday".equalsIgnoreCase(day) ? now - 86400L : now, DAY_PATTERN);
	}

	/** A stamp in UTC as yyyyMMddHHmmss, the form recurrence rules take. */
	public static String changeDateTimeForEvent(long unixSeconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(unixSeconds * 1000L));
	}

	/** Start of the day of a stamp (local midnight at its morning), in seconds. */
	public static String getMidMoringTimeStamp(long unixSeconds) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(unixSeconds * 1000L);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return String.valueOf(day.getTimeInMillis() / 1000L);
	}

	/** Last second of the day of a stamp (the coming midnight), in seconds. */
	public static String getMidNightTimeStamp(long unixSeconds) {
		return String.valueOf(Long.parseLong(getMidMoringTimeStamp(unixSeconds)) + 86399L);
	}

	/** Splits seconds into hours, minutes and seconds. */
	public static int[] splitToComponentTimes(long seconds) {
		int total = (int) Math.max(0, seconds);
		return new int[]{total / 3600, total % 3600 / 60, total % 60};
	}

	/** An event date text such as "March-5-2024" as a Date (midnight). */
	public static Date convertStringToDatePattern(String dateText) throws ParseException {
		return parse(dateText, EVENT_DATE_PATTERNS);
	}

	/** Month (from 0), year and day of an event date text, or null when it can't be read. */
	public static int[] getMonthFromString(String dateText) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(convertStringToDatePattern(dateText));
			return new int[]{calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_MONTH)};
		} catch (ParseException e) {
			return null;
		}
	}

	/** Seconds of an event date and time joined by a space, such as "March-5-2024 14:30". */
	public static long getTimestampFromDate(String dateAndTime) throws ParseException {
		return parse(dateAndTime, dateTimePatterns(" ")).getTime() / 1000L;
	}

	/** Seconds of an event date and time joined by "-", such as "March-5-2024-14:30". */
	public static long getTimestampDate(String dateAndTime) throws ParseException {
		return parse(dateAndTime, dateTimePatterns("-")).getTime() / 1000L;
	}

	/** Seconds of a date and time such as "2024-03-05 14:30:00" or "05-03-2024 23:59:59". */
	public static long getTimesFromDate(String dateAndTime) throws ParseException {
		return parse(dateAndTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss").getTime() / 1000L;
	}

	/** Seconds of a local date and time such as "5-March-2024 00:00:00". */
	public static long getUtcTime(String dateAndTime) throws ParseException {
		return parse(dateAndTime, "d-MMMM-yyyy HH:mm:ss").getTime() / 1000L;
	}

	/** The day of a stamp as dd-MM-yyyy. */
	public static String getNumericDateString(long unixSeconds) {
		return format(unixSeconds, "dd-MM-yyyy");
	}

	/** Seconds at the start of a dd-MM-yyyy day, as text; "" when it can't be read. */
	public static String getTimestampFromNumericDate(String day) {
		try {
			return String.valueOf(parse(day, "dd-MM-yyyy").getTime() / 1000L);
		} catch (ParseException e) {
			loggerInfo(e);
			return "";
		}
	}

	/** Date and time texts of an event reminder: [day of the start, start time (" - " end time)]. */
	public static ArrayList<String> getDateText(String startTime, String endTime, Context context) {
		ArrayList<String> texts = new ArrayList<String>();
		String timePattern = DateFormat.is24HourFormat(context) ? "HH:mm" : TIME_PATTERN;
		long start = Long.parseLong(startTime.trim());
		texts.add(format(start, "EEE, " + DAY_PATTERN));
		String time = format(start, timePattern);
		if (endTime != null && endTime.trim().matches("\\d+")) {
			time = time + " - " + format(Long.parseLong(endTime.trim()), timePattern);
		}
		texts.add(time);
		return texts;
	}

	/** A stamp in seconds (as text) in the given pattern; "" when the text is not a number. */
	public String getDateTimeFromTimeStamp(String unixSeconds, String pattern) {
		try {
			return format(Long.parseLong(unixSeconds.trim()), pattern);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** A stamp in seconds in the given pattern; callers pass 31 as the last argument, which the pattern alone decides. */
	public String getDateTimeFromTimeStamp(long unixSeconds, String pattern, int fields) {
		return format(unixSeconds, pattern);
	}

	/**
	 * Adds an event to the device calendar and returns its calendar URI ("" when the calendar
	 * could not take it). allDay and hasAlarm are 0 or 1.
	 */
	public static String addEventToCalender(String title, String description, String location, long startSeconds,
			long endSeconds, Context context, String courseServerId, String eventType, int allDay, int hasAlarm) {
		try {
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, 1);
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.EVENT_LOCATION, location);
			event.put(CalendarContract.Events.DTSTART, startSeconds * 1000L);
			event.put(CalendarContract.Events.DTEND, endSeconds * 1000L);
			event.put(CalendarContract.Events.ALL_DAY, allDay);
			event.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			ContentResolver resolver = context.getContentResolver();
			Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
			log.info("calendar event of " + eventType + " " + courseServerId + ": " + uri);
			return uri == null ? "" : uri.toString();
		} catch (Exception e) {
			loggerInfo(e);
			return "";
		}
	}

	// ---------------------------------------------------------------- database

	/** The open app database (DBAdapter's), opened on first use. */
	static SQLiteDatabase database(Context context) {
		DBAdapter.getInstance(remember(context));
		return DBAdapter.getDatabase();
	}

	/** Rows of the given columns (all when null) of a table, filtered by a where clause (none when null). */
	public ArrayList<ArrayList<String>> uploadListFromDB(String table, String[] columns, String where, Context context) {
		try {
			return DBAdapter.rows(database(context).query(table, columns, where, null, null, null, null));
		} catch (Exception e) {
			loggerInfo(e);
			return new ArrayList<ArrayList<String>>();
		}
	}

	/** Rows of a SELECT. */
	public ArrayList<ArrayList<String>> selectListFromQuery(String query, Context context) {
		try {
			return DBAdapter.rows(database(context).rawQuery(query, null));
		} catch (Exception e) {
			loggerInfo(e);
			return new ArrayList<ArrayList<String>>();
		}
	}

	public ArrayList<ArrayList<String>> executeQuery(String query, Context context) {
		return selectListFromQuery(query, context);
	}

	/** All columns of the rows of a table matching the where clause. */
	public ArrayList<ArrayList<String>> fetchServiceTimestamp(String table, Context context, String where) {
		return uploadListFromDB(table, null, where, context);
	}

	/** The first column of the first matching row, or null when no row matches. */
	public String getColumnFormTable(Context context, String table, String[] columns, String where) {
		ArrayList<ArrayList<String>> rows = uploadListFromDB(table, columns, where, context);
		return rows.isEmpty() || rows.get(0).isEmpty() ? null : rows.get(0).get(0);
	}

	/** The number a SELECT count(*) gives, 0 when it gives none. */
	public int getCountDataFromQuery(String query, Context context) {
		ArrayList<ArrayList<String>> rows = selectListFromQuery(query, context);
		if (rows.isEmpty() || rows.get(0).isEmpty() || rows.get(0).get(0) == null) {
			return 0;
		}
		return Integer.parseInt(rows.get(0).get(0));
	}

	/** Inserts a row; returns its row id, -1 when it was not inserted. */
	public long saveCourseInDB(String table, String nullColumnHack, ContentValues values, Context context) {
		try {
			return database(context).insert(table, nullColumnHack, values);
		} catch (Exception e) {
			loggerInfo(e);
			return -1;
		}
	}

	/** Updates the rows matching the where clause; returns how many changed. */
	public int updateDataInDB(String table, ContentValues values, Context context, String where, String[] whereArgs) {
		try {
			return database(context).update(table, values, where, whereArgs);
		} catch (Exception e) {
			loggerInfo(e);
			return 0;
		}
	}

	public int updateUserProfile(String table, ContentValues values, Context context, String where, String[] whereArgs) {
		return updateDataInDB(table, values, context, where, whereArgs);
	}

	/** Deletes the rows a clause such as " where cmid=5" names. */
	public void deleteRowInTable(String table, String whereClause, Context context) {
		updateQuery("DELETE FROM " + table + " " + whereClause, context);
	}

	public void deleteAllInTable(String table, Context context) {
		try {
			database(context).delete(table, null, null);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	/** Runs a statement that returns no rows. */
	public void updateQuery(String statement, Context context) {
		try {
			database(context).execSQL(statement);
		} catch (Exception e) {
			loggerInfo(e);
		}
	}

	/**
	 * Records a user action in device_report_log for the server's activity report; a row whose
	 * object id is "0" waits for updateDeviceLog to give it the server's id.
	 */
	public static void saveDeviceLog(Context context, long logTime, String userId, String objectId,
			String eventName, String moduleType, String serverId) {
		new DeviceReportTask(context, objectId, moduleType, eventName, serverId, userId, logTime).run();
	}

	/** Gives the waiting device_report_log rows of an event on an item the id the server returned. */
	public void updateDeviceLog(Context context, String objectId, String serverId, String eventName) {
		ContentValues values = new ContentValues();
		values.put("object_id", objectId);
		updateDataInDB("device_report_log", values, context,
				"server_id = ? AND event_name = ? AND object_id = '0'", new String[]{serverId, eventName});
	}

	/**
	 * Deletes the device_report_log rows a report-log request carried: its
	 * "time:::userId:::objectId:::eventName" entries, joined by "|||", as syncDeviceReportLogs builds them.
	 */
	public void deleteSentDeviceLogs(Context context, String requestString) {
		for (String sent : requestString.split("\\|\\|\\|")) {
			database(context).delete("device_report_log",
					"sync_status='N' and object_id != 0 and log_time=? and userId=? and object_id=? and event_name=?",
					sent.split(":::", -1));
		}
	}
}
