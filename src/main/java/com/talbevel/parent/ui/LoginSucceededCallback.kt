/*
 * Finishes a successful login on the handler's thread. It records the login, refreshes the
 * dashboard, stores the chosen school's settings, and then branches on whether this user is new to
 * the device. A first login sets up the log file and starts the first full sync. A returning login
 * replays pending notifications, restarts the background notification service, and compares the
 * installed version with the stored latest one before it opens the dashboard or refuses. On both
 * branches the fragment's progressDialog is dismissed and cleared at the end, and returning false
 * leaves the message to the Handler's own handleMessage.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import app.log.LogFileConfig
import com.talbevel.app.background.BGNotificationService
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.SyncStripHandler
import java.io.File

class LoginSucceededCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        fragment.course
        // saveLoginTimes, logLoginEventInBackground and updateDashboardData run before the
        // first-login branch, so they happen on every successful login, first or not.
        fragment.saveLoginTimes()

        fragment.logLoginEventInBackground()
        fragment.MLog.warn("Alex Check---" + ApplicationUtil.IS_FIRST)
        fragment.MLog.warn("Alex Check---" + fragment.isFirstLogin)

        fragment.updateDashboardData(fragment.hostContext)
        // These settings are saved only when a university is known. apply() writes them to disk
        // asynchronously.
        fragment.university?.let { universityDTO ->
            val editor = fragment
                .hostContext!!
                .getSharedPreferences(
                    "central_activtaed", Context.MODE_PRIVATE
                ).edit()
            // workerSucceed writes server_url and support_email under the same preference file
            // after the central check. The chosen school's values overwrite them here, and the
            // theme colour and submission mode are added.
            editor.putString("server_url", universityDTO.baseUrl)
            editor.putString("support_email", universityDTO.supportEmail)
            editor.putString("theme_color", universityDTO.color.theme.code)
            // All four puts went to the same editor, so the single apply() chained on the last one
            // commits every value.
            editor.putString("submissionMode", universityDTO.submissionType).apply()

            fragment.MLog.warn("university url" + universityDTO.baseUrl)
            when {
                // The flag depends on whether ApplicationUtil.containsIgnoreCase finds "https" in
                // the base URL, not on a prefix check done here.
                ApplicationUtil.containsIgnoreCase(universityDTO.baseUrl, "https") -> {
                    ApplicationConstantBase.SITE_URL_IS_HTTPS = true
                }
                else -> ApplicationConstantBase.SITE_URL_IS_HTTPS = false
            }

        }

        //is First Login
        if (fragment.isFirstLogin) {

            fragment.printLog.log("", "login apk is isfirst-----> ")

            //initialize the log
            try {
                // The log file is configured only when isWipeData is false. Its path joins the
                // internal storage path, the app folder and the log file name with File.separator.
                if (!ApplicationConstantBase.isWipeData) {
                    val logFileConfig = LogFileConfig()
                    logFileConfig.logFilePath = (
                        ApplicationUtil.getInternalStoragePath() + File.separator
                                + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME
                    )
                    ApplicationUtil.checkApplicationPackage(fragment.hostContext)
                    logFileConfig.configure()
                }

            } catch (e: Exception) {
                // A failure while setting up the log is only printed, so the first-login sync
                // below still runs.
                e.printStackTrace()
            }

            // syncDataForFirstLogin opens the dashboard itself, so this branch never reaches the
            // version check below.
            fragment.syncDataForFirstLogin()

        } else {
            fragment.MLog.warn("Alex Check--- in --- else --- condition")
            fragment.syncPendingNotification()

            // Login is restricted when the installed version is older than the latest known one
            fragment.currentApkVersionCode =
                ApplicationUtil.getCurrentIntsallVersion(fragment.hostContext)

            val preferences = fragment.hostContext!!.getSharedPreferences(
                ApplicationConstantBase.APP_SHARED_PREFS_INFO,
                Context.MODE_PRIVATE
            )
            // Stays 0 when no latest version is stored, so any installed version passes the check
            // below.
            var latestVer = 0

            if (preferences.contains("latestapk_version")) {
                latestVer =
                    preferences.getInt("latestapk_version", 0)
            }

            // A running service is stopped and then restarted with the sync-strip Messenger
            // attached. Otherwise it is started without one.
            if (fragment.isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {
                fragment.MLog.warn("Alex Check--- com.talbevel.app.background.BGNotificationService")
                val intent = Intent(
                    fragment.hostContext,
                    BGNotificationService::class.java
                )
                // The same Intent stops the service, gets the Messenger extra, and then starts it
                // again.
                fragment.hostContext!!.stopService(intent)
                // The Messenger wraps the home instance's sync-strip handler, which lets the
                // service send messages back to it.
                val mSyncStripHandler: Handler =
                    SyncStripHandler.getSyncStripHandler(
                        ApplicationUtil.getHomeInstance()
                    )
                intent.putExtra(
                    "SYNC_STRIP_MESSANGER",
                    Messenger(mSyncStripHandler)
                )
                fragment.hostContext!!.startService(intent)
            } else {
                fragment.MLog.warn("Alex Check--- com.talbevel.app.background.BGNotificationService --- else --- condition")
                val intent = Intent(
                    fragment.hostContext,
                    BGNotificationService::class.java
                )
                fragment.hostContext!!.startService(intent)
            }

            // Login goes ahead only if the installed version is at least the latest. For example,
            // 12 against 12 passes, while 11 against 12 fails.
            if (fragment.currentApkVersionCode >= latestVer) {
                fragment.MLog.warn("Alex Check--- currentApkVersionCode >= latestVer ")

                // Setting LOGIN_SUCCESS_FLAG, enabling the form and the drawer, and opening the
                // dashboard match what syncDataForFirstLogin does. Both branches therefore end in
                // the same logged-in state, and this one also sends an analytics event.
                ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true
                fragment.setFormEnabled(true)
                ApplicationUtil.getInstance().setDrawerEnableDisable(true)
                fragment.sendAnalyticEventDataFireBase(
                    "User Login",
                    fragment.analyticsName,
                    "User Login",
                    "Add",
                    "User logged in"
                )
                ApplicationUtil.openTeacherStudentNavigationFragment(
                    fragment.hostContext,
                    "TalbevelDashBoardNavigator",
                    null
                )
            } else {
                fragment.MLog.warn("Alex Check--- currentApkVersionCode >= latestVer else condition")

                // For an outdated install, loginFailed is set, the form is re-enabled, an alert
                // with the text "LoginFails" is shown and the back stack is popped.
                fragment.loginFailed = true
                fragment.setFormEnabled(true)
                ApplicationUtil.showAlertDialog(
                    fragment.hostContext,
                    "LoginFails"
                ).show()
                ApplicationUtil.getFragmentManager().popBackStack()
            }
        }

        // Runs on every path, once the login outcome has been handled.
        if (fragment.progressDialog != null) {
            fragment.progressDialog!!.dismiss()
            fragment.progressDialog = null
        }

        return false
    }
}
