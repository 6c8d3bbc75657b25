/*
 * Shows the timetable screen as a fragment that holds a tabbed pager. onAttach keeps the host
 * context, its GetSelected listener and the shared toolbar from ApplicationUtil, and onCreateView
 * inflates the data-bound layout. Each onResume builds a new TalbevelTabActivityAdapter on the
 * child fragment manager, links the tab strip to the pager, reports this screen to the listener
 * and sets the toolbar title while hiding the search button.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.TalbevelTabActivityAdapter
import com.talbevel.parent.ui.databinding.FragmentTalbevelTabActivityBinding
import java.util.HashMap

/**
 * A simple [Fragment] subclass.

 */
class TalbevelTabActivityFragment : TalbevelModuleSearchImplActivity() {


    var rootView: View? = null
    var toolbar: Toolbar? = null
    var attachedContext: Context? = null
    var binding: FragmentTalbevelTabActivityBinding? = null
    var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected?=null
    var searchButton: CustomAnimatedImageButton? = null
    var headerText: SimpleAlphaAnimatedTextView? = null
    protected var cache: HashMap<Any, Any>? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
        toolbar = ApplicationUtil.getInstance().toolBar
        // The host must implement GetSelected; otherwise this cast throws ClassCastException.
        selectedListener=context as TalbevelDirectionHelpImplActivity.GetSelected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<FragmentTalbevelTabActivityBinding>(
            inflater,
            R.layout.fragment_talbevel_tab_activity,
            container,
            false
        )
        rootView = binding!!.root
        return rootView

    }




    override fun onResume() {
        super.onResume()
        Log.d("TabTrace","----OnResume()")
        val manager =childFragmentManager
       // The child fragment manager is used here for the nested pager pages.
       val adapter = if (manager != null) TalbevelTabActivityAdapter(manager) else null
        // binding is set in onCreateView, which the lifecycle runs before onResume, so the !!
        // holds while the view exists.
        binding!!.viewpagerMain.setAdapter(adapter)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewpagerMain)

        // The listener is called twice with the same number, first with a flag and then with this
        // fragment.
        selectedListener!!.getSelectedFragmentName(208, false)
        selectedListener!!.getSelectedFragmentName(
            208, this
        )
        // Nothing here is caught: a null toolbar or a view of another type makes onResume throw.
        headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.setVisibility(View.VISIBLE)
        headerText!!.setText(getString(R.string.timetablescreen))
        searchButton = toolbar!!.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.setVisibility(View.GONE)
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

}
