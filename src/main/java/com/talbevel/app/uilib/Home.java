package com.talbevel.app.uilib;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.StorageUtils;
import com.talbevel.app.util.SyncStripHandler;

import app.log.AppLogger;
import app.model.MenuGroup;
import app.model.TextBundle;
import app.model.TextBundleList;
import app.shared.core.tooltip.TipWindow;
import app.shared.core.ui.CustomDrawerToggle;
import app.shared.core.ui.RightNavigationCourseListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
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
	public TalbevelProgressDialog progressDialogZ;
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
	public Handler handlerSome;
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
	public IShowCaseViewListener iShowCaseViewListener1;
	public Locale myLocale;

	public InternetConnectivityReceiver internetRecieverForNaugatAndAbove;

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
						if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {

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

}
