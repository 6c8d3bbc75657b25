package com.talbevel.parent.ui.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talbevel.parent.ui.TalbevelHomeWorkFragment

/**
 * All three tabs are TalbevelHomeWorkFragment instances, each built fresh with its own arguments.
 */
@SuppressLint("WrongConstant")
class TalbevelTabHomeWorkAdapter(fm: FragmentManager) : FragmentPagerAdapter(
    fm, 1
) {
    private lateinit var currentFragment:Fragment

    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {

        // Tabs differ only by the "filterData" value passed to TalbevelHomeWorkFragment; every
        // position above 1 gets "Graded".
        when (position) {
            0 -> {
                Log.d("filterData","todo"+position)
                currentFragment= TalbevelHomeWorkFragment()
                val args = Bundle()
                args.putString("filterData", "Due date")
                currentFragment.setArguments(args)
                return currentFragment
            }
            1 -> {
                Log.d("filterData","submit"+position)
                currentFragment= TalbevelHomeWorkFragment()
                val args = Bundle()
                args.putString("filterData", "Submitted on")
                currentFragment.setArguments(args)
                return currentFragment
            }
            else -> {
                Log.d("filterData","grade"+position)
                currentFragment= TalbevelHomeWorkFragment()
                val args = Bundle()
                args.putString("filterData", "Graded")
                currentFragment.setArguments(args)
                return currentFragment            }
        }
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        // Kept at 3 to match getItem and getPageTitle, which both treat any position above 1 as
        // the graded tab.
        return 3
    }

    /**
     * This method returns the title of the tab according to the position.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "To Do"
            1 -> return "Submitted"
            else -> {
                return "Graded"
            }
        }
    }

}
