/*
 * Hosts a two-tab results pager as a fragment. onAttach stores the host context, its GetSelected
 * listener and the shared toolbar from ApplicationUtil, and onCreate reads the launch arguments
 * and calls initContext with that context. Each onResume retitles the toolbar, hides its search
 * button, unlocks the drawer and rebuilds the pager through setupViewPager, then sends an
 * analytics event. The tab titles and this fragment are handed to TalbevelResultTabAdapter, which
 * is built on the child fragment manager so the pages are nested inside this fragment.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.TalbevelResultTabAdapter
import com.talbevel.parent.ui.databinding.TalbevelResultTabFragmentBinding
import java.util.ArrayList
import java.util.HashMap

class TalbevelResultTabFragment : TalbevelModuleSearchImplActivity() {
    var cache: HashMap<Any, Any>? = null
    var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    var attachedContext: Context? = null
    var parameters: Bundle? = null
    private var binding : TalbevelResultTabFragmentBinding? = null
    var adapter: TalbevelResultTabAdapter? = null
    /**
     * Passed to the adapter as the page count; it matches the two titles added in setupViewPager.
     */
    private val pageCount = 2 //Tab(Academic) + Tab(Activities)

    var headerText: SimpleAlphaAnimatedTextView? = null
    var searchButton: CustomAnimatedImageButton? = null
    private val tabTitles: ArrayList<String> = ArrayList()

    private var fragments = ArrayList<Fragment>()

    var toolbar: Toolbar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context

        // The host must implement GetSelected; otherwise this cast throws ClassCastException.
        selectedListener = context as TalbevelDirectionHelpImplActivity.GetSelected
        val drawerLayout = ApplicationUtil.getInstance().contentDrawer
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null) {
            val fragmentName = arguments!!.getString("fragmentname")
            parameters = arguments!!.getBundle("parameters")
            // Without a nested "parameters" bundle, the arguments bundle itself is used as the
            // parameters.
            if (parameters == null) {
                parameters = arguments
            }

        }
        initContext(attachedContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<TalbevelResultTabFragmentBinding>(
            inflater,
            R.layout.talbevel_result_tab_fragment,
            container,
            false
        )
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps this fragment instance when the host is re-created, so fields such as adapter and
        // tabTitles persist.
        retainInstance = true
    }

    override fun onResume() {
        super.onResume()

        selectedListener!!.getSelectedFragmentName(188,false)


        LocalBroadcastManager.getInstance(activity!!)

        //Setting Navigation Drawer
        try {

            headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
            headerText!!.setVisibility(View.VISIBLE)
            headerText!!.setText(
                getString(R.string.resultscreen)
            )
            searchButton = toolbar!!.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
            searchButton!!.setVisibility(View.GONE)
            ApplicationUtil.getInstance().contentDrawer
            ApplicationUtil.getInstance().setDrawerEnableDisable(true)
            ApplicationUtil.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)


            if(binding != null) {
                setupViewPager()
            } else {
                throw NullPointerException()
            }
        }catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
        // Runs whether or not the block above failed.
        sendAnalyticsData("Parent DashBoard")
    }

    override fun onStart() {
        super.onStart()

    }


    /**
     * This is the function used to setting the view pager
     */
    fun setupViewPager() {
        try {
            // tabTitles is cleared first, so after every call it holds only Academic, Activities.
            tabTitles.clear()
            tabTitles.add(0, "Academic")
            tabTitles.add(1, "Activities")

            // The child fragment manager makes the tab pages belong to this fragment, so they are
            // removed along with it.
            val fm = childFragmentManager
            // Instantiate the PagerAdapter.
            adapter = TalbevelResultTabAdapter(
                fm, attachedContext, pageCount
                , this, tabTitles
            )
            binding?.viewPager?.setAdapter(adapter)
            // Links the tab strip to the pager, so the tabs take their titles from the adapter and
            // tapping a tab switches the page.
            binding?.tabs?.setupWithViewPager(binding?.viewPager)
        }catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }
    /**
     * This function used to clear the cache..
     */
    fun clearCache() {

        // A null cache is a no-op; otherwise the map is emptied in place.
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this fragment.
     */
    fun getFragments() : ArrayList<Fragment> {
        return fragments
    }
}
