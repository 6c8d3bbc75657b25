/*
 * Shows a homework list filtered by a string passed in the fragment arguments, backed by a
 * TalbevelHomeWorkViewModel that this fragment observes. onAttach keeps the context, the toolbar
 * and the host as GetSelected. onCreateView reads the filter, builds the adapter and view model
 * with it and registers as observer. Each notification either shows the items or, for an empty
 * list, swaps the list for the empty-state text. onResume reselects screen 204 and resets the
 * toolbar, and onDestroyView unregisters.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.HomeWorkRecycleViewAdapter
import com.talbevel.parent.ui.databinding.FragmentTalbevelHomeworkBinding
import com.talbevel.parent.viewmodel.TalbevelHomeWorkViewModel
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class TalbevelHomeWorkFragment : TalbevelModuleSearchImplActivity(), Observer {
    lateinit var talbevelHomeWorkViewModel: TalbevelHomeWorkViewModel
    var binding: FragmentTalbevelHomeworkBinding? = null
    var fragmentSelector: TalbevelDirectionHelpImplActivity.GetSelected? = null
    var mContext: Context? = null
    lateinit var adapter: HomeWorkRecycleViewAdapter
    var toolbar: Toolbar? = null
    var parameters: Bundle? = null
    var filterData: String? = null
    var searchButton: CustomAnimatedImageButton? = null
    var headerText: SimpleAlphaAnimatedTextView? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context

        toolbar = ApplicationUtil.getInstance().toolBar
        // Throws ClassCastException unless the host activity implements GetSelected.
        fragmentSelector= context as TalbevelDirectionHelpImplActivity.GetSelected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_talbevel_homework, container,
            false
        )
        if (arguments != null) {
            // The filter may sit in a nested "parameters" bundle or directly in the arguments; the
            // nested bundle is used when present.
            parameters = arguments!!.getBundle("parameters") ?: arguments
            filterData = parameters!!.getString("filterData");
        }


        val recyclerView = binding!!.recycleview
        // Calling toString on a null filterData gives the text "null", so the adapter always
        // receives a non-null string.
        adapter = HomeWorkRecycleViewAdapter(filterData.toString())

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false)

        // The view model is built only when both context and filterData are non-null; if either is
        // missing the !! throws, so the arguments must carry filterData.
        talbevelHomeWorkViewModel = context?.let { ctx -> filterData?.let { data -> TalbevelHomeWorkViewModel(ctx, data) } }!!
        binding!!.setHomework(talbevelHomeWorkViewModel)
        talbevelHomeWorkViewModel.addObserver(this)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        fragmentSelector!!.getSelectedFragmentName(204,false)
        // Notifies the host twice for screen 204, once with a false flag and once passing this
        // fragment to a second overload.
        fragmentSelector!!.getSelectedFragmentName(204,this)
        headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        // Under a TalbevelResultTabFragment parent the header shows the result-screen string,
        // elsewhere the activities string.
        headerText!!.text = getString(if (parentFragment is TalbevelResultTabFragment) R.string.resultscreen else R.string.activities)
        searchButton = toolbar!!.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
    }

    override fun update(observable: Observable, arg: Any?) {
        if (observable is TalbevelHomeWorkViewModel) {
            val inAdapter = binding!!.recycleview.adapter as HomeWorkRecycleViewAdapter
            // homeworkItems must be non-null whenever the view model notifies, or !! throws here.
            if (observable.homeworkItems!!.size == 0) {
                // INVISIBLE keeps the list's layout space, and the adapter keeps whatever items it
                // had, since setItems is skipped for an empty list.
                binding!!.recycleview.visibility = View.INVISIBLE
                binding!!.textView2.visibility = View.VISIBLE
            } else {
                inAdapter.setItems(observable.homeworkItems)
                inAdapter.notifyDataSetChanged()
                binding!!.textView2.visibility = View.INVISIBLE
                binding!!.recycleview.visibility = View.VISIBLE
            }

        }
    }

    private val viewCache = HashMap<Int, View>()

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        talbevelHomeWorkViewModel.deleteObserver(this)
        clearViewCache()
    }

    companion object
}
