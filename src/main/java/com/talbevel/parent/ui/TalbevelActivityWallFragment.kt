/*
 * Shows an activity wall as a list and lets the user add a child by typing a code into a popup.
 * The view model fills the list through java.util.Observable notifications, and update passes them
 * to the list adapter. The popup's add button fires an AddChildSyncService on SyncEventManager.
 * This fragment is subscribed there, so workerSucceed or workerFailed post message 0 or 1 to a
 * Handler built in onCreateView. The handler reads the rank left on the same Option to choose an
 * alert, and on rank 1 starts a manual sync on a background thread that starts
 * BGNotificationService. onCreateView must run before any result arrives, because the handler is
 * lateinit.
 */
package com.talbevel.parent.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.CustomEditText
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.background.BGNotificationService
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.TalbevelProgressDialog
import com.talbevel.app.util.SyncStripHandler
import com.talbevel.parent.ui.adapter.TalbevelActivityWallListAdapter
import com.talbevel.parent.ui.databinding.TalbevelActivitywalllayoutBinding
import com.talbevel.parent.viewmodel.ActivityWallViewModel

import app.model.AppCache
import app.model.Option
import app.sync.tasks.AddChildSyncService

import java.util.Observable
import java.util.Observer

class TalbevelActivityWallFragment :TalbevelModuleSearchImplActivity() , Observer, ISyncWorkerSubscriber {

    /**
     * Set in onAttach by casting the host context, and used in onResume to report the shown
     * screen.
     */
    private lateinit var selectedCallback: TalbevelDirectionHelpImplActivity.GetSelected
    lateinit var activityWallViewModel: ActivityWallViewModel
    lateinit var rootView: View
    lateinit var adapter: TalbevelActivityWallListAdapter
    lateinit var binding: TalbevelActivitywalllayoutBinding

    private var titleText: SimpleAlphaAnimatedTextView? = null
    private var searchButton: CustomAnimatedImageButton? = null
    /**
     * Kept so the handler can dismiss the progress dialog whichever message arrives.
     */
    private var progressDialog: TalbevelProgressDialog? = null

    /**
     * The Option handed to the service through setEntityDTO. The handler later reads rank and
     * value from this same object.
     */
    private var requestDto: Option? = null
    /**
     * This field and the next two are filled by openAlertDialog from the inflated popup, so they
     * stay null until the popup has opened once.
     */
    private var addKidsButton: Button? = null
    private var securityCodeEdit: CustomEditText? = null
    private var closeButton: ImageView? = null
    private lateinit var handler: Handler

    // Checks whether a service with the given class name is currently running
    @SuppressLint("ServiceCast")
    fun isServiceRunning(serviceName: String): Boolean {
        // The loop does not stop at a match. The result is true if any running service's class
        // name equals serviceName exactly.
        var serviceRunning = false
        val am = activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for every running service, not a capped list.
        val l = am.getRunningServices(Integer.MAX_VALUE)
        val i = l.iterator()
        while (i.hasNext()) {
            val runningServiceInfo = i.next()
            if (serviceName == runningServiceInfo.service.className) {
                serviceRunning = true
            }
        }
        return serviceRunning

    }

    fun startManualSync(messenger: Messenger?) {
        // Runs on its own thread so the database update and service calls stay off the calling
        // thread.
        object : Thread("Thread1") {
            override fun run() {
                try {
                    // Returns before any flag is touched when there is no token, an empty token or
                    // no connection.
                    if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.isEmpty() || !ApplicationUtil.checkInternetConn(context)) {
                        MLog.warn("sync not started due to login or wifi")
                        return
                    }
                    // If none of the three sync flags is set, the request goes straight on.
                    // Otherwise the stored sync state is reset first.
                    if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                        MLog.warn("sync was not running earlier so new request is processed")
                    } else {
                        MLog.error("sync is stopped as new sync request is found so let it get completed")
                        try {
                            // The UPDATE has no WHERE clause, so it sets these five columns to '0'
                            // on every row of user_setting.
                            val query = "UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'"
                            ApplicationUtil.getInstance().executeQuery(query, context)
                        } catch (e: Exception) {
                            ApplicationUtil.loggerInfo(e)
                        }

                    }
                    ApplicationUtil.DOWNLOADING_DIRECTORY = context!!.resources.getString(R.string.wait_sync)
                    ApplicationUtil.DOWNLOADING_DIRECTORY = context!!.resources.getString(R.string.wait_sync_running)
                    // These globals are set before either branch starts the service.
                    ApplicationConstantBase.COURSE_SYNC_FLAG = true
                    ApplicationConstantBase.COURSE_FINDER_DONE = false
                    ApplicationConstantBase.SYNC_FLAG = false
                    ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = false

                    // Both branches set the same flags and extra. The only difference is that a
                    // running service is stopped before startService, so the start delivers this
                    // intent with the new messenger.
                    if (isServiceRunning("com.talbevel.app.background.BGNotificationService")) {
                        ApplicationConstantBase.START_SYNC_FLAG = true
                        ApplicationConstantBase.MANUAL_SYNC_FLAG = true
                        ApplicationConstantBase.isRegularSyc = true
                        ApplicationConstant.SYNC_TEMP_FLAG = true
                        ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true
                        val _intent = Intent(activity, BGNotificationService::class.java)
                        _intent.putExtra("SYNC_STRIP_MESSANGER", messenger)
                        activity!!.stopService(_intent)
                        activity!!.startService(_intent)

                    } else {
                        ApplicationConstantBase.START_SYNC_FLAG = true
                        ApplicationConstantBase.MANUAL_SYNC_FLAG = true
                        ApplicationConstantBase.isRegularSyc = true
                        val _intent = Intent(activity, BGNotificationService::class.java)
                        ApplicationConstant.SYNC_TEMP_FLAG = true
                        ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true
                        _intent.putExtra("SYNC_STRIP_MESSANGER", messenger)
                        activity!!.startService(_intent)
                    }

                    // Cleared in both branches, after the service start request.
                    AppCache.getInstance().sessions.clear()

                } catch (e: Exception) {
                    e.printStackTrace()
                    ApplicationUtil.loggerInfo(e)

                }
            }
        }.start()
    }

    fun callTheServiceToAddKids() {
        // Shown before the request is built, and dismissed later by the handler on message 0 or 1.
        progressDialog = TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().resources.getString(R.string.add_child_progress))
        requestDto = Option()
        // The label takes the raw text, not the trimmed one. For example, "  AB12 " passes the
        // blank check in the popup and is sent with its spaces.
        requestDto!!.label = securityCodeEdit!!.text.toString()
        val addChildService = SyncManager.getInstance().createService(AddChildSyncService::class.java)
        // The service is configured only when SyncManager returns one.
        if (addChildService != null) {
            addChildService.setEntityDTO(requestDto)
            addChildService.setModuleType("add_child")
            addChildService.setContext(context)
            addChildService.setInput()
        }
        // The answer comes through the event manager of now: a sync run's end replaces the one
        // this screen subscribed to on resume.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().fireStartNetworkHit(addChildService)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement GetSelected.
        selectedCallback = context as TalbevelDirectionHelpImplActivity.GetSelected
        // Fetched here and read in onResume to set the title and hide search.
        toolbar = ApplicationUtil.getInstance().getToolBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<TalbevelActivitywalllayoutBinding>(inflater, R.layout.talbevel_activitywalllayout, container, false)!!
        rootView = binding.root
        // A Handler built without a Looper binds to the current thread's looper, here the main
        // thread, so the alerts run there even when the worker callbacks come from another thread.
        // Returning false lets the message fall through to handleMessage.
        handler = Handler(Handler.Callback { msg ->
            if (msg.what == 0) {
                progressDialog?.dismiss()
                if (requestDto != null) {
                    val rankId = requestDto!!.rank
                    // Rank 1 is success, 2 is code not found and 3 is already added. Any other
                    // rank only dismisses the progress dialog.
                    if (rankId == 1) {
                        securityCodeEdit?.setText("")
                        ApplicationUtil.showAlertDialog(context, context!!.resources.getString(R.string.success_addkid))
                        // On success, a Messenger around the home screen's sync strip handler is
                        // passed to startManualSync.
                        val syncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance())
                        val messenger = Messenger(syncStripHandler)
                        startManualSync(messenger)
                    } else if (rankId == 2) {
                        ApplicationUtil.showAlertDialog(context, context!!.resources.getString(R.string.code_not_found))
                    } else if (rankId == 3) {
                        ApplicationUtil.showAlertDialog(context, context!!.resources.getString(R.string.child_already_added))
                    }
                } else {
                    ApplicationUtil.showAlertDialog(context, requestDto?.value)
                }
            } else if (msg.what == 1) {
                progressDialog?.dismiss()
                ApplicationUtil.showAlertDialog(context, requestDto?.value)
            }
            false
        })


        val root = binding.recycleview
        adapter = TalbevelActivityWallListAdapter()
        root.adapter = adapter
        root.layoutManager = LinearLayoutManager(context)

        // The view model gets the binding itself as well as being bound to it below.
        activityWallViewModel = ActivityWallViewModel(context!!, binding)
        binding.setViewModel(activityWallViewModel)
        // Registered here and removed in onDestroyView, so notifications reach update only while
        // this view exists.
        activityWallViewModel.addObserver(this)

        // The floating button is the only path shown to the add-child popup.
        binding.floatingActionButton.setOnClickListener (object : View.OnClickListener{
            override fun onClick(p0: View?) {
                Toast.makeText(this@TalbevelActivityWallFragment.context, "Robin", Toast.LENGTH_SHORT)
                openAlertDialog(this@TalbevelActivityWallFragment)
            }

        })

        return rootView
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resubscribes on every resume, so worker results reach this fragment again after another
        // screen has taken the subscription.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this)
        sendAnalyticEventDataFireBase("Activity wall fragment", "", "", "", "view_screen")
        selectedCallback.getSelectedFragmentName(201, false)
        // The casts throw if the toolbar views are not these widget types.
        titleText = toolbar.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        titleText!!.visibility = View.VISIBLE
        titleText!!.setText(R.string.activitywallTitle)
        searchButton = toolbar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
    }


    /**
     * Each notification from ActivityWallViewModel hands its current activity walls to the
     * recycler view's adapter.
     */
    override fun update(observable: Observable, o: Any?) {
        if (observable is ActivityWallViewModel) {
            (binding.recycleview.adapter as TalbevelActivityWallListAdapter).addAll(observable.getActivityWalls())
        }
    }


        /**
         * openAlertDialog sits in the companion but writes the fragment's private popup fields,
         * which the add flow reads later.
         */
        companion object {
            /**
             * Builds the add-child popup, stores its views on the fragment, themes it and wires
             * the add and close buttons.
             */
            @SuppressLint("WrongConstant")
            fun openAlertDialog(fragment: TalbevelActivityWallFragment) {
                val alert = AlertDialog.Builder(fragment.context!!)
                // Back press and outside taps do not close the popup. The close button is the way
                // out, and a success leaves the popup open with the code cleared.
                alert.setCancelable(false)
                val li = LayoutInflater.from(fragment.context)
                val promptsView = li.inflate(R.layout.add_child_popup, null)
                fragment.addKidsButton = promptsView.findViewById<View>(R.id.addKidsDialog) as Button
                val layout = promptsView.findViewById<View>(R.id.popLayout) as LinearLayout
                fragment.securityCodeEdit = promptsView.findViewById<View>(R.id.securityCode) as CustomEditText
                fragment.closeButton = promptsView.findViewById<View>(R.id.closeDialog) as ImageView
                // Color.parseColor throws IllegalArgumentException if the theme string is not a
                // parseable color. An empty theme falls back to the green resource.
                if (ApplicationConstantBase.APPLICATION_COLOR_THEME.isNotEmpty()) {
                    layout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME))
                } else {
                    val context = ApplicationUtil.getApplicatioContext()
                    layout.setBackgroundColor(context.resources.getColor(R.color.color_green))
                }
                alert.setView(promptsView)
                val dialog = alert.create()
                dialog.show()
                fragment.addKidsButton!!.setOnClickListener {
                    val editStr = fragment.securityCodeEdit!!.text.toString()
                    // Trimming every char up to ' ' makes a code of only spaces or control
                    // characters count as empty.
                    val nameTComment = editStr.trim { it <= ' ' }
                    if (nameTComment.isEmpty()) {
                        Toast.makeText(fragment.context, fragment.context!!.resources.getString(R.string.enter_student_code), Toast.LENGTH_LONG).show()
                    } else {
                        // Connectivity is checked before the request is sent, and again in
                        // startManualSync after a success.
                        if (ApplicationUtil.checkInternetConn(fragment.context)) {
                            fragment.callTheServiceToAddKids()
                        } else {
                            ApplicationUtil.showAlertInternet(fragment.context, fragment.getString(R.string.NO_INTERNET))
                        }
                    }
                }
                fragment.closeButton!!.setOnClickListener { dialog.cancel() }
            }
        }

        /**
         * Only results for talbevel_core_addremove_role reach the handler. A failure posts 1 and a
         * success posts 0.
         */
        override fun workerFailed(webServiceName: ISyncWorkerService?) {
            // The !! throws NullPointerException if a null worker is passed.
            if (webServiceName!!.workerServiceName == "talbevel_core_addremove_role") {
                handler.sendEmptyMessage(1)
            }
        }

        override fun workerSucceed(webServiceName: ISyncWorkerService?) {
            if (webServiceName!!.workerServiceName == "talbevel_core_addremove_role") {
                handler.sendEmptyMessage(0)
            }
        }

    /**
     * Start events need no response here, so they are ignored.
     */
    override fun startWorker(webServiceName: ISyncWorkerService?, isRepeating: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addObserver in onCreateView, so the view model stops calling update once the
        // view is gone.
        activityWallViewModel.deleteObserver(this)
    }


    }
