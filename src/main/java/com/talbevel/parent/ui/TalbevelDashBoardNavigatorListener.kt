package com.talbevel.parent.ui

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * navigator must be assigned before the first selection, or access throws
 * UninitializedPropertyAccessException. Unknown ids return false.
 */
class TalbevelDashBoardNavigatorListener : BottomNavigationView.OnNavigationItemSelectedListener {

    lateinit var navigator: TalbevelDashBoardNavigator


    // Every known item opens a transaction and then fails with a NullPointerException
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.parent_events -> {
                navigator.childFragmentManager.a()
                throw NullPointerException()
            }
            R.id.parent_home -> {
                navigator.childFragmentManager.a()
                throw NullPointerException()
            }
            R.id.parent_homework -> {
                navigator.childFragmentManager.a()
                throw NullPointerException()
            }
            R.id.parent_timetable -> {
                navigator.childFragmentManager.a()
                throw NullPointerException()
            }
        }

        return false
    }
}
