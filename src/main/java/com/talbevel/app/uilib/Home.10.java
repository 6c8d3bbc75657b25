package com.talbevel.app.uilib;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import app.log.AppLogger;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener , TalbevelDirectionHelpImplActivity.GetSelected,View.OnClickListener {

    public Context context;
    public Logger MLog;

    public View view;
    public ParticipantListDTO resDto;
    public TalbevelDirectionHelpImplActivity fragmentInstance;
    public AlarmManager am;
    public PendingIntent pi;
    public AppLogger printLog;
    public List<BroadcastReceiver> receivers;
    public RelativeLayout headerRelativeLayout;
    public IShowCaseViewListener iShowCaseViewListener;
    public IShowCaseViewListener iShowCaseViewListener1;
    public ImageView imgTalbevelHeader;
    public InternetConnectivityReceiver internetRecieverForNaugatAndAbove;
    public RelativeLayout mainLayoutLogin;
    public Toolbar toolbar;
    public String serverUrl;


    public int visibleFragment;


    private void updateTalbevelFunction() {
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
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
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
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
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
         iShowCaseViewListener1 =fragmentInstance;
    }

    public boolean isReceiverRegistered(BroadcastReceiver receiver) {
        // The check uses equals against the tracked list only, so it reflects what was added to
        // receivers, not what the system holds. receivers must not be null.
        boolean isRegistered = receivers.contains(receiver);
        printLog.logValue(Home.class.getSimpleName(), "is receiver " + receiver + " registered? " + isRegistered);
        return isRegistered;
    }




}
