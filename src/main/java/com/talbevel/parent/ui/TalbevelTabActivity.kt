/*
 * Shows a branded splash screen and brings the app up before handing off to Home. In onCreate it
 * picks splash art from the service URL, checks Play services for the parent build, and registers
 * four main-thread Handlers. Storage-copy progress messages lead to a chain: storage permission,
 * then phone permission, then initializeApp. initializeApp starts background threads for logging,
 * the database and the shortcut flag, plus one that checks for a saved user, sleeps four seconds
 * and signals launchHandler. launchHandler settles the language flag and opens Home with any
 * calendar or verification-link extras.
 */
package com.talbevel.parent.ui

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.SQLException
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex

import com.crashlytics.android.Crashlytics
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.uilib.Home
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.CountryDataUtil
import com.talbevel.app.util.LocaleHelper
import com.talbevel.app.util.TalbevelProgressDialog

import app.log.LogFileConfig
import app.model.Course
import app.webservice.WebServiceImpl

import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.logging.Logger

class TalbevelTabActivity : Activity() {
    /**
     * Both values are filled in by the syncDeviceInfo thread from the TelephonyManager. Each
     * becomes "0" when the device reports nothing.
     */
    private var simSerialNumber: String? = null
    private var phoneNumber: String? = null
    private var imageView: ImageView? = null
    /**
     * Written by the background thread in initializeApp before it posts to launchHandler. The
     * launch callback reads it to choose the route and copies it into ApplicationUtil.isUserExist.
     */
    private var userExists: Boolean = false
    private var context: Context? = null
    /**
     * Read from the "customAppUri" extra of the launching intent. When it is non-empty it is
     * forwarded to Home as FROM_CALENDAR.
     */
    var customAppUri: String? = null
    private var linearLayoutsplash: LinearLayout? = null
    /**
     * Created only when the copy handler receives what == -1. It is dismissed on what == 1 if it
     * exists.
     */
    var progressDialog: TalbevelProgressDialog? = null
    private var copyToSdCardHandler: Handler? = null
    private var homeHandler: Handler? = null
    private var launchHandler: Handler? = null
    private var shortCutHandler: Handler? = null
    private var logger: Logger? = null
    /**
     * Passed to the Play services error dialog as its request code.
     */
    private val PLAY_SERVICES_REQUEST_CODE = 9000

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by LocaleHelper before super sees it, so resources resolve
        // in the stored language. MultiDex is installed only after that.
        super.attachBaseContext(LocaleHelper.onAttach(base))
        MultiDex.install(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reporting is started before any other setup, so failures later in onCreate are
        // covered.
        Fabric.with(this, Crashlytics())
        ApplicationConstant.THIRD_PART_INVOKE = false
        // Publishes this activity as the shared context in ApplicationUtil. Other helpers called
        // below receive it explicitly as well.
        ApplicationUtil.context = this
        ApplicationConstantBase.setHomeButtonPressed(false)
        setContentView(R.layout.splash)
        context = this

        customAppUri = intent.getStringExtra("customAppUri")
        imageView = findViewById<View>(R.id.imageView1) as ImageView
        linearLayoutsplash = findViewById<View>(R.id.linearLayoutsplash) as LinearLayout
        // A null SERVICE_URL falls through to the default splash and background drawables.
        if (ApplicationConstantBase.SERVICE_URL != null && ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            imageView!!.setBackgroundResource(R.drawable.splash_mav)
            linearLayoutsplash!!.setBackgroundResource(R.drawable.mav_background)
        } else {
            imageView!!.setBackgroundResource(R.drawable.vruksha_splash)
            linearLayoutsplash!!.setBackgroundResource(R.drawable.edcoach_main_background)
        }

        // Only the parent build checks Play services and may start RegistrationIntentService.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            //Check here to see if the play services is exist on this device or not
            val googleAPI = GoogleApiAvailability.getInstance()
            val playService = googleAPI.isGooglePlayServicesAvailable(this)
            var showStopMessage = true
            // Any result other than SUCCESS stops the registration service from starting. A
            // user-resolvable problem shows Google's own dialog. Any other result is only logged,
            // and only if logger is already set.
            if (playService != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(playService)) {
                    googleAPI.getErrorDialog(this, playService, PLAY_SERVICES_REQUEST_CODE).show()
                } else {
                    logger?.warning("This device is not supported.")
                }
                showStopMessage = false
            }

            // Start the registration service only when Play services are available.
            if (showStopMessage) {
                val intent = Intent(this, RegistrationIntentService::class.java)
                startService(intent)
            }
        }
        // Message codes this callback handles: -1 opens a 0–100 horizontal progress dialog, values
        // above 1 set the percentage, 1 means copying finished, and -4 skips straight on. With
        // both 1 and -4, the flow continues to the permission chain on OS versions that
        // checkDeviceOSVersion accepts, and otherwise to initializeApp directly. The callback
        // returns false, so the Handler's own handleMessage also runs.
        copyToSdCardHandler = Handler(Handler.Callback { msg ->

            if (msg.what > 1) {
                // A message with what == 1 never reaches this branch; it is handled as completion
                // further down.
                progressDialog!!.progress = 0
                progressDialog!!.progress = msg.what
            } else if (msg.what == -4) {
                if (ApplicationUtil.checkDeviceOSVersion()) {
                    checkStoragePermission()
                } else {
                    initializeApp()
                }
            } else if (msg.what == -1) {
                progressDialog = TalbevelProgressDialog(this@TalbevelTabActivity)
                progressDialog!!.setMessage("Copying Data")
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progressDialog!!.progress = 0
                progressDialog!!.setMax(100)
                progressDialog!!.show()
            } else if (msg.what == 1) {
                if (progressDialog != null)
                    progressDialog!!.dismiss()
                if (ApplicationUtil.checkDeviceOSVersion()) {
                    //Start Android M Permission here
                    checkStoragePermission()
                } else {
                    initializeApp()
                }
            }

            false
        })

        // The copy handler is passed in here, so it must exist before this call; the permission
        // and init flow is driven from its messages.
        ApplicationUtil.getFirstTimeInternalStoragePath(copyToSdCardHandler, baseContext)

        // Runs on the main thread after the four-second background wait in initializeApp. It
        // always returns false, and any exception, including the one thrown when no target intent
        // was chosen, is caught and logged, leaving the splash open.
        launchHandler = Handler(Handler.Callback {
            try {

                val sharedPreferences = context!!.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE)
                if (sharedPreferences.contains(ApplicationConstantBase.LOGIN_TOKEN) && ApplicationConstantBase.THEFT_FEATURE_MODE) {
                    ApplicationUtil.isMyServiceRunning(context!!, "com.talbevel.app.background.DeviceSecurityService")
                }

                // Device info is synced for every BUILD_CONFIG value except 1.
                if (ApplicationConstantBase.BUILD_CONFIG != 1) {
                    syncDeviceInfo()
                }
                ApplicationUtil.isUserExist = userExists
                var intent: Intent? = null
                // With language selection enabled, a returning user always reaches Home. A new
                // user reaches Home only if a language was already saved; otherwise intent stays
                // null.
                if (ApplicationConstantBase.RELEASE_WITH_LANGUAGE_SELECTION) {
                    val prefss = getSharedPreferences("selectedLanguage", Context.MODE_PRIVATE)
                    val selectedLanguage = prefss.getString("selected_language", "")
                    if (userExists) {
                        if (selectedLanguage != null && selectedLanguage.length > 0) {
                            // A saved value other than "en" or "ar" leaves IS_ARABIC unchanged.
                            if (selectedLanguage.equals("en", ignoreCase = true)) {
                                ApplicationConstantBase.IS_ARABIC = 0
                            } else if (selectedLanguage.equals("ar", ignoreCase = true)) {
                                ApplicationConstantBase.IS_ARABIC = 1
                            }
                        } else {
                            // Only the exact locale "ar_EG" (case ignored) is treated as Arabic.
                            // For example, "ar_SA" sets IS_ARABIC to 0 and stores "en". The choice
                            // is committed, so the next launch takes the saved-language branch.
                            logger!!.warning("lanuage is not selected so find locale " + Locale.getDefault())
                            val locale = Locale.getDefault()
                            var lcode = "ar"
                            if (locale.toString().equals("ar_EG", ignoreCase = true)) {
                                ApplicationConstantBase.IS_ARABIC = 1
                            } else {
                                ApplicationConstantBase.IS_ARABIC = 0
                                lcode = "en"
                            }
                            val editorSelectedLang = prefss.edit()
                            editorSelectedLang.putString("selected_language", lcode)
                            editorSelectedLang.commit()
                        }
                        intent = Intent(this@TalbevelTabActivity, Home::class.java)
                    } else if (selectedLanguage != null && selectedLanguage.length > 0) {
                        if (selectedLanguage.equals("en", ignoreCase = true)) {
                            ApplicationConstantBase.IS_ARABIC = 0
                        } else if (selectedLanguage.equals("ar", ignoreCase = true)) {
                            ApplicationConstantBase.IS_ARABIC = 1
                        }
                        intent = Intent(this@TalbevelTabActivity, Home::class.java)
                    }
                } else if (!ApplicationConstantBase.RELEASE_WITH_LANGUAGE_SELECTION) {
                    intent = Intent(this@TalbevelTabActivity, Home::class.java)
                }
                //when app launched from calendar application
                if (intent != null && customAppUri != null && !customAppUri!!.equals("", ignoreCase = true)) {
                    intent.putExtra("FROM_CALENDAR", customAppUri)
                }

                if (intent != null) {
                    // CLEAR_TOP is set so any existing Home instance in the task is reused rather
                    // than stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    if (this@TalbevelTabActivity.intent != null && this@TalbevelTabActivity.intent.dataString != null) {
                        // Only a launch URI that begins with SERVICE_URL followed by
                        // "/verification.php?verify1" is forwarded. Home also receives
                        // fragmentname TALBEVEL_VERIFIY to pick the screen.
                        if (this@TalbevelTabActivity.intent.dataString!!.startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                            intent.putExtra("TALBEVEL_VERIFIY", this@TalbevelTabActivity.intent.dataString)
                            intent.putExtra("fragmentname", "TALBEVEL_VERIFIY")
                        }
                    }
                    startActivity(intent)
                    finish()
                } else {
                    throw NullPointerException()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ApplicationUtil.loggerInfo(ex)
            }
            false
        })

        // The logger is created only here, after the handlers above, so calls that run before this
        // point see null.
        logger = Logger.getLogger(TalbevelTabActivity::class.java.toString())
        logger!!.info(" ACCESS TOKEN is set === " + (ApplicationUtil.accessToken != null))

        // A simpler route to Home: no language handling and no CLEAR_TOP flag. The verification
        // link is passed without the fragmentname extra. The only sender shown here is the
        // interrupted-sleep path in initializeApp.
        homeHandler = Handler(Handler.Callback {

            val intent = Intent(this@TalbevelTabActivity, Home::class.java)
            if (customAppUri != null && !customAppUri!!.equals("", ignoreCase = true)) {
                //when app launched from calendar application
                intent.putExtra("FROM_CALENDAR", customAppUri)
            }

            if (this@TalbevelTabActivity.intent != null && this@TalbevelTabActivity.intent.dataString != null) {
                if (this@TalbevelTabActivity.intent.dataString!!.startsWith(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1")) {
                    intent.putExtra("TALBEVEL_VERIFIY", this@TalbevelTabActivity.intent.dataString)
                }
            }

            startActivity(intent)
            finish()
            false
        })
    }

    private fun initializeApp() {
        // Shortcut handling runs only when BUILD_CONFIG is 0.
        if (ApplicationConstantBase.BUILD_CONFIG == 0) {
            val shortCutThread = Thread(Runnable {
                try {
                    // A null or empty stored value counts as 0, meaning no shortcut yet. A
                    // non-numeric value throws, is logged, and no message is posted.
                    val strImage = UserEntity().getConfigurationInfo("is_short_cut_icon_create")
                    var imageIinfo = 0
                    if (strImage != null && strImage != "")
                        imageIinfo = Integer.parseInt(strImage)


                    val bundleObj = Bundle()
                    bundleObj.putInt("isShortCutIconCreate", imageIinfo)
                    val objMessage = Message()
                    objMessage.data = bundleObj
                    shortCutHandler!!.sendMessage(objMessage)


                } catch (ex: Exception) {
                    ApplicationUtil.loggerInfo(ex)
                }
            })

            // The handler is assigned before shortCutThread.start(), so the thread always finds it
            // set. Because initializeApp runs from main-thread callbacks, this Handler is bound to
            // the main looper, and createShortcut runs on the UI thread.
            shortCutHandler = Handler(Handler.Callback { msg ->
                if (msg != null) {
                    val bundleObj = msg.data
                    if (bundleObj != null) {
                        if (bundleObj.containsKey("isShortCutIconCreate")) {
                            val isShortCutIconCreate = bundleObj.getInt("isShortCutIconCreate")
                            if (isShortCutIconCreate == 0) {
                                createShortcut()
                            }
                        }
                    }
                }
                false
            })
            shortCutThread.start()
        }
        // setTeacherStudentData runs only when checkApplicationPackage returns false.
        if (!ApplicationUtil.checkApplicationPackage(context!!)) {
            ApplicationUtil.setTeacherStudentData(context)
        }

        // When data is not being wiped, file logging is pointed at FOLDER_NAME/LOG_FILE_NAME under
        // the internal storage path. The same full path is created as directories if it is
        // missing. The logger is then re-fetched under the ApplicationUtil name.
        if (!ApplicationConstantBase.isWipeData) {
            Environment.getExternalStorageDirectory().canWrite()
            Environment.getExternalStorageDirectory().canRead()
            Environment.getExternalStorageDirectory().canExecute()
            val log = LogFileConfig()

            log.setLogFilePath(ApplicationUtil.getInternalStoragePath() + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME)
            log.configure()
            val folder = File(ApplicationUtil.getInternalStoragePath() + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME)
            if (!folder.exists()) {
                val success = folder.mkdirs()
                if (success) {
                    println("Multiple directories are created!")
                } else {
                    println("Failed to create multiple directories!")
                }
            }
            logger = Logger.getLogger(ApplicationUtil::class.java.toString())
        }


        logger!!.warning("Execute code called")
        // Database setup runs on its own thread in this order: initialize, create tables, then
        // update tables. Country data is loaded after that. The launch thread below does not wait
        // for this thread.
        Thread(Runnable {
            val dbAdapter = DBAdapter.getInstance(context)
            try {
                dbAdapter.initialize(context)
                DBAdapter.createTables()
                DBAdapter.updateTables()

                ApplicationUtil.checkInternetStatus(context, 0)
                CountryDataUtil.setCountryListINDB(context)
                // The server country check is skipped only when EMAIL_LOGIN is 1 and BUILD_CONFIG
                // is 0 together.
                if (ApplicationConstantBase.EMAIL_LOGIN != 1 || ApplicationConstantBase.BUILD_CONFIG != 0) {
                    CountryDataUtil.checkNewCountryOnServer(context)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
                ApplicationUtil.loggerInfo(e)
            } catch (e: IOException) {
                e.printStackTrace()
                ApplicationUtil.loggerInfo(e)
            }
        }).start()

        // The four-second sleep keeps the splash visible. launchHandler is signalled after the try
        // block, so it fires after a normal finish, an interruption or any caught failure. An
        // interruption additionally signals homeHandler first.
        Thread(Runnable {
            try {
                val userentity = UserEntity(context)
                userExists = userentity.checkIfUserExists()
                Thread.sleep(4000)
            } catch (e: InterruptedException) {
                homeHandler!!.sendEmptyMessage(0)
                e.printStackTrace()
                ApplicationUtil.loggerInfo(e)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ApplicationUtil.loggerInfo(ex)
            }

            launchHandler!!.sendEmptyMessage(0)
        }).start()
    }

    /**
     * First link of the permission chain. Request code 2 must match the case in
     * onRequestPermissionsResult, which continues to the phone check once storage is granted.
     */
    private fun checkStoragePermission() {
        val hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            checkPhonePermission()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
        }
    }

    /**
     * Second link of the chain. Once READ_PHONE_STATE is held, initializeApp runs; otherwise
     * request code 4 is raised and handled in onRequestPermissionsResult.
     */
    private fun checkPhonePermission() {
        val hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            initializeApp()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), 4)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the stored language after a configuration change, because the system may
        // reset the locale.
        LocaleHelper.onAttach(this, LocaleHelper.getLanguage(this))
    }

    /**
     * Each case treats an empty grantResults array, as after a cancelled request, the same as a
     * denial and shows the warning dialog for that request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2 ->
                //Storage Permission
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPhonePermission()
                } else {
                    showWarningDialog(2, "Storage")
                }

            4 ->
                //Phone Permission
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeApp()
                } else {
                    showWarningDialog(4, "Phone")
                }

            5 ->
                //Calender Permission
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeApp()
                } else {
                    showWarningDialog(5, "Calender")
                }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. For types 2 and 4 that re-runs
     * the matching check, which asks for the permission again. Type 5 has no branch, so OK only
     * closes the dialog.
     */
    private fun showWarningDialog(dialogType: Int, title: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(context!!.getString(R.string.warning_text))
        builder.setMessage(title)
        builder.setCancelable(false)
        builder.setPositiveButton(context!!.getString(R.string.ok_text), DialogInterface.OnClickListener { dialog, which ->
            when (dialogType) {
                2 -> checkStoragePermission()
                4 -> checkPhonePermission()
            }
        })
        val dialog = builder.create()
        dialog.show()
    }

    private fun syncDeviceInfo() {
        // Runs off the main thread because it reads telephony data, queries the local database and
        // calls the web service.
        Thread {
            try {
                val tMgr = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                simSerialNumber = tMgr.simSerialNumber
                phoneNumber = tMgr.line1Number


                // If either value is null, both become "0". An empty phone number alone becomes
                // "0" while the SIM serial is kept.
                if (simSerialNumber == null || phoneNumber == null) {
                    phoneNumber = "0"
                    simSerialNumber = "0"
                } else if (phoneNumber == "") {
                    phoneNumber = "0"
                }


                var serverNo1: String = ""
                // Column 2 of the last row returned is taken as the stored value. With no rows,
                // serverNo1 stays empty, so the comparison below sends the data.
                val details = ApplicationUtil.getInstance().fetchServiceTimestamp("configuration", context, "key='device_sim_no'")
                if (details != null && details!!.size > 0) {

                    for (i in details!!.indices) {
                        val data = details[i] as List<*>
                        serverNo1 = data[2] as String
                    }

                }

                var serverNo2: String = ""
                var detailsPhone = ApplicationUtil.getInstance().fetchServiceTimestamp("configuration", context, "key='device_phone_no'")
                if (detailsPhone != null && detailsPhone!!.size > 0) {

                    for (i in detailsPhone!!.indices) {
                        val data = detailsPhone!![i] as List<*>
                        serverNo2 = data[2] as String
                    }

                }

                // The stored phone number comes first, then the stored SIM, wrapped as
                // p:<phone>,<sim>:0. For example, phone "123" and SIM "456" give "p:123,456:0".
                val serverDeviceNo = "p:$serverNo2,$serverNo1:0"

                // The server is contacted only when the stored SIM serial differs from the current
                // one. After a successful call the new values are saved, so the next launch with
                // the same SIM skips this.
                if (serverNo1 != simSerialNumber) {
                    val resultData = ApplicationUtil.getInstance().uploadListFromDB("user", arrayOf("user_server_id", "user_name"), null, context)
                    if (null != resultData && resultData!!.size > 0) {
                        for (userDataCount in resultData!!.indices) {
                            val alUserData = resultData!!.get(userDataCount) as List<*>
                            val iUserServerId = alUserData[0] as String?
                            val strUserName = alUserData[1] as String

                            val alUserConfigData = ApplicationUtil.getInstance().uploadListFromDB("user_setting", arrayOf("token"), "user_id= \'$iUserServerId\'", context)
                            // One request is sent per token row of each user. Each request gets a
                            // fresh Unix timestamp, which is used both as the Course timestamp and
                            // inside the login token.
                            for (i in alUserConfigData!!.indices) {
                                val alUserConfigDataItem = alUserConfigData[i] as List<*>
                                val token = alUserConfigDataItem[0] as String
                                val courseManager = Course()
                                courseManager.userId = iUserServerId
                                courseManager.localDeviceToken = ApplicationUtil.fetchDeviceIMEI(context)
                                val serverTimestamp = ApplicationUtil.getCurrentUnixTime()
                                courseManager.timestamp = serverTimestamp
                                courseManager.loginToken = buildLoginToken(serverTimestamp, strUserName, context)
                                val resultData1 = (ApplicationUtil.getInstance().getWebServer() as WebServiceImpl).getDeviceInfo(serverDeviceNo, courseManager, token)
                                // Only the reply "1" counts as success. The configuration update
                                // then stores the current SIM serial and phone number.
                                if (resultData1 == "1") {

                                    // Single quotes are doubled to keep the value inside the SQL
                                    // string literal. For example, a'b is stored as a''b.
                                    val sql = "update configuration set value='${simSerialNumber?.replace("'", "''")}' where key='device_sim_no'"

                                    ApplicationUtil.getInstance().updateQuery(sql, context)

                                    val sqlPhone = "update configuration set value='${phoneNumber?.replace("'", "''")}' where key='device_phone_no'"

                                    ApplicationUtil.getInstance().updateQuery(sqlPhone, context)


                                } else {
                                    println("android broadcast get device info data status is not  success from database--->$resultData1")
                                }
                            }
                        }
                    }
                } else {
                    println("android broadcast sim number is same.. no need to hit service")

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ApplicationUtil.loggerInfo(ex)
            }
        }.start()
    }

    // Hashes the user name, device IMEI, salt and timestamp into the login token.
    private fun buildLoginToken(timestamp: Long, userName: String, context: Context?): String {
        // The timestamp is appended as decimal digits after the user name, the device IMEI and the
        // fixed string, so the same inputs always produce the same token.
        return ApplicationUtil.getActualString(userName + ApplicationUtil.fetchDeviceIMEI(context) + "LOGIN_SALT_PLACEHOLDER" + timestamp)
    }

    private fun createShortcut() {
        try {
            // The shortcut relaunches this splash activity as a launcher entry, in a new task and
            // resetting it if needed.
            val shortcutIntent = Intent(applicationContext, TalbevelTabActivity::class.java)
            shortcutIntent.action = Intent.ACTION_MAIN
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            val addIntent = Intent()
            // The "duplicate" extra is false, asking the launcher not to add a second copy.
            addIntent.putExtra("duplicate", false)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Learnbox_Tutor")
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(applicationContext, R.drawable.launcher_icon))
            addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            applicationContext.sendBroadcast(addIntent)
            // Stores 1 in is_short_cut_icon_create after the broadcast is sent, so later launches
            // read a non-zero value and skip createShortcut. The value is written whether or not a
            // launcher acted on the broadcast.
            Thread(Runnable {
                try {
                    val contentValues = ContentValues()
                    contentValues.put("value", 1) //1 is true
                    UserEntity().updateConfigurationDataInDB(contentValues, "is_short_cut_icon_create")
                } catch (ex: Exception) {
                    ApplicationUtil.loggerInfo(ex)
                }
            }).start()
        } catch (ex: Exception) {
            ApplicationUtil.loggerInfo(ex)
        }

    }
}
