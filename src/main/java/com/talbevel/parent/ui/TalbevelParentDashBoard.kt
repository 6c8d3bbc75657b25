/*
 * Shows a parent's dashboard: a horizontal picker of kids, horizontal lists for timetable,
 * homework and graded results, and a ring chart of read progress for the selected kid.
 * ParentDashboardViewModel is a java.util.Observable, and update receives a Bundle whose key names
 * the section that changed, then refills that list or shows its empty-state text. Sync callbacks
 * from SyncEventManager are subscribed in onResume and dropped in onPause, and they only post
 * message codes to two Handlers built in onCreateView. Those Handlers then ask the view model to
 * reload. The selected kid is shared through ApplicationUtil.selectedKidsPosition and
 * ApplicationUtil.currentMemberUserId, so the selection survives a rebind of the picker.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.ui.CustomDrawerToggle as DrawerToggle
import com.talbevel.app.discretescrollview.transform.ScaleTransformer
import com.github.mikephil.charting.animation.Easing.EasingOption
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.discretescrollview.DSVOrientation
import com.talbevel.app.discretescrollview.DiscreteScrollView
import com.talbevel.app.sync.interfaces.ISyncSubscriber
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.model.KidsModel
import com.talbevel.parent.ui.adapter.TalbevelDashboardHomeWorkAdapter
import com.talbevel.parent.ui.adapter.TalbevelDashboardResultAdapter
import com.talbevel.parent.ui.adapter.TalbevelDashboardTimeTableAdapter
import com.talbevel.parent.ui.adapter.TalbevelKidsListAdapter
import com.talbevel.parent.ui.databinding.TalbevelParentDashboardBinding
import com.talbevel.parent.viewmodel.ParentDashboardViewModel
import org.apache.log4j.Logger
import java.util.Observable
import java.util.Observer

class TalbevelParentDashBoard : TalbevelModuleSearchImplActivity(), DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
    Observer, ISyncWorkerSubscriber, ISyncSubscriber {

    companion object {
        /**
         * Puts the name under "fragmentname" and the caller's bundle under "parameters"; onCreate
         * reads "parameters" back.
         */
        fun newInstance(param1: String, bundle: Bundle?): TalbevelParentDashBoard {
            val myFragment = TalbevelParentDashBoard()
            val args = Bundle()
            args.putString("fragmentname", param1)
            args.putBundle("parameters", bundle)
            myFragment.arguments = args
            return myFragment
        }
    }

    /**
     * setPieChartValues hands these colors to the chart in order, and the chart has two slices.
     * The first color fills the progress slice and the second fills the remainder, so the last two
     * are never reached.
     */
    private val pieColors = intArrayOf(
        hexToColor("#22B14C"),
        hexToColor("#ff5722"),
        hexToColor("#e74c3c"),
        hexToColor("#3498db")
    )

    private lateinit var viewModel: ParentDashboardViewModel
    private lateinit var binding: TalbevelParentDashboardBinding
    /**
     * Holds the Context given to onAttach. Lines that write `context` use this field, while
     * `getContext()` calls the framework getter.
     */
    private var context: Context? = null
    private var parameterBundle: Bundle? = null
    private var eventHandler: Handler? = null
    private var syncHandler: Handler? = null
    private var drawerToggle: DrawerToggle? = null
    private var toolbar: Toolbar? = null
    private var topHeaderText: SimpleAlphaAnimatedTextView? = null
    private var selectedListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    private var kidsAdapter: TalbevelKidsListAdapter? = null
    /**
     * Holds the last list delivered by a "kidsdata" update and stays null until then. The default
     * branch of syncHandler reads it to choose between the picker and the no-kids view.
     */
    private var kidsList: ArrayList<KidsModel>? = null

    private lateinit var resultAdapter: TalbevelDashboardResultAdapter
    private lateinit var homeWorkAdapter: TalbevelDashboardHomeWorkAdapter
    private lateinit var timeTableAdapter: TalbevelDashboardTimeTableAdapter
    private lateinit var logger: Logger

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // The host must implement GetSelected, because this cast throws ClassCastException
        // otherwise. onResume relies on the listener being set here.
        selectedListener = context as TalbevelDirectionHelpImplActivity.GetSelected
        drawerToggle = ApplicationUtil.getInstance().contentToggle
        ApplicationUtil.getInstance().contentDrawer
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Uses the nested "parameters" bundle when it exists; otherwise it uses the whole
            // arguments bundle, so both newInstance callers and plain argument bundles work.
            parameterBundle = arguments?.getBundle("parameters") ?: arguments
            parameterBundle?.let { bundle ->
                if (bundle.containsKey("previousFragment")) {
                    val fragmentName = bundle.getString("previousFragment")
                }
            }
        }
        logger = Logger.getLogger(ApplicationUtil::class.java)
        initContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before applyTheme, createHandlers and bindKidsPicker run, since
        // all three write to its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_parent_dashboard, container, false)
        logger.warn("TalbevelParentDashBoard ----  on createView")
        applyTheme()
        // Handlers are built before viewModel is assigned. That is sound because their callbacks
        // only touch viewModel when a message runs, and messages only arrive after the
        // subscriptions in onResume.
        createHandlers()
        // Starts the picker with no kids. The real list arrives later through update("kidsdata"),
        // then syncHandler message 0, which calls bindKidsPicker again.
        bindKidsPicker(null)

        timeTableAdapter = TalbevelDashboardTimeTableAdapter("TimeTable")
        binding.timetableList.adapter = timeTableAdapter
        binding.timetableList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)

        homeWorkAdapter = TalbevelDashboardHomeWorkAdapter("Submitted to")
        binding.homworkList.adapter = homeWorkAdapter
        binding.homworkList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)

        resultAdapter = TalbevelDashboardResultAdapter("Graded")
        binding.resultList.adapter = resultAdapter
        binding.resultList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // The observer is added before loadAll, so every notification loadAll triggers reaches
        // update.
        viewModel = ParentDashboardViewModel(context)
        viewModel.addObserver(this)
        viewModel.loadAll()
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
    }

    override fun onResume() {
        super.onResume()
        // toolbar comes from ApplicationUtil in onAttach, and the `!!` throws if it was null
        // there.
        topHeaderText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        topHeaderText!!.visibility = View.VISIBLE
        topHeaderText!!.text = getString(R.string.parent_dashboard)
        selectedListener!!.getSelectedFragmentName(200, false)
        drawerToggle!!.isDrawerIndicatorEnabled = true
        drawerToggle!!.syncState()
        // These subscriptions pair with the unsubscriptions in onPause, so sync callbacks only
        // reach this screen while it is resumed.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().subscribeSyncSubscriber(this)
        // Drawer setup failures are logged and swallowed, so the progress dialog is still
        // dismissed and analytics still sent.
        try {
            ApplicationUtil.getInstance().contentDrawer
            ApplicationUtil.getInstance().setDrawerEnableDisable(true)
            ApplicationUtil.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
        if (ApplicationUtil.getHomeInstance().kidsDataProgressDialog != null && ApplicationUtil.getHomeInstance().kidsDataProgressDialog.isShowing) {
            ApplicationUtil.getHomeInstance().kidsDataProgressDialog.dismiss()
        }
        sendAnalyticsData("Parent DashBoard")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addObserver in onCreateView, so update is not called once this view's binding
        // is gone.
        viewModel.deleteObserver(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        SyncEventManager.getInstance().unsubscribeSyncSubscriber(this)
    }

    // A kid's sync ends once all its records are stored: the kids stored by then and the selected
    // kid's sections load again.
    override fun syncSucceed(isPriorSync: Boolean, context: Context?, message: String?) {
        // Both messages are posted to Handlers created on the same thread, so they run in posting
        // order. The kids reload is queued before the grades and progress refresh.
        syncHandler!!.sendEmptyMessage(1)
        eventHandler!!.sendEmptyMessage(0)
    }

    override fun syncStarted(isPriorSync: Boolean, context: Context?) {}
    override fun syncInteruppted(isPriorSync: Boolean, context: Context?, message: String?) {}
    override fun setSyncScheduleTime(time: Long) {}
    override fun setSyncHighScheduleTime(context: Context?) {}

    /**
     * Only logs, and the `!!` on service throws if it is null.
     */
    override fun startWorker(service: ISyncWorkerService?, enable: Boolean) {
        MLog.warn("Here--------dashboard service name started------" + service!!.workerServiceName)
    }

    /**
     * Handles one section per call: the first key found in the order kidsdata, homework,
     * timetable, grade, progressData wins. Null data and other observables are ignored, and data
     * that is not a Bundle makes the cast throw.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data == null) return
        if (observable is ParentDashboardViewModel) {
            val updatedViewModel = observable
            val bundleData = data as Bundle
            if (bundleData.containsKey("kidsdata")) {
                // Gives the new list to the current adapter and remembers it. Message 0 then lets
                // syncHandler show either the picker or the no-kids text.
                updatedViewModel.kids?.let { kidsAdapter!!.setKidsList(it) }
                kidsList = updatedViewModel.kids
                syncHandler!!.sendEmptyMessage(0)
            } else if (bundleData.containsKey("homework")) {
                // Only a non-null empty list shows the "no homework" text. A null list takes the
                // else branch and is passed to the adapter as is; the timetable and grade branches
                // below follow the same rule.
                if (updatedViewModel.homeworkCategoryItems != null && updatedViewModel.homeworkCategoryItems!!.size == 0) {
                    binding!!.noHoeWorkId.setText(R.string.NO_HOMEWORK_FOUND_MSG)
                    binding!!.homworkList.setVisibility(View.INVISIBLE)
                    binding!!.noHoeWorkId.setVisibility(View.VISIBLE)
                } else {
                    homeWorkAdapter!!.updateHomeWorkList(updatedViewModel.homeworkCategoryItems)
                    homeWorkAdapter!!.notifyDataSetChanged()
                    binding!!.noHoeWorkId.setVisibility(View.INVISIBLE)
                    binding!!.homworkList.setVisibility(View.VISIBLE)
                }
            } else if (bundleData.containsKey("timetable")) {
                if (updatedViewModel.timetableEntries != null && updatedViewModel.timetableEntries!!.size == 0) {
                    binding!!.noTimeTableId.setText(R.string.NO_TIMETABLE_FOUND_MSG)
                    binding!!.timetableList.setVisibility(View.INVISIBLE)
                    binding!!.noTimeTableId.setVisibility(View.VISIBLE)
                } else {
                    timeTableAdapter!!.updateTimeTableList(updatedViewModel.timetableEntries)
                    timeTableAdapter!!.notifyDataSetChanged()
                    binding!!.noTimeTableId.setVisibility(View.INVISIBLE)
                    binding!!.timetableList.setVisibility(View.VISIBLE)
                }
            } else if (bundleData.containsKey("grade")) {
                if (updatedViewModel.gradedCategoryItems != null && updatedViewModel.gradedCategoryItems!!.size == 0) {
                    binding!!.noResultId.setText(R.string.NO_RESULT_FOUND_MSG)
                    binding!!.resultList.setVisibility(View.INVISIBLE)
                    binding!!.noResultId.setVisibility(View.VISIBLE)
                } else {
                    resultAdapter!!.updateResultList(updatedViewModel.gradedCategoryItems)
                    resultAdapter!!.notifyDataSetChanged()
                    binding!!.noResultId.setVisibility(View.INVISIBLE)
                    binding!!.resultList.setVisibility(View.VISIBLE)
                }
            } else if (bundleData.containsKey("progressData")) {
                // gradeNames is read as the three-item progress record that updateReadProgress
                // expects.
                updateReadProgress(updatedViewModel.gradeNames)
            } else {
                Log.d("", "")
            }
        }
    }

    override fun workerFailed(service: ISyncWorkerService?) {
        MLog.warn("Here--------dashboard service name failed------" + service!!.workerServiceName)
    }

    /**
     * Routes by worker name. Site info reloads the kids through syncHandler 1, event detail goes
     * to eventHandler, and course topics reloads progress through syncHandler 2; any other name is
     * only logged.
     */
    override fun workerSucceed(service: ISyncWorkerService?) {
        MLog.warn("Here--------dashboard service name------" + service!!.workerServiceName)
        if (service.workerServiceName.equals("talbevel_webservice_get_siteinfo")) {
            MLog.warn("Here--------dashboard update kids data" + service.workerServiceName)
            syncHandler!!.sendEmptyMessage(1)
        } else if (service.workerServiceName == ApplicationConstantBase.GET_EVENT_DETAIL) {
            MLog.warn("Here--------dashboard update event data" + service.workerServiceName)
            // For example, if currentMemberUserId equals userId, message 0 refreshes grades and
            // progress. For any other member, message 1 only writes the sync-in-progress text into
            // the three empty-state views.
            if (ApplicationUtil.currentMemberUserId == ApplicationUtil.userId)
                eventHandler!!.sendEmptyMessage(0)
            else
                eventHandler!!.sendEmptyMessage(1)

        } else if (service.workerServiceName.equals("local_melimucourse_course_topics_List")) {
            syncHandler!!.sendEmptyMessage(2)
        }
    }

    /**
     * Builds a new adapter on each call and configures the picker around it, then restores the
     * shared selection. Calling it with null gives an empty picker.
     */
    fun bindKidsPicker(kidsList: ArrayList<KidsModel>?) {
        this.kidsList = kidsList
        kidsAdapter = TalbevelKidsListAdapter(context, this.kidsList)
        binding!!.picker.setSlideOnFling(true)
        binding!!.picker.setAdapter(kidsAdapter)
        binding!!.picker.setOffscreenItems(1)
        binding!!.picker.setOverScrollEnabled(true)
        binding!!.picker.setOrientation(DSVOrientation.HORIZONTAL)
        // Adds a listener on each call. syncHandler removes the old one before calling this again,
        // so onItemChanged is not registered twice.
        binding!!.picker.addOnItemChangedListener(this)
        binding!!.picker.currentItem
        // Jumps and then smooth-scrolls to the shared position, so a rebound picker reopens on the
        // kid chosen before.
        binding!!.picker.scrollToPosition(ApplicationUtil.selectedKidsPosition)
        binding!!.picker.smoothScrollToPosition(ApplicationUtil.selectedKidsPosition)
        binding!!.picker.setItemTransitionTimeMillis(500)
        binding!!.picker.setItemTransformer(
            ScaleTransformer.Builder().apply {
                setMinScale(0.8f)
                // The scale range is 1.0 − 0.8 = 0.2, so off-center items shrink to 80%.
                setMaxScale(1.0f)
            }.build()
        )

        // Maps the stored position back to a kid id. For example, with two kids and
        // selectedKidsPosition 3, the index throws and is logged, and currentMemberUserId keeps
        // its old value.
        try {
            if (kidsList != null) {
                ApplicationUtil.currentMemberUserId = kidsList[ApplicationUtil.selectedKidsPosition].kidsId
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }

    /**
     * Skips null or empty lists. Otherwise it stores the picked kid's id and position globally
     * before the view model refreshes, because the refresh reads that shared id.
     */
    override fun onItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
        kidsList?.let {
            if (it.size > 0) {
                Log.d("SelectedId============", kidsList!![adapterPosition].kidsId)
                ApplicationUtil.currentMemberUserId = kidsList!![adapterPosition].kidsId
                ApplicationUtil.selectedKidsPosition = adapterPosition
                viewModel.refreshGradesAndProgress()
            }
        }
    }

    /**
     * Expects exactly three items: index 1 is parsed as the percentage and index 2 is shown as the
     * teacher name, while index 0 is not read. For example, ["a","45","b"] gives a 45% center
     * label with slices of 45 and 55. Any other size clears the name and keeps the percentage at
     * 0.
     */
    fun updateReadProgress(strReadProgress: ArrayList<String>?) {
        var percentage = 0
        try {
            if (strReadProgress != null && strReadProgress.size == 3) {
                if (strReadProgress[1] != null) {
                    // If parsing fails, the exception is caught before the name is set, so the
                    // chart shows 0% and the old name stays.
                    percentage = Integer.parseInt(strReadProgress[1])
                    binding!!.teacherName.text = strReadProgress[2]
                }
            } else {
                binding!!.teacherName.text = ""
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
        binding!!.pieReadProgress.setUsePercentValues(true)
        val description = binding!!.pieReadProgress.description
        description.isEnabled = false
        binding!!.pieReadProgress.setExtraOffsets(0f, 0f, 0f, 0f)
        binding!!.pieReadProgress.dragDecelerationFrictionCoef = 0.95f
        val s = SpannableString("$percentage%")
        // Shrinks the whole "N%" label to 70% of the center text size.
        s.setSpan(RelativeSizeSpan(0.7f), 0, s.length, 0)
        binding!!.pieReadProgress.setCenterText(s)
        binding!!.pieReadProgress.setDrawHoleEnabled(true)
        binding!!.pieReadProgress.setHoleColor(Color.WHITE)
        binding!!.pieReadProgress.setTransparentCircleColor(Color.WHITE)
        binding!!.pieReadProgress.setTransparentCircleAlpha(110)
        // In this chart library the hole radius is a percent of the chart radius, so 85 leaves a
        // thin ring around the label.
        binding!!.pieReadProgress.holeRadius = 85f
        binding!!.pieReadProgress.transparentCircleRadius = 85f
        binding!!.pieReadProgress.setDrawCenterText(true)
        binding!!.pieReadProgress.rotationAngle = 0f
        binding!!.pieReadProgress.isRotationEnabled = false
        binding!!.pieReadProgress.isHighlightPerTapEnabled = false
        binding!!.pieReadProgress.setCenterTextSize(16f)
        binding!!.pieReadProgress.setDrawCenterText(true)
        binding!!.pieReadProgress.setDrawSliceText(false)
        // The remainder slice is 100 minus the percentage. Values outside 0..100 are not clamped
        // here.
        val pieProgress = 100 - percentage
        setPieChartValues(percentage.toFloat(), pieProgress.toFloat(), binding!!.pieReadProgress, pieColors)
        val l = binding!!.pieReadProgress.legend
        l.isEnabled = false
        binding!!.pieReadProgress.setEntryLabelColor(Color.WHITE)
        binding!!.pieReadProgress.setEntryLabelTextSize(10f)
    }

    /**
     * Builds one data set from two entries, range1 first, and copies the colors into a list in the
     * order given. A value text size of 0 hides the numbers on the slices, so only the center
     * label shows a figure. Any highlight is cleared before the new data is set, then the chart is
     * animated over 1400 ms.
     */
    protected fun setPieChartValues(range1: Float, range2: Float, chart: PieChart, colors1: IntArray) {
        val entries = java.util.ArrayList<PieEntry>()
        entries.add(PieEntry(range1))
        entries.add(PieEntry(range2))
        val dataSet = PieDataSet(entries, "")
        val chartColors = java.util.ArrayList<Int>()
        for (clr in colors1) chartColors.add(clr)
        dataSet.colors = chartColors
        val data = PieData(dataSet)
        val mFormat = com.github.mikephil.charting.formatter.PercentFormatter()
        for (set in data.dataSets)
            set.valueFormatter = mFormat
        for (set in data.dataSets)
            set.valueTextSize = 0f
        for (set in data.dataSets) {
            set.setValueTextColor(Color.WHITE)
        }
        chart.highlightValues(null)
        chart.invalidate()
        chart.data = data
        chart.animateY(1400, EasingOption.EaseInOutQuad)
    }

    /**
     * Message codes: on eventHandler, 1 shows the sync-in-progress text and any other code
     * refreshes grades and progress. On syncHandler, 1 reloads kids, 2 reloads progress, and any
     * other code (update sends 0) shows the kids. Both callbacks return false, so the Handler's
     * own handleMessage still runs afterwards.
     */
    fun createHandlers() {
        eventHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1) {
                binding!!.noTimeTableId.setText(R.string.SYNCH_IN_PROGRESS)
                binding!!.noResultId.setText(R.string.SYNCH_IN_PROGRESS)
                binding!!.noHoeWorkId.setText(R.string.SYNCH_IN_PROGRESS)
            } else {
                viewModel.refreshGradesAndProgress()
            }
            false
        })
        syncHandler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                1 -> {
                    viewModel.reloadKids()
                }
                2 ->
                    viewModel.loadProgress()
                else -> {
                    // A null list goes to the else branch. An empty list shows the no-kids view,
                    // and its text depends on COURSE_SYNC_FLAG: false shows sync-in-progress and
                    // true shows "no kid found".
                    if (kidsList != null && kidsList!!.size == 0) {
                        binding!!.picker.visibility = View.INVISIBLE
                        binding!!.noKidsId.visibility = View.VISIBLE
                        if (!ApplicationConstantBase.COURSE_SYNC_FLAG)
                            binding!!.noKidsId.setText(R.string.SYNCH_IN_PROGRESS)
                        else
                            binding!!.noKidsId.setText(R.string.NO_KID_FOUND_MSG)
                    } else {
                        binding!!.picker.visibility = View.VISIBLE
                        binding!!.noKidsId.visibility = View.INVISIBLE
                        // Notifies the old adapter, then detaches the listener before
                        // bindKidsPicker builds a new adapter and adds the listener again.
                        kidsAdapter!!.notifyDataSetChanged()
                        binding!!.picker.removeOnItemChangedListener(this@TalbevelParentDashBoard)
                        bindKidsPicker(kidsList)
                    }
                }
            }

            false
        })
    }

    fun applyTheme() {
        // Hides the timetable block whenever SERVICE_URL contains the VRUSHKA constant.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.VRUSHKA))
            binding!!.relativeTimetable!!.visibility = View.GONE
        try {
            // A malformed theme string makes Color.parseColor throw. The exception is logged and
            // the tab background is left unchanged, while an empty or null theme falls back to
            // R.color.color_green.
            val themeColorCode = ApplicationConstantBase.APPLICATION_COLOR_THEME
            if (themeColorCode != null && themeColorCode.length != 0) {
                binding!!.tabParent.setBackgroundColor(Color.parseColor(themeColorCode))
            } else {
                val color = ApplicationUtil.getApplicatioContext().resources.getColor(R.color.color_green)
                binding!!.tabParent.setBackgroundColor(color)
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }

    // Parses a "#RRGGBB" string into an opaque color int
    fun hexToColor(hex: String): Int {
        // For "#123456", parseLong gives 0x123456, and the shifts yield 0x12, 0x34 and 0x56 with
        // alpha forced to 0xff. For an eight-digit "#AARRGGBB" string, the masks keep only the low
        // three bytes, so the alpha byte is dropped.
        val color = java.lang.Long.parseLong(hex.replace("#", ""), 16).toInt()
        return Color.rgb(color shr 16 and 0xff, color shr 8 and 0xff, color shr 0 and 0xff)
    }
}
