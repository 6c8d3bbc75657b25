/*
 * Shows the activities screen as a fragment with a tabbed pager built on the child fragment
 * manager. onAttach keeps the host's GetSelected listener and the shared toolbar from
 * ApplicationUtil, and onCreateView inflates the data-bound layout. Each onResume reports this
 * screen to the listener and sets the toolbar title. Only while ApplicationUtil reports the app in
 * the foreground does it attach a new TalbevelTabHomeWorkAdapter and link the tabs to the pager.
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
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.TalbevelTabHomeWorkAdapter
import com.talbevel.parent.ui.databinding.FragmentTalbevelTabHomeworkBinding
import java.util.HashMap

class TalbevelTabHomeWorkFragment : TalbevelModuleSearchImplActivity() {
    var rootView: View? = null
    var toolbar: Toolbar? = null
    var binding: FragmentTalbevelTabHomeworkBinding? = null
    var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected?=null
    var headerText: SimpleAlphaAnimatedTextView? = null
    protected var cache: HashMap<Any, Any>? = null

    companion object {}


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement GetSelected; otherwise this cast throws ClassCastException.
        selectedListener=context as TalbevelDirectionHelpImplActivity.GetSelected
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentTalbevelTabHomeworkBinding>(
            inflater,
            R.layout.fragment_talbevel_tab_homework,
            container,
            false
        )

        rootView=binding!!.root
        return rootView
    }



    override fun onResume() {
        super.onResume()
        Log.d("TabTrace","----OnResume()")
        selectedListener!!.getSelectedFragmentName(207, false)
        selectedListener!!.getSelectedFragmentName(
            207,
            this
        )

        // The safe cast gives null when the view is missing or of another type, so the !! on the
        // next line throws in that case.
        headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as? SimpleAlphaAnimatedTextView
        headerText!!.setVisibility(View.VISIBLE)
        headerText!!.setText(getString(R.string.activities))
        val childFragmentManager = childFragmentManager
        val adapter = if (childFragmentManager != null) TalbevelTabHomeWorkAdapter(
            childFragmentManager
        ) else null
        // When the app is not in the foreground, the adapter built above is dropped and the pager
        // keeps whatever adapter it already had, if any.
        if (ApplicationUtil.isAppOnForeground()) {
            binding!!.viewpagerMain.setAdapter(adapter)
            binding!!.tabLayout.setupWithViewPager(binding!!.viewpagerMain)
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


}
