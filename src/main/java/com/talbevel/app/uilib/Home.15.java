package com.talbevel.app.uilib;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.SearchEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IOnFocusListenable;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;
import com.talbevel.app.util.TalbevelProgressDialog;
import app.model.TextBundle;
import app.model.TextBundleList;
import app.log.AppLogger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main activity that hosts the fragment screens. It routes notification and third-party launches
 * to a screen, picks the landing or login screen on each resume, runs module search off the UI
 * thread, and reports notification taps to Firebase Analytics.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
		NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener,
		TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

	/**
	 * Static, so the value is shared by every Home instance. When no login token is stored,
	 * onResume reloads it from the "REGISTER_USER_FLAG" preference.
	 */
	public static Boolean registerUserFlag = false;
	public Logger MLog;
	public AppLogger printLog;
	public Context context;
	public Toolbar toolbar;
	public boolean isONHomeScreen;
	public SharedPreferences sharedPreferencesSignup;
	public ArrayList<String> moduleCheckboxList;

	public TalbevelDirectionHelpImplActivity fragmentInstance;
	public DrawerLayout drawerLayoutRight;
	public IShowCaseViewListener iShowCaseViewListener1;

	public Boolean selectedTopicFlag, selectedQuizFlag, selectedAssignFlag, selectedSurveyFlag,
			selectedForumFlag, selectedCourseFlag, selectedMessageFlag, selectedAdminMessageFlag, selectedParticipantNameFlag,
			selectedAdminParticipantNameFlag;

	public TalbevelProgressDialog progressDialog;
	public ImageView webViewFragmentButton, settingCourseButton;
	public List<TextBundle> searchDataMainList;
	public TextBundleList searchDBElemntList;
	public Handler searchHandler, errorhandler;
	public FirebaseAnalytics mFirebaseAnalytics;
	public boolean is_first;
	public BroadcastReceiver mScreenStateReceiver;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MLog.debug("home onnewintent called");
		// The bundles below read getIntent(), and onResume reads it again later. Without setIntent
		// those reads would still see the intent that first launched the activity.
		setIntent(intent);
		if (intent != null && intent.getExtras() != null) {

			// Each target is tested on its own. Comparing against the literal first means a
			// missing "fragmentname" does not throw here.
			if ("talbevel_messsage".equals(intent.getExtras().getString("fragmentname"))) {
				// This makes the next onResume only show the sync strip, not redo landing
				// navigation. onPause clears it, so it lasts for one resume only.
				ApplicationConstant.FROM_NOTIFICATION = true;
				Bundle bundle = new Bundle();
				bundle.putString("fragmentname", getIntent().getStringExtra("fragmentname"));
				bundle.putString("sendername", getIntent().getStringExtra("sendername"));
				bundle.putString("userIdFrom", getIntent().getStringExtra("userIdFrom"));
				bundle.putString("screenUIFor", getIntent().getStringExtra("screenUIFor"));
				bundle.putString("activityType", getIntent().getStringExtra("activityType"));
				bundle.putString("userIdTo", getIntent().getStringExtra("userIdTo"));
				bundle.putString("courseSelected", getIntent().getStringExtra("courseSelected"));
				bundle.putString("message", getIntent().getStringExtra("message"));
				bundle.putString("mod_name", getIntent().getStringExtra("mod_name"));
				bundle.putString("msgtime", getIntent().getStringExtra("msgtime"));
				bundle.putBoolean("adminActiveFlag", getIntent().getBooleanExtra("adminActiveFlag", false));
				bundle.putString("unreadCount", getIntent().getStringExtra("unreadCount"));
				ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
						"TalbevelDiscussionsWindowActivity", bundle);
			}


			if ("setting_fragment".equals(intent.getExtras().getString("fragmentname"))) {
				ApplicationConstant.FROM_NOTIFICATION = true;
				ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), Home.this);
			}

			// The key is checked first because getString is dereferenced directly in this test.
			if (intent.getExtras().containsKey("fragmentname") &&
					intent.getExtras().getString("fragmentname").equals("START_QUIZ_ACTIVITY")) {
				ApplicationConstant.FROM_NOTIFICATION = true;
				Bundle b = getIntent().getExtras().getBundle("BUNDLE_FOR_NOTIFICATION");
				ApplicationUtil.openClass(TalbevelQuizActivity.newInstance(TalbevelQuizActivity.class.getName(), b), Home.this);
			}


			// This branch leaves FROM_NOTIFICATION unset, so the following onResume still runs its
			// normal navigation.
			if ("talbevel_updatefragment".equals(intent.getExtras().getString("fragmentname"))) {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivity", "btnUpdate");
				bundle.putBoolean("fromFailUpdate", true);
				bundle.putBoolean("frombackground", true);
				ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),
						"TalbevelUpdateApk", bundle);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause clears these resume-scoped flags. FROM_NOTIFICATION is cleared here, so a
		// notification launch affects only the resume right after it.
		ApplicationConstantBase.IS_ACTIVITY_RESUMED = false;
		isONHomeScreen = false;
		// The search dialog is dismissed so it does not outlive the paused window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		ApplicationConstant.FROM_NOTIFICATION = false;
		ApplicationUtil.APPLICATION_STATE=false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored language is applied again on every resume, so a change made on another screen
		// shows here.
		LocaleHelper.onAttach(context, LocaleHelper.getLanguage(context));
		ApplicationConstantBase.IS_ACTIVITY_RESUMED = true;
		ApplicationUtil.setHomeInstance(this);
		ApplicationUtil instance = ApplicationUtil.getInstance();
		instance.setToolbar(toolbar);
		if (Build.VERSION.SDK_INT >= 24) {
			registerRecieverInternet();
		}
		sharedPreferencesSignup = context.getSharedPreferences("signupdata", Context.MODE_PRIVATE);

		webViewFragmentButton = findViewById(R.id.webView_fragment_button);

		settingCourseButton = findViewById(R.id.setting_course_button);

		settingUpGlobalEssentialVar();
		ApplicationUtil.APPLICATION_STATE=true;
		// Android delivers SCREEN_ON and SCREEN_OFF only to receivers registered in code, not to
		// ones declared in the manifest.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenStateReceiver, filter);
		MLog.warn("On resume called on Home1");
		if (ApplicationConstantBase.BUILD_CONFIG == 1)
			espMenuRenderChanges();
		printLog.logValue("home activity ", "onresume called home screen ApplicationConstant.APK_NOTIFICATION_FLAG is--> " + ApplicationConstantBase.APK_NOTIFICATION_FLAG);
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
			// a stored login token means the user is already logged in
			if (!sharedPreferences.getString(ApplicationConstantBase.LOGIN_TOKEN, "").equalsIgnoreCase("")) {
				setApplicationVarFromPref(sharedPreferences);
				MLog.warn("On resume called on Home8");
				// A third-party launch or home-button return is consumed here, before navigating,
				// so a later resume does not repeat it. Notification extras take priority over an
				// attendance time change.
				if (ApplicationConstant.THIRD_PART_INVOKE || ApplicationConstantBase.getHomeButtonPressed()) {

					ApplicationConstant.THIRD_PART_INVOKE = false;
					ApplicationConstantBase.setHomeButtonPressed(false);
					if (getIntent() != null && getIntent().getExtras() != null
							&& getIntent().getExtras().containsKey("fragmentname")) {
						notificationNavigation();
					} else if (ApplicationUtil.ATTENDANCE_TIME_CHANGE) {

						ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null),
								Home.this);
					}
				} else if (ApplicationConstant.FROM_NOTIFICATION) {
					MLog.warn("On resume called on Home10");
					displaySyncStripWhileSyncRunning();

				} else {
					MLog.warn("On resume called on Home11");
					if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						whileNavigateonESP();
					} else if (sharedPreferences.contains("ApplicationConstantBase.EMAIL_SET") &&
							sharedPreferences.contains(ApplicationConstantBase.EMAIL_SET) &&
							sharedPreferences.getBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, false)) {
						MLog.warn("On resume called on Home13");
						navigateLandingScreenBasedOnPackage();
						MLog.debug("home screen starting bgnotfication service 3rd");
						displaySyncStripWhileSyncRunning();
					} else {
						MLog.warn("On resume called on Home12");
						checkEmailAgreementDone();
					}
				}
			} else {
				MLog.warn("On resume called on Home2");

				hanlderMandatoryModuleAlerts();
				registerUserFlag = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE).getBoolean("REGISTER_USER_FLAG", false);
				// Runs only on the first resume of this instance, when online and not yet
				// registered. is_first is cleared at once, so this path runs at most once.
				if (is_first && ApplicationUtil.checkInternetConn(context) && registerUserFlag.equals(false)) {
					printLog.logValue("Token got", "got1");
					is_first = false;
					Bundle args = new Bundle();
					args.putString("registationMode", "fromUtill");
					if (ApplicationConstantBase.BUILD_CONFIG == 1) {

						if (ApplicationConstantBase.getHomeButtonPressed() || ApplicationConstant.THIRD_PART_INVOKE) {
							// With a pending third-party notification the flags stay set for
							// whileNavigateonESP. Otherwise they are just cleared.
							if (ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION) {
								whileNavigateonESP();
							} else {
								ApplicationConstantBase.setHomeButtonPressed(false);
								ApplicationConstant.THIRD_PART_INVOKE = false;
							}

						} else {
							if (!ApplicationUtil.isUserExist) {
								if (ApplicationUtil.checkApplicationPackage(context)) {
									ApplicationUtil.openStudentFragment(context, "TalbevelLoginSignUpTeacherActivity", null);
								} else {
									if (ApplicationConstant.ORGANIZATION.equalsIgnoreCase("None")) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelStudentProfStartFragment", null);
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);
										ApplicationUtil.isProfleEditFirstTime = true;
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelOrganisationDetailTabFragment", bundle);
									}
								}
							} else {
								FragmentTransaction ft = ApplicationUtil.getFragmentManager()
										.a();
								ft.a(R.id.fragment_container,
										TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(),
												null), null);
								ft.a();
							}
						}
					} else if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
						basedOnPackageConditionNavigateLogin();
					}
				} else {
					MLog.warn("On resume called on Home3");
					// The IS_FIRST string records whether this resume is the first one for this
					// instance.
					if (is_first) {
						ApplicationUtil.IS_FIRST = "yes";
						registerUserFlag = false;
					} else {
						ApplicationUtil.IS_FIRST = "no";
					}

					if (ApplicationConstant.WEB_BROSER_OPENED || ApplicationConstantBase.getHomeButtonPressed() ||
							ApplicationConstant.THIRD_PART_INVOKE) {
						if (ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION) {
							MLog.warn("On resume called on Home5");
							ApplicationConstant.WEB_BROSER_OPENED = false;
							ApplicationConstantBase.setHomeButtonPressed(false);
							ApplicationConstant.THIRD_PART_INVOKE = false;
							ApplicationConstant.THIRD_PART_INVOKE_NOTIFICATION = false;
							navigateLandingScreenBasedOnPackage();
						} else {
							MLog.warn("On resume called on Home6");
							// Only a non-null token that equals "" sends the user to login. A null
							// token falls through to the parent-token check, and then to the
							// landing screen.
							if (ApplicationUtil.accessToken != null && ApplicationUtil.accessToken.equalsIgnoreCase("")) {
								basedOnPackageConditionNavigateLogin();
							} else {
								if (ApplicationUtil.accessTokenParent != null && ApplicationUtil.accessTokenParent.equalsIgnoreCase("")) {
									basedOnPackageConditionNavigateLogin();
								} else {
									navigateLandingScreenBasedOnPackage();
								}
							}
							// The return flags are cleared after navigating, so the next resume
							// takes the normal path.
							ApplicationConstant.WEB_BROSER_OPENED = false;
							ApplicationConstantBase.setHomeButtonPressed(false);
							ApplicationConstant.THIRD_PART_INVOKE = false;
						}
					} else {
						printLog.logValue("Token got", "got2");
						if (ApplicationConstantBase.BUILD_CONFIG == 1) {
							if (!ApplicationUtil.isUserExist) {
								if (ApplicationUtil.checkApplicationPackage(context)) {
									ApplicationUtil.openStudentFragment(context, "TalbevelLoginSignUpTeacherActivity", null);
								} else {
									if (ApplicationConstant.ORGANIZATION.equalsIgnoreCase("None")) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelStudentProfStartFragment", null);
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("organisation_server_id", ApplicationConstant.ORGANIZATION);
										ApplicationUtil.isProfleEditFirstTime = true;
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelOrganisationDetailTabFragment", bundle);
									}
								}
							} else {
								MLog.warn("hello from 2133");
								FragmentTransaction ft = ApplicationUtil.getFragmentManager().a();
								ft.a(R.id.fragment_container,
										TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(),
												null), null);
								ft.a();
							}
						} else {
							MLog.warn("On resume called on Home7");
							basedOnPackageConditionNavigateLogin();
						}

					}
				}
			}

		} catch (Exception e) {
			printLog.logException(e);
		}
		ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);
		sendNotification();
	}

	@Override
	public void onStop() {
		// Leaving for the quiz browser uses up QUIZ_BROWSER_OPEN and keeps the home-button flag.
		// Any other stop clears the home-button flag.
		if (ApplicationConstant.QUIZ_BROWSER_OPEN)
			ApplicationConstant.QUIZ_BROWSER_OPEN = false;
		else
			ApplicationConstantBase.setHomeButtonPressed(false);
		super.onStop();
	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {
		super.onSupportActionModeFinished(mode);
	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {
		super.onSupportActionModeStarted(mode);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both buttons open the drawer with their own id. The method returns true for every view,
		// so the touch is always consumed.
		if (v.getId() == R.id.webView_fragment_button) {
			openDrawer(v.getId());
			drawerLayoutRight.g(Gravity.RIGHT);
		} else if (v.getId() == R.id.setting_course_button) {
			openDrawer(v.getId());
			drawerLayoutRight.g(Gravity.RIGHT);
		}

		return true;
	}

	@Override
	public void onUserLeaveHint() {
		printLog.logValue("home activity ", "onuser leave hint called---/ ");
		if (iShowCaseViewListener1 != null)
			iShowCaseViewListener1.onFragmentKeyDown();

		super.onUserLeaveHint();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus changes are forwarded only when the current fragment implements
		// IOnFocusListenable.
		if (fragmentInstance != null && fragmentInstance instanceof IOnFocusListenable) {
			((IOnFocusListenable) fragmentInstance).onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Stores the current Unix time under the "lastAccessTime" configuration key. A failure is
	 * logged and not rethrown.
	 */
	public void savelastAccessTime(UserEntity userEntity) {
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("value", ApplicationUtil.getCurrentUnixTime());
			userEntity.updateConfigurationDataInDB(contentValues,
					"lastAccessTime");
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * enteredText must not be null, because length() is called on it first. An empty text shows
	 * the blank-search alert, or the module alert when no module is ticked. A non-empty text needs
	 * at least one module and 3 or more characters. For example, "ab" shows the invalid-search
	 * alert and "abc" starts a search.
	 */
	public void searchValidRecords(String enteredText) {

		Log.d("search", "search typed value is--->" + enteredText);
		int valueLenth = enteredText.length();
		if (!enteredText.equals("")) {
			if (moduleCheckboxList != null && !moduleCheckboxList.isEmpty()) {
				if (valueLenth > 2) {
					// Kept in a field so that onPause can dismiss it.
					progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.SEARCHING_MSG));
					// search runs off the UI thread; results are handed back through the handlers
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								SearchEntity searchEntity = new SearchEntity(enteredText,
										selectedTopicFlag, selectedAssignFlag, selectedQuizFlag,
										selectedSurveyFlag, selectedForumFlag, selectedCourseFlag,
										selectedMessageFlag, selectedAdminMessageFlag, selectedParticipantNameFlag,
										selectedAdminParticipantNameFlag);
								// Both fields are written on the worker thread before message 0 is
								// sent. searchHandler's receiver is expected to read them. Any
								// failure sends message 0 to errorhandler instead.
								searchDBElemntList = searchEntity.getSearchList();
								searchDataMainList = searchDBElemntList.bundles;
								searchHandler.sendEmptyMessage(0);
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
								errorhandler.sendEmptyMessage(0);
							}
						}
					});
					t.start();

				} else {
					displayBlankSerchAlert(getResources().getString(R.string.INVALID_SEARCH_ALERT));
				}
			} else {
				displayBlankSerchAlert(getResources().getString(R.string.BLANK_MODULE_ALERT));
			}
		} else {

			if (moduleCheckboxList != null && !moduleCheckboxList.isEmpty()) {
				displayBlankSerchAlert(getResources().getString(R.string.BLANK_SEARCH_ALERT));
			} else {
				displayBlankSerchAlert(getResources().getString(R.string.BLANK_MODULE_ALERT));
			}
		}
	}

	public void sendAnalyticNotiDataOnClick(SNSDataDTO snsDataDTO, String notificationType) {
		// Runs only in client release mode and for a non-null DTO. Any failure is printed and the
		// tap is not reported.
		if (ApplicationConstantBase.CLIENT_RELEASE_MODE && snsDataDTO != null) {
			try {
				Bundle params0 = new Bundle();
				// Booleans are sent as the strings "true" or "false".
				params0.putString("sync_required", String.valueOf(snsDataDTO.isSyncRequired()));
				params0.putString("show_notification", String.valueOf(snsDataDTO.isShowNotification()));
				params0.putString("activity_type", snsDataDTO.getActivityType());
				params0.putString("activity_id", snsDataDTO.getActivityId());
				params0.putString("activity_cmid", snsDataDTO.getActivityCmid());
				params0.putString("notification_type", snsDataDTO.getNotificationType());
				params0.putString("activity_name", snsDataDTO.getActivityName());
				params0.putString("course_id", snsDataDTO.getCourseId());
				params0.putString("course_name", snsDataDTO.getCourseName());
				params0.putString("other_data", snsDataDTO.getOtherData());
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
				mFirebaseAnalytics.setUserId(ApplicationUtil.userId);
				// The value is the client name followed directly by "Client =" and the service
				// URL, with no separator before "Client".
				mFirebaseAnalytics.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT + "Client =" +
						ApplicationConstantBase.SERVICE_URL);
				mFirebaseAnalytics.setCurrentScreen(ApplicationUtil.getHomeInstance(), "GCMIntentService",
						"GCMIntentService");
				// The notification type is used as the event name.
				mFirebaseAnalytics.logEvent(notificationType, params0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
