/*
 * Fragment screen showing one activity's details. newInstance stores a fragment name and a caller
 * Bundle as the arguments. onCreateView then inflates the data-bound layout, loads a fixed page
 * into its web view, and fills the name, location and time fields from that nested Bundle.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.FragmentTalbevelActivityDescriptionBinding
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class TalbevelActivityDescription:TalbevelModuleSearchImplActivity(), Observer {

    private var rootView : View? = null
    private var binding  : FragmentTalbevelActivityDescriptionBinding? = null
    private var cachedViews: HashMap<Any, Any>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val applicationUtil = ApplicationUtil.getInstance()
        val toolbar = applicationUtil.toolBar
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        // Assign the parameters to the fragment arguments
        fun newInstance(fragmentName: String, args: Bundle?): TalbevelActivityDescription{
            val moduleSearchImplFragmentTalbevelActivityDescription = TalbevelActivityDescription()
            val arguments = Bundle()
            // The caller's args sit as a nested Bundle under "parameters", which onCreateView
            // reads back key by key.
            arguments.putString("fragmentname", fragmentName)
            arguments.putBundle("parameters", args)   //sets the arguments
            moduleSearchImplFragmentTalbevelActivityDescription.arguments = arguments
            return moduleSearchImplFragmentTalbevelActivityDescription
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root itself.
        // Attaching it here as well would give the view a second parent and throw.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_talbevel_activity_description, parent, false
        )

            binding!!.webView.loadUrl("https://www.javatpoint.com/java-date-to-string")

        // If the arguments, the "parameters" Bundle or the key are missing, the safe-call chain
        // yields null and the field shows empty text.
        binding!!.layoutUserListItem.nameView.text = arguments?.getBundle("parameters")?.getString("username")
        binding!!.layoutUserListItem.locationView.text = arguments?.getBundle("parameters")?.getString("location")
        binding!!.layoutUserListItem.timeView.text = arguments?.getBundle("parameters")?.getString("time")

        rootView = binding?.root

        return rootView
    }

    override fun update(o: Observable?, arg: Any?) {

        TODO("not implemented")
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
