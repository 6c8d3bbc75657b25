package com.talbevel.app.uilib;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.ui.common.adapters.CourseListAdapter;
import app.log.AppLogger;
import app.util.text.TextHelpers;
import java.util.ArrayList;

/**
 * This activity holds the toolbar buttons, the right navigation course list, the web view and the
 * drawer that kidsSwitchFunction shows or hides per screen key. It also receives sync, navigation,
 * back, touch, direction-help selection and click callbacks through the interfaces it implements.
 */
public class Home extends AppCompatActivity implements
        ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public AppLogger printLog;
    public CourseListAdapter rightNavigationCourseListAdapter;
    /**
     * declare the context of the home class
     */
    public Context context;

    public SimpleWebView webView;

    public LinearLayout leftForPro;

    public ImageView settingCourseButton, webViewFragmentButton;

    public SharedPreferences prefs;
    public CustomAnimatedRelativeLayout coursetTypeFilterLayout;
    /**
     * Each entry is one row of strings. Several cases pass this list straight to the adapter;
     * others pass a copy with rows added or removed.
     */
    public ArrayList<ArrayList<String>> listCourses;
    public DrawerLayout drawer;
    /**
     * This must be non-null before kidsSwitchFunction reaches a case that reads it, since the
     * boxed value is unboxed there.
     */
    public Boolean isMovedFromNavigationDrawer;
    public ListView courseListView;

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
                if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3){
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
                        ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {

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
                        ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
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


}
