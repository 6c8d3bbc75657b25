/*
 * Shows a parent's timetable as a horizontal strip of days above a list of that day's events.
 * onAttach takes the host listener, toolbar and drawer from ApplicationUtil. onCreateView builds
 * the calendar, sets startTime and endTime to the chosen day and creates the main-thread handlers.
 * onResume reads the toolbar and starts a fetch that posts to successHandler, so onAttach and
 * onCreateView must run before it. Picking a date resets the window and starts a later fetch, and
 * fetchGeneration lets only the newest fetch fill events and redraw the list or the empty layout.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.talbevel.app.animation.CustomAnimatedImageButton
import com.talbevel.app.animation.CustomAnimatedLinearLayout
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView
import com.talbevel.app.customcalendar.HorizontalCalendar
import com.talbevel.app.entities.EventsEntity
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity
import com.talbevel.app.uilib.TalbevelEventCalender
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.TalbevelProgressDialog
import com.talbevel.parent.ui.adapter.TimeTableRecycleViewAdapter
import app.core.model.entity.TimeTableEvent
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A fragment whose data moves one way: from the selected date to the startTime/endTime window,
 * then through a background fetch to events, and into the RecyclerView adapter on the main thread.
 */
class TalbevelTimeTableFragment : TalbevelModuleSearchImplActivity() {
    private var rootView: View? = null


    /**
     * This is the host activity itself, cast in onAttach, and it is told which screen is showing
     * on each resume.
     */
    private var selectedFragmentListener: TalbevelDirectionHelpImplActivity.GetSelected? = null
    private var drawerLayout: DrawerLayout? = null
    private var toolbar: Toolbar? = null
    private var headerText: SimpleAlphaAnimatedTextView? = null
    private var mContext: Context? = null
    private var horizontalCalendar: HorizontalCalendar? = null
    /**
     * Reset to an empty list by addTabslayout, then replaced on the main thread only by the result
     * of the newest fetch.
     */
    private var events: ArrayList<TimeTableEvent>? = null
    private var eventList: RecyclerView? = null
    private var calendarDateText: TextView? = null
    private var tabParent: CustomAnimatedLinearLayout? = null
    private var themeColor: Int = 0
    private var selectedCalendar: Calendar? = null
    private var searchButton: CustomAnimatedImageButton? = null
    /**
     * Assigned only when a fetch returns a non-empty list, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TimeTableRecycleViewAdapter
    private var currentDate: String? = null

    private var progressDialog: TalbevelProgressDialog? = null
    private var noDataLayout: CustomAnimatedLinearLayout? = null

    /**
     * Bounds of the selected day handed to getParentTimeTableEvent. They stay 0 when the date
     * string can't be converted.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    /** Incremented on the main thread for each fetch; only the newest fetch publishes events. */
    private var fetchGeneration: Int = 0


    private var successHandler: Handler? = null
    private var errorHandler: Handler? = null

    internal var dateFormat = DateFormat()


    override fun onCreateAnimation(i1: Int, z: Boolean, i2: Int): Animation? {
        return super.onCreateAnimation(i1, z, i2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            savedInstanceState.getString("currentDate")
        }
        val bundle = arguments
        if (bundle != null) {
            bundle.getString("fragmentname")
            bundle.getBundle("parameters")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Relies on onAttach having stored the shared toolbar, because the header and search views
        // belong to it, not to this fragment's layout.
        headerText = toolbar!!.findViewById<View>(R.id.topHeaderText) as SimpleAlphaAnimatedTextView
        headerText!!.visibility = View.VISIBLE
        headerText!!.setText(getString(R.string.timetablescreen))
        sendAnalyticEventDataFireBase("Events on Calendar", "", "", "", "view_screen")
        // Both overloads are called with the same code 203, once with a flag and once with this
        // fragment.
        selectedFragmentListener!!.getSelectedFragmentName(203, false)
        selectedFragmentListener!!.getSelectedFragmentName(203, this)
        searchButton = toolbar!!.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
        searchButton!!.visibility = View.GONE
        // The list is reloaded on every resume, for whatever window was set last.
        fetchEventListingThread()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must implement GetSelected; any other non-null context makes this cast throw
        // ClassCastException.
        selectedFragmentListener = context as TalbevelDirectionHelpImplActivity.GetSelected?
        drawerLayout = ApplicationUtil.getInstance().contentDrawer

        val contentToggle = ApplicationUtil.getInstance().contentToggle
        toolbar = ApplicationUtil.getInstance().toolBar
        val drawer = ApplicationUtil.getInstance().drawer
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.talbevel_timetable_view, container, false)
        // Records the class name of TalbevelEventCalender, not of this fragment, as
        // currentClassName.
        currentClassName = TalbevelEventCalender::class.java.name
        eventList = rootView!!.findViewById<View>(R.id.eventList) as RecyclerView
        tabParent = rootView!!.findViewById<View>(R.id.tabParent) as CustomAnimatedLinearLayout

        noDataLayout = rootView!!.findViewById<View>(R.id.nodatalayout) as CustomAnimatedLinearLayout
        calendarDateText = rootView!!.findViewById<View>(R.id.calendarDate) as TextView
        if (bundle != null) {
            bundle!!.getString("calenderCourseName")
            if (bundle!!.containsKey("courserIdString")) {
                bundle!!.getString("courserIdString")
            }
        }
        // All steps share one try: if any view lookup throws, the exception is only logged and
        // addTabslayout and setEventListingHandlers do not run.
        try {
            val logo = toolbar!!.findViewById<ImageView>(R.id.topHeaderImageView1)
            val searchFunction = ApplicationUtil.getInstance().toolBar.findViewById<View>(R.id.searchbtnmain) as CustomAnimatedImageButton
            searchFunction.visibility = View.GONE
            val s = drawerLayout!!.findViewById<View>(R.id.nav_view_right) as NavigationView
            val listView = s.findViewById<View>(R.id.course_list_view) as ListView
            addTabslayout(rootView!!)
            setEventListingHandlers()

        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }

        return rootView
    }

    /**
     * Loads events off the main thread. The result becomes events on the main thread, and only
     * when no later fetch has started since.
     */
    fun fetchEventListingThread() {
        // Runs on the main thread, as do the checks in the posted block, so the counter never
        // races. Example: with fetches 1 and 2 started, a late result from fetch 1 finds
        // fetchGeneration at 2 and is dropped.
        val generation = ++fetchGeneration
        // The window is copied before the thread starts, so a date picked meanwhile can't change
        // the range this fetch asks for.
        val fetchStart = startTime
        val fetchEnd = endTime
        val thread = Thread(Runnable {
            try {
                val eventsEntity = EventsEntity(context)
                val result = eventsEntity.getParentTimeTableEvent(fetchStart, fetchEnd)
                // The block runs on successHandler's thread. sendEmptyMessage then triggers the
                // Callback created in setEventListingHandlers, which reads events.
                successHandler!!.post {
                    if (generation == fetchGeneration) {
                        events = result
                        successHandler!!.sendEmptyMessage(0)
                    }
                }

            } catch (ex: Exception) {
                // On failure, errorHandler only dismisses the progress dialog, and the list keeps
                // its previous contents.
                printLog.logException(ex)
                errorHandler!!.sendEmptyMessage(0)
            }

        })
        thread.start()
    }

    fun addTabslayout(rootView: View) {
        try {
            var _calendar = Calendar.getInstance(Locale.getDefault())
            // An empty theme string falls back to the green resource color; otherwise the string
            // is parsed as a color.
            themeColor = if (ApplicationConstantBase.APPLICATION_COLOR_THEME.length == 0) {
                ApplicationUtil.getApplicatioContext().resources.getColor(R.color.color_green)
            } else {
                Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME)
            }
            tabParent!!.setBackgroundColor(themeColor)
            calendarDateText!!.text = DateFormat.format("EEE, MMM d, yyyy", _calendar.getTime())


            // start 2 months before
            val startDateCalendar = Calendar.getInstance(Locale.getDefault())
            // The strip spans from two months before today to two months after, with seven days
            // visible at once.
            startDateCalendar.add(Calendar.MONTH, -2)

            // end after 2 months
            val endDateCalendar = Calendar.getInstance(Locale.getDefault())
            endDateCalendar.add(Calendar.MONTH, 2)
            // The first build selects today. On later view creations the calendar is rebuilt on
            // the new root view, and the old selected date is read first so the header, the window
            // and the new strip all keep it.
            if (horizontalCalendar == null) {
                horizontalCalendar = HorizontalCalendar.Builder(rootView, R.id.calendarView)
                        .apply {
                            range(startDateCalendar,
                                    endDateCalendar)
                            datesNumberOnScreen(7)
                        }
                        .configure()
                        .apply {
                            formatTopText("MMM")
                            formatMiddleText("dd")
                            formatBottomText("EEE")
                            textSize(12f, 22f, 12f)
                            showTopText(false)
                            showBottomText(true)
                            textColor(resources.getColor(R.color.color_greybutton), resources.getColor(R.color.headder_background_color))
                        }
                        .end()
                        .build()
            } else {
                calendarDateText!!.text = DateFormat.format("EEE, MMM d, yyyy", horizontalCalendar!!.selectedDate.time)
                _calendar = horizontalCalendar!!.selectedDate
                horizontalCalendar = HorizontalCalendar.Builder(rootView, R.id.calendarView)
                        .apply {
                            range(startDateCalendar,
                                    endDateCalendar)
                            datesNumberOnScreen(7)
                        }
                        .configure()
                        .apply {
                            formatTopText("MMM")
                            formatMiddleText("dd")
                            formatBottomText("EEE")
                            textSize(12f, 22f, 12f)
                            showTopText(false)
                            showBottomText(true)
                            textColor(resources.getColor(R.color.color_greybutton), resources.getColor(R.color.headder_background_color))
                        }
                        .end()
                        // keep the previously selected date on the rebuilt calendar
                        .apply { defaultSelectedDate(_calendar) }
                        .build()
            }
            // Cleared first, so a failed conversion leaves an empty 0..0 window instead of a stale
            // one.
            startTime = 0
            endTime = 0

            events = ArrayList()
            val month = _calendar.get(Calendar.MONTH)
            val year = _calendar.get(Calendar.YEAR)
            val day = _calendar.get(Calendar.DATE)

            // start
            val strDate = day.toString() + "-" + getMonthName(month, day, year) + "-" + year + " 00:00:00"

            try {
                // The date string looks like "5-March-<year> 00:00:00" for day 5 and month index
                // 2, so the window starts at midnight of the chosen day.
                startTime = ApplicationUtil.getUtcTime(strDate)
                endTime = ApplicationUtil.getUtcTime(strDate) + 86400

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    fun fetchEventListingUpdate() {
        fetchEventListingThread()
    }

    fun setEventListingHandlers() {
        val progressHandler = Handler(Handler.Callback {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            false
        })

        // Created without a Looper inside onCreateView, so it binds to the main thread's looper
        // and the view updates below run there.
        successHandler = Handler(Handler.Callback {
            progressDialog?.dismiss()
            if (events != null && events!!.size > 0) {
                noDataLayout!!.visibility = View.GONE
                eventList!!.visibility = View.VISIBLE
                // A new adapter and layout manager are attached on each successful non-empty
                // fetch.
                adapter = TimeTableRecycleViewAdapter(ApplicationUtil.getApplicatioContext(), events!!)
                eventList!!.adapter = adapter
                eventList!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

            } else {
                noDataLayout!!.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the list's space in the layout while the empty
                // layout shows.
                eventList!!.visibility = View.INVISIBLE
            }
            false
        })

        errorHandler = Handler(Handler.Callback {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            false
        })

        // on calendar selection
        horizontalCalendar!!.calendarListener = object : com.talbevel.app.customcalendar.HorizontalCalendarListener() {
            override fun onDateSelected(date: Calendar, position: Int) {

                calendarDateText!!.text = DateFormat.format("EEE, MMM d, yyyy", date)


                // The window covers the whole selected day, starting at 00:00:00, built the same
                // way as in addTabslayout.
                val strDate = date.get(Calendar.DATE).toString() + "-" + getMonthName(date.get(Calendar.MONTH), date.get(Calendar.DATE), date.get(Calendar.YEAR)) + "-" + date.get(Calendar.YEAR) + " 00:00:00"
                try {
                    // If the conversion throws, the previous window stays in place and the delayed
                    // fetch uses it.
                    startTime = ApplicationUtil.getUtcTime(strDate)
                    endTime = startTime + 86400
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                selectedCalendar = date
                // Every selection schedules its own fetch after 100 ms. Each one takes a new
                // generation when it runs, so only the last to start can update the list.
                val delayHandler = Handler()
                delayHandler.postDelayed(Runnable {
                    fetchEventListingUpdate()
                }, 100)

            }
        }


    }

    // helpers
    fun getMonthName(month: Int, day: Int, year: Int): String {
        // getInstance keeps the current time of day, but only the month part of the result is
        // read. The month index is zero-based, as in Calendar.MONTH.
        val ca1 = Calendar.getInstance()
        ca1.set(year, month, day)
        val date = Date(ca1.timeInMillis)

        // "MMMM" gives the full month name in the default locale, so the month word in the date
        // strings follows the device language.
        var dateformat = SimpleDateFormat("MMMM")
        return dateformat.format(date)
    }

    companion object

}
