package com.talbevel.app.uilib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Base of the screens Home hosts (a Fragment, whatever the name says): the shared toolbar, the
 * screen's name and arguments, and the helpers the screens share: alerts, analytics and opening
 * the module a reference link points at.
 */
public class TalbevelModuleSearchImplActivity extends ModuleActivity {

    public Toolbar toolbar;
    public String currentClassName;
    public String fragmnetName;
    public Bundle bundle;
    public Context moduleContext;

    /**
     * Gives a screen the arguments newInstance callers expect: its name and its parameters.
     */
    public static <T extends Fragment> T withArguments(T fragment, String name, Bundle parameters) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", name);
        arguments.putBundle("parameters", parameters);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The text a list shows while it has no rows.
     */
    public static TextView emptyNotice(Context context, int textId) {
        TextView notice = new TextView(context);
        notice.setPadding(24, 24, 24, 24);
        notice.setText(textId);
        return notice;
    }

    public static ScrollView scrolling(View content) {
        ScrollView scrollView = new ScrollView(content.getContext());
        scrollView.addView(content);
        return scrollView;
    }

    /**
     * Tells Home that this screen shows, as each screen it hosts does when it resumes (a screen with
     * a number of its own reports it after this); Home then closes its loading dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof TalbevelDirectionHelpImplActivity.GetSelected) {
            ((TalbevelDirectionHelpImplActivity.GetSelected) getActivity()).getSelectedFragmentName(0, false);
        }
    }

    public void initContext(Context context) {
        moduleContext = context != null ? context : getActivity();
    }

    private Context hostContext() {
        return moduleContext != null ? moduleContext : getActivity();
    }

    /**
     * Returns whether there is a connection; without one the no-internet alert is shown.
     */
    public boolean checkInternet(Context context) {
        if (ApplicationUtil.checkInternetConn(context)) {
            return true;
        }
        ApplicationUtil.showAlertDialog(context, context.getString(R.string.NO_INTERNET)).show();
        return false;
    }

    public void displayErrorMsg(String message) {
        ApplicationUtil.showAlertDialog(hostContext(), message).show();
    }

    /**
     * Shows the message and goes back to the screen before this one.
     */
    public void leaveWithMessage(String message) {
        displayErrorMsg(message);
        if (isAdded() && !isStateSaved()) {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Shows the title in the header of the shared toolbar.
     */
    public void setHeaderTitle(CharSequence title) {
        toolbar = ApplicationUtil.getInstance().getToolBar();
        View header = toolbar == null ? null : toolbar.findViewById(R.id.topHeaderText);
        if (header instanceof TextView) {
            ((TextView) header).setText(title);
        }
    }

    public void setHeaderTitle(int titleId) {
        setHeaderTitle(getText(titleId));
    }

    /**
     * The subscriber stops hearing the sync workers; then runs on the main thread while the
     * screen is still shown.
     */
    public void stopListeningThen(ISyncWorkerSubscriber subscriber, final Runnable then) {
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(subscriber);
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    then.run();
                }
            }
        });
    }

    public void sendAnalyticsData(String screenName) {
        sendAnalyticEventDataFireBase(screenName, screenName, "", "", "view_screen");
    }

    /**
     * Screens with a help page of their own override this.
     */
    public void setHelpURL() {
    }

    /**
     * Starts the installed app of the given package, or opens its store page.
     */
    public void launchAndroidApp(String packageName) {
        Context context = hostContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void openReference(String screenName, Bundle arguments) {
        arguments.putString("previousFragment", getClass().getSimpleName());
        ApplicationUtil.openTeacherStudentNavigationFragment(hostContext(), screenName, arguments);
    }

    public void openQuizRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("quizIdString", entityId);
        arguments.putString("quizName", entityName);
        arguments.putString("activityType", "quiz");
        openReference("TalbevelQuizAssignmentTabViewLayout", arguments);
    }

    public void openAssignmentRefrenceModule(String entityId, String entityName, String moduleType) {
        Bundle arguments = new Bundle();
        arguments.putString("assignmentIdString", entityId);
        arguments.putString("assignmentName", entityName);
        arguments.putString("activityType", moduleType);
        openReference("TalbevelSubmitAssignmentDetailActivity", arguments);
    }

    public void openCourseRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("courseIdString", entityId);
        arguments.putString("courseNameString", entityName);
        arguments.putBoolean("fromTopicList", false);
        openReference("TalbevelTopicContentActivity", arguments);
    }

    public void openTopicRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("topicIdString", entityId);
        arguments.putString("topicName", entityName);
        arguments.putBoolean("fromTopicList", true);
        arguments.putBoolean("isRecentActivity", false);
        openReference("TalbevelTopicContentActivity", arguments);
    }

    public void openBlockRefrenceModule(String entityId, String entityName, String blockId) {
        Bundle arguments = new Bundle();
        arguments.putString("topicIdString", entityId);
        arguments.putString("topicName", entityName);
        arguments.putString("blockId", blockId);
        arguments.putBoolean("fromTopicList", true);
        openReference("TalbevelTopicContentActivity", arguments);
    }

    public void openBookmarkRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("bookmarkId", entityId);
        arguments.putString("bookmarkName", entityName);
        arguments.putBoolean("fromTopicList", true);
        openReference("TalbevelTopicContentActivity", arguments);
    }

    public void openNotesRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("topicIdString", entityId);
        arguments.putString("noteName", entityName);
        arguments.putString("screenUIFor", "notes");
        openReference("TalbevelNotesDiscussionFragment", arguments);
    }

    public void openForumRefrenceModule(String entityId, String entityName) {
        Bundle arguments = new Bundle();
        arguments.putString("forum_id", entityId);
        arguments.putString("discussionName", entityName);
        openReference("TalbevelForumDiscussionWindowFragment", arguments);
    }
}
