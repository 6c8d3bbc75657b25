package com.talbevel.app.uilib;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import app.util.text.TextHelpers;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public Context context;
    public Boolean isMovedFromNavigationDrawer;
    public int REQUEST_CODE;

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
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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
                TeacherGradeEntity teacherGradeEntity = new TeacherGradeEntity();
                // split() takes a regex, so the bar is escaped; a bare "|" would split between
                // every character. Example: "quiz|12|34|56" gives Data = ["quiz", "12", "34",
                // "56"]. Quiz entries need at least 4 fields and chat entries at least 6; fewer
                // throw inside the try and nothing opens.
                String[] Data = dataCalendar.split("\\|");
                if (Data[0].equalsIgnoreCase("quiz")) {
                    // The detail lookup takes the fields as 2, 3, 1, 0, not in the order they
                    // arrive.
                    Bundle bundleQuiz = teacherGradeEntity.getSingleQuizAssignmentDetail(Data[2], Data[3], Data[1], Data[0]);
                    // Unlike the other openClass calls, the first argument here is REQUEST_CODE as
                    // text, not the class name.
                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", bundleQuiz), this);
                } else if (Data[0].equalsIgnoreCase("Assignment")) {
                    // Columns are read by position from the first row only. An empty result makes
                    // get(0) throw, which the catch below absorbs.
                    ArrayList<ArrayList<String>> singleAssignmentList = teacherGradeEntity.getSingleAssignmentDetail(Data[2], Data[1], "Assignment");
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

}
