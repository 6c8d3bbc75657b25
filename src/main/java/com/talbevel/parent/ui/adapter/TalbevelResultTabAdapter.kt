/*
 * Supplies the pages of a result tab pager. Page 0 is a TalbevelHomeWorkFragment filtered to
 * "Graded", and every other page is a new TalbevelResultFragment with assign_only false. Page
 * count and titles come from the constructor.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talbevel.parent.ui.TalbevelHomeWorkFragment
import com.talbevel.parent.ui.TalbevelResultFragment
import com.talbevel.parent.ui.TalbevelResultTabFragment
import java.util.ArrayList

class TalbevelResultTabAdapter(
    fm: FragmentManager, context: Context?, private val count: Int,
    private val tabFragment: TalbevelResultTabFragment, private val titles: ArrayList<String>
) : FragmentPagerAdapter(
    fm, 0
) {

    private lateinit var currentFragment:Fragment
    private val fragments: ArrayList<Fragment>
    override fun getCount(): Int {
        return count
    }

    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        if(position==0){
            Log.d("filterData","grade"+position)
            currentFragment= TalbevelHomeWorkFragment()
            val args = Bundle()
            args.putString("filterData","Graded")
            currentFragment.arguments = args
            return currentFragment
        }else {
            val fragment: TalbevelResultFragment = TalbevelResultFragment()
            args.putBoolean("assign_only", false)
            fragment.setArguments(args)
            // Each created result page is added both to this adapter's list and to
            // tabFragment.getFragments(), so tabFragment's list holds every result page this
            // adapter creates.
            fragments.add(fragment)
            tabFragment!!.getFragments().add(fragment)
            return fragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles must hold at least count entries, one per position.
        return titles!![position]
    }

    init {
        fragments = ArrayList<Fragment>()
    }
}
