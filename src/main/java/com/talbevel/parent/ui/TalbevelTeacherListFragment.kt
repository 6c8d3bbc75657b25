/*
 * Shows a list of teachers in a RecyclerView and switches to an empty-state layout when the view
 * model reports none. onAttach takes the host as a selection listener and fetches the shared
 * toolbar. onCreateView inflates the binding, wires the adapter and builds the view model, then
 * registers this screen as its observer. Each notification reaches update, which fills the adapter
 * or shows the empty layout, and onDestroyView unregisters.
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
import com.talbevel.parent.ui.adapter.TalbevelTeacherListAdapter
import com.talbevel.parent.ui.databinding.TalbevelTeacherLayoutBinding
import com.talbevel.parent.viewmodel.TeacherListViewModel
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class TalbevelTeacherListFragment : TalbevelModuleSearchImplActivity(), Observer {
    private var viewCache: HashMap<Any, Any>? = null

    private var binding: TalbevelTeacherLayoutBinding? = null
    private var viewModel: TeacherListViewModel? = null
    private lateinit var adapter: TalbevelTeacherListAdapter
    private var rootView: View? = null

    private var headerText: SimpleAlphaAnimatedTextView? = null
    private var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    private var searchButton: CustomAnimatedImageButton? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement GetSelected, or this cast throws ClassCastException.
        selectedListener = context as TalbevelDirectionHelpImplActivity.GetSelected
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_teacher_layout, container, false)
        rootView = binding!!.root

        adapter = TalbevelTeacherListAdapter()
        binding!!.recycleview.apply {
            // The qualified reference is needed because inside apply a bare adapter would resolve
            // to the RecyclerView's own property.
            adapter = this@TalbevelTeacherListFragment.adapter
            layoutManager = LinearLayoutManager(this@TalbevelTeacherListFragment.context)
            addItemDecoration(
                DividerItemDecoration(this@TalbevelTeacherListFragment.context!!, DividerItemDecoration.VERTICAL)
            )
        }
        // Requires an attached context; with none, viewModel stays null and the addObserver call
        // below throws.
        viewModel = context?.let { TeacherListViewModel(it, binding!!) }
        binding!!.setViewModel(viewModel)
        // Registered only after binding is set, because update dereferences binding.
        viewModel!!.addObserver(this)
        return rootView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.sendAnalyticEventDataFireBase("Teacher List fragment", "", "", "", "view_screen")
        // Runs on every resume, so the host hears about this screen each time it returns to the
        // foreground.
        selectedListener!!.getSelectedFragmentName(206, false)
        // The toolbar is shared, so its title and search button are set again on each resume.
        headerText = toolbar.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        headerText!!.text = this.getString(R.string.teacher_screen)
        searchButton = toolbar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
    }

    override fun update(o: Observable?, arg: Any?) {
        if (o is TeacherListViewModel) {
            // Reads the adapter back from the RecyclerView; the cast fails if a different adapter
            // type was set.
            val adapter = binding!!.recycleview.adapter as TalbevelTeacherListAdapter
            // Example: participants of size 0 or null shows the empty layout while the adapter
            // keeps its previous rows.
            if (o.participants != null && o.participants!!.size > 0) {
                adapter.setParticipants(o.participants)
                binding!!.teacherLayout.visibility = View.GONE
            } else {
                binding!!.teacherLayout.visibility = View.VISIBLE
            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the view model from calling update once the view is torn down.
        viewModel?.deleteObserver(this)
        clearViewCache()
    }
}
