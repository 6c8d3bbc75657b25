/*
 * Shows, replaces and dismisses one persistent warning strip (a Material Snackbar) in the Home
 * activity, driven by integer message codes, and lets the user start a background sync or open a
 * sync summary from it. handleMessage maps codes 1 to 6 to a string resource and one of two
 * display methods, and codes 7, 8 and 11 dismiss the strip. The strip and the singleton are
 * static, so all instances share one strip, and getSyncStripHandler replaces the singleton when
 * the activity changes. The summary strip's action runs a worker thread that reads user
 * configuration and posts a result to checkEmailAgreementDoneHandler, which routes to profile
 * edit, terms, the sync summary or a login screen. selectedFragment keeps the current screen id,
 * which decides whether strips appear and what the summary strip says.
 */
package com.talbevel.app.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.uilib.R;

import org.apache.log4j.Logger;

/**
 * Built through the no-argument Handler constructor, so it is bound to the Looper of the thread
 * that constructs it, and handleMessage runs on that thread.
 */
public class SyncStripHandler extends Handler {

    /**
     * Activity whose views, window and services are used; handleMessage ignores every message
     * while it is null.
     */
    public Home mActivity;
    /**
     * Static, so the one strip on screen is shared by all instances; null means no strip is
     * currently tracked.
     */
    public static Snackbar snackbar;
    public CoordinatorLayout drawer_layout;
    public CustomAnimatedImageViewLayout closeStrip;
    /**
     * Singleton managed by getSyncStripHandler; StartSyncService wraps it in a Messenger so the
     * background service can send codes back to it.
     */
    public static SyncStripHandler localInstance ;
    /**
     * Set by the constructor through initializeLogger, so it exists before any message or click
     * handler logs.
     */
    public Logger MLog ;

    /**
     * Views of the latest summary strip, kept so selectedFragment can restore its text and action
     * later; displaySnackBarWithBottomMargin uses same-named locals, so these fields only ever
     * hold summary strip views.
     */
    public TextView textViewText, actionView ;
    /**
     * Id of the current screen, set by selectedFragment: 40 suppresses the sync-in-progress strip,
     * and 38 swaps the summary strip's text and hides its action.
     */
    public  int selectedFragmentGlobal = 0;
    /**
     * Created in displaySnackForSyncSummary before the action listener is attached; the worker
     * thread in checkEmailAgreementDone posts its result here so routing runs on this handler's
     * thread.
     */
    public Handler checkEmailAgreementDoneHandler;

    /**
     * Written by the worker thread and read by the callback: 0 means not done, 1 means done.
     */
    public int isEmailIdConfirmed = 0;
    public int isTermsAndconditionAccepted = 0;

    /**
     * Raw "build_update_status" configuration value; only "1" adds isFromUpdate=true to the bundle
     * passed to the next screen.
     */
    public String is_Update_Done;
    public SyncStripHandler(Home mActivity){
        this.mActivity = mActivity;
        initializeLogger();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mActivity == null) {
            return;
        }
        try {
            switch (msg.what) {
                // Sync-in-progress uses the summary variant of the strip, skipped while screen 40
                // is shown.
                case 1:
                    MLog.warn(" Sync Strip Handler Sync is in Progress");
                    String mString = ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip);
                    if(selectedFragmentGlobal != 40) {
                        displaySnackForSyncSummary(mString, 0, 0);
                    }
                    break;
                // Codes 2 to 6 each choose a warning string and show the sync-now variant, whose
                // icon action starts a sync.
                case 2:
                    mString = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_for_more_than_eight_hour);
                    displaySnackBarWithBottomMargin(mString, 0, 2);
                    MLog.warn("Msg after 8 hrs event fired to Sync Strip Handler");
                    break;
                case 3:
                    mString = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_thirty_min_with_internet);
                    displaySnackBarWithBottomMargin(mString, 0, 2);
                    MLog.warn("Msg after 7.30 hrs event fired when internet is there to Sync Strip Handler");
                    break;
                case 4:
                    mString = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_thirty_min_without_internet);
                    displaySnackBarWithBottomMargin(mString, 0, 2);
                    MLog.warn("Msg after 7.30 hrs event fired when internet is not there to Sync Strip Handler");
                    break;
                case 5:
                    mString = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_due_for_more_than_eight_hour_with_internet);
                    displaySnackBarWithBottomMargin(mString, 0, 2);
                    MLog.warn("Msg after 8hrs  fired when internet is there to Sync Strip Handler");
                    break;
                case 6:
                    mString = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_from_strip_offline_activity);
                    displaySnackBarWithBottomMargin(mString, 0, 2);
                    MLog.warn("Sync Handlers for offline Activity msg");
                    break;
                // Codes 7 and 8 dismiss the strip and clear the shared reference so the next strip
                // starts fresh.
                case 7:
                    if (snackbar != null) {
                        snackbar.dismiss();
                        snackbar = null;
                    }
                    MLog.warn("Sync Succeed event fired to Sync Strip Handler");
                    break;
                case 8:
                    if (snackbar != null) {
                        snackbar.dismiss();
                        snackbar = null;
                    }
                    MLog.warn("Sync running event fired to Sync Strip Handler");
                    break;
                // Same effect as 7 and 8, without logging.
                case 11:
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                    snackbar = null;
                    break;
                default:
                    MLog.warn("Wrong msg");
            }
        } catch (Exception e) {
            // Failures in resource lookup or view code are logged and not rethrown, so one bad
            // message does not crash the looper thread.
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * Returns early when any of the four sync flags is set. Otherwise it sets the start, manual
     * and regular sync flags and sends the service an intent carrying a Messenger for
     * localInstance under "SYNC_STRIP_MESSANGER", so the service can reply with the codes handled
     * above. A service that is already running is stopped and restarted so it starts again with
     * this intent; otherwise it is started through the application context.
     */
    private void StartSyncService() {
        if (ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG
                || ApplicationConstantBase.IMAGE_SYNC_FLAG || ApplicationConstantBase.SYNC_FLAG) {
            MLog.warn("Sync already running and user is able to view sync button");
            return;
        } else {
            if (ApplicationUtil.isMyServiceRunning(mActivity.getBaseContext(), "com.talbevel.app.background.BGNotificationService")) {
                ApplicationConstantBase.START_SYNC_FLAG = true;
                ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                ApplicationConstantBase.isRegularSyc=true;
                Messenger messenger = new Messenger(localInstance);
                Intent location = new Intent(ApplicationUtil.getApplicatioContext(), BGNotificationService.class);
                location.putExtra("SYNC_STRIP_MESSANGER", messenger);
                mActivity.stopService(location);
                mActivity.startService(location);
                MLog.warn("Sync Started from Sunc strip Sync Now Button");
            } else {
                ApplicationConstantBase.START_SYNC_FLAG = true;
                ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
                ApplicationConstantBase.isRegularSyc=true;
                Intent location = new Intent(ApplicationUtil.getApplicatioContext(), BGNotificationService.class);
                Messenger messenger = new Messenger(localInstance);
                location.putExtra("SYNC_STRIP_MESSANGER", messenger);
                ApplicationUtil.getApplicatioContext().startService(location);
                MLog.warn("Sync Started from Sunc strip Sync Now Button");
            }
        }
    }

    /**
     * Reads user and configuration data on a new thread to keep it off the UI thread, then posts
     * what 1 when no server user id is stored, else what 0 after setting the two flags. Example:
     * confirmed "1" and terms "0" give isEmailIdConfirmed 1 and isTermsAndconditionAccepted 0,
     * which routes to the terms screen.
     */
    private void checkEmailAgreementDone() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    UserEntity u_Entity = new UserEntity();
                    String fetched_user_id = u_Entity.getUserData("user_server_id");
                    try {
                        // Kept in its own try so a failed read only leaves is_Update_Done at its
                        // previous value instead of skipping the routing.
                        is_Update_Done = u_Entity.getConfigurationInfo("build_update_status");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    if (fetched_user_id == null || fetched_user_id.equals("")) {

                        checkEmailAgreementDoneHandler.sendEmptyMessage(1);
                    } else {
                        // parseInt throws on a null or non-numeric value; the outer catch then
                        // marks both flags 1 and posts 0, which routes to the sync summary.
                        int is_email_id_confirmed = Integer.parseInt(u_Entity.getConfigurationInfo("is_email_id_confirmed"));
                        int is_agreement_done = Integer.parseInt(u_Entity.getConfigurationInfo("is_terms_and_condition_accepted"));
                        if (is_email_id_confirmed == 0) {
                            isEmailIdConfirmed = 0;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        } else if (is_agreement_done == 0 && is_email_id_confirmed == 1) {
                            isEmailIdConfirmed = 1;
                            isTermsAndconditionAccepted = 0;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        } else {
                            isEmailIdConfirmed = 1;
                            isTermsAndconditionAccepted = 1;
                            checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    isEmailIdConfirmed = 1;
                    isTermsAndconditionAccepted = 1;
                    checkEmailAgreementDoneHandler.sendEmptyMessage(0);
                }
            }


        }).start();
    }

    /**
     * Lazily creates the singleton, and replaces it when the passed activity's hashCode differs
     * from the stored one, so messages act on the current activity; an instance whose activity is
     * null is returned unchanged.
     */
    public static SyncStripHandler getSyncStripHandler(Home activityInstance){
        if(localInstance == null){
            localInstance = new SyncStripHandler(activityInstance);
            return localInstance;
        }
        if(localInstance.mActivity != null && localInstance.mActivity.hashCode() != activityInstance.hashCode()){
            localInstance = new SyncStripHandler(activityInstance);
            return localInstance ;
        }
        return localInstance;
    }

    /*
       @params String
       msg to display in the snack , it accepts string
     * */
    public void displaySnackBarWithBottomMargin(String msg, int actionInt, int callFrom) {
        // The coordinator is looked up on ApplicationUtil's home instance rather than mActivity;
        // LENGTH_INDEFINITE keeps the strip until code 7, 8 or 11, selectedFragment or the action
        // dismisses it.
        drawer_layout = (CoordinatorLayout)ApplicationUtil.getHomeInstance().findViewById(R.id.frame_relative);
        snackbar = Snackbar.make(drawer_layout, msg, Snackbar.LENGTH_INDEFINITE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Minimum width equals the display width in pixels so the strip spans the screen, for
        // example 1080 on a 1080-pixel-wide display.
        snackbar.getView().setMinimumWidth(width);
        TextView textViewText = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_text);
        textViewText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.warning_alert_text_color));
        textViewText.setPadding(40, 0, 40, 0);
        textViewText.setMaxLines(2);
        snackbar.getView().setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.warning_background));

        textViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the message opens system Settings only when there is no connection; with
                // a connection the tap does nothing.
                if (!ApplicationUtil.checkInternetConn(ApplicationUtil.getApplicatioContext())) {
                    Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                    mActivity.startActivity(myIntent);
                }
            }
        });

        // The action button is turned into a sync icon instead of a text label.
        TextView actionView = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_action);
        actionView.setVisibility(View.VISIBLE);
        actionView.setBackgroundDrawable(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.sync_icon_strip));

        // 50 by 50 pixel LinearLayout params, which assume the action sits in a LinearLayout
        // parent, as in the Material snackbar content layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
        layoutParams.leftMargin = -20;
        layoutParams.topMargin = 20;
        layoutParams.rightMargin = 30;
        actionView.setLayoutParams(layoutParams);
        actionView.setPadding(20, 20, 20, 20);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the sync and dismisses the strip; the static reference is left set until
                // a dismiss code or selectedFragment clears it.
                StartSyncService();
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                MLog.warn("Sync started from Sync Strip sync button clicked");
            }
        });

        if (snackbar != null) {
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            // Moves the strip 20 pixels past each side and 2 pixels lower: margins of 0, 0, 0, 0
            // become -20, 0, -20, -2.
            params.setMargins(params.leftMargin - 20,
                    params.topMargin,
                    params.rightMargin - 20,
                    params.bottomMargin -2);

            ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(-10,0,-10,0);
            sbView.setLayoutParams(params);
            snackbar.show();
        }
    }


    public void displaySnackForSyncSummary(String msg, int actionInt, int callFrom) {
        // Dismisses any current strip first so only one strip is shown at a time.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

        // Uses mActivity's coordinator here, while the window metrics come from ApplicationUtil's
        // home instance.
        drawer_layout = (CoordinatorLayout) mActivity.findViewById(R.id.frame_relative);
        snackbar = Snackbar.make(drawer_layout, msg, Snackbar.LENGTH_INDEFINITE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ApplicationUtil.getHomeInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        snackbar.getView().setMinimumWidth(width);
        // Stored in the fields, not locals, so selectedFragment can later reset the text and show
        // the action again.
        textViewText = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_text);
        textViewText.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.warning_alert_text_color));
        textViewText.setPadding(40, 0, 60, 0);
        textViewText.setMaxLines(1);
        snackbar.getView().setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.warning_background));

        textViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ApplicationUtil.checkInternetConn(mActivity)) {
                    Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationUtil.getApplicatioContext().startActivity(myIntent);
                }
            }
        });

        actionView = (TextView) snackbar.getView().findViewById(com.talbevel.app.uilib.R.id.snackbar_action);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(mActivity.getString(R.string.syncsummaryheading));

        // On screen 38 the strip shows a different message and hides the summary action, so the
        // summary cannot be opened from it.
        if (selectedFragmentGlobal == 38){
            textViewText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip_sync_pro));
            actionView.setVisibility(View.GONE);
        }
        // what 0: user is known, check profile / terms; otherwise open the login screen
        checkEmailAgreementDoneHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // For what 0: an unconfirmed email opens a profile edit screen chosen by the
                // application difference key (4 kids, the parent key parent, otherwise the
                // default), confirmed email with terms not accepted opens the terms screen, and
                // anything else opens the sync summary and dismisses the strip.
                if(msg.what == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Login", "login");
                    if (is_Update_Done != null && !is_Update_Done.equals("") && is_Update_Done.equals("1")) {
                        bundle.putString("isFromUpdate", "true");
                    }
                    if (isEmailIdConfirmed == 0) {
                        ApplicationUtil.isProfleEditFirstTime = true;
                        if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 4){
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelKidsProfileEdit", bundle);
                        }else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == ApplicationUtil.PARENT_DIFFERENCE_KEY){
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelParentProfileEdit", bundle);
                        }else {
                            ApplicationUtil.openClassFinish(mActivity, "TalbevelProfileEdit", bundle);
                        }
                    } else if (isEmailIdConfirmed == 1 && isTermsAndconditionAccepted == 0) {
                        ApplicationUtil.openClassFinish(mActivity, "TalbevelTermsAndConditionsFragment", bundle);
                    } else {
                        ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), null), mActivity);
                        MLog.warn("Sync started going to sync summary");
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                    }
                }else {
                    // Any other what (the worker only sends 1) opens a login screen chosen by
                    // difference key and application bundle; for example key 5 with bundle 2 or 3
                    // opens TalbevelEdcoachTeacherLoginFragment, and an unmatched key opens
                    // TalbevelConfernenceLoginFragment.
                    if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == ApplicationUtil.DEFAULT_DIFFERENCE_KEY){
                        ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelLoginScreenFragment", null);
                    }else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 4){
                        if(ApplicationUtil.checkApplicationBundle(mActivity) == 2){
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelEdcoachLoginFragment", null);
                        }else if(ApplicationUtil.checkApplicationBundle(mActivity) == 4){
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelGroupLoginFragment", null);
                        }else {
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelKidLoginScreenFragment", null);
                        }
                    }else if(ApplicationUtil.checkApplicationDifferenceKey(mActivity) == 5){
                        if((ApplicationUtil.checkApplicationBundle(mActivity) == 3) || ApplicationUtil.checkApplicationBundle(mActivity) == 2){
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelEdcoachTeacherLoginFragment", null);
                        }else  if((ApplicationUtil.checkApplicationBundle(mActivity) == 5)){
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelGroupTeacherLoginFragment", null);
                        }else {
                            ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelTeacherKidLoginScreenFragment", null);
                        }
                    }else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(mActivity, "TalbevelConfernenceLoginFragment", null);
                    }
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap starts a new worker thread, so quick repeated taps can route more than
                // once.
                checkEmailAgreementDone();
            }
        });

        // Same margin and padding adjustment as the sync-now strip, applied to the strip created
        // above.
        View sbView = snackbar.getView();
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        params.setMargins(params.leftMargin - 20,
                params.topMargin,
                params.rightMargin - 20,
                params.bottomMargin -2);

        ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(-10,0,-10,0);
        sbView.setLayoutParams(params);
        snackbar.show();

    }

    public void initializeLogger(){
        MLog= Logger.getLogger(SyncStripHandler.class);
    }
    /**
     * Records the current screen id. The listed ids dismiss and clear the shared strip. For every
     * id except 38, the stored summary strip views get their action and default message back,
     * undoing the screen-38 change; this also runs on views of a strip that was already dismissed.
     */
    public void selectedFragment(int fragmentId){
        this.selectedFragmentGlobal = fragmentId;
        if ((selectedFragmentGlobal == 40
                || selectedFragmentGlobal == 44
                || selectedFragmentGlobal == 28
                || selectedFragmentGlobal == 21
                || selectedFragmentGlobal == 47
                || selectedFragmentGlobal == 7
                || selectedFragmentGlobal == 38
                || selectedFragmentGlobal == 157
        )){
            if (snackbar != null) {
                snackbar.dismiss();
            }
            snackbar = null;
        }
        if(actionView != null && textViewText != null && selectedFragmentGlobal != 38 ){
            actionView.setVisibility(View.VISIBLE);
            textViewText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.sync_from_strip));
        }
    }
}
