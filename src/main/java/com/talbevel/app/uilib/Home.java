package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import app.common.lib.attendance.AttendanceMarkingListAdapter;
import app.common.lib.updater.AppUpdater;
import app.common.lib.updater.LatestVersionTask;
import app.common.lib.updater.UpdateCheckListener;
import app.db.ActivityDbHelper;
import app.fonts.FontLoader;
import app.log.AppLogger;
import app.log.LogFileConfig;
import app.model.MenuGroup;
import app.model.MenuEntry;
import app.model.TextBundle;
import app.model.TextBundleList;
import app.shared.core.tooltip.TipWindow;
import app.shared.core.ui.CustomDrawerToggle;
import app.shared.core.ui.RightNavigationCourseListAdapter;
import app.ui.common.adapters.CourseListAdapter;
import app.util.text.TextHelpers;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.SearchEntity;
import com.talbevel.app.entities.AssignmentQuizDetailEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IOnFocusListenable;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.interfaces.OnHomePressedListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBinding;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBinding;
import com.talbevel.app.update.enums.Display;
import com.talbevel.app.update.enums.UpdateFrom;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.HomeWatcher;
import com.talbevel.app.util.LocaleHelper;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.PhoneCallListener;
import com.talbevel.app.util.StorageUtils;
import com.talbevel.app.util.SyncStripHandler;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.views.FontStyle;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;

public class Home extends AppCompatActivity
		implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
		View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

	public Logger MLog;

	public List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	public ViewSwitcher viewSwitcher;
	public LinearLayout coursetTypeFilter, activitywallLinearlayout;
	public CustomAnimatedRelativeLayout coursetTypeFilterLayout;
	public SearchView searchView;
	public ExpandableListView coursetypeexpandview;
	public TextBundleList searchDBElemntList;
	public List<TextBundle> searchDataMainList;
	public SharedPreferences prefs, sharedPreferencesSignup;
	public Toolbar toolbar;
	public ListView courseListView;
	public DrawerLayout drawerLayoutRight;
	public NavigationView navigationView;
	public NavigationView navViewRight;

	public int visibleFragment;
	public CustomAnimatedImageButton searchSettingBtn;
	public LinearLayout promotionLinear;
	public ArrayList<MenuGroup> menuLabelList;

	public Dialog dialog;
	public ArrayList<ArrayList<String>> listCourses;
	public ArrayList<ArrayList<String>> courseList = new ArrayList<ArrayList<String>>();
	public ImageButton fab;
	public ImageView imageViewLogo;
	public LinearLayout leftForPro;
	public CircleImageView profileImage;
	public RelativeLayout relativeLayoutFloating;
	public TextView floatingTextCounter;
	public boolean is_first;
	public CustomDrawerToggle myCustomToggleListener;
	public DrawerLayout drawer;
	public CustomDrawerToggle mtoggle;
	public RelativeLayout mainLayoutLogin;
	public RelativeLayout headerRelativeLayout;
	public SimpleAlphaAnimatedTextView topHeaderText;
	public ImageView settingCourseButton;
	public SimpleWebView webView;

	public ImageView webViewFragmentButton;
	public CustomAnimatedImageViewLayout settingNav, activityNav;
	public CustomAnimatedTextView syncNavRunning, activityNavText;
	public TalbevelProgressDialog progressDialog;
	public TalbevelProgressDialog kidsDataProgressDialog;
	public  static Boolean registerUserFlag = false;

	public ImageView imgTalbevelHeader;

	public RightNavigationCourseListAdapter rightNavigationCourseListAdapter;
	public TextView assignTextView;

	public ArrayList<ChatRoomDto> chatRoomDbList;
	public Context context;
	public TalbevelDirectionHelpImplActivity fragmentInstance;

	public ModuleActivity selectedFragment;

	public FrameLayout fragment_view;
	public ArrayList<ArrayList<String>> countMenuData;
	public String is_Update_Done;
	public boolean isONHomeScreen = false;

	public boolean enableSecurityMethodCallEnable = false;
	public ParticipantListDTO resDto = new ParticipantListDTO();
	/**
	 * This dialog is static, so it is shared by every Home instance, and the progress broadcasts
	 * always reach whichever dialog was set last.
	 */
	public static TalbevelProgressDialog updateContinueDialog;
	public static Handler gcmRegisterHanlder;

	public static final String home_showcaseId = "Home_Activity";
	public AppBarLayout appBarLayout;
	public View view;
	public Boolean isTeacherApplication;

	public LocalBroadcastManager localBroadcastManager;

	public boolean isBound;
	/**
	 * myService and isBound are always set together: both on connect and both cleared on
	 * disconnect. Check isBound before sending through myService.
	 */
	public ServiceConnection myConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			myService = new Messenger(binder);
			isBound = true;
		}

		public void onServiceDisconnected(ComponentName className) {
			myService = null;
			isBound = false;
		}
	};

	/**
	 * This receiver denoted the state of the screen like ON/OFF any system
	 * notification draws on screen.
	 */
	public BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only screen-on sets THIRD_PART_INVOKE. Every action this receiver gets, including
			// screen-on, marks the home button as pressed.
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
				ApplicationConstant.THIRD_PART_INVOKE = true;
			}
			ApplicationConstantBase.setHomeButtonPressed(true);
		}
	};
	public Messenger myService = null;
	public ArrayList<ArrayList<String>> ApplicationDBList = new ArrayList<ArrayList<String>>();
	public Boolean notNavigated = true;
	public Handler handlerNavigate;
	public Handler universityThemeHandler;
	public Handler handleNavigation;
	/**
	 * -1 means no view position has been clicked yet.
	 */
	public int clickedViewPosition = -1;
	public Handler menuItemsHandler;
	public Handler errorhandler;
	public Handler searchHandler;
	public Handler menuBadgeHandler;
	public Handler logoutProgressHandler;
	public Handler userRenderHandler;
	public Handler acceptedDoneHandler;
	public Handler courseListHandler;
	public Handler updateServerUrlHandler;

	public ComponentName mDeviceAdminSample;
	public int RESULT_ENABLE = 1;
	public Handler launchLoginHandler;
	public Handler userOpenNotification;

	public Handler checkEmailAgreementDoneHandler;

	public ImageView unversityLogo;
	public String practiceString = "practice", liveString = "live";
	public Bitmap bitmapImg;
	public String language;
	public TipWindow tipWindow;
	public FrameLayout frameContent;
	public SyncStripHandler syncStripHandler;
    public String version = "";
	public FirebaseAnalytics mFirebaseAnalytics;
	public IShowCaseViewListener iShowCaseViewListener;
	public IShowCaseViewListener keyDownListener;
	public Locale myLocale;

	public InternetConnectivityReceiver internetRecieverForNaugatAndAbove;
	public HomeWatcher mHomeWatcher;

	/**
	 * Local Broadcast receiver which handle the UI related action based on
	 * content of the received intent
	 **/
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A null action throws here. The outer catch logs it and the intent is ignored.
				if (intent.getAction().equals("com.refresh.syncdone")) {
					try {
						// The header view is looked up again on every broadcast instead of using a
						// cached one. A missing badge view is only logged.
						navigationView = (NavigationView) findViewById(R.id.nav_view);
						view = navigationView.getHeaderView(0);
						((CustomAnimatedTextView) view.findViewById(R.id.setting_badge)).setVisibility(View.GONE);

					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}

				} else if (intent.getAction().equals("com.refresh.syncstarted")) {
					try {
						navigationView = (NavigationView) findViewById(R.id.nav_view);
						view = navigationView.getHeaderView(0);
						((CustomAnimatedTextView) view.findViewById(R.id.setting_badge)).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}

				} else if (intent.getAction().equals("com.refresh.profilePic")) {
					loadUserProfile();

				} else if (intent.getAction().equals("com.loadcourse")) {
					// Fetch the right-drawer course list only once listCourses exists and no fetch
					// is already running. A list size is never negative, so any existing list
					// passes the size test.
					if (listCourses != null && (listCourses.size() == 0 || listCourses.size() > 0))
						if(!isRightNavigationCourseFetchStarted)
							new GetCourseData().execute();

				} else if (intent.getAction().equals("com.refreshuser_info")) {
					loadUserProfile();

				} else if (intent.getAction().equals("com.message_update.notification")) {

					// Show the floating button again only if it is hidden and the visible fragment
					// is one of the listed screens. For application key 3 it stays invisible.
					if (ApplicationUtil.getInstance().getFab().getVisibility() == View.INVISIBLE
							&& (visibleFragment == 3 || visibleFragment == 4 || visibleFragment == 5
							|| visibleFragment == 6 || visibleFragment == 8 || visibleFragment == 11 || visibleFragment == 12
							|| visibleFragment == 14 || visibleFragment == 15 || visibleFragment == 17 || visibleFragment == 18
							|| visibleFragment == 19 || visibleFragment == 27 || visibleFragment == 30
							|| visibleFragment == 36 || visibleFragment == 38 || visibleFragment == 45 || visibleFragment == 43)) {
						if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
							ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
						}else
							ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
					}

					// The badge counter is parsed from the text it shows. Non-numeric text throws
					// here, and the outer catch stops the increment. Example: "4" becomes 5, which
					// is saved and then displayed.
					int cou = Integer.parseInt(floatingTextCounter.getText().toString()) + 1;
					// commit() writes synchronously, so the stored count matches the label before
					// the label changes.
					prefs.edit().putInt("notification_counter", cou).commit();
					floatingTextCounter.setText(String.valueOf(cou));
				} else if (intent.getAction().equalsIgnoreCase("com.leftmenu.org")) {
					setOrganisationLogo(intent.getStringExtra("file_path"));
                } else if (intent.getAction().equalsIgnoreCase("com.refresh.university")){
					MLog.warn("Path to set the theme color of the university");
                    setUniversityLogo(intent.getStringExtra("university_file_path_local"));
					setUniversityTheme();
				}

				// This is a separate if, not part of the else-if chain. Only "com.refresh.menu"
				// reaches it, and the menu reload runs on a new thread, off the receiver's thread.
				if (intent.getAction().equals("com.refresh.menu")) {
					printLog.logValue("module menu " ,"module menu refresh called");
					try {
						new Thread(new Runnable(){

							@Override
							public void run() {
								loadApplicationMenus();
							}
						}).start();

					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}
				}


			} catch (Exception e) {
				printLog.logException(e);

			}
		}
	};

	public String labelkey;
    public AppLogger printLog;
	public PendingIntent pi;
	public AlarmManager am;
	public float lastTranslate = 0.0f;
	public String discussionName = "";
	public String discussionId = "";
	public String fourmId = "";
	public ArrayList<String> moduleCheckboxList = new ArrayList<String>();
	public Boolean selectedTopicFlag = false, selectedQuizFlag = false,
			selectedAssignFlag = false, selectedSurveyFlag = false,
			selectedForumFlag = false, selectedCourseFlag = false, selectedMessageFlag = false,
			selectedAdminMessageFlag = false, selectedParticipantNameFlag = false,
			selectedAdminParticipantNameFlag = false;

	public Boolean isMovedFromNavigationDrawer = false;
	public Boolean isRightNavigationCourseFetchStarted = false;
	/**
	 * Boolean wrappers default to false here, so reading them never hits a null unboxing until
	 * something assigns null.
	 */
	public Boolean navigationItemSelected = false;
	public Boolean isRightDrawerOpened = false;
	public String dateStr;
	public View clickedViewId = null;
	public String color = "";
	public int REQUEST_CODE = 1001;
	public int isEmailIdConfirmed = 0;
	public int isTermsAndconditionAccepted =0 ;
	public String serverUrl = "";
	public String previousLogin;
	public BroadcastReceiver updateBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // This receiver acts only on "com.updateapk.progress" intents that carry a
                // "progress" extra. A value of -1 closes the update dialog. Any other value
                // updates it, but only while it is showing.
                if (intent.getAction().equals("com.updateapk.progress")) {
                    if (intent.getExtras() != null && intent.getExtras().containsKey("progress") ) {
                        int progress = intent.getExtras().getInt("progress");
                        if (progress != -1) {
                            if (updateContinueDialog != null && updateContinueDialog.isShowing())
                                updateContinueDialog.setProgress(progress);
                        } else {
                            if (updateContinueDialog != null)
                                updateContinueDialog.dismiss();
                        }
                    } else {
                        printLog.logValue("com.updateapk.progress","prefs received");
                    }
                } else {
                    printLog.logValue("home activity ", " prefs not matched broadcast");
                }
            } catch (Exception e) {
                printLog.logException(e);
                // Any failure while handling progress closes the update dialog so it does not stay
                // on screen.
                if (updateContinueDialog != null)
                    updateContinueDialog.dismiss();
            }
        }
    };
    /**
     * The login screen is chosen first by the application difference key, then, for keys 4 and 5,
     * by the application bundle. Any key not listed falls back to the standard login fragment.
     */
    private void basedOnPackageConditionNavigateLogin() {
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this,
                    "TalbevelConfernenceLoginFragment",  null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {

           // Only the presence of the "signup" key is checked, not its value. Without it, key 3
           // opens sign-up instead of login.
           if(!sharedPreferencesSignup.contains("signup"))
               ApplicationUtil.openTeacherStudentNavigationFragment(this,
                        "TalbevelSignUpParentFragment", null);
            else
               ApplicationUtil.openTeacherStudentNavigationFragment(this,
                        "TalbevelLoginScreenFragment", null);

        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {

            if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelEdcoachLoginFragment", null);
            } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelGroupLoginFragment", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelKidLoginScreenFragment", null);
            }

        } else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
            // For key 5, bundles 2 and 3 share one teacher login.
            if(ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3){
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelEdcoachTeacherLoginFragment", null);
            }
            else if(ApplicationUtil.checkApplicationBundle(context) == 5){
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelGroupTeacherLoginFragment", null);
            }
            else{
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelTeacherKidLoginScreenFragment", null);
            }

        } else {
			ApplicationUtil.openTeacherStudentNavigationFragment(this,
					"TalbevelLoginScreenFragment", null);
		}
    }

	/**
	 * Unread counts are read on a worker thread. Message 0 tells menuBadgeHandler that
	 * countMenuData is ready to apply to the menu.
	 */
	private void checkAddBadgeCountOnMenuItem() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				NotificationEntity kpsPagerNotificationEntity = new NotificationEntity(context);
				countMenuData = kpsPagerNotificationEntity
						.getNewNotificationUnread(context);


				menuBadgeHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * A low-storage result only warns the user and does not block anything. Exceptions from the
	 * check are logged and ignored.
	 */
	private void checkDeviceStorageCapacity() {
		try {
			if (!StorageUtils.getAvailableStorageApp()) {
				MLog.warn("application is in low storage please clean");
				ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getString(R.string.low_storage)).show();
			} else {
				MLog.warn("application is not in low storage");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * This checks on a worker thread whether the signed-in user still has to confirm their email
	 * or accept the terms. The result goes to the UI through handler message 0.
	 */
	private void checkEmailAgreementDone() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UserEntity userEntity = new UserEntity();
					String serverId = userEntity.getUserData("user_server_id");

					// If the build update status cannot be read, it is logged and the check goes
					// on.
					try {
						is_Update_Done = userEntity
							.getConfigurationInfo("build_update_status");
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
					// With no server id, the user is not signed in. The login screen is launched
					// only while the activity is resumed, so nothing opens from the background.
					if (serverId == null || serverId.equals("")) {
						// if not show the login screen
						if (ApplicationConstantBase.IS_ACTIVITY_RESUMED) {
							launchLoginHandler.sendEmptyMessage(0);
						}
					} else {
						try{
							int isConfirmed = Integer.parseInt(userEntity
									.getConfigurationInfo("is_email_id_confirmed"));

                            int isTermsAndConditionAccepted = Integer.parseInt(userEntity
                                    .getConfigurationInfo("is_terms_and_condition_accepted"));

							// if not accepted agreement show agreement page
							if (isConfirmed == 0) {
								isEmailIdConfirmed = 0;
								checkEmailAgreementDoneHandler.sendEmptyMessage(0);
							} else if (isTermsAndConditionAccepted == 0 && isConfirmed == 1) {
                                isEmailIdConfirmed = 1;
                                isTermsAndconditionAccepted = 0;
                                checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                            }

							else {
								isEmailIdConfirmed = 1;
                                isTermsAndconditionAccepted = 1;
								checkEmailAgreementDoneHandler.sendEmptyMessage(0);
							}
						}catch (Exception e){
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
							isEmailIdConfirmed = 1;
                            isTermsAndconditionAccepted = 1;
							checkEmailAgreementDoneHandler.sendEmptyMessage(0);

						}

					}

				} catch (Exception e1) {
					e1.printStackTrace();
					ApplicationUtil.loggerInfo(e1);
					isEmailIdConfirmed = 1;
                    isTermsAndconditionAccepted = 1;
					checkEmailAgreementDoneHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}


    private void chooseAttendanceOption(final boolean onboarding_only_attendance) {

        AttendanceMarkingListAdapter attendanceMarkingListAdapter = new AttendanceMarkingListAdapter(
                context,
                onboarding_only_attendance
        );
        attendanceMarkingListAdapter.show();
    }

    private void displayQuizQuitAlert(String msg, final boolean page_flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A false flag means the alert came from a quiz and clears the quiz
                        // home-pressed state. A true flag means a survey and clears the survey
                        // state instead.
                        if (page_flag == false) {
                            ApplicationConstantBase.quizHomePressedEvent = false;
                            TalbevelQuizActivity.fromQuiz = false;
                        }

                        if (page_flag == true) {
                            ApplicationConstantBase.surveyHomePressedEvent = false;
                            TalbevelSurveyAttemptActivity.survey_attempt_on = false;
                        }

                    }
                });
        builder.show();
    }

    private void checkForPlayStoreUpdate() {
        AppUpdater appUpdater = new AppUpdater(context);
        appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        appUpdater.setDisplay(Display.DIALOG);
        appUpdater.showAppUpdated(false);

        // look up the latest published version in the background
        // The check runs asynchronously, and its result is handled by the listener.
        appUpdater.start();
    }

    private void displaySyncStripWhileSyncRunning() {
        MLog.debug("home screen starting bgnotfication service 3rd");
        // A running service is restarted only when no sync flag is set, so an in-progress course,
        // file, image or general sync is never stopped. Either way, when the service is
        // (re)started, its intent carries a messenger bound to this screen's sync strip handler.
        if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
            // flags to check which sync is running
            if ((ApplicationConstantBase.COURSE_SYNC_FLAG) || (ApplicationConstantBase.FILE_SYNC_FLAG) ||
                    (ApplicationConstantBase.IMAGE_SYNC_FLAG) || (ApplicationConstantBase.SYNC_FLAG)) {
                MLog.info("home sceeen inside else bgnotification");
            } else {
                MLog.info("home screen inside if stop thn start");
                // stop and then start
                Intent serviceIntent = new Intent(context, BGNotificationService.class);
                syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
                Messenger messenger = new Messenger(syncStripHandler);
                serviceIntent.putExtra("SYNC_STRIP_MESSANGER", messenger);
                // Stopping before starting makes the service begin again from the new intent, so
                // it picks up this screen's messenger rather than the old one.
                context.stopService(serviceIntent);
                context.startService(serviceIntent);
            }
        } else {
            // start service fresh
            MLog.info("home screen inside else fresh start");
            Intent serviceIntent = new Intent(context, BGNotificationService.class);
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            Messenger messenger = new Messenger(syncStripHandler);
            serviceIntent.putExtra("SYNC_STRIP_MESSANGER", messenger);
            context.startService(serviceIntent);
        }

    }

    private void checkInternet(final Context context2) {
        // The internet check runs off the main thread. Any exception is caught and logged, because
        // an uncaught exception on this thread would end the app.
        Thread t1 = new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    MLog.warn("Check internetinternet connection");
                    ApplicationUtil.checkInternetStatus(context2, 0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        t1.start();
    }

    private void espMenuRenderChanges() {
        UserEntity u = new UserEntity();
        try {
            // The user id is stored globally before reading settings, because the settings lookups
            // below are keyed by it.
            ApplicationUtil.userId = u.getUserIdFromDB();
            if (ApplicationUtil.checkApplicationPackage(context)) {
                String organization_role = u.getUserSettings("organization_role", ApplicationUtil.userId);
                String org_id = u.getUserSettings("organization_id", ApplicationUtil.userId);
                ApplicationUtil.matchCourseCreator(organization_role, org_id);
            }
            // Render changes in the MENU
            if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                navigationView.getMenu().findItem(R.id.course_management).setVisible(true);
            } else
                navigationView.getMenu().findItem(R.id.course_management).setVisible(false);
        }
        catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Routes a notification tap by the "fragmentname" extra, checked value by value in this order.
     * When no value matches and there is no FROM_CALENDAR extra, the landing screen opens.
     * Branches that read getExtras() need the intent to carry extras.
     */
    private void fragmentNavigationBasedOnNotification() {

        // This bundle is filled only by the talbevel_messsage branch.
        Bundle bundle = new Bundle();

        if (TextHelpers.extraEquals(this, "fragmentname", "forumdiscussion")) {

            // Gson returns null for a null string, so a missing intent_data reaches the analytics
            // call as null. Malformed JSON throws out of this method.
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            navigateToForumDiscussionFragment(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"), getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"), getIntent().getExtras().getString("navigation_type"));

        } else if (TextHelpers.extraEquals(this, "fragmentname", "schedulergtt")) {

            Bundle bundleSchedule = new Bundle();
            bundleSchedule.putString("liveClassCourseServerId", getIntent().getExtras().getString("course_id"));
            // The topic id is put explicitly as null, so the live-class screen gets a course with
            // no topic.
            bundleSchedule.putString("liveClassTopicServerId", null);
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelLiveClassesFragment", bundleSchedule);


        } else if (TextHelpers.extraEquals(this, "fragmentname", "quiz_grade")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "assign_grade")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "discussionpost")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            navigateToForumPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"), getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"), getIntent().getExtras().getString("forumDiscussId"),
                    getIntent().getExtras().getString("forumDiscussName"), getIntent().getExtras().getString("navigation_type"));
        } else if (TextHelpers.extraEquals(this, "fragmentname", "chatpost")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToChatPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"), getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"));
        } else if (TextHelpers.extraEquals(this, "fragmentname", "survey") || TextHelpers.extraEquals(this, "fragmentname", "questionnaire")) {
            SNSDataDTO snsDataDTO1 = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO1, "navigation_from_notification");

            ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null), this);


        } else if (TextHelpers.extraEquals(this, "fragmentname", "chat")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            Bundle bundleTalbevelChatRoomList = null;
            ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), bundleTalbevelChatRoomList), this);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "quiz")) {
            // The quiz and assign branches set this flag before opening the tab view. The
            // quiz_grade and assign_grade branches open the same screen without it, and assign
            // sends no analytics.
            isMovedFromNavigationDrawer = true;

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "assign")) {
            isMovedFromNavigationDrawer = true;

            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "forum")) {

            SNSDataDTO snsDataDTO1 = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO1, "navigation_from_notification");

            Bundle bundleforum = new Bundle();
            // The incoming course_id and course_name are re-keyed as courserIdString and
            // courseName for the forum list.
            bundleforum.putString("courserIdString", getIntent().getExtras().getString("course_id"));
            bundleforum.putString("courseName", getIntent().getExtras().getString("course_name"));

            ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundleforum), this);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "message")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), this);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "participant")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // activity_id is compared with the signed-in user id. On a match the user lands on
            // their own dashboard instead of the participant list. A missing activity_id throws
            // here.
            if (getIntent().getExtras().getString("activity_id").equalsIgnoreCase(ApplicationUtil.userId)) {

                // Keys 3, 4 and 5 pick the dashboard directly. Any other key falls back to the
                // package check. The key is re-read for each comparison.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelDashBoardNavigator", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelKidsDashboardScreen", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelTeacherDashboardScreen", null);
                } else {
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
                    }
                }
            } else {
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), this);
            }
        } else if (TextHelpers.extraEquals(this, "fragmentname", "event_detail")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            // The whole incoming extras bundle is forwarded, including fragmentname and
            // intent_data.
            Bundle bundle2 = getIntent().getExtras();
            ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), bundle2), this);
        } else if (TextHelpers.extraEquals(this, "fragmentname", "talbevel_messsage")) {

            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");

            // sender and receiver are swapped for the reply screen
            bundle.putString("fragmentname", getIntent().getStringExtra("fragmentname"));
            bundle.putString("sendername", getIntent().getStringExtra("sendername"));
            // userIdFrom is filled from userIdTo and userIdTo from userIdFrom.
            bundle.putString("userIdFrom", getIntent().getStringExtra("userIdTo"));
            bundle.putString("screenUIFor", getIntent().getStringExtra("screenUIFor"));
            bundle.putString("activityType", getIntent().getStringExtra("activityType"));
            bundle.putString("userIdTo", getIntent().getStringExtra("userIdFrom"));
            bundle.putString("courseSelected", getIntent().getStringExtra("courseSelected"));
            bundle.putString("message", getIntent().getStringExtra("message"));
            bundle.putString("mod_name", getIntent().getStringExtra("mod_name"));
            bundle.putString("msgtime", getIntent().getStringExtra("msgtime"));
            bundle.putBoolean("adminActiveFlag", getIntent().getBooleanExtra("adminActiveFlag", false));
            bundle.putString("unreadCount", getIntent().getStringExtra("unreadCount"));
            // modname is fixed to "message" whatever the incoming mod_name was.
            bundle.putString("modname", "message");

            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelMessageCommentFragment", bundle);


        } else if (TextHelpers.extraEquals(this, "fragmentname", "edit_profile")) {
            checkEmailAgreementDone();

        } else if (TextHelpers.extraEquals(this, "fragmentname", "setting_fragment")) {
            ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), this);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "talbevel_updatefragment")) {

            Bundle bundleupdate = new Bundle();
            bundleupdate.putString("fromActivity", "btnUpdate");
            bundleupdate.putBoolean("fromFailUpdate", true);
            bundleupdate.putBoolean("frombackground", true);
            // Opened with the application context rather than this activity.
            ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(), "TalbevelUpdateApk", bundleupdate);

        } else if (getIntent().getExtras().containsKey("fragmentname") && TextHelpers.extraEquals(this, "fragmentname", "START_QUIZ_ACTIVITY")) {
            Bundle bundleupdate = new Bundle();
            bundleupdate.putString("is_practice", getIntent().getExtras().getString("is_practice"));
            bundleupdate.putString("quizid", getIntent().getExtras().getString("quizid"));
            bundleupdate.putString("quiz_name", getIntent().getExtras().getString("quiz_name"));
            bundleupdate.putString("quiz_desc", getIntent().getExtras().getString("quiz_desc"));
            bundleupdate.putString("quiz_start_time", getIntent().getExtras().getString("quiz_start_time"));
            bundleupdate.putString("quiz_end_time", getIntent().getExtras().getString("quiz_end_time"));
            bundleupdate.putString("allow_attempt", getIntent().getExtras().getString("allow_attempt"));
            bundleupdate.putString("myattempt", getIntent().getExtras().getString("myattempt"));
            bundleupdate.putString("quizduration", getIntent().getExtras().getString("quizduration"));
            bundleupdate.putString("duration", getIntent().getExtras().getString("duration"));
            bundleupdate.putString("start_time_str", getIntent().getExtras().getString("start_time_str"));
            bundleupdate.putString("end_time_str", getIntent().getExtras().getString("end_time_str"));
            bundleupdate.putString("displayfeedback", getIntent().getExtras().getString("displayfeedback"));
            bundleupdate.putString("quiztopicname", getIntent().getExtras().getString("quiztopicname"));
            bundleupdate.putString("courseId", getIntent().getExtras().getString("courseId"));
            bundleupdate.putString("quizcmIdValue", getIntent().getExtras().getString("quizcmIdValue"));
            // This static flag is set before the quiz screen opens and is not reset here.
            ApplicationUtil.QUIZ_FROM_NOTIFICATION = true;
            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), bundleupdate), this);


        } else if (getIntent().getExtras().containsKey("FROM_CALENDAR")) {
            String dataCalendar = getIntent().getExtras().getString("FROM_CALENDAR");
            // calendar entries arrive as '|'-separated fields, the first one naming the module type
            try {
                AssignmentQuizDetailEntity assignmentQuizDetailEntity = new AssignmentQuizDetailEntity();
                // split() takes a regex, so the bar is escaped; a bare "|" would split between
                // every character. Example: "quiz|12|34|56" gives Data = ["quiz", "12", "34",
                // "56"]. Quiz entries need at least 4 fields and chat entries at least 6; fewer
                // throw inside the try and nothing opens.
                String[] Data = dataCalendar.split("\\|");
                if (Data[0].equalsIgnoreCase("quiz")) {
                    // The detail lookup takes the fields as 2, 3, 1, 0, not in the order they
                    // arrive.
                    Bundle bundleQuiz = assignmentQuizDetailEntity.getSingleQuizAssignmentDetail(Data[2], Data[3], Data[1], Data[0]);
                    // Unlike the other openClass calls, the first argument here is REQUEST_CODE as
                    // text, not the class name.
                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", bundleQuiz), this);
                } else if (Data[0].equalsIgnoreCase("Assignment")) {
                    // Columns are read by position from the first row only. An empty result makes
                    // get(0) throw, which the catch below absorbs.
                    ArrayList<ArrayList<String>> singleAssignmentList = assignmentQuizDetailEntity.getSingleAssignmentDetail(Data[2], Data[1], "Assignment");
                    boolean isOnline = false;
                    // Only the text "true", in any case, marks the assignment online; null or
                    // anything else leaves it offline.
                    if (singleAssignmentList.get(0).get(14) != null && singleAssignmentList.get(0).get(14).equalsIgnoreCase("true")) {
                        isOnline = true;
                    }

                    String getMyFeedBackText2 = null;
                    boolean quizAllow = false;
                    boolean quizDisable = false;
                    String getMyFeedBackText = null;
                    boolean notAttempted = false;
                    String timerNew3 = null;
                    String id = null;
                    String status = null;
                    int hour = 0;
                    int minute = 0;
                    int second = 0;
                    // All optional fields are filled only when column 8 is present and is not
                    // "quiz". Otherwise the detail screen gets the defaults above: zero time, null
                    // texts and false flags.
                    if (singleAssignmentList.get(0).get(8) != null && !singleAssignmentList.get(0).get(8).equalsIgnoreCase("quiz")) {

                        // All three time columns must be non-empty before any is parsed, so hour,
                        // minute and second are either all read or all left at 0.
                        if (singleAssignmentList.get(0).get(24) != null && !singleAssignmentList.get(0).get(24).equalsIgnoreCase("")
                                && singleAssignmentList.get(0).get(25) != null && !singleAssignmentList.get(0).get(25).equalsIgnoreCase("")
                                && singleAssignmentList.get(0).get(26) != null && !singleAssignmentList.get(0).get(26).equalsIgnoreCase("")) {
                            hour = Integer.parseInt(singleAssignmentList.get(0).get(24));
                            minute = Integer.parseInt(singleAssignmentList.get(0).get(25));
                            second = Integer.parseInt(singleAssignmentList.get(0).get(26));
                        }


                        quizAllow = singleAssignmentList.get(0).get(22) != null && singleAssignmentList.get(0).get(22).equalsIgnoreCase("true");
                        quizDisable = singleAssignmentList.get(0).get(23) != null && singleAssignmentList.get(0).get(23).equalsIgnoreCase("true");
                        if (singleAssignmentList.get(0).get(6) != null && !singleAssignmentList.get(0).get(6).isEmpty()) {
                            // id and status come from the same assignment_submit row filter:
                            // server id, current user and module name.
                            id = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit",
                                    new String[]{"submit_id"}, " server_id='" + singleAssignmentList.get(0).get(6) + "'  and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + singleAssignmentList.get(0).get(8) + "'");
                        }
                        if (singleAssignmentList.get(0).get(10) != null && !singleAssignmentList.get(0).get(10).equalsIgnoreCase("")) {
                            // Any non-empty value other than "1" counts as not attempted; a null
                            // or empty column leaves notAttempted false.
                            notAttempted = !singleAssignmentList.get(0).get(10).equalsIgnoreCase("1");
                        }

                        if (singleAssignmentList.get(0).get(8) != null && !singleAssignmentList.get(0).get(8).equalsIgnoreCase("quiz")) {
                            if (singleAssignmentList.get(0).get(27) != null)
                                getMyFeedBackText2 = singleAssignmentList.get(0).get(27);
                        }
                        // The timer and feedback text are taken together, only when both columns
                        // are non-null.
                        if (singleAssignmentList.get(0).get(2) != null && singleAssignmentList.get(0).get(3) != null) {
                            timerNew3 = singleAssignmentList.get(0).get(2);
                            getMyFeedBackText = singleAssignmentList.get(0).get(3);
                        }

                        if (singleAssignmentList.get(0).get(6) != null && !singleAssignmentList.get(0).get(6).isEmpty()) {
                            status = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit",
                                    new String[]{"status"}, " server_id='" + singleAssignmentList.get(0).get(6) + "'  and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + singleAssignmentList.get(0).get(8) + "'");

                        }
                    }

                    // status is passed twice. Column 11 is parsed even when column 8 is "quiz", so
                    // a null or non-numeric value there throws and the detail screen is not
                    // opened.
                    OpenDetailActivity(singleAssignmentList.get(0).get(8), quizAllow, quizDisable, singleAssignmentList.get(0).get(7),
                            singleAssignmentList.get(0).get(6), singleAssignmentList.get(0).get(16), singleAssignmentList.get(0).get(21),
                            status, singleAssignmentList.get(0).get(20), isOnline, 0, singleAssignmentList.get(0).get(15), id, getMyFeedBackText2,
                            hour, minute, second, notAttempted, status, timerNew3,
                            getMyFeedBackText, Integer.parseInt(singleAssignmentList.get(0).get(11)));

                } else if (Data[0].equalsIgnoreCase("chat")) {
                    Bundle bundleforum = new Bundle();
                    // Chat calendar fields: 1 chat id, 2 room name, 3 message time, 4 course name,
                    // 5 course id.
                    bundleforum.putString("courserIdString", Data[5]);
                    bundleforum.putString("courseName", Data[4]);

                    bundleforum.putString("chatId", Data[1]);
                    bundleforum.putString("chatRoomname", Data[2]);
                    bundleforum.putString("screenUIFor", "userChat");
                    bundleforum.putString("msgtime", Data[3]);
                    bundleforum.putBoolean("adminActiveFlag", false);
                    // A room opened from the calendar is always marked read, with admin mode off.
                    bundleforum.putString("chatRoomReadStatus", "read");

                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelChatFragment", bundleforum);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        } else if (TextHelpers.extraEquals(this, "fragmentname", "TalbevelMarkAttendance")) {
            // This static flag is set before the screen opens and is not reset here. The full
            // incoming extras are passed on as its arguments.
            ApplicationConstant.FROM_NOTIFICATION = true;
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelMarkAttendance", getIntent().getExtras());
        } else if (TextHelpers.extraEquals(this, "fragmentname", "attendance")) {

            Bundle bundleforum = null;
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), bundleforum), this);

        } else if (TextHelpers.extraEquals(this, "fragmentname", "attendance_system")) {

            Bundle bundleforum = null;
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), bundleforum), this);

        } else {
            // Reached when fragmentname matches none of the values above and there is no
            // FROM_CALENDAR extra.
            navigateLandingScreenBasedOnPackage();
        }
        // Runs after every branch that returns normally. An exception thrown outside the calendar
        // try, such as malformed intent_data JSON or a missing activity_id, skips it.
        clearIntent();

    }

    // Returns the on-screen bounds of the view, or null if there is no view.
    private Rect locateLogoutView(View v)
    {
        int[] l = new int[2];
        Rect location = null;

        if (v == null) {
            return null;
        }
        try {
            // Fills l with the view's screen x and y. Right and bottom are derived from the size,
            // so a 100×40 view at (10, 20) gives (10, 20, 110, 60).
            v.getLocationOnScreen(l);
        }catch (NullPointerException e)
        {
            // Treated like a missing view: the caller gets null.
            return location;
        }
        location = new Rect();
        location.left = l[0];
        location.top = l[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();

        return location;
    }

    private Bitmap getProfileBitmap(File imgDir) throws Exception {
        Bitmap bitmap=null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without loading pixels, so the sample size
            // can be chosen before the real decode. The file is opened twice because the first
            // stream has already been consumed.
            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(imgDir);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int scale = 1;
            if (options.outHeight > 120 || options.outWidth > 120) {
                // Picks the smallest power of two that brings the longer side down to 120 px or
                // less. For a 1000 px side, 120/1000 = 0.12, log(0.12)/log(0.5) ≈ 3.06, which
                // rounds up to 4, so the scale is 16 and the image decodes at about 62 px. A 240
                // px side gives a scale of 2 (120 px), and a 121 px side also gives 2 (60 px).
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(120 /
                        (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = scale;
            fis = new FileInputStream(imgDir);
            bitmap = BitmapFactory.decodeStream(fis, null, options1);
            fis.close();
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
        return bitmap;
    }

    private void hanlderMandatoryModuleAlerts() {
        CustomAnimatedImageButton search_btn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        search_btn.setVisibility(View.VISIBLE);

        // The connectivity flag is refreshed before either alert is shown. Each alert appears only
        // when checkApplicationPackage is false, and the survey variant passes true.
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);
        if (ApplicationConstantBase.quizHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String message = ApplicationUtil.getLabelString(R.string.quizleavealert, new String[]{"quiz"}, 1, true);
                displayQuizQuitAlert(message, false);
            }
        } else {
            ApplicationConstantBase.quizHomePressedEvent = false;
        }

        if (ApplicationConstantBase.surveyHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String message = ApplicationUtil.getLabelString(R.string.surveyleavealert, new String[]{"survey"}, 1, true);
                displayQuizQuitAlert(message, true);
            }
        } else {
            ApplicationConstantBase.surveyHomePressedEvent = false;
        }
    }

    private boolean isUpdateFailed() {
        boolean status = false;
        try {
            // Returns true only when no update is running and the update preferences still hold
            // "updateQuery". An update that is running or any error yields false.
            if (ApplicationConstantBase.IS_UPDATE_RUNNING == false) {
                //Not running now so check if update failed
                MLog.warn("apk update is running flag is false == " + ApplicationConstantBase.IS_UPDATE_RUNNING);
                SharedPreferences prefs = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, MODE_PRIVATE);
                if (prefs.contains("updateQuery")) {
                    status = true;
                }
            } else {
                MLog.warn("apk update is already running so do not execute");
                status = false;
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            status = false;
        }
        return status;
    }

    /**
     * Menus load only when the navigation view exists. Message 0 tells the menu handler that
     * menuLabelList is ready.
     */
    private void loadApplicationMenus() {
        final UserEntity userEntity = new UserEntity();
        if (ApplicationUtil.getMainNavigationView() != null) {
            try {
                menuLabelList = userEntity.getModuleMenus(context);
                menuItemsHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    private void loadUserProfile() {
        // The database and file reads run off the main thread. Fields set here (resDto, is_first,
        // previousLogin, bitmapImg) should be read only after userRenderHandler receives message
        // 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserEntity entity = new UserEntity(context);
                    resDto = new ParticipantListDTO();
                    resDto = entity.getUserInfo();
                    is_first=entity.anyUserFirstLogin();
                    ApplicationUtil.getInstance().setResDTO(resDto);
                    // A value saved in preferences takes precedence over the stored user setting.
                    // An empty preference value is kept as it is and does not fall back.
                    if (prefs.contains("previous_login"))
                        previousLogin = prefs.getString("previous_login", "0");
                    else
                        previousLogin = entity.getUserSettings("previous_login", ApplicationUtil.userId);

                    printLog.logValue("home activity ", "user profile previous login is in home---> " + previousLogin);

                    try {
                        // Profile image of the user
                        final File image;
                        int keyFlagToCheck = ApplicationUtil.checkApplicationDifferenceKey(context);
                        String imgPath;
                        // A parent account (key 3) with a parent name set and a parent id other
                        // than "1" shows the parent's picture. Every other case uses the current
                        // user's folder.
                        if (keyFlagToCheck == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                            //if parent login account = parent
                            imgPath = File.separator + DBAdapter.baseDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent + File.separator + "user.PNG";
                        } else {
                            //if student
                            imgPath = File.separator + DBAdapter.baseDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId + File.separator + "user.PNG";
                        }

                        image = new File(imgPath);
                        // If the file is missing or fails to decode, bitmapImg is left unchanged
                        // or null. The default drawable below is used only when something else in
                        // this block throws.
                        if (image.exists()) {
                            bitmapImg = getProfileBitmap(image);
                        }

                        MLog.warn("Profile image bitmap " + imgPath + "file exits" + image.exists());

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        e.printStackTrace();
                        Resources resource = getApplicationContext().getResources();
                        bitmapImg = BitmapFactory.decodeResource(resource, R.drawable.user_default);
                        MLog.warn("Profile image bitmap exception ");
                    }

                    //---- This code added for checking user_settings key is exist or not -_live_classes_config--_//
                    String live_classes_config = entity.getUserSettings("live_classes_config", ApplicationUtil.userId);
                    // Live classes are enabled only for the exact value "1". A null value or any
                    // other value turns them off.
                    if (live_classes_config != null && live_classes_config.equals("1"))
                        ApplicationConstantBase.LIVE_CLASS_CONFIG = true;
                    else
                        ApplicationConstantBase.LIVE_CLASS_CONFIG = false;
                    // This is sent only when every step above has succeeded. If an earlier
                    // exception occurs, no render message is sent.
                    userRenderHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    private void navigateLandingScreenBasedOnPackage() {
        // Maps the app variant key to its landing screen. Key 1 also splits on package into the
        // teacher or kids dashboard, and any unlisted key falls through to SessionFormatCourse.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.DEFAULT_DIFFERENCE_KEY) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
            }
        }
        else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelDashBoardNavigator", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelKidsDashboardScreen", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelTeacherCourseListFragment", null);
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
        }
    }

    //Navigate user to its relative chat post
    private void navigateToChatPost(final String course_id, final String activity_id, final String notificationType, final String course_name) {
        // The handler is bound to the calling thread's Looper, so this method must be called from
        // a thread that has one. Message 0 means a chat room was found, and 1 means none was found
        // or the lookup failed.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Only the first room is used. openTime must be a numeric string, because a
                    // parse failure here is not caught.
                    Long unixDate = Long.parseLong(chatRoomDbList.get(0).openTime);
                    String parseDate = ApplicationUtil.getDateFromTime(unixDate);
                    // A room that has already opened is entered directly. Otherwise the user is
                    // told when it opens and can still enter it with the same arguments by
                    // pressing OK.
                    if (unixDate < ApplicationUtil.getCurrentUnixTime()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courserIdString", chatRoomDbList.get(0).courseId);
                        bundle.putString("courseName", chatRoomDbList.get(0).courseName);
                        bundle.putString("chatId", chatRoomDbList.get(0).chatId);
                        bundle.putString("chatRoomname", chatRoomDbList.get(0).chatRoomName);
                        bundle.putString("screenUIFor", "userChat");
                        bundle.putString("msgtime", "");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("chatRoomReadStatus", "read");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("");
                        alert.setMessage("This Chatroom is unavailable and will open on " + parseDate + ".\nStill want to send a message, click Ok");
                        alert.setNegativeButton(android.R.string.cancel, null);
                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString("courserIdString", chatRoomDbList.get(0).courseId);
                                bundle.putString("courseName", chatRoomDbList.get(0).courseName);
                                bundle.putString("chatId", chatRoomDbList.get(0).chatId);
                                bundle.putString("chatRoomname", chatRoomDbList.get(0).chatRoomName);
                                bundle.putString("screenUIFor", "userChat");
                                bundle.putString("msgtime", "");
                                bundle.putBoolean("adminActiveFlag", false);
                                bundle.putString("chatRoomReadStatus", "read");
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                            }
                        });
                        alert.create().show();
                    }
                } else {
                    // With no matching room, the user lands on the dashboard for this app variant
                    // instead.
                    navigateLandingScreenBasedOnPackage();
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    chatRoomDbList = new ArrayList<ChatRoomDto>();
                    UserChatEntity userChatEntity = new UserChatEntity(course_id, context);
                    chatRoomDbList = userChatEntity.getChatRoomDetailList(course_id, activity_id);
                    // A null result and an empty result are both treated as "not found".
                    if (chatRoomDbList != null && chatRoomDbList.size() > 0) {
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void navigateToForumDiscussionFragment(String course_id, String cmid, String instance_id, String course_name, String notificationType) {
        Bundle bundle = new Bundle();
        bundle.putString("courserIdString", course_id);
        bundle.putString("courseName", course_name);
        ApplicationUtil.getInstance().setCourseSelected(course_id);
        // For "delete" notifications, the forum is identified by cmid, and for all other types by
        // instance_id. notificationType must not be null.
        if (notificationType.equalsIgnoreCase("delete")) {
            bundle.putString("forum_id", cmid);
            ApplicationUtil.getInstance().setForumSelected(cmid);
        } else {
            bundle.putString("forum_id", instance_id);
            ApplicationUtil.getInstance().setForumSelected(instance_id);
        }
        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), this);
    }
    private void navigateToForumPost(final String course_id, final String activity_id, final String cmid, final String course_name, final String forumDiscussId, final String forumDiscussionName, final String notificationType) {
        // Message 0 means the discussion was found locally. Message 1 means it was not found or
        // the lookup failed. In both cases, values read from the database take precedence over
        // those passed in with the notification.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    if (discussionId != null && !discussionId.isEmpty()) {
                        bundle.putString("discussionforum_id", discussionId);
                    } else {
                        bundle.putString("discussionforum_id", forumDiscussId);
                    }
                    bundle.putString("courserIdString", course_id);
                    bundle.putString("courseName", course_name);
                    // The forum id from the database is used only for "update" notifications.
                    // Every other type uses cmid. notificationType must not be null.
                    if (notificationType.equalsIgnoreCase("update")) {
                        if (fourmId != null && !fourmId.isEmpty()) {
                            bundle.putString("forumid", fourmId);
                        }else {
                            bundle.putString("forumid", cmid);
                        }
                    }else {
                        bundle.putString("forumid", cmid);
                    }
                    bundle.putString("screenUIFor", "forumPost");
                    if (discussionId != null && !discussionId.isEmpty()) {
                        bundle.putString("discussionName", discussionName);
                    } else {
                        bundle.putString("discussionName", forumDiscussionName);
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                } else {
                    // When the lookup fails, the post can still be opened if the notification
                    // supplied a discussion id. Otherwise the user goes to the landing screen.
                    if (forumDiscussId != null && !forumDiscussId.isEmpty()) {
                        Bundle bundle = new Bundle();
                        if (discussionId != null && !discussionId.isEmpty()) {
                            bundle.putString("discussionforum_id", discussionId);
                        } else {
                            bundle.putString("discussionforum_id", forumDiscussId);
                        }
                        bundle.putString("courserIdString", course_id);
                        bundle.putString("courseName", course_name);

                        if (notificationType.equalsIgnoreCase("update")) {
                            if (fourmId != null && !fourmId.isEmpty()) {
                                bundle.putString("forumid", fourmId);
                            }else {
                                bundle.putString("forumid", cmid);
                            }
                        }else {
                            bundle.putString("forumid", cmid);
                        }

                        bundle.putString("screenUIFor", "forumPost");
                        if (discussionId != null && !discussionId.isEmpty()) {
                            bundle.putString("discussionName", discussionName);
                        } else {
                            bundle.putString("discussionName", forumDiscussionName);
                        }
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                    } else {
                        navigateLandingScreenBasedOnPackage();
                    }
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ForumEntity forumEntity = new ForumEntity(context);
                    ArrayList<ArrayList<String>> post_detail_list = forumEntity.getDiscussionPostDetail(activity_id);
                    if (post_detail_list != null && post_detail_list.size() > 0) {
                        //==  For Getting Discussion ID, DiscussionName & Fourm Id  ===//
                        discussionId = post_detail_list.get(0).get(0);
                        discussionName = post_detail_list.get(0).get(1);
                        fourmId = post_detail_list.get(0).get(2);

                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    printLog.logException(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Logs out the current user. Local data is wiped, the running sync is interrupted, stored
     * login preferences are cleared, and the app opens the login screen that matches the app
     * variant.
     */
    private void navigateWhenLogout() {
        try {
            //save last logout username
            ContentValues developerInfoData = new ContentValues();
            developerInfoData.put("value", ApplicationUtil.userName);
            UserEntity userEntity = new UserEntity();
            userEntity.updateConfigurationDataInDB(developerInfoData, "last_logout_username");
            DBAdapter dbAdapter = DBAdapter.getInstance(context);
            dbAdapter.open();
            dbAdapter.clearData();

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        // The progress dialog is dismissed even if the database steps above threw.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The analytics event is sent only when a module fragment is selected. With no fragment
        // selected, logout goes ahead without it.
        if (selectedFragment != null) {
            selectedFragment.sendAnalyticEventDataFireBase("Logout App", "", "Logout Event", "Logout", "action_performed");
        }

        // The sync is interrupted and then the login preferences are cleared. Once cleared, the
        // stored login token is gone, so later token checks will send the user to login.
        SyncEventManager.getInstance().fireSyncInterrupted(context, true, SyncManager.getInstance().getSyncId());
        SharedPreferences loginPreferences = Home.this.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
        loginPreferences.edit().clear().apply();

        // Next screen
        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {


            // When the package check passes, only key 5 looks at the bundle. Every other key goes
            // to the plain login screen, so the key 3 and key 4 branches below are reached only
            // when the package check fails.
            if (ApplicationUtil.checkApplicationPackage(context)) {


                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    if (ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3) {

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", null);

                    } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherKidLoginScreenFragment", null);
                    }
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                }
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                // A missing "signup" entry sends the user to sign-up instead of login.
                // sharedPreferencesSignup must be set before logout can reach this branch.
                if (!sharedPreferencesSignup.contains("signup")) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSignUpParentFragment", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
                }
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
                } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidLoginScreenFragment", null);
                }
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
            }
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
        }


    }

    /**
     * Routes an activity started with extras: from a notification, a verification link or the
     * course widget. Without extras it only logs. Any exception is logged and swallowed, so a
     * failed route leaves the current screen as it is.
     */
    private void notificationNavigation() {
        Log.d("notif_Navigation", "notificationNavigation Check");
        if (getIntent() != null && getIntent().getExtras() != null) {
            Log.d("notif_Navigation", "notificationNavigation Check"+getIntent().getExtras().getString("fragmentname"));
            try {
                // Set before the branches run. Only the FROM_HOME_NOTIFICATION case turns it back
                // off.
                ApplicationConstant.FROM_NOTIFICATION = true;
                if (getIntent().getExtras().containsKey("FROM_HOME_NOTIFICATION")) {
                    ApplicationConstant.THIRD_PART_INVOKE = false;
                    ApplicationConstantBase.setHomeButtonPressed(false);
                    ApplicationConstant.FROM_NOTIFICATION = false;
                } else if (getIntent().getExtras().containsKey("fragmentname")) {
                    MLog.debug("home screen inside fragment name");
                    // Only this branch reloads the token from preferences. The widget and default
                    // branches below test the token already held in ApplicationUtil.accessToken.
                    ApplicationUtil.accessToken = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                            Context.MODE_PRIVATE).getString(ApplicationConstantBase.LOGIN_TOKEN, "");
                    if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                        // The verification screen opens only with no token and a link starting
                        // with the service URL's verification path. Any other link, or none, goes
                        // to login.
                        if (getIntent().hasExtra("TALBEVEL_VERIFIY") && getIntent().getStringExtra("TALBEVEL_VERIFIY")
                                .startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                            MLog.debug("home screen inside verify screen");
                            ApplicationConstant.THIRD_PART_INVOKE = true;

                            Bundle bundle = new Bundle();
                            bundle.putString("VERIFY_URL", getIntent().getStringExtra("TALBEVEL_VERIFIY"));
                            // The extra is removed after it is copied into the bundle, so handling
                            // the same intent again does not reopen verification.
                            getIntent().removeExtra("TALBEVEL_VERIFIY");

                            ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), this);
                        } else {
                            MLog.debug("home screen outside else");
                            basedOnPackageConditionNavigateLogin();
                        }
                    } else {
                        fragmentNavigationBasedOnNotification();
                    }

                } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("ACTION_BROADCASTWIDGETCOURSE")) {

                    if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equalsIgnoreCase("")) {

                        basedOnPackageConditionNavigateLogin();
                    } else {
                        navigateLandingScreenBasedOnPackage();
                    }

                } else if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equalsIgnoreCase("")) {
                    basedOnPackageConditionNavigateLogin();
                } else {
                    navigateLandingScreenBasedOnPackage();
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        } else {
            MLog.debug("home screen else intent null");
        }
    }



    /**
     * Creates the toggle for the right-hand course drawer and attaches it as that drawer's
     * listener.
     */
    private void openDrawer() {

        mtoggle = new CustomDrawerToggle(this, drawer, drawerLayoutRight,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Opening the drawer always shows the expandable course-type list and hides the
                // flat course list and both buttons.
                webViewFragmentButton.setVisibility(View.GONE);

                coursetypeexpandview.setVisibility(View.VISIBLE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
               // The content moves left by the list's width times the slide fraction. For example,
               // a 300 px list at offset 0.5 shifts the content by -150 px, and at 1.0 by the full
               // -300 px.
               float moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                // shift the content along with the right drawer
                frameContent.setTranslationX(-moveFactor);

            }
        };
        drawerLayoutRight.setDrawerListener(mtoggle);
        // Brings the toggle indicator in line with the drawer's current open or closed state.
        mtoggle.syncState();

    }

    /**
     * CONNECTIVITY_ACTION has to be registered at runtime because manifest receivers no longer get
     * it from Android 7.0 on. The receiver is kept in a field because unregistering needs this
     * same instance.
     */
    private void registerRecieverInternet() {

        internetRecieverForNaugatAndAbove = new InternetConnectivityReceiver();
        IntentFilter iFilterForNaugatAndAboveLollipop = new IntentFilter();
        iFilterForNaugatAndAboveLollipop.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(internetRecieverForNaugatAndAbove, iFilterForNaugatAndAboveLollipop);
    }



    /**
     * Rebuilds the navigation menu from menuLabelList. Each group becomes a titled sub-menu when
     * it has a section title and the difference key is not 2; otherwise its items go straight into
     * the top-level menu. Items use the group index as their group id, so groups stay apart.
     */
    private void renderMenuItems() throws Exception {

        NavigationView navigationView = ApplicationUtil.getMainNavigationView();
        Menu menu = navigationView.getMenu();
        String icon;
        if (navigationView.getMenu().hasVisibleItems())
            navigationView.getMenu().clear();

        for (int index = 0; index < menuLabelList.size(); index++) {

            MenuGroup menuGroup = menuLabelList.get(index);
            SubMenu subMenu2 = null;

            // With a difference key of 2, or with no section title, subMenu2 stays null and every
            // item of the group is added to the top-level menu.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2 && menu != null && menuGroup != null &&
                    menuLabelList.get(index).getSection() != null && menuLabelList.get(index).getSection().getTitle() != null) {
                String label;
                // Some section ids take their label from the module label map. Ids 24 and 58 share
                // the collaboration label.
                switch (menuLabelList.get(index).getSection().getId()) {
                    case 13:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                        break;
                    case 28:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("content");
                        break;
                    case 17:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("reporting");
                        break;
                    case 24:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                        break;
                    case 58:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                        break;
                    case 51:
                        label = ModuleLabelSingleton.moduleLabelHashMap.get("mlive");
                        break;
                    default:
                        label = menuLabelList.get(index).getSection().getTitle();
                        break;
                }
                // A label that is missing from the map falls back to the section title sent with
                // the menu data.
                if (label == null)
                    label = menuLabelList.get(index).getSection().getTitle();
                subMenu2 = menu.addSubMenu(label);
            }

            ArrayList<MenuEntry> menuItems = menuGroup.getItems();

            for (int count = 0; count < menuItems.size(); count++) {
                printLog.log("module id is-- ", " === " + menuItems.get(count).getId());
                // Each item id picks a drawable name and a label. The same number can mean
                // something else here than as a section id, for example 58 is survey for an item
                // but collaboration for a section.
                switch (menuItems.get(count).getId()) {
                    case 1:
                        icon = "nav_con_org";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conforganizers");
                        break;


                    case 2:
                        icon = "nav_con_spon";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("confsponsors");
                        break;


                    case 27:
                        icon = "nav_icon_course";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("course");
                        break;

                    case 26:
                        icon = "nav_icon_assignment";
                        labelkey = ApplicationUtil.getLabelString(R.string.Assquiz, new String[]{"assignment", "quiz"}, 2);
                        break;

                    case 12:
                        icon = "nav_icon_help";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                        break;

                    case 22:
                        icon = "nav_icon_forum";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("forum");
                        break;

                    case 20:
                        icon = "nav_icon_calendar";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("calendar");
                        break;

                    case 23:
                        icon = "nav_icon_message";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("message");
                        break;

                    case 25:
                        icon = "nav_icon_bookmark";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("bookmark");
                        break;

                    case 14:
                        icon = "nav_icon_quiz_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("quizprogress");
                        break;

                    case 15:
                        icon = "nav_icon_assignment_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("assignmentprogress");
                        break;

                    case 16:
                        icon = "nav_icon_topic_progress";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("topicprogress");
                        break;

                    case 18:
                        icon = "nav_icon_studentattendance";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("studentattendance");
                        break;

                    case 21:
                        icon = "nav_icon_chats";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("chatroom");
                        break;

                    case 9:

                        icon = "nav_con_subevent";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesessionsub");
                        break;
                    case 19:

                        icon = "nav_icon_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 4:

                        icon = "nav_con_forum";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencediscussions");
                        break;
                    case 8:
                        icon = "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipants");
                        break;

                    case 10:
                        icon = "nav_conference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferences");
                        break;

                    case 6:
                        icon = "nav_con_poll";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencepoll");
                        break;

                    case 5:
                        icon = "conference_sur_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesurvey");
                        break;


                    case 47:
                        icon = "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communitymembers");
                        break;

                    case 48:
                        icon = "nav_communities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communities");
                        break;


                    case 49:
                        icon = "nav_mycommunities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mycommunities");
                        break;

                    case 50:
                        icon = "nav_myconference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myconference");
                        break;

                    case 36:
                        icon = "nav_add_content";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("addcontent_new");
                        break;

                    case 52:
                        icon = "live_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("liveclasses");
                        break;


                    case 53:
                        icon = "record_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myrecording");
                        break;

                    case 57:
                        icon = "nav_elibrary";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
                        break;

                    case 58:
                        icon = "nav_icon_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;

                    case 66:
                        icon = "nav_dash";
                        labelkey = getString(R.string.dashboard_text);

                        break;

                    case 55:
                        icon = "nav_compliance";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("compliance");
                        break;
                    case 61:
                        icon = "nav_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 60:
                        icon = "nav_home";
                        labelkey = getString(R.string.home_text);
                        break;
                    case 65:
                        icon = "nav_logout";
                        labelkey = getString(R.string.logout);
                        break;

                    case 62:
                        icon = "nav_teacher";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("teacher");
                        break;

                    case 64:
                        icon = "nav_results";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("results");
                        break;

                    case 63:
                        icon = "nav_fees";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("fees");
                        break;

                    // Unknown ids are logged and still shown, with the participant icon and the
                    // label "Default".
                    default:
                        MLog.warn("label id is ==== " + menuItems.get(count).getId() + " label key == " + menuItems.get(count).getLabelKey());
                        icon = "nav_con_participant";
                        labelkey = "Default";
                        break;
                }

                // getIdentifier returns 0 when no drawable has this name. getDrawable(0) then
                // throws, and the exception leaves this method because it is declared to throw.
                int resID = getResources().getIdentifier("@drawable/" + icon, null, getPackageName());

                // Only items flagged "1" go into the group's sub-menu, and only when one was
                // created. Other items go into the top-level menu.
                if (subMenu2 != null && menuItems.get(count) != null && menuItems.get(count).getSubMenuFlag() != null && menuItems.get(count).getSubMenuFlag().equalsIgnoreCase("1")) {
                    subMenu2.add(index, menuItems.get(count).getId(), Menu.FIRST, labelkey).setIcon(getResources().getDrawable(resID));
                    // The action view is set on the last sub-menu item, which is the item just
                    // added.
                    subMenu2.getItem(subMenu2.size() - 1).setActionView(R.layout.action_view);
                } else

                    menu.add(index, menuItems.get(count).getId(), Menu.FIRST, labelkey).setIcon(getResources().getDrawable(resID));

            }

            // One empty entry with id 0 is added after the last group: in its sub-menu if that
            // group has one, otherwise at the top level. No item case uses id 0.
            if(index ==(menuLabelList.size()-1)){
                // blank entry after the last group
                if(subMenu2!=null) {
                    subMenu2.add(0, 0, Menu.FIRST, "");
                }else {
                    menu.add(0, 0, Menu.FIRST, "");
                }
            }
        }

        navigationView.invalidate();

        // Id 19 is the item the switch labels as survey. It is hidden when EMAIL_LOGIN is 0, and
        // nothing happens when the menu has no such item.
        MenuItem menuEmailLogin = navigationView.getMenu().findItem(19);

        if(ApplicationConstantBase.EMAIL_LOGIN==0 && menuEmailLogin != null)
            menuEmailLogin.setVisible(false);
    }

    /**
     * Rebuilds the drawer menu from menuLabelList. Each group may become a titled submenu and each
     * module becomes one item with an icon.
     */
    private void renderMenuItemsKids() throws Exception {
        SubMenu subMenuCont;

        // Reads the navigation view set globally in setApplicationContextVariable, so that must
        // run before this.
        NavigationView mainNavigationView = ApplicationUtil.getMainNavigationView();
        Menu menu = mainNavigationView.getMenu();
        // Clearing happens only when some item is visible, so a menu holding only hidden items
        // keeps them and the new items are added after them.
        if (mainNavigationView.getMenu().hasVisibleItems()) {
            mainNavigationView.getMenu().clear();
        }
        for (int i = 0; i < menuLabelList.size(); i++) {

            // Reset for each group so a module of this group never lands in the previous group's
            // submenu.
            subMenuCont = null;
            // When the key is 2, no group headers are built, so every module of every group is
            // added to the top menu.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {

                // A submenu is made only when the group, its items and its label are all present;
                // otherwise subMenuCont stays null and the group's modules go to the top menu.
                if (menu != null && menuLabelList.get(i) != null && menuLabelList.get(i).getSection() != null && menuLabelList.get(i).getSection().getLabel() != null) {
                    int moduleId = menuLabelList.get(i).getSection().getModuleId();
                    String labelString;
                    // Id 24 and id 58 both take the "collaboration" label.
                    switch (moduleId) {
                        case 13:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                            break;

                        case 28:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("content");
                            break;
                        case 24:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                            break;
                        case 17:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("reporting");
                            break;
                        case 51:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("mlive");
                            break;
                        case 58:
                            labelString = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
                            break;



                        default:
                            labelString = menuLabelList.get(i).getSection().getLabel();
                            break;
                    }
                    // Falls back to the group's own label when the label map has no entry for the
                    // key.
                    if (labelString == null) {
                        labelString = menuLabelList.get(i).getSection().getLabel();
                    }
                    subMenuCont = menu.addSubMenu(labelString);
                }

            }

            // getSection must not be null; a null section throws out of this method to the caller.
            ArrayList<MenuEntry> moduleList = menuLabelList.get(i).getItems();
            for (int j = 0; j < moduleList.size(); j++) {
                printLog.logValue("module id is-- ", " === " + moduleList.get(j).getModuleId());
                String navigationName;
                // Maps the module id to a drawable name and a label. labelkey is a field, so after
                // rendering it holds the last module's label. A missing map entry yields a null
                // title.
                switch (moduleList.get(j).getModuleId()) {
                    case 27:
                        navigationName = "@drawable/" + "nav_icon_course_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("course");
                        break;
                    case 20:
                        navigationName = "@drawable/" + "nav_icon_calendar_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("calendar");
                        break;

                    case 16:
                        navigationName = "@drawable/" + "nav_icon_topic_progress_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("topicprogress");
                        break;

                    case 14:
                        navigationName = "@drawable/" + "nav_icon_quiz_progress_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("quizprogress");
                        break;
                    case 15:
                        navigationName = "@drawable/" + "nav_icon_assignment_progress_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("assignmentprogress");
                        break;

                    case 23:
                        navigationName = "@drawable/" + "nav_icon_message_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("message");
                        break;

                    case 19:
                        navigationName = "@drawable/" + "nav_icon_survey_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;

                    case 18:
                        navigationName = "@drawable/" + "nav_attendance_kids";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("studentattendance");
                        break;
                    case 12:
                        navigationName = "@drawable/" + "nav_icon_help_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
                        break;
                    case 26:
                        navigationName = "@drawable/" + "nav_icon_assignment_kid";
                        labelkey = ApplicationUtil.getLabelString(R.string.activityarea, new String[]{"assignments", "area"}, 2);
                        break;
                    case 21:
                        navigationName = "@drawable/" + "nav_icon_chats_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("chatroom");
                        break;
                    case 22:
                        navigationName = "@drawable/" + "nav_icon_forum_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("forum");
                        break;


                    case 66:
                        navigationName = "@drawable/" + "nav_dash";
                        labelkey = getString(R.string.dashboard_text);

                        break;

                    case 57:
                        navigationName = "@drawable/" + "nav_elibrary_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
                        break;

                    case 49:
                        navigationName = "@drawable/" + "nav_mycommunities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mycommunities");
                        break;

                    case 48:
                        navigationName = "@drawable/" + "nav_communities";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communities");
                        break;

                    case 25:
                        navigationName = "@drawable/" + "nav_icon_bookmark_kid";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("bookmark");
                        break;

                    case 50:
                        navigationName = "@drawable/" + "nav_myconference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myconference");
                        break;


                    case 10:
                        navigationName = "@drawable/" + "nav_conference";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferences");
                        break;

                    case 9:
                        navigationName = "@drawable/" + "nav_con_subevent";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesessionsub");
                        break;
                    case 6:
                        navigationName = "@drawable/" + "nav_con_poll";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencepoll");
                        break;


                    case 5:
                        navigationName = "@drawable/" + "conference_sur_nav";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesurvey");
                        break;

                    case 8:
                        navigationName = "@drawable/" + "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipants");
                        break;

                    case 4:
                        navigationName = "@drawable/" + "nav_con_forum";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencediscussions");
                        break;

                    case 1:
                        navigationName = "@drawable/" + "nav_con_org";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conforganizers");
                        break;

                    case 2:
                        navigationName = "@drawable/" + "nav_con_spon";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("confsponsors");
                        break;

                    case 47:
                        navigationName = "@drawable/" + "nav_con_participant";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communitymembers");
                        break;

                    case 55:
                        navigationName = "@drawable/" + "nav_compliance";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("compliance");
                        break;

                    case 36:
                        navigationName = "@drawable/" + "nav_add_content";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("addcontent_new");
                        break;

                    case 53:
                        navigationName = "@drawable/" + "live_record_kids";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myrecording");
                        break;

                    case 52:
                        navigationName = "@drawable/" + "live_nav_kids";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("liveclasses");
                        break;

                    case 60:
                        navigationName = "@drawable/" + "nav_home";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("home");
                        break;
                    case 65:
                        navigationName = "@drawable/" + "nav_logout";
                        labelkey = "Logout";
                        break;

                    case 62:
                        navigationName = "@drawable/" + "nav_teacher";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("teacher");
                        break;

                    case 63:
                        navigationName = "@drawable/" + "nav_fees";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("fees");
                        break;

                    case 64:
                        navigationName = "@drawable/" + "nav_results";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("results");
                        break;
                    case 61:
                        navigationName = "@drawable/" + "nav_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    case 58:
                        navigationName = "@drawable/" + "nav_icon_survey";
                        labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
                        break;
                    // Unknown ids are logged and still shown, with the participant icon and the
                    // title "Default".
                    default:
                        MLog.warn("label id is ==== " + moduleList.get(j).getModuleId() + " label key == " + moduleList.get(j).getLabel());
                        navigationName = "@drawable/" + "nav_con_participant";
                        labelkey = "Default";
                        break;
                }
                // getIdentifier takes the full "@drawable/name" form with no separate type and
                // returns 0 when no drawable has that name; getDrawable(0) then throws
                // Resources.NotFoundException and rendering stops.
                int imageResource = getResources().getIdentifier(navigationName, null, getPackageName());
                // Only modules whose level is "1" go into the group's submenu; every other module
                // lands in the top menu, even when a submenu exists.
                if (subMenuCont != null && moduleList.get(j) != null && moduleList.get(j).getLevel() != null && moduleList.get(j).getLevel().equalsIgnoreCase("1")) {
                    // Group id is the section index and item id is the module id, so a click can
                    // be told apart by module. Every item uses order 1, so items keep the order in
                    // which they are added.
                    subMenuCont.add(i, moduleList.get(j).getModuleId(), 1,
                            labelkey).setIcon(getResources().getDrawable(imageResource));
                    // The action view is set on the last submenu item, which is the item just
                    // added.
                    subMenuCont.getItem(subMenuCont.size() - 1).setActionView(R.layout.action_view);
                } else {
                    menu.add(i, moduleList.get(j).getModuleId(), 1,
                            labelkey).setIcon(getResources().getDrawable(imageResource));

                }

            }
            // After the last group a blank item with id 0 is appended, inside the last submenu
            // when one exists, otherwise in the top menu.
            if (i == menuLabelList.size() - 1) {
                if (subMenuCont != null) {
                    subMenuCont.add(0, 0, 1, "");
                } else {
                    menu.add(0, 0, 1, "");
                }
            }
        }
        mainNavigationView.invalidate();
        // findItem also searches submenus, so id 19 is found whichever menu it was added to.
        final MenuItem emailLogin = mainNavigationView.getMenu().findItem(19);

        // The item is absent when module 19 is not part of the menu.
        if (ApplicationConstantBase.EMAIL_LOGIN == 0 && emailLogin != null)
            emailLogin.setVisible(false);


    }

    /**
     * Sets Application level context values.
     */
    private void setApplicationContextVariable() {

        ApplicationUtil.getInstance().setActivityContext(this);
        // Uses the context field, which may differ from this; the next line stores the activity
        // itself.
        ApplicationUtil.setApplicatioContext(this.context);
        //this is activity context
        ApplicationUtil.context = this;
        ApplicationUtil.setAppNavigationView(leftForPro);
        ApplicationUtil.getInstance().setAppBarLayout(appBarLayout);

        ApplicationConstantBase.getPrefs(context);
        ApplicationConstantBase.setHelpGuidePref(context, false);
        ApplicationUtil.APPLICATION_STATE = true;

        //Set application level toolbar value.
        ApplicationUtil.getInstance().setToolbar(toolbar);

        // messages counter floating button

        ApplicationUtil.getInstance().setCounterText(floatingTextCounter);

        ApplicationUtil.getInstance().setFab(relativeLayoutFloating);


        // The fragment manager belongs to this activity instance, so this must run again for every
        // new Home.
        ApplicationUtil.setFragmentManager(getSupportFragmentManager());


        // renderMenuItemsKids reads this view back from ApplicationUtil, so it has to be set
        // before the menu is built.
        ApplicationUtil.setMainNavigationView(navigationView);


        //Set course filter view of the course fragment.
        ApplicationUtil.getInstance().setCourseTypeFilter(coursetTypeFilterLayout);
        //Set global drawer value
        ApplicationUtil.drawer = this.drawer;
    }

    /**
     * Sets Application level variable value from preference.
     *
     * @param settings Shared Preference.
     */
    private void setApplicationVarFromPref(SharedPreferences settings) {
        // Missing keys give an empty string, never null.
        ApplicationUtil.accessToken = settings.getString(ApplicationConstantBase.LOGIN_TOKEN, "");
        ApplicationUtil.userId = settings.getString(ApplicationConstantBase.LOGIN_USERID, "");
        // The parent id starts equal to the user id, read from the same key.
        ApplicationUtil.userIdParent = settings.getString(ApplicationConstantBase.LOGIN_USERID, "");

        //Fetch the user id for first time
        final UserEntity userEntity = new UserEntity();


        // Any exception here is printed and swallowed; fields not yet reached keep their earlier
        // values.
        try {

            // no user id in preference .that mean value needs to be read from DB
            if ((ApplicationUtil.userId != null && ApplicationUtil.userId.trim().isEmpty()) || ApplicationUtil.userId.equals("1")) {

                // user id of all entity needs to be initialize if there is not value in preference
                printLog.logValue("Fetch user id and set at application level and save in share prefrence", "");
                // Reached when the stored id is blank or "1". The id is read from the database
                // twice, once per field, and written back so later launches read it from
                // preferences.
                ApplicationUtil.userId = userEntity.getUserIdFromDB();
                ApplicationUtil.userIdParent = userEntity.getUserIdFromDB();
                printLog.logValue("User id fetcherd fron db", ApplicationUtil.userId);
                final SharedPreferences.Editor editor = settings.edit();
                editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId);
                editor.apply();
            }


            //Accesstoken is applicable for parent only.In case of other role is should be null.
            // This will be null in case of non parent role.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                // Only when the key is 3; for other keys the parent token and user name are left
                // as they were.
                ApplicationUtil.accessTokenParent = userEntity.getParentAccesToken();
                ApplicationUtil.userNameParent = settings.getString(ApplicationConstantBase.LOGIN_USERNAME, "");
            }


            ApplicationUtil.fname = settings.getString(ApplicationConstantBase.LOGIN_FIRSTNAME, "");
            ApplicationUtil.lname = settings.getString(ApplicationConstantBase.LOGIN_LASTNAME, "");
            ApplicationUtil.userName = settings.getString(ApplicationConstantBase.LOGIN_USERNAME, "");
            ApplicationUtil.password = settings.getString(ApplicationConstantBase.LOGIN_PASSWORD, "");
            ApplicationUtil.microsoftUserName = settings.getString(ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME, "");
            // True only when the stored value is exactly "1"; a missing key gives false.
            ApplicationUtil.ALTERNATE_LOGIN = settings.getString(ApplicationConstantBase.ALTERNATE_LOGIN, "").equals("1");
            ApplicationUtil.kidscode = settings.getString(ApplicationConstantBase.KIDS_CODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One receiver handles all nine actions below, and a second one handles update progress. Both
     * must be created, along with receivers and localBroadcastManager, before this runs.
     */
    private void setBroadCastListeners() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.refresh.profilePic");
        intentFilter.addAction("com.loadcourse");
        intentFilter.addAction("com.refreshuser_info");
        intentFilter.addAction("com.message_update.notification");
        intentFilter.addAction("com.refresh.syncdone");
        intentFilter.addAction("com.refresh.syncstarted");
        intentFilter.addAction("com.leftmenu.org");
        intentFilter.addAction("com.refresh.university");
        intentFilter.addAction("com.refresh.menu");
        // LocalBroadcastManager delivers only broadcasts sent inside this process. Calling this
        // method twice registers each receiver again and adds it to receivers a second time.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        receivers.add(broadcastReceiver);

        //register broadcast update
        localBroadcastManager.registerReceiver(updateBroadcast, new IntentFilter("com.updateapk.progress"));
        // Kept in receivers so both can be unregistered together.
        receivers.add(updateBroadcast);
    }


    /**
     * Method to customise the toggle listener for drawers which will show the menu badge counts
     */
    @SuppressWarnings("deprecation")
    private void setDrawerToggleListener() {
        // printLog, drawer, toolbar, navigationView and leftForPro must all be set before this
        // method is called.
        printLog.logValue("module set listener", " toggle listener called");
        // This constructor binds the handler to the calling thread's looper, so the method has to
        // run on the UI thread that owns the menu views.
        menuBadgeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A null or empty list leaves every badge unchanged. A group whose total is
                    // zero also keeps its old text, because it is never cleared.
                    if (countMenuData != null && countMenuData.size() > 0) {
                        int assignBadgeCount = 0;
                        int forumBadgeCount = 0;
                        int chatBadgeCount = 0;
                        int messageBadgeCount = 0;
                        int surveyBadgeCount = 0;
                        // sum the badge counts of each menu group over all entries
                        for (int k = 0; k < countMenuData.size(); k++) {
                            // Each entry holds a key at index 0 and a count string at index 1. For
                            // example, ("assign","2") and ("quiz","3") add up to 5 for item 26.
                            if (countMenuData.get(k).get(0).equals("assign") || countMenuData.get(k).get(0).equals("quiz")) {
                                // A count that is not a plain integer throws
                                // NumberFormatException, which skips every badge update after this
                                // entry.
                                assignBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("forum") || countMenuData.get(k).get(0).equals("discussionpost") || countMenuData.get(k).get(0).equals("forumdiscussion")) {
                                forumBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("chat")
                                    || countMenuData.get(k).get(0).equals("chatpost")) {
                                chatBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("message")
                                    || countMenuData.get(k).get(0).equals("participant")) {
                                messageBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("survey")
                                    || countMenuData.get(k).get(0).equals("questionnaire")) {
                                surveyBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }

                            switch (countMenuData.get(k).get(0)) {
                                case "course":
                                    assignTextView = (TextView) navigationView.getMenu().findItem(26).getActionView();
                                    assignTextView.setText(countMenuData.get(k).get(1));
                                    break;
                            }
                        }
                        // Runs after the loop, so a positive assign and quiz total replaces any
                        // text a "course" entry wrote into the item 26 view.
                        if (assignBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(26).getActionView();
                            assignTextView.setText(String.valueOf(assignBadgeCount));
                        }
                        if (forumBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(22).getActionView();
                            assignTextView.setText(String.valueOf(forumBadgeCount));
                        }
                        if (chatBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(21).getActionView();
                            assignTextView.setText(String.valueOf(chatBadgeCount));
                        }
                        if (messageBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(23).getActionView();
                            assignTextView.setText(String.valueOf(messageBadgeCount));
                        }
                        if (surveyBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(19).getActionView();
                            assignTextView.setText(String.valueOf(surveyBadgeCount));
                        }
                    }
                } catch (Exception e) {

                    // Null menu items, missing action views, short entries and bad counts all end
                    // here, leaving the badges as they were.
                    ApplicationUtil.loggerInfo(e);

                }
                // Returning false also lets the Handler's own handleMessage run.
                return false;
            }
        });
        myCustomToggleListener = new CustomDrawerToggle(this, drawer,
                drawerLayoutRight, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // when drawer is opened then we are hiding the keyboard.
                ApplicationUtil.hideSoftKeyboard((Activity) Home.this.context);
                // the menu item 29 is shown only to course creators.
                if (ApplicationUtil.checkApplicationPackage(Home.this.context)) {
                    // Visibility is set again on every open, so a change to the creator flag shows
                    // up the next time the drawer opens.
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                        MenuItem agreeDisagree = navigationView.getMenu().findItem(29);
                        if (agreeDisagree != null) {
                            agreeDisagree.setVisible(true);
                        }
                    } else {
                        MenuItem agreeDisagree = navigationView.getMenu().findItem(29);
                        if (agreeDisagree != null) {
                            agreeDisagree.setVisible(false);
                        }
                    }

                }
                checkAddBadgeCountOnMenuItem();
                // The left-drawer flag is set only while leftForPro is not visible.
                if (leftForPro.getVisibility() != View.VISIBLE) {
                    ApplicationUtil.isLeftNavigationDrawerOpened = true;
                    NavigationView navigationView = (NavigationView) drawerView.findViewById(R.id.nav_view);
                    ArrayList<MenuItem> menuItemArrayList = new ArrayList<>();
                }
            }
        };
        // setDrawerListener replaces any listener already set on the drawer, not adding to it.
        drawer.setDrawerListener(myCustomToggleListener);
        ApplicationUtil.getInstance().setDrawer(drawer);
        ApplicationUtil.getInstance().setContentToggle(myCustomToggleListener);
        ApplicationUtil.setHomeInstance(this);
        // Called after the listener is registered so the toggle indicator matches the drawer's
        // current state.
        myCustomToggleListener.syncState();
    }

	/**
	 * Creates every handler, starts the home-button watcher and colours the header.
	 * Handler(Callback) binds to the calling thread's Looper, so call this on a thread that has
	 * one. imgTalbevelHeader, imageViewLogo, mainLayoutLogin and toolbar must already be set,
	 * because the theming below uses them directly.
	 */
	private void setHandlers() {
		// Short and long home presses both set the same global flag.
		mHomeWatcher = new HomeWatcher(Home.this);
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
								FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
								fragmentTransaction.add(R.id.fragment_container,
										TalbevelSyncSummary.newInstance(
												TalbevelSyncSummary.class.getName(), null),
										null);
								fragmentTransaction.commit();
							} else if  (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY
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
							} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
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
					android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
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
									.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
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
						.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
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

    //endregion

    // Keeps every link inside the web view
    public class ClientWebView extends WebViewClient {

        private ClientWebView() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load the URL itself.
            return false;
        }
    }

    private void setListners() {

        promotionLinear.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelPromotionalFragment.newInstance(TalbevelPromotionalFragment.class.getName(), null), Home.this);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clears the shared DISABLE_BACK_PRESS flag before the dialog opens. The settings,
                // activity and search-settings handlers do the same.
                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                 showDialog();
            }
        });

        settingNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                // Lets the current fragment react before the screen changes. No fragment may be
                // selected yet, hence the null check.
                if (selectedFragment != null) {

                    selectedFragment.onLeftDrawerClicked(true);
                }

                ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), Home.this);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        activityNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                if (selectedFragment != null) {

                    selectedFragment.onLeftDrawerClicked(true);
                }

                if (ApplicationUtil.checkApplicationPackage(context)) {

                    ApplicationUtil.openClass(ActivityWallMainActivity.newInstance(ActivityWallMainActivity.class.getName(), null), Home.this);

                } else {

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "ActivityWallList", null);
                }

                drawer.closeDrawer(GravityCompat.START);
            }
        });

        if (coursetTypeFilter != null) {

            coursetTypeFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // isRightDrawerOpened must be set before the first click; a null value throws
                    // on unboxing.
                    if (isRightDrawerOpened){

                        drawerLayoutRight.closeDrawer(Gravity.RIGHT);

                    }else {

                        // Hides the navigation view and locks the left drawer closed before the
                        // right drawer opens.
                        navigationView.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        openDrawer(v.getId());
                    }
                }
            });
        }

        webView.setWebViewClient(new ClientWebView());

        // navigationItemSelected must be non-null here for the same unboxing reason. After this it
        // is always true.
        if (!navigationItemSelected) {

            navigationItemSelected = true;
        }
    }

    private void setOrganisationLogo(String organisationLogoUrl) {

        // The path is stored before anything is shown, whether empty or not, and apply writes it
        // asynchronously. A null path throws NullPointerException at equalsIgnoreCase below.
        SharedPreferences sharedPreferences = getSharedPreferences("UniversityLogo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logoPath",organisationLogoUrl);
        editor.apply();
            // With BUILD_CONFIG 0 and EMAIL_LOGIN 1, the image always comes from the university
            // logo file, whatever path was passed, and stays unchanged when that file is missing.
            // Otherwise an empty path gives the bundled header logo and a non-empty one is decoded
            // from disk.
            if (organisationLogoUrl.equalsIgnoreCase("")) {
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        File imgFile = ApplicationUtil.checkUniveristyLogoPath();

                        if (imgFile.exists()) {
                            // decodeFile returns null for an unreadable image, which clears the
                            // view.
                            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                            unversityLogo.setImageBitmap(myBitmap);
                        }
                    } else {
                        unversityLogo.setImageResource(R.drawable.universityheaderlogo);
                    }

                } else {
                    unversityLogo.setImageResource(R.drawable.universityheaderlogo);
                }

            } else {

                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        File imgFile =ApplicationUtil.checkUniveristyLogoPath();
                        if (imgFile.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                            unversityLogo.setImageBitmap(myBitmap);
                        }
                    } else {
                        unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                        Bitmap myBitmap = BitmapFactory.decodeFile(organisationLogoUrl);
                        // Layout params are in pixels, so the header logo becomes 100 px high.
                        // requestLayout applies the new height.
                        unversityLogo.getLayoutParams().height = 100;
                        unversityLogo.requestLayout();
                        unversityLogo.setImageBitmap(myBitmap);
                    }

                } else {

                    unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                    Bitmap myBitmap = BitmapFactory.decodeFile(organisationLogoUrl);
                    unversityLogo.getLayoutParams().height = 100;
                    unversityLogo.requestLayout();
                    unversityLogo.setImageBitmap(myBitmap);
                }
            }
    }

    private void setSearchView() {

        CustomAnimatedImageButton searchButton=(CustomAnimatedImageButton) findViewById(R.id.searchbtnmain);
        topHeaderText=(SimpleAlphaAnimatedTextView) findViewById(R.id.topHeaderText);
        // Key 4 switches the header and search controls to the _kid drawables.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4)
        {
            // The MAVERICKS check wins over the bundle check, so the order of these tests matters.
            if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS))
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.mav_color));
            }
            else if(ApplicationUtil.checkApplicationBundle(context)==2||
                    ApplicationUtil.checkApplicationBundle(context)==3||
                    ApplicationUtil.checkApplicationBundle(context)==4||
                    ApplicationUtil.checkApplicationBundle(context)==5)
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.edcoach_dark));
            }
            else
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.color_orange));
            }
            searchButton.setBackgroundResource(R.drawable.search_header_top_kid);
        }
        else {
            topHeaderText.setTextColor(getResources().getColor(R.color.white));
        }

        CustomAnimatedImageButton backButton=(CustomAnimatedImageButton) findViewById(R.id.searchBackbtn);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        ApplicationUtil.getInstance().setViewSwitcher(viewSwitcher);
        searchView = (SearchView) findViewById(R.id.searchViewInCourseList);
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4) {

            searchView.setQueryHint(Html.fromHtml(new StringBuilder("<font color = #6a6a6a>")
                    .append(getResources().getString(R.string.your_str))
                    .append("</font>")
                    .toString()));
            backButton.setBackgroundResource(R.drawable.back_in_search_kid);
            // Looks up the platform's internal SearchView text and close-button ids by name. The
            // casts assume both views exist in the SearchView layout.
            int searchIconId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView search_text = (TextView) searchView.findViewById(searchIconId);
            search_text.setTextColor(Color.BLACK);

            int close_button_id = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView search_close=(ImageView) searchView.findViewById(close_button_id);
            search_close.setImageResource(R.drawable.close_button_search_kid);
        }

        searchView.setQueryHint(Html.fromHtml(new StringBuilder("<font color = #6a6a6a>")
                .append(getResources().getString(R.string.your_str))
                .append("</font>")
                .toString()));
        ApplicationUtil.getInstance().setGlobalSearchView(searchView);
        viewSwitcher.setOutAnimation(context, R.anim.right_to_left);
        viewSwitcher.setInAnimation(context, R.anim.left_to_right);

        // Binds to the looper of the thread that runs setSearchView. Returning false lets
        // Handler.handleMessage run after the callback as well.
        searchHandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen","search handler called");
                // A null or empty result list shows the invalid-search alert. The progress dialog
                // is dismissed here only on this branch.
                if(searchDataMainList!=null &&  !searchDataMainList.isEmpty()) {

                    showSelectedSearchList();
                }
                else {

                    String operationMessage =getResources().getString(R.string.INVALID_SEARCH_ALERT);
                    displayBlankSerchAlert(operationMessage);
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }
                return false;
            }
        });

        errorhandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen","error handler called");
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR));

                return false;
            }
        });

        // Shows the full header text in a tooltip below the header, or hides it again
        topHeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tipWindow = new TipWindow(Home.this);
                tipWindow.displayTime = 4000;
                tipWindow.messageView.setText(topHeaderText.getText());
                if (tipWindow.popupWindow == null || !tipWindow.popupWindow.isShowing()) {
                    tipWindow.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.popupWindow.setOutsideTouchable(true);
                    tipWindow.popupWindow.setTouchable(true);
                    tipWindow.popupWindow.setFocusable(true);
                    tipWindow.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    tipWindow.popupWindow.setContentView(tipWindow.contentView);
                    int[] location = new int[2];

                    v.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    int xRight = location[0] + v.getWidth();
                    int yBottom = location[1] + v.getHeight();
                    Rect anchorRect = new Rect(x, y, xRight, yBottom);

                    tipWindow.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int popupHeight = tipWindow.contentView.getMeasuredHeight();
                    int popupWidth = tipWindow.contentView.getMeasuredWidth();
                    // Centres the tip horizontally on the header and puts its top at the header's
                    // vertical middle. Example: a header at x 40, y 50, 200 wide and 40 high has
                    // centerX 140, so a 120 px wide tip lands at x 80. Its y is 90 minus 20, which
                    // is 70.
                    x = anchorRect.centerX() -popupWidth / 2;
                    y = anchorRect.bottom -anchorRect.height() / 2;
                    tipWindow.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
                    // After displayTime (4000 ms), the tip window's own handler receives message
                    // 100.
                    tipWindow.handler.sendEmptyMessageDelayed(100, tipWindow.displayTime);
                } else {
                    if (tipWindow.popupWindow != null && tipWindow.popupWindow.isShowing()) {
                        tipWindow.popupWindow.dismiss();
                    }
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("View Switcher", "clickedIn");
                // Any open drawer is hidden before the header switches to the search bar.
                if(myCustomToggleListener.isAnyDrawerVisible()) {
                    myCustomToggleListener.hideDrawer();
                }
                // Moves to the search child. The back button's showPrevious returns to the header,
                // using the animations set above.
                viewSwitcher.showNext();
                // Clears any old query, then un-iconifies and focuses the field so it opens ready
                // for typing. setIconifiedByDefault comes before setIconified(false) so the
                // expanded state is kept.
                searchView.setQuery("", false);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewSwitcher.showPrevious();
            }
        });

        searchSettingBtn=(CustomAnimatedImageButton) findViewById(R.id.settingbtn);
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4) {

            searchSettingBtn.setBackgroundResource(R.drawable.setting_topic_menu_kid);
        }

        // moduleCheckboxList must already exist. Each call appends these three entries again.
        moduleCheckboxList.add("Course");
        moduleCheckboxList.add("Quiz");
        moduleCheckboxList.add("Forum");

        // Every search category starts switched on.
        selectedTopicFlag = true;
        selectedQuizFlag = true;
        selectedAssignFlag = true;
        selectedSurveyFlag = true;
        selectedForumFlag = true;
        selectedCourseFlag = true;
        selectedMessageFlag = true;
        selectedAdminMessageFlag = true;
        selectedParticipantNameFlag = true;
        selectedAdminParticipantNameFlag = true;

        searchSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showCustomSearchDialog();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                // Returning true marks the submit as handled, so SearchView does not fire its
                // default search intent. The search runs only on submit; text changes do nothing.
                return true;
            }

            public void callSearch(String query) {

                searchValidRecords(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    private void setServiceUrlFromDB() {

        // Must be assigned before the thread starts, since the worker posts to it. It binds to the
        // looper of the thread running this method, so the logo and theme updates run there rather
        // than on the worker.
        universityThemeHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Prefers the stored university logo file when it exists.
                if(ApplicationUtil.checkUniveristyLogoPath().exists()) {
                    setUniversityLogo(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                } else {
                    setUniversityLogo("");
                }

                setUniversityTheme();
                return false;
            }
        });

        MLog.warn("Fetching the server url from DB");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Runs on the worker thread, so the database read stays off the thread that
                    // called this method. Entries 0 to 3 are read by position. A list with one to
                    // three entries throws IndexOutOfBoundsException partway; the catch below
                    // swallows it after the earlier constants were already overwritten, and no
                    // message is sent.
                    ArrayList<String> universityUserDetails = new UserEntity().universityUserCheck(context);

                    if (universityUserDetails.size() > 0) {

                        // An empty first entry keeps the current SERVICE_URL, yet serverUrl below
                        // still takes that empty value.
                        if (!universityUserDetails.get(0).isEmpty()) {

                            ApplicationConstantBase.SERVICE_URL = universityUserDetails.get(0);
                        }

                        ApplicationConstantBase.TO_EMAIL_ID = universityUserDetails.get(1);
                        // A null third entry throws NullPointerException on trim, which ends the
                        // update through the catch.
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = universityUserDetails.get(2).trim();

                        // A null fourth entry keeps the previous SUBMISSION_MODE.
                        if (universityUserDetails.get(3) != null) {

                            ApplicationConstantBase.SUBMISSION_MODE = universityUserDetails.get(3);
                        }

                        serverUrl =universityUserDetails.get(0);
                        // Reached only when every read succeeded. An empty list or an exception
                        // means the logo and theme are never refreshed.
                        universityThemeHandler.sendEmptyMessage(0);
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                    MLog.warn("Exception while fetching the server url from DB");
                }
            }
        });

        thread.start();
    }

    private void setUniversityLogo(String imagePath) {

        // Outside EMAIL_LOGIN 1 neither image changes; only the menu icons are tinted.
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {

            unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
            File imgFile = new  File(imagePath);
            // A missing file falls back to the bundled logos for both imgTalbevelHeader and the
            // university header logo.
            if(imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                // The same bitmap is shown in both views.
                imgTalbevelHeader.setImageBitmap(myBitmap);
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                imgTalbevelHeader.setImageResource(R.drawable.universitylogo);
                unversityLogo.setImageResource(R.drawable.universityheaderlogo);
            }
        }

        tintNavigationMenuIcon();
    }


    void updateTalbevelFunction() {
        // The static lists are replaced before the update screen opens, so a new parse does not
        // append to old results.
        TalbevelParseApkQueriesXML.finalTagArrayList = new ArrayList<>();
        TalbevelParseApkQueriesXML.finalQueryArrayList = new ArrayList<>();
        try {
            MLog.warn("apk update inside start update process function");
            Bundle bundle = new Bundle();
            bundle.putString("fromActivity", "btnUpdate");
            bundle.putBoolean("fromFailUpdate", true);
            bundle.putBoolean("frombackground", false);
            ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(), "TalbevelUpdateApk", bundle);
        }catch(Exception e){
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }


    /** This function will handle only those scenario when we would be navigating on esp*/
    private void whileNavigateonESP(){

        /** for tablet, new course selection fragment, if the selection is true*/
        SharedPreferences sp = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Tablet signup takes priority. Otherwise key 1 opens the merged teacher list, and every
        // other key opens the session format screen.
        boolean checkBool = Boolean.valueOf(sp.getBoolean("TABLET_SIGNUP", false));
        if (checkBool) {
            ApplicationUtil.openClassFinishTeacher(this, "TalbevelSelectCourseTypeTabFragment", null);
        } else {
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.DEFAULT_DIFFERENCE_KEY) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
            }


        }
        // Set on every path, so later code treats the app as no longer on its first run.
        ApplicationUtil.IS_FIRST = "no";
    }


    private void settingUpGlobalEssentialVar() {

         // Only this build and login combination reads the stored server settings; otherwise only
         // the menu tint below runs.
         if(ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN ==1) {
            SharedPreferences sp;
            sp = getSharedPreferences("central_activtaed", 0);
            MLog.warn("We have the shared preference here on resume" + sp);
            serverUrl = sp.getString("server_url", "");
            String support_email = sp.getString("support_email", "");
            String theme_color = sp.getString("theme_color", "");
            String usersubmissionmode = sp.getString("submissionMode", "");
            // These two values are parsed with no catch of their own, so each stored value must be
            // a whole-number string. The defaults of 900 and 1 apply only when the key is absent.
            ApplicationConstantBase.commonAttendanceTime = Integer.parseInt(sp.getString("attendance_time", "900"));
            ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = Integer.parseInt(sp.getString("alternate_login_visible", "1"));
            MLog.warn("What we got server url resume" + serverUrl);
            MLog.warn("What we got server url is empty resume" + serverUrl.isEmpty());

            // With no stored server URL the global settings are left as they are and the URL is
            // taken from the database instead.
            if (!serverUrl.isEmpty()){
                ApplicationConstantBase.SERVICE_URL = serverUrl;
                ApplicationConstantBase.TO_EMAIL_ID = support_email;
                // Trimmed because Color.parseColor rejects surrounding whitespace.
                ApplicationConstantBase.APPLICATION_COLOR_THEME = theme_color.trim();
                ApplicationConstantBase.SUBMISSION_MODE = usersubmissionmode;
                if (ApplicationUtil.checkUniveristyLogoPath().exists())
                    setUniversityLogo(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                else
                    setUniversityLogo("");
                // This must follow the assignments above, since the theme reads
                // APPLICATION_COLOR_THEME and SERVICE_URL.
                setUniversityTheme();
               }else{
                setServiceUrlFromDB();
            }
         }
        // The tint runs on every path, and a failure in it is logged without stopping the caller.
        try{ tintNavigationMenuIcon();}catch(Exception e){ApplicationUtil.loggerInfo(e);}
    }


    private void startManualSync() {
        final Handler h = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The sync starts 500 ms later and only if a connection is present at that
        // moment.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ApplicationUtil.checkInternetConn(context)) {
                        MLog.warn("Jordan Sync check Home startManualSync() ");
                        // The flag is set before the event fires, so subscribers read it as a
                        // manual sync.
                        ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                        SyncEventManager.getInstance().fireSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, context);
                    }
                }catch(Exception e){
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }, 500L);

    }


    private void stopSyncInBackground() {
        // Shutdown runs on its own thread so the calling thread does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationUtil.shutDownSync(context);
            }
        }).start();
    }

    private void unRegisterInternetIntent() {
        try {
            // unregisterReceiver throws when the receiver is not registered. Catching it keeps a
            // second call from crashing.
            unregisterReceiver(internetRecieverForNaugatAndAbove);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**set alarm
     *@param seconds the seconds from now after which the alarm fires
     */
    public void clickOnPopUpAlarm(long seconds) {
        // The seconds are turned into milliseconds and added to the wall clock, so 30 fires at now
        // + 30000 ms. RTC_WAKEUP wakes the device at that time. am and pi must already be set. A
        // later call with an equal PendingIntent replaces the earlier alarm rather than adding a
        // second one.
        am.set(AlarmManager.RTC_WAKEUP, (seconds*1000) + System.currentTimeMillis(), pi);
    }


    private void setUniversityTheme(){
        // view must be set before this runs. This lookup sits outside the try, so a null view is
        // not caught here.
        final CustomAnimatedLinearLayout drawerLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.left_nav_drawer_header);
        try {
            //Here setting the color theme
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                // The catch at the end of this method then skips the rest of the theming, and
                // views already coloured keep their new colour.
                mainLayoutLogin.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                // Key 4 always gets a white toolbar whatever the theme colour. Key 3 uses
                // mav_color when the service URL contains MAVERICKS.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    MLog.warn("setting toolbar color here -7");
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));//for kids white color
                } else {
                    MLog.warn("setting toolbar color here -8");
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS))
                        {
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                        }
                        else
                        {
                             toolbar.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                             imgTalbevelHeader.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                        }
                    }
                    else{
                    toolbar.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    imgTalbevelHeader.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    }
                }
                // Key 4 uses background drawables, chosen first by the service URL and then by
                // bundle values 2 to 5. Every other key gets the theme colour.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
                    } else if (ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3 || ApplicationUtil.checkApplicationBundle(context) == 4 || ApplicationUtil.checkApplicationBundle(context) == 5) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
                    } else {
                        headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);
                    }
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    headerRelativeLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                } else {
                    headerRelativeLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }

            }
            else {

                // With no theme colour, resource colours stand in. Key 5's header uses mav_color
                // rather than the header colour.
                mainLayoutLogin.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    MLog.warn("setting toolbar color here -9");
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));//for kids white color
                } else {
                    MLog.warn("setting toolbar color here -10");
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                         if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS))
                        {
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                        }
                        else {
                            toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                            imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                        }
                    }
                    else{
                    toolbar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                    imgTalbevelHeader.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                    }
                }
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
                    } else if (ApplicationUtil.checkApplicationBundle(context) == 2 || ApplicationUtil.checkApplicationBundle(context) == 3 || ApplicationUtil.checkApplicationBundle(context) == 4 || ApplicationUtil.checkApplicationBundle(context) == 5) {
                        headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
                    } else {
                        headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);
                    }
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.mav_color));
                } else {
                    headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
                }

            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /** Opens the assignment grade list or the submission detail screen for an assignment module. */
    public void OpenDetailActivity(String moduleType, boolean flagOnlineText, boolean flagUploadFile, String topicId, String serverId, String courseId, String courseName,
            String submitStatus, String gradeStatus, boolean lockStatus, int position, String lockMessage, String submitId, String teacherName, int gradeValue, int gradeMin, int gradeMax,
            boolean userFlagLock, String submissionInfo, String startDate, String endDate, int viewMode) {
        // moduleType is matched case-insensitively against "assignment" and "assign"; any other
        // value, or null, opens nothing. With submission info present, an unlocked user outside
        // view mode 1 gets the grade list. A locked user, or view mode 1, gets the submission
        // detail screen.
        if (submissionInfo != null && moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign"))) {
            if (!userFlagLock && viewMode != 1) {
                Boolean.valueOf(true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("flagOnlineText", flagOnlineText);
                bundle.putBoolean("flagUploadFile", flagUploadFile);
                bundle.putString("topicId", topicId);
                bundle.putString("serverId", serverId);
                bundle.putString("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putString("submitId", submitId);
                bundle.putString("teacherName", teacherName);
                bundle.putBoolean("userFlagLock", userFlagLock);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("moduleType", moduleType);
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAssignmentDetailGradeList", bundle);
            } else {
                Boolean.valueOf(true);
                Bundle bundle = new Bundle();
                bundle.putString("sendername", teacherName);
                bundle.putString("submitId", submitId);
                bundle.putString("assignId", serverId);
                // The grade is turned into a string here because the detail screen reads
                // ProgressValue as a string.
                bundle.putString("ProgressValue", "" + ApplicationUtil.getGradeMarksValue(gradeValue, gradeMin, gradeMax));
                bundle.putString("courseName", courseName);
                bundle.putString("moduleType", ApplicationUtil.getAssignmentType(flagUploadFile, flagOnlineText, this));
                bundle.putString("assignmentSubmitted", submitStatus);
                bundle.putString("topicId", topicId);
                bundle.putBoolean("flagOnlineText", flagOnlineText);
                bundle.putBoolean("flagUploadFile", flagUploadFile);
                bundle.putString("courseId", courseId);
                bundle.putString("submitStatus", submitStatus);
                bundle.putString("gradeStatus", gradeStatus);
                bundle.putBoolean("lockStatus", lockStatus);
                bundle.putString("lockMessage", lockMessage);
                bundle.putBoolean("userFlagLock", userFlagLock);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("moduleType", moduleType);
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSubmitAssignmentDetailActivity", bundle);
            }
        } else if (moduleType != null && (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign")) && submissionInfo == null) {
            Boolean.valueOf(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("flagOnlineText", flagOnlineText);
            bundle.putBoolean("flagUploadFile", flagUploadFile);
            bundle.putString("topicId", topicId);
            bundle.putString("serverId", serverId);
            bundle.putString("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putString("submitStatus", submitStatus);
            bundle.putString("gradeStatus", gradeStatus);
            bundle.putBoolean("lockStatus", lockStatus);
            bundle.putString("lockMessage", lockMessage);
            bundle.putString("submitId", submitId);
            bundle.putString("teacherName", teacherName);
            bundle.putBoolean("userFlagLock", userFlagLock);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putString("moduleType", moduleType);
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAssignmentDetailGradeList", bundle);
        }
    }

    public void alertFiveDayLogin() {
        try {
            UserEntity entity = new UserEntity();
            String lastAccessAlert = entity.getConfigurationInfoForAlert("lastAccessTime");
            // The dialog shows only when a non-blank value is stored. The access time is saved in
            // both branches, so the next check always sees a fresh value.
            if (lastAccessAlert != null && lastAccessAlert.trim().length() > 0) {
                Log.d("alertFiveDayLogin", "alertFiveDayLogin");
                showCustomDialog(lastAccessAlert);
                savelastAccessTime(entity);
            } else {
                savelastAccessTime(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        // The locale wrapper must be built before super, so the activity's resources resolve in
        // the saved language. MultiDex.install comes after super because the activity has no base
        // context before that call.
        Context newBase = LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base));
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    public void clearIntent() {
        // Removing the extra means a later read of this intent no longer finds a fragment name to
        // act on.
        getIntent().removeExtra("fragmentname");
    }

    public void displayBlankSerchAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Back and outside taps do not dismiss this dialog; only the OK button does.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.show();
    }

    public void displayUserProfile() {
        // resDto must be set before this call. Key 4 opens the kids profile screen, key 3 the
        // parent screen, and every other key the general one.
        Bundle bundle = new Bundle();
        bundle.putString("firstname", resDto.getFirstName());
        bundle.putString("lastname", resDto.getLastName());
        bundle.putString("emailid", resDto.getEmail());
        bundle.putString("phoneno", resDto.getPhone1());
        bundle.putString("city", resDto.getCity());
        bundle.putString("country", resDto.getCountry());
        bundle.putString("Login", "");
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            ApplicationUtil.openClass(TalbevelKidsProfileEdit.newInstance(TalbevelKidsProfileEdit.class.getName(), bundle), this);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            ApplicationUtil.openClass(TalbevelParentProfileEdit.newInstance(TalbevelParentProfileEdit.class.getName(), bundle), this);
        } else {
            ApplicationUtil.openClass(TalbevelProfileEdit.newInstance(TalbevelProfileEdit.class.getName(), bundle), this);
        }
    }

    /** Returns the battery charge in percent from a battery status intent, or 0 if it is unknown. */
    public float getBatteryLevel(Intent intent) {
        printLog.logValue("home activity ", "Device Security getBatteryLevel called");
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        printLog.logValue("home activity ", "Device Security currentLevel--" + level + "--scale--" + scale);
        // The cast to float comes before the division, because int division would give 0 for any
        // level below scale (45 / 50 is 0). With level 45 and scale 50 this returns 0.9 × 100 =
        // 90.0. A missing level (-1) or a scale of 0 or less returns 0 instead of dividing by
        // zero.
        return level >= 0 && scale > 0 ? (float) level / scale * 100.0F : 0.0F;
    }

     @Override
    public void getSelectedFragmentName(int fragment, TalbevelDirectionHelpImplActivity fragmentInstance) {
        // The last fragment to report wins; each call overwrites the number and the listener.
        this.visibleFragment =fragment;
        this.fragmentInstance =fragmentInstance;
        iShowCaseViewListener = fragmentInstance;
        if(fragment ==8)
            iShowCaseViewListener = fragmentInstance;
    }

    @Override
    public void initializeIshowCaseListener(TalbevelDirectionHelpImplActivity fragmentInstance) {
         keyDownListener =fragmentInstance;
    }

    public boolean isReceiverRegistered(BroadcastReceiver receiver) {
        // The check uses equals against the tracked list only, so it reflects what was added to
        // receivers, not what the system holds. receivers must not be null.
        boolean isRegistered = receivers.contains(receiver);
        printLog.logValue(Home.class.getSimpleName(), "is receiver " + receiver + " registered? " + isRegistered);
        return isRegistered;
    }

    /**
     * Shows or hides the toolbar buttons and the right navigation list for the given screen key.
     */
    public void kidsSwitchFunction(int mBuildConfigKey, boolean kidSafeTag) {
        // Each case sets the views for one screen key. A view a case does not touch keeps whatever
        // state an earlier call left. courseListView, coursetTypeFilterLayout, webView, the drawer
        // lock and the navigation header change only in the few cases that name them.
        switch (mBuildConfigKey) {
            case 1:
                if (ApplicationConstant.THIRD_PART_INVOKE) {
                    if (ApplicationConstantBase.FILE_OPEN_CASE) {
                        printLog.logValue("home class", " open file of assignment");
                    } else {
                        // THIRD_PART_INVOKE is cleared only when FILE_OPEN_CASE is false. With
                        // FILE_OPEN_CASE true it stays set and this call only logs, so the next
                        // call takes the same path again.
                        ApplicationConstant.THIRD_PART_INVOKE = false;
                    }

                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);

                }

                // Both branches here set settingCourseButton and courseListView, so kidSafeTag
                // decides their final visibility, whatever the THIRD_PART_INVOKE branch above set.
                if (kidSafeTag) {

                    settingCourseButton.setVisibility(View.GONE);
                    courseListView.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);

                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                    settingCourseButton.setBackgroundResource(R.drawable.setting_notification_kid);
                    settingCourseButton.setContentDescription(getString(R.string.settings));
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    webViewFragmentButton.setBackgroundResource(R.drawable.forum_notification_kid);
                }
                break;

            case 64:

                // INVISIBLE keeps the button's space in the layout, while GONE, which most cases
                // use, removes it. Keys 64, 65, 42, 57, 61 and 62 rely on that difference.
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;
            case 65:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);

                break;
            case 7:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;
            case 3:
                // The course type filter layout is shown only when BUILD_CONFIG is 1 and hidden in
                // every other build.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    coursetTypeFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    coursetTypeFilterLayout.setVisibility(View.GONE);
                }
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;
            case 4:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 5:
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);

                break;
            case 6:
            case 185:
                // isMovedFromNavigationDrawer is a boxed Boolean, so it must be non-null before
                // any case that reads it runs, because unboxing null throws NullPointerException.
                // When it is true, it is reset to false and the selected course is cleared. This
                // makes the reset happen once per arrival rather than on every call.
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);
                webViewFragmentButton.setVisibility(View.GONE);

                // Cases 6, 185, 8, 12, 16, 34, 35, 81 and 179 give listCourses itself to the
                // adapter. Cases 14, 15, 36, 17, 18 and 19 give it a copy with rows added or
                // removed.
                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 8:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);
                // Unlike cases 6 and 185, this case also makes the course list visible.
                courseListView.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 10:
                settingCourseButton.setVisibility(View.GONE);

                break;

            case 11:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.forum_notification_kid);
                // Only the choice mode changes here. The adapter and the list's visibility stay as
                // an earlier call set them.
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 28:
                if (ApplicationUtil.isProfleEditFirstTime) {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);

                } else {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                }

                break;

            case 14:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);

                // This is a shallow copy. Inserting or removing rows changes only copyList and
                // never listCourses, but the inner row lists are the same objects in both.
                ArrayList<ArrayList<String>> copyList = new ArrayList<>(
                        listCourses);// copy the course list
                ArrayList<String> adminMessage = new ArrayList<>(); // adding
                // Administrator
                // message
                adminMessage.add(ApplicationUtil.getApplicatioContext()
                        .getResources()
                        .getString(R.string.right_navigation_admin_message_detail));
                // The added row is two strings: the resource text, then "-10". The personal event
                // and time table rows below take the same shape with "-20" and "-30".
                adminMessage.add("-10");

                // On an empty list, add(1, ...) and remove(0) would throw
                // IndexOutOfBoundsException, so an empty course list gets no extra row. With
                // exactly one row, add(1, ...) appends the new row at the end.
                if (!copyList.isEmpty()) {

                    if (ApplicationUtil.checkApplicationPackage(context)
                            && ApplicationConstantBase.BUILD_CONFIG == 1) {

                        // With [A, B, C], this branch replaces the first row and gives [Admin, B,
                        // C]. The else branch inserts after it and gives [A, Admin, B, C].
                        copyList.remove(0);
                        copyList.add(0, adminMessage);
                    } else {
                        copyList.add(1, adminMessage);
                    }

                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        copyList);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;
            case 15:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                // Key 3 gives INVISIBLE rather than GONE, so the button keeps its space in the
                // layout while unseen.
                if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY){
                    settingCourseButton.setVisibility(View.INVISIBLE);

                }else {
                    settingCourseButton.setVisibility(View.VISIBLE);

                }
                 webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> copyList_0 = new ArrayList<>(
                        listCourses);
                ArrayList<String> personalTitle_0 = new ArrayList<>();
                // This is the same "-20" row as in case 36, but with literal text instead of a
                // string resource.
                personalTitle_0.add("Personal Event");
                personalTitle_0.add("-20");

                if (!copyList_0.isEmpty()) {
                    copyList_0.add(1, personalTitle_0);
                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        copyList_0);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            case 36:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> copyList_1 = new ArrayList<>(
                        listCourses);
                ArrayList<String> personalTitle_2 = new ArrayList<>();
                personalTitle_2
                        .add(ApplicationUtil
                                .getApplicatioContext()
                                .getResources()
                                .getString(
                                        R.string.right_navigation_calander_personal_event_detail));
                personalTitle_2.add("-20");

                if (!copyList_1.isEmpty()) {
                    copyList_1.add(1, personalTitle_2);
                }
                // The time table row is inserted at index 2, right after the personal event row
                // added above. On a non-empty list that insert already ran, so the list has at
                // least two rows here and add(2) is in range. Example: [A, B] becomes [A,
                // Personal, B] and then [A, Personal, TimeTable, B]. [A] becomes [A, Personal,
                // TimeTable].
                if (ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    ArrayList<String> timeTableTitle = new ArrayList<>();

                    timeTableTitle.add("Time Table");
                    // The concatenation yields "-30", matching the two-string shape of the other
                    // added rows.
                    timeTableTitle.add("-" + "30");

                    // This repeats the check above. copyList_1 has only grown since, so the result
                    // is the same.
                    if (!copyList_1.isEmpty()) {
                        copyList_1.add(2, timeTableTitle);
                    }
                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        copyList_1);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;
            case 17:

                // Unlike the cases above, these keys never clear the selected course or read
                // isMovedFromNavigationDrawer.
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> copyList_2 = new ArrayList<>(
                        listCourses);

                if (!copyList_2.isEmpty()) {
                    // Only the copy loses its first row; listCourses keeps it. An empty list is
                    // left as it is.
                    copyList_2.remove(0);
                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        copyList_2);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 18:
            case 19:

                settingCourseButton.setVisibility(View.VISIBLE);

                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);

                ArrayList<ArrayList<String>> copyList_3 = new ArrayList<>(
                        listCourses);

                // Same rule as case 17: only the copy loses its first row, and an empty list is
                // skipped.
                if (!copyList_3.isEmpty()) {
                    copyList_3.remove(0);
                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        copyList_3);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 16:
                // A missing "notification_counter" reads as 0, which hides the FAB.
                // settingCourseButton is set VISIBLE again below whatever this check decides, so
                // only the FAB keeps its result.
                if (prefs.getInt("notification_counter", 0) != 0 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {

                    TextHelpers.setFabVisibility(View.VISIBLE);
                    settingCourseButton.setVisibility(View.VISIBLE);

                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                    settingCourseButton.setVisibility(View.INVISIBLE);
                }

                webViewFragmentButton.setVisibility(View.GONE);

                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);
                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 30:
                if (prefs.getInt("notification_counter", 0) != 0 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    TextHelpers.setFabVisibility(View.VISIBLE);
                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                }
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 12:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }

                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);

                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 9:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;


            case 34:
            case 35:
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton
                        .setBackgroundResource(R.drawable.course_notification_kid);
                webViewFragmentButton.setVisibility(View.GONE);
                // The selected course is cleared on every call here, not only when
                // isMovedFromNavigationDrawer is set. That flag is left untouched.
                ApplicationUtil.getInstance().setCourseSelected(null);
                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                break;

            case 20:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 21:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 22:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;


            case 13:
            case 23:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                // Only these two keys make webView visible. No case here hides it again.
                webView.setVisibility(View.VISIBLE);

                break;

            case 24:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 25:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 26:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 174:

                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.filters_kid);
                courseListView.setVisibility(View.VISIBLE);
                // The filters icon replaces the course icon, while the separate type filter layout
                // stays hidden.
                coursetTypeFilterLayout.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 175:
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.filters_kid);
                courseListView.setVisibility(View.VISIBLE);
                coursetTypeFilterLayout.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 27:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;


            case 29:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 31:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 32:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 37:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 38:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 39:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 40:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;
            case 41:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 43:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 44:


                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 45:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 46:
            case 47:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 49:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);

                break;

            case 53:
            case 54:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 55:
            case 56:
            case 58:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 59:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 42:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;
            case 60:

                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 57:
            case 61:
            case 62:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;

            case 75:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 76:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 77:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 78:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 79:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 80:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 82:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 84:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 86:
            case 87:
            case 88:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 89:
            case 90:
            case 91:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 93:
            case 94:
            case 95:
            case 105:
            case 106:
            case 107:
            case 152:
            case 157:
            case 172:
            case 187:
            case 212:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 81:
            case 179:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification_kid);
                rightNavigationCourseListAdapter = new CourseListAdapter(this,
                        listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 150:
                settingCourseButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.pin_share);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 205:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 33:
                // The drawer is locked closed. No case in this method unlocks it, so the lock
                // outlasts later calls.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
            case 96:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                leftForPro.setVisibility(View.VISIBLE);
                // The navigation header and menu group 0 are hidden. No case in this method shows
                // them again.
                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.GONE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, false);
                break;
            // Any key not listed hides both buttons. The course list, filter layout and web view
            // are left as they were.
            default:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Logs the user out: stops sync, resets the local database and notifies the logout handler.
     */
    public void logoutApp() {
        // A second call while the dialog is showing keeps the existing dialog but still starts
        // another logout thread.
        if (progressDialog != null && progressDialog.isShowing())
            printLog.logValue("module activity ", "logout progress dialog is already displayed");
        else
            progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.LOGOUT_PROGRESS_MSG));
        // Logout runs off the UI thread. The order is fixed: sync is shut down, then the database
        // is reset, then logoutProgressHandler is told. The receiver therefore only hears after
        // the reset has finished.
        Thread logoutUser = new Thread(new Runnable() {
            public void run() {
                ApplicationUtil.shutDownSync(context);
                do {
                    try {
                        // COURSE_FINDER_DONE only decides whether a log line is written; the break
                        // below runs on the first pass either way.
                        if (ApplicationConstantBase.COURSE_FINDER_DONE) {
                            printLog.logValue("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);
                        }
                        break;
                    } catch (Exception e) {
                        // Only reached if logging throws. errorhandler is sent message 0 and the
                        // loop tries again.
                        ApplicationUtil.loggerInfo(e);
                        errorhandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                } while (true);
                ActivityDbHelper.getInstance().resetDatabase();
                logoutProgressHandler.sendEmptyMessage(0);
            }
        });
        logoutUser.start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        printLog.logValue("home activity ", "apk install onActivityResult called---" + requestCode + "--resultCode-" + resultCode + "-data--" + data);
        // The super call is what passes the result on to any fragment that started the request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        //Here we set the back-press for the Drawer layout.
        try {
            // An open drawer takes priority: both drawers are closed and nothing else happens on
            // this press, even if only one was open.
            if (drawer.isDrawerOpen(GravityCompat.START) || drawerLayoutRight.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.START);
                drawerLayoutRight.closeDrawer(GravityCompat.END);
            } else if (selectedFragment != null && (selectedFragment.onBackPressedFragment() || selectedFragment.isBackTrue())) {

                if (visibleFragment == 10 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    super.onBackPressed();
                } else if (visibleFragment == 22) {
                    finish();
                } else if (visibleFragment == 170 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    super.onBackPressed();
                } else if (ApplicationUtil.DISABLE_BACK_PRESS) {
                    // Each of these static flags absorbs exactly one back press. It is cleared and
                    // nothing else happens, so the next press falls through to the later branches.
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                } else if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                } else if (ApplicationUtil.ASSIGNMENT_SUBMIT_BACK) {
                    ApplicationUtil.ASSIGNMENT_SUBMIT_BACK = false;
                } else if (ApplicationUtil.WHITE_BOARD_DRAWING) {
                    ApplicationUtil.WHITE_BOARD_DRAWING = false;
                } else if (ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK) {
                    ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK = false;
                } else if (ApplicationUtil.QUIZ_SUBMIT_BACK) {
                    ApplicationUtil.QUIZ_SUBMIT_BACK = false;
                } else if (ApplicationUtil.IS_COURSE_LIST_BACKPRESSED) {
                    ApplicationUtil.IS_COURSE_LIST_BACKPRESSED = false;
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                } else if (ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK) {

                } else if (ApplicationUtil.DISABLE_BACK_PRESS) {

                } else if (ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT) {

                } else if (ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT) {
                    ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT = false;
                } else if (visibleFragment == 76) {
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FROM_NOTIFICATION && (visibleFragment == 38 || visibleFragment == 10 || visibleFragment == 27 || visibleFragment == 32 || visibleFragment == 26 || visibleFragment == 7 || visibleFragment == 25)) {
                    ApplicationConstant.FROM_NOTIFICATION = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 64) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 93) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 65
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Credit")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Forum")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Chat")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("E library")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Online Quiz")) {
                    // Reached for screen 65 only when the header text matches none of the five
                    // listed pages, ignoring case. A null header throws, and the outer catch then
                    // swallows the press.
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 155 && ApplicationConstant.FROM_NOTIFICATION) {
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 32) {
                    super.onBackPressed();
                } else if (visibleFragment == 39 && isUpdateFailed()) {
                    finish();
                } else if (visibleFragment == 21) {
                    finish();
                } else if (visibleFragment == 172) {
                    finish();
                } else if (visibleFragment == 85) {
                    finish();
                } else if (visibleFragment == 210) {
                    super.onBackPressed();
                } else if (ApplicationConstantTeacher.BACK_PRESS_FROM__ASSIGNMENT_GRADE_PAGE && visibleFragment == 6) {
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 203 || visibleFragment == 204 || visibleFragment == 208 || visibleFragment == 15) {
                    Log.d("PharasivisibleFragment", visibleFragment + "");
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 3) {
                    // With a reference link open, back pops one level and clears the flag;
                    // otherwise the activity finishes.
                    if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        super.onBackPressed();
                    } else {
                        finish();
                    }
                } else if (visibleFragment == 205) {
                    finish();
                } else if (visibleFragment == 200) {
                    finish();
                } else if (visibleFragment == 211) {
                    finish();
                } else if (visibleFragment == 85) {
                    finish();
                } else if (visibleFragment == 107 && ApplicationUtil.isProfleEditFirstTime) {
                    finish();
                    // finish() does not stop this method, so the flag is still cleared on this
                    // same press.
                    ApplicationUtil.isProfleEditFirstTime = false;
                } else if (selectedFragment != null && selectedFragment.onBackPressedFragment() && selectedFragment.isBackTrue() && visibleFragment == 80) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 1) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 45) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 10) {
                    super.onBackPressed();
                } else {

                    // Launched with extras: notification launches go to the landing screen,
                    // otherwise the back stack or a Facebook-set source application decides
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        // A launch tagged "noti" always returns to the landing screen, whatever is
                        // on the back stack.
                        if (getIntent().getExtras().get("navigation_from") != null && getIntent().getExtras().get("navigation_from").equals("noti")) {
                            navigateLandingScreenBasedOnPackage();
                        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            // Change Fragment to previous Fragment
                            super.onBackPressed();
                        } else {
                            if (getIntent().getExtras().get("_fbSourceApplicationHasBeenSet") != null) {
                                super.onBackPressed();
                            } else {
                                navigateLandingScreenBasedOnPackage();
                            }
                        }
                    } else if (selectedFragment != null && selectedFragment.onBackPressedFragment()) {

                    } else {
                        super.onBackPressed();
                    }
                }

            } else if (visibleFragment == 25 || visibleFragment == 44
                    || visibleFragment == 20 || visibleFragment == 80
                    || visibleFragment == 58 || visibleFragment == 59) {
                // back press is ignored on these screens
            } else {
                // Reached when there is no selected fragment, or when it accepts neither back
                // check and the screen is not one of those listed above.
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception thrown by a fragment check or a navigation call ends up here. The
            // press then has no effect beyond being logged.
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Picks the font style matching the system font scale
        float scaleFactor = newConfig.fontScale;

        ApplicationUtil.disableSpotlightView();

        // A new loader is built on every configuration change, using the activity's context field.
        FontLoader fontLoader = new FontLoader(context);

        // The font scale is mapped to a style index in FontStyle's declaration order, so that enum
        // needs at least three constants. Up to 0.90 gives index 0, above 0.90 up to 1.18 gives
        // index 1, and above 1.18 gives index 2. For example, 0.85 gives 0, 1.0 and 1.15 give 1,
        // and 1.3 and 1.5 give 2.
        if (scaleFactor <= 0.90) {
            fontLoader.setFontStyle(FontStyle.values()[0]);
        } else if (scaleFactor > 0.90 && scaleFactor <= 1.05) {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        } else if (scaleFactor > 1.05 && scaleFactor <= 1.18) {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        } else if (scaleFactor > 1.18 && scaleFactor <= 1.40) {
            fontLoader.setFontStyle(FontStyle.values()[2]);
        } else if (scaleFactor > 1.40) {
            fontLoader.setFontStyle(FontStyle.values()[2]);
        } else {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        }
    }


    @Override
    public void onClick(View view) {
        // Both buttons do the same thing: openDrawer receives the clicked id, then the right-hand
        // drawer is opened.
        if (view.getId() == R.id.webView_fragment_button) {
            openDrawer(view.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == R.id.setting_course_button) {
            openDrawer(view.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        }
    }

	/**
	 * Order matters here: the logger is configured before it is fetched, and the layout is set
	 * before any view lookup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

        // The difference key is read again below. 4 also selects drawable header backgrounds, and
        // 3 adds the progress dialog and hides the counter and activity wall.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)== 4){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

		sharedPreferencesSignup = context.getSharedPreferences("signupdata",Context.MODE_PRIVATE);
		isTeacherApplication = ApplicationUtil.checkApplicationPackage(context);
		LogFileConfig mLogFileConfig = new LogFileConfig();
		// Builds <internal storage>/<FOLDER_NAME>/<LOG_FILE_NAME>. configure() runs before
		// getLogger so MLog writes to this file.
		mLogFileConfig.logFilePath = TextHelpers.builderOf(ApplicationUtil.getInternalStoragePath()).append(File.separator)
				.append(ApplicationConstant.FOLDER_NAME).append(File.separator)
				.append(ApplicationConstant.LOG_FILE_NAME).toString();
		mLogFileConfig.configure();
		MLog = Logger.getLogger(ApplicationUtil.class);
		
		// Every findViewById below returns null if it runs before this call.
		setContentView(R.layout.activity_main);
		leftForPro = (LinearLayout) this.findViewById(R.id.layout_for_proCourse);

		floatingTextCounter = (TextView)findViewById(R.id.floatingTextCounter);

		prefs = this.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);

		floatingTextCounter.setText(TextHelpers.builderOf("").append(prefs.getInt("notification_counter", 0)).toString());

		toolbar = (Toolbar)
		findViewById(R.id.toolbar);
		fab = (ImageButton) findViewById(R.id.fab);
		relativeLayoutFloating = (RelativeLayout) findViewById(R.id.floaingrelativeLayout);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView)findViewById(R.id.nav_view);
		// Header views live inside header 0 of the navigation view, so they are looked up on it,
		// not on the activity.
		view = navigationView.getHeaderView(0);
		settingNav =(CustomAnimatedImageViewLayout) view.findViewById(R.id.setting_nav_header);
		setSupportActionBar(toolbar);
        activityNav = (CustomAnimatedImageViewLayout) view.findViewById(R.id.activityWallNavigation);
        activityNavText = (CustomAnimatedTextView) view.findViewById(R.id.activitytxt);
		coursetTypeFilterLayout = (CustomAnimatedRelativeLayout) findViewById(R.id.coursetypefilterlayout);
		coursetTypeFilter = (LinearLayout) findViewById(R.id.coursetypefilter);
		appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		drawerLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout_right);

		// Locked closed means the right drawer cannot be swiped open by the user.
		drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navViewRight = (NavigationView) findViewById(R.id.nav_view_right);

		imageViewLogo = (ImageView)findViewById(R.id.imageViewLogo);
		mainLayoutLogin = (RelativeLayout) findViewById(R.id.mainlayoutlogin);
        imgTalbevelHeader = (ImageView)findViewById(R.id.imgMelimuheader);
        webViewFragmentButton = (ImageView)findViewById(R.id.webView_fragment_button);
		settingCourseButton = (ImageView)findViewById(R.id.setting_course_button);
        webView = (SimpleWebView) findViewById(R.id.webView_drawer);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		frameContent = (FrameLayout)findViewById(R.id.frame_content);
		promotionLinear = (LinearLayout) findViewById(R.id.promotionLinear);
        fragment_view = (FrameLayout) findViewById(R.id.fragment_view);
        courseListView = (ListView) findViewById(R.id.course_list_view);
        coursetypeexpandview = (ExpandableListView) findViewById(R.id.coursetypeExpandableListView);
		courseListView.setVisibility(View.VISIBLE);

		webViewFragmentButton.setOnClickListener(this);
		settingCourseButton.setOnClickListener(this);

        navigationView.setItemTextAppearance(R.style.CodeFont);
		navigationView.setNavigationItemSelectedListener(this);
        activitywallLinearlayout = (LinearLayout) view.findViewById(R.id.activitywall);
		headerRelativeLayout= (RelativeLayout) view.findViewById(R.id.headerrelativeparent);
		syncNavRunning = (CustomAnimatedTextView) view.findViewById(R.id.setting_badge);
		setHandlers();
		setListners();
		setApplicationContextVariable();
		// printLog stays null until this line, so the handler, listener and context setup above
		// cannot log through it.
		printLog = TextHelpers.createSink();
        localBroadcastManager =  LocalBroadcastManager.getInstance(this);

		if(ApplicationUtil.checkApplicationDifferenceKey(context)== ApplicationUtil.PARENT_DIFFERENCE_KEY){
			kidsDataProgressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.kidsDataProgress));
		}

		checkDeviceStorageCapacity();

		// Fall back to the default database folder when none has been set yet
		if (DBAdapter.dbFolderPath == null || DBAdapter.dbFolderPath.isEmpty()) {
			// Runs only when no folder is set yet. The path ends with a separator, e.g. "/data/x"
			// gives "/data/x/<FOLDER_NAME>/".
			DBAdapter.storagePath = ApplicationUtil.getInternalStoragePath();
			DBAdapter.dbFolderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME+ File.separator;
		}

		new PhoneCallListener(Home.this);
		Log.d("talbeVelLog", ""+ ApplicationUtil.getFragmentManager().executePendingTransactions());

        setApplicationLevelModuleLabel();

		new GetCourseData().execute();

		// Clear all notification from notification drawer
		try{
			// Failures here are only logged, so onCreate carries on without clearing the
			// notification.
			MLog.warn("apk on home screen oncreate cancel notification ");
			if (ApplicationUtil.getInstance().getNotificationUpdateInstance() != null){
				ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
			}

		}
		catch(Exception e){
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		// The counter shows only for a non-zero count and not under difference key 3. INVISIBLE
		// keeps its layout space.
		if(prefs.getInt("notification_counter", 0) != 0 && (ApplicationUtil.checkApplicationDifferenceKey(context)
				!= 3) ) {
			relativeLayoutFloating.setVisibility(View.VISIBLE);
		}
		else {
			relativeLayoutFloating.setVisibility(View.INVISIBLE);
		}

		printLog.logValue("module toogle"," module toggle listener called method");
		setDrawerToggleListener();

		// Click listeners are always set; touch listeners only when EMAIL_LOGIN is non-zero.
		if(ApplicationConstantBase.EMAIL_LOGIN != 0) {
			webViewFragmentButton.setOnTouchListener(this);
			settingCourseButton.setOnTouchListener(this);
		}

		if(ApplicationUtil.checkApplicationDifferenceKey(context)== 4) {
			// The service URL check wins over the bundle check. Bundles 2 to 5 get the edcoach
			// background and all others the kids background.
			if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
				headerRelativeLayout.setBackgroundResource(R.drawable.mav_background);
			} else {

				if (!(ApplicationUtil.checkApplicationBundle(context) == 2 ||
						ApplicationUtil.checkApplicationBundle(context) == 3||
						ApplicationUtil.checkApplicationBundle(context) == 4||
						ApplicationUtil.checkApplicationBundle(context) == 5)) {
					headerRelativeLayout.setBackgroundResource(R.drawable.kids_main_background);
				} else {
					headerRelativeLayout.setBackgroundResource(R.drawable.edcoach_main_background);
				}
			}
		} else {
			// changing the navigation header color
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				// The theme string must be a format Color.parseColor accepts, e.g. "#3F51B5", or
				// it throws.
				headerRelativeLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				headerRelativeLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.nav_header_apex_color));
			}
			tintNavigationMenuIcon();
		}

		if(ApplicationUtil.checkApplicationDifferenceKey(context) ==
				3){
			activitywallLinearlayout.setVisibility(View.INVISIBLE);
		}

		// The badge shows while any of the course, file or image sync flags is set.
		if(ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG ||
				ApplicationConstantBase.IMAGE_SYNC_FLAG) {
			syncNavRunning.setVisibility(View.VISIBLE);
		}
		else {
			syncNavRunning.setVisibility(View.GONE);
		}

		openDrawer(0);

		// Resets the parsed tag list on every creation of this screen.
		TalbevelParseApkQueriesXML.tagArrayList = new ArrayList<>();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ApplicationConstantBase.fileThreadBroadcast);

		IntentFilter intentFilter11 = new IntentFilter();
		intentFilter11.addAction("");


		printLog.logValue("HOME IN onCreate", "In Resume onCreate");

		loadUserProfile();

        setSearchView();

		setBroadCastListeners();

		checkForPlayStoreUpdate();
	}

	@Override
	public void onDestroy() {
        // Cleanup runs after super.onDestroy.
        super.onDestroy();
		printLog.logValue("HOME IN on Destroy", "In Destroy Executing is_first"+is_first);
        ApplicationConstantBase.setHomeButtonPressed(false);
		unRegisterInternetIntent();
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
		}
		
		try {

			// This receiver goes through the context, not LocalBroadcastManager, and is null when
			// never registered.
			if(mScreenStateReceiver!=null)
                context.unregisterReceiver(mScreenStateReceiver);
			
			// Only receivers recorded in the list are unregistered. Removing each one keeps a
			// later pass from unregistering it twice.
			if (receivers.contains(broadcastReceiver)) {
				localBroadcastManager.unregisterReceiver(broadcastReceiver);
				receivers.remove(broadcastReceiver);
			}
			if(receivers.contains(updateBroadcast)){
				localBroadcastManager.unregisterReceiver(updateBroadcast);
				receivers.remove(updateBroadcast);
			}

        	// The database is closed only when no sync flag, including SYNC_FLAG, is set, so a
        	// running sync keeps its instance.
        	if(!(ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG
        			|| ApplicationConstantBase.IMAGE_SYNC_FLAG || ApplicationConstantBase.SYNC_FLAG)){
                
                MLog.warn("user sync is running flags are inside if");
                // The close runs on its own thread so database I/O stays off the main thread. Its
                // errors are only logged.
                Thread dbDestroyThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBAdapter dbAdapter=DBAdapter.getInstance(context);
                        try {
                            // Opened first so closeDatabase and releaseDatabaseInstance act on an
                            // opened instance.
                            dbAdapter.openDatabase(context);
                            DBAdapter.closeDatabase();
                            DBAdapter.releaseDatabaseInstance();
                        } catch (SQLException ex) {
                            ApplicationUtil.loggerInfo(ex);
                        } catch (IOException ex) {
                            ApplicationUtil.loggerInfo(ex);
                        }
                    }
                });
                dbDestroyThread.start();
                
                MLog.debug("home screen starting bgnotfication service 2nd");
                
                // Both flags must be non-zero, meaning the email is confirmed and the terms are
                // accepted, and the user must not be a first-run user.
                if(isEmailIdConfirmed!=0 && isTermsAndconditionAccepted!=0)
                {
                    if(!is_first)
                        displaySyncStripWhileSyncRunning();
                    else
                        MLog.warn("inside else sync should not get start as its fresh user");
                }
                else{
                    MLog.warn("inside else sync should not get start as user profile is not verified");
                }
            }
        	else {
				MLog.warn("user sync is running flags are == COURSE_SYNC_FLAG == "+ApplicationConstantBase.COURSE_SYNC_FLAG
						+" FILE_SYNC_FLAG ==  "+ApplicationConstantBase.FILE_SYNC_FLAG +" IMAGE_SYNC_FLAG == "
						+ApplicationConstantBase.IMAGE_SYNC_FLAG + " SYNC_FLAG ==  "+ApplicationConstantBase.SYNC_FLAG);
			}

		} catch (Exception e) {
			printLog.logException(e);
		}
	}
    @Override
    public boolean onNavigationItemSelected(@NonNull  MenuItem item) {
        // The current fragment is notified before anything else runs, so it sees the drawer click
        // before any new screen opens.
        if(selectedFragment != null) {
            selectedFragment.onLeftDrawerClicked(true);
        }
        // Either way the flag ends false, so picking any drawer item always leaves reference-link
        // mode and the back-press block switched off.
        if(ApplicationUtil.IS_REFRENCE_LINK_ACTIVE){
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE =false;
        }
        if(ApplicationUtil.DISABLE_BACK_PRESS){
            ApplicationUtil.DISABLE_BACK_PRESS =false;
        }
        // Menu item IDs are plain numbers set when the menu is built, so renumbering an item there
        // means changing its case here too. IDs with no case, such as 3, 7 or 11, reach default
        // and only run the drawer call after the switch.
        switch (item.getItemId())
        {
            case 1: {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Menu Conference Contactus", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "ConferenceContactUs", null);
                break;
            }
            case 2: {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference Sponsor List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceSponsorList", null);
                break;
            }
            case 4:
            {
                // Cases 4, 20, 21, 22, 23, 25, 26 and 34 set this to true. No case here sets it
                // back.
                isMovedFromNavigationDrawer = true;
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference Forum Discussion", "Home Screen", "", "", "action_performed");
                }
                // Cases 4 and 22 open the same forum list and differ only in the analytics label.
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null), this);
                break;
            }
            case 5:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen", "", "", "action_performed");
                }
                // Cases 5 and 19 open the same survey screen and send the same label. Case 19
                // opens the screen before logging.
                ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(),null),this);
                break;
            }
            // This case sends no analytics event.
            case 6:
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "AppointmentList", null);
                break;
            case 8:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference participant List", "Home Screen", "", "", "action_performed");
                }
                Bundle bundle = new Bundle();
                bundle.putString("AllEvent","yes");
                bundle.putString("previousfragment","Left Menu");
                ApplicationUtil.openClass(TalbevelConferenceParticipantListActivity.newInstance(TalbevelConferenceParticipantListActivity.class.getName(), null), this);
                break;
            }
            case 9:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Session List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "SessionFormatCourse",null);
                break;
            }
            case 10:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Conference List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceListNavigator",null);
                break;
            }
            case 12:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Help", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(HelpDescription.newInstance("FROM_HELP",null),this);
                break;
            }
            case 14:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Quiz/Assignment Progress", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(TalbevelUserQuizProgressGraph.newInstance(TalbevelUserQuizProgressGraph.class.getName(), null),this);
                break;
            }
            case 15:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Activity Progress", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(TalbevelUserProgressGraph.newInstance(TalbevelUserProgressGraph.class.getName(), null),this);
                break;
            }
            case 16:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Topic Progress", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(TalbevelCourseTopicProgressActivity.newInstance(TalbevelCourseTopicProgressActivity.class.getName(), null),this);
                break;
            }
            // Both branches open the same screen, and only the analytics label depends on
            // checkApplicationPackage. The cast needs context to be an AppCompatActivity; any
            // other Context throws ClassCastException here.
            case 18:
                checkInternet(context);
                if(ApplicationUtil.checkApplicationPackage(context))
                {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Attendance", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), (AppCompatActivity) context);
                }
                else {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Mark Attendance", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), (AppCompatActivity) context);
                }
                break;
            case 19:
            {
                ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(),null),this);
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen", "", "", "action_performed");
                }
                break;
            }
            case 20:{
                isMovedFromNavigationDrawer = true;
                // The calendar receives "All" under the calenderCourseName key.
                Bundle bundle = TextHelpers.bundleOnePair("calenderCourseName", "All");
                ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle), this);
                if(selectedFragment != null){
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Calendar","Home Screen","","","action_performed");
                }
                break;
            }
            case 21:
            {
                isMovedFromNavigationDrawer = true;
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Chat", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null), this);
                break;
            }
            case 22:
            {
                isMovedFromNavigationDrawer = true;
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Forum", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null), this);
                break;
            }
            case 23:
            {
                isMovedFromNavigationDrawer = true;
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Message & Alert", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                    }
                });
                ApplicationUtil.getFragmentManager().executePendingTransactions();
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), this);
                break;
            }
            case 25: {
                isMovedFromNavigationDrawer = true;
                ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), null),this);
                if(selectedFragment != null){
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Bookmark","Home Screen","","","action_performed");
                }
                break;
            }
            case 26:
            {
                // drawer.closeDrawer(Gravity.START) runs here before navigating, and runs again after the
                // switch.
                drawer.closeDrawer(Gravity.START);
                isMovedFromNavigationDrawer =true;
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout", null);
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Assignment & Quiz", "Home Screen", "", "", "action_performed");
                }
                break;
            }
            case 27:
                // The package check wins over the difference key. Key 5 gives the teacher list
                // even when the package check fails, while key 4 and every other key give the kids
                // list. The difference key may be read twice.
                if(ApplicationUtil.checkApplicationPackage(context)) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherCourseListFragment", null);
                } else if(ApplicationUtil.checkApplicationDifferenceKey(context)==4){
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", null);
                } else if(ApplicationUtil.checkApplicationDifferenceKey(context)==5){
                    // This passes the activity itself rather than the context field, as cases 29,
                    // 33, 36, 37, 38 and 55 also do.
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelTeacherCourseListFragment", null);
                }
                else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsCourseListFragment", null);
                }
                if(selectedFragment != null){
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Course List","Home Screen","","","action_performed");
                }
                break;
            case 29:{
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Menu Create Course", "Home Screen", "", "", "action_performed");
                }
                 ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelSelectCourseTypeTabFragment", null);
                break;
            }
            case 30:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Add Content", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelAddContentActivity", null);
                break;
            }
            case 31:
            {
                // One ID covers two labels. The branch is chosen by comparing the shown title with
                // the string resource, so a title that does not match that text exactly takes the
                // else path.
                if (item.getTitle().toString().equals(getString(R.string.str_esp_menu_request_enrollment))) {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Course Enrollment", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);
                } else {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Request for Enrollment", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openClass(TalbevelRequestForEnrollment.newInstance(TalbevelRequestForEnrollment.class.getName(), null), this);
                }

                break;
            }
            case 32:
            {
                // These are static fields, not a bundle. They must be set before the screen is
                // opened, and they stay set for any later screen that reads them.
                ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = getString(R.string.esp_for_enrollment);
                ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "course/";
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelExternalPageWebView", null);
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Enroll Student", "Home Screen", "", "", "action_performed");
                }
                break;
            }
            case 33:
                ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelResultTabFragment", null);
                if(selectedFragment != null){
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Result","Home Screen","","","action_performed");
                }
                break;
            case 34:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Live Class", "Home Screen", "", "", "action_performed");
                }
                isMovedFromNavigationDrawer = true;
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLiveClassesFragment", null);
                break;
            }
            case 35:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav FAQs", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openClass(HelpDescription.newInstance("FROM_FAQS",null),this);
                break;
            }
            // This case sends no analytics event and passes the activity itself.
            case 36:
                ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelAddContentActivity", null);
                break;
            case 37:
                // The connection is checked first. When offline, only the alert is shown; no
                // analytics event is sent and no screen opens.
                if(ApplicationUtil.checkInternetConn(context)) {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Professional Course List", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelProCourseListFragment", null);
                } else {
                    ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
                }
                break;
            case 38:
                // The rule from case 37 applies here too: offline shows the alert and nothing
                // else.
                if(ApplicationUtil.checkInternetConn(context)) {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Organizational Course List", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelOrganizationListFragment", null);
                } else {
                    ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
                }
                break;
            case 47:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Community Member List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "CommunityMemberList", null);
                break;
            }
            case 48:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Community List", "Home Screen", "", "", "action_performed");
                }
                // Cases 48 and 49 open the same navigator. Only 48 passes a cserverid argument; 49
                // passes none.
                Bundle bundle = TextHelpers.bundleOnePair("cserverid", "14433");
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCommunityListNavigator", bundle);
                break;
            }
            case 49:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCommunityListNavigator", null);
                break;
            }
            case 50:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Conference List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceListNavigator", null);
                break;
            }
            case 52:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLiveClassesFragment", null);
                break;
            }
            case 53:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav All Community List", "Home Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelMyRecordingListFragment", null);
                break;
            }
            case 55:
                // When the package check fails, nothing is logged or opened, and only the drawer
                // call after the switch runs.
                if(ApplicationUtil.checkApplicationPackage(context)) {
                    if(selectedFragment != null) {
                        selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Compliance", "Home Screen", "", "", "action_performed");
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelComplianceMainScreen", null);
                }
                break;
            case 57:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open e library", "Home Screen", "", "", "action_performed");
                }
                // Case 57 writes the ApplicationConstant fields, not the
                // ApplicationConstantTeacher ones set in case 32. The header is whatever the label
                // map holds for "elibrary".
                ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
                ApplicationConstant.EXTERNAL_PAGE_URL = "/local/elibrary/index.php";
                Bundle bundle = TextHelpers.bundleOnePair("elib", "elib");
                // This cast has the same requirement as in case 18: context must be an
                // AppCompatActivity.
                ApplicationUtil.openClass(TalbevelExternalWebViewPage.newInstance(TalbevelExternalWebViewPage.class.getName(), bundle), (AppCompatActivity) context);
                break;
            }
            case 60:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Home dashboard", "DashBoard Screen", "", "", "action_performed");
                }
                // The analytics screen name here is "DashBoard Screen", not "Home Screen".
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelDashBoardNavigator", null);
                break;
            }
            case 61:
            {
                ApplicationUtil.openClass(TalbevelSiteSurveyActivity.newInstance(TalbevelSiteSurveyActivity.class.getName(),null),this);
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Survey", "Home Screen", "", "", "action_performed");
                }
                break;
            }
            case 62:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Teachers List", "TeacherList Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherListFragment", null);
                break;
            }
            case 63:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open fees", "Fees Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelFeeFragment", null);
                break;
            }
            case 64:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav Open Result", "Result Screen", "", "", "action_performed");
                }
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelResultTabFragment", null);
                break;
            }
            // Logging comes before the alert, using the App Setting, Setting and Logout arguments
            // instead of the Home Screen layout used elsewhere.
            case 65:
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("App Setting", "", "Setting", "Logout", "action_performed");
                }
                showLogoutAlert();
                break;
            case 66:
            {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventDataFireBase("Left Nav dashboard", "Dashboard Screen Kids", "", "", "action_performed");
                }
                // The same package check as in case 27 chooses between the teacher and kids
                // dashboards.
                if(ApplicationUtil.checkApplicationPackage(context)) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
                }
                break;
            }
            default:
                break;
        }
        // This runs after every branch, including default and the cases that open nothing (such as
        // 55 when its package check fails), so the drawer is handled the same way for every pick.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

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
		if (Build.VERSION.SDK_INT >= 24) {
			unRegisterInternetIntent();
		}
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
					} else if (sharedPreferences.contains(ApplicationConstantBase.EMAIL_SET) &&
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
			} else if (getIntent() != null && getIntent().hasExtra("TALBEVEL_VERIFIY")) {
				// opened by the e-mail verification link: notificationNavigation opens its screen
				notificationNavigation();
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
										.beginTransaction();
								ft.replace(R.id.fragment_container,
										TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(),
												null), null);
								ft.commit();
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
								FragmentTransaction ft = ApplicationUtil.getFragmentManager().beginTransaction();
								ft.replace(R.id.fragment_container,
										TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(),
												null), null);
								ft.commit();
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
			drawerLayoutRight.openDrawer(Gravity.RIGHT);
		} else if (v.getId() == R.id.setting_course_button) {
			openDrawer(v.getId());
			drawerLayoutRight.openDrawer(Gravity.RIGHT);
		}

		return true;
	}

	@Override
	public void onUserLeaveHint() {
		printLog.logValue("home activity ", "onuser leave hint called---/ ");
		if (keyDownListener != null)
			keyDownListener.onFragmentKeyDown();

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

	public void sendNotification(){

		/* Fetch uploadListFromDB by passing dbTableName & column name as parameters */
		ArrayList<ArrayList<String>> notificationReadyData = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", new String[]{"course_server_id","group_server_id","student_id", "attendance_status", "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated","lat_lng,is_deleted" }, "is_sync='0' and attendance_time <=(" + ApplicationUtil.getCurrentUnixTime() + "- 259200)", context);
		// Only unsynced attendance rows whose attendance_time is at least 259200 seconds (3 ×
		// 86400, three days) before now count, so a row recorded 2 days ago does not trigger this.
		// A null or empty result posts nothing, and any number of rows posts just one
		// notification.
		if (notificationReadyData!=null) {
			if (notificationReadyData.size()>0)
				ApplicationUtil.generateCommonNotification(context, "Push Notification", "Push Notification", null, 1121224);
		}


		// Runs off the calling thread and replaces the shared courseList reference without
		// locking. Other threads can briefly see null or an empty list. If getAllCoursesName
		// throws, courseList stays null or empty.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					CoursesEntity coursesEntity = new CoursesEntity(context);

					if (courseList != null) {
						courseList.clear();
						courseList = null;
					}
					courseList = new ArrayList<ArrayList<String>>();
					courseList = coursesEntity
							.getAllCoursesName();

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}

			}
		}).start();

	}

    public void setApplicationLevelModuleLabel() {
        language = ModuleLabelSingleton.getCurrentLocale(context);
        activityNavText.setText(context.getResources().getString(R.string.activities));
        printLog.logValue("language changed of phone", " new lan is=== " + language);

        // get module label data from database
        new Thread(new Runnable() {

            @Override
            public void run() {

                UserEntity userEntity = new UserEntity();
                ArrayList<ArrayList<String>> tempHasMapList;
                try {
                    tempHasMapList = userEntity.getModuleLabels(
                            context, language);
                    HashMap<String, String> tempModuleHashMap = new HashMap<String, String>();

                    // Column 0 of each row is the key and column 1 is the label. A later duplicate
                    // key overwrites an earlier one.
                    for (int i = 0; i < tempHasMapList.size(); i++) {
                        tempModuleHashMap.put(
                                tempHasMapList.get(i).get(0),
                                tempHasMapList.get(i).get(1));
                    }
                    // Data get from the table is zero so stored the data from
                    // the json file
                    if (tempHasMapList.size() == 0) {
                        userEntity.loadJSONFromAsset(context);

                    } else {
                        ModuleLabelSingleton.moduleLabelHashMap = tempModuleHashMap;
                    }
                    // loadApplicationMenus runs on this worker thread, after the labels are in
                    // place. It is skipped if loading the labels throws.
                    loadApplicationMenus();

                } catch (Exception e) {

                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    public void setAutoOrientationEnabled(boolean enabled) {
         // Writing system settings needs the WRITE_SETTINGS permission, otherwise putInt throws
         // SecurityException. 1 turns auto-rotation on and 0 turns it off.
         Settings.System.putInt(
                    getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION,
                    enabled ? 1 : 0);
    }

    @Override
    public void setSelectedFragment(ModuleActivity selectedFragment){
        // TalbevelForumlistOnTopiccontent is never stored. The previous selection stays current
        // while it is shown, so logout analytics and drawer clicks still go to that earlier
        // fragment.
        if(!(selectedFragment instanceof TalbevelForumlistOnTopiccontent)) {
            this.selectedFragment = selectedFragment;
        }
    }



    public void showCustomDialog(String lastvisit) {

        // lastvisit must be a Unix time in seconds, or parseLong throws. Integer division yields
        // whole days, e.g. 200000 seconds away gives 2.
        long diff = (ApplicationUtil.getCurrentUnixTime() - (Long.parseLong(lastvisit)))/86400;
        //notification popup for the university package
        TalbevelPopupDialogUniversityBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.talbevel_popup_dialog_university, null, false);

        //notification popup for the student package
        TalbevelPopupDialogStudentBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.talbevel_popup_dialog_student, null, false);

        //set welcome message and no of days
        binding1.welcomeTextId.setText("you have been away more than " + diff + " days");

        //using androidX
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both layouts are inflated, but only one is used. The university layout is used when
        // checkApplicationPackage is true, otherwise the student layout, which is the only one
        // given the days-away text.
        if(ApplicationUtil.checkApplicationPackage(context))
            builder.setView(binding.getRoot());
        else
            builder.setView(binding1.getRoot());

        Dialog dialog = builder.create();
        // The window animation is set before show() so it applies to the first appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
    }

    public void showCustomSearchDialog(){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.talbevel_search_module_list, null);

        final PopupWindow popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        Rect locations = locateLogoutView(searchSettingBtn);
        // The popup opens below the left edge of the rectangle computed for searchSettingBtn.
        popupWindow.showAtLocation(searchSettingBtn, Gravity.TOP | Gravity.LEFT, locations.left, locations.bottom);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        CheckBox quiz = (CheckBox)popup.findViewById(R.id.quizcheckbox);
        CheckBox course = (CheckBox)popup.findViewById(R.id.coursecheckbox);
        CheckBox forum = (CheckBox)popup.findViewById(R.id.forumcheckbox);

        // The boxes are ticked from moduleCheckboxList before the listeners are attached below.
        // This keeps the initial setChecked calls from adding or removing entries a second time.
        if(moduleCheckboxList.contains("Course")) {
            course.setChecked(true);
            Log.d("search","search dialog course is added"+moduleCheckboxList);
        }
        else {
            course.setChecked(false);
            Log.d("search","search dialog course is in else added"+moduleCheckboxList);
        }

        if(moduleCheckboxList.contains("Quiz")) {
            quiz.setChecked(true);
            Log.d("search","search dialog quiz is added"+moduleCheckboxList);
        }
        else {
            quiz.setChecked(false);
            Log.d("search","search dialog quiz is in else added"+moduleCheckboxList);
        }

        if(moduleCheckboxList.contains("Forum")) {
            forum.setChecked(true);
            Log.d("search","search dialog forum is added"+moduleCheckboxList);
        }
        else {
            forum.setChecked(false);
            Log.d("search","search dialog forum is in else added"+moduleCheckboxList);
        }

        OnCheckedChangeListener checkedChangeListener =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The quiz box also drives the assign and survey flags.
                if (isChecked){
                    moduleCheckboxList.add("Quiz");
                    selectedQuizFlag = true;
                    selectedAssignFlag = true;
                    selectedSurveyFlag = true;
                    Log.d("search","search quiz is added"+moduleCheckboxList);
                }
                else {
                    // remove takes out only one occurrence of the label.
                    if(moduleCheckboxList.contains("Quiz"))
                        moduleCheckboxList.remove("Quiz");
                    selectedQuizFlag = false;
                    selectedAssignFlag = false;
                    selectedSurveyFlag = false;
                    Log.d("search","search quiz is removed"+moduleCheckboxList);
                }
            }
        };

        OnCheckedChangeListener checkedChangeListenerCourse =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The course box also drives the topic flag.
                if (isChecked){
                    moduleCheckboxList.add("Course");
                    selectedCourseFlag = true;
                    selectedTopicFlag = true;
                    Log.d("search","search course is added"+moduleCheckboxList);
                }
                else {
                    if(moduleCheckboxList.contains("Course"))
                        moduleCheckboxList.remove("Course");
                    selectedCourseFlag = false;
                    selectedTopicFlag = false;
                    Log.d("search","search course is removed"+moduleCheckboxList);
                }
            }
        };

        OnCheckedChangeListener checkedChangeListenerForum =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The forum box also drives the message, admin message and both participant-name
                // flags.
                if (isChecked){
                    moduleCheckboxList.add("Forum");
                    selectedForumFlag = true;
                    selectedMessageFlag = true;
                    selectedAdminMessageFlag = true;
                    selectedParticipantNameFlag = true;
                    selectedAdminParticipantNameFlag = true;
                    Log.d("search","search forum is added"+moduleCheckboxList);
                }
                else {
                    if(moduleCheckboxList.contains("Forum"))
                        moduleCheckboxList.remove("Forum");
                    selectedForumFlag = false;
                    selectedMessageFlag = false;
                    selectedAdminMessageFlag = false;
                    selectedParticipantNameFlag = false;
                    selectedAdminParticipantNameFlag = false;
                    Log.d("search","search forum is removed"+moduleCheckboxList);
                }
            }
        };

        quiz.setOnCheckedChangeListener(checkedChangeListener);
        course.setOnCheckedChangeListener(checkedChangeListenerCourse);
        forum.setOnCheckedChangeListener(checkedChangeListenerForum);
    }

    /**
     * The cache file is created empty when missing, and an empty file makes ObjectInputStream
     * throw. In that case, or if the list elements are not mutually Comparable for the sort, the
     * exception is only logged and no message reaches userOpenNotification.
     */
    public void showDialog(){
        new Thread(new Runnable() {
            public void run() {

                try {
                    String calenderCacheFile = ApplicationUtil.getInternalStoragePath()
                            + File.separator + ApplicationConstant.FOLDER_NAME
                            + File.separator + "content"
                            + File.separator + "talbeVelCache";
                    File file = new File(calenderCacheFile);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    final ArrayList notificationMap;
                    try (FileInputStream fis = new FileInputStream(file);
                         ObjectInputStream ois = new ObjectInputStream(fis)) {
                        notificationMap = (ArrayList) ois
                                .readObject();
                    }
                    // The list is copied into a new ArrayList before being put in the bundle under
                    // NOTIFICATION_DATA.
                    Collections.sort(notificationMap);

                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NOTIFICATION_DATA", new ArrayList<>(
                            notificationMap));
                    message.setData(bundle);
                    userOpenNotification.sendMessage(message);


                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    public void showLogoutAlert(){

        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);

        // set message of alert, not cancelable
        String alertMessage = getResources().getString(R.string.logoutalertmessage);
        alertbox.setMessage(alertMessage);
        alertbox.setCancelable(false);
        alertbox.setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // set click listener for okay button
        alertbox.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventData("Module Activity", "Logout Application", "DELETE", "User Logged out from Application");
                }
                alertbox.setCancelable(true);

				/* local access token */
                ApplicationUtil.accessToken = "";
                ApplicationUtil.accessTokenParent = "";

                // With no connection, or when course sync is off, the course finder is marked
                // done.
                if (!ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;

                }

                // TODO: Should this be here?
                if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }

                if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {

                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                }
                if( ApplicationUtil.isUserExist == false) {
                	ApplicationUtil.isUserExist = true;
                }

                logoutApp();

            }
        });

        //using androidX
        final AlertDialog alertDialog = alertbox.create();
        // AlertDialog buttons exist only once the dialog is shown, so their text colour is applied
        // in onShow rather than before show().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_green));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_green));
            }
        });

        alertDialog.show();
    }

    public void showSelectedSearchList(){
        try {
            // The search fragment opens only when there are results. The progress dialog is
            // dismissed in every case, including after an exception.
            if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                searchView.setFocusable(false);
                TalbevelSearchFragment talbevelSearchFragment = TalbevelSearchFragment.newInstance(TalbevelSearchFragment.class.getName(), null);
                ApplicationUtil.openClass(talbevelSearchFragment, Home.this);
            }
        }catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        // The field is read into a local once, so the null check and the dismiss use the same
        // dialog.
        TalbevelProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

	@SuppressLint("NewApi")
	public void showUserProfileInfo(View headerView){

		// TextView which shows the user's first name
		final TextView userEmail = (SimpleAlphaAnimatedTextView)headerView
				.findViewById(R.id.nav_head_user_name);
		profileImage = (CircleImageView) headerView.findViewById(R.id.user_pic_nav_header);
		LinearLayout headerBar = headerView.findViewById(R.id.navigation_header_linearLayout);
		unversityLogo = headerView.findViewById(R.id.university_header_logo);
		headerBar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		CustomAnimatedLinearLayout leftnavDrawerHeader = (CustomAnimatedLinearLayout)headerView.findViewById(R.id.left_nav_drawer_header);

		SharedPreferences prefs = getSharedPreferences("UniversityLogo",Context.MODE_PRIVATE);
		String ulogo = prefs.getString("logoPath","");

		if(ApplicationConstantBase.BUILD_CONFIG == 1) {

			// isTeacherApplication is unboxed outside the try below. It must be set before this
			// runs when BUILD_CONFIG is 1, or the NullPointerException escapes this method.
			if (!isTeacherApplication) {
				unversityLogo.setImageResource(R.drawable.universityheaderlogo);

			} else if (ulogo != null && !ulogo.equalsIgnoreCase("")) {

				Bitmap uBitmap = BitmapFactory.decodeFile(ulogo);
				unversityLogo.getLayoutParams().height = 100; // your logo height here
				unversityLogo.requestLayout();
				unversityLogo.setImageBitmap(uBitmap);

			} else {

				unversityLogo.setImageResource(R.drawable.universityheaderlogo);
			}
			headerBar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
			leftnavDrawerHeader.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.side_nav_bar_esp));
		}
		
		// TextView which shows the contact number or the email
		final TextView userMobile = (SimpleAlphaAnimatedTextView)headerView
				.findViewById(R.id.nav_head_user_mobile_no);

		String userPhoto = null;

		File imgFile  = null;
		try {
			

			// check if parent verison or main versoin	    	   
            if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY  && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
            	
            	userPhoto = File.separator
                        + DBAdapter.baseDirectory
                        + File.separator
                        + ApplicationConstant.FOLDER_NAME
                        + File.separator 
                        + ApplicationUtil.userIdParent 
                        + File.separator
                        + "user.PNG";
            	
            }else{
            	 userPhoto = File.separator
                         + DBAdapter.baseDirectory
                         + File.separator
                         + ApplicationConstant.FOLDER_NAME
                         + File.separator 
                         + ApplicationUtil.userId 
                         + File.separator
                         + "user.PNG";
            } 
			imgFile  =new File(userPhoto);
			MLog.warn("Path of the profile image " + userPhoto  + "file exits"    +  imgFile.exists());

			if (imgFile.exists()) {
				// A profile file on disk is not decoded here. The cached bitmapImg is shown only
				// if it is already set, otherwise the default picture.
				if(bitmapImg!=null)
				profileImage.setImageBitmap(bitmapImg);
				else {

					Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
							.getResources(), R.drawable.user_default);
					profileImage.setImageBitmap(bitmap);
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
						.getResources(), R.drawable.user_default);
				profileImage.setImageBitmap(bitmap);
			}
			// A click re-enables back press, tells the current fragment the left drawer was used,
			// clears the first-time profile edit flag, and then opens the profile.
			profileImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					drawer.closeDrawer(GravityCompat.START);
					if (ApplicationUtil.DISABLE_BACK_PRESS) {
						ApplicationUtil.DISABLE_BACK_PRESS=false;
					}
					TalbevelDirectionHelpImplActivity selectedActivity = selectedFragment;
					if (selectedActivity != null) {
						selectedActivity.onLeftDrawerClicked(true);

					}
					ApplicationUtil.isProfleEditFirstTime = false;
					displayUserProfile();
				}
			});

			// The picture and click listener are set before resDto is read, so a null resDto still
			// leaves them in place. Only the texts stay unset, and the exception is logged.
			userEmail.setText(resDto.getFirstName());
			// With EMAIL_LOGIN at 1, key 2 shows the email and any other key shows phone1.
			// Otherwise the email is always shown.
			if(ApplicationConstantBase.EMAIL_LOGIN == 1) {
				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
					userMobile.setText(resDto.getEmail());
				}
				else{
					userMobile.setText(resDto.getPhone1());
				}

			}else{
				userMobile.setText(resDto.getEmail());
			}
		} catch (Exception e) {
			
			printLog.logException(e);
		}



	}

    /**
     * Sets the toolbar buttons, the course list and related views for the screen code in function.
     * Every code not listed, including the long list at the end, falls to default, which hides
     * both buttons. Codes that reuse listCourses directly (6, 8, 12, 16, 34, 35, 81, 179, 185)
     * build a new adapter each call. Codes 14, 15, 17 to 19 and 36 build it from an edited copy.
     */
    public void switchFunction(int function, boolean show) {
        // Handling of button visibility based on the function
        switch (function) {

            // Code 64 hides the web view button with GONE, while the group below uses INVISIBLE
            // and so keeps its layout space.
            case 64:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 42:
            case 57:
            case 61:
            case 62:
            case 65:
                settingCourseButton.setVisibility(View.INVISIBLE);
                webViewFragmentButton.setVisibility(View.INVISIBLE);
                break;

            // The filter layout is hidden and the list is shown, with the settings button using
            // the filters icon.
            case 174:
            case 175:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.filters);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 1:
                // A pending third-party invoke is cleared here unless a file is being opened. The
                // visibility set in this branch is always overwritten by the show/else block
                // below.
                if (ApplicationConstant.THIRD_PART_INVOKE) {
                    if (ApplicationConstantBase.FILE_OPEN_CASE) {
                        printLog.logValue("home class", " open file of assignment");

                    } else {
                        ApplicationConstant.THIRD_PART_INVOKE = false;
                    }

                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);

                }

                // show is read only by this case. True hides both buttons and the list; false
                // shows them with the settings and forum icons.
                if (show) {
                    settingCourseButton.setVisibility(View.GONE);
                    courseListView.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);

                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                    settingCourseButton.setBackgroundResource(R.drawable.setting_notification);
                    settingCourseButton.setContentDescription(getString(R.string.settings));
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    webViewFragmentButton.setBackgroundResource(R.drawable.forum_notification);
                }
                break;

            case 150:
                settingCourseButton.setVisibility(View.GONE);
                // The background is changed even though the button stays hidden for this code.
                settingCourseButton.setBackgroundResource(R.drawable.pin_share);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 81:
            case 179:
                // A move that came from the navigation drawer clears the selected course once, and
                // the flag is reset so later calls keep the selection.
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 6:
            case 12:
            case 185:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            // Hides the filter layout, the list and both buttons together.
            case 205:
                coursetTypeFilterLayout.setVisibility(View.GONE);
                courseListView.setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 3:
                // The course type filter is shown only when BUILD_CONFIG is 1.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    coursetTypeFilterLayout.setVisibility(View.VISIBLE);

                } else {
                    coursetTypeFilterLayout.setVisibility(View.GONE);
                }
                courseListView.setVisibility(View.VISIBLE);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 8:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                courseListView.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            case 10:
                settingCourseButton.setVisibility(View.GONE);
                break;

            case 11:
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Only the choice mode changes here. The list keeps whatever adapter it already
                // has.
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            case 13:
            case 23:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                // The web view is made visible here. No other case in this method changes it.
                webView.setVisibility(View.VISIBLE);
                break;

            case 14: {
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Copy before editing so this.listCourses is never changed. If the field is null,
                // no adapter is set and the list keeps its previous adapter. A non-empty list
                // gains one row; an empty one is shown as is.
                ArrayList<ArrayList<String>> listCourses = this.listCourses;
                if (listCourses != null) {
                    ArrayList<ArrayList<String>> courseListAdminMessage = new ArrayList<>(listCourses);
                    ArrayList<String> adminMessageCourseData = new ArrayList<>();
                    adminMessageCourseData.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_admin_message_detail));
                    adminMessageCourseData.add("-10");
                    if (!courseListAdminMessage.isEmpty()) {
                        // The admin message entry replaces the first entry or goes right after it
                        if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1) {
                            // Replace the first row. For example, [A, B] becomes [admin, B]; the
                            // else branch below gives [A, admin, B].
                            courseListAdminMessage.remove(0);
                            courseListAdminMessage.add(0, adminMessageCourseData);
                        } else {
                            courseListAdminMessage.add(1, adminMessageCourseData);
                        }
                    }
                    rightNavigationCourseListAdapter = new CourseListAdapter(this, courseListAdminMessage);
                    courseListView.setAdapter(rightNavigationCourseListAdapter);
                    courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                break;
            }

            case 15: {
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                // The settings button is hidden when the difference key is 3.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    settingCourseButton.setVisibility(View.GONE);
                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                }
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // A null listCourses is treated as an empty list.
                // Index 1 is only used when the copy has at least one row, so the insert cannot go
                // out of range.
                ArrayList<ArrayList<String>> courseListEvent = copyOfListCourses();
                ArrayList<String> eventCourseData = new ArrayList<>();
                eventCourseData.add("Personal Event");
                eventCourseData.add("-20");
                if (!courseListEvent.isEmpty()) {
                    courseListEvent.add(1, eventCourseData);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(this, courseListEvent);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            }

            case 16:
                // The FAB shows only when there is a non-zero notification count and the
                // difference key is not 3. A missing preference counts as 0.
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    TextHelpers.setFabVisibility(View.VISIBLE);
                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            case 17:
            case 18:
            case 19: {
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Works on a copy so the field keeps its first row. An empty list stays empty and
                // is still set as the adapter.
                ArrayList<ArrayList<String>> courseListWithoutFirst = copyOfListCourses();
                if (!courseListWithoutFirst.isEmpty()) {
                    courseListWithoutFirst.remove(0);
                }
                rightNavigationCourseListAdapter = new CourseListAdapter(this, courseListWithoutFirst);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;
            }

            case 28:
                if (ApplicationUtil.isProfleEditFirstTime) {
                    settingCourseButton.setVisibility(View.GONE);
                    webViewFragmentButton.setVisibility(View.GONE);
                    break;
                }
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 30:
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    TextHelpers.setFabVisibility(View.VISIBLE);
                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                }
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            case 33:
                // Disable navigation drawer
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;

            // The selected course is cleared on every call for these codes, not just after a
            // drawer move.
            case 34:
            case 35:
                settingCourseButton.setVisibility(View.VISIBLE);
                webViewFragmentButton.setVisibility(View.GONE);
                ApplicationUtil.getInstance().setCourseSelected(null);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                rightNavigationCourseListAdapter = new CourseListAdapter(this, listCourses);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                break;

            case 36: {
                if (isMovedFromNavigationDrawer) {
                    isMovedFromNavigationDrawer = false;
                    ApplicationUtil.getInstance().setCourseSelected(null);
                }
                settingCourseButton.setVisibility(View.VISIBLE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Rows are inserted at index 1 and then at 2, so the order is fixed. For example,
                // [A, B] becomes [A, personal event, B], and then [A, personal event, Time Table,
                // B] when the time table row applies. Index 2 is valid because the first insert
                // already made the size at least 2.
                ArrayList<ArrayList<String>> courseListPersonalEvent = copyOfListCourses();
                ArrayList<String> PersonalEventCourseData = new ArrayList<>();
                PersonalEventCourseData.add(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.right_navigation_calander_personal_event_detail));
                PersonalEventCourseData.add("-20");
                if (!courseListPersonalEvent.isEmpty()) {
                    courseListPersonalEvent.add(1, PersonalEventCourseData);
                }

                // The time table row is added only when BUILD_CONFIG is 0 and EMAIL_LOGIN is 1,
                // and only to a non-empty list.
                if (ApplicationConstantBase.BUILD_CONFIG == 0 && ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    ArrayList<String> timeTableData = new ArrayList<>();
                    timeTableData.add("Time Table");
                    timeTableData.add("-30");

                    if (!courseListPersonalEvent.isEmpty()) {
                        courseListPersonalEvent.add(2, timeTableData);
                    }
                }

                rightNavigationCourseListAdapter = new CourseListAdapter(this, courseListPersonalEvent);
                courseListView.setAdapter(rightNavigationCourseListAdapter);
                courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                webViewFragmentButton.setVisibility(View.GONE);
                break;
            }

            case 96:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                // Hides the navigation header and menu group 0 and shows leftForPro instead. No
                // case here restores them.
                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.GONE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, false);
                leftForPro.setVisibility(View.VISIBLE);
                break;

            case 4:
            case 5:
            case 7:
            case 9:
            case 20:
            case 21:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 31:
            case 32:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 49:
            case 53:
            case 54:
            case 55:
            case 56:
            case 58:
            case 59:
            case 60:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 82:
            case 84:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 93:
            case 94:
            case 95:
            case 105:
            case 106:
            case 107:
            case 152:
            case 157:
            case 172:
            case 187:
            case 212:
            // The listed codes and any unknown code get the same result: both buttons hidden,
            // other views left unchanged.
            default:
                settingCourseButton.setVisibility(View.GONE);
                webViewFragmentButton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Tints the navigation menu icons with the theme colour, or with the header colour when no
     * theme is set.
     */
    public void tintNavigationMenuIcon() {
        try {
            // ColorStateList takes the first state set that matches. The empty set at the end
            // matches any state, so it covers everything else.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int[] colors;
            // Color.parseColor throws on a malformed string. The catch below then logs it and
            // leaves the icon tint unchanged.
            if (ApplicationConstantBase.APPLICATION_COLOR_THEME != null && !ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                // All three entries are the same colour, so checked and unchecked items get the
                // same tint.
                colors = new int[]{
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME)
                };
            } else {
                // Used when the theme string is null or empty.
                int headerColor = ContextCompat.getColor(this, R.color.nav_header_apex_color);
                colors = new int[]{
                        headerColor,
                        headerColor,
                        headerColor
                };
            }
            ColorStateList myList = new ColorStateList(states, colors);
            // When the key is 4, the tint list is cleared and the icons keep their own colours.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 4) {
                navigationView.setItemIconTintList(myList);
            } else {
                navigationView.setItemIconTintList(null);
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the menu is left with its previous tint.
            ApplicationUtil.loggerInfo(e);

        }
    }

    /**
     * Shows the right-drawer panel that matches the button id, unlocks the right drawer, and
     * installs a new toggle whose callbacks remember that id.
     */
    private void openDrawer(final int id) {
        if (id == R.id.webView_fragment_button) {
            courseListView.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
            // Screens 1 and 50 use fragment_view in place of the web view; the same rule is
            // repeated in the close, open and slide callbacks.
            if (visibleFragment != 1 && visibleFragment != 50) {
                webView.setVisibility(View.VISIBLE);
                fragment_view.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                fragment_view.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.setting_course_button) {
            courseListView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
        } else if (id == R.id.coursetypefilter) {
            webView.setVisibility(View.GONE);
            courseListView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.VISIBLE);
            // The filter panel tells the selected fragment it was clicked and passes the right
            // drawer along.
            selectedFragment.onfilterclicked(true, drawerLayoutRight);
        }
        // Only a positive id unlocks the right drawer; onDrawerClosed locks it closed again.
        if (id > 0) {
            drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // id is captured here, so every callback acts for the button that opened the drawer and
        // not for any later one.
        mtoggle = new CustomDrawerToggle(this, drawer, drawerLayoutRight, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing always hides the web button first. The branches below show it again
                // where it applies.
                webViewFragmentButton.setVisibility(View.GONE);
                drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (visibleFragment != 21 && visibleFragment != 172 && visibleFragment != 56 && visibleFragment != 57) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // screens on which the main drawer stays locked
                if ((visibleFragment == 33) || (visibleFragment == 44) || (visibleFragment == 40)
                        || (visibleFragment == 41) || (visibleFragment == 62) || (visibleFragment == 57) ||
                        (visibleFragment == 56) || (visibleFragment == 53) || (visibleFragment == 68) || (visibleFragment == 67)
                        || (visibleFragment == 51)) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // On the first profile edit, screen 28 keeps the main drawer locked and the
                // hamburger hidden.
                if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);

                }
                // While an update is pending, screen 39 keeps the main drawer locked.
                if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        if (visibleFragment != 15 && visibleFragment != 36 && visibleFragment != 81
                                && visibleFragment != 14 && visibleFragment != 11 && visibleFragment != 6
                                && visibleFragment != 185 && visibleFragment != 8 && visibleFragment != 150
                                && visibleFragment != 12 && visibleFragment != 16 && visibleFragment != 17
                                && visibleFragment != 19 && visibleFragment != 18) {
                            // On web-button close, the course button stays visible only on the
                            // screens listed here.
                            settingCourseButton.setVisibility(View.GONE);
                        } else {
                            settingCourseButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        settingCourseButton.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                    }

                    // Screen 150 is in the list above, so this hides the button again after that
                    // branch has shown it.
                    if (visibleFragment == 150) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                    // An empty course list hides the button. A null list leaves it as the branches
                    // above set it.
                    if ((listCourses != null) && (listCourses.size() == 0)) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                } else if (id == R.id.setting_course_button) {
                    if ((visibleFragment != 42) && (visibleFragment != 94) && (visibleFragment != 95)) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 174) {
                        courseListView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 175) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    } else if ((visibleFragment == 81) || (visibleFragment == 179)) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    }

                    if (visibleFragment != 2 && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, true);
                    }
                } else if (id == R.id.coursetypefilter) {
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    coursetypeexpandview.setVisibility(View.GONE);
                }
                // onDrawerSlide reads this flag to decide whether to unlock the main drawer.
                isRightDrawerOpened = false;
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (id == R.id.webView_fragment_button) {
                    coursetypeexpandview.setVisibility(View.GONE);

                    settingCourseButton.setVisibility(View.GONE);
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        webView.setVisibility(View.VISIBLE);
                        fragment_view.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // While the right drawer is open, the main drawer is locked closed so the two
                    // cannot open together.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.setting_course_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    courseListView.setVisibility(View.VISIBLE);
                    if (visibleFragment != 2 && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, false);
                    } else if (visibleFragment == 174) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                    }if (visibleFragment == 175) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.coursetypefilter) {
                    if (selectedFragment != null) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    coursetypeexpandview.setVisibility(View.VISIBLE);
                    // The filter view takes the drawer's place and the course list is hidden.
                    courseListView.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    selectedFragment.onfilterclicked(true, drawerLayoutRight);
                }
                isRightDrawerOpened = true;
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                super.onDrawerSlide(view, slideOffset);
                // The content moves left by the open panel's width times the slide offset. For
                // example, a 300 px panel at offset 0.5 moves it by -150.
                float moveFactor = 0;
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        moveFactor = (webView.getWidth() * slideOffset);
                    } else {
                        moveFactor = (fragment_view.getWidth() * slideOffset);
                    }
                } else if (id == R.id.setting_course_button) {
                    moveFactor = (courseListView.getWidth() * slideOffset);
                } else if (id == R.id.coursetypefilter) {
                    moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                }
                frameContent.setTranslationX(-moveFactor);
                // isRightDrawerOpened must be set before the first slide, because unboxing a null
                // Boolean throws.
                if (!isRightDrawerOpened) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        };
        // Replaces any listener set before, so only the newest toggle's callbacks run on later
        // drawer events.
        drawerLayoutRight.setDrawerListener(mtoggle);
        // The drawer and toggle are stored in the shared ApplicationUtil instance, so code outside
        // this activity uses the newest pair.
        ApplicationUtil.getInstance().setContentDrawer(drawerLayoutRight);
        ApplicationUtil.getInstance().setDrawerToggle(mtoggle);
        // Matches the indicator to the drawer's current open or closed state after the new toggle
        // is attached.
        mtoggle.syncState();
        // These screens hide the hamburger indicator. The drawer itself can still be locked in
        // onDrawerClosed.
        if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 44 ||
                visibleFragment == 33 || visibleFragment == 40 || visibleFragment == 41 ||
                visibleFragment == 62 || visibleFragment == 57 || visibleFragment == 53 || visibleFragment == 68
                || visibleFragment == 67 || visibleFragment == 51) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // The first-time profile edit is checked first. The update rule for screen 39 applies only
        // when the profile edit is not active.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28 || visibleFragment == 46) {
                mtoggle.setDrawerIndicatorEnabled(false);
            }
        } else if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // Screen 28 on the first profile edit also locks the main drawer and removes the toolbar
        // navigation icon.
        if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            myCustomToggleListener.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void refreshOrganisationLogo(String partnerImageLogo, String entryOrganization) {

    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean notifySyncStrip) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {

    }

    /** A copy of listCourses, so the field keeps its rows; a null list gives an empty copy. */
    private ArrayList<ArrayList<String>> copyOfListCourses() {
        return listCourses != null ? new ArrayList<>(listCourses) : new ArrayList<ArrayList<String>>();
    }

    /**
     * Loads course names off the main thread and builds the right-navigation course adapter from
     * them.
     */
    public class GetCourseData extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
        private GetCourseData() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set before the background query starts so that a second call to
            // getSelectedFragmentName cannot start another fetch while this one runs.
            // onPostExecute clears it.
            isRightNavigationCourseFetchStarted = true;

        }


        @Override
        public synchronized ArrayList<ArrayList<String>> doInBackground(Void... voids) {
            // The result starts as an empty list, so if the query throws, listCourses ends
            // up empty rather than keeping the previous result. An empty list later hides
            // settingCourseButton. A null result from getAllCoursesName leaves the field null.
            ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
            try {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                courses = coursesEntity.getAllCoursesName();

                // The "All" entry, a label followed by "-1", is added at index 0 only when at
                // least one course came back. An empty list stays empty and a null list stays
                // null.
                if (courses != null && courses.size() > 0) {
                    // Prepend the "All" entry to the course list
                    ArrayList<String> tempList = new ArrayList<String>();
                    tempList.add("All");
                    tempList.add("-1");
                    courses.add(0, tempList);
                }

                Log.e("DBlistCoursed", "" + courses);
            } catch (Exception je) {
                je.printStackTrace();
                printLog.logValue("course list exception", je.toString());
                ApplicationUtil.loggerInfo(je);
            }

            return courses;
        }


        @Override
        public synchronized void onPostExecute(ArrayList<ArrayList<String>> courseList) {
            super.onPostExecute(courseList);
            // The field takes the result here, on the UI thread. When the list is null or empty,
            // the earlier adapter is kept as it was.
            listCourses = courseList;
            if (listCourses != null && listCourses.size() > 0)
                rightNavigationCourseListAdapter = new RightNavigationCourseListAdapter(Home.this, listCourses);

            // Cleared whatever the outcome, because exceptions are caught in doInBackground. The
            // next visit to fragment 3 or 93 can then fetch again.
            isRightNavigationCourseFetchStarted = false;
            Log.e("DBlistCoursed", "" + listCourses);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            isRightNavigationCourseFetchStarted = true;
        }
    }

    /**
     * Updates toolbar, drawer, FAB and sync-strip state for the fragment that just became visible.
     * Later steps override earlier ones, so the order of the blocks matters.
     */
    @Override
    public void getSelectedFragmentName(int fragmentName, boolean isDataModified) {

        // Stored first because every check below reads the field, not the parameter.
        visibleFragment = fragmentName;
        webViewFragmentButton.setVisibility(View.INVISIBLE);

        // The handler is created on first use and reused on later calls.
        if (syncStripHandler != null) {
            syncStripHandler.selectedFragment(fragmentName);
        } else {
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            syncStripHandler.selectedFragment(fragmentName);
        }
        // notNavigated must be assigned before this runs, since unboxing a null Boolean throws.
        if (notNavigated) {
            if (kidsDataProgressDialog != null)
                kidsDataProgressDialog.dismiss();
        }


        if ((visibleFragment == 44 || visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 47 || visibleFragment == 7 || visibleFragment == 38)
                && ApplicationUtil.getMessagerSyncStrip() != null) {
            // Any exception from sending the message is logged, and the rest of the update still
            // runs.
            try {
                Message msg = new Message();
                msg.what = 11;
                ApplicationUtil.getMessagerSyncStrip().send(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
            }
        }

        MLog.warn("The current visible fragment constantValue is :- " + String.valueOf(visibleFragment));
        printLog.logValue("The current visible fragment constantValue is :- ",
                String.valueOf(visibleFragment));


        // The fetch starts only on fragments 3 and 93, and only when no fetch is in flight.
        if ((visibleFragment == 3 || visibleFragment == 93) && !isRightNavigationCourseFetchStarted)
            new GetCourseData().execute();


        // For zero or negative values, only the steps above run. Toolbar and drawer are left
        // unchanged.
        if (visibleFragment > 0) {

            if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 59 || visibleFragment == 58 || visibleFragment == 44 || visibleFragment == 33 ||
                    visibleFragment == 40 || visibleFragment == 41 || visibleFragment == 47 || visibleFragment == 20 || visibleFragment == 62 || visibleFragment == 57 || visibleFragment == 56
                    || visibleFragment == 53 || visibleFragment == 68 || visibleFragment == 67 || visibleFragment == 51 ||
                    visibleFragment == 85 || visibleFragment == 100) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            } else {

                // While the first-time profile edit flag is set, the drawer is locked on every
                // fragment outside the list above.
                if (ApplicationUtil.isProfleEditFirstTime) {

                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                }


                // Only fragment 46 clears the flag. On that call the header swap in the else
                // branch does not run; it happens on the next call.
                if (ApplicationUtil.isProfleEditFirstTime) {
                    if (visibleFragment == 46) {
                        ApplicationUtil.isProfleEditFirstTime = false;
                        myCustomToggleListener.setDrawerIndicatorEnabled(false);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                } else {


                    try {
                        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
            // This is the same list as the lock list plus 166. Fragment 166 hides the drawer
            // indicator without locking the drawer.
            if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 59 || visibleFragment == 58 || visibleFragment == 44 || visibleFragment == 33 ||
                    visibleFragment == 40 || visibleFragment == 41 || visibleFragment == 47 || visibleFragment == 20 || visibleFragment == 56 || visibleFragment == 62 || visibleFragment == 57
                    || visibleFragment == 53 || visibleFragment == 68 || visibleFragment == 67 || visibleFragment == 51 || visibleFragment == 85 ||
                    visibleFragment == 100 || visibleFragment == 166) {

                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);

            } else {
                myCustomToggleListener.setDrawerIndicatorEnabled(true);


            }
            // Placed after the general toggle so it overrides the enable at 221 for fragment 39.
            if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }


            if (visibleFragment == 3 || visibleFragment == 4 || visibleFragment == 50 || visibleFragment == 6 || visibleFragment == 8 || visibleFragment == 11 || visibleFragment == 12 || visibleFragment == 14 || visibleFragment == 15
                    || visibleFragment == 17 || visibleFragment == 18 || visibleFragment == 19 || visibleFragment == 27 || visibleFragment == 30 || visibleFragment == 36 || visibleFragment == 38 || visibleFragment == 45
                    || visibleFragment == 43) {

                // A missing preference reads as 0, so the FAB is shown only when a non-zero
                // counter is stored and the difference key is not 3.
                if (prefs.getInt("notification_counter", 0) != 0 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                    TextHelpers.setFabVisibility(View.VISIBLE);
                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                }
            } else {


                TextHelpers.setFabVisibility(View.INVISIBLE);
            }

            if (visibleFragment == 15 && visibleFragment == 1) {
                if (visibleFragment == 36) {
                    ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.VISIBLE);
                    ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.VISIBLE);
                }
            } else {
                ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.GONE);
                ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.INVISIBLE);
            }

            if (visibleFragment != 16 && visibleFragment != 30 && visibleFragment != 22) {
                ((ImageButton) toolbar.findViewById(R.id.topHeaderButton1)).setVisibility(View.GONE);

            }


            // The create-course header shows only on fragments 96 and 155. The course-type filter
            // stays visible only on fragment 3.
            if (visibleFragment != 3) {

                if (visibleFragment == 4 && ApplicationConstantBase.BUILD_CONFIG == 1) {
                    ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.GONE);
                } else {
                    if (visibleFragment == 96 || visibleFragment == 155) {
                        ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.VISIBLE);
                    } else {
                        ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.GONE);
                    }
                }
                coursetTypeFilterLayout.setVisibility(View.GONE);
            }
            if (visibleFragment != 1) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderpublish)).setVisibility(View.GONE);
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderAddConcept)).setVisibility(View.GONE);

            }

            if (visibleFragment != 96) {

                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.VISIBLE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, true);
                leftForPro.setVisibility(View.GONE);

            }

            if (visibleFragment != 110) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendSheet)).setVisibility(View.GONE);

            }
            if (visibleFragment != 111) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendRecord)).setVisibility(View.GONE);

            }


            // Runs after the toggle step, so on fragment 28 it overrides the indicator enable.
            if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {

                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setNavigationIcon(null);
            }

            settingCourseButton.setContentDescription(getString(R.string.course_filter));


            // Difference key 4 dispatches to kidsSwitchFunction; every other key goes to
            // switchFunction.
            if(ApplicationUtil.checkApplicationDifferenceKey(context) == 4)
            {
                kidsSwitchFunction(fragmentName, isDataModified);
            }
            else {
                switchFunction(fragmentName, isDataModified);
            }


            // Runs after the switch functions, so an empty course list hides the settings button
            // whatever they set. A null list, meaning nothing has been fetched, leaves the button
            // as it is.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                if (listCourses != null && listCourses.size() == 0)
                    settingCourseButton.setVisibility(View.GONE);

            }
        }
    }

}
