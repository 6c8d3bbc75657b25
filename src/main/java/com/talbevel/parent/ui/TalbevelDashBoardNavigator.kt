/*
 * Hosts a bottom navigation bar and shows one tab's fragment at a time in fragment_container
 * through the child fragment manager. onAttach binds the host callback and the shared toolbar.
 * onCreate restores the saved tab id, creates the logger and reads the launch arguments.
 * onCreateView inflates the layout, shows the home dashboard, styles the bar and registers this
 * class as its selection listener, so each tap goes through onNavigationItemSelected into
 * loadFragment. onPause records the selected tab, and onResume sets the toolbar header and selects
 * that tab again.
 */
package com.talbevel.parent.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.uilib.TalbevelNewEventCalendar
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.DashboardViewNavigatorBinding
import org.apache.log4j.Logger

class TalbevelDashBoardNavigator : TalbevelModuleSearchImplActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * GetSelected makes attach throw ClassCastException.
     */
    private var selectedCallback: TalbevelDirectionHelpImplActivity.GetSelected? = null
    /**
     * Menu item id of the tab to select again in onResume; 0 matches no menu item, so the bar
     * keeps its current selection.
     */
    private var selectedItemId = 0
    var binding: DashboardViewNavigatorBinding? = null
    private var context: Context? = null
    private var headerText: SimpleAlphaAnimatedTextView? = null
    private var searchButton: CustomAnimatedImageButton? = null
    /**
     * Stays null until onCreate, and loadFragment and onCreateView dereference it with !!, so both
     * rely on onCreate having run first.
     */
    var logger: Logger?=null

    /**
     * Swaps out whatever is in fragment_container. The return value doubles as the listener
     * result, so false for a null fragment leaves the tapped item unselected. commit() only
     * schedules the swap, so the new fragment is not attached when this returns.
     */
    private fun loadFragment(fragment: Fragment?): Boolean {
        logger!!.warn("TalbevelDashBoardNavigator ----  on loadframent")
        if (fragment != null) {
            val transaction =  childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.commit()
            return true
        }
        return false
    }

    private fun setupNavigationMenu() {
        // When SERVICE_URL contains VRUSHKA the timetable tab is removed before tinting, so that
        // item never appears and its id can never be selected.
        if (ApplicationConstantBase.SERVICE_URL.contains(
                ApplicationConstantBase.VRUSHKA
            )
        ) {
            binding!!.navigation.menu.removeItem(R.id.parent_timetable)
        }
        // A non-empty APPLICATION_COLOR_THEME wins, then a MAVERICKS match, then the default. For
        // example, an empty theme and a URL containing MAVERICKS give "#39a4ce". Color.parseColor
        // throws on a string it cannot parse, so the theme value must be a valid color string.
        val str = when {
            ApplicationConstantBase.APPLICATION_COLOR_THEME.isNotEmpty() -> {
                ApplicationConstantBase.APPLICATION_COLOR_THEME
            }
            ApplicationConstantBase.SERVICE_URL.contains(
                ApplicationConstantBase.MAVERICKS
            ) -> {
                "#39a4ce"
            }
            else -> {
                "#1B4225"
            }
        }

        // ColorStateList uses the first state set that matches. A checked item takes the chosen
        // color, and any other enabled item stops at state_enabled and is drawn gray.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_pressed)
            ),
            intArrayOf(
                Color.parseColor(str),
                Color.GRAY,  Color.GRAY, Color.GRAY,
                Color.GRAY))
        binding!!.navigation.itemIconTintList = colorStateList
        binding!!.navigation.itemTextColor = colorStateList
    }

    /**
     * Kept here because onResume looks up the header text and the search button inside this
     * toolbar.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this@TalbevelDashBoardNavigator.context = context
        selectedCallback = context as TalbevelDirectionHelpImplActivity.GetSelected
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    /**
     * Restores the tab recorded by onSaveInstanceState. "fragmentname" and "parameters" go into
     * the inherited fragmnetName and bundle fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            selectedItemId = savedInstanceState.getInt("selectedItemId", 0)
        }
        logger = Logger.getLogger(ApplicationUtil::class.java)
        logger!!.warn("TalbevelDashBoardNavigator ----  on create")
        if (arguments != null) {
          fragmnetName = arguments!!.getString("fragmentname")
             bundle= arguments!!.getBundle("parameters")
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
      // The binding has to exist before any of the binding!! calls below.
      binding = DataBindingUtil.inflate<DashboardViewNavigatorBinding>(
            layoutInflater,
            R.layout.dashboard_view_navigator,
            viewGroup,
            false
        )

        logger!!.warn("TalbevelDashBoardNavigator ----  on createView")
        // The home dashboard is the first content, before any tab has been tapped.
        loadFragment(TalbevelParentDashBoard())
        // The menu view must already be inflated, because the helper reads it as the bar's first
        // child.
        BottomNavigationViewHelper.disableShiftMode(binding!!.navigation)
        setupNavigationMenu()
        binding!!.navigation.setOnNavigationItemSelectedListener(this)
        return binding!!.root
    }

    /**
     * An id outside these four leaves the fragment null, so loadFragment returns false and the
     * item is not selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        var bottomFregment: TalbevelModuleSearchImplActivity? = null
        when (menuItem.itemId) {
            R.id.parent_events -> bottomFregment = TalbevelNewEventCalendar()
            R.id.parent_home -> bottomFregment = TalbevelParentDashBoard()
            R.id.parent_homework -> bottomFregment = TalbevelTabHomeWorkFragment()
            R.id.parent_timetable -> bottomFregment = TalbevelTimeTableFragment()
        }

        return loadFragment(bottomFregment)
    }

    override fun onPause() {
        super.onPause()
        // Saved so onResume can restore the same tab. It stays 0 until the first pause unless
        // restored from saved state.
        selectedItemId = binding!!.navigation.selectedItemId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the value captured in onPause, which runs before this callback when the fragment
        // stops.
        outState.putInt("selectedItemId", selectedItemId)
    }

    override fun onResume() {
        super.onResume()
        // Tells the host which fragment is showing before the shared toolbar is changed for this
        // screen.
        selectedCallback!!.getSelectedFragmentName(205, false)
        headerText = toolbar.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        headerText!!.text = getString(R.string.Dashboard)
        searchButton = toolbar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE

        logger!!.warn("TalbevelDashBoardNavigator ----  on loadFirstFragmentSelected")
        // A known id goes through the bar's menu and reaches onNavigationItemSelected, which loads
        // that tab's fragment again.
        binding!!.navigation.selectedItemId = selectedItemId
    }

    private fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Drops any cached entries once the views they refer to are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private object BottomNavigationViewHelper {


        // Turns off the shifting mode of the menu view and its items through reflection
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(bottomNavigationView: BottomNavigationView) {
            // Relies on the menu view being the bar's first child, otherwise the cast throws
            // ClassCastException.
            val bottomNavigationMenuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView


            try {
                // When the private field is missing, NoSuchFieldException skips the rest of this
                // try, so the items keep their shifting too and only the log line below is
                // written.
                val declaredField = bottomNavigationMenuView.javaClass.getDeclaredField("mShiftingMode")
                declaredField.isAccessible = true
                declaredField.setBoolean(bottomNavigationMenuView, false)
                declaredField.isAccessible = false

                var i = 0
                val tempCount = bottomNavigationMenuView.childCount
                while (i < tempCount) {
                    val bottomNavigationItemView = bottomNavigationMenuView.getChildAt(i) as BottomNavigationItemView
                    bottomNavigationItemView.setShifting(false)
                    // Applies each item's current checked state again after its shifting flag has
                    // changed.
                    bottomNavigationItemView.setChecked(bottomNavigationItemView.itemData.isChecked)
                    i++
                }

            } catch (e: NoSuchFieldException) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
            } catch (e: IllegalAccessException) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
            }

        }
    }
}
