package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.PhoneCallListener;

import app.log.AppLogger;
import app.log.LogFileConfig;
import app.util.text.TextHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main home screen hosting the left navigation drawer and a right drawer that stays locked closed.
 * It also keeps the broadcast receivers it registers so onDestroy can release them.
 */
@SuppressWarnings("deprecation")
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected,
        View.OnClickListener {

	public SharedPreferences prefs;
	public int isTermsAndconditionAccepted,isEmailIdConfirmed;
	public LocalBroadcastManager localBroadcastManager;
	public Logger MLog;
	public boolean is_first;
	public AppLogger printLog;
	public Toolbar toolbar;
	public Context context;
	public View view;
	public NavigationView navigationView;
	public NavigationView navViewRight;
	public FrameLayout frameContent;
	public DrawerLayout drawer;
	public DrawerLayout drawerLayoutRight;
	public CustomAnimatedImageViewLayout settingNav;
	public CustomAnimatedImageViewLayout activityNav;
	public CustomAnimatedTextView activityNavText;
	public CustomAnimatedRelativeLayout coursetTypeFilterLayout;
	public LinearLayout coursetTypeFilter;
	public LinearLayout activitywallLinearlayout;
	public RelativeLayout headerRelativeLayout;
	public CustomAnimatedTextView syncNavRunning;
    public ImageButton fab;
    public ImageView webViewFragmentButton;
	public ImageView settingCourseButton;
    public RelativeLayout relativeLayoutFloating;
    public SimpleWebView webView;
	public SharedPreferences sharedPreferencesSignup;
	public Boolean isTeacherApplication;
	public LinearLayout promotionLinear;
    public RelativeLayout mainLayoutLogin;
    public ImageView imgTalbevelHeader;
	public TextView floatingTextCounter;
	public LinearLayout leftForPro;
	public FrameLayout fragment_view;
    public ListView courseListView;
    public ExpandableListView coursetypeexpandview;
	public ImageView imageViewLogo;
	public AppBarLayout appBarLayout;
	public TalbevelProgressDialog progressDialogZ;
	public List<BroadcastReceiver> receivers;
	public BroadcastReceiver mScreenStateReceiver;
	public BroadcastReceiver broadcastReceiver;
	public BroadcastReceiver updateBroadcast;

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

		if(ApplicationUtil.checkApplicationDifferenceKey(context)== 3){
			progressDialogZ = new TalbevelProgressDialog(context).show(context, "", getString(R.string.kidsDataProgress));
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
		Log.d("talbeVelLog", ""+ ApplicationUtil.getFragmentManager().k());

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
}
