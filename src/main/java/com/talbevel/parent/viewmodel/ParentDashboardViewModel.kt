/*
 * Loads a parent's dashboard data on background threads and tells Observers as each part becomes
 * ready. Each loader first creates a Handler on the calling thread, which must have a Looper,
 * usually the main thread. It then starts a Thread that reads from an entity class, stores the
 * result in a public field and posts a message. The Handler callback, running on the Looper
 * thread, marks the object changed and notifies observers with a bundle naming the section, after
 * which observers read the matching field. Loads run concurrently, so their notifications arrive
 * in no fixed order.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.talbevel.app.entities.CourseEntity
import com.talbevel.app.entities.EventsEntity
import com.talbevel.app.entities.ParentEntity
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.model.KidsModel

import app.model.AssessmentResult
import app.model.TimetableEntry
import app.util.text.TextHelpers

import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Observable

public class ParentDashboardViewModel(context: Context?) : Observable() {

    /**
     * Rows from UserEntity.kids, read by position: 0 is the member id, 1 the name, 2 an optional
     * second name part, 3 an optional class.
     */
    private var kidsData: ArrayList<ArrayList<String>>? = null
    private lateinit var userEntity: UserEntity
    var kidsHandler: Handler? = null
    lateinit var progressHandler: Handler
    /**
     * Replaced as a whole by loadKids; observers should read it after the "kidsdata" notification.
     */
    var kids: ArrayList<KidsModel>? = null
        private set
    private  var context: Context? = null
    var gradedCategoryItems: ArrayList<AssessmentResult>? = null
        private set
    var gradeNames: ArrayList<String>? = null
        private set
    var homeworkCategoryItems: ArrayList<AssessmentResult>? = null
        private set
    var gradeHandler: Handler? = null
    var homeworkHandler: Handler? = null
    var timetableHandler: Handler? = null

    var timetableEntries: ArrayList<TimetableEntry>?=null
     private  set


    init {
        this.context = context
    }


    companion object {
        /**
         * Sets Observable's changed flag; without it the following notifyObservers call reaches no
         * observer.
         */
        fun markChanged(viewModel: ParentDashboardViewModel){
            viewModel.setChanged()
        }
    }

    @Throws(IOException::class)
    open fun loadProgress(){
        // Message 1 with a non-empty list notifies "progressData", and message 1 with an empty
        // list notifies nobody. Any other message notifies too, which is the failure path, with
        // gradeNames null. For example, a list of three names notifies, while an exception sends 0
        // and observers see null. Returning false lets the Handler's own handleMessage run
        // afterwards.
        progressHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1){
                @Suppress("UNCHECKED_CAST")
                gradeNames = msg.obj as ArrayList<String>?
                if(gradeNames!!.size> 0)
                {
                    val bundle = TextHelpers.bundleOnePair("progressData", "kids")

                    ParentDashboardViewModel.markChanged(this)
                    notifyObservers(bundle)
                } else{
                    Log.d("","")
                }

            }
            else{
                val bundle = TextHelpers.bundleOnePair("progressData", "kids")

                ParentDashboardViewModel.markChanged(this)
                notifyObservers(bundle)
            }
            false

        })
        val thread = Thread(Runnable {
            try {
                // The new list is published on the handler's thread; the old list is never
                // changed in place.
                val courseEntity = CourseEntity(this.context)
                val loadedNames = courseEntity.allCoursePercentageChild
                progressHandler.obtainMessage(1, loadedNames).sendToTarget()
            }
            catch (e: Exception){
                e.printStackTrace()
                ApplicationUtil.loggerInfo(e)
                // Cleared before sending 0, so observers woken by the failure message find null
                // rather than an older list.
                gradeNames = null
                progressHandler.sendEmptyMessage(0)
            }
        } )
        thread.start()
    }

    fun loadKids(){
        // Message 1 comes from the failure path and only shows a toast, so observers are not told.
        // Message 0 notifies "kidsdata".
        kidsHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1){
                Toast.makeText(ApplicationUtil.context, "No data found", Toast.LENGTH_LONG).show()

            }


            else{
                val bundle = TextHelpers.bundleOnePair("kidsdata", "kids")

                ParentDashboardViewModel.markChanged(this)
                notifyObservers(bundle)

            }
            false
        })

       val thread = Thread(Runnable {
                    try {
                        userEntity = UserEntity(this.context)
                        kidsData = userEntity.kids
                        // Built apart and then published, so two loads running at once never add
                        // into the same list.
                        val loadedKids = ArrayList<KidsModel>()
                        // Each row becomes one KidsModel. For example, the row ["42", "Sam",
                        // "Lee", "5A"] gives name "Sam Lee", id "42" and class "5A", and a null
                        // class gives "".
                        for (aKidsData in kidsData!!) {
                            var kidsName: String = aKidsData[1]
                            if (aKidsData[2] != null)
                                kidsName = kidsName + " " + aKidsData[2]


                            val kidsClass: String = if (aKidsData[3] != null)
                                aKidsData[3]
                            else
                                ""

                             val memberId: String = aKidsData[0]
                            val kidsModel = KidsModel(kidsName, 0, memberId, kidsClass)
                            loadedKids.add(kidsModel)
                        }
                        kids = loadedKids
                        if(kids!!.size>0)
                            // The first kid becomes the current member; an empty list leaves the
                            // previous value in place.
                            ApplicationUtil.currentMemberUserId=kids!![0].kidsId
                        kidsHandler!!.sendEmptyMessage(0)
                    }catch (e:Exception){
                        e.printStackTrace()
                        ApplicationUtil.loggerInfo(e)
                        kidsHandler?.sendEmptyMessage(1)
                    }
    }
            )
            thread.start()
    }

    //----------------group loader all kids, grades and homeworks----------
    @Throws(IOException::class)
    open fun loadAll(){
        // Each call starts its own threads and returns at once, so kids, sections and progress
        // finish in any order.
        loadKids()
        loadDashboardSections()
        loadProgress()
    }

    @Throws(IOException::class)
    open fun reloadKids(){
        loadKids()
    }


    //---------end--------------------------------

    @Throws(IOException::class)
    open fun refreshGradesAndProgress(){
        // Reloads everything except the kids list.
        loadDashboardSections()
        loadProgress()
    }


    /**
     * The three notify methods differ only in the bundle they pass, which observers use to tell
     * the sections apart.
     */
    fun notifyHomeHomeworks() {
        val bundle = TextHelpers.bundleOnePair("homework", "homework")

       setChanged()
        notifyObservers(bundle)
    }

    fun notifyTimetable() {
        val bundle = TextHelpers.bundleOnePair("timetable", "timetable")

        setChanged()
        notifyObservers(bundle)
    }

    fun notifyGrades() {
        val bundle = TextHelpers.bundleOnePair("grade", "grade")

        setChanged()
        notifyObservers(bundle)
    }

    /**
     * Starts three independent loads: graded items, homework and timetable. Each has its own
     * Handler and thread, and each handler is assigned before its thread starts so the worker can
     * post to it. On failure, grades stay silent, while homework and timetable show a toast.
     */
    fun loadDashboardSections() {

        gradeHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1) {

            } else {

                gradedCategoryItems
                notifyGrades()


            }
            false
        })

        val thread = Thread(Runnable {
            try {

                val parentEntity = ParentEntity()
                 gradedCategoryItems  = parentEntity.getGradedCategory()

                     gradeHandler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                gradeHandler!!.sendEmptyMessage(1)

            }
        })
        thread.start()


        //Getting Homeworks Started
        homeworkHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1) {

                Toast.makeText(ApplicationUtil.context, "No data found", Toast.LENGTH_LONG).show()

            } else {
                 homeworkCategoryItems
                notifyHomeHomeworks()


            }
            false
        })
        val thread2 = Thread(Runnable {
            try {

                val parentEntity = ParentEntity()
                homeworkCategoryItems  = parentEntity.getHomeWorkCategory()
                homeworkHandler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                homeworkHandler!!.sendEmptyMessage(1)

            }
        })
        thread2.start()

        //Getting Timetables
        timetableHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1) {

                Toast.makeText(ApplicationUtil.context, "No data found", Toast.LENGTH_LONG).show()

            } else {
                timetableEntries
                notifyTimetable()


            }
            false
        })

        val timetableThread = Thread(Runnable {
            try {

                val eventsEntity = EventsEntity(context)
                 // currentDateTime is read on the worker thread at the moment of the call.
                 timetableEntries  = eventsEntity.getParentDashBoardTimeble(currentDateTime)

                timetableHandler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                timetableHandler!!.sendEmptyMessage(1)

            }
        })
        timetableThread.start()




    }


    /**
     * Formats the current time afresh on every read, using the default locale's medium date-time
     * style.
     */
    val currentDateTime: String
        get() = DateFormat.getDateTimeInstance().format(Date())

}
