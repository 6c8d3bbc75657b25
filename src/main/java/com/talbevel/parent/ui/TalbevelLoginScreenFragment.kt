/*
 * Runs the parent login screen. It inflates the form, opens the database, loads the list of
 * schools, and wires every form listener and result handler in createMoodleViews. attemptLogin
 * signals validateHandler. The central user check then reports back through workerSucceed or
 * workerFailed, which either start the login on the main thread or post an error code to
 * centralErrorHandler. startLogin calls the school's server on a new thread, stores the user on
 * success and posts to loginFinishedHandler. onLoginFinished then routes the outcome to a handler
 * in resultHandlers chosen by an integer key. Settings in ApplicationConstantBase and
 * ApplicationUtil are shared state that this screen writes and its callbacks read.
 */
package com.talbevel.parent.ui

import android.app.AlertDialog
import android.content.Context
import android.content.ContentValues
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.model.Course
import app.model.DataResponse
import app.model.University
import app.webservice.WebServiceImpl
import com.talbevel.app.activitywallactivity.PendingNotificationDataSyncActivity
import app.model.University as UniversityDTO
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.sync.interfaces.ISyncSubscriber
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.ServerSetting
import com.talbevel.app.util.TalbevelProgressDialog
import com.talbevel.parent.ui.abstracts.TalbevelBaseLogin
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBinding
import com.talbevel.parent.viewmodel.LoginScreenViewModel

/**
 * The user name of the last login shown on the form.
 */
val Course.uname: String?
    get() = username

/**
 * Parent login. The form's first field (passwordEdit) takes the username and the second
 * (usernameEdit) the password. A login first checks the name with the central server
 * (CentralUserCheckStartCallback), then logs in at the school's server on a worker thread; the outcome goes
 * through onLoginFinished to one of the result handlers.
 */
class TalbevelLoginScreenFragment : TalbevelBaseLogin(), ISyncWorkerSubscriber, ISyncSubscriber {

    companion object {
        /**
         * The name and the caller's bundle go into the arguments under "fragmentname" and
         * "parameters", so they survive the fragment being recreated.
         */
        fun newInstance(fragmentName: String, bundle: Bundle?): TalbevelLoginScreenFragment {
            val fragment = TalbevelLoginScreenFragment()
            val args = Bundle()
            args.putString("fragmentname", fragmentName)
            args.putBundle("parameters", bundle)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until onCreateView. The handlers reach into it with !!, so a message handled
     * before the view exists would throw.
     */
    var binding: TalbevelCommonLoginBinding? = null
    /**
     * Set in onAttach. Reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var hostContext: Context
    var activityContext: Context? = null
    /**
     * progressDialog is the dialog that the role-mismatch and success handlers dismiss.
     * loadingDialog is shown by startLogin and cleared by onLoginFinished or by the result
     * handlers.
     */
    var progressDialog: TalbevelProgressDialog? = null
    var loadingDialog: TalbevelProgressDialog? = null
    var viewModel: LoginScreenViewModel? = null
    var universityViewModel: LoginScreenViewModel? = null
    var universityAdapter: com.talbevel.parent.ui.adapter.UniversityAdapter? = null
    var selectedUniversity: University? = null
    /**
     * Set only by onUniversitySelected. LoginSucceededCallback reads it to store the school's
     * settings.
     */
    var university: UniversityDTO? = null
    var dataResponse: DataResponse? = null
    var course: Course? = null
    var savedUsername: String? = null
    /**
     * Written on the login thread just before loginFinishedHandler is signalled.
     */
    var loginState: Course? = null
    var loginMessage: String? = null
    var errorMessage: String? = null
    var retryTitle: String? = null
    var retryMessage: String? = null
    var layerDrawable: LayerDrawable? = null
    var handler: Handler? = null
    var isLoaded = false
    var isFirstLogin = false
    var loginFailed = false
    var currentApkVersionCode = 0
    var locale: String? = null
    val analyticsName = "Login Screen"

    private var loadHandler: Handler? = null
    private var validateHandler: Handler? = null
    private var centralErrorHandler: Handler? = null
    private var loginFinishedHandler: Handler? = null
    /**
     * Filled in createMoodleViews and keyed by the outcome codes that onLoginFinished picks. Every
     * lookup there uses !!, so a key missing from this map would throw.
     */
    private val resultHandlers = HashMap<Int, Handler>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        activityContext = context
        toolbar = ApplicationUtil.getInstance().getToolBar()
        // A locale that prints as en_US becomes en-US.
        locale = context.resources.configuration.locale.toString().replace('_', '-')
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_common_login, container, false)
        initContext(hostContext)
        // createMoodleViews needs binding, so it runs after the inflate. The database load comes
        // last because handleForegroundMessage, which runs once the database is ready, sends to
        // loadHandler.
        createMoodleViews()
        // The database is opened on a worker thread; LoginDatabaseReadyCallback continues on this thread.
        setupDatabaseAndLoad(true, null, Handler(LoginDatabaseReadyCallback(this)))
        return binding!!.root
    }

    override fun createMoodleViews() {
        // The local copy is non-null, so the listeners below get a binding without repeated !!
        // checks.
        val binding = binding!!
        // Each Handler is created here on the main thread's Looper. Messages sent from the login
        // and worker threads therefore run their callbacks on the main thread.
        handler = Handler(UniversityListAndLogoCallback(this, binding))
        loadHandler = Handler(LoginFormLoadCallback(this))
        validateHandler = Handler(CentralUserCheckStartCallback(this))
        centralErrorHandler = Handler(CentralUserCheckErrorCallback(this))
        loginFinishedHandler = Handler(LoginFinishedCallback().also { it.fragment = this })
        resultHandlers[4] = Handler(LoginOtherErrorCallback(this))
        resultHandlers[5] = Handler(TalbevelLoginScreenFragmentSetHandlerListener5(this))
        resultHandlers[6] = Handler(LoginNoResultCallback(this))
        resultHandlers[7] = Handler(LoginInvalidCredentialsCallback(this))
        resultHandlers[9] = Handler(LoginUnknownUserCallback(this))
        resultHandlers[10] = Handler(LoginDeviceMismatchCallback(this))
        resultHandlers[11] = Handler(LoginRoleMismatchCallback(this))
        resultHandlers[13] = Handler(TalbevelLoginScreenFragmentSetHandlerListener13(this))
        resultHandlers[14] = Handler(LoginSucceededCallback(this))
        resultHandlers[15] = Handler(LoginMultipleSessionCallback(this))
        // passwordEdit, which holds the username, gets the username focus listener, and
        // usernameEdit gets the password one.
        binding.passwordEdit.onFocusChangeListener = LoginUsernameFocusListener(this, binding)
        binding.usernameEdit.onFocusChangeListener = LoginPasswordFocusListener(this, binding)
        binding.universityAutoComplete.addTextChangedListener(UniversitySearchTextWatcher(this, binding))
        binding.loginButton.setOnClickListener(LoginButtonClickListener(this))
        binding.accountText.setOnClickListener(CreateAccountClickListener(this))
        binding.loginSupportText.setOnClickListener(LoginSupportClickListener(this))
        binding.forgotPasswordText.setOnClickListener(ForgotPasswordClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        (activity as? TalbevelDirectionHelpImplActivity.GetSelected)?.getSelectedFragmentName(22, false)
        // the toolbar's title, which the sign-up screen before it set to its own
        toolbar?.findViewById<TextView>(R.id.topHeaderText)?.text = getString(R.string.binding_login)
        sendAnalyticEventDataFireBase(analyticsName, "", "", "", "view_screen")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions are dropped, so a worker that finishes after the screen is destroyed
        // no longer calls this fragment.
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().unsubscribeSyncSubscriber(this)
    }

    /**
     * The database is ready: fills in the last user and builds the view model that loads the
     * schools.
     */
    fun handleForegroundMessage() {
        checklastLoginUsername()
        loadHandler!!.sendEmptyMessage(0)
    }

    fun bindViewModel(loginScreenViewModel: LoginScreenViewModel) {
        universityViewModel = loginScreenViewModel
        // Only items that are University objects select a school. Any other item in the adapter is
        // ignored.
        binding!!.universityAutoComplete.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position)
            if (item is University) {
                selectedUniversity = item
                onUniversitySelected(item)
            }
        }
    }

    /**
     * Called by the view model on its worker thread once the schools are in.
     */
    fun onUniversityListLoaded(loginScreenViewModel: LoginScreenViewModel) {
        universityViewModel = loginScreenViewModel
        // handler was made on the main thread, so this message moves the list update off the view
        // model's worker thread.
        handler!!.sendEmptyMessage(0)
    }

    /**
     * The chosen school's server, colours and support address become the app's.
     */
    fun onUniversitySelected(selected: University?) {
        // A null selection changes nothing, and isLoaded keeps its old value.
        if (selected == null) return
        university = selected
        // isInputValid checks the SERVICE_URL set here, so choosing a school is what allows a
        // login to start.
        ApplicationConstantBase.SERVICE_URL = selected.baseUrl
        ApplicationConstantBase.APPLICATION_COLOR_THEME = selected.color.theme.code
        ApplicationConstantBase.TO_EMAIL_ID = selected.supportEmail
        isLoaded = true
    }

    /**
     * The username of the last login goes into the username field.
     */
    fun checklastLoginUsername() {
        try {
            savedUsername = UserEntity(hostContext).getConfigurationInfo("last_logout_username")
            // A stored value that is null, empty or "0" counts as no saved user, and the field is
            // left as it was. Errors while reading the database are only logged.
            if (savedUsername != null && savedUsername!!.isNotEmpty() && savedUsername != "0") {
                course = Course()
                course!!.username = savedUsername
                // The safe calls let this run before the view exists without throwing.
                binding?.passwordEdit?.setText(savedUsername)
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }

    /**
     * A login can start once a school is chosen; the fields are checked by CentralUserCheckStartCallback.
     */
    fun isInputValid(): Boolean {
        return ApplicationConstantBase.SERVICE_URL != null && ApplicationConstantBase.SERVICE_URL.isNotEmpty()
    }

    fun showInvalidInput() {
        showMessage(getString(R.string.university_fetch))
    }

    /**
     * Only signals validateHandler. The Retry button of showResultDialog also comes back through
     * here, so a retry repeats the central check.
     */
    fun attemptLogin() {
        validateHandler!!.sendEmptyMessage(0)
    }

    fun showMessage(message: String?) {
        binding!!.warningText.visibility = View.VISIBLE
        binding!!.warningText.text = message
    }

    /**
     * Does nothing while binding is null.
     */
    fun setFormEnabled(enabled: Boolean) {
        binding?.let {
            it.loginButton.isEnabled = enabled
            it.passwordEdit.isEnabled = enabled
            it.usernameEdit.isEnabled = enabled
        }
    }

    fun useDefaultBackground() {
        binding!!.universityLogo.setImageResource(R.drawable.universitylogo)
    }

    /**
     * Shows a message; unless the message reports a failure, OK goes on with the login.
     */
    fun showDialog(context: Context?, message: String, failed: Boolean) {
        // With failed false, OK calls startLogin. With failed true, OK only closes the dialog. The
        // dialog is not cancelable, so OK is the only way to close it.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.oktext) { _, _ ->
            if (!failed) startLogin()
        }
        builder.show()
    }

    fun showResultDialog(dialog: TalbevelProgressDialog?, message: String?) {
        dialog?.dismiss()
        // A null message falls back to unknown_error.
        ApplicationUtil.showAlertDialog(activityContext, message ?: getString(R.string.unknown_error))
    }

    fun showResultDialog(title: String?, message: String?) {
        val builder = AlertDialog.Builder(activityContext)
        builder.setTitle(title)
        builder.setMessage(message)
        // Retry starts again from the central check. Cancel has a null listener, so it only closes
        // the dialog.
        builder.setPositiveButton(R.string.retry) { _, _ -> attemptLogin() }
        builder.setNegativeButton(R.string.cancel_string, null)
        builder.show()
    }

    /**
     * "No such user, create one?" answered yes: the sign-up screen opens.
     */
    fun createNewUser() {
        val tag = TalbevelSignUpParentFragment::class.java.name
        ApplicationUtil.openClass(TalbevelSignUpParentFragment.newInstance(tag, null), activity as AppCompatActivity?)
    }

    /**
     * Logs in at the school's server on a worker thread with the two form fields.
     */
    fun startLogin() {
        // An earlier progressDialog is closed, so only loadingDialog shows while the login runs.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        loadingDialog = TalbevelProgressDialog(hostContext).show(hostContext, "", getString(R.string.PROGRESS_MSG))
        // Only the username is trimmed, so " p1 " becomes "p1", while the password is sent exactly
        // as typed. Both values are read here on the main thread before the worker starts.
        val username = binding!!.passwordEdit.text.toString().trim()
        val password = binding!!.usernameEdit.text.toString()
        val appContext = hostContext.applicationContext
        Thread(Runnable {
            try {
                val siteInfo = Course()
                siteInfo.username = username
                siteInfo.password = password
                // The credentials are stored globally before the call, whatever its result.
                ApplicationUtil.userName = username
                ApplicationUtil.password = password
                val result = WebServiceImpl().login(siteInfo, appContext)
                // The user is saved only for status "success". loginState takes the result in
                // every case, and it becomes null when anything throws.
                if (result != null && result.status == "success") {
                    saveLoggedInUser(result, username, password)
                }
                loginState = result
            } catch (e: Exception) {
                ApplicationUtil.loggerInfo(e)
                loginState = null
            }
            // Sent after every outcome, exceptions included, so the screen always gets an answer.
            loginFinishedHandler!!.sendEmptyMessage(0)
        }).start()
    }

    /**
     * Stores the logged-in parent: the user and user_setting rows and the login preferences that
     * Home reads on its next start.
     */
    private fun saveLoggedInUser(result: Course, username: String, password: String) {
        val userEntity = UserEntity(hostContext)
        // The login counts as first when the returned userId is not among the stored ids. With
        // stored ids 12 and 15, a result of 20 gives true.
        isFirstLogin = !userEntity.getUserIdsFromDB().contains(result.userId)
        ApplicationUtil.userId = result.userId
        ApplicationUtil.userIdParent = result.userId
        ApplicationUtil.userNameParent = username
        ApplicationUtil.accessToken = result.id
        ApplicationUtil.accessTokenParent = result.id
        // an accepted login: a refusal of an earlier call, which no poll acted on, is not hers now
        ApplicationConstantBase.IS_PASSWORD_CHANGED = false
        ApplicationConstantBase.IS_USER_DELETED = false
        ApplicationConstantBase.IS_USER_SUSPENDED = false
        val user = ContentValues()
        user.put("user_name", username)
        user.put("first_name", result.firstName)
        user.put("last_name", result.lastName)
        user.put("email", result.email)
        user.put("role", "parent")
        // The user row and the user_setting row are both keyed by the server's userId.
        userEntity.saveUserDataInDB(user, result.userId)
        val setting = ContentValues()
        setting.put("token", result.id)
        setting.put("is_first", if (isFirstLogin) "yes" else "no")
        userEntity.saveUserSettingDataInDB(setting, result.userId)
        // what the server says of the account, which Home reads on its next start (0 opens the profile, then the terms)
        for ((key, state) in listOf("is_email_id_confirmed" to result.confirmed, "is_terms_and_condition_accepted" to result.policyAgreed)) {
            val value = ContentValues()
            // Only the exact string "1" is stored as "1". Any other value, null included, becomes
            // "0".
            value.put("value", if (state == "1") "1" else "0")
            userEntity.updateConfigurationDataInDB(value, key)
        }
        hostContext.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
            .putString(ApplicationConstantBase.LOGIN_TOKEN, result.id)
            .putString(ApplicationConstantBase.LOGIN_USERID, result.userId)
            .putString(ApplicationConstantBase.LOGIN_USERNAME, username)
            .putString(ApplicationConstantBase.LOGIN_PASSWORD, password)
            .putString(ApplicationConstantBase.LOGIN_FIRSTNAME, result.firstName)
            .putString(ApplicationConstantBase.LOGIN_LASTNAME, result.lastName)
            .apply()
    }

    /**
     * Sends the login outcome to its handler. A failed login carries the server's error code.
     */
    fun onLoginFinished(dialog: TalbevelProgressDialog?, state: Course?) {
        // the screen is gone (the app was closed while the login was pending): nothing is left to show; one only covered by
        // a new login screen (Home opens one when the app comes back) still finishes the login
        if (activity == null) return
        dialog?.dismiss()
        // A null state means the call threw or returned nothing, and it goes to key 6.
        if (state == null) {
            resultHandlers[6]!!.sendEmptyMessage(0)
            return
        }
        if (state.status == "success") {
            loadingDialog?.dismiss()
            loadingDialog = null
            resultHandlers[14]!!.sendEmptyMessage(0)
            return
        }
        // The four fields are joined with spaces, with nulls as empty, and lowercased, so a
        // keyword can match in any of them. For example, loginStatus "DEVICE_MISMATCH" with the
        // other three fields null gives "device_mismatch   ", which reaches key 10.
        val code = listOf(state.loginStatus, state.result, state.statusMessage, state.status)
            .joinToString(" ") { it ?: "" }.lowercase()
        errorMessage = state.statusMessage ?: getString(R.string.LOGIN_ERROR_MSG)
        loginMessage = errorMessage
        // The first matching branch wins. A text that contains both "device" and "password" goes
        // to 10, not 7. For keys 5, 9, 7 and 4, loadingDialog is not cleared here, and the handler
        // for 9 dismisses it itself.
        when {
            code.contains("device") -> { loadingDialog?.dismiss(); loadingDialog = null; resultHandlers[10]!!.sendEmptyMessage(0) }
            code.contains("role") || code.contains("not a parent") -> { loadingDialog?.dismiss(); loadingDialog = null; resultHandlers[11]!!.sendEmptyMessage(0) }
            code.contains("trial") -> { loadingDialog?.dismiss(); loadingDialog = null; resultHandlers[13]!!.sendEmptyMessage(0) }
            code.contains("multi") -> { loadingDialog?.dismiss(); loadingDialog = null; resultHandlers[15]!!.sendEmptyMessage(0) }
            code.contains("licen") -> resultHandlers[5]!!.sendEmptyMessage(0)
            // what = 4 makes LoginUnknownUserCallback show the new-user prompt instead of a plain
            // error.
            code.contains("notexist") || code.contains("nouser") -> resultHandlers[9]!!.sendEmptyMessage(4)
            code.contains("invalid") || code.contains("password") -> resultHandlers[7]!!.sendEmptyMessage(0)
            else -> resultHandlers[4]!!.sendEmptyMessage(0)
        }
    }

    /**
     * First login on this device: the first full sync starts and the dashboard opens; its kids
     * arrive with the sync.
     */
    fun syncDataForFirstLogin() {
        ApplicationUtil.IS_FIRST = "yes"
        // The dashboard opens right after the sync is started, without waiting for it to finish.
        startSyncForEnrollment()
        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true
        setFormEnabled(true)
        ApplicationUtil.getInstance().setDrawerEnableDisable(true)
        ApplicationUtil.openTeacherStudentNavigationFragment(hostContext, "TalbevelDashBoardNavigator", null)
    }

    /**
     * Replays the notifications that arrived while nobody was logged in.
     */
    fun syncPendingNotification() {
        val pending = PendingNotificationDataSyncActivity()
        pending.activityContext = hostContext
        pending.setForNotification(true)
        // The sync runs on its own thread, with the context set before the thread starts.
        Thread(pending).start()
    }

    override fun workerSucceed(iSyncWorker: ISyncWorkerService?) {
        // Events from other workers are ignored, and the subscriptions stay in place for them. The
        // central check's result unsubscribes both, so it is handled only once.
        if (iSyncWorker == null || iSyncWorker.workerServiceName != ServerSetting.CENTRAL_USER_CHECK) return
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().unsubscribeSyncSubscriber(this)
        try {
            // A failed cast or a null data lands in the catch block and posts code 0.
            val response = (iSyncWorker as UserCentralSeverAuthenticationService).serviceResponse as DataResponse
            // The status is trimmed, so " success " also matches.
            if (response.status.trim() == "success") {
                val data = response.data!!
                ApplicationConstantBase.SERVICE_URL = data.serverUrl
                ApplicationConstantBase.TO_EMAIL_ID = data.supportEmail
                hostContext.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE).edit()
                    .putString("server_url", data.serverUrl)
                    .putString("support_email", data.supportEmail)
                    .apply()
                // startLogin touches the views and shows a dialog, so it is posted to the main
                // thread.
                ApplicationUtil.runOnMainThread(Runnable { startLogin() })
            } else if (response.data != null && response.data!!.errorCode == 3) {
                centralErrorHandler!!.sendEmptyMessage(3)
            } else {
                centralErrorHandler!!.sendEmptyMessage(2)
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
            centralErrorHandler!!.sendEmptyMessage(0)
        }
    }

    override fun workerFailed(iSyncWorker: ISyncWorkerService?) {
        if (iSyncWorker == null || iSyncWorker.workerServiceName != ServerSetting.CENTRAL_USER_CHECK) return
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().unsubscribeSyncSubscriber(this)
        centralErrorHandler!!.sendEmptyMessage(0)
    }

    /**
     * These subscriber callbacks are left empty. Only the outcome of the central user check is
     * acted on.
     */
    override fun startWorker(iSyncWorker: ISyncWorkerService?, isNetworkAvailable: Boolean) {
    }

    override fun syncStarted(fullSync: Boolean, context: Context?) {
    }

    override fun syncSucceed(fullSync: Boolean, context: Context?, syncInfo: String?) {
    }

    override fun syncInteruppted(fullSync: Boolean, context: Context?, syncInfo: String?) {
    }

    override fun setSyncScheduleTime(scheduleTime: Long) {
    }

    override fun setSyncHighScheduleTime(context: Context?) {
    }
}
