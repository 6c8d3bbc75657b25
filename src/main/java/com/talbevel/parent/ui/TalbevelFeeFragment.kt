/*
 * Shows the fee screen: a vertical list of fee entries filled from a FeeViewModel that this
 * fragment observes through java.util.Observer. onAttach captures the host as a GetSelected and
 * the shared toolbar. onCreateView builds the list and registers with the view model, and update
 * then copies the fee list into the adapter whenever the view model notifies. onResume marks this
 * screen as selected and rewrites the toolbar, while onDestroyView unregisters so later
 * notifications stop reaching this fragment.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.RecyclerViewAdapter
import com.talbevel.parent.ui.databinding.TalbevelFeeLayoutBinding
import com.talbevel.parent.viewmodel.FeeViewModel
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * A simple [Fragment] subclass.
 */
class TalbevelFeeFragment : TalbevelModuleSearchImplActivity(), Observer {
    var rootView: View? = null
    lateinit var viewModel: FeeViewModel
    lateinit var adapter: RecyclerViewAdapter
    var binding: TalbevelFeeLayoutBinding? = null
    var headerText: SimpleAlphaAnimatedTextView? = null
    var searchButton: CustomAnimatedImageButton? = null
    var fragmentSelector: TalbevelDirectionHelpImplActivity.GetSelected? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
         // The host activity must implement GetSelected; otherwise this cast throws
         // ClassCastException during attach.
         fragmentSelector= context as TalbevelDirectionHelpImplActivity.GetSelected
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_fee_layout, container, false)
        rootView = binding!!.root

        val recyclerView = binding!!.recycleview
        adapter = RecyclerViewAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))

        // The view model receives the binding itself as well as the context; the trailing !!
        // throws if the fragment has no context at this point.
        viewModel = context?.let { FeeViewModel(it, binding!!) }!!
        binding!!.setViewModel(viewModel)
        // Registration comes after binding and adapter are set up, so any update call finds both
        // in place.
        viewModel.addObserver(this)

        return rootView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sendAnalyticEventDataFireBase("Fee fragment", "", "", "", "view_screen")
        // Reports screen id 201 to the host each time this fragment resumes.
        fragmentSelector!!.getSelectedFragmentName(201,false)
        // The toolbar comes from the ApplicationUtil singleton rather than this layout, so the
        // header and search button are reset on every resume instead of once in onCreateView.
        headerText = toolbar.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        headerText!!.text = getString(R.string.fee_screen)
        searchButton = toolbar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
    }

    override fun update(observable: Observable, arg: Any?) {
        if (observable is FeeViewModel) {
            val recyclerView = binding!!.recycleview
            // Reads the adapter back from the RecyclerView, which holds the instance created in
            // onCreateView.
            val adp = recyclerView.adapter as RecyclerViewAdapter
            adp.setItems(observable.getFeeList())
        }
    }

    private val viewCache = HashMap<Int, View>()

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.deleteObserver(this)
        clearViewCache()
    }

    companion object
}
