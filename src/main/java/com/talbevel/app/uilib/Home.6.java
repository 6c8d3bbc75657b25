package com.talbevel.app.uilib;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import app.model.MenuGroup;
import app.model.MenuItem2;
import app.log.AppLogger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Home screen activity with the navigation drawer. Its views, drawer and fragment manager are
 * stored in static fields of ApplicationUtil.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public AppLogger printLog;
    public Logger MLog;
    public String labelkey;
    /**
     * Each entry becomes one drawer section; must be non-null before the menu is rendered.
     */
    public ArrayList<MenuGroup> menuLabelList;

    public LinearLayout leftForPro;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public Context context;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    /**
     * Every receiver registered in setBroadCastListeners is added here.
     */
    public List<BroadcastReceiver> receivers;
    public LocalBroadcastManager localBroadcastManager;

    public RelativeLayout relativeLayoutFloating;
    public TextView floatingTextCounter;

    public CustomAnimatedRelativeLayout coursetTypeFilterLayout;

    public BroadcastReceiver broadcastReceiver;

    public BroadcastReceiver updateBroadcast;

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
                if (menu != null && menuLabelList.get(i) != null && menuLabelList.get(i).getItems() != null && menuLabelList.get(i).getItems().getLabel() != null) {
                    int moduleId = menuLabelList.get(i).getItems().getModuleId();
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
                            labelString = menuLabelList.get(i).getItems().getLabel();
                            break;
                    }
                    // Falls back to the group's own label when the label map has no entry for the
                    // key.
                    if (labelString == null) {
                        labelString = menuLabelList.get(i).getItems().getLabel();
                    }
                    subMenuCont = menu.addSubMenu(labelString);
                }

            }

            // getSection must not be null; a null section throws out of this method to the caller.
            ArrayList<MenuItem2> moduleList = menuLabelList.get(i).getSection();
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
                    // Index j matches the submenu position of the item just added only while every
                    // earlier module of this section also went into this submenu; if one went to
                    // the top menu, a different item gets the action view or getItem throws.
                    subMenuCont.getItem(j).setActionView(R.layout.action_view);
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
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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

}
