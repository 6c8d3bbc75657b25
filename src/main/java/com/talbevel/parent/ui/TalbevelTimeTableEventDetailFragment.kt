/*
 * A screen that shows one timetable event's details, keyed by a server id passed in its arguments.
 * newInstance wraps the caller's parameters under "parameters", onCreate unwraps them, and
 * onCreateView reads the server id and binds every view, including header views that live on the
 * shared toolbar. Each onResume loads the event on a background thread, then posts a message so
 * that a Handler callback fills the text views on the main thread. That callback hides each row,
 * and its divider, whose value is absent. The lifecycle order matters: onAttach must supply the
 * toolbar before onCreateView, and onResume needs the views bound in onCreateView.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.CustomAnimatedImageViewLayout
import com.talbevel.app.animation.CustomAnimatedTextView
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.entities.EventsEntity
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import at.blogc.android.views.ExpandableTextView
import app.model.TimeTableEventDetail

/**
 * The bundle and printLog members used below are not declared in this class.
 */
class TalbevelTimeTableEventDetailFragment:TalbevelModuleSearchImplActivity() {
    var toolbar: Toolbar? = null
    /**
     * The host activity, cast in onAttach; onResume reports this screen to it.
     */
    var selectionListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    var headerText: SimpleAlphaAnimatedTextView? = null
    var description: ExpandableTextView? = null
    var descriptionImage: CustomAnimatedImageViewLayout? = null
    /**
     * Nothing in this class puts entries in this map; clearCache empties it when the view is
     * destroyed.
     */
    private var cache: HashMap<Any, Any?>? = null
    var eventName: CustomAnimatedTextView? = null
    var startEndTime: CustomAnimatedTextView? = null
    var courseName: CustomAnimatedTextView? = null
    var groupName: CustomAnimatedTextView? = null
    var resourceName: CustomAnimatedTextView? = null
    var resourceType: CustomAnimatedTextView? = null
    var facultyName: CustomAnimatedTextView? = null
    var startTime: CustomAnimatedTextView? = null
    var endTime: CustomAnimatedTextView? = null
    /**
     * Written by the loader thread in onResume and read by the Handler callback on the main
     * thread, after the message has been sent.
     */
    private var details: TimeTableEventDetail? = null
    /**
     * The id passed to EventsEntity to look up the event; it stays null when no bundle was found.
     */
    private var serverId: String? = null
    var handler: Handler? = null
    /**
     * Separators between rows; each is hidden together with the row that is missing.
     */
    var courseGroupDivider: View? = null
    var groupResourceDivider: View? = null
    var resourceTypeDivider: View? = null
    var facultyDivider: View? = null
    /**
     * Row containers for the optional fields; the Handler callback sets them to GONE instead of
     * showing blank rows.
     */
    var courseLayout: LinearLayout? = null
    var groupLayout: LinearLayout? = null
    var resourceLayout: LinearLayout? = null
    var resourceTypeLayout: LinearLayout? = null
    var facultyLayout: LinearLayout? = null
    var startTimeLayout: LinearLayout? = null
    var endTimeLayout: LinearLayout? = null

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is non-null but does not implement GetSelected, this cast throws a
        // ClassCastException, so any activity that hosts this screen must implement that
        // interface.
        selectionListener = context as TalbevelDirectionHelpImplActivity.GetSelected?
        toolbar = ApplicationUtil.getInstance().toolBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments built by newInstance hold the real parameters nested under "parameters". If
        // that nested bundle is absent, the arguments themselves are used, so callers that put the
        // server id directly into the arguments still work.
        if (arguments != null) {
            val arguments = arguments
            bundle = arguments!!.getBundle("parameters")
            if (bundle == null)
                bundle = arguments
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching it to the container, as Fragment.onCreateView
        // expects.
        val view = inflater.inflate(R.layout.fragment_talbevel_time_table_event_detail, container, false)
        if (bundle != null) {
            // A missing key leaves serverId null, which is then passed unchanged to the lookup in
            // onResume.
            serverId = bundle!!.getString("time_table_event_server_id")
        }
        // Failures while toggling the login header are logged and swallowed, so the rest of the
        // setup still runs.
        try {
            (toolbar!!.findViewById<View>(R.id.login_header) as RelativeLayout).visibility = View.GONE
            (toolbar!!.findViewById<View>(R.id.login_header) as RelativeLayout).visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            ApplicationUtil.loggerInfo(e)
        }

        // The header text and the search button belong to the shared toolbar taken in onAttach,
        // not to this screen's layout. They are changed here so the toolbar shows a title and no
        // search while this screen is up.
        headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView?
        headerText!!.visibility = View.VISIBLE
        (toolbar!!.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton).visibility = View.GONE
        eventName = view.findViewById<View>(R.id.time_table_event_name) as CustomAnimatedTextView?
        startEndTime = view.findViewById<View>(R.id.time_table_start_end_time) as CustomAnimatedTextView
        description = view.findViewById<View>(R.id.time_table_description) as ExpandableTextView?
        description!!.setAnimationDuration(750L)
        description!!.setInterpolator(OvershootInterpolator())
        description!!.setExpandInterpolator(OvershootInterpolator())
        description!!.setCollapseInterpolator(OvershootInterpolator())
        courseName = view.findViewById<View>(R.id.time_table_course_name) as CustomAnimatedTextView
        groupName = view.findViewById<View>(R.id.time_table_group) as CustomAnimatedTextView?
        resourceName = view.findViewById<View>(R.id.time_table_resourse_name) as CustomAnimatedTextView
        resourceType = view.findViewById<View>(R.id.time_table_resourse_type) as CustomAnimatedTextView
        facultyName = view.findViewById<View>(R.id.time_table_faculty) as CustomAnimatedTextView
        startTime = view.findViewById<View>(R.id.time_table_start_time) as CustomAnimatedTextView?
        endTime = view.findViewById<View>(R.id.time_table_end_time) as CustomAnimatedTextView
        descriptionImage = view.findViewById<View>(R.id.time_table_description_image_view) as CustomAnimatedImageViewLayout?
        courseGroupDivider = view.findViewById(R.id.course_group_divider)
        groupResourceDivider = view.findViewById<View>(R.id.group_resource_divider)
        resourceTypeDivider = view.findViewById<View>(R.id.resource_resourcetype_divider)
        facultyDivider = view.findViewById(R.id.resourcetype_faculty_divider)
        val facultyStartTimeDivider = view.findViewById<View>(R.id.faculty_startTime_divider)
        val startTimeEndTimeDivider = view.findViewById<View>(R.id.startTime_endTime_divider)
        courseLayout = view.findViewById<View>(R.id.event_course_linear_layout) as LinearLayout?
        groupLayout = view.findViewById<View>(R.id.event_group_linear_layout) as LinearLayout
        resourceLayout = view.findViewById<View>(R.id.event_resource_linear_layout) as LinearLayout
        resourceTypeLayout = view.findViewById<View>(R.id.event_resource_type_linear_layout) as LinearLayout?
        facultyLayout = view.findViewById<View>(R.id.event_faculty_linear_layout) as LinearLayout
        // The start and end time rows are hidden separately when their formatted value is empty.
        startTimeLayout =
            view.findViewById<View>(R.id.event_start_time_linear_layout) as LinearLayout
        endTimeLayout = view.findViewById<View>(R.id.event_end_time_linear_layout) as LinearLayout
        return view
    }

    override fun onDetach() {
        super.onDetach()
    }

    public override fun onResume() {
        super.onResume()
        // The host is told about this screen on every resume, not only on first display, so the
        // selection stays correct after returning from another screen.
        selectionListener!!.getSelectedFragmentName(151, false)
        headerText!!.text = context!!.resources.getString(R.string.time_table_detail_header)
        // These callback fields shadow the fragment's startTime and endTime views. That is why the
        // view setters below qualify with this@TalbevelTimeTableEventDetailFragment. A fresh handler
        // is built on every resume.
        handler = Handler(object : Handler.Callback {
            var startDate: String? = null
            var startTime: String? = null
            var endTime: String? = null
            // The Handler is created on the main thread in onResume, so this callback runs there
            // and can touch views even though details was loaded on another thread.
            override fun handleMessage(msg: Message): Boolean {
                // If no event was found or the fragment is detached, nothing is bound and the
                // layout keeps its default content.
                if (details != null && context != null) {
                    if (null != details!!.startTimeStamp && details!!.startTimeStamp!!.isNotEmpty()) {
                        // The same start timestamp is formatted twice: once as day, full month
                        // name and year with a trailing comma, and once as a 12-hour clock time
                        // with AM/PM.
                        startDate = ApplicationUtil.getInstance()
                            .getDateTimeFromTimeStamp(details!!.startTimeStamp, "dd MMMM yyyy,")
                        startTime = ApplicationUtil.getInstance()
                            .getDateTimeFromTimeStamp(details!!.startTimeStamp, "hh:mm a")
                    }
                    if (null != details!!.endTimeStamp && details!!.endTimeStamp!!.isNotEmpty()) {
                        endTime = ApplicationUtil.getInstance()
                            .getDateTimeFromTimeStamp(details!!.endTimeStamp, "hh:mm a")
                    }
                    if (null != details!!.eventName && details!!.eventName!!.isNotEmpty()) {
                        eventName!!.text = details!!.eventName
                    }
                    if (null != details!!.description && details!!.description!!.isNotEmpty()) {
                        description!!.text = details!!.description
                    }
                    // The group row counts as missing when the value is null, empty, or the
                    // literal text "null" in any case. The other fields below test only for null
                    // and "null".
                    if (null == details!!.groupName || details!!.groupName!!
                            .isEmpty() || details!!.groupName!!.equals("null", ignoreCase = true)) {
                        groupLayout!!.visibility = View.GONE
                        courseGroupDivider!!.visibility = View.GONE
                    } else {
                        groupName!!.text = details!!.groupName
                    }
                    if (null == details!!.facultyName || details!!.facultyName!!
                            .equals("null", ignoreCase = true)) {
                        facultyLayout!!.visibility = View.GONE
                        facultyDivider!!.visibility = View.GONE
                    } else {
                        facultyName!!.text = details!!.facultyName
                    }
                    if (null == details!!.resourceName || details!!.resourceName!!
                            .equals("null", ignoreCase = true)) {
                        resourceLayout!!.visibility = View.GONE
                        groupResourceDivider!!.visibility = View.GONE
                    } else {
                        resourceName!!.text = details!!.resourceName
                    }
                    if (null == details!!.resourceType || details!!.resourceType!!
                            .equals("null", ignoreCase = true)) {
                        resourceTypeLayout!!.visibility = View.GONE
                        resourceTypeDivider!!.visibility = View.GONE
                    } else {
                        resourceType!!.text = details!!.resourceType
                    }
                    // This divider is shared with the group row, so it disappears if either the
                    // course or the group is missing.
                    if (null == details!!.courseName || details!!.courseName!!
                            .equals("null", ignoreCase = true)) {
                        courseLayout!!.visibility = View.GONE
                        courseGroupDivider!!.visibility = View.GONE
                    } else {
                        courseName!!.text = details!!.courseName
                    }
                    // These are the callback's formatted strings, which stay null when the
                    // timestamp was absent, so the matching row is hidden.
                    if (null != startTime && startTime!!.isNotEmpty()) {
                        this@TalbevelTimeTableEventDetailFragment.startTime!!.text = startTime
                    } else {
                        startTimeLayout!!.visibility = View.GONE
                    }
                    if (null != endTime && endTime!!.isNotEmpty()) {
                        this@TalbevelTimeTableEventDetailFragment.endTime!!.text = endTime
                    } else {
                        endTimeLayout!!.visibility = View.GONE
                    }
                    // The combined line is set only when all three parts exist; for example, a
                    // missing end timestamp leaves startEndTime with its layout text.
                    if (null != startDate && startDate!!.isNotEmpty()) {
                        if (null != startTime && startTime!!.isNotEmpty()) {
                            if (null != endTime && endTime!!.isNotEmpty()) {
                                startEndTime!!.text = String.format(context!!.resources.getString(R.string.time_table_start_end_date),
                                    startDate, startTime, endTime)
                            }
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false
            }
        })
        // The database lookup runs off the main thread. The loaded value is handed over through
        // the details field, and the empty message is what triggers the view binding.
        Thread {
            val timetableDetailScreen = EventsEntity(context)
            details = timetableDetailScreen.getTimeTableEventDetailAll(serverId)
            handler!!.sendEmptyMessage(0)
        }.start()
        // Each tap toggles the description; the arrow then shows arrow_down when it is expanded
        // and arrow_up when it is collapsed.
        descriptionImage!!.setOnClickListener {
            description!!.toggle()
            descriptionImage!!.setImageResource(
                if (description!!.isExpanded())
                    R.drawable.arrow_down
                else
                    R.drawable.arrow_up
            )
        }
        // These listeners only log expand and collapse events.
        description!!.addOnExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
                printLog.log("TalbevelTimeTableDetail", "ExpandableTextView expanded")
            }

            override fun onCollapse(view: ExpandableTextView) {
                printLog.log("TalbevelTimeTableDetail", "ExpandableTextView collapsed")
            }
        })
    }

    /**
     * Safe to call when the map was never created.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * The cache is cleared with the view; the fragment instance itself may still be reused.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        /**
         * fragmentName is stored under "fragmentname", and the caller's parameters are nested
         * under "parameters", which is where onCreate looks first.
         */
        fun newInstance(fragmentName: String, parameters: Bundle): TalbevelTimeTableEventDetailFragment {
            val fragmentClass = TalbevelTimeTableEventDetailFragment()
            val bundle = Bundle()
            bundle.putString("fragmentname", fragmentName)
            bundle.putBundle("parameters", parameters)
            fragmentClass.arguments = bundle
            return fragmentClass
        }
    }
}
