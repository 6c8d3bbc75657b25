package com.talbevel.parent.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talbevel.parent.ui.TalbevelActivityFragment

/**
 * Both tabs get a new TalbevelActivityFragment with no arguments, so they differ only by title.
 */
class TalbevelTabActivityAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return TalbevelActivityFragment()
            else -> return TalbevelActivityFragment()
        }
    }

    /**
     * Return the number of views available.
     */

    override fun getCount(): Int {
        // Must stay equal to the number of titles getPageTitle returns.
        return 2
    }

    /**
     * This method returns the title of the tab according to the position.
     */

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "Upcoming Activities"
            else -> {
                return "Past Activities"
            }
        }
    }

}
