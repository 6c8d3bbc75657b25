/*
 * Runs the parent sign-up screen: it inflates a data-bound form, checks its fields when the
 * register button is pressed, and hands a Draft filled from them to a SignupSyncService started
 * through SyncEventManager. The fragment subscribes to sync worker events in onResume and
 * unsubscribes in onStop, so it listens for results only between those calls. workerSucceed and
 * workerFailed pick out the registration service by name and post to two Handlers built in
 * onCreateView, which dismiss the progress dialog and show the outcome. A success stores a flag in
 * shared preferences and leads to the login fragment, which the already-user link also opens.
 */
package com.talbevel.parent.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity.GetSelected
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.TalbevelProgressDialog
import com.talbevel.parent.ui.databinding.TalbevelSignupParentBinding
import com.talbevel.parent.viewmodel.SignUpScreenViewModel
import app.model.Draft
import app.sync.tasks.SignupSyncService
import java.util.Observable
import java.util.Observer
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Sign-up screen for parents.
 */
class TalbevelSignUpParentFragment : TalbevelModuleSearchImplActivity(), Observer, ISyncWorkerSubscriber {
    private lateinit var viewModel: SignUpScreenViewModel
    private var fragmentSelectedListener: GetSelected? = null
    private var rootView: View? = null
    private var contexts: Context? = null
    private var binding: TalbevelSignupParentBinding? = null
    private var headerText: SimpleAlphaAnimatedTextView? = null
    private var searchButton: CustomAnimatedImageButton? = null
    /**
     * The Draft from the latest register press, kept so workerSucceed can read its status; it
     * stays null until the first request is sent.
     */
    var registrationData:Draft?  = null
    /**
     * Built in onCreateView; a message with what 1 means registered, and any other what means the
     * user already exists.
     */
    private var successHandler:Handler?= null
    private var failureHandler:Handler?= null
    /**
     * Set when a request is sent and cleared by dismissLoader, so a second dismiss call does
     * nothing.
     */
    private var progressDialog: TalbevelProgressDialog? = null



    /**
     * Case-sensitive comparison, so "Secret" and "secret" count as different passwords.
     */
    private fun stringsMatch(string1: String, string2: String): Boolean {
        return string1.equals(string2, ignoreCase = false)
    }


    /**
     * Chooses the logo by whether SERVICE_URL contains the MAVERICKS constant, then colours the
     * root layout from APPLICATION_COLOR_THEME, for example "#1A2B3C", or from color_talbevel when
     * that string is empty.
     */
    private fun applyTheme() {
        try {
            if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){
                this.binding!!.univLogo.setImageDrawable(this.resources.getDrawable(R.drawable.mav))
            }else{
                this.binding!!.univLogo.setImageDrawable(this.resources.getDrawable(R.drawable.vruksha))

            }
            if (ApplicationConstantBase.APPLICATION_COLOR_THEME.isNotEmpty()) {
                this!!.binding!!.rootLayout!!.setBackgroundColor(
                    Color.parseColor(
                        ApplicationConstantBase.APPLICATION_COLOR_THEME
                    )
                )
            } else {
                this!!.binding!!.rootLayout!!.setBackgroundColor(
                    ApplicationUtil.getApplicatioContext().resources!!.getColor(
                        R.color.color_talbevel
                    )
                )
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
            this!!.binding!!.rootLayout!!.setBackgroundColor(
                ApplicationUtil.getApplicatioContext().resources!!.getColor(
                    R.color.color_green
                )
            )
        }
    }

    fun dismissLoader() {
        // Dismisses only a dialog that is still showing, then drops the reference so the next
        // request creates a fresh one.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }



    /**
     * Undoes setFullscreen: the shared toolbar becomes visible again and the system bars return,
     * using the layout-stable flag on KitKat and later.
     */
    fun exitFullscreen(activity: Activity?) {
        ApplicationUtil.getInstance().getToolBar()
            .setVisibility(View.VISIBLE)
        if (isImmersiveAvailable()) (activity!!.window.decorView)
            .systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        else (activity!!.window.decorView)
            .systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    fun isImmersiveAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.contexts = context
        // The host context must implement GetSelected; any other context makes this cast throw
        // ClassCastException.
        fragmentSelectedListener = context as GetSelected?
        toolbar = ApplicationUtil.getInstance().getToolBar()
           }

    fun isValidEmail(email: String): Boolean {
        val EMAIL_REGEX =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pattern: Pattern = Pattern.compile(EMAIL_REGEX)
        val matcher: Matcher = pattern!!.matcher(email)
        return matcher.matches()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_signup_parent, container, false)
        rootView = binding!!.root
        // The view model takes the binding and context saved in onAttach; this fragment observes
        // it until onDestroyView removes the observer.
        viewModel = SignUpScreenViewModel(contexts, binding!!)
        binding!!.setViewModel(viewModel)
        viewModel.addObserver(this)
        applyTheme()

        // The Handler is created here, on the thread that runs onCreateView, so the dialogs it
        // shows run on that thread's Looper whichever thread posts the sync result.
        successHandler= Handler(Handler.Callback {
            dismissLoader()
            if(it.what==1){
                // Mode 0 is Context.MODE_PRIVATE; the already-user link writes the same "signup"
                // flag.
                val prefs = contexts!!.getSharedPreferences("signupdata", 0)
                val editor = prefs.edit()
                editor.putString("signup","signup")
                editor.apply()
                showSuccessDialog (contexts!!, contexts!!.resources.getString(R.string.register_success))
            } else {
                ApplicationUtil.showAlertDialog(
                    contexts!!, contexts!!.resources.getString(R.string.user_registered_already));
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return@Callback false
        })


        failureHandler=Handler(Handler.Callback {
            dismissLoader()
            ApplicationUtil.showAlertDialog(
                contexts!!, contexts!!.resources.getString(R.string.user_registered_fail));
            return@Callback false
        })


        binding!!.registerButton.setOnClickListener {
            // Hiding the warning first clears the message left by an earlier press; the checks
            // below then stop at the first failure, in form order.
            binding!!.warningtext.setVisibility(View.GONE)
            // isEmpty does not trim, so a field holding only spaces passes this check.
            if (binding!!.firstName.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_name_blank)
            } else if (binding!!.lastName.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_last_blank)
            } else if (binding!!.emailAddress.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_email_blank)
            } else if (!isValidEmail(binding!!.emailAddress.text.toString())) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_invalid_email)
            } else if (binding!!.mobileNumber.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_mobile_blank)
            } else if (binding!!.password.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_password_blank)
            } else if (binding!!.verifyPassword.text.toString().isEmpty()) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_password_blank)
            } else if (!stringsMatch(
                    binding!!.password.text.toString(),
                    binding!!.verifyPassword.text.toString()
                )
            ) {
                binding!!.warningtext.setVisibility(View.VISIBLE)
                binding!!.warningtext.text = contexts!!.getString(R.string.user_password_verified)
            } else if (ApplicationUtil.checkInternetConn(getContext())) {
                // The progress dialog is shown before the request starts, and each result handler
                // dismisses it.
                this.progressDialog = TalbevelProgressDialog(contexts).show(
                        contexts,
                    "",
                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.waitwhileregister))

                // The form values are carried in Draft fields: author gets the first name, body
                // the last name, recipient the email, folder the password and subject the mobile
                // number.
                val registrationData = Draft()
                registrationData.author = binding!!.firstName.text.toString()
                registrationData.body = binding!!.lastName.text.toString()
                registrationData.recipient = this.binding!!.emailAddress.text.toString()
                registrationData.folder = this!!.binding!!.password.text.toString()
                registrationData.subject = this.binding!!.mobileNumber.text.toString()
                // Kept so workerSucceed can read the outcome from this Draft's status.
                this.registrationData= registrationData
                   var signupSyncService =
                    SyncManager.getInstance().createService(SignupSyncService::class.java!!)
                // The service is configured only when SyncManager returns one; the start call
                // below runs either way.
                if (signupSyncService != null) {
                    signupSyncService.setEntityDTO(registrationData)
                    signupSyncService.setModuleType("signup")
                    signupSyncService.setContext(getContext())
                    signupSyncService.setInput()
                }
                SyncEventManager.getInstance().fireStartNetworkHit(signupSyncService)
            } else {
                ApplicationUtil.showAlertInternet(getContext(), getString(R.string.NO_INTERNET))
            }
        }


        // Sets the same shared-preference flag as a successful registration, then opens the login
        // fragment with "fromSignup" in its bundle.
        binding!!.alreadyUser.setOnClickListener {
            val bundleOnePair = Bundle()
            bundleOnePair.putString("fromSignup","signup")
            val prefs = contexts!!.getSharedPreferences("signupdata", 0)
            val editor = prefs.edit()
            editor.putString("signup","signup")
            editor.apply()
            ApplicationUtil.openClass(TalbevelLoginScreenFragment.newInstance(TalbevelLoginScreenFragment::class.java.name,bundleOnePair),activity as AppCompatActivity?)

        }

        return rootView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sendAnalyticEventDataFireBase("SignUp fragment", "", "", "", "view_screen")
        // Tells the host which screen is showing, then titles the shared toolbar "SignUp" and
        // hides its search button.
        fragmentSelectedListener!!.getSelectedFragmentName(210, false)
         headerText = toolbar.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        headerText!!.text = "SignUp"
         searchButton =
            toolbar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
        // Subscribing here and unsubscribing in onStop ties sync results to the visible screen;
        // setFullscreen hides the toolbar just configured until exitFullscreen restores it.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this)
        setFullscreen(activity)
    }

    override fun onStop() {
        super.onStop()
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        exitFullscreen(getActivity())
    }

    fun setFullscreen(activity: Activity?) {
        ApplicationUtil.getInstance().getToolBar()
            .setVisibility(View.GONE)
        // From KitKat, sticky immersive mode hides both the status and navigation bars; earlier
        // versions only hide the status bar.
        val uiOptions =
            (if (isImmersiveAvailable()) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)
        activity!!.window.decorView.systemUiVisibility = uiOptions
    }




    override fun startWorker(service: ISyncWorkerService?, flag: Boolean) {
        MLog.warn("worker started")
    }

    override fun update(observable: Observable, arg: Any?) {
        if(observable is SignUpScreenViewModel){
               }
    }

    override fun workerFailed(service: ISyncWorkerService?) {

       // Only failures of the registration endpoint, SERVICE_URL plus "/user/registration.php",
       // are handled; events from other services are ignored.
       if(service!!.workerServiceName==ApplicationConstantBase.SERVICE_URL+"/user/registration.php"){
           MLog.warn("getting the failure response from signup service")

           try {
               this.failureHandler!!.sendEmptyMessage(0)
           } catch (e: Exception) {
               ApplicationUtil.loggerInfo(e)
               this.failureHandler!!.sendEmptyMessage(0)
           }

       }

    }



    /**
     * Reads the outcome from status on the Draft sent at registration: 1 shows success, 0 shows
     * already registered, and any other value shows the failure alert. If no registration has been
     * sent, registrationData is null, and the resulting exception also leads to the failure alert.
     */
    override fun workerSucceed(service: ISyncWorkerService?) {
        if(service!!.workerServiceName==ApplicationConstantBase.SERVICE_URL+"/user/registration.php"){
            try {
                MLog.warn("getting the success response from sign up service with statud"+this!!.registrationData!!.status)
                if (this!!.registrationData!!.status == 1) {
                    this!!.successHandler!!.sendEmptyMessage(1)
                } else if (this!!.registrationData!!.status == 0) {
                    this!!.successHandler!!.sendEmptyMessage(0)
                } else {

                    this!!.failureHandler!!.sendEmptyMessage(0)
                }

            } catch (e: Exception) {
                MLog.warn("aignup  service with exception " + e)
                ApplicationUtil.loggerInfo(e)
                this!!.failureHandler!!.sendEmptyMessage(0)
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addObserver in onCreateView, so the view model does not keep calling update
        // after the view is gone.
        viewModel.deleteObserver(this)
    }

    private fun showSuccessDialog(
        context: Context?,
        message: String
    ){
        val alertDialogBuilder = AlertDialog.Builder(context!!)
        alertDialogBuilder.setMessage(message)
        // Not cancelable, so the user can leave the dialog only through the continue button, which
        // opens the login fragment.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(context.getString(R.string.continue_to), DialogInterface.OnClickListener { dialogInterface, i ->
            val bundleOnePair = Bundle()
            bundleOnePair.putString("fromSignup","signup")
            ApplicationUtil.openClass(TalbevelLoginScreenFragment.newInstance(TalbevelLoginScreenFragment::class.java.name,bundleOnePair),activity as AppCompatActivity?)
        })
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setTitle(context.getString(R.string.success))
        alertDialog.show()
    }

    companion object {
        /**
         * Stores param1 under "fragmentname" and the caller's bundle, which may be null, under
         * "parameters" in the fragment's arguments.
         */
        fun newInstance(param1: String, bundle: Bundle?): TalbevelSignUpParentFragment {
            val fragment = TalbevelSignUpParentFragment()
            val args = Bundle()
            args.putString("fragmentname", param1)
            args.putBundle("parameters", bundle)
            fragment.arguments = args
            return fragment
        }
    }

}
