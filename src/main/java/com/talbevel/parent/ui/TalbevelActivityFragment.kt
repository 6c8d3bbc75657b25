/*
 * Fragment listing activities. onCreateView inflates the data-bound layout, gives its RecyclerView
 * a fresh adapter, and builds an AppActivitiesFragmentViewModel that the fragment observes. Each
 * change the view model reports goes through update, which pushes the model's users and names into
 * the adapter. onResume sets the shared toolbar title and rebuilds the adapter and view model,
 * moving the observer registration to the new model. It therefore needs onAttach to have supplied
 * the toolbar and onCreateView to have set viewModel.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.RecycleViewAdapterAppActivities
import com.talbevel.parent.ui.databinding.TalbevelActivityLayoutBinding
import com.talbevel.parent.viewmodel.AppActivitiesFragmentViewModel
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class TalbevelActivityFragment : TalbevelModuleSearchImplActivity(), Observer{

    lateinit var viewModel: AppActivitiesFragmentViewModel

    private var rootView: View? = null
    private var binding: TalbevelActivityLayoutBinding? = null
    lateinit var adapter: RecycleViewAdapterAppActivities
    private var cachedViews: HashMap<Any, Any>? = null
    var toolbar: Toolbar? = null
    private var titleText: SimpleAlphaAnimatedTextView? = null

    companion object {
    }

    /**
     * This runs from both onCreateView and onResume. Each call replaces the adapter, while the
     * decoration-count check keeps a single divider rather than stacking one per call.
     */
    fun setupRecyclerView(view: RecyclerView) {
        adapter = RecycleViewAdapterAppActivities()
        view.adapter = adapter
        val context = context

        view.layoutManager = LinearLayoutManager(context)
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val applicationUtil = ApplicationUtil.getInstance()
        // Kept for onResume, which dereferences it with !! and throws if the shared toolbar was
        // null here.
        toolbar = applicationUtil.toolBar
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set the toolbar title
        titleText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        titleText!!.visibility = View.VISIBLE
        titleText!!.text = "Activities"

        val recyclerView = binding!!.recycleview
        setupRecyclerView(recyclerView)
        // The old model is unregistered first so it stops calling update. viewModel must already
        // be set by onCreateView, or this lateinit read throws.
        viewModel.deleteObserver(this)
        viewModel = AppActivitiesFragmentViewModel(context!!, binding!!)
        binding!!.setViewModel(viewModel)
        viewModel.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.talbevel_activity_layout, parent, false
        )
        rootView = binding?.root

        val recyclerView = binding!!.recycleview
        setupRecyclerView(recyclerView)

        viewModel = AppActivitiesFragmentViewModel(context!!, binding!!)
        binding!!.setViewModel(viewModel)
        viewModel.addObserver(this)

        return rootView
    }

    override fun update(observable: Observable, arg: Any?) {
        when (observable) {
            is AppActivitiesFragmentViewModel -> {
                // The cast throws unless the adapter is a RecycleViewAdapterAppActivities. After
                // the cast, it is smart-cast, so updateData resolves.
                binding!!.recycleview.adapter.let{
                    (it as RecycleViewAdapterAppActivities)
                    it.updateData(observable.getUsers(), observable.getUserNames())
                }

            }
        }
    }
    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregister so the model no longer calls update, which reads binding, once the view is
        // destroyed.
        viewModel.deleteObserver(this)
        clearCachedViews()
    }
}
