/*
 * Shows a result list screen as a fragment: onAttach keeps the host context and its GetSelected
 * listener, onCreate reads the launch arguments and hands the stored context to initContext, and
 * onCreateView inflates the data-bound layout and adds a divider to its list. Each onResume
 * reports to the listener, unlocks the navigation drawer and sends an analytics event, and
 * onDestroyView empties cache. The fragment lifecycle runs onAttach before onCreate and onCreate
 * before onCreateView, so attachedContext and selectedListener are set before they are read.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talbevel.app.uilib.ListDivider
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.TalbevelResultFragmentBinding
import java.util.HashMap

public class TalbevelResultFragment() : TalbevelModuleSearchImplActivity() {
    var cache: HashMap<Any, Any>? = null
    var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    var attachedContext: Context? = null
    var parameters: Bundle? = null
    var assignOnly: Boolean? = null
    private var binding : TalbevelResultFragmentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context

        // The host must implement GetSelected; otherwise this cast throws ClassCastException and
        // attaching fails.
        selectedListener = context as TalbevelDirectionHelpImplActivity.GetSelected
        val drawerLayout = ApplicationUtil.getInstance().contentDrawer
        val toolBar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null) {
            val fragmentName = arguments!!.getString("fragmentname")
            parameters = arguments!!.getBundle("parameters")
            // When no nested "parameters" bundle was passed, the arguments bundle itself is read,
            // so both launch styles reach the same keys.
            if (parameters == null) {
                parameters = arguments
            }
            // Bundle.getBoolean returns false when the key is absent, so a caller that omits
            // assign_only gets false here.
            assignOnly = parameters!!.getBoolean("assign_only")
            Log.d("filterKey", assignOnly.toString())

        }
        initContext(attachedContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<TalbevelResultFragmentBinding>(
            inflater,
            R.layout.talbevel_result_fragment,
            container,
            false
        )
        binding!!
        //Add divider
        addListDivider()
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps this fragment instance when the host is re-created, so fields such as parameters
        // and cache persist.
        retainInstance = true
    }


    /**
     * List Divider
     */
    fun addListDivider()
    {
        binding!!.resultList.addItemDecoration(ListDivider(context))
    }



    override fun onResume() {
        super.onResume()

        selectedListener!!.getSelectedFragmentName(188,false)


        LocalBroadcastManager.getInstance(activity!!)

        //Setting Navigation Drawer
        try {
            ApplicationUtil.getInstance().contentDrawer
            ApplicationUtil.getInstance().setDrawerEnableDisable(true)
            ApplicationUtil.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
        sendAnalyticsData("Result Fragment")
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * This function used to clear the cache..
     */
    fun clearCache() {

        // A null cache is a no-op; otherwise the map is emptied in place rather than replaced.
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
