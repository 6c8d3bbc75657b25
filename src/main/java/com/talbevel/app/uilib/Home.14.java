package com.talbevel.app.uilib;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import app.util.text.TextHelpers;

/**
 * This activity hosts the navigation drawer and routes each menu pick to a screen. For almost
 * every pick it also sends an analytics event through the current fragment.
 */
public class Home  extends AppCompatActivity implements ISyncWorkerSubscriber,
    NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
    View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener
{
    public DrawerLayout drawer;
    /**
     * This may be null, so every analytics call and the drawer notification are guarded.
     */
    public ModuleActivity selectedFragment;
    public Context context;
    /**
     * This is a boxed Boolean, so it is null until a case sets it.
     */
    public Boolean isMovedFromNavigationDrawer;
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
                ApplicationUtil.getFragmentManager().k();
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
                // drawer.a(Gravity.START) runs here before navigating, and runs again after the
                // switch.
                drawer.a(Gravity.START);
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
        drawer.a(Gravity.START);
        return true;
    }
}
