/*
 * Shared base for the login screens: it holds login state fields and helpers that subclasses and
 * the runnables beside it call. setupDatabaseAndLoad does its database work on a new thread, fills
 * firstLaunch, loginType and latestApkVersion, and signals the caller through one of two handlers.
 * resumeDashboard later compares latestApkVersion with the installed version code. Event logging,
 * sync start, dashboard refresh and login-time saving each run on their own new thread, so their
 * results reach fields and the database after the call has returned. UpdateHomeDataRunnable and
 * CreateDatabaseAfterDelete read and write this class's fields and context from their run methods.
 */
package com.talbevel.parent.ui.abstracts

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.SQLException
import android.os.Environment
import android.os.Handler
import android.view.View
import com.talbevel.app.background.BGNotificationService
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.interfaces.IUIInterface
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.syncmanager.CourseTypeSyncService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.sync.syncmanager.UpdatePreferencesDataService
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.CountryDataUtil
import com.talbevel.app.util.TalbevelProgressDialog
import com.talbevel.app.views.FontStyle
import com.talbevel.parent.ui.R
import app.model.Course
import app.fonts.FontLoader
import java.io.File
import java.io.IOException

 abstract class TalbevelBaseLogin : TalbevelModuleSearchImplActivity() {


    /**
     * Set to true on the database thread at the start of setupDatabaseAndLoad, before any database
     * step, and never reset here.
     */
    var databaseSetupStarted: Boolean = false

    /**
     * Filled by getExternalStoragePath with the last matching mount entry; it keeps its earlier
     * value when no entry matches.
     */
    var externalSdCardPath: String? = null

    /**
     * Sets whether this is the first launch.
     */
    fun setFirstLaunch(value: Boolean) {
        firstLaunch = value
    }

    /**
     * Backing flag for get/setFirstLaunch. It is set from anyUserFirstLogin on the database thread
     * when setupDatabaseAndLoad runs with isFirst true, and checkIsFirst reads it.
     */
    private var firstLaunch: Boolean = false


    /**
     * Login type read from the configuration.
     */
    var loginType: String? = null
        /**
         * Only setupDatabaseAndLoad writes it, from the configuration entry login_type and only
         * when isFirst is true, so it stays null until then.
         */
        private set

    /**
     * Latest apk number variable
     */
    var latestApkVersion = 0

    /**
     * Written by UpdateHomeDataRunnable from the installed app version, which compares it there
     * with availableBuild.
     */
    var installedVersion = 0

    /**
     * UpdateHomeDataRunnable takes it from the available_build preference, or from the user
     * setting when the preference is missing. 0 means no build is known, and it is also forced to
     * 0 when no user id is found.
     */
    var availableBuild = 0

    /**
     * Written only in UpdateHomeDataRunnable, which leaves it unchanged unless a nonzero
     * availableBuild exceeds installedVersion.
     */
    var updateAvailable = false

    /**
     * View cache, cleared when the view is destroyed.
     */
    var cachedValues: HashMap<*, *>? = null

    /**
     * Application context taken once when the object is built; most helpers below use it through
     * !!, so a null here makes them throw.
     */
    var contexts: Context? = ApplicationUtil.getApplicatioContext()

    /**
     * Holds the current_login value read before it is overwritten in saveLoginTimes. It is
     * written from a background thread.
     */
    var currentLogin = ""

    fun getFirstLaunch(): Boolean {
        return firstLaunch
    }

    /**
     * Whether the first launch check already ran.
     */
    var firstCheckDone = false


    /**
     * Lets setupDatabaseAndLoad apply teacher/student data on its database thread before the
     * database is opened.
     */
    fun applyTeacherStudentData(context: Context) {
        ApplicationUtil.setTeacherStudentData(context)
    }

    /**
     * Checks if is first.
     *
     * @param isDataDelete
     * the is data delete
     */
    fun checkIsFirst(isDataDelete: Boolean) {
        try {
            contexts!!.getSharedPreferences(
                    ApplicationConstantBase.APP_SHARED_PREFS_INFO, Activity.MODE_PRIVATE)
            // There are three outcomes. A first launch with a connection, before the check has run
            // and after a data delete, leaves IS_FIRST as it is. Any other first launch sets "yes"
            // and clears firstCheckDone. Everything else sets "no". Example: firstLaunch true, no
            // connection and isDataDelete true falls to the second branch.
            if (firstLaunch && ApplicationUtil.checkInternetConn(context)
                    && !firstCheckDone && isDataDelete) {
                // IS_FIRST stays unchanged in this case
            } else if (firstLaunch) {
                ApplicationUtil.IS_FIRST = "yes"
                firstCheckDone = false
            } else {
                ApplicationUtil.IS_FIRST = "no"
            }
        } catch (e: Exception) {
            // Any failure, including a null contexts at the !!, is only printed and logged, and
            // IS_FIRST stays unchanged.
            e.printStackTrace()
            ApplicationUtil.loggerInfo(e)
        }

    }

    /**
     * Sync country data.
     */
    fun syncCountryData() {
        // The same two calls, in the same order, that setupDatabaseAndLoad and
        // CreateDatabaseAfterDelete make.
        CountryDataUtil.setCountryListINDB(context)
        CountryDataUtil.checkNewCountryOnServer(context)
    }

    /**
     * Reverses setFullscreen: it shows the toolbar again and keeps only the layout-stable flag,
     * which drops the hide-navigation, fullscreen and immersive flags.
     */
    fun exitFullscreen(activity: Activity) {
        val toolBar = ApplicationUtil.getInstance().getToolBar()
        toolBar.setVisibility(View.VISIBLE)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Saves the user logged in event log on a background thread.
     */
    fun logLoginEventInBackground() {
        // The caller returns at once. The timestamp is taken on the new thread, the user id fills
        // three of the arguments, and a failure is only logged.
        val loginThread = object : Thread("Thread1") {
            override fun run() {
                try {
                    val timestamp = ApplicationUtil.getCurrentUnixTime()
                    ApplicationUtil.saveDeviceLog(
                            context,
                            timestamp,
                            ApplicationUtil.userId,
                            ApplicationUtil.userId,
                            "\\core\\event\\user_loggedin",
                            "view",
                            ApplicationUtil.userId)
                } catch (e: Exception) {
                    ApplicationUtil.loggerInfo(e)
                    e.printStackTrace()
                }

            }
        }

        loginThread.start()

    }

    fun getExternalStoragePath(): Boolean {
        printLog.debug("login screen ", "getExternalStoragePath called")
        var externalSdExist = false
        var externalCardMounted = false
        // The base path is the storage path cut just after the index nthOccurrence(path, '/', 1)
        // returns; the entries of that directory are then scanned as card roots.
        val path = Environment.getExternalStorageDirectory().toString()
        val firstOccurance = ApplicationUtil.nthOccurrence(path, '/', 1)
        val sdcardsBasePath = path.substring(0, firstOccurance + 1)
        val mountPoint = File(sdcardsBasePath)
        val isRemovable = Environment.isExternalStorageRemovable()
        if (mountPoint.isDirectory) {
            val subFiles = mountPoint.list()!!
            // Each matching entry overwrites externalSdCardPath, so the last match in list order
            // wins. The text searched for depends on whether primary storage is removable, and
            // contains() here is case-sensitive.
            for (subFile in subFiles) {
                if (!isRemovable) {
                    val isSDExternal = subFile.contains("ex", ignoreCase = false)
                    if (isSDExternal) {
                        externalSdCardPath = sdcardsBasePath + subFile
                    }
                } else {
                    val isSDExternal = subFile.contains("sdcard0", ignoreCase = false)
                    if (isSDExternal) {
                        externalSdCardPath = sdcardsBasePath + subFile
                    }
                }
            }
        }
        // The mount check and all the file checks below use whatever externalSdCardPath holds
        // after the scan.
        externalCardMounted = ApplicationUtil.checkSdCardMounted(externalSdCardPath)
        externalSdExist = File(externalSdCardPath + File.separator
                + ApplicationConstant.FOLDER_NAME).exists()
        printLog.debug("login screen ", "update Utility" + "----externalExist-"
                + externalSdExist + "-externalCardMounted-"
                + externalCardMounted)
        val enrolDB = File(externalSdCardPath + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator + "Users.csv")
        val melimiDb = File(externalSdCardPath + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator
                + ApplicationConstant.DB_NAME).exists()
        val enrolDb = enrolDB.exists()
        printLog.debug("login screen ", "update Utility" + "----externalDBExist-"
                + melimiDb + "-externalCSVExist-" + enrolDb)

        // True only when the app folder exists, the card is mounted, and the folder holds either
        // the database file or Users.csv. Example: folder and CSV present but the card not mounted
        // gives false.
        return externalSdExist && externalCardMounted && (melimiDb || enrolDb)
    }

    /**
     * Checks if service is running by getting service name from particular
     * caller.
     */

    fun isMyServiceRunning(serviceName: String): Boolean {
        // Compares the full class name against every service getRunningServices reports. It
        // returns false when contexts is null or nothing matches.
        if (contexts != null) {
            val manager = contexts!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName == service.service.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Open mail client application.
     *
     * @param isItSupportType
     * the is it support type
     */
    fun openMailClientApplication(isItSupportType: Boolean) {
        // The message text is chosen by EMAIL_LOGIN and stored, together with the subject, in
        // shared ApplicationConstantBase fields.
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            ApplicationConstantBase.EMAIL_MESSAGE = contexts!!
                    .getString(R.string.email_msg_buc)
        } else {
            ApplicationConstantBase.EMAIL_MESSAGE = contexts!!
                    .getString(R.string.email_msg)
        }
        ApplicationConstantBase.EMAIL_SUBJECT = contexts!!
                .getString(R.string.email_subject)
        val mailIntent = Intent(Intent.ACTION_SEND)
        mailIntent.setType("text/plain")
        mailIntent.putExtra(Intent.EXTRA_EMAIL,
                arrayOf(ApplicationConstantBase.TO_EMAIL_ID))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT,
                ApplicationConstantBase.EMAIL_SUBJECT)
        // There are three cases. A non-support mail sends the message as it is. A support mail
        // with a non-empty message gets its placeholders filled. A support mail with an empty
        // message gets no body at all.
        if (!isItSupportType) {
            mailIntent.putExtra(Intent.EXTRA_TEXT,
                    ApplicationConstantBase.EMAIL_MESSAGE)
        } else if (ApplicationConstantBase.EMAIL_MESSAGE != null
                && ApplicationConstantBase.EMAIL_MESSAGE.length != 0) {
            // The lookup filters user_setting on the current user_id. When several rows come back,
            // the loop leaves the first column of the last row.
            val enrollmentList = ApplicationUtil
                    .getInstance()
                    .uploadListFromDB(
                            "user_setting",
                            arrayOf("enrollment_number"),
                            "user_id='" + ApplicationUtil.userId
                                    + "'", context)
            var enrollNumber: String? = ""
            if (null != enrollmentList && enrollmentList.isNotEmpty()) {
                val enrollments: Int = enrollmentList.size
                for (enroll in 0 until enrollments) {
                    enrollNumber = enrollmentList[enroll][0]
                }
            }
            var mailText = ApplicationConstantBase.EMAIL_MESSAGE
            // Number, name and enrollment placeholders are all replaced only when an enrollment
            // number was found. With none found, the replace below still fills user name and full
            // name but keeps the enrollment placeholder.
            if (enrollNumber != null && !enrollNumber.equals("", ignoreCase = true)) {
                mailText = mailText.replace(contexts!!
                        .getString(R.string.provide_no), ApplicationUtil.userName)
                        .replace(contexts!!.getString(R.string.provide_name),
                                ApplicationUtil.fname + " " + ApplicationUtil.lname)
                        .replace(contexts!!.getString(R.string.provide_enroll_no), enrollNumber)
            }
            mailIntent.putExtra(Intent.EXTRA_TEXT,
                    mailText.replace(contexts!!
                            .getString(R.string.provide_no), ApplicationUtil.userName)
                            .replace(contexts!!.getString(R.string.provide_name),
                                    ApplicationUtil.fname + " " + ApplicationUtil.lname))
        }
        // The chooser lets the user pick a mail app; its title is empty.
        startActivity(Intent.createChooser(mailIntent, ""))

    }

    /**
     * Open support alert.
     *
     * @param context
     * the context
     */
    fun openSupportAlert(context: Context) {
        var supportMsg = ""
        // With BUILD_CONFIG 1 the format gets two arguments: a phone number picked by
        // checkApplicationPackage (teacher when true, student otherwise) and the support email.
        // Any other value gives a single argument, TO_EMAIL_ID.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            val supportNumbers = arrayOfNulls<String>(2)
            supportNumbers[1] = getString(R.string.support_esp_email)
            if (ApplicationUtil.checkApplicationPackage(context)) {
                supportNumbers[0] = getString(R.string.support_esp_teacher_number)
            } else {
                supportNumbers[0] = getString(R.string.support_esp_student_number)
            }
            supportMsg = ApplicationUtil.getStringFormat(context, R.string.support_esp, supportNumbers)
        } else {
            val supportNumbers = arrayOfNulls<String>(1)
            supportNumbers[0] = ApplicationConstantBase.TO_EMAIL_ID
            supportMsg = ApplicationUtil.getStringFormat(context, R.string.support_selection_message, supportNumbers)
        }

        val messageAlert = AlertDialog.Builder(context)
        messageAlert.setCancelable(false)
        messageAlert.setMessage(supportMsg)
        messageAlert.setPositiveButton(
                R.string.oktext,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        val isItSupportType = false
                        // OK always sends a non-support mail, so the body is the plain
                        // EMAIL_MESSAGE with no placeholder filling.
                        openMailClientApplication(isItSupportType)

                    }

                })
        val alert = messageAlert.create()
        // The colour is set in the show listener because AlertDialog creates its buttons only when
        // shown, and getButton returns null before that.
        alert.setOnShowListener(DialogInterface.OnShowListener {
            val button = alert
                    .getButton(AlertDialog.BUTTON_POSITIVE)
            button.setTextColor(resources
                    .getColor(R.color.color_green))
        })
        alert.show()

    }

    fun setFullscreen(activity: Activity) {
        val toolBar = ApplicationUtil.getInstance().getToolBar()
        toolBar.setVisibility(View.GONE)
        // Immersive sticky hides the status and navigation bars, while the layout flags let
        // content extend under them with stable insets. exitFullscreen undoes this.
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        activity.window.decorView.systemUiVisibility = flags
    }

    fun showLicenseFaildialog() {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setMessage(getString(R.string.licensemodulefail))
        alertDialog.setCancelable(false)
        // The dialog cannot be cancelled, so OK is the only way out; its listener adds nothing to
        // the default dismiss.
        alertDialog.setPositiveButton(R.string.oktext, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        })
        alertDialog.show()
    }

    fun startCourseTypeSync(context: Context) {
        val courseTypeStartSyncThread = object : Thread("Thread1") {
            override fun run() {
                try {
                    val syncManager = SyncManager.getInstance()
                    val courseTypeSyncService = syncManager.createService(CourseTypeSyncService::class.java)
                    if (courseTypeSyncService == null) {
                        SyncEventManager.getInstance().fireStartNetworkHit(courseTypeSyncService)
                    } else {
                        // The service adds its own name to its total-name list, then gets its
                        // module type, context and input, and only then is the network hit fired.
                        val totalServiceName = courseTypeSyncService.getTotalServiceNameList()!!
                        totalServiceName.add(courseTypeSyncService.getServiceName())
                        courseTypeSyncService.setTotalServiceNameList(totalServiceName)
                        courseTypeSyncService.setModuleType("coursetype")
                        courseTypeSyncService.setContext(context)
                        courseTypeSyncService.setInput()
                        SyncEventManager.getInstance().fireStartNetworkHit(courseTypeSyncService)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApplicationUtil.loggerInfo(e)
                }

            }
        }
        courseTypeStartSyncThread.start()
    }

    fun startSyncForEnrollment() {
        val coursesInsertThread = object : Thread("Thread1") {
            override fun run() {
                try {
                    // Sync is skipped with a warning when the access token is null or empty, or
                    // there is no connection.
                    if (ApplicationUtil.accessToken == null
                            || ApplicationUtil.accessToken == ""
                            || !ApplicationUtil.checkInternetConn(contexts)) {
                        MLog.warn("sync not started due to login or wifi")
                        return
                    }
                    // The three flags are set on the background thread before
                    // BGNotificationService is started.
                    ApplicationConstantBase.START_SYNC_FLAG = true
                    ApplicationConstantBase.MANUAL_SYNC_FLAG = true
                    ApplicationConstantBase.isRegularSyc = true
                    val bgService = Intent(contexts, BGNotificationService::class.java)
                    contexts!!.startService(bgService)

                } catch (e: Exception) {
                    e.printStackTrace()
                    ApplicationUtil.loggerInfo(e)
                }

            }
        }
        coursesInsertThread.start()
    }

    fun updateDashboardData(context: Context) {
        val updatePreferencesThread = object : Thread("Thread1") {
            override fun run() {
                try {
                    val syncManager = SyncManager.getInstance()
                    // The created service is cast to IUIInterface to set the context and to
                    // ISyncWorkerService to start it. A failed cast throws ClassCastException,
                    // which is only logged.
                    val updateDataInLocalEntity = syncManager.createService(UpdatePreferencesDataService::class.java) as IUIInterface
                    updateDataInLocalEntity.setContext(context)
                    val syncEventManager = SyncEventManager.getInstance()
                    syncEventManager.fireStartWorker(updateDataInLocalEntity as ISyncWorkerService)
                } catch (e: Exception) {
                    ApplicationUtil.loggerInfo(e)
                    e.printStackTrace()
                }

            }
        }
        updatePreferencesThread.start()
    }

    fun saveLoginTimes() {
        val loginTimesThread = object : Thread("Thread1") {
            override fun run() {
                try {
                    try {
                        val values = ContentValues()
                        values.put("value", ApplicationUtil.userName)
                        val userEntity = UserEntity()
                        userEntity.updateConfigurationDataInDB(values, "last_logout_username")
                        // current_login is read before the update below overwrites it, so the old
                        // value becomes previous_login. Example: stored 1000 and now 2000 gives
                        // previous_login 1000 and current_login 2000. Reversing the order would
                        // store the new time in both.
                        currentLogin = userEntity.getUserSettings("current_login", ApplicationUtil.userId)
                        val userSettingVals = ContentValues()
                        printLog.debug("login screen", "talbevel main current login----->" + currentLogin)
                        userSettingVals.put("previous_login", currentLogin)
                        userSettingVals.put("current_login", ApplicationUtil.getCurrentUnixTime())
                        userEntity.updateUserSettingDataInDB(userSettingVals, ApplicationUtil.userId)
                        // previous_login is also copied into shared preferences; apply() writes to
                        // disk asynchronously.
                        val preferences = contexts!!.getSharedPreferences(
                                ApplicationConstantBase.APP_SHARED_PREFS_INFO, Activity.MODE_PRIVATE)
                        val editor = preferences!!.edit()
                        editor!!.putString("previous_login", currentLogin)
                        editor.apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ApplicationUtil.loggerInfo(e)
                    }
                } catch (e: Exception) {
                    ApplicationUtil.loggerInfo(e)
                    e.printStackTrace()
                }

            }
        }
        loginTimesThread.start()

    }

    fun onLoginStateChanged(loggedIn: Boolean) {}

    /**
     * Returns true only when userid is among the ids from the database. It then stores the
     * username as last_logout_username, renames the user row whose user_server_id matches, and
     * sets the global user name. An unknown id or any exception returns false.
     */
    fun updateUserLoginInfo(userid: String, lgnDTO: Course): Boolean {
        val userEntity = UserEntity()
        try {
            val userIdList = userEntity.getUserIdsFromDB()
            if (null != userIdList && !userIdList.isEmpty()
                    && userIdList.contains(userid)) {
                printLog.debug("login screen ", "update last login in coursefinder high frequency---> " + lgnDTO.username
                        + " ApplicationUtil.userName---> " + ApplicationUtil.userName + " server name---> " + lgnDTO.username)


                val values = ContentValues()
                values.put("value", lgnDTO.username)
                userEntity.updateConfigurationDataInDB(
                        values, "last_logout_username")
                if (ApplicationUtil.CENTRAL_LOGIN_TYPE
                        .equals("1", ignoreCase = true)) {
                    val updateNameValues = ContentValues()
                    updateNameValues.put("value", lgnDTO.email)
                } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE
                        .equals("2", ignoreCase = true)) {
                    // nothing to update for this login type
                } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE
                        .equals("3", ignoreCase = true) || ApplicationUtil.CENTRAL_LOGIN_TYPE
                        .equals("0", ignoreCase = true)) {
                    val updateNameValues = ContentValues()
                    updateNameValues.put("value", lgnDTO.username)
                }
                val userNameValues = ContentValues()
                userNameValues.put("user_name", lgnDTO.username)
                DBAdapter.update("user", userNameValues, "user_server_id=?", userid)


                // With EMAIL_LOGIN 1 the global user name becomes the username, otherwise the
                // email; updatedUserName always gets the username.
                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    ApplicationUtil.userName = lgnDTO.username
                } else {
                    ApplicationUtil.userName = lgnDTO.email
                }
                ApplicationConstantBase.updatedUserName = lgnDTO.username
                return true

            }


        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return false
    }

     /**
      * A null manager is ignored; otherwise the notification with that id is cancelled.
      */
     fun cancelNotification(notificationId: Int, mNotificationManager: NotificationManager?) {
        printLog.debug("login screen ", "stop foreground")
        if (null != mNotificationManager)
            mNotificationManager!!.cancel(notificationId)
    }

    /**
     * Runs the database work on a new thread and returns at once. With isFirst false it creates,
     * opens and prepares the database, then sends message 0 to handler. With isFirst true it skips
     * creation, opens and prepares, loads firstLaunch, loginType and latestApkVersion, then
     * messages loadHandler. The handler for the chosen branch must be non-null; a null one throws
     * inside the try, which is only logged and skips the font step.
     */
    fun setupDatabaseAndLoad(isFirst: Boolean, handler: Handler?, loadHandler: Handler?) {
        val createDatabase = Thread(Runnable {
            val mySQLiteAdapter = DBAdapter.getInstance(context)
            try {
                databaseSetupStarted = true
                applyTeacherStudentData(ApplicationUtil.getApplicatioContext())
                printLog.debug("create database called", " database check")
                if (!isFirst) {
                    mySQLiteAdapter.createDatabase(context)
                    printLog.debug("create database called",
                            " create database called isFirst " + isFirst)
                }
                DBAdapter.openDatabase()
                DBAdapter.prepareDatabase()
                if (!isFirst) {
                    var userEntity = UserEntity()
                    handler!!.sendEmptyMessage(0)
                } else {
                    var userEntity = UserEntity()
                    setFirstLaunch(userEntity.anyUserFirstLogin())
                    loginType = userEntity.getConfigurationInfo("login_type")
                    var userVerion = userEntity.getUserSettings(
                            "latestapk_version", ApplicationUtil.userId)
                    // An empty or missing setting leaves latestApkVersion unchanged; a non-numeric
                    // one throws NumberFormatException, which the catch below logs.
                    if (userVerion != null && userVerion != "") {
                        latestApkVersion = userVerion.toInt()
                    }
                    // loadHandler is told before the font style is applied, so its receiver can
                    // run before the font changes.
                    loadHandler!!.sendEmptyMessage(0)

                }
                var userEntity = UserEntity()
                var fontSize = userEntity.getUserSettings(
                        "font_size", userEntity.getUserIdFromDB())
                var fontSize_int: Int
                // Missing, empty or greater-than-3 values fall back to 1. Example: "2" picks
                // FontStyle.values()[2], while "5" picks index 1.
                if (fontSize != null && fontSize != "") {
                    fontSize_int = fontSize.toInt()

                } else {
                    fontSize_int = 1
                }
                if (fontSize_int > 3) {
                    fontSize_int = 1
                }
                FontLoader(context).setFontStyle(FontStyle.values()[fontSize_int])

            } catch (e: SQLException) {
                ApplicationUtil.loggerInfo(e)
            } catch (e: IOException) {
                ApplicationUtil.loggerInfo(e)
            } catch (e: Exception) {
                ApplicationUtil.loggerInfo(e)
            }

        })
        createDatabase.start()
        // These country calls are made on the calling thread right after the database thread
        // starts, so they are not ordered against the database work. They are skipped when
        // checkApplicationDifferenceKey returns 2.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
            CountryDataUtil.setCountryListINDB(context)
            CountryDataUtil.checkNewCountryOnServer(context)
        }
    }

    /**
     * Subclasses build their views here; resumeDashboard calls it first.
     */
    abstract fun createMoodleViews()

    /**
     * Builds the views, dismisses the progress dialog, then compares the installed version code
     * with latestApkVersion. When the installed version is older, only a log line is written.
     * Otherwise a null or empty token turns off the course, file and image sync flags and cancels
     * notification id 1212.
     */
    fun resumeDashboard(mProgressBar: TalbevelProgressDialog?, mNotificationManager: NotificationManager?) {
        printLog.debug("login screen ", "TalbevelMain Activity Talbevel laucher set go to home screen")
        createMoodleViews()
        if (mProgressBar != null)
            mProgressBar!!.dismiss()
        try {
            var newVersion = 0
            try {
                val manager = contexts!!
                        .packageManager
                val info = manager.getPackageInfo(contexts!!.packageName, 0)
                newVersion = info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package counts as version 0, which is older than any positive
                // latestApkVersion.
                newVersion = 0
                e.printStackTrace()
                ApplicationUtil.loggerInfo(e)
            }

            if (newVersion < latestApkVersion) {
                printLog.debug("login screen ", "apk login resume else")
            } else {
                if (ApplicationUtil.accessToken == null
                        || ApplicationUtil.accessToken == "") {
                    printLog.debug("login screen ", "inside else token is blank stop all services")
                    ApplicationConstantBase.COURSE_SYNC_FLAG = false
                    ApplicationConstantBase.FILE_SYNC_FLAG = false
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false
                    cancelNotification(1212, mNotificationManager)
                }

            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)

            printLog.debug("login screen ", "catch exception in dashboard onresume")
        }
    }

    /**
     * Empties the map in place instead of dropping it; a null cache is left alone.
     */
    open fun clearCache() {
        var currentCache = cachedValues
        if (currentCache != null) {
            currentCache.clear()
        }
    }

    /**
     * Clears the cache after the superclass has handled the destroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
