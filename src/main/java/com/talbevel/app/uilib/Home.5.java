package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import app.adapters.DrawerToggle;
import app.model.MenuGroup;
import app.model.MenuItem2;
import app.log.AppLogger;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * Main activity holding the navigation drawer on the left and a course drawer on the right. It
 * also reacts to sync events, drawer selections, touches and clicks, and routes users to login or
 * landing screens.
 */
public class Home extends AppCompatActivity implements
        ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public DrawerLayout drawer;
    public ArrayList<MenuGroup> menuLabelList;
    public Context context;
    public String labelkey;
    public FrameLayout frameContent;
    public InternetConnectivityReceiver internetRecieverForNaugatAndAbove;
    public View view;
    public AppLogger printLog;
    public Logger MLog;
    public SharedPreferences sharedPreferencesSignup;
    public TalbevelProgressDialog progressDialog;
    public ModuleActivity selectedFragment;
    public Toolbar toolbar;
    public DrawerLayout drawerLayoutRight;
    public DrawerToggle mtoggle;
    public ExpandableListView coursetypeexpandview;
    public ListView courseListView;
    public ImageView webViewFragmentButton;
    public ImageView settingCourseButton;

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
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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

        mtoggle = new DrawerToggle(this, drawer, drawerLayoutRight,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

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

            ArrayList<MenuItem2> menuItems = menuGroup.getItems();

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
                    // The action view is set on the sub-menu item at position count. That is the
                    // item just added only while every earlier item of this group also went into
                    // this sub-menu.
                    subMenu2.getItem(count).setActionView(R.layout.action_view);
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






}
