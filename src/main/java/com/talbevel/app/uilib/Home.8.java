package com.talbevel.app.uilib;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import b.m.d.w;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.interfaces.OnHomePressedListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.HomeWatcher;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Main screen activity. It subscribes to sync events, handles drawer clicks, touches and clicks,
 * and runs its navigation steps through the handlers built in setHandlers.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
		NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
		View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

	public Logger MLog;
	public Context context;
	public String is_Update_Done;
	public SharedPreferences prefs;
	public TextView floatingTextCounter;
	public Boolean isTeacherApplication;
	public NavigationView navigationView;
	public ArrayList<ArrayList<String>> courseList;

	public Handler menuItemsHandler;
	public Handler logoutProgressHandler;
	public Handler userOpenNotification;
	public Handler userRenderHandler;

	public int isEmailIdConfirmed;
	public int isTermsAndconditionAccepted;
	public Handler checkEmailAgreementDoneHandler;
	public Toolbar toolbar;
	public ImageView imageViewLogo;
	public RelativeLayout mainLayoutLogin;
	public ImageView imgTalbevelHeader;
	public Handler launchLoginHandler;
	public Handler courseListHandler;
	public View view;

	/**
	 * Creates every handler, starts the home-button watcher and colours the header.
	 * Handler(Callback) binds to the calling thread's Looper, so call this on a thread that has
	 * one. imgTalbevelHeader, imageViewLogo, mainLayoutLogin and toolbar must already be set,
	 * because the theming below uses them directly.
	 */
	private void setHandlers() {
		// Short and long home presses both set the same global flag.
		HomeWatcher mHomeWatcher = new HomeWatcher(Home.this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

			@Override
			public void onHomeLongPressed() {
				MLog.warn("On Home watcher long");
				ApplicationConstantBase.setHomeButtonPressed(true);
			}

			@Override
			public void onHomePressed() {
				MLog.warn("On Home watcher");
				ApplicationConstantBase.setHomeButtonPressed(true);
			}
		});
		mHomeWatcher.startWatch();

		menuItemsHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// A difference key of 4 renders the kids menu. Exceptions here are logged, and
					// the menu is left as it was.
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
						renderMenuItemsKids();
					} else {
						renderMenuItems();
					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);

				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				// Every handler in this class does the same.
				return false;
			}
		});

		logoutProgressHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				navigateWhenLogout();
				return false;
			}
		});

		checkEmailAgreementDoneHandler = new Handler(new Handler.Callback() {
			// This field is replaced on every message, so a bundle never carries values over from
			// an earlier message.
			Bundle bundle=null;
			@Override
			public boolean handleMessage(Message msg) {
				try {
					MLog.debug("check nav check email");
					// Intent extras carrying "fragmentname" take the notification path. On this
					// path, isEmailIdConfirmed == 0 does not open profile edit.
					if(getIntent() != null && getIntent().getExtras() != null &&  getIntent().getExtras().containsKey("fragmentname")) {
						bundle = new Bundle();
						bundle.putString("Login", "login");
						// "isFromUpdate" is added only when is_Update_Done is exactly "1".
						if (is_Update_Done != null && is_Update_Done.equals("") == false && is_Update_Done.equals("1")) {
							bundle.putString("isFromUpdate", "true");
						}
						if (isEmailIdConfirmed == 1 && isTermsAndconditionAccepted == 0) {
							ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", bundle);
						} else {
							// The sync summary is opened here directly and never reaches
							// notificationNavigation().
							if (getIntent().getExtras().getString("fragmentname").equals("talbevel_syncsummary")) {
								w fragmentTransaction = ApplicationUtil.getFragmentManager().a();
								fragmentTransaction.a(R.id.fragment_container,
										TalbevelSyncSummary.newInstance(
												TalbevelSyncSummary.class.getName(), null),
										null, 1);
								fragmentTransaction.a();
							} else if  (ApplicationUtil.checkApplicationDifferenceKey(context) == 3
									&& getIntent().getExtras().getString("fragmentname").equals("edit_profile") ) {
								ApplicationUtil.openClassFinish(context, "TalbevelDashBoardNavigator", null);
							} else {
								notificationNavigation();
							}
						}
					}else {
						MLog.debug("check nav check email 1");
						bundle = new Bundle();
						bundle.putString("Login", "login");
						if (is_Update_Done != null && is_Update_Done.equals("") == false && is_Update_Done.equals("1")) {
							bundle.putString("isFromUpdate", "true");
						}
						// An unconfirmed email always leads to a profile edit screen picked by
						// difference key (4, 3 or any other), marked as a first-time edit.
						if (isEmailIdConfirmed == 0) {
							ApplicationUtil.isProfleEditFirstTime = true;
							if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
								ApplicationUtil.openClassFinish(context, "TalbevelKidsProfileEdit", bundle);
							} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
								ApplicationUtil.openClassFinish(context, "TalbevelParentProfileEdit", bundle);
							} else {
								ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", bundle);
							}
						} else if (isEmailIdConfirmed == 1 && isTermsAndconditionAccepted == 0) {
							ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", bundle);
						} else {
							ApplicationUtil.isProfleEditFirstTime = false;
							MLog.debug("home screen starting bgnotfication service");
							displaySyncStripWhileSyncRunning();
							ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
							MLog.warn("another naigation isUpdateFailed is false");
							if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
								SharedPreferences shared = getSharedPreferences("central_activtaed",
										Context.MODE_PRIVATE);
								MLog.warn("We have the shared preference here" + shared);

								// Only a non-null token equal to "" sends the user to login and
								// stops background sync. A null token goes on to the landing
								// screen.
								if (ApplicationUtil.accessToken != null && ApplicationUtil.accessToken.equalsIgnoreCase("")) {
									basedOnPackageConditionNavigateLogin();
									stopSyncInBackground();
								} else {
									
									MLog.warn("hanlder navigating to course list 1");
									
									navigateLandingScreenBasedOnPackage();
								}

							} else{
								// To open teacher and student navigation fragment
								ApplicationUtil.openTeacherStudentNavigationFragment(
										context,
										"TalbevelCourseTeacherMergedListFragment", null);
							}
						}

					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				return false;
			}
		});

		userOpenNotification = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					Bundle bundle = msg.getData();
					ArrayList notificaionlist = (ArrayList) bundle.getSerializable("NOTIFICATION_DATA");
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag("dialog");
					// Acts as a toggle. If a "dialog" fragment is already showing, it is removed
					// and not reopened. The counter below is reset in both cases.
					if (prev != null) {
						ft.remove(prev);
					} else {
						ft.addToBackStack(null);
						NotificationDialog dialogFragment = NotificationDialog.newInstance("m", notificaionlist);
						dialogFragment.show(ft, "dialog");
					}
					// commit() writes synchronously, so the stored counter is zero before the
					// badge text changes.
					prefs.edit().putInt("notification_counter", 0).commit();
					floatingTextCounter.setText("0");
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				return false;
			}
		});

		userRenderHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				showUserProfileInfo(view);
				try {
					// Menu item 31 is hidden only for this one service URL. A missing item is
					// ignored.
					MenuItem item = navigationView.getMenu().findItem(31);
					if (item != null
							&& ApplicationConstantBase.SERVICE_URL
							.equalsIgnoreCase("https://portal.example")) {
						item.setVisible(false);
					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);

				}
				return false;
			}
		});

		// Clears the saved login credentials and opens the login flow for the current build.

		launchLoginHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The saved credential is removed before any navigation. apply() writes in the
				// background, so the removal is not on disk yet when the next screen opens.
				context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
						Context.MODE_PRIVATE).edit().remove("LOGIN_CREDENTIAL").apply();
				SharedPreferences shared = context.getSharedPreferences(
						ApplicationConstantBase.APP_SHARED_PREFS_INFO,
						Context.MODE_PRIVATE);
				Bundle bundle = new Bundle();
				// Sign-up stays hidden unless FIRST_TIME_USER has been stored as true.
				boolean isSignUpVisible = shared.getBoolean("FIRST_TIME_USER",
						false);
				bundle.putBoolean("IS_SIGN_UP_VISIBLE", isSignUpVisible);
				// BUILD_CONFIG 1 has its own login routing. Every other value goes through
				// basedOnPackageConditionNavigateLogin().
				if (ApplicationConstantBase.BUILD_CONFIG == 1) {
					if (!ApplicationUtil.isUserExist) {
						if (ApplicationUtil.checkApplicationPackage(context)) {
							ApplicationUtil.openStudentFragment(context,
									"TalbevelLoginSignUpTeacherActivity", null);
						} else {
							// ORGANIZATION "None" opens the start screen. Any other value is
							// passed on as the organisation server id.
							if (ApplicationConstant.ORGANIZATION
									.equalsIgnoreCase("None")) {
								ApplicationUtil
										.openTeacherStudentNavigationFragment(context,
												"TalbevelStudentProfStartFragment", null);
							} else {
								Bundle organisationdetail = new Bundle();
								organisationdetail.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);
								ApplicationUtil.isProfleEditFirstTime = true;
								ApplicationUtil
										.openTeacherStudentNavigationFragment(context,
												"TalbevelOrganisationDetailTabFragment",
												organisationdetail);
							}
						}
					} else {
						MLog.debug("home screen outside else 5");
						// A difference key of 2 opens the conference login. Every other key opens
						// the standard login screen.
						if(ApplicationUtil
								.checkApplicationDifferenceKey(context)!=2) {
							ApplicationUtil
									.openTeacherStudentNavigationFragment(Home.this,
											"TalbevelLoginScreenFragment", null);
						}else{
							ApplicationUtil
									.openTeacherStudentNavigationFragment(Home.this,
											"TalbevelConfernenceLoginFragment", null);
						}

					}
				} else {
					basedOnPackageConditionNavigateLogin();
				}
				return false;
			}
		});
		if (ApplicationConstantBase.BUILD_CONFIG == 0) {
			if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
				// The logo file is decoded only if it exists. Otherwise the header keeps whatever
				// image it already shows.
				if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
					Bitmap myBitmap = BitmapFactory
							.decodeFile(ApplicationUtil
									.checkUniveristyLogoPath()
									.getAbsolutePath());
					imgTalbevelHeader.setImageBitmap(myBitmap);
				}
			} else {
				imgTalbevelHeader
						.setImageResource(R.drawable.universitylogo);
			}
			// This service URL hides the small logo and uses the nav_headercolor_ku header colour
			// instead of the theme.
			if(ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://campus.example/learning")){
				imageViewLogo.setVisibility(View.GONE);
				imgTalbevelHeader.setBackgroundColor(ApplicationUtil
						.getApplicatioContext().getResources()
						.getColor(R.color.nav_headercolor_ku));
			}else {
				imageViewLogo.setVisibility(View.VISIBLE);
				try {
					// Color.parseColor throws IllegalArgumentException on a malformed theme
					// string. The catch below then logs it, and the remaining colours and the icon
					// tint are skipped.
					if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
						mainLayoutLogin.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
						// Key 4 always gets a white toolbar. The theme colour is then applied only
						// to the main layout.
						if (ApplicationUtil
								.checkApplicationDifferenceKey(context) == 4) {

							MLog.warn("setting toolbar color here -1");
							toolbar.setBackgroundColor(ApplicationUtil
									.getApplicatioContext().getResources()
									.getColor(R.color.white));
						}else{
							imgTalbevelHeader
									.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
							MLog.warn("setting toolbar color here -2"+ApplicationConstantBase.APPLICATION_COLOR_THEME);
							toolbar.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
						}
						// Menu icons are tinted only when a theme colour is set.
						tintNavigationMenuIcon();
					} else {
						mainLayoutLogin.setBackgroundColor(ApplicationUtil
								.getApplicatioContext().getResources()
								.getColor(R.color.nav_header_apex_color));
						if (ApplicationUtil
								.checkApplicationDifferenceKey(context) == 4) {
							MLog.warn("setting toolbar color here -3");
							toolbar.setBackgroundColor(ApplicationUtil
									.getApplicatioContext().getResources()
									.getColor(R.color.white));
						} else {
							MLog.warn("setting toolbar color here -4");
							if (ApplicationUtil
									.checkApplicationDifferenceKey(context) == 3) {
								// Service URLs containing MAVERICKS use mav_color for both header
								// and toolbar. All other key-3 URLs use the apex colour.
								if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){

									imgTalbevelHeader
											.setBackgroundColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.mav_color));
									toolbar.setBackgroundColor(ApplicationUtil
											.getApplicatioContext().getResources()
											.getColor(R.color.mav_color));
								}else{
									imgTalbevelHeader
											.setBackgroundColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.nav_header_apex_color));
									toolbar.setBackgroundColor(ApplicationUtil
											.getApplicatioContext().getResources()
											.getColor(R.color.nav_header_apex_color));
								}
							}else{
								imgTalbevelHeader
										.setBackgroundColor(ApplicationUtil
												.getApplicatioContext()
												.getResources()
												.getColor(R.color.nav_header_apex_color));
								toolbar.setBackgroundColor(ApplicationUtil
										.getApplicatioContext().getResources()
										.getColor(R.color.nav_header_apex_color));

							}

						}

					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}

			}
		} else {
			if (isTeacherApplication == false) {
				imgTalbevelHeader
						.setImageResource(R.drawable.universitylogo);

			} else {
				imgTalbevelHeader
						.setImageResource(R.drawable.universitylogo);
			}
			imageViewLogo.setVisibility(View.VISIBLE);

			mainLayoutLogin.setBackgroundColor(ApplicationUtil
					.getApplicatioContext().getResources()
					.getColor(R.color.white));
			if (ApplicationUtil
					.checkApplicationDifferenceKey(context) == 4) {
				MLog.warn("setting toolbar color here -5");
				toolbar.setBackgroundColor(ApplicationUtil
						.getApplicatioContext().getResources()
						.getColor(R.color.white));
			}else{
				MLog.warn("setting toolbar color here -6");
				if (ApplicationUtil
						.checkApplicationDifferenceKey(context) == 3) {
					if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){
						imgTalbevelHeader
								.setBackgroundColor(ApplicationUtil
										.getApplicatioContext()
										.getResources()
										.getColor(R.color.mav_color));
						toolbar.setBackgroundColor(ApplicationUtil
								.getApplicatioContext().getResources()
								.getColor(R.color.mav_color));
					}else{
						imgTalbevelHeader
								.setBackgroundColor(ApplicationUtil
										.getApplicatioContext()
										.getResources()
										.getColor(R.color.nav_header_apex_color));
						toolbar.setBackgroundColor(ApplicationUtil
								.getApplicatioContext().getResources()
								.getColor(R.color.nav_header_apex_color));
					}
				}else{
					// The green toolbar with a white header applies only to keys other than 3 and
					// 4 when BUILD_CONFIG is not 0.
					toolbar.setBackgroundColor(ApplicationUtil
							.getApplicatioContext().getResources()
							.getColor(R.color.color_green));
					imgTalbevelHeader
							.setBackgroundColor(ApplicationUtil
									.getApplicatioContext()
									.getResources()
									.getColor(R.color.white));
				}

			}
		}
		courseListHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (courseList != null && courseList.size() > 0) {
					ArrayList<ArrayList<String>> attendanceList;
					// Collects the names of courses (column 0) where this user has at least three
					// rows with attendance_status '0' in the last 345600 seconds (4 days × 86400).
					// The names are joined with a trailing comma, for example "Maths,Physics,".
					String foller = "";
					for (int i = 0; i < courseList.size(); i++) {
						attendanceList = ApplicationUtil
								.getInstance()
								.uploadListFromDB(
										"common_attendance_detail",
										new String[]{"course_server_id",
												"group_server_id",
												"student_id", "attendance_status",
												"attendance_code",
												"security_code", "is_remote",
												"attendance_time", "modified_time",
												"is_validated", "lat_lng,is_deleted"},
										"attendance_status='0' and is_deleted=0 "
												+ "and attendance_time"
												+ " >="
												+ "("
												+ ApplicationUtil
												.getCurrentUnixTime()
												+ "- 345600)"
												+ " and course_server_id ="
												+ DatabaseUtils.sqlEscapeString(String.valueOf(courseList.get(i).get(1)))
												+ " and student_id =" + ApplicationUtil.userId
										, context);
						if (attendanceList != null) {
							if (attendanceList.size() >= 3) {
								foller = foller + courseList.get(i).get(0) + ",";
							}
						}
					}
					if (foller.trim().length() > 0) {
						String dateOfNoti = prefs.getString(
								"currentDate", null);
						android.content.SharedPreferences.Editor editor = prefs.edit();
						// Limits the absence notification to one per day. When the stored date
						// already equals today, only the date is rewritten. Otherwise the
						// notification is posted first. Either way, "currentDate" ends up as
						// today.
						if ((dateOfNoti != null)
								&& (dateOfNoti
								.equals(ApplicationUtil
										.getCurrentDate()))) {
							editor.putString("currentDate", ApplicationUtil.getCurrentDate());
							editor.commit();
						} else {
							ApplicationUtil
									.generateCommonNotification(
											context,
											foller,
											"Attendance Absent Notification",
											null, 1121225);
							editor.putString("currentDate", ApplicationUtil.getCurrentDate());
							editor.commit();
						}
					}
				}
				return false;
			}
		});
	}

}
