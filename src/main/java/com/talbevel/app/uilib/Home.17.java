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
import app.core.base.adapters.CourseListAdapter;
import app.log.AppLogger;
import app.util.text.TextHelpers;
import java.util.ArrayList;

public class Home extends AppCompatActivity
        implements
        ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface,
        View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected,
        View.OnClickListener
{

    /**
     * Boxed Boolean: it must be non-null before codes 6, 8, 11, 12, 14, 15, 36, 81, 179 or 185
     * run, since those cases unbox it.
     */
    public Boolean isMovedFromNavigationDrawer;

    public CustomAnimatedRelativeLayout coursetTypeFilterLayout;

    public AppLogger printLog;
    public SharedPreferences prefs;

    public ArrayList<ArrayList<String>> listCourses;
    public CourseListAdapter rightNavigationCourseListAdapter;
    public ListView courseListView;

    public ImageView settingCourseButton, webViewFragmentButton;
    public SimpleWebView webView;
    public LinearLayout leftForPro;
    public Context context;

    public DrawerLayout drawer;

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
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    settingCourseButton.setVisibility(View.GONE);
                } else {
                    settingCourseButton.setVisibility(View.VISIBLE);
                }
                webViewFragmentButton.setVisibility(View.GONE);
                settingCourseButton.setBackgroundResource(R.drawable.course_notification);
                // Unlike case 14, there is no null guard here, so listCourses must be non-null.
                // Index 1 is only used when the copy has at least one row, so the insert cannot go
                // out of range.
                ArrayList<ArrayList<String>> courseListEvent = new ArrayList<>(this.listCourses);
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
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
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
                ArrayList<ArrayList<String>> courseListWithoutFirst = new ArrayList<>(this.listCourses);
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
                if (prefs.getInt("notification_counter", 0) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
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
                ArrayList<ArrayList<String>> courseListPersonalEvent = new ArrayList<>(this.listCourses);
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

}
