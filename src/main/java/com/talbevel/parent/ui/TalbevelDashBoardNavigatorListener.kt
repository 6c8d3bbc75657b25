/*
 * Listens for bottom-bar selections and maps the same four menu ids as the navigator's own
 * listener to new fragment instances. Each instance goes straight into the navigator's
 * fragment_container through its child fragment manager. navigator must be assigned before the
 * first selection, because reading an unset lateinit throws UninitializedPropertyAccessException.
 */
package com.talbevel.parent.ui

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talbevel.app.uilib.TalbevelNewEventCalendar

class TalbevelDashBoardNavigatorListener : BottomNavigationView.OnNavigationItemSelectedListener {

    lateinit var navigator: TalbevelDashBoardNavigator


    // Every known item shows its tab's fragment in the navigator's container
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.parent_events -> {
                navigator.childFragmentManager.beginTransaction().replace(R.id.fragment_container, TalbevelNewEventCalendar()).commit()
                return true
            }
            R.id.parent_home -> {
                navigator.childFragmentManager.beginTransaction().replace(R.id.fragment_container, TalbevelParentDashBoard()).commit()
                return true
            }
            R.id.parent_homework -> {
                navigator.childFragmentManager.beginTransaction().replace(R.id.fragment_container, TalbevelTabHomeWorkFragment()).commit()
                return true
            }
            R.id.parent_timetable -> {
                navigator.childFragmentManager.beginTransaction().replace(R.id.fragment_container, TalbevelTimeTableFragment()).commit()
                return true
            }
        }

        // Any other id returns false, so the bar leaves that item unselected.
        return false
    }
}
